/*
 * Names the documents LoadPdfActivity can show, each as a title and a content string resource,
 * plus one mutable string carried on the constant itself.
 */
package com.zenmetec.motorhome.common.myenum

import com.zenmetec.motorhome.common.R

/**
 * Documents LoadPdfActivity shows, with their title and text resources. RENT_CAR is the rental
 * agreement: its extra data is the id of the motorhome that agreeing rents. The extra data lives on
 * the constant, so the screen that opens the document sets it first.
 */
enum class LoadPdfEnum(val title: Int, val content: Int) {
    RENT_CAR(R.string.rent_agreement_title, R.string.rent_agreement);

    /**
     * Shared by every reader of RENT_CAR for the life of the process: it is "" until setExtraData
     * is first called, and after that it keeps the last value set.
     */
    private var extraData: String = ""

    fun setExtraData(data: String) {
        extraData = data
    }

    fun getExtraData(): String = extraData
}

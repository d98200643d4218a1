/*
 * Formats numbers for display with Locale.US, so the output always uses '.' and ASCII digits
 * whatever the device locale is; a value wider than two digits, such as 123, is not cut.
 */
package com.zenmetec.motorhome.common.util

import java.util.Locale

object DataUtil {

    //金额保留两位小数：12.5 -> "12.50"
    @JvmStatic
    fun formatDouble(value: Double): String = String.format(Locale.US, "%.2f", value)

    //不足两位补0：5 -> "05"
    @JvmStatic
    fun formatFirst0(value: Long): String = String.format(Locale.US, "%02d", value)
}

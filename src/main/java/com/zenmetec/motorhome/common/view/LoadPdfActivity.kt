/*
 * Reads a LoadPdfEnum from the intent and shows that constant's title and text. For RENT_CAR it
 * wires the agree button to post a rental order; on success it toasts, sends the close event and
 * finishes.
 */
package com.zenmetec.motorhome.common.view

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.zenmetec.motorhome.common.R
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.myenum.LoadPdfEnum
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.view.BaseActivity
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp

/**
 * Shows the document of its LoadPdfEnum. For RENT_CAR the agree button rents the motorhome whose id
 * is the enum's extra data.
 */
class LoadPdfActivity : BaseActivity() {

    private lateinit var mPdf: LoadPdfEnum

    override fun getLayout(): Int = R.layout.activity_load_document

    override fun init() {
        @Suppress("DEPRECATION")
        mPdf = intent.getSerializableExtra(CommonKey.IKEY_LOAD_PDF_ENUM) as LoadPdfEnum
        findViewById<Header>(R.id.header).setTitle(getString(mPdf.title))
        findViewById<TextView>(R.id.tv_content).setText(mPdf.content)
        val agree = findViewById<TextView>(R.id.tv_agree)
        // Only RENT_CAR has an agreement to accept; every other document hides the button.
        if (mPdf == LoadPdfEnum.RENT_CAR) {
            // The id is read when the button is tapped, so it is whatever the constant holds at
            // that moment.
            agree.setOnClickListener { rent(mPdf.getExtraData()) }
        } else {
            agree.visibility = View.GONE
        }
    }

    //同意协议，租用房车
    private fun rent(motorhomeId: String) {
        // The motorhome id goes in the path; the reply is parsed as a String and not used any
        // further.
        RxHttp.postJson("/community/web/motorhomes/$motorhomeId/orders")
            .asResponse(String::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                Toast.makeText(mContext, "租用成功", Toast.LENGTH_SHORT).show()
                // Closes the motorhome's detail screen too; the motorhome tab then shows the order.
                sendCloseEvent()
                finish()
            }, {
                // An error with a blank message shows nothing and leaves the screen open so the
                // user can try again.
                if (ErrorInfo(it).errorMsg.isNotBlank()) {
                    Toast.makeText(mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }
}

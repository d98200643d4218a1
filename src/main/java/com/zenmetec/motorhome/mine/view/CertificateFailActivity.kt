/*
 * Shows the failure reason of the CertificateDto passed in and lets the user start a new
 * application.
 */
package com.zenmetec.motorhome.mine.view

import android.widget.TextView
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.view.BaseActivity
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.dto.CertificateDto
import org.jetbrains.anko.startActivity

/**
 * Shows why the application of "mCertificateDto" failed and lets the user apply again.
 */
class CertificateFailActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_certificate_fail

    override fun init() {
        @Suppress("DEPRECATION")
        val dto = intent.getSerializableExtra("mCertificateDto") as CertificateDto
        findViewById<Header>(R.id.header).setTitle("审核失败")
        // A null reason leaves the text view empty.
        findViewById<TextView>(R.id.tv_reason).text = dto.failReason
        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            // Finishing here means that pressing back from the new form skips this failure screen.
            startActivity<CertificateActivity>("mIsLicense" to true)
            finish()
        }
    }
}

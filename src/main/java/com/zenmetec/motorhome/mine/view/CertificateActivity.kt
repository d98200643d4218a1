/*
 * Reads the company name and the licence number and checks that both are filled after trimming. It
 * then posts them through MineApi.applyCertificate. Success shows a toast and closes the screen;
 * failure shows the server's message.
 */
package com.zenmetec.motorhome.mine.view

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.view.BaseActivity
import com.rxjava.rxlife.RxLife
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.api.MineApi

/**
 * Applies for company certification with the company name and business licence number
 * ("mIsLicense": the application is for a business licence).
 */
class CertificateActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_certificate

    override fun init() {
        // Without the extra, the business licence title is used; both titles submit the same two
        // fields.
        val isLicense = intent.getBooleanExtra("mIsLicense", true)
        findViewById<Header>(R.id.header).setTitle(if (isLicense) "营业执照认证" else "企业认证")
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { submit() }
    }

    private fun submit() {
        val companyName = findViewById<EditText>(R.id.et_company_name).text.toString().trim()
        val licenseNo = findViewById<EditText>(R.id.et_license_no).text.toString().trim()
        // Input made only of whitespace counts as empty.
        if (companyName.isEmpty() || licenseNo.isEmpty()) {
            Toast.makeText(mContext, "请填写企业名称和营业执照号", Toast.LENGTH_SHORT).show()
            return
        }
        // The Boolean reply is not inspected: any emitted value takes the success path.
        MineApi.applyCertificate(companyName, licenseNo)
            .to(RxLife.toMain(this))
            .subscribe({
                Toast.makeText(mContext, "提交成功，请等待审核", Toast.LENGTH_SHORT).show()
                finish()
            }, {
                // A blank error message shows nothing, and the form keeps its input for another
                // try.
                if (ErrorInfo(it).errorMsg.isNotBlank()) {
                    Toast.makeText(mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }
}

/*
 * Fills the about screen from the app's own name and package info. It opens the user agreement and
 * privacy pages in BaseWebActivity, passing each page's Html constant under the "url" extra.
 */
package com.zenmetec.motorhome.mine.view

import android.widget.TextView
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.view.BaseActivity
import com.lisa.mvvmframex.base.view.BaseWebActivity
import com.zenmetec.motorhome.common.constants.other.Html
import com.zenmetec.motorhome.mine.R
import org.jetbrains.anko.startActivity

/**
 * App name, version and the user agreement and privacy pages.
 */
class AboutActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_about

    override fun init() {
        findViewById<Header>(R.id.header).setTitle("关于我们")
        findViewById<TextView>(R.id.tv_app_name).text = getString(R.string.app_name)
        findViewById<TextView>(R.id.tv_version).text =
            "版本 ${packageManager.getPackageInfo(packageName, 0).versionName ?: ""}"
        // Each tap starts a new BaseWebActivity; this screen stays open underneath.
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
            startActivity<BaseWebActivity>("url" to Html.USER_PROTOCOL)
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            startActivity<BaseWebActivity>("url" to Html.PRIVACY)
        }
    }
}

/*
 * Shows a LoadTxtEnum's title and text, read-only, in the same layout that LoadPdfActivity uses.
 */
package com.zenmetec.motorhome.common.view

import android.view.View
import android.widget.TextView
import com.zenmetec.motorhome.common.R
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.myenum.LoadTxtEnum
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.view.BaseActivity

//显示一段文本
class LoadTxtActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_load_document

    override fun init() {
        @Suppress("DEPRECATION")
        val txt = intent.getSerializableExtra(CommonKey.IKEY_LOAD_TXT_ENUM) as LoadTxtEnum
        findViewById<Header>(R.id.header).setTitle(getString(txt.title))
        findViewById<TextView>(R.id.tv_content).setText(txt.content)
        // The shared layout has an agree button, which is hidden here because a plain text has
        // nothing to accept.
        findViewById<View>(R.id.tv_agree).visibility = View.GONE
    }
}

/*
 * Base class of screens that show an HTML string in the WebView of the shared layout.
 */
package com.zenmetec.motorhome.common.view

import android.webkit.WebView
import com.zenmetec.motorhome.common.R
import com.lisa.mvvmframex.base.view.BaseActivity

/**
 * Shows an HTML text (not a URL) under a header. Subclasses set `data` and call load(data).
 */
open class LoadH5TextActivity : BaseActivity() {

    var data: String = ""

    override fun getLayout(): Int = R.layout.activity_load_h5_text

    override fun init() {
        // Loads only if a subclass set data before init ran; an empty data leaves the page blank
        // until load is called.
        if (data.isNotEmpty()) load(data)
    }

    fun load(data: String) {
        // With a null base URL the text is taken raw, so '#' and '%' in it need no escaping.
        findViewById<WebView>(R.id.web_view)
            .loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
    }
}

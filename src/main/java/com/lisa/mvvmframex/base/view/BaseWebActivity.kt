/*
 * Sets up the WebView before loading: JavaScript on, navigation kept in place, and every title the
 * page reports forwarded to the Header, so the bar follows the page as it changes.
 */
package com.lisa.mvvmframex.base.view

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lisa.mvvmframex.R
import com.lisa.mvvmframex.base.customview.Header

/** Shows the web page of the "url" extra, titled by the page's title. */
open class BaseWebActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.base_activity_web

    override fun init() {
        val header = findViewById<Header>(R.id.header)!!
        val webView = findViewById<WebView>(R.id.base_web_view)!!
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                header.setTitle(title)
            }
        }
        // A missing extra loads an empty URL.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}

/*
 * Wraps an HTML fragment into a complete page for a WebView, with the viewport set to the device
 * width and images shrunk to fit.
 */
package com.zenmetec.motorhome.common.util

import android.text.TextUtils

object H5Util {

    /**
     * One HTML page: the title as a heading above the HTML body, scaled to the screen width.
     */
    @JvmStatic
    fun getHtmlData(title: String, content: String): String {
        // Only the title is escaped by htmlEncode, so "A&B" shows as written; content is inserted
        // as-is and must already be valid HTML.
        return "<html><head><meta charset=\"utf-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<style>img{max-width:100%;height:auto}</style></head>" +
                "<body><h3>${TextUtils.htmlEncode(title)}</h3>$content</body></html>"
    }
}

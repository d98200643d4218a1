/*
 * Shows one news article. The id comes from the "newsId" extra and is used to request the detail.
 * On success the header title is set, and H5Util wraps the title and content into HTML that the
 * inherited load displays. A failure only shows a toast, and only when its error message is not
 * blank.
 */
package com.zenmetec.motorhome.news.view

import android.os.Bundle
import android.widget.Toast

import com.zenmetec.motorhome.common.util.H5Util
import com.zenmetec.motorhome.common.view.LoadH5TextActivity
import com.zenmetec.motorhome.news.R
import com.zenmetec.motorhome.news.api.NewsApi
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.rxjava.rxlife.RxLife

class NewsDetailActivity : LoadH5TextActivity() {
    private var newsId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        intent?.run {
            // A missing extra leaves newsId empty, and the request is still sent with it.
            newsId = getStringExtra("newsId") ?: ""
        }
        // The request starts before super.onCreate. RxLife.toMain delivers its result on the main
        // thread, tied to this activity's lifecycle.
        requestNewsDetail()
        super.onCreate(savedInstanceState)
    }

    private fun requestNewsDetail() {
        NewsApi.getNewsDetail(newsId)
            .to(RxLife.toMain(this))
            .subscribe({
                findViewById<Header>(R.id.header).setTitle(it.title)
                data = H5Util.getHtmlData(it.title, it.content)
                load(data)
            }, {
                if (ErrorInfo(it).errorMsg.isNotBlank()) {
                    Toast.makeText(mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }
}

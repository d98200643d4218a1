/*
 * Shows the details of one scenic spot. init reads the "id" extra and sends a single GET for that
 * spot. RxLife delivers the result on the main thread and ties the request to this activity's
 * lifecycle. The result then fills in the background image, the title and the HTML body. A failure
 * only shows a toast, and only when the error has a non-blank message.
 */
package com.zenmetec.motorhome.view

import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.dto.ScenicDetailDto
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.utils.GlideUtil
import com.lisa.mvvmframex.base.view.BaseActivity
import com.rxjava.rxlife.RxLife

import rxhttp.wrapper.param.RxHttp

class ScenicDetailActivity : BaseActivity() {
    private var scenicId = ""

    override fun init() {
        // A null intent or a missing extra leaves the id empty, and the request path then ends at
        // "find-one/".
        scenicId = intent?.getStringExtra("id") ?: ""
        requestScenicDetail()
    }

    override fun getLayout() = R.layout.activity_scenic_detail

    // 获取景点文章详情
    private fun getScenicDetail(id: String) =
        RxHttp.get("/community/web/scenic-spot/find-one/$id")
            .asResponse(ScenicDetailDto::class.java)

    private fun requestScenicDetail() {
        getScenicDetail(scenicId)
            .to(RxLife.toMain(this))
            .subscribe({ detail ->
                updateDetail(detail)
            }, { e ->
                if (ErrorInfo(e).errorMsg.isNotBlank()) {
                    Toast.makeText(mContext, ErrorInfo(e).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun updateDetail(detail: ScenicDetailDto) {
        findViewById<AppCompatImageView>(R.id.iv_background).let {
            GlideUtil.setActivityImage(this,
                detail.backgroundImage,
                it,
                0)
        }
        findViewById<TextView>(R.id.tv_title).text = detail.title
        // The content string is rendered directly as UTF-8 HTML, with no base URL, so relative
        // links inside it have nothing to resolve against.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, detail.content, "text/html", "utf-8", null)
    }
}

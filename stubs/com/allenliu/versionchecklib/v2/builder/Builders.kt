// Stand-in for CheckVersionLib's builders (com.allenliu.versionchecklib.v2.builder): executeMission fetches the
// request URL with OkHttp off the main thread (relative paths go to RxHttp.baseUrl), hands the body to the
// listener on the main thread, and shows a returned UIData in an AlertDialog whose confirm downloads
// the file with OkHttp to <download path>/<apk name>.apk.
package com.allenliu.versionchecklib.v2.builder

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import rxhttp.wrapper.param.RxHttp

private val client by lazy { OkHttpClient() }

private fun <T> fetch(url: String, read: (Response) -> T): T {
    // A relative path is resolved against RxHttp's base URL here, which CheckVersionLib itself
    // does not do; it requests the URL it was given as it stands.
    val full = if (url.startsWith("http://") || url.startsWith("https://")) url
    else RxHttp.baseUrl.trimEnd('/') + "/" + url.trimStart('/')
    return client.newCall(Request.Builder().url(full).build()).execute().use {
        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
        read(it)
    }
}

class RequestVersionBuilder internal constructor() {
    private var url = ""

    fun setRequestUrl(url: String): RequestVersionBuilder = apply { this.url = url }

    fun request(listener: RequestVersionListener) = DownloadBuilder(url, listener)
}

class DownloadBuilder internal constructor(private val url: String, private val listener: RequestVersionListener) {
    private var path: String? = null
    private var apkName = "update"
    private var newestVersionCode: Int? = null
    private var forceUpdateListener: ForceUpdateListener? = null

    fun setDownloadAPKPath(path: String): DownloadBuilder = apply { this.path = path }
    fun setApkName(name: String): DownloadBuilder = apply { apkName = name }
    fun setNewestVersionCode(code: Int?): DownloadBuilder = apply { newestVersionCode = code }
    fun setForceUpdateListener(listener: ForceUpdateListener?): DownloadBuilder = apply { forceUpdateListener = listener }

    fun executeMission(context: Context) {
        AllenVersionChecker.getInstance().missions.add(
            Observable.fromCallable { fetch(url) { it.body?.string() ?: "" } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ body ->
                    listener.onRequestVersionSuccess(this, body)?.let { showDialog(context, it) }
                }, { listener.onRequestVersionFailure(it.message ?: it.toString()) })
        )
    }

    private fun showDialog(context: Context, ui: UIData) {
        val force = forceUpdateListener
        AlertDialog.Builder(context)
            .setTitle(ui.titleText)
            .setMessage(ui.contentText)
            .setCancelable(force == null)
            .setPositiveButton("立即升级") { _, _ -> download(context, ui.urlText) }
            .setNegativeButton("取消") { _, _ -> force?.onShouldForceUpdate() }
            .show()
    }

    /**
     * Reports the outcome only with a toast; CheckVersionLib itself shows the download's progress
     * and, once the APK is saved, opens the system installer for it.
     */
    private fun download(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        val dir = File(path ?: context.getExternalFilesDir(null)?.absolutePath ?: context.filesDir.absolutePath)
        val file = File(dir, "$apkName.apk")
        AllenVersionChecker.getInstance().missions.add(
            Observable.fromCallable {
                if (!isNewest(context, file)) {
                    dir.mkdirs()
                    fetch(url) { r -> r.body!!.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } } }
                }
                file
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ Toast.makeText(context, "下载完成：${it.absolutePath}", Toast.LENGTH_LONG).show() },
                    { Toast.makeText(context, "下载失败：${it.message}", Toast.LENGTH_SHORT).show() })
        )
    }

    /** True when [file] is already an APK of the newest version code, so it need not be downloaded again. */
    @Suppress("DEPRECATION")
    private fun isNewest(context: Context, file: File): Boolean {
        val code = newestVersionCode ?: return false
        if (!file.isFile) return false
        return context.packageManager.getPackageArchiveInfo(file.absolutePath, 0)?.versionCode == code
    }
}

class UIData private constructor() {
    internal var urlText: String? = null
    internal var titleText = ""
    internal var contentText = ""

    fun setDownloadUrl(url: String?): UIData = apply { urlText = url }
    fun setTitle(title: String?): UIData = apply { titleText = title ?: "" }
    fun setContent(content: String?): UIData = apply { contentText = content ?: "" }

    companion object {
        @JvmStatic fun create() = UIData()
    }
}

// Stand-in for the RxHttp request builder (rxhttp.wrapper.param.RxHttp, Param): builds an OkHttp request
// (relative paths go to RxHttp.baseUrl; postJson/putJson send the JSON object merged from addAll), runs the
// assembly hook at send time, and parses the reply with mvvmframex's ResponseParser on Schedulers.io().
package rxhttp.wrapper.param

import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.lisa.mvvmframex.base.rxhttp.PageList
import com.lisa.mvvmframex.base.rxhttp.ResponseParser
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.reflect.Type
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.parse.Parser

/** The parts of a request that the assembly hook may change. */
class Param internal constructor(internal val method: String, internal val url: String) {
    internal val headers = Headers.Builder()
    internal val body: JsonObject? = if (method == "GET") null else JsonObject()

    /** Sets a header; a null or empty value is left out. */
    fun addHeader(key: String, value: String?): Param {
        if (!value.isNullOrEmpty()) headers.set(key, value)
        return this
    }
}

fun interface OnParamAssembly {
    fun onAssembly(param: Param)
}

class RxHttp private constructor(method: String, url: String) {
    private val param = Param(method, url)

    fun addHeader(key: String, value: String?): RxHttp = apply { param.addHeader(key, value) }

    /** Merges the fields of a JSON object into the body; "null" adds nothing. */
    fun addAll(json: String): RxHttp = apply {
        val body = checkNotNull(param.body) { "addAll needs postJson or putJson" }
        val element = JsonParser.parseString(json)
        if (!element.isJsonNull) element.asJsonObject.entrySet().forEach { (k, v) -> body.add(k, v) }
    }

    fun <T : Any> asResponse(cls: Class<T>): Observable<T> = asParser(ResponseParser<T>(cls.kotlin.javaObjectType as Type))

    fun <T : Any> asResponseList(cls: Class<T>): Observable<List<T>> =
        asParser(ResponseParser<List<T>>(TypeToken.getParameterized(List::class.java, cls.kotlin.javaObjectType).type))

    fun <T : Any> asResponsePageList(cls: Class<T>): Observable<PageList<T>> =
        asParser(ResponseParser<PageList<T>>(TypeToken.getParameterized(PageList::class.java, cls.kotlin.javaObjectType).type))

    private fun <T : Any> asParser(parser: Parser<T>): Observable<T> =
        Observable.fromCallable { execute(parser) }.subscribeOn(Schedulers.io())

    /** Sends the request on the calling thread and parses the reply. */
    fun <T> execute(parser: Parser<T>): T {
        assembly?.onAssembly(param)
        val url = if (param.url.startsWith("http://") || param.url.startsWith("https://")) param.url
        else baseUrl.trimEnd('/') + "/" + param.url.trimStart('/')
        val json = param.body?.toString()
        val request = Request.Builder().url(url).headers(param.headers.build())
            .method(param.method, json?.toRequestBody(JSON))
            .build()
        if (debug) Log.d("RxHttp", "${param.method} $url ${json ?: ""}")
        val response = RxHttpPlugins.execute(client ?: OkHttpClient().also { client = it }, request, "${param.method} $url\n$json")
        return response.use { parser.onParse(it) }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        @Volatile private var client: OkHttpClient? = null
        @Volatile private var debug = false
        @Volatile private var assembly: OnParamAssembly? = null

        /** Prefix of relative request paths, e.g. "http://127.0.0.1:8080". */
        @JvmStatic @Volatile var baseUrl: String = ""

        @JvmStatic fun init(client: OkHttpClient, debug: Boolean) {
            this.client = client
            this.debug = debug
        }

        /** [fn] runs for every request at send time. */
        @JvmStatic fun setOnParamAssembly(fn: OnParamAssembly) {
            assembly = fn
        }

        @JvmStatic operator fun get(url: String) = RxHttp("GET", url)
        @JvmStatic fun postJson(url: String) = RxHttp("POST", url)
        @JvmStatic fun putJson(url: String) = RxHttp("PUT", url)
    }
}

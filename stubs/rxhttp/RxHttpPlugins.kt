// Stand-in for RxHttp's global settings (rxhttp.RxHttpPlugins): the reply cache. With
// REQUEST_NETWORK_FAILED_READ_CACHE each good (2xx) reply is stored in the cache folder, one file per
// request (method + URL + body), and is read back when the network call throws an IOException.
package rxhttp

import java.io.File
import java.io.IOException
import java.security.MessageDigest
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import rxhttp.wrapper.cahce.CacheMode

object RxHttpPlugins {
    @Volatile private var cacheDir: File? = null
    @Volatile private var maxSize = 0L
    @Volatile private var cacheMode = CacheMode.ONLY_NETWORK

    @JvmStatic fun setCache(dir: File, maxSize: Long, mode: CacheMode) {
        cacheDir = dir
        this.maxSize = maxSize
        cacheMode = mode
    }

    internal fun execute(client: OkHttpClient, request: Request, cacheKey: String): Response {
        val dir = cacheDir
        if (cacheMode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE || dir == null) {
            return client.newCall(request).execute()
        }
        val file = File(dir, sha1(cacheKey))
        val response = try {
            client.newCall(request).execute()
        } catch (e: IOException) {
            if (!file.isFile) throw e
            return Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                .message("OK (cache)").body(file.readBytes().toResponseBody()).build()
        }
        if (!response.isSuccessful) return response
        val contentType = response.body?.contentType()
        val bytes = response.body?.bytes() ?: ByteArray(0)
        synchronized(this) {
            dir.mkdirs()
            file.writeBytes(bytes)
            trim(dir)
        }
        return response.newBuilder().body(bytes.toResponseBody(contentType)).build()
    }

    /** Deletes the oldest files while the folder holds more than maxSize bytes. */
    private fun trim(dir: File) {
        val files = dir.listFiles()?.sortedBy { it.lastModified() } ?: return
        var total = files.sumOf { it.length() }
        for (f in files) {
            if (total <= maxSize) break
            total -= f.length()
            f.delete()
        }
    }

    private fun sha1(text: String) =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

// Stand-in for RxHttp's Gson helper (rxhttp.wrapper.utils.GsonUtil).
package rxhttp.wrapper.utils

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    @JvmStatic fun toJson(any: Any?): String = gson.toJson(any)
}

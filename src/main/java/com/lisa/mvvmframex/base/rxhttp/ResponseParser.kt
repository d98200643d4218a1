/*
 * An RxHttp Parser that reads the body as one JSON object, checks its code and converts data with
 * a shared Gson; every failure surfaces as ParseException.
 */
package com.lisa.mvvmframex.base.rxhttp

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import rxhttp.wrapper.parse.Parser

/**
 * Unwraps `data` from the {code, msg, data} envelope as [type]. A code other than 200 throws a
 * [ParseException] with the server's msg. For String the data comes back as its JSON text ("" when null).
 */
open class ResponseParser<T> : Parser<T> {
    private val type: Type

    /** For `object : ResponseParser<X>() {}`: X is read from the anonymous subclass. */
    protected constructor() {
        // E.g. object : ResponseParser<List<Foo>>() {} yields List<Foo> with its element type,
        // which a Class argument could not carry.
        type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }

    constructor(type: Type) {
        this.type = type
    }

    @Suppress("UNCHECKED_CAST")
    override fun onParse(response: okhttp3.Response): T {
        val envelope: JsonObject = try {
            JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
        } catch (e: RuntimeException) {
            // Any body that is not a JSON object, an empty one included, reports the HTTP status
            // instead, e.g. an HTML error page.
            throw ParseException("服务器错误（${response.code}）")
        }
        // A missing or null code counts as failure, just like any value other than 200.
        if (envelope.value("code")?.asInt != 200) {
            throw ParseException(envelope.value("msg")?.asString ?: "请求失败")
        }
        val data = envelope.value("data") ?: JsonNull.INSTANCE
        if (type == String::class.java) return (if (data.isJsonNull) "" else gson.toJson(data)) as T
        return gson.fromJson(data, type)
    }

    private fun JsonObject.value(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }

    companion object {
        private val gson = Gson()
    }
}

// Stand-in for Tencent's HTTP callback (com.tencent.map.tools.net.http.HttpResponseListener), called on the main thread.
package com.tencent.map.tools.net.http

interface HttpResponseListener<T> {
    fun onSuccess(statusCode: Int, result: T)

    fun onFailure(errorCode: Int, message: String, throwable: Throwable?)
}

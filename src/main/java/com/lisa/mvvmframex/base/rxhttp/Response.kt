/*
 * Envelope model with the same fields that ResponseParser reads from raw JSON.
 */
package com.lisa.mvvmframex.base.rxhttp

/** The server's reply envelope: code 200 is success, otherwise msg says why. */
class Response<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}

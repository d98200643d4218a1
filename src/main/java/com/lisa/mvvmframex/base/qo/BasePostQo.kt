/*
 * Base request body with paging defaults: page 1, ten rows per page.
 */
package com.lisa.mvvmframex.base.qo

/** Paging fields of a JSON request body. */
open class BasePostQo {
    var page: Int = 1
    var size: Int = 10
}

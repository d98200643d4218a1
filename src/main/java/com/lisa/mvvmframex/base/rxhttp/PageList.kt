/*
 * One page of rows from the server; Pager reads list only, never total.
 */
package com.lisa.mvvmframex.base.rxhttp

class PageList<T> {
    var list: MutableList<T> = ArrayList()
    var total: Int = 0
}

/*
 * Activity side of Pager: it supplies the lifecycle owner, the shared row list and the page
 * source, and exposes pageNo and pageSize through property delegation.
 */
package com.lisa.mvvmframex.base.view

import androidx.recyclerview.widget.RecyclerView
import com.lisa.mvvmframex.R
import com.lisa.mvvmframex.base.rxhttp.PageList
import io.reactivex.rxjava3.core.Observable

/** A screen with a header and a paged list (see [Pager]); the rows live in [mList]. */
abstract class BasePageListActivity<T> : BaseActivity() {
    val mList: MutableList<T> = ArrayList()
    /**
     * The lambda defers getObservablePageList, so each request builds a fresh Observable for the
     * current pageNo.
     */
    private val pager = Pager(this, mList) { getObservablePageList() }
    var pageNo by pager::pageNo
    var pageSize by pager::pageSize

    abstract fun getAdapter(): RecyclerView.Adapter<*>

    /** The page [pageNo] of [pageSize] rows. */
    abstract fun getObservablePageList(): Observable<PageList<T>>

    open fun hasHeader(): Boolean = true

    override fun getLayout(): Int = R.layout.base_list

    override fun init() = pager.start(window.decorView, getAdapter(), hasHeader())

    /** Loads page [pageNo]. */
    fun request() = pager.request()
}

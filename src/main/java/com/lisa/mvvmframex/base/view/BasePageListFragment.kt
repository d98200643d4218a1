/*
 * Fragment side of Pager, like BasePageListActivity but with the header hidden by default and the
 * views found under the fragment's own view.
 */
package com.lisa.mvvmframex.base.view

import androidx.recyclerview.widget.RecyclerView
import com.lisa.mvvmframex.R
import com.lisa.mvvmframex.base.rxhttp.PageList
import io.reactivex.rxjava3.core.Observable

/** A paged list (see [Pager]) whose header is hidden unless [hasHeader]; the rows live in [mList]. */
abstract class BasePageListFragment<T> : BaseFragment() {
    val mList: MutableList<T> = ArrayList()
    private val pager = Pager(this, mList) { getObservablePageList() }
    var pageNo by pager::pageNo
    /**
     * Delegated to pager; pageSize is also Pager's threshold for judging the last page.
     */
    var pageSize by pager::pageSize

    abstract fun getAdapter(): RecyclerView.Adapter<*>

    /** The page [pageNo] of [pageSize] rows. */
    abstract fun getObservablePageList(): Observable<PageList<T>>

    /** Called once the view exists, before page 1 is loaded. */
    open fun hasHeader(): Boolean = false

    override fun getLayout(): Int = R.layout.base_list

    /**
     * Runs from onViewCreated, so requireView has a view to return before Pager loads page 1.
     */
    override fun init() = pager.start(requireView(), getAdapter(), hasHeader())

    /** Loads page [pageNo]. */
    fun request() = pager.request()
}

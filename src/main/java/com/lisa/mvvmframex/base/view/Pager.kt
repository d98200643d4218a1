/*
 * Drives a paged list: start binds the views and loads page 1, reaching the list's end bumps
 * pageNo and calls request, and request merges the reply into the shared list. loading and hasMore
 * gate the scroll trigger, so scrolling starts no second request while one runs and none after the
 * last page. The caller owns the list; Pager notifies the adapter itself.
 */
package com.lisa.mvvmframex.base.view

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lisa.mvvmframex.R
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.rxhttp.PageList
import com.lisa.mvvmframex.base.utils.ToastUtil
import com.rxjava.rxlife.RxLife
import ezy.ui.layout.LoadingLayout
import io.reactivex.rxjava3.core.Observable

/**
 * The paging behind BasePageListActivity and BasePageListFragment: page 1 replaces [list], a later
 * page appends; a page shorter than [pageSize] is the last one; when the list's end is on screen the
 * next page is asked for.
 */
internal class Pager<T>(
    private val owner: LifecycleOwner,
    private val list: MutableList<T>,
    private val source: () -> Observable<PageList<T>>
) {
    var pageNo = 1
    var pageSize = 10
    private var loading = false
    private var hasMore = true
    private lateinit var adapter: RecyclerView.Adapter<*>
    private lateinit var loadingLayout: LoadingLayout

    /** Binds the views of base_list under [root] and loads page 1. */
    fun start(root: View, adapter: RecyclerView.Adapter<*>, hasHeader: Boolean) {
        this.adapter = adapter
        loadingLayout = root.findViewById(R.id.loading_layout)!!
        root.findViewById<View>(R.id.header)!!.visibility = if (hasHeader) View.VISIBLE else View.GONE
        root.findViewById<RecyclerView>(R.id.recycler_view)!!.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // isNotEmpty keeps an empty or failed first load from paging on its own;
                    // canScrollVertically(1) being false means the last row is in view.
                    if (hasMore && !loading && list.isNotEmpty() && !recyclerView.canScrollVertically(1)) {
                        pageNo++
                        request()
                    }
                }
            })
        }
        pageNo = 1
        request()
    }

    fun request() {
        // Captured now because pageNo may change before the reply arrives.
        val page = pageNo
        loading = true
        if (list.isEmpty()) loadingLayout.showLoading()
        source().to(RxLife.toMain(owner)).subscribe({ result ->
            loading = false
            if (page == 1) list.clear()
            list.addAll(result.list)
            // E.g. with pageSize 10, a reply of 10 rows may have more behind it, while 7 rows ends
            // paging.
            hasMore = result.list.size >= pageSize
            adapter.notifyDataSetChanged()
            if (list.isEmpty()) loadingLayout.showEmpty() else loadingLayout.showContent()
        }, { e ->
            loading = false
            // A failed later page rolls pageNo back so the next scroll retries it; a failed first
            // page shows the error state instead.
            if (page > 1) pageNo = page - 1 else loadingLayout.showError()
            val msg = ErrorInfo(e).errorMsg
            if (msg.isNotBlank()) ToastUtil.showToast(loadingLayout.context, msg)
        })
    }
}

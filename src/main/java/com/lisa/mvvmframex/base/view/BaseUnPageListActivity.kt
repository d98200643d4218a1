/*
 * An unpaged list screen: init attaches the adapter and shows content at once, then swaps in the
 * whole list each time the optional source emits. A failure leaves the current rows and shows a
 * toast unless its message is blank.
 */
package com.lisa.mvvmframex.base.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lisa.mvvmframex.R
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.utils.ToastUtil
import com.rxjava.rxlife.RxLife
import ezy.ui.layout.LoadingLayout
import io.reactivex.rxjava3.core.Observable

/**
 * A screen with a header, a list without paging and a footer. The adapter is made in onCreate; the
 * rows come from [getObservableList], or the subclass fills [getMList] itself when that is null.
 */
abstract class BaseUnPageListActivity<T> : BaseActivity() {
    private val list: MutableList<T> = ArrayList()

    fun getMList(): MutableList<T> = list

    abstract fun getAdapter(): RecyclerView.Adapter<*>

    abstract fun getObservableList(): Observable<MutableList<T>>?

    override fun getLayout(): Int = R.layout.base_list

    override fun init() {
        val adapter = getAdapter()
        findViewById<RecyclerView>(R.id.recycler_view)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<LoadingLayout>(R.id.loading_layout)!!.showContent()
        // RxLife.toMain delivers on the main thread and disposes with this activity's lifecycle.
        getObservableList()?.to(RxLife.toMain(this))?.subscribe({
            // Each emission replaces all rows, so a source that emits twice ends with only the
            // second batch.
            list.clear()
            list.addAll(it)
            adapter.notifyDataSetChanged()
        }, {
            val msg = ErrorInfo(it).errorMsg
            if (msg.isNotBlank()) ToastUtil.showToast(mContext, msg)
        })
    }
}

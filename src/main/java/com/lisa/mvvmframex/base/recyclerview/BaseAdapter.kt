/*
 * The list is held by reference, not copied, so after changing it the caller must notify the
 * adapter. Every row uses one untyped Holder and is bound through its raw itemView.
 */
package com.lisa.mvvmframex.base.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Rows of [list], each inflated from [layoutId] and filled by the 3-argument onBindViewHolder. */
abstract class BaseAdapter<T>(private val list: List<T>, private val layoutId: Int) :
    RecyclerView.Adapter<BaseAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var listener: OnItemClickListener<T>? = null

    protected abstract fun onBindViewHolder(itemView: View, model: T, position: Int)

    /** A tap on a row calls [listener]; returns this adapter. */
    fun setOnItemClickListener(listener: OnItemClickListener<T>): BaseAdapter<T> {
        this.listener = listener
        return this
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = list[position]
        // Set first, so a row click listener set by the subclass's binding takes precedence.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, position, model) }
        onBindViewHolder(holder.itemView, model, position)
    }
}

/*
 * A full-window popup base that inflates a list layout, closes on taps on the backdrop or the
 * cancel text, and fills a vertical RecyclerView from the adapter each subclass returns from
 * getAdapter. Callers construct it, may attach any object as itemData, then either drop it below a
 * view or place it by gravity.
 */
package com.zenmetec.motorhome.common.customview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.R

abstract class BaseListPop(context: Context) : PopupWindow(context) {

    var itemData: Any? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_base_list_pop, null)
        // The popup covers the whole window.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.run {
            findViewById<View>(R.id.view_dismiss).setOnClickListener {
                dismiss()
            }
            findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                dismiss()
            }
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                LinearLayoutManager(context)
            // getAdapter is called during the superclass init block, before subclass property
            // initializers run, so an adapter built from subclass fields would see them still
            // unset.
            findViewById<RecyclerView>(R.id.recycler_view).adapter = getAdapter()
        }

    }

    abstract fun getAdapter(): RecyclerView.Adapter<*>

    fun show(v: View) {
        showAsDropDown(v)
    }

    fun show(v: View, gravity: Int) {
        showAtLocation(v, gravity, 0, 0)
    }
}

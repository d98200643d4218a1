/*
 * Row tap callback from BaseAdapter with the tapped view, its position and its item.
 */
package com.lisa.mvvmframex.base.recyclerview

import android.view.View

interface OnItemClickListener<T> {
    fun onItemClick(view: View?, position: Int, model: T)
}

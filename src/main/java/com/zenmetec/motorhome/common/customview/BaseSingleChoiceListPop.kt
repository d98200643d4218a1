/*
 * A base for a single-choice list popup that inflates its own layout, closes when the backdrop
 * view is tapped, and fills a vertical RecyclerView from the subclass's getAdapter. It can be
 * shown below an anchor, trimmed to the space left beneath it on Android 7.0 and later, or placed
 * by gravity.
 */
package com.zenmetec.motorhome.common.customview

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.R

abstract class BaseSingleChoiceListPop(context: Context) : PopupWindow(context) {

    var itemData: Any? = null

    init {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_base_single_choice_list_pop, null)
        // show(pw, anchor) may later shrink the height.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.run {
            findViewById<View>(R.id.view_dismiss).setOnClickListener {
                dismiss()
            }
            findViewById<RecyclerView>(R.id.rv_single_choice).layoutManager =
                LinearLayoutManager(context)
            // Like the layout manager, the adapter is set from init, so getAdapter runs before
            // subclass fields are initialized.
            findViewById<RecyclerView>(R.id.rv_single_choice).adapter = getAdapter()
        }

    }

    abstract fun getAdapter(): RecyclerView.Adapter<*>

    /**
     * Resizes and shows the pw argument rather than this popup, so pass the popup itself to act on
     * the current one.
     */
    fun show(pw: PopupWindow, anchor: View) {
        // 从 Android 7.0 起,将弹窗高度限制为锚点下方的剩余屏幕高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            // On a 2000 px high display with an anchor whose visible bottom sits at 300, the popup
            // gets height 1700.
            val h = anchor.resources.displayMetrics.heightPixels - rect.bottom
            pw.height = h
            pw.showAsDropDown(anchor, 0, 0)
        } else {
            pw.showAsDropDown(anchor, 0, 0)
        }
    }


    fun show(v: View, gravity: Int) {
        showAtLocation(v, gravity, 0, 0)
    }
}

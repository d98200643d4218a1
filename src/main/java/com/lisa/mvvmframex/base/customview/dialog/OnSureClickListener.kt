/*
 * Callback for EditDialog's sure button, given the tapped view and the typed text.
 */
package com.lisa.mvvmframex.base.customview.dialog

import android.view.View

interface OnSureClickListener {
    /** [content] is the text typed into the dialog. */
    fun onSureClick(view: View, content: String)
}

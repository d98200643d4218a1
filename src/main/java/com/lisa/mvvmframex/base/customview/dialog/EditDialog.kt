/*
 * A dialog on the shared base_dialog layout with the message hidden and the text field shown,
 * configured through setters that return the dialog for chaining. The sure button reads the field,
 * clears it and dismisses, and only then passes the text on.
 */
package com.lisa.mvvmframex.base.customview.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.lisa.mvvmframex.R

/**
 * A title, a text field and sure/cancel buttons; sure closes the dialog, clears the field and hands
 * the typed text to the [OnSureClickListener]. [itemData] carries whatever the caller attaches.
 */
class EditDialog(context: Context) : AppCompatDialog(context) {
    var itemData: Any? = null
    private var sureListener: OnSureClickListener? = null

    init {
        setContentView(R.layout.base_dialog)
    }

    /**
     * Declared after the first init block because initializers and init blocks run in source
     * order, so setContentView has already run here.
     */
    private val titleView: TextView = findViewById(R.id.base_dialog_title)!!
    private val editView: EditText = findViewById(R.id.base_dialog_edit)!!

    init {
        findViewById<View>(R.id.base_dialog_content)!!.visibility = View.GONE
        editView.visibility = View.VISIBLE
        findViewById<View>(R.id.base_dialog_cancel)!!.setOnClickListener { dismiss() }
        findViewById<View>(R.id.base_dialog_sure)!!.setOnClickListener {
            val content = editView.text.toString()
            // Cleared before dismissing, so showing the same dialog again starts with an empty
            // field.
            editView.setText("")
            dismiss()
            sureListener?.onSureClick(it, content)
        }
    }

    fun title(title: String) = apply { titleView.text = title }

    fun hint(hint: String) = apply { editView.hint = hint }

    fun onSureListener(listener: OnSureClickListener) = apply { sureListener = listener }
}

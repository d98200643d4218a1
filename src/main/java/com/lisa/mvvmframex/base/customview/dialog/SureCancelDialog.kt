/*
 * A confirm dialog on the shared base_dialog layout, set up through chained setters that each
 * return the dialog. The string-resource overloads resolve text with the dialog's context and
 * delegate to the String versions. Listeners are read when a button is tapped, so they may be set
 * before or after show.
 */
package com.lisa.mvvmframex.base.customview.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import com.lisa.mvvmframex.R

/**
 * A title, a message and sure/cancel buttons; either button closes the dialog, then calls its listener.
 * [itemData] carries whatever the caller attaches.
 */
class SureCancelDialog(context: Context) : AppCompatDialog(context) {
    var itemData: Any? = null
    private var sureListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null

    init {
        setContentView(R.layout.base_dialog)
    }

    /**
     * These initializers run after the first init block, so the content view is already in place.
     */
    private val titleView: TextView = findViewById(R.id.base_dialog_title)!!
    private val contentView: TextView = findViewById(R.id.base_dialog_content)!!
    private val sureView: TextView = findViewById(R.id.base_dialog_sure)!!
    private val cancelView: TextView = findViewById(R.id.base_dialog_cancel)!!

    init {
        sureView.setOnClickListener {
            dismiss()
            sureListener?.onClick(it)
        }
        cancelView.setOnClickListener {
            dismiss()
            cancelListener?.onClick(it)
        }
    }

    fun title(title: String) = apply { titleView.text = title }

    fun title(@StringRes title: Int) = title(context.getString(title))

    fun content(content: String) = apply { contentView.text = content }

    /** Styled text; its ClickableSpans react to taps. */
    fun contentStyle(content: CharSequence) = apply {
        contentView.text = content
        // Without a LinkMovementMethod the TextView draws the spans but ignores taps on them; the
        // setting also stays for text set later.
        contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun sureText(text: String) = apply { sureView.text = text }

    fun sureText(@StringRes text: Int) = sureText(context.getString(text))

    fun cancelText(text: String) = apply { cancelView.text = text }

    fun cancelText(@StringRes text: Int) = cancelText(context.getString(text))

    fun onSureListener(listener: View.OnClickListener) = apply { sureListener = listener }

    fun onCancelListener(listener: View.OnClickListener) = apply { cancelListener = listener }
}

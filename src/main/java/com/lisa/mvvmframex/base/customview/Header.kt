/*
 * A title bar that inflates its layout into itself and finishes the hosting activity on back.
 * Nothing here shows the right-hand action except setRightTitle, which sets its text and makes it
 * visible together.
 */
package com.lisa.mvvmframex.base.customview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lisa.mvvmframex.R

/** A screen's title bar: back (finishes the activity), title, and an optional right-hand action. */
class Header(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val titleView: TextView
    private val rightView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.base_view_header, this, true)
        titleView = findViewById(R.id.base_header_title)!!
        rightView = findViewById(R.id.base_header_right)!!
        // The activity is looked up at click time; with none in the Context chain the tap does
        // nothing.
        findViewById<View>(R.id.base_header_back)!!.setOnClickListener { context.activity()?.finish() }
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setRightTitle(title: String?) {
        rightView.text = title
        rightView.visibility = View.VISIBLE
    }

    fun setRightTitleListener(listener: View.OnClickListener?) {
        rightView.setOnClickListener(listener)
    }

    /**
     * Recurses through baseContext until it meets an Activity, or a Context that wraps nothing,
     * which yields null.
     */
    private fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()
}

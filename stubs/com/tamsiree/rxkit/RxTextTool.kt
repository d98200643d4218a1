// Stand-in for RxTextTool's span builder (com.tamsiree.rxkit.RxTextTool): colour and size apply to the piece
// added last (the getBuilder text or the last append).
package com.tamsiree.rxkit

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView

object RxTextTool {
    @JvmStatic fun getBuilder(text: CharSequence) = Builder(text)

    class Builder internal constructor(text: CharSequence) {
        private val text = SpannableStringBuilder(text)
        private var start = 0

        fun append(piece: CharSequence): Builder = apply {
            start = text.length
            text.append(piece)
        }

        fun setForegroundColor(color: Int): Builder = span(ForegroundColorSpan(color))

        fun setProportion(proportion: Float): Builder = span(RelativeSizeSpan(proportion))

        fun into(view: TextView) {
            view.text = text
        }

        private fun span(what: Any): Builder = apply {
            if (start < text.length) text.setSpan(what, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

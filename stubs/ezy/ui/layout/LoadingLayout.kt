// Stand-in for LoadingLayout (ezy.ui.layout.LoadingLayout): a FrameLayout whose first child is the content; it
// shows the content, or a loading, empty or error view (made in code on first use) in its place.
package ezy.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

class LoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val content: View? by lazy { getChildAt(0) }
    private val loadingView by lazy { add(ProgressBar(context)) }
    private val emptyView by lazy { add(message("暂无数据")) }
    private val errorView by lazy { add(message("加载失败")) }

    fun showContent() = show(content)
    fun showLoading() = show(loadingView)
    fun showEmpty() = show(emptyView)
    fun showError() = show(errorView)

    fun setEmptyText(text: String): LoadingLayout = apply { emptyView.text = text }

    private fun message(text: String) = TextView(context).also {
        it.text = text
        it.gravity = Gravity.CENTER
    }

    private fun <V : View> add(view: V): V {
        content // the content is the first child, fixed before any state view is added
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        view.visibility = View.GONE
        return view
    }

    private fun show(target: View?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child === target) View.VISIBLE else View.GONE
        }
    }
}

// Stand-in for PagerBottomTabStrip's bar (me.majiajie.pagerbottomtabstrip.PageNavigationView, NavigationController):
// custom().addItem(..).build() lays the items out in one row; a tap selects its tab, and the tabs and a
// ViewPager set up with setupWithViewPager follow each other.
package me.majiajie.pagerbottomtabstrip

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener

class PageNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun custom() = CustomBuilder()

    inner class CustomBuilder internal constructor() {
        private val items = ArrayList<BaseTabItem>()

        fun addItem(item: BaseTabItem): CustomBuilder = apply { items.add(item) }

        fun build(): NavigationController {
            val controller = NavigationController(items)
            val row = LinearLayout(context)
            items.forEachIndexed { index, item ->
                row.addView(item, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
                item.setOnClickListener { controller.setSelect(index) }
            }
            removeAllViews()
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            return controller
        }
    }
}

class NavigationController internal constructor(private val items: List<BaseTabItem>) {
    private var selected = 0
    private var pager: ViewPager? = null
    private val listeners = ArrayList<SimpleTabItemSelectedListener>()

    init {
        items.forEachIndexed { i, item -> item.setChecked(i == selected) }
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        pager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = setSelect(position)
        })
        setSelect(viewPager.currentItem)
    }

    /** Selects tab [index], moves the pager there and tells the listeners (index, previous index). */
    fun setSelect(index: Int) {
        if (index == selected || index !in items.indices) return
        val old = selected
        selected = index
        items.forEachIndexed { i, item -> item.setChecked(i == index) }
        pager?.currentItem = index
        listeners.toList().forEach { it.onSelected(index, old) }
    }

    fun addSimpleTabItemSelectedListener(listener: SimpleTabItemSelectedListener) {
        listeners.add(listener)
    }
}

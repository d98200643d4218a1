// Stand-in for PagerBottomTabStrip's tab items (me.majiajie.pagerbottomtabstrip.item.BaseTabItem, NormalItemView):
// an icon over a title, showing the checked icon and colour when selected.
package me.majiajie.pagerbottomtabstrip.item

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

abstract class BaseTabItem(context: Context) : FrameLayout(context) {
    /**
     * Only setChecked is declared here. The library's BaseTabItem also has badge and title
     * methods, such as setMessageNumber, setHasMessage and getTitle, which items built on this one
     * lack.
     */
    abstract fun setChecked(checked: Boolean)
}

class NormalItemView(context: Context) : BaseTabItem(context) {
    private val icon = ImageView(context)
    private val title = TextView(context)
    private var defaultIcon = 0
    private var checkedIcon = 0
    private var defaultColor = Color.GRAY
    private var checkedColor = Color.BLACK
    private var checked = false

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER
        column.addView(icon)
        column.addView(title)
        title.gravity = Gravity.CENTER
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun initialize(defaultDrawable: Int, checkedDrawable: Int, title: String) {
        defaultIcon = defaultDrawable
        checkedIcon = checkedDrawable
        this.title.text = title
        refresh()
    }

    fun setTextDefaultColor(color: Int) {
        defaultColor = color
        refresh()
    }

    fun setTextCheckedColor(color: Int) {
        checkedColor = color
        refresh()
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refresh()
    }

    private fun refresh() {
        isSelected = checked
        icon.setImageResource(if (checked) checkedIcon else defaultIcon)
        title.setTextColor(if (checked) checkedColor else defaultColor)
    }
}

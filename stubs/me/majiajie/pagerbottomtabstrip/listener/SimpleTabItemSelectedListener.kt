// Stand-in for PagerBottomTabStrip's selection listener (me.majiajie.pagerbottomtabstrip.listener).
package me.majiajie.pagerbottomtabstrip.listener

interface SimpleTabItemSelectedListener {
    fun onSelected(index: Int, old: Int)
}

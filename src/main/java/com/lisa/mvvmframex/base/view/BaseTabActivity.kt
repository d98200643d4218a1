/*
 * A tabbed screen: a ViewPager over the subclass's fragments, a TabLayout bound to it, and tab
 * labels taken from getTitles by index.
 */
package com.lisa.mvvmframex.base.view

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lisa.mvvmframex.R
import com.lisa.mvvmframex.base.adapter.BaseFragmentPagerAdapter

/** A header, tabs titled [getTitles] and a pager over [getFragments] (same order). */
abstract class BaseTabActivity : BaseActivity() {

    /** Adds the pages to [fragments] and returns it. */
    abstract fun getFragments(fragments: ArrayList<Fragment>): ArrayList<Fragment>

    abstract fun getTitles(): Array<String>

    override fun getLayout(): Int = R.layout.base_activity_tab

    override fun init() {
        val pager = findViewById<ViewPager>(R.id.base_view_pager)!!
        val tabs = findViewById<TabLayout>(R.id.base_tab_layout)!!
        pager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, getFragments(ArrayList()))
        tabs.setupWithViewPager(pager)
        // Labels are set after setupWithViewPager, which rebuilds the tabs from the adapter;
        // titles beyond the tab count are skipped because getTabAt returns null.
        getTitles().forEachIndexed { i, title -> tabs.getTabAt(i)?.text = title }
    }
}

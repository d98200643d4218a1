/*
 * Serves a fixed list of fragments, built by the caller, to a ViewPager by position.
 */
package com.lisa.mvvmframex.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of fixed fragments; only the shown page is resumed. */
@Suppress("DEPRECATION")
class BaseFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    /**
     * FragmentPagerAdapter asks only for pages it has not added yet, and gets the caller's own
     * instance back.
     */
    override fun getItem(position: Int): Fragment = fragments[position]
}

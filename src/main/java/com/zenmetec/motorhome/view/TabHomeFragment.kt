/*
 * Home tab fragment whose news label, when tapped, asks CcCallManager to open the news screen.
 */
package com.zenmetec.motorhome.view

import android.view.View
import android.widget.TextView
import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.lisa.mvvmframex.base.view.BaseFragment

class TabHomeFragment : BaseFragment() {
	override fun init() {
		// view!! throws if init runs before the fragment's view exists.
		view!!.findViewById<TextView>(R.id.tv_news).setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				CcCallManager.go2News()
			}
		})
	}

	override fun getLayout(): Int = R.layout.fragment_home

}

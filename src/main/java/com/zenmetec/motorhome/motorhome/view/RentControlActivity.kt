/*
 * Hosts a ControlListFragment for the motorhome id passed in the intent, using an empty string
 * when the extra is missing.
 */
package com.zenmetec.motorhome.motorhome.view

import com.zenmetec.motorhome.motorhome.R
import com.lisa.mvvmframex.base.view.BaseActivity

class RentControlActivity : BaseActivity() {
    private var mMotorHomeId: String = ""
    override fun getLayout(): Int = R.layout.activity_rent_control

    override fun init() {
        mMotorHomeId = intent.getStringExtra("mMotorHomeId") ?: ""

        // Replace removes anything already in the container, so running this again leaves only one
        // list fragment.
        supportFragmentManager.beginTransaction().replace(
            R.id.fl_fragment,
            ControlListFragment.newInstance(mMotorHomeId)
        ).commit()
    }
}

/*
 * Shows the feedback layout and closes the activity, with no other action, once the tv_ok view is
 * tapped.
 */
package com.zenmetec.motorhome.mine.view

import android.widget.TextView

import com.zenmetec.motorhome.mine.R
import com.lisa.mvvmframex.base.view.BaseActivity

class FeedbackActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_feedback
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            finish()
        }
    }
}

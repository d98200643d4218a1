/*
 * Click handler that moves the selection to one pay type by clearing every listed type's checked
 * flag, ticking its model, refreshing the activity's adapter and storing the choice in the
 * activity's order.
 */
package com.zenmetec.motorhome.common.order.view

import android.annotation.SuppressLint
import android.view.View

import com.zenmetec.motorhome.common.order.myenum.PayTypeEnum

class PayAdapterClickListener(private val adapter: PayAdapter, private val model: PayTypeEnum) : View.OnClickListener {

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(view: View) {
        for (types in adapter.activity.getMList()) {
            types.checked = false
        }
        model.checked = true
        adapter.activity.mPayAdapter.notifyDataSetChanged()
        adapter.activity.mBaseOrderQo.payType = model
    }
}

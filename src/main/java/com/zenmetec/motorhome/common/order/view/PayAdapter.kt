/*
 * Fills the checkout's pay-type list with one radio button per PayTypeEnum. Each button's checked
 * state is read from the constant's `checked` flag on every bind. Each click is handed to a
 * PayAdapterClickListener, which is given this adapter and the row's constant.
 */
package com.zenmetec.motorhome.common.order.view

import android.view.View
import android.widget.RadioButton
import com.zenmetec.motorhome.common.R
import com.zenmetec.motorhome.common.order.myenum.PayTypeEnum
import com.lisa.mvvmframex.base.recyclerview.BaseAdapter

//收银台支付方式列表，点击选中一种
class PayAdapter(val activity: PayActivity, list: MutableList<PayTypeEnum>, layoutId: Int) :
    BaseAdapter<PayTypeEnum>(list, layoutId) {

    override fun onBindViewHolder(itemView: View, model: PayTypeEnum, position: Int) {
        val radio = itemView.findViewById<RadioButton>(R.id.rb_pay)
        radio.text = model.text
        radio.isChecked = model.checked
        radio.setOnClickListener(PayAdapterClickListener(this, model))
    }
}

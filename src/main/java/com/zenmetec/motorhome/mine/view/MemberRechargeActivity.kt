/*
 * Reads the level from the intent and shows its name and price. On pay it builds a BaseOrderQo
 * with type RECHARGE, the price in cents and a RechargeOrderQo naming the level. It hands that
 * order to PayActivity under "mBaseOrderQo".
 */
package com.zenmetec.motorhome.mine.view

import android.widget.TextView
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.view.BaseActivity
import com.zenmetec.motorhome.common.order.myenum.OrderTypeEnum
import com.zenmetec.motorhome.common.order.qo.BaseOrderQo
import com.zenmetec.motorhome.common.order.qo.RechargeOrderQo
import com.zenmetec.motorhome.common.order.view.PayActivity
import com.zenmetec.motorhome.common.util.DataUtil
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.myenum.MemberEnum
import org.jetbrains.anko.startActivity

/**
 * Shows the membership of "mMemberType" with its price; paying sends a RECHARGE order to PayActivity.
 */
class MemberRechargeActivity : BaseActivity() {

    private lateinit var mMemberType: MemberEnum

    override fun getLayout(): Int = R.layout.activity_member_recharge

    override fun init() {
        @Suppress("DEPRECATION")
        mMemberType = intent.getSerializableExtra("mMemberType") as MemberEnum
        findViewById<Header>(R.id.header).setTitle("会员充值")
        findViewById<TextView>(R.id.tv_member).text = mMemberType.text
        // Converts cents to yuan for display: 29900 / 100.0 = 299.0, shown as "¥299.00".
        findViewById<TextView>(R.id.tv_price).text = "¥${DataUtil.formatDouble(mMemberType.price / 100.0)}"
        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            val order = BaseOrderQo()
            order.orderType = OrderTypeEnum.RECHARGE
            // The price stays in cents, unchanged.
            order.totalPrice = mMemberType.price
            // name gives the constant's name, for example "SENIOR".
            order.data = RechargeOrderQo().apply { memberType = mMemberType.name }
            startActivity<PayActivity>("mBaseOrderQo" to order)
        }
    }
}

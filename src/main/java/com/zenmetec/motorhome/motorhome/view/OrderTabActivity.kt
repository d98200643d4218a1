/*
 * Shows orders in three tabs, renting, paid and refund, each an OrderListFragment. A navigation
 * flag, defaulting to true, tells every tab whether the viewer is the customer. The flag is read
 * before super.onCreate, so it is already set if the base setup asks for the fragments.
 */
package com.zenmetec.motorhome.motorhome.view

import android.os.Bundle
import androidx.fragment.app.Fragment

import com.billy.cc.core.component.CCUtil
import com.zenmetec.motorhome.common.constants.cc.CcParamKey
import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.myenum.OrderTabEnum
import com.zenmetec.motorhome.motorhome.myenum.OrderTypeEnum
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.view.BaseTabActivity

class OrderTabActivity : BaseTabActivity() {
    private var isCustomer = true
    override fun onCreate(savedInstanceState: Bundle?) {
        isCustomer = CCUtil.getNavigateParam(this, CcParamKey.KEY_ORDER_CLIENT, true)
        super.onCreate(savedInstanceState)
        findViewById<Header>(R.id.header).setTitle("订单列表")
    }

    override fun getFragments(fragments: ArrayList<Fragment>): ArrayList<Fragment> {
        // The fragments are added in the same order as the titles below, so each title matches its
        // page by index.
        fragments.add(OrderListFragment.newInstance(OrderTabEnum.RENTING, isCustomer))
        fragments.add(OrderListFragment.newInstance(OrderTabEnum.PAID, isCustomer))
        fragments.add(OrderListFragment.newInstance(OrderTabEnum.REFUND, isCustomer))
        return fragments
    }

    override fun getTitles(): Array<String> =
        arrayOf(
            OrderTypeEnum.RENTING.text,
            OrderTypeEnum.PAID.text,
            OrderTabEnum.REFUND.text
        )


}

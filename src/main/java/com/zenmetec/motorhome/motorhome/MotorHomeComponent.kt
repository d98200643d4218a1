/*
 * Routes CC component calls for the motorhome module by action name. One action replies with a new
 * TabMotorHomeFragment as its result, three start an activity through CCUtil.navigateTo and then
 * reply with a plain success, and any other name gets an unsupported-action error. Each branch
 * sends its result with CC.sendCCResult before onCall returns false, and getName gives the name
 * callers use to reach this component.
 */
package com.zenmetec.motorhome.motorhome

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.CCUtil
import com.billy.cc.core.component.IComponent
import com.zenmetec.motorhome.common.constants.cc.CcActionName
import com.zenmetec.motorhome.common.constants.cc.CcComponentName
import com.zenmetec.motorhome.motorhome.view.CleanControlActivity
import com.zenmetec.motorhome.motorhome.view.OperatorMotorHomeListActivity
import com.zenmetec.motorhome.motorhome.view.OrderTabActivity
import com.zenmetec.motorhome.motorhome.view.TabMotorHomeFragment

class MotorHomeComponent : IComponent {

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            //获取房车tab
            CcActionName.ACTION_GET_MOTORHOME_TAB -> {
                CC.sendCCResult(
                    cc.callId,
                    CCResult.successWithNoKey(TabMotorHomeFragment())
                )
                // Returns early so the fragment result is the only result sent for this callId,
                // rather than falling through to the plain success below.
                return false
            }
            //前往清洗控制页面
            CcActionName.ACTION_GO2_CLEAN_CONTROL -> {
                CCUtil.navigateTo(cc, CleanControlActivity::class.java)
            }
            //前往订单列表
            CcActionName.ACTION_GO2_ORDER_TAB -> {
                CCUtil.navigateTo(cc, OrderTabActivity::class.java)
            }
            //前往运营商房车列表
            CcActionName.ACTION_GO2_OPERATOR_MOTORHOME -> {
                CCUtil.navigateTo(cc, OperatorMotorHomeListActivity::class.java)
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
                return false
            }
        }
        // Reached only after one of the three navigation branches, so the reply carries no data.
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    override fun getName(): String {
        return CcComponentName.COMPONENT_MOTORHOME
    }
}

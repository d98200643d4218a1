/*
 * Answers CC calls to this component by action name. It can return the mine tab fragment, open the
 * login screen or open the senior membership recharge. Any other action gets an unsupported-action
 * error. Every branch builds its CCResult, and that result is sent before onCall returns.
 */
package com.zenmetec.motorhome.mine

import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.CCUtil
import com.billy.cc.core.component.IComponent
import com.lisa.mvvmframex.base.BaseApplication
import com.zenmetec.motorhome.common.constants.cc.CcActionName
import com.zenmetec.motorhome.common.constants.cc.CcComponentName
import com.zenmetec.motorhome.mine.myenum.MemberEnum
import com.zenmetec.motorhome.mine.view.LoginActivity
import com.zenmetec.motorhome.mine.view.MemberRechargeActivity
import com.zenmetec.motorhome.mine.view.TabMineFragment

/**
 * "COMPONENT_MINE": the mine tab, the login screen and the member upgrade.
 */
class MineComponent : IComponent {
    override fun getName(): String = CcComponentName.COMPONENT_MINE

    override fun onCall(cc: CC): Boolean {
        val result = when (cc.actionName) {
            // A new fragment is created on every call; the caller owns it.
            CcActionName.ACTION_GET_MINE_TAB -> CCResult.successWithNoKey(TabMineFragment())
            CcActionName.ACTION_GO2_LOGIN -> {
                CCUtil.navigateTo(cc, LoginActivity::class.java)
                CCResult.success()
            }
            CcActionName.ACTION_GO2_UPGRADE_MEMBER -> {
                val app = BaseApplication.application
                // The screen is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
                // required; the membership level passed is always SENIOR.
                app.startActivity(Intent(app, MemberRechargeActivity::class.java)
                    .putExtra("mMemberType", MemberEnum.SENIOR)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                CCResult.success()
            }
            else -> CCResult.errorUnsupportedActionName()
        }
        CC.sendCCResult(cc.callId, result)
        // The result has been sent synchronously.
        return false
    }
}

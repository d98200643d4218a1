/*
 * Answers calls to its component name with new fragment instances, one per supported action, and
 * an unsupported-action result otherwise.
 */
package com.zenmetec.motorhome

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.zenmetec.motorhome.common.constants.cc.CcActionName
import com.zenmetec.motorhome.common.constants.cc.CcComponentName
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.view.TabHomeFragment

/**
 * "COMPONENT_COMMUNITY": the community tab and the user's trip fragment (the motorhome tab).
 */
class CommunityComponent : IComponent {
    override fun getName(): String = CcComponentName.COMPONENT_COMMUNITY

    override fun onCall(cc: CC): Boolean {
        val result = when (cc.actionName) {
            // A new TabHomeFragment is made per call, so callers never share one.
            CcActionName.ACTION_GET_COMMUNITY_TAB -> CCResult.successWithNoKey(TabHomeFragment())
            CcActionName.ACTION_GET_MY_TAB_TRAVEL_FRAGMENT -> CCResult.successWithNoKey(CcCallManager.getMotorHomeTab())
            else -> CCResult.errorUnsupportedActionName()
        }
        // Every branch, the unknown-action one included, reaches this send.
        CC.sendCCResult(cc.callId, result)
        // The result has been sent synchronously.
        return false
    }
}

/*
 * Routes calls addressed to the news component: the one supported action opens the news list
 * screen and reports success, and any other action name gets an unsupported-action error.
 */
package com.zenmetec.motorhome.news

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.CCUtil
import com.billy.cc.core.component.IComponent
import com.zenmetec.motorhome.common.constants.cc.CcActionName
import com.zenmetec.motorhome.common.constants.cc.CcComponentName
import com.zenmetec.motorhome.news.view.NewsListActivity

class NewsComponent : IComponent {
    override fun getName(): String {
        return CcComponentName.COMPONENT_NEWS
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            CcActionName.ACTION_GO2_NEWS -> {
                CCUtil.navigateTo(cc, NewsListActivity::class.java)
                CC.sendCCResult(cc.callId, CCResult.success())
            }

            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        // Returning false tells CC that the result was already sent synchronously, which both
        // branches above do.
        return false
    }
}

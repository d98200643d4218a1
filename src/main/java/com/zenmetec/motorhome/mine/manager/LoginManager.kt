/*
 * Ends the session on the device only; the server is not called.
 */
package com.zenmetec.motorhome.mine.manager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.lisa.mvvmframex.base.utils.PreferencesUtil
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.manager.InfoManager

object LoginManager {
    /**
     * Clears the login state and the token, then posts EKEY_LOGOUT (MainActivity goes back to tab 0).
     */
    fun logout() {
        // The state and the token are cleared before the event is posted, so listeners reacting to
        // EKEY_LOGOUT already see a logged-out app.
        InfoManager.saveLoginState(false)
        // The old token is overwritten with an empty string rather than removed.
        PreferencesUtil.getInstance().setString(CommonKey.PKEY_TOKEN, "")
        LiveEventBus.get(CommonKey.EKEY_LOGOUT, Boolean::class.java).post(true)
    }
}

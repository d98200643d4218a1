/*
 * Ready-made dialogs; the caller still has to show the returned one.
 */
package com.zenmetec.motorhome.common.manager

import android.content.Context
import com.lisa.mvvmframex.base.customview.dialog.SureCancelDialog

object DialogManager {

    //未登录提示，确定后去登录
    @JvmStatic
    fun getLoginDialog(context: Context): SureCancelDialog {
        return SureCancelDialog(context).title("提示").content("您还没有登录，请先登录")
            .sureText("去登录")
            .onSureListener {
                CcCallManager.go2Login()
            }
    }
}

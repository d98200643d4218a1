/*
 * Builds one confirmation dialog in init. Only the dialog's sure button calls
 * MineApi.deleteAccount. A successful reply runs LoginManager.logout and closes the screen.
 */
package com.zenmetec.motorhome.mine.view

import android.widget.TextView
import android.widget.Toast
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.customview.dialog.SureCancelDialog
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.view.BaseActivity
import com.rxjava.rxlife.RxLife
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.manager.LoginManager

/**
 * Deletes the user's account after a confirmation, then logs out.
 */
class LogoutActivity : BaseActivity() {

    /**
     * Built once and reused for every tap on the delete button.
     */
    private lateinit var sureDialog: SureCancelDialog

    override fun getLayout(): Int = R.layout.activity_logout

    override fun init() {
        findViewById<Header>(R.id.header).setTitle("注销账号")
        sureDialog = SureCancelDialog(mContext).title("提示").content("注销后账号将无法恢复，确定要注销吗？")
            .onSureListener { deleteAccount() }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener { sureDialog.show() }
    }

    private fun deleteAccount() {
        // The Boolean reply is not inspected; any emitted value leads to logout.
        MineApi.deleteAccount()
            .to(RxLife.toMain(this))
            .subscribe({
                // The local session is cleared only after the server call succeeds; on failure the
                // user stays logged in and sees the message if it is not blank.
                LoginManager.logout()
                finish()
            }, {
                if (ErrorInfo(it).errorMsg.isNotBlank()) {
                    Toast.makeText(mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }
}

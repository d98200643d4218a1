/*
 * Requests the user from MineApi.getUserInfo when the screen opens and fills in the avatar,
 * nickname and phone from the reply. Nothing is cached, so every opening asks the server again.
 */
package com.zenmetec.motorhome.mine.view

import android.widget.TextView
import android.widget.Toast
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.view.BaseActivity
import com.rxjava.rxlife.RxLife
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.customview.AvatarView

/**
 * The user's avatar, nickname and phone, loaded from the server.
 */
class PersonalInfoActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_personal_info

    override fun init() {
        findViewById<Header>(R.id.header).setTitle("个人信息")
        MineApi.getUserInfo()
            .to(RxLife.toMain(this))
            .subscribe({ user ->
                findViewById<AvatarView>(R.id.iv_avatar).setAvatar(user.avatarUrl, InfoManager.isCompanyRole(user.roles))
                findViewById<TextView>(R.id.tv_nickname).text = user.nickName
                findViewById<TextView>(R.id.tv_mobile).text = user.mobile
            }, {
                // On error the fields keep their layout defaults, and a non-blank message is shown
                // as a toast.
                if (ErrorInfo(it).errorMsg.isNotBlank()) {
                    Toast.makeText(mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }
}

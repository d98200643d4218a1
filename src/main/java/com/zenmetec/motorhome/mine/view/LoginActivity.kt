/*
 * Checks the trimmed phone number and the raw password, then calls MineApi.login. On success it
 * stores the login state, user id and name through InfoManager and closes. On failure it shows the
 * server's message.
 */
package com.zenmetec.motorhome.mine.view

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.view.BaseActivity
import com.rxjava.rxlife.RxLife
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.api.MineApi

/**
 * Logs in with phone and password. The token is stored by TokenInterceptor from the reply header;
 * the login state, user id and name are saved here.
 */
class LoginActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_login

    override fun init() {
        findViewById<Header>(R.id.header).setTitle("登录")
        findViewById<TextView>(R.id.tv_login).setOnClickListener { login() }
    }

    private fun login() {
        val mobile = findViewById<EditText>(R.id.et_mobile).text.toString().trim()
        // The password is not trimmed, so leading or trailing spaces count as part of it.
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        // The checks run in order, so only the first missing field is reported.
        when {
            mobile.isEmpty() -> Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show()
            password.isEmpty() -> Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show()
            else -> MineApi.login(mobile, password)
                .to(RxLife.toMain(this))
                .subscribe({ user ->
                    InfoManager.saveLoginState(true)
                    // Everything is saved before finish, so it is stored by the time this screen
                    // closes.
                    InfoManager.saveUserId(user.id)
                    InfoManager.saveUserName(user.name)
                    finish()
                }, {
                    // A blank message shows nothing, and the fields keep what the user typed.
                    if (ErrorInfo(it).errorMsg.isNotBlank()) {
                        Toast.makeText(mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }
}

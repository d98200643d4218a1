/*
 * Fire-and-forget requests: each subscribes at once, moves to the main thread, and posts a success
 * on a LiveEventBus key so every observing screen updates. Failures go through ErrorInfo and show
 * a toast unless the message is blank.
 */
package com.zenmetec.motorhome.common.manager

import android.content.Context
import android.widget.Toast
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.dto.ServicePhoneDto
import com.zenmetec.motorhome.common.dto.UserInfoDto
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

/**
 * Requests whose results several screens want: each result is posted on its LiveEventBus key.
 */
object RequestManager {

    //平台客服电话
    @JvmStatic
    fun requestServicePhone(context: Context) {
        RxHttp["/community/web/service-phones"]
            .asResponseList(ServicePhoneDto::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Observers read the first number, so an empty list is not posted.
                if (it.isNotEmpty()) {
                    // Posted under the raw List type, so observers receive List<*> and cast the
                    // elements to ServicePhoneDto.
                    LiveEventBus.get(CommonKey.EKEY_GET_SERVICE_PHONES, List::class.java).post(it)
                }
            }, { showError(context, it) })
    }

    //用户信息
    @JvmStatic
    fun requestUserInfo(context: Context) {
        RxHttp["/user/user/getUserInfo"]
            .asResponse(UserInfoDto::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Posted on every success, so each call refreshes every observer of
                // EKEY_GET_USER_INFO.
                LiveEventBus.get(CommonKey.EKEY_GET_USER_INFO, UserInfoDto::class.java).post(it)
            }, { showError(context, it) })
    }

    /**
     * Errors also arrive on the main thread, since observeOn precedes subscribe, which the Toast
     * requires.
     */
    private fun showError(context: Context, e: Throwable) {
        val msg = ErrorInfo(e).errorMsg
        if (msg.isNotBlank()) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}

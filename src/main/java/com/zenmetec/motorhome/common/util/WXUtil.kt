/*
 * Starts a WeChat Pay payment from a server order: it creates an API object for the app id,
 * registers it, copies the order into a PayReq and sends it.
 */
package com.zenmetec.motorhome.common.util

import android.content.Context
import android.widget.Toast
import com.zenmetec.motorhome.common.constants.other.AppKey
import com.zenmetec.motorhome.common.order.dto.WXPayOrderDto
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXUtil {

    /**
     * Hands the server's pay order to WeChat. WeChat answers later (to its entry activity); when the
     * request cannot be sent (no WeChat app), nothing is paid and a toast says so.
     */
    @JvmStatic
    fun pay(context: Context, order: WXPayOrderDto?) {
        // A null order is ignored silently, with no request and no toast.
        if (order == null) return
        // A fresh API object is created on every call, so registerApp also runs on every payment.
        val api = WXAPIFactory.createWXAPI(context, AppKey.WX_APP_ID)
        api.registerApp(AppKey.WX_APP_ID)
        val req = PayReq()
        req.appId = order.appId
        req.partnerId = order.partnerId
        req.prepayId = order.prepayId
        req.packageValue = order.packageValue
        req.nonceStr = order.nonceStr
        req.timeStamp = order.timeStamp
        req.sign = order.sign
        if (!api.sendReq(req)) {
            Toast.makeText(context, "无法打开微信支付", Toast.LENGTH_SHORT).show()
        }
    }
}

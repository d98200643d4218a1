/*
 * Carries the seven WeChat Pay request fields that WXUtil.pay copies one to one into a PayReq.
 */
package com.zenmetec.motorhome.common.order.dto

/**
 * The fields of a WeChat Pay request, as the server signed them.
 */
class WXPayOrderDto {
    /**
     * Every field defaults to "" and must reach WeChat exactly as received, because sign was
     * computed over the others.
     */
    var appId: String = ""
    var partnerId: String = ""
    var prepayId: String = ""
    var packageValue: String = ""
    var nonceStr: String = ""
    var timeStamp: String = ""
    var sign: String = ""
}

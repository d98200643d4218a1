/*
 * Holds the two-branch reply of a prepay; both fields stay null until a reply is parsed into them.
 */
package com.zenmetec.motorhome.common.order.dto

/**
 * Reply of the motorhome prepay: finished when the balance paid it all, otherwise the WeChat order
 * for the rest.
 */
class MixedPayOrderDto {
    var isOrderFinished: Boolean? = null
    var wxPayMpOrderResult: WXPayOrderDto? = null
}

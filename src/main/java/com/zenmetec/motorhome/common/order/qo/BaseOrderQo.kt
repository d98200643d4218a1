/*
 * Serializable order description passed between screens: order type, total price, chosen pay type,
 * and an untyped data payload holding the type-specific request.
 */
package com.zenmetec.motorhome.common.order.qo

import com.zenmetec.motorhome.common.order.myenum.OrderTypeEnum
import com.zenmetec.motorhome.common.order.myenum.PayTypeEnum

import java.io.Serializable

open class BaseOrderQo: Serializable {

    var orderType: OrderTypeEnum? = null

    /**
     * Stored as an integer that the pay screen divides by 100.0 for display.
     */
    var totalPrice = 0

    var payType: PayTypeEnum = PayTypeEnum.WEI_CHAT

    var data: Any? = null

    companion object {
        const val CLIENT_APP = "APP"
    }
}

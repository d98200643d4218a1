/*
 * Serializable request body for a motorhome rental order, with location, order id and payment
 * codes.
 */
package com.zenmetec.motorhome.common.order.qo

import java.io.Serializable

class MotorHomeOrderQo: Serializable {
    var latitude = 0.0
    var longitude = 0.0
    var orderId: String = ""

    var paymentWay = 2

    var paymentType = 2

    var clientType: String = BaseOrderQo.CLIENT_APP
}

/*
 * Maps each pay way to its numeric server code.
 */
package com.zenmetec.motorhome.common.order.myenum

//支付方式：仅余额、仅三方、余额加三方
enum class PayWayEnum(val type: Int) {
    BALANCE(1), NON_BALANCE(2), BOTH(3)
}

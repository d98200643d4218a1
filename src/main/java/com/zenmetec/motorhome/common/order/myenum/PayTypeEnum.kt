/*
 * Lists the payment choices on the checkout, each with its numeric server code, its label and a
 * selection flag.
 */
package com.zenmetec.motorhome.common.order.myenum

/**
 * Pay types; `type` is the paymentType sent to the server. `checked` marks the row chosen on the
 * checkout, which starts on WEI_CHAT, the default pay type of BaseOrderQo.
 */
enum class PayTypeEnum(val type: Int, val text: String, var checked: Boolean) {
    /**
     * `checked` is a var on a singleton constant, so a change made on one screen is still there
     * when the checkout list is built again in the same process.
     */
    BALANCE(1, "余额支付", false),
    WEI_CHAT(2, "微信支付", true)
}

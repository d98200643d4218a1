/*
 * Order states 1 to 5, shared by OrderDto.state and the tab queries in OrderTabEnum.
 */
package com.zenmetec.motorhome.motorhome.myenum

/**
 * 房车订单状态：type 对应 OrderDto.state
 */
enum class OrderTypeEnum(val type: Int, val text: String) {
    RENTING(1, "租用中"),
    PAID(2, "已支付"),
    REFUND_APPLY(3, "退款申请中"),
    REFUNDED(4, "已退款"),
    REFUND_REJECTED(5, "退款被拒")
}

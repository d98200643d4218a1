/*
 * The tabs of the order list, each with the states it queries.
 */
package com.zenmetec.motorhome.motorhome.myenum

/**
 * 订单列表的标签：state 为查询的 stateList（OrderTypeEnum.type，逗号分隔）
 */
enum class OrderTabEnum(val state: String, val text: String) {
    RENTING("1", "租用中"),
    PAID("2", "已支付"),
    /**
     * "3,4,5" asks for REFUND_APPLY, REFUNDED and REFUND_REJECTED together.
     */
    REFUND("3,4,5", "退款")
}

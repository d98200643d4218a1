/*
 * Tells the shared checkout which kind of order it is paying for.
 */
package com.zenmetec.motorhome.common.order.myenum

//支付订单类型：代理、热销、充值、交押金、租车
enum class OrderTypeEnum {
    AGENT, HOT, RECHARGE, PAY_DEPOSIT, RENT_CAR
}

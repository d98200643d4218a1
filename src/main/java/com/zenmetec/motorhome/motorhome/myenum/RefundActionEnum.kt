/*
 * The operator's refund decisions; isPass tells which one approves.
 */
package com.zenmetec.motorhome.motorhome.myenum

/**
 * 运营商的退款审批选项
 */
enum class RefundActionEnum(val text: String, val isPass: Boolean) {
    PASS("通过", true),
    REJECT("拒绝", false)
}

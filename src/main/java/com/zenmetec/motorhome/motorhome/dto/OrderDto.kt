/*
 * A motorhome order row that is also posted as a LiveEventBus event.
 */
package com.zenmetec.motorhome.motorhome.dto

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.zenmetec.motorhome.common.dto.MotorHomeBillRuleDto

/**
 * 房车订单列表项；金额单位为分。也是 LiveEventBus 的事件类型：订单列表收到它就刷新
 */
class OrderDto : LiveEvent {
    var id: String = ""
    var orderNo: String = ""
    /**
     * Uses the codes of this package's OrderTypeEnum; for example, 3 is REFUND_APPLY.
     */
    var state: Int = 0 // OrderTypeEnum.type
    var createAt: Long = 0L
    var endAt: Long = 0L
    var platformAmount: Int = 0
    var operatorAmount: Int = 0
    var totalAmount: Int = 0
    /**
     * Starts as a fresh MotorHomeBillRuleDto rather than null.
     */
    var priceRuleDto: MotorHomeBillRuleDto = MotorHomeBillRuleDto()
    var refundApplyReason: String = ""
    var operatorContact: String = ""
}

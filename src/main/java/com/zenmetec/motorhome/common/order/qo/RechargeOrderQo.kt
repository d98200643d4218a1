/*
 * Holds a recharge order's member level, for example "SENIOR", and its pay type, which defaults to
 * WEI_CHAT's code 2.
 */
package com.zenmetec.motorhome.common.order.qo

import java.io.Serializable

class RechargeOrderQo : Serializable {
    //充值的会员类型（MemberEnum 名称）
    var memberType: String = ""

    //PayActivity sets the chosen pay type's code before posting
    var paymentType = 2
}

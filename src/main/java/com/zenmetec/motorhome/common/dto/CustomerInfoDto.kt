/*
 * Wallet state of the customer, as returned by getCustomerInfo.
 */
package com.zenmetec.motorhome.common.dto

class CustomerInfoDto {
    var id: String = ""

    //余额，单位分
    var balance: Int = 0

    //押金状态：0 未交，1 已交，2 已申请退还，3 退还中
    var depositState: Int = 0
}

/*
 * Mutable holder for a member deposit amount and a unit price, both integers starting at zero.
 */
package com.zenmetec.motorhome.common.dto

class MotorHomeBillRuleDto {

    var memberDepositAmount:Int = 0

    //单价
    var unitPrice:Int = 0

}

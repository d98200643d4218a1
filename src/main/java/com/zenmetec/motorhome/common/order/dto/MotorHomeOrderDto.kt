/*
 * Holds one order's bill total in cents, 0 until set; for example, 12345 is ¥123.45.
 */
package com.zenmetec.motorhome.common.order.dto

class MotorHomeOrderDto {
    //账单总额，单位分
    var totalAmount: Int = 0
}

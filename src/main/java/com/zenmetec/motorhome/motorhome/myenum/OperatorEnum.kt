/*
 * Business modes, each with a numeric code and a label.
 */
package com.zenmetec.motorhome.motorhome.myenum

/**
 * 经营方式：BusinessDetailDto.operator 为 text，OrderDetailDto.orderType 为 value
 */
enum class OperatorEnum(val value: Int, val text: String) {
    SELF(1, "自营"),
    HOTEL(2, "酒店")
}

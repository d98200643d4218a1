/*
 * Holds one business point's operator, coordinates, address and fees. Every property has a
 * default, so Kotlin also generates a no-argument constructor.
 */
package com.zenmetec.motorhome.motorhome.dto

data class BusinessDetailDto(
    var operator: String = "",
    var distance: Double = 0.0,//距离
    var id: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var operatorName: String = "",
    var serialNum: String = "",
    var addressDetail: String = "",
    var operatorContact: String = "",
    var baseFee: Int = 0,//基础计费
    var unitPrice: Int = 0,//单价
)

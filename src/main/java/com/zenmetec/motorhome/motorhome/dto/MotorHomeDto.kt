package com.zenmetec.motorhome.motorhome.dto

import java.io.Serializable

/**
 * 房车dto
 */

data class MotorHomeDto(
    var operator: String = "",//经营者,
    var distance: Double = 0.0,//距离,
    var id: String = "",//id,
    var latitude: Double = 0.0,//纬度,
    var longitude: Double = 0.0,//经度,
    var operatorName: String = "",//用户名,
    var serialNum: String = "",//编号,
    var rentalState: Int = 0,//状态,
    var addressDetail: String = ""//详细地址
) : Serializable

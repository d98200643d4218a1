package com.zenmetec.motorhome.motorhome.dto

/**
 * 房车设备dto
 */

data class ControlDto(
    var equipment: String = "",//设备,
    var isOn: String = "",//是否打开,
    var switchName: String = "",//开关名称,
    var limitInterval : Long = 0
)

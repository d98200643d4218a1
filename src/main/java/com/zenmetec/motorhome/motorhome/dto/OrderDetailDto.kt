package com.zenmetec.motorhome.motorhome.dto

/**
 * Every property has a default, so an instance can be built with no arguments, and an unset value
 * reads as 0 or "". Equality and hashCode use every mutable field, so changing one breaks lookups
 * in hashed collections.
 */
data class OrderDetailDto(

    /**
     * 订单类型
     */
    var orderType:Int = 0, // 订单类型

    var deposit:Int = 0, // 押金

    /**
     * 消费金额
     */
    var consumptionAmount:Int = 0, // 消费金额

    /**
     * 设备ID
     */
    var deviceId:String="", // 设备ID

    /**
     * 房车ID
     */
    var motorhomeId:String="", // 房车ID

    /**
     * 总价
     */
    var totalAmount:Int = 0, // 总价

    /**
     * 租赁时长
     */
    var hours:Int = 0, // 租赁时长

    /**
     * 租赁距离
     */
    var distance:Double = 0.0, // 租赁距离

    var id:String = "", // 订单ID

    /**
     * 取车地址
     */
    var currentAddressDetail:String="", // 取车地址
    var currentLatitude:Double = 0.0, // 取车纬度
    var currentLongitude:Double = 0.0, // 取车经度

    /**
     * 还车地址
     */
    var returnAddressDetail:String="", // 还车地址
    var returnLatitude:Double = 0.0, // 还车纬度
    var returnLongitude:Double = 0.0, // 还车经度

    /**
     * 工作人员
     */
    var operatorName:String="", // 工作人员名字
    var serialNum:String="", // 序列号
    var operatorContact:String="", // 工作人员联系方式

    var baseFee:Int = 0, // 基础费用

    var unitPrice:Int = 0, // 单价

    var createAt:Long = 0L, // 创建时间

    var endAt:Long = 0L// 结束时间

)

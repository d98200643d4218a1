/*
 * Mutable scenic-spot record; every field has a default, so an instance can be built with no
 * arguments.
 */
package com.zenmetec.motorhome.scenic.dto

data class ScenicDto(
    var backgroundImage: String = "",
    var createAt: Long = 0,
    var distance: Int = 0,
    var id: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var title: String = "",
    var updateAt: Long = 0,
    var tag: String = ""
)

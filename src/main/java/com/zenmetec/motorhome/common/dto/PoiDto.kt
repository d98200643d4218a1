/*
 * Mutable place record; as a data class, equality compares every field, including isChecked.
 */
package com.zenmetec.motorhome.common.dto

data class PoiDto(
    var isChecked: Boolean = false,
    var name: String = "",
    var address: String = "",
    var distance: Double = 0.0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var province: String = "",
    var city: String = ""
)

/*
 * Carries a motorhome's cleaning window as createAt and endAt, both zero by default.
 */
package com.zenmetec.motorhome.motorhome.dto

data class CleanTimeDto(
    var createAt: Long = 0L,
    var endAt: Long = 0L,
    var motorhomeId: String = ""
)

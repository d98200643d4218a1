/*
 * Holds a scenic spot's detail: a background image, a title and content, each "" by default.
 */
package com.zenmetec.motorhome.dto

data class ScenicDetailDto(
    var backgroundImage: String = "",
    var title: String = "",
    var content: String = ""
)

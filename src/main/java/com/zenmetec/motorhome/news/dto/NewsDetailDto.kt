/*
 * Holds one news article; every property has a default, so it can be built with no arguments.
 */
package com.zenmetec.motorhome.news.dto

data class NewsDetailDto(
    var content: String = "",
    var createAt: Long = 0,
    var id: String = "",
    var title: String = "",
    var updateAt: Long = 0
)

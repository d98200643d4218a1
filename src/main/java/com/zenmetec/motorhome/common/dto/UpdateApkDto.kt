/*
 * Fields describing an available app version and how to update to it.
 */
package com.zenmetec.motorhome.common.dto

class UpdateApkDto {
    var versionName: String = ""
    var versionCode: Int = 0
    var enforceUpdate: Boolean = false
    var updateUrl: String = ""
    var updateContent: String = ""
}

/*
 * Compile-time constants holding a log file path and two WX identifiers.
 */
package com.zenmetec.motorhome.common.constants.other

object AppKey {

    const val LOGCAT_PATH="/mylog.txt"


    const val WX_PARTNER_ID = "YOUR_WX_PARTNER_ID"
    const val WX_APP_ID = "YOUR_WX_APP_ID"
}

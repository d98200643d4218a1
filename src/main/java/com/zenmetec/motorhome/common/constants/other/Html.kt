/*
 * Constant web addresses for the privacy page and the user protocol page.
 */
package com.zenmetec.motorhome.common.constants.other

object Html {

    const val PRIVACY="http://portal.example/static/privacy2.html"
    const val USER_PROTOCOL="http://portal.example/static/protocol2.html"
}

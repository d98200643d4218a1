/*
 * Holds a string key and value, plus textual on/off constants.
 */
package com.zenmetec.motorhome.motorhome.qo

class ChangeControlQo {
    var k: String = ""
    var v: String = ""

    companion object {
        const val STATE_OFF = "False"
        const val STATE_ON = "True"
    }
}

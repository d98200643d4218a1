/*
 * Holds an id and an apply reason, both empty by default.
 */
package com.zenmetec.motorhome.motorhome.qo

class RefundQo {
    var id: String = ""
    var applyReason: String = ""
}

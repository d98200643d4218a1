/*
 * Holds an id, a pass flag and a refusal reason.
 */
package com.zenmetec.motorhome.motorhome.qo

class RefundApproveQo {
    var id: String = ""
    var isPass: Boolean = false
    var refuseReason: String = ""
}

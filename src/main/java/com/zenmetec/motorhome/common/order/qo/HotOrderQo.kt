/*
 * Holds the pay type of a hot-sale order; 2 is WEI_CHAT's code, which is the default.
 */
package com.zenmetec.motorhome.common.order.qo

import java.io.Serializable

class HotOrderQo : Serializable {
    //PayActivity sets the chosen pay type's code before posting
    var paymentType = 2
}

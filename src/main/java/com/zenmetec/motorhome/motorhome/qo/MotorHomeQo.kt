/*
 * Adds coordinates, province, city and operator name to the base post query.
 */
package com.zenmetec.motorhome.motorhome.qo

import com.lisa.mvvmframex.base.qo.BasePostQo

class MotorHomeQo : BasePostQo() {

    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var province: String = ""
    var city: String = ""
    var operatorName: String = ""
}

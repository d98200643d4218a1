// Stand-in for Tencent's search result types (com.tencent.lbssearch.httpresponse.BaseObject, Poi).
package com.tencent.lbssearch.httpresponse

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

open class BaseObject

class Poi internal constructor(
    @JvmField val title: String,
    @JvmField val address: String,
    @JvmField val latLng: LatLng,
    /** Metres from the searched point. */
    @JvmField val _distance: Double
)

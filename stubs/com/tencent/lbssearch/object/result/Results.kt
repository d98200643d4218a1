// Stand-in for Tencent's search results (com.tencent.lbssearch.object.result.SuggestionResultObject,
// Geo2AddressResultObject), with the fields the app reads.
package com.tencent.lbssearch.`object`.result

import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.Poi
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

class SuggestionResultObject internal constructor(@JvmField val data: List<SuggestionData>) : BaseObject() {
    class SuggestionData internal constructor(
        @JvmField val title: String,
        @JvmField val address: String,
        /** No reference point is given to a suggestion search, so this is 0. */
        @JvmField val _distance: Double,
        @JvmField val latLng: LatLng,
        @JvmField val province: String,
        @JvmField val city: String
    )
}

class Geo2AddressResultObject internal constructor(@JvmField val result: ReverseAddressResult) : BaseObject() {
    class ReverseAddressResult internal constructor(@JvmField val pois: List<Poi>, @JvmField val ad_info: AdInfo)

    class AdInfo internal constructor(@JvmField val province: String, @JvmField val city: String)
}

// Stand-in for Tencent's search parameters (com.tencent.lbssearch.object.param.SuggestionParam, Geo2AddressParam).
package com.tencent.lbssearch.`object`.param

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

class SuggestionParam {
    internal var keywordText = ""
    internal var regionName: String? = null

    fun keyword(keyword: String): SuggestionParam = apply { keywordText = keyword }

    /** Results in this city come first. */
    fun region(region: String?): SuggestionParam = apply { regionName = region }
}

class Geo2AddressParam(location: LatLng) {
    internal val point = LatLng(location.latitude, location.longitude)
    internal var withPoi = false
    internal var radius = 0

    fun getPoi(withPoi: Boolean): Geo2AddressParam = apply { this.withPoi = withPoi }

    fun setPoiOptions(options: PoiOptions): Geo2AddressParam = apply { radius = options.radius }

    class PoiOptions {
        internal var radius = 0

        /** POIs farther than this many metres are left out (0: no limit). */
        fun setRadius(radius: Int): PoiOptions = apply { this.radius = radius }
    }
}

/*
 * Base class of the map screens: it uses the shared map layout and takes the TencentMap from that
 * layout's MapView in init.
 */
package com.zenmetec.motorhome.common.view

import com.zenmetec.motorhome.common.R
import com.lisa.mvvmframex.base.view.BaseActivity
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap

/**
 * A map screen: header, search box, the map and a footer that subclasses fill (footer_map).
 * `map` is ready once onCreate has run.
 */
open class BaseMapActivity : BaseActivity() {

    protected lateinit var map: TencentMap

    override fun getLayout(): Int = R.layout.activity_base_map

    override fun init() {
        // Subclasses that override init must call super.init() first; reading map before this line
        // throws, because map is lateinit.
        map = findViewById<MapView>(R.id.map_view).map
    }
}

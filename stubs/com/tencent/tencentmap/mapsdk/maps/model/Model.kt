// Stand-in for Tencent map model types (com.tencent.tencentmap.mapsdk.maps.model): LatLng, markers, icons, camera.
package com.tencent.tencentmap.mapsdk.maps.model

import com.tencent.tencentmap.mapsdk.maps.TencentMap

data class LatLng @JvmOverloads constructor(@JvmField var latitude: Double = 0.0, @JvmField var longitude: Double = 0.0) {
    fun getLatitude() = latitude
    fun getLongitude() = longitude
}

class CameraPosition(val target: LatLng, val zoom: Float)

class BitmapDescriptor internal constructor(internal val resId: Int)

object BitmapDescriptorFactory {
    @JvmStatic fun fromResource(resId: Int) = BitmapDescriptor(resId)
}

class MarkerOptions(position: LatLng) {
    internal val position = position.copy()
    internal var icon: BitmapDescriptor? = null

    fun icon(icon: BitmapDescriptor): MarkerOptions = apply { this.icon = icon }
}

class Marker internal constructor(private val map: TencentMap, val position: LatLng, internal val icon: BitmapDescriptor?) {
    fun remove() = map.remove(this)
}

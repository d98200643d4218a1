/*
 * Reads a point and its name from the intent, marks the point on the inherited map and centres the
 * map on it. It fills the map footer with the name and a navigate button. The button opens a geo:
 * URI in whichever installed app handles that scheme.
 */
package com.zenmetec.motorhome.common.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.zenmetec.motorhome.common.R
import com.lisa.mvvmframex.base.customview.Header
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

/**
 * Shows the place of the extras longitude, latitude and location on the map, and navigates to it
 * with the device's map app.
 */
class LocationActivity : BaseMapActivity() {

    override fun init() {
        // Must run first: it sets map, which is used below.
        super.init()
        // Missing extras default to 0.0, which puts the marker at latitude 0, longitude 0.
        val latitude = intent.getDoubleExtra("latitude", 0.0)
        val longitude = intent.getDoubleExtra("longitude", 0.0)
        val location = intent.getStringExtra("location") ?: ""
        findViewById<Header>(R.id.header).setTitle("位置")
        // The inherited search box is hidden, because this screen shows one fixed place.
        findViewById<View>(R.id.et_search).visibility = View.GONE

        val latLng = LatLng(latitude, longitude)
        map.addMarker(
            MarkerOptions(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.locate))
        )
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng))

        // Given a root, inflate attaches the footer to footer_map and returns that root; the
        // lookups below work because they search its children.
        val footer = LayoutInflater.from(mContext)
            .inflate(R.layout.activity_location_footer, findViewById<FrameLayout>(R.id.footer_map))
        footer.findViewById<TextView>(R.id.tv_location).text = location
        footer.findViewById<View>(R.id.tv_navigate).setOnClickListener {
            navigate(latitude, longitude, location)
        }
    }

    //调起地图应用导航
    private fun navigate(latitude: Double, longitude: Double, location: String) {
        // For example, 30.5, 114.3 and "A B" give geo:30.5,114.3?q=30.5,114.3(A%20B), with the
        // name percent-encoded by Uri.encode.
        val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(location)})")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(mContext, "没有可用于导航的地图应用", Toast.LENGTH_SHORT).show()
        }
    }
}

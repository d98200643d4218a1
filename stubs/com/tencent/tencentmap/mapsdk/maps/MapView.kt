// Stand-in for Tencent's map renderer (com.tencent.tencentmap.mapsdk.maps: MapView, TencentMap, CameraUpdate,
// CameraUpdateFactory): a View without map tiles that keeps the markers and the camera target, draws the markers
// in Web Mercator pixels around the target, and turns a tap into the LatLng under the finger.
package com.tencent.tencentmap.mapsdk.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh

class CameraUpdate internal constructor(internal val target: LatLng)

object CameraUpdateFactory {
    @JvmStatic fun newLatLng(latLng: LatLng) = CameraUpdate(latLng.copy())
}

class TencentMap internal constructor(private val view: View) {
    private val markerList = ArrayList<Marker>()
    private var clickListener: OnMapClickListener? = null

    val markers: List<Marker> get() = markerList
    var cameraPosition = CameraPosition(LatLng(), 15f)
        private set

    interface OnMapClickListener {
        fun onMapClick(latLng: LatLng)
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        clickListener = listener
    }

    fun addMarker(options: MarkerOptions): Marker =
        Marker(this, options.position, options.icon).also { markerList.add(it); view.invalidate() }

    internal fun remove(marker: Marker) {
        markerList.remove(marker)
        view.invalidate()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(update.target.copy(), cameraPosition.zoom)
        view.invalidate()
    }

    internal fun click(x: Float, y: Float) = clickListener?.onMapClick(toLatLng(x, y))

    // Web Mercator: world size in pixels at the camera zoom; screen centre = camera target.
    private fun worldSize() = 256.0 * 2.0.pow(cameraPosition.zoom.toDouble())
    private fun worldX(lng: Double) = (lng + 180.0) / 360.0 * worldSize()
    private fun worldY(lat: Double): Double {
        val s = sin(Math.toRadians(lat))
        return (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * worldSize()
    }

    internal fun toScreen(p: LatLng): Pair<Float, Float> {
        val t = cameraPosition.target
        return (worldX(p.longitude) - worldX(t.longitude) + view.width / 2.0).toFloat() to
            (worldY(p.latitude) - worldY(t.latitude) + view.height / 2.0).toFloat()
    }

    internal fun toLatLng(x: Float, y: Float): LatLng {
        val t = cameraPosition.target
        val wx = worldX(t.longitude) + x - view.width / 2.0
        val wy = worldY(t.latitude) + y - view.height / 2.0
        return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * wy / worldSize())))), wx / worldSize() * 360.0 - 180.0)
    }
}

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val map = TencentMap(this)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val icons = HashMap<Int, Drawable?>()
    private var downX = 0f
    private var downY = 0f

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.rgb(232, 238, 240))
        for (marker in map.markers) {
            val (x, y) = map.toScreen(marker.position)
            val res = marker.icon?.resId ?: 0
            val icon = if (res == 0) null else icons.getOrPut(res) { ContextCompat.getDrawable(context, res) }
            if (icon == null) {
                canvas.drawCircle(x, y, 12f, paint)
            } else {
                val w = icon.intrinsicWidth.coerceAtLeast(1)
                val h = icon.intrinsicHeight.coerceAtLeast(1)
                icon.setBounds((x - w / 2).toInt(), (y - h).toInt(), (x + w / 2).toInt(), y.toInt())
                icon.draw(canvas)
            }
        }
    }

    /**
     * Only taps are handled, so dragging or pinching never moves the camera, unlike Tencent's
     * MapView, where gestures pan and zoom the map.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                if (abs(event.x - downX) <= slop && abs(event.y - downY) <= slop) {
                    performClick()
                    map.click(event.x, event.y)
                }
            }
        }
        return true
    }

    override fun performClick() = super.performClick()
}

// Stand-in for Tencent's location SDK (com.tencent.map.geolocation): TencentLocationManager reports the platform
// LocationManager's fixes (last known, then requested updates from the GPS and network providers), with
// province, city and POIs looked up through android.location.Geocoder on a background thread; the listener
// is called on the main thread.
package com.tencent.map.geolocation

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TencentPoi(val name: String, val address: String, val distance: Double, val latitude: Double, val longitude: Double)

class TencentLocation(
    val latitude: Double,
    val longitude: Double,
    val province: String,
    val city: String,
    val poiList: List<TencentPoi>
) {
    override fun toString() =
        "TencentLocation(latitude=$latitude, longitude=$longitude, province=$province, city=$city, pois=${poiList.size})"
}

interface TencentLocationListener {
    /** error 0 = located and described; 1 = located, but the Geocoder lookup failed (reason says why). */
    fun onLocationChanged(location: TencentLocation?, error: Int, reason: String)

    fun onStatusUpdate(provider: String, status: Int, desc: String)
}

class TencentLocationRequest private constructor() {
    /** Minimum time between updates, ms. */
    var interval = 10_000L

    /** 0-2: coordinates only; 3: plus province and city; 4 and up: plus nearby POIs. */
    var requestLevel = 0

    companion object {
        @JvmStatic fun create() = TencentLocationRequest()
    }
}

class TencentLocationManager private constructor(private val context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Returns 0 when updates were requested, 1 when there is no provider or no location permission. */
    fun requestLocationUpdates(request: TencentLocationRequest, listener: TencentLocationListener): Int {
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { it in manager.allProviders }
        if (providers.isEmpty()) return 1
        val forward = object : LocationListener {
            // Fixes are passed on in the platform's WGS-84 coordinates, while Tencent's location
            // SDK reports GCJ-02 coordinates by default.
            override fun onLocationChanged(fix: Location) = report(fix, request.requestLevel, listener)
            @Deprecated("platform callback")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        return try {
            providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
                ?.let { report(it, request.requestLevel, listener) }
            providers.forEach {
                manager.requestLocationUpdates(it, request.interval, 0f, forward, Looper.getMainLooper())
            }
            0
        } catch (e: SecurityException) {
            1
        }
    }

    private fun report(fix: Location, level: Int, listener: TencentLocationListener) {
        Observable.fromCallable { describe(fix, level) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (location, failure) ->
                listener.onLocationChanged(location, if (failure == null) 0 else 1, failure ?: "OK")
            }
    }

    private fun describe(fix: Location, level: Int): Pair<TencentLocation, String?> {
        var addresses = emptyList<Address>()
        var failure: String? = null
        if (level >= 3) {
            try {
                addresses = Geocoding.byPoint(context, fix.latitude, fix.longitude, if (level >= 4) 10 else 1)
            } catch (e: Exception) {
                failure = e.message ?: e.toString()
            }
        }
        val first = addresses.firstOrNull()
        val pois = if (level < 4) emptyList() else addresses.filter(Geocoding::hasPoint).map {
            TencentPoi(Geocoding.name(it), Geocoding.line(it), Geocoding.distance(fix.latitude, fix.longitude, it),
                it.latitude, it.longitude)
        }
        return TencentLocation(fix.latitude, fix.longitude, first?.adminArea ?: "", first?.locality ?: "", pois) to failure
    }

    companion object {
        private var instance: TencentLocationManager? = null

        /** One manager per application. */
        @JvmStatic @Synchronized fun getInstance(context: Context): TencentLocationManager =
            instance?.takeIf { it.context === context.applicationContext }
                ?: TencentLocationManager(context.applicationContext).also { instance = it }
    }
}

/** Blocking Geocoder look-ups (call off the main thread), shared with the TencentSearch stand-in. */
object Geocoding {
    private var shared: Pair<Context, Geocoder>? = null

    /** The one Geocoder the Tencent stand-ins ask (per application), so a test can set its answers through its shadow. */
    @JvmStatic @Synchronized fun geocoder(context: Context): Geocoder {
        val app = context.applicationContext ?: context
        shared?.let { if (it.first === app) return it.second }
        return Geocoder(app).also { shared = app to it }
    }

    internal fun byPoint(context: Context, latitude: Double, longitude: Double, max: Int): List<Address> {
        val geocoder = present(context)
        if (Build.VERSION.SDK_INT < 33) {
            @Suppress("DEPRECATION")
            return geocoder.getFromLocation(latitude, longitude, max).orEmpty()
        }
        return await { geocoder.getFromLocation(latitude, longitude, max, it) }
    }

    internal fun byName(context: Context, name: String, max: Int): List<Address> {
        val geocoder = present(context)
        if (Build.VERSION.SDK_INT < 33) {
            @Suppress("DEPRECATION")
            return geocoder.getFromLocationName(name, max).orEmpty()
        }
        return await { geocoder.getFromLocationName(name, max, it) }
    }

    internal fun hasPoint(a: Address) = a.hasLatitude() && a.hasLongitude()

    internal fun name(a: Address): String = a.featureName ?: line(a)

    internal fun line(a: Address): String =
        a.getAddressLine(0) ?: listOfNotNull(a.adminArea, a.locality, a.thoroughfare).joinToString("")

    internal fun distance(latitude: Double, longitude: Double, a: Address): Double {
        val result = FloatArray(1)
        Location.distanceBetween(latitude, longitude, a.latitude, a.longitude, result)
        return result[0].toDouble()
    }

    private fun present(context: Context): Geocoder {
        if (!Geocoder.isPresent()) throw IOException("no Geocoder on this device")
        return geocoder(context)
    }

    private fun await(start: (Geocoder.GeocodeListener) -> Unit): List<Address> {
        val done = CountDownLatch(1)
        var found: List<Address> = emptyList()
        var failure: String? = null
        start(object : Geocoder.GeocodeListener {
            override fun onGeocode(addresses: MutableList<Address>) {
                found = addresses
                done.countDown()
            }

            override fun onError(errorMessage: String?) {
                failure = errorMessage ?: "Geocoder error"
                done.countDown()
            }
        })
        if (!done.await(30, TimeUnit.SECONDS)) throw IOException("Geocoder timed out")
        failure?.let { throw IOException(it) }
        return found
    }
}

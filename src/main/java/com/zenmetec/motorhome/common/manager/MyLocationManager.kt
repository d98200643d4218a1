/*
 * Starts continuous Tencent location updates and rebroadcasts each fix as a LocateEvent on
 * LiveEventBus. locate builds the request and a listener, then registers them. It does this at
 * once if both location permissions are held, or after a runtime grant otherwise, and a denial
 * only shows a toast. Subscribers get locations by observing the LocateEvent channel rather than
 * from the call itself.
 */
package com.zenmetec.motorhome.common.manager

import android.Manifest
import android.content.Context
import android.util.Log
import android.widget.Toast

import com.zenmetec.motorhome.common.event.LocateEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lisa.mvvmframex.base.BaseApplication
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

object MyLocationManager {

    @JvmStatic
    fun getTencentLocationManager(): TencentLocationManager {
        // Built from the application context, so the manager does not keep the calling Activity.
        return TencentLocationManager.getInstance(BaseApplication.application)
    }

    @JvmStatic
    fun locate(context: Context) {
        val request = TencentLocationRequest.create()
        // 定位间隔一小时
        request.interval = 3600000L
        request.requestLevel = 4

        // Each locate call builds a new listener; the error code and reason are ignored and only
        // the location is used.
        val locationListener = object : TencentLocationListener {
            override fun onLocationChanged(
                location: TencentLocation?,
                error: Int,
                reason: String
            ) {
                // Null fixes are dropped, so every event posted here carries a non-null location.
                if (location == null) return
                Log.e("onLocationChanged", location.toString())
                // Posting on the channel keyed by LocateEvent's class reaches the observers of
                // that class.
                LiveEventBus
                    .get(LocateEvent::class.java)
                    .post(LocateEvent(location))
            }

            override fun onStatusUpdate(provider: String, status: Int, desc: String) {}
        }
        val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

        if (AndPermission.hasPermissions(context, permissions)) {
            Log.i("AndPermission", "定位权限ok")
            getTencentLocationManager().requestLocationUpdates(
                request, locationListener
            )
        } else {
            AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(Action<List<String>> {
                    Log.i("AndPermission", "定位权限ok")
                    getTencentLocationManager().requestLocationUpdates(
                        request, locationListener
                    )
                })
                .onDenied(Action<List<String>> {
                    val toast = Toast.makeText(
                        context, "请前往设置开启位置服务相关权限", Toast.LENGTH_SHORT
                    )
                    toast.show()
                })
                .start()
        }
    }
}

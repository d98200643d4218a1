// Stand-in for Tencent's place search web service (com.tencent.lbssearch.TencentSearch): suggestion (by name) and
// geo2address (by point) are answered by android.location.Geocoder on a background thread, and the listener is
// called on the main thread.
package com.tencent.lbssearch

import android.content.Context
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.param.SuggestionParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.tencent.lbssearch.httpresponse.Poi
import com.tencent.map.geolocation.Geocoding
import com.tencent.map.tools.net.http.HttpResponseListener
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class TencentSearch(context: Context) {
    private val context = context.applicationContext

    fun suggestion(param: SuggestionParam, listener: HttpResponseListener<in SuggestionResultObject>) = answer(listener) {
        val found = Geocoding.byName(context, param.keywordText, 10)
            .filter(Geocoding::hasPoint)
            .sortedByDescending { param.regionName != null && it.locality == param.regionName }
        SuggestionResultObject(found.map {
            SuggestionResultObject.SuggestionData(Geocoding.name(it), Geocoding.line(it), 0.0,
                LatLng(it.latitude, it.longitude), it.adminArea ?: "", it.locality ?: "")
        })
    }

    fun geo2address(param: Geo2AddressParam, listener: HttpResponseListener<in Geo2AddressResultObject>) = answer(listener) {
        val p = param.point
        val found = Geocoding.byPoint(context, p.latitude, p.longitude, if (param.withPoi) 10 else 1)
        val pois = if (!param.withPoi) emptyList() else found.filter(Geocoding::hasPoint)
            .map { Poi(Geocoding.name(it), Geocoding.line(it), LatLng(it.latitude, it.longitude),
                Geocoding.distance(p.latitude, p.longitude, it)) }
            .filter { param.radius <= 0 || it._distance <= param.radius }
        val first = found.firstOrNull()
        Geo2AddressResultObject(Geo2AddressResultObject.ReverseAddressResult(pois,
            Geo2AddressResultObject.AdInfo(first?.adminArea ?: "", first?.locality ?: "")))
    }

    private fun <T : Any> answer(listener: HttpResponseListener<in T>, work: () -> T) {
        Observable.fromCallable(work)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onSuccess(0, it) }, { listener.onFailure(-1, it.message ?: it.toString(), it) })
    }
}

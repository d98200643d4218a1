/*
 * Pages scenic spots into a RecyclerView. The base page-list fragment owns mList, pageNo and
 * pageSize, asks this class for the adapter and for each page's observable, and fills the shared
 * list with the results. Each page is a GET whose response is parsed as a PageList of ScenicDto.
 */
package com.zenmetec.motorhome.view

import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.adapter.ScenicAdapter2
import com.zenmetec.motorhome.scenic.dto.ScenicDto
import com.lisa.mvvmframex.base.rxhttp.PageList
import com.lisa.mvvmframex.base.view.BasePageListFragment

import io.reactivex.rxjava3.core.Observable

import rxhttp.wrapper.param.RxHttp

class ScenicListFragment : BasePageListFragment<ScenicDto>() {

    override fun getAdapter(): RecyclerView.Adapter<*> {
        return ScenicAdapter2(mList)
    }

    override fun getObservablePageList(): Observable<PageList<ScenicDto>> {
        // Only page and size change between pages; the longitude, latitude and empty title always
        // come from the defaults.
        return getScenicList(pageNo, pageSize)
    }

    fun getScenicList(
        page: Int,
        size: Int,
        longitude: Double = 120.080718,
        latitude: Double = 30.129737,
        title: String = "",
    ): Observable<PageList<ScenicDto>> {
        return RxHttp.get("/community/web/scenic-spot/find-all?page=$page&size=$size&longitude=$longitude&latitude=$latitude&title=$title")
            .asResponsePageList(
                ScenicDto::class.java)
    }
}

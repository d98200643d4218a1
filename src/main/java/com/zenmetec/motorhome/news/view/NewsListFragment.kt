/*
 * Supplies the news data to BasePageListFragment. Each page is fetched with the base class's
 * current pageNo and pageSize. Rows are bound by a NewsAdapter built over the base class's mList,
 * so the adapter and the base class share one list.
 */
package com.zenmetec.motorhome.news.view

import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.news.adapter.NewsAdapter
import com.zenmetec.motorhome.news.api.NewsApi
import com.zenmetec.motorhome.news.dto.NewsDto
import com.lisa.mvvmframex.base.rxhttp.PageList
import com.lisa.mvvmframex.base.view.BasePageListFragment

import io.reactivex.rxjava3.core.Observable

class NewsListFragment : BasePageListFragment<NewsDto>() {
    override fun getObservablePageList(): Observable<PageList<NewsDto>> {
        return NewsApi.getNewsList(pageNo, pageSize)
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        return NewsAdapter(mContext, mList)
    }
}

/*
 * Supplies the paging base activity with a news source and an adapter, while the base class
 * decides when each page is loaded.
 */
package com.zenmetec.motorhome.news.view

import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.news.adapter.NewsAdapter
import com.zenmetec.motorhome.news.api.NewsApi
import com.zenmetec.motorhome.news.dto.NewsDto
import com.lisa.mvvmframex.base.rxhttp.PageList
import com.lisa.mvvmframex.base.view.BasePageListActivity
import io.reactivex.rxjava3.core.Observable

class NewsListActivity : BasePageListActivity<NewsDto>() {

	override fun getObservablePageList(): Observable<PageList<NewsDto>> {
		// Called for each page load, so pageNo and pageSize are read at call time and not fixed
		// when the activity starts.
		return NewsApi.getNewsList(pageNo, pageSize)
	}

	override fun getAdapter(): RecyclerView.Adapter<*> {
		return NewsAdapter(this, mList)
	}
}

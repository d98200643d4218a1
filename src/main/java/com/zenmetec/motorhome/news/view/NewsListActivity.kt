package com.zenmetec.motorhome.news.view

import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.news.R
import com.zenmetec.motorhome.news.api.NewsApi
import com.zenmetec.motorhome.news.dto.NewsDto
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lisa.mvvmframex.base.rxhttp.PageList
import com.lisa.mvvmframex.base.utils.GlideUtil
import com.lisa.mvvmframex.base.view.BasePageListActivity
import io.reactivex.rxjava3.core.Observable
import kotlinx.android.synthetic.main.item_news.view.*

class NewsListActivity : BasePageListActivity<NewsDto>() {

	// Reads the base class's current pageNo and pageSize at call time, so each call fetches
	// whatever page they hold then.
	override fun getObservablePageList(): Observable<PageList<NewsDto>> {
		return NewsApi.getNewsList(pageNo, pageSize)
	}

	override fun getAdapter(): RecyclerView.Adapter<*> {
		// Rows are backed by the base class's mList, so the adapter shows whatever that list
		// holds.
		return object : BaseQuickAdapter<NewsDto, BaseViewHolder>(R.layout.item_news, mList) {
			override fun convert(holder: BaseViewHolder, item: NewsDto) {
				holder.run {
					GlideUtil.setActivityImage(this@NewsListActivity, item.previewImage, itemView.iv_preview, 0)
					itemView.tv_title.text = item.title
					itemView.tv_duration.text = item.updateAt.toString()
				}
			}
		}
	}
}

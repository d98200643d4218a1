/*
 * Binds each NewsDto to an item_news row showing its preview image, title and update time. Tapping
 * a row opens NewsDetailActivity with the item's id under the "newsId" extra, which that activity
 * reads back.
 */
package com.zenmetec.motorhome.news.adapter

import android.content.Context

import com.zenmetec.motorhome.news.R
import com.zenmetec.motorhome.news.dto.NewsDto
import com.zenmetec.motorhome.news.view.NewsDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lisa.mvvmframex.base.utils.GlideUtil

import kotlinx.android.synthetic.main.item_news.view.*

import org.jetbrains.anko.startActivity

class NewsAdapter(context: Context, list: MutableList<NewsDto>) :
    BaseQuickAdapter<NewsDto, BaseViewHolder>(R.layout.item_news, list) {
    private var mContext: Context = context
    override fun convert(holder: BaseViewHolder, item: NewsDto) {
        holder.itemView.run {
            GlideUtil.setContextImage(mContext, item.previewImage, iv_preview, 0)
            tv_title.text = item.title
            // updateAt is shown as its plain Long digits, not as a formatted date.
            tv_duration.text = item.updateAt.toString()
        }
        // The listener is set again on every bind, so a recycled row opens the item it currently
        // shows.
        holder.itemView.setOnClickListener {
            mContext.startActivity<NewsDetailActivity>("newsId" to item.id)
        }
    }
}

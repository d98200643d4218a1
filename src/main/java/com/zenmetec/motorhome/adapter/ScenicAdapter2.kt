/*
 * Binds ScenicDto items into item_scenic rows through BaseQuickAdapter: image, title, tag and a
 * formatted distance.
 */
package com.zenmetec.motorhome.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lisa.mvvmframex.base.utils.GlideUtil
import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.scenic.dto.ScenicDto
import com.zenmetec.motorhome.view.ScenicDetailActivity
import org.jetbrains.anko.startActivity

/**
 * Scenic spot rows; a tap opens ScenicDetailActivity with the spot's "id".
 */
class ScenicAdapter2(list: MutableList<ScenicDto>) :
    BaseQuickAdapter<ScenicDto, BaseViewHolder>(R.layout.item_scenic, list) {

    override fun convert(holder: BaseViewHolder, item: ScenicDto) {
        GlideUtil.setContextImage(context, item.backgroundImage, holder.getView<ImageView>(R.id.iv_image), 0)
        // Below 1000 the raw metres are shown, otherwise kilometres to one decimal, e.g. 1234
        // gives 1.2km; String.format without a Locale uses the default one, so the decimal mark
        // can be a comma.
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_tag, item.tag)
            // distance is in metres
            .setText(R.id.tv_distance,
                if (item.distance >= 1000) String.format("%.1fkm", item.distance / 1000.0) else "${item.distance}m")
        holder.itemView.setOnClickListener {
            // The listener is set again on every bind, so a recycled row opens the spot it
            // currently shows.
            it.context.startActivity<ScenicDetailActivity>("id" to item.id)
        }
    }
}

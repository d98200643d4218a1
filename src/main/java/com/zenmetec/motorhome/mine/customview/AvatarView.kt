/*
 * Shows an avatar image with a coloured border. The padding leaves a ring where the background
 * colour shows through. setAvatar chooses that colour from the role and loads the URL through
 * GlideUtil.
 */
package com.zenmetec.motorhome.mine.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lisa.mvvmframex.base.utils.GlideUtil
import com.zenmetec.motorhome.mine.R

/**
 * The user's avatar inside a coloured frame; company users get their own frame colour.
 */
class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        // 3 dp converted to pixels and truncated: a density of 2.75 gives 8.25, so 8 px.
        val frame = (3 * resources.displayMetrics.density).toInt()
        setPadding(frame, frame, frame, frame)
        scaleType = ScaleType.CENTER_CROP
        setBackgroundResource(R.color.avatar_frame_user)
    }

    fun setAvatar(url: String?, isCompany: Boolean) {
        setBackgroundResource(if (isCompany) R.color.avatar_frame_company else R.color.avatar_frame_user)
        GlideUtil.setContextImage(context, url, this, 0)
    }
}

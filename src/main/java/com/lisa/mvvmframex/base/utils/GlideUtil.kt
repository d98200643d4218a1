/*
 * Thin wrappers over Glide's load-with-placeholder chain, one per kind of owner.
 */
package com.lisa.mvvmframex.base.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads an image URL into an ImageView; placeholder 0 means none. */
object GlideUtil {
    @JvmStatic
    fun setActivityImage(activity: Activity, url: String?, imageView: ImageView, placeholder: Int) {
        // Glide.with(Activity) ties the request to that activity's lifecycle, so it is cleared
        // when the activity is destroyed.
        Glide.with(activity).load(url).placeholder(placeholder).into(imageView)
    }

    @JvmStatic
    fun setContextImage(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView)
    }
}

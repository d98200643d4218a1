/*
 * Keeps the running Application in a static field set during onCreate; reading it before then
 * throws.
 */
package com.lisa.mvvmframex.base

import android.app.Application

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        @JvmStatic
        lateinit var application: Application
    }
}

/*
 * A base screen that sets mContext and the layout before handing control to the subclass's init,
 * and offers a LiveEventBus channel that finishes every screen registered on it.
 */
package com.lisa.mvvmframex.base.view

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus

/** Sets the layout from [getLayout] in onCreate, then calls [init]. */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var mContext: Context

    abstract fun getLayout(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(getLayout())
        init()
    }

    /** Finishes this screen when any screen calls [sendCloseEvent]. */
    fun registerCloseEvent() {
        // Observing with this activity as owner drops the observer when it is destroyed; the
        // posted value itself is ignored.
        LiveEventBus.get(EKEY_CLOSE, Boolean::class.javaObjectType).observe(this) { finish() }
    }

    fun sendCloseEvent() {
        LiveEventBus.get(EKEY_CLOSE, Boolean::class.javaObjectType).post(true)
    }

    private companion object {
        const val EKEY_CLOSE = "EKEY_CLOSE_ACTIVITY"
    }
}

// Stand-in for the CC component bus (com.billy.cc.core.component): components are registered by the app's
// Application (CC.registerComponent) and called synchronously by name; a component answers with sendCCResult.
package com.billy.cc.core.component

import android.app.Activity
import android.app.Application
import android.content.Intent
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

interface IComponent {
    fun getName(): String

    /** Returns true if the result will be sent later; this stand-in only supports results sent before returning. */
    fun onCall(cc: CC): Boolean
}

class CCResult private constructor(val isSuccess: Boolean, val errorMessage: String?, private val data: Any?) {
    fun getDataItemWithNoKey(): Any? = data

    companion object {
        @JvmStatic fun success() = CCResult(true, null, null)
        @JvmStatic fun successWithNoKey(data: Any?) = CCResult(true, null, data)
        @JvmStatic fun errorUnsupportedActionName() = error("unsupported action name")
        internal fun error(message: String) = CCResult(false, message, null)
    }
}

class CC private constructor(
    private val componentName: String,
    val actionName: String,
    internal val params: Map<String, Any?>
) {
    val callId: String = "$componentName-${ids.incrementAndGet()}"

    fun call(): CCResult {
        val component = components[componentName]
            ?: return CCResult.error("no component named $componentName")
        // The Boolean from onCall is ignored and the result is read at once, so a component that
        // answers later with sendCCResult gets the no-result error here, while the CC library
        // waits for such a delayed result until the call times out.
        component.onCall(this)
        return results.remove(callId)
            ?: CCResult.error("component $componentName sent no result for $actionName")
    }

    class Builder internal constructor(private val componentName: String) {
        private var actionName = ""
        private val params = LinkedHashMap<String, Any?>()
        fun setActionName(name: String): Builder = apply { actionName = name }
        fun addParam(key: String, value: Any?): Builder = apply { params[key] = value }
        fun build() = CC(componentName, actionName, LinkedHashMap(params))
    }

    companion object {
        private val components = ConcurrentHashMap<String, IComponent>()
        private val results = ConcurrentHashMap<String, CCResult>()
        private val ids = AtomicLong()
        internal var application: Application? = null

        @JvmStatic fun init(app: Application) {
            application = app
        }

        @JvmStatic fun registerComponent(component: IComponent) {
            components[component.getName()] = component
        }

        @JvmStatic fun obtainBuilder(componentName: String) = Builder(componentName)

        @JvmStatic fun sendCCResult(callId: String, result: CCResult) {
            results[callId] = result
        }
    }
}

object CCUtil {
    /** Starts [activityClass] from the application context with the call's (non-null, Serializable) params as extras. */
    @JvmStatic fun navigateTo(cc: CC, activityClass: Class<out Activity>) {
        val context = checkNotNull(CC.application) { "CC.init(application) was not called" }
        val intent = Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        for ((key, value) in cc.params) {
            when (value) {
                null -> Unit
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("param $key is not Serializable")
            }
        }
        context.startActivity(intent)
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    @JvmStatic fun <T> getNavigateParam(activity: Activity, key: String, defaultValue: T): T =
        (activity.intent?.extras?.get(key) as T?) ?: defaultValue
}

/*
 * A process-wide wrapper over one private SharedPreferences file, reached through getInstance.
 * Writes use apply, so they return at once and are saved to disk in the background while reads
 * already see them.
 */
package com.lisa.mvvmframex.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.lisa.mvvmframex.base.BaseApplication

/** The app's key-value store (one SharedPreferences file); objects are kept as JSON. */
class PreferencesUtil private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("mvvmframex", Context.MODE_PRIVATE)

    fun setBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun setString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    @JvmOverloads
    fun getString(key: String, def: String = ""): String = prefs.getString(key, def) ?: def

    /**
     * Stored as JSON text, e.g. a DTO becomes a JSON object string and null becomes the text null.
     */
    fun setObject(key: String, value: Any?) = setString(key, GsonUtil.toJson(value))

    companion object {
        private var instance: PreferencesUtil? = null

        @JvmStatic
        fun init(context: Context) {
            instance = PreferencesUtil(context.applicationContext)
        }

        /** Falls back to BaseApplication.application when init was not called. */
        @JvmStatic
        fun getInstance(): PreferencesUtil =
            instance ?: PreferencesUtil(BaseApplication.application).also { instance = it }
    }
}

// Stand-in for Anko's Context.startActivity<T>(vararg pairs): an Intent for T with the pairs as extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    // Anko's startActivity adds no flag here; this stub adds FLAG_ACTIVITY_NEW_TASK when the
    // Context is not an Activity.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    params.forEach { (key, value) -> putAnyExtra(intent, key, value) }
    startActivity(intent)
}

@PublishedApi
internal fun putAnyExtra(intent: Intent, key: String, value: Any?) {
    when (value) {
        null -> intent.putExtra(key, null as Serializable?)
        is Parcelable -> intent.putExtra(key, value)
        is Serializable -> intent.putExtra(key, value)
        else -> throw IllegalArgumentException("extra $key is neither Parcelable nor Serializable")
    }
}

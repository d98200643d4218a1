// Stand-in for CheckVersionLib's callbacks (com.allenliu.versionchecklib.v2.callback).
package com.allenliu.versionchecklib.v2.callback

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData

interface RequestVersionListener {
    /** Gets the reply body on the main thread; a returned UIData is shown as the update dialog. */
    fun onRequestVersionSuccess(builder: DownloadBuilder?, result: String?): UIData?

    fun onRequestVersionFailure(message: String?)
}

interface ForceUpdateListener {
    /** Called when the user declines an update that is forced. */
    fun onShouldForceUpdate()
}

// Stand-in for CheckVersionLib's entry point (com.allenliu.versionchecklib.v2.AllenVersionChecker): starts
// version requests and cancels the running ones (requests and downloads).
package com.allenliu.versionchecklib.v2

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder
import io.reactivex.rxjava3.disposables.CompositeDisposable

class AllenVersionChecker private constructor() {
    internal val missions = CompositeDisposable()

    fun requestVersion() = RequestVersionBuilder()

    fun cancelAllMission() = missions.clear()

    companion object {
        private val instance = AllenVersionChecker()

        @JvmStatic fun getInstance() = instance
    }
}

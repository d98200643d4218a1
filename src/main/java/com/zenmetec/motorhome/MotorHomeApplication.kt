/*
 * App start-up after BaseApplication has stored the Application: preferences, the HTTP base URL
 * from resources, RxHttpManager, then CC with four components.
 */
package com.zenmetec.motorhome

import com.billy.cc.core.component.CC
import com.lisa.mvvmframex.base.BaseApplication
import com.lisa.mvvmframex.base.utils.PreferencesUtil
import com.zenmetec.motorhome.common.api.RxHttpManager
import com.zenmetec.motorhome.mine.MineComponent
import com.zenmetec.motorhome.motorhome.MotorHomeComponent
import com.zenmetec.motorhome.news.NewsComponent
import rxhttp.wrapper.param.RxHttp

class MotorHomeApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // Done first, so later getInstance calls, such as TokenInterceptor's, reuse this instance.
        PreferencesUtil.init(this)
        // Set before RxHttpManager.init; the relative paths in CommonApi and checkUpdateUrl build
        // on it.
        RxHttp.baseUrl = getString(R.string.server_url)
        RxHttpManager.init(this)
        CC.init(this)
        CC.registerComponent(NewsComponent())
        CC.registerComponent(MotorHomeComponent())
        CC.registerComponent(CommunityComponent())
        CC.registerComponent(MineComponent())
    }
}

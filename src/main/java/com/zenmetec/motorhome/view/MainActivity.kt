/*
 * Hosts two bottom tabs over a view pager, keeps logged-out users off the second tab, checks for
 * updates on launch and forwards scan results. init links the fragments, tab items and pager, then
 * registers a logout observer and a tab-selection guard before starting the update check. Fragment
 * order must match tab order, because the logout handler and the login guard both refer to tabs by
 * index.
 */
package com.zenmetec.motorhome.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.common.api.CommonApi
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.dto.UpdateApkDto
import com.zenmetec.motorhome.common.manager.ActivityManager
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.DialogManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lisa.mvvmframex.base.adapter.BaseFragmentPagerAdapter
import com.lisa.mvvmframex.base.rxhttp.Response
import com.lisa.mvvmframex.base.utils.GsonUtil
import com.lisa.mvvmframex.base.view.BaseActivity
import kotlinx.android.synthetic.main.activity_main.*
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.majiajie.pagerbottomtabstrip.item.NormalItemView
import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener

class MainActivity : BaseActivity() {
	
	/**
	 * Filled in init in the same order as the tab items, so index 0 is the community tab and index
	 * 1 is the mine tab.
	 */
	private val fragments: MutableList<Fragment> = ArrayList()

	override fun init() {
		fragments.add(CcCallManager.getCommunityTab())
		fragments.add(CcCallManager.getMineTab())

		val navigationController = tab_navigation.custom()
			.addItem(newItem(R.mipmap.unchecked_community, R.mipmap.checked_community, "社区"))
			.addItem(newItem(R.mipmap.unchecked_mine, R.mipmap.checked_mine, "我的"))
			.build()
		vp_fragment.adapter = BaseFragmentPagerAdapter(supportFragmentManager, this.fragments)
		// Links the tab strip to the pager, so a tab index maps to the fragment at that same
		// position.
		navigationController.setupWithViewPager(vp_fragment)

		// Switch back to the community tab on logout
		LiveEventBus.get(CommonKey.EKEY_LOGOUT, Boolean::class.java).observe(this, Observer<Boolean> {
			navigationController.setSelect(0)
		})

		navigationController.addSimpleTabItemSelectedListener(object : SimpleTabItemSelectedListener {
			override fun onSelected(index: Int, old: Int) {
				// Entering tab 1 while logged out is undone: a move from 0 to 1 goes back to 0,
				// and the login dialog is shown instead.
				if (index == 1 && !InfoManager.isLogin()) {
					navigationController.setSelect(old)
					DialogManager.getLoginDialog(mContext).show()
				}
			}
		})
		checkUpdate()
	}

	private fun newItem(unCheckedDrawable: Int, checkedDrawable: Int, text: String): BaseTabItem {
		val item = NormalItemView(mContext)
		item.initialize(unCheckedDrawable, checkedDrawable, text)
		item.setTextDefaultColor(Color.GRAY)
		item.setTextCheckedColor(resources.getColor(R.color.blue_4188F2))

		return item
	}

	private fun checkUpdate() {
		AllenVersionChecker.getInstance()
			.requestVersion()
			.setRequestUrl(CommonApi.checkUpdateUrl())
			.request(object : RequestVersionListener {
				override fun onRequestVersionSuccess(builder: DownloadBuilder?, result: String?): UIData? {
					// The body is parsed first into the generic Response wrapper, and its data is
					// then turned back into JSON and parsed again as UpdateApkDto to get typed
					// fields.
					val apkInfo = GsonUtil.fromJson(result, Response::class.java)
					val newApk = GsonUtil.fromJson<UpdateApkDto>(GsonUtil.toJson(apkInfo.data), UpdateApkDto::class.java)
					// The APK goes into an apk folder under this app's external downloads
					// directory, and its file name includes the server's versionName.
					builder?.setDownloadAPKPath("${mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/apk/")
					builder?.setApkName("MotorHome_${newApk.versionName}_Release")
					builder?.setNewestVersionCode(newApk.versionCode)

					if (newApk.enforceUpdate) {
						builder?.setForceUpdateListener(object : ForceUpdateListener {
							override fun onShouldForceUpdate() {

							}
						})
					}

					// Only a server versionCode above 1 produces dialog data: versionCode 3 builds
					// a title with the version name and the server's update text, while
					// versionCode 1 returns null and builds no upgrade prompt.
					return if (newApk.versionCode > 1) {
						UIData.create()
							.setDownloadUrl(newApk.updateUrl)
							.setTitle("升级到最新版本${newApk.versionName}？")
							.setContent(newApk.updateContent)
					} else {
						null
					}
				}

				override fun onRequestVersionFailure(message: String?) {
					Toast.makeText(mContext, "检查更新失败，错误信息：$message", Toast.LENGTH_SHORT).show()
				}
			})
			.executeMission(mContext)
	}

	override fun onDestroy() {
		// Cancels the version-check work started by executeMission before teardown, so its
		// callbacks, which use mContext, are not left pending.
		AllenVersionChecker.getInstance().cancelAllMission()
		super.onDestroy()
	}

	override fun getLayout(): Int = R.layout.activity_main

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Any result other than RESULT_OK, or a result with no Intent, is ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {
			when(requestCode) {
				// Both request codes carry a scanned "codedContent" string, which may be null;
				// RC_CHECK's is posted on the event bus, RC_CLEAN's opens clean control.
				ActivityManager.RC_CHECK -> {
					val codedContent = data.getStringExtra("codedContent")
					LiveEventBus.get(CommonKey.EKEY_SCAN_CODE_PICK_CAR, String::class.java).post(codedContent)
				}
				ActivityManager.RC_CLEAN -> {
					val codedContent = data.getStringExtra("codedContent")
					CcCallManager.go2CleanControl(codedContent)
				}
			}
		}
	}
}

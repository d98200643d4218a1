/*
 * Starts the shared module's screens and system intents from any Context. Most helpers are
 * one-shot launches that pack their arguments as intent extras. Scanning is the one path with a
 * required order: go2ScanCode checks the camera and storage permissions and requests them at
 * runtime if needed. Only then does toScan build the ZXing config and start CaptureActivity for a
 * result. The caller's request code comes back with that result, so callers can tell scans apart
 * with RC_SCAN, RC_CHECK or RC_CLEAN.
 */
package com.zenmetec.motorhome.common.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.zenmetec.motorhome.common.R
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.myenum.LoadPdfEnum
import com.zenmetec.motorhome.common.myenum.LoadTxtEnum
import com.zenmetec.motorhome.common.view.AddLocationActivity
import com.zenmetec.motorhome.common.view.LoadPdfActivity
import com.zenmetec.motorhome.common.view.LoadTxtActivity
import com.zenmetec.motorhome.common.view.LocationActivity
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig

import org.jetbrains.anko.startActivity

// 页面管理，这里只放共享模块的页面
object ActivityManager {

    /**
     * Request codes are distinct values (4, 1, 2), so onActivityResult can tell their results
     * apart.
     */
    const val RC_SCAN = 1 shl 2

    const val RC_CHECK = 1

    const val RC_CLEAN = 1 shl 1

    /**
     * 打电话
     */
    fun go2Dial(context: Context, phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        context.startActivity(intent)
    }

    // navigate to a location
    fun go2NavigateLocation(
        context: Context,
        longitude: Double,
        latitude: Double,
        location: String
    ) {
        // Anko's startActivity puts each pair into the intent as an extra under its string key.
        context.startActivity<LocationActivity>(
            "longitude" to longitude,
            "latitude" to latitude,
            "location" to location
        )
    }

    fun go2LoadPdf(context: Context, loadPdfEnum: LoadPdfEnum) {
        context.startActivity<LoadPdfActivity>(CommonKey.IKEY_LOAD_PDF_ENUM to loadPdfEnum)
    }

    fun go2LoadTxt(context: Context, loadTxtEnum: LoadTxtEnum) {
        context.startActivity<LoadTxtActivity>(CommonKey.IKEY_LOAD_TXT_ENUM to loadTxtEnum)
    }

    fun go2ScanCode(context: Context, requestCode: Int = RC_SCAN) {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

        // When both permissions are already held, the scan opens at once with no dialog; otherwise
        // it waits for the grant callback.
        if (AndPermission.hasPermissions(context, permissions))
            toScan(context, requestCode)
        else
            AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(Action<List<String>> {
                    toScan(context, requestCode)
                })
                .onDenied(Action<List<String>> {
                    val toast = Toast.makeText(context, "请前往设置开启相机和存储权限", Toast.LENGTH_SHORT)
                    toast.show()
                })
                .start()
    }

    private fun toScan(context: Context, requestCode: Int) {
        val config = ZxingConfig()
        config.isPlayBeep = true //是否播放扫描声音
        config.isShake = true //是否震动
        config.isDecodeBarCode = true //是否扫描条形码
        config.reactColor = R.color.primary //设置扫描框四个角的颜色
        config.scanLineColor = R.color.primary //设置扫描线的颜色
        config.isFullScreenScan = false //是否全屏扫描

        val intent = Intent(context, CaptureActivity::class.java)
        intent.putExtra("zxingConfig", config)
        // The context must be an Activity or this cast throws; the scan result goes to that
        // activity's onActivityResult with requestCode.
        ActivityCompat.startActivityForResult(context as Activity, intent, requestCode, null)
    }

    fun go2AddLocation(context: Context) {
        context.startActivity<AddLocationActivity>()
    }
}

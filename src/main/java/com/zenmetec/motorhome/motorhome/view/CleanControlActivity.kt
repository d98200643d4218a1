/*
 * Shows a cleaning-session countdown for the device id passed in by navigation. init reads that id
 * and requests the session times; success goes to updateUI, which starts the bar countdown and
 * loads the control-list fragment, while a failure only shows a toast. A Timer ticks every second
 * and posts bar updates to the UI thread until onDestroy cancels it.
 */
package com.zenmetec.motorhome.motorhome.view

import android.widget.Toast
import com.billy.cc.core.component.CCUtil
import com.zenmetec.motorhome.common.constants.cc.CcParamKey
import com.zenmetec.motorhome.common.util.DataUtil
import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.dto.CleanTimeDto
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.view.BaseActivity
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_clean_contrl.*
import java.util.Timer
import java.util.TimerTask

class CleanControlActivity:BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_clean_contrl
    }


    /**
     * Stays empty when no parameter was passed, and is then sent to getCleanTime as it is.
     */
    private var deviceId = ""//Navigate 传值的变量
    private var timer:Timer? = null

    override fun init() {
        // Must be read before the request below, which sends this id.
        deviceId = CCUtil.getNavigateParam(this,CcParamKey.KEY_DEVICE_ID,"")
        requestGetCleanTime()
    }

    /**
     * 查询清洁时间
     */
    private fun requestGetCleanTime() {

         // RxLife.toMain delivers results on the main thread and ties the subscription to this
         // activity's lifecycle.
         MotorHomeApi.getCleanTime(deviceId).to(RxLife.toMain(this))
                .subscribe(
                    {
                        updateUI(it)
                    },
                        {
                            // Errors with a blank message show nothing.
                            if (ErrorInfo(it).errorMsg.isNotBlank()){
                                Toast.makeText(mContext,ErrorInfo(it).errorMsg,Toast.LENGTH_SHORT).show()
                            }
                        }
                )
    }

    /**
     * update UI
     */
    private fun updateUI(cleanTimeDto: CleanTimeDto) {
        updateTimer(cleanTimeDto)
        // Using replace on fl_fragment means a repeated call swaps the fragment rather than
        // stacking another.
        supportFragmentManager.beginTransaction().replace(R.id.fl_fragment,ControlListFragment.newInstance(cleanTimeDto.motorhomeId)).commit()
    }

    /**
     * 计时器
     */
    private fun updateTimer(cleanTimeDto: CleanTimeDto){
        // The session's length in seconds, derived from millisecond timestamps: endAt 90000 minus
        // createAt 0 gives 90, which becomes the bar's maximum; the bar starts at the seconds
        // already gone, so a reopened screen counts down from the time left.
        var restTime =  (cleanTimeDto.endAt-cleanTimeDto.createAt)/1000
        // Seconds since createAt. Opening the screen 30 s in gives 30, so the bar starts with 60
        // of 90 seconds left.
        var progress = ((System.currentTimeMillis() - cleanTimeDto.createAt) / 1000).toInt()
        pb_timer.maxValue = restTime.toInt()

        timer = Timer()
        // A delay of 0 makes the first tick run at once, so progress goes up by one immediately.
        timer?.scheduleAtFixedRate(object:TimerTask(){
            override fun run() {
                // TimerTask runs off the main thread, so the view must be touched here.
                runOnUiThread {
                    progress++
                    restTime--
                    pb_timer.progress = progress
                }
            }
        },0,1000)

        pb_timer.setTextSize(80)
        pb_timer.setQMUIProgressBarTextGenerator(object : QMUIProgressBar.QMUIProgressBarTextGenerator {
            override fun generateText(
                bar: QMUIProgressBar,
                now: Int,
                max: Int
            ): String {
                // Example: max 90 and now 30 leave 60 seconds, so minutes are 1 and seconds are 0
                // before formatFirst0.
                return String.format(getString(R.string.minutes_seconds), DataUtil.formatFirst0(((max-now) /60).toLong()),
                    DataUtil.formatFirst0((max - now) % 60.toLong()))
            }
        })


    }

    override fun onDestroy() {
        // Cancelling first stops ticks from reaching pb_timer after the activity is gone.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }
}

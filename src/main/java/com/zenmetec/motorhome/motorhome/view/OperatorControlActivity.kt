/*
 * Lets an operator control one motorhome received as the serializable "mMotorHomeDto" extra. It
 * hosts ControlListFragment for that id and offers navigation to the stored location. The
 * return-location reset goes through the location picker: when the picker posts EKEY_ADD_LOCATION,
 * its coordinates go into mMotorHomeQo and are sent with the id.
 */
package com.zenmetec.motorhome.motorhome.view

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.dto.PoiDto
import com.zenmetec.motorhome.common.manager.ActivityManager
import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.dto.MotorHomeDto
import com.zenmetec.motorhome.motorhome.qo.MotorHomeQo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.view.BaseActivity
import com.rxjava.rxlife.RxLife

class OperatorControlActivity : BaseActivity() {

    private var mMotorHomeDto = MotorHomeDto()
    private var mMotorHomeQo = MotorHomeQo()

    override fun getLayout() = R.layout.activity_operator_control

    override fun init() {
        // Without the extra, the default MotorHomeDto stays in place, and its id and coordinates
        // are used as they are.
        intent.getSerializableExtra("mMotorHomeDto")?.let {
            mMotorHomeDto = it as MotorHomeDto
        }

        //修改地址后刷新
        LiveEventBus.get(CommonKey.EKEY_ADD_LOCATION, PoiDto::class.java).observe(this,object :
            Observer<PoiDto> {
            override fun onChanged(dto: PoiDto) {
                mMotorHomeQo.longitude = dto.longitude
                mMotorHomeQo.latitude = dto.latitude
                requestResetReturnLocation()
            }
        })

        // The fragment is created after the DTO is read so it gets the right id.
        ControlListFragment.newInstance(mMotorHomeDto.id).let {
            supportFragmentManager.beginTransaction().replace(R.id.fl_fragment,it).commit()
        }

        findViewById<TextView>(R.id.tv_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityManager.go2AddLocation(mContext)
            }

        })

        findViewById<TextView>(R.id.tv_check).setOnClickListener(object :  View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityManager.go2NavigateLocation(mContext,mMotorHomeDto.longitude,mMotorHomeDto.latitude,mMotorHomeDto.addressDetail)
            }
        })
    }

    private fun requestResetReturnLocation() {
        MotorHomeApi.resetReturnLocation(mMotorHomeDto.id,mMotorHomeQo)
            .to(RxLife.toMain(this))
            .subscribe({
                Toast.makeText(this@OperatorControlActivity,"重置成功", Toast.LENGTH_SHORT).show()
                // The screen closes only on success; after a failure the user stays here and can
                // retry.
                finish()
            },{
                // Errors with a blank message are dropped silently.
                if (ErrorInfo(it).errorMsg.isNotBlank()){
                    Toast.makeText(mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }


}

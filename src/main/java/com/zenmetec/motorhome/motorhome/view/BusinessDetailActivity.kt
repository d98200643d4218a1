/*
 * Shows the detail screen for one record chosen by the "id" intent extra. Each onResume launches a
 * lifecycle-bound coroutine that fetches user info and then the detail, and binds both into the
 * views. If either request fails, the views are left unchanged and a toast shows any non-blank
 * error message. The operator field picks the layout: matching SELF shows fees and an order
 * button, and any other value shows a navigation button.
 */
package com.zenmetec.motorhome.motorhome.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.rxLifeScope
import com.zenmetec.motorhome.common.dto.RoleDto
import com.zenmetec.motorhome.common.dto.UserInfoDto
import com.zenmetec.motorhome.common.manager.ActivityManager
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.myenum.LoadPdfEnum
import com.zenmetec.motorhome.common.util.DataUtil
import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.dto.BusinessDetailDto
import com.zenmetec.motorhome.motorhome.myenum.OperatorEnum
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.rxhttp.ResponseParser
import com.lisa.mvvmframex.base.view.BaseActivity
import com.tamsiree.rxkit.RxTextTool
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 房车商家详情界面
 */
class BusinessDetailActivity : BaseActivity() {

    /**
     * Filled in init and read by every request, so it must be set before onResume sends one.
     */
    private var id: String = ""
    override fun getLayout(): Int {
        return R.layout.activity_business_detail
    }

    override fun init() {
        // The !! throws if the extra is absent.
        id = intent.getStringExtra("id")!!
        // The order button later hands RENT_CAR to go2LoadPdf, so this id travels with it.
        LoadPdfEnum.RENT_CAR.setExtraData(id)
        registerCloseEvent()

    }

    private fun sendLaunchRequest() {
        // The requests run one after the other. A failure in either skips updateDetail and goes to
        // the error block.
        rxLifeScope.launch({
            val dto = getUserInfo()
            val detail = getDetail(id)
            updateDetail(dto, detail)
        }, {
            // Errors with a blank message are dropped without feedback.
            if (ErrorInfo(it).errorMsg.isNotBlank()) {
                Toast.makeText(
                    mContext, ErrorInfo(it).errorMsg,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    private suspend fun getUserInfo(): UserInfoDto {
        return RxHttp.get("/user/user/getUserInfo")
            .toParser(object : ResponseParser<UserInfoDto>() {}).await()
    }

    private suspend fun getDetail(id: String): BusinessDetailDto {
        // The id is interpolated straight into the path segment.
        return RxHttp.get("/community/web/motorhomes/${id}/detail")
            .toParser(object : ResponseParser<BusinessDetailDto>() {}).await()
    }


    /**
     * Both click listeners capture these two objects, so they act on the data from the latest
     * load.
     */
    private fun updateDetail(userInfo: UserInfoDto, detailDto: BusinessDetailDto) {
        findViewById<ImageView>(R.id.iv_phone).setOnClickListener {
            ActivityManager.go2Dial(mContext, detailDto.operatorContact)
        }

        // The gray colour and the 0.67 size ratio apply to the appended contact line.
        RxTextTool.getBuilder(detailDto.operatorName)
            .append("\n" + detailDto.operatorContact)
            .setForegroundColor(mContext.resources.getColor(R.color.gray3))
            .setProportion(0.67f).into(findViewById<TextView>(R.id.tv_name))
        findViewById<TextView>(R.id.tv_number).text = detailDto.serialNum
        if (detailDto.operator == OperatorEnum.SELF.text) {
            // Fees arrive in hundredths, so a baseFee of 1250 becomes 12.5 before formatting.
            findViewById<TextView>(R.id.tv_base).text =
                DataUtil.formatDouble(detailDto.baseFee / 100.0) + "元"
            findViewById<TextView>(R.id.tv_unit_price).text =
                DataUtil.formatDouble(detailDto.unitPrice / 100.0) + "元/小时"
            // These rows become visible only in this branch and otherwise keep their layout
            // visibility.
            findViewById<LinearLayout>(R.id.ll_base).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order).text = "立即下单"
            findViewById<TextView>(R.id.tv_order).setOnClickListener {
                // Tourists are sent to upgrade, and every other role opens the RENT_CAR document.
                if (InfoManager.getUserRole(userInfo).name == RoleDto.ROLE_TOURIST) {
                    CcCallManager.go2UpgradeMember()
                } else {
                    ActivityManager.go2LoadPdf(mContext, LoadPdfEnum.RENT_CAR)
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_order).text = "导航"
            findViewById<TextView>(R.id.tv_order).setOnClickListener {
                // Longitude is passed before latitude.
                ActivityManager.go2NavigateLocation(
                    mContext,
                    detailDto.longitude,
                    detailDto.latitude,
                    detailDto.addressDetail
                )
            }
        }
        // Set in both branches.
        findViewById<TextView>(R.id.tv_location).text = detailDto.addressDetail
    }

    override fun onResume() {
        // Runs on every resume, so returning to the screen reloads the data and rebinds the
        // listeners.
        sendLaunchRequest()
        super.onResume()
    }
}

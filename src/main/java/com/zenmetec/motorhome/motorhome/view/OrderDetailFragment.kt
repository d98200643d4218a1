/*
 * Shows the user's current rental order and runs the pick-up, vehicle-control and return flow for
 * it. Each onResume fetches the renting order detail and parses it into mOrderDetailDto.
 * updateDetail then copies the order, device and motorhome ids into fields that the other handlers
 * read, so those ids stay empty strings until the first response arrives. Pick-up goes through a
 * scan event: a scanned code equal to mDeviceId sets the scan flag in InfoManager, which switches
 * the pick button from scanning to opening RentControlActivity. Returning checks the park range
 * first, then the open controls, and only then opens OrderFeeActivity, reusing one dialog for both
 * refusals.
 */
package com.zenmetec.motorhome.motorhome.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.manager.ActivityManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.util.DataUtil
import com.zenmetec.motorhome.common.util.DateUtil
import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.dto.OrderDetailDto
import com.zenmetec.motorhome.motorhome.myenum.OperatorEnum
import com.zenmetec.motorhome.motorhome.qo.ChangeControlQo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lisa.mvvmframex.base.customview.dialog.SureCancelDialog
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.utils.GsonUtil
import com.lisa.mvvmframex.base.view.BaseFragment
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity

class OrderDetailFragment : BaseFragment() {

    /**
     * Shared by both return refusals. Each use overwrites its content, button text and click
     * listener before showing, so the last caller's settings win. It is created in init, so it
     * must not be used before init runs.
     */
    private lateinit var mReturnDialog: SureCancelDialog

    /**
     * Order, device and motorhome ids start empty and are filled only by updateDetail, so any
     * handler that runs earlier passes or compares empty strings.
     */
    private var mOrderId = ""
    private var mDeviceId = ""
    private var mMotorHomeId = ""
    /**
     * Holds a default instance until a detail response parses, and a null parse result leaves the
     * previous value in place.
     */
    private var mOrderDetailDto = OrderDetailDto()


    override fun getLayout(): Int {
        return R.layout.fragment_order_detail
    }

    override fun init() {
        // Observed with this fragment as lifecycle owner. A scanned string equal to mDeviceId,
        // such as device "A1" scanned as "A1", saves the scan flag and redraws the pick button.
        // Any other string only shows a mismatch toast and leaves the flag unchanged.
        LiveEventBus.get(CommonKey.EKEY_SCAN_CODE_PICK_CAR, String::class.java).observe(this, Observer {
            if (mDeviceId == it) {
                Toast.makeText(mContext, "车辆信息匹配成功", Toast.LENGTH_SHORT).show()
                InfoManager.saveScanState(true)
                refreshPickControlView()
            }else {
                Toast.makeText(mContext, "车辆信息不匹配，请找到正确车辆进行取车。", Toast.LENGTH_LONG).show()
            }

        })

        // Draws the first pick button from the saved scan flag, which may already be true from an
        // earlier scan.
        refreshPickControlView()

        requireView().findViewById<LinearLayout>(R.id.ll_pick).setOnClickListener {
            // Reads the flag at click time rather than at setup, so a scan made after init takes
            // effect without rebinding the listener.
            if (InfoManager.isScan()) {
                mContext.startActivity<RentControlActivity>("mMotorHomeId" to mMotorHomeId)
            }else {
                // Without a matching scan, the user is sent to the scanner with the RC_CHECK
                // request code.
                ActivityManager.go2ScanCode(mContext, ActivityManager.RC_CHECK)
            }
        }

        mReturnDialog = SureCancelDialog(mContext).title("无法还车").cancelText("我知道了")

        // This button is made visible only for non-hotel orders in updateDetail. Pressing it
        // starts the chain of range check, then control check, then fee screen.
        requireView().findViewById<TextView>(R.id.tv_return).setOnClickListener {
            requestIsOutOfParkRange()
        }


    }

    override fun onResume() {
        super.onResume()
        // Fetches again on every resume, so coming back from the control, fee or navigation
        // screens shows fresh order data.
        requestRentingOrderDetail()
    }


    /**
     * Asks the server whether the motorhome is outside the return point range. If it is, the
     * dialog offers navigation to the order's return coordinates and address; otherwise the chain
     * continues with requestControlList. Errors show a toast only when the parsed message is not
     * blank.
     */
    private fun requestIsOutOfParkRange() {
        // RxLife ties the subscription to this fragment and delivers results on the main thread,
        // so the callbacks can touch views.
        MotorHomeApi.isOutOfParkRange(mMotorHomeId)
            .to(RxLife.toMain(this))
            .subscribe({ isOutOfRange ->
                if (isOutOfRange) {

                    mReturnDialog.content("当前位置超出还车点范围，请停放到指定位置还车哦。")
                        .sureText("导航到还车点")
                        .onSureListener(View.OnClickListener {
                            ActivityManager.go2NavigateLocation(
                                mContext,
                                mOrderDetailDto.returnLongitude,
                                mOrderDetailDto.returnLatitude,
                                mOrderDetailDto.returnAddressDetail
                            )
                        })
                        .show()
                } else {

                    requestControlList()
                }

            }, { throwable ->
                if (ErrorInfo(throwable).errorMsg.isNotBlank())
                    Toast.makeText(mContext, ErrorInfo(throwable).errorMsg, Toast.LENGTH_SHORT)
                        .show()
            })
    }


    /**
     * Blocks the return while any checked control reports STATE_ON. The loop stops at the first
     * such item and shows the dialog linking to RentControlActivity. An empty list, or one with
     * every control off, falls through to OrderFeeActivity with mOrderId.
     */
    fun requestControlList() {
        MotorHomeApi.getControlList(mMotorHomeId)
            .to(RxLife.toMain(this))
            .subscribe({ controlList ->
                for (item in controlList.filter { it.equipment != "车门锁" }) {
                    if (item.isOn == ChangeControlQo.STATE_ON) {
                        mReturnDialog.content("当前房车有控制开关未关闭，请关闭后再还车。")
                            .sureText("马上关闭")
                            .onSureListener(View.OnClickListener {
                                mContext.startActivity<RentControlActivity>("mMotorHomeId" to mMotorHomeId)
                            })
                            .show()
                        // The labelled return leaves only the subscribe callback, not the
                        // enclosing function, and so skips the fee screen below.
                        return@subscribe
                    }
                }

                mContext.startActivity<OrderFeeActivity>("mOrderId" to mOrderId)
            }, { throwable ->
                if (ErrorInfo(throwable).errorMsg.isNotBlank())
                    Toast.makeText(mContext, ErrorInfo(throwable).errorMsg, Toast.LENGTH_SHORT)
                        .show()
            })
    }


    /**
     * Switches the pick button text and left icon between control and scan-to-pick, based on the
     * saved scan flag. Because it calls requireView, it must run only while the view exists.
     */
    private fun refreshPickControlView() {
        if (InfoManager.isScan()) {
            requireView().findViewById<TextView>(R.id.tv_pick_control).text = getString(R.string.control)
            requireView().findViewById<TextView>(R.id.tv_pick_control)
                .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.control, 0, 0, 0)
        }else {
            requireView().findViewById<TextView>(R.id.tv_pick_control).text = getString(R.string.scan_pick_car)
            requireView().findViewById<TextView>(R.id.tv_pick_control)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.scan_code, 0, 0, 0)
        }
    }

    /**
     * The response arrives as a JSON string parsed with GsonUtil. updateDetail runs even when
     * parsing gives null, redrawing from the last good dto.
     */
    private fun requestRentingOrderDetail() {
        MotorHomeApi.getRentingOrderDetail()
            .to(RxLife.toMain(this))
            .subscribe({ detailInfo ->

                GsonUtil.fromJson(detailInfo, OrderDetailDto::class.java)?.let { mOrderDetailDto = it }

                updateDetail()
            }, { throwable ->
                if (ErrorInfo(throwable).errorMsg.isNotBlank())
                    Toast.makeText(mContext, ErrorInfo(throwable).errorMsg, Toast.LENGTH_SHORT)
                        .show()
            })
    }

    private fun updateDetail() {
        // The ids are copied first because the scan observer, the pick button and the return chain
        // all read these fields.
        mOrderId = mOrderDetailDto.id
        mDeviceId = mOrderDetailDto.deviceId
        mMotorHomeId = mOrderDetailDto.motorhomeId

        // Each label and value below depends on whether orderType equals the HOTEL value, and any
        // other type gets the non-hotel text.
        requireView().findViewById<TextView>(R.id.tv_name_title)?.text =
            if (OperatorEnum.HOTEL.value == mOrderDetailDto.orderType) "酒店名称" else "商家名称"
        requireView().findViewById<TextView>(R.id.tv_name)?.text = mOrderDetailDto.operatorName
        requireView().findViewById<TextView>(R.id.tv_number)?.text = mOrderDetailDto.serialNum
        requireView().findViewById<TextView>(R.id.tv_base_title)?.text =
            if (OperatorEnum.HOTEL.value == mOrderDetailDto.orderType) "押金" else "基础费用"
        // Amounts are divided by 100.0 before formatting, so a stored baseFee of 12345 is passed
        // to formatDouble as 123.45, with the 元 suffix added.
        requireView().findViewById<TextView>(R.id.tv_base)?.text =
            "${DataUtil.formatDouble(if (OperatorEnum.HOTEL.value == mOrderDetailDto.orderType) mOrderDetailDto.deposit / 100.0 else mOrderDetailDto.baseFee / 100.0)}元"
        requireView().findViewById<TextView>(R.id.tv_unit_title)?.text =
            if (OperatorEnum.HOTEL.value == mOrderDetailDto.orderType) "租金" else "时间计费"
        // Hotel orders show consumptionAmount as a flat amount; other orders show unitPrice with a
        // per-hour suffix.
        requireView().findViewById<TextView>(R.id.tv_unit_price)?.text =
            if (OperatorEnum.HOTEL.value == mOrderDetailDto.orderType) "${DataUtil.formatDouble(mOrderDetailDto.consumptionAmount / 100.0)}元" else "${DataUtil.formatDouble(mOrderDetailDto.unitPrice / 100.0)}元/小时"
        requireView().findViewById<TextView>(R.id.tv_usage_title)?.text =
            if (OperatorEnum.HOTEL.value == mOrderDetailDto.orderType) "入住时间" else "使用时间"
        // Hotel orders show createAt as a date and time; other orders format the hours count
        // through getDaysHours.
        requireView().findViewById<TextView>(R.id.tv_usage_time)?.text =
            if (OperatorEnum.HOTEL.value == mOrderDetailDto.orderType) DateUtil.toYearOfMinute(mOrderDetailDto.createAt) else DateUtil.getDaysHours(mOrderDetailDto.hours)

        // Only VISIBLE is ever set here, so the rows this branch does not touch keep whatever
        // visibility the layout gives them.
        if (OperatorEnum.HOTEL.value == mOrderDetailDto.orderType) {
            requireView().findViewById<TextView>(R.id.tv_phone)?.text = mOrderDetailDto.operatorContact
            // The handler reads the dto when clicked, so it dials the contact from the latest
            // response.
            requireView().findViewById<TextView>(R.id.tv_phone)?.setOnClickListener { ActivityManager.go2Dial(mContext, mOrderDetailDto.operatorContact) }
            requireView().findViewById<LinearLayout>(R.id.ll_phone)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_refund_time)?.text =
                DateUtil.toYearOfMinute(mOrderDetailDto.endAt)
            requireView().findViewById<LinearLayout>(R.id.ll_refund)?.visibility = View.VISIBLE

        } else {

            requireView().findViewById<TextView>(R.id.tv_return_location)?.text =
                mOrderDetailDto.returnAddressDetail
            requireView().findViewById<TextView>(R.id.tv_return_location)?.setOnClickListener {
                ActivityManager.go2NavigateLocation(
                    mContext,
                    mOrderDetailDto.returnLongitude,
                    mOrderDetailDto.returnLatitude,
                    mOrderDetailDto.returnAddressDetail
                )
            }
            requireView().findViewById<LinearLayout>(R.id.ll_return)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_return)?.visibility = View.VISIBLE
        }
        // The current location is shown for both order types, and clicking it navigates to the
        // current coordinates taken from the dto at click time.
        requireView().findViewById<TextView>(R.id.tv_current_location)?.text =
            mOrderDetailDto.currentAddressDetail
        requireView().findViewById<TextView>(R.id.tv_current_location)?.setOnClickListener {
            ActivityManager.go2NavigateLocation(
                mContext,
                mOrderDetailDto.currentLongitude,
                mOrderDetailDto.currentLatitude,
                mOrderDetailDto.currentAddressDetail)
        }

    }

}

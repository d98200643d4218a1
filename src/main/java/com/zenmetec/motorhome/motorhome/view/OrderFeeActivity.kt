/*
 * Shows what a rental order costs and takes the customer through paying for it. Every time the
 * screen resumes it loads the order detail and refreshes the fee fields. Tapping pay loads the
 * detail again, copies the order id and return coordinates into mMotorHomeOrderQo, and then
 * fetches the customer's balance to pick a payment path. If the balance covers the total, a bill
 * request is followed by a balance prepay post. Otherwise PayActivity opens for the remaining
 * amount. mMotorHomeOrderQo is filled in step by step across these callbacks, so its payment
 * fields are set only once a dialog path has been chosen.
 */
package com.zenmetec.motorhome.motorhome.view

import android.content.Context
import android.widget.TextView
import android.widget.Toast

import com.zenmetec.motorhome.common.api.CommonApi
import com.zenmetec.motorhome.common.dto.CustomerInfoDto
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.order.dto.MixedPayOrderDto
import com.zenmetec.motorhome.common.order.dto.MotorHomeOrderDto
import com.zenmetec.motorhome.common.order.myenum.OrderTypeEnum
import com.zenmetec.motorhome.common.order.myenum.PayTypeEnum
import com.zenmetec.motorhome.common.order.myenum.PayWayEnum
import com.zenmetec.motorhome.common.order.qo.BaseOrderQo
import com.zenmetec.motorhome.common.order.qo.MotorHomeOrderQo
import com.zenmetec.motorhome.common.order.view.PayActivity
import com.zenmetec.motorhome.common.util.DataUtil
import com.zenmetec.motorhome.common.util.DateUtil
import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.dto.OrderDetailDto
import com.lisa.mvvmframex.base.customview.dialog.SureCancelDialog
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.view.BaseActivity
import com.rxjava.rxlife.RxLife

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

//订单结算
class OrderFeeActivity : BaseActivity() {
    /**
     * The total due, in hundredths of the displayed unit. Each detail load overwrites it, and
     * showPayDialog compares the balance against it.
     */
    private var mTotalAmount = 0
    private var mOrderId: String = ""
    private var mBaseOrderQo = BaseOrderQo()
    private val mMotorHomeOrderQo = MotorHomeOrderQo()
    private lateinit var mPayDialog: SureCancelDialog
    override fun getLayout(): Int = R.layout.activity_order_fee
    override fun init() {
        // The order id extra is required; if it is absent, the `!!` throws while the screen
        // starts.
        mOrderId = intent.getStringExtra("mOrderId")!!
        registerCloseEvent()
        // A single dialog is reused for every payment path, and each path sets its own content and
        // sure listener before showing it.
        mPayDialog = SureCancelDialog(mContext).title("提示")
        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            // Pay reloads the detail instead of reusing what is on screen, so the payment uses the
            // current total and return location.
            requestOrderDetail(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The detail reloads on every return to this screen, so fees stay current after coming
        // back from another activity.
        requestOrderDetail(false)
    }


    //请求订单详情
    private fun requestOrderDetail(isPay: Boolean) {
        // RxLife ties the subscription to this activity's lifecycle and delivers results on the
        // main thread.
        MotorHomeApi.getOrderDetailById(mOrderId)
            .to(RxLife.toMain(this))
            .subscribe(
                { detailDto: OrderDetailDto ->
                    updateDetail(detailDto, isPay)
                },
                { e: Throwable ->
                    if (ErrorInfo(e).errorMsg.isNotBlank()) {
                        // An error is shown only when its message is non-blank; other failures
                        // pass silently.
                        Toast.makeText(mContext, ErrorInfo(e).errorMsg, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            )
    }

    private fun updateDetail(detailDto: OrderDetailDto, isPay: Boolean) {
        // Amounts arrive in hundredths; for example, 12345 is divided by 100.0 to give 123.45
        // before formatting.
        mTotalAmount = detailDto.totalAmount
        //刷新显示数据
        findViewById<TextView>(R.id.tv_base).text =
            DataUtil.formatDouble(detailDto.baseFee / 100.0) + "元"
        findViewById<TextView>(R.id.tv_unit_price).text =
            DataUtil.formatDouble(detailDto.unitPrice / 100.0) + "元/小时"
        findViewById<TextView>(R.id.tv_usage_time).text = DateUtil.getDaysHours(detailDto.hours)
        findViewById<TextView>(R.id.tv_total_price).text = String.format(
            mContext.getString(R.string.total_price),
            DataUtil.formatDouble(mTotalAmount / 100.0)
        )

        // Only the pay tap continues to payment; a resume refresh stops after updating the views.
        if (isPay) {
            //请求支付
            mMotorHomeOrderQo.orderId = mOrderId
            // The coordinates sent with payment are the order's return location, not the device's
            // position.
            mMotorHomeOrderQo.longitude = detailDto.returnLongitude
            mMotorHomeOrderQo.latitude = detailDto.returnLatitude
            requestCustomerInfo(mContext)
        }
    }


    private fun showPayDialog(balance: Int) {
        // For example, with a total of 5000: a balance of 6000 pays by balance; 0 sends the full
        // 5000 to third-party pay; 2000 pays 3000 by third party. A negative balance matches no
        // branch and shows no dialog.
        if (balance >= mTotalAmount) {
            mMotorHomeOrderQo.paymentWay = PayWayEnum.BALANCE.type
            mMotorHomeOrderQo.paymentType = PayTypeEnum.BALANCE.type
            mPayDialog.content("您的余额充足，将使用余额支付")
                .onSureListener {
                    requestGetBill()
                }.show()
        } else if (balance == 0) {
            mMotorHomeOrderQo.paymentWay = PayWayEnum.NON_BALANCE.type
            mPayDialog.content("您的余额为0，将使用三方支付全部费用")
                .sureText("去支付")
                .onSureListener {
                    go2ThirdPay(balance)
                }
                .show()

        }
        // The range 1 until total overlaps neither branch above, so at most one dialog is shown.
        if (balance in 1 until mTotalAmount) {
            mMotorHomeOrderQo.paymentWay = PayWayEnum.BOTH.type
            mPayDialog.content("您的余额不足，将使用三方支付剩余费用")
                .sureText("去支付")
                .onSureListener {
                    go2ThirdPay(balance)
                }
                .show()
        }

    }

    /**
     * The context is cast to BaseActivity for lifecycle binding; any other context type makes the
     * cast throw.
     */
    private fun requestCustomerInfo(context: Context) {
        CommonApi.getCustomerInfo()
            .to(RxLife.toMain(context as BaseActivity))
            .subscribe(
                { customerInfo: CustomerInfoDto ->
                    showPayDialog(customerInfo.balance)
                },
                { e: Throwable ->
                    if (ErrorInfo(e).errorMsg.isNotBlank()) {
                        Toast.makeText(context, ErrorInfo(e).errorMsg, Toast.LENGTH_SHORT)
                            .show()
                    }

                }
            )
    }

    private fun go2ThirdPay(balance: Int) {
        mBaseOrderQo.orderType = OrderTypeEnum.RENT_CAR
        // The third-party amount is what the balance does not cover; with a balance of 0 it is the
        // full total.
        mBaseOrderQo.totalPrice = mTotalAmount - balance
        mBaseOrderQo.data = mMotorHomeOrderQo

        startActivity<PayActivity>("mBaseOrderQo" to mBaseOrderQo)
    }

    //请求账单
    private fun requestGetBill() {
        // The bill result is ignored; only a successful response goes on to the balance payment.
        CommonApi.getMotorHomeBill(mOrderId)
            .to(RxLife.toMain(this))
            .subscribe(
                { _: MotorHomeOrderDto ->
                    requestPayByBalance()
                },
                { e: Throwable ->
                    if (ErrorInfo(e).errorMsg.isNotBlank()) {
                        Toast.makeText(mContext, ErrorInfo(e).errorMsg, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            )
    }

    //余额支付
    private fun requestPayByBalance() {
        // The shared query is sent as JSON, carrying the balance way and type set in
        // showPayDialog.
        RxHttp.postJson(CommonApi.getMotorHomePrepayOrder())
            .addAll(GsonUtil.toJson(mMotorHomeOrderQo))
            .asResponse(MixedPayOrderDto::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { mixedPayOrderDto: MixedPayOrderDto ->
                    if (mixedPayOrderDto.isOrderFinished!!) {
                        // Success steps run only when the server reports the order finished;
                        // otherwise the screen stays open with no message.
                        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
                        // The close event is sent before this screen finishes, so other screens
                        // listening for it can close as well.
                        sendCloseEvent()
                        finish()
                        InfoManager.saveScanState(false)
                    }
                },
                { e: Throwable ->
                    if (ErrorInfo(e).errorMsg.isNotBlank()) {
                        Toast.makeText(mContext, ErrorInfo(e).errorMsg, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            )
    }
}

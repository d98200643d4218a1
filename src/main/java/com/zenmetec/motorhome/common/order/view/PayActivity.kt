/*
 * Shows a checkout screen where the user picks a payment method for an order passed in through the
 * intent, then requests a prepay order and starts WeChat payment. onCreate reads the BaseOrderQo,
 * builds a header showing the total, adds a footer with the pay button, and fills the list with
 * pay types. Selecting an item moves the checked flag on the shared enum constants and stores the
 * choice in the order's payType. For RENT_CAR orders the total is recomputed from the server bill
 * minus the customer balance on every resume, and again before paying. pay() then picks an
 * endpoint by order type, copies the pay type's code into the order data and posts that data as
 * JSON.
 */
package com.zenmetec.motorhome.common.order.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.R
import com.zenmetec.motorhome.common.api.CommonApi
import com.zenmetec.motorhome.common.dto.CustomerInfoDto
import com.zenmetec.motorhome.common.order.dto.MixedPayOrderDto
import com.zenmetec.motorhome.common.order.dto.WXPayOrderDto
import com.zenmetec.motorhome.common.order.myenum.OrderTypeEnum
import com.zenmetec.motorhome.common.order.myenum.PayTypeEnum
import com.zenmetec.motorhome.common.order.qo.AgentOrderQo
import com.zenmetec.motorhome.common.order.qo.BaseOrderQo
import com.zenmetec.motorhome.common.order.qo.HotOrderQo
import com.zenmetec.motorhome.common.order.qo.MotorHomeOrderQo
import com.zenmetec.motorhome.common.order.qo.RechargeOrderQo
import com.zenmetec.motorhome.common.util.DataUtil
import com.zenmetec.motorhome.common.util.WXUtil
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.recyclerview.BaseAdapter
import com.lisa.mvvmframex.base.recyclerview.OnItemClickListener
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.utils.GsonUtil
import com.lisa.mvvmframex.base.view.BaseUnPageListActivity
import com.rxjava.rxlife.RxLife

import io.reactivex.rxjava3.core.Observable

import rxhttp.wrapper.param.RxHttp

class PayActivity : BaseUnPageListActivity<PayTypeEnum>() {

    /**
     * Endpoint chosen in pay() by order type; it keeps its previous value when no branch matches.
     */
    private var mPrepayUrl: String = ""

    lateinit var mPayAdapter: BaseAdapter<PayTypeEnum>

    /**
     * Replaced in onCreate by the intent extra, then changed by item selection (payType) and by
     * bill refreshes (totalPrice).
     */
    var mBaseOrderQo: BaseOrderQo = BaseOrderQo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        @Suppress("DEPRECATION")
        mBaseOrderQo = intent.getSerializableExtra("mBaseOrderQo") as BaseOrderQo
        registerCloseEvent()
        findViewById<Header>(R.id.header).setTitle(getString(R.string.checkstand))
        initHeader()
        initFooter()
        // The first pay type is left out of the list; the tick follows this order's pay type
        PayTypeEnum.values().forEach { it.checked = it == mBaseOrderQo.payType }
        getMList().addAll(PayTypeEnum.values().copyOfRange(1,PayTypeEnum.values().size))
        // mPayAdapter is a lateinit property that getAdapter() must already have set by this
        // point, or this access throws; the notify is needed because the items are added after the
        // adapter was built.
        mPayAdapter.notifyDataSetChanged()
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    private fun initFooter() {
        val container = findViewById<FrameLayout>(R.id.nested_footer)
        val view = LayoutInflater.from(mContext).inflate(R.layout.activity_pay_footer, null)
        container.addView(view)

        view.findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            // Rental orders fetch the bill again first so the shown total is current; pay() then
            // runs from the bill callback instead of right away.
            if (OrderTypeEnum.RENT_CAR.equals(mBaseOrderQo.orderType)) {
                refreshBill(isPay = true)
            } else {
                pay()
            }
        }
    }

    private fun refreshBill(isPay: Boolean) {
        // Chains two requests: the customer info result, which carries the balance, is handed on
        // to the bill request.
        CommonApi.getCustomerInfo().to(RxLife.toMain(this))
            .subscribe({
                requestGetBill(isPay, it)
            },{
                if (ErrorInfo(it).errorMsg.isNotBlank()) {
                    Toast.makeText(this.mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun requestGetBill(isPay: Boolean, customerInfo: CustomerInfoDto) {
        // The cast is only safe because refreshBill is called for RENT_CAR orders, whose data is a
        // MotorHomeOrderQo.
        CommonApi.getMotorHomeBill((mBaseOrderQo.data as MotorHomeOrderQo).orderId)
            .to(RxLife.toMain(this))
            .subscribe({
                // The customer's balance is deducted from the bill amount
                mBaseOrderQo.totalPrice = it.totalAmount - customerInfo.balance
                // Example: totalAmount 50000 with balance 12000 gives totalPrice 38000, and 380.0
                // is passed to DataUtil.formatDouble.
                findViewById<TextView>(R.id.tv_money).text =
                    String.format(mContext.getString(R.string.total_price),
                        DataUtil.formatDouble(mBaseOrderQo.totalPrice / 100.0))
                if (isPay) {
                    pay()
                }
            },{
                if (ErrorInfo(it).errorMsg.isNotBlank()) {
                    Toast.makeText(this.mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun pay() {
        // A null orderType skips the whole when, so the request below still goes to whatever
        // mPrepayUrl already holds.
        mBaseOrderQo.orderType?.let {
            when (it) {
                OrderTypeEnum.AGENT -> {
                    mPrepayUrl = CommonApi.getAgentPrepayOrder()
                    (mBaseOrderQo.data as AgentOrderQo).paymentType = mBaseOrderQo.payType.type
                }
                OrderTypeEnum.HOT -> {
                    mPrepayUrl = CommonApi.getHotPrepayOrder()
                    (mBaseOrderQo.data as HotOrderQo).paymentType = mBaseOrderQo.payType.type
                }
                OrderTypeEnum.RECHARGE -> {
                    mPrepayUrl = CommonApi.getRechargePrepayOrder()
                    (mBaseOrderQo.data as RechargeOrderQo).paymentType = mBaseOrderQo.payType.type
                }
                OrderTypeEnum.PAY_DEPOSIT -> {
                    mPrepayUrl = CommonApi.getPayDepositPrepayOrder()
                    (mBaseOrderQo.data as RechargeOrderQo).paymentType = mBaseOrderQo.payType.type
                }
                OrderTypeEnum.RENT_CAR -> {
                    mPrepayUrl = CommonApi.getMotorHomePrepayOrder()
                    (mBaseOrderQo.data as MotorHomeOrderQo).paymentType  = mBaseOrderQo.payType.type
                }
                else -> {}
            }
        }
        // Only the type-specific data object is serialized into the request body; totalPrice and
        // the other BaseOrderQo fields are not sent.
        RxHttp.postJson(mPrepayUrl)
            .addAll(rxhttp.wrapper.utils.GsonUtil.toJson(mBaseOrderQo.data))
            .asResponse(String::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                val mixedOrderDto = GsonUtil.fromJson(result, MixedPayOrderDto::class.java)
                // The response is first read as a mixed order, and its embedded WeChat result is
                // used when present; otherwise the whole response is parsed as a plain WeChat
                // order.
                val wxPayOrderDto = mixedOrderDto?.wxPayMpOrderResult?:
                    GsonUtil.fromJson(result, WXPayOrderDto::class.java)
                // Only WeChat starts a payment here; for any other pay type a successful response
                // does nothing further.
                when (mBaseOrderQo.payType) {
                    PayTypeEnum.WEI_CHAT -> {
                        WXUtil.pay(this.mContext, wxPayOrderDto)
                    }
                    else -> {}
                }
            },{
                if (ErrorInfo(it).errorMsg.isNotBlank()) {
                    Toast.makeText(this.mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }

    @SuppressLint("InflateParams")
    private fun initHeader() {
        val container = findViewById<FrameLayout>(R.id.nested_header)
        val view = LayoutInflater.from(mContext).inflate(R.layout.activity_pay_header, null)
        container.addView(view)
        // Shows the total passed in through the intent; RENT_CAR orders overwrite it once the bill
        // arrives.
        findViewById<TextView>(R.id.tv_money).text =
            String.format(mContext.getString(R.string.total_price),
                DataUtil.formatDouble(mBaseOrderQo.totalPrice / 100.0))
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // The click handler clears checked on every listed type, ticks the clicked one and records
        // it as the order's pay type, so exactly one shown item stays ticked.
        mPayAdapter = PayAdapter(this, getMList(), R.layout.item_pay)
            .setOnItemClickListener(object : OnItemClickListener<PayTypeEnum> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onItemClick(view: View?, position: Int, model: PayTypeEnum) {
                    for (types in getMList()) {
                        types.checked = false
                    }
                    model.checked = true
                    mPayAdapter.notifyDataSetChanged()
                    mBaseOrderQo.payType = model
                }
            })
        return mPayAdapter
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so a rental total is recomputed both on first
        // display and when the user returns, for example from the payment app.
        if (OrderTypeEnum.RENT_CAR.equals(mBaseOrderQo.orderType)) {
            refreshBill(isPay = false)
        }
    }


    override fun getObservableList(): Observable<MutableList<PayTypeEnum>>? {
        // No list is loaded from the network; onCreate fills the list from the enum itself.
        return null
    }
}

/*
 * Shows a paged list of rental orders for one tab, seen either from the renter's side or the
 * operator's side. It lets the renter apply for a refund, and lets the operator approve or reject
 * one. onViewCreated reads the tab and role from the arguments set by newInstance, then builds the
 * refund dialog and, for operators only, the pass/reject popup. A row's refund button stores its
 * order on the dialog or popup as itemData, and the request methods read the id back from there.
 * After a request succeeds, a null OrderDto event is posted, and the observer registered here
 * resets to page 1 and reloads.
 */
package com.zenmetec.motorhome.motorhome.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.common.customview.BaseListPop
import com.zenmetec.motorhome.common.manager.ActivityManager
import com.zenmetec.motorhome.common.util.DateUtil
import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.dto.OrderDto
import com.zenmetec.motorhome.motorhome.myenum.OrderTabEnum
import com.zenmetec.motorhome.motorhome.myenum.OrderTypeEnum
import com.zenmetec.motorhome.motorhome.myenum.RefundActionEnum
import com.zenmetec.motorhome.motorhome.qo.RefundApproveQo
import com.zenmetec.motorhome.motorhome.qo.RefundQo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lisa.mvvmframex.base.customview.dialog.EditDialog
import com.lisa.mvvmframex.base.customview.dialog.OnSureClickListener
import com.lisa.mvvmframex.base.recyclerview.BaseAdapter
import com.lisa.mvvmframex.base.recyclerview.OnItemClickListener
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.view.BasePageListFragment
import com.rxjava.rxlife.RxLife
import com.tamsiree.rxkit.RxTextTool

class OrderListFragment : BasePageListFragment<OrderDto>() {

    lateinit var mRefundPop: BaseListPop
    lateinit var mRefundDialog: EditDialog
    /**
     * These are defaults until onViewCreated overwrites them from arguments; the adapter and
     * getObservablePageList read both fields.
     */
    var mOrderTab = OrderTabEnum.RENTING
    var isCustomer = true
    private val mRefundQo = RefundQo()
    /**
     * This object is shared between the popup and the dialog: the popup choice fills id and
     * isPass, and requestApproveRefund adds refuseReason just before sending.
     */
    val mRefundApproveQo = RefundApproveQo()

    companion object {
        fun newInstance(orderTab: OrderTabEnum, isCustomer: Boolean): OrderListFragment {
            val orderListFragment = OrderListFragment()
            val bundle = Bundle()
            // The Boolean is boxed and stored as Serializable; getBoolean in onViewCreated reads
            // it back under the same key.
            bundle.putSerializable("mOrderTab", orderTab)
            bundle.putSerializable("isCustomer", isCustomer)
            orderListFragment.arguments = bundle
            return orderListFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are read before super.onViewCreated, so both fields hold the passed values by
        // the time the base class's setup runs.
        mOrderTab = arguments?.getSerializable("mOrderTab") as OrderTabEnum
        isCustomer = arguments!!.getBoolean("isCustomer")
        super.onViewCreated(view, savedInstanceState)

        // Any post on the OrderDto channel reloads from the first page, including the null posts
        // after refund calls; observing with this ties the subscription to the fragment's
        // lifecycle.
        LiveEventBus.get(OrderDto::class.java).observe(this) {
            pageNo = 1
            request()
        }
        // One dialog serves both roles: renters enter an application reason and operators enter a
        // rejection reason, and the confirm handler routes by isCustomer.
        mRefundDialog = EditDialog(mContext).title(if (isCustomer) "申请退款" else "退款审批").hint(if (isCustomer) "请输入退款理由" else "请输入拒绝理由")
            .onSureListener(object : OnSureClickListener {
                override fun onSureClick(view: View, content: String) {
                    if (isCustomer) {
                        requestRefund(content)
                    } else {
                        requestApproveRefund(content)
                    }
                }
            })
        // mRefundPop is initialized only here, so only the operator branch of the adapter may
        // touch it.
        if (!isCustomer) {
            initRefundPop()
        }
    }

    private fun initRefundPop() {
        val actions = RefundActionEnum.values().toList()
        mRefundPop = object : BaseListPop(mContext) {
            override fun getAdapter(): RecyclerView.Adapter<*> {
                return object : BaseAdapter<RefundActionEnum>(actions, R.layout.item_single_choice_pop) {

                    override fun onBindViewHolder(itemView: View, model: RefundActionEnum, position: Int) {
                        itemView.findViewById<TextView>(R.id.tv_apk).text = model.text
                    }

                }.setOnItemClickListener(object : OnItemClickListener<RefundActionEnum> {
                    override fun onItemClick(view: View?, position: Int, model: RefundActionEnum) {
                        // The row's button sets the popup's itemData before showing it, so this id
                        // is that row's order.
                        mRefundApproveQo.id = (mRefundPop.itemData as OrderDto).id
                        mRefundApproveQo.isPass = model.isPass
                        // PASS sends the approval at once with an empty refuse reason.
                        if (RefundActionEnum.PASS == model) {
                            requestApproveRefund("")
                        }
                        if (RefundActionEnum.REJECT == model) {
                            // For a reject, only id and isPass are stored here; the reason is added
                            // when the dialog is confirmed, which then calls requestApproveRefund.
                            mRefundDialog.show()
                        }
                        // The popup closes after either choice; for REJECT the dialog opened above
                        // stays up to collect the reason.
                        mRefundPop.dismiss()
                    }
                })
            }
        }
    }

    fun requestApproveRefund(refuseReason: String) {
        mRefundApproveQo.refuseReason = refuseReason
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // fragment, so the Toast calls run on the UI thread.
        MotorHomeApi.approveRefund(mRefundApproveQo).to(RxLife.toMain(this))
            .subscribe({
                // The reload event is posted whatever boolean the server returns; only the toast
                // depends on it being true.
                if (it) Toast.makeText(mContext, "审核成功", Toast.LENGTH_SHORT).show()
                LiveEventBus.get(OrderDto::class.java).post(null)
            }, {
                // An error with a blank message shows nothing and leaves the list as it is.
                if (ErrorInfo(it).errorMsg.isNotBlank()) Toast.makeText(
                    mContext,
                    ErrorInfo(it).errorMsg,
                    Toast.LENGTH_SHORT
                ).show()
            })
    }

    private fun requestRefund(reason: String) {
        // This reads the order that the renter's row stored on the dialog before showing it.
        mRefundQo.id = (mRefundDialog.itemData as OrderDto).id
        mRefundQo.applyReason = reason
        MotorHomeApi.refundRentAmount(mRefundQo).to(RxLife.toMain(this))
            .subscribe({
                if (it) Toast.makeText(mContext, "申请成功", Toast.LENGTH_SHORT).show()
                LiveEventBus.get(OrderDto::class.java).post(null)
            }, {
                if (ErrorInfo(it).errorMsg.isNotBlank()) Toast.makeText(
                    mContext,
                    ErrorInfo(it).errorMsg,
                    Toast.LENGTH_SHORT
                ).show()
            })
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        return object : BaseAdapter<OrderDto>(mList, R.layout.item_order) {
            override fun onBindViewHolder(itemView: View, model: OrderDto, position: Int) {
                itemView.findViewById<TextView>(R.id.tv_date).text = DateUtil.toYearOfMinute(model.createAt)

                // Picks the label of the order type whose type equals the order's state.
                OrderTypeEnum.values().forEach {
                    if (model.state == it.type) {
                        itemView.findViewById<TextView>(R.id.tv_state).text = it.text
                    }
                }
                // Amounts are divided by 100 for display; for example, platformAmount 1500 and
                // operatorAmount 500 show as 基础费：20.0. The return time is added on every tab
                // except RENTING, and the refund reason only for operators on the REFUND tab.
                val builder = RxTextTool.getBuilder("订单编号：${model.orderNo}")
                    .append(if (mOrderTab == OrderTabEnum.RENTING) "" else "\n还车时间：${DateUtil.toYearOfMinute(model.endAt)}")
                    .append("\n基础费：${(model.platformAmount + model.operatorAmount) / 100.0}")
                    .append("\n计费方式：${model.priceRuleDto.unitPrice / 100.0}元/小时")
                    .append(if (isCustomer || mOrderTab != OrderTabEnum.REFUND) "" else "\n退款理由：${model.refundApplyReason}")
                builder.into(itemView.findViewById<TextView>(R.id.tv_detail))

                // For example, a totalAmount of 12345 shows as ￥123.45, coloured money_orange.
                RxTextTool.getBuilder("合计：").append("￥${model.totalAmount / 100.0}")
                    .setForegroundColor(mContext.resources.getColor(R.color.money_orange))
                    .into(itemView.findViewById<TextView>(R.id.tv_price))

                //租车方可以联系商家
                itemView.findViewById<TextView>(R.id.tv_operator).visibility = if (isCustomer) View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.tv_operator).setOnClickListener {
                    ActivityManager.go2Dial(mContext, model.operatorContact)
                }

                if (isCustomer) {
                    //租车方
                    itemView.findViewById<TextView>(R.id.tv_refund).text = "申请退款"
                    itemView.findViewById<TextView>(R.id.tv_refund).setOnClickListener {
                        mRefundDialog.itemData = model
                        mRefundDialog.show()
                    }
                    // Renters can apply for a refund only from the PAID tab.
                    itemView.findViewById<TextView>(R.id.tv_refund).visibility =
                        if (mOrderTab == OrderTabEnum.PAID) View.VISIBLE else View.GONE
                } else {
                    //商家
                    itemView.findViewById<TextView>(R.id.tv_refund).text = "退款审批"
                    itemView.findViewById<TextView>(R.id.tv_refund).setOnClickListener {
                        mRefundPop.itemData = model
                        // The isShowing check keeps a repeated tap from reopening the popup, which
                        // is anchored below the fragment's header view.
                        if (!mRefundPop.isShowing) mRefundPop.show(view!!.findViewById(R.id.header), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                    }
                    // Operators see the button only on the REFUND tab, and only for orders whose
                    // state equals REFUND_APPLY.
                    itemView.findViewById<TextView>(R.id.tv_refund).visibility =
                        if (mOrderTab == OrderTabEnum.REFUND && OrderTypeEnum.REFUND_APPLY.type == model.state) View.VISIBLE else View.GONE
                }

            }
        }
    }

    /**
     * The role picks the endpoint, and the tab's state and the current page are passed; refresh
     * events set pageNo back to 1 before this is requested.
     */
    override fun getObservablePageList() =
        if (isCustomer) MotorHomeApi.getCustomerOrderList(
            mOrderTab.state,
            pageNo,
            pageSize
        ) else MotorHomeApi.getOperatorOrderList(mOrderTab.state, pageNo, pageSize)

}

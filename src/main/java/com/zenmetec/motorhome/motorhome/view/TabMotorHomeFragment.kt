/*
 * Switches its child content between the motorhome list and the detail of the current order. Each
 * resume asks the server for an ongoing rental that has not been returned yet and parses the raw
 * string response. The list is shown when the parse gives null, and the detail otherwise. Both
 * child fragments are created once and reused on every switch.
 */
package com.zenmetec.motorhome.motorhome.view

import android.widget.Toast

import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.dto.OrderDetailDto
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.utils.GsonUtil
import com.lisa.mvvmframex.base.view.BaseFragment
import com.rxjava.rxlife.RxLife

//房车列表、订单详情切换
class TabMotorHomeFragment : BaseFragment() {
    /**
     * These instances are kept for the whole fragment lifetime, so switching back and forth reuses
     * them instead of building new ones.
     */
    private val mMotorHomeListFragment = MotorHomeListFragment()
    private val mOrderDetailFragment = OrderDetailFragment()

    override fun getLayout(): Int = R.layout.fragment_tab_motorhome

    override fun init() {
        
    }


    override fun onResume() {
        super.onResume()
        requestRentingOrderDetail()
    }

    //请求进行中的未还车订单详情
    private fun requestRentingOrderDetail() {
        MotorHomeApi.getRentingOrderDetail()
            .to(RxLife.toMain(this))
            .subscribe(
                { result: String ->
                    val dto = GsonUtil.fromJson(result, OrderDetailDto::class.java)
                    // A replace is committed on every successful resume, even when the same child
                    // is already shown.
                    childFragmentManager
                        .beginTransaction().replace(
                            R.id.fl_fragment,
                            if (dto == null) mMotorHomeListFragment else mOrderDetailFragment
                        )
                        .commit()
                },
                { e: Throwable ->
                    if (ErrorInfo(e).errorMsg.isNotBlank()) {
                        // On failure the container is left as it was, with only a toast when the
                        // message is non-blank.
                        Toast.makeText(mContext, ErrorInfo(e).errorMsg, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            )
    }
}

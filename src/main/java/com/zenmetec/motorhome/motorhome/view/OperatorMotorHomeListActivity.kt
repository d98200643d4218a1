/*
 * Lists, page by page, the motorhomes an operator runs. Each row shows the serial number and
 * rental state, plus buttons to open OperatorControlActivity or navigate to the vehicle. pageNo,
 * pageSize and mList come from BasePageListActivity.
 */
package com.zenmetec.motorhome.motorhome.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.common.manager.ActivityManager
import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.dto.MotorHomeDto
import com.lisa.mvvmframex.base.customview.Header
import com.lisa.mvvmframex.base.recyclerview.BaseAdapter
import com.lisa.mvvmframex.base.rxhttp.PageList
import com.lisa.mvvmframex.base.view.BasePageListActivity
import io.reactivex.rxjava3.core.Observable
import org.jetbrains.anko.startActivity

/**
 *
 * Describe:    运营的房车列表
 * */
class OperatorMotorHomeListActivity : BasePageListActivity<MotorHomeDto>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Header>(R.id.header).setTitle("房车列表")
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        return object : BaseAdapter<MotorHomeDto>(mList, R.layout.item_operator_motorhome) {
            override fun onBindViewHolder(itemView: View, model: MotorHomeDto, position: Int) {
                itemView.findViewById<TextView>(R.id.tv_number).text = model.serialNum
                // Rental state code 1 shows as idle and 2 as rented; any other code leaves the
                // text empty.
                itemView.findViewById<TextView>(R.id.tv_state).text = when(model.rentalState){
                    1->{
                        "空闲"
                    }
                    2->{
                        "租用中"
                    }
                    else -> {
                        ""
                    }
                }
                itemView.findViewById<TextView>(R.id.tv_control).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The whole DTO is passed under "mMotorHomeDto", the key
                        // OperatorControlActivity.init reads, so both sides must use the same key.
                        startActivity<OperatorControlActivity>("mMotorHomeDto" to model)
                    }

                })
                itemView.findViewById<TextView>(R.id.tv_navigate).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The navigation label here is addressDetail, not the operator name used
                        // in the nearby list.
                        ActivityManager.go2NavigateLocation(mContext,model.longitude,model.latitude,model.addressDetail)
                    }

                })


            }

        }
    }

    override fun getObservablePageList(): Observable<PageList<MotorHomeDto>> {
        // The paging values go to the API as separate arguments instead of a query object.
        return MotorHomeApi.getOperatorMotorHomeList(pageNo,pageSize)
    }

}

/*
 * Loads the motorhome's switches from MotorHomeApi.getControlList into mList and flips one on
 * click through changeControlState. A row shows only ControlDto.isOn, which changes only after the
 * server confirms the flip. That confirmation also records the time in mSwitchedAt, which starts
 * the switch's wait. The motorhome id comes from the arguments set by newInstance.
 */
package com.zenmetec.motorhome.motorhome.view

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lisa.mvvmframex.base.recyclerview.BaseAdapter
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.view.BaseFragment
import com.rxjava.rxlife.RxLife
import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.dto.ControlDto
import com.zenmetec.motorhome.motorhome.qo.ChangeControlQo

/**
 * 房车的控制开关列表：点一行切换该开关；同一开关切换成功后，limitInterval 毫秒内不能再切换
 */
class ControlListFragment : BaseFragment() {

    private var mMotorHomeId = ""
    /**
     * Backs mAdapter, and is declared before it so the adapter receives this list rather than
     * null.
     */
    private val mList = ArrayList<ControlDto>()

    /** switchName -> 上次切换成功的时刻（SystemClock.elapsedRealtime） */
    private val mSwitchedAt = HashMap<String, Long>()

    private val mAdapter = object : BaseAdapter<ControlDto>(mList, R.layout.item_control) {
        override fun onBindViewHolder(itemView: View, model: ControlDto, position: Int) {
            itemView.findViewById<TextView>(R.id.tv_switch_name).text = model.equipment
            val toggle = itemView.findViewById<CompoundButton>(R.id.sw_control)
            toggle.isChecked = model.isOn == ChangeControlQo.STATE_ON
            val onClick = View.OnClickListener {
                // 状态只随服务端结果改变
                toggle.isChecked = model.isOn == ChangeControlQo.STATE_ON
                changeControlState(model)
            }
            // The row and the switch share one listener, so a tap on either sends a single
            // request.
            itemView.setOnClickListener(onClick)
            toggle.setOnClickListener(onClick)
        }
    }

    companion object {
        fun newInstance(motorhomeId: String): ControlListFragment {
            val fragment = ControlListFragment()
            // Arguments survive the fragment being recreated, which a constructor parameter would
            // not.
            fragment.arguments = Bundle().apply { putString("motorhomeId", motorhomeId) }
            return fragment
        }
    }

    override fun getLayout(): Int = R.layout.fragment_control_list

    override fun init() {
        mMotorHomeId = arguments?.getString("motorhomeId") ?: ""
        // requireView throws unless init runs after the fragment's view exists.
        requireView().findViewById<RecyclerView>(R.id.rv_control).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        requestControlList()
    }

    private fun requestControlList() {
        MotorHomeApi.getControlList(mMotorHomeId)
            .to(RxLife.toMain(this))
            .subscribe({
                // The list is replaced, not merged; ControlDto objects from earlier loads are
                // dropped.
                mList.clear()
                mList.addAll(it)
                mAdapter.notifyDataSetChanged()
            }, { toastError(it) })
    }

    private fun changeControlState(control: ControlDto) {
        // No entry means this switch has not been flipped in this fragment instance, so the first
        // tap is not held back; the map is lost when the fragment is recreated.
        val last = mSwitchedAt[control.switchName]
        if (last != null) {
            // elapsedRealtime keeps counting through changes to the wall clock, so the remaining
            // wait is unaffected by them.
            val wait = last + control.limitInterval - SystemClock.elapsedRealtime()
            if (wait > 0) {
                // Rounds up to whole seconds: a wait of 1500 ms shows 2, 1000 ms shows 1, and 1 ms
                // shows 1.
                Toast.makeText(mContext, "操作太频繁，请${(wait + 999) / 1000}秒后再试", Toast.LENGTH_SHORT).show()
                return
            }
        }
        val qo = ChangeControlQo()
        qo.k = control.switchName
        // Any value other than STATE_ON is treated as off, so the request asks for STATE_ON.
        qo.v = if (control.isOn == ChangeControlQo.STATE_ON) ChangeControlQo.STATE_OFF else ChangeControlQo.STATE_ON
        MotorHomeApi.changeControlState(mMotorHomeId, qo)
            .to(RxLife.toMain(this))
            .subscribe({
                // A false reply changes nothing and starts no wait.
                if (it) {
                    mSwitchedAt[control.switchName] = SystemClock.elapsedRealtime()
                    control.isOn = qo.v
                    // The row is found by identity: if the list was reloaded in the meantime, the
                    // old object is gone, position is -1 and no row is refreshed.
                    val position = mList.indexOfFirst { item -> item === control }
                    if (position >= 0) mAdapter.notifyItemChanged(position)
                }
            }, { toastError(it) })
    }

    private fun toastError(throwable: Throwable) {
        val msg = ErrorInfo(throwable).errorMsg
        // Blank messages are dropped without a toast.
        if (msg.isNotBlank()) Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }
}

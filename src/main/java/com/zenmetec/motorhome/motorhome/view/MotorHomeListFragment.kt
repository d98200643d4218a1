/*
 * Shows a paged list of nearby motorhomes, filtered by one query object that collects location and
 * search text. Location arrives two ways: a LocateEvent after MyLocationManager.locate, or an
 * add-location event from the picker screen. Both write province, city and coordinates into
 * mMotorHomeQo, set pageNo to 1 and call request(). Typing in the search box does the same with
 * operatorName. getObservablePageList copies pageNo into the query and passes it to MotorHomeApi,
 * so every filter and every page share the single mMotorHomeQo.
 */
package com.zenmetec.motorhome.motorhome.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.dto.PoiDto
import com.zenmetec.motorhome.common.event.LocateEvent
import com.zenmetec.motorhome.common.manager.ActivityManager
import com.zenmetec.motorhome.common.manager.MyLocationManager
import com.zenmetec.motorhome.motorhome.R
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.dto.MotorHomeDto
import com.zenmetec.motorhome.motorhome.qo.MotorHomeQo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lisa.mvvmframex.base.recyclerview.BaseAdapter
import com.lisa.mvvmframex.base.recyclerview.OnItemClickListener
import com.lisa.mvvmframex.base.rxhttp.PageList
import com.lisa.mvvmframex.base.view.BasePageListFragment
import com.tamsiree.rxkit.RxTextTool
import ezy.ui.layout.LoadingLayout
import io.reactivex.rxjava3.core.Observable
import org.jetbrains.anko.startActivity

class MotorHomeListFragment : BasePageListFragment<MotorHomeDto>() {

    /**
     * Every listener changes this one object, and each page request sends whatever state it holds
     * at that moment.
     */
    private val mMotorHomeQo = MotorHomeQo()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initHeader runs first so that tv_locate already exists when the locate observer writes
        // the place name into it.
        initHeader()
        locate()
    }

    //##################### 界面 #########################

    private fun initHeader() {
        // The header layout is inflated without a parent and added to the nested_header frame; its
        // views are later found through the fragment's view.
        view?.findViewById<FrameLayout>(R.id.nested_header)?.addView(LayoutInflater.from(mContext).inflate(R.layout.fragment_tab_motorhome_header,null))

        //修改地址后刷新
        LiveEventBus.get(CommonKey.EKEY_ADD_LOCATION,PoiDto::class.java).observe(viewLifecycleOwner,object :Observer<PoiDto>{
            // A picked place replaces both the label and all four location filters, then the list
            // restarts from the first page.
            override fun onChanged(dto: PoiDto) {
                view!!.findViewById<TextView>(R.id.tv_locate).text = dto.name
                mMotorHomeQo.province = dto.province
                mMotorHomeQo.city = dto.city
                mMotorHomeQo.longitude = dto.longitude
                mMotorHomeQo.latitude = dto.latitude
                pageNo = 1
                request()
            }

        })

        view!!.findViewById<TextView>(R.id.tv_locate).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityManager.go2AddLocation(mContext)
            }
        })

        view!!.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // This reads the EditText itself rather than s. It fires on every edit, so each
                // keystroke starts a new page-1 query.
                mMotorHomeQo.operatorName = view!!.findViewById<EditText>(R.id.et_search).text.toString()
                pageNo = 1
                request()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    //##################### 数据 #########################

    //定位
    private fun locate() {
        //定位成功后刷新
        LiveEventBus.get(LocateEvent::class.java).observe(viewLifecycleOwner,object :Observer<LocateEvent>{
            override fun onChanged(event: LocateEvent) {
                // The event must carry a tencentLocation, or the !! throws.
                val location = event.tencentLocation!!
                val poiList = location.poiList
                // The label takes the first POI's name, and only when there is one; otherwise the
                // old label stays while the query is still updated.
                if(poiList.isNotEmpty()){
                    view!!.findViewById<TextView>(R.id.tv_locate)?.apply {
                        this.text = poiList[0].name
                    }
                }
                mMotorHomeQo.province = location.province
                mMotorHomeQo.city = location.city
                mMotorHomeQo.longitude = location.longitude
                mMotorHomeQo.latitude = location.latitude
                pageNo = 1
                request()
            }

        })

        // The observer is registered before locating starts, so a result posted by this call has a
        // live observer.
        MyLocationManager.locate(mContext)
    }

    // ##################### List #########################

    override fun getAdapter(): RecyclerView.Adapter<*> {
        return object : BaseAdapter<MotorHomeDto>(mList, R.layout.item_motor_home_list) {
            override fun onBindViewHolder(itemView: View, model: MotorHomeDto, position: Int) {
                // Builds a two-line label: the operator name, then the serial number in gray6 at
                // 0.6 of the text size.
                RxTextTool.getBuilder(model.operatorName).append("\n" + model.serialNum).setForegroundColor(mContext.resources.getColor(R.color.gray6)).setProportion(0.6f)
                    .into(itemView.findViewById<TextView>(R.id.tv_motorhome))

                // The listener is set again on every bind, so a recycled row always navigates to
                // its current model.
                itemView.findViewById<TextView>(R.id.tv_navigate).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ActivityManager.go2NavigateLocation(itemView.context,model.longitude,model.latitude,model.operatorName)
                    }
                })
            }

        }.setOnItemClickListener(object : OnItemClickListener<MotorHomeDto> {
            // A tap anywhere on the row opens BusinessDetailActivity with the model's id under the
            // "id" extra.
            override fun onItemClick(itemView: View?, position: Int, model: MotorHomeDto) {
                //商家
                mContext.startActivity<BusinessDetailActivity>("id" to model.id)

            }

        })
    }

    override fun getObservablePageList(): Observable<PageList<MotorHomeDto>> {
        // The current pageNo is copied into the query on every call, because the filters and the
        // page travel in one object.
        mMotorHomeQo.page = pageNo
        return MotorHomeApi.getMotorHomeList(mMotorHomeQo)
    }

    override fun hasHeader(): Boolean {
        view?.let {
            // As a side effect this sets the empty-list text; the return value is unchanged from
            // the base class.
            it.findViewById<LoadingLayout>(R.id.loading_layout).setEmptyText("附近没有房车可用")
        }
        return super.hasHeader()
    }
}

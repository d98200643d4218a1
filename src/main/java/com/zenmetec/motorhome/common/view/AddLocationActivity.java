/*
 * Lets the user pick a place on a Tencent map. When the header's right button is tapped, it posts
 * the chosen PoiDto on LiveEventBus under EKEY_ADD_LOCATION and closes. Three sources fill the
 * same list mPoiList: LocateEvent location fixes, keyword suggestions from TencentSearch, and
 * reverse geocoding of a tapped map point. Each source clears and refills the list, then calls
 * updatePoiList, which checks and selects the first entry and moves the single marker and the
 * camera there. Tapping a row changes the selection and the marker but doesn't reload the list.
 */
package com.zenmetec.motorhome.common.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmetec.motorhome.common.R;
import com.zenmetec.motorhome.common.constants.other.CommonKey;
import com.zenmetec.motorhome.common.dto.PoiDto;
import com.zenmetec.motorhome.common.event.LocateEvent;
import com.zenmetec.motorhome.common.manager.MyLocationManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lisa.mvvmframex.base.customview.Header;
import com.lisa.mvvmframex.base.recyclerview.BaseAdapter;
import com.lisa.mvvmframex.base.recyclerview.OnItemClickListener;
import com.lisa.mvvmframex.base.utils.GsonUtil;
import com.lisa.mvvmframex.base.utils.ToastUtil;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 添加位置
 */
public class AddLocationActivity extends BaseMapActivity {

    /**
     * Stays null until a list loads or a row is tapped, and the done button refuses to post while
     * it is null.
     */
    private PoiDto mPoiDto;
    private BaseAdapter<PoiDto> mPoiAdapter;
    /**
     * Holds the last text from the search box. An empty value switches back to location results
     * instead of a suggestion search.
     */
    private String keyword = "";
    /**
     * One LatLng shared as the marker position, camera target and reverse-geocode query. Its
     * fields are overwritten in place, never replaced.
     */
    private LatLng mLatLng = new LatLng();
    /**
     * Handed to mPoiAdapter, so it is only cleared and refilled in place, never reassigned.
     */
    private List<PoiDto> mPoiList = new ArrayList<>();
    /**
     * Reused across searches. Each location fix sets the region to its city and each edit sets the
     * keyword, so suggestions keep the last located city.
     */
    private SuggestionParam mSuggestionParam = new SuggestionParam();
    private TencentSearch mTencentSearch;
    /**
     * The only marker. moveSpecificLocation removes the old one before adding a new one.
     */
    private Marker mSimpleMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((Header) findViewById(R.id.header)).setTitle("添加位置");
        ((Header) findViewById(R.id.header)).setRightTitle("完成");
        ((Header) findViewById(R.id.header)).setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once any list has loaded, updatePoiList has set mPoiDto, so this guard only
                // stops a tap made before the first result.
                if (mPoiDto == null) {
                    ToastUtil.showToast(mContext, "请选择位置");
                    return;
                }
                LiveEventBus.get(CommonKey.EKEY_ADD_LOCATION, PoiDto.class).post(mPoiDto);
                finish();
            }
        });

        // Must come before locate(), because initFooter creates mPoiAdapter and updatePoiList
        // calls notifyDataSetChanged on it.
        initFooter();
        locate();
        map.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The tap's point is copied in first, so the marker and the geocode query use it.
                // A non-empty geocode result then moves mLatLng to the first nearby place.
                mLatLng.latitude = latLng.getLatitude();
                mLatLng.longitude = latLng.getLongitude();
                moveSpecificLocation();
                reGeoCoder();
            }
        });

        search();
    }

    private void search() {
        mTencentSearch = new TencentSearch(mContext);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                keyword = editable.toString();
                // Clearing the box asks for a new location fix, and the LocateEvent observer then
                // refills the list with nearby places.
                if (TextUtils.isEmpty(keyword)) {
                    //位置服务
                    MyLocationManager.locate(mContext);
                } else {
                    //搜索
                    searchLocation();
                }
            }
        });
    }

    /**
     * 根据输入地址描述搜索地点
     */
    protected void searchLocation() {
        // Only the keyword changes between searches. The region set by the last LocateEvent stays
        // on the shared param.
        mSuggestionParam.keyword(keyword);
        mTencentSearch.suggestion(mSuggestionParam, new HttpResponseListener<BaseObject>() {
            //返回地址
            @Override
            public void onSuccess(int statusCode, BaseObject result) {
                if (result == null) {
                    return;
                }
                Log.e("test", "suggestion:" + statusCode);
                // The cast holds because this listener is attached only to suggestion().
                SuggestionResultObject obj = (SuggestionResultObject) result;
                List<SuggestionResultObject.SuggestionData> data = obj.data;

                // An empty result keeps the old list and selection. It also keeps updatePoiList
                // from reading index 0 of an empty list.
                if (data.isEmpty()) {
                    return;
                }
                mPoiList.clear();
                for (SuggestionResultObject.SuggestionData suggestionData : data) {
                    // Each suggestion becomes an unchecked PoiDto, and updatePoiList then checks
                    // the first one.
                    mPoiList.add(new PoiDto(false, suggestionData.title, suggestionData.address, suggestionData._distance,
                            suggestionData.latLng.latitude, suggestionData.latLng.longitude, suggestionData.province, suggestionData.city));
                }
                updatePoiList();
            }

            @Override
            public void onFailure(int errorCode, String message, Throwable throwable) {
                Log.e("test", "error code:" + errorCode + ", msg:" + message);
            }
        });
    }

    /**
     * 根据经纬度获取省/市等地址信息
     */
    private void reGeoCoder() {
        // Asks for nearby POIs as well as the address of mLatLng, with a search radius of 1000.
        Geo2AddressParam param = new Geo2AddressParam(mLatLng).getPoi(true)  //返回周边POI列表
                .setPoiOptions(new Geo2AddressParam.PoiOptions()   //poi相关参数
                        .setRadius(1000));                         //搜索半径
        mTencentSearch.geo2address(param, new HttpResponseListener() {
            @Override
            public void onFailure(int errorCode, String message, Throwable throwable) {
                ToastUtil.showToast(mContext, message);
            }

            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result == null) {
                    return;
                }
                Geo2AddressResultObject obj = (Geo2AddressResultObject) result;
                List<Poi> pois = obj.result.pois;
                // On no POIs the old list stays, while the marker already sits at the tapped
                // point.
                if (pois.isEmpty()) {
                    return;
                }
                // Province and city come from the result's administrative info, so every row from
                // one tap gets the same pair.
                String province = obj.result.ad_info.province;
                String city = obj.result.ad_info.city;
                mPoiList.clear();
                for (Poi poi : pois) {
                    mPoiList.add(new PoiDto(false, poi.title, poi.address, poi._distance,
                            poi.latLng.latitude, poi.latLng.longitude, province, city));
                }
                updatePoiList();
            }
        });
    }


    /**
     * 获取地点
     */
    private void locate() {
        // Observing with this activity as lifecycle owner means LiveEventBus stops delivering once
        // the activity is destroyed.
        LiveEventBus.get(LocateEvent.class).observe(this, new Observer<LocateEvent>() {
            @Override
            public void onChanged(LocateEvent locateEvent) {
                // The region is set before the empty check, so even a fix with no POIs moves later
                // suggestions to its city.
                mSuggestionParam.region(locateEvent.getTencentLocation().getCity());
                Log.e("onLocationChanged", locateEvent.getTencentLocation().toString());
                List<TencentPoi> poiLists = locateEvent.getTencentLocation().getPoiList();
                if (poiLists.isEmpty()) return;
                mPoiList.clear();
                for (int i = 0; i < poiLists.size(); i++) {
                    TencentPoi poi = poiLists.get(i);
                    mPoiList.add(new PoiDto(false, poi.getName(), poi.getAddress(), poi.getDistance(),
                            poi.getLatitude(), poi.getLongitude(), locateEvent.getTencentLocation().getProvince(),
                            locateEvent.getTencentLocation().getCity()));
                }
                updatePoiList();
            }
        });

        // The request goes out after the observer is registered, so the LocateEvent it produces
        // reaches the code above.
        MyLocationManager.locate(mContext);
    }

    /**
     * 更新数据
     */
    private void updatePoiList() {
        // Callers make sure the list isn't empty, since every source returns early on empty
        // results. Each source builds new unchecked PoiDto objects, so only the first ends up
        // checked.
        mPoiList.get(0).setChecked(true);
        mPoiAdapter.notifyDataSetChanged();
        Log.i("周边推荐数据", GsonUtil.toJson(mPoiList));
        mLatLng.latitude = mPoiList.get(0).getLatitude();
        mLatLng.longitude = mPoiList.get(0).getLongitude();
        moveSpecificLocation();
        // The first entry becomes the default pick, so "完成" works without tapping a row.
        mPoiDto = mPoiList.get(0);
    }

    private void initFooter() {
        ((FrameLayout) findViewById(R.id.footer_map)).addView(LayoutInflater.from(mContext).inflate(R.layout.layout_add_location_footer, null));

        ((RecyclerView) findViewById(R.id.rv_location)).setLayoutManager(new LinearLayoutManager(mContext));
        // Distance shows as whole meters before the address only when it is above 0. For example,
        // 120.7 shows "120m | address" and 0 shows just the address.
        mPoiAdapter = new BaseAdapter<PoiDto>(mPoiList, R.layout.item_poi) {
            @Override
            protected void onBindViewHolder(View view, PoiDto data, int position) {
                ((TextView) view.findViewById(R.id.tv_name)).setText(data.getName());
                ((TextView) view.findViewById(R.id.tv_dist_addr)).setText(data.getDistance() > 0 ? (int) data.getDistance() + "m | " + data.getAddress() : data.getAddress());
                ((ImageView) view.findViewById(R.id.iv_checked)).setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);
            }
        }.setOnItemClickListener(new OnItemClickListener<PoiDto>() {
            @Override
            public void onItemClick(View view, int position, PoiDto data) {
                // Unchecks every row first, so only the tapped one shows the check mark.
                for (PoiDto poiDto : mPoiList) {
                    poiDto.setChecked(false);
                }
                data.setChecked(true);
                mPoiAdapter.notifyDataSetChanged();
                mPoiDto = data;

                // A row tap moves the marker to that place but runs no reverse geocode, so the
                // list stays as it is.
                mLatLng.latitude = data.getLatitude();
                mLatLng.longitude = data.getLongitude();
                moveSpecificLocation();
            }
        });
        ((RecyclerView) findViewById(R.id.rv_location)).setAdapter(mPoiAdapter);
    }

    /**
     * 移动至该位置
     */
    private void moveSpecificLocation() {
        // Removing the old marker first keeps exactly one marker on the map.
        if (mSimpleMarker != null) mSimpleMarker.remove();
        mSimpleMarker = map.addMarker(new MarkerOptions(mLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.locate)));
        map.moveCamera(CameraUpdateFactory.newLatLng(mLatLng));
    }

    @Override
    protected void onDestroy() {
        // The marker is removed before super.onDestroy(), while the map it belongs to still
        // exists.
        if (mSimpleMarker != null) mSimpleMarker.remove();
        super.onDestroy();
    }
}

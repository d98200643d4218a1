/*
 * Builds the motorhome module's HTTP requests as RxJava Observables through RxHttp. Reads use GET
 * with their parameters in the URL. Writes turn a query object into JSON with Gson and send its
 * fields as the body of a POST or PUT. Each method only assembles the request and names the
 * response type. Nothing is sent until a caller subscribes, and unwrapping the server's reply is
 * left to the asResponse, asResponseList and asResponsePageList parsers.
 */
package com.zenmetec.motorhome.motorhome.api

import com.zenmetec.motorhome.motorhome.dto.CleanTimeDto
import com.zenmetec.motorhome.motorhome.dto.ControlDto
import com.zenmetec.motorhome.motorhome.dto.MotorHomeDto
import com.zenmetec.motorhome.motorhome.dto.OrderDetailDto
import com.zenmetec.motorhome.motorhome.dto.OrderDto
import com.zenmetec.motorhome.motorhome.qo.ChangeControlQo
import com.zenmetec.motorhome.motorhome.qo.MotorHomeQo
import com.zenmetec.motorhome.motorhome.qo.RefundApproveQo
import com.zenmetec.motorhome.motorhome.qo.RefundQo
import com.lisa.mvvmframex.base.rxhttp.PageList
import io.reactivex.rxjava3.core.Observable
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

object MotorHomeApi {

    //查询当前运营商下的所有房车列表
    fun getOperatorMotorHomeList(page: Int, size: Int): Observable<PageList<MotorHomeDto>> {
        // page and size are placed straight into the query string for the server's paging.
        return RxHttp["/community/web/motorhomes/list/by-operator?page=${page}&size=${size}"]
            .asResponsePageList(MotorHomeDto::class.java)
    }

    //根据地理位置查询房车列表
    fun getMotorHomeList(mMotorHomeQo: MotorHomeQo): Observable<PageList<MotorHomeDto>> {
        // GsonUtil.toJson turns the Qo into a JSON string, and addAll adds its top-level fields to
        // the JSON request body.
        return RxHttp.postJson("/community/web/motorhomes/locations/actions/query")
            .addAll(GsonUtil.toJson(mMotorHomeQo))
            .asResponsePageList(MotorHomeDto::class.java)
    }

    //根据id查询订单详情
    fun getOrderDetailById(id: String): Observable<OrderDetailDto> {
        return RxHttp["/community/web/motorhomes/orders/$id"]
            .asResponse(OrderDetailDto::class.java)
    }

    //获取租用中的订单
    fun getRentingOrderDetail(): Observable<String> {
        // The reply is typed as String, so no DTO mapping happens here and any structure in it is
        // left for the caller to parse.
        return RxHttp["/community/web/motorhomes/orders/renting"]
            .asResponse(String::class.java)
    }

    //查看业主订单列表
    fun getCustomerOrderList(
        stateList: String,
        page: Int,
        size: Int
    ): Observable<PageList<OrderDto>> {
        // stateList goes into the URL as given, with no URL encoding, so reserved characters must
        // be encoded by the caller.
        return RxHttp["/community/web/motorhomes/orders/actions/list?stateList=${stateList}&page=${page}&size=${size}"]
            .asResponsePageList(OrderDto::class.java)
    }

    //查看运营商订单列表
    fun getOperatorOrderList(
        stateList: String,
        page: Int,
        size: Int
    ): Observable<PageList<OrderDto>> {
        // Takes the same parameters as getCustomerOrderList but calls the query endpoint rather
        // than the list endpoint.
        return RxHttp["/community/web/motorhomes/orders/actions/query?stateList=${stateList}&page=${page}&size=${size}"]
            .asResponsePageList(OrderDto::class.java)
    }


    //根据车辆id获取设备
    fun getControlList(motorhomeId: String): Observable<List<ControlDto>> {
        // Returns a plain List, not a PageList, so every device for the vehicle comes back in a
        // single reply.
        return RxHttp["/community/web/motorhomes/relays/states/actions/query?motorhomeId=${motorhomeId}"]
            .asResponseList(ControlDto::class.java)
    }

    //更改设备控制状态
    fun changeControlState(
        motorhomeId: String,
        mChangeControlQo: ChangeControlQo
    ): Observable<Boolean> {
        // motorhomeId travels in the query string, while the command itself is the JSON body built
        // from mChangeControlQo.
        return RxHttp.postJson("/community/web/motorhomes/commands/actions/send?motorhomeId=${motorhomeId}")
            .addAll(GsonUtil.toJson(mChangeControlQo))
            .asResponse(Boolean::class.java)
    }

    //查询车辆是否超出停车范围
    fun isOutOfParkRange(id: String): Observable<Boolean> {
        // A POST with no body: the vehicle id in the path is the only input.
        return RxHttp.postJson("/community/web/motorhomes/${id}/whether/out/of/park/range")
            .asResponse(Boolean::class.java)
    }

    //退款
    fun refundRentAmount(mRefundQo: RefundQo): Observable<Boolean> {
        return RxHttp.postJson("/community/web/motorhomes/orders/refunds/actions/apply")
            .addAll(GsonUtil.toJson(mRefundQo))
            .asResponse(Boolean::class.java)
    }

    //重置还车点
    fun resetReturnLocation(id: String, mMotorHomeQo: MotorHomeQo): Observable<String> {
        // The only PUT here. It reuses MotorHomeQo, the same type sent by getMotorHomeList.
        return RxHttp.putJson("/community/web/motorhomes/$id/points")
            .addAll(GsonUtil.toJson(mMotorHomeQo))
            .asResponse(String::class.java)
    }

    //运营商退款审核
    fun approveRefund(mRefundApproveQo: RefundApproveQo): Observable<Boolean> {
        return RxHttp.postJson("/community/web/motorhomes/orders/refunds/operators/actions/audit")
            .addAll(GsonUtil.toJson(mRefundApproveQo))
            .asResponse(Boolean::class.java)
    }

    //获取清洗时间
    fun getCleanTime(deviceId: String): Observable<CleanTimeDto> {
        // deviceId is a path segment of the cleaner endpoint and is not a motorhome id.
        return RxHttp["/community/web/cleaner/open-door/$deviceId"]
            .asResponse(CleanTimeDto::class.java)
    }


}

/*
 * Server paths in one place: two GET requests built with RxHttp and typed by asResponse, and bare
 * paths for callers that send the request themselves.
 */
package com.zenmetec.motorhome.common.api

import com.zenmetec.motorhome.common.dto.CustomerInfoDto
import com.zenmetec.motorhome.common.order.dto.MotorHomeOrderDto
import io.reactivex.rxjava3.core.Observable
import rxhttp.wrapper.param.RxHttp

/**
 * Requests and paths shared by the modules. The prepay paths are posted to by the pay screens.
 */
object CommonApi {

    //客户钱包信息（余额、押金状态）
    fun getCustomerInfo(): Observable<CustomerInfoDto> {
        return RxHttp["/community/web/customers/info"].asResponse(CustomerInfoDto::class.java)
    }

    //房车订单账单
    fun getMotorHomeBill(orderId: String): Observable<MotorHomeOrderDto> {
        // orderId is inserted into the path exactly as given.
        return RxHttp["/community/web/motorhomes/orders/$orderId/bill"]
            .asResponse(MotorHomeOrderDto::class.java)
    }

    /**
     * Relative like the requests above, so they rely on RxHttp.baseUrl being set at start-up.
     */
    fun getAgentPrepayOrder() = "/community/web/orders/agent/prepay"

    fun getHotPrepayOrder() = "/community/web/orders/hot/prepay"

    fun getRechargePrepayOrder() = "/community/web/orders/recharge/prepay"

    fun getPayDepositPrepayOrder() = "/community/web/orders/deposit/prepay"

    fun getMotorHomePrepayOrder() = "/community/web/motorhomes/orders/prepay"

    /**
     * An absolute URL: the version checker fetches it itself, not through RxHttp.
     */
    fun checkUpdateUrl() = RxHttp.baseUrl + "/community/web/app/versions/latest"
}

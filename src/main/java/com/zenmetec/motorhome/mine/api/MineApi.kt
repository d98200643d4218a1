/*
 * Wraps the account endpoints as RxJava Observables. Nothing is sent until a caller subscribes.
 * Each reply is parsed by asResponse into the class given.
 */
package com.zenmetec.motorhome.mine.api

import com.lisa.mvvmframex.base.utils.GsonUtil
import com.zenmetec.motorhome.common.dto.UserInfoDto
import io.reactivex.rxjava3.core.Observable
import rxhttp.wrapper.param.RxHttp

object MineApi {

    /**
     * Mobile and password are sent as one JSON object, which GsonUtil builds from the map.
     */
    fun login(mobile: String, password: String): Observable<UserInfoDto> =
        RxHttp.postJson("/user/user/login")
            .addAll(GsonUtil.toJson(mapOf("mobile" to mobile, "password" to password)))
            .asResponse(UserInfoDto::class.java)

    fun getUserInfo(): Observable<UserInfoDto> =
        RxHttp.get("/user/user/getUserInfo").asResponse(UserInfoDto::class.java)

    /** Removes the current user's account; its token stops working. */
    fun deleteAccount(): Observable<Boolean> =
        RxHttp.postJson("/user/user/delete").asResponse(Boolean::class.javaObjectType)

    /**
     * Boolean::class.javaObjectType is the boxed java.lang.Boolean, the class the reply is parsed
     * into; customerId is part of the path.
     */
    fun refundDeposit(customerId: String): Observable<Boolean> =
        RxHttp.postJson("/community/web/customers/$customerId/deposit/refund")
            .asResponse(Boolean::class.javaObjectType)

    /** The CertificateDto as JSON text; "" when the user never applied. */
    fun getCertificateResult(): Observable<String> =
        RxHttp.get("/user/certificates/result").asResponse(String::class.java)

    /**
     * Both values are sent exactly as given; CertificateActivity trims them and checks they are
     * not empty before calling this.
     */
    fun applyCertificate(companyName: String, licenseNo: String): Observable<Boolean> =
        RxHttp.postJson("/user/certificates/actions/apply")
            .addAll(GsonUtil.toJson(mapOf("companyName" to companyName, "licenseNo" to licenseNo)))
            .asResponse(Boolean::class.javaObjectType)
}

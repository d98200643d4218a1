/*
 * An OkHttp interceptor that inspects each reply once the rest of the chain has produced it, saves
 * a non-blank token header into preferences, and returns the reply untouched.
 */
package com.zenmetec.motorhome.common.api

import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.lisa.mvvmframex.base.utils.PreferencesUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stores the token of any reply that carries the Authorization header (the login reply), where
 * InfoManager.getToken() reads it for the next requests.
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val token = response.header(CommonKey.HKEY_TOKEN)
        // Absent or blank headers are ignored, so a reply without a token keeps the stored one.
        if (!token.isNullOrBlank()) {
            PreferencesUtil.getInstance().setString(CommonKey.PKEY_TOKEN, token)
        }
        return response
    }
}

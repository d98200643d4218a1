/*
 * Sets up the shared RxHttp client at app start. The OkHttp client gets 30-second connect, read
 * and write timeouts and a TokenInterceptor, the plugin gets a disk cache, and a hook adds the
 * saved token to each request's header.
 */
package com.zenmetec.motorhome.common.api;

import android.app.Application;

import com.zenmetec.motorhome.common.constants.other.CommonKey;
import com.zenmetec.motorhome.common.manager.InfoManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {
    public static void init(Application app){
        RxHttp.init(new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .build(), false);

        // The cache lives under the app's external cache dir in "RxHttpCache", with a size limit
        // of 100000L, and it is read only when the network request fails.
        RxHttpPlugins.setCache(new File(app.getExternalCacheDir(), "RxHttpCache"),
                100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // InfoManager.getToken() runs each time a request is assembled, so a token saved after
        // init still goes out.
        RxHttp.setOnParamAssembly(p -> p.addHeader(CommonKey.HKEY_TOKEN, InfoManager.getToken()));
    }
}

/*
 * Supplies a Retrofit client with RxJava2 call adapters and Gson conversion. The base URL is read
 * from AppConfig and depends on the key passed to getRetrofit. Each create() call returns a new
 * holder, and that holder builds its Retrofit on its first getRetrofit call.
 */
package com.torrelia.framwork.alarm;

import com.torrelia.framwork.base.BaseApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * get Retrofit 对象
 */
public class ApiClient {
    public final static String AD_VERTICE_KEY = "AdVertice";
    public final static String BASE_URL_KEY = "BaseUrl";
    private Retrofit retrofit;
    private String baseUrl;

    private ApiClient() {
    }

    public static ApiClient create() {
        return new ApiClient();
    }

    /**
     * A name that matches neither key leaves baseUrl as it was, which on a fresh instance is still
     * null.
     */
    public  Retrofit getRetrofit(String name) {
        if (AD_VERTICE_KEY.equals(name)) {
            baseUrl = AppConfig.Companion.getInstance(BaseApplication.getInstance()).getAdUrl();
        } else if (BASE_URL_KEY.equals(name)) {
            baseUrl = AppConfig.Companion.getInstance(BaseApplication.getInstance()).getBaseUrl();
        }
        // Only the first call builds the client, so its base URL is the one resolved on that call;
        // later calls return the same instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
        }
        return retrofit;
    }
}

/*
 * Holds one lazily created instance that owns a single OkHttpClient and the Retrofit object built
 * on it. The client has 20-second connect and read timeouts. Its logging interceptor writes each
 * request and response, bodies included, to ZJLog under the RetrofitLog tag. getApi hands out
 * PurchaseApi proxies that all share this client.
 */
package com.evlevio.smarthome.viewer.api.purchase.impl;

import com.evlevio.smarthome.viewer.api.ZJLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitClient {

    private static RetrofitClient instance;

    private Retrofit retrofit;

    private OkHttpClient httpClient;

    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            ZJLog.i("RetrofitLog", "retrofitBack = " + message);
        }
    });

    public static RetrofitClient getInstance(){
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    private RetrofitClient() {
        initRetrofit();
    }

    private void initRetrofit() {

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();

        // Setting the level after build still takes effect, because the client keeps a reference
        // to this same interceptor object, which reads its level on each request.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        retrofit = new Retrofit.Builder()
                .baseUrl("http://cloud.example/")
                .client(httpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();

    }


    public PurchaseApi getApi() {
        return retrofit.create(PurchaseApi.class);
    }
}

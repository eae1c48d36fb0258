package com.torrelia.framwork.network;

import com.torrelia.framwork.network.model.GetGoodsNameResp;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit API of the app server (base URL from AppConfig, see ApiClient).
 */
public interface ApiService {

    /**
     * Localized names of cloud packages. Parameters: "poids", a comma-separated list of goods ids,
     * and "lang", the LanguageEnum int.
     */
    @GET("store/getGoodsName")
    Observable<GetGoodsNameResp> getGoodsName(@QueryMap HashMap<String, String> params);
}

/*
 * Loads the bundled app.properties asset once, when the single instance is built from a Context,
 * and each getter reads its key from the loaded Properties.
 */
package com.torrelia.framwork.alarm

import android.content.Context
import com.torrelia.framwork.base.BaseApplication
import com.torrelia.framwork.utiles.SingletonHolder
import java.util.Properties

class AppConfig private constructor(private val context: Context) {
    lateinit var properties: Properties

    init {
        properties = Properties()
        // AssetManager.open throws if the asset is missing, so construction fails rather than
        // leaving properties empty.
        val inputStream = context.assets.open("app.properties")
        properties.load(inputStream)
    }

    /**
     *是否支持多灯配置
     */
    val isNewMultiLight: Boolean
        get() = java.lang.Boolean.parseBoolean(properties.getProperty("NEW_MULTI_LIGHT")!!)

    /***
     *获取base_url
     * */
    val baseUrl: String
        get() = properties.getProperty(if (BaseApplication.isGooglePlayVersion) "BASE_URL_EN" else "BASE_URL_ZH")
    val appCachePath: String
        get() = properties.getProperty("APP_CACHE_PATH")

    val adUrl: String
        get() = properties.getProperty("AD_URL")

    /**
     * The companion hands the private constructor to SingletonHolder, so instances are obtained
     * through it rather than built directly.
     */
    companion object : SingletonHolder<AppConfig, Context>(::AppConfig)
}

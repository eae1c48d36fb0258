package app.care.network.api.client;

import com.torrelia.framwork.alarm.ApiClient;

/**
 * Holds the Retrofit API of the app server ({@link ApiService}), built once on the server's base
 * URL (AppConfig, see ApiClient).
 */
public class RetrofitManager {

    private static RetrofitManager instance;
    private final ApiService apiService;

    private RetrofitManager() {
        apiService = ApiClient.create().getRetrofit(ApiClient.BASE_URL_KEY).create(ApiService.class);
    }

    /**
     * Synchronized so that concurrent first callers build only one instance. Every later call
     * returns that same instance, so the Retrofit API is created once per process.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /** The same {@link ApiService}, under the name some callers use. */
    public ApiService getApi() {
        return apiService;
    }

    /** The same {@link ApiService}, under the name some callers use. */
    public ApiService getService() {
        return apiService;
    }
}

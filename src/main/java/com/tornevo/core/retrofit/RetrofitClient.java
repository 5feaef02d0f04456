/*
 * Process-wide holder of the one Api proxy: getInstance builds it lazily under the class lock and
 * view models read it through getApi. Replies are converted with Gson and callbacks are posted to
 * the main looper, so onResponse and onFailure may touch views.
 */
package com.tornevo.core.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /** The backend's address: the setting "backend.url", by default the stub backend on this machine. */
    public static final String BASE_URL = System.getProperty("backend.url", "http://127.0.0.1:8089/");
    private static RetrofitClient instance;
    private final Api api;

    private RetrofitClient() {
        Handler main = new Handler(Looper.getMainLooper());
        // Retrofit requires the base URL to end with a slash, so a backend.url without one makes
        // this throw.
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }
}

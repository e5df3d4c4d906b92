package com.elletor.videocall.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /** The server address: this machine by default. */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    private static Retrofit retrofit;
    private static String retrofitUrl;

    /**
     * A Retrofit on BASE_URL, built again when BASE_URL changed since the last build. Callbacks
     * run on the main thread, as the callers show dialogs and toasts from them.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null || !BASE_URL.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            retrofitUrl = BASE_URL;
        }
        return retrofit;
    }
}

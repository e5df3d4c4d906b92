package com.elletor.videocall.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /** The server address: this machine by default. */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    private static Retrofit retrofit;
    private static String retrofitUrl;

    /** A Retrofit on BASE_URL, built again when BASE_URL changed since the last build. */
    public static synchronized Retrofit getClient() {
        if (retrofit == null || !BASE_URL.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitUrl = BASE_URL;
        }
        return retrofit;
    }
}

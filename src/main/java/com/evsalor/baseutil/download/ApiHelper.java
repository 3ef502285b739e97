/*
 * There is one shared instance, and buildRetrofit must run before createService, whose retrofit is
 * null until then. Each build replaces the Retrofit but reuses one OkHttpClient, and Retrofit
 * requires baseUrl to end in a slash.
 */
package com.evsalor.baseutil.download;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit services of the download helpers.
 */
public class ApiHelper {
    private static ApiHelper instance;
    private final OkHttpClient client = new OkHttpClient();
    private Retrofit retrofit;

    public static synchronized ApiHelper getInstance() {
        if (instance == null) {
            instance = new ApiHelper();
        }
        return instance;
    }

    public ApiHelper buildRetrofit(String baseUrl) {
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).build();
        return this;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}

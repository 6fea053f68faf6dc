package com.velratro.getrealviewslikestiktok.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the words service. The system property words.base.url points it elsewhere,
 * such as at the stand-in service on this machine.
 */
public class RetrofitClientInstance {
    private static final String BASE_URL = "https://api.datamuse.com/";
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("words.base.url", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

/*
 * Retrofit API: GET /words with the query parameter ml set to the given string, answered as a list
 * of Word.
 */
package com.velratro.getrealviewslikestiktok.network;

import com.velratro.getrealviewslikestiktok.models.Word;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetDataService {

    @GET("/words")
    Call<List<Word>> getWordsSimilar(@Query("ml") String type);

}

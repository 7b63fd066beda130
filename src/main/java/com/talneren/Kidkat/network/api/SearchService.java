/*
 * Declares a GET on "search" that, unlike the advanced search, sends the secret key as a query
 * parameter instead of a header.
 */
package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.SearchResult;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

public interface SearchService {
    @GET("search")
    Call<SearchResult> search(
            @Query("api_secret_key") String apiSecretKey,
            @Query("q") String searchQuery
    );
}

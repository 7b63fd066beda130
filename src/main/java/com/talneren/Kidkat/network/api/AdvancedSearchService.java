/*
 * Declares the Retrofit call for a filtered GET on "search", with the key in an API-KEY header and
 * each filter as a query parameter.
 */
package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.SearchResult;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.Call;

public interface AdvancedSearchService {
    /**
     * The int filters are always sent, since a primitive can't be null. Upper bounds come first:
     * yearTo before yearFrom and imdbTo before imdbFrom.
     */
    @GET("search")
    Call<SearchResult> advancedSearch(
            @Header("API-KEY") String apiKey,
            @Query("q") String query,
            @Query("type") String type,
            @Query("range_to") int yearTo,
            @Query("range_from") int yearFrom,
            @Query("tv_category_id") int categoryId,
            @Query("genre_id") int genreId,
            @Query("country_id") int countryId,
            @Query("imdb_to") int imdbTo,
            @Query("imdb_from") int imdbFrom
    );
}

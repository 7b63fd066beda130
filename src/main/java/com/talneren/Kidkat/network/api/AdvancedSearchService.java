package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.SearchResult;

import q.a0.e;
import q.a0.h_2;
import q.a0.r;
import q.d;

/**
 * Callers pass each upper bound before its lower one: yearTo then yearFrom, and imdbTo then
 * imdbFrom. The int parameters are primitives, so a value is always supplied.
 */
public interface AdvancedSearchService {
    @e("search")
    d<SearchResult> advancedSearch(
            @h_2("API-KEY") String apiKey,
            @r("q") String query,
            @r("type") String type,
            @r("range_to") int yearTo,
            @r("range_from") int yearFrom,
            @r("tv_category_id") int categoryId,
            @r("genre_id") int genreId,
            @r("country_id") int countryId,
            @r("imdb_to") int imdbTo,
            @r("imdb_from") int imdbFrom
    );
}

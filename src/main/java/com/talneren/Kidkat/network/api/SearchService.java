package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.SearchResult;

import q.a0.e;
import q.a0.r;
import q.d;

/**
 * Uses the same "search" path as AdvancedSearchService. Here the key goes as api_secret_key rather
 * than "API-KEY".
 */
public interface SearchService {
    @e("search")
    d<SearchResult> search(
            @r("api_secret_key") String apiSecretKey,
            @r("q") String searchQuery
    );
}

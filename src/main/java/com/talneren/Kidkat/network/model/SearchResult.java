package com.talneren.Kidkat.network.model;

/**
 * The answer of the search calls.
 */
public class SearchResult {
}

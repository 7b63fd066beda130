package com.talneren.Kidkat.model.summary;

/**
 * One country of the config answer.
 */
public class CountrySummary {
}

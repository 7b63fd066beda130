package com.talneren.Kidkat.model.summary;

/**
 * One genre of the config answer.
 */
public class GenreSummary {
}

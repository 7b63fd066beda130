package com.talneren.Kidkat.model.summary;

/**
 * One country of the config answer.
 */
public class CountrySummary {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

package com.talneren.Kidkat.model.home;

import com.talneren.Kidkat.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the home content call: rows of titles, one per genre.
 */
public class HomeResponse {
    private List<Section> sections = new ArrayList<>();

    public List<Section> getSections() {
        return sections;
    }
}

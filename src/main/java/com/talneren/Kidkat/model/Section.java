/*
 * Groups series items under a title and a slug. items starts as an empty list, and setItems stores
 * the list it is given by reference, so getItems returns that same list object.
 */
package com.talneren.Kidkat.model;

import java.util.ArrayList;
import java.util.List;

public class Section {

    String title;
    String slug;
    List<SeriesItem> items = new ArrayList();

    public String getTitle() {
        return title;
    }

    public void setItems(List<SeriesItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SeriesItem> getItems() {
        return items;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSlug() {
        return slug;
    }
}

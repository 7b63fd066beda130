package com.talneren.Kidkat.model;

/**
 * One drawer menu row: its label and its id, which also names the row's drawable.
 */
public class IconItem {
    private final String label;
    private final String id;

    public IconItem(String label, String id) {
        this.label = label;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }
}

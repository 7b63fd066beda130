package com.talneren.Kidkat.network.model;

/**
 * One plan: its name, its price in Toman and its period in days.
 */
public class PackagePlan {
    private String name;
    private String price;
    private String period;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPeriod() {
        return period;
    }
}

/*
 * Holds the plans on sale; the list starts empty and stays empty unless the answer replaces it.
 */
package com.talneren.Kidkat.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription plans on sale.
 */
public class PackageList {
    private List<PackagePlan> plans = new ArrayList<>();

    public List<PackagePlan> getPlans() {
        return plans;
    }
}

package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.PackageList;

import q.a0.e;
import q.a0.h_2;
import q.d;

/**
 * Lists all packages from "all_package". Takes only the key, sent under "API-KEY".
 */
public interface PackageService {
    @e("all_package")
    d<PackageList> getPackages(
            @h_2("API-KEY") String apiKey
    );
}

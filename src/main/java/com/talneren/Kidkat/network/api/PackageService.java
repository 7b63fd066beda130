/*
 * Declares a GET on "all_package" that sends only an API-KEY header and decodes a PackageList.
 */
package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.PackageList;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.Call;

public interface PackageService {
    @GET("all_package")
    Call<PackageList> getPackages(
            @Header("API-KEY") String apiKey
    );
}

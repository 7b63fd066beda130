/*
 * Declares a form-encoded POST to "deactivate_account" whose four values, including the secret
 * key, go in the body as fields rather than in a header.
 */
package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.DataWrapper;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.POST;

public interface DeactivationService {
    @retrofit2.http.FormUrlEncoded
    @POST("deactivate_account")
    Call<DataWrapper> deactivateAccount(
            @Field("id") String userId,
            @Field("password") String password,
            @Field("reason") String reason,
            @Field("api_secret_key") String apiSecretKey
    );
}

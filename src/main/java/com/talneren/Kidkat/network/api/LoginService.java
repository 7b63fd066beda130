/*
 * Declares a form-encoded POST to "login" that sends email and password as body fields, with the
 * key in an API-KEY header, and decodes the reply as UserProfile.
 */
package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.UserProfile;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginService {
    @retrofit2.http.FormUrlEncoded
    @POST("login")
    Call<UserProfile> login(
            @Header("API-KEY") String apiKey,
            @Field("email") String email,
            @Field("password") String password
    );
}

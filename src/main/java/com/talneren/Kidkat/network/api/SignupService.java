/*
 * Declares a form-encoded POST to "signup" with email, password, name and phone as body fields and
 * the key in an API-KEY header. It decodes the reply as UserProfile, the same type login returns.
 */
package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.UserProfile;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SignupService {
    @retrofit2.http.FormUrlEncoded
    @POST("signup")
    Call<UserProfile> signup(
            @Header("API-KEY") String apiKey,
            @Field("email") String email,
            @Field("password") String password,
            @Field("name") String name,
            @Field("phone") String phone
    );
}

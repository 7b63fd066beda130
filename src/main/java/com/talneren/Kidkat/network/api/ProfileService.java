package com.talneren.Kidkat.network.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.Call;

/**
 * Each text value is passed as a RequestBody. image is the only part with no name in its annotation, unlike
 * the other five.
 */
public interface ProfileService {
    @Multipart
    @POST("update_profile")
    Call<ResponseBody> updateProfile(
            @Part("id") RequestBody userId,
            @Part("name") RequestBody name,
            @Part("email") RequestBody email,
            @Part("password") RequestBody password,
            @Part("api_secret_key") RequestBody apiSecretKey,
            @Part MultipartBody.Part image
    );
}

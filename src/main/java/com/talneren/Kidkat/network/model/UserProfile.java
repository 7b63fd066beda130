package com.talneren.Kidkat.network.model;

/**
 * A user as the signup and login calls return it; status is "success" or "error", and data holds
 * the server's message on error.
 */
public class UserProfile {
    private String status;
    private String data;
    private String userId;
    private String name;
    private String email;
    private String phoneNumber;
    private String token;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getToken() {
        return token;
    }
}

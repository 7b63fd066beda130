package com.talneren.Kidkat.network.model;

/**
 * The answer of the account deactivation call: status "success" or "error", and the server's
 * message.
 */
public class DataWrapper {
    private String status;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}

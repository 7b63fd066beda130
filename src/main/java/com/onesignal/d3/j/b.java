package com.onesignal.d3.j;

import com.onesignal.OneSignalApiResponseHandler;

import org.json.JSONObject;

public interface b {

    /**
     * Sends the JSON request body, with the handler that gets the answer.
     */
    void a(JSONObject response, OneSignalApiResponseHandler event);

}

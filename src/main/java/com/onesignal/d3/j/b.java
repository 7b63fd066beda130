package com.onesignal.d3.j;

import com.onesignal.v1;

import org.json.JSONObject;

public interface b {

    /**
     * Hands the raw JSON response over together with the v1 event.
     */
    void a(JSONObject response, v1 event);

}

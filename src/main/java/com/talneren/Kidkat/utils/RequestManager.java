/*
 * Every instance, including those from getInstance, shares one static Volley queue that the first
 * constructor call builds; addToQueue hands requests to it.
 */
package com.talneren.Kidkat.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class RequestManager {
    private static RequestQueue queue;

    public RequestManager(Context context) {
        // Locking on the class keeps two concurrent first calls from each building a queue.
        synchronized (RequestManager.class) {
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
    }

    public static RequestManager getInstance(Context context) {
        return new RequestManager(context);
    }

    public <T> void addToQueue(Request<T> request) {
        queue.add(request);
    }
}

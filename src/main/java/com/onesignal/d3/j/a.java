package com.onesignal.d3.j;

import com.onesignal.OneSignalApiResponseHandler;

import java.util.List;
import java.util.Set;

/**
 * Overloads share the name a, so the argument types decide which one a call reaches.
 */
public interface a {
    List<com.onesignal.d3.k.b> a();

    List<com.onesignal.influence.model.OSInfluence> a(String influenceType, List<com.onesignal.influence.model.OSInfluence> influences);

    void a(com.onesignal.d3.k.b outcomeEvent);

    /**
     * Takes the app id, a device type and the outcome event params, with the response handler as the callback.
     */
    void a(String appId,
           int deviceType,
           com.onesignal.d3.k.b eventParams,
           OneSignalApiResponseHandler callback);

    void a(Set<String> notificationsIds);

    Set<String> b();

    void b(com.onesignal.d3.k.b outcomeEvent);

    void c(com.onesignal.d3.k.b outcomeEvent);

}

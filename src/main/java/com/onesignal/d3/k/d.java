/*
 * Holds two JSON arrays of ids, one of notification ids and one of in-app message ids, and writes
 * both into one JSON object. The accessor letters are crossed: a() and a(JSONArray) work on the
 * in-app message ids, while b() and b(JSONArray) work on the notification ids.
 */
package com.onesignal.d3.k;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class d {

    /**
     * List of notification ids
     */
    private JSONArray a;

    /**
     * List of in-app message ids
     */
    private JSONArray b;

    /**
     * Starts with two empty arrays rather than nulls, so c() writes both keys as [].
     */
    public d() {
        this(new JSONArray(), new JSONArray());
    }

    public d(final JSONArray notificationIds, final JSONArray inAppMessagesIds) {
        this.a = notificationIds;
        this.b = inAppMessagesIds;
    }

    public JSONArray a() {
        return b;
    }

    public void a(JSONArray inAppMessagesIds) {
        this.b = inAppMessagesIds;
    }

    public JSONArray b() {
        return a;
    }

    public void b(JSONArray notificationIds) {
        this.a = notificationIds;
    }

    /**
     * Writes both keys on every call, unlike c.c(), which leaves out null bodies.
     */
    public JSONObject c() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("notification_ids", a);
        json.put("in_app_message_ids", b);

        return json;
    }

    @Override
    public String toString() {
        return "OSOutcomeSourceBody{" +
                "notificationIds=" + a +
                ", inAppMessagesIds=" + b +
                '}';
    }
}

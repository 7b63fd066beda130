/*
 * Builds one event with a direct source, a weight and a time, and one bare event, then checks the
 * JSON expected from f() and the value expected from e() for each.
 */
package com.onesignal.d3.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The outcome event body: id, the sources with their notification and in-app message ids, weight and time. */
@RunWith(RobolectricTestRunner.class)
public class bTest {

    @Test
    public void bodyCarriesTheSourcesAndLeavesOutEmptyValues() throws Exception {
        d direct = new d(new JSONArray().put("n1"), new JSONArray().put("m1"));
        // The indirect argument is null, so only a direct entry should reach the body.
        b event = new b("purchase", new c(direct, null), 2f, 1700L);
        JSONObject body = event.f();
        assertEquals("purchase", body.getString("id"));
        JSONObject sent = body.getJSONObject("sources").getJSONObject("direct");
        assertEquals("n1", sent.getJSONArray("notification_ids").getString(0));
        assertEquals("m1", sent.getJSONArray("in_app_message_ids").getString(0));
        assertFalse(body.getJSONObject("sources").has("indirect"));
        assertEquals(1700L, body.getLong("timestamp"));
        assertFalse(event.e());

        // The bare event passes null sources and zero weight and omits the time argument; each of
        // the three keys is expected to be missing, and e() to return true.
        JSONObject bare = new b("open", null, 0f).f();
        assertFalse(bare.has("sources"));
        assertFalse(bare.has("weight"));
        assertFalse(bare.has("timestamp"));
        assertTrue(new b("open", null, 0f).e());
    }
}

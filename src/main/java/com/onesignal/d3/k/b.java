/*
 * Holds one outcome event, made of an id, an optional source of direct and indirect influence
 * bodies, a weight and a timestamp. f() turns the event into JSON and nests the source's own JSON
 * from c() under "sources". A weight or timestamp that is not above zero is left out of the JSON.
 */
package com.onesignal.d3.k;

import org.json.JSONException;
import org.json.JSONObject;

public class b {

    /**
     * The id of the outcome event
     */
    private String a;

    /**
     * Direct and Indirect influences
     */
    private c b;

    /**
     * A value associated with the outcome
     */
    private Float c;

    /**
     * Timestamp of when event happened
     */
    private long d;

    /**
     * Uses a timestamp of 0, so f() writes no "timestamp" until a(long) sets a positive value.
     */
    public b(final String outcomeId, final c outcomeSource, final float weight) {
        this(outcomeId, outcomeSource, weight, 0);
    }

    public b(final String outcomeId, final c outcomeSource, final float weight, final long timestamp) {
        this.a = outcomeId;
        this.b = outcomeSource;
        this.c = weight;
        this.d = timestamp;
    }

    public String a() {
        return a;
    }

    public void a(long timestamp) {
        this.d = timestamp;
    }

    public c b() {
        return b;
    }

    public long c() {
        return d;
    }

    public Float d() {
        return c;
    }

    // True when the event has no direct and no indirect source
    public boolean e() {
        // A source whose bodies are both null counts the same as no source at all.
        return b == null ||
                (b.a() == null &&
                        b.b() == null);
    }

    public JSONObject f() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("id", a);

        if (b != null)
            json.put("sources", b.c());

        // The weight is unboxed here, so a weight of 0 or below sends no "weight" key.
        if (c > 0)
            json.put("weight", c);

        if (d > 0)
            json.put("timestamp", d);

        return json;
    }

    @Override
    public String toString() {
        return "OSOutcomeEventParams{" +
                "outcomeId='" + a + '\'' +
                ", outcomeSource=" + b +
                ", weight=" + c +
                ", timestamp=" + d +
                '}';
    }
}

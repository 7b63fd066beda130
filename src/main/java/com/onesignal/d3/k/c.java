/*
 * Pairs a direct and an indirect influence body and serializes them as one JSON object. The
 * setters return this, so calls can be chained, for example new c(null, null).a(body).b(other).
 */
package com.onesignal.d3.k;

import org.json.JSONException;
import org.json.JSONObject;

public class c {

    /**
     * 直接影响的id
     */
    private d a;

    /**
     * 间接影响的id
     */
    private d b;

    public c(final d directBody, final d indirectBody) {
        this.a = directBody;
        this.b = indirectBody;
    }

    public c a(final d directBody) {
        this.a = directBody;
        return this;
    }

    public d a() {
        return a;
    }

    public c b(final d indirectBody) {
        this.b = indirectBody;
        return this;
    }

    public d b() {
        return b;
    }

    /**
     * A null body leaves its key out, so a source with both bodies null gives an empty object {}.
     */
    public JSONObject c() throws JSONException {
        JSONObject json = new JSONObject();

        if (a != null)
            json.put("direct", a.c());

        if (b != null)
            json.put("indirect", b.c());

        return json;
    }

    @Override
    public String toString() {
        return "OSOutcomeSource{" +
                "directBody=" + a +
                ", indirectBody=" + b +
                '}';
    }
}

/*
 * Pairs a server's display name with its URL. Both fields start null and are package-private, so
 * other packages use the setters.
 */
package com.talneren.Kidkat.model;

public class ServerLink {
    String name;
    String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

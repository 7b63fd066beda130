/*
 * Describes one stream by label, format, server and link, all plain strings with no parsing or
 * checks. Each field starts null and is package-private, so other packages reach the fields only
 * through the accessors.
 */
package com.talneren.Kidkat.model;

public class StreamInfo {
    String label;
    String format;
    String server;
    String link;


    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}

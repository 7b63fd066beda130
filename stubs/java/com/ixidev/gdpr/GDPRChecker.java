/*
 * Stand-in for GDPRChecker (com.github.ixiDev:GDPRChecker), written for this build; not the
 * library's code. There is no consent dialog: the request is PERSONALIZED until setRequest
 * changes it.
 */
package com.ixidev.gdpr;

public class GDPRChecker {
    public enum Request {
        PERSONALIZED,
        NON_PERSONALIZED
    }

    private static volatile Request request = Request.PERSONALIZED;

    public static Request getRequest() {
        return request;
    }

    public static void setRequest(Request newRequest) {
        request = newRequest;
    }
}

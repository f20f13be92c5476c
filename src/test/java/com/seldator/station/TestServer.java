/*
 * Starts one BackendServer per JVM on a port the system picks and points the app at it through the
 * station.server system property.
 */
package com.seldator.station;

import com.seldator.station.backend.BackendServer;

/** Starts the backend stand-in once per JVM on a free loopback port and points the app at it (station.server). */
public final class TestServer {

    private static BackendServer server;

    private TestServer() {
    }

    /** Call before the app's first request (Urls reads the setting once). */
    public static synchronized BackendServer start() {
        // Synchronized and null-checked, so repeated calls from several tests reuse the first
        // server.
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, and getBase then reports the resulting
                // address.
                server = new BackendServer(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
            // The property is set only after the server has started, so a request made after this
            // call reaches a running server.
            System.setProperty("station.server", server.getBase());
        }
        return server;
    }
}

/*
 * Part of the stand-in for the app's backend (see BackendServer): a refused request, answered as
 * the envelope {code, message} with the given business code.
 */
package com.seldator.station.backend;

final class Fail extends RuntimeException {

    final String code;

    Fail(String code, String message) {
        super(message);
        this.code = code;
    }
}

/*
 * Redirect policy for the Apache client: isRedirectRequested always answers false, so any 3xx
 * response is returned to the caller unchanged, and getLocationURI only ever returns null.
 */
package com.bratetix.network;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class NoRedirectHandler implements RedirectHandler {

	@Override
	public boolean isRedirectRequested(HttpResponse response,
			HttpContext context) {
		return false;
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context)
			throws ProtocolException {
		return null;
	}
	 
}

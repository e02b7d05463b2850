/*
 * Produces a signature string from a request body and a timestamp.
 */
package com.qualerel.track;

public interface TrackSigner {

    String sign(String requestBody, String timestamp);
}

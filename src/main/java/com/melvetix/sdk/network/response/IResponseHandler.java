package com.melvetix.sdk.network.response;

/**
 * Outcome callbacks for a request. Success is delivered by subtypes, such as the typed onSuccess.
 */
public interface IResponseHandler {

    /**
     * Called when the request fails.
     *
     * @param statusCode The status code returned from the server.
     */
    void onFailure(int statusCode, String message);

    /**
     * Called when the progress of the request changes
     *
     * @param sentBytes  The current amount of bytes that have been sent.
     * @param totalBytes The total amount of bytes that should be sent.
     */
    void onProgress(long sentBytes, long totalBytes);

}

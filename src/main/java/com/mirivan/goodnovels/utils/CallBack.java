/*
 * Callback pair for a request outcome, carrying raw response bytes.
 */
package com.mirivan.goodnovels.utils;

public interface CallBack {
    void onSuccess(byte[] responseBody);

    void onFailure(byte[] errorResponse, Throwable error);
}

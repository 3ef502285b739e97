/*
 * Signals completion as a bare success or error, carrying no result data.
 */
package com.evsalor.baseutil.network;

public interface OnCallback {
    void onSuccess();

    void onError();
}

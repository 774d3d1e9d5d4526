/*
 * Callback for a finished request: it gets the parsed object, a long and the result text.
 */
package com.hc360.hcmm.model;

public interface OnSuccessListener {
    void onSuccess(Object object, long http, String jsonObject);
}

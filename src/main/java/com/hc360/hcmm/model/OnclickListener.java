/*
 * Single-method callback that receives an int position.
 */
package com.hc360.hcmm.model;

public interface OnclickListener {
    public void onSuccess(int position);

}

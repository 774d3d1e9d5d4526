/*
 * Declares how an activity finishes by scrolling, toggles swipe-back and exposes its
 * SwipeBackLayout.
 */
package com.hc360.hcmm.swipeback;

public interface SwipeBackActivityBase {

    void scrollToFinishActivity();

    void setSwipeBackEnable(boolean enable);

    SwipeBackLayout getSwipeBackLayout();
}

package com.hc360.hcmm.view;

/**
 * 缩放动画ZoomAnimation的回调
 */
public interface ZoomAnimationListener {

    /**
     * @param scale             当前的缩放值
     * @param centerX           缩放的X轴
     * @param centerY           缩放的Y轴
     */
    void onZoom(float scale, float centerX, float centerY);

    /**
     * 缩放动画结束
     */
    void onComplete();
}

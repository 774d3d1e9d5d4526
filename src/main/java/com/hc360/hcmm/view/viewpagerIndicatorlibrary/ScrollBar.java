package com.hc360.hcmm.view.viewpagerIndicatorlibrary;

import android.view.View;

/**
 * 动态位移描述接口
 */
public interface ScrollBar {
    enum Gravity {TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND}

    /**
     * 需要设置滑块的，需要重写本方法
     *
     * @param tabHeight
     */
    int getHeight(int tabHeight);

    /**
     * 需要设置滑块的，需要重写本方法
     *
     * @param tabWidth
     */
    int getWidth(int tabWidth);

    /**
     * 必须重写，返回的View便是要移动的组件
     */
    View getSlideView();

    /**
     * 需要设置移动过程中的动画，需要重写本方法
     *
     * @param position
     * @param currentPositionOffset
     * @param currentPositionOffsetPixels
     */
    void onPageScrolled(int position, float currentPositionOffset, int currentPositionOffsetPixels);

    /**
     * 需要自定义重力位置的，需要重写本方法
     */
    ScrollBar.Gravity getGravity();
}

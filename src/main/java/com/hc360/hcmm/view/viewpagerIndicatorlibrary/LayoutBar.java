/*
 * A ScrollBar whose slide view is inflated once from a layout resource when the bar is built. The
 * view's layout-params width and height are cached, and getWidth or getHeight returns them when
 * positive, otherwise the tab size passed in. onPageScrolled is empty, so the view gets no
 * per-scroll animation here, and gravity defaults to BOTTOM.
 */
package com.hc360.hcmm.view.viewpagerIndicatorlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 使用Layout制作的Bar
 */
public class LayoutBar implements ScrollBar {
    protected Context context;
    protected int layoutId;
    protected View view; //如果使用layouid，将id转化为view来处理
    protected int height; //convert之后的高度
    protected int width; //convert之后的宽度
    protected ScrollBar.Gravity gravity;

    public LayoutBar(Context context, int layoutId) {
        this(context, layoutId, ScrollBar.Gravity.BOTTOM);
    }

    public LayoutBar(Context context, int layoutId, ScrollBar.Gravity gravity) {
        this.context = context;
        this.layoutId = layoutId;
        // Inflating against a throwaway LinearLayout with attachToRoot false turns the root's
        // layout_width and layout_height into LayoutParams, so getLayoutParams() below returns
        // params rather than null.
        this.view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
        this.height = view.getLayoutParams().height;
        this.width = view.getLayoutParams().width;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so they also fall back to the tab
        // size.
        return height > 0 ? height : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        return width > 0 ? width : tabWidth;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public ScrollBar.Gravity getGravity() {
        return this.gravity;
    }
}

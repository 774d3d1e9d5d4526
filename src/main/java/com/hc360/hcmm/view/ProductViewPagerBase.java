/*
 * Wraps a ViewPager with a row of indicator dots, one dot per page, and listens to its own pager's
 * page changes. setPagerAdapter installs the adapter and builds the dots, marking the first as
 * current. onPageSelected moves the highlight from the previously current dot to the selected
 * page's dot, then passes the position to an optional PagerSelect callback. setPagerAdapter must
 * run before any page selection, since the dot swap reads the list and current dot that it builds.
 */
package com.hc360.hcmm.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hc360.hcmm.R;

import java.util.ArrayList;

public class ProductViewPagerBase extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * 滑动的View
     */
    private ViewPager view_pager;
    /**
     * 滑动的点的容器
     */
    private LinearLayout layout_point;
    private LayoutInflater mInflater;
    private View view;


    /**
     * 点的集合
     */
    private ArrayList<ImageView> list_dot;
    /**
     * 是否可见点
     */
    private boolean visibleDot = false;
    private int ADNum;

    private ImageView currentImg;
    int pageCurrent;
    int pageIndex;

    public ProductViewPagerBase(Context context) {
        super(context);
        init();
    }

    public ProductViewPagerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        // With a null parent, the layout_ attributes on the inflated root are not applied, so
        // addView below gives it this LinearLayout's default layout params.
        view = mInflater.inflate(R.layout.layout_product_same, null);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
        layout_point = (LinearLayout) view.findViewById(R.id.layout_point);
        // This view registers itself as the listener, so every page change reaches onPageSelected
        // and updates the dots.
        view_pager.setOnPageChangeListener(this);
        addView(view);
    }

    /**
     * The page count is read once here, so later changes to the adapter's count do not add or
     * remove dots. With exactly one page the dot row is hidden and list_dot and currentImg are
     * left as they were. Otherwise the row is shown again and rebuilt from scratch, so calling this
     * again replaces the old dots.
     */
    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        view_pager.setAdapter(pagerAdapter);
        ADNum = pagerAdapter.getCount();
        if (ADNum == 1) {
            layout_point.setVisibility(View.GONE);
        } else {
            layout_point.setVisibility(View.VISIBLE);
            list_dot = new ArrayList<>();
            layout_point.removeAllViews();
            for (int i = 0; i < ADNum; i++) {
                //动态创建点
                ImageView img = new ImageView(getContext());
                if (i == 0) {
                    //默认第一个显示，切换时需要修改
                    img.setImageResource(R.drawable.indexvf);
                    img.setPadding(5, 0, 5, 0);
                    currentImg = img;
                } else {
                    img.setImageResource(R.drawable.indexvn);
                    img.setPadding(5, 0, 5, 0);
                }
                list_dot.add(img);
                layout_point.addView(img);
            }
        }
    }

    /**
     * Exactly one dot stays highlighted: the old current dot returns to indexvn and the dot at
     * position gets indexvf. For example, moving from page 0 to page 2 leaves dot 0 normal and dot
     * 2 highlighted. position must be a valid index into list_dot.
     */
    private void setDotImage(int position) {
        currentImg.setImageResource(R.drawable.indexvn);
        currentImg = list_dot.get(position);
        currentImg.setImageResource(R.drawable.indexvf);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Optional listener; while null, page changes only update the dots.
     */
    private PagerSelect select;

    public void setSelect(PagerSelect select) {
        this.select = select;
    }

    @Override
    public void onPageSelected(int position) {
        // The dot is updated before the callback runs, so the listener sees the indicator already
        // on the new page.
        setDotImage(position);
        if (select != null) {
            select.Select(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Receives the index of the newly selected page after the dot indicator has moved.
     */
    public interface PagerSelect {
        void Select(int position);
    }

}

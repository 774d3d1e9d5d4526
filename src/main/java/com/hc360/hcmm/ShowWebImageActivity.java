/*
 * Shows product pictures full size in a zoomable pager. The comma-separated image_urls extra
 * becomes one page per URL, and the pager starts at the position extra. A counter shows the
 * current page out of the total.
 */
package com.hc360.hcmm;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hc360.hcmm.adapter.MyViewPagerAdapter;
import com.hc360.hcmm.view.BrowViewPager;
import com.hc360.hcmm.view.GestureImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品大图：image_urls里的图片从第position张开始，可缩放、翻页
 */
public class ShowWebImageActivity extends ActivityBase {
	private BrowViewPager web_image_viewpager;
	private TextView text_page;
	private String[] urls;

	@Override
	void initView() {
		setContentView(R.layout.web_image_activity, R.layout.include_title);
		web_image_viewpager = (BrowViewPager) findViewById(R.id.web_image_viewpager);
		text_page = (TextView) findViewById(R.id.text_page);
	}

	@Override
	void initData() {
		setOnbackTitle("查看图片");
		// "a.jpg,b.jpg,c.jpg" gives three pages, and the counter reads 1/3 on the first.
		urls = getIntent().getStringExtra("image_urls").split(",");
		ArrayList<View> views = new ArrayList<View>();
		GestureImageView[] images = new GestureImageView[urls.length];
		for (int i = 0; i < urls.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.web_image_item, null);
			images[i] = (GestureImageView) view.findViewById(R.id.img);
			ImageLoader.getInstance().displayImage(urls[i], images[i]);
			views.add(view);
		}
		web_image_viewpager.setGestureImages(images);
		web_image_viewpager.setAdapter(new MyViewPagerAdapter(this, views));
		web_image_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				text_page.setText((position + 1) + "/" + urls.length);
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		// Also set here because selecting page 0, which is already current, does not fire
		// onPageSelected; with position 2 of three URLs the counter reads 3/3.
		text_page.setText((position + 1) + "/" + urls.length);
		web_image_viewpager.setCurrentItem(position);
	}
}

/*
 * Pages through the pictures in the shared Bimp.drr list at full size, starting at the ID extra.
 * The delete button removes the shown picture from that list and closes the screen. The pager
 * adapter reads Bimp.drr directly, so the list's size sets the page count.
 */
package com.hc360.hcmm;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.hc360.hcmm.util.Bimp;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 已选图片的大图，从第ID张开始，可删除当前这张
 */
public class PhotoActivity extends ActivityBase implements View.OnClickListener {
	private ViewPager viewpager;
	private Button photo_bt_del;

	@Override
	void initView() {
		setContentView(R.layout.activity_photo, R.layout.include_title);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
		photo_bt_del.setOnClickListener(this);
	}

	@Override
	void initData() {
		setOnbackTitle("预览");
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return Bimp.drr.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PhotoActivity.this);
				String path = Bimp.drr.get(position);
				ImageLoader.getInstance().displayImage(path.contains("http") ? path : "file://" + path, image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewpager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}

	// 删除当前图片，回到发布页
	@Override
	public void onClick(View v) {
		// getCurrentItem returns an int, so this removes by index: deleting on the third page
		// drops the third entry of Bimp.drr.
		Bimp.drr.remove(viewpager.getCurrentItem());
		finish();
	}
}

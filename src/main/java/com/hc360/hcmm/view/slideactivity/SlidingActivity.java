/*
 * Base activity that wraps each subclass layout in a swipe-to-close frame. setContentView inflates
 * a fixed frame, an optional title bar, and the subclass layout placed below the title. It then
 * connects a SlidingLayout whose slide progress scales, fades and shifts a preview image passed as
 * bytes in the intent. Sliding fully open finishes the activity with no transition. If there is no
 * decodable preview, sliding is disabled. The overloads set hideTitle or titleResId before
 * delegating, because setContentView(int) reads those fields.
 */
package com.hc360.hcmm.view.slideactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.hc360.hcmm.R;
import com.nineoldandroids.view.ViewHelper;

public class SlidingActivity extends FragmentActivity {
    /**
     * 预览图最小的缩放比例
     */
    private static final float MIN_SCALE = 0.85f;

    /** 预览图 */
    private View mPreview;

    /** 起始位置 */
    private float mInitOffset;

    /** 是否需要隐藏标题栏 */
	private boolean hideTitle = false;
	
	/**
	 * -1 means the default title_layout is used.
	 */
	private int titleResId = -1;

	@SuppressLint("NewApi") @Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.slide_layout);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Half of the screen width lost when scaling to MIN_SCALE. For example, a width of 1080 px
		// gives (1 - 0.85) * 1080 / 2 = 81 px, the starting shift of the preview.
		mInitOffset = (1F - MIN_SCALE) * metrics.widthPixels / 2F;
		mPreview = findViewById(R.id.iv_preview);
		
		FrameLayout contentView = (FrameLayout) findViewById(R.id.content_view);
		if (!hideTitle) {
			// Inflating with contentView as root attaches the title bar directly inside the frame.
			inflater.inflate(-1 == titleResId ? R.layout.title_layout : titleResId, contentView);
		}
		
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        // The top margin leaves room for a 48dp title bar, converted to pixels and rounded. At
        // density 3, 48 * 3 + 0.5 = 144.5, which truncates to 144 px. With the title hidden, the
        // margin is 0.
        layoutParams.setMargins(0, hideTitle ? 0 : (int) (metrics.density * 48 + 0.5F), 0, 0);
		contentView.addView(inflater.inflate(layoutResID, null), layoutParams);
		
		SlidingLayout slideLayout = (SlidingLayout) findViewById(R.id.slide_layout);
		slideLayout.setShadowResource(R.drawable.sliding_back_shadow);
		slideLayout.setSliderFadeColor(Color.TRANSPARENT);
		slideLayout.setPanelSlideListener(new SlidingLayout.SimpleSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				int sdkVersion = Build.VERSION.SDK_INT;
				// At or below zero, the panel is closed, so the preview stays at its smallest
				// scale.
				if (slideOffset <= 0) {
                    if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                        mPreview.setScaleX(MIN_SCALE);
                        mPreview.setScaleY(MIN_SCALE);
                    } else {
                        ViewHelper.setScaleX(mPreview, MIN_SCALE);
                        ViewHelper.setScaleY(mPreview, MIN_SCALE);
                    }
				} else if (slideOffset < 1) {
					// Scale, alpha and shift follow the slide linearly. At offset 0.5 the scale is
					// 0.85 + 0.15 * 0.5 = 0.925, the alpha is 0.5, and the shift is half of
					// mInitOffset.
					float finalScale = MIN_SCALE + (1 - MIN_SCALE) * Math.abs(slideOffset);
                    if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                        mPreview.setAlpha(slideOffset);
                        mPreview.setTranslationX(mInitOffset * (1 - slideOffset));
                        mPreview.setScaleX(finalScale);
                        mPreview.setScaleY(finalScale);
                    } else {
                        ViewHelper.setAlpha(mPreview, slideOffset);
                        ViewHelper.setTranslationX(mPreview, mInitOffset * (1 - slideOffset));
                        ViewHelper.setScaleX(mPreview, finalScale);
                        ViewHelper.setScaleY(mPreview, finalScale);
                    }
				} else {
                    // At full slide, the preview is reset to natural size, full opacity and no
                    // shift before the activity closes.
                    if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                        mPreview.setScaleX(1);
                        mPreview.setScaleY(1);
                        mPreview.setAlpha(1);
                        mPreview.setTranslationX(0);
                    } else {
                        ViewHelper.setScaleX(mPreview, 1);
                        ViewHelper.setScaleY(mPreview, 1);
                        ViewHelper.setAlpha(mPreview, 1);
                        ViewHelper.setTranslationX(mPreview, 0);
                    }
					SlidingActivity.this.finish();
					// Zero animations stop a system exit transition from playing over the already
					// slid-away screen.
					SlidingActivity.this.overridePendingTransition(0, 0);
				}
			}
		});
		
		byte[] byteArray = getIntent().getByteArrayExtra(IntentUtils.KEY_PREVIEW_IMAGE);
		// A missing or empty extra, or bytes that fail to decode, disable sliding, since there is
		// nothing to reveal underneath.
		if (null != byteArray && byteArray.length > 0) {
			BitmapFactory.Options options=new BitmapFactory.Options();
			// Decodes at half width and half height, a quarter of the pixels, to limit memory use.
			options.inSampleSize = 2;
			Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
			if (null != bmp) {
				((ImageView) mPreview).setImageBitmap(bmp);
                // The preview starts at MIN_SCALE to match the closed-panel state set in
                // onPanelSlide.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mPreview.setScaleX(MIN_SCALE);
                    mPreview.setScaleY(MIN_SCALE);
                } else {
                    ViewHelper.setScaleX(mPreview, MIN_SCALE);
                    ViewHelper.setScaleY(mPreview, MIN_SCALE);
                }
			} else
				slideLayout.setSlideable(false);
		} else
			slideLayout.setSlideable(false);
	}
	
	/**
	 * Uses a custom title layout instead of the default one.
	 */
	protected void setContentView(int contentViewResId, int titleViewResId) {
		this.titleResId  = titleViewResId;
		setContentView(contentViewResId);
	}
	
	/**
	 * When hideTitle is true, no title is inflated and the content gets no top margin.
	 */
	protected void setContentView(int contentViewResId, boolean hideTitle) {
		this.hideTitle = hideTitle;
		setContentView(contentViewResId);
	}
	
	protected void setContentView(View contentView, int titleViewResId) {
		this.titleResId = titleViewResId;
		setContentView(contentView);
	}

}

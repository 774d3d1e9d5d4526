/*
 * Gives the wrapping AnimationAdapter two animators for each row view. translationY goes from 300
 * pixels below the row's place to 0, and rotationX goes from 15 degrees back to 0.
 */
package com.hc360.hcmm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 列表行第一次出现时像卡片一样从下方翻起滑入。
 */
public class CardsAnimationAdapter extends AnimationAdapter {
	private static final float TRANSLATION_Y = 300;
	private static final float ROTATION_X = 15;

	public CardsAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	public Animator[] getAnimators(ViewGroup parent, View view) {
		return new Animator[] { ObjectAnimator.ofFloat(view, "translationY", TRANSLATION_Y, 0),
				ObjectAnimator.ofFloat(view, "rotationX", ROTATION_X, 0) };
	}
}

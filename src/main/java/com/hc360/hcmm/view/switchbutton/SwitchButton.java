/*
 * Makes CompoundButton's checked toggle usable from XML layouts, and adds no behaviour of its own.
 */
package com.hc360.hcmm.view.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点一下在开和关之间切换。
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Shows the options of one product spec as rows of checkboxes. setData creates one item per string
 * and measures each item's natural width. It then fits as many of the widest item as the screen
 * width minus 16 dp allows per row, and gives every item that column width. Checking an item
 * unchecks the items with different text and reports the spec index and text to OnSelectListener;
 * unchecking reports an empty string.
 */
package com.hc360.hcmm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.hc360.hcmm.R;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecViewItem extends LinearLayout {


	private Context mContext;
	private String[] mData;
	private WindowManager wm;
	private LayoutInflater mLayoutInflater;
	/**
	 * Taken in pixels from the default display.
	 */
	private int mSrcW; // 屏幕宽度
	/**
	 * Returned as the first argument of onSelect; it is -1 until setData.
	 */
	private int mSpecIndex = -1;
	private LinearLayout mLlytRoot; // 整个属性布局对象
	private List<View> mItemViews = new ArrayList<View>();
	private String mSelectedText;
	public OnSelectListener mOnSelectListener;
	/**
	 * Column count; initView makes it at least 1 before addItem divides by it.
	 */
	private int maxOneRowItemCount = -1;
	/**
	 * Widest measured item in px; it starts at 0 and only grows.
	 */
	private int maxItemW;

	public interface OnSelectListener {
		void onSelect(int index, String text);
	}

	public ProductSpecViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ProductSpecViewItem(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mSrcW = wm.getDefaultDisplay().getWidth();
	}

	private void initView() {
		// Inflating with this as the root attaches the layout here; each setData call inflates it
		// again.
		View parent = mLayoutInflater.inflate(R.layout.product_info_spec_sku, this);
		mLlytRoot = (LinearLayout) parent.findViewById(R.id.layout_spec_sku);
		// With no data, the layout stays empty and no rows are built.
		if(mData == null || mData.length == 0){
			return;
		}
		// 获得单个宽度
		for (int i = 0; i < mData.length; i++) {
			View item = mLayoutInflater.inflate(R.layout.product_info_spec_sku_item, null);
			CheckBox chk = (CheckBox) item.findViewById(R.id.cbx_spec_sku_select);
			// 设置监听器
			chk.setOnClickListener(new OnChkClickEvent());
			// 设置属性值
			chk.setText(mData[i]);
			// 记录选项位置
			chk.setTag(i);
			// 元素集合
			mItemViews.add(item);
			// 测量元素的宽度
			measureView(item);
			// 最大宽度值，只按最大的子元素width来计算
			int width = item.getMeasuredWidth();
			if (width > maxItemW) {
				maxItemW = width;
			}
		}
		// 计算出一行可放多少子元素
		maxOneRowItemCount = (mSrcW - dip2px(mContext, 16)) / maxItemW;
		// 当值为0时重新赋值
		if (maxOneRowItemCount == 0) {
			maxOneRowItemCount = 1;
		}
		// 填充元素,一行一行加入
		addItem();

	}

	// 填充元素
	private void addItem() {
		// 获得行数
		int rowCount = mItemViews.size() / maxOneRowItemCount;
		// 有没剩余？
		int lastRowItemCount = mItemViews.size() % maxOneRowItemCount;
		// 修改后的item宽度
		int itemW = (mSrcW - dip2px(mContext, 16)) / maxOneRowItemCount;
		// 一行一行加入
		for (int i = 0; i < rowCount; i++) {
			LinearLayout llytRow = getNewRow();
			for (int j = 0; j < maxOneRowItemCount; j++) {
				// Item index is row times columns plus column, for example row 1, column 2 gives
				// item 5.
				View itemView = mItemViews.get(i * maxOneRowItemCount + j);
				resetItemWidth(itemView, itemW);
				llytRow.addView(itemView);
			}
			mLlytRoot.addView(llytRow);
		}
		// 将剩下的子元素加入到一个新的布局中
		if (lastRowItemCount != 0 && rowCount > 0) {
			LinearLayout llytRow = getNewRow();
			// 不够一行的则按平均来算
			for (int i = 0; i < lastRowItemCount; i++) {
				// With 7 items and 3 columns, i 0 picks item 6.
				View itemView = mItemViews.get(i + maxOneRowItemCount * rowCount);
				resetItemWidth(itemView, itemW);
				llytRow.addView(itemView);
			}
			mLlytRoot.addView(llytRow);
		} else if (rowCount == 0) {
			// 当不够一行时
			LinearLayout llytRow = getNewRow();

			// There are fewer items than columns, so all of them share one row at the full column
			// width and leave the other slots empty.
			for (int i = 0; i < mData.length; i++) {
				View itemView = mItemViews.get(i);
				itemW = (mSrcW - dip2px(mContext, 16)) / maxOneRowItemCount;
				resetItemWidth(itemView, itemW);
				llytRow.addView(itemView);
			}
			mLlytRoot.addView(llytRow);
		}
	}

	//重新设置视图的宽度
	private void resetItemWidth(View itemView, int itemW) {
		LinearLayout itemViewRoot = (LinearLayout) itemView.findViewById(R.id.layout_spec_sku_item);
		// Fixed width and parent-filled height, set on the item's inner layout.
		LayoutParams lp = new LayoutParams(itemW, LayoutParams.FILL_PARENT);
		itemViewRoot.setLayoutParams(lp);
	}

	//获取一个新的行
	private LinearLayout getNewRow() {
		LinearLayout llytRow = new LinearLayout(mContext);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llytRow.setOrientation(LinearLayout.HORIZONTAL);
		llytRow.setLayoutParams(lp);
		return llytRow;
	}

	public void setData(int position, String[] data) {
		mData = data;
		mSpecIndex = position;
		initView();
	}

	//判断，当点击其中一个选项后，其它的选项全部不要选中
	private void notifyAllItemView(String text) {
		// Matching is by text, so options with the same text stay checked together.
		for (View view : mItemViews) {
			CheckBox chk = (CheckBox) view.findViewById(R.id.cbx_spec_sku_select);
			if (!chk.getText().toString().equals(text)) {
				chk.setChecked(false);
			}
		}
	}

	//获取选择的值
	private class OnChkClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CheckBox chk = (CheckBox) v;
			// A CheckBox toggles itself before its click listener runs, so this already shows the
			// new state.
			if (chk.isChecked()) {
				mSelectedText = chk.getText().toString();
				notifyAllItemView(mSelectedText);
			} else {
				// Unchecking reports an empty string, not null.
				mSelectedText = "";
			}
			if (mOnSelectListener != null) {
				mOnSelectListener.onSelect(mSpecIndex, mSelectedText);
			}
		}
	}

	//设置选择值得监听
	public void setOnSelectListener(OnSelectListener l) {
		mOnSelectListener = l;
	}

	//测量宽度
	public void measureView(View v) {
		if (v == null) {
			return;
		}
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
	}

	//像素，dp转换
	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, which is 8
		// px.
		return (int) (dipValue * scale + 0.5f);
	}
}

/*
 * Fills a product grid from the product list inside a company/class entity, one indexgrid_item
 * cell per product. getCount and getView both read the entity's getProducts list. Each cell shows
 * the image through the shared ImageLoader, the price text or 询价, and a commission derived from
 * price and ratio. A tap on the cell's apply area reports the row position to the listener given
 * to setBtnOnclickListener. setCompnayClassProListEntity only swaps the data, so a
 * notifyDataSetChanged or clear call is needed afterwards to redraw.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.CompnayClassProListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;

public class CompnayProAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater;
	private CompnayClassProListEntity compnayClassProListEntity;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;
	/**
	 * Stays null until setBtnOnclickListener is called; the click handler checks for null, so taps
	 * made before then do nothing.
	 */
	private buttonOnClickListener btnOnclickListener;
	/**
	 * Caches the child views of one inflated cell in its tag, so findViewById runs once per cell
	 * and not on every rebind.
	 */
	public class ViewHolder {
		ImageView iv_gridview_item;
		TextView tv_gridview_item ;
		TextView tv_gridview_item_name ;
		TextView nowbuy;
		LinearLayout layoutshenqing;
	}
	public CompnayProAdapter(Context context,CompnayClassProListEntity compnayClassProListEntity) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.compnayClassProListEntity = compnayClassProListEntity;
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disc and decoded as RGB_565, which uses two bytes per
		// pixel. resetViewBeforeLoading clears a recycled cell's old picture while the new one
		// loads, and the image then fades in over 100 ms.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/**
	 * No items are removed here; the list is only told to re-read getCount and rebind the visible
	 * cells.
	 */
	public void clear() {
		notifyDataSetChanged();
	}
	/**
	 * The grid is not refreshed here; call clear or notifyDataSetChanged afterwards.
	 */
	public void setCompnayClassProListEntity(CompnayClassProListEntity compnayClassProListEntity) {
		this.compnayClassProListEntity = compnayClassProListEntity;
		
	}

	@Override
	public int getCount() {
		// Returns 0 when either the entity or its product list is null, so an empty or unloaded
		// entity shows an empty grid.
		return compnayClassProListEntity != null && compnayClassProListEntity.getProducts() != null
				? compnayClassProListEntity.getProducts().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount this has no null checks, so it is only valid for positions below a
		// nonzero getCount.
		return compnayClassProListEntity.getProducts().get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so ids do not follow a product when the data is swapped.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new cell is inflated only when no recycled view is offered; otherwise the holder comes
		// back from the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.indexgrid_item, null);
			viewHolder.tv_gridview_item = (TextView) convertView.findViewById(R.id.tv_gridview_item);	
			viewHolder.nowbuy = (TextView) convertView.findViewById(R.id.nowbuy);
			viewHolder.tv_gridview_item_name = (TextView) convertView.findViewById(R.id.tv_gridview_item_name);
			viewHolder.iv_gridview_item = (ImageView) convertView.findViewById(R.id.iv_gridview_item);
			viewHolder.layoutshenqing=(LinearLayout) convertView.findViewById(R.id.layoutshenqing);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 根据position获取图片对象
		imageLoader.displayImage(compnayClassProListEntity.getProducts().get(position).getImageUrl(), viewHolder.iv_gridview_item, options);
		// 将数据与之绑定
		String prices=compnayClassProListEntity.getProducts().get(position).getPrice();
		// A null price shows 询价; any other string is shown as is, for example "10" becomes 现价:￥10.
		viewHolder.nowbuy.setText(prices==null?"询价":"现价:￥"+prices);
		viewHolder.tv_gridview_item.setText(compnayClassProListEntity.getProducts().get(position).getTitle());
		String commission=compnayClassProListEntity.getProducts().get(position).getCommissionratio();
		// Without a numeric price (询价) there is nothing to take the percentage of.
		if (!TextUtils.isEmpty(commission) && prices != null && prices.matches("\\d+(\\.\\d+)?")) {
			// commission is a percentage of the price, reckoned as in IndexProAdapter and
			// ShopListAdapter: 29 at 10 gives 2.90
			float money = Float.valueOf(prices) * (float) (Float.valueOf(commission) * 0.01);
			// The 0.00 pattern always prints two decimals, so 2.9 shows as 2.90.
			viewHolder.tv_gridview_item_name.setText("佣金:￥" + new DecimalFormat("0.00").format(money));
		} else {
			// a recycled cell would still show the last product's commission
			viewHolder.tv_gridview_item_name.setText("");
		}
		
		// The listener is rebuilt on every bind so that it captures this bind's position rather
		// than the position the recycled cell had before.
		viewHolder.layoutshenqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(btnOnclickListener!=null){
						btnOnclickListener.onClick(position);
					}
			}
		});
		return convertView;
	}
	public buttonOnClickListener getBtnOnclickListener() {
		return btnOnclickListener;
	}

	public void setBtnOnclickListener(buttonOnClickListener btnOnclickListener) {
		this.btnOnclickListener = btnOnclickListener;
	}
	/**
	 * Callback that receives the grid position of the tapped cell.
	 */
	public static interface   buttonOnClickListener{
		 public  void onClick(int pos);
	}
}

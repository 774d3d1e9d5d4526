/*
 * Binds a seller's product list to grid cells, styling each cell by the product's review state and
 * by whether the list belongs to the current user. All data comes from the held TwitterProducts;
 * setproductEntity swaps it but leaves the refresh to notifyDataSetChanged, which only clear
 * calls. Cell clicks open product details for approved items. The edit, link and sell buttons and
 * long presses are reported to caller-set listeners with a view id and the position.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc360.hcmm.ActivityProductInfo;
import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.TwitterProducts;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;

import org.apache.http.util.TextUtils;

public class ShopListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private DisplayImageOptions options;
	private buttonOnClickListener btnOnclickListener;
	private buttonOnLongClickListener btnLongClickListener;
	private TwitterProducts twitterProducts;
    private ImageLoader imageLoader;
	/**
	 * True shows the edit button; false hides it and writes the commission ratio into the title
	 * view.
	 */
	private boolean ismine;
	private Context context;

	public ShopListAdapter(Context context, TwitterProducts twitterProducts,
			boolean ismine) {

		this.ismine = ismine;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.twitterProducts = twitterProducts;
		imageLoader = ImageLoader.getInstance();
        // Images fade in over 100 ms and are cached in memory and on disc; resetViewBeforeLoading
        // clears a recycled cell's old picture before loading.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();// 构建完成
	}

	/**
	 * Only asks the grid to redraw; the held products are not removed.
	 */
	public void clear() {
		notifyDataSetChanged();
	}
	/**
	 * Does not notify the grid, so call notifyDataSetChanged (or clear) afterwards to show the new
	 * list.
	 */
	public void setproductEntity(TwitterProducts twitterProducts) {
		this.twitterProducts = twitterProducts;

	}
	public void setIsmine(boolean ismine) {
		this.ismine = ismine;
	}

	@Override
	public int getCount() {
		// A missing entity or product list counts as zero cells, so an empty grid is shown before
		// data arrives.
		return twitterProducts != null && twitterProducts.getProducts() != null ? twitterProducts.getProducts().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this assumes the entity and its list are set and that position is in
		// range.
		return twitterProducts.getProducts().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.shoplistitem, null);
			viewHolder.iv_gridview_item = (ImageView) convertView
					.findViewById(R.id.iv_gridview_item);
			viewHolder.tv_gridview_item = (TextView) convertView
					.findViewById(R.id.tv_gridview_item);
			viewHolder.nowbuy = (TextView) convertView
					.findViewById(R.id.nowbuy);
			viewHolder.layoutedit= (LinearLayout) convertView
					.findViewById(R.id.layoutedit);
			viewHolder.layoutlink= (LinearLayout) convertView
					.findViewById(R.id.layoutlink);
			viewHolder.layoutsell= (LinearLayout) convertView
					.findViewById(R.id.layoutsell);
			viewHolder.toplayout = (LinearLayout) convertView.findViewById(R.id.toplayout);
			viewHolder.buttomlayout = (LinearLayout) convertView.findViewById(R.id.buttomlayout);
			//状态
			viewHolder.money=(TextView)convertView.findViewById(R.id.money);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        //当前用户
		if (ismine) {
			viewHolder.layoutedit.setVisibility(View.VISIBLE);
		} else {
			viewHolder.layoutedit.setVisibility(View.GONE);
			//非当前用户显示佣金比例
			viewHolder.tv_gridview_item.setText("佣金:￥"+twitterProducts.getProducts().get(position)
					.getCommissionratio());
		}
		// Only states "0" (under review), "1" (approved) and "2" (rejected) restyle the cell. An
		// empty or other state leaves the status texts, colours and bottom bar as the cell was
		// last bound.
		if (!TextUtils.isEmpty(twitterProducts.getProducts().get(position).getState())) {
			if (twitterProducts.getProducts().get(position).getState().equals("0")) {
				viewHolder.money.setText("审核中");
				// Colours are ARGB ints: 0xFFE33C26 is an opaque red-orange and 0xFF666666 an
				// opaque grey.
				viewHolder.money.setTextColor(0xFFE33C26);
				viewHolder.nowbuy.setTextColor(0xFFE33C26);
				viewHolder.money.setBackgroundResource(R.drawable.shenhezhong);
				viewHolder.nowbuy.setText("现价:￥"+twitterProducts.getProducts().get(position).getPrice());
				// Items that are not approved hide the bottom bar; only state "1" makes it
				// visible.
				viewHolder.buttomlayout.setVisibility(View.GONE);
			}else if (twitterProducts.getProducts().get(position).getState().equals("1")) {
				viewHolder.money.setTextColor(0xFF666666);
				viewHolder.nowbuy.setTextColor(0xFFE33C26);
				viewHolder.buttomlayout.setVisibility(View.VISIBLE);
				// A recycled row may still carry another state's mark or commission.
				viewHolder.money.setBackgroundResource(0);
				viewHolder.nowbuy.setText("");
				// For approved items the price moves into money, and nowbuy is reused for the
				// commission.
				viewHolder.money.setText("现价:￥"+twitterProducts.getProducts().get(position).getPrice());
				if (!TextUtils.isEmpty(twitterProducts.getProducts().get(position).getCommissionratio())) {
					// Commission is price × ratio / 100, formatted to two decimals. For example,
					// price "100" with ratio "5" gives 100 × 0.05 = 5.00, shown as 佣金:￥5.00. Both
					// strings must parse as floats, or Float.valueOf throws NumberFormatException.
					float price = Float.valueOf(twitterProducts.getProducts().get(position).getPrice());
					float ratio = (float) (Float.valueOf(twitterProducts.getProducts().get(position).getCommissionratio())*0.01);
					float commission= price*ratio;
					DecimalFormat df=new DecimalFormat("0.00");
					String commissionText=df.format(commission);
					viewHolder.nowbuy.setText("佣金:￥"+commissionText);
				}
			}else if (twitterProducts.getProducts().get(position).getState().equals("2")) {
				viewHolder.money.setTextColor(0xFF666666);
				viewHolder.money.setBackgroundResource(R.drawable.shenheweitongguo);
				viewHolder.money.setText("未通过");
				
				viewHolder.buttomlayout.setVisibility(View.GONE);
				viewHolder.nowbuy.setText("现价:￥"+twitterProducts.getProducts().get(position).getPrice());
			}
			
		}
		// Runs for every state, so each recycled cell gets its own picture and title.
		imageLoader.displayImage((twitterProducts.getProducts().get(position).getImageUrl()), viewHolder.iv_gridview_item, options);
		viewHolder.tv_gridview_item.setText(twitterProducts.getProducts().get(position).getTitle());
		viewHolder.toplayout.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The size check covers a list that has shrunk since this cell was bound. Only
				// approved items open the detail screen, which receives the product id under
				// "resultId".
				if(position<twitterProducts.getProducts().size() && "1".equals(twitterProducts.getProducts().get(position).getState())){
					Intent intent = new Intent(context, ActivityProductInfo.class);
					intent.putExtra("resultId", twitterProducts.getProducts().get(position).getId());
					IntentUtils.startPreviewActivity(context,intent, false, 0, 0);
				}
			}
		});
		
		viewHolder.toplayout.setOnLongClickListener(new android.view.View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (btnLongClickListener != null){
					btnLongClickListener.onLongClick(R.id.toplayout, position);
				}
				
				// Returning true consumes the long press even when no listener is set, so it is
				// not also delivered as a click.
				return true;
			}
		});
		
		
		// The three buttons share one callback and are told apart by view id; the position is
		// captured when the cell is bound.
		viewHolder.layoutedit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnOnclickListener != null)
					btnOnclickListener.onClick(R.id.layoutedit, position);
				
			}
		});
		viewHolder.layoutlink.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (btnOnclickListener != null)
					btnOnclickListener.onClick(R.id.layoutlink, position);
			}
		});
		viewHolder.layoutsell.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (btnOnclickListener != null)
					btnOnclickListener.onClick(R.id.layoutsell, position);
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
	public buttonOnLongClickListener getBtnOnLongclickListener() {
		return btnLongClickListener;
	}

	public void setBtnOnLongclickListener(buttonOnLongClickListener btnLongClickListener) {
		this.btnLongClickListener = btnLongClickListener;
	}

	public class ViewHolder {// 每个表格内容
		ImageView iv_gridview_item;// 商品图片
		TextView tv_gridview_item;// 商品标题

		TextView nowbuy;// 现价
		LinearLayout layoutedit, layoutlink,layoutsell;// 编辑，推送动态，下架
		LinearLayout toplayout;//图片，文字
		LinearLayout buttomlayout;//现价，编辑，
		TextView money;//规格///状态

	}

	/**
	 * Callers receive R.id.layoutedit, R.id.layoutlink or R.id.layoutsell together with the cell
	 * position, which indexes getProducts().
	 */
	public interface buttonOnClickListener {
		public void onClick(int viewid, int positon);
	}
	/**
	 * Only fired with R.id.toplayout, on a long press of the cell's image and text area.
	 */
	public interface buttonOnLongClickListener {
		public void onLongClick(int viewid, int positon);
	}

}

/*
 * Shows a paged grid of recommended products for the industry code passed in as the "mianid"
 * extra, with pull-to-refresh and load-more driven by XScrollView. Network replies arrive on
 * OkHttp background threads and are handed to the main thread through mHandler. That handler
 * rebinds the adapter, ends the refresh animation and decides when no more pages remain.
 * productEntity holds the whole list shown, and latestBatch holds the last page received. A button
 * on each item posts an apply request for that product and reports the outcome in a toast.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.hc360.hcmm.adapter.IndexProAdapter;
import com.hc360.hcmm.adapter.IndexProAdapter.buttonOnClickListener;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.ProductEntity;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.MygridView;
import com.hc360.hcmm.view.pulltorefresh.XScrollView;
import com.hc360.hcmm.view.pulltorefresh.XScrollView.IXScrollViewListener;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpWorker;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityJp extends ActivityBase implements OnClickListener,
		IXScrollViewListener {

	private TextView rightbtn;
	private IndexProAdapter indexProAdapter;
	private XScrollView xScrollView;
	private MygridView progrid;
	private ProductEntity productEntity, latestBatch;
	private String mianid;
	/**
	 * Message codes for mHandler: 200 closes the loading dialog and toasts the Bundle's "message"
	 * string, 1 rebinds the grid after a page arrives, and 2 only ends the refresh or load-more
	 * animation.
	 */
	private static final int HANDLER_DISMISSHUD = 200;
	private static final int UPDATELIST = 1;
	private static final int CLOSEUPDATE = 2;
	/**
	 * Created while the activity is constructed, so it runs on the main thread's looper, where its
	 * cases can touch views even though the messages come from network callbacks.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANDLER_DISMISSHUD:
				Common.cancelLoad();
				UtilTools.ShowToast(ActivityJp.this, msg.getData().getString("message"));
				break;
			case UPDATELIST:
				indexProAdapter.setproductEntity(productEntity);
				indexProAdapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(CLOSEUPDATE);
				// Paging ends when the last batch holds fewer than 20 items, or when the total
				// count string equals the list size. For example, a total of "45" is reached after
				// batches of 20, 20 and 5, and the batch of 5 alone also ends it.
				if (latestBatch.getSearchResultInfo().size() < 20 || productEntity
								.getSearchResultfoAllNum().equals(
										String.valueOf(productEntity
												.getSearchResultInfo().size()))) {
					xScrollView.stopLoadMore();
					xScrollView.setNoMoreData();
					xScrollView.setFooterText("没有更多了");
				}
				break;
			case CLOSEUPDATE:
				onLoad();
				break;
			default:
				break;
			}
		}
	};

	@Override
	void initView() {
		setContentView(R.layout.jp, R.layout.include_title);
		rightbtn = (TextView) findViewById(R.id.rightbtn);
		rightbtn.setOnClickListener(this);
		rightbtn.setVisibility(View.VISIBLE);
		// setCompoundDrawables draws nothing without bounds, so the bounds are set first from the
		// drawable's minimum size.
		Drawable rightDrawable = getResources().getDrawable(R.drawable.sousuo);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		rightbtn.setCompoundDrawables(null, null, rightDrawable, null);
		rightbtn.setText("");

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent; the grid lives inside this view, which XScrollView takes as its
		// content below.
		View view = inflater.inflate(R.layout.mylist, null);
		progrid = (MygridView) view.findViewById(R.id.progrid);
		xScrollView = (XScrollView) findViewById(R.id.xscrollview);
		xScrollView.setPullRefreshEnable(true);
		xScrollView.setPullLoadEnable(true);
		xScrollView.setAutoLoadEnable(true);
		xScrollView.setIXScrollViewListener(this);
		xScrollView.setRefreshTime(getTime());
		xScrollView.setView(view);

		progrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(ActivityJp.this,
						ActivityProductInfo.class);
				// position indexes into productEntity's current list, the same list the adapter
				// was last given.
				intent.putExtra("resultId", productEntity
						.getSearchResultInfo().get(position).getSearchResultfoId());
				IntentUtils.startPreviewActivity(ActivityJp.this, intent, false, 0,
						0);
			}
		});
	}

	/**
	 * Time of the last refresh shown in the header, as month-day hour:minute.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	@Override
	void initData() {
		setOnbackTitle("精品推荐");
		mianid = getIntent().getStringExtra("mianid");
		// productEntity is still null here; the list reaches the adapter only when UPDATELIST is
		// handled.
		indexProAdapter = new IndexProAdapter(this, productEntity);
		progrid.setAdapter(indexProAdapter);
		indexProAdapter
				.setBtnOnclickListener(new buttonOnClickListener() {
					@Override
					public void onClick(int position) {
						// Nothing is sent unless Common.goLogin returns true.
						if (Common.goLogin(ActivityJp.this)) {
							Common.showHideDialog("正在申请", ActivityJp.this);
							Callback postCallback = new Callback() {
								@Override
								public void onResponse(Response respones)
										throws IOException {
									BindEntity entity = (BindEntity) HttpWorker
											.getObjectOfResponse(respones,
													new BindEntity());
									if (entity == null) {// 出错或无法解析的回复：申请失败
										entity = new BindEntity();
									}
									String message = "申请失败";
									// Only code "200" counts as success; otherwise the server's
									// message is shown if it has one, else the default failure
									// text.
									if ("200".equals(entity.getCode())) {
										message = "申请成功";
									} else {
										if (entity.getMessage() != null) {
											message = entity.getMessage();
										}
									}
									// The callback runs off the main thread, so closing the dialog
									// and showing the toast are left to mHandler.
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("message", message);
									msg.setData(bundle);
									msg.what = HANDLER_DISMISSHUD;
									mHandler.sendMessage(msg);
								}

								@Override
								public void onFailure(Request arg0, IOException arg1) {
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("message", "请求失败,请检查网络");
									msg.setData(bundle);
									msg.what = HANDLER_DISMISSHUD;
									mHandler.sendMessage(msg);
								}
							};
							// The product id is read by position at click time from the list
							// currently shown.
							HcmmProtocol.postAgentProduct(UtilTools
									.getLogname(ActivityJp.this), productEntity.getSearchResultInfo().get(position).getSearchResultfoId(), postCallback);
						}
					}
				});
		
		xScrollView.autoRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightbtn:
			Intent intent = new Intent(ActivityJp.this,
					ActivitySearchMain.class);
			IntentUtils.startPreviewActivity(ActivityJp.this, intent, false, 0,
					0);
			break;
		default:
			break;
		}
	}

	/**
	 * 停止刷新方法
	 */
	private void onLoad() {
		xScrollView.stopRefresh();
		xScrollView.stopLoadMore();
		xScrollView.setRefreshTime(getTime());
	}

	@Override
	public void onRefresh() {
		xScrollView.setHaveMoreData();
		xScrollView.setFooterText("上拉加载更多");
		// Refresh always asks for page "2" with 20 items and replaces the list. The footer is
		// reset first because UPDATELIST may have marked it as having no more data.
		getData(mianid, "2", "20", true);
	}

	@Override
	public void onLoadMore() {
		if (productEntity == null) {// 第一页还没有到，没有可加载的下一页
			xScrollView.stopLoadMore();
			return;
		}
		// The next page follows from how many items are held: with 40 items, 40 / 20 + 2 = 4, so
		// page numbers continue on from the 2 used by refresh.
		getData(mianid, String.valueOf(productEntity.getSearchResultInfo()
				.size() / 20 + 2), "20", false);
	}

	/**
	 * 获取数据
	 * 
	 * @param code 行业代码
	 * @param pagenum 页码
	 * @param pagesize 页面大小
	 * @param isrefre 是否刷新
	 */
	private void getData(String code, String pagenum, String pagesize,
			final boolean isrefre) {
		String LoginUser = UtilTools.getLogname(this);
		Callback responseCallback = new Callback() {
			@Override
			public void onResponse(Response respones) throws IOException {
				if (respones.isSuccessful()) {
					latestBatch = (ProductEntity) HttpWorker
							.getObjectOfResponse(respones, new ProductEntity());
					if (latestBatch != null) {
						// A refresh replaces the whole list, while load-more appends the new batch
						// to the list already shown, both on the UI thread, where the grid reads it.
						final ProductEntity batch = latestBatch;
						// This runnable is queued to the main thread before UPDATELIST is sent, so
						// the list is replaced or extended before the handler rebinds the adapter.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (isrefre) {
									productEntity = batch;
								} else {
									productEntity.getSearchResultInfo().addAll(
											batch.getSearchResultInfo());
								}
							}
						});
						mHandler.sendEmptyMessage(UPDATELIST);

					} else {
						// A reply that cannot be parsed, or one with an unsuccessful status, only
						// stops the animation and keeps the list already shown.
						mHandler.sendEmptyMessage(CLOSEUPDATE);
					}
				} else {
					mHandler.sendEmptyMessage(CLOSEUPDATE);
				}
			}

			@Override
			public void onFailure(Request arg0, IOException arg1) {
				mHandler.sendEmptyMessage(CLOSEUPDATE);
			}
		};
		// pagenum and pagesize travel as digit strings and are parsed here; a non-numeric value
		// would throw NumberFormatException.
		HcmmProtocol.marketIndustryProductsRequest(code,
				Integer.valueOf(pagenum), Integer.valueOf(pagesize),
				responseCallback, LoginUser);
	}
}

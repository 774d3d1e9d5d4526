/*
 * Shows one company's shop: a pull-to-refresh scroll view whose header holds the company name,
 * product count, seller count, an avatar and a grid of products fetched 20 at a time. A refresh or
 * load-more goes through getData, whose network callback stores the page and posts codes to
 * mHandler, which changes the views. Tapping a product's apply button, once logged in, calls
 * requestAgentInfo; its result picks postAgent or an ApplyDailog, and outcomes come back as toasts
 * through mHandler. The callbacks and the handler share entity, latestPage,
 * compnayClassProListEntity, applyPosition and isrefre.
 */
package com.hc360.hcmm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc360.hcmm.adapter.CompnayProAdapter;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.CompnayClassProListEntity;
import com.hc360.hcmm.entity.ProductAgentInfo;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.ApplyDailog;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.MygridView;
import com.hc360.hcmm.view.pulltorefresh.XScrollView;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpLog;
import com.hc360.http.HttpWorker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.util.TextUtils;

/**
 * 店铺详情
 */
public class ActivityShopDetail extends ActivityBase implements XScrollView.IXScrollViewListener{
	private XScrollView xScrollView;
	/**
	 * Message codes for mHandler: CLOSEUPORREFRE ends the spinners, UPDATELIST redraws the grid
	 * from the stored pages, HANDLER_AGENTTINFO acts on the fetched agent status,
	 * HANDLER_DISMISSHUD closes the progress dialog and shows a toast.
	 */
	private final static int CLOSEUPORREFRE = 2;
	private final static int UPDATELIST = 1;
	private final static int HANDLER_DISMISSHUD = 200;
	private final static int HANDLER_AGENTTINFO = 6;
	private String companyId;
	private CompnayClassProListEntity compnayClassProListEntity,latestPage;
	private TextView comname;  //公司名称
	private TextView textpronum;  //商品数量
	private ImageView comimg;  //店铺头像
	private MygridView progrid;  //公司产品
	/**
	 * Set by getData for each request and read by UPDATELIST to tell an empty refresh from an
	 * empty load-more.
	 */
	private boolean isrefre;  //是否是刷新
	private TextView textsellnum;  //销售人数
	/**
	 * Written on the network callback thread by requestAgentInfo and read afterwards by
	 * HANDLER_AGENTTINFO.
	 */
	private ProductAgentInfo entity;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Index into compnayClassProListEntity's products of the tapped item, used later for the
	 * dialog title.
	 */
	private int applyPosition;
	private CompnayProAdapter compnayProAdapter;
	/**
	 * Created with the activity, so it runs on the main looper; every network callback posts here
	 * so views are changed only on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case CLOSEUPORREFRE:
					onLoad();
					break;
				case UPDATELIST:
					// Stops the refresh and load-more spinners before the list is redrawn.
					mHandler.sendEmptyMessage(CLOSEUPORREFRE);
					// A page under 20 items is treated as the last one, e.g. 13 products stops
					// further loading.
					if (latestPage.getProducts()==null || latestPage.getProducts().size()<20) {
						xScrollView.stopLoadMore();
						xScrollView.setNoMoreData();
						if (isrefre && (latestPage.getProducts()==null || latestPage.getProducts().size() == 0)) {
							xScrollView.setFooterText("无数据");
						}else {
							xScrollView.setFooterText("没有更多了");
						}
					}
					// The first update builds the adapter and fills the header text once; later
					// pages only swap data into the existing adapter, so the header keeps the
					// values from the first page.
					if (compnayProAdapter == null) {
						compnayProAdapter = new CompnayProAdapter(ActivityShopDetail.this, compnayClassProListEntity);
						compnayProAdapter.setBtnOnclickListener(new CompnayProAdapter.buttonOnClickListener() {
							@Override
							public void onClick(int pos) {
								if (Common.goLogin(ActivityShopDetail.this)) {
									applyPosition = pos;
									Common.showHideDialog("正在申请", ActivityShopDetail.this);
									requestAgentInfo(compnayClassProListEntity.getProducts().get(pos).getId(), UtilTools.getLogname(ActivityShopDetail.this));
								}
							}
						});
						progrid.setAdapter(compnayProAdapter);
						comname.setText(compnayClassProListEntity.getCompanyName());
						// An empty or missing count is shown as 0.
						if (TextUtils.isEmpty(compnayClassProListEntity.getProdnum())) {
							textpronum.setText("商品数量:"+0);
						}else {
							textpronum.setText("商品数量:"+compnayClassProListEntity.getProdnum());
						}
						if (TextUtils.isEmpty(compnayClassProListEntity.getSellernum())) {
							textsellnum.setText(0+"人在卖");
						}else {
							textsellnum.setText(compnayClassProListEntity.getSellernum()+"人在卖");
						}
					}else {
						compnayProAdapter.setCompnayClassProListEntity(compnayClassProListEntity);
						compnayProAdapter.notifyDataSetChanged();
					}
					// Runs after the adapter update: only an empty refresh means no data.
					if (latestPage.getProducts()==null || latestPage.getProducts().size()<20) {
						xScrollView.stopLoadMore();
						xScrollView.setNoMoreData();
						if (isrefre && (latestPage.getProducts()==null || latestPage.getProducts().size() == 0)) {
							xScrollView.setFooterText("无数据");
						}else {
							xScrollView.setFooterText("没有更多了");
						}
					}
					// The listener reads compnayClassProListEntity at click time, so positions
					// match the data the adapter was last given.
					progrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(ActivityShopDetail.this, ActivityProductInfo.class);
							intent.putExtra("resultId", compnayClassProListEntity.getProducts().get(position).getId());
							IntentUtils.startPreviewActivity(ActivityShopDetail.this, intent, false, 0, 0);
						}
					});
					break;
				case HANDLER_AGENTTINFO:
					// Closes the "正在申请" dialog opened by the apply button.
					Common.cancelLoad();
					if (entity != null) {
						// Applying is offered only when curtwitterprod is "2" or isquery is "3".
						// With twitterprod "1" the request is posted at once; otherwise
						// ApplyDailog opens with the title of the product at applyPosition.
						if ("2".equals(entity.getCurtwitterprod()) ||"3".equals(entity.getIsquery()) ) {
							if ("1".equals(entity.getTwitterprod())) {
								postAgent(entity.getBcid()); //申请代理商品
							}else {
								new ApplyDailog(ActivityShopDetail.this, "", entity.getBcid(), compnayClassProListEntity.getProducts().get(applyPosition).getTitle(), true);
							}
						}else {
							UtilTools.ShowToast(ActivityShopDetail.this, "已是代理产品");
						}
					}
					break;
				// Every request path uses HANDLER_DISMISSHUD to show its "message" text.
				case HANDLER_DISMISSHUD:
					Common.cancelLoad();
					UtilTools.ShowToast(ActivityShopDetail.this, msg.getData().getString("message"));
					break;
			}
		}
	};
	/**
	 * Asks the server for the agent status of product bcid for username; code "200" or no code
	 * goes to HANDLER_AGENTTINFO, any other code toasts "服务器错误" plus the code, and an HTTP or
	 * network failure toasts "请求失败".
	 */
	private void requestAgentInfo(String bcid,String username){
		HcmmProtocol.checkProductStatus(username, bcid, new Callback() {
			
			@Override
			public void onResponse(Response response) throws IOException {
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (response.isSuccessful()) {
					entity = (ProductAgentInfo) HttpWorker.getObjectOfResponse(response,
							new ProductAgentInfo());
					// A null code is let through as success.
					if ( entity.getCode()!=null&&!entity.getCode().equals("200")){
						HttpLog.Log("服务器错误返回code："+ entity.getCode());
						bundle.putString("message", "服务器错误"+entity.getCode());
						m.setData(bundle);
						m.what = HANDLER_DISMISSHUD;
						mHandler.sendMessage(m);
					} else {
						mHandler.sendEmptyMessage(HANDLER_AGENTTINFO);
					}
				} else {
					bundle.putString("message", "请求失败");
					m.setData(bundle);
					m.what = HANDLER_DISMISSHUD;
					mHandler.sendMessage(m);
				}
			}
			
			@Override
			public void onFailure(Request request, IOException error) {
				HttpLog.Log("error："+error.getMessage());
				Message m = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("message", "请求失败");
				m.setData(bundle);
				m.what = HANDLER_DISMISSHUD;
				mHandler.sendMessage(m);
			}
		});
	}
	/**确认申请代理 */
	private void postAgent(String productId) {
		// Toasts "申请成功" on code "200"; otherwise the server's message, or "申请失败" when it has none;
		// a network failure gives "请求失败,请检查网络".
		HcmmProtocol.postAgentProduct(UtilTools.getLogname(this), productId,
				new Callback() {
					
					@Override
					public void onResponse(Response response) throws IOException {
						BindEntity entity = (BindEntity) HttpWorker.getObjectOfResponse(response,
								new BindEntity());
						String result = "申请失败";
						if("200".equals(entity.getCode())) {
							result = "申请成功";
						} else if(entity.getMessage()!=null)
							result=entity.getMessage();
						 
						Message m = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("message", result);
						m.setData(bundle);
						m.what = HANDLER_DISMISSHUD;
						mHandler.sendMessage(m);
					}
					
					@Override
					public void onFailure(Request request, IOException error) {
						Message m = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("message", "请求失败,请检查网络");
						m.setData(bundle);
						m.what = HANDLER_DISMISSHUD;
						mHandler.sendMessage(m);
					}
				});
	}

	@Override
	void initView() {
		// The header is inflated on its own and given to the scroll view through setView, so its
		// fields are looked up on headView, not the activity.
		setContentView(R.layout.shopdetail, R.layout.include_title);
		 xScrollView = (XScrollView)findViewById(R.id.xlistcompnay);
		 View headView = LayoutInflater.from(this).inflate(R.layout.shopdetil, null);
		 comname = (TextView)headView.findViewById(R.id.comname);
		 textpronum = (TextView)headView.findViewById(R.id.textpronum);
		 comimg = (ImageView)headView.findViewById(R.id.comimg);
		 progrid = (MygridView)headView.findViewById(R.id.progrid);
		 textsellnum = (TextView)headView.findViewById(R.id.textsellnum);
		 xScrollView.setPullRefreshEnable(true);
		 xScrollView.setPullLoadEnable(true);
		 xScrollView.setAutoLoadEnable(true);
		 xScrollView.setIXScrollViewListener(this);
		 xScrollView.setRefreshTime(getTime());
		 xScrollView.setView(headView);
		 // Read before autoRefresh because onRefresh passes companyId to getData.
		 companyId = getIntent().getStringExtra("companyId");
		 xScrollView.autoRefresh();
		 Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(ActivityShopDetail.this, "shopdetail","0");
	}

	@Override
	void initData() {
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, decoded as RGB_565 and faded in over 100 ms.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(100)).build();
		setOnbackTitle("店铺详情");
		xScrollView.autoRefresh();
		// The avatar URL is built from the logged-in user name, not from companyId.
		imageLoader.displayImage(Constant.getCompic(UtilTools.getLogname(this)), comimg, options);
	}

	@Override
	public void onRefresh() {
		// Reopens loading after an earlier page set no more data, then asks for page "0" of size
		// 20 as a refresh.
		xScrollView.setHaveMoreData();
		xScrollView.setFooterText("上拉加载更多");
		getData(companyId, "0", "20", true);
	}
	/**获取公司产品 
	 * @param pagenum 页码
	 * @param pagesize 页大小
	 * */
	private void getData(String companyId, String pagenum, String pagesize, final boolean isrefre){
		// Stored in the field so UPDATELIST, which runs later, can read it; pagenum and pagesize
		// must be numeric or Integer.valueOf throws NumberFormatException.
		this.isrefre = isrefre;
		HcmmProtocol.companyProdusts(companyId, Integer.valueOf(pagenum), Integer.valueOf(pagesize), new Callback() {
			
			@Override
			public void onResponse(Response response) throws IOException {
				// Sent first so the spinners stop whatever the response holds.
				mHandler.sendEmptyMessage(CLOSEUPORREFRE);
				if (response.isSuccessful()) {
					// latestPage holds only the latest page, while
					// compnayClassProListEntity holds everything shown. A refresh replaces the
					// latter and a load-more appends to it, on the UI thread, where the grid reads it.
					latestPage = (CompnayClassProListEntity) HttpWorker.getObjectOfResponse(response, new CompnayClassProListEntity());
					// A null parse result leaves the list unchanged.
					if (latestPage != null) {
						final CompnayClassProListEntity page = latestPage;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (isrefre) {
									compnayClassProListEntity = page;
								}else if (page.getProducts() != null) {
									compnayClassProListEntity.getProducts().addAll(page.getProducts());
								}
							}
						});
						mHandler.sendEmptyMessage(UPDATELIST);
					}
				}else {
					// A non-2xx status only stops the spinners.
					mHandler.sendEmptyMessage(CLOSEUPORREFRE);
				}
			}
			
			@Override
			public void onFailure(Request request, IOException error) {
				mHandler.sendEmptyMessage(CLOSEUPORREFRE);
			}
		});
	}

	@Override
	public void onLoadMore() {
		// Page number is derived from products already held, e.g. 40 products gives 40/20+1 = 3.
		// This needs a finished refresh, since compnayClassProListEntity stays null until one
		// arrives; before it there is no next page.
		if (compnayClassProListEntity == null || compnayClassProListEntity.getProducts() == null) {
			xScrollView.stopLoadMore();
			return;
		}
		// For example, 20 products held gives 20/20+1 = 2 as the page requested.
		getData(companyId, String.valueOf(compnayClassProListEntity.getProducts().size()/20+1), "20", false);
	}
	/**
	 * Shared end of any request: stops both spinners and stamps the current time as the last
	 * refresh.
	 */
	private void onLoad() {
		xScrollView.stopRefresh();
		xScrollView.stopLoadMore();
		xScrollView.setRefreshTime(getTime());
	}
	@SuppressLint("SimpleDateFormat")
	private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }
}

/*
 * Builds a market home screen inside a pull-to-refresh scroll view. Each refresh fills it from
 * four network requests: an ad carousel, a recommended-product grid, special modules (a six-image
 * block and an image grid) and an industry filter row. initView inflates the content and wires the
 * listeners, then initData calls autoRefresh, whose onRefresh runs getLoadData with the industry
 * code held in mianid. Results from okhttp callbacks reach the views through the Handler, while
 * RequestManager callbacks update views directly. Picking an industry stores its code in
 * preferences and reloads every section, and onDestroy puts the stored code back to "999".
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hc360.hcmm.adapter.ImageAdapter;
import com.hc360.hcmm.adapter.IndexProAdapter;
import com.hc360.hcmm.adapter.IndustryAdapter;
import com.hc360.hcmm.adapter.OnlayImageAdapter;
import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.CarouselEntity;
import com.hc360.hcmm.entity.IndustryCustomEntity;
import com.hc360.hcmm.entity.ProductEntity;
import com.hc360.hcmm.entity.SpecialEntity;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.ApplyDailog;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.MygridView;
import com.hc360.hcmm.view.pulltorefresh.XScrollView;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.hcmm.viewflow.CircleFlowIndicator;
import com.hc360.hcmm.viewflow.ViewFlow;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpLog;
import com.hc360.http.HttpWorker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.util.TextUtils;

/**
 * 采购商
 * 
 */
public class ActivityProMarket extends ActivityBase implements XScrollView.IXScrollViewListener,View.OnClickListener {
	/**
	 * Shared by the six module images: cached in memory and on disk, decoded as RGB_565 and faded
	 * in over 100 ms.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Six image slots filled in order from the entries of the level "1" special module; entries
	 * past the sixth get no slot.
	 */
	private ImageView img4, img5, img6, img7, img8, img9;
	/**
	 * 采购商第一帧列表
	 */
	private MygridView jpgrid;
	/**
	 * 采购商第五帧行业列表
	 */
	private MygridView hangyegrid;
	/**
	 * 第二帧
	 */
	private MygridView indexgrid;
	/**
	 * 第二帧头布局
	 */
	private LinearLayout dlayout;
	/**
	 * 更多列表
	 */
	private TextView textmore;
	/**
	 * 右上角个人信息按钮
	 */
	private ImageView mybtn;
	/**
	 * 采购商帧数
	 */
	private ViewFlow viewFlow;
	/**
	 * 放置的广告小点点
	 */
	private LinearLayout viewflowindic;
	/**
	 * 第三帧新闻头
	 */
	private TextView tvten;
	/**
	 * 轮播图
	 */
	private RelativeLayout viewflowlayout;
	/**
	 * 新闻头布局
	 */
	private LinearLayout tenlayout;
	/**
	 * 第五帧头
	 */
	private TextView texthightcomnay;
	/**
	 * 第四帧搜索按钮
	 */
	private TextView Text_search;
	private TextView backbtn;
	private TextView rightbtn;
	
	/**
	 * Hosts the inflated content view; its refresh callback is what starts every data load on this
	 * screen.
	 */
	private XScrollView mXScrollView;
	
	/*Constant*/
	private static final int INITADAPTER = 1;
	/**
	 * Message codes read by handler; INITADAPTER and INITSECOND come from data callbacks,
	 * HANDLER_DISMISSHUD from the apply request.
	 */
	private static final int INITSECOND = 2;
	private static final int HANDLER_DISMISSHUD = 200;
	
	/** 广告 */
	private CarouselEntity carouselEntity;
	/**
	 * Rebuilt on every ad response that carries code "200" and at least one ad.
	 */
	private ImageAdapter imageAdapter;
	private int pos = 0;
	/**
	 * 首页精品列表
	 */
	private ProductEntity entity;
	/**
	 * Created in initData before any product data exists; it gets the parsed entity later through
	 * INITADAPTER.
	 */
	private IndexProAdapter indexProAdapter;
	/**
	 * Overwritten for each level "3" entry, so it ends up holding the last entry's title.
	 */
	private String secondtitle;
	/**
	 * 第五帧行业关联
	 */
	private IndustryAdapter industryAdapter;
	/**
	 * A new adapter is created on each INITSECOND message rather than updating the old one.
	 */
	private OnlayImageAdapter onlayImageAdapter;
	private ApplyDailog applyDailog;
	/**
	 * Replaced wholesale by each special-module response; the previous value is passed to the
	 * request as its target.
	 */
	private List<SpecialEntity> specialEntities;
	/**
	 * Image URLs of the level "3" entries, built in the same order as infoSpecialEntities so one
	 * grid position indexes both lists.
	 */
	private List<String> list;
	/**
	 * Industry list from the last response; a position in hangyegrid indexes this list.
	 */
	private List<IndustryCustomEntity> industryCustomEntities;
	private List<SpecialEntity.InfoSpecialEntity> infoSpecialEntities;
	//判断行业，999表示没选
	private String mianid = "999";
	/**
	 * Sets the content and title layouts, builds the image options and inflates the scrollable
	 * content, then hands it to XScrollView with pull-to-refresh on and load-more off. initScreen
	 * is deferred with post so it runs later on the UI thread against the view's layout params,
	 * and listeners are attached last.
	 */
	@Override
	void initView() {
		setContentView(R.layout.shichanscroll,R.layout.include_title);
		
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		// The views below are found on this inflated view, not the activity, because it is not in
		// the content hierarchy until setView; mXScrollView is found on the activity since it
		// belongs to the content layout.
		View view = LayoutInflater.from(ActivityProMarket.this).inflate(
				R.layout.shichang, null);
		mybtn = (ImageView) view.findViewById(R.id.mybtn);
		textmore = (TextView) view.findViewById(R.id.textmore);
		texthightcomnay = (TextView) view.findViewById(R.id.texthightcomnay);
		indexgrid = (MygridView) view.findViewById(R.id.indexgrid);
		hangyegrid = (MygridView) view.findViewById(R.id.hangyegrid);
		tvten = (TextView) view.findViewById(R.id.tvten);
		Text_search = (TextView) view.findViewById(R.id.Text_search);
		viewflowlayout = (RelativeLayout) view
				.findViewById(R.id.viewflowlayout);
		tenlayout = (LinearLayout) view.findViewById(R.id.tenlayout);
		dlayout = (LinearLayout) view.findViewById(R.id.dlayout);
		jpgrid = (MygridView) view.findViewById(R.id.jpgrid);
		viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
		backbtn = (TextView) view.findViewById(R.id.backbtn);
		rightbtn = (TextView) view.findViewById(R.id.rightbtn);
		viewflowindic = (LinearLayout) view.findViewById(R.id.viewflowindic);
		img4 = (ImageView) view.findViewById(R.id.img4);
		img5 = (ImageView) view.findViewById(R.id.img5);
		img6 = (ImageView) view.findViewById(R.id.img6);
		img7 = (ImageView) view.findViewById(R.id.img7);
		img8 = (ImageView) view.findViewById(R.id.img8);
		img9 = (ImageView) view.findViewById(R.id.img9);
		mXScrollView = (XScrollView) findViewById(R.id.mxscrollview);
		mXScrollView.setPullRefreshEnable(true);
		mXScrollView.setPullLoadEnable(false);
		mXScrollView.setAutoLoadEnable(true);
		mXScrollView.setIXScrollViewListener(this);
		mXScrollView.setRefreshTime(getTime());
		mXScrollView.setView(view);
		viewflowlayout.post(new Runnable() {
			@Override
			public void run() {
				initScreen();
			}
		});
		initListioner();
	}

	/**
	 * autoRefresh starts the first load through onRefresh, so the grid adapter is created here
	 * while entity may still be null. The apply button handler below reads entity at click time,
	 * so it depends on the product list having loaded.
	 */
	@Override
	void initData() {
		setOnbackTitle("批发市场");
		mXScrollView.autoRefresh();
		indexProAdapter = new IndexProAdapter(this, entity);
		jpgrid.setAdapter(indexProAdapter);
		
		// Only a logged-in user gets past goLogin. A progress dialog is shown, then the product at
		// the clicked position is submitted, and both outcomes end in HANDLER_DISMISSHUD with a
		// toast text.
		indexProAdapter.setBtnOnclickListener(new IndexProAdapter.buttonOnClickListener() {
			@Override
			public void onClick(int position) {
				//执行按钮点击操作
				if (Common.goLogin(ActivityProMarket.this)) {
					Common.showHideDialog("正在申请",ActivityProMarket.this);
					HcmmProtocol.postAgentProduct(UtilTools.getLogname(ActivityProMarket.this), entity.getSearchResultInfo().get(position).getSearchResultfoId(),
							new com.squareup.okhttp.Callback() {
						
						@Override
						public void onResponse(Response respones) throws IOException {
							// A code of "200" means success; any other code uses the server
							// message when present, else the default failure text.
							BindEntity bindEntity = (BindEntity)HttpWorker.getObjectOfResponse(respones, new BindEntity());
							String msg = "申请失败";
							if ("200".equals(bindEntity.getCode())) {
								msg = "申请成功";
							}else {
								if (bindEntity.getMessage() != null) {
									msg = bindEntity.getMessage();
								}
							}
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("message", msg);
							message.setData(bundle);
							message.what = HANDLER_DISMISSHUD;
							// okhttp delivers this callback on a worker thread, so closing the
							// dialog and showing the toast are posted to the main-thread handler.
							handler.sendMessage(message);
						}
						
						@Override
						public void onFailure(Request request, IOException exception) {
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("message", "请求失败,请检查网络");
							message.setData(bundle);
							message.what = HANDLER_DISMISSHUD;
							handler.sendMessage(message);
						}
					});
				}
				
			}
		});
	}

	/**
	 * 初始化的时候执行,动态设置高度
	 */
	private void initScreen(){
		// Sizes two blocks from the screen width: the carousel gets half of it and the news block
		// gets 11/18 of it. The division truncates before the multiply, e.g. width 1080 gives 540
		// and 60*11=660, and width 1000 gives 500 and 55*11=605 rather than 611.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewflowlayout
				.getLayoutParams();
		LinearLayout.LayoutParams tenLayoutParams = (LinearLayout.LayoutParams) tenlayout
				.getLayoutParams();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int heightpixels = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;
		layoutParams.height = screenWidth / 2;
		tenLayoutParams.height = screenWidth / 18 * 11;
		// The edited params are set back on each view so the new heights take effect.
		tenlayout.setLayoutParams(tenLayoutParams);
		viewflowlayout.setLayoutParams(layoutParams);
	}
	
	// initlisioner
	private void initListioner() {
		// Search and "more" share onClick; the three grids each get their own item listener below.
		textmore.setOnClickListener(this);
		Text_search.setOnClickListener(this);
		// Opens product detail using the id at the same position in the loaded product list, after
		// logging a "list" event.
		jpgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Statmanager.getInstance(UtilTools.getLogname(ActivityProMarket.this)).onEvent(ActivityProMarket.this, "promarketdynamicevent", "list");
				Intent intent = new Intent(ActivityProMarket.this,ActivityProductInfo.class);
				intent.putExtra("resultId", entity.getSearchResultInfo().get(position).getSearchResultfoId());
				IntentUtils.startPreviewActivity(ActivityProMarket.this, intent, false, 0,
						0);
			}
		});
		// Choosing an industry updates mianid, persists it, reloads all four requests with it and
		// logs the code; "more" and later refreshes also use this value.
		hangyegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mianid = industryCustomEntities.get(position).getCode();
				SharedPreferencesManager.setPreferenceCustom(ActivityProMarket.this, mianid);
				getLoadData(mianid);
				Statmanager.getInstance(UtilTools.getLogname(ActivityProMarket.this)).onEvent(ActivityProMarket.this, "promarketindevent", mianid);
			}
		});
		// An entry with an empty URL only shows a toast; otherwise its title and URL open a web
		// page.
		indexgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(TextUtils.isEmpty(infoSpecialEntities.get(position).getUrl())){
					UtilTools.ShowToast(ActivityProMarket.this, "地址不存在");
				}else {
					Intent intent =new Intent(ActivityProMarket.this,ProInfoWebactivity.class);
					intent.putExtra("titlename", infoSpecialEntities.get(position).getTitle());
					intent.putExtra("turl", infoSpecialEntities.get(position).getUrl());
					IntentUtils.startPreviewActivity(ActivityProMarket.this, intent, false, 0,
							0);
				}
			}
		});
	}
	
	/**
	 * A pull reloads every section for the currently chosen industry.
	 */
	@Override
	public void onRefresh() {
		getLoadData(mianid);
	}

	/**
	 * Load-more is disabled in initView, so there is nothing to load here.
	 */
	@Override
	public void onLoadMore() {
	}
	
	/**
	 * Ends the refresh state, stamps the time and marks that no more data follows. It is called
	 * only from the special-module callback, so the refresh indicator stops when that request
	 * answers, whatever the other three are doing.
	 */
	private void onLoad() {
		mXScrollView.stopRefresh();
		mXScrollView.stopLoadMore();
		mXScrollView.setRefreshTime(getTime());
		mXScrollView.setFooterText("到底了..");
		mXScrollView.setNoMoreData();
	}
	
	/**
	 * Formats the current time as month-day hour:minute for the refresh header.
	 */
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * "More" passes mianid so the full list opens filtered to the same industry.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Text_search:
			Intent intent = new Intent(ActivityProMarket.this,
					ActivitySearchMain.class);
			IntentUtils.startPreviewActivity(ActivityProMarket.this, intent,
					false, 0, 0);
			break;
		case R.id.textmore:
			Intent moreIntent = new Intent(ActivityProMarket.this,
					ActivityJp.class);
			moreIntent.putExtra("mianid", mianid);
			IntentUtils.startPreviewActivity(ActivityProMarket.this, moreIntent,
					false, 0, 0);
			break;
		}
	}
	
	/**
	 * Created on the main thread, so the UI changes from network callbacks run here. INITADAPTER
	 * pushes the new entity into the product grid, INITSECOND rebuilds the special grid from list,
	 * and HANDLER_DISMISSHUD closes the loading dialog and shows the message text.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INITADAPTER:
				indexProAdapter.setproductEntity(entity);
				indexProAdapter.notifyDataSetChanged();
				break;
			case INITSECOND:
				// list is assigned before INITSECOND is sent; an empty module hides the grid's
				// header layout.
				if (list.size() == 0) {
					dlayout.setVisibility(View.GONE);
				} else {
					dlayout.setVisibility(View.VISIBLE);
				}
				onlayImageAdapter = new OnlayImageAdapter(
						ActivityProMarket.this, list);
				indexgrid.setAdapter(onlayImageAdapter);
				break;
			case HANDLER_DISMISSHUD:
				Common.cancelLoad();
				UtilTools.ShowToast(ActivityProMarket.this, msg.getData().getString("message"));
				break;
			default:
				break;
			}
		};
	};


	/**
	 * Starts four independent requests (ads, products, special modules, industries) with nothing
	 * to order their replies. Only the first three depend on mainid.
	 */
	private void getLoadData(String mainid){
		// A fresh entity is the parse target, so data from a previous industry is not reused.
		carouselEntity = new CarouselEntity();
		// Ad request for type "4" and "1", filtered by the industry code.
		RequestManager.getInstance().httpGetCache(null, Constant.getAd("4", "1", mainid), carouselEntity,0,false, new OnSuccessListener() {
			@Override
			public void onSuccess(Object object, long cachetime, String jsonStr) {
				if (object != null) {
					carouselEntity = (CarouselEntity) object;
					if (carouselEntity != null
							&& carouselEntity.getAdData() != null
							&& carouselEntity.getAdData().size() > 0) {
						// Only code "200" repopulates the carousel; ads with any other code leave
						// the current carousel as it is.
						if (carouselEntity.getCode().equals("200")) {
							// Old dots are cleared before a new indicator is added, so repeated
							// refreshes do not stack indicators. An industry without ads may have
							// hidden the carousel.
							viewflowindic.removeAllViews();
							viewFlow.setVisibility(View.VISIBLE);
							imageAdapter = new ImageAdapter(ActivityProMarket.this,
										carouselEntity);
							// A single ad gets a count of 1, a side buffer of 1, hidden dots and a
							// 5 s timer.
							if (carouselEntity.getAdData().size() == 1) {
								viewflowindic.setVisibility(View.GONE);
								imageAdapter.setcount(1);
								viewFlow.setmSideBuffer(1);
								// The start page is the ad count times 1000, one more reason the
								// loop must start with the first ad.
								viewFlow.setSelection(carouselEntity.getAdData().size() * 1000); // 设置首页
								viewFlow.startAutoFlowTimer();
								CircleFlowIndicator indic = new CircleFlowIndicator(
										ActivityProMarket.this);
								viewflowindic.addView(indic);
								viewFlow.setFlowIndicator(indic);
								viewFlow.setTimeSpan(5000);
								viewFlow.setAdapter(imageAdapter, 0);
							} else if (carouselEntity.getAdData().size() > 1) {
								// Several ads get an effectively endless count and start at ad
								// count times 1000, so the user can swipe back as well as forward.
								// With 3 ads the start page is 3000, and since 3000 mod 3 is 0 it
								// shows the first ad; the timer turns every 3 s.
								viewflowindic.setVisibility(View.VISIBLE);
								if (imageAdapter == null) {
									imageAdapter = new ImageAdapter(ActivityProMarket.this,
											carouselEntity);
								}else {
									imageAdapter.setCarouselEntities(carouselEntity);
									imageAdapter.notifyDataSetChanged();
								}
								imageAdapter.setcount(Integer.MAX_VALUE);
								viewFlow.setmSideBuffer(carouselEntity
										.getAdData().size());
								viewFlow.setSelection(carouselEntity.getAdData()
										.size() * 1000); // 设置首页
								viewFlow.startAutoFlowTimer();
								CircleFlowIndicator indic = new CircleFlowIndicator(
										ActivityProMarket.this);
								viewflowindic.addView(indic);
								viewFlow.setFlowIndicator(indic);
								viewFlow.setTimeSpan(3000);
								viewFlow.setAdapter(imageAdapter, 0);
							}

						}

					} else {
						// A response with no ads hides both the carousel and its dots; the ad
						// branch shows them again.
						viewflowindic.setVisibility(View.GONE);
						viewFlow.setVisibility(View.GONE);
					}
				}
			}
		});
		String LoginUser = UtilTools.getLogname(ActivityProMarket.this);
		// Asks for page 1 with 20 products for this industry on behalf of the logged-in user.
		HcmmProtocol.marketIndustryProductsRequest(mainid, 1, 20, new com.squareup.okhttp.Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				// Only a successful response that parses to an object updates the grid; failures
				// are ignored and the previous products stay.
				if (response.isSuccessful()) {
					entity = (ProductEntity) HttpWorker.getObjectOfResponse(response,
							new ProductEntity());
					if(entity != null){
						HttpLog.Log("精品推荐返回对象："+entity.getSearchResultfoAllNum());
						handler.sendEmptyMessage(INITADAPTER);
					}
				}
			}

			@Override
			public void onFailure(Request arg0, IOException arg1) {

			}

		}, LoginUser);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "4");
		map.put("mainind", mainid);
		// Gson needs the generic list type at runtime, and the anonymous TypeToken subclass
		// captures it.
		final java.lang.reflect.Type gsonType = new TypeToken<ArrayList<SpecialEntity>>() {
		}.getType();
		RequestManager.getInstance().httpGetCacheListWithDialog(Constant.getSpecial(map), specialEntities, 0, new OnSuccessListener() {
			@Override
			public void onSuccess(Object object, long cache, String cacheme) {
				// onLoad runs first so the refresh indicator stops even when the response is
				// empty.
				onLoad();
				specialEntities = (List<SpecialEntity>) object;
				if (object != null && specialEntities != null
						&& specialEntities.size() != 0) {
					for (int i = 0; i < specialEntities.size(); i++) {
						// Level "1" modules fill the news title and the six image slots; level "3"
						// modules fill the header text and the image grid. Other levels are
						// skipped.
						if (specialEntities.get(i).getLevel() != null
								&& specialEntities.get(i).getLevel()
								.equals("1")) {
							if (specialEntities.get(i) != null) {
								specialEntities.get(i).getLs().size();
							}
							if (!TextUtils.isEmpty(specialEntities.get(i)
									.getModulename())) {
								tvten.setText(specialEntities.get(i)
										.getModulename());
							}
							List<ImageView> imageViews = new ArrayList<ImageView>();
							imageViews.add(img4);
							imageViews.add(img5);
							imageViews.add(img6);
							imageViews.add(img7);
							imageViews.add(img8);
							imageViews.add(img9);
							for (int j = 0; j < specialEntities.get(i)
									.getLs().size(); j++) {
								String title = specialEntities.get(i).getLs()
										.get(j).getTitle();
								final String url = specialEntities.get(i)
										.getLs().get(j).getUrl();
								// Entries past the six slots get no click handler and no image.
								if (j < imageViews.size()) {
									imageViews.get(j).setOnClickListener(
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Statmanager.getInstance(UtilTools.getLogname(ActivityProMarket.this)).onEvent(ActivityProMarket.this, "promarketdynamicevent", "bd");
													// For a shop URL the product id is the last path
													// segment without its extension. For example
													// "/shop/12345.html" gives "12345". For a segment
													// without a dot, such as "/shop/678", the last dot
													// sits before the last slash, so end becomes the
													// length and the id is "678".
													if (url.contains("wx.wholesale.example/shop/")) {
														int start = url.lastIndexOf("/");
														int end = url.lastIndexOf(".");
														if (end < start) {// 最后一段没有扩展名
															end = url.length();
														}
														String id = url.substring(start + 1, end);
														Intent intent = new Intent(ActivityProMarket.this
																,ActivityProductInfo.class);
														intent.putExtra("resultId", id);
														startActivity(intent);
													}else {
														// Any other URL opens in the web page with flag "0".
														Intent cintent = new Intent();
														cintent.putExtra("titlename", title);
														cintent.putExtra("turl", url);
														cintent.putExtra("flag", "0");
														cintent.setClass(ActivityProMarket.this,
																ProInfoWebactivity.class);
														startActivity(cintent);
													}
												}
											});
									// Each slot's image uses the shared options, and a click
									// handler is bound only if the slot has an entry.
									imageLoader.displayImage(
											specialEntities.get(i).getLs()
											.get(j).getImgUrl(), imageViews.get(j), options);
								}
							}
						} 
						else if (specialEntities.get(i).getLevel() != null
								&& specialEntities.get(i).getLevel()
								.equals("3")) {
							if (!TextUtils.isEmpty(specialEntities.get(i)
									.getModulename())) {
								texthightcomnay.setText(specialEntities
										.get(i).getModulename());
							}
							if (specialEntities.get(i) != null) {
								specialEntities.get(i).getLs().size();
							}
							// Both lists are rebuilt per response, so the grid never mixes old and
							// new entries.
							list = new ArrayList<String>();
							infoSpecialEntities = new ArrayList<SpecialEntity.InfoSpecialEntity>();
							for (int j = 0; j < specialEntities.get(i)
									.getLs().size(); j++) {
								secondtitle = specialEntities.get(i).getLs()
										.get(j).getTitle();
								String url = specialEntities.get(i).getLs()
										.get(j).getImgUrl();
								infoSpecialEntities.add(specialEntities.get(i).getLs()
										.get(j));
								list.add(url);
							}
							// The grid is built through the handler from the list just filled.
							handler.sendEmptyMessage(INITSECOND);
						}
					}

				}
			}
		}, false, gsonType, ActivityProMarket.this);
		/**
		 * 右侧行业关联
		 */
		HashMap<String, String> industryParams = new HashMap<String, String>();
		// Industry parameters are fixed, so the same row is fetched whatever industry is chosen.
		industryParams.put("type", "4");
		industryParams.put("kind", "1");
		final java.lang.reflect.Type industryListType = new TypeToken<ArrayList<IndustryCustomEntity>>() {
		}.getType();
		RequestManager.getInstance().httpGetCacheListWithDialog(Constant.getIndustyCustom(industryParams), 
				industryCustomEntities, 0, new OnSuccessListener() {
			@Override
			public void onSuccess(Object object, long cache, String cacheme) {
				industryCustomEntities = (List<IndustryCustomEntity>) object;
				if (object != null && industryCustomEntities != null
						&& industryCustomEntities.size() != 0) {
					// The first response creates the adapter and later ones swap its data. In both
					// cases the column count equals the number of industries, so they sit in a
					// single row.
					if (industryAdapter == null) {
						industryAdapter = new IndustryAdapter(ActivityProMarket.this, industryCustomEntities);
						if (industryCustomEntities != null) {
							hangyegrid.setNumColumns(industryCustomEntities.size());
						}else {
							hangyegrid.setNumColumns(0);
						}
						hangyegrid.setAdapter(industryAdapter);
					}else {
						if (industryCustomEntities != null) {
							hangyegrid.setNumColumns(industryCustomEntities.size());
						}else {
							hangyegrid.setNumColumns(0);
						}
						industryAdapter.setIndustryCustomEntities(industryCustomEntities);
						industryAdapter.notifyDataSetChanged();
					}
				}
			}
		}, false, industryListType, ActivityProMarket.this);
	}

	@Override
	protected void onDestroy() {
		// The stored industry goes back to "999", the same code mianid starts with, before the
		// base teardown runs.
		SharedPreferencesManager.setPreferenceCustom(ActivityProMarket.this, "999");
		super.onDestroy();
	}
}

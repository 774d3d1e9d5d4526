/*
 * Shows the signed-in user's shop: a header with name, address and picture, and two product tabs
 * (agency sales and self-run goods) inside one scroll view that loads more when pulled up.
 * onResume fetches the shop info, creating each tab's fragment fetches its first page, and
 * onLoadMore fetches the next page of the visible tab. Every network callback runs off the UI
 * thread, stores its result in mineProducts, agentProducts, shopInfo or bindEntity, and posts a
 * message code to _handler, which updates the views and hands lists to the fragments. Two
 * indicator bars drive one pager: one scrolls with the content, and a pinned copy appears once
 * that one scrolls out of view. Header actions open the editor, a copy sheet or a share dialog,
 * and the title button opens an add-product panel.
 */
package com.hc360.hcmm;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.TwitterProducts;
import com.hc360.hcmm.entity.TwitterShopInfo;
import com.hc360.hcmm.fragment.BaseFragment;
import com.hc360.hcmm.fragment.FragmenNotthrough;
import com.hc360.hcmm.fragment.FragmenReview;
import com.hc360.hcmm.fragment.FragmenTagency;
import com.hc360.hcmm.fragment.FragmentSelfSupport;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.ActionSheet;
import com.hc360.hcmm.view.InsideViewPager;
import com.hc360.hcmm.view.NewScrollView;
import com.hc360.hcmm.view.pulltorefresh.XScrollView;
import com.hc360.hcmm.view.viewpagerIndicatorlibrary.ColorBar;
import com.hc360.hcmm.view.viewpagerIndicatorlibrary.FixedIndicatorView;
import com.hc360.hcmm.view.viewpagerIndicatorlibrary.IndicatorViewPager;
import com.hc360.hcmm.view.viewpagerIndicatorlibrary.OnTransitionTextListener;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpLog;
import com.hc360.http.HttpUrlManager;
import com.hc360.http.HttpWorker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import org.apache.http.util.TextUtils;

/**
 * The activity is its own listener for view clicks, load-more, scroll changes, the copy action
 * sheet's choice and dialog cancel. All of these are registered in initListioner and in initView.
 */
public class ActivityMyShop extends ActivityBase implements View.OnClickListener,
		XScrollView.IXScrollViewListener, NewScrollView.MyOnScrollListener, ActionSheet.OnActionSheetSelected,
		DialogInterface.OnCancelListener {
	private RelativeLayout layoutmyshop;
	private View content;
	private ImageView shopimg;
	private TextView compname;
	private TextView compaddress;
	private static final String APIKEY = "YOUR_API_KEY";
	private FixedIndicatorView tabmain_indicator;
	private FixedIndicatorView tabmain_indicator2;
	private IndicatorViewPager indicatorViewPager;
	private IndicatorViewPager indicatorViewPager2;
	private InsideViewPager viewPager;
	private LayoutInflater inflate;
	private RelativeLayout btlayout;
	/**
	 * Key under which each tab fragment receives its page position in its arguments bundle.
	 */
	public String INTENT_INT_INDEX = "intent_int_index";
	private LinearLayout layoutedit;
	private LinearLayout layoutcopy;
	private LinearLayout layoutshare;
	private Button ButtonPhoto;
	private Button BtnText;
	private ImageView imgnobtn;
	private LinearLayout layout_tabmain_indicator;
	private XScrollView mXScrollView;
	private TwitterProducts mineProducts;// 我的货源返回的对象
	private TwitterProducts agentProducts;// 代理货源返回的对象
	private TwitterShopInfo shopInfo;
	private FragmentSelfSupport fragmentSelfSupport;// 自营商品
	private FragmenTagency fragmenTagency; // 代理商品
	private FragmenReview fragmenReview;// 审核中商品
	private FragmenNotthrough fragmenNotthrough;// 审核未通过商品
	/**
	 * Page index last reported by the inner indicator's listener. onRefresh reads it to choose
	 * which list to reload.
	 */
	private int pos;
	private static final int HANDLERUPDATELIST_MINE = 1;// 加载更多刷新当前审核通过商品
	private static final int HANDLERUPDATELIST_AGENT = 2;// 加载更多刷新当前代理商品
	private static final int UPDATESHOPDATA = 3;// 更新店铺数据
	private static final int UPDATESHOWTOAST = 4;// 提示数据的状态
	private static final int SUCSUEEINTENT = 5;// 想要代理跳转的通道
	private static final int SUCSUEENOINTENT = 6;// 想要代理未通过的跳转通道

	private int first = 0;
	private boolean ismaine = false;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private BindEntity bindEntity;
	private TextView rightbtn;
	private int scrolly = 0;
	private int scrollx = 0;
	@Override
	void initView() {
		setContentView(R.layout.activitymyshopscroll, R.layout.include_title);
		// Inflated without a parent and later handed to mXScrollView.setView. Views inside this
		// layout are found through content.findViewById, while the title bar, panel and pinned bar
		// come from the activity's own layout.
		content = LayoutInflater.from(this).inflate(R.layout.activitymyshop,
				null);
		viewPager = (InsideViewPager) content
				.findViewById(R.id.tabmain_viewPager);
		compname = (TextView) content.findViewById(R.id.compname);
		layoutmyshop = (RelativeLayout) content
				.findViewById(R.id.layoutmyshop);
		btlayout = (RelativeLayout) findViewById(R.id.btlayout);
		imgnobtn = (ImageView) findViewById(R.id.imgnobtn);
		BtnText = (Button) findViewById(R.id.BtnText);
		ButtonPhoto = (Button) findViewById(R.id.ButtonPhoto);
		compaddress = (TextView) content.findViewById(R.id.compaddress);
		shopimg = (ImageView) content.findViewById(R.id.img_comhead);
		tabmain_indicator = (FixedIndicatorView) content
				.findViewById(R.id.tabmain_indicator);
		// Same id as the inner bar, but it is looked up in the activity layout. It is therefore
		// the pinned copy shown by onScroll, not the bar inside content.
		tabmain_indicator2 = (FixedIndicatorView) findViewById(R.id.tabmain_indicator);
		layout_tabmain_indicator = (LinearLayout) findViewById(R.id.layout_tabmain_indicator);
		rightbtn = (TextView) findViewById(R.id.rightbtn);
		layoutedit = (LinearLayout) content.findViewById(R.id.layoutedit);
		layoutcopy = (LinearLayout) content.findViewById(R.id.layoutcopy);
		layoutshare = (LinearLayout) content.findViewById(R.id.layoutshare);
		rightbtn.setVisibility(View.VISIBLE);
		// setCompoundDrawables draws the drawable with its current bounds, unlike the
		// WithIntrinsicBounds variant. Without setBounds, the add icon would have zero size.
		Drawable drawable = getResources().getDrawable(R.drawable.shopadd);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		rightbtn.setCompoundDrawables(null, null, drawable, null);
		rightbtn.setText("");
		tabmain_indicator.setScrollBar(new ColorBar(this, 0xFFFF0000, 5));
		tabmain_indicator2.setScrollBar(new ColorBar(this, 0xFFFF0000, 5));

		int selectColorId = R.color.tab_top_text_2;
		int unSelectColorId = R.color.tab_top_text_1;

		tabmain_indicator.setOnTransitionListener(new OnTransitionTextListener()
				.setColorId(this, selectColorId, unSelectColorId));
		tabmain_indicator2
				.setOnTransitionListener(new OnTransitionTextListener()
						.setColorId(this, selectColorId, unSelectColorId));

		// There are only two pages, so both fragments stay attached and keep the lists already
		// pushed to them when the user switches tabs.
		viewPager.setOffscreenPageLimit(2);
		// Both wrappers bind to the same viewPager, so choosing a tab on either bar moves the one
		// pager. Each wrapper gets its own MyAdapter instance.
		indicatorViewPager = new IndicatorViewPager(tabmain_indicator,
				viewPager);
		indicatorViewPager2 = new IndicatorViewPager(tabmain_indicator2,
				viewPager);
		inflate = LayoutInflater.from(getApplicationContext());
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager2
				.setAdapter(new MyAdapter(getSupportFragmentManager()));

		// The inner bar's listener only keeps its highlight in step and records the page in pos.
		indicatorViewPager
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

					@Override
					public void onIndicatorPageChange(int preItem,
							int currentItem) {
						tabmain_indicator.setCurrentItem(currentItem);
						pos = currentItem;
					}
				});
		// On a page change, the pinned bar's listener resets the footer for the new tab and gives
		// that tab's stored list to its fragment. The other fragment gets null. For example, if 45
		// products are loaded and totalnum is "45", the footer shows no-more. If only 40 are
		// loaded, it offers load-more. totalnum must be a decimal string, because Integer.valueOf
		// parses it.
		indicatorViewPager2
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

					@Override
					public void onIndicatorPageChange(int preItem,
							int currentItem) {
						tabmain_indicator.setCurrentItem(currentItem);
						if (currentItem==0) {
							if (agentProducts!=null&&agentProducts.getProducts()!=null&&agentProducts.getProducts().size()==Integer.valueOf(agentProducts.getTotalnum())) {
								mXScrollView.stopLoadMore();
								mXScrollView.setNoMoreData();
								mXScrollView.setFooterText("没有更多了");
							}else {
								mXScrollView.setHaveMoreData();
								mXScrollView.setFooterText("上拉加载更多");
							}
							fragmentSelfSupport.setData(null);
							fragmenTagency.setData(agentProducts);
						}else {
							if (mineProducts!=null&&mineProducts.getProducts()!=null&&mineProducts.getProducts().size()==Integer.valueOf(mineProducts.getTotalnum())) {
								mXScrollView.stopLoadMore();
								mXScrollView.setNoMoreData();
								mXScrollView.setFooterText("没有更多了");
							}else {
								mXScrollView.setHaveMoreData();
								mXScrollView.setFooterText("上拉加载更多");
							}
							fragmentSelfSupport.setData(mineProducts);
							fragmenTagency.setData(null);
						}
					}
				});
		mXScrollView = (XScrollView) findViewById(R.id.mxscrollview);
		// Pull-down refresh is off and pull-up loading is on, so onLoadMore is the paging entry
		// point.
		mXScrollView.setPullRefreshEnable(false);
		mXScrollView.setPullLoadEnable(true);
		mXScrollView.setAutoLoadEnable(true);
		mXScrollView.setIXScrollViewListener(this);
		mXScrollView.stopLoadMore();
		mXScrollView.setRefreshTime(getTime());
		mXScrollView.setView(content);
		initListioner();
	}

	/**
	 * Routes every clickable view to onClick(View) and scroll changes to onScroll.
	 */
	private void initListioner() {
		rightbtn.setOnClickListener(this);
		mXScrollView.setOnScrollListener(this);
		layoutedit.setOnClickListener(this);
		layoutcopy.setOnClickListener(this);
		layoutshare.setOnClickListener(this);
		imgnobtn.setOnClickListener(this);
		BtnText.setOnClickListener(this);
		ButtonPhoto.setOnClickListener(this);
		layoutmyshop.setOnClickListener(this);
		btlayout.setOnClickListener(this);
	}

	@Override
	void initData() {
		setOnbackTitle("我的店铺");
		initShare();
		imageLoader = ImageLoader.getInstance();
		// The cache and display settings apply to the shop picture. RGB_565 uses 2 bytes per pixel
		// instead of 4, and the image fades in over 100 ms.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	@Override
	protected void onResume() {
		// Shop info is fetched again on every resume, so the header shows changes made in the edit
		// screen after returning from it.
		requestShopInfo();// 请求店铺信息

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgnobtn:
			btlayout.setVisibility(View.GONE);
			break;
		case R.id.BtnText:
			btlayout.setVisibility(View.GONE);
			// Continues only when Common.goLogin returns true. The waiting dialog is closed in
			// both callbacks.
			if (Common.goLogin(this)) {
				Common.showHideDialog("请稍等...", this);
				// Checks the auth status for the login name. Code "200" opens the photo-input
				// screen, code "1" opens the qualifications screen, and any other code shows the
				// server's message. An unsuccessful response or an unparsed body only closes the
				// dialog. OkHttp runs these callbacks on a worker thread, so screen changes are
				// posted through _handler.
				HcmmProtocol.twitterGetAuthStatus(
						UtilTools.getLogname(ActivityMyShop.this),
						new com.squareup.okhttp.Callback() {

							@Override
							public void onFailure(Request arg0, IOException arg1) {
								Common.cancelLoad();

							}

							@Override
							public void onResponse(Response response)
									throws IOException {
								Common.cancelLoad();
								if (response.isSuccessful()) {
									bindEntity = (BindEntity) HttpWorker
											.getObjectOfResponse(response,
													new BindEntity());
									if (bindEntity != null) {
										if (bindEntity.getCode().equals("200")) {
											_handler.sendEmptyMessage(SUCSUEEINTENT);

										} else if (bindEntity.getCode().equals(
												"1")) {
											_handler.sendEmptyMessage(SUCSUEENOINTENT);
										}else {
											_handler.sendEmptyMessage(UPDATESHOWTOAST);
										}

									}
								}

							}
						});

			}
			break;
		case R.id.ButtonPhoto:
			Statmanager
					.getInstance(UtilTools.getLogname(ActivityMyShop.this))
					.onEvent(ActivityMyShop.this, "promarketevent", "0");
			btlayout.setVisibility(View.GONE);
			Intent marketIntent = new Intent(this, ActivityProMarket.class);
			com.hc360.hcmm.view.slideactivity.IntentUtils
					.startPreviewActivity(this, marketIntent, false, 0, 0);
			break;
		// Tapping the header block or the edit button both open the shop editor with the current
		// shopInfo. This may still be null if the info request has not returned.
		case R.id.layoutmyshop:
		case R.id.layoutedit:
			// 编辑店铺
			Statmanager
					.getInstance(UtilTools.getLogname(ActivityMyShop.this))
					.onEvent(ActivityMyShop.this, "mshopedit", "0");
			Intent intent = new Intent(this, ActivityShopEdit.class);
			intent.putExtra("shopInfo", shopInfo);
			com.hc360.hcmm.view.slideactivity.IntentUtils.startPreviewActivity(
					this, intent, true, 0, 0);
			break;
		case R.id.layoutcopy:
			// 复制
			Statmanager
					.getInstance(UtilTools.getLogname(ActivityMyShop.this))
					.onEvent(ActivityMyShop.this, "mshopcopy", "0");

			// The sheet reports the chosen row back to onClick(int whichButton).
			ActionSheet.showSheet1(this, this, this);
			break;
		case R.id.layoutshare:
			// 分享
			Statmanager
					.getInstance(UtilTools.getLogname(ActivityMyShop.this))
					.onEvent(ActivityMyShop.this, "mshopshare", "0");
			// Sharing needs the shop's answer and a shop name. Without a public description, a fixed
			// recommendation text is used.
			if (shopInfo == null || shopInfo.getShopName() == null) {
				UtilTools.ShowToast(this, "补全资料后可分享店铺");
				break;
			}
			// 点击分享连接
			String shareurl = HttpUrlManager.getSeeMyShop(UtilTools
					.getLogname(ActivityMyShop.this));
			if (!TextUtils.isEmpty(shopInfo.getShopPublic())) {
				ShareInfo(shopInfo.getShopName(), shopInfo.getShopPublic(),
						shareurl, null, shopInfo.getShopPic());
			} else {
				ShareInfo(shopInfo.getShopName(),
						"我发现一个不错的店铺，价格优惠，品质保证，推荐给你",
						shareurl, null, shopInfo.getShopPic());

			}
			break;
		case R.id.rightbtn:
			Statmanager
					.getInstance(UtilTools.getLogname(ActivityMyShop.this))
					.onEvent(ActivityMyShop.this, "selectaddpro", "0");
			// Shows the add-product panel. The close image, either panel button, or the back key
			// hides it again.
			btlayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Reloads page 1 with 20 items. Page-1 responses replace the stored list instead of
		// appending to it.
		first = 1;
		if (pos == 0) {
			ismaine = true;
			requestProducts(HcmmProtocol.TWITTERPROSTYPE_MINE, 1,
					20);// 请求商品列表-----我的店铺
		} else {
			ismaine = false;
			requestProducts(HcmmProtocol.TWITTERPROSTYPE_AGENT, 1,
					20);// 请求商品列表-----代理货源

		}

	}

	@Override
	public void onLoadMore() {
		// Tab 1 holds self-run goods and tab 0 holds agency goods. The next page number comes from
		// the count already loaded: 40 items / 20 + 1 gives page 3. Nothing is requested until the
		// first page of that list has arrived.
		if (viewPager.getCurrentItem()==1) {
			if (mineProducts!=null&&mineProducts.getProducts()!=null) {
				requestProducts(HcmmProtocol.TWITTERPROSTYPE_MINE,
						mineProducts.getProducts().size()/20 + 1,
						20);// 请求商品列表-----我的店铺
			}
		}else {
			if (agentProducts!=null&&agentProducts.getProducts()!=null) {
				requestProducts(HcmmProtocol.TWITTERPROSTYPE_AGENT,
						agentProducts.getProducts().size()/20 + 1,
						20);// 请求商品列表-----代理货源
			}
			
		}
	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the update time. _handler calls it
	 * before pushing each list update.
	 */
	private void onLoad() {
		mXScrollView.stopRefresh();
		mXScrollView.stopLoadMore();
		mXScrollView.setRefreshTime(getTime());
	}

	// 获取系统时间
	private String getTime() {
		// Formats the current time as month-day hour:minute for the scroll view's refresh label.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	/**
	 * Supplies the tab views and fragments for both indicator bars. Page 0 is agency sales and
	 * page 1 is self-run goods.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// The tab_top layout's root must be a TextView, because convertView is cast to one and
			// reused across calls.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container,
						false);
			}
			TextView textView = (TextView) convertView;
			// With getCount at 2, this generic label is always replaced by one of the two fixed
			// titles below.
			textView.setText("tab" + position);
			if (position == 0) {
				textView.setText("代理销售");
			} else if (position == 1) {
				textView.setText("自营商品");
			}
			textView.setPadding(30, 0, 30, 0);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			BaseFragment fragment;

			if (position == 0) {
				fragmenTagency = new FragmenTagency();
				Bundle bundle = new Bundle();
				bundle.putInt(INTENT_INT_INDEX, position);
				fragmenTagency.setArguments(bundle);
				// 请求代理货源数据商品
				requestProducts(HcmmProtocol.TWITTERPROSTYPE_AGENT, 1,
						20);
				fragment = fragmenTagency;
			} else if (position == 1) {
				fragmentSelfSupport = new FragmentSelfSupport();
				Bundle bundle = new Bundle();
				bundle.putInt(INTENT_INT_INDEX, position);
				fragmentSelfSupport.setArguments(bundle);
				// 请求我的货源数据商品
				requestProducts(HcmmProtocol.TWITTERPROSTYPE_MINE, 1,
						20);
				fragment = fragmentSelfSupport;
			} else {
				fragment = fragmenNotthrough;
			}
			return fragment;
		}

	}

	// 根据滚动位置显示或隐藏悬浮的标签栏
	@Override
	public void onScroll(int scrolll, int scrollt, int scrolloldl, int scrolloldt) {
		// Once the scroll offset passes the top of the inner tab bar, that bar has scrolled out of
		// view. The pinned copy is then shown so the tabs stay reachable, and it is hidden again
		// when the user scrolls back up.
		scrolly = scrolloldt;
		if (scrollt >= tabmain_indicator.getTop()) {
			layout_tabmain_indicator.setVisibility(View.VISIBLE);

		} else {
			layout_tabmain_indicator.setVisibility(View.GONE);
		}
	}

	/**
	 * istag selects the list type, page is 1-based, and size is the page size. The response
	 * handler routes the result by the "page" and "tag" parameters read back from the response,
	 * not by these arguments. A page of 1 or less replaces the stored object. Later pages append
	 * their products to the stored list, which keeps the first page's totalnum. A network failure
	 * is ignored.
	 */
	private void requestProducts(final String istag, final int page,
			final int size) {
		HcmmProtocol.getShopAgentProdusts(
				UtilTools.getLogname(ActivityMyShop.this), istag, page, size,
				new com.squareup.okhttp.Callback() {

					@Override
					public void onFailure(Request arg0, IOException arg1) {

					}

					@Override
					public void onResponse(Response response) throws IOException {
						TreeMap<String, String> parameters = HttpWorker
								.getReqParameters(response);
						String pageno = parameters.get("page");
						String tag = parameters.get("tag");
						if (response.isSuccessful()) {
							TwitterProducts entity = (TwitterProducts) HttpWorker
									.getObjectOfResponse(response,
											new TwitterProducts());
							if (entity != null) {
								HttpLog.Log("返回对象code：" + entity.getCode());
								// The "page" parameter must be present and numeric, because
								// Integer.valueOf parses it.
								if (Integer.valueOf(pageno) <= 1) {
									if (HcmmProtocol.TWITTERPROSTYPE_MINE
											.equals(tag)) {
										mineProducts = entity;
										_handler.sendEmptyMessage(HANDLERUPDATELIST_MINE);

									} else {
										agentProducts = entity;
										_handler.sendEmptyMessage(HANDLERUPDATELIST_AGENT);
									}
								} else {
									if (HcmmProtocol.TWITTERPROSTYPE_MINE
											.equals(tag)) {
										// Appending needs the page-1 object to exist already.
										// onLoadMore only asks for later pages once that object
										// and its product list are non-null.
										mineProducts.getProducts()
												.addAll(entity.getProducts());
										_handler.sendEmptyMessage(HANDLERUPDATELIST_MINE);

									} else {
										agentProducts.getProducts()
												.addAll(entity.getProducts());
										_handler.sendEmptyMessage(HANDLERUPDATELIST_AGENT);
									}
								}
							}
						}
					}

				});

	}

	// 获取店铺信息接口
	private void requestShopInfo() {

		HcmmProtocol.getShopInfo(UtilTools.getLogname(ActivityMyShop.this),
				new com.squareup.okhttp.Callback() {

					@Override
					public void onFailure(Request arg0, IOException arg1) {

					}

					@Override
					public void onResponse(Response response) throws IOException {
						// The body is parsed without checking isSuccessful. A null result is
						// stored as-is, and UPDATESHOPDATA then leaves the header unchanged.
						TwitterShopInfo entity = (TwitterShopInfo) HttpWorker
								.getObjectOfResponse(response,
										new TwitterShopInfo());
						shopInfo = entity;
						_handler.sendEmptyMessage(UPDATESHOPDATA);
					}
				});
	}

	/**
	 * Created on the main thread with the activity, so this Handler runs its messages there. It is
	 * the single place where network results touch views and fragments.
	 */
	private Handler _handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLERUPDATELIST_MINE:// 加载更多刷新当前审核通过商品
				onLoad();
				// A list update reaches its fragment only while that tab is showing. Otherwise the
				// stored object waits until the pinned bar's page listener hands it over.
				if (viewPager.getCurrentItem() == 1) {
					if (mineProducts!=null&&mineProducts.getProducts()!=null&&mineProducts.getProducts().size()==Integer.valueOf(mineProducts.getTotalnum())) {
						mXScrollView.setNoMoreData();
						mXScrollView.stopLoadMore();
						mXScrollView.setFooterText("没有更多了");
						fragmentSelfSupport.setData(mineProducts);
					}else {
						mXScrollView.setHaveMoreData();
						mXScrollView.setFooterText("上拉加载更多");
						fragmentSelfSupport.setData(mineProducts);
					}
				}
				break;
			case HANDLERUPDATELIST_AGENT:// 加载更多刷新当前代理商品
				onLoad();
				if (viewPager.getCurrentItem() == 0) {
					if (agentProducts!=null&&agentProducts.getProducts()!=null&&agentProducts.getProducts().size()==Integer.valueOf(agentProducts.getTotalnum())) {
						mXScrollView.setNoMoreData();
						mXScrollView.stopLoadMore();
						mXScrollView.setFooterText("没有更多了");
						fragmenTagency.setData(agentProducts);
					}else {
						mXScrollView.setHaveMoreData();
						mXScrollView.setFooterText("上拉加载更多");
						fragmenTagency.setData(agentProducts);
					}
				}
				break;
			case UPDATESHOPDATA:// 更新店铺数据
				if (shopInfo != null) {
					// If the shop name is empty, the login name is shown instead. The copy actions
					// in onClick(int) read this text.
					if (TextUtils.isEmpty(shopInfo.getShopName())) {
						compname.setText(UtilTools
								.getLogname(ActivityMyShop.this));
					} else {
						compname.setText(shopInfo.getShopName());
					}
					compaddress.setText(shopInfo.getShopAddress());
					imageLoader.displayImage(shopInfo.getShopPic(), shopimg,
							options);
				}
				break;
			case UPDATESHOWTOAST:// 跳转显示的信息
				// bindEntity is assigned in the callback before this message is sent.
				UtilTools.ShowToast(ActivityMyShop.this,
						bindEntity.getMessage());
				break;
			case SUCSUEEINTENT:// 成功后的跳转
				Intent intent = new Intent(ActivityMyShop.this,
						ActivityPhotoInput.class);
				com.hc360.hcmm.view.slideactivity.IntentUtils
						.startPreviewActivity(ActivityMyShop.this, intent,
								false, 0, 0);
				break;
			case SUCSUEENOINTENT:// 未通过的跳转
				Intent qualifyIntent = new Intent(ActivityMyShop.this,
						ActivityQualifications.class);
				com.hc360.hcmm.view.slideactivity.IntentUtils
						.startPreviewActivity(ActivityMyShop.this, qualifyIntent,
								false, 0, 0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * These accessors expose the fields that the network callbacks fill. Each stays null until its
	 * first response arrives.
	 */
	public TwitterProducts getMineProducts() {
		return mineProducts;
	}

	public void setMineProducts(TwitterProducts mineProducts) {
		this.mineProducts = mineProducts;
	}

	public TwitterProducts getAgentProducts() {
		return agentProducts;
	}

	public void setAgentProducts(TwitterProducts agentProducts) {
		this.agentProducts = agentProducts;
	}

	public TwitterShopInfo getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(TwitterShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key: the first press closes the add-product panel if it is open, and a
		// later press finishes the activity. Other keys go on as usual.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (btlayout.getVisibility() == View.VISIBLE) {
			btlayout.setVisibility(View.GONE);
		} else {
			finish();
		}
		return true;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onClick(int whichButton) {
		// The copy is refused while the name label is empty, which means no shop info has been
		// shown yet. Row 0 copies the name followed directly by the shop link, row 1 copies the
		// name only, and row 2 copies the link only. The statistics value is the row plus one, so
		// it ranges from 1 to 3.
		if (TextUtils.isEmpty(compname.getText().toString())) 
			{
				UtilTools.ShowToast(this, "复制失败");
		}else {
			String url=HttpUrlManager.getSeeMyShop(UtilTools.getLogname(ActivityMyShop.this));
			Statmanager
			.getInstance(UtilTools.getLogname(ActivityMyShop.this))
			.onEvent(ActivityMyShop.this, "mshopcopy", String.valueOf(whichButton+1));
			switch (whichButton) {
			case 0:
				UtilTools.copyFrom(ActivityMyShop.this, compname.getText().toString()+url);
				break;
			case 1:
				UtilTools.copyFrom(ActivityMyShop.this, compname.getText().toString());
				break;
			case 2:

				UtilTools.copyFrom(ActivityMyShop.this, url);
				break;
			default:
				break;
			}
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				System.out.println("");
				break;
			default:
				break;
			}
		}
		// Always forwards to super, so fragments that started activities for a result still
		// receive their results.
		super.onActivityResult(requestCode, resultCode, data);
	
	}

}

/*
 * Shows product search results for one keyword in a grid inside a pull-to-refresh scroll view,
 * with three tabs that pick the ranking type and, for tab 2, send the device's coordinates. A
 * refresh sends two requests through the same callback: the main search and a supplementary
 * search. Their replies are merged on the main thread into _defaultSearchData, with supplementary
 * rows appended behind a short main list and the split recorded in searchInterfaceIndex. Load-more
 * appends further pages from whichever source the list came from. Network callbacks post to the
 * handler, which redraws the grid, stops the spinners and runs the agent-application flow: a
 * status check, then either a direct application or a dialog.
 */
package com.hc360.hcmm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.hc360.hcmm.ActivityProductInfo;
import com.hc360.hcmm.R;
import com.hc360.hcmm.adapter.IndexProAdapter;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.ProductAgentInfo;
import com.hc360.hcmm.entity.ProductEntity;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.ApplyDailog;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.LocationManager;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.MygridView;
import com.hc360.hcmm.view.ViewNomorePro;
import com.hc360.hcmm.view.pulltorefresh.XScrollView;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpLog;
import com.hc360.http.HttpWorker;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class FragmentProList extends BaseFragment implements XScrollView.IXScrollViewListener
{
	/**
	 * Last supplementary result; it stays held across main replies and is appended behind any
	 * short main list.
	 */
	public ProductEntity _tempdefaultSearchData ; //第二次请求数据，比如附近第二页第一次请求，补充第一次数据不满20的情况数据
	/**
	 * The list the grid shows and the one clicks index into; null means nothing has loaded for the
	 * current keyword, so setPageIndex requests it afresh. Each main reply replaces it, and
	 * supplementary rows and load-more pages extend it in place.
	 */
	public ProductEntity _defaultSearchData;
	/**
	 * A tab-0 refresh sets this false, and it becomes true once a tab-0 reply carrying the c
	 * parameter or a failure is seen; only while it is true does an empty list show the
	 * no-more-data view.
	 */
	public boolean _reqTempDefaultData; // 是否第二次初始化，比如第一次加载综合第一页数据，转向附近第一次请求默认不满数据，再转一次综合会第第二次请求
	private IndexProAdapter indexProAdapter ;
	private MygridView progrid;
	private XScrollView xScrollView;
	private String searchKeyword;

	private int tabIndex;

	private ProductAgentInfo agentInfo;

	public static final String INTENT_KEYWORD = "intent_keyword";
	public static final String INTENT_INT_INDEX = "intent_int_index";
	/**
	 * Message codes for the handler below; the values must stay distinct because the switch tells
	 * them apart by what alone.
	 */
	private static final int HANDLER_ONLOAD = 400;
	private static final int HANDLER_LOADEND = 404;
	private static final int HANDLER_DISMISSHUD = 200;
	private static final int HANDLER_AGENTTINFO = 6;
	private static final int NOMOREDATA = 5;
	private static final int UPDATELIST_DEFAULT = 0;

	/**
	 * Bound to the looper of the thread that builds the fragment, so network callbacks hand every
	 * UI change to it rather than touching views themselves.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg)
		{
			// A reply that comes after the view is destroyed finds no activity to show it in.
			if (getActivity() == null)
				return;
			switch (msg.what)
			{
			case HANDLER_ONLOAD:
				onLoad();
				break;
			case HANDLER_LOADEND:
				end();
				break;
			case HANDLER_DISMISSHUD:
				Common.cancelLoad();
				UtilTools.ShowToast(getActivity(), msg.getData().getString("message"));
				break;
			case HANDLER_AGENTTINFO:
				Common.cancelLoad();
				// The item is set on click and agentInfo by requestAgentInfo before this message
				// is sent; if either is null, nothing happens.
				if(agentResaultItem != null && agentInfo != null)
				{
					// Applying is allowed only when curtwitterprod is "2" or isquery is "3"; then
					// a twitterprod of "1" applies directly, and any other value opens the
					// application dialog for the item's company, id and title.
					if("2".equals(agentInfo.getCurtwitterprod()) || "3".equals(agentInfo.getIsquery()))
					{
						if("1".equals(agentInfo.getTwitterprod()))
						{
							postAgent(agentResaultItem.getSearchResultfoId());
						}else
						{
							Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(), "agentproevent", "searchresult");
							new ApplyDailog(getActivity(), agentResaultItem.getSearchResultfoCompany(), agentResaultItem.getSearchResultfoId(),agentResaultItem.getSearchResultfoTitle(), true);
						}
					}else
					{
						UtilTools.ShowToast(getActivity(), "已是代理产品");
					}
				}
				break;
			case NOMOREDATA:
				// Hides the activity's tab indicator. The empty view is created and attached
				// beside the grid only while the grid has none; it starts hidden and is left to
				// the grid's empty-view handling.
				getActivity().findViewById(R.id.tabmain_indicator).setVisibility(View.GONE);
				if(progrid.getEmptyView() == null)
				{
					ViewNomorePro emptyView = new ViewNomorePro(getActivity());
					emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					emptyView.setVisibility(View.GONE);
					((ViewGroup) progrid.getParent()).addView(emptyView);
					progrid.setEmptyView(emptyView);
				}
				break;
			case UPDATELIST_DEFAULT:
				resetData(_defaultSearchData);
				break;
			}
		}
	};

	/**
	 * Item whose application waits for the status check; set on click and read when
	 * HANDLER_AGENTTINFO arrives.
	 */
	private ProductEntity.SearchResautlItem agentResaultItem; // 申请参数

	public FragmentProList(){}

	public String getSearchKeyword(){
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword){
		// The argument must not be null. A new keyword drops the loaded list, so the next
		// setPageIndex fetches again; the same keyword keeps it.
		if(!searchKeyword.equals(this.searchKeyword))
		{
			this.searchKeyword = searchKeyword;
			_defaultSearchData = null;
		}
	}

	@Override protected void onCreateView(Bundle savedInstanceState){
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.fragmentprolist);
		// Reads both values from the arguments bundle, which must have been set before the view is
		// built.
		tabIndex = getArguments().getInt(INTENT_INT_INDEX);
		searchKeyword =getArguments().getString(INTENT_KEYWORD);
		View content = LayoutInflater.from(getActivity()).inflate(R.layout.mylist, null);
		progrid = (MygridView)content.findViewById(R.id.progrid);
		xScrollView = (XScrollView)findViewById(R.id.xScrollView);
		xScrollView.setPullRefreshEnable(true);
		xScrollView.setPullLoadEnable(true);
		xScrollView.setAutoLoadEnable(true);
		xScrollView.setIXScrollViewListener(this);
		xScrollView.setRefreshTime(getTime());
		// The grid lives in a separately inflated layout that the scroll view hosts as its
		// content.
		xScrollView.setView(content);
		xScrollView.autoRefresh();
		progrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ProductEntity searchData = _defaultSearchData; 
				if(position < searchData.getSearchResultInfo().size()) /*防空滑动产生异步问题, 当数据没改变之前，安全的*/
				{
					//查看商品详情
					Intent intent = new Intent(getActivity(),ActivityProductInfo.class);
					intent.putExtra("resultId", searchData.getSearchResultInfo().get(position).getSearchResultfoId());
					IntentUtils.startPreviewActivity(getActivity(), intent, false, 0, 0);
				}
			}
		});
	}

	private String getTime(){
		// Month-day hour:minute of the current moment, passed to the scroll view as the last
		// refresh time.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	private void resetData(ProductEntity productEntity){
		// The adapter and its button listener are built on the first call only; later calls hand
		// the adapter the new entity and redraw.
		if(indexProAdapter == null)
		{
			indexProAdapter = new IndexProAdapter(getActivity(),productEntity);
			indexProAdapter.setBtnOnclickListener(new IndexProAdapter.buttonOnClickListener()
			{
				@Override
				public void onClick(int position)
				{
					// When Common.goLogin returns false, the click does nothing.
					if(Common.goLogin(getActivity()))
					{
						System.out.print("点击:"+String.valueOf(position));
						ProductEntity searchData = _defaultSearchData; 
						if(position <  searchData.getSearchResultInfo().size())
						{
							// Rows before the split in a merged list go straight to the
							// application request; every other row, including every row of an
							// unmerged list, first has its status checked, and the item is kept
							// for the handler.
							ProductEntity.SearchResautlItem item = searchData.getSearchResultInfo().get(position);
							// 申请代理
							if(searchData.isSearchInterface() && position < searchData.getSearchInterfaceIndex())
							{
								Common.showHideDialog("正在申请",getActivity());
								Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(), "agentprosucc", "searchresult");
								postAgent(item.getSearchResultfoId());
							}else
							{
								agentResaultItem = item;
								Common.showHideDialog("正在申请",getActivity());
								requestAgentInfo(item.getSearchResultfoId(),UtilTools.getLogname(getActivity()));
							}
						}
					}
				}
			});
			progrid.setAdapter(indexProAdapter);
		}else
		{
			indexProAdapter.setproductEntity(productEntity);
			indexProAdapter.notifyDataSetChanged();
		}

		//结束判断
		if(_tempdefaultSearchData != null && _defaultSearchData!=null)
		{
			// Both totals are numeric strings summed into the combined list's total, e.g. "12" +
			// "40" becomes "52", afresh on every call, as this runs again after each page and tab
			// switch. A non-numeric total throws NumberFormatException.
			Integer totalCount = Integer.valueOf(_defaultSearchData.getSearchResultfoAllNum()) + Integer.valueOf(_tempdefaultSearchData.getSearchResultfoAllNum());

			// When every row counted by the two totals is present, the footer switches to no more
			// data.
			if(_defaultSearchData.getSearchResultInfo().size() >= totalCount)
			{
				end();
			}
		}
	}

	/**
	 * Applies for product bcid as the logged-in user; either outcome reaches the handler as
	 * HANDLER_DISMISSHUD, which closes the loading dialog and shows the message as a toast.
	 */
	private void postAgent(String bcid)
	{
		String logname = UtilTools.getLogname(getActivity());
		HcmmProtocol.postAgentProduct(logname, bcid, new Callback()
		{
			@Override
			public void onResponse(Response respones) throws IOException
			{
				BindEntity bindEntity = (BindEntity) HttpWorker.getObjectOfResponse(respones, new BindEntity());
				// Falls back to the failure text unless the code is "200" or the server supplied a
				// message; an unreadable reply or error page gives no entity.
				String messageStr = "申请失败";
				if (bindEntity != null && "200".equals(bindEntity.getCode()))
					messageStr = "申请成功";
				else if (bindEntity != null && bindEntity.getMessage() != null)
				{
					messageStr = bindEntity.getMessage();
				}
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("message", messageStr);
				message.setData(bundle);
				message.what = HANDLER_DISMISSHUD;
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(Request request, IOException exception)
			{
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("message", "请求失败,请检查网络");
				message.setData(bundle);
				message.what = HANDLER_DISMISSHUD;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 更新page,同时请求数据 ,进入时候请求数据
	 * @param index
	 */
	public void setPageIndex(int index){
		// Stored first because the location callback and load-more read tabIndex rather than a
		// parameter.
		tabIndex = index;
		// A list already loaded for this keyword is redrawn as it is, so switching tabs after the
		// first load fetches nothing new.
		if(_defaultSearchData == null)
		{
			_reqTempDefaultData = true; //附近默认第一次请求不满20，由综合补充
			updateDatas(searchKeyword, index);
		}else
		{
			resetData(_defaultSearchData);
		}
	}

	@Override public void onDestroyView(){
		super.onDestroyView();
		// Drops queued messages and posted merge runnables, so no late reply touches the destroyed
		// views.
		handler.removeCallbacksAndMessages(null);
	}

	private void end(){
		xScrollView.stopLoadMore();
		xScrollView.setNoMoreData();
		xScrollView.setFooterText("没有更多了");
	}

	private void onLoad(){
		xScrollView.stopRefresh();
		xScrollView.stopLoadMore();
		xScrollView.setRefreshTime(getTime());
	}

	@Override public void onRefresh(){
		// The tab-0 flag is cleared before refetching, so an empty list counts as final only after
		// the new reply or a failure sets it again.
		updateReqStatus(tabIndex, false);
		updateDatas(searchKeyword, tabIndex);
	}

	@Override public void onLoadMore(){
		// Load-more needs a non-empty list, since the next page is derived from its size and
		// appended to it.
		if(_defaultSearchData != null && _defaultSearchData.getSearchResultInfo().size() > 0)
		{
			loadmoreDatas(searchKeyword, tabIndex);
		}
	}

	private void updateDatas(String keyword, int updateFragIndex){
		// Tab 1 maps to API type 2 (highest commission first), tab 2 to 1, and tab 0 to 0. Any
		// other index uses type 0 and records no event.
		int apiTypeIndex = 0;
		if(updateFragIndex == 1)
		{
			Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(), "searchresult", "yongjin");
			apiTypeIndex = 2;
		}else if(updateFragIndex == 2)
		{
			Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(), "searchresult", "fujin");
			apiTypeIndex = 1;
		}else if(updateFragIndex == 0)
		{
			Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(), "searchresult", "zonghe");
			apiTypeIndex = 0;
		}

			HashMap<String, String> param = new HashMap<String, String>();
			param.put(HttpWorker.HTTPWORKERREQ_TAG, String.valueOf(updateFragIndex));

			// Tab 2 without coordinates starts locating instead of searching; the location
			// callback stores them and calls this method again, and the search goes out then.
			if(updateFragIndex == 2 && _latitude == 0 && _longitude== 0)
			{
				getLocation();
			}else
			{
				// Coordinates are sent only when positive, otherwise as null, and once known they
				// go with a refresh on every tab.
				String longitude= _longitude > 0?String.valueOf(_longitude):null;
				String latitude= _latitude > 0?String.valueOf(_latitude):null;
				
					String LoginUser = UtilTools.getLogname(getActivity())	;
					// Both searches share _updateCallback, and param tags each with the tab index,
					// which the callback reads back to update _reqTempDefaultData; the user name
					// goes only with the main search.
					HcmmProtocol.searchRequest(keyword, longitude,latitude, apiTypeIndex, 1, PAGESIZE, _updateCallback,param,LoginUser);
					HcmmProtocol.openSearchRequest(keyword, longitude, latitude, 1, PAGESIZE, _updateCallback,param);
			}
			
	}

	private void loadmoreDatas(String keyword, int loadmoreFragIndex){
		int apiTypeIndex = 0;
		ProductEntity  searchEntity = _defaultSearchData;
		if(loadmoreFragIndex == 1)
		{
			apiTypeIndex = 2;
		}else if(loadmoreFragIndex == 2)
		{
			apiTypeIndex = 1;
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(HttpWorker.HTTPWORKERREQ_TAG, String.valueOf(loadmoreFragIndex));
		String longitude = null;String latitude = null;
		// Unlike refresh, load-more sends coordinates only on tab 2, judged by tabIndex rather
		// than the parameter.
		if(tabIndex == 2)
		{
			longitude = _longitude > 0?String.valueOf(_longitude):null;
			latitude = _latitude > 0?String.valueOf(_latitude):null;
		}

		if(searchEntity.isSearchInterface())
		{
			// For a combined list the search engine takes the 1-based number of its next row: 27
			// items split at 12 hold 15 of its rows, so it asks from row 16.
			int page =  searchEntity.getSearchResultInfo().size() - searchEntity.getSearchInterfaceIndex();
			HcmmProtocol.openSearchRequest(keyword, longitude, latitude, page + 1, PAGESIZE, _loadmoreCallback,param);
		}else
		{
			// A plain list is paged by its size: 40 rows give 2, so page 3 is requested; no user
			// name is passed here.
			int page =  searchEntity.getSearchResultInfo().size() / PAGESIZE;
						HcmmProtocol.searchRequest(keyword, longitude, latitude, apiTypeIndex, page + 1, PAGESIZE, _loadmoreCallback,param,null);
		}

	}

	/**
	 * Only tab 0 keeps this flag; any other index is ignored.
	 */
	void updateReqStatus(int type,boolean isreq){
		if(type == 0)
		{
			_reqTempDefaultData = isreq;
		}
	}

	/**
	 * Rows per request: a main list shorter than this gets supplementary rows appended, and a
	 * load-more page shorter than this ends the list.
	 */
	final int PAGESIZE = 20;
	Callback _updateCallback = new Callback()
	{
		@Override
		public void onFailure(Request request, IOException exception)
		{
			HttpLog.Log("请求失败");
			//update status
			TreeMap<String, String> parameters = HttpWorker.getReqParametersWithReq(request);
			if(parameters != null)
			{
				String typestr = parameters.get(HttpWorker.HTTPWORKERREQ_TAG);
				// A missing tag counts as tab 0, so a failure sets the flag for that tab.
				int type = typestr != null ? Integer.valueOf(typestr):0; 
				updateReqStatus(type,true);
			}
			handler.sendEmptyMessage(HANDLER_ONLOAD);
		}
		@Override
		public void onResponse(Response response) throws IOException
		{
			// The spinners stop for every reply, before it is parsed.
			handler.sendEmptyMessage(HANDLER_ONLOAD);
			TreeMap<String, String> parameters = HttpWorker.getReqParameters(response);
			if(parameters!=null)
			{
				String typestr = parameters.get(HttpWorker.HTTPWORKERREQ_TAG);
				int type = typestr != null ? Integer.valueOf(typestr):0;
				if(response.isSuccessful())
				{
					final ProductEntity entity = (ProductEntity) HttpWorker.getObjectOfResponse(response, new ProductEntity());
					if (entity != null){
					// Merged on the main thread: both replies come on network threads, while the
					// grid reads the same list there.
					handler.post(new Runnable() { @Override public void run() {
					HttpLog.Log("刷新返回对象："+entity.getSearchResultfoAllNum());
					boolean isrefresh = false;
					// A request that carried c with this value is handled as the supplementary
					// search; any other successful reply replaces the main list.
					if("供应信息".equals(parameters.get("c")))
					{
						updateReqStatus(type,true);
						// Kept even when no merge happens here, so the app's own reply, when it
						// comes later, can append it.
						_tempdefaultSearchData = entity;
						//条件限制
						if(_defaultSearchData != null)
						{
							if(_defaultSearchData.getSearchResultInfo().size() < PAGESIZE)
							{
								// A list already merged and still short has its earlier
								// supplementary rows cut off first: 5 own rows plus 8 earlier ones
								// make 13, which is trimmed back to 5, split at 5, and the new
								// rows appended.
								if(_defaultSearchData.isSearchInterface())
								{
									// 去掉申请代理数据
									List<ProductEntity.SearchResautlItem> newAry = new ArrayList<ProductEntity.SearchResautlItem>();
									for (int i = 0; i < _defaultSearchData.getSearchInterfaceIndex(); i++)
									{
										newAry.add(_defaultSearchData.getSearchResultInfo().get(i));
									}
									_defaultSearchData.setSearchResultInfo(newAry);
								}
								_defaultSearchData.setSearchInterface(true);
								_defaultSearchData.setSearchInterfaceIndex(_defaultSearchData.getSearchResultInfo().size());
							
									_defaultSearchData.getSearchResultInfo().addAll(entity.getSearchResultInfo());
									isrefresh = true;
								
							}
						}
					}else
					{
						isrefresh = true;
						_defaultSearchData = entity;
						// A supplementary result already held is appended behind a short main
						// list: 12 own rows are split at 12, and 20 more make 32.
						if(_tempdefaultSearchData != null && _defaultSearchData.getSearchResultInfo().size() < PAGESIZE)
						{
							_defaultSearchData.setSearchInterface(true);
							_defaultSearchData.setSearchInterfaceIndex(_defaultSearchData.getSearchResultInfo().size());
							_defaultSearchData.getSearchResultInfo().addAll(_tempdefaultSearchData.getSearchResultInfo());
						}
					}
					
					if(isrefresh)
					{
						// An empty list shows the no-more-data view only while the tab-0 flag is
						// set; otherwise the empty list is simply drawn.
						if(_defaultSearchData.getSearchResultInfo().size() == 0 && _reqTempDefaultData)
						{
							handler.sendEmptyMessage(NOMOREDATA);
						}else
						{
								handler.sendEmptyMessage(UPDATELIST_DEFAULT);
						}
					}
					}});
					}
				}else
				{
					HttpLog.Log("请求返回空数据");
				}
			}else
			{
				HttpLog.Log("服务器返回错误:"+response.code());
			}						
		}
	};

	Callback _loadmoreCallback = new Callback()
	{
		@Override
		public void onFailure(Request request, IOException exception)
		{
			HttpLog.Log("请求失败");
			handler.sendEmptyMessage(HANDLER_ONLOAD);
		}
		@Override
		public void onResponse(Response response) throws IOException
		{
			handler.sendEmptyMessage(HANDLER_ONLOAD);
			if(response.isSuccessful())
			{
			final ProductEntity entity = (ProductEntity) HttpWorker.getObjectOfResponse(response, new ProductEntity());
			if (entity != null)
			{
				HttpLog.Log("刷新返回对象：" + entity.getSearchResultfoAllNum());
				TreeMap<String, String> parameters = HttpWorker.getReqParameters(response);
				if (parameters != null)
				{
					// Pages are appended to the current list, so the list has to exist before
					// load-more can be triggered; appended on the main thread, where the grid reads it.
					handler.post(new Runnable() { @Override public void run() {
					_defaultSearchData.getSearchResultInfo().addAll(entity.getSearchResultInfo());
					handler.sendEmptyMessage(UPDATELIST_DEFAULT);
					// A short page is the last one.
					if(entity.getSearchResultInfo().size() < PAGESIZE)
					{
						handler.sendEmptyMessage(HANDLER_LOADEND);
					}
					}});
				}
			} else
			{
				HttpLog.Log("请求返回空数据");
			}
		}else
		{
			HttpLog.Log("请求失败");
		}
		}
	};

	/**
	 * Zero means no fix yet; a tab-2 refresh waits for location while both are zero.
	 */
	private double _latitude = 0;
	private double _longitude = 0;
	private void getLocation()
	{
		// Each call starts a new location request, and its result triggers one more updateDatas
		// for the current tab.
		LocationManager.getInstance().startLocation(new LocationManager.OnBackResult()
		{
			@Override
			public void Handler(double latitude, double longitude, String address)
			{
				// A location that comes after the view is destroyed has no page to fill.
				if (getActivity() == null)
					return;
				_latitude = latitude;
				_longitude = longitude;
				// 再次更新数据
				updateDatas(searchKeyword,tabIndex);
			}
		});
	}

	/**
	 * Checks the product's agent status before applying: success stores agentInfo and sends
	 * HANDLER_AGENTTINFO, and every other outcome shows a toast through HANDLER_DISMISSHUD, which
	 * also closes the loading dialog.
	 */
	private void requestAgentInfo(String bcid,String username)
	{
		HcmmProtocol.checkProductStatus(username, bcid, new Callback()
		{
			@Override
			public void onFailure(Request request, IOException exception)
			{
				HttpLog.Log("error：" +exception.getMessage());
				Message message = new Message();
				Bundle bundle = new Bundle();   
				bundle.putString("message", "请求失败");
				message.setData(bundle);
				message.what = HANDLER_DISMISSHUD;
				handler.sendMessage(message);
			}

			@Override
			public void onResponse(Response response) throws IOException
			{
				Message message = new Message();
				Bundle bundle = new Bundle();   
				if(response.isSuccessful())
				{
					ProductAgentInfo entity = (ProductAgentInfo) HttpWorker.getObjectOfResponse(response, new ProductAgentInfo());
					// A null code is treated as success; any code other than "200" is reported
					// with its value, and an unreadable reply as a failed request.
					if(entity == null || entity.getCode() != null && !entity.getCode().equals("200"))
					{
						HttpLog.Log("服务器错误返回code："+(entity == null ? null : entity.getCode()));
						bundle.putString("message", entity == null ? "请求失败" : "服务器错误"+entity.getCode());
						message.setData(bundle);
						message.what = HANDLER_DISMISSHUD;
						handler.sendMessage(message);
					}else
					{
						// Written on the network thread before the message is queued, and read by
						// the handler on the main thread.
						agentInfo = entity;
						handler.sendEmptyMessage(HANDLER_AGENTTINFO);
					}
				}else
				{
						bundle.putString("message", "请求失败");
						message.setData(bundle);
						message.what = HANDLER_DISMISSHUD;
						handler.sendMessage(message);
				}
			}
			});
	}

}

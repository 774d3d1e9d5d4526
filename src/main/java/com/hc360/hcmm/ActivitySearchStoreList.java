/*
 * Lists companies matching a keyword by merging two sources: search-engine pages from searchReq
 * and company-library interface pages from RequestListInfo. Rows accumulate in entity. Once an
 * engine page comes back shorter than PAGESIZE, entity.isSearchInterface is set,
 * searchInterfaceIndex marks where the engine rows end, and interface rows are appended after
 * them. From then on, load-more asks only the interface. The engine callback runs off the UI
 * thread and hands its result to runOnUiThread and to handler, and setlistAdapter redraws the
 * list.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.hc360.hcmm.adapter.CardsAnimationAdapter;
import com.hc360.hcmm.adapter.ListStoreAdapter;
import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.SearchStoreListEntity;
import com.hc360.hcmm.entity.SearchTypeInfoEntity;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.CommonUtil;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.RequestCode;
import com.hc360.hcmm.util.SearchTypeUtil;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.pulltorefresh.XListView;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpWorker;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 搜公司结果列表页
 */
public class ActivitySearchStoreList extends ActivityBase implements View.OnClickListener,
		XListView.IXListViewListener {

	private Button searchbtn;
	private ListStoreAdapter adapter;
	private XListView listPro;
	private SearchStoreListEntity entity;
	private String kwordtext;
	/**
	 * Request code matched in onActivityResult to accept a returned "resultSearch" query.
	 */
	private int requestCode = 98;
	private int REQUESTCODE_SEARCH = 97;
	private SearchTypeInfoEntity searchTypeInfo;
	/**
	 * Set by a non-null "firstSearch" extra and cleared again when an interface response arrives.
	 */
	private boolean firstSearch = false;
	private static final int HANDLER_UPDATELIST = 200;
	private static final int HANDLER_STOPLOAD = 201;
	
	private final int VISIBLENUM = 10;//显示页面
    /**
     * An engine page with fewer rows than this marks the end of engine results and triggers the
     * switch to interface data.
     */
    final int PAGESIZE = 20;    //数量
    /**
     * Holds an interface first page that arrived before any short engine page, until searchReq
     * merges it.
     */
    private SearchStoreListEntity tempEntity;   //临时对象
	
	@Override
	void initView() {
		setContentView(R.layout.activitysearchstorelist, R.layout.searchresultinclude_title);

		listPro = (XListView) findViewById(R.id.listPro);
		searchbtn = (Button) findViewById(R.id.searchbtn);

		listPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ActivitySearchStoreList.this, ActivityShopDetail.class);
				SearchStoreListEntity.SearchResultInfo info = (SearchStoreListEntity.SearchResultInfo) adapter.getItem(position);
				
		        // Both extras carry the same field of the tapped row.
		        intent.putExtra("companyId", info.searchResultfoUserName);
		        intent.putExtra("id", info.searchResultfoUserName);
		        startActivity(intent);
			}

		});
		adapter = new ListStoreAdapter(this); 
		if(getIntent().getStringExtra("firstSearch") != null){
			firstSearch = true;
		}
		AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listPro);
		listPro.setAdapter(animationAdapter);
		listPro.setPullRefreshEnable(true);
		listPro.setPullLoadEnable(true);
		listPro.setAutoLoadEnable(true);
		listPro.setXListViewListener(this);
		searchbtn.setOnClickListener(this);
		Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "comsearchresult","0");
		
        
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	void initData() {
		setOnbackTitle("");
		
		kwordtext = getIntent().getStringExtra("search");
		// RequestListInfo(true) rebuilds this map with n set to 1, so the n of 0 here is replaced
		// on that path.
		searchTypeInfo = new SearchTypeInfoEntity();
		searchTypeInfo.map = new HashMap<>();
		searchTypeInfo.map.put("c", "企业库");
		searchTypeInfo.map.put("w",kwordtext);
		searchTypeInfo.map.put("e", "20");
		searchTypeInfo.map.put("n", "0");
		
		searchbtn.setText(kwordtext);
		// Starts the first load through the pull-to-refresh list instead of calling the requests
		// directly.
		listPro.autoRefresh();
	}
	
	@Override
	public void onRefresh() {
		// Both sources are requested at once. Search-engine pages come from searchReq and
		// interface pages from RequestListInfo. If the interface answers first, its result is
		// parked in tempEntity until a short engine page arrives. Both start again from page one.
		entity = null;
		tempEntity = null;
		searchReq(kwordtext);
		RequestListInfo(true);
	}
	
	@Override
	public void onLoadMore() {
		 // Before a completed searchReq (entity still null) the engine's first page is asked for.
		 if (entity != null && entity.isSearchInterface) {
			// Interface paging continues from the number of rows already appended after
			// searchInterfaceIndex.
			RequestListInfo(false);
		 } else {
			 searchReq(kwordtext);
		 }
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchbtn:
			IntentUtils.startPreviewActivity(ActivitySearchStoreList.this, new Intent(ActivitySearchStoreList.this, ActivitySearchMain.class) ,false,0,0);
			break;
		default:
			break;
		}
	}
	
	//填充列表
	public void setlistAdapter(ArrayList<SearchStoreListEntity.SearchResultInfo> searchResultInfo) {
		// The check uses entity's list rather than the argument; every caller here passes
		// entity.searchResultInfo. When that list is empty, the rows already shown stay.
		if (entity.searchResultInfo == null || entity.searchResultInfo.size() <= 0) {

		}else{
			adapter.setList(searchResultInfo);
		}
	}
	

    
    /**
	 * 请求企业库接口数据
	 * isrefre为真时从第一页重新请求，否则接着已有的接口数据继续请求
	 */
	public void RequestListInfo(boolean isrefre){
		// A refresh starts a fresh query map at n of 1, so paging does not depend on earlier
		// values.
		if (isrefre) {
			searchTypeInfo = new SearchTypeInfoEntity();
			searchTypeInfo.map = new HashMap<>();
			searchTypeInfo.map.put("c", "企业库");
			searchTypeInfo.map.put("w", kwordtext);
			searchTypeInfo.map.put("e", "20");
			searchTypeInfo.map.put("n", "1");
		} else {
			// Only rows past searchInterfaceIndex came from the interface. For example, 15 engine
			// rows plus 20 interface rows gives interfaceCount 35 - 15 = 20, so n becomes 21.
			int interfaceCount = entity.searchResultInfo.size() - entity.searchInterfaceIndex;
			searchTypeInfo.map.put("e", "20");
			searchTypeInfo.map.put("n", (interfaceCount + 1) + "");
		}
			
		String url = Constant.getSearchStoreList(searchTypeInfo.map);
		final SearchStoreListEntity resultEntity = new SearchStoreListEntity();
		RequestManager.getInstance().httpGetNoCache(null, url, resultEntity, RequestCode.SEARCH_STORE_LIST, false, new OnSuccessListener() {
			@Override
			public void onSuccess(Object object, long http,String myresult) {
				onLoad();
				// A String result adds no rows; only firstSearch is cleared.
				if(object instanceof String){
					if(ActivitySearchStoreList.this.firstSearch){
						ActivitySearchStoreList.this.firstSearch = !ActivitySearchStoreList.this.firstSearch;
					}
				}else if(http == RequestCode.SEARCH_STORE_LIST){
					SearchStoreListEntity interfacePage = (SearchStoreListEntity)object;
					if(interfacePage != null && interfacePage.searchResultfoAllNum != null){
						if(isrefre){
							// If an engine page shorter than PAGESIZE has already arrived, the
							// merge happens now. For example, 12 engine rows give
							// searchInterfaceIndex 12, and interface rows follow from there. If
							// the engine has not answered yet, or has returned a full page, the
							// page is parked in tempEntity.
							if(ActivitySearchStoreList.this.entity != null && ActivitySearchStoreList.this.entity.searchResultInfo.size() < PAGESIZE)
							{
								ActivitySearchStoreList.this.entity.isSearchInterface = true;
								ActivitySearchStoreList.this.entity.searchInterfaceIndex = ActivitySearchStoreList.this.entity.searchResultInfo.size();
								ActivitySearchStoreList.this.entity.searchResultInfo.addAll(interfacePage.searchResultInfo);
								setlistAdapter(ActivitySearchStoreList.this.entity.searchResultInfo);
							}
							else
							{
								tempEntity = interfacePage;
							}
						}else{
							// A load-more page is appended after the interface rows already
							// present.
							ActivitySearchStoreList.this.entity.searchResultInfo.addAll(interfacePage.searchResultInfo);
							setlistAdapter(ActivitySearchStoreList.this.entity.searchResultInfo);
						}
						
						
						if(ActivitySearchStoreList.this.firstSearch){
							ActivitySearchStoreList.this.firstSearch = !ActivitySearchStoreList.this.firstSearch;
						}
					}
				}
			}
		});	
	}
	
	//清空列表
	public void cleanAdapter(){
		adapter.clean();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode && data != null) {
			// Replaces the query map with the one returned by the launched screen; the next
			// RequestListInfo(false) pages with it.
			searchTypeInfo = (SearchTypeInfoEntity)data.getSerializableExtra("resultSearch");
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		searchTypeInfo =(SearchTypeInfoEntity)intent.getSerializableExtra("search");
		if(searchTypeInfo != null){
			if(intent.getStringExtra("firstSearch") != null){
				firstSearch = true;
			}
			// This local shadows the field, so kwordtext and the shown results keep the keyword
			// from initData.
			String kwordtext = searchTypeInfo.map.get("w");
			CommonUtil.isNull(kwordtext);
			super.onNewIntent(intent);	
		}
	}
		
	@Override
	public void onDestroy() {
		// Clears the shared search-type list on exit, as ActivitySearchMain does before each new
		// search.
		SearchTypeUtil.cleanSearchTypeList();
		super.onDestroy();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled on
	 * the UI thread even when they are sent from OkHttp callbacks.
	 */
	private Handler handler = new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			 switch(msg.what){
			 case HANDLER_UPDATELIST:
				 onLoad();
				 // The runnable that sets entity was posted to the same main queue before this
				 // message was sent, so entity is already updated when this runs.
				 setlistAdapter(entity.searchResultInfo);
				 break;
			 case HANDLER_STOPLOAD:
				 onLoad();
				 break;
			 default:
				 break;
			 }
		 }
	 };
	
	/**
	 * Stops both the refresh and the load-more indicators, whichever one is active, and records
	 * the update time.
	 */
	private void onLoad() {
		listPro.stopRefresh();
		listPro.stopLoadMore();
		listPro.setRefreshTime(getTime());
	}
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
	
	/*****
	 * 搜索器企业搜索
	 */
	private void searchReq(String keyword) {
		// While only engine rows are held, the next page is rows / 20 + 1. For example, 40 rows
		// give page 3, and no entity gives page 1.
		int pageno = 1;
		if (entity != null) {
			if (entity.isSearchInterface) {// 已改用接口数据，不再请求搜索器
				return;
			}
			pageno = entity.searchResultInfo.size() / 20 + 1;
		}
		
		HcmmProtocol.searchCompanyRequest(keyword, pageno, 20, new com.squareup.okhttp.Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// Failure only stops the indicators; entity is unchanged, so the next load-more
				// asks for the same page again.
				handler.sendEmptyMessage(HANDLER_STOPLOAD);
			}
			
			@Override
			public void onResponse(Response response) throws IOException {
				// The page number is read back from the request parameters, so the callback knows
				// which page it is answering even if responses overlap.
				final int page = Integer.valueOf(HttpWorker.getReqParameters(response).get("pageNow"));
				
				if (response.isSuccessful()) {
					final SearchStoreListEntity resultEntity = (SearchStoreListEntity) HttpWorker.getObjectOfResponse(response, new SearchStoreListEntity());
					if (resultEntity == null) {// 无法解析的回复，同请求失败
						handler.sendEmptyMessage(HANDLER_STOPLOAD);
						return;
					}
					// OkHttp calls back on a worker thread, so entity is changed on the UI thread,
					// where RequestListInfo merges its pages too, and the list update is posted to
					// the handler created there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Page 1 replaces entity, which onRefresh has just set to null, while
							// later pages append to it.
							if(page > 1 && entity != null) {
								entity.searchResultInfo.addAll(resultEntity.searchResultInfo);
							}else{
								entity = resultEntity;
							}
					
							//取到的数据小于20，有接口数据，已二次请求接口
							if(resultEntity.searchResultInfo != null && resultEntity.searchResultInfo.size() < PAGESIZE && tempEntity != null)
							{
								// For example, after 8 engine rows the index is 8, and the parked
								// interface page is appended from there.
								entity.isSearchInterface = true;
								entity.searchInterfaceIndex = entity.searchResultInfo.size();
								entity.searchResultInfo.addAll(tempEntity.searchResultInfo);
							}
						}
					});
					
					// Sent after the runnable is posted, which keeps the list update behind the
					// change to entity.
					handler.sendEmptyMessage(HANDLER_UPDATELIST);
				} else {
					handler.sendEmptyMessage(HANDLER_STOPLOAD);
				}}
		}, null);
	}
	
}

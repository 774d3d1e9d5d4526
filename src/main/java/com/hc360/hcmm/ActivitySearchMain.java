/*
 * Search entry screen with a text box, a button choosing the search kind, a history list and a
 * clear button. A search can start from keyboard Enter, the search button or a tapped history row.
 * Each of these stores the term via setList, clears SearchTypeUtil's list and opens
 * ActivitySearchStoreList when the kind button reads "企业", or ActivitySearchList otherwise. The
 * term is passed as the "search" extra. setList is the one place where the history rows and the
 * clear button's visibility are refreshed.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hc360.hcmm.db.HttpCacheDBManager;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.CommonUtil;
import com.hc360.hcmm.util.SearchTypeUtil;
import com.hc360.hcmm.view.ClearEditText;
import com.hc360.hcmm.view.slideactivity.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.TextUtils;

public class ActivitySearchMain extends ActivityBase implements View.OnClickListener{
	
	private Button btn_baobei;
	private TextView btn_search;
	private Button btn_clean;
	private ClearEditText edit_search;
	private ListView list;
	private String[] historyArray;
	/**
	 * Kept in a field so onDestroy can dismiss it if it is still showing.
	 */
	private PopupWindow pop;//下拉列表选项
	/**
	 * Rows shown in the list, newest first; the item click listener indexes into it by row
	 * position.
	 */
	ArrayList<HashMap<String, String>> historyItems;
    @Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void initView() { 
		setContentView(R.layout.search_view_main, R.layout.searchinclude_title);
		btn_baobei = (Button) findViewById(R.id.btn_baobei);
		btn_search = (TextView) findViewById(R.id.btn_search);
		btn_clean = (Button) findViewById(R.id.btn_clean);
		btn_baobei.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_clean.setOnClickListener(this);
		edit_search = (ClearEditText) findViewById(R.id.edit_search);
		list = (ListView) findViewById(R.id.list);
		// Null shows the stored history without adding a term.
		setList(null);
		
	}
	@Override
	public void initData(){
		setOnbackTitle("");
		String searchName = this.getIntent().getStringExtra("searchName");
		String searchstate = this.getIntent().getStringExtra("searchstate");
		if(!CommonUtil.isNull(searchName)){
			edit_search.setText(searchName);
			edit_search.setSelection(searchName.length());
		}
		// Any non-empty "searchstate" extra opens the screen in company mode.
		if(!TextUtils.isEmpty(searchstate)){
			btn_baobei.setText("企业");
		}
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				SearchTypeUtil.cleanSearchTypeList();
				// Positions map straight to historyItems, since the adapter was built from that
				// same list.
				String content = historyItems.get(position).get("name");
				//把点击列表的内容放到输入框中，搜索
				edit_search.setText(content);
				edit_search.setSelection(content.length());
				setList(content);
				
				// The mode is taken from the button text, the same rule gogoSearchResult uses.
				if ("企业".equals(btn_baobei.getText())) {
					Intent intentStore = new Intent(ActivitySearchMain.this, ActivitySearchStoreList.class);
					intentStore.putExtra("search", content);
					IntentUtils.startPreviewActivity(ActivitySearchMain.this, intentStore ,false,0,0);
				} else {
					Intent intent = new Intent(ActivitySearchMain.this ,ActivitySearchList.class);
					intent.putExtra("search", content);
					IntentUtils.startPreviewActivity(ActivitySearchMain.this, intent ,false,0,0);
				}	
			}
			
		});
		//点击键盘搜索键
		edit_search.setOnKeyListener(new View.OnKeyListener(){ 
		    public boolean onKey(View v, int keyCode, KeyEvent event) {     
		       // Only the key-up is handled, so one Enter press starts one search. Every Enter
		       // release is consumed, even when the box is empty.
		       if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
		    	   final String msg = edit_search.getText().toString().trim();
		    	   if(!CommonUtil.isNull(msg)){
		    		   SearchTypeUtil.cleanSearchTypeList();
		    		   setList(msg);
		    		   goSearchResult(msg);
		    	   }
		    	   return true;
		       }
		       return false;
		    }             
		});  	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A popup still showing is dismissed so its window does not outlive the activity.
		if (pop != null && pop.isShowing())pop.dismiss();
	}
	
	@Override
	public void onClick(View v) {	
		if(v == btn_baobei){
			// The chosen kind becomes the button text, and that text later decides which result
			// screen opens.
			pop = Common.showPopWindowInSearch(v , new  OnSuccessListener(){
				@Override
				public void onSuccess(Object object, long http,String myresult) {
					((Button)v).setText(myresult);							
				}
			});
		} else if (v == btn_search) {
			String msg = edit_search.getText().toString().trim();
			if(!CommonUtil.isNull(msg)){
				SearchTypeUtil.cleanSearchTypeList();
				setList(msg);
				goSearchResult(msg);
			}
		} else if(v == btn_clean){
			// The stored history is cleared first, so the setList(null) that follows rereads the
			// emptied store.
			HttpCacheDBManager.getInstance().cleanSearch();
			historyArray = null;
			setList(null);
		} 
	}
	
	private void goSearchResult(String msg) {
		// Only the exact text "企业" selects company search; any other button text opens the product
		// result list.
		if ("企业".equals(btn_baobei.getText())) {
			Intent intentStore = new Intent(ActivitySearchMain.this, ActivitySearchStoreList.class);
			intentStore.putExtra("search", msg);
			IntentUtils.startPreviewActivity(ActivitySearchMain.this, intentStore ,false,0,0);
		} else {
			Intent intent = new Intent(ActivitySearchMain.this, ActivitySearchList.class);
			intent.putExtra("search", msg);
			IntentUtils.startPreviewActivity(ActivitySearchMain.this, intent ,false,0,0);
		}
	}
	/**
	 * 历史记录展示
	 * @param add 要添加到列表的字符串。若为空则列表不加入多余字符串；非空，则列表里加入该字符串
	 */
	public void setList(String add){
		// Returns the stored terms after optionally adding one; null hides the clear button and
		// empties the list.
		historyArray = Common.setSearchList(add);
		if(historyArray != null){
			btn_clean.setVisibility(View.VISIBLE);
			historyItems = new ArrayList<HashMap<String, String>>();
			// The array is walked backwards so its last entry shows first; for example
			// ["a","b","c"] becomes rows c, b, a.
			for(int i = historyArray.length-1;i>=0;i--){    
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("name",historyArray[i]);
				historyItems.add(item);
			}   
			SimpleAdapter myAdapter = new SimpleAdapter(
					ActivitySearchMain.this,
					historyItems,
					R.layout.list_item_text_insearch,
					new String[]{"name"},
					new int[]{R.id.text});
			
			list.setAdapter(myAdapter);	
		}else{
			btn_clean.setVisibility(View.GONE);
			list.setAdapter(null);
		}
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the text box is refilled here; unlike initData, the kind button is left as it is.
		String searchName = intent.getStringExtra("searchName");
		if(!CommonUtil.isNull(searchName)){
			edit_search.setText(searchName);
			edit_search.setSelection(searchName.length());
		}
	}
                     
}

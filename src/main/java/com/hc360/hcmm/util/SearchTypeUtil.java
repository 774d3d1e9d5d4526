/*
 * Holds search-filter state in static fields shared across the app: name/state filter entries, a
 * main filter entity, and min and max price strings. Saving and reading entries both copy through
 * getList, so the stored maps and entity objects are never the caller's own. RemoveSearchType
 * strips filter keys from a request map.
 */
package com.hc360.hcmm.util;

import com.hc360.hcmm.entity.SearchTypeInfoEntity;
import com.hc360.hcmm.entity.SearchTypeMainEntity;
import com.hc360.hcmm.entity.SearchTypeSubItemEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchTypeUtil {
	private static ArrayList<HashMap<String, SearchTypeSubItemEntity>> alist = new ArrayList<HashMap<String, SearchTypeSubItemEntity>>();
	private static SearchTypeMainEntity entityMain ;
	private static String price_Max,price_min;
	/**
	 * 移除请求参数
	 * */
	public static SearchTypeInfoEntity RemoveSearchType(SearchTypeInfoEntity breakMap){
		 // Removes the fixed keys, then each key in column 0 of sellerServiceId, and returns the
		 // same object it changed.
		 breakMap.map.remove("s");
		 breakMap.map.remove("z");
		 breakMap.map.remove("p");
		 breakMap.map.remove("T");
		 breakMap.map.remove("h");
		 breakMap.map.remove("g");
		 breakMap.map.remove("l");
		 for (int i = 0; i < sellerServiceId.length; i++) {
			 breakMap.map.remove(sellerServiceId[i][0]);
		  }
		return breakMap;
	}
	
	/**
	 * 保存部分数据
	 * */
	public static void SaveSearchTypeList(
			ArrayList<HashMap<String, SearchTypeSubItemEntity>> list) {
		if (alist.size() != 0) {
			alist.clear();
		}
		alist = getList(list);
	}
	
	private static ArrayList<HashMap<String, SearchTypeSubItemEntity>> getList(ArrayList<HashMap<String, SearchTypeSubItemEntity>> l) {
		ArrayList<HashMap<String, SearchTypeSubItemEntity>> list = new ArrayList<HashMap<String, SearchTypeSubItemEntity>>();
		// Each map must hold both "name" and "state"; if either is missing, map.get returns null
		// and the field copy throws NullPointerException.
		for (HashMap<String, SearchTypeSubItemEntity> map : l) {
			HashMap<String, SearchTypeSubItemEntity> ma = new HashMap<String, SearchTypeSubItemEntity>();
			SearchTypeSubItemEntity name=new SearchTypeSubItemEntity( );
			name.name=(map.get("name").name);
			name.value=(map.get("name").value);
			name.position=(map.get("name").position);
			 
			SearchTypeSubItemEntity state=new SearchTypeSubItemEntity( );
			state.name=(map.get("state").name);
			state.value=(map.get("state").value);
			state.position=(map.get("state").position);
			
			ma.put("name", name);
			ma.put("state", state);
			list.add(ma);
		}
		return list;
	}
	
	public static void saveMax(String max) {
		price_Max = max;
	}
	
	public static void saveMin(String min) {
		price_min = min;
	} 

	public static void cleanSearchTypeList() {
		if(alist!=null){
			alist.clear();
		}
		entityMain=null;
		// Prices reset to empty strings, though before any saveMax or saveMin call they are null.
		price_Max="";
		price_min="";
	}

	public static ArrayList<HashMap<String, SearchTypeSubItemEntity>> getSearchTypeList() {
		// An empty store gives null, not an empty list, so callers must check for null.
		if (alist.size() == 0) {
			return null;
		}
		return getList(alist);
	}

	public static void saveSearchTypeMainEntity(SearchTypeMainEntity entity) {
		entityMain = entity;
	}

	public static SearchTypeMainEntity getSearchTypeEntityMain() {
		return entityMain;
	}

	public static String getPriceMax() {
		return price_Max;
	}

	public static String getPriceMin() {
		return price_min;
	}

	/**
	 * Rows pair a parameter key with a value; only the column 0 keys are read, by
	 * RemoveSearchType.
	 */
	private static String[][] sellerServiceId = {
		{"a","13"},
		{"T","1"},
		{"security","1"}
	};
	

}

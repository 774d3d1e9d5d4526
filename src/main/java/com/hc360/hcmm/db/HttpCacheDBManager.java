/*
 * Gives callers one-line access to the HTTP cache, search history and favorites. Each method opens
 * a fresh HttpCacheDB on ActivityBase.currentActivity, performs a single operation and closes it
 * again, so no connection stays open between calls. getInstance builds a new manager on every call
 * and overwrites the static field instead of reusing it. setLastModifiedInNet saves the first
 * Last-Modified header of a response for the URL.
 */
package com.hc360.hcmm.db;

import com.hc360.hcmm.ActivityBase;
import com.hc360.hcmm.entity.HttpCacheEntity;
import com.hc360.hcmm.model.RequestEntity;

import org.apache.http.HttpResponse;

public class HttpCacheDBManager {
	private static HttpCacheDBManager instance;
	private RequestEntity requestEntity;
	private HttpCacheDB httpCacheDB;
	
	//得到一个实例
	public static HttpCacheDBManager getInstance(RequestEntity requestEntity){
		// Each call creates a new object, so an earlier reference keeps its own requestEntity and
		// does not see later ones.
		instance=new HttpCacheDBManager(requestEntity);
		return instance;
	}
	
	/**
	 * 得到一个实例
	 * @return
	 */
	public static HttpCacheDBManager getInstance(){
		instance=new HttpCacheDBManager();
		return instance;
	}
	
	
	
	public HttpCacheDBManager(
			RequestEntity requestEntity){
		this.requestEntity=requestEntity;
	}
	public HttpCacheDBManager(){
		
	}

	/**
	 * Returns null when the URL has no cache row.
	 */
	public String getLastModified(String url){
		String res;
		HttpCacheDB httpCacheDB = new HttpCacheDB(ActivityBase.currentActivity,
				HttpCacheDB.READ);
		res=httpCacheDB.findLastModified(url);
		httpCacheDB.closeDB();
		
		return res;
	}
	
	public void setLastModifiedInNet(String url,HttpResponse httpResponse){
		// Checks the header array for null and for emptiness before reading it, and saves only the
		// first header's value.
		if (httpResponse.getHeaders("Last-Modified")!=null) {
			if (httpResponse.getHeaders("Last-Modified").length>0) {
				// Modified is passed as null. Since the insert replaces the whole row for that
				// URL, any Modified value stored earlier is lost.
				setLastModified(url, null,
						httpResponse.getHeaders("Last-Modified")[0].getValue()
								.toString());
			}
		}
		
	}
	
	/**
	 * Writes through create, so an existing row for url is replaced rather than duplicated.
	 */
	public void setLastModified(String url,String Modified,String LastModified){
		httpCacheDB = new HttpCacheDB(ActivityBase.currentActivity,
				HttpCacheDB.WRITE);
		// 保存请求URL及其缓存时间到数据库
		HttpCacheEntity httpCacheEntity = new HttpCacheEntity();
		httpCacheEntity.setUrl(url);
		httpCacheEntity.setModified(Modified);
		httpCacheEntity.setLastModified(LastModified);
		httpCacheDB.create(httpCacheEntity);
		httpCacheDB.closeDB();
	}
	
	/**
	 * 根据URL查询缓存的Modified值
	 * 
	 * @param url
	 */
	public String getModified(String url) {
		String res;
		httpCacheDB = new HttpCacheDB(ActivityBase.currentActivity,
				HttpCacheDB.READ);
		res = httpCacheDB.findModified(url);
		httpCacheDB.closeDB();

		return res;
	}

	/**
	 * 查询某一URL是否有缓存
	 * 
	 * @return “空”没有缓存 “不为空”有缓存，返回缓存的Modified值
	 */
	public String isHaveModified(String url) {
		// A URL stored only through setLastModifiedInNet has Modified NULL, so this returns null
		// even though a row exists.
		return getModified(url);
	}
	
	/**
	 * 添加一个搜索
	 * @param text
	 */
	public void addSearch(String text) {
			httpCacheDB = new HttpCacheDB(ActivityBase.currentActivity,
					HttpCacheDB.WRITE);
			httpCacheDB.addSearch(text);
			httpCacheDB.closeDB();
	}
	
	/**
	 * 清除所有的搜索记录
	 */
	public void cleanSearch() {
			httpCacheDB = new HttpCacheDB(ActivityBase.currentActivity,
					HttpCacheDB.WRITE);
			httpCacheDB.cleanSearch();
			httpCacheDB.closeDB();
	}
	
	
	/**
	 * 获取搜索记录
	 */
	public String[] getSearch() {
		httpCacheDB = new HttpCacheDB(ActivityBase.currentActivity,
				HttpCacheDB.READ);
		String[] str = httpCacheDB.getSerachList();
		httpCacheDB.closeDB();
		return str;
	}
	
	/**
	 * 删除单个搜索
	 * 
	 * @param add
	 */
	public void DeletSingleSearch(String add) {
		httpCacheDB = new HttpCacheDB(ActivityBase.currentActivity,
				HttpCacheDB.READ);
		httpCacheDB.deletInfoSingle(add);
		httpCacheDB.closeDB();
	}
	
	
	/**
	 * 删除收藏
	 * @param infoid
	 * @param infotype
	 * @return
	 */
	public int deleteData(String infoid,String infotype){
		// Both infoid and infotype must match, so an infoid saved under two types is removed only
		// for the given type. Returns the number of rows deleted.
		String whereClause = "infoid=? and infotype=?";
		httpCacheDB = new HttpCacheDB(ActivityBase.currentActivity,
				HttpCacheDB.WRITE);
	 int  ret = httpCacheDB.deleteData(whereClause, new String[] { String.valueOf(infoid), String.valueOf(infotype) });
	 httpCacheDB.closeDB();
	 return ret;
	}

	
	
}

/*
 * Builds and sends signed HTTP requests through one shared OkHttp client with a disk cache.
 * sendRequest dispatches on a type code: GET turns the parameter map into a query string with
 * uriWithHashMap and signs the URL in getSignReq, while POST builds a form body and signs it in
 * getPostSignReq. Both sign the same way: an MD5 over the URL-encoded path and parameters plus
 * Constant.security goes in the Authorization header. Calls run asynchronously through enqueue,
 * and callbacks can use the static helpers to parse the JSON body with Gson or to recover the
 * request's query parameters.
 */
package com.hc360.http;

import android.net.Uri;
import android.os.Environment;

import com.google.gson.Gson;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.http.util.TextUtils;

public class HttpWorker {

	/**
	 * Type codes for sendRequest; any other value sends nothing.
	 */
	public static final int HTTPWORKERTYPE_GET = 0;
	public static final int HTTPWORKERTYPE_POST = 1;
	public static String HTTPWORKERREQ_TAG = "hw_reqtag";
	private static HttpWorker instance = null;
	public static final MediaType JSON = MediaType
			.parse("application/json; charset=utf-8");

	/**
	 * Shared by every request; getInstance attaches the cache to it once, at creation.
	 */
	private OkHttpClient _httpClient = new OkHttpClient();

	private Cache _httpCache;

	/**
	 * Lazy singleton with a second null check inside the lock, so only one instance is made and
	 * cacheResponse runs once.
	 */
	public static HttpWorker getInstance() {
		if (instance == null) {
			synchronized (HttpWorker.class) {
				if (instance == null) {
					instance = new HttpWorker();
					instance.cacheResponse();
				}
			}
		}
		return instance;
	}

	/*
	 * 设置缓存，当前20M
	 */
	private void cacheResponse() {
		// 20 * 1024 * 1024 = 20,971,520 bytes.
		int cacheSize = 20 * 1024 * 1024; // 20 MiB
		try {
			File cacheDirectory;
			// The cache lives in "cgt" under the external storage root. If setup throws, the trace
			// is printed and the client works without a cache.
			cacheDirectory = new File(
					Environment.getExternalStorageDirectory() + "/cgt/");
			_httpCache = new Cache(cacheDirectory, cacheSize);
			_httpClient.setCache(_httpCache);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendRequest(String url, TreeMap<String, String> requestParameters,
			int httptype, Callback callback) throws Exception {
		// With an unknown type the default branch does nothing, so the callback is never invoked.
		switch (httptype) {
		case HTTPWORKERTYPE_GET:
			sendGetRequest(url, requestParameters, callback);
			break;
		case HTTPWORKERTYPE_POST:
			sendPostRequest(url, requestParameters, callback);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发送get 请求
	 * @param url
	 * @param requestParameters
	 * @param callback
	 * @throws Exception
	 */
	private  void sendGetRequest(String url, TreeMap<String, String> requestParameters,
			Callback callback) throws Exception {
		String requrl = url;
		if (requestParameters != null && requestParameters.size() > 0) {
			requrl = String.format("%s?%s", url,
					uriWithHashMap(requestParameters));
		}
		HttpLog.Log("get请求url:" + requrl);
		// Signing uses the final URL, so the query parameters become part of the signature.
		Request request = getSignReq(requrl);
		_httpClient.newCall(request).enqueue(callback);

	}

	/**
	 * 发送post请求
	 * @param url
	 * @param requestParameters
	 * @throws Exception
	 */
	private  void sendPostRequest(String url,
			TreeMap<String, String> requestParameters,Callback callback) throws Exception {
		// requestParameters must not be null here, because toString is called on it and
		// getPostSignReq iterates it.
		HttpLog.Log("post请求url:" + url + requestParameters.toString());
		Request request = getPostSignReq(url, requestParameters);
		_httpClient.newCall(request).enqueue(callback);
	}

	/**
	 * 将数据拼接成get请求的url
	 * @param map
	 * @return
	 */
	public  String uriWithHashMap(TreeMap<String, String> map) {
		// TreeMap iterates keys in sorted order, so the output is stable. Empty or null values are
		// dropped, and paramcount puts '&' only between kept pairs. Values are encoded but keys
		// are not: {b="", a="x y", c="1"} gives "a=x%20y&c=1".
		StringBuffer sb = new StringBuffer();
		Iterator<String> strList = map.keySet().iterator();
		int paramcount = 0;
		while (strList.hasNext()) {
			String key = strList.next();
			String value = map.get(key);
			if (!TextUtils.isEmpty(value)) {

				if (paramcount > 0) {
					sb.append("&");
				}
				sb.append(key).append("=").append(Uri.encode(value));
				paramcount++;
			}
		}
		return sb.toString();
	}
	
	/**
	 * 获取get请求的request对象，增加sign
	 * @param urlString
	 * @return
	 */
	public  Request getSignReq(String urlString) {
		Request req = null;
		try {
			URL requrl = new URL(urlString);
			String pathurl = requrl.getPath();
			String sign = "";
			// The path excludes the query; when a query exists, its processed form is encoded and
			// appended after the encoded path.
			if (requrl.getQuery() != null)
				sign = URLEncoder.encode(pathurl, "utf-8")
						+ URLEncoder.encode(
								UtilTools.GetTreerString(requrl.getQuery()),
								"utf-8");
			else
				sign = URLEncoder.encode(pathurl, "utf-8");
			// Constant.security is added after encoding, unencoded, before the MD5.
			String authorizationValue = UtilTools.getEncoderByMd5(sign
					+ Constant.security);
			// This hashes a fixed string, so every request carries the same User-Agent value.
			String uasignValue = UtilTools.hex(MessageDigest.getInstance("MD5")
					.digest("UA_SALT_PLACEHOLDER".getBytes()));

			HttpLog.Log("auth:" + authorizationValue + ",hcua:" + uasignValue);
			req = new Request.Builder()
					.url(urlString)
					.addHeader("If-Modified-Since", "0")
					.addHeader("Cache-Control", "96000")
					.addHeader("Authorization", authorizationValue)
					.addHeader("User-Agent", uasignValue).build();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// The result is null if the URL cannot be parsed or the encoding or digest is unavailable.
		return req;
	}
	/**
	 * 获得post请求的request对象，增加sign
	 * @param urlString
	 * @return
	 */
	public  Request getPostSignReq(String urlString,TreeMap<String, String> requestParameters) {
		Request request = null;
		try {
			URL requrl = new URL(urlString);
			String pathurl = requrl.getPath();
			
			FormEncodingBuilder formBuilder = new FormEncodingBuilder();
			StringBuilder signStrBuilder = new StringBuilder();
			// One pass fills both the form body and the sign string. Empty values are skipped from
			// both, so the signed pairs match the sent pairs. The pairs are joined with no
			// separator, e.g. {a=1,b=2} gives "a=1b=2", and the raw values are encoded once as a
			// whole.
			Iterator<String> iter = requestParameters.keySet().iterator();
			
			while (iter.hasNext()) {
				String key = iter.next();
				String value = requestParameters.get(key);
				if (!TextUtils.isEmpty(value)) {
					formBuilder.add(key, value);
					signStrBuilder.append(key + "=" + value);
				}
			}
			
			String signstr = URLEncoder.encode(pathurl, "utf-8")
					+ URLEncoder.encode(
							signStrBuilder.toString(),"utf-8")
					+ Constant.security;
			String authorizationValue = UtilTools.getEncoderByMd5(signstr);
			String uasignValue = UtilTools.hex(MessageDigest.getInstance("MD5")
					.digest("UA_SALT_PLACEHOLDER".getBytes()));

			HttpLog.Log("auth:" + authorizationValue + ",hcua:" + uasignValue);

			RequestBody formBody = formBuilder.build();

			// Unlike GET, this request adds no If-Modified-Since or Cache-Control header.
			request = new Request.Builder().url(urlString)
					.addHeader("Authorization", authorizationValue)
					.addHeader("User-Agent", uasignValue).post(formBody)
					.build();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any exception, including a null parameter map, yields null.
		return request;
	}
	
	/**
	 * 将请求返回根据泛型生成实体类对象,fromjson很耗时，最好异步处理
	 * @param response
	 * @param object
	 * @return
	 */
	public static Object getObjectOfResponse(Response response,Object object) {
		Object result = null;
		Gson gson = new Gson();
		try {
			// The body can only be read once, so later reads of this response's body will fail.
			String jsonString = response.body().string();
			if (jsonString != null) {
				HttpLog.Log("**请求返回json:\n" + jsonString);
				// The object only supplies its runtime class; a null object throws, which is
				// caught, and the result is null. Callers must cast the result.
				result = gson.fromJson(jsonString,object.getClass());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将请求url参数以map的形式返回,传入response
	 * @param response
	 * @return 返回请求中带的参数
	 */
	public static TreeMap<String, String> getReqParameters(Response response) {
		TreeMap<String, String> map = null;
		try {
			// This reads the URL query only, so for a POST it returns none of the form fields. Any
			// exception leaves the result null.
			map = UtilTools.getParamsMap(response.request().url().getQuery());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * 将请求url参数以map的形式返回,传入request
	 * @param request
	 * @return 返回请求中带的参数
	 */
	public static TreeMap<String, String> getReqParametersWithReq(Request request) {
		TreeMap<String, String> map = null;
		try {
			// Works from the Request itself, so it can be used before any response arrives.
			map = UtilTools.getParamsMap(request.url().getQuery());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	
}

/*
 * Runs blocking HTTP requests for the network layer. GET, form POST, DELETE and multipart image
 * POST each build their URL through encodeUrl, send it with a fresh client from execute, and turn
 * the response into text with getResult. GETs to https URLs go instead through getByHttps, which
 * also stores the response cookies. Plain GETs can use HttpCacheDBManager to send
 * If-Modified-Since and to answer a 304 from the stored body.
 */
package com.hc360.hcmm.com.httpmanage;

import android.util.Log;

import com.hc360.hcmm.MyApplication;
import com.hc360.hcmm.db.HttpCacheDBManager;
import com.hc360.hcmm.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 同步的http请求，在后台线程调用。成功时返回内容，服务器返回其它状态时返回状态码（如"404"），
 * 网络错误抛出IOException。https（登录、找回密码）用HttpsURLConnection，登录返回的cookie存入
 * MyApplication.cokies，每行一个。
 */
public class HttpUtils {

	/**
	 * @param iscache 服务器回答没有变化(304)时返回数据库中缓存的内容
	 * @param istimecache 带上次的Last-Modified请求，并保存这次的Last-Modified
	 * @param username 只用于日志
	 */
	public static String getByHttpClient(boolean iscache, boolean istimecache, String url,
			List<NameValuePair> nameValuePairs, String username) throws IOException {
		Log.w("HCCGT", username + " get " + url);
		String requrl = encodeUrl(url, nameValuePairs);
		// The https path ignores both cache flags and sends no If-Modified-Since; the check tests
		// url before encoding.
		if (url.startsWith("https")) {
			return getByHttps(requrl);
		}
		HttpGet httpGet = new HttpGet(requrl);
		if (istimecache) {
			// Looked up by the raw url, the same key used for storing below, not by requrl with
			// its parameters.
			String lastModified = HttpCacheDBManager.getInstance().getLastModified(url);
			if (!CommonUtil.isNull(lastModified)) {
				httpGet.addHeader("If-Modified-Since", lastModified);
			}
		}
		HttpResponse response = execute(httpGet);
		int code = response.getStatusLine().getStatusCode();
		// A 304 without iscache falls through to getResult and returns "304".
		if (code == HttpStatus.SC_NOT_MODIFIED && iscache) {
			return HttpCacheDBManager.getInstance().getModified(url);
		}
		if (code == HttpStatus.SC_OK && istimecache) {
			HttpCacheDBManager.getInstance().setLastModifiedInNet(url, response);
		}
		return getResult(response);
	}

	/**
	 * 表单提交，utf-8编码
	 */
	public static String postByHttpClient(String url, List<NameValuePair> nameValuePairs)
			throws IOException {
		HttpPost httpPost = new HttpPost(encodeUrl(url, null));
		// The pairs go in the body, so encodeUrl gets null and only escapes the URL itself.
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
		return getResult(execute(httpPost));
	}

	public static String deletByHttpClient(String url, List<NameValuePair> nameValuePairs)
			throws IOException {
		return getResult(execute(new HttpDelete(encodeUrl(url, nameValuePairs))));
	}

	/**
	 * 上传图片：multipart/form-data，每个参数的名字是表单项名，值是本地文件路径
	 */
	public static String postImageByHttpClient(String url, List<NameValuePair> nameValuePairs)
			throws IOException {
		// Each part opens with "--" and this boundary, and the body closes with the boundary
		// followed by "--", as multipart/form-data requires.
		String boundary = "----hcmm" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (NameValuePair pair : nameValuePairs) {
			File file = new File(pair.getValue());
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ pair.getName() + "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("utf-8"));
			body.write(readAll(new FileInputStream(file)));
			body.write("\r\n".getBytes("utf-8"));
		}
		body.write(("--" + boundary + "--\r\n").getBytes("utf-8"));
		ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		HttpPost httpPost = new HttpPost(encodeUrl(url, null));
		httpPost.setEntity(entity);
		return getResult(execute(httpPost));
	}

	private static HttpResponse execute(HttpUriRequest request) throws IOException {
		// A new client for each request, with a 20 s connection timeout and a 30 s read timeout,
		// the same values as getByHttps.
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		return httpClient.execute(request);
	}

	private static String getResult(HttpResponse response) throws IOException {
		int code = response.getStatusLine().getStatusCode();
		if (code != HttpStatus.SC_OK) {
			// A 404 response returns "404", and its body is not read.
			return String.valueOf(code);
		}
		return EntityUtils.toString(response.getEntity(), "utf-8");
	}

	private static String getByHttps(String url) throws IOException {
		HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(30000);
		int code = conn.getResponseCode();
		if (code != HttpStatus.SC_OK) {
			return String.valueOf(code);
		}
		StringBuilder cookies = new StringBuilder();
		// Header index 0 is the status line, whose key is null, so the scan starts at 1 and stops
		// at the first missing key; every Set-Cookie value is joined with a newline.
		for (int i = 1; conn.getHeaderFieldKey(i) != null; i++) {
			if ("Set-Cookie".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
				cookies.append(cookies.length() > 0 ? "\n" : "").append(conn.getHeaderField(i));
			}
		}
		// Only a response that sets cookies replaces the stored ones; other responses leave them
		// as they were.
		if (cookies.length() > 0) {
			MyApplication.cokies = cookies.toString();
		}
		return new String(readAll(conn.getInputStream()), "utf-8");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * 参数值里的中文、空格等（如搜索关键词、"企业库"）按utf-8编码，已合法的字符不变；
	 * nameValuePairs不为空时编码后加到参数后面
	 */
	static String encodeUrl(String url, List<NameValuePair> nameValuePairs)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		// Steps by code point, so a character outside the basic plane is encoded as one four-byte
		// UTF-8 sequence rather than as two surrogates.
		for (int i = 0; i < url.length(); i += Character.charCount(url.codePointAt(i))) {
			int c = url.codePointAt(i);
			// Escapes code points above 0x7e, space and control characters at 0x20 and below, and
			// the unsafe characters listed here. Reserved characters such as ?, & and = pass
			// unchanged, as do existing %XX escapes. For example, "q=a b" becomes "q=a%20b", and é
			// becomes %C3%A9.
			if (c > 0x7e || c <= 0x20 || "\"<>\\^`{|}".indexOf(c) >= 0) {
				sb.append(encode(new String(Character.toChars(c))));
			} else {
				sb.appendCodePoint(c);
			}
		}
		if (nameValuePairs != null) {
			for (NameValuePair pair : nameValuePairs) {
				sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(encode(pair.getName()))
						.append("=").append(encode(pair.getValue()));
			}
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			// URLEncoder writes a space as +, which a path does not read as a space, so it becomes
			// %20; a literal + in the input was already escaped as %2B and is unaffected.
			return URLEncoder.encode(s, "utf-8").replace("+", "%20");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}

/*
 * Checks that HttpWorker signs GET and POST requests the same way. The Authorization header is the
 * MD5 of three parts: the URL-encoded path, the URL-encoded key=value pairs joined in key order
 * with empty values dropped, and Constant.security. The test also checks that the GET query
 * carries the same pairs and that getReqParametersWithReq reads them back.
 */
package com.hc360.http;

import static org.junit.Assert.assertEquals;

import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;
import com.squareup.okhttp.Request;

import java.net.URLEncoder;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpWorkerTest {

	@Test
	public void getAndPostAreSignedOverPathAndSortedParameters() throws Exception {
		// For these params the signed text is the encoded /openapi/v1/list followed by encoded
		// page=2uid=seller01. tag is empty and left out, and page sorts before uid.
		String expected = UtilTools.getEncoderByMd5(URLEncoder.encode("/openapi/v1/list", "utf-8")
				+ URLEncoder.encode("page=2uid=seller01", "utf-8") + Constant.security);

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("uid", "seller01");
		params.put("page", "2");
		params.put("tag", "");
		String url = "http://openapi.m.tradehub.example/openapi/v1/list";
		HttpWorker worker = HttpWorker.getInstance();
		// the GET query keeps only non-empty values, in key order
		Request get = worker.getSignReq(url + "?" + worker.uriWithHashMap(params));
		assertEquals(url + "?page=2&uid=seller01", get.urlString());
		assertEquals(expected, get.header("Authorization"));

		Request post = worker.getPostSignReq(url, params);
		assertEquals(expected, post.header("Authorization"));
		assertEquals(get.header("User-Agent"), post.header("User-Agent"));

		// Reads the parameters back from the built request's URL, so the values sent match the
		// values signed.
		TreeMap<String, String> sent = HttpWorker.getReqParametersWithReq(get);
		assertEquals("2", sent.get("page"));
		assertEquals("seller01", sent.get("uid"));
	}
}

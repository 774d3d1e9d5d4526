/*
 * Checks UtilTools helpers used by the network code. getJson strips a callback wrapper and
 * surrounding whitespace but leaves parentheses inside the JSON alone. getParamsMap splits a query
 * into a sorted map with URL-decoded values, and GetTreerString builds the signing string from
 * that map. checkPhone and isNumeric validate input.
 */
package com.hc360.hcmm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilToolsTest {

	@Test
	public void getJsonUnwrapsTheCallbackOnly() {
		// The a(1) inside the value shows that only the outer callback( ... ); is removed.
		assertEquals("{\"value\":\"a(1)\"}", UtilTools.getJson("callback({\"value\":\"a(1)\"});"));
		assertEquals("{\"key\":\"Error.Login\"}", UtilTools.getJson(" {\"key\":\"Error.Login\"}\n"));
		assertEquals("[1,2]", UtilTools.getJson("[1,2]"));
	}

	@Test
	public void paramsMapSortsKeysAndDecodesValues() {
		TreeMap<String, String> map = UtilTools.getParamsMap("page=2&hw_reqtag=1&k=a%20b&empty=&flag");
		// A TreeMap keeps keys in string order, so empty sorts before flag, and hw_reqtag sorts
		// before k.
		assertEquals("[empty, flag, hw_reqtag, k, page]", map.keySet().toString());
		assertEquals("a b", map.get("k"));
		// A key with no = maps to an empty string, just as empty= does.
		assertEquals("", map.get("flag"));
		assertTrue(UtilTools.getParamsMap(null).isEmpty());
		// the signing string drops empty values and joins the rest without separators
		assertEquals("hw_reqtag=1k=a bpage=2", UtilTools.GetTreerString("page=2&hw_reqtag=1&k=a%20b&empty=&flag"));
	}

	@Test
	public void phoneAndNumberChecks() {
		assertTrue(UtilTools.checkPhone("13812345678"));
		assertTrue(UtilTools.checkPhone("19912345678"));
		// A second digit of 2 is refused, while 3 and 9 are accepted. The 10- and 12-digit numbers
		// fail on length, and null gives false rather than throwing.
		assertFalse(UtilTools.checkPhone("12812345678"));
		assertFalse(UtilTools.checkPhone("1381234567"));
		assertFalse(UtilTools.checkPhone("138123456789"));
		assertFalse(UtilTools.checkPhone(null));
		assertTrue(UtilTools.isNumeric("404"));
		assertFalse(UtilTools.isNumeric(""));
		assertFalse(UtilTools.isNumeric("{\"code\":\"200\"}"));
	}
}

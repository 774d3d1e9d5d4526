/*
 * Parses an XML string with Android's pull parser and returns the text of the last Ticket element
 * found, or null if there is none.
 */
package com.hc360.hcmm.util;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class PullXmlTools {

	public static String getSsoUrl(String xml) throws Exception {

		String url = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(new StringReader(xml)); // 设置输入流

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// When the current event is named Credential, one extra event is consumed before the
			// switch, so that event itself is never examined.
			if ("Credential".equals(parser.getName())) {
				eventType = parser.next();
			}
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("Ticket".equals(name)) {
					String Ticket = parser.nextText();

					if (null != Ticket) {
						url = Ticket;
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
		return url;

	}

}

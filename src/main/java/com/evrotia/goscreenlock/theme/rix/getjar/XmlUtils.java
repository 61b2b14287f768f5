/*
 * Reads the bundled config XML resource one parse event at a time and copies the text of each
 * recognised element into static fields of PayId: an app id and token for each of three providers,
 * integer prices, a trimmed security key and a discount flag. getIsLog reads the log flag from the
 * properties resource in the same way. Fields whose elements are absent keep whatever value they
 * already had.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlUtils {

	/**
	 * Element names are compared to parser.getName() exactly and case-sensitively, and each name
	 * feeds one PayId field.
	 */
	private static final String SPONSORPAY_APPID = "appid_sponsorpay";

	private static final String SPONSORPAY_TOKEN = "token_sponsorpay";

	private static final String TAPJOY_APPID = "appid_tapjoy";

	private static final String TAPJOY_TOKEN = "token_tapjoy";

	private static final String GETJAR_APPID = "appid_getjar";

	private static final String GETJAR_TOKEN = "token_getjar";

	private static final String PRICE_GETJAR = "price_getjar";

	private static final String PRICE_SPONSORPAY = "price_sponsorpay";

	private static final String PRICE_TAPJOY = "price_tapjoy";

	private static final String SECURITY_KEY = "security_key";

	private static final String ATTR_LOG = "log";
	
	private static final String ATTR_DISCOUNT = "discount";

	public static void initData(Context context) {
		Resources r = context.getResources();
		XmlResourceParser parser = r.getXml(R.xml.config);
		if (parser == null) {
			Log.i("TEST", "config.xml文件获取失败！！！");
		} else {
			try {
				// Only start and end tags have a non-null name, so text and other events fall
				// through. A parse or IO error ends the loop, and fields assigned before the error
				// keep their new values.
				while ((parser.next()) != XmlPullParser.END_DOCUMENT) {
					String elementName = parser.getName();
					if (elementName != null) {
						if (elementName.equals(SPONSORPAY_APPID)) {
							// nextText returns the element's text and leaves the parser on its end
							// tag, so the next call to next() moves on to the following element.
							PayId.sAppid_Spon = parser.nextText();
						} else if (elementName.equals(SPONSORPAY_TOKEN)) {
							PayId.sToken_Spon = parser.nextText();
						} else if (elementName.equals(TAPJOY_APPID)) {
							PayId.sAppid_TapJoy = parser.nextText();
						} else if (elementName.equals(TAPJOY_TOKEN)) {
							PayId.sToken_TapJoy = parser.nextText();
						} else if (elementName.equals(GETJAR_APPID)) {
							PayId.sAppid_GetJar = parser.nextText();
						} else if (elementName.equals(GETJAR_TOKEN)) {
							PayId.sToken_GetJar = parser.nextText();
						} else if (elementName.equals(PRICE_GETJAR)) {
							// The raw text is passed on as a string because getPrice does the
							// integer parsing and chooses the target field.
							String price = parser.nextText();
							getPrice(PRICE_GETJAR, price);
						} else if (elementName.equals(PRICE_SPONSORPAY)) {
							String price = parser.nextText();
							getPrice(PRICE_SPONSORPAY, price);
						} else if (elementName.equals(PRICE_TAPJOY)) {
							String price = parser.nextText();
							getPrice(PRICE_TAPJOY, price);
						} else if (elementName.equals(SECURITY_KEY)) {
							// Only this value is trimmed, so spaces or line breaks around the key
							// in the XML are removed, while the ids and tokens keep theirs.
							PayId.APP_BILLING_SECURITY_KEY = parser.nextText()
									.trim();
						}else if(elementName.equals(ATTR_DISCOUNT)) {
							String isDiscount = parser.nextText();
							// The match is exact: "true" gives true, but "True" or " true" gives
							// false.
							PayId.sIsDiscount = "true".equals(isDiscount);
							Log.i("TEST", "PayId.sIsDiscount  " + PayId.sIsDiscount);
						}
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on both the normal and the exception path, so the parser is always
				// released.
				parser.close();
			}
		}
	}

	/**
	 * Parses the price text and stores it in the field chosen by type, so "100" with PRICE_TAPJOY
	 * sets sBase_Gold_TapJoy to 100. Text such as "12a" or "" makes parseInt throw, and the
	 * exception is caught here, so the field stays unchanged.
	 */
	private static void getPrice(String type, String price) {
		try {
			int priceValue = Integer.parseInt(price);
			if (type.equals(PRICE_GETJAR)) {
				PayId.sBase_Gold_GetJar = priceValue;
			} else if (type.equals(PRICE_SPONSORPAY)) {
				PayId.sBase_Gold_Spon = priceValue;
			} else if (type.equals(PRICE_TAPJOY)) {
				PayId.sBase_Gold_TapJoy = priceValue;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same loop as initData, but only reads the log element of the properties
	 * resource.
	 */
	public static void getIsLog(Context context) {
		Resources r = context.getResources();
		XmlResourceParser parser = r.getXml(R.xml.properties);
		if (parser == null) {
			Log.i("TEST", "properties.xml文件获取失败！！！");
		} else {
			try {
				while ((parser.next()) != XmlPullParser.END_DOCUMENT) {
					String elementName = parser.getName();
					if (elementName != null) {
						if (elementName.equals(ATTR_LOG)) {
							String isLog = parser.nextText();
							// The same exact, case-sensitive match applies, so any other text
							// turns logging off.
							PayId.sIsLog = "true".equals(isLog);
						}
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				parser.close();
			}
		}
	}
}

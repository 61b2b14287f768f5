/*
 * Reads a price table from an XML pull parser into a language-to-price map: each <country> start
 * tag puts its language attribute with its integer price attribute, and parsing stops with true at
 * the </countries> end tag. Reaching the document's end without that tag, a null parser, or any
 * exception gives false.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import android.util.Log;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ThemeGetJarPriceParser {
	/** 国家配置表对应节点 <countries> */
	private static final String ATTR_NAME_FOR_COUNTRIES = "countries";
	/** 国家信息节点 <country> */
	private static final String ATTR_NAME_FOR_COUNTRY = "country";
	/** 对应国家的语言属性 language */
	private static final String ATTR_NAME_FOR_LANGUAGE = "language";
	/** 对应国家的价格属性 price */
	private static final String ATTR_NAME_FOR_PRICE = "price";

	/**
	 * 解析价格配置XML，将各语言对应的价格存入pricemap
	 * 
	 * @param xmlPullParser
	 * @param pricemap
	 * @return 读到</countries>时返回true
	 */
	public boolean parserThemeXml(XmlPullParser xmlPullParser,
			HashMap<String, Integer> pricemap) {
		boolean result = false;
		// The do/while(false) lets the null check break straight to the single return.
		do {
			// xmlPullParser为空时直接返回
			if (xmlPullParser == null) {
				Log.i("praseXml",
						"ThemeInfoPraser.praseXml xmlPullParser == null || bean == null");
				break;
			}
			try {
				// 当xmlPullParser信息不为空的情况下继续下面的逻辑
				while (xmlPullParser.next() != XmlPullParser.END_DOCUMENT) {
					String tag = xmlPullParser.getName();
					int type = xmlPullParser.getEventType();
					// Events without a name, such as text, are skipped.
					if (tag == null) {
						continue;
					}
					if (tag.equals(ATTR_NAME_FOR_COUNTRY)
							&& type == XmlPullParser.START_TAG) {
						String language = xmlPullParser.getAttributeValue(null,
								ATTR_NAME_FOR_LANGUAGE);
						String priceStr = xmlPullParser.getAttributeValue(null,
								ATTR_NAME_FOR_PRICE);
						// A missing or non-numeric price throws NumberFormatException, which is
						// caught below: parsing stops, false is returned, and entries already
						// added stay in the map. A repeated language keeps its last price.
						int price = Integer.parseInt(priceStr);
						pricemap.put(language, price);
					} else if (tag.equals(ATTR_NAME_FOR_COUNTRIES)
							&& type == XmlPullParser.END_TAG) {
						result = true;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}

		} while (false);
		return result;
	}
}

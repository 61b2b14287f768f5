package com.evrotia.goscreenlock.theme.rix.getjar;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

/**
 * GetJar用的语言、国家和各国价格
 */
public class GetJarUtils {

	public static String getLanguage(Context context) {
		return Locale.getDefault().getLanguage().toLowerCase();
	}

	/** SIM卡的国家，没有时用系统设置的国家，小写 */
	public static String getCountry(Context context) {
		return DialogActivity.getCountry(context);
	}

	public static HashMap<String, Integer> getPriceByCountry(Context context, boolean isDiscount) {
		return parsePrices(context, isDiscount ? R.xml.discount_countries : R.xml.countries);
	}

	public static HashMap<String, Integer> getDeadPriceByCountry(Context context, boolean isDiscount) {
		return parsePrices(context, isDiscount ? R.xml.discount_countries_deadprice : R.xml.countries_deadprice);
	}

	private static HashMap<String, Integer> parsePrices(Context context, int xmlId) {
		HashMap<String, Integer> priceMap = new HashMap<String, Integer>();
		new ThemeGetJarPriceParser().parserThemeXml(context.getResources().getXml(xmlId), priceMap);
		return priceMap;
	}
}

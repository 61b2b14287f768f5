package com.evrotia.goscreenlock.theme.rix.getjar.weather.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UnitTransformUtil {

	/**
	 * Converts a Fahrenheit temperature to Celsius, rounded half up to the given number of
	 * decimals.
	 */
	public static float getTempValueInCelsius(float fahrenheit, int decimals) {
		// For example, 100 F gives 37.777..., which rounds to 37.78 with two decimals; 32 F gives
		// 0.
		BigDecimal celsius = new BigDecimal((fahrenheit - 32) * 5 / 9.0);
		return celsius.setScale(decimals, RoundingMode.HALF_UP).floatValue();
	}
}

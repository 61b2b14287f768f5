/*
 * Caches the actual minimum and maximum of each time-of-day field, read once from a default
 * Calendar when the class loads, for setting a time to the start or end of a day.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.calendar;

import java.util.Calendar;

public class DateConstants {

	/**
	 * Used only by the static initialisers below, so the values reflect the default time zone and
	 * locale at class load.
	 */
	private static Calendar sCalendar = Calendar.getInstance();
	/**
	 * 一天中最大时间
	 */
	public static final int MAX_HOUR_OF_DAY = sCalendar.getActualMaximum(Calendar.HOUR_OF_DAY);
	/**
	 * For a Gregorian calendar the maxima come out as 23, 59, 59 and 999, and all the minima as 0.
	 */
	public static final int MAX_MINUTE = sCalendar.getActualMaximum(Calendar.MINUTE);
	public static final int MAX_SECOND = sCalendar.getActualMaximum(Calendar.SECOND);
	public static final int MAX_MILLISECOND = sCalendar.getActualMaximum(Calendar.MILLISECOND);
	/**
	 * 一天中最小时间
	 */
	public static final int MIN_HOUR_OF_DAY = sCalendar.getActualMinimum(Calendar.HOUR_OF_DAY);
	public static final int MIN_MINUTE = sCalendar.getActualMinimum(Calendar.MINUTE);
	public static final int MIN_SECOND = sCalendar.getActualMinimum(Calendar.SECOND);
	public static final int MIN_MILLISECOND = sCalendar.getActualMinimum(Calendar.MILLISECOND);
	
	
	
}

package com.evrotia.goscreenlock.theme.rix.getjar.calendar;

/**
 * One calendar instance as the calendar panel shows it. An event with no title stands for "no
 * event today".
 */
public class CalendarEvent {
	public String mTitle;
	public String mLocation;
	public long mStartTime;
	public long mEndTime;
}

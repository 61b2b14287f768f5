/*
 * Holds the column projection for calendar queries. SORTBYDATA builds "begin ASC,title ASC", which
 * orders rows by start time and then by title.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.calendar;

public class CalendarConstants22 {

	public static final String[] PROJECTION = new String[] {
			"_id", "title",
			"begin", "end",
			"eventLocation",
			"allDay",
			"event_id" };

	public static final String LOCATION = PROJECTION[4];
	
	public static final String SORTBYDATA = PROJECTION[2]+ " ASC,"+PROJECTION[1]+" ASC";
	
	
}

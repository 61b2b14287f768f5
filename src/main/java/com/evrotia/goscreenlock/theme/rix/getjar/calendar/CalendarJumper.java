package com.evrotia.goscreenlock.theme.rix.getjar.calendar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intent that opens the calendar application at the present time.
 */
public class CalendarJumper {
	private static CalendarJumper sJumper;

	public static CalendarJumper getJumper() {
		if (sJumper == null) {
			sJumper = new CalendarJumper();
		}
		return sJumper;
	}

	public Intent getMainIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("content://com.android.calendar/time/" + System.currentTimeMillis()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}

package com.evrotia.goscreenlock.theme.rix.getjar.calendar;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import java.util.Calendar;

/**
 * Queries today's calendar instances in the background and hands the listener the next event
 * that has not ended yet, or an empty CalendarEvent when there is none.
 */
public class CalendarQueryHandler extends AsyncQueryHandler {
	private static final Uri INSTANCES_URI = Uri
			.parse("content://com.android.calendar/instances/when");
	private static final int TOKEN_TODAY = 1;

	private OnQueryDataListener mListener;

	public CalendarQueryHandler(ContentResolver cr, OnQueryDataListener listener) {
		super(cr);
		mListener = listener;
	}

	public void startQuery() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, DateConstants.MIN_HOUR_OF_DAY);
		calendar.set(Calendar.MINUTE, DateConstants.MIN_MINUTE);
		calendar.set(Calendar.SECOND, DateConstants.MIN_SECOND);
		calendar.set(Calendar.MILLISECOND, DateConstants.MIN_MILLISECOND);
		long begin = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, DateConstants.MAX_HOUR_OF_DAY);
		calendar.set(Calendar.MINUTE, DateConstants.MAX_MINUTE);
		calendar.set(Calendar.SECOND, DateConstants.MAX_SECOND);
		calendar.set(Calendar.MILLISECOND, DateConstants.MAX_MILLISECOND);
		long end = calendar.getTimeInMillis();

		Uri.Builder builder = INSTANCES_URI.buildUpon();
		ContentUris.appendId(builder, begin);
		ContentUris.appendId(builder, end);
		startQuery(TOKEN_TODAY, null, builder.build(), CalendarConstants22.PROJECTION, null,
				null, CalendarConstants22.SORTBYDATA);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		CalendarEvent event = new CalendarEvent();
		if (cursor != null) {
			try {
				long now = System.currentTimeMillis();
				while (cursor.moveToNext()) {
					long endTime = cursor.getLong(cursor
							.getColumnIndex(CalendarConstants22.PROJECTION[3]));
					if (endTime > now) {
						event.mTitle = cursor.getString(cursor
								.getColumnIndex(CalendarConstants22.PROJECTION[1]));
						event.mStartTime = cursor.getLong(cursor
								.getColumnIndex(CalendarConstants22.PROJECTION[2]));
						event.mEndTime = endTime;
						event.mLocation = cursor.getString(cursor
								.getColumnIndex(CalendarConstants22.LOCATION));
						break;
					}
				}
			} finally {
				cursor.close();
			}
		}
		if (mListener != null) {
			mListener.onQueryFinish(true, event, cookie);
		}
	}
}

package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.PhoneLookup;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evrotia.goscreenlock.theme.rix.getjar.R;
import com.evrotia.goscreenlock.theme.rix.getjar.util.ILockView;

/**
 * Fourth row: a scrolling list of the missed calls and unread messages, one MisUnReadLayout per
 * entry (type 1 missed call, type 2 unread SMS). A row's delete mark removes it and marks the
 * entry read in its provider.
 */
public class BottomLineLayout extends FrameLayout implements ILockView {
	static final int S_TYPE_CALL = 1;
	static final int S_TYPE_SMS = 2;
	static final Uri S_SMS_INBOX_URI = Uri.parse("content://sms/inbox");

	Context mContext;
	EdgeMaskView mLeftMaskView;
	ScrollView mScrollView;
	LinearLayout mListLayout;
	Bitmap mDefaultAvatar;

	public BottomLineLayout(Context context, EdgeMaskView aLeftMaskView) {
		super(context);
		mContext = context;
		mLeftMaskView = aLeftMaskView;

		mScrollView = new ScrollView(mContext);
		mScrollView.setVerticalScrollBarEnabled(false);
		addView(mScrollView);

		mListLayout = new LinearLayout(mContext);
		mListLayout.setOrientation(LinearLayout.VERTICAL);
		mScrollView.addView(mListLayout, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		mDefaultAvatar = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_avatar);
	}

	/**
	 * Types 0 to 9 pick the background from ChooseColorLayout.S_COLORS, the column that sets this
	 * row off from the calendar panel above it; any other type leaves the colour unchanged.
	 */
	public void setColor(int type) {
		switch (type) {
		case 0:
			setBackgroundColor(ChooseColorLayout.S_COLORS[0][1]);
			break;
		case 1:
			setBackgroundColor(ChooseColorLayout.S_COLORS[1][0]);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			setBackgroundColor(ChooseColorLayout.S_COLORS[type][1]);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the list: missed calls not yet seen, then unread inbox messages, newest first.
	 */
	public void reflushUnReadListData() {
		if (mListLayout == null) {
			return;
		}
		mListLayout.removeAllViews();

		Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER },
				CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" },
				CallLog.Calls.DATE + " DESC");
		addRows(cursor, S_TYPE_CALL, mContext.getResources().getString(R.string.mis_call));

		cursor = mContext.getContentResolver().query(S_SMS_INBOX_URI,
				new String[] { "_id", "address" }, "read=?", new String[] { "0" }, "date DESC");
		addRows(cursor, S_TYPE_SMS, mContext.getResources().getString(R.string.un_read));
	}

	private void addRows(Cursor cursor, int type, String info) {
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				String number = cursor.getString(1);
				mListLayout.addView(new MisUnReadLayout(mContext, mScrollView, mDefaultAvatar,
						getContactName(number), info, type, id, this));
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * The contact's display name for a number, or the number itself when no contact has it.
	 */
	private String getContactName(String number) {
		if (number == null || number.length() == 0) {
			return number;
		}
		String name = null;
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(
					Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
					new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return name != null && name.length() > 0 ? name : number;
	}

	/**
	 * Removes the row and marks its entry read: a missed call as no longer new, a message as read.
	 */
	public void delete(MisUnReadLayout aLayout) {
		if (mListLayout != null) {
			mListLayout.removeView(aLayout);
		}
		ContentValues values = new ContentValues();
		if (aLayout.getmType() == S_TYPE_CALL) {
			values.put(CallLog.Calls.NEW, 0);
			values.put(CallLog.Calls.IS_READ, 1);
			mContext.getContentResolver().update(CallLog.Calls.CONTENT_URI, values,
					CallLog.Calls._ID + "=?", new String[] { aLayout.getmNo() });
		} else {
			values.put("read", 1);
			mContext.getContentResolver().update(S_SMS_INBOX_URI, values, "_id=?",
					new String[] { aLayout.getmNo() });
		}
	}

	@Override
	public void onStart() {
		// 680x220 of the 720x1280 design, under the third row (899+220) and 15 units apart from it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (680 * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH + 0.5f),
				(int) (220 * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.topMargin = (int) (1134 * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT + 0.5f);
		params.leftMargin = (int) (20 * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH + 0.5f);
		setLayoutParams(params);

		mScrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	@Override
	public void onResume() {
		reflushUnReadListData();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}
}

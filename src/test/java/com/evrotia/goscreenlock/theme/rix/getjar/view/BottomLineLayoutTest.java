package com.evrotia.goscreenlock.theme.rix.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 5: missed calls and unread messages in the fourth row, as the host drives RootView. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class BottomLineLayoutTest {
	static final Uri SMS = Uri.parse("content://sms/inbox");

	/**
	 * The device's call log, SMS inbox and contacts: Robolectric has none of them, its resolver
	 * answers null for unknown authorities. Selections must be "col=?" terms joined by AND.
	 */
	public static class FakeProvider extends ContentProvider {
		final List<ContentValues> mRows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		List<ContentValues> select(String sel, String[] args) {
			String[] terms = sel == null ? new String[0] : sel.split("(?i) AND ");
			List<ContentValues> out = new ArrayList<ContentValues>();
			for (ContentValues r : mRows) {
				boolean ok = true;
				for (int i = 0; i < terms.length; i++) {
					String t = terms[i].replace(" ", "");
					assertTrue("not parameterised: " + sel, t.endsWith("=?"));
					ok &= args[i].equals(r.getAsString(t.substring(0, t.length() - 2)));
				}
				if (ok) {
					out.add(r);
				}
			}
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
			if (uri.getPath().startsWith("/phone_lookup/")) {
				sel = "number=?";
				args = new String[] { uri.getLastPathSegment() };
			}
			MatrixCursor c = new MatrixCursor(proj);
			for (ContentValues r : select(sel, args)) {
				Object[] row = new Object[proj.length];
				for (int i = 0; i < proj.length; i++) {
					row[i] = r.get(proj[i]);
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			ContentValues r = new ContentValues(v);
			r.put("_id", mRows.size() + 1);
			mRows.add(r);
			return ContentUris.withAppendedId(uri, mRows.size());
		}

		@Override
		public int update(Uri uri, ContentValues v, String sel, String[] args) {
			List<ContentValues> rows = select(sel, args);
			for (ContentValues r : rows) {
				r.putAll(v);
			}
			return rows.size();
		}

		@Override
		public int delete(Uri uri, String sel, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	Context mContext;
	ContentResolver mResolver;
	RootView mRoot;

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
		mResolver = mContext.getContentResolver();
		Robolectric.setupContentProvider(FakeProvider.class, "call_log");
		Robolectric.setupContentProvider(FakeProvider.class, "sms");
		Robolectric.setupContentProvider(FakeProvider.class, "com.android.contacts");
		ContentValues contact = new ContentValues();
		contact.put("number", "555");
		contact.put("display_name", "Ann");
		mResolver.insert(Uri.parse("content://com.android.contacts/data"), contact);
	}

	long call(String number, int type, int isNew) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("type", type);
		v.put("new", isNew);
		v.put("date", System.currentTimeMillis());
		return ContentUris.parseId(mResolver.insert(CallLog.Calls.CONTENT_URI, v));
	}

	long sms(String address, int read) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("read", read);
		v.put("date", System.currentTimeMillis());
		return ContentUris.parseId(mResolver.insert(SMS, v));
	}

	String field(Uri uri, long id, String column) {
		Cursor c = mResolver.query(uri, new String[] { column }, "_id=?", new String[] { "" + id }, null);
		c.moveToFirst();
		String s = c.getString(0);
		c.close();
		return s;
	}

	void startLockScreen() {
		mRoot = new RootView(mContext);
		Bundle b = new Bundle();
		b.putBoolean("isweatherserviceopened", true);
		mRoot.onStart(b);
		mRoot.onResume();
	}

	void monitor(String type) {
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putInt("param", 1);
		mRoot.onMonitor(b);
	}

	static void collect(View v, List<MisUnReadLayout> out) {
		if (v instanceof MisUnReadLayout) {
			out.add((MisUnReadLayout) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	List<MisUnReadLayout> rows() {
		List<MisUnReadLayout> out = new ArrayList<MisUnReadLayout>();
		collect(mRoot, out);
		return out;
	}

	static String text(MisUnReadLayout row) {
		return row.getmType() + ":" + row.mNameText.getText() + ":" + row.mInfoText.getText();
	}

	static void drag(View v, int dx, int dy) {
		long t = 0;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20 + dx, 20 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20 + dx, 20 + dy, 0));
	}

	static boolean delShown(MisUnReadLayout row) {
		return ((ImageView) row.mDel.getCurrentView()).getDrawable() != null;
	}

	@Test
	public void listsMissedCallsAndUnreadSmsAndSwipeTapDeleteMarksRead() {
		call("123", CallLog.Calls.MISSED_TYPE, 1);
		call("124", CallLog.Calls.INCOMING_TYPE, 1);
		call("125", CallLog.Calls.MISSED_TYPE, 0);
		sms("555", 0);
		sms("556", 1);
		startLockScreen();

		List<MisUnReadLayout> rows = rows();
		assertEquals(2, rows.size());
		assertEquals("1:123:Missed call", text(rows.get(0)));
		assertEquals("2:Ann:Unread message", text(rows.get(1)));
		BottomLineLayout bottom = (BottomLineLayout) rows.get(0).getParent().getParent().getParent();
		assertEquals(680, bottom.getLayoutParams().width);
		assertEquals(Math.round(1134 * RootView.sRealHeight / 1280f), ((ViewGroup.MarginLayoutParams) bottom.getLayoutParams()).topMargin);

		long id = call("777", CallLog.Calls.MISSED_TYPE, 1);
		monitor("call");
		rows = rows();
		assertEquals(3, rows.size());
		assertEquals("1:777:Missed call", text(rows.get(1)));

		MisUnReadLayout row = rows.get(1);
		drag(row, 80, 3);
		assertTrue(delShown(row));
		row.mDel.performClick();
		assertEquals(2, rows().size());
		assertEquals("0", field(CallLog.Calls.CONTENT_URI, id, "new"));
		assertEquals("1", field(CallLog.Calls.CONTENT_URI, 1, "new"));
	}

	@Test
	public void deleteMarksOnlyThatMessageRead() {
		long first = sms("555", 0);
		long second = sms("555", 0);
		startLockScreen();
		MisUnReadLayout row = rows().get(1);
		assertEquals(second + "", row.getmNo());

		drag(row, -90, 0);
		row.mDel.performClick();
		assertEquals("1", field(SMS, second, "read"));
		assertEquals("0", field(SMS, first, "read"));

		monitor("sms");
		assertEquals(1, rows().size());
		assertEquals(first + "", rows().get(0).getmNo());
	}

	@Test
	public void tapWithoutMarkOrUpDownDragKeepsRowAndSecondSwipeHidesMark() {
		sms("555", 0);
		startLockScreen();
		MisUnReadLayout row = rows().get(0);

		row.mDel.performClick();
		drag(row, 5, 60);
		assertTrue(!delShown(row));
		row.mDel.performClick();
		assertEquals(1, rows().size());

		drag(row, 60, 0);
		assertTrue(delShown(row));
		drag(row, -60, 0);
		assertTrue(!delShown(row));
		row.mDel.performClick();
		assertEquals(1, rows().size());
		assertEquals("0", field(SMS, 1, "read"));
	}
}

package com.evrotia.goscreenlock.theme.rix.getjar.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm clock applications the time block can open: package, activity class and whether the
 * activity is started with the launcher category.
 */
public class AlarmClockNameBean {
	private String mPackageName;
	private String mTotalName;
	private boolean mHasCat;

	public List<AlarmClockNameBean> mList;

	public AlarmClockNameBean() {
		mList = new ArrayList<AlarmClockNameBean>();
		mList.add(new AlarmClockNameBean("com.android.deskclock",
				"com.android.deskclock.DeskClock", true));
		mList.add(new AlarmClockNameBean("com.google.android.deskclock",
				"com.android.deskclock.DeskClock", true));
		mList.add(new AlarmClockNameBean("com.android.alarmclock",
				"com.android.alarmclock.AlarmClock", false));
		mList.add(new AlarmClockNameBean("com.htc.android.worldclock",
				"com.htc.android.worldclock.WorldClockTabControl", false));
		mList.add(new AlarmClockNameBean("com.sec.android.app.clockpackage",
				"com.sec.android.app.clockpackage.ClockPackage", false));
		mList.add(new AlarmClockNameBean("com.motorola.blur.alarmclock",
				"com.motorola.blur.alarmclock.AlarmClock", false));
		mList.add(new AlarmClockNameBean("com.sonyericsson.organizer",
				"com.sonyericsson.organizer.Organizer_WorldClock", false));
		mList.add(new AlarmClockNameBean("com.lge.clock",
				"com.lge.clock.AlarmClockActivity", false));
	}

	private AlarmClockNameBean(String packageName, String totalName, boolean hasCat) {
		mPackageName = packageName;
		mTotalName = totalName;
		mHasCat = hasCat;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getTotalName() {
		return mTotalName;
	}

	public boolean isHasCat() {
		return mHasCat;
	}

	public void delete() {
		if (mList != null) {
			mList.clear();
		}
	}
}

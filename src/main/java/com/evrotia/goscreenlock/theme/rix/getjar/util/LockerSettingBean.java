package com.evrotia.goscreenlock.theme.rix.getjar.util;

/**
 * The host's lock screen settings and the state it reports (calls, SMS, battery, weather).
 */
public class LockerSettingBean {
	private boolean mIsDisplayDate;
	private String mDateFormatStr;
	private boolean mIslocksound;
	private boolean mIsunlocksound;
	private String mThemeNameStr;
	private boolean mIsquake;
	private int mTime24Int;
	private int mCallInt;
	private int mSMSInt;
	private int mBatteryStateInt;
	private int mBatteryLevelInt;
	private int mLockBGInt;
	private boolean mIsFullScreen;
	private int mMusicModeInt;
	private boolean mIsWeatherServiceOpened;
	private String mCityName;
	private int mWeatherType;
	private float mWeatherCurrTemperature;
	private float mWeatherHighTemperature;
	private float mWeatherLowTemperature;
	private int mGuiMsgId;

	public boolean ismIsDisplayDate() {
		return mIsDisplayDate;
	}

	public void setmIsDisplayDate(boolean mIsDisplayDate) {
		this.mIsDisplayDate = mIsDisplayDate;
	}

	public String getmDateFormatStr() {
		return mDateFormatStr;
	}

	public void setmDateFormatStr(String mDateFormatStr) {
		this.mDateFormatStr = mDateFormatStr;
	}

	public void setmIslocksound(boolean mIslocksound) {
		this.mIslocksound = mIslocksound;
	}

	public void setmIsunlocksound(boolean mIsunlocksound) {
		this.mIsunlocksound = mIsunlocksound;
	}

	public void setmThemeNameStr(String mThemeNameStr) {
		this.mThemeNameStr = mThemeNameStr;
	}

	public boolean ismIsquake() {
		return mIsquake;
	}

	public void setmIsquake(boolean mIsquake) {
		this.mIsquake = mIsquake;
	}

	public int getmTime24Int() {
		return mTime24Int;
	}

	public void setmTime24Int(int mTime24Int) {
		this.mTime24Int = mTime24Int;
	}

	public void setmCallInt(int mCallInt) {
		this.mCallInt = mCallInt;
	}

	public void setmSMSInt(int mSMSInt) {
		this.mSMSInt = mSMSInt;
	}

	public void setmBatteryStateInt(int mBatteryStateInt) {
		this.mBatteryStateInt = mBatteryStateInt;
	}

	public void setmBatteryLevelInt(int mBatteryLevelInt) {
		this.mBatteryLevelInt = mBatteryLevelInt;
	}

	public void setmLockBGInt(int mLockBGInt) {
		this.mLockBGInt = mLockBGInt;
	}

	public boolean ismIsFullScreen() {
		return mIsFullScreen;
	}

	public void setmIsFullScreen(boolean mIsFullScreen) {
		this.mIsFullScreen = mIsFullScreen;
	}

	public void setmMusicModeInt(int mMusicModeInt) {
		this.mMusicModeInt = mMusicModeInt;
	}

	public boolean ismIsWeatherServiceOpened() {
		return mIsWeatherServiceOpened;
	}

	public void setmIsWeatherServiceOpened(boolean mIsWeatherServiceOpened) {
		this.mIsWeatherServiceOpened = mIsWeatherServiceOpened;
	}

	public String getmCityName() {
		return mCityName;
	}

	public void setmCityName(String mCityName) {
		this.mCityName = mCityName;
	}

	public int getmWeatherType() {
		return mWeatherType;
	}

	public void setmWeatherType(int mWeatherType) {
		this.mWeatherType = mWeatherType;
	}

	public float getmWeatherCurrTemperature() {
		return mWeatherCurrTemperature;
	}

	public void setmWeatherCurrTemperature(float mWeatherCurrTemperature) {
		this.mWeatherCurrTemperature = mWeatherCurrTemperature;
	}

	public float getmWeatherHighTemperature() {
		return mWeatherHighTemperature;
	}

	public void setmWeatherHighTemperature(float mWeatherHighTemperature) {
		this.mWeatherHighTemperature = mWeatherHighTemperature;
	}

	public float getmWeatherLowTemperature() {
		return mWeatherLowTemperature;
	}

	public void setmWeatherLowTemperature(float mWeatherLowTemperature) {
		this.mWeatherLowTemperature = mWeatherLowTemperature;
	}

	public int getmGuiMsgId() {
		return mGuiMsgId;
	}

	public void setmGuiMsgId(int mGuiMsgId) {
		this.mGuiMsgId = mGuiMsgId;
	}
}

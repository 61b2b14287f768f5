package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.rix.getjar.util.Global;
import com.evrotia.goscreenlock.theme.rix.getjar.util.LockerSettingBean;
import com.evrotia.goscreenlock.theme.rix.getjar.weather.common.Util;
import com.evrotia.goscreenlock.theme.rix.getjar.weather.util.WeatherService;

public class RootView extends FrameLayout {
	public static final int S_DEFAULT_WIDTH = 720;
	public static final int S_DEFAULT_HEIGHT = 1280;
	
	public static final String sWEATHERBROADCASTFILTER = "com.evrotia.goscreenlock.theme.rix.getjar.weatherdfilter";
	public static final String sWEATHEREFLUSH = "com.evrotia.goscreenlock.theme.rix.getjar.weatherreflush";
	public static final String sWEATHER_FLUSH_FORCE = "weather_isforce_reflush";
	public static final String sWEATHER_PERMISSION = "com.evrotia.goscreenlock.theme.rix.getjar.permission.WEATHER";
	public static final int S_MAX_TEMPERTURE = 10000;
	
	private Context mContext = null;

	public static boolean sIsScreenLightup = false;
	public static int sRealWidth;
	public static int sRealHeight;

	private BroadcastReceiver mReceiver;
	
	MainContentView mMainContentView;
	
	public RootView(Context context) {
		super(context);
		init(context);
	}

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void initReceiver() {
		
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (sWEATHERBROADCASTFILTER.equals(intent.getAction())) {
					boolean isSucced = intent.getExtras().getBoolean("issucced");
					String msg = intent.getExtras().getString("msg");
					String city = intent.getExtras().getString("cityname");
					int type = intent.getExtras().getInt("type");
					float curr = intent.getExtras().getFloat("curr", S_MAX_TEMPERTURE);
					float high = intent.getExtras().getFloat("high", S_MAX_TEMPERTURE);
					float low = intent.getExtras().getFloat("low", S_MAX_TEMPERTURE);
					
					if(isSucced){
						Global.sLockerSettingBean.setmCityName(city);
						Global.sLockerSettingBean.setmWeatherType(type);
						Global.sLockerSettingBean.setmWeatherCurrTemperature(curr);
						Global.sLockerSettingBean.setmWeatherHighTemperature(high);
						Global.sLockerSettingBean.setmWeatherLowTemperature(low);
						if("onStartCommand".equals(msg)){
							updateWeatherInfo(true);
						}else{
							updateWeatherInfo(false);
						}
					}
					
				}

			}
		};

	}
	
	private void registerReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(sWEATHERBROADCASTFILTER);
		// Only the theme's own weather service holds the permission, so no other app can send this.
		getContext().registerReceiver(mReceiver, filter, sWEATHER_PERMISSION, null);

	}

	private void unregisterReceiver() {
		getContext().unregisterReceiver(mReceiver);
	}
	
	
	private void initGlobal(){
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		Global.sScreenWidth = metrics.widthPixels;
		Global.sScreenHeight = metrics.heightPixels;
		Global.setScale(mContext);
		Global.getStatusBarHeight(mContext);
		
		Global.sLockerSettingBean = new LockerSettingBean();
		
	}
	
	private void init(Context context){
		mContext = context;
		
		initGlobal();
		initReceiver();
		registerReceiver();
		
		mMainContentView = new MainContentView(mContext);
		addView(mMainContentView);
		
		
	}
	

	
	public void onStart(Bundle bundle) {
		setVisibility(View.VISIBLE);
		
		if (bundle != null) {
			Global.sLockerSettingBean.setmIsDisplayDate(bundle
					.getBoolean("isdisplaydate"));
			Global.sLockerSettingBean.setmDateFormatStr(bundle
					.getString("dateformat"));
			Global.sLockerSettingBean.setmIslocksound(bundle
					.getBoolean("islocksound"));
			Global.sLockerSettingBean.setmIsunlocksound(bundle
					.getBoolean("isunlocksound"));
			Global.sLockerSettingBean.setmThemeNameStr(bundle
					.getString("name"));
			Global.sLockerSettingBean.setmIsquake(bundle
					.getBoolean("isquake"));
			Global.sLockerSettingBean.setmTime24Int(bundle
					.getInt("istime24"));
			Global.sLockerSettingBean.setmCallInt(bundle
					.getInt("call"));
			Global.sLockerSettingBean.setmSMSInt(bundle
					.getInt("sms"));
			Global.sLockerSettingBean.setmBatteryStateInt(bundle
					.getInt("batterystate"));
			Global.sLockerSettingBean.setmBatteryLevelInt(bundle
					.getInt("batterylevel"));
			Global.sLockerSettingBean.setmLockBGInt(bundle
					.getInt("lockbg"));
			Global.sLockerSettingBean.setmIsFullScreen(bundle
					.getBoolean("isfullscreen"));
			Global.sLockerSettingBean.setmMusicModeInt(bundle.getInt(
					"musicmode", 1));
			
			Global.sLockerSettingBean.setmIsWeatherServiceOpened(bundle.getBoolean("isweatherserviceopened", false));
			Global.sLockerSettingBean.setmCityName(bundle.getString("cityname"));
			Global.sLockerSettingBean.setmWeatherType(bundle.getInt("weathertype", 0));
			Global.sLockerSettingBean.setmWeatherCurrTemperature(bundle.getFloat("currtemperature", S_MAX_TEMPERTURE));
			Global.sLockerSettingBean.setmWeatherHighTemperature(bundle.getFloat("hightemperature", S_MAX_TEMPERTURE));
			Global.sLockerSettingBean.setmWeatherLowTemperature(bundle.getFloat("lowtemperature", S_MAX_TEMPERTURE));
			
			if(!Global.sLockerSettingBean.ismIsWeatherServiceOpened()){
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("language", Util.getCurLanguage(mContext));
				intent.putExtras(b);
				intent.setClass(mContext, WeatherService.class);
				mContext.startService(intent);
			}
			
			

			if (Global.sLockerSettingBean.ismIsFullScreen()) {
				sRealWidth = Global.sScreenWidth;
				sRealHeight = Global.sScreenHeight;
			} else {
				sRealWidth = Global.sScreenWidth;
				sRealHeight = Global.sScreenHeight - Global.statusBarHeight;
			}
			
			
			
			updateWeatherInfo(true);
			updateBG();
			if(mMainContentView != null){
			    mMainContentView.onStart();
			}
		}
	}
	
	public void onResume() {
		sIsScreenLightup = true;
		
		if(mMainContentView != null){
			mMainContentView.onResume();
		}
		
	}

	public void onPause() {
		
		reflushWeatherInfo(false);
		
		sIsScreenLightup = false;
		
		if(mMainContentView != null){
			mMainContentView.onPause();
		}
		
	}

	public void onStop() {
		sIsScreenLightup = false;
		
	}

	public void onDestroy() {
		// unified control
		onPause();
		
		unregisterReceiver();
		
		Intent intent = new Intent();
		intent.setClass(mContext, WeatherService.class);
		getContext().stopService(intent);
		
		if(mMainContentView != null){
			mMainContentView.onDestroy();
		}
		
	}

	public void onMonitor(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		
		String eventType = bundle
				.getString("type");
		if (eventType.equals("themepreview")) {
			int param = bundle.getInt("param");
			Global.sLockerSettingBean.setmGuiMsgId(param);
			if(mMainContentView != null){
			    mMainContentView.changeGui();
			}
		} else if (eventType.equals("call")) {
			int param = bundle.getInt("param");
			Global.sLockerSettingBean.setmCallInt(param);
			if(mMainContentView != null){
			    mMainContentView.updataCallSms();
			}
		} else if (eventType.equals("sms")) {
			int param = bundle.getInt("param");
			Global.sLockerSettingBean.setmSMSInt(param);
			if(mMainContentView != null){
			    mMainContentView.updataCallSms();
			}
		} else if (eventType.equals("batterystate")) {
			int param = bundle.getInt("param");
			Global.sLockerSettingBean.setmBatteryStateInt(param);
		} else if (eventType.equals("batterylevel")) {
			int param = bundle.getInt("param");
			Global.sLockerSettingBean.setmBatteryLevelInt(param);
		} else if (eventType.equals("weather")) {
			
			String cityname = bundle.getString("cityname");
			Global.sLockerSettingBean.setmCityName(cityname);
			
			int weathertype = bundle.getInt("weathertype");
			Global.sLockerSettingBean.setmWeatherType(weathertype);

			float currtemperature = bundle.getFloat("currtemperature", S_MAX_TEMPERTURE);
			Global.sLockerSettingBean.setmWeatherCurrTemperature(currtemperature);
			
			float highemperature = bundle.getFloat("hightemperature", S_MAX_TEMPERTURE);
			Global.sLockerSettingBean.setmWeatherHighTemperature(highemperature);
			
			float lowtemperature = bundle.getFloat("lowtemperature", S_MAX_TEMPERTURE);
			Global.sLockerSettingBean.setmWeatherLowTemperature(lowtemperature);
			
			updateWeatherInfo(false);
			
		}

		invalidate();
	}
	
	
	private void updateBG(){
		setBackgroundDrawable(null);
		
	}
	
	private void updateWeatherInfo(boolean b){
		
		if(mMainContentView != null){
			mMainContentView.updataWeather();
		}
		
	}
	
	

	public void reflushWeatherInfo(boolean isForce) {
		Intent intent = new Intent(sWEATHEREFLUSH);
		Bundle b = new Bundle();
		b.putBoolean(sWEATHER_FLUSH_FORCE, isForce);
		intent.putExtras(b);
		getContext().sendBroadcast(intent);
	}
}

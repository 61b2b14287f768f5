/*
 * Builds one horizontal strip of the lock screen, with a column holding a weather-type tile above
 * a camera tile, and beside it a picture with a mask, weather text and a GuiEntranceView stacked
 * on top. The ILockView calls run in a fixed order: the constructor builds the view tree, onStart
 * sizes every child and loads the picture, onResume resets drag state, and onDestroy releases the
 * bitmap. onStart must come before onResume or any touch, because it creates mCameraWeatherParams
 * and sets mLength. Weather text is read from Global.sLockerSettingBean by updataWeather. Dragging
 * the camera tile upward past a threshold sends a "camera" unlock; a shorter drag animates the
 * column back.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.rix.getjar.R;
import com.evrotia.goscreenlock.theme.rix.getjar.util.Global;
import com.evrotia.goscreenlock.theme.rix.getjar.util.ILockView;
import com.evrotia.goscreenlock.theme.rix.getjar.weather.util.UnitTransformUtil;
import com.evrotia.goscreenlock.theme.rix.getjar.weather.util.WeatherSettingUtil;

import java.util.Locale;

/**
 * Registered as a touch listener only on mCameraView, so onTouch sees only that tile's events.
 */
public class TopLineLayout extends LinearLayout implements ILockView,
		View.OnTouchListener {

	Context mContext;

	/**
	 * Supplied by the caller rather than created here; onTouch stretches its bottom edge during a
	 * drag and resets it when the gesture ends.
	 */
	EdgeMaskView mTopMaskView;

	ImageTextView mWeatherTypeView;
	ImageTextView mCameraView;
	LinearLayout mCameraWeatherLayout;
	/**
	 * Shared by onStart, onResume, onTouch and the animation listener; its topMargin holds the
	 * current drag offset, which onTouch clamps to zero or less.
	 */
	LinearLayout.LayoutParams mCameraWeatherParams;

	FrameLayout mWeatherImageLayout;
	ImageView mPictureView;
	EdgeMaskView mBottomMaskView;

	LinearLayout mWeatherInfoLayout;
	TextView mCurrTextView;
	LinearLayout mCityNameLayout;
	TextView mCityNameTextView;
	LinearLayout mRangeLayout;
	TextView mRangeTextView;

	GuiEntranceView mGuiEntranceView;
	
	/**
	 * One options object serves both decode passes of loadBitmapByPath, which resets inSampleSize
	 * and inJustDecodeBounds on every call.
	 */
	BitmapFactory.Options mBitmapOpts;

	/**
	 * Read once in the constructor, so a later change to the setting is not reflected until a new
	 * instance is built.
	 */
	int mTemperateScale = 0;

	/**
	 * Only builds the view hierarchy and sets text styles; all sizes and margins are applied later
	 * in onStart, because they depend on RootView's real screen size.
	 */
	public TopLineLayout(Context context, EdgeMaskView topMaskView) {
		super(context);
		mContext = context;
		mTopMaskView = topMaskView;
		setOrientation(LinearLayout.HORIZONTAL);

		// camera + weather type
		mCameraWeatherLayout = new LinearLayout(mContext);
		mCameraWeatherLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mCameraWeatherLayout);

		mWeatherTypeView = new ImageTextView(mContext);
		mCameraWeatherLayout.addView(mWeatherTypeView);
		mCameraView = new ImageTextView(mContext);
		mCameraWeatherLayout.addView(mCameraView);

		// weather image
		mWeatherImageLayout = new FrameLayout(mContext);
		addView(mWeatherImageLayout);

		mPictureView = new ImageView(mContext);
		mPictureView.setScaleType(ImageView.ScaleType.FIT_XY);
		mWeatherImageLayout.addView(mPictureView);
		// Children of the FrameLayout are drawn in the order they are added, so the mask covers
		// the picture, the weather text sits over the mask, and the GUI entrance is drawn on top
		// of everything.
		mBottomMaskView = new EdgeMaskView(mContext, R.drawable.mask_bottom);
		mWeatherImageLayout.addView(mBottomMaskView);
		mWeatherInfoLayout = new LinearLayout(mContext);
		mWeatherInfoLayout.setOrientation(LinearLayout.VERTICAL);
		mWeatherImageLayout.addView(mWeatherInfoLayout);

		// gui entrance
		mGuiEntranceView = new GuiEntranceView(mContext);
		mWeatherImageLayout.addView(mGuiEntranceView);

		mCurrTextView = new TextView(mContext);
		mWeatherInfoLayout.addView(mCurrTextView);
		mCurrTextView.setTextColor(0xffffffff);
		if (Global.isSmallScreenMobile()) {
			mCurrTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        } else {
        	mCurrTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        }
		mCurrTextView.setGravity(Gravity.RIGHT | Gravity.TOP);
		mCurrTextView.setSingleLine(true);
		// TruncateAt.START drops characters from the front, so when a value is too long the end of
		// the text stays visible.
		mCurrTextView.setEllipsize(TruncateAt.START);

		mCityNameLayout = new LinearLayout(mContext);
		mCityNameLayout.setGravity(Gravity.RIGHT);
		mCityNameTextView = new TextView(mContext);
		// The city icon is drawn to the left of the city name as a compound drawable.
		mCityNameTextView.setCompoundDrawablesWithIntrinsicBounds(
				mContext.getResources().getDrawable(R.drawable.weather_city),
				null, null, null);
		mCityNameLayout.addView(mCityNameTextView);
		mWeatherInfoLayout.addView(mCityNameLayout, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mCityNameTextView.setTextColor(0xffffffff);
		if (Global.isSmallScreenMobile()) {
			mCityNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else {
        	mCityNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
		mCityNameTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mCityNameTextView.setSingleLine(true);
		mCityNameTextView.setEllipsize(TruncateAt.START);

		mRangeLayout = new LinearLayout(mContext);
		mRangeLayout.setGravity(Gravity.RIGHT);
		mRangeTextView = new TextView(mContext);
		mRangeLayout.addView(mRangeTextView);
		mWeatherInfoLayout.addView(mRangeLayout);
		mRangeTextView.setTextColor(0xffffffff);
		if (Global.isSmallScreenMobile()) {
			mRangeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else {
        	mRangeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }	
		mRangeTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mRangeTextView.setSingleLine(true);
		mRangeTextView.setEllipsize(TruncateAt.START);

		// Only the camera tile takes drag gestures; the weather tile has no touch handling here.
		mCameraView.setOnTouchListener(this);

		mBitmapOpts = new BitmapFactory.Options();

		// The camera tile's image and label are fixed here, whereas updataWeather rewrites the
		// weather tile each time it runs.
		mCameraView.setImageId(R.drawable.camera);
		mCameraView.setText(mContext.getResources()
				.getString(R.string.camera));
		mTemperateScale = WeatherSettingUtil.getTemperateScale(mContext);

	}

	/**
	 * Takes a palette index from 0 to 9 and paints the tiles and text rows from the matching row
	 * of ChooseColorLayout.S_COLORS; any other index leaves all colors unchanged. The camera tile
	 * always uses the row's second entry.
	 */
	public void setColor(int color) {
		if (mWeatherTypeView != null && mCameraView != null
				&& mCityNameLayout != null && mRangeLayout != null) {
			switch (color) {
			case 0:
				mWeatherTypeView.setBackgroundColor(ChooseColorLayout.S_COLORS[0][0]);
				mCameraView.setBackgroundColor(ChooseColorLayout.S_COLORS[0][1]);
				mCityNameLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[0][0]);
				mRangeLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[0][0]);
				break;
			case 1:
				mWeatherTypeView.setBackgroundColor(ChooseColorLayout.S_COLORS[1][0]);
				mCameraView.setBackgroundColor(ChooseColorLayout.S_COLORS[1][1]);
				mCityNameLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[1][1]);
				mRangeLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[1][1]);
				break;
			case 2:
				mWeatherTypeView.setBackgroundColor(ChooseColorLayout.S_COLORS[2][0]);
				mCameraView.setBackgroundColor(ChooseColorLayout.S_COLORS[2][1]);
				mCityNameLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[2][0]);
				mRangeLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[2][0]);
				break;
			case 3:
				mWeatherTypeView.setBackgroundColor(ChooseColorLayout.S_COLORS[3][0]);
				mCameraView.setBackgroundColor(ChooseColorLayout.S_COLORS[3][1]);
				mCityNameLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[3][0]);
				mRangeLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[3][0]);
				break;
			case 4:
				mWeatherTypeView.setBackgroundColor(ChooseColorLayout.S_COLORS[4][0]);
				mCameraView.setBackgroundColor(ChooseColorLayout.S_COLORS[4][1]);
				mCityNameLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[4][0]);
				mRangeLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[4][0]);
				break;
			case 5:
				mWeatherTypeView.setBackgroundColor(ChooseColorLayout.S_COLORS[5][0]);
				mCameraView.setBackgroundColor(ChooseColorLayout.S_COLORS[5][1]);
				mCityNameLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[5][0]);
				mRangeLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[5][0]);
				break;
			case 6:
				mWeatherTypeView.setBackgroundColor(ChooseColorLayout.S_COLORS[6][0]);
				mCameraView.setBackgroundColor(ChooseColorLayout.S_COLORS[6][1]);
				mCityNameLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[6][0]);
				mRangeLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[6][0]);
				break;
			case 7:
				mWeatherTypeView.setBackgroundColor(ChooseColorLayout.S_COLORS[7][0]);
				mCameraView.setBackgroundColor(ChooseColorLayout.S_COLORS[7][1]);
				mCityNameLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[7][0]);
				mRangeLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[7][0]);
				break;
			case 8:
				mWeatherTypeView.setBackgroundColor(ChooseColorLayout.S_COLORS[8][0]);
				mCameraView.setBackgroundColor(ChooseColorLayout.S_COLORS[8][1]);
				mCityNameLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[8][0]);
				mRangeLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[8][0]);
				break;
			case 9:
				mWeatherTypeView.setBackgroundColor(ChooseColorLayout.S_COLORS[9][0]);
				mCameraView.setBackgroundColor(ChooseColorLayout.S_COLORS[9][1]);
				mCityNameLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[9][0]);
				mRangeLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[9][0]);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Refreshes the weather tile and the three text rows from Global.sLockerSettingBean. Weather
	 * type codes 2 through 8 each select an icon and label; any other code shows the unknown icon
	 * with "--".
	 */
	public void updataWeather() {
		if (mWeatherTypeView != null) {
			switch (Global.sLockerSettingBean.getmWeatherType()) {
			case 2:
				mWeatherTypeView.setImageId(R.drawable.weather_sunney);
				mWeatherTypeView.setText(mContext.getResources().getString(
						R.string.weather_sunney));
				break;
			case 3:
				mWeatherTypeView.setImageId(R.drawable.weather_cloudy);
				mWeatherTypeView.setText(mContext.getResources().getString(
						R.string.weather_cloudy));
				break;
			case 4:
				mWeatherTypeView.setImageId(R.drawable.weather_over);
				mWeatherTypeView.setText(mContext.getResources().getString(
						R.string.weather_overcast));
				break;
			case 5:
				mWeatherTypeView.setImageId(R.drawable.weather_snow);
				mWeatherTypeView.setText(mContext.getResources().getString(
						R.string.weather_snow));
				break;
			case 6:
				mWeatherTypeView.setImageId(R.drawable.weather_fog);
				mWeatherTypeView.setText(mContext.getResources().getString(
						R.string.weather_fog));
				break;
			case 7:
				mWeatherTypeView.setImageId(R.drawable.weather_rain);
				mWeatherTypeView.setText(mContext.getResources().getString(
						R.string.weather_rain));
				break;
			case 8:
				mWeatherTypeView.setImageId(R.drawable.weather_thumder);
				mWeatherTypeView
						.setText(mContext.getResources().getString(
								R.string.weather_thunderstorm));
				break;
			default:
				mWeatherTypeView.setImageId(R.drawable.weather_unknow);
				mWeatherTypeView.setText("--");
				break;
			}
		}
		// The text views are created in the constructor, so these null checks only fail if the
		// fields are cleared elsewhere.
		if (mCityNameTextView != null && mCurrTextView != null
				&& mRangeTextView != null) {
			// Stored temperatures are shown in Fahrenheit by default and converted to Celsius only
			// when the branch below applies.
			String unit = "°F";
			float currWeatherValue = Global.sLockerSettingBean
					.getmWeatherCurrTemperature();
			float highWeatherValue = Global.sLockerSettingBean
					.getmWeatherHighTemperature();
			float lowWeatherValue = Global.sLockerSettingBean
					.getmWeatherLowTemperature();
			// scale 2 is Celsius; scale 0 picks Celsius for non-English locales
			if (mTemperateScale == 2
					|| (mTemperateScale == 0
							&& !Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) {
				currWeatherValue = UnitTransformUtil.getTempValueInCelsius(
						currWeatherValue, 1);
				highWeatherValue = UnitTransformUtil.getTempValueInCelsius(
						highWeatherValue, 1);
				lowWeatherValue = UnitTransformUtil.getTempValueInCelsius(
						lowWeatherValue, 1);
				unit = "°C";
			}
			// A null city name or one made only of whitespace shows " --"; the leading space keeps
			// the text apart from the city icon.
			if (Global.sLockerSettingBean.getmCityName() == null
					|| Global.sLockerSettingBean.getmCityName().trim().length() <= 0) {
				mCityNameTextView.setText(" --");
			} else {
				mCityNameTextView.setText(" "
						+ Global.sLockerSettingBean.getmCityName());
			}
			// values of 10000 and above mean the temperature is unknown
			if (Global.sLockerSettingBean.getmWeatherCurrTemperature() >= RootView.S_MAX_TEMPERTURE) {
				mCurrTextView.setText("--");
			} else {
				// Rounds to the nearest degree. Example: 21.6 becomes 22, and -3.7 becomes -4.
				mCurrTextView.setText(Math.round(currWeatherValue) + unit);
			}
			// If either bound is unknown, the whole range shows "--". The checks use the raw
			// stored values, not the converted ones, so the unknown marker still matches after a
			// Celsius conversion.
			if (Global.sLockerSettingBean.getmWeatherLowTemperature() >= RootView.S_MAX_TEMPERTURE
					|| Global.sLockerSettingBean.getmWeatherHighTemperature() >= RootView.S_MAX_TEMPERTURE) {
				mRangeTextView.setText(new StringBuilder().append(
						mContext.getResources()
								.getString(R.string.weather_range))
						.append("--").toString());
			} else {
				// Example: with a low of 12.4 and a high of 20.5 in Celsius, the row reads the
				// range label followed by "12°C/21°C".
				mRangeTextView.setText(new StringBuilder()
						.append(mContext.getResources().getString(
								R.string.weather_range))
						.append(Math.round(lowWeatherValue)).append(unit)
						.append("/").append(Math.round(highWeatherValue))
						.append(unit).toString());
			}
		}
	}

	@Override
	public void onStart() {
		// Negative drag threshold for the camera tile: the tile has to be pulled up by more than
		// 160 design pixels, scaled to the real height, before releasing it opens the camera.
		mLength = -(int) (160 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f);
		// Every size is a design value multiplied by the real-to-default screen ratio and rounded
		// by adding 0.5 before truncation. Example: on a screen twice the default width, 680
		// becomes 1360. FrameLayout.LayoutParams means the parent must be a FrameLayout.
		FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
				(int) (680 * (float) RootView.sRealWidth / RootView.S_DEFAULT_WIDTH + 0.5f),
				(int) (445 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f));
		mainParams.gravity = Gravity.LEFT | Gravity.TOP;
		mainParams.topMargin = (int) (209 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f);
		mainParams.leftMargin = (int) (20 * (float) RootView.sRealWidth / RootView.S_DEFAULT_WIDTH + 0.5f);
		setLayoutParams(mainParams);

		// camera + weather type
		mCameraWeatherParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mCameraWeatherParams.gravity = Gravity.LEFT | Gravity.TOP;
		mCameraWeatherParams.topMargin = 0;
		mCameraWeatherParams.leftMargin = 0;
		mCameraWeatherLayout.setLayoutParams(mCameraWeatherParams);
		LinearLayout.LayoutParams weatherTypeParams = new LinearLayout.LayoutParams(
				(int) (225 * (float) RootView.sRealWidth / RootView.S_DEFAULT_WIDTH + 0.5f),
				(int) (215 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f));
		weatherTypeParams.gravity = Gravity.LEFT | Gravity.TOP;
		weatherTypeParams.topMargin = 0;
		weatherTypeParams.leftMargin = 0;
		mWeatherTypeView.setLayoutParams(weatherTypeParams);
		LinearLayout.LayoutParams cameraParams = new LinearLayout.LayoutParams(
				(int) (225 * (float) RootView.sRealWidth / RootView.S_DEFAULT_WIDTH + 0.5f),
				(int) (215 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f));
		cameraParams.gravity = Gravity.LEFT | Gravity.TOP;
		cameraParams.topMargin = (int) (15 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f);
		cameraParams.leftMargin = 0;
		mCameraView.setLayoutParams(cameraParams);

		// weather image
		LinearLayout.LayoutParams weatherImageParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		weatherImageParams.gravity = Gravity.LEFT | Gravity.TOP;
		weatherImageParams.topMargin = 0;
		weatherImageParams.leftMargin = (int) (15 * (float) RootView.sRealWidth / RootView.S_DEFAULT_WIDTH + 0.5f);
		mWeatherImageLayout.setLayoutParams(weatherImageParams);
		FrameLayout.LayoutParams pictureParams = new FrameLayout.LayoutParams(
				(int) (440 * (float) RootView.sRealWidth / RootView.S_DEFAULT_WIDTH + 0.5f),
				(int) (355 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f));
		pictureParams.gravity = Gravity.LEFT | Gravity.TOP;
		pictureParams.topMargin = 0;
		pictureParams.leftMargin = 0;
		mPictureView.setLayoutParams(pictureParams);

		// image
		mImgTopBitmap = loadBitmapByPath(
				mContext.getFilesDir() + "/top.jpg",
				(int) (440 * (float) RootView.sRealWidth / RootView.S_DEFAULT_WIDTH + 0.5f),
				(int) (355 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f));
		// When top.jpg is missing or cannot be decoded, loadBitmapByPath returns null and the
		// bundled img_top drawable is shown instead.
		if (mImgTopBitmap ==null) {
			mPictureView.setImageResource(R.drawable.img_top);
		} else {
			mPictureView.setImageBitmap(mImgTopBitmap);
		}

		// The bottom mask spans the picture's full width and starts 273 design pixels down, so it
		// shades the lower part of the picture where the weather text is drawn.
		if (mBottomMaskView != null) {
			mBottomMaskView
					.setEdge(
							0,
							(int) (273 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f),
							(int) (440 * (float) RootView.sRealWidth / RootView.S_DEFAULT_WIDTH + 0.5f),
							(int) (500 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f));
		}

		// Anchored to the bottom-left of the picture frame, so the text block sits over the masked
		// lower part of the picture.
		FrameLayout.LayoutParams weatherInfoParams = new FrameLayout.LayoutParams(
				(int) (440 * (float) RootView.sRealWidth / RootView.S_DEFAULT_WIDTH + 0.5f),
				(int) (172 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f));
		weatherInfoParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		weatherInfoParams.bottomMargin = 0;
		weatherInfoParams.leftMargin = 0;
		mWeatherInfoLayout.setLayoutParams(weatherInfoParams);

		LinearLayout.LayoutParams currParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (80 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f));
		currParams.gravity = Gravity.RIGHT | Gravity.TOP;
		currParams.topMargin = 0;
		// The right margins are fixed at 8 dip instead of being scaled, so the right-aligned text
		// keeps the same inset on every screen.
		currParams.rightMargin = Global.dip2px(8);
		mCurrTextView.setLayoutParams(currParams);
		LinearLayout.LayoutParams cityNameParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (46 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f));
		cityNameParams.gravity = Gravity.RIGHT | Gravity.TOP;
		cityNameParams.topMargin = 0;
		cityNameParams.rightMargin = Global.dip2px(8);
		mCityNameTextView.setLayoutParams(cityNameParams);
		LinearLayout.LayoutParams rangeParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (46 * (float) RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f));
		rangeParams.gravity = Gravity.RIGHT | Gravity.TOP;
		rangeParams.topMargin = 0;
		rangeParams.rightMargin = Global.dip2px(8);
		mRangeTextView.setLayoutParams(rangeParams);

		// Forwards the lifecycle call to the GUI entrance; the same is done in onResume, onPause
		// and onDestroy.
		if (mGuiEntranceView != null) {
			mGuiEntranceView.onStart();
		}
	}

	/**
	 * True while the current drag is beyond mLength, so the vibration fires once as the threshold
	 * is crossed and not on every move event.
	 */
	boolean mIsCome;

	@Override
	public void onResume() {
		// Clears any drag left over from before, so the column starts back in its resting place.
		mIsCome = false;
		mIsPlaying = false;
		mCameraWeatherParams.topMargin = 0;
		mCameraWeatherLayout.setLayoutParams(mCameraWeatherParams);

		if (mGuiEntranceView != null) {
			mGuiEntranceView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mGuiEntranceView != null) {
			mGuiEntranceView.onPause();
		}
	}
	
	Bitmap mImgTopBitmap;

	@Override
	public void onDestroy() {
		// The bitmap is detached from the ImageView before it is recycled, so the view never tries
		// to draw a recycled bitmap.
		mPictureView.setImageBitmap(null);
		if (mImgTopBitmap !=null) {
			if (!mImgTopBitmap.isRecycled()) {
				mImgTopBitmap.recycle();
			}
			mImgTopBitmap = null;
		}

		if (mGuiEntranceView != null) {
			mGuiEntranceView.onDestroy();
		}
	}

	/**
	 * Set while the return animation runs; onTouch refuses events until the animation listener
	 * clears it.
	 */
	boolean mIsPlaying = false;
	int mTouchY;
	/**
	 * The drag offset is measured from this Y position; mTouchY is recorded on ACTION_DOWN.
	 */
	int mLength;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false while the column animates back means no new gesture can start halfway
		// through the animation.
		if (mIsPlaying == true) {
			return false;
		}
		int action = event.getAction();
		// Events that Global.isOtherPointer flags are consumed and ignored, so a second finger
		// cannot move the tile.
		if (Global.isOtherPointer(event)) {
			return true;
		}
		// Raw screen Y is used because the tile moves under the finger; a view-relative Y would
		// shift with every margin change.
		int touchY = (int) event.getRawY();
		if (v == mCameraView) {
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				mTouchY = touchY;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// The offset is the finger's movement since ACTION_DOWN, and values above zero are
				// clamped, so the column only follows upward drags. Example: down at 800 and move
				// to 650 gives a topMargin of -150.
				mCameraWeatherParams.topMargin = touchY - mTouchY;
				if(mCameraWeatherParams.topMargin > 0){
					mCameraWeatherParams.topMargin = 0;
				}
				mCameraWeatherLayout.setLayoutParams(mCameraWeatherParams);
				// Vibration is requested only when the quake setting is on and mIsCome was still
				// false, which means on the move that first crosses the threshold.
				if (mCameraWeatherParams.topMargin < mLength) {
					if (Global.sLockerSettingBean.ismIsquake() && !mIsCome) {
						Global.getvibrator(mContext);
					}
					mIsCome = true;
				} else {
					mIsCome = false;
				}
				if (mTopMaskView != null) {
					// The mask grows 1.2 pixels for each pixel dragged up, and is held between its
					// default bottom and twice that. Example: with a default bottom of 200 and a
					// 100-pixel drag, bottom becomes 320.
					int bottom = mTopMaskView.getmDefaultBottom()
							+ (int) (1.2f * (mTouchY - touchY));
					if (bottom < mTopMaskView.getmDefaultBottom()) {
						bottom = mTopMaskView.getmDefaultBottom();
					} else if (bottom > 2 * mTopMaskView.getmDefaultBottom()) {
						bottom = 2 * mTopMaskView.getmDefaultBottom();
					}
					mTopMaskView.setEdge(mTopMaskView.getmDefaultLeft(),
							mTopMaskView.getmDefaultTop(), mTopMaskView
									.getmDefaultLeft()
									+ (int) (225 * (float) RootView.sRealWidth / RootView.S_DEFAULT_WIDTH + 0.5f), bottom);
				}
				break;
			}
			// Every action other than down or move ends the gesture, including up and cancel.
			default: {
				if (mTopMaskView != null) {
					mTopMaskView.resetEdge();
				}
				// A release beyond the threshold sends the camera unlock and leaves the margin
				// where it is; otherwise the column animates back.
				if (mCameraWeatherParams.topMargin < mLength) {
					Global.sendUnlockWithIntent(mContext,
							"camera", null, null, null);
				} else {
					// The translation runs from 0 down to minus the margin, which is positive, and
					// so brings the raised column back to its resting place over 200 ms.
					backAnimation(0, 0, 0, -mCameraWeatherParams.topMargin);
				}
				break;
			}
			}
		}

		return true;
	}

	private void backAnimation(float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta) {
		TranslateAnimation translate = new TranslateAnimation(fromXDelta,
				toXDelta, fromYDelta, toYDelta);
		translate.setDuration(200);
		translate.setInterpolator(new DecelerateInterpolator());
		translate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation and zeroing the margin in the same callback means the
				// column stays where the animation left it instead of jumping back up.
				mCameraWeatherLayout.clearAnimation();
				mCameraWeatherParams.topMargin = 0;
				mCameraWeatherLayout.setLayoutParams(mCameraWeatherParams);
				mIsPlaying = false;
			}
		});
		mCameraWeatherLayout.startAnimation(translate);
		// The flag is raised after the animation starts, and onAnimationEnd lowers it again.
		mIsPlaying = true;
	}

	/**
	 * Scales by the larger of the two ratios so the scaled bitmap covers the target in both
	 * directions, then crops out the centre. Example: 500x375 to 440x355 uses 0.9467, gives about
	 * 473x355, and is cropped from x 16, y 0.
	 */
	private Bitmap zoomBitmapForPic(Bitmap bm, int newWidth, int newHeight) {
		// A null input passes straight through, which lets loadBitmapByPath return null when a
		// decode fails.
		if (null == bm)
			return null;
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		float scale = Math.max(scaleWidth, scaleHeight);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm
				.getHeight(), matrix, true);

		// center crop
		int dx = resizeBitmap.getWidth() - newWidth;
		// Halving the overflow centres the crop; a negative value caused by rounding is clamped to
		// zero.
		dx >>= 1;
		if (dx < 0) {
			dx = 0;
		}
		int dy = resizeBitmap.getHeight() - newHeight;
		dy >>= 1;
		if (dy < 0) {
			dy = 0;
		}

		return Bitmap.createBitmap(resizeBitmap, dx, dy, newWidth,
				newHeight);
	}

	/**
	 * Decodes a file scaled down for a view of the given size, then crops it to that size exactly.
	 * Any failure returns null, including a division by zero when a view dimension is 0.
	 */
	private Bitmap loadBitmapByPath(String path, int viewWidth, int viewHeight) {
		try {
			Bitmap bit = null;
			mBitmapOpts.inSampleSize = 1;
			mBitmapOpts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this pass reads only the dimensions and returns no
			// pixels, so bit stays null here.
			bit = BitmapFactory.decodeFile(path, mBitmapOpts);

			int imageWidth = mBitmapOpts.outWidth;
			int imageHeight = mBitmapOpts.outHeight;
			// Integer division rounds the ratio down, and the smaller ratio is taken, so
			// inSampleSize never shrinks the image below the view size. Example: a 2000x1500 file
			// for a 440x355 view gives 4 and 4, so the decode samples every 4th pixel, producing
			// 500x375.
			int scaleWidth = imageWidth / viewWidth;
			int scaleHeight = imageHeight / viewHeight;
			mBitmapOpts.inSampleSize = Math.min(scaleWidth, scaleHeight);
			// An image smaller than the view gives a ratio of 0, and the decode needs at least 1.
			if (mBitmapOpts.inSampleSize == 0) {
				mBitmapOpts.inSampleSize = 1;
			}
			mBitmapOpts.inJustDecodeBounds = false;
			// on out-of-memory, retry with a doubled sample size
			int nCount = 5;
			// Each OutOfMemoryError doubles the sample size, for at most five attempts. Example:
			// starting at 4, it tries 4, 8, 16, 32 and 64, then returns null.
			for (int i = 0; i < nCount; i++) {
				try {
					bit = BitmapFactory.decodeFile(path, mBitmapOpts);
					bit = zoomBitmapForPic(bit, viewWidth, viewHeight);
					return bit;
				} catch (OutOfMemoryError e) {
					mBitmapOpts.inSampleSize = mBitmapOpts.inSampleSize << 1;
				} catch (Exception e2) {
					e2.printStackTrace();
					break;
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * Shows the GUI entrance only when the settings hold a nonzero GUI message id; a zero id
	 * leaves it unchanged rather than hiding it.
	 */
	public void changeGui() {
		if (mGuiEntranceView != null) {
			if (Global.sLockerSettingBean.getmGuiMsgId()!=0) {
				mGuiEntranceView.setAppear();
			}
		}
	}

}

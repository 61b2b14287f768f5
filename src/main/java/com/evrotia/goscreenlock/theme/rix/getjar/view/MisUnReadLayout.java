package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evrotia.goscreenlock.theme.rix.getjar.R;
import com.evrotia.goscreenlock.theme.rix.getjar.util.Global;

public class MisUnReadLayout extends RelativeLayout implements View.OnTouchListener,
		View.OnClickListener {
	Context mContext;
	ScrollView mScrollView;
	int mType;
	String mNo;

	final int mICONID = 0x00100000;

	ImageView mIcon;
	TextView mNameText;
	TextView mInfoText;
	ImageSwitcher mDel;

	int mLastX;
	int mLastY;
	boolean mIsShowDel = false;
	boolean mIsEventJudge = false;
	boolean mIsEventCatch = false;

	BottomLineLayout mBottomLineLayout;

	public MisUnReadLayout(Context context, ScrollView aScrollView,
			Bitmap iconbitmap, String nameText, String infoText, int aType,
			String aNo, BottomLineLayout aBottomLineLayout) {
		super(context);
		mContext = context;
		mScrollView = aScrollView;
		mType = aType;
		mNo = aNo;
		mBottomLineLayout = aBottomLineLayout;

		mIcon = new ImageView(mContext);
		mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		mIcon.setId(mICONID);
		addView(mIcon);
		mNameText = new TextView(mContext);
		addView(mNameText);
		mNameText.setTextColor(Color.WHITE);
		if (Global.isSmallScreenMobile())
			mNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
		else
			mNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		mNameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mNameText.setSingleLine(true);
		mNameText.setEllipsize(TextUtils.TruncateAt.END);
		mInfoText = new TextView(mContext);
		addView(mInfoText);
		mInfoText.setTextColor(Color.WHITE);
		if (Global.isSmallScreenMobile())
			mInfoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
		else
			mInfoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		mInfoText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mInfoText.setSingleLine(true);
		mInfoText.setEllipsize(TextUtils.TruncateAt.END);
		mDel = new ImageSwitcher(mContext);
		mDel.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.CENTER));
				return imageView;
			}
		});
		Animation fadein = AnimationUtils.loadAnimation(mContext,
				android.R.anim.fade_in);
		fadein.setDuration(300);
		mDel.setInAnimation(fadein);
		Animation fadeout = AnimationUtils.loadAnimation(mContext,
				android.R.anim.fade_out);
		fadeout.setDuration(300);
		mDel.setOutAnimation(fadeout);
		addView(mDel);
		mDel.setOnClickListener(this);

		setOnTouchListener(this);

		mIcon.setImageBitmap(iconbitmap);
		mNameText.setText(nameText);
		mInfoText.setText(infoText);
		if (aType == BottomLineLayout.S_TYPE_CALL) {
			mInfoText.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.mis), null, null,
					null);
		} else {
			mInfoText.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.un), null, null,
					null);

		}

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (76.0f * RootView.sRealHeight
						/ RootView.S_DEFAULT_HEIGHT + 0.5f));
		rowParams.gravity = Gravity.CENTER;
		rowParams.bottomMargin = (int) (10.0f * RootView.sRealHeight
				/ RootView.S_DEFAULT_HEIGHT + 0.5f);
		rowParams.topMargin = (int) (10.0f * RootView.sRealHeight
				/ RootView.S_DEFAULT_HEIGHT + 0.5f);
		setLayoutParams(rowParams);
		setBackgroundColor(Color.argb(127, 0, 0, 0));

		LayoutParams iconlp = new LayoutParams((int) (76.0f * RootView.sRealHeight
				/ RootView.S_DEFAULT_HEIGHT + 0.5f),
				(int) (76.0f * RootView.sRealHeight / RootView.S_DEFAULT_HEIGHT + 0.5f));
		iconlp.addRule(ALIGN_PARENT_LEFT);
		mIcon.setLayoutParams(iconlp);

		LayoutParams namelp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		namelp.addRule(ALIGN_PARENT_TOP);
		namelp.addRule(RIGHT_OF, mICONID);
		namelp.leftMargin = Global.dip2px(6);
		namelp.topMargin = Global.dip2px(2);
		mNameText.setLayoutParams(namelp);

		LayoutParams infolp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		infolp.addRule(ALIGN_PARENT_BOTTOM);
		infolp.addRule(RIGHT_OF, mICONID);
		infolp.leftMargin = Global.dip2px(6);
		infolp.bottomMargin = Global.dip2px(2);
		mInfoText.setLayoutParams(infolp);

		LayoutParams dellp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		dellp.addRule(ALIGN_PARENT_RIGHT);
		dellp.rightMargin = Global.dip2px(6);
		mDel.setLayoutParams(dellp);

	}

	public int getmType() {
		return mType;
	}

	public String getmNo() {
		return mNo;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mIsEventJudge = false;
			mIsEventCatch = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (!mIsEventJudge) {
				mIsEventJudge = true;
				if (Math.abs(x - mLastX) == 0 && Math.abs(y - mLastY) == 0) {
					mIsEventJudge = false;
					break;
				}
				if (Math.abs(x - mLastX) == Math.abs(y - mLastY)) {
					mIsEventJudge = false;
					break;
				} else if (Math.abs(x - mLastX) > Math.abs(y - mLastY)) {
					mIsEventCatch = true;
					if (mScrollView != null) {
						mScrollView.requestDisallowInterceptTouchEvent(true);
					}
					break;
				} else {
					mIsEventCatch = false;
					break;
				}
			}
			break;

		default:
			if (mIsEventJudge) {
				if (mIsEventCatch) {
					mIsShowDel = !mIsShowDel;
					if (mIsShowDel) {
						mDel.setImageDrawable(mContext.getResources()
								.getDrawable(R.drawable.mis_un_del));
					} else {
						mDel.setImageDrawable(null);
					}
				}
			}
			mIsEventJudge = false;
			mIsEventCatch = false;
			break;
		}
		mLastX = x;
		mLastY = y;
		return true;
	}

	@Override
	public void onClick(View v) {
		if (mBottomLineLayout == null) {
			return;
		}
		if (!mIsShowDel) {
			return;
		}
		mBottomLineLayout.delete(MisUnReadLayout.this);
	}
}

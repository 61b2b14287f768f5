/*
 * A lock-screen row with two parts: a panel showing time, AM/PM, date and next alarm, and a phone
 * tile beside it. Dragging either part sideways past a threshold unlocks the screen. The
 * constructor builds the views, registers a minute-tick receiver and starts a background scan for
 * a known alarm app, whose launch intent the time panel passes on unlock. onStart must run before
 * onResume or onTouch, since it sets mContextParams and mLength by scaling design sizes from
 * RootView's defaults. A drag shifts mContextLayout's margins and stretches an edge mask; on
 * release the row either unlocks or springs back.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.rix.getjar.R;
import com.evrotia.goscreenlock.theme.rix.getjar.util.AlarmClockNameBean;
import com.evrotia.goscreenlock.theme.rix.getjar.util.Global;
import com.evrotia.goscreenlock.theme.rix.getjar.util.ILockView;

import java.util.List;

public class SecondLineLayout extends LinearLayout implements ILockView,
		OnTouchListener {
	Context mContext;
	/**
	 * Created in initReceiver and registered straight away; set back to null in onDestroy after
	 * unregistering.
	 */
	BroadcastReceiver mReceiver = null;
	/**
	 * Bound to the looper of the thread that constructs the view; tick updates are posted here so
	 * they run on that thread.
	 */
	Handler mHandler = new Handler();
	/**
	 * Negative pixel drag distance that counts as an unlock, set in onStart; the phone tile
	 * compares against it directly and the time panel against its negation.
	 */
	int mLength;
	/**
	 * True while the current drag is past the threshold, so the vibration fires once per crossing
	 * rather than on every move.
	 */
	boolean mIsCome;
	/**
	 * Raw screen X recorded at ACTION_DOWN; each move measures its offset from here.
	 */
	int mTouchX;

	// 左右两边的渐变层
	EdgeMaskView mLeftMaskView, mRightMaskView;

	// 内容布局
	LinearLayout mContextLayout;
	/**
	 * Holds the four text views stacked by RelativeLayout rules, and is itself a drag target.
	 */
	RelativeLayout mBaseTimeInfoLayout;
	TextView mTimeView, mTimeAmPmView, mDateView, mClockView;
	ImageTextView mPhoneView;
	/**
	 * Shared margin object for mContextLayout, created in onStart; both drag paths and the
	 * spring-back write into it.
	 */
	LayoutParams mContextParams;
	// 判断是否正在进行动画
	boolean mIsPlaying = false;
	// 启动闹钟应用的intent
	volatile Intent mClockIntent;

	/**
	 * Either mask view may be null; onTouch checks each one before use.
	 */
	public SecondLineLayout(Context context, EdgeMaskView aLeftMaskView,
			EdgeMaskView aRightMaskView) {
		super(context);
		mContext = context;
		mLeftMaskView = aLeftMaskView;
		mRightMaskView = aRightMaskView;
		setOrientation(LinearLayout.HORIZONTAL);
		// 初始化内容
		mContextLayout = new LinearLayout(mContext);
		addView(mContextLayout);
		
		mBaseTimeInfoLayout = new RelativeLayout(mContext);
		mBaseTimeInfoLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mContextLayout.addView(mBaseTimeInfoLayout);

		mTimeView = new TextView(mContext);
		mBaseTimeInfoLayout.addView(mTimeView);
		mTimeView.setTextColor(Color.WHITE);
		// The extra-small check comes first, so it wins when both screen-size tests are true; the
		// same three-way sizing repeats for each text view.
		if (Global.isSmallSmallScreenMobile()) {
			mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
		} else if (Global.isSmallScreenMobile()) {
			mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 49);
		} else {
			mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 52);
		}
		mTimeView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mTimeView.setSingleLine(true);
		mTimeView.setEllipsize(TruncateAt.END);
	
		mTimeAmPmView = new TextView(mContext);
		mBaseTimeInfoLayout.addView(mTimeAmPmView);
		mTimeAmPmView.setTextColor(Color.WHITE);
		if (Global.isSmallSmallScreenMobile()) {
			mTimeAmPmView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
		} else if (Global.isSmallScreenMobile()) {
			mTimeAmPmView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		} else {
			mTimeAmPmView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}
		mTimeAmPmView.setGravity(Gravity.LEFT);
		mTimeAmPmView.setSingleLine(true);
		mTimeAmPmView.setEllipsize(TruncateAt.END);
		

		mDateView = new TextView(mContext);
		mBaseTimeInfoLayout.addView(mDateView);
		mDateView.setTextColor(Color.WHITE);
		if (Global.isSmallSmallScreenMobile()) {
			mDateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
		} else if (Global.isSmallScreenMobile()) {
			mDateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		} else {
			mDateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}
		mDateView.setGravity(Gravity.LEFT);
		mDateView.setSingleLine(true);
		mDateView.setEllipsize(TruncateAt.END);

		mClockView = new TextView(mContext);
		mBaseTimeInfoLayout.addView(mClockView);
		mClockView.setTextColor(Color.WHITE);
		if (Global.isSmallSmallScreenMobile()) {
			mClockView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
		} else if (Global.isSmallScreenMobile()) {
			mClockView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		} else {
			mClockView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}
		mClockView.setGravity(Gravity.LEFT);
		mClockView.setSingleLine(true);
		mClockView.setEllipsize(TruncateAt.END);
		//设置图标
		mClockView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.clock), null,
				null, null);

		mPhoneView = new ImageTextView(mContext);
		mContextLayout.addView(mPhoneView);
		mPhoneView.setImageId(R.drawable.phone);
		mPhoneView.setText(mContext.getResources().getString(R.string.phone));

		// Both drag targets share one listener; onTouch tells them apart by comparing the view
		// reference.
		mPhoneView.setOnTouchListener(this);
		mBaseTimeInfoLayout.setOnTouchListener(this);
		// 初始化receiver
		initReceiver();
		// 注册receiver
		registerReceiver();
		// 在后台查找已安装的闹钟应用
		new Thread(new Runnable() {

			// Runs off the constructing thread and walks the installed packages, stopping at the
			// first one matching any entry in bean.mList. If no match is found or an exception is
			// thrown, mClockIntent stays null. Until this thread finishes, an unlock from the time
			// panel also passes null.
			@Override
			public void run() {
				mClockIntent = null;
				boolean isSucceed = false;
				AlarmClockNameBean bean = new AlarmClockNameBean();
				List<PackageInfo> packanames = null;
				try {
					packanames = mContext.getPackageManager()
							.getInstalledPackages(PackageManager.GET_ACTIVITIES);
					// isSucceed ends the outer loop once a match is found; the break only leaves
					// the inner loop over known alarm apps.
					for (int i = 0; i < packanames.size() && !isSucceed; i++) {
						String packageName = packanames.get(i).packageName;
						for (AlarmClockNameBean clockBean : bean.mList) {
							if (packageName
									.contentEquals(clockBean.getPackageName())) {
								// Built whole before it is published to the touch handler.
								Intent clockIntent = new Intent(Intent.ACTION_MAIN);
								clockIntent.setClassName(clockBean
										.getPackageName(), clockBean
										.getTotalName());
								// The launcher category is added only for entries that ask for it.
								if (clockBean.isHasCat()) {
									clockIntent
											.addCategory(Intent.CATEGORY_LAUNCHER);
								}
								clockIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mClockIntent = clockIntent;
								isSucceed = true;
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (packanames != null) {
					packanames.clear();
				}
				bean.delete();
			}
		}).start();
	}

	private void initReceiver() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 当广播为一分钟的广播时
				if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							updateTimeAndDate();
						}
					});
				}
			}
		};
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		// 添加接收时间改变的action
		filter.addAction(Intent.ACTION_TIME_TICK);
		mContext.registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		mContext.unregisterReceiver(mReceiver);
	}
	
	/**
	 * type picks a row of S_COLORS for both backgrounds, with different columns per case. Type 0
	 * uses columns 1 and 2, type 1 uses columns 1 and 0, and types 2 to 9 use columns 0 and 1. Any
	 * other value changes nothing.
	 */
	public void setColor(int type) {
		if (mBaseTimeInfoLayout == null ||
				mPhoneView == null) {
			return;
		}
		switch (type) {
		case 0:
			mBaseTimeInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[0][1]);
			mPhoneView.setBackgroundColor(ChooseColorLayout.S_COLORS[0][2]);
			break;
		case 1:
			mBaseTimeInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[1][1]);
			mPhoneView.setBackgroundColor(ChooseColorLayout.S_COLORS[1][0]);
			break;
		case 2:
			mBaseTimeInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[2][0]);
			mPhoneView.setBackgroundColor(ChooseColorLayout.S_COLORS[2][1]);
			break;
		case 3:
			mBaseTimeInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[3][0]);
			mPhoneView.setBackgroundColor(ChooseColorLayout.S_COLORS[3][1]);
			break;
		case 4:
			mBaseTimeInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[4][0]);
			mPhoneView.setBackgroundColor(ChooseColorLayout.S_COLORS[4][1]);
			break;
		case 5:
			mBaseTimeInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[5][0]);
			mPhoneView.setBackgroundColor(ChooseColorLayout.S_COLORS[5][1]);
			break;
		case 6:
			mBaseTimeInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[6][0]);
			mPhoneView.setBackgroundColor(ChooseColorLayout.S_COLORS[6][1]);
			break;
		case 7:
			mBaseTimeInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[7][0]);
			mPhoneView.setBackgroundColor(ChooseColorLayout.S_COLORS[7][1]);
			break;
		case 8:
			mBaseTimeInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[8][0]);
			mPhoneView.setBackgroundColor(ChooseColorLayout.S_COLORS[8][1]);
			break;
		case 9:
			mBaseTimeInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[9][0]);
			mPhoneView.setBackgroundColor(ChooseColorLayout.S_COLORS[9][1]);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Each size is a design value scaled by the real-to-default ratio and rounded by adding 0.5
	 * before truncating. For example, if sRealWidth is half of S_DEFAULT_WIDTH, 240 becomes 120.5,
	 * which truncates to 120, so mLength is -120.
	 */
	@Override
	public void onStart() {
		// 滑动到最左端或者最右端，滑出正常界面的距离
		mLength = -(int) ((240f * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH) + 0.5f);
		// 设置主布局
		// 设置为自身
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				(int) ((680f * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH) + 0.5f),
				(int) ((215f * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT) + 0.5f));
		// Places the row as a 680 by 215 design-unit box at left 20, top 669; onTouch reuses the
		// 669 and 215 values for the mask edges.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.topMargin = (int) ((669f * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT) + 0.5f);
		layoutParams.leftMargin = (int) ((20f * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH) + 0.5f);
		setLayoutParams(layoutParams);

		// 设置内容
		mContextParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mContextParams.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		mContextParams.topMargin = 0;
		mContextParams.leftMargin = 0;
		// Margins start at zero; drags move the content by changing them.
		mContextLayout.setLayoutParams(mContextParams);
		//底板
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) ((440f * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH) + 0.5f),
				LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		lp.bottomMargin = 0;
		lp.leftMargin = 0;
		// 440 for the time panel, plus a 15 gap, plus 225 for the phone tile equals the 680 outer
		// width.
		mBaseTimeInfoLayout.setLayoutParams(lp);
		//phoneicon
		lp = new LinearLayout.LayoutParams(
				(int) ((225f * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH) + 0.5f),
				(int) ((215f * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT) + 0.5f));
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.topMargin = 0;
		lp.leftMargin = (int) ((15f * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH) + 0.5f);
		mPhoneView.setLayoutParams(lp);
		
		//时间信息
		//底部
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.bottomMargin = Global.dip2px(2);
		rlp.leftMargin = Global.dip2px(8);
		mClockView.setLayoutParams(rlp);
		// The IDs let RelativeLayout rules refer to views: the clock sits at the bottom, the date
		// above it, the time above the date, and AM/PM right of the time. Changing an ID means
		// updating the rules that name it.
		mClockView.setId(1000456);
		//其次3
		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.ABOVE, 1000456);
		rlp.bottomMargin = Global.dip2px(0);
		rlp.leftMargin = Global.dip2px(8);
		mDateView.setLayoutParams(rlp);
		mDateView.setId(1000457);
		//Top
		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.ABOVE, 1000457);
		// The negative top margin pulls the large time text down toward the date line.
		rlp.topMargin = -Global.dip2px(12);
		rlp.leftMargin =  Global.dip2px(8);
		mTimeView.setLayoutParams(rlp);
		mTimeView.setId(1000458);
		//时间上午或下午
		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.RIGHT_OF, 1000458);
		rlp.addRule(RelativeLayout.ABOVE, 1000457);
		// The 28 dip bottom margin lifts the small AM/PM text up beside the large time digits.
		rlp.bottomMargin = Global.dip2px(28);
		rlp.leftMargin =  Global.dip2px(2f);
		mTimeAmPmView.setLayoutParams(rlp);
		// 对于时间，日期本布局的处理
		updateTimeAndDate();
	}

	/**
	 * Clears drag and animation state left from a previous session and moves the content back into
	 * place; mContextParams must already exist from onStart.
	 */
	@Override
	public void onResume() {
		mIsCome = false;
		mIsPlaying = false;
		// 初始化内容布局位置
		mContextParams.leftMargin = 0;
		mContextLayout.setLayoutParams(mContextParams);
		 updateAlarm();
	}

	@Override
	public void onPause() {
	}

	/**
	 * The receiver was registered in the constructor, so this is the matching release.
	 */
	@Override
	public void onDestroy() {
		// 注销receiver
		unregisterReceiver();
		mReceiver = null;
	}

	/**
	 * Returns false while the spring-back runs, so events are not consumed then.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 当正在进行动画时，不响应
		if (mIsPlaying) {
			return false;
		}

		int action = event.getAction();
		// Events that Global.isOtherPointer flags are consumed without moving anything.
		if (Global.isOtherPointer(event)) {
			return true;
		}
		// Raw screen X stays steady while the layout moves under the finger, unlike a
		// view-relative coordinate.
		int x = (int) event.getRawX();

		// 如果触摸为电话图标
		if (v == mPhoneView) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mTouchX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging left makes the margin negative; rightward offsets are clamped to 0. For
				// example, with mLength -180, moving from x=600 to x=400 gives -200, which is past
				// the threshold.
				mContextParams.leftMargin = x - mTouchX;

				// 如果偏离到右边，不允许-_-
				if (mContextParams.leftMargin > 0) {
					mContextParams.leftMargin = 0;
				}
				mContextLayout.setLayoutParams(mContextParams);

				// 当偏离到超过解锁距离时，让用户振动一下
				if (mContextParams.leftMargin < mLength) {
					// Vibrates only when the setting is on and this is the first move past the
					// threshold.
					if (Global.sLockerSettingBean.ismIsquake() && !mIsCome) {
						Global.getvibrator(mContext);
					}
					mIsCome = true;
				} else {
					mIsCome = false;
				}
				// 渐变层需要随着内容层不停的变化
				if (mLeftMaskView != null) {
					// The left mask's right edge grows by 1.2 times the leftward drag, clamped
					// between its default and six times its default. For example, with a default
					// of 100 and a 50 px drag, the edge goes to 160.
					int right;
					// 计算出其新的右边距离
					right = mLeftMaskView.getmDefaultRight()
							+ (int) ((mTouchX - x) * 1.2f);
					// 当这个距离小于默认距离时，渐变层以默认位置显示
					if (right < mLeftMaskView.getmDefaultRight()) {
						right = mLeftMaskView.getmDefaultRight();
					} else if (right > mLeftMaskView.getmDefaultRight() * 6) {
						// 限制一下渐变层变化的宽度
						right = mLeftMaskView.getmDefaultRight() * 6;
					}
					// 调整渐变层的位置
					mLeftMaskView.setEdge(
							mLeftMaskView.getmDefaultLeft()
									- (int) ((140f * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH) + 0.5f),
							(int) ((669f * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT) + 0.5f),
							right,
							(int) ((669f * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT) + 0.5f)
									+ (int) ((215f * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT) + 0.5f));
				}
				break;
			// Any action other than DOWN or MOVE, such as UP or CANCEL, ends the drag.
			default:
				// 渐变层回到默认值
				if (mLeftMaskView != null) {
					mLeftMaskView.resetEdge();
				}
				// Past the threshold, the row unlocks with the "phone" argument. Otherwise it
				// animates back and the margin is reset when the animation ends.
				if (mContextParams.leftMargin < mLength) {
					Global.sendUnlockWithIntent(mContext, "phone", null, null, null);
				} else {
					// 回弹效果
					backAnimation(0.0f, -mContextParams.leftMargin, 0, 0);
				}
				break;
			}
		}
		// 如果是时间信息层
		else if (v == mBaseTimeInfoLayout) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mTouchX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// 对于这个内容层，需要缩小左边距离
				mContextParams.leftMargin = x - mTouchX;
				// 增大右边的距离
				mContextParams.rightMargin = mTouchX - x;
				// 对于在最右端的也不允许
				if (mContextParams.leftMargin < 0) {
					mContextParams.leftMargin = 0;
					mContextParams.rightMargin = 0;
				}
				mContextLayout.setLayoutParams(mContextParams);

				// 当偏离到超过解锁距离时，让用户振动一下
				if (mContextParams.leftMargin > -mLength) {
					if (Global.sLockerSettingBean.ismIsquake() && !mIsCome) {
						Global.getvibrator(mContext);
					}
					mIsCome = true;
				} else {
					mIsCome = false;
				}
				if (mRightMaskView != null) {
					int left;
					// Dragging right makes mTouchX - x negative, so the right mask's left edge
					// moves left by 1.2 times the drag. It is clamped between the scaled 574
					// position and its default.
					left = mRightMaskView.getmDefaultLeft()
							+ (int) ((mTouchX - x) * 1.2f);
					if (left > mRightMaskView.getmDefaultLeft()) {
						left = mRightMaskView.getmDefaultLeft();
					} else if (left < (int)((574f * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH) + 0.5f)) {
						left = (int)((574f * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH) + 0.5f);
					}
					mRightMaskView
							.setEdge(left,
									(int) ((669f * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT) + 0.5f),
									mRightMaskView.getmDefaultRight()
											+ (int) ((140f * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH) + 0.5f),
									(int) ((669f * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT) + 0.5f)
											+ (int) ((215f * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT) + 0.5f));
				}
				break;
			default:
				// 渐变层回到默认值
				if (mRightMaskView != null) {
					mRightMaskView.resetEdge();
				}
				// mClockIntent may still be null if the background scan found no alarm app or has
				// not finished yet.
				if (mContextParams.leftMargin > -mLength) {
					// 解锁，传递闹钟应用的intent
					Global.sendUnlockWithIntent(mContext, null, null, null, mClockIntent);
				} else {
					// 回弹效果
					backAnimation(0.0f, -mContextParams.leftMargin, 0, 0);
				}
				break;
			}
		}
		// 消费触摸事件
		return true;
	}

	/**
	 * 回弹动画
	 */
	private void backAnimation(float fromX, float toX, float formY, float toY) {
		// The translation is relative to the current dragged layout. Going from 0 to -leftMargin
		// animates the content back to its rest position over 200 ms, decelerating.
		TranslateAnimation translateAnimation = new TranslateAnimation(fromX,
				toX, formY, toY);
		translateAnimation.setDuration(200);
		translateAnimation.setInterpolator(new DecelerateInterpolator());
		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 回弹后需要还原位置
				mContextLayout.clearAnimation();
				// Clearing the animation and zeroing the margins together leaves the content in
				// the spot the animation ended at, so it does not jump.
				mContextParams.leftMargin = 0;
				mContextParams.rightMargin = 0;
				mContextLayout.setLayoutParams(mContextParams);
				mIsPlaying = false;
			}
		});
		// mIsPlaying stays true until onAnimationEnd, and onTouch ignores input while it is set.
		mContextLayout.startAnimation(translateAnimation);
		// 在进行动画时，不进行响应
		mIsPlaying = true;
	}

	/**
	 * 更新时间与日期
	 */
	private void updateTimeAndDate() {
		// 更新显示时间/日期
		if (Global.sLockerSettingBean.ismIsDisplayDate()) {
			// 更新时间
			if (mTimeView != null && mTimeAmPmView != null) {
				// A value of 0 selects the 12-hour format plus a separate AM/PM string; any other
				// value uses the 24-hour format and blanks the AM/PM text. Updates come only from
				// onStart and the minute tick.
				if (Global.sLockerSettingBean.getmTime24Int() == 0) {
					mTimeView.setText(Global.getDateTime(
								TimeView.sStrTimeFormat[0], mContext));
					mTimeAmPmView.setText(Global.getDateTime(
							TimeView.sStrTimeFormat[2], mContext));
				} else {
					mTimeView.setText(Global.getDateTime(
							TimeView.sStrTimeFormat[1], mContext));
					mTimeAmPmView.setText("");
				}
			}
			// 更新日期
			if (mDateView != null) {
				// The stored format goes through checkDateFormat first, so it always leads with a
				// weekday pattern.
				mDateView.setText(Global.getDateTime(
						checkDateFormat(Global.sLockerSettingBean
								.getmDateFormatStr()), mContext));
			}
		} else {
			// 清空时间
			if (mTimeView != null && mTimeAmPmView != null) {
				mTimeView.setText("");
				mTimeAmPmView.setText("");
			}
			// 清空日期
			if (mDateView != null) {
				mDateView.setText("");
			}
		}
	}

	/**
	 * 检测日期格式，如果是默认，或者有错误，返回正确的格式
	 */
	private String checkDateFormat(String srcFormat) {
		// Null or "default" becomes "EEEE yyyy-MM-dd". Any other format gets "EEEE " prepended
		// unless it already starts with E in either case. For example, "yyyy/MM/dd" becomes "EEEE
		// yyyy/MM/dd", while "EEE, MMM d" is kept as is.
		if (srcFormat == null) {
			srcFormat = "EEEE yyyy-MM-dd";
		} else if (srcFormat != null && srcFormat.equals("default")) {
			srcFormat = "EEEE yyyy-MM-dd";
		} else if (!srcFormat.toUpperCase().startsWith("E")) {
			srcFormat = "EEEE " + srcFormat;
		}
		return srcFormat;
	}

	/**
	 * Reads the next-alarm text from the system settings; the leading space separates it from the
	 * clock icon.
	 */
	public void updateAlarm() {
		if (mClockView != null) {
			String alarmTemp = android.provider.Settings.System.getString(mContext
					.getContentResolver(),
					android.provider.Settings.System.NEXT_ALARM_FORMATTED);
			mClockView.setText(" " + alarmTemp);
			// INVISIBLE rather than GONE keeps the clock line's space, so the date and time
			// stacked above it do not shift when there is no alarm.
			if (alarmTemp != null && alarmTemp.length() > 0) {
				mClockView.setVisibility(View.VISIBLE);			
			} else {
				mClockView.setVisibility(View.INVISIBLE);
			}
		}
	}
}

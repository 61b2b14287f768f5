/*
 * Builds the full lock-screen content and moves it with two kinds of vertical drag. The view is
 * taller than the screen by a scaled 190 px and sits at the bottom, so that strip starts hidden
 * above the screen top. Dragging the top area pulls it down to open or close a colour-choice
 * state, and dragging the unlock row up slides the whole view off the screen to unlock. Both drags
 * change mMainParams.bottomMargin live, bend the top and bottom edge masks, and end in
 * backAnimation, which snaps to a resting margin. onStart must run before onResume or any touch,
 * because it creates mMainParams.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.rix.getjar.R;
import com.evrotia.goscreenlock.theme.rix.getjar.util.Global;
import com.evrotia.goscreenlock.theme.rix.getjar.util.ILockView;

public class MainContentView extends FrameLayout implements ILockView, View.OnTouchListener {
	ChooseColorLayout mChooseColorLayout;
	TopLineLayout mTopLineLayout;
	SecondLineLayout mSecondLineLayout;
	ThirdLineLayout mThirdLineLayout;
	BottomLineLayout mBottomLineLayout;
	UnlockLineLayout mUnlockLineLayout;

	EdgeMaskView mTopMaskView;
	EdgeMaskView mLeftMaskView;
	EdgeMaskView mRightMaskView;
	EdgeMaskView mBottomMaskView;
	FrameLayout.LayoutParams mMainParams;
	/**
	 * Touch area covering the top 435 design pixels; added first, so every later child lies above
	 * it.
	 */
	View mTopDragView;
	/**
	 * Added last so it lies above every other child; it covers the screen below the top drag area.
	 */
	View mDragView;

	boolean mIsColorChooseState = false;
	boolean mIsPlaying = false;

	/**
	 * Raw Y of the previous event, used for the per-move delta in the top drag.
	 */
	int mLastY;
	/**
	 * Raw Y where the drag on the unlock row began.
	 */
	int mTouchY;

	/**
	 * Whether the unlock drag is past one third of the screen, so the vibration fires once per
	 * crossing.
	 */
	boolean mIsCome;

	Context mContext;

	public MainContentView(Context context) {
		super(context);
		mContext = context;
		mTopMaskView = new EdgeMaskView(mContext, R.drawable.mask_top);
		mLeftMaskView = new EdgeMaskView(mContext, R.drawable.mask_left);
		mRightMaskView = new EdgeMaskView(mContext, R.drawable.mask_right);
		mBottomMaskView = new EdgeMaskView(mContext, R.drawable.mask_bottom);

		mTopDragView = new View(mContext);
		addView(mTopDragView);

		mTopLineLayout = new TopLineLayout(mContext, mTopMaskView);
		addView(mTopLineLayout);
		mSecondLineLayout = new SecondLineLayout(mContext, mLeftMaskView, mRightMaskView);
		addView(mSecondLineLayout);
		mThirdLineLayout = new ThirdLineLayout(mContext, mRightMaskView, mLeftMaskView);
		addView(mThirdLineLayout);
		mUnlockLineLayout = new UnlockLineLayout(mContext);
		addView(mUnlockLineLayout);
		mBottomLineLayout = new BottomLineLayout(mContext, mLeftMaskView);
		addView(mBottomLineLayout);

		// The masks are added after the line layouts, so they are drawn on top of them.
		addView(mTopMaskView);
		addView(mLeftMaskView);
		addView(mRightMaskView);
		addView(mBottomMaskView);

		mChooseColorLayout = new ChooseColorLayout(mContext, this);
		addView(mChooseColorLayout);

		mDragView = new View(mContext);
		addView(mDragView);

		mTopDragView.setOnTouchListener(this);
		mUnlockLineLayout.setOnTouchListener(this);
		mDragView.setOnTouchListener(this);

		setBackgroundColor(0xff000000);

	}

	/**
	 * Passes the colour type to the four line layouts; the unlock row is not recoloured.
	 */
	public void switchColor(int type) {
		if (mTopLineLayout != null) {
			mTopLineLayout.setColor(type);
		}
		if (mSecondLineLayout != null) {
			mSecondLineLayout.setColor(type);
		}
		if (mThirdLineLayout != null) {
			mThirdLineLayout.setColor(type);
		}
		if (mBottomLineLayout != null) {
			mBottomLineLayout.setColor(type);
		}
	}

	public void onStart() {
		// Height is the screen height plus 190 scaled design pixels; with bottom gravity and a
		// zero margin the extra strip lies above the screen top.
		mMainParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, RootView.sRealHeight
				+ (int) (190 * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mMainParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		mMainParams.bottomMargin = 0;
		mMainParams.leftMargin = 0;
		setLayoutParams(mMainParams);

		FrameLayout.LayoutParams topDragParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				(int) (435 * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		topDragParams.gravity = Gravity.LEFT | Gravity.TOP;
		topDragParams.topMargin = 0;
		topDragParams.leftMargin = 0;

		if (mTopDragView != null) {
			mTopDragView.setLayoutParams(topDragParams);
		}

		FrameLayout.LayoutParams dragParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		dragParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Starts the lower drag area exactly where the top one ends, so the two do not overlap.
		dragParams.topMargin = topDragParams.height;
		dragParams.leftMargin = 0;

		if (mDragView != null) {
			mDragView.setLayoutParams(dragParams);
		}

		if (mTopMaskView != null) {
			mTopMaskView.onStart();
		}
		if (mLeftMaskView != null) {
			mLeftMaskView.onStart();
		}
		if (mRightMaskView != null) {
			mRightMaskView.onStart();
		}
		if (mBottomMaskView != null) {
			mBottomMaskView.onStart();
		}
		if (mChooseColorLayout != null) {
			mChooseColorLayout.onStart();
		}
		if (mTopLineLayout != null) {
			mTopLineLayout.onStart();
		}
		if (mSecondLineLayout != null) {
			mSecondLineLayout.onStart();
		}
		if (mThirdLineLayout != null) {
			mThirdLineLayout.onStart();
		}
		if (mBottomLineLayout != null) {
			mBottomLineLayout.onStart();
		}
		if (mUnlockLineLayout != null) {
			mUnlockLineLayout.onStart();
		}
	}

	public void onResume() {
		mIsColorChooseState = false;
		mIsCome = false;
		mIsPlaying = false;
		// Puts the view back in its resting position and clears any drag or animation flags left
		// from before the pause.
		mMainParams.bottomMargin = 0;
		setLayoutParams(mMainParams);
		if (mTopMaskView != null) {
			mTopMaskView.resetEdge();
		}
		if (mBottomMaskView != null) {
			mBottomMaskView.resetEdge();
		}

		if (mChooseColorLayout != null) {
			mChooseColorLayout.onResume();
		}
		if (mTopLineLayout != null) {
			mTopLineLayout.onResume();
		}
		if (mSecondLineLayout != null) {
			mSecondLineLayout.onResume();
		}
		if (mThirdLineLayout != null) {
			mThirdLineLayout.onResume();
		}
		if (mBottomLineLayout != null) {
			mBottomLineLayout.onResume();
		}
		if (mUnlockLineLayout != null) {
			mUnlockLineLayout.onResume();
		}
	}

	public void onPause() {
		if (mChooseColorLayout != null) {
			mChooseColorLayout.onPause();
		}
		if (mTopLineLayout != null) {
			mTopLineLayout.onPause();
		}
		if (mSecondLineLayout != null) {
			mSecondLineLayout.onPause();
		}
		if (mThirdLineLayout != null) {
			mThirdLineLayout.onPause();
		}
		if (mBottomLineLayout != null) {
			mBottomLineLayout.onPause();
		}
		if (mUnlockLineLayout != null) {
			mUnlockLineLayout.onPause();
		}
	}

	public void onDestroy() {
		if (mChooseColorLayout != null) {
			mChooseColorLayout.onDestroy();
		}
		if (mTopLineLayout != null) {
			mTopLineLayout.onDestroy();
		}
		if (mSecondLineLayout != null) {
			mSecondLineLayout.onDestroy();
		}
		if (mThirdLineLayout != null) {
			mThirdLineLayout.onDestroy();
		}
		if (mBottomLineLayout != null) {
			mBottomLineLayout.onDestroy();
		}
		if (mUnlockLineLayout != null) {
			mUnlockLineLayout.onDestroy();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are ignored while backAnimation runs, because its end handler overwrites the
		// margin.
		if (mIsPlaying) {
			return false;
		}
		int action = event.getAction();
		// Events from Global.isOtherPointer are consumed without moving anything.
		if (Global.isOtherPointer(event)) {
			return true;
		}
		int y = (int) event.getRawY();
		if (v == mTopDragView || (v == mDragView && mIsColorChooseState)) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving the finger down lowers the margin, pulling the view down; it is held
				// between minus the scaled 190 px (strip fully shown) and 0 (strip hidden).
				mMainParams.bottomMargin += mLastY - y;
				if (mMainParams.bottomMargin > 0) {
					mMainParams.bottomMargin = 0;
				} else if (mMainParams.bottomMargin < -(int) (RootView.sRealHeight
						* 190 / 1280f + 0.5f)) {
					mMainParams.bottomMargin = -(int) (RootView.sRealHeight * 190 / (float) RootView.S_DEFAULT_HEIGHT + 0.5f);
				}
				setLayoutParams(mMainParams);
				if (mTopMaskView != null) {
					// The top mask grows 1.2 times the finger movement, with its bottom held
					// between the default bottom and twice that value.
					int bottom = (int) (mTopMaskView.getBottom() + (y - mLastY)
							* 1.2f);
					if (bottom < mTopMaskView.getmDefaultBottom()) {
						bottom = mTopMaskView.getmDefaultBottom();
					} else if (bottom > mTopMaskView.getmDefaultBottom() * 2) {
						bottom = mTopMaskView.getmDefaultBottom() * 2;
					}
					mTopMaskView.setEdge(mTopMaskView.getmDefaultLeft(), mTopMaskView.getmDefaultTop(),
							mTopMaskView.getmDefaultRight(), bottom);
				}
				if (mBottomMaskView != null) {
					// The bottom mask's top moves 2.6 times the finger movement, at most a scaled
					// 455 px above its default.
					int top = mBottomMaskView.getTop()
							- (int) (1.3f * (y - mLastY) * 2f);
					if (top < mBottomMaskView.getmDefaultTop()
							- (int) (455 * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT + 0.5f)) {
						top = mBottomMaskView.getmDefaultTop() - (int) (455 * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT + 0.5f);
					} else if (top > mBottomMaskView.getmDefaultTop()) {
						top = mBottomMaskView.getmDefaultTop();
					}
					mBottomMaskView.setEdge(mBottomMaskView.getmDefaultLeft(), top,
							mBottomMaskView.getmDefaultRight(), mBottomMaskView.getmDefaultBottom());
				}
				break;
			default:
				// On release, more than half of the strip shown opens the colour-choice state;
				// otherwise the view snaps back closed and both masks reset.
				if (mMainParams.bottomMargin < -(int) (RootView.sRealHeight * 190 / (float) RootView.S_DEFAULT_HEIGHT + 0.5f) / 2) {
					mIsColorChooseState = true;
					backAnimation(0, 0, 0, (int) (RootView.sRealHeight * 190 / (float) RootView.S_DEFAULT_HEIGHT + 0.5f)
							+ mMainParams.bottomMargin, 1);
					if (mTopMaskView != null) {
						mTopMaskView.setEdge(mTopMaskView.getmDefaultLeft(),
								mTopMaskView.getmDefaultTop(), mTopMaskView.getmDefaultRight(),
								mTopMaskView.getmDefaultBottom() * 2);
					}
					if (mBottomMaskView != null) {
						mBottomMaskView.setEdge(mBottomMaskView.getmDefaultLeft(),
								mBottomMaskView.getmDefaultTop()
										- (int) (455 * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT + 0.5f),
								mBottomMaskView.getmDefaultRight(), mBottomMaskView.getmDefaultBottom());
					}
				} else {
					mIsColorChooseState = false;
					backAnimation(0, 0, 0, mMainParams.bottomMargin, 0);
					if (mTopMaskView != null) {
						mTopMaskView.resetEdge();
					}
					if (mBottomMaskView != null) {
						mBottomMaskView.resetEdge();
					}
				}
			}
		} else if (v == mDragView) {
			// Outside the colour-choice state the lower area does not take the touch, so it can
			// reach the views beneath.
			return false;
		} else if (v == mUnlockLineLayout) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mTouchY = y;
				if (mBottomMaskView != null) {
					mBottomMaskView.resetEdge();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Upward movement from the touch-down point becomes a positive margin, raising the
				// view; downward movement is held at 0.
				mMainParams.bottomMargin = mTouchY - y;
				if (mMainParams.bottomMargin < 0) {
					mMainParams.bottomMargin = 0;
				}
				setLayoutParams(mMainParams);
				// Crossing one third of the screen height vibrates once if the setting allows it;
				// dropping back below re-arms it.
				if (mMainParams.bottomMargin > RootView.sRealHeight / 3) {
					if (Global.sLockerSettingBean.ismIsquake() && !mIsCome) {
						Global.getvibrator(mContext);
					}
					mIsCome = true;
				} else {
					mIsCome = false;
				}
				if (mTopMaskView != null) {
					int bottom = mTopMaskView.getmDefaultBottom()
							+ (int) (1.2f * (mTouchY - y));
					if (bottom < mTopMaskView.getmDefaultBottom()) {
						bottom = mTopMaskView.getmDefaultBottom();
					} else if (bottom > mTopMaskView.getmDefaultBottom() * 2) {
						bottom = mTopMaskView.getmDefaultBottom() * 2;
					}
					// Shifts the whole top mask up with the content, after its bottom has been
					// stretched and clamped.
					bottom += mTouchY - y;
					mTopMaskView.setEdge(mTopMaskView.getmDefaultLeft(), mTopMaskView.getmDefaultTop()
							+ (mTouchY - y), mTopMaskView.getmDefaultRight(), bottom);
				}
				break;
			default:
				if (mTopMaskView != null) {
					mTopMaskView.resetEdge();
				}
				// On release, a full screen height of travel unlocks at once, more than one third
				// animates the rest of the way and then unlocks, and anything less snaps back to
				// 0.
				if (mMainParams.bottomMargin >= RootView.sRealHeight) {
					Global.sendUnlockWithIntent(mContext, null, null, null, null);
				} else if (mMainParams.bottomMargin > RootView.sRealHeight / 3) {
					backAnimation(0, 0, 0, mMainParams.bottomMargin - RootView.sRealHeight,
							2);
				} else {
					backAnimation(0, 0, 0, mMainParams.bottomMargin, 0);
				}
				break;
			}
		}
		// Every handled event, including the down, updates the reference point for the next move
		// delta.
		mLastY = y;
		return true;
	}

	/**
	 * Plays a 200 ms decelerating move by toY pixels from the current position, then sets the
	 * margin the move was heading to: 0 for type 0, minus the scaled 190 px for type 1, or the
	 * screen height followed by unlock for type 2. For example, with a scaled strip of 190 and a
	 * margin of -120, type 1 gets toY = 70; the view slides 70 px down and the margin becomes
	 * -190, the same position.
	 */
	private void backAnimation(final float fromX, float toX, float formY, float toY,
			final int type) {
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, formY, toY);
		animation.setDuration(200);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation's offset is dropped before the margin is set, so the view stays
				// where the animation left it.
				MainContentView.this.clearAnimation();
				if (type == 2) {
					mMainParams.bottomMargin = RootView.sRealHeight;
					Global.sendUnlockWithIntent(mContext, null, null, null, null);
				} else if (type == 0) {
					mMainParams.bottomMargin = 0;
				} else if (type == 1) {
					mMainParams.bottomMargin = -(int) (190 * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT + 0.5f);
				}
				setLayoutParams(mMainParams);
				mIsPlaying = false;
			}
		});
		startAnimation(animation);
		// Blocks touches until onAnimationEnd clears this flag.
		mIsPlaying = true;
	}

	public void updataWeather() {
		if (mTopLineLayout != null) {
			mTopLineLayout.updataWeather();
		}
	}

	public void updataCallSms() {
		if (mBottomLineLayout != null) {
			mBottomLineLayout.reflushUnReadListData();
		}
	}

	public void changeGui() {
		if (mTopLineLayout != null) {
			mTopLineLayout.changeGui();
		}
	}
}

/*
 * Shows a small animated image at the bottom-left and acts as a two-tap button. While idle it
 * steps through the "gui_normal_" images in a back-and-forth cycle, driven by a Handler that posts
 * itself one message at a time. The first tap switches to the "gui_click_0" image and starts an
 * endless spin. A second tap sends the unlock intent with "themepreview". The cycle needs both
 * setAppear and onResume (or a click) before it runs, and onPause or onDestroy stop it.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.rix.getjar.util.Global;
import com.evrotia.goscreenlock.theme.rix.getjar.util.ILockView;

public class GuiEntranceView extends ImageView implements ILockView, View.OnClickListener {
	private boolean mIsShow = false;
	/**
	 * True between goFrameAnimation and stopFrameAnimation; the handler keeps scheduling frames
	 * only while this and mIsShow are both true.
	 */
	private boolean mIsRunable = false;
	private int mCurrNormalFrame = 0;
	private int mCurrClickFrame = 0;
	private boolean mIsClick = false;
	/**
	 * Direction of the frame cycle: true counts up, false counts down.
	 */
	private boolean mIsAdd = true;

	private static final int SPEN_TIME = 200;
	private static final int ROTATE_TIME = 800;
	private Animation mAnimation = null;

	private static final int FRAMEANIMATIONWHAT = 17699;
	private Handler mFrameAnimationHandler;

	public GuiEntranceView(Context context) {
		super(context);
		setVisibility(View.GONE);
		setOnClickListener(this);
		// Spins a full turn about the view's own centre; a repeat count of -1 makes it repeat
		// without end, and the linear interpolator keeps the speed even.
		mAnimation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mAnimation.setDuration(ROTATE_TIME);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(Animation.RESTART);

		// Each message draws the frame in arg1 and, unless clicked, posts the next one 200 ms
		// later, so exactly one message is pending at a time.
		mFrameAnimationHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					if (FRAMEANIMATIONWHAT == msg.what) {
						if (mIsClick) {
							setImageResource(Global.getResId(getContext(), "gui_click_0"));
						} else {
							setImageResource(Global.getResId(getContext(), "gui_normal_" + msg.arg1));
							if (mIsShow && mIsRunable) {
								Message msgNext = mFrameAnimationHandler.obtainMessage();
								msgNext.what = FRAMEANIMATIONWHAT;

								if (mIsAdd) {
									msgNext.arg1 = (++mCurrNormalFrame) % 4;
								} else {
									msgNext.arg1 = (--mCurrNormalFrame) % 4;
								}
								// Bounces between 0 and 3 instead of wrapping: starting at 0 the
								// frames go 0,1,2,3, then ++ gives 4, which is reset to 2 with
								// mIsAdd false; going down 1,0, then -- gives -1, which is reset
								// to 1 with mIsAdd true, giving 0,1,2,3,2,1,0,1,2,...
								if (mCurrNormalFrame >= 4) {
									mIsAdd = false;
									msgNext.arg1 = mCurrNormalFrame = 2;
								} else if (mCurrNormalFrame < 0) {
									mIsAdd = true;
									msgNext.arg1 = mCurrNormalFrame = 1;
								}
								mFrameAnimationHandler.sendMessageDelayed(msgNext, SPEN_TIME);
							}
						}
					}
				} catch (Exception e) {
				}
			}
		};
	}

	@Override
	public void onStart() {
		FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		mainParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		// Scales the design margin to the real screen and rounds to the nearest pixel; on a screen
		// twice the default height the bottom margin is 30.
		mainParams.bottomMargin = (int) (15 * RootView.sRealHeight / (float) RootView.S_DEFAULT_HEIGHT + 0.5f);
		mainParams.leftMargin = (int) (20 * RootView.sRealWidth / (float) RootView.S_DEFAULT_WIDTH + 0.5f);
		setLayoutParams(mainParams);
	}

	@Override
	public void onResume() {
		setNormal();
		goFrameAnimation();
	}

	@Override
	public void onPause() {
		// The spin is only started by setClick, so it only needs clearing in the click state.
		if (mIsClick) {
			clearAnimation();
		}
		stopFrameAnimation();
	}

	@Override
	public void onDestroy() {
		stopFrameAnimation();
		mFrameAnimationHandler = null;
	}

	private void goFrameAnimation() {
		mIsRunable = true;
		// If the view is not shown yet, only mIsRunable is recorded and setAppear starts the cycle
		// later.
		if (mIsShow && mFrameAnimationHandler != null) {
			Message msg = mFrameAnimationHandler.obtainMessage();
			msg.what = FRAMEANIMATIONWHAT;
			if (mIsClick) {
				msg.arg1 = mCurrClickFrame;
			} else {
				msg.arg1 = mCurrNormalFrame;
			}
			mFrameAnimationHandler.sendMessage(msg);
		}
	}

	private void stopFrameAnimation() {
		mIsRunable = false;
		if (mFrameAnimationHandler != null) {
			mFrameAnimationHandler.removeMessages(FRAMEANIMATIONWHAT);
		}
	}

	public void setAppear() {
		mIsShow = true;
		setVisibility(View.VISIBLE);
		if (mIsRunable) {
			goFrameAnimation();
		}
	}

	private void setClick() {
		mCurrClickFrame = 0;
		mIsClick = true;
		// Removing the pending normal frame first leaves only the click frame, which does not
		// reschedule itself.
		stopFrameAnimation();
		goFrameAnimation();
		startAnimation(mAnimation);
	}

	private void setNormal() {
		mCurrNormalFrame = 0;
		mIsClick = false;
	}

	@Override
	public void onClick(View v) {
		// The first tap only changes the look; the unlock intent is sent on the next tap.
		if (!mIsClick) {
			setClick();
		} else {
			Global.sendUnlockWithIntent(getContext(), "themepreview", null, null, null);
		}
	}
}

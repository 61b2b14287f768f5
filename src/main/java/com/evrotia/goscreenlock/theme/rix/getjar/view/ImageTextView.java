/*
 * Stacks a cross-fading image switcher and a one-line white caption inside one frame. The caption
 * is added second, so it is drawn over the image at the bottom-left. Callers change the picture
 * with setImageId, which fades between the switcher's two image views over 600 ms, and set the
 * caption with setText.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evrotia.goscreenlock.theme.rix.getjar.util.Global;

public class ImageTextView extends FrameLayout {
	Context mContext;
	TextView mTextView;
	ImageSwitcher mImageSwitcher;

	public ImageTextView(Context context) {
		super(context);
		mContext = context;
		mImageSwitcher = new ImageSwitcher(mContext);
		addView(mImageSwitcher);
		// The factory must be set before any image is shown, because the switcher builds its two
		// child image views through it; each one wraps its content and is centred.
		mImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			public View makeView() {
				// create new View
				ImageView iv = new ImageView(mContext);
				FrameLayout.LayoutParams p = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				p.gravity = Gravity.CENTER;
				iv.setLayoutParams(p);
				return iv;
			}
		});

		mTextView = new TextView(mContext);
		addView(mTextView);
		mTextView.setTextColor(0xffffffff);
		// Uses the smaller text size when Global.isSmallScreenMobile reports a small screen.
		if (Global.isSmallScreenMobile()) {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		} else {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}
		mTextView.setGravity(Gravity.LEFT);
		FrameLayout.LayoutParams p = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.LEFT | Gravity.BOTTOM;
		p.leftMargin = Global.dip2px(6);
		p.bottomMargin = Global.dip2px(2);
		mTextView.setLayoutParams(p);
		// Long captions stay on one line and are cut with an ellipsis at the end.
		mTextView.setSingleLine(true);
		mTextView.setEllipsize(TextUtils.TruncateAt.END);

		// Replaces the default fade durations with 600 ms for both the outgoing and incoming
		// image.
		Animation in = AnimationUtils.loadAnimation(mContext,
				android.R.anim.fade_in);
		in.setDuration(600);
		mImageSwitcher.setInAnimation(in);
		Animation out = AnimationUtils.loadAnimation(mContext,
				android.R.anim.fade_out);
		out.setDuration(600);
		mImageSwitcher.setOutAnimation(out);

	}

	public void setText(String text) {
		if (mTextView != null) {
			mTextView.setText(text);
		}
	}

	public void setImageId(int id) {
		if (mImageSwitcher != null) {
			mImageSwitcher.setImageResource(id);
		}
	}

	/**
	 * Overrides the fades set in the constructor for later image changes.
	 */
	public void setSwitchAnimation(Animation in, Animation out) {
		if (mImageSwitcher != null) {
			mImageSwitcher.setInAnimation(in);
			mImageSwitcher.setOutAnimation(out);
		}
	}
}

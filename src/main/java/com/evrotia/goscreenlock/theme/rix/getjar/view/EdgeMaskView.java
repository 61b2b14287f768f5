/*
 * Draws a mask drawable as the background of a plain view and positions it with FrameLayout
 * margins. onStart chooses a default rectangle from the resource id, scaled by RootView's
 * real-to-default ratios, and applies it through resetEdge. setEdge places the view at any
 * rectangle, resetEdge returns it to the default, and the getters expose the default edges.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.rix.getjar.R;

public class EdgeMaskView extends View{
	/**
	 * Used only to pick the default rectangle in onStart.
	 */
	int mResId;
	Context mContext;
	public EdgeMaskView(Context context, int resId){
		super(context);
		mResId = resId;
		setBackgroundResource(resId);
	}
	
	int mDefaultLeft;
	int mDefaultRight;
	int mDefaultTop;
	int mDefaultBottom;
	
	/**
	 * Uses the defaults set by onStart; before onStart they are all 0, which gives a 0x0 view at
	 * the origin.
	 */
	public void resetEdge(){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDefaultRight-mDefaultLeft, mDefaultBottom - mDefaultTop);
		params.gravity = Gravity.LEFT|Gravity.TOP;
		params.topMargin = mDefaultTop;
		params.leftMargin = mDefaultLeft;
		setLayoutParams(params);
	}
	
	/**
	 * Expects r >= l and b >= t, since width and height are taken as the differences.
	 */
	public void setEdge(int l, int t, int r, int b){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(r-l, b - t);
		params.gravity = Gravity.LEFT|Gravity.TOP;
		params.topMargin = t;
		params.leftMargin = l;
		setLayoutParams(params);
	}
	
	public void onStart(){
		
		// An id that matches none of the four cases leaves the defaults unchanged.
		switch(mResId){
		case R.drawable.mask_bottom:
			mDefaultLeft = (int)(20 * RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
			mDefaultRight = (int)(700 * RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
			// Positions are sRealHeight plus a scaled offset. At scale 1 the bottom strip runs
			// from 181 to 190 units below sRealHeight, giving a height of 9.
			mDefaultTop = RootView.sRealHeight + (int)(181 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
			mDefaultBottom = RootView.sRealHeight + (int)(190 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
			break;
		case R.drawable.mask_left:
			// At scale 1 the left strip spans x 0..20, the 20-unit margin the picker frame also
			// uses.
			mDefaultLeft = 0;
			mDefaultRight = (int)(20 * RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
			mDefaultTop = (int)(15 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
			mDefaultBottom = RootView.sRealHeight + (int)(190 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
			break;
		case R.drawable.mask_right:
			mDefaultLeft = (int)(700 * RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
			mDefaultRight = (int)(720 * RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
			mDefaultTop = (int)(15 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
			mDefaultBottom = RootView.sRealHeight+(int)(190 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
			break;
		case R.drawable.mask_top:
			mDefaultLeft = (int)(20 * RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
			mDefaultRight = (int)(700 * RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
			mDefaultTop = (int)(95 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
			mDefaultBottom = (int)(209 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
		
			
			break;
		}
		
		resetEdge();
		
	}

	public int getmDefaultLeft() {
		return mDefaultLeft;
	}

	public int getmDefaultTop() {
		return mDefaultTop;
	}

	public int getmDefaultRight() {
		return mDefaultRight;
	}

	public int getmDefaultBottom() {
		return mDefaultBottom;
	}
	
	
}

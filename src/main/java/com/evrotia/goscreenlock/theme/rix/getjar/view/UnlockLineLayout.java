/*
 * Shows the unlock image centered in a horizontal bar; onStart applies its size, placement and
 * black background, and the other lifecycle calls do nothing.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.rix.getjar.R;
import com.evrotia.goscreenlock.theme.rix.getjar.util.ILockView;

public class UnlockLineLayout extends LinearLayout implements ILockView{
    Context mContext;
    ImageView mUnlockView;
    
    public UnlockLineLayout(Context context) {
        super(context);
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mUnlockView = new ImageView(mContext);
        mUnlockView.setImageResource(R.drawable.unlock);
        addView(mUnlockView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        
    }

    @Override
    public void onStart() {
        // 680 by 92 design units are scaled to the real screen and rounded; gravity and margins
        // pin the bar bottom-left, 20 units in and 9 up, which takes effect with a FrameLayout
        // parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(680*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f),(int)(92*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        params.bottomMargin = (int)(9*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
        params.leftMargin = (int)(20*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
        setLayoutParams(params);
        
        setBackgroundColor(Color.BLACK);
        
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}

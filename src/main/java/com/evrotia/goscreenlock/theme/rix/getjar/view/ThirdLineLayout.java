/*
 * Builds a lock-screen strip with a messaging tile and a calendar panel side by side inside one
 * inner row, and lets the user drag that row to unlock into either target. onStart sizes every
 * child from design units scaled by RootView's real-to-default screen ratio. It must run before
 * onResume or any touch, because it creates mContextParams and mLength. onResume clears drag state
 * and starts a calendar query; the result returns through onQueryFinish, which fills the panel's
 * text. onTouch moves the row by rewriting mContextParams.leftMargin and widens an edge mask on
 * the side being uncovered. On release it either sends an unlock intent or animates the row back.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.rix.getjar.R;
import com.evrotia.goscreenlock.theme.rix.getjar.calendar.CalendarEvent;
import com.evrotia.goscreenlock.theme.rix.getjar.calendar.CalendarJumper;
import com.evrotia.goscreenlock.theme.rix.getjar.calendar.CalendarQueryHandler;
import com.evrotia.goscreenlock.theme.rix.getjar.calendar.OnQueryDataListener;
import com.evrotia.goscreenlock.theme.rix.getjar.util.Global;
import com.evrotia.goscreenlock.theme.rix.getjar.util.ILockView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ThirdLineLayout extends LinearLayout implements ILockView,View.OnTouchListener,OnQueryDataListener{
    Context mContext;
    EdgeMaskView mRightMaskView;
    EdgeMaskView mLeftMaskView;
    LinearLayout mContextLayout;
    ImageTextView mSmsView;
    LinearLayout mBaseCalendarInfoLayout;
    
    /**
     * Shared by onStart, onResume, onTouch and the animation end, all of which move the inner row
     * only through its margins.
     */
    LinearLayout.LayoutParams mContextParams;
    
    /**
     * Raw screen X at ACTION_DOWN; every move measures the drag as the current raw X minus this.
     */
    int mTouchX;
    /**
     * Drag distance in pixels, set in onStart from 240 width units, that a release must exceed to
     * unlock.
     */
    int mLength;
    /**
     * True while the snap-back animation runs; onTouch then neither handles nor consumes events
     * until it ends.
     */
    boolean mIsPlaying = false;
    
    /**
     * Whether the current drag is past mLength; vibration fires only on the move that turns it
     * from false to true, so one crossing buzzes once.
     */
    boolean mIsCome;
    
    /**
     * Shown alone, with the R.string.calendar_default text, when the queried event has a blank
     * title.
     */
    TextView mDefaultView;
    
    TextView mActionView;
    TextView mPlaceView;
    /**
     * Not single-line, because onQueryFinish puts the start and end times on two lines.
     */
    TextView mTimeRangeView;
    
    CalendarQueryHandler mCalendarQueryHandler;
    SimpleDateFormat mDateFormat;
    
    public ThirdLineLayout(Context context,EdgeMaskView aRightMaskView,EdgeMaskView aLeftMaskView) {
        super(context);
        mContext = context;
        mRightMaskView = aRightMaskView;
        mLeftMaskView = aLeftMaskView;
        setOrientation(HORIZONTAL);
        
        mContextLayout = new LinearLayout(mContext);
        mContextLayout.setOrientation(HORIZONTAL);
        addView(mContextLayout);
        
        mSmsView = new ImageTextView(mContext);
        mContextLayout.addView(mSmsView);
        
        mBaseCalendarInfoLayout = new LinearLayout(mContext);
        mBaseCalendarInfoLayout.setOrientation(VERTICAL);
        mBaseCalendarInfoLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mContextLayout.addView(mBaseCalendarInfoLayout);
        
        mDefaultView = new TextView(mContext);
        mBaseCalendarInfoLayout.addView(mDefaultView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        mDefaultView.setTextColor(Color.WHITE);
        if (Global.isSmallScreenMobile()) {
            mDefaultView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
        } else {
            mDefaultView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        }
        mDefaultView.setGravity(Gravity.CENTER);
        mDefaultView.setSingleLine(true);
        mDefaultView.setEllipsize(TextUtils.TruncateAt.END);
        mDefaultView.setText(mContext.getResources().getString(R.string.calendar_default));
        mDefaultView.setVisibility(View.GONE);
        
        mActionView = new TextView(mContext);
        mBaseCalendarInfoLayout.addView(mActionView);
        mActionView.setTextColor(Color.WHITE);
        if (Global.isSmallScreenMobile()) {
            mActionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
        } else {
            mActionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        }
        mActionView.setGravity(Gravity.LEFT | Gravity.TOP);
        mActionView.setSingleLine(true);
        mActionView.setEllipsize(TextUtils.TruncateAt.END);
        
        mPlaceView = new TextView(mContext);
        mBaseCalendarInfoLayout.addView(mPlaceView);
        mPlaceView.setTextColor(Color.WHITE);
        if (Global.isSmallScreenMobile()) {
            mPlaceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
        } else {
            mPlaceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        }
        mPlaceView.setGravity(Gravity.LEFT | Gravity.TOP);
        mPlaceView.setSingleLine(true);
        mPlaceView.setEllipsize(TextUtils.TruncateAt.END);
        
        mTimeRangeView = new TextView(mContext);
        mBaseCalendarInfoLayout.addView(mTimeRangeView);
        mTimeRangeView.setTextColor(Color.WHITE);
        if (Global.isSmallScreenMobile()) {
            mTimeRangeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
        } else {
            mTimeRangeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        }
        mTimeRangeView.setGravity(Gravity.LEFT | Gravity.TOP);
        
        // Both drag targets share one listener; onTouch tells them apart by comparing the view it
        // receives.
        mSmsView.setOnTouchListener(this);
        mBaseCalendarInfoLayout.setOnTouchListener(this);
        
        mSmsView.setImageId(R.drawable.sms);
        mSmsView.setText(mContext.getResources().getString(R.string.messaging));
        
        // Query results come back to this view through onQueryFinish.
        mCalendarQueryHandler = new CalendarQueryHandler(mContext.getContentResolver(),this);
    }
    
    /**
     * Picks row type of ChooseColorLayout.S_COLORS: row 0 paints the tile with column 2 and the
     * panel with column 0, row 1 uses columns 0 and 1, and rows 2 to 9 use columns 1 and 0. Any
     * other type leaves both backgrounds unchanged.
     */
    public void setColor(int type){
        if(mSmsView!=null && mBaseCalendarInfoLayout!=null){
            switch (type) {
            case 0:
                mSmsView.setBackgroundColor(ChooseColorLayout.S_COLORS[0][2]);
                mBaseCalendarInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[0][0]);
                break;
            case 1:
                mSmsView.setBackgroundColor(ChooseColorLayout.S_COLORS[1][0]);
                mBaseCalendarInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[1][1]);
                break;
            case 2:
                mSmsView.setBackgroundColor(ChooseColorLayout.S_COLORS[2][1]);
                mBaseCalendarInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[2][0]);
                break;
            case 3:
                mSmsView.setBackgroundColor(ChooseColorLayout.S_COLORS[3][1]);
                mBaseCalendarInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[3][0]);
                break;
            case 4:
                mSmsView.setBackgroundColor(ChooseColorLayout.S_COLORS[4][1]);
                mBaseCalendarInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[4][0]);
                break;
            case 5:
                mSmsView.setBackgroundColor(ChooseColorLayout.S_COLORS[5][1]);
                mBaseCalendarInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[5][0]);
                break;
            case 6:
                mSmsView.setBackgroundColor(ChooseColorLayout.S_COLORS[6][1]);
                mBaseCalendarInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[6][0]);
                break;
            case 7:
                mSmsView.setBackgroundColor(ChooseColorLayout.S_COLORS[7][1]);
                mBaseCalendarInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[7][0]);
                break;
            case 8:
                mSmsView.setBackgroundColor(ChooseColorLayout.S_COLORS[8][1]);
                mBaseCalendarInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[8][0]);
                break;
            case 9:
                mSmsView.setBackgroundColor(ChooseColorLayout.S_COLORS[9][1]);
                mBaseCalendarInfoLayout.setBackgroundColor(ChooseColorLayout.S_COLORS[9][0]);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        // Design units become pixels by scaling with the real-to-default ratio and adding 0.5
        // before truncating, which rounds; for example, with a real width half the default, 240
        // gives 120.5 and mLength becomes 120.
        mLength = (int)(240*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
        
        // Placed in a FrameLayout parent as 680 by 220 units, 899 units from the top; onTouch
        // gives the mask edges the same 899 and 220 so they line up with this strip.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(680*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f),(int)(220*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.topMargin = (int)(899*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
        params.leftMargin = (int)(20*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
        setLayoutParams(params);
        
        
        // The inner row fills the strip and starts with zero margins, since dragging changes only
        // those margins.
        mContextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mContextParams.gravity = Gravity.LEFT | Gravity.TOP;
        mContextParams.topMargin = 0;
        mContextParams.leftMargin = 0;
        mContextLayout.setLayoutParams(mContextParams);
        
        
        // The panel is 440 units wide and sits 15 units to the right of the 225-unit messaging
        // tile.
        LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams((int)(440*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f),
                LayoutParams.FILL_PARENT);
        baseParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        baseParams.bottomMargin = (int)(0*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
        baseParams.leftMargin = (int)(15*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
        mBaseCalendarInfoLayout.setLayoutParams(baseParams);
        
        
        LinearLayout.LayoutParams smsParams = new LinearLayout.LayoutParams((int)(225*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f),
                (int)(220*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
        smsParams.gravity = Gravity.LEFT | Gravity.TOP;
        smsParams.topMargin = 0;
        smsParams.leftMargin = 0;
        mSmsView.setLayoutParams(smsParams);
        
        // One params object is shared by all three detail views, so any change to it affects each
        // of them.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.LEFT | Gravity.TOP;
        textParams.topMargin = 0;
        textParams.leftMargin = Global.dip2px(8);
        mActionView.setLayoutParams(textParams);
        mPlaceView.setLayoutParams(textParams);
        mTimeRangeView.setLayoutParams(textParams);
    }

    @Override
    public void onResume() {
        // Puts the row back at rest and re-arms vibration, in case the last session ended mid-drag
        // or an unlock left the row shifted.
        mIsCome = false;
        mIsPlaying = false;
        mContextParams.leftMargin = 0;
        mContextLayout.setLayoutParams(mContextParams);
        // Refreshes the calendar panel each time the lock screen resumes.
        mCalendarQueryHandler.startQuery();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    // Dragging the SMS tile right past mLength opens messaging; dragging the calendar panel left past it opens the calendar.
    @Override
    public boolean onTouch(View aV, MotionEvent event) {
        boolean ret = false;
        // Returning false while the snap-back plays leaves the event unconsumed, so no new drag
        // starts until the animation ends.
        if(mIsPlaying == false){
            ret = true;
            int action = event.getAction();
            if (Global.isOtherPointer(event)) {
                return true;
            }
            // Raw coordinates stay fixed on screen even as the row, and with it the touched view,
            // moves under the finger.
            int x = (int)event.getRawX();
            if(aV == mSmsView){
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mTouchX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Opposite margins keep the fill-parent row's width constant, so it slides
                    // rather than shrinks; for example, a 50 px drag right gives 50 and -50. Drags
                    // to the left are clamped to the rest position.
                    mContextParams.leftMargin = x - mTouchX;
                    mContextParams.rightMargin = mTouchX - x;
                    if(mContextParams.leftMargin < 0){
                        mContextParams.leftMargin = 0;
                        mContextParams.rightMargin = 0;
                    }
                    mContextLayout.setLayoutParams(mContextParams);
                    // Dropping back under mLength resets mIsCome, so the next crossing vibrates
                    // again.
                    if(mContextParams.leftMargin > mLength){
                    	if(Global.sLockerSettingBean.ismIsquake() && !mIsCome){
                    		Global.getvibrator(mContext);
                    	}
                        mIsCome = true;
                    }else{
                        mIsCome = false;
                    }
                    
                    if(mRightMaskView !=null ){
                        // The mask's left edge moves left by 1.2 times the drag and stays between
                        // 574 scaled units and its default; for example, a 100 px drag right gives
                        // the default left minus 120.
                        int left = mRightMaskView.getmDefaultLeft()+(int)((mTouchX - x)*1.2f);
                        if(left > mRightMaskView.getmDefaultLeft()){
                            left = mRightMaskView.getmDefaultLeft();
                        }else if(left< (int)(574*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f)){
                            left = (int)(574*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
                        }
                        mRightMaskView.setEdge(left,
                                (int)(899*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f),
                                mRightMaskView.getmDefaultRight() +(int)(140*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f),
                                (int)(899*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f) + (int)(220*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
                    }
                    
                    break;
                // Release, cancel and any other action end the drag: the mask is restored, and the
                // row either unlocks to messaging or slides back.
                default:
                    if(mRightMaskView != null){
                        mRightMaskView.resetEdge();
                    }
                    if(mContextParams.leftMargin > mLength){
                        Global.sendUnlockWithIntent(mContext, "sms", null, null, null);
                    }else{
                        // Animates from where the row is drawn to where a zero margin puts it; a
                        // tap with no move still runs a zero-distance slide that blocks touches
                        // for 200 ms.
                        backAnimation(0, -mContextParams.leftMargin, 0, 0);
                    }
                    break;
                }
            }else if(aV == mBaseCalendarInfoLayout){
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mTouchX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only leftward drags move the panel; rightMargin keeps whatever value it
                    // already has.
                    mContextParams.leftMargin = x - mTouchX;
                    if(mContextParams.leftMargin > 0){
                        mContextParams.leftMargin = 0;
                    }
                    mContextLayout.setLayoutParams(mContextParams);
                    if(mContextParams.leftMargin < -mLength){
                    	if(Global.sLockerSettingBean.ismIsquake() && !mIsCome){
                    		Global.getvibrator(mContext);
                    	}
                    	mIsCome = true;
                    }else{
                    	mIsCome = false;
                    }
                    
                    if(mLeftMaskView != null){
                        // The left mask's right edge grows by 1.2 times the leftward drag, clamped
                        // between its default and six times that default; for example, with a
                        // default of 100, a 200 px drag gives 340 and a 600 px drag is held at
                        // 600.
                        int right = mLeftMaskView.getmDefaultRight() + (int)((mTouchX - x)*1.2f);
                        if(right < mLeftMaskView.getmDefaultRight()){
                            right = mLeftMaskView.getmDefaultRight();
                        }else{
                            if(right > 6*mLeftMaskView.getmDefaultRight()){
                                right = 6*mLeftMaskView.getmDefaultRight();
                            }
                        }
                        // The left edge sits 140 scaled units left of its default, while the top
                        // and bottom match this strip.
                        mLeftMaskView.setEdge(
                                mLeftMaskView.getmDefaultLeft()-(int)(140*RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f),
                                (int)(899*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f),
                                right,
                                (int)(899*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f) + (int)(220*RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
                    }
                    break;
                default:
                    if(mLeftMaskView != null){
                        mLeftMaskView.resetEdge();
                    }
                    
                    if(mContextParams.leftMargin < -mLength){
                        // Unlocks with the main intent from CalendarJumper instead of a named
                        // target.
                        Global.sendUnlockWithIntent(mContext, null, null, null,CalendarJumper.getJumper().getMainIntent(mContext));
                    }else{
                        backAnimation(0, -mContextParams.leftMargin, 0, 0);
                    }
                    break;
                }
            }
        }
        return ret;
    }
    
    private void backAnimation(float fromX,float toX,float formY,float toY){
        // TranslateAnimation moves only the drawing, so while it plays the row's margin still
        // holds the dragged value.
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, formY, toY);
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation and zeroing the margin together make the real layout
                // match where the animation left the row, instead of jumping back to the dragged
                // spot.
                mContextLayout.clearAnimation();
                mContextParams.leftMargin = 0;
                mContextLayout.setLayoutParams(mContextParams);
                mIsPlaying = false;
            }
        });
        mContextLayout.startAnimation(animation);
        // Set after starting so touches are ignored until onAnimationEnd clears it.
        mIsPlaying = true;
    }

    @Override
    public void onQueryFinish(boolean aIsAsyncQuery, Object aNewEvent, Object aEvents) {
        // Created on the first result and reused afterwards; it prints month-day and 24-hour
        // hour:minute.
        if(mDateFormat == null){
            mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        }
        CalendarEvent event = null;
        try{
            // A wrong type only logs; event stays null and the views keep their previous text.
            event= (CalendarEvent)aNewEvent;
        }catch(Exception e){
            e.printStackTrace();
        }
        // A null aNewEvent casts to null, so nothing on the panel changes.
        if(event != null && mActionView != null && mPlaceView != null && mTimeRangeView != null){
            // A null or blank title swaps the three detail lines for the default message.
            if(event.mTitle != null && event.mTitle.trim().length() > 0){
                mActionView.setText(mContext.getResources().getString(R.string.calendar_name)+event.mTitle);
                mDefaultView.setVisibility(View.GONE);
                mActionView.setVisibility(View.VISIBLE);
                mPlaceView.setVisibility(View.VISIBLE);
                mTimeRangeView.setVisibility(View.VISIBLE);
            }else{
                mActionView.setVisibility(View.GONE);
                mPlaceView.setVisibility(View.GONE);
                mTimeRangeView.setVisibility(View.GONE);
                mDefaultView.setVisibility(View.VISIBLE);
            }
            
            // Place and times are written even while hidden, so they are ready once a titled event
            // arrives.
            if(event.mLocation != null && event.mLocation.trim().length() > 0){
                mPlaceView.setText(mContext.getResources().getString(R.string.calendar_place)+event.mLocation);
            }else{
                mPlaceView.setText(mContext.getResources().getString(R.string.calendar_place)+"--");
            }
            
            // Both timestamps must be positive; if either is not, both lines show "--".
            if(event.mStartTime > 0 && event.mEndTime > 0){
                mTimeRangeView.setText(
                        mContext.getResources().getString(R.string.calendar_start)+mDateFormat.format(new Date(event.mStartTime))
                        +System.getProperty("line.separator")
                        +mContext.getResources().getString(R.string.calendar_end)+mDateFormat.format(new Date(event.mEndTime)));
            }else{
                mTimeRangeView.setText(
                        mContext.getResources().getString(R.string.calendar_start)+"--"
                        +System.getProperty("line.separator")
                        +mContext.getResources().getString(R.string.calendar_end)+"--");
            }
        }
    }

}

/*
 * Draws a clock time as a row of six images: two hour digits, a separator, two minute digits and
 * an AM/PM marker. Each image is a drawable named by mFileName, an underscore and a suffix,
 * resolved through Global.getResId. setTime reads fixed character positions, so it expects two
 * hour digits, one separator and two minute digits first, with any AM/PM text after them. The
 * constructor decides once whether the Chinese marker images are used.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.rix.getjar.util.Global;

public class TimeView extends LinearLayout {
    private ImageView mHour0;
    private ImageView mHour1;
    private ImageView mDot;
    private ImageView mMinute0;
    private ImageView mMinute1;
    private ImageView mAmPm;
    /**
     * Format patterns: 12-hour, 24-hour (HH is 0 to 23) and the AM/PM marker.
     */
    public static String[] sStrTimeFormat = new String[] { "hh:mm", "HH:mm", "a" };
    private Context mContext;
    /**
     * Read once here, so later locale changes do not switch the marker images.
     */
    private boolean mIsChina = false;
    private String mFileName;
    
    
    public TimeView(Context aContext,String aFileName){
        super(aContext);
        mContext = aContext;
        mIsChina = Global.isChinese(aContext);
        mFileName = aFileName;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.LEFT);
        mHour0 = new ImageView(mContext);
        mHour0.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mHour0);
        
        mHour1 = new ImageView(mContext);
        mHour1.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mHour1);
        
        mDot = new ImageView(mContext);
        mDot.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mDot);
        
        mMinute0 = new ImageView(mContext);
        mMinute0.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mMinute0);
        
        mMinute1 = new ImageView(mContext);
        mMinute1.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mMinute1);
        
        mAmPm = new ImageView(mContext);
        mAmPm.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mAmPm);
        
        // All six images share one params object and are centered in the row at their natural
        // size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        if (mHour0 != null) {
            mHour0.setLayoutParams(params);
        }
        if (mHour1 != null) {
            mHour1.setLayoutParams(params);
        }
        if (mDot != null) {
            mDot.setLayoutParams(params);
        }
        if (mMinute0 != null) {
            mMinute0.setLayoutParams(params);
        }
        if (mMinute1 != null) {
            mMinute1.setLayoutParams(params);
        }
        if (mAmPm != null) {
            mAmPm.setLayoutParams(params);
        }
    }
    
    /**
     * Position n of the string selects the image for slot n. For "09:45PM" the slots get mFileName
     * plus _0, _9, _dot, _4 and _5, and the marker gets _pm, or _pm_cn when mIsChina. A string
     * shorter than six characters hides the marker but keeps its space, and null changes nothing.
     */
    public void setTime(String aDateTime){
        if(aDateTime != null){
            try{
                if(aDateTime.length() >= 1){
                    // Subtracting '0' turns a digit character into its value; a non-digit gives
                    // some other number and therefore another resource name.
                    int hour0 = aDateTime.charAt(0) - '0';
                    if(mHour0 != null){
                        mHour0.setImageResource(Global.getResId(mContext, mFileName+"_"+hour0));
                    }
                }
                if(aDateTime.length() >= 2){
                    int hour1 = aDateTime.charAt(1) - '0';
                    if(mHour1 != null){
                        mHour1.setImageResource(Global.getResId(mContext, mFileName+"_"+hour1));                    
                    }
                }
                // The separator image is shown for any third character, not only ':'.
                if(aDateTime.length() >= 3){
                    if(mDot != null){
                        mDot.setImageResource(Global.getResId(mContext, mFileName+"_"+"dot"));                        
                    }
                }
                if(aDateTime.length() >= 4){
                    int mimute0 = aDateTime.charAt(3) - '0';
                    if(mMinute0 != null){
                        mMinute0.setImageResource(Global.getResId(mContext, mFileName+"_"+mimute0));                        
                    }
                }
                if(aDateTime.length() >= 5){
                    int mimute1 = aDateTime.charAt(4) - '0';
                    if(mMinute1 != null){
                        mMinute1.setImageResource(Global.getResId(mContext, mFileName+"_"+mimute1));                        
                    }
                }
                if(aDateTime.length() >= 6){
                    if(mAmPm != null){
                        // Matches am or pm anywhere in the lowercased string, checking am first;
                        // with neither, the marker is hidden.
                        if(aDateTime.toLowerCase().contains("am")){
                            if(mIsChina){
                                mAmPm.setImageResource(Global.getResId(mContext, mFileName+"_"+"am"+"_cn"));         
                            }else{
                                mAmPm.setImageResource(Global.getResId(mContext, mFileName+"_"+"am"));
                            }
                            mAmPm.setVisibility(View.VISIBLE);
                        }else
                            if(aDateTime.toLowerCase().contains("pm")){
                                if(mIsChina){
                                    mAmPm.setImageResource(Global.getResId(mContext, mFileName+"_"+"pm"+"_cn"));
                                }else{
                                    mAmPm.setImageResource(Global.getResId(mContext, mFileName+"_"+"pm"));
                                }
                                mAmPm.setVisibility(View.VISIBLE);
                            }else{
                                mAmPm.setVisibility(View.INVISIBLE);
                            }
                    }
                }else{
                    mAmPm.setVisibility(View.INVISIBLE);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}

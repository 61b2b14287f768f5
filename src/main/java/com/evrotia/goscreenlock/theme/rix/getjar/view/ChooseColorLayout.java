/*
 * Builds a two-row picker of ten color swatches with a movable selection marker, and stores the
 * chosen color type. The constructor creates the marker and the swatches and makes this object
 * their click listener. onStart sizes and places every child, then reads the saved type from
 * ThemeSettingProvider and applies it. A click maps the swatch to a type, moves the marker through
 * switchColor, passes the type to MainContentView and writes it back to the provider. switchColor
 * reads the swatch params and mPadding that onStart fills, so onStart must run before any
 * selection.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.evrotia.goscreenlock.theme.rix.getjar.R;
import com.evrotia.goscreenlock.theme.rix.getjar.util.ILockView;
import com.evrotia.goscreenlock.theme.rix.getjar.util.ThemeSettingProvider;

/**
 * Of the ILockView lifecycle methods, only onStart does work; the rest are empty.
 */
public class ChooseColorLayout extends FrameLayout implements ILockView, View.OnClickListener {
	Context mContext;
	/**
	 * Selection marker, sized 80 scaled units square against 72-unit swatches, so it leaves a rim
	 * of about 4 units on each side when centred behind a swatch.
	 */
	ImageView mColorChooseView;
	
	/**
	 * Views 0..4 form the top row from left to right; views 5..9 form the bottom row, each placed
	 * directly under the top view whose index is five lower.
	 */
	ImageView mColorView0;
	ImageView mColorView1;
	ImageView mColorView2;
	ImageView mColorView3;
	ImageView mColorView4;
	ImageView mColorView5;
	ImageView mColorView6;
	ImageView mColorView7;
	ImageView mColorView8;
	ImageView mColorView9;
	
	
	/**
	 * Ten rows of Color.rgb values; row 0 holds three entries and every other row two, so readers
	 * must not assume a fixed row length.
	 */
	public static final int[][] S_COLORS = new int[][] {
            new int[] {
                    Color.rgb(44, 164, 129),
                    Color.rgb(229, 63, 98),
                    Color.rgb(208, 218, 2)
            },
            new int[] {
                    Color.rgb(33, 137, 188),
                    Color.rgb(251, 139, 5)
            },
            new int[] {
                    Color.rgb(0, 158, 219),
                    Color.rgb(0, 138, 1)
            },
            new int[] {
                    Color.rgb(150, 82, 159),
                    Color.rgb(211, 107, 144)
            },
            new int[] {
                    Color.rgb(248, 117, 99),
                    Color.rgb(139, 208, 180)
            },
            new int[] {
                    Color.rgb(238, 42, 147),
                    Color.rgb(255, 126, 195)
            },
            new int[] {
                    Color.rgb(234, 36, 31),
                    Color.rgb(251, 105, 101)
            },
            new int[] {
                    Color.rgb(241, 173, 0),
                    Color.rgb(245, 203, 0)
            },
            new int[] {
                    Color.rgb(117, 188, 29),
                    Color.rgb(179, 204, 19)
            },
            new int[] {
                    Color.rgb(0, 116, 180),
                    Color.rgb(0, 161, 226)
            }
    };
	

	/**
	 * Kept as fields because switchColor reads their margins to position the marker;
	 * mColorParmas0..9 are only assigned in onStart.
	 */
	FrameLayout.LayoutParams mColorChooseParmas;
	FrameLayout.LayoutParams mColorParmas0;
	FrameLayout.LayoutParams mColorParmas1;
	FrameLayout.LayoutParams mColorParmas2;
	FrameLayout.LayoutParams mColorParmas3;
	FrameLayout.LayoutParams mColorParmas4;
	FrameLayout.LayoutParams mColorParmas5;
	FrameLayout.LayoutParams mColorParmas6;
	FrameLayout.LayoutParams mColorParmas7;
	FrameLayout.LayoutParams mColorParmas8;
	FrameLayout.LayoutParams mColorParmas9;
	
	/**
	 * Gap between the frame edge and the swatches, and the marker's offset from a swatch; it stays
	 * 0 until onStart sets it.
	 */
	int mPadding;
	/**
	 * May be null; switchColor then moves only the marker and notifies nobody.
	 */
	MainContentView mMainContentView;
	public ChooseColorLayout(Context context, MainContentView aMainContentView){
		super(context);
		mContext = context;
		mMainContentView = aMainContentView;
		
		// Added before the swatches, so FrameLayout draws it underneath them and only its rim
		// shows around the selected swatch.
		mColorChooseView = new ImageView(mContext);
		mColorChooseView.setScaleType(ScaleType.FIT_XY);
		mColorChooseView.setImageResource(R.drawable.color_choose);
		addView(mColorChooseView);
		
		mColorView0 = new ImageView(mContext);
		mColorView0.setScaleType(ScaleType.FIT_XY);
		mColorView0.setImageResource(R.drawable.color_0);
		addView(mColorView0);
		
		mColorView1 = new ImageView(mContext);
		mColorView1.setScaleType(ScaleType.FIT_XY);
		mColorView1.setImageResource(R.drawable.color_1);
		addView(mColorView1);
		
		mColorView2 = new ImageView(mContext);
		mColorView2.setScaleType(ScaleType.FIT_XY);
		mColorView2.setImageResource(R.drawable.color_2);
		addView(mColorView2);
		
		mColorView3 = new ImageView(mContext);
		mColorView3.setScaleType(ScaleType.FIT_XY);
		mColorView3.setImageResource(R.drawable.color_3);
		addView(mColorView3);
		
		mColorView4 = new ImageView(mContext);
		mColorView4.setScaleType(ScaleType.FIT_XY);
		mColorView4.setImageResource(R.drawable.color_4);
		addView(mColorView4);
		
		mColorView5 = new ImageView(mContext);
		mColorView5.setScaleType(ScaleType.FIT_XY);
		mColorView5.setImageResource(R.drawable.color_5);
		addView(mColorView5);
		
		mColorView6 = new ImageView(mContext);
		mColorView6.setScaleType(ScaleType.FIT_XY);
		mColorView6.setImageResource(R.drawable.color_6);
		addView(mColorView6);
		
		mColorView7 = new ImageView(mContext);
		mColorView7.setScaleType(ScaleType.FIT_XY);
		mColorView7.setImageResource(R.drawable.color_7);
		addView(mColorView7);
		
		mColorView8 = new ImageView(mContext);
		mColorView8.setScaleType(ScaleType.FIT_XY);
		mColorView8.setImageResource(R.drawable.color_8);
		addView(mColorView8);
		
		mColorView9 = new ImageView(mContext);
		mColorView9.setScaleType(ScaleType.FIT_XY);
		mColorView9.setImageResource(R.drawable.color_9);
		addView(mColorView9);
		
		// One shared listener for all ten swatches; onClick tells them apart by reference.
		mColorView0.setOnClickListener(this);
		mColorView1.setOnClickListener(this);
		mColorView2.setOnClickListener(this);
		mColorView3.setOnClickListener(this);
		mColorView4.setOnClickListener(this);
		
		mColorView5.setOnClickListener(this);
		mColorView6.setOnClickListener(this);
		mColorView7.setOnClickListener(this);
		mColorView8.setOnClickListener(this);
		mColorView9.setOnClickListener(this);
		
		
	}
	
	/**
	 * -1 means no type applied yet, so the first switchColor call always passes its same-type
	 * check.
	 */
	int mColorType = -1;
	
	@Override
	public void onClick(View v) {
		// Filled with the chosen type as a string under "f_color"; onStart later parses it back
		// from column 0 of the provider query.
		ContentValues content = new ContentValues();
		// The bottom row (views 5..9) maps to color types 9..5
		if(v == mColorView0){
			switchColor(0);
			content.put("f_color", "0");
		}else if(v == mColorView1){
			switchColor(1);
			content.put("f_color", "1");
		}else if(v == mColorView2){
			switchColor(2);
			content.put("f_color", "2");
		}else if(v == mColorView3){
			switchColor(3);
			content.put("f_color", "3");
		}else if(v == mColorView4){
			switchColor(4);
			content.put("f_color", "4");
		}else if(v == mColorView5){
			switchColor(9);
			content.put("f_color", "9");
		}else if(v == mColorView6){
			switchColor(8);
			content.put("f_color", "8");
		}else if(v == mColorView7){
			switchColor(7);
			content.put("f_color", "7");
		}else if(v == mColorView8){
			switchColor(6);
			content.put("f_color", "6");
		}else if(v == mColorView9){
			switchColor(5);
			content.put("f_color", "5");
		}
		
		// The write happens on every click, including a click on the swatch that is already
		// selected, where switchColor returns early.
		mContext.getContentResolver().insert(ThemeSettingProvider.CONTENT_URI, content);
	}
	
	/**
	 * Moves the marker behind the swatch for the given type and forwards the type to
	 * MainContentView; a repeat of the current type does nothing.
	 */
	private void switchColor(int type){
		if(type == mColorType){
			return;
		}
		mColorType = type;
		// Created once and then mutated, so later calls only change its margins.
		if(mColorChooseParmas == null){
			// With a height scale of 1 this gives 80x80, which is the 72-unit swatch plus mPadding
			// (4) on each side.
			mColorChooseParmas = new FrameLayout.LayoutParams((int)(80 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f), (int)(80 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
			mColorChooseParmas.gravity = Gravity.LEFT|Gravity.TOP;
			mColorChooseParmas.topMargin = 0;
		}
		
		// Each case puts the marker mPadding up and left of its swatch, centring it. Types 5..9
		// use views 9..5, matching onClick. A type outside 0..9 matches no case, so the marker
		// keeps its last margins.
		switch(type){
		// Top-row swatches sit at topMargin mPadding, so the marker's top is mPadding - mPadding =
		// 0.
		case 0:
			mColorChooseParmas.leftMargin = mColorParmas0.leftMargin - mPadding;
			mColorChooseParmas.topMargin = 0;
			break;
		case 1:
			mColorChooseParmas.leftMargin = mColorParmas1.leftMargin - mPadding;
			mColorChooseParmas.topMargin = 0;
			break;
		case 2:
			mColorChooseParmas.leftMargin = mColorParmas2.leftMargin - mPadding;
			mColorChooseParmas.topMargin = 0;
			break;
		case 3:
			mColorChooseParmas.leftMargin = mColorParmas3.leftMargin - mPadding;
			mColorChooseParmas.topMargin = 0;
			break;
		case 4:
			mColorChooseParmas.leftMargin = mColorParmas4.leftMargin - mPadding;
			mColorChooseParmas.topMargin = 0;
			break;
		// With a scale of 1, view 9 is at left 604 and top 97, so the marker goes to left 600 and
		// top 93.
		case 5:
			mColorChooseParmas.leftMargin = mColorParmas9.leftMargin - mPadding;
			mColorChooseParmas.topMargin = mColorParmas9.topMargin - mPadding;
			break;
		case 6:
			mColorChooseParmas.leftMargin = mColorParmas8.leftMargin - mPadding;
			mColorChooseParmas.topMargin = mColorParmas8.topMargin - mPadding;
			break;
		case 7:
			mColorChooseParmas.leftMargin = mColorParmas7.leftMargin - mPadding;
			mColorChooseParmas.topMargin = mColorParmas7.topMargin - mPadding;
			break;
		case 8:
			mColorChooseParmas.leftMargin = mColorParmas6.leftMargin - mPadding;
			mColorChooseParmas.topMargin = mColorParmas6.topMargin - mPadding;
			break;
		case 9:
			mColorChooseParmas.leftMargin = mColorParmas5.leftMargin - mPadding;
			mColorChooseParmas.topMargin = mColorParmas5.topMargin - mPadding;
			break;
		}
		// The params object is the same instance each time; setting it again makes the view lay
		// out with the new margins.
		mColorChooseView.setLayoutParams(mColorChooseParmas);
		
		if(mMainContentView != null){
			mMainContentView.switchColor(type);
		}
	}
	
	@Override
	public void onStart() {
		// The frame is 680 by 175 design units, offset 20 left and 15 down, with width scaled by
		// sRealWidth and height by sRealHeight.
		FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams((int)(680 * RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f), (int)(175 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mainParams.gravity = Gravity.LEFT|Gravity.TOP;
		mainParams.topMargin = (int)(15 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
		mainParams.leftMargin = (int)(20 * RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f);
		setLayoutParams(mainParams);
		
		
		// The scaled value is rounded to the nearest pixel by the +0.5f before the int cast, as in
		// every size below.
		mPadding = (int)(4 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
		
		// This is the gap between adjacent swatches: the frame width, less padding on both sides
		// and five swatch widths, divided by four gaps. At scale 1: (680 - 8 - 360) / 4 = 78.
		int rangeLength = (((int)(680 * RootView.sRealWidth/(float) RootView.S_DEFAULT_WIDTH + 0.5f))-mPadding*2-(int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f)*5)/4;
		
		mColorParmas0 = new FrameLayout.LayoutParams((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f), (int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mColorParmas0.gravity = Gravity.LEFT|Gravity.TOP;
		mColorParmas0.topMargin = mPadding;
		// Swatch k starts at mPadding + k * (swatch + gap). At scale 1 that is 4, 154, 304, 454
		// and 604, and the last one ends at 676, leaving the 4-unit padding before 680.
		mColorParmas0.leftMargin = mPadding + ((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f)+rangeLength)*0;
		mColorView0.setLayoutParams(mColorParmas0);
		
		mColorParmas1 = new FrameLayout.LayoutParams((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f), (int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mColorParmas1.gravity = Gravity.LEFT|Gravity.TOP;
		mColorParmas1.topMargin = mPadding;
		mColorParmas1.leftMargin = mPadding + ((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f)+rangeLength)*1;
		mColorView1.setLayoutParams(mColorParmas1);
		
		mColorParmas2 = new FrameLayout.LayoutParams((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f), (int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mColorParmas2.gravity = Gravity.LEFT|Gravity.TOP;
		mColorParmas2.topMargin = mPadding;
		mColorParmas2.leftMargin = mPadding + ((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f)+rangeLength)*2;
		mColorView2.setLayoutParams(mColorParmas2);
		
		mColorParmas3 = new FrameLayout.LayoutParams((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f), (int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mColorParmas3.gravity = Gravity.LEFT|Gravity.TOP;
		mColorParmas3.topMargin = mPadding;
		mColorParmas3.leftMargin = mPadding + ((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f)+rangeLength)*3;
		mColorView3.setLayoutParams(mColorParmas3);
		
		mColorParmas4 = new FrameLayout.LayoutParams((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f), (int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mColorParmas4.gravity = Gravity.LEFT|Gravity.TOP;
		mColorParmas4.topMargin = mPadding;
		mColorParmas4.leftMargin = mPadding + ((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f)+rangeLength)*4;
		mColorView4.setLayoutParams(mColorParmas4);
		
		mColorParmas5 = new FrameLayout.LayoutParams((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f), (int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mColorParmas5.gravity = Gravity.LEFT|Gravity.TOP;
		// The bottom row sits below the top row's padding, height and a further 13 scaled units.
		// At scale 1: 12 + 72 + 13 = 97.
		mColorParmas5.topMargin = mPadding*3 + mColorParmas0.height + (int)(13 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
		mColorParmas5.leftMargin = mColorParmas0.leftMargin;
		mColorView5.setLayoutParams(mColorParmas5);
		
		mColorParmas6 = new FrameLayout.LayoutParams((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f), (int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mColorParmas6.gravity = Gravity.LEFT|Gravity.TOP;
		mColorParmas6.topMargin = mPadding*3 + mColorParmas1.height + (int)(13 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
		mColorParmas6.leftMargin = mColorParmas1.leftMargin;
		mColorView6.setLayoutParams(mColorParmas6);
		
		mColorParmas7 = new FrameLayout.LayoutParams((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f), (int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mColorParmas7.gravity = Gravity.LEFT|Gravity.TOP;
		mColorParmas7.topMargin = mPadding*3 + mColorParmas2.height + (int)(13 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
		mColorParmas7.leftMargin = mColorParmas2.leftMargin;
		mColorView7.setLayoutParams(mColorParmas7);
		
		mColorParmas8 = new FrameLayout.LayoutParams((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f), (int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mColorParmas8.gravity = Gravity.LEFT|Gravity.TOP;
		mColorParmas8.topMargin = mPadding*3 + mColorParmas3.height + (int)(13 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
		mColorParmas8.leftMargin = mColorParmas3.leftMargin;
		mColorView8.setLayoutParams(mColorParmas8);
		
		mColorParmas9 = new FrameLayout.LayoutParams((int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f), (int)(72 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f));
		mColorParmas9.gravity = Gravity.LEFT|Gravity.TOP;
		mColorParmas9.topMargin = mPadding*3 + mColorParmas4.height + (int)(13 * RootView.sRealHeight/(float) RootView.S_DEFAULT_HEIGHT + 0.5f);
		mColorParmas9.leftMargin = mColorParmas4.leftMargin;
		mColorView9.setLayoutParams(mColorParmas9);
        
		
		// Restores the saved choice; only the first row's first column is read.
		Cursor cursor = mContext.getContentResolver().query(ThemeSettingProvider.CONTENT_URI, null, null, null, null);
		if(cursor != null){
			try{
				cursor.moveToFirst();
				// An empty cursor or a non-numeric value throws here, and the catch below skips
				// applying any type.
				int type = Integer.parseInt(cursor.getString(0));
				
				switchColor(type);
				
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Closed in finally so the cursor is released whether parsing succeeded or not.
				cursor.close();
			}
		}
		
		
	}

	/**
	 * Nothing to do here; layout and restore happen in onStart and selection in onClick.
	 */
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

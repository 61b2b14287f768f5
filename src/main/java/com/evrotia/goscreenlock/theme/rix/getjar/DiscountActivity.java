/*
 * Full-screen promotional screen built in code without a layout file: a relative layout holding a
 * promo image, a button pinned to the bottom and a tip text placed above the button. Sizes come
 * from ScreenUtil after resetDensity, which therefore runs before init. Tapping the button opens
 * the market page for the package in discount_package_name and finishes the activity, and
 * onDestroy then ends the whole process.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class DiscountActivity extends Activity {

	/**
	 * Fixed id so the tip view's ABOVE rule can refer to the button.
	 */
	private static final int DOWNLOAD_BUTTON_ID = 11;

	RelativeLayout mDiscountContentView = null;
	ImageView mDiscountPromote = null;
	Button mDownloadButton = null;
	TextView mDiscountTip = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ScreenUtil.resetDensity(getApplicationContext());
		init();
	}

	private void init() {
		mDiscountContentView = new RelativeLayout(this);
		mDiscountContentView.setBackgroundColor(getResources().getColor(R.color.discount_bg));
		
		mDiscountPromote = new ImageView(this);
		// Passing 0 for both requested dimensions makes calculateInSampleSize return 1, so the
		// image decodes at full size.
		Bitmap bmp = decodeSampledBitmapFromResource(getResources(), R.drawable.discount, 0, 0);
		mDiscountPromote.setImageBitmap(bmp);
		mDiscountPromote.setScaleType(ScaleType.FIT_CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The negative margin shifts the image up by 15% of the screen width, e.g. a 720 px wide
		// screen gives -108 px.
		lp.topMargin = (int) (ScreenUtil.sWidthPixels * -0.15);
		mDiscountPromote.setLayoutParams(lp);
		mDiscountContentView.addView(mDiscountPromote);

		mDownloadButton = new Button(this);
		mDownloadButton.setId(DOWNLOAD_BUTTON_ID);
		mDownloadButton.setText(getString(R.string.discount_promote_button));
		mDownloadButton.setTextColor(Color.WHITE);
		mDownloadButton.setBackgroundResource(R.drawable.discount_button_selector);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParams.bottomMargin = ScreenUtil.dip2px(30);
		mDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dip2px(20));
		mDownloadButton.setLayoutParams(buttonParams);
		mDiscountContentView.addView(mDownloadButton);
		
		mDiscountTip = new TextView(this);
		mDiscountTip.setText(getString(R.string.discount_promote_content));
		mDiscountTip.setTextSize(ScreenUtil.dip2px(10));
		// This pixel-unit call overrides the size set on the previous line.
		mDiscountTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dip2px(16));
		mDiscountTip.setTextColor(getResources().getColor(R.color.discount_tip));
		mDiscountTip.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipParams.bottomMargin = ScreenUtil.dip2px(10);
		tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Depends on the button already holding DOWNLOAD_BUTTON_ID when the rule is added.
		tipParams.addRule(RelativeLayout.ABOVE, DOWNLOAD_BUTTON_ID);
		mDiscountTip.setLayoutParams(tipParams);
		mDiscountContentView.addView(mDiscountTip);
		
		mDownloadButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "market://details?id=" + getString(R.string.discount_package_name) + "&referrer=utm_source%3DGOLockerTheme_Notice%26utm_medium%3DHyeperlink%26utm_campaign%3DGOLocker";
				gotoMarket(DiscountActivity.this, url);
				finish();
			}
		});
		
		setContentView(mDiscountContentView);
	}

	/**
	 * Limited to the package set by setPackage; returns true only if startActivity did not throw.
	 */
	public boolean gotoMarket(Context context, String uriString) {
		boolean ret = false;
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
		marketIntent.setPackage("com.android.vending");
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(marketIntent);
			ret = true;
		}catch (ActivityNotFoundException e){
			 e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Two passes: the first fills only outWidth and outHeight, the second decodes pixels at the
	 * computed sample size. Returns null for null resources.
	 */
	public Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		if(res == null) {
			return null;
		}
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
	
	/**
	 * Returns 1 unless both requested sizes are positive and the image exceeds one of them. Starts
	 * from the smaller rounded ratio, then raises it until the sampled pixel count is at most
	 * twice the requested area. Example: a 1000×2000 image with a 500×500 request gives ratios 2
	 * and 4, starts at 2, and 2,000,000/4 = 500,000 does not exceed the 500,000 cap, so 2 is
	 * returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;
        if ((reqHeight > 0 && reqWidth > 0) && (height > reqHeight || width > reqWidth)) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            if(heightRatio < widthRatio) {
            	inSampleSize = heightRatio;
            }else {
            	inSampleSize = widthRatio;
            }
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Kills the app's own process once this screen is destroyed, so nothing else in that
		// process keeps running.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

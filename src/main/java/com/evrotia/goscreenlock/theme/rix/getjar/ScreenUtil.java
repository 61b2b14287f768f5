package com.evrotia.goscreenlock.theme.rix.getjar;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	public static int sWidthPixels;

	private static float sDensity = 1.0f;

	/**
	 * 按当前屏幕重新取得宽度和密度
	 */
	public static void resetDensity(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		sDensity = metrics.density;
		sWidthPixels = metrics.widthPixels;
	}

	public static int dip2px(float dipValue) {
		return (int) (dipValue * sDensity + 0.5f);
	}
}

package com.evrotia.goscreenlock.theme.rix.getjar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.rix.getjar.guide.ViewPageActivity;

/**
 * 桌面图标入口: 锁屏主程序已安装时直接启动它, 否则提示下载安装
 */
public class GOScreenLockInstallDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ComponentUtils.isExistLocker(this)) {
			startLocker();
			finish();
			return;
		}
		showInstallDialog();
	}

	private void startLocker() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(Constants.GO_LOCKER_PKG_NAME);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private void showInstallDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(R.string.dialog_message);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ViewPageActivity.gotoDownload(GOScreenLockInstallDialog.this);
				finish();
			}
		});
		builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
	}
}

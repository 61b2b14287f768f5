package com.evrotia.goscreenlock.theme.rix.getjar.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.rix.getjar.ComponentUtils;
import com.evrotia.goscreenlock.theme.rix.getjar.Constants;
import com.evrotia.goscreenlock.theme.rix.getjar.R;

import java.util.ArrayList;

/**
 * 主题预览引导页: 左右滑动查看预览图, 按钮下载锁屏主程序
 */
public class ViewPageActivity extends Activity {

	private Gallery mPreviewGallery = null;
	private Button mDownloadButton = null;
	private ArrayList<Bitmap> mPreviews = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_main);

		mPreviews = ComponentUtils.getPreviewBitmaps(this);
		mPreviewGallery = (Gallery) findViewById(R.id.viewpager);
		mPreviewGallery.setAdapter(new PreviewAdapter());

		mDownloadButton = (Button) findViewById(R.id.download);
		mDownloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoDownload(ViewPageActivity.this);
			}
		});

		if (getIntent().getIntExtra(Constants.TYPE_DOWNLOAD_LAUNCHER, 0) == Constants.DOWNLOAD_LAUNCHER) {
			gotoDownload(this);
		}
	}

	/** Opens the locker host's download link. */
	public static void gotoDownload(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.DOWNLOAD_MAINAPP_LINK));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private class PreviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPreviews.size();
		}

		@Override
		public Object getItem(int position) {
			return mPreviews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ViewPageActivity.this).inflate(R.layout.guide_viewitem, parent,
						false);
			}
			ImageView preview = (ImageView) convertView.findViewById(R.id.preview);
			preview.setImageBitmap(mPreviews.get(position));
			return convertView;
		}
	}
}

package com.calnolor.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.calnolor.video.MediaView;

/**
 * Plays the video in a floating window over other apps while the activity is in the background.
 */
public class MyFloatViewActivity extends Service {

	// 悬浮窗大小, 也是向播放器要的画面大小
	static final int FLOAT_WIDTH = 320;
	static final int FLOAT_HEIGHT = 240;

	private WindowManager m_windowManager = null;
	private MediaView m_floatView = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (m_floatView != null) {
			return;
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(FLOAT_WIDTH, FLOAT_HEIGHT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		if (intent != null && intent.getStringExtra("title") != null) {
			params.setTitle(intent.getStringExtra("title"));
		}
		m_windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		m_floatView = new MediaView(this);
		m_windowManager.addView(m_floatView, params);
		m_floatView.serviceRun(FLOAT_WIDTH, FLOAT_HEIGHT);
	}

	@Override
	public void onDestroy() {
		if (m_floatView != null) {
			m_windowManager.removeView(m_floatView);
			m_floatView = null;
		}
		super.onDestroy();
	}
}

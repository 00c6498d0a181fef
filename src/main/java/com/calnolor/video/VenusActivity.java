package com.calnolor.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calnolor.video.utils.MTKPlatformInfo;

/**
 * The video screen. The native player engine drives mediaView through mediaControl and serves
 * frames through the native methods below.
 */
public class VenusActivity extends Activity {

	public static Context appContext = null;
	public static Activity appActivity = null;
	public static MediaView mediaView = null;
	public static int PHONE_PLATFORM = Util.PHONE_PLATFORM_GENERAL;

	public boolean mHaveStatusBar = true;
	public Handler venusEventHandler = null;
	public AudioTrack mAudioTrack = null;
	public int audiotrack_buffersize = 0;

	static {
		System.loadLibrary("venus");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		appActivity = this;
		PHONE_PLATFORM = getPlatform();
		venusEventHandler = new Handler();

		LinearLayout layout = new LinearLayout(this);
		mediaView = new MediaView(this, this);
		layout.addView(mediaView);
		setContentView(layout);
	}

	// MTK 平台设置了 ro.mediatek.platform 属性
	private static int getPlatform() {
		try {
			Class<?> properties = Class.forName("android.os.SystemProperties");
			String value = (String) properties.getMethod("get", String.class).invoke(null,
					MTKPlatformInfo.MTK_PLATFORM_KEY);
			if (value != null && value.length() > 0) {
				return Util.PHONE_PLATFORM_MTK;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Util.PHONE_PLATFORM_GENERAL;
	}

	// size of the render area, the whole display
	public int javaGetRenderWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int javaGetRenderHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	// shows or hides the status bar through the window's full-screen flag
	public void setBarVisibility(boolean visible) {
		if (visible) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	// native player engine
	public static native int tmpcGetPlayerState(int handle);

	public static native boolean tmpcBeginShow();

	public static native int tmpcGetRawPicture(Bitmap bitmap, int width, int height, int flag);

	public static native void tmpcEndShow();

	public static native void nativesendPara(Surface surface, MediaView.Display display, MediaView.Aspect aspect);

	public static native void nativeskiaRender(Canvas canvas);

	public static native boolean nativeMediaControl(String controlTag, String parame1, int parame2);

	public native void nativeupdatesurface();
}

package com.calnolor.video;

import android.os.Build;
import android.util.Log;

public class Util {

	public static final int PHONE_PLATFORM_GENERAL = 0;
	// MTK 双卡平台
	public static final int PHONE_PLATFORM_MTK = 1;

	public static void Trace(String msg) {
		Log.d("Venus", msg);
	}

	/**
	 * Lower-case manufacturer_model_android with spaces as "_", e.g. htc_chacha_a810e_android; the
	 * widget and the video view compare device names in this form.
	 */
	public static String getUserAgent() {
		String ua = Build.MANUFACTURER + "_" + Build.MODEL + "_android";
		return ua.toLowerCase().replace(' ', '_');
	}
}

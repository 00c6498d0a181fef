/*
 * Stand-in for the native player engine (libvenus), which is not rebuilt here: a Robolectric
 * shadow of VenusActivity's native methods. It plays a plain generated picture, a solid colour that
 * changes from frame to frame, and keeps what the other methods were given for a run to read.
 */
package com.calnolor.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Surface;

import com.calnolor.video.MediaView;
import com.calnolor.video.VenusActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

@Implements(VenusActivity.class)
public class ShadowVenusEngine extends ShadowActivity {

	// the colours the generated picture cycles through
	public static final int[] FRAME_COLORS = { Color.RED, Color.GREEN, Color.BLUE };

	public static int frames = 0;
	public static int endShows = 0;
	public static int skiaRenders = 0;
	public static int surfaceUpdates = 0;
	public static Surface sentSurface = null;
	public static MediaView.Display sentDisplay = null;
	public static MediaView.Aspect sentAspect = null;
	public static String lastControl = null;

	@Resetter
	public static void reset() {
		frames = endShows = skiaRenders = surfaceUpdates = 0;
		sentSurface = null;
		sentDisplay = null;
		sentAspect = null;
		lastControl = null;
	}

	public static int frameColor(int frame) {
		return FRAME_COLORS[frame % FRAME_COLORS.length];
	}

	// a handle the engine handed out plays; 0 is no player
	@Implementation
	protected static int tmpcGetPlayerState(int handle) {
		return handle != 0 ? MediaView.PLAYER_PLAYING : MediaView.PLAYER_CLOSE;
	}

	@Implementation
	protected static boolean tmpcBeginShow() {
		return true;
	}

	// paints the next frame into the bitmap and returns its length in bytes
	@Implementation
	protected static int tmpcGetRawPicture(Bitmap bitmap, int width, int height, int flag) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return 0;
		}
		bitmap.eraseColor(frameColor(frames++));
		return bitmap.getByteCount();
	}

	@Implementation
	protected static void tmpcEndShow() {
		endShows++;
	}

	@Implementation
	protected static void nativesendPara(Surface surface, MediaView.Display display, MediaView.Aspect aspect) {
		sentSurface = surface;
		sentDisplay = display;
		sentAspect = aspect;
	}

	@Implementation
	protected static void nativeskiaRender(Canvas canvas) {
		canvas.drawColor(frameColor(skiaRenders++));
	}

	@Implementation
	protected static boolean nativeMediaControl(String controlTag, String parame1, int parame2) {
		lastControl = controlTag + " " + parame1 + " " + parame2;
		return true;
	}

	@Implementation
	protected void nativeupdatesurface() {
		surfaceUpdates++;
	}
}

/*
 * Stand-in for the display's part of a surface: Robolectric's SurfaceView holder locks no canvas and
 * has no frame, so a run hands this holder to MediaView's surface callbacks. It locks a canvas over
 * a bitmap of the surface's size and keeps what was set on it.
 */
package com.calnolor.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public class BitmapSurfaceHolder implements SurfaceHolder {

	public final Bitmap screen;
	public final Surface surface = new Surface();
	public int format = 0;
	public int type = 0;
	public int posts = 0;
	public boolean keepScreenOn = false;

	public BitmapSurfaceHolder(int width, int height) {
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public void addCallback(Callback callback) {
	}

	public void removeCallback(Callback callback) {
	}

	public boolean isCreating() {
		return false;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFixedSize(int width, int height) {
	}

	public void setSizeFromLayout() {
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public void setKeepScreenOn(boolean screenOn) {
		keepScreenOn = screenOn;
	}

	public Canvas lockCanvas() {
		return new Canvas(screen);
	}

	public Canvas lockCanvas(Rect dirty) {
		Canvas canvas = new Canvas(screen);
		canvas.clipRect(dirty);
		return canvas;
	}

	public void unlockCanvasAndPost(Canvas canvas) {
		posts++;
	}

	public Rect getSurfaceFrame() {
		return new Rect(0, 0, screen.getWidth(), screen.getHeight());
	}

	public Surface getSurface() {
		return surface;
	}
}

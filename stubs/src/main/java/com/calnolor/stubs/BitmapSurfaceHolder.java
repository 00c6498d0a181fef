/*
 * Stand-in for the display's part of a SurfaceView: Robolectric's surface holder locks no canvas, has
 * no frame and calls no callback. This holder is what ShadowDisplaySurface hands each SurfaceView;
 * show(width, height) makes the surface as the display would, calling the view's callbacks, and its
 * canvas draws on a bitmap of that size. It keeps what was set on it for a run to read.
 */
package com.calnolor.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class BitmapSurfaceHolder implements SurfaceHolder {

	private final List<Callback> callbacks = new ArrayList<Callback>();
	public Bitmap screen = null;
	public final Surface surface = new Surface();
	public int format = 0;
	public boolean keepScreenOn = false;

	// makes the surface (the first time) at this size, as the display does once the view is laid out
	public void show(int width, int height) {
		boolean created = screen != null;
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (Callback callback : new ArrayList<Callback>(callbacks)) {
			if (!created) {
				callback.surfaceCreated(this);
			}
			callback.surfaceChanged(this, format, width, height);
		}
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(Callback callback) {
		callbacks.remove(callback);
	}

	public boolean isCreating() {
		return false;
	}

	public void setType(int type) {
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
		return screen == null ? null : new Canvas(screen);
	}

	public Canvas lockCanvas(Rect dirty) {
		Canvas canvas = lockCanvas();
		if (canvas != null) {
			canvas.clipRect(dirty);
		}
		return canvas;
	}

	public void unlockCanvasAndPost(Canvas canvas) {
	}

	public Rect getSurfaceFrame() {
		return screen == null ? new Rect() : new Rect(0, 0, screen.getWidth(), screen.getHeight());
	}

	public Surface getSurface() {
		return surface;
	}
}

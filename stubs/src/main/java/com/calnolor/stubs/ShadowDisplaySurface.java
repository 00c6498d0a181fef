/*
 * Stand-in for the display's part of a SurfaceView: each view gets a BitmapSurfaceHolder in place of
 * Robolectric's holder, which has no canvas or frame.
 */
package com.calnolor.stubs;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {

	private final BitmapSurfaceHolder holder = new BitmapSurfaceHolder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}
}

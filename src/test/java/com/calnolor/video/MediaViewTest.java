package com.calnolor.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calnolor.activity.MyFloatViewActivity;
import com.calnolor.stubs.BitmapSurfaceHolder;
import com.calnolor.stubs.ShadowMobileRoute;
import com.calnolor.stubs.ShadowVenusEngine;
import com.calnolor.video.utils.MTKPlatformInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MediaViewTest {

	private static final int BLACK = Color.BLACK;
	private VenusActivity activity;
	private MediaView view;

	@Before
	public void start() {
		ShadowVenusEngine.reset();
		MediaView.S_bFloatPlay = false;
		MediaView.MEDIA_PLAYER_TYPE = 1; // the engine's bitmap player
		activity = Robolectric.buildActivity(VenusActivity.class).setup().get();
		view = VenusActivity.mediaView;
		view.mediaControl(MediaView.Enum_CmdType_MP_Stop, null, 0, 0, 0, 0);
	}

	private BitmapSurfaceHolder play(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
		BitmapSurfaceHolder surface = (BitmapSurfaceHolder) view.getHolder();
		surface.show(surfaceWidth, surfaceHeight);
		view.mediaControl(MediaView.Enum_CmdType_MP_Create, null, surfaceWidth, surfaceHeight, 0, 0);
		view.mediaControl(MediaView.Enum_CmdType_MP_SetHandle, null, 3, 0, 0, 0);
		view.mediaControl(MediaView.Enum_CmdType_MP_SetInfo, null, videoWidth, videoHeight, 0, 0);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		return surface;
	}

	private int[] margins() {
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view.getLayoutParams();
		return new int[] { p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin };
	}

	private boolean fullScreenFlag() {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	private static boolean isFrame(int pixel) {
		for (int color : ShadowVenusEngine.FRAME_COLORS) {
			if (pixel == color) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void windowCommandsLayTheViewOut() {
		// the render area is 320x470
		view.mediaControl(MediaView.Enum_CmdType_MP_Create, null, 300, 200, 10, 20);
		assertArrayEquals(new int[] { 10, 20, 10, 250 }, margins());
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(fullScreenFlag());

		view.mediaControl(MediaView.Enum_CmdType_MP_FullScreen, null, 0, 0, 0, 0);
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, margins());
		assertTrue(view.m_VideoIsFull);

		view.mediaControl(MediaView.Enum_CmdType_MP_Normal, null, 200, 150, 5, 5);
		assertArrayEquals(new int[] { 5, 5, 115, 315 }, margins());
		assertFalse(fullScreenFlag()); // the status bar is back
		assertFalse(view.m_VideoIsFull);

		view.mediaControl(MediaView.Enum_CmdType_MP_Hidden, null, 0, 0, 0, 0);
		assertEquals(View.GONE, view.getVisibility());
		assertArrayEquals(new int[] { 0, 0, 319, 469 }, margins());

		view.mediaControl(MediaView.Enum_CmdType_MP_Visble, null, 0, 0, 0, 0);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertArrayEquals(new int[] { 5, 5, 115, 315 }, margins());
	}

	@Test
	public void redrawLoopDrawsTheEnginesFramesUntilStop() {
		BitmapSurfaceHolder surface = play(480, 320, 320, 240);

		assertTrue(ShadowVenusEngine.frames > 1);
		assertEquals(ShadowVenusEngine.frames, ShadowVenusEngine.endShows);
		assertTrue(isFrame(surface.screen.getPixel(240, 160)));
		// fit: a 426x320 picture centred, black bars left and right
		assertEquals(BLACK, surface.screen.getPixel(2, 160));

		view.mediaControl(MediaView.Enum_CmdType_MP_Stop, null, 0, 0, 0, 0);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		int frames = ShadowVenusEngine.frames;
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertEquals(frames, ShadowVenusEngine.frames);
		assertEquals(BLACK, surface.screen.getPixel(240, 160));
	}

	@Test
	public void resizeFormatsFitFillAndStretch() {
		BitmapSurfaceHolder surface = play(480, 320, 320, 240);
		view.mediaControl(MediaView.Enum_CmdType_MP_ResizeSizeFormat, null, 1, 0, 0, 0);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		// fill: scaled by 1.5 to 480x360 and cropped, so it reaches every edge
		assertTrue(isFrame(surface.screen.getPixel(1, 1)));
		assertTrue(isFrame(surface.screen.getPixel(478, 318)));

		surface.screen.eraseColor(BLACK);
		view.mediaControl(MediaView.Enum_CmdType_MP_ResizeSizeFormat, null, 2, 0, 0, 0);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertTrue(isFrame(surface.screen.getPixel(1, 1)));
		assertTrue(isFrame(surface.screen.getPixel(478, 318)));

		// stop brings the next playback back to fit
		view.mediaControl(MediaView.Enum_CmdType_MP_Stop, null, 0, 0, 0, 0);
		surface = play(480, 320, 320, 240);
		assertEquals(BLACK, surface.screen.getPixel(2, 160));
	}

	@Test
	public void pictureTurnsWhenItsOrientationDiffersFromTheSurface() {
		// a landscape picture on a portrait surface is turned 90 degrees and fills the width
		BitmapSurfaceHolder surface = play(320, 480, 320, 240);
		assertTrue(isFrame(surface.screen.getPixel(160, 60)));
		assertTrue(isFrame(surface.screen.getPixel(1, 240)));
		// (not turned, it would be 320x240 with bars of 120 above and below)
		assertEquals(BLACK, surface.screen.getPixel(160, 2));
		// the frames after the first repaint the turned picture too
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertEquals(ShadowVenusEngine.frameColor(ShadowVenusEngine.frames - 1), surface.screen.getPixel(160, 240));

		// fill and stretch turn it as well, and cover the whole surface
		for (int format = 1; format <= 2; format++) {
			surface.screen.eraseColor(BLACK);
			view.mediaControl(MediaView.Enum_CmdType_MP_ResizeSizeFormat, null, format, 0, 0, 0);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			assertTrue(isFrame(surface.screen.getPixel(1, 1)));
			assertTrue(isFrame(surface.screen.getPixel(318, 478)));
		}
	}

	@Test
	public void fitScaleUnderHalfDrawsThePictureUnscaled() {
		BitmapSurfaceHolder surface = play(480, 320, 1280, 960);
		// 0.33 would leave bars; 1.0 draws from the top left corner and cuts the rest
		assertTrue(isFrame(surface.screen.getPixel(1, 1)));
		assertTrue(isFrame(surface.screen.getPixel(478, 318)));
	}

	@Test
	public void wideFrameResetsTheLayoutToTheRenderArea() {
		view.mediaControl(MediaView.Enum_CmdType_MP_Create, null, 300, 200, 10, 20);
		BitmapSurfaceHolder surface = (BitmapSurfaceHolder) view.getHolder();
		surface.show(300, 100);
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, margins());

		view.mediaControl(MediaView.Enum_CmdType_MP_Create, null, 300, 200, 10, 20);
		surface.show(299, 100);
		assertArrayEquals(new int[] { 10, 20, 10, 250 }, margins());
	}

	@Test
	public void skiaRenderAndConfigReachTheEngine() {
		MediaView.MEDIA_PLAYER_TYPE = 7;
		BitmapSurfaceHolder surface = (BitmapSurfaceHolder) view.getHolder();
		surface.show(480, 320);
		assertSame(surface.surface, ShadowVenusEngine.sentSurface);
		assertEquals(480, ShadowVenusEngine.sentDisplay.width);
		assertEquals(320, ShadowVenusEngine.sentDisplay.height);
		assertTrue(surface.keepScreenOn);

		view.mediaControl(MediaView.Enum_CmdType_MP_VideoOutput, null, 0, 0, 0, 0);
		assertEquals(1, ShadowVenusEngine.skiaRenders);
		assertEquals(ShadowVenusEngine.frameColor(0), surface.screen.getPixel(10, 10));
		assertTrue(view.nativemediaControl("seek", "10", 1));
		assertEquals("seek 10 1", ShadowVenusEngine.lastControl);

		// a portrait frame sends nothing; a destroyed surface sends no surface and a zero display
		ShadowVenusEngine.reset();
		surface.show(320, 480);
		assertNull(ShadowVenusEngine.sentDisplay);
		view.surfaceDestroyed(surface);
		assertNull(ShadowVenusEngine.sentSurface);
		assertEquals(0, ShadowVenusEngine.sentDisplay.width);
	}

	@Test
	public void audioTrackIsMadeFor8And16BitMonoAndStereoOnly() {
		view.mediaControl(MediaView.Enum_CmdType_MP_AudioTrack, null, 22050, 8, 1, 0);
		assertEquals(22050, activity.mAudioTrack.getSampleRate());
		assertEquals(1, activity.mAudioTrack.getChannelCount());
		assertTrue(activity.audiotrack_buffersize > 0);

		activity.mAudioTrack = null;
		view.mediaControl(MediaView.Enum_CmdType_MP_AudioTrack, null, 44100, 24, 2, 0);
		assertNull(activity.mAudioTrack);
		view.mediaControl(MediaView.Enum_CmdType_MP_AudioTrack, null, 44100, 16, 6, 0);
		assertNull(activity.mAudioTrack);
		view.mediaControl(MediaView.Enum_CmdType_MP_AudioTrack, null, 44100, 16, 2, 0);
		assertEquals(2, activity.mAudioTrack.getChannelCount());
	}

	@Test
	public void floatWindowPlaysInTheOuterViewWhileTheInnerOneStops() {
		BitmapSurfaceHolder inner = play(480, 320, 320, 240);
		view.mediaControl(MediaView.Enum_CmdType_MP_FloatWindow, "新闻直播", 1, 0, 0, 0);
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(MyFloatViewActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(MediaView.S_bFloatPlay);
		assertFalse(view.isRun());

		ServiceController<MyFloatViewActivity> floatWindow = Robolectric
				.buildService(MyFloatViewActivity.class, started).create().startCommand(0, 1);
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
				activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
		MediaView outer = (MediaView) windows.get(windows.size() - 1);
		assertEquals("新闻直播", ((WindowManager.LayoutParams) outer.getLayoutParams()).getTitle());
		assertTrue(outer.isRun());

		// the inner loop clears its surface and stops; the outer one draws once it has a surface
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertEquals(BLACK, inner.screen.getPixel(240, 160));
		BitmapSurfaceHolder floating = (BitmapSurfaceHolder) outer.getHolder();
		floating.show(320, 240);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertTrue(isFrame(floating.screen.getPixel(160, 120)));

		view.mediaControl(MediaView.Enum_CmdType_MP_FloatWindow, null, 0, 0, 0, 0);
		assertFalse(MediaView.S_bFloatPlay);
		assertNotNull(shadowOf(activity).getNextStoppedService());
		floatWindow.destroy();
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(
				Context.WINDOW_SERVICE))).getViews().contains(outer));
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertTrue(isFrame(inner.screen.getPixel(240, 160)));
	}

	@Test
	public void streamRouteGoesOverTheMobileNetworkOnMtkOnly() {
		ShadowMobileRoute routing = Shadow.extract(activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		view.mediaControl(MediaView.Enum_CmdType_MP_UrlRoute, "rtsp://127.0.0.1/live", 0, 0, 0, 0);
		assertTrue(routing.routes.isEmpty());

		ShadowSystemProperties.override(MTKPlatformInfo.MTK_PLATFORM_KEY, "MT6573");
		activity = Robolectric.buildActivity(VenusActivity.class).setup().get();
		assertNotEquals(Util.PHONE_PLATFORM_GENERAL, VenusActivity.PHONE_PLATFORM);
		VenusActivity.mediaView.mediaControl(MediaView.Enum_CmdType_MP_UrlRoute, "", 0, 0, 0, 0);
		VenusActivity.mediaView.mediaControl(MediaView.Enum_CmdType_MP_UrlRoute, "rtsp://127.0.0.1:554/live", 0, 0, 0, 0);
		assertEquals("5 127.0.0.1", routing.routes.get(0));
		assertEquals(1, routing.routes.size());
	}
}

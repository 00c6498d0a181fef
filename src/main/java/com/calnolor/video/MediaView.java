/*
 * Hosts video output for several native player back ends in a SurfaceView, with the back end
 * chosen by the static MEDIA_PLAYER_TYPE. Native code drives the view through mediaControl, whose
 * command codes are listed at the end of the class: they create, move, resize, hide, stop and
 * float the video region. The SurfaceHolder callbacks reconfigure the surface and notify native
 * code when the surface appears, changes or goes away. For types 1 and 2, a RefreshHandler on the
 * main looper calls update() about every WAIT_TIME ms, which pulls a raw frame into m_bitmap and
 * draws it through a matrix built by setPictureFixToHolder or resizeVideoToView. That geometry,
 * the bitmap and the dirty flag are shared under surfaceLock, and static S_bFloatPlay decides
 * whether the inner or the outer view may keep refreshing.
 */
package com.calnolor.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calnolor.activity.MyFloatViewActivity;
import com.calnolor.video.connection.SystemConnectionManager;

public class MediaView extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * Values for m_Media_Type, set by the two constructors; isRun pairs them with S_bFloatPlay so
	 * only one of the two views draws at a time.
	 */
	public static final int MT_INNER=1;
	public static final int MT_OUTER=2;
	
	
	/**
	 * Set by startFloatWindow and cleared by endFloatWindow; isRun lets the inner view run only
	 * while it is false and the outer view only while it is true.
	 */
	public static boolean S_bFloatPlay = false;
	/**
	 * Back-end codes compared against MEDIA_PLAYER_TYPE; handleMessage calls update only for codes
	 * 1 and 2, so only those draw frames from Java.
	 */
	private static final int TMPC_MEDIA_PLAYER = 1;
	private static final int PE_MEDIA_PLAYER = 2;
	private static final int WD_MEDIA_PLAYER_PublicSurface = 5;//demo版本公用surface接口
	private static final int TMPC_MEDIA_PLAYER_PublicSurface = 3;//Overlay v4l2层使用
	private static final int PE_MEDIA_PALYER_OVERLEY = 4;//tmpc 直接写p480运行内存
	private static final int WDJAVA_MEDIA_PALYER = 6;//java 播放器POP
	private static final int PE_MEDIA_PLAYER_Skia = 7;//公用skia 接口 直写p480
	private static final int PE_MEDIA_PLAYER_Surface = 8;//公用surface 接口 使用surfaceview
	private static final int PE_MEDIA_PLAYER_HW = 10;//pe硬件播放器
	public static final int SYSTEM_MEDIA_PALYER = 9;

	/**
	 * Static player handle passed to tmpcGetPlayerState on every update tick; set by the SetHandle
	 * command.
	 */
	private static int m_tmpcHandle=0;
	/**
	 * Kept static so surfaceChanged can reapply the last chosen mode after a surface change; stop
	 * resets it to geometric.
	 */
	private static int nResizeFormat = 0;//0:geometric, 1:fill screen, 2:stretch to screen
	private static final int RESIZE_FORMAT_GEOMETRIC = 0;
	private static final int RESIZE_FORMAT_FULL = 1;
	private static final int RESIZE_FORMAT_STRETCH = 2;
	
	/**
	 * When true, update locks the whole canvas and paints it black before drawing; update clears
	 * it after each pass that had a holder and a state above PLAYER_STOPED.
	 */
	private static boolean m_bVideoDirty = false;
	/**
	 * Player states; update draws only when the native state is greater than PLAYER_STOPED.
	 */
	public static final int PLAYER_CLOSE = 0;
	public static final int PLAYER_STOPED = 1;
	public static final int PLAYER_STARTED = 2;
	public static final int PLAYER_GOTINFO = 3;
	public static final int PLAYER_PAUSED = 4;
	public static final int PLAYER_BUFFERING = 5;
	public static final int PLAYER_PLAYING = 6;
	
	private LinearLayout.LayoutParams m_Params = null;
	private SurfaceHolder m_holder = null;
	private Surface m_Surface = null;
	private VenusActivity m_VenusInstanc = null;
	/**
	 * Last requested video region in render coordinates; setVisibility(true) restores the layout
	 * from these after a hide.
	 */
	public int m_videoSurfaceX = 0;
	public int m_videoSurfaceY = 0;
	public int m_videoSurfaceWidth = 1;
	public int m_videoSurfaceHeight = 1;
	/**
	 * m_rawWidth/m_rawHeight are the size of the current m_bitmap, while
	 * m_videoRawWidth/m_videoRawHeight are the size last announced by SetInfo or serviceRun,
	 * adopted on the next update.
	 */
	private int m_rawWidth = 0;
	private int m_rawHeight = 0;
	private int m_videoRawWidth = 0;
	private int m_videoRawHeight = 0;
	private Bitmap m_bitmap = null;
	/**
	 * Draw offset of the bitmap, already divided by the scale so it is in bitmap units before the
	 * matrix scales it.
	 */
	float m_pictureX = 0;
	float m_pictureY = 0;
	float m_pictureW = 0;
	float m_pictureH = 0;
	private Matrix matrix = null;
	public boolean m_VideoIsFull = false;
	private Paint m_paint = null;

	/**
	 * Static and reused by every frame, filled from m_rectDest.round so update does not allocate a
	 * clip rect per frame.
	 */
	private static Rect m_rectClip = new Rect();
	private RectF m_rectDest;
	

	/**
	 * Guards matrix, m_rectDest, m_bitmap, m_paint and the dirty flag, so geometry rebuilt by one
	 * call is never drawn half-updated by update.
	 */
	private static final Object surfaceLock = new Object();

	private int m_state;
	/**
	 * Target period of the redraw loop in ms; update sleeps this minus the time the tick took,
	 * never less than SLEEP_TIME.
	 */
	private long WAIT_TIME = 15;
	
	/**
	 * Stays -1 only if no constructor set it, and isRun then returns true.
	 */
	public int m_Media_Type = -1;

	/**
	 * Static, so it selects the back end for every MediaView instance at once.
	 */
	public static int MEDIA_PLAYER_TYPE = 0;
	/**
	 * Set true by surfaceDestroyed, changeWindow and the ExtSendParam command, and false by stop.
	 */
	private static boolean bSendConfig = false;
	
	/**
	 * Bound to the main looper, so update and its canvas drawing run on the UI thread.
	 */
	private RefreshHandler m_RedrawHandler = new RefreshHandler(Looper.getMainLooper());

	// Drives the periodic redraw of the video surface on the main looper.
	class RefreshHandler extends Handler {

		/**
		 * Lower bound in ms for the delay between two redraw ticks.
		 */
		public static final int SLEEP_TIME = 5;
		
		/**
		 * Cleared by stop; update only reschedules itself while this is true.
		 */
		private boolean HandlerRun = false;
		
		/**
		 * MEDIA_PLAYER_TYPE is read when the field initializer builds the handler, so a type set
		 * after construction does not raise the main thread's priority.
		 */
		public RefreshHandler (Looper l) {
			super(l);
			if (MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER) {
				Looper.getMainLooper().getThread().setPriority(Thread.MAX_PRIORITY);
			}
		}
		
		/**
		 * Any message code triggers a tick, both 0 from sleep and 11 from create, resume,
		 * setVisibility and serviceRun.
		 */
		@Override
		public void handleMessage(Message msg) {
			if(MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER || MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER){
				update();
			}
		}
		
		/**
		 * Removing pending code-0 messages first keeps at most one scheduled tick; code-11 kicks
		 * are not removed by this.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
		public void enable(boolean en)
		{
			HandlerRun = en;
		}
		public boolean isRun()
		{
			return HandlerRun;
		}

	}
	
	/**
	 * Builds the outer (floating) view: transparent, left visible, with m_VenusInstanc left null.
	 */
	public MediaView(Context context) {
		super(context);
		m_holder = this.getHolder();
		m_holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		m_holder.addCallback(this);
		this.setBackgroundColor(Color.TRANSPARENT);
		m_Media_Type = MT_OUTER;
	}

	/**
	 * Builds the inner view bound to the activity; it stays black and invisible until create shows
	 * it.
	 */
	public MediaView(Context context, VenusActivity venusinstance) {
		super(context);
		m_holder = this.getHolder();
		m_holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		m_holder.addCallback(this);
		m_Media_Type = MT_INNER;
		m_VenusInstanc = venusinstance;
		setBackgroundColor(Color.BLACK);
		setVisibility(View.INVISIBLE);
	}
	
	//! implement for SurfaceHolder.Callback interface begin.---		
    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
    	// The holder and surface are recorded first because every branch below draws on or
    	// configures them.
    	m_holder = holder;
		Util.Trace("===surfaceChanged===MEDIA_PLAYER_TYPE ="
				+ MEDIA_PLAYER_TYPE+" width: "+width+" height: "+height+" bsendconfig: "+bSendConfig);
		m_Surface = m_holder.getSurface();
		// A surface at least three times wider than high, for example 900x300, makes the layout
		// reset to the full render size at the origin.
		if (width >= height * 3) {
			setLayoutParams(changeLinearLayoutParams(m_Params,
					m_VenusInstanc.javaGetRenderWidth(),
					m_VenusInstanc.javaGetRenderHeight(), 0, 0));
		}

		// For the bitmap back ends the fit is recomputed for the new frame, then resizeSize
		// rebuilds the matrix in the saved resize mode, so that mode has the final say.
		if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER
				|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER) {
			m_bVideoDirty = true;
			setPictureFixToHolder(m_rawWidth, m_rawHeight);
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER) {
				holder.setFormat(PixelFormat.RGBX_8888);
			} else {
				holder.setFormat(PixelFormat.RGB_565);
			}
			resizeSize(nResizeFormat);
		} else if (MEDIA_PLAYER_TYPE == PE_MEDIA_PALYER_OVERLEY
				|| MEDIA_PLAYER_TYPE == WDJAVA_MEDIA_PALYER) {
			// Overlay and Java back ends push buffers themselves, so only the frame size is
			// recorded before native code is told to pick up the surface.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.setFormat(PixelFormat.TRANSLUCENT);
			Rect rect = holder.getSurfaceFrame();
			m_videoSurfaceWidth = rect.right - rect.left;
			m_videoSurfaceHeight = rect.bottom - rect.top;
			m_VenusInstanc.nativeupdatesurface();
		} else if (MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			m_Surface = m_holder.getSurface();
			m_VenusInstanc.nativeupdatesurface();
		}else if(MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_Skia || MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_Surface){
			// Config is sent only for a real landscape surface within 3:1 while this view may run;
			// for example 800x480 passes, 480x800 fails width>height, and a 1x1 placeholder fails
			// the first checks.
			if(width!=1 && height!=1 && isRun() && (width<height*3) && (height<width*3) && (width>height)){
				setCfgInfo();
			}
		}
	}

    @Override
	public void surfaceCreated(SurfaceHolder holder) {
		Util.Trace("===surfaceCreated===" + "Start===");
		Util.Trace("*** created rawWidth: " + m_rawWidth + " rawHeight: "
				+ m_rawHeight);
		Util.Trace("===surfaceCreated===MEDIA_PLAYER_TYPE ="
				+ MEDIA_PLAYER_TYPE);
		
		// Mirrors surfaceChanged, but for the bitmap back ends it applies only the fit-inside
		// geometry, without the resize mode.
		m_holder = holder;
		if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER
				|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER) {
			m_bVideoDirty = true;
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER) {
				holder.setFormat(PixelFormat.RGBX_8888);
			} else {
				holder.setFormat(PixelFormat.RGB_565);
			}
			m_Surface = m_holder.getSurface();
			setPictureFixToHolder(m_rawWidth, m_rawHeight);

		} else if (MEDIA_PLAYER_TYPE == PE_MEDIA_PALYER_OVERLEY
				|| MEDIA_PLAYER_TYPE == WDJAVA_MEDIA_PALYER) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.setFormat(PixelFormat.TRANSLUCENT);
			m_Surface = m_holder.getSurface();
			setPictureFixToHolder(m_rawWidth, m_rawHeight);
			m_VenusInstanc.nativeupdatesurface();
		} else if (MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			m_Surface = m_holder.getSurface();
			m_VenusInstanc.nativeupdatesurface();
		}
	}

    @Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Util.Trace("===surfaceDestroyed===");
		// A null holder makes update, cleanvideoview and renderSkia skip drawing, and the size
		// getters fall back to their cached rect.
		m_holder = null;
		bSendConfig = true;
		if(MEDIA_PLAYER_TYPE == PE_MEDIA_PALYER_OVERLEY){
			m_VenusInstanc.nativeupdatesurface();
		}
		if(MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_Skia){
			// With the holder already null, setCfgInfo sends a zero display and a null surface to
			// native code.
			setCfgInfo();
		}
	}

    //! implement for SurfaceHolder.Callback interface end.---
    
    private LinearLayout.LayoutParams changeLinearLayoutParams(LinearLayout.LayoutParams flp,int width,int height,int left,int top){
    	// Turns a width x height box at left,top into margins inside the render area; for example,
    	// with an 800x480 render area and 320x240 at (100,50), the right margin is 800-420=380 and
    	// the bottom is 480-290=190. Negative margins are clamped to 0.
    	int m_right,m_bottom;
    	// A null argument yields fill-parent params whose margins alone then define the box.
    	if(flp == null)
    		flp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
    	
    	m_right = m_VenusInstanc.javaGetRenderWidth()-(left + width);
    	m_bottom = m_VenusInstanc.javaGetRenderHeight() - (top + height);
    	if(m_right<0){
    		m_right =0;
    	}
    	if(m_bottom<0){
    		m_bottom =0;
    	}
    	flp.setMargins(left, top, m_right, m_bottom);
    	
    	return flp;
    }

	
// video control begin.---
	public int mediaControl(int type, String url, int arg1, int arg2, int left,
			int top) {
		// VideoOutput commands each render a frame, so they are kept out of the log.
		if(type != Enum_CmdType_MP_VideoOutput){
			Util.Trace(type + "  " + url + " " + arg1 + " " + arg2 + " " + left + " " + top);
		}
		// Create and Normal take arg1/arg2 as width/height and left/top as position; AudioTrack
		// takes arg1 as rate, arg2 as bits and left as channels. Codes with no case, such as
		// EndFlag, do nothing, and 0 is returned in every case.
		switch (type) {
		// normal video Region control
		case Enum_CmdType_MP_Create: // "create"
			create(left, top, arg1, arg2);
			break;
		case Enum_CmdType_MP_Stop:// "stop"
			stop();
			// Resetting here makes the next video start in geometric mode.
			nResizeFormat = RESIZE_FORMAT_GEOMETRIC;
			break;
		case Enum_CmdType_MP_Visble:// "visible"
			setVisibility(true);
			break;
		case Enum_CmdType_MP_Hidden:// "hidden"
			setVisibility(false);
			break;

		case Enum_CmdType_MP_Normal: // "normal"
			changeWindow(left, top, arg1, arg2);
			break;
		case Enum_CmdType_MP_FullScreen:// "fullScreen"
			fullScreen();
			break;
		case Enum_CmdType_MP_UrlRoute:// "changeRoute"
			changeRoute(url);
			break;

		case Enum_CmdType_MP_ResizeSizeFormat:// "resize size Format"
			resizeSize(arg1);
			break;

		// multiple media player control
		case Enum_CmdType_MP_SetHandle:// "tmpcHandle"
			setTMPCHandle(arg1);
			break;
		case Enum_CmdType_MP_SetInfo:// "videoRewSize"
			setVideoRewSize(arg1, arg2);
			break;
		case Enum_CmdType_MP_VideoOutput:// "skiaRender"
			renderSkia();
			break;
		case Enum_CmdType_MP_AudioTrack:// "creatAudioTrack"
			creatAudioTrack(arg1, arg2, left);
			break;
		case Enum_CmdType_MP_CleanSurface: // "cleanVideoview"
			cleanvideoview();
			break;
		case Enum_CmdType_MP_AudioFocus:// "Audio focus"
			break;
		case Enum_CmdType_MP_ExtSendParam:// "config flag"
			setConfigFlag(true);
			break;
		case Enum_CmdType_MP_FloatWindow:// "Float Window/cancel Float Window"
			// arg1 equal to 1 opens the float window with url as its title; any other value closes
			// it.
			if (arg1 == 1) {
				startFloatWindow(url);
			} else {
				endFloatWindow();
			}
			break;

		}
		return 0;
	}
	
	/**
	 * Places and shows the region and, for back ends 1, 2, 5 and 6, enables the redraw loop and
	 * posts an immediate tick.
	 */
	public void create(int left, int top, int width, int height) {
		Util.Trace("Enum_CmdType_MP_Create: width="
				+ width + ", height=" + height);
		if(MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER
				||MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER){
			setBackgroundColor(Color.BLACK);
		}
		m_videoSurfaceWidth = width;
		m_videoSurfaceHeight = height;
		m_videoSurfaceX = left;
		m_videoSurfaceY = top;	
		setLayoutParams(changeLinearLayoutParams(m_Params, m_videoSurfaceWidth, m_videoSurfaceHeight,
				m_videoSurfaceX, m_videoSurfaceY));
		if (MEDIA_PLAYER_TYPE  == TMPC_MEDIA_PLAYER
				|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER
				|| MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface
				|| MEDIA_PLAYER_TYPE == WDJAVA_MEDIA_PALYER) {
			// Forced to playing before the first tick; update then replaces it with the native
			// state.
			m_state = PLAYER_PLAYING;
			m_RedrawHandler.enable(true);
			Message msgupdate = m_RedrawHandler
					.obtainMessage(11);
			m_RedrawHandler.sendMessageDelayed(msgupdate, 0);
		}
		

		m_VenusInstanc.setBarVisibility(false);
		this.setVisibility(VISIBLE);
        m_VideoIsFull = false;
	}
	
	//for start other activity, etc:
	public void resume() {
		if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER
				|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER
				|| MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface
				|| MEDIA_PLAYER_TYPE == WDJAVA_MEDIA_PALYER) {
			Message msgupdate = m_RedrawHandler
					.obtainMessage(11);
			m_RedrawHandler.sendMessageDelayed(msgupdate, 0);
		}
		this.setVisibility(VISIBLE);
	}
	
	public void fullScreen() {
				
		// An empty visible frame, for example before the window is laid out, makes this return
		// with nothing changed.
		View v = VenusActivity.appActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		Rect rect = new Rect();
		v.getWindowVisibleDisplayFrame(rect);

		if (rect.isEmpty()) 
			return;
				
		m_VenusInstanc.setBarVisibility(false);
		// Overlay-style back ends fill the render size, the others the display's pixel size, yet
		// the stored region becomes the render size either way.
		if (MEDIA_PLAYER_TYPE == PE_MEDIA_PALYER_OVERLEY
				|| MEDIA_PLAYER_TYPE == WDJAVA_MEDIA_PALYER
				|| MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface
				|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_Skia
				|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_Surface) {
				
			int mScreenwidth = m_VenusInstanc.javaGetRenderWidth();
			int mScreenHeight = m_VenusInstanc.javaGetRenderHeight();
			Util.Trace("### mScreenwidth: "+mScreenwidth+" mScreenHeight: "+mScreenHeight);
			setLayoutParams(changeLinearLayoutParams(m_Params,mScreenwidth,mScreenHeight,0,0));
			this.setVisibility(VISIBLE);
	
		} else {

			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = VenusActivity.appActivity.getWindowManager();
			wm.getDefaultDisplay().getMetrics(dm);
			setLayoutParams(0, 0, dm.widthPixels, dm.heightPixels, true);
			
		}
		
		
		m_videoSurfaceWidth = m_VenusInstanc.javaGetRenderWidth();
		m_videoSurfaceHeight = m_VenusInstanc.javaGetRenderHeight();
		m_videoSurfaceX = 0;
		m_videoSurfaceY = 0;
		m_VideoIsFull = true;		
		
	}
	
	public void changeWindow(int left, int top, int width, int height) {
		// Restores the status bar to the activity's own setting, which fullScreen hid.
		m_VenusInstanc.setBarVisibility(m_VenusInstanc.mHaveStatusBar);
		setLayoutParams(changeLinearLayoutParams(m_Params,width,height,left,top));
		m_videoSurfaceWidth = width;
		m_videoSurfaceHeight = height;
		m_videoSurfaceX = left;
		m_videoSurfaceY = top;
		m_VideoIsFull=false;
		bSendConfig = true;
	}
	
	public void setLayoutParams(int left, int top, int width, int height, boolean full) {
		setLayoutParams(changeLinearLayoutParams(m_Params,width,height,left,top));
	}
	
	/**
	 * Disabling the handler ends the loop: its next tick finds isRun false and clears the surface.
	 */
	public void stop() {
		if(m_RedrawHandler != null){
			m_RedrawHandler.enable(false);
		}
		
		// Overlay, Skia and Surface back ends keep their surface here; the others are painted
		// black at once.
		if (MEDIA_PLAYER_TYPE == PE_MEDIA_PALYER_OVERLEY
				|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_Skia
				|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_Surface) {
			//Do nothing;
		}else {
			cleanvideoview();
		}

		bSendConfig = false;
        m_VideoIsFull = false;
	}

	
	public void changeRoute(String url) {
		// Acts only on non-general platforms and only for a non-empty url, posting event 0 with
		// the url under "route".
		if (VenusActivity.PHONE_PLATFORM != Util.PHONE_PLATFORM_GENERAL) {
			if (url == null || url.length() == 0) 
				return;
			
			Bundle b = new Bundle();
			b.putString("route", url);
			SystemConnectionManager.getInstance().PostEvent(0, b);
		}
	}
	public void resizeSize(int arg)
	{
		nResizeFormat = arg;
		resizeVideoToView(m_rawWidth, m_rawHeight, arg);
	}

	
	public void setVisibility(boolean visible) {
		// Showing restores the saved region and restarts the loop for back ends 1, 2, 5 and 6.
		if (visible) {
			setVisibility(VISIBLE);
			setLayoutParams(changeLinearLayoutParams(m_Params,m_videoSurfaceWidth, m_videoSurfaceHeight,m_videoSurfaceX,m_videoSurfaceY));
			if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER
					|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER
					|| MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface
					|| MEDIA_PLAYER_TYPE == WDJAVA_MEDIA_PALYER) {	
				m_state = PLAYER_PLAYING;
				m_RedrawHandler.enable(true);
				Message msgupdate = m_RedrawHandler
						.obtainMessage(11);
				m_RedrawHandler.sendMessageDelayed(msgupdate, 0);

			}
			
		} else {
			if (MEDIA_PLAYER_TYPE == PE_MEDIA_PALYER_OVERLEY
					|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_Skia
					|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_Surface) {
				
			}else{
				cleanvideoview();
			}
			
			// Hiding shrinks the view to 1x1 at the origin and makes it GONE; the saved region is
			// kept for the next show.
			setLayoutParams(changeLinearLayoutParams(m_Params,1,1,0,0));
			this.setVisibility(GONE);
			
		}
	}
	//video control end.---
	
	//multiple media player control begin.---
	public void setTMPCHandle(int handle) {
		m_tmpcHandle = handle;
	}

	public void setVideoRewSize(int w, int h) {
		// Only records the size; update reallocates the bitmap on its next tick through
		// rawPictureSizeChanged.
		m_videoRawWidth = w;
		m_videoRawHeight = h;
	}
	
	private int m_realWidth;
	private int m_realHeight;
	public void getRealSurfaceSize(int width, int height) {
		// Kept in fields because the runnable reads them later, so when several calls come before
		// it runs, the last size wins.
		m_realWidth = width;
		m_realHeight = height;
		m_VenusInstanc.venusEventHandler.post(new Runnable()
		{
			public void run()
			{
				m_holder.setFixedSize(m_realWidth, m_realHeight);
				MediaView.this.invalidate();
			}
		});
	}
	
	/**
	 * Static cache of the last frame, returned while the holder is null; both getters return 0
	 * before any frame is read.
	 */
	static Rect rect = null;
	public int getSurfaceViewWidth() {
		if (m_holder != null) {
			rect = m_holder.getSurfaceFrame();
		}		
		return rect != null ? rect.width() : 0;
	}
	
	public int getSurfaceViewHeight() {
		if (m_holder != null) {
			rect = m_holder.getSurfaceFrame();
		}
		return rect != null ? rect.height() : 0;
	}

	
	private void rawPictureSizeChanged(int w, int h) {
		// Acts only on a real change to a positive size; the new bitmap is swapped in under the
		// lock so update never draws from a half-replaced bitmap.
		if (m_rawWidth != w || m_rawHeight != h) {
			if (w > 0 && h > 0) {
				m_rawWidth = w;
				m_rawHeight = h;
				Util.Trace("rawPictureSizeChanged");
				Util.Trace("rawW =" + m_rawWidth + "  rawH = " + m_rawHeight);
				synchronized (surfaceLock) {
					m_bVideoDirty = true;					
					m_bitmap = Bitmap.createBitmap(m_rawWidth, m_rawHeight,
							Bitmap.Config.ARGB_8888);
				}
				setPictureFixToHolder(m_rawWidth, m_rawHeight);
			}

		}
	}

	private void setPictureFixToHolder(int videoWidth, int videoHeight) {
		// Fit-inside geometry. For example, with an 800x480 frame and a 320x240 video, the scales
		// are 2.5 and 2.0, so scale is 2.0, the picture is 640x480 at x=80, y=0, and the stored x
		// becomes 80/2=40.
		if (m_holder == null) {
			Util.Trace("TMPCPlayer::setPictureFixToHolder: holder = null");
			return;
		}		

		if (videoWidth > 0 && videoHeight > 0) {
			Util.Trace("setPictureFixToHolder0");
			synchronized (surfaceLock) {
				Util.Trace("setPictureFixToHolder1");
				matrix = new Matrix();
				m_rectDest = new RectF(m_holder.getSurfaceFrame());
				float rectw = m_rectDest.right - m_rectDest.left;
				float recth = m_rectDest.bottom - m_rectDest.top;				
				String ua = Util.getUserAgent();
				
				//temp way to fix the special screen.
				if(!m_VideoIsFull){
				if(ua.startsWith("htc_chacha_a810e_android"))
				{
					recth = 104;
				}
				if(ua.startsWith("motorola_mb502_android"))
				{
					recth = 79;
				}
				}else{
					if(ua.startsWith("htc_chacha_a810e_android"))
					{
						recth = 320;
					}
					if(ua.startsWith("motorola_mb502_android"))
					{
						recth = 240;
					}	
				}
				Util.Trace("rect = " + m_rectDest.left + " " + m_rectDest.top
						+ " " + m_rectDest.right + " " + m_rectDest.bottom);
				int rotation = 0;
				Util.Trace("setPictureFixToHolder2 :" + rectw + "*" + recth
						+ " => " + videoWidth + "*" + videoHeight);
				// The picture is rotated when video and frame orientation differ, for example a
				// landscape video in a portrait frame.
				if (((videoWidth > videoHeight) && rectw < recth)
						|| ((videoWidth < videoHeight) && rectw > recth)) {
					rotation = 90;
					Util.Trace(": rotation = 90");
				}					
				float scale=1.0f;
				if (rotation == 0) {
					float h_scale = rectw / videoWidth;
					float v_scale = recth / videoHeight;
					scale=h_scale < v_scale ? h_scale : v_scale;
					if ((!ua.startsWith("htc_chacha_a810e_android"))&&(!ua.startsWith("motorola_mb502_android")))
						if(scale < 0.5){
							scale = 1.0f;
						}
					m_pictureW = videoWidth * scale;
					m_pictureH = videoHeight * scale;
					if (m_pictureW < rectw){
						m_pictureX = (rectw - m_pictureW) / 2;
					}
					else {
						m_pictureX = 0;
					}
					if (m_pictureH < recth) {
						m_pictureY = (recth - m_pictureH) / 2;
					}
					else {
						m_pictureY = 0;
					}
					m_rectDest.set(m_pictureX, m_pictureY, m_pictureX
							+ m_pictureW, m_pictureY + m_pictureH);

				} else if (rotation == 90) {
					// With rotation, the video width runs along the frame height. For example, a
					// 480x800 frame and a 320x240 video give scales 2.5 and 2.0, so 2.0: 640x480,
					// x=80, y=-480, and rotating (x,y) to (-y,x) lands the picture at 0,80 to
					// 480,720.
					float h_scale = recth / videoWidth;
					float v_scale = rectw / videoHeight;
					scale= h_scale < v_scale ? h_scale : v_scale;
					m_pictureW = videoWidth * scale;
					m_pictureH = videoHeight * scale;
					if (m_pictureW < recth) {
						m_pictureX = (recth - m_pictureW) / 2;
					} else {
						m_pictureX = 0;
					}
					if (m_pictureH < rectw) {
						m_pictureY = (rectw - m_pictureH) / 2 - rectw;
					} else {
						m_pictureY = -rectw;
					}
					m_rectDest.set(-m_pictureY - m_pictureH, m_pictureX, -m_pictureY,
							m_pictureX + m_pictureW);
				}
				// drawBitmap's offset is applied before the matrix scales it, so the offset is
				// divided back into bitmap units.
				m_pictureX /= scale;
				m_pictureY /= scale;

				// A filtering paint is used only when the bitmap is scaled; at 1.0 it is drawn
				// unfiltered.
				m_paint = null;
				if (scale != 1.0f) {
					m_paint = new Paint();
					m_paint.setFlags(Paint.FILTER_BITMAP_FLAG);
				}

				matrix.postScale(scale, scale);
				if (rotation != 0) {
					matrix.postRotate(rotation);
				}
				
				m_bVideoDirty = true;
			}
		} else {
			Util.Trace("TMPCPlayer::setPictureFixToHolder: width = "
					+ videoWidth + "; height = " + videoHeight);
		}

	}

	private void resizeVideoToView(int videoWidth, int videoHeight, int nFormat) {
		// Builds the matrix for the chosen resize mode from the holder's current frame; it does
		// nothing until a positive video size is known.
		final SurfaceHolder holder = this.getHolder();

		if (holder == null)
			return;

		if (videoWidth > 0 && videoHeight > 0) {
			Util.Trace("resizeVideoToView:: [" + videoWidth + ", "
					+ videoHeight + "]");
			Util.Trace("resizeVideoToView: fmt = " + nFormat);

			// Geometric mode matches setPictureFixToHolder, but it applies the below-0.5 rule to
			// every device and always posts a rotation, which at 0 degrees changes nothing.
			if (nFormat == RESIZE_FORMAT_GEOMETRIC) {
				synchronized (surfaceLock) {
					m_rectDest = new RectF(holder.getSurfaceFrame());
					matrix = new Matrix();
					float rectw = m_rectDest.right - m_rectDest.left;
					float recth = m_rectDest.bottom - m_rectDest.top;
					
					Util.Trace("rect = " + m_rectDest.left + " "
							+ m_rectDest.top + " " + m_rectDest.right + " "
							+ m_rectDest.bottom);
					int rotation = 0;
					
					if (((videoWidth > videoHeight) && rectw < recth)
							|| ((videoWidth < videoHeight) && rectw > recth)) {
						rotation = 90;
					}

					Util.Trace("resizeVideoToView: rotation = " + rotation);
					
					float scale = 1.0f;
					if (rotation == 0) {
						float h_scale = rectw / videoWidth;
						float v_scale = recth / videoHeight;
						scale = h_scale < v_scale ? h_scale : v_scale;
						if(scale < 0.5){
							scale = 1.0f;
						}
						m_pictureW = videoWidth * scale;
						m_pictureH = videoHeight * scale;
						if (m_pictureW < rectw)
							m_pictureX = (rectw - m_pictureW) / 2;
						else
							m_pictureX = 0;
						if (m_pictureH < recth)
							m_pictureY = (recth - m_pictureH) / 2;
						else
							m_pictureY = 0;
						m_rectDest.set(m_pictureX, m_pictureY, m_pictureX
								+ m_pictureW, m_pictureY + m_pictureH);
						
					} else if (rotation == 90) {
						float h_scale = recth / videoWidth;
						float v_scale = rectw / videoHeight;
						scale = h_scale < v_scale ? h_scale : v_scale;
						m_pictureW = videoWidth * scale;
						m_pictureH = videoHeight * scale;
						if (m_pictureW < recth) {
							m_pictureX = (recth - m_pictureW) / 2;
						} else {
							m_pictureX = 0;
						}
						if (m_pictureH < rectw) {
							m_pictureY = (rectw - m_pictureH) / 2 - rectw;
						} else {
							m_pictureY = -rectw;
						}
						m_rectDest.set(-m_pictureY - m_pictureH, m_pictureX, -m_pictureY,
								m_pictureX + m_pictureW);

					}
					m_pictureX /= scale;
					m_pictureY /= scale;
					m_paint = null;
					if (scale != 1.0f) {
						m_paint = new Paint();
						m_paint.setFlags(Paint.FILTER_BITMAP_FLAG);
					}

					matrix.postScale(scale, scale);
					matrix.postRotate(rotation);
					
					m_bVideoDirty = true;
				}
			} else if (nFormat == RESIZE_FORMAT_FULL) {
				
				// Fill mode uses the larger scale and centres the overflow with a negative offset;
				// for example, an 800x480 frame and a 320x240 video give scale 2.5, 800x600,
				// y=(480-600)/2=-60, stored as -24.
				synchronized (surfaceLock) {				
					m_rectDest = new RectF(holder.getSurfaceFrame());
					matrix = new Matrix();
					float rectw = m_rectDest.right - m_rectDest.left;
					float recth = m_rectDest.bottom - m_rectDest.top;
					Util.Trace("rect = " + m_rectDest.left + " "
							+ m_rectDest.top + " " + m_rectDest.right + " "
							+ m_rectDest.bottom);
					float h_scale=1, v_scale=1, scale=1;
					int rotation = 0;
					if (((videoWidth > videoHeight) && rectw < recth)
							|| ((videoWidth < videoHeight) && rectw > recth)) {
						rotation = 90;
						Util.Trace("resizeVideoToView: rotation = 90");
					}
					if (rotation == 0) {
						h_scale = rectw / videoWidth;
						v_scale = recth / videoHeight;
						scale=h_scale > v_scale ? h_scale : v_scale;

						m_pictureW = videoWidth * scale;
						m_pictureH = videoHeight * scale;
						if (m_pictureW > rectw)
							m_pictureX = (rectw - m_pictureW) / 2;
						else
							m_pictureX = 0;
						if (m_pictureH > recth)
							m_pictureY = (recth - m_pictureH) / 2;
						else
							m_pictureY = 0;
						m_rectDest.set(m_pictureX, m_pictureY, m_pictureX
								+ m_pictureW, m_pictureY + m_pictureH);
					} else if (rotation == 90) {
						h_scale = recth / videoWidth;
						v_scale = rectw / videoHeight;
						scale=h_scale > v_scale ? h_scale : v_scale;

						m_pictureW = videoWidth * scale;
						m_pictureH = videoHeight * scale;
						if (m_pictureW > recth)
							m_pictureX = (recth - m_pictureW) / 2;
						else
							m_pictureX = 0;
						if (m_pictureH > rectw)
							m_pictureY = (rectw - m_pictureH) / 2 - rectw;
						else
							m_pictureY = -rectw;
					}
					m_pictureX /= scale;
					m_pictureY /= scale;
					m_paint = null;
					// Filtering is turned on when either axis is scaled, even if the chosen scale
					// is exactly 1.
					if (h_scale != 1.0f || v_scale != 1.0f) {
						m_paint = new Paint();
						m_paint.setFlags(Paint.FILTER_BITMAP_FLAG);
					}
					matrix.postScale(scale, scale);
					if (rotation != 0) {
						matrix.postRotate(rotation);
					}

					m_bVideoDirty = true;
				}
				
			}else if (nFormat == RESIZE_FORMAT_STRETCH) {
				
				// Stretch mode scales each axis on its own, ignoring aspect; for example, 320x240
				// into 800x480 uses 2.5 by 2.0 at offset 0,0.
				synchronized (surfaceLock) {				
					m_rectDest = new RectF(holder.getSurfaceFrame());
					matrix = new Matrix();
					float rectw = m_rectDest.right - m_rectDest.left;
					float recth = m_rectDest.bottom - m_rectDest.top;
					Util.Trace("rect = " + m_rectDest.left + " "
							+ m_rectDest.top + " " + m_rectDest.right + " "
							+ m_rectDest.bottom);
					float h_scale=1, v_scale=1;
					int rotation = 0;
					if (((videoWidth > videoHeight) && rectw < recth)
							|| ((videoWidth < videoHeight) && rectw > recth)) {
						rotation = 90;
						Util.Trace("resizeVideoToView: rotation = 90");
					}
					if (rotation == 0) {
						h_scale = rectw / videoWidth;
						v_scale = recth / videoHeight;
						
						m_pictureX = 0;
						m_pictureY = 0;
					} else if (rotation == 90) {
						h_scale = recth / videoWidth;
						v_scale = rectw / videoHeight;
						
						m_pictureX = 0;
						// Dividing by v_scale means that after scaling the offset is -rectw, which
						// the 90-degree rotation maps to x=rectw, the right edge.
						m_pictureY = -rectw / v_scale;
					}
					m_paint = null;
					if (h_scale != 1.0f || v_scale != 1.0f) {
						m_paint = new Paint();
						m_paint.setFlags(Paint.FILTER_BITMAP_FLAG);
					}
					matrix.postScale(h_scale, v_scale);
					if (rotation != 0) {
						matrix.postRotate(rotation);
					}

					m_bVideoDirty = true;
				}
				
			}
		}

	}
	
	/**
	 * One redraw tick: it reads the native state, draws only while a holder exists and the state
	 * is above stopped, then schedules the next tick or shuts the loop down.
	 */
	private void update() {
		long updatetime = System.currentTimeMillis();
		m_state = VenusActivity.tmpcGetPlayerState(m_tmpcHandle);

		if (m_holder != null && m_state > PLAYER_STOPED) {
			
			rawPictureSizeChanged(m_videoRawWidth, m_videoRawHeight);
			
			int length = 0;
			// A successful begin is always paired with tmpcEndShow below, whether or not a picture
			// was copied.
			if (VenusActivity.tmpcBeginShow()) {
				length = VenusActivity.tmpcGetRawPicture(m_bitmap, m_rawWidth,
						m_rawHeight, 0);
				if (length > 0) {
					synchronized (surfaceLock) {
						Canvas canvas = null;
						
						if (m_Surface != null && m_rectDest != null) {
							try {	
								m_rectDest.round(m_rectClip);
								// A dirty view locks and clears the whole canvas; otherwise only
								// the picture's clip rect is locked to limit the redraw.
								if (m_bVideoDirty)
								{ 
									canvas = m_holder.lockCanvas();
								}
								else
								{
									canvas = m_holder.lockCanvas(m_rectClip);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							if (canvas != null) {
								canvas.save();
								if (m_bVideoDirty) {
									canvas.drawColor(Color.BLACK);
								}
								canvas.concat(matrix);
								canvas.drawBitmap(m_bitmap, m_pictureX, m_pictureY, m_paint);
								canvas.restore();
		
								m_holder.unlockCanvasAndPost(canvas);
							}
						}
	
					}
				} else {
					Util.Trace("..................... NO pictureBuffer");
				}
				VenusActivity.tmpcEndShow();
			} else {
				// With no new frame, a dirty view repaints the last bitmap once so new geometry
				// shows at once.
				if (m_bVideoDirty) {
					// With no bitmap size yet, the tick reschedules and returns early, keeping the
					// dirty flag so the first real draw clears the whole surface.
					if (m_rawWidth == 0 || m_rawHeight == 0) {
						updatetime = System.currentTimeMillis() - updatetime;// cost time					
						updatetime = WAIT_TIME - updatetime;
						if(updatetime < RefreshHandler.SLEEP_TIME){
							updatetime = RefreshHandler.SLEEP_TIME;
						}
						if(m_RedrawHandler.isRun())
							m_RedrawHandler.sleep(updatetime);
						return;
					}					
					synchronized (surfaceLock) {
						Canvas canvas = null; 
						
						if (m_Surface != null && m_rectDest != null) {       
							try {
								canvas = m_holder.lockCanvas();		
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (canvas != null) {
								canvas.save();
								canvas.drawColor(Color.BLACK);
								canvas.concat(matrix);
								if (m_bitmap != null) {
									canvas.drawBitmap(m_bitmap, m_pictureX, m_pictureY, m_paint);
								}
								canvas.restore();
								m_holder.unlockCanvasAndPost(canvas);
							}
						}
					}
				}
			}
			m_bVideoDirty = false;
		}

		// The next tick is WAIT_TIME minus this tick's cost, for example a 4 ms tick waits 11 ms,
		// and a 12 ms tick would wait 3 ms but is raised to SLEEP_TIME, 5 ms.
		updatetime = System.currentTimeMillis() - updatetime;// cost time
		
		updatetime = WAIT_TIME - updatetime;
		if(updatetime < RefreshHandler.SLEEP_TIME){
			updatetime = RefreshHandler.SLEEP_TIME;
		}
		// The loop ends when the handler is disabled or the float state says this view must not
		// draw, and its last act paints the surface black.
		if(m_RedrawHandler.isRun() && isRun())
			m_RedrawHandler.sleep(updatetime);
		else{
			Util.Trace("---STOP REFRESH HANDLER---");
			cleanvideoview();
		}
		
			
	}
	
	public boolean isRun()
	{
		if(m_Media_Type == MT_INNER)
			return !S_bFloatPlay;
		else if(m_Media_Type == MT_OUTER)
			return S_bFloatPlay;
		else
			return true;
	}
	/**
	 * Records the incoming video size and starts the loop, so the first tick allocates the bitmap.
	 */
	public void serviceRun(int width, int height) {
		m_videoRawWidth = width;
		m_videoRawHeight = height;
		m_RedrawHandler.enable(true);
		Message msgupdate = m_RedrawHandler
				.obtainMessage(11);
		m_RedrawHandler.sendMessageDelayed(msgupdate, 0);
	}

	public void cleanvideoview()
	{
		if(m_holder== null)
		return;
		Rect rectDest = m_holder.getSurfaceFrame();
		synchronized (surfaceLock) {
			Canvas canvas = null;
			if (m_bitmap != null) {
				m_bitmap.eraseColor(Color.BLACK);
			}			
			if (m_Surface != null && rectDest != null) {		
				try {
					canvas = m_holder.lockCanvas();
				} catch (Exception e) {
					e.printStackTrace();
				}			
			
				if (canvas != null) {
					canvas.save();
					canvas.drawColor(Color.BLACK);
					canvas.restore();
					m_holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	private void setCfgInfo() {

		Util.Trace("### IN SETCFGINFO m_holder: "+m_holder);
		
		Display display = new Display();
		Aspect aspect = new Aspect();

		if (m_holder != null) {			
			m_holder.setKeepScreenOn(true);
			Rect rect = m_holder.getSurfaceFrame();
			display.x = 0;
			display.y = 0;
			display.width = rect.right - rect.left;
			display.height = rect.bottom - rect.top;

			m_holder.setKeepScreenOn(true);
			// Skia draws 16-bit into a GPU-type surface and Surface pushes translucent buffers;
			// every other type gets RGB_565.
			if( MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_Skia) {
				m_holder.setFormat(PixelFormat.RGB_565);
				m_holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
			}else if(MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_Surface) {
				m_holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				m_holder.setFormat(PixelFormat.TRANSLUCENT);
			}else{
				m_holder.setFormat(PixelFormat.RGB_565);
			}
		}
		else {		
			display.x = 0;
			display.y = 0;
			display.width = 0;
			display.height = 0;
		}
		if (m_holder != null)
			VenusActivity.nativesendPara(m_holder.getSurface(), display, aspect);
		else
			VenusActivity.nativesendPara(null, display, null);
	}

	public void renderSkia()
	{
		SurfaceHolder holder = m_holder;
		if (holder == null)
			return;
		
		synchronized(this){
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				VenusActivity.nativeskiaRender(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
	public void setConfigFlag(boolean flag){
		bSendConfig = flag;
	}
	private void creatAudioTrack(int freq, int format, int channels)
	{
		AudioTrack	audiotrack;
		
		Util.Trace("demo: creatAudioTrack ");
		
		int audioFormat;
		switch(format)
		{
		case 8:
			audioFormat = AudioFormat.ENCODING_PCM_8BIT;
			break;
			
		case 16:
			audioFormat = AudioFormat.ENCODING_PCM_16BIT;
			break;
			
		default:
			Util.Trace(": format Error");
			return;
		}
		
		int mode;
		switch(channels)
		{
		case 1:
			mode = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			break;
			
		case 2:
			mode = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			break;
			
		default:
			Util.Trace(": channels Error");
			return;
		}
		
		audiotrack_buffersize = AudioTrack.getMinBufferSize(freq, mode, audioFormat);
		// The buffer is four times the platform minimum, for example 4096 bytes becomes 16384; the
		// track and its size are handed to the activity without being started here.
		audiotrack_buffersize = audiotrack_buffersize*4;
		audiotrack = new AudioTrack(AudioManager.STREAM_MUSIC, freq, mode, audioFormat, audiotrack_buffersize, AudioTrack.MODE_STREAM);
		m_VenusInstanc.mAudioTrack = audiotrack;
		m_VenusInstanc.audiotrack_buffersize = audiotrack_buffersize;
		Util.Trace("---audiotracek: " + audiotrack + " buffsersize = " + audiotrack_buffersize);
    }
	public int audiotrack_buffersize = 0;	
	//float window
	public void startFloatWindow(String name) {
		// Starts the float-window service with the title, then sends the user to the home screen;
		// setting the flag stops the inner view's loop and lets the outer one run.
		Intent it = new Intent();
		it.putExtra("title", name);
    	it.setClass(VenusActivity.appActivity, MyFloatViewActivity.class);
    	VenusActivity.appActivity.startService(it);	    	
    	
    	Intent it2 = new Intent(Intent.ACTION_MAIN);
    	it2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    	it2.addCategory(Intent.CATEGORY_HOME);
    	VenusActivity.appActivity.startActivity(it2);
		S_bFloatPlay = true;
    }
    //cancel float window
	public void endFloatWindow() {		
		// Stops the float-window service, clears the flag and resumes the activity's main media
		// view, so its redraw tick runs again.
		Intent it = new Intent();
    	it.setClass(VenusActivity.appActivity, MyFloatViewActivity.class);
    	VenusActivity.appActivity.stopService(it);
    	
    	S_bFloatPlay = false;
    	VenusActivity.mediaView.resume();
    }

	public boolean isSurfaceViewReady() {
		// True from construction, which assigns the holder, until surfaceDestroyed clears it.
		return m_holder != null;
	}
	
	public boolean nativemediaControl(String controlTag,String parame1,int parame2){
		return VenusActivity.nativeMediaControl(controlTag, parame1, parame2);
	}

	/**
	 * Video region sent to native code by setCfgInfo, in surface pixels.
	 */
	public class Display {
		int x;
		int y;
		int width;
		int height;
	}

	/**
	 * Sent with default zero fields by setCfgInfo.
	 */
	public class Aspect {
		int widthRatio;
		int heightRatio;
		int mode;
	}
	
	// media control command types
		public static final char Enum_CmdType_MP_Create = 0x0000;
		/**
		 * Command codes matched by mediaControl's switch, continuing from Create at 0.
		 */
		public static final char Enum_CmdType_MP_SetHandle = 0x0001;
		public static final char Enum_CmdType_MP_SetInfo = 0x0002;
		public static final char Enum_CmdType_MP_Normal = 0x0003;
		public static final char Enum_CmdType_MP_FullScreen = 0x0004;
		public static final char Enum_CmdType_MP_AudioTrack = 0x0005;
		public static final char Enum_CmdType_MP_Stop = 0x0006;
		public static final char Enum_CmdType_MP_Visble = 0x0007;
		public static final char Enum_CmdType_MP_Hidden = 0x0008;
		public static final char Enum_CmdType_MP_UrlRoute = 0x0009;
		public static final char Enum_CmdType_MP_CleanSurface = 0x000a;
		public static final char Enum_CmdType_MP_AudioFocus = 0x000b;
		public static final char Enum_CmdType_MP_ResizeSizeFormat = 0x000c;
		public static final char Enum_CmdType_MP_VideoOutput = 0x000d;
		public static final char Enum_CmdType_MP_FloatWindow = 0x000e;
		/**
		 * Has no case in mediaControl, so this code is ignored.
		 */
		public static final char Enum_CmdType_MP_EndFlag = 0x000f;
		public static final char Enum_CmdType_MP_ExtSendParam = 0x0010;

}

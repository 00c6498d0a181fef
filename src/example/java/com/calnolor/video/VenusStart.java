/*
 * Starts the app under Robolectric as the host and prints what it shows. This class does only the
 * host's and the engine's part: it launches the activity from the manifest, hands the video view a
 * surface, sends the engine's mediaControl commands (the float window's service started as the
 * system would), places a 2x4 widget, delivers the widget
 * service's start intents and its delayed update. The content server is stubs' ContentServer.
 * Run: mvn -q test -Dtest=VenusStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.calnolor.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.activity.MyFloatViewActivity;
import com.calnolor.stubs.BitmapSurfaceHolder;
import com.calnolor.stubs.ContentServer;
import com.calnolor.stubs.ShadowVenusEngine;
import com.calnolor.video.widgets.CWidgetsProvider2x4;
import com.calnolor.video.widgets.CWidgetsService;
import com.cmcc.mobilevideoch.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class VenusStart {

	@Test
	public void start() throws Exception {
		File feeds = Files.createTempDirectory("feeds").toFile();
		Files.writeString(new File(feeds, "widget.jsp").toPath(), "{\"widget\":["
				+ "{\"name\":\"新闻\",\"content\":\"news\",\"image\":\"http://wlan.example/icon/news.png\"},"
				+ "{\"name\":\"体育\",\"content\":\"sports\"},{\"name\":\"电影\",\"content\":\"movie\"},"
				+ "{\"name\":\"音乐\",\"content\":\"music\"}]}");
		Files.writeString(new File(feeds, "notificationData.jsp").toPath(), "{\"notification\":[{\"nodeID\":\"1\","
				+ "\"tick\":\"今日推荐\",\"title\":\"手机视频\",\"content\":\"新片上线\"}]}");
		Files.copy(new File("src/main/res/drawable/icon.png").toPath(), new File(feeds, "news.png").toPath());
		ContentServer server = new ContentServer(feeds);
		try {
			video();
			widget();
		} finally {
			server.stop();
		}
	}

	private void video() {
		Application app = RuntimeEnvironment.getApplication();
		MediaView.MEDIA_PLAYER_TYPE = 1; // the engine picks its bitmap player
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		VenusActivity activity = Robolectric.buildActivity(VenusActivity.class, launch).setup().get();
		MediaView view = VenusActivity.mediaView;
		System.out.println("started " + launch.getComponent().getClassName() + ", render area "
				+ activity.javaGetRenderWidth() + "x" + activity.javaGetRenderHeight());

		BitmapSurfaceHolder surface = (BitmapSurfaceHolder) view.getHolder();
		surface.show(480, 320); // the display makes the view's surface
		view.mediaControl(MediaView.Enum_CmdType_MP_Create, null, 300, 200, 10, 20);
		print("create 300x200 at 10,20", view);
		view.mediaControl(MediaView.Enum_CmdType_MP_SetHandle, null, 1, 0, 0, 0);
		view.mediaControl(MediaView.Enum_CmdType_MP_SetInfo, null, 320, 240, 0, 0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		System.out.println("frames drawn " + ShadowVenusEngine.frames + ", centre pixel #"
				+ Integer.toHexString(surface.screen.getPixel(240, 160)) + ", left edge #"
				+ Integer.toHexString(surface.screen.getPixel(2, 160)));
		view.mediaControl(MediaView.Enum_CmdType_MP_FullScreen, null, 0, 0, 0, 0);
		print("fullScreen", view);
		view.mediaControl(MediaView.Enum_CmdType_MP_Normal, null, 200, 150, 5, 5);
		print("normal 200x150 at 5,5", view);
		view.mediaControl(MediaView.Enum_CmdType_MP_Hidden, null, 0, 0, 0, 0);
		print("hidden", view);
		view.mediaControl(MediaView.Enum_CmdType_MP_Visble, null, 0, 0, 0, 0);
		print("visible", view);
		view.mediaControl(MediaView.Enum_CmdType_MP_AudioTrack, null, 44100, 16, 2, 0);
		System.out.println("audio track " + activity.mAudioTrack.getSampleRate() + " Hz, buffer "
				+ activity.audiotrack_buffersize);
		view.mediaControl(MediaView.Enum_CmdType_MP_FloatWindow, "新闻直播", 1, 0, 0, 0);
		Intent floatStart = shadowOf(app).getNextStartedService();
		ServiceController<MyFloatViewActivity> floatWindow = Robolectric.buildService(MyFloatViewActivity.class,
				floatStart).create().startCommand(0, 1);
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			System.out.println("window " + ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle() + " "
					+ window.getClass().getSimpleName());
		}
		view.mediaControl(MediaView.Enum_CmdType_MP_FloatWindow, null, 0, 0, 0, 0);
		floatWindow.destroy();
		view.mediaControl(MediaView.Enum_CmdType_MP_Stop, null, 0, 0, 0, 0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		System.out.println("stop: frames drawn " + ShadowVenusEngine.frames);
	}

	private void print(String command, MediaView view) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		System.out.println(command + ": margins " + params.leftMargin + "," + params.topMargin + ","
				+ params.rightMargin + "," + params.bottomMargin + (view.getVisibility() == View.VISIBLE
						? " visible" : " gone") + (view.m_VideoIsFull ? " full" : ""));
	}

	private void widget() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int id = shadowOf(widgets).createWidget(CWidgetsProvider2x4.class, R.layout.widgets_2x4_wait);
		ServiceController<CWidgetsService> service = Robolectric.buildService(CWidgetsService.class).create();
		for (int tick = 0; tick < 3; tick++) {
			Intent start;
			while ((start = shadowOf(app).getNextStartedService()) != null) {
				if (start.getComponent().getClassName().equals(CWidgetsService.class.getName())) {
					service.withIntent(start).startCommand(0, tick);
					View shown = shadowOf(widgets).getViewFor(id);
					TextView wait = shown.findViewById(R.id.waitwidgetscontent);
					System.out.println("widget: " + (wait != null ? "wait view " + wait.getText() : "items "
							+ text(shown, R.id.textitem1) + " " + text(shown, R.id.textitem2) + " "
							+ text(shown, R.id.textitem3)));
					Thread.sleep(500); // the fetch thread
				}
			}
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		}
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // the service's delayed news update
		Thread.sleep(1000);
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification note : shadowOf(notes).getAllNotifications()) {
			System.out.println("notification: " + note.tickerText + " / " + note.extras.get(Notification.EXTRA_TITLE)
					+ " / " + note.extras.get(Notification.EXTRA_TEXT));
		}
		service.destroy();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}

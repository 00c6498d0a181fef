package com.calnolor.video.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnolor.stubs.ContentServer;
import com.calnolor.video.VenusApplication;
import com.cmcc.mobilevideoch.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the widget and notification tests: the content server with a feed folder,
 * the placed widget and the widget service with its start intents delivered.
 */
public abstract class ServiceHost {

	protected Application app;
	protected AppWidgetManager widgets;
	protected File feeds;
	protected ContentServer server;
	protected ServiceController<CWidgetsService> service;

	@Before
	public void startHost() throws Exception {
		ReflectionHelpers.setStaticField(CWidgetsProvider2x4.class, "m_handle", null);
		app = RuntimeEnvironment.getApplication();
		widgets = AppWidgetManager.getInstance(app);
		feeds = Files.createTempDirectory("feeds").toFile();
		server = new ContentServer(feeds);
	}

	@After
	public void stopHost() {
		if (service != null) {
			service.destroy();
		}
		server.stop();
	}

	protected void feed(String name, String content) throws Exception {
		Files.writeString(new File(feeds, name).toPath(), content);
	}

	protected void file(String name, String content) {
		CIOCommon.writeFile(VenusApplication.appAbsPath, name, content);
	}

	protected String file(String name) {
		return CIOCommon.getFileContent(VenusApplication.appAbsPath, name);
	}

	protected int place() {
		return shadowOf(widgets).createWidget(CWidgetsProvider2x4.class, R.layout.widgets_2x4_wait);
	}

	protected CWidgetsService startService() {
		service = Robolectric.buildService(CWidgetsService.class).create();
		return service.get();
	}

	// lets time pass, then delivers each started service intent and waits for its fetches
	protected void tick(long millis) throws Exception {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		Intent start;
		while ((start = shadowOf(app).getNextStartedService()) != null) {
			if (start.getComponent().getClassName().equals(CWidgetsService.class.getName())) {
				service.withIntent(start).startCommand(0, 1);
				waitForFetches();
			}
		}
	}

	protected void waitForFetches() throws Exception {
		CWidgetsService s = service.get();
		for (int i = 0; i < 500 && (s.widgetManager.bGetWidgetNetData
				|| s.pullNewsManager.bGetNotificationNetData || s.pullNewsManager.bGetCommunityNetData); i++) {
			Thread.sleep(10);
		}
	}

	protected static String text(View view, int id) {
		TextView text = view.findViewById(id);
		return text == null ? null : text.getText().toString();
	}
}

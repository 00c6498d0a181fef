package com.calnolor.video.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.VenusApplication;
import com.cmcc.mobilevideoch.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CWidgetsTest extends ServiceHost {

	private static String items(int count) {
		StringBuilder json = new StringBuilder("{\"widget\":[");
		for (int i = 0; i < count; i++) {
			json.append(i == 0 ? "" : ",").append("{\"name\":\"n" + i + "\",\"content\":\"c" + i + "\""
					+ (i == 0 ? ",\"image\":\"http://wlan.example/icon/i0.png\"" : "") + "}");
		}
		return json.append("]}").toString();
	}

	private String shown(int id) {
		View view = shadowOf(widgets).getViewFor(id);
		return text(view, R.id.textitem1) + " " + text(view, R.id.textitem2) + " " + text(view, R.id.textitem3);
	}

	private void click(int widget, int view) {
		shadowOf(widgets).getViewFor(widget).findViewById(view).performClick();
	}

	private int showData(int count) throws Exception {
		feed("widget.jsp", items(count));
		Files.copy(new File("src/main/res/drawable/icon.png").toPath(), new File(feeds, "i0.png").toPath());
		int id = place();
		startService();
		tick(0);
		tick(5000);
		return id;
	}

	@Test
	public void widgetShowsTheWaitViewThenTheFetchedItemsWithTheirIcons() throws Exception {
		int id = place();
		startService();
		tick(0); // the start intents: no feed yet, two failed fetches
		assertEquals("正在加载…", text(shadowOf(widgets).getViewFor(id), R.id.waitwidgetscontent));
		assertEquals(2, service.get().widgetManager.getTryCount());

		feed("widget.jsp", items(4));
		Files.copy(new File("src/main/res/drawable/icon.png").toPath(), new File(feeds, "i0.png").toPath());
		tick(5000);
		// the fetch: channel id from the bundled channelid.ini, the user agent, then the icon
		assertEquals("POST /clt30/publish/clt/resource/mobilevideo34/widget/widget.jsp 10060001 robolectric_robolectric_android",
				server.requests.get(2));
		assertEquals(items(4), file("widgetsData.txt"));
		String icon = CNetRequest.GetCacheFile("http://wlan.example/icon/i0.png");
		assertEquals(VenusApplication.appAbsPath + "files/" + ("http://wlan.example/icon/i0.png".hashCode() & 0x7fffffff) + ".png", icon);
		assertEquals(0, service.get().widgetManager.getTryCount());

		tick(5000);
		assertEquals("n0 n1 n2", shown(id));
		assertNotNull(((ImageView) shadowOf(widgets).getViewFor(id).findViewById(R.id.imageitem1)).getDrawable());
		assertEquals("c0", file("widgetsPreCacheContent2x4_1.txt"));
	}

	@Test
	public void ticksAndTheNextButtonPageThroughTheItems() throws Exception {
		int id = showData(5);
		assertEquals("n0 n1 n2", shown(id));
		tick(5000);
		assertEquals("n3 n4 n0", shown(id));
		click(id, R.id.btn_next);
		tick(0);
		assertEquals("n1 n2 n3", shown(id));
		click(id, R.id.btn_before);
		tick(0);
		assertEquals("n3 n4 n0", shown(id));
	}

	@Test
	public void beforeButtonGoesBackOnePageInEachBranch() {
		CWidgetsProvider2x4 provider = CWidgetsProvider2x4.GetInstence();
		file("widgetsData.txt", items(10));
		assertTrue(provider.freshWidgetData());
		assertEquals("n0 n1 n2", next(provider));
		provider.ClickBeforeBtn(app); // under 6: back from the end
		assertEquals("n7 n8 n9", next(provider));
		assertEquals("n0 n1 n2", next(provider)); // wraps past the end
		assertEquals("n3 n4 n5", next(provider));
		provider.ClickBeforeBtn(app); // 6 or more: back six
		assertEquals("n0 n1 n2", next(provider));

		file("widgetsData.txt", items(4));
		assertTrue(provider.freshWidgetData());
		next(provider);
		assertEquals("n3 n0 n1", next(provider));
		assertEquals("n2 n3 n0", next(provider));
		provider.ClickBeforeBtn(app); // a negative index wraps into the list
		assertEquals("n3 n0 n1", next(provider));

		file("widgetsData.txt", items(3));
		assertTrue(provider.freshWidgetData());
		provider.ClickBeforeBtn(app);
		assertEquals("n0 n1 n2", next(provider));
		file("widgetsData.txt", items(2));
		assertTrue(provider.freshWidgetData());
		assertEquals("n0 n1 null", next(provider));
	}

	private static String next(CWidgetsProvider2x4 provider) {
		CMsgElement first = new CMsgElement();
		CMsgElement second = new CMsgElement();
		CMsgElement third = new CMsgElement();
		provider.getNextShowData(first, second, third);
		return first.getMsgName() + " " + second.getMsgName() + " " + third.getMsgName();
	}

	@Test
	public void itemSearchAndWaitClicksHandTheAppTheirContent() throws Exception {
		int id = showData(3);
		click(id, R.id.textitem2);
		tick(0);
		assertEquals("c1", file("widgetsnotify.txt"));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(VenusActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		click(id, R.id.btn_search);
		tick(0);
		assertEquals("widgetSearch", file("widgetsnotify.txt"));

		CWidgetsProvider2x4.GetInstence().updataDataView(new Intent(), false, app);
		click(id, R.id.waitwidgetstitle);
		tick(0);
		assertEquals("widgetWait", file("widgetsnotify.txt"));
	}

	@Test
	public void emptyCachedItemDoesNothingAndAMissingOneFetches() throws Exception {
		startService();
		file("widgetsPreCacheContent2x4_1.txt", "");
		CWidgetsProvider2x4.GetInstence().ClickDataViewItem1(app);
		assertNull(file("widgetsnotify.txt"));
		assertFalse(service.get().widgetManager.bGetWidgetNetData);

		new File(VenusApplication.appAbsPath, "widgetsPreCacheContent2x4_1.txt").delete();
		CWidgetsProvider2x4.GetInstence().ClickDataViewItem1(app);
		waitForFetches();
		assertEquals(1, server.requests.size());
		assertNull(file("widgetsnotify.txt"));
	}

	@Test
	public void serviceBroadcastsSwitchTheScreenReloadSettingsAndFetch() throws Exception {
		int id = showData(4);
		int requests = server.requests.size();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		tick(5000);
		assertEquals("n0 n1 n2", shown(id)); // no refresh while the screen is off
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		tick(5000);
		assertEquals("n3 n0 n1", shown(id));

		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
		waitForFetches();
		assertEquals(requests, server.requests.size()); // the widget holds data

		file("widgetConfig.xml", "<Config><Item name=\"WidgetWlanUrl\" value=\"http://wlan.example/other/widget.jsp\"/></Config>");
		app.sendOrderedBroadcast(new Intent("com.cmcc.mobilevideoch.widgetsConfigInfo"), null);
		ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
		app.sendOrderedBroadcast(new Intent("com.cmcc.mobilevideoch.widgetNetRequest"), null);
		ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
		waitForFetches();
		assertTrue(server.requests.get(requests).startsWith("POST /other/widget.jsp "));
	}

	@Test
	public void threeFailedFetchesShowTheNetErrorAndNetFailIsThrottled() throws Exception {
		int id = place();
		startService();
		for (int i = 0; i < 3; i++) {
			app.sendOrderedBroadcast(new Intent("com.cmcc.mobilevideoch.widgetNetRequest"), null);
			ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
			waitForFetches();
		}
		assertEquals(3, service.get().widgetManager.getTryCount());
		tick(0);
		assertEquals(app.getString(R.string.widgets_neterror), text(shadowOf(widgets).getViewFor(id), R.id.waitwidgetscontent));

		// stored data without items: net-fail, retried once per five minutes or after a wait click
		CWidgetsProvider2x4 provider = CWidgetsProvider2x4.GetInstence();
		provider.bNetfail = false;
		file("widgetsData.txt", "{\"widget\":[]}");
		assertFalse(provider.IsWaitData(app));
		assertTrue(provider.bNetfail);
		assertFalse(provider.IsWaitData(app));
		provider.ClickWaitViewText(app);
		Thread.sleep(2);
		assertTrue(provider.IsWaitData(app));
		assertFalse(provider.IsWaitData(app));
		assertTrue(new File(VenusApplication.appAbsPath, "widgetsData.txt").delete());
		provider.bNetfail = false;
		assertTrue(provider.IsWaitData(app)); // no data file: data is awaited
	}

	@Test
	public void wapApnTakesTheCmwapUrlWhileWlanAndDirectApnsTakeTheWlanOne() throws Exception {
		file("widgetConfig.xml", "<Config><Item name=\"WidgetWlanUrl\" value=\"http://wlan.example/wlan/widget.jsp\"/>"
				+ "<Item name=\"WidgetCmwapUrl\" value=\"http://wap.example/wap/widget.jsp\"/></Config>");
		startService();
		String[] apns = { "cmwap", "cmnet" };
		String[] paths = { "/wap/", "/wlan/" };
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		for (int i = 0; i < apns.length; i++) {
			NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
			mobile.setExtraInfo(apns[i]);
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
			service.get().widgetManager.getNetData();
			waitForFetches();
			assertTrue(server.requests.get(i), server.requests.get(i).startsWith("POST " + paths[i]));
		}
	}

	@Test
	public void deviceLayoutFollowsTheUserAgent() {
		String[][] devices = { { "Best Sonny", "T982" }, { "Epade", "A45" }, { "iusai", "US6" }, { "htc", "Desire" } };
		int[] layouts = { R.layout.widgets_2x4_best_sonny, R.layout.widgets_2x4_epade, R.layout.widgets_2x4_iusai,
				R.layout.widgets_2x4 };
		for (int i = 0; i < devices.length; i++) {
			ShadowBuild.setManufacturer(devices[i][0]);
			ShadowBuild.setModel(devices[i][1]);
			assertEquals(layouts[i], CWidgetsProvider2x4.GetInstence().getDataView(app).getLayoutId());
		}
	}

	@Test
	public void widgetFetchFollowsTheIntervalAndHours() {
		CWidgetsManager manager = new CWidgetsManager();
		CConfigManager config = new CConfigManager();
		manager.init(config, null);
		int hour = new java.util.Date().getHours();
		assertTrue(manager.checkTime()); // no stored time: fetch now
		assertFalse(manager.checkTime());
		config.nWidgetRequestTime = -1;
		config.nWidgetStartTime = hour + 1;
		assertFalse(manager.checkTime()); // outside the hours
		config.nWidgetStartTime = hour;
		config.nWidgetEndTime = hour + 1;
		assertTrue(manager.checkTime());

		file("widgetslastRequestTime.txt", "" + (System.currentTimeMillis() + 3600000L));
		manager = new CWidgetsManager();
		manager.init(config, null);
		assertFalse(manager.checkTime()); // a stored time is read first
		config.nWidgetRequestTime = 1000;
		assertFalse(manager.checkTime()); // a clock moved back starts the interval over
	}

	@Test
	public void failedRequestsGiveNoContentAndNoFile() throws Exception {
		assertEquals("", CNetRequest.GetNetData("http://wlan.example/missing.jsp", true, false));
		assertNull(CNetRequest.GetNetFile("http://wlan.example/missing.png", true));
		assertNull(CNetRequest.GetCacheFile("http://wlan.example/missing.png"));
		assertNull(CNetRequest.GetNetFile("ftp-less-name.png", true));
		assertEquals(2, server.requests.size());
	}
}

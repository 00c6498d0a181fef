package com.calnolor.video.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calnolor.video.VenusActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CNotificationTest extends ServiceHost {

	private static final String NEWS = "{\"notification\":[{\"nodeID\":\"88\",\"tick\":\"今日推荐\",\"title\":\"手机视频\","
			+ "\"content\":\"新片上线\",\"icon\":\"http://wlan.example/icon/n.png\"}]}";
	private static final String COMMUNITY = "{\"community\":[{\"tick\":\"新回复\",\"title\":\"社区\",\"content\":\"有人回复了你\"}]}";

	private Notification shown() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7850);
	}

	// the service's delayed update, a minute after its start
	private void delayedUpdate() throws Exception {
		startService();
		tick(0);
		tick(60000);
	}

	@Test
	public void newsNotificationIsShownByTheServicesDelayedUpdate() throws Exception {
		feed("notificationData.jsp", NEWS);
		Files.copy(new File("src/main/res/drawable/icon.png").toPath(), new File(feeds, "n.png").toPath());
		delayedUpdate();

		assertTrue(server.requests.contains("POST /clt30/publish/clt/resource/mobilevideo34/widget/notificationData.jsp?checkTime=0 10060001 robolectric_robolectric_android"));
		Notification note = shown();
		assertEquals("今日推荐", note.tickerText);
		assertEquals("手机视频", note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("新片上线", note.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(note.getLargeIcon());
		assertTrue((note.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, note.defaults);
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(VenusActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("com.cmcc.mobilevideoch.pullnews", open.getAction());
		assertEquals("88", file("notifylastUpTime.txt"));
		assertNull(file("communityRequestTime.txt")); // no user: no community request
	}

	@Test
	public void communityNotificationIsShownWhileAUserIdIsStored() throws Exception {
		feed("communityNotificationData.jsp", COMMUNITY);
		file("userId.txt", "42");
		CIOCommon.writeFile(com.calnolor.video.VenusApplication.appAbsPath + "module/", "msgparam.txt", "a=1");
		delayedUpdate();

		assertTrue(server.requests.contains("POST /weibo-portal/publish/clt/resource/mobilevideo34/community/communityNotificationData.jsp?a=1&userID=42 10060001 robolectric_robolectric_android"));
		Notification note = shown();
		assertEquals("社区", note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("com.cmcc.mobilevideoch.community", shadowOf(note.contentIntent).getSavedIntent().getAction());
		assertNull(note.getLargeIcon());
	}

	@Test
	public void newsAndCommunityDueTogetherEachShowTheirOwnText() throws Exception {
		feed("notificationData.jsp", NEWS);
		feed("communityNotificationData.jsp", COMMUNITY.replace("}]", ",\"icon\":\"\"}]"));
		Files.copy(new File("src/main/res/drawable/icon.png").toPath(), new File(feeds, "n.png").toPath());
		file("userId.txt", "42");
		// the community feed comes while the news icon is on its way
		server.delays.put("communityNotificationData.jsp", 500L);
		server.delays.put("n.png", 1500L);
		delayedUpdate();

		Notification note = shown();
		boolean community = shadowOf(note.contentIntent).getSavedIntent().getAction().endsWith("community");
		assertEquals(community ? "社区" : "手机视频", note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(community ? "有人回复了你" : "新片上线", note.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void nothingIsShownWhenDisabledOrTheFeedIsEmptyOrNotJson() throws Exception {
		feed("notificationData.jsp", NEWS);
		file("widgetConfig.xml", "<Config><Item name=\"NotificationEnable\" value=\"0\"/></Config>");
		delayedUpdate();
		assertNull(shown());
		assertFalse(server.requests.toString().contains("notificationData.jsp"));

		CNotificationManager manager = new CNotificationManager();
		assertFalse(manager.AnalyNotificationJson(""));
		assertFalse(manager.AnalyNotificationJson("<html>"));
		assertFalse(manager.AnalyNotificationJson("{\"notification\":[]}"));
		assertFalse(manager.AnalyCommunityJson("{\"notification\":[{}]}"));
	}

	@Test
	public void parsersNeedTheTextFieldsAndKeepDefaultsForTheOthers() {
		CNotificationManager manager = new CNotificationManager();
		assertFalse(manager.AnalyNotificationJson("{\"notification\":[{\"tick\":\"t\",\"title\":\"a\",\"content\":\"c\"}]}"));
		assertTrue(manager.AnalyCommunityJson("{\"community\":[{\"tick\":\"t\",\"title\":\"a\",\"content\":\"c\"}]}"));
		assertEquals(2, manager.itemInfo.nType);
		assertEquals(1, manager.itemInfo.enablesound);
		assertNull(manager.itemInfo.iconFile);
		assertTrue(manager.AnalyNotificationJson("{\"notification\":[{\"nodeID\":\"7\",\"tick\":\"t\",\"title\":\"a\","
				+ "\"content\":\"c\",\"type\":1,\"enablesound\":0,\"enableHide\":1}]}"));
		assertEquals(1, manager.itemInfo.nType);
		assertEquals(0, manager.itemInfo.enablesound);
		assertEquals("7", manager.itemInfo.lastUpTime);

		// only type 2 is shown; enableHide 1 and no sound make a clearable, silent notification
		manager.showNotication(manager.itemInfo);
		assertNull(shown());
		manager.itemInfo.nType = 2;
		manager.showNotication(manager.itemInfo);
		assertEquals(0, shown().flags & Notification.FLAG_NO_CLEAR);
		assertEquals(Notification.DEFAULT_VIBRATE, shown().defaults);
	}

	@Test
	public void requestsFollowTheIntervalAndTheHours() {
		CConfigManager config = new CConfigManager();
		CNotificationManager manager = new CNotificationManager();
		manager.init(config, null);
		int hour = new Date().getHours();
		assertTrue(manager.checkTime()); // nothing stored: request now
		assertTrue(manager.checkCommunityNotificationTime());
		assertFalse(manager.checkTime()); // the interval has not passed
		assertFalse(manager.checkCommunityNotificationTime());

		config.nNotificationRequestTime = -1;
		config.nCommunityRequestTime = -1;
		setHours(config, hour + 1, hour + 2);
		assertFalse(manager.checkTime()); // before the hours
		assertFalse(manager.checkCommunityNotificationTime());
		setHours(config, hour, hour + 1);
		assertTrue(manager.checkTime());
		assertTrue(manager.checkCommunityNotificationTime());

		// a stored time is read first; one in the future (clock moved back) starts over from now
		file("notificationlastRequestTime.txt", "" + (System.currentTimeMillis() + 3600000L));
		config.nNotificationRequestTime = 1000;
		manager = new CNotificationManager();
		manager.init(config, null);
		assertFalse(manager.checkTime());
		assertFalse(manager.checkTime());
	}

	private static void setHours(CConfigManager config, int begin, int end) {
		File xml = new File(com.calnolor.video.VenusApplication.appAbsPath, "hours.xml");
		CIOCommon.writeFile(xml.getParent(), xml.getName(), "<Config>"
				+ "<Item name=\"NotificationNetBeginTime\" value=\"" + begin + "\"/>"
				+ "<Item name=\"NotificationNetEndTime\" value=\"" + end + "\"/></Config>");
		config.ReadConfigXml(xml);
		ReflectionHelpers.setField(config, "nCommunityBegin", begin);
		ReflectionHelpers.setField(config, "nCommunityEnd", end);
	}
}

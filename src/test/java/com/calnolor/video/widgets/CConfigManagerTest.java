package com.calnolor.video.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calnolor.video.VenusApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CConfigManagerTest {

	private CConfigManager read(String xml) {
		CIOCommon.writeFile(VenusApplication.appAbsPath, "widgetConfig.xml", xml);
		CConfigManager config = new CConfigManager();
		config.InitConfigInfo(RuntimeEnvironment.getApplication(), VenusApplication.appAbsPath, "widgetConfig.xml");
		return config;
	}

	@Test
	public void settingsFileKeysTakeEffect() {
		CConfigManager config = read("<Config>"
				+ "<Item name=\"WidgetNetBeginTime\" value=\"7\"/><Item name=\"widgetnetendtime\" value=\" 23 \"/>"
				+ "<Item name=\"NotificationTime\" value=\"2\"/><Item name=\"NotificationRequestTime\" value=\"5000\"/>"
				+ "<Item name=\"NotificationNetBeginTime\" value=\"8\"/><Item name=\"NotificationWlanUrl\" value=\"http://a/n.jsp\"/>"
				+ "<Item name=\"NotificationEnableSound\" value=\"0\"/><Item name=\"NotificationEnable\" value=\"0\"/></Config>");
		assertEquals(7, config.getWidgetStartTime());
		assertEquals(23, config.getWidgetEndTime());
		assertEquals(2 * 3600 * 1000, config.getNotificationRequestTime());
		assertEquals(5000, config.getWidgetRequestTime());
		assertEquals(8, config.getNotificationBeginTime());
		assertEquals("http://a/n.jsp", config.getNotificationWlanURL());
		assertFalse(config.getEnableNotificationSoundFlag());
		assertTrue(config.getEnableNotificationVibrateFlag());
		assertFalse(config.getEnableNotificationFlag());
		assertEquals(320, config.getScreenWidth());
	}

	@Test
	public void parseErrorKeepsWhatWasReadAndTheDefaults() {
		CConfigManager config = read("<Config><Item name=\"WidgetNetBeginTime\" value=\"6\"/><Item name=");
		assertEquals(6, config.getWidgetStartTime());
		assertEquals(21, config.getWidgetEndTime());
		assertEquals(30 * 60 * 1000, config.getNotificationRequestTime());
		assertTrue(config.getEnableNotificationFlag());
		assertFalse(config.ReadConfigXml(new java.io.File(VenusApplication.appAbsPath, "widgetConfig.xml")));
		assertFalse(new CConfigManager().InitConfigInfo(RuntimeEnvironment.getApplication(), VenusApplication.appAbsPath, "none.xml"));
	}
}

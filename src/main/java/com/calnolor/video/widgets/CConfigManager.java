package com.calnolor.video.widgets;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Widget and notification settings. The fields start at built-in defaults, and Item entries of a
 * local XML file overwrite them.
 */
public class CConfigManager {

	// current width&height for current applications
	private int screenWidth;
	private int screenHeight;
	public static final String CMWAP_WidgetsJspUrl = "http://wap.example/clt30/publish/clt/resource/mobilevideo34/widget/widget.jsp";
	public static final String WLAN_WidgetsJspUrl = "http://wlan.example/clt30/publish/clt/resource/mobilevideo34/widget/widget.jsp";
	public static final String CMWAP_NotificationJspUrl = "http://wap.example/clt30/publish/clt/resource/mobilevideo34/widget/notificationData.jsp";
	public static final String WLAN_NotificationJspUrl = "http://wlan.example/clt30/publish/clt/resource/mobilevideo34/widget/notificationData.jsp";

	public static final String Dingxiang_WidgetsJspUrl = "http://203.0.113.78/sup3/publish/clt/resource/mobilevideo34/widget/widget.jsp";
	public static final String Dingxiang_NotificationJspUrl = "http://203.0.113.78/sup3/publish/clt/resource/mobilevideo34/widget/notificationData.jsp";
	
	private static final String strCmapHttp = "http://wap.example/clt30";
	private static final String strWLanHttp = "http://wlan.example/clt30";
	private static final String strDingxiangHttp = "http://203.0.113.90/sup3";
	private static final String strWidgetsUrl = "/publish/clt/resource/mobilevideo34/widget";
	private static final String strNotificationUrl = "/publish/clt/resource/mobilevideo34/widget";
	private static final String strNotificationJsp = "/notificationData.jsp";
	private static final String strWidgetsJSP = "/widget.jsp";
	 

	// file name of local xml configuration file of widgets dynamic skin
	public static final String widgetsDataFile = "widgetsData.txt";

	// file name of saving last request time for getting new data of widgets
	public static final String FILE_Widgets_Request_Time = "widgetslastRequestTime.txt";

	public static final String FILE_NAMESMSREC = "smsrecommend.txt";
	// file name of saving current cache of widgets and it's new data
	public static final String FILE_WIDGET_CURRENTCACHE1x4 = "widgetsCurrentCacheContent1x4.txt";
	public static final String FILE_WIDGET_CURRENTCACHE1x5 = "widgetsCurrentCacheContent1x5.txt";

	// file name of saving pre cache of widgets
	public static final String FILE_WIDGET_PRECACHE1x4 = "widgetsPreCacheContent1x4.txt";
	public static final String FILE_WIDGET_PRECACHE1x5 = "widgetsPreCacheContent1x5.txt";

	public static final String FILE_WIDGET_ONE = "widgetsPreCacheContent2x4_1.txt";
	public static final String FILE_WIDGET_TWO = "widgetsPreCacheContent2x4_2.txt";
	public static final String FILE_WIDGET_THREE = "widgetsPreCacheContent2x4_3.txt";
	// the lowest bound of time(ms) for fresh UI of widgets
	private final int minFreshWidgetUITime = 4000;
	// the lowest bound of time(ms) for fresh content of widgets
	private final int minFreshWidgetContentTime = 1 * 60 * 60 * 1000;
	// time for fresh UI of widgets,unit is ms.
	private int nWidgetUITime = 8000;
	// time for request new data from network, unit is ms.
	private int nWidgetNetTime = 3 * 60 * 60 * 1000;
	// begin time of request network for widgets updating.
	private int nWidgetTimeAreaBegin = 0;
	// end time of request network for widgets updating.
	private int nWidgetTimeAreaEnd = 0;

	// file name of local xml configuration file of notification dynamic skin
	public static final String FILE_NAME_NOTIFICATION = "notificationInfo.txt";

	// file name of local xml configuration file of community notification dynamic skin
	public static final String FILE_NAME_COMMUNITY = "communityInfo.txt";

	// file name of saving last request time for getting new data of notification
	public static final String FILE_NOTIFICATION_Request_Time = "notificationlastRequestTime.txt";

	public static final String FILE_Community_USERID = "userId.txt";
	
	public static final String FILE_Community_Time = "communityUpTime.txt";

	public static final String FILE_COMMUNITY_Request_Time = "communityRequestTime.txt";

	// file name of saving the last time of UI update and schedule time
	public static final String FILE_NOTIFICATION_Time = "notifylastUpTime.txt";

	// 是否开启通知声音标志
	private int nNotificationSound = 1;
	// 是否开启激活振动标志
	private int nNotificationVibrate = 1;

	boolean getEnableNotificationSoundFlag() {
		return nNotificationSound != 0;
	}

	boolean getEnableNotificationVibrateFlag() {
		return nNotificationVibrate != 0;
	}

	/**
	 * Any nonzero value enables. The default is 1.
	 */
	boolean getEnableNotificationFlag() {
		return nNotificationEnable != 0;
	}

	/**
	 * Stays empty unless the config file supplies WidgetWlanUrl; getDefaultWidgetsURL gives the
	 * built-in addresses.
	 */
	String getWidgetsWlanURL() {
		return strWidgetWlanUrl;
	}

	String getWidgetCmwapURL() {
		return strWidgetCmwapUrl;
	}

	int getScreenWidth() {
		return screenWidth;
	}

	int getScreenHeight() {
		return screenHeight;
	}

	String getNotificationWlanURL() {
		return strNotificationWlanUrl;
	}

	String getNotificationCmwapURL() {
		return strNotificationCmwapUrl;
	}

	String getCommunityWlanURL() {
		return strCommunityWlanUrl;
	}

	String getCommunityCmwapURL() {
		return strCommunityCmwapUrl;
	}

	// 是否激活Notification标志
	private int nNotificationEnable = 1;
	// time for request new data from network, unit is ms.
	private int nNotificationTime = 30 * 60 * 1000;
	// begin time of request network for notification updating.
	private int nNotificationAreaBegin = 9;
	// end time of request network for notification updating.
	private int nNotificationAreaEnd = 21;
	
	//begin time of request network for community notification.
	private int nCommunityBegin = 9;
	// end time of request network for community notification.
	private int nCommunityEnd = 21;
	// widget动态皮肤链接
	private String strWidgetWlanUrl = new String();
	// widget wap下链接
	private String strWidgetCmwapUrl = new String();
	// NotificationText动态皮肤链接
	private String strNotificationWlanUrl = new String();
	// NotificationText wap下链接
	private String strNotificationCmwapUrl = new String();
	// 社区通知 wlan下链接
	private String strCommunityWlanUrl = "http://wlan.example/weibo-portal/publish/clt/resource/mobilevideo34/community/communityNotificationData.jsp";
	// 社区通知 wap下链接
	private String strCommunityCmwapUrl = "http://wap.example/weibo-portal/publish/clt/resource/mobilevideo34/community/communityNotificationData.jsp";
	private String skinFile = null;

	// request intervals, unit is ms.
	int nNotificationRequestTime = 30 * 60 * 1000;
	int nCommunityRequestTime = 20 * 60 * 1000;

	int getNotificationBeginTime() {
		return nNotificationAreaBegin;
	}

	int getNotificationEndTime() {
		return nNotificationAreaEnd;
	}

	int getCommunityBeginTime() {
		return nCommunityBegin;
	}

	int getCommunityEndTime() {
		return nCommunityEnd;
	}

	int getNotificationRequestTime() {
		return nNotificationRequestTime;
	}

	int getCommunityRequestTime() {
		return nCommunityRequestTime;
	}

	/**
	 * The hours of the widget's net requests, set by the config keys WidgetNetBeginTime and
	 * WidgetNetEndTime; 9 and 21 by default.
	 */
	int nWidgetStartTime = 9;
	int nWidgetEndTime = 21;

	int getWidgetStartTime() {

		return nWidgetStartTime;
	}

	int getWidgetEndTime() {

		return nWidgetEndTime;
	}

	int nWidgetRequestTime = 30 * 60 * 1000;

	int getWidgetRequestTime() {
		return nWidgetRequestTime;
	}

	/**
	 * A strNetType of "0", in any case, picks the fixed-IP address whatever bWLan is. A null
	 * strNetType throws NullPointerException.
	 */
	public static String getDefaultWidgetsURL(String strNetType, boolean bWLan) {
		String strWidgetsURL = "";
		if (strNetType.equalsIgnoreCase("0")) {
			strWidgetsURL = Dingxiang_WidgetsJspUrl;
			return strWidgetsURL;
		}
		if (bWLan) {
			strWidgetsURL = WLAN_WidgetsJspUrl;
		} else {
			strWidgetsURL = CMWAP_WidgetsJspUrl;
		}
		return strWidgetsURL;
	}

	public static String getDefaultNotificationURL(String strNetType,
			boolean bWLan) {
		String strNotificationURL = "";

		if (strNetType.equalsIgnoreCase("0")) {
			strNotificationURL =Dingxiang_NotificationJspUrl;
			return strNotificationURL;
		}
		if (bWLan) {
			strNotificationURL = WLAN_NotificationJspUrl;
		} else {
			strNotificationURL = CMWAP_NotificationJspUrl;
		}
		return strNotificationURL;
	}

	/**
	 * Screen size is captured even when the file is missing. Returns false on a missing file, a
	 * parse error or an IO error, and the defaults then remain.
	 */
	boolean InitConfigInfo(Context service, String filePath, String fileName) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager winManager = (WindowManager) service
				.getSystemService(Context.WINDOW_SERVICE);
		winManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		File configFile = new File(filePath, fileName);
		return configFile.exists() ? ReadConfigXml(configFile) : false;

	}

	/**
	 * Returns the first attribute whose name matches, ignoring case, or null when none does.
	 */
	public String getAttributeValueString(XmlPullParser parser, String key) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String name = parser.getAttributeName(i);
			if (name.equalsIgnoreCase(key)) {

				return parser.getAttributeValue(i);
			}
		}
		return null;
	}

	/**
	 * Returns 0 when the key is absent. A non-numeric value throws NumberFormatException.
	 */
	public int getAttributeValueInt(XmlPullParser parser, String key) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String name = parser.getAttributeName(i);
			if (name.equalsIgnoreCase(key)) {
				String strValue = parser.getAttributeValue(i);
				int nValue = Integer.valueOf(strValue);
				return nValue;
			}
		}
		return 0;
	}

	/**
	 * Only the name and value attributes are read, and both are trimmed. A repeated attribute
	 * counts its last occurrence. Names are matched ignoring case, and unknown names are ignored.
	 */
	public void setAttributeValue(XmlPullParser parser) {
		String attrName = new String();
		String attrvalue = new String();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String name = parser.getAttributeName(i);
			if (name.equalsIgnoreCase("name")) {
				attrName = parser.getAttributeValue(i);
				attrName = attrName.trim();
				continue;
			}
			if (name.equalsIgnoreCase("value")) {
				attrvalue = parser.getAttributeValue(i);
				attrvalue = attrvalue.trim();
				continue;
			}
		}
		if (attrName.equalsIgnoreCase("WidgetUITime")) {
			// Kept as milliseconds, unlike WidgetNetTime and NotificationTime, which are given in
			// hours.
			nWidgetUITime = Integer.valueOf(attrvalue);
			return;
		}
		if (attrName.equalsIgnoreCase("WidgetNetTime")) {
			nWidgetNetTime = Integer.valueOf(attrvalue);
			// Hours become milliseconds, e.g. 3 gives 10,800,000. The int overflows above 596
			// hours.
			nWidgetNetTime = nWidgetNetTime * 3600 * 1000;

			return;
		}
		if (attrName.equalsIgnoreCase("WidgetNetBeginTime")) {
			nWidgetStartTime = Integer.valueOf(attrvalue);
			return;
		}
		if (attrName.equalsIgnoreCase("WidgetNetEndTime")) {
			nWidgetEndTime = Integer.valueOf(attrvalue);
			return;
		}

		if (attrName.equalsIgnoreCase("NotificationEnable")) {
			// A missing or non-numeric value throws NumberFormatException. ReadConfigXml does not
			// catch it, so it reaches the caller.
			nNotificationEnable = Integer.valueOf(attrvalue);
			return;
		}
		if (attrName.equalsIgnoreCase("NotificationTime")) {
			nNotificationRequestTime = Integer.valueOf(attrvalue);
			nNotificationRequestTime = nNotificationRequestTime * 3600 * 1000;
			return;
		}
		if (attrName.equalsIgnoreCase("NotificationNetBeginTime")) {
			nNotificationAreaBegin = Integer.valueOf(attrvalue);
			return;
		}
		if (attrName.equalsIgnoreCase("NotificationNetEndTime")) {
			nNotificationAreaEnd = Integer.valueOf(attrvalue);
			return;
		}

		if (attrName.equalsIgnoreCase("WidgetWlanUrl")) {
			strWidgetWlanUrl = attrvalue;
			return;
		}
		if (attrName.equalsIgnoreCase("WidgetCmwapUrl")) {
			strWidgetCmwapUrl = attrvalue;
			return;
		}
		if (attrName.equalsIgnoreCase("NotificationWlanUrl")) {
			strNotificationWlanUrl = attrvalue;
			return;
		}
		if (attrName.equalsIgnoreCase("NotificationCmwapUrl")) {

			strNotificationCmwapUrl = attrvalue;
			return;
		}
		if (attrName.equalsIgnoreCase("NotificationEnableSound")) {
			nNotificationSound = Integer.valueOf(attrvalue);
			return;
		}
		if (attrName.equalsIgnoreCase("NotificationEnableVibrate")) {
			nNotificationVibrate = Integer.valueOf(attrvalue);
			return;
		}
		if (attrName.equalsIgnoreCase("NotificationRequestTime")) {
			nWidgetRequestTime = Integer.valueOf(attrvalue);
			return;
		}
	}

	/**
	 * Items are applied as they are parsed, so settings read before a parse error stay in effect.
	 * When several Items set the same name, the last one wins.
	 */
	public boolean ReadConfigXml(File fstream) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			BufferedReader buf = new BufferedReader(new FileReader(fstream));
			parser.setInput(buf);
			// Determine the type of the current event.
			int eventCode = parser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG: {
					// 找到Item标签
					if ("Item".equalsIgnoreCase(parser.getName())) {
						setAttributeValue(parser);
					}
				}
				}
				eventCode = parser.next();
			}
			return true;
		} catch (XmlPullParserException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}
}

package com.calnolor.video.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.cmcc.mobilevideoch.R;
import com.calnolor.video.Util;
import com.calnolor.video.VenusApplication;
import com.calnolor.video.connection.SystemConnectionManager;

import java.util.Date;

/**
 * Refreshes the 2x4 widget on each service tick and fetches its data on the intervals and hours
 * from configManager.
 */
public class CWidgetsManager {

	CConfigManager configManager = null;
	WifiManager wifiManager = null;
	/**
	 * Set when a request thread starts and cleared when it ends, so getNetData starts no second
	 * one.
	 */
	boolean bGetWidgetNetData = false;
	// 连续请求失败次数
	int nTryCount = 0;
	private Date lastGetNetDateTime = null;

	// widget 缓存文件所在目录
	public static String GetFilePath() {
		return VenusApplication.appAbsPath;
	}

	public void init(CConfigManager configManagerNew, WifiManager wifiManagerNew) {
		configManager = configManagerNew;
		wifiManager = wifiManagerNew;
	}

	public int getTryCount() {
		return nTryCount;
	}

	/**
	 * Hands the intent to the provider, then fetches when the provider waits for data or the
	 * widget interval has passed.
	 */
	public void updata(Intent intent, Context context) {
		CWidgetsProvider2x4.GetInstence().updata(intent, context);
		if (CWidgetsProvider2x4.GetInstence().IsWaitData(context) || checkTime()) {
			Util.Trace("widget trigger by time out");
			getNetData();
		}
	}

	public void getNetData() {
		if (false == bGetWidgetNetData) {
			StartWidgetNetRequestThread();
		}
	}

	//判断是否需要获取网络数据, 规则同 CNotificationManager.checkTime
	boolean checkTime() {
		if (null == lastGetNetDateTime) {
			String strLastRequestTime = CIOCommon.readFile(GetFilePath(), CConfigManager.FILE_Widgets_Request_Time);
			if (0 == strLastRequestTime.length()) {
				lastGetNetDateTime = new Date(System.currentTimeMillis());
				CIOCommon.writeFile(GetFilePath(), CConfigManager.FILE_Widgets_Request_Time, String.format("%d", lastGetNetDateTime.getTime()));
				return true;
			}
			lastGetNetDateTime = new Date(Long.parseLong(strLastRequestTime));
			return false;
		}

		Date curDateTime = new Date(System.currentTimeMillis());
		if (curDateTime.getTime() < lastGetNetDateTime.getTime()) {
			lastGetNetDateTime = curDateTime;
		}
		if (curDateTime.getTime() - lastGetNetDateTime.getTime() <= configManager.getWidgetRequestTime()) {
			return false;
		}
		int houer = curDateTime.getHours();
		if (houer < configManager.getWidgetStartTime() || houer >= configManager.getWidgetEndTime()) {
			return false;
		}
		lastGetNetDateTime = curDateTime;
		CIOCommon.writeFile(GetFilePath(), CConfigManager.FILE_Widgets_Request_Time, String.format("%d", lastGetNetDateTime.getTime()));
		return true;
	}

	/**
	 * Fetches and parses the widget feed on a new thread. On success it stores widgetsData.txt,
	 * fetches the icons and has the provider reload its list; on failure it counts a try.
	 */
	public void StartWidgetNetRequestThread() {
		bGetWidgetNetData = true;
		Runnable getNetDataTask = new Runnable() {
			public void run() {
				String netType = VenusApplication.getInstance().getResources().getString(R.string.netType);
				boolean bIsWlan = true;
				boolean bIsNeedProxy = false;

				String dataURL = configManager.getWidgetsWlanURL();
				if (dataURL == null || 0 == dataURL.length()) {
					dataURL = CConfigManager.getDefaultWidgetsURL(netType, true);
				}
				if (!wifiManager.isWifiEnabled() && (1 != SystemConnectionManager.getInstance().GetCurrentAPNType())) {
					bIsWlan = false;
					dataURL = configManager.getWidgetCmwapURL();
					if (dataURL == null || 0 == dataURL.length()) {
						dataURL = CConfigManager.getDefaultWidgetsURL(netType, false);
					}
				}

				//网络判断
				if (dataURL.indexOf("c2") != -1) {
					bIsNeedProxy = true;
				}

				Util.Trace("VenusWidget requst data:" + dataURL);
				String content = CNetRequest.GetNetData(dataURL, bIsWlan, bIsNeedProxy);
				CJsonAnalysis json = new CJsonAnalysis();
				if (json.AnalyWidgetsJson(content)) {
					CIOCommon.writeFile(GetFilePath(), CConfigManager.widgetsDataFile, content);
					for (CMsgElement element : json.getMsgList()) {
						if (element.getMsgImage() != null) {
							CNetRequest.GetNetFile(element.getMsgImage(), bIsWlan);
						}
					}
					nTryCount = 0;
					CWidgetsProvider2x4.GetInstence().freshWidgetData();
				} else {
					nTryCount++;
				}

				bGetWidgetNetData = false;
			}
		};

		Thread threadMonit = new Thread(null, getNetDataTask, "getWidgetNetDataTask");
		threadMonit.start();
	}
}

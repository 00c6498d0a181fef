/*
 * Polls two server feeds, announcements and a per-user community feed, and posts the first entry
 * of each as a status-bar notification. update drives everything: it checks interval and
 * hour-window rules, kept both in memory and in small timestamp files. It then starts a background
 * thread for a feed unless one is already flagged as running. Each thread holds this object's lock
 * while it picks a WLAN or non-WLAN URL, posts the request, parses the JSON into the shared
 * itemInfo, saves the results to files, downloads the icon and shows the notification. init must
 * supply both managers before update, because the time checks and the threads read them.
 */
package com.calnolor.video.widgets;

import android.net.wifi.WifiManager;

import com.cmcc.mobilevideoch.R;
import com.calnolor.video.Util;
import com.calnolor.video.VenusApplication;
import com.calnolor.video.connection.SystemConnectionManager;
import com.calnolor.video.notification.CNotificationCustom;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CNotificationManager {

	CConfigManager configManager = null;
	WifiManager wifiManager = null;
	static final String notificationType = "strNotificationType";
	boolean bNetRetry = false;

	/**
	 * Keeps a second announcement thread from starting while one runs. update sets it, and the
	 * thread clears it when it finishes.
	 */
	boolean bGetNotificationNetData = false;	//获取公告网络数据
	/**
	 * Same guard for the community thread.
	 */
	boolean bGetCommunityNetData = false;  //获取社区数据
	int nNetTrycount = 0;
	int nCountNumber = 0;
	/**
	 * In-memory copy of the last community request time. It stays null until
	 * checkCommunityNotificationTime first loads it from communityRequestTime.txt.
	 */
	private Date lastGetCommunityNetDateTime = null;
	
	public void init(CConfigManager configManagerNew, WifiManager wifiManagerNew) {
		configManager = configManagerNew;
		wifiManager = wifiManagerNew;	
	}
	
	public boolean enableNotification() {
		if (null == configManager) {
			return false;
		}
		
		return configManager.getEnableNotificationFlag();
	}
	
	
	
	/**
	 * These defaults apply until a parse overwrites them: type 2, which is the only type shown,
	 * sound and vibration on, delete and hide off, and no icon.
	 */
	class notificationInfo {
		
	    public int nType = 2;
	    public int enablesound = 1;
	    public int enablevibrate = 1;
	    public int enableDelete = 0;
	    public int enableHide = 0;
	    public String lastUpTime =new String();
	    public String titck =new String();
	    public String tile =new String();
	    public String content =new String();
	    public String iconFile = null;
	}
	
	
	/**
	 * One instance is shared by both request threads, which each hold the manager's lock from the
	 * request to the notification. A parse overwrites only the fields it finds, so values from an
	 * earlier response stay in place.
	 */
	notificationInfo itemInfo  = new notificationInfo();
	
	
	//判断时间是否满足要求
	private boolean checkCommunityTime(Date curDateTime) {
		// The hour of day is compared against a window that includes the begin hour and excludes
		// the end hour; with begin 8 and end 22, 8:00 through 21:59 pass. Only a pass records the
		// time, so outside the window the interval stays elapsed and the next update tries again.
		int houer = curDateTime.getHours();
		if (houer < configManager.getCommunityBeginTime()) {
			return false;
		}
		
		if (houer >= configManager.getCommunityEndTime()) {
			return false;
		}
		//保存时间
		lastGetCommunityNetDateTime = curDateTime;
		// Saved in milliseconds so the interval survives a restart.
		CIOCommon.writeFile(VenusApplication.appAbsPath, "communityRequestTime.txt", String.format("%d", lastGetCommunityNetDateTime.getTime()));
		
		return true;
	}
	
	//判断是否需要获取网络社区数据
	public boolean checkCommunityNotificationTime() {
		// The first call loads the stored time. If the read is empty, now is saved and true is
		// returned, so a first run fetches at once. If a time was saved, the first call returns
		// false, and only later calls compare intervals.
		if (null == lastGetCommunityNetDateTime) { //文件读取上次更新时间
			String strLastRequestTime = CIOCommon.readFile(VenusApplication.appAbsPath, "communityRequestTime.txt");
			if (0 == strLastRequestTime.length()) {
				strLastRequestTime = String.format("%d", System.currentTimeMillis());
				CIOCommon.writeFile(VenusApplication.appAbsPath, "communityRequestTime.txt", strLastRequestTime);
				lastGetCommunityNetDateTime = new Date(Long.parseLong(strLastRequestTime));
				return true;
			}
			else {
				lastGetCommunityNetDateTime = new Date(Long.parseLong(strLastRequestTime));
				return false;
			}
		}
		
		Date curDateTime = new Date(System.currentTimeMillis());
		// If the clock was set back past the saved time, the base resets to now, so the difference
		// below is never negative.
		if (curDateTime.getTime() < lastGetCommunityNetDateTime.getTime()) {   //更新时间
			lastGetCommunityNetDateTime = curDateTime;
		}
		// For example, a saved time of 1,000,000 ms and now of 4,700,000 ms give 3,700,000. With a
		// configured interval of 3,600,000 that exceeds it, so the hour window is checked next.
		long lMinSecond = curDateTime.getTime() - lastGetCommunityNetDateTime.getTime();
		if (lMinSecond > configManager.getCommunityRequestTime()) {
			
			return checkCommunityTime(curDateTime);
		}
		
		return false;
	}
	
	//检测time out 的时间
	public void update() {
		// Nothing is polled when notifications are disabled or init has not supplied a config
		// manager.
		if (false == enableNotification()) {
			return;
		}

		if (true == checkTime()) {   //拉取公告新闻数据
			Util.Trace("notification trigger by time out");
			
			// The flag stops a second thread, but checkTime has already recorded the time, so a
			// skipped trigger waits a full interval.
			if (false == bGetNotificationNetData) {
				bGetNotificationNetData = true;
				StartNotificationNetRequestThread();
			} 
		}

		//拉取社区数据
		//判断是否登录
		String userID = CIOCommon.readFile(VenusApplication.appAbsPath, "userId.txt"); 
		// The community feed is polled only when userId.txt holds a non-empty ID.
		if (null == userID || 0 == userID.length()) {
			return;
		}
		
		if (true == checkCommunityNotificationTime()) {
			Util.Trace("community trigger by time out  for todo");
			if (false == bGetCommunityNetData) {
				bGetCommunityNetData = true;
				StartCommunityNetRequestThread();
			}
		}
	}

	
	//解析社区的json 数据
	public boolean AnalyCommunityJson(String strJsonContent) {
		Util.Trace("VenusNotification AnalyCommunityJson:" + strJsonContent);
		
		boolean bResult = false;
		JSONObject json = null;
        JSONArray notificationList = null;
        JSONObject objnotification = null;
        
		try {
			// The body is wrapped as {"Results": body} and unwrapped again, so it must itself be a
			// JSON object holding a community array. An empty or malformed body throws here, and
			// the method returns false.
			strJsonContent = "{\"Results\":" + strJsonContent + "}" + "\n";
            json = new JSONObject(strJsonContent);
            json = json.getJSONObject("Results");

            notificationList = json.getJSONArray("community");
            // Only the first array entry is used; an empty array throws and returns false.
            objnotification = (JSONObject)notificationList.get(0);
			
	        //tick
            itemInfo.titck = objnotification.getString("tick");
            //title
            itemInfo.tile = objnotification.getString("title");
            //内容
            itemInfo.content = objnotification.getString("content");         
  
		} catch (JSONException e) {
			
			// A missing tick, title or content returns false, though fields read before the
			// failure stay written in itemInfo.
			return bResult;
		}
    	// Each optional field has its own try, so a missing one keeps the previous value in
    	// itemInfo and the remaining fields are still read.
    	try {
	        //type
    		itemInfo.nType = objnotification.getInt("type");
		} catch (JSONException e) {

		}
		try{	
			 //声音
    		itemInfo.enablesound = objnotification.getInt("enablesound");
		 } catch (JSONException e) {
			
		 }
		try{	
			 //震动
    		itemInfo.enablevibrate = objnotification.getInt("enablevibrate");
		 } catch (JSONException e) {
			
		 }
		try{	
			 //该条结果是否可删除
    		itemInfo.enableDelete = objnotification.getInt("enableDelete");
		 } catch (JSONException e) {
			
		 }
		 try{	
			 //该条结果是否可隐藏
    		itemInfo.enableHide = objnotification.getInt("enableHide");
		 } catch (JSONException e) {
			
		 }
		 try{	
			 //icon图片
    		itemInfo.iconFile = objnotification.getString("icon");
		 } catch (JSONException e) {
			
		 }
		 // Here nodeID is optional, whereas the announcement parser requires it. Whatever it holds
		 // is what the community thread writes to communityUpTime.txt.
		 try{	
			 //nodeID
    		itemInfo.lastUpTime = objnotification.getString("nodeID");
		 } catch (JSONException e) {
			
		 }

		return true;
	}
	
	//解析公告新闻的json 数据
	public boolean AnalyNotificationJson(String strJsonContent) {
		Util.Trace("VenusNotification AnalyNotificationJson:" + strJsonContent);
		
		boolean bResult = false;
		JSONObject json = null;
        JSONArray notificationList = null;
        JSONObject objnotification = null;
        
		try {
			strJsonContent = "{\"Results\":" + strJsonContent + "}" + "\n";
            json = new JSONObject(strJsonContent);
            json = json.getJSONObject("Results");

            // Same wrapping as the community parser, but the array key is notification, and nodeID
            // is one of the required fields.
            notificationList = json.getJSONArray("notification");
            objnotification = (JSONObject)notificationList.get(0);
			
	        //nodeID
            itemInfo.lastUpTime = objnotification.getString("nodeID");
            //tick
            itemInfo.titck = objnotification.getString("tick");
            //title
            itemInfo.tile = objnotification.getString("title");
            //内容
            itemInfo.content = objnotification.getString("content");        
  
		} catch (JSONException e) {
			
			return bResult;
		}
    	try {
	        //type
    		itemInfo.nType = objnotification.getInt("type");
		} catch (JSONException e) {

		}
		try{	
			 //声音
    		itemInfo.enablesound = objnotification.getInt("enablesound");
		 } catch (JSONException e) {
			
		 }
		try{	
			 //震动
    		itemInfo.enablevibrate = objnotification.getInt("enablevibrate");
		 } catch (JSONException e) {
			
		 }
		try{	
			 //该条结果是否可删除
    		itemInfo.enableDelete = objnotification.getInt("enableDelete");
		 } catch (JSONException e) {
			
		 }
		try{	
			 //该条结果是否可隐藏
    		itemInfo.enableHide = objnotification.getInt("enableHide");
		 } catch (JSONException e) {
			
		 }
		try{	
			 //icon图片
    		itemInfo.iconFile = objnotification.getString("icon");
		 } catch (JSONException e) {
			
		 }
		

		return true;
	}
	
	void showCommunity(notificationInfo itemInfo) {
		
    	// Only type 2 entries are shown. Any other type is parsed and stored but posts no
    	// notification.
    	if(2 == itemInfo.nType){
    		
    	CNotificationCustom.getInstance().ShowNotificationStandardText(7850, itemInfo.titck, itemInfo.tile, "", itemInfo.iconFile, itemInfo.enablesound, itemInfo.enablevibrate, itemInfo.enableHide, itemInfo.content, 
    			"com.cmcc.mobilevideoch.community");    			
    		
    	}
		
		return;
	}
	
	void showNotication(notificationInfo itemInfo) {
		
    	if(2 == itemInfo.nType){
    	// Passes the same arguments as showCommunity, except for the final string.
    	CNotificationCustom.getInstance().ShowNotificationStandardText(7850, itemInfo.titck, itemInfo.tile, "", itemInfo.iconFile, itemInfo.enablesound, itemInfo.enablevibrate, itemInfo.enableHide, itemInfo.content, 
    			"com.cmcc.mobilevideoch.pullnews");    			
    		
    	}
		
		return;
	}

	
	private String encrypt(String value, String key) {
		
	    byte[] data = value.getBytes();
	    byte[] keyData = key.getBytes();
	    for (int x = 0, key_index = 0; x < value.length(); x++) {
	        data[x] ^= keyData[key_index];
	        key_index++;
	        if (key_index == keyData.length) {
	            key_index = 0;
	        }
	    }
	    return new String(data);
	}
	
  /**
   * Returns the contents of module/msgparam.txt for use as a query prefix, or null when the read
   * is empty.
   */
  public String getMsgParam(){
	
		String strParam = CIOCommon.readFile(VenusApplication.appAbsPath + "module/", "msgparam.txt");
		
		if (0 !=strParam.length())
		{	
			return strParam;
		}
		else{
			return null;
		}
		
	}
	 
	void StartCommunityNetRequestThread() {
		Runnable getNetDataTask = new Runnable() {
			// The parsed nodeID and the raw body are written to disk only after a successful
			// parse, so a failed request leaves the earlier saved copies in place.
			boolean getCommunityContent(String dataURL, boolean bIsWlan, boolean bIsNeedProxy) {
				Util.Trace("VenusCommunity requst data:" + dataURL);
				String content = CNetRequest.GetNetData(dataURL, bIsWlan, bIsNeedProxy);
				
				if (true == AnalyCommunityJson(content)) {
					CIOCommon.writeFile(VenusApplication.appAbsPath, "communityUpTime.txt", itemInfo.lastUpTime);
					CIOCommon.writeFile(VenusApplication.appAbsPath, "communityInfo.txt", content);
					
					bNetRetry = false;
					nNetTrycount = 0;
					return true;
				}
				else {		
					bNetRetry = true;	
					return false;
				}
			}

			public void run() {
				// Holding the manager's lock keeps this thread from running at the same time as
				// the announcement thread, since both write itemInfo and the retry fields.
				synchronized (CNotificationManager.this) {
				
					String strWlanUrl = configManager.getCommunityWlanURL();
					String strCmwapUrl = configManager.getCommunityCmwapURL();
				
				
					String dataURL = strWlanUrl;
					boolean bRequestResult = false;
					boolean bIsNeedProxy = false;
					boolean bIsWlan = true;
			
				    String userID = CIOCommon.readFile(VenusApplication.appAbsPath, "userId.txt");
			      
					// The running flag must be reset on this early return, or no later community
					// thread could start.
					if(userID== null || 0 ==userID.length()) {
						bGetCommunityNetData = false;
						Util.Trace("Venus Community userID is invaild:");
					    return;					
					}
				

					dataURL = strWlanUrl;
					// The non-WLAN URL is used only when Wi-Fi is off and the APN type is not 1.
					// Either condition alone keeps the WLAN URL.
					if (!wifiManager.isWifiEnabled() && (1 != SystemConnectionManager.getInstance().GetCurrentAPNType())) {
						bIsWlan = false;				
						dataURL = strCmwapUrl;						
					}
				
		    
				    //网络判断
					if (dataURL.indexOf("c22") != -1 || dataURL.indexOf("c2") != -1) {
						bIsNeedProxy = true;
					}
				
					String strParam = getMsgParam();
					if(strParam!= null){
						strParam = strParam + "&";
					}
					else {
						strParam = "";
					}
				
					// For example, with msgparam.txt holding a=1 and user ID 42, the request URL
					// is dataURL?a=1&userID=42. Without that file it is dataURL?userID=42.
					if (getCommunityContent(dataURL + "?" + strParam + "userID=" + userID, bIsWlan, bIsNeedProxy)) {
						bRequestResult = true;			
					}
				
					// The icon field is replaced by the local path from GetNetFile, or by null
					// when the download fails. This runs whether or not the request succeeded.
					if (itemInfo.iconFile != null){
						itemInfo.iconFile = CNetRequest.GetNetFile(itemInfo.iconFile, bIsWlan);
					}
				
					//show notification 
					if (bRequestResult) {
						showCommunity(itemInfo);
					}
				
					// Cleared inside the lock as the last step, so that update can start the next
					// community request.
					bGetCommunityNetData = false;
				}
			}
		};
		
		Thread threadMonit = new Thread(null, getNetDataTask, "getNetDataTask");
		threadMonit.start();
	}
	
	
	void StartNotificationNetRequestThread() {
		Runnable getNetDataTask = new Runnable() {
			boolean getNotificationContent(String dataURL, boolean bIsWlan, boolean bIsNeedProxy) {
				Util.Trace("VenusNotification requst data:" + dataURL);
				String content = CNetRequest.GetNetData(dataURL, bIsWlan, bIsNeedProxy);
				
				if (true == AnalyNotificationJson(content)) {
					CIOCommon.writeFile(VenusApplication.appAbsPath, "notifylastUpTime.txt", itemInfo.lastUpTime);
					CIOCommon.writeFile(VenusApplication.appAbsPath, "notificationInfo.txt", content);
					
					bNetRetry = false;
					nNetTrycount = 0;
					return true;
				}
				else {		
					bNetRetry = true;	
					return false;
				}
			}

			public void run() {
				synchronized (CNotificationManager.this) {
					boolean bIsWlan = true;
					String strWlanUrl = configManager.getNotificationWlanURL();
				
					// netType picks the built-in default URLs used when the configured ones are
					// empty.
					String netType = VenusApplication.getInstance().getResources().getString(R.string.netType);
				
				
					String dataURL = strWlanUrl;
					boolean bRequestResult = false;
					boolean bIsNeedProxy = false;
				
				     // The last saved nodeID is sent as checkTime; when none is saved, "0" is
				     // sent.
				     String lastUpTime = CIOCommon.readFile(VenusApplication.appAbsPath, "notifylastUpTime.txt");
			     
				    if("".equals(lastUpTime)) {
				         lastUpTime = "0";
				      }
			     
				    if(strWlanUrl == null || 0 == strWlanUrl.length())
					{
						// Falls back to the built-in URL when the config gives none, for WLAN here
						// and for the non-WLAN case below.
						strWlanUrl = CConfigManager.getDefaultNotificationURL(netType, true);
					}

			
				
					dataURL = strWlanUrl;
					if (!wifiManager.isWifiEnabled() && (1 != SystemConnectionManager.getInstance().GetCurrentAPNType())) {
						bIsWlan = false;
						String strCmwapUrl = configManager.getNotificationCmwapURL();
						if(strCmwapUrl == null || 0 ==strCmwapUrl.length())
						{
							strCmwapUrl = CConfigManager.getDefaultNotificationURL(netType, false);
						}
						dataURL = strCmwapUrl;						
					}
		    
				     //网络判断
					if (null != dataURL && (dataURL.indexOf("c22") != -1 || dataURL.indexOf("c2") != -1)) {
						bIsNeedProxy = true;
					}
				
					String strParam = getMsgParam();
					if(strParam!= null){
						strParam = strParam + "&";
					}
					else {
						strParam = "";
					}
			
			    
				
					// For example, a saved nodeID of 17 and no msgparam.txt give
					// dataURL?checkTime=17.
					if (getNotificationContent(dataURL + "?" + strParam + "checkTime=" + lastUpTime, bIsWlan, bIsNeedProxy)) {
						bRequestResult = true;
				
					}
				
					if (itemInfo.iconFile != null){
						itemInfo.iconFile = CNetRequest.GetNetFile(itemInfo.iconFile, bIsWlan);
					}
					if (bRequestResult) {
						showNotication(itemInfo);
					}
				
					// Cleared inside the lock as the last step, so that update can start the next
					// announcement request.
					bGetNotificationNetData = false;
				}
			}
		};
		
		Thread threadMonit = new Thread(null, getNetDataTask, "getNetDataTask");
		threadMonit.start();
	}
	
	
	//判断时间是否满足要求
	private boolean checkNotificationTime(Date curDateTime) {
		// Uses the same half-open hour window as the community check, with the notification begin
		// and end hours. Only a pass records the time in notificationlastRequestTime.txt.
		int houer = curDateTime.getHours();
		if (houer < configManager.getNotificationBeginTime()) {
			return false;
		}
		
		if (houer >= configManager.getNotificationEndTime()) {
			return false;
		}
		//保存时间
		lastGetNetDateTime = curDateTime;
		CIOCommon.writeFile(VenusApplication.appAbsPath, "notificationlastRequestTime.txt", String.format("%d", lastGetNetDateTime.getTime()));
		
		return true;
	}
	
	//判断是否需要获取网络数据
	private Date lastGetNetDateTime = null;
	/**
	 * Works like checkCommunityNotificationTime. The first call loads the saved time and returns
	 * true only when none exists, and a clock set back resets the base. After that, true needs
	 * both the configured interval, in milliseconds, to have passed and the hour window to hold.
	 */
	boolean checkTime() {
		if (null == lastGetNetDateTime) {
			String strLastRequestTime = CIOCommon.readFile(VenusApplication.appAbsPath, "notificationlastRequestTime.txt");
			if (0 == strLastRequestTime.length()) {
				strLastRequestTime = String.format("%d", System.currentTimeMillis());
				CIOCommon.writeFile(VenusApplication.appAbsPath, "notificationlastRequestTime.txt", strLastRequestTime);
				lastGetNetDateTime = new Date(Long.parseLong(strLastRequestTime));
				return true;
			}
			else {
				lastGetNetDateTime = new Date(Long.parseLong(strLastRequestTime));
				return false;
			}
		}
		
		Date curDateTime = new Date(System.currentTimeMillis());
		if (curDateTime.getTime() < lastGetNetDateTime.getTime()) {
			lastGetNetDateTime = curDateTime;
		}
		long lMinSecond = curDateTime.getTime() - lastGetNetDateTime.getTime();
		if (lMinSecond > configManager.getNotificationRequestTime()) {
			
			return checkNotificationTime(curDateTime);
		}
		
		return false;
	}
	
	
}

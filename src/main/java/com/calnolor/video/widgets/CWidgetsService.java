/*
 * Keeps the home-screen widgets and pushed news alive through a service that keeps restarting
 * itself. onCreate builds one config manager, shares it with the widget manager and the
 * notification manager, registers a receiver for screen, Wi-Fi, connectivity and app broadcasts,
 * and posts the run loop on a static handler. Each run calls startService, so onStart runs again
 * every nHitTime milliseconds. onStart refreshes the widgets only while the screen is on, then
 * queues a delayed message whose handler pulls news.
 */
package com.calnolor.video.widgets;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.calnolor.video.Util;
import com.calnolor.video.VenusApplication;
import com.calnolor.video.notification.CNotificationCustom;

public class CWidgetsService extends Service implements Runnable
{
	/**
	 * Static, so a repeated onCreate finds the existing handler and removes this callback before
	 * reposting, leaving a single loop.
	 */
	private static Handler hourHandler = null;
	public static boolean bIsServiceExist=false;
	/**
	 * Starts true and changes only on the screen on and off broadcasts; onStart reads it to skip
	 * widget updates while the screen is off.
	 */
	static boolean bIsScreenOn = true;
    private static CWidgetsService m_handle = null;
    public CWidgetsManager widgetManager = null;
	CNotificationManager pullNewsManager = null;
	CConfigManager configManager = null;
	
	/**
	 * Restart period of the run loop, in milliseconds: five seconds.
	 */
	int nHitTime = 5000;
	
	public static CWidgetsService getInstence()
	{
		return m_handle;
	}

	@Override
	public void onCreate()
	{	
		Util.Trace("CWidgetsService onCreate");
		CNotificationCustom.getInstance().DeleteNotification(1116);
		CNotificationCustom.getInstance().DeleteNotification(1688);
		m_handle = this;
		
		if (hourHandler == null)
		{
			hourHandler = new Handler();
			
			hourHandler.post(this);
		}
		else
		{
			hourHandler.removeCallbacks(this);
			hourHandler.post(this);
		}
		
		// The config manager must exist before the two managers below, because each init call
		// receives it.
		if(configManager == null)
		{
			configManager = new CConfigManager();
			configManager.InitConfigInfo(this, VenusApplication.appAbsPath, "widgetConfig.xml");
		}
		
		if(widgetManager == null)
		{
			widgetManager = new CWidgetsManager();
			widgetManager.init(configManager, (WifiManager)getSystemService(Context.WIFI_SERVICE));	
		}
		
		if(pullNewsManager == null)
		{
			pullNewsManager = new CNotificationManager();
			pullNewsManager.init(configManager,(WifiManager)getSystemService(Context.WIFI_SERVICE));
		}
		
		IntentFilter intent = new IntentFilter();
		intent.addAction("android.intent.action.SCREEN_OFF");
		intent.addAction("android.intent.action.SCREEN_ON");
		intent.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		intent.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intent.addAction("com.cmcc.mobilevideoch.widgetNetRequest");
		intent.addAction("com.cmcc.mobilevideoch.clickWaitViewText");
		intent.addAction("com.cmcc.mobilevideoch.clickSearchBtn");
		intent.addAction("com.cmcc.mobilevideoch.widgetsConfigInfo");
		intent.addAction("com.cmcc.mobilevideoch.itemup24");
		intent.addAction("com.cmcc.mobilevideoch.itemdown24");
		registerReceiver(mBatInfoReceiver, intent);
		
		bIsServiceExist = true;
		super.onCreate();
		
	}

	@Override
	public void onDestroy()
	{
		Util.Trace("CWidgetsService onDestroy");
		// Removing the callback stops the restart loop and removing the messages drops the pending
		// news updates; the receiver is unregistered to match onCreate.
		if (hourHandler != null)
		{
			hourHandler.removeCallbacks(this);
		}
		delay.removeMessages(J_DELAY_MSG);
		
		unregisterReceiver(mBatInfoReceiver);
		bIsServiceExist = false;
		super.onDestroy();
	}
	
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if(Intent.ACTION_SCREEN_ON.equals(action)) 
			{
				bIsScreenOn = true;
				Util.Trace("CWidgetsService screen on");
			}
			else if(Intent.ACTION_SCREEN_OFF.equals(action))
			{
				bIsScreenOn = false;
				Util.Trace("CWidgetsService screen off");
			}
			else if (intent.getAction().equals("com.cmcc.mobilevideoch.widgetsConfigInfo")) 
			{
				// Reloads the shared config file for both managers. abortBroadcast only affects
				// ordered broadcasts, stopping lower-priority receivers from getting them.
				configManager.InitConfigInfo(CWidgetsService.getInstence(), VenusApplication.appAbsPath, "widgetConfig.xml");
				abortBroadcast();
			}
			else if (intent.getAction().equals("com.cmcc.mobilevideoch.widgetNetRequest")) 
			{
				CWidgetsService.this.widgetManager.StartWidgetNetRequestThread();
				abortBroadcast();
			} 
			else if (intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED") ||
					 intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
			{
				// A network change fetches data only if at least one 2x4 widget is placed and its
				// provider reports empty data.
				if(CWidgetsService.this.isWidgets2x4Exist())
				{
					if(true == CWidgetsProvider2x4.GetInstence().isDataEmpty())
					{
						CWidgetsService.this.widgetManager.getNetData();
					}
				}
			}
		}
        };
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
		
	public final int J_DELAY_MSG = 0;
	@Override
	public void onStart(Intent intent, int startId) 
	{
		if(intent != null)
		{
			if(bIsScreenOn)
			{
				widgetManager.updata(intent, this);
			}
			
			// Every onStart with an intent queues its own message one minute ahead. Earlier
			// pending messages are not removed, and onDestroy drops them all at once.
			Message msg = new Message();
			msg.what = J_DELAY_MSG;
			delay.sendMessageDelayed(msg, 1*60*1000);	
		}
	}
	
	/**
	 * True when AppWidgetManager returns any placed instance id for the 2x4 provider.
	 */
	public boolean isWidgets2x4Exist()
	{
		ComponentName thisWidget2x4 = new ComponentName(this, CWidgetsProvider2x4.class);
		AppWidgetManager manager2x4 = AppWidgetManager.getInstance(this);
		int[] ids2x4 = manager2x4.getAppWidgetIds(thisWidget2x4);
		if(ids2x4.length > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
    /**
     * Built when the service is constructed, so it runs on the thread that creates the service.
     * Only J_DELAY_MSG is handled, and it triggers the news pull.
     */
    Handler delay = new Handler() 
    {
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case J_DELAY_MSG:
				pullNewsManager.update();
				break;
			}
		}
	};
	// Restarts the service and reschedules itself every nHitTime milliseconds
	@Override
	public void run() 
	{
		// On a running service this creates nothing new; Android just delivers another onStart
		// call.
		this.startService(new Intent(this,CWidgetsService.class));
		// Reschedules itself, so the loop runs until onDestroy removes the callback.
		hourHandler.postDelayed(this, nHitTime);
	}

}

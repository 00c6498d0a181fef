/*
 * Drives a 2x4 home-screen widget that shows three items at a time from a message list parsed out
 * of a cached JSON file, or a wait view when no data is available. updata receives each intent:
 * known click actions go to the Click handlers, and any other intent reloads the list if it is
 * empty, then builds the data or wait view and pushes it through AppWidgetManager. The list, the
 * paging index nShowIndex and the network-failure flag and timestamp live on the singleton from
 * GetInstence. nShowIndex moves forward by three on each redraw and is wound back by the back
 * button. Item clicks read a per-slot cache file written during the redraw and pass its content on
 * through a notify file and an application handler message.
 */
package com.calnolor.video.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.RemoteViews;

import com.cmcc.mobilevideoch.R;
import com.calnolor.video.Util;
import com.calnolor.video.VenusApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CWidgetsProvider2x4 extends AppWidgetProvider
{
	/**
	 * Single shared instance, created lazily by GetInstence without synchronization.
	 */
	private static CWidgetsProvider2x4  m_handle = null;
	/**
	 * Replaced whole by freshWidgetData only when a parse yields at least one item, so a failed or
	 * empty parse keeps the old items.
	 */
	private List<CMsgElement> m_msgList = new ArrayList<CMsgElement>();
	/**
	 * Last view built by getWaitView or getDataView; both write it on the singleton rather than on
	 * this.
	 */
	RemoteViews dataView = null;
	/**
	 * Start of the next page when the list has more than three items; getNextShowData advances it
	 * by three and ClickBeforeBtn rewinds it.
	 */
	private int nShowIndex = 0;
	/**
	 * Network-failure mode, set or cleared by setWaitViewActionLink and set by IsWaitData when the
	 * data file has content but yields no items; onDisabled clears it.
	 */
	boolean bNetfail = false;
	// 外部接口
	public static CWidgetsProvider2x4 GetInstence()
	{
		if (null == m_handle)
		{
			m_handle = new CWidgetsProvider2x4();
		}
		return m_handle;
	}
	
	public boolean isDataEmpty()
	{
		if(m_msgList.size()==0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Time of the last retry allowed in failure mode; null until the first check, and
	 * ClickWaitViewText backdates it so the next check passes.
	 */
	private Date netfailUpdata = null;
	/**
	 * Returns true when new data should be fetched. In failure mode with an empty list it returns
	 * true at most once per five minutes: the first call stamps now and returns false, and a call
	 * 301 seconds later returns true and restamps. Otherwise it returns false if no widget is
	 * placed, and true only if the list stays empty after a reload and the data file is missing or
	 * empty.
	 */
	public boolean IsWaitData(Context context)
	{
		if(bNetfail)
		{
			if(m_msgList.size()==0)
			{
				if(null==netfailUpdata)
					netfailUpdata = new Date(System.currentTimeMillis());
				Date curDateTime = new Date(System.currentTimeMillis());
				// 5*60*1000 is 300000 ms, and the test is strictly greater than that.
				if(curDateTime.getTime()-netfailUpdata.getTime()>5*60*1000)
				{
					netfailUpdata = curDateTime;
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			if(!isWidgetsExist(context))
			{
				return false;
			}
			
			if(m_msgList.size()==0)
			{
				// Try the cached file before deciding anything from its raw text.
				freshWidgetData();
			}
			
			if(m_msgList.size()==0)
			{
				String strFileContent = CIOCommon.getFileContent(CWidgetsManager.GetFilePath(),
						"widgetsData.txt");
				
				if(strFileContent==null||strFileContent.length()==0)
				{
					return true;
				}
				else
				{
					// The file has text but freshWidgetData found no items, so switch to failure
					// mode and stop asking for data.
					bNetfail = true;
					return false;
				}
			}
			else
			{
				return false;
			}
		}
	}
	
	/**
	 * Does nothing for a null intent or when no instance of this widget is placed.
	 */
	public void updata(Intent intent, Context context)
	{
		if (intent == null)
		{
			return;
		}
		if(isWidgetsExist(context) == false)
		{
			return;
		}
		
		
		// These action strings match the ones bound in setActionLink and setWaitViewActionLink;
		// each is routed to the singleton and returns without redrawing here.
		if (null != intent.getAction())
		{
			if(intent.getAction().equals("com.cmcc.mobilevideoch.clickWaitViewText"))
			{
				CWidgetsProvider2x4.GetInstence().ClickWaitViewText(context);
				return;
			}
			if(intent.getAction().equals("com.cmcc.mobilevideoch.clickSearchBtn"))
			{
				CWidgetsProvider2x4.GetInstence().ClickSearchBtn(context);
				return;
			}
			if(intent.getAction().equals("com.cmcc.mobilevideoch.itemup24"))
			{
				CWidgetsProvider2x4.GetInstence().ClickBeforeBtn(context);
				return;
			}
			if(intent.getAction().equals("com.cmcc.mobilevideoch.itemdown24"))
			{
				CWidgetsProvider2x4.GetInstence().ClickNextBtn(context);
				return;
			}
			if(intent.getAction().equals("com.cmcc.mobilevideoch.imageItem1"))
			{
				CWidgetsProvider2x4.GetInstence().ClickDataViewItem1(context);
				return;
			}
			if(intent.getAction().equals("com.cmcc.mobilevideoch.imageItem2"))
			{
				CWidgetsProvider2x4.GetInstence().ClickDataViewItem2(context);
				return;
			}
			if(intent.getAction().equals("com.cmcc.mobilevideoch.imageItem3"))
			{
				CWidgetsProvider2x4.GetInstence().ClickDataViewItem3(context);
				return;
			}
		}
		
		// Any other intent, including one with no action, redraws: the data view if the list is
		// non-empty or a reload succeeds, otherwise the wait view.
		boolean bShowDataView = true;
		if (m_msgList.size() == 0)
		{
			if(freshWidgetData()==false)
			{
				bShowDataView = false;
			}
			else
			{
				bShowDataView = true;
			}
		}
		else
		{
			bShowDataView = true;
		}
		
		updataDataView(intent,bShowDataView,context);
	}
	/**
	 * Parses widgetsData.txt with CJsonAnalysis and returns true only when parsing succeeds with
	 * at least one item, then resets nShowIndex to 0 so paging restarts from the first item.
	 */
	public boolean freshWidgetData()
	{
		String strFileContent = CIOCommon.getFileContent(CWidgetsManager
				.GetFilePath(), "widgetsData.txt");
		
		CJsonAnalysis json = new CJsonAnalysis();
		if (json.AnalyWidgetsJson(strFileContent) == true)
		{
			Util.Trace("VenusWidget ReadFile success");
			if(json.getMsgList().size()==0)
			{
				return false;
			}
			else
			{
				m_msgList = json.getMsgList();
				nShowIndex = 0;
				return true;
			}
		}
		else
		{
			return false;
		}
	}
	/**
	 * getNextShowData must run before setActionLink, since it fills the three elements that
	 * setActionLink caches and renders.
	 */
	public void updataDataView(Intent intent,boolean bShowDataView,Context context)
	{
		CMsgElement strFirstContent = null;
		CMsgElement strSecondContent = null;
		CMsgElement strThirdContent = null;
		RemoteViews dataView = null;
		if(true == bShowDataView)
		{
			dataView = getDataView(context);
			
			// Slots with no item keep these empty elements, so setActionLink shows the default
			// icon and leaves their text alone.
			strFirstContent = new CMsgElement();
			strSecondContent = new CMsgElement();
			strThirdContent = new CMsgElement();
			getNextShowData(strFirstContent, strSecondContent,
					strThirdContent);
			
			setActionLink(dataView, strFirstContent,
					strSecondContent,
					strThirdContent, context);
		}
		else
		{
			dataView = getWaitView(context);
		}
		 ComponentName thisWidget = new ComponentName(context,
				 CWidgetsProvider2x4.class);
         AppWidgetManager manager = AppWidgetManager.getInstance(context);
     	// Updating by ComponentName replaces the views on every placed instance of this provider.
     	manager.updateAppWidget(thisWidget, dataView);
	}
	/**
	 * With one to three items it fills slots from index 0 and leaves nShowIndex alone. With more,
	 * it takes three consecutive items from nShowIndex, wrapping to 0. Example with 5 items and
	 * nShowIndex 3: it shows items 3, 4 and 0 and leaves nShowIndex at 1.
	 */
	public void getNextShowData(CMsgElement  strFirstContent,CMsgElement  strSecondContent,CMsgElement  strThirdContent)
	{
		if (m_msgList.size() == 1)
		{
			strFirstContent.SetElement(m_msgList.get(0).getMsgName(), m_msgList.get(0).getMsgContent(), m_msgList.get(0).getMsgImage());
		} 
		else if (m_msgList.size() == 2)
		{
			strFirstContent.SetElement(m_msgList.get(0).getMsgName(), m_msgList.get(0).getMsgContent(), m_msgList.get(0).getMsgImage());
			strSecondContent.SetElement(m_msgList.get(1).getMsgName(), m_msgList.get(1).getMsgContent(), m_msgList.get(1).getMsgImage());
		}
		else if (m_msgList.size() == 3)
		{
			strFirstContent.SetElement(m_msgList.get(0).getMsgName(), m_msgList.get(0).getMsgContent(), m_msgList.get(0).getMsgImage());
			strSecondContent.SetElement(m_msgList.get(1).getMsgName(), m_msgList.get(1).getMsgContent(), m_msgList.get(1).getMsgImage());
			strThirdContent.SetElement(m_msgList.get(2).getMsgName(), m_msgList.get(2).getMsgContent(), m_msgList.get(2).getMsgImage());
		}
		else
		{
			for (int i = 0; i < 3; ++i)
	        {
				// nShowIndex equals the size after stepping past the last item, so start again at
				// 0.
				if (nShowIndex + 1 >m_msgList.size())
				{
					nShowIndex = 0;
				}
					
	            if (i == 0)
	            {
	            	strFirstContent.SetElement(m_msgList.get(nShowIndex).getMsgName(), m_msgList.get(nShowIndex).getMsgContent(), m_msgList.get(nShowIndex).getMsgImage());
	            	nShowIndex++;
	            } 
	            else if (1 == i)
	            {
	            	strSecondContent.SetElement(m_msgList.get(nShowIndex).getMsgName(), m_msgList.get(nShowIndex).getMsgContent(), m_msgList.get(nShowIndex).getMsgImage());
	            	nShowIndex++;
	            }
	            else if (2 == i)
	            {
	            	strThirdContent.SetElement(m_msgList.get(nShowIndex).getMsgName(), m_msgList.get(nShowIndex).getMsgContent(), m_msgList.get(nShowIndex).getMsgImage());
	            	nShowIndex++;
	            }
	        }
		}
	}
	/**
	 * True when at least one instance of this provider is on the home screen.
	 */
	public boolean isWidgetsExist(Context context)
	{
		ComponentName thisWidget = new ComponentName(context,
				CWidgetsProvider2x4.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] ids = manager.getAppWidgetIds(thisWidget);
		if(ids.length>0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Once getTryCount reaches 3 the wait view shows the network-error text and failure mode is
	 * switched on; below that, failure mode is switched off.
	 */
	public RemoteViews getWaitView(Context context)
	{
		GetInstence().dataView = new RemoteViews(context.getPackageName(),
				R.layout.widgets_2x4_wait);
		
		if(CWidgetsService.getInstence().widgetManager.getTryCount()>=3)
		{
			setWaitViewActionLink(GetInstence().dataView,context,true);
		}
		else
		{
			setWaitViewActionLink(GetInstence().dataView,context,false);
		}
		
		return GetInstence().dataView;
	}
	/**
	 * Picks a layout variant by a case-insensitive match on the user agent, with widgets_2x4 as
	 * the default.
	 */
	public RemoteViews getDataView(Context context)
	{
		String ua = Util.getUserAgent();
		if (ua.equalsIgnoreCase("best_sonny_t982_android"))
		{
			GetInstence().dataView = new RemoteViews(context.getPackageName(),
					R.layout.widgets_2x4_best_sonny);
		}
		else if (ua.equalsIgnoreCase("epade_a45_android"))
		{
			GetInstence().dataView = new RemoteViews(context.getPackageName(),
					R.layout.widgets_2x4_epade);
		}
		else if (ua.equalsIgnoreCase("iusai_us6_android"))
		{
			GetInstence().dataView = new RemoteViews(context.getPackageName(),
					R.layout.widgets_2x4_iusai);
		}
		else
		{
			GetInstence().dataView = new RemoteViews(context.getPackageName(),
					R.layout.widgets_2x4);
		}
		
		return GetInstence().dataView;
	}
	
	public void setWaitViewActionLink(RemoteViews showView,Context context,boolean bNetFaile)
	{
		// Building the wait view therefore also sets which branch IsWaitData takes.
		bNetfail = bNetFaile;
		ComponentName serviceName = new ComponentName(context,CWidgetsService.class);
		
		// wait text
		Intent firstIntent = new Intent("com.cmcc.mobilevideoch.clickWaitViewText");
		firstIntent.setComponent(serviceName);
		// Every PendingIntent here uses request code 0, but each has its own action, so they are
		// not treated as the same intent.
		PendingIntent pendingfirstIntent = PendingIntent.getService(context,  
		        0, firstIntent, 0); 		
		showView.setOnClickPendingIntent(R.id.waitwidgetstitle,pendingfirstIntent);
		showView.setOnClickPendingIntent(R.id.waitwidgetscontent,pendingfirstIntent);
		
		//search pic
		Intent searchBtn = new Intent("com.cmcc.mobilevideoch.clickSearchBtn");
		searchBtn.setComponent(serviceName);
		PendingIntent pendingsearchIntent = PendingIntent.getService(context,  
		        0, searchBtn, 0); 			
		showView.setOnClickPendingIntent(R.id.btn_search,pendingsearchIntent);
		
		// Replaces the wait content text with the network-error string; the title keeps its layout
		// text.
		if(bNetFaile)
		{
			String strNetError = VenusApplication.getInstance().getResources().getString(R.string.widgets_neterror);
			showView.setTextViewText(R.id.waitwidgetscontent, strNetError);
		}
		
	}
	
	/**
	 * Reads the slot-1 content cached by setActionLink. An empty string is only logged, and null
	 * triggers a network fetch. Because "".equals(null) is false, null reaches the second branch.
	 * Any other value is handed to NotifyWidgetsClick.
	 */
	public void ClickDataViewItem1(Context context)
	{
		String strAction = CIOCommon.getFileContent(VenusApplication.appAbsPath,
				"widgetsPreCacheContent2x4_1.txt");
		if("".equals(strAction))
		{
			Util.Trace("error: firstline content is empty");
		}
		else if(strAction == null)
		{
			// 缓存内容缺失，重新更新widget
			Util.Trace("widget trigger by click item 1");
			CWidgetsService.getInstence().widgetManager.getNetData();
		}
		else
		{
			Util.Trace(" content:" + strAction);

			NotifyWidgetsClick(strAction);
		}
	}
	/**
	 * Same flow as ClickDataViewItem1, for the slot-2 cache file.
	 */
	public void ClickDataViewItem2(Context context)
	{
		String strAction = CIOCommon.getFileContent(VenusApplication.appAbsPath,
				"widgetsPreCacheContent2x4_2.txt");
		if("".equals(strAction))
		{
			Util.Trace("error: firstline content is empty");
		}
		else if(strAction == null)
		{
			// 缓存内容缺失，重新更新widget
			Util.Trace("widget trigger by click item 2");
			CWidgetsService.getInstence().widgetManager.getNetData();
		}
		else
		{
			Util.Trace(" content:" + strAction);
			
			NotifyWidgetsClick(strAction);
		}
	}
	/**
	 * Same flow as ClickDataViewItem1, for the slot-3 cache file.
	 */
	public void ClickDataViewItem3(Context context)
	{
		String strAction = CIOCommon.getFileContent(VenusApplication.appAbsPath,
				"widgetsPreCacheContent2x4_3.txt");
		if("".equals(strAction))
		{
			Util.Trace("error: firstline content is empty");
		}
		else if(strAction == null)
		{
			// 缓存内容缺失，重新更新widget
			Util.Trace("widget trigger by click item 3");
			CWidgetsService.getInstence().widgetManager.getNetData();
		}
		else
		{
			Util.Trace(" content:" + strAction);
			
			NotifyWidgetsClick(strAction);
		}
	}
	
	/**
	 * Leaves the index alone, because nShowIndex already points past the page on screen, so the
	 * next getNextShowData call yields the following three items.
	 */
	public void ClickNextBtn(Context context)
	{
		Intent intent = new Intent(context, CWidgetsService.class);
		context.startService(intent);
	}
	
	/**
	 * nShowIndex sits just past the current page, so going back one page means stepping back six.
	 * Example with 10 items: an index of 6 becomes 0, and an index of 4 (showing 1, 2, 3) becomes
	 * 8, so the next page shows 8, 9, 0.
	 */
	public void ClickBeforeBtn(Context context)
	{
		if(m_msgList.size()<=3)
		{
			nShowIndex = 0;
		}
		else if (nShowIndex >= 6)
		{
			nShowIndex -= 6;
		} 
		else if (nShowIndex < 6)
		{
			// The result is size - 6 + nShowIndex, that is, nShowIndex - 6 wrapped around the end
			// of the list.
			int nPos = 5 - nShowIndex;
			nShowIndex = m_msgList.size() - nPos - 1;
			// 列表少于6条时回绕到有效下标
			if (nShowIndex < 0)
			{
				// Java's % keeps the sign, so adding the size makes the result non-negative. With
				// 4 items and nShowIndex 1, the raw value -1 becomes 3.
				nShowIndex = (nShowIndex % m_msgList.size() + m_msgList.size()) % m_msgList.size();
			}
		}
		Intent intent = new Intent(context, CWidgetsService.class);
		context.startService(intent);
	}
	
	public void ClickSearchBtn(Context context)
	{
		NotifyWidgetsClick("widgetSearch");
	}
	
	public void ClickWaitViewText(Context context)
	{
		// Backdating by exactly five minutes lets the next IsWaitData check in failure mode pass
		// as soon as any time has passed.
		if(bNetfail)
			netfailUpdata = new Date(System.currentTimeMillis()-5*60*1000);
		NotifyWidgetsClick("widgetWait");
	}
	// 通知其他模块
	public static void startAppbyWidgets()
	{
		// Message code 2 for the application handler, sent only after the notify file is written.
		Message   msg = new Message();
		msg.what = 2;
		VenusApplication.applicationHandler.sendMessage(msg);
	}
	
	/**
	 * Writes the click marker or content to widgetsnotify.txt and posts the handler message only
	 * if the write succeeds; it returns true in both cases.
	 */
	public static boolean NotifyWidgetsClick(String content)
	{
		if(CIOCommon.writeFile(VenusApplication.appAbsPath,
				"widgetsnotify.txt",content))
		{
			startAppbyWidgets();
			return true;
		}
		return true;
	}
	
	
	
	/**
	 * Returns a file Uri for the item's cached image, or null when the item has no image, no cache
	 * path is known, or the cached file does not exist.
	 */
	public Uri getFileUri(CMsgElement content)
	{
		Uri uri;

		if (content.getMsgImage() == null)
		{
			uri = null;
		}
		else
		{
			String strImageFile = CNetRequest.GetCacheFile(content.getMsgImage());
	        if (strImageFile == null)
	        {
	        	uri = null;
	        }
	        else
	        {
	        	File image = new File(strImageFile);
	            if (image.exists())
	            {
	            	 uri = Uri.fromFile(image);
	            }
	            else
	            {
	            	 uri = null;
	            }
	        }
		}
       
	     return uri;
	}

	/**
	 * Caches each slot's content for the item click handlers, then binds the click intents, image
	 * and name for all three slots, plus search and paging. A null content skips the write, so
	 * that slot's earlier cache file stays in place.
	 */
	public void setActionLink(RemoteViews showView,CMsgElement  strFirstContent,CMsgElement  strSecondContent,CMsgElement  strThirdContent,Context context)
	{
		if(strFirstContent.getMsgContent()!=null)
		{
			CIOCommon.writeFile(CWidgetsManager.GetFilePath(), 
					"widgetsPreCacheContent2x4_1.txt", strFirstContent.getMsgContent());
		}
	 
		if(strSecondContent.getMsgContent()!=null)
		{
			CIOCommon.writeFile(CWidgetsManager.GetFilePath(), 
					"widgetsPreCacheContent2x4_2.txt", strSecondContent.getMsgContent());
		}   

		if(strThirdContent.getMsgContent()!=null)
		{
			CIOCommon.writeFile(CWidgetsManager.GetFilePath(), 
					"widgetsPreCacheContent2x4_3.txt", strThirdContent.getMsgContent());
		} 
		
		
		// link
		ComponentName serviceName = new ComponentName(context,CWidgetsService.class);
		
		// first click action
		Intent firstClick = new Intent("com.cmcc.mobilevideoch.imageItem1");
		firstClick.setComponent(serviceName);
		PendingIntent pendingfirstIntent = PendingIntent.getService(context,  
		        0, firstClick, 0); 
		showView.setOnClickPendingIntent(R.id.imageitem1,pendingfirstIntent);
		showView.setOnClickPendingIntent(R.id.textitem1,pendingfirstIntent);
		
		if(getFileUri(strFirstContent)!=null)
		{
			showView.setImageViewUri(R.id.imageitem1, getFileUri(strFirstContent));
		}
		else
		{
			// No cached image file, so show the app icon.
			showView.setImageViewResource(R.id.imageitem1,
					R.drawable.icon);
		}
		// A null name leaves whatever text the layout already holds.
		if(strFirstContent.getMsgName()!=null)
		{
			showView.setTextViewText(R.id.textitem1, strFirstContent.getMsgName());
		}
		
		// second click action
		
		Intent secondClick = new Intent("com.cmcc.mobilevideoch.imageItem2");
		secondClick.setComponent(serviceName);
		PendingIntent pendingsecondIntent = PendingIntent.getService(context,  
		        0, secondClick, 0); 
		showView.setOnClickPendingIntent(R.id.imageitem2,pendingsecondIntent);
		showView.setOnClickPendingIntent(R.id.textitem2,pendingsecondIntent);
		
		if(getFileUri(strSecondContent)!=null)
		{
			showView.setImageViewUri(R.id.imageitem2, getFileUri(strSecondContent));
		}
		else
		{
			showView.setImageViewResource(R.id.imageitem2,
					R.drawable.icon);
		}
		if(strSecondContent.getMsgName()!=null)
		{
			showView.setTextViewText(R.id.textitem2, strSecondContent.getMsgName());
		}
		
		Intent threeClick = new Intent("com.cmcc.mobilevideoch.imageItem3");
		threeClick.setComponent(serviceName);
		PendingIntent pendingthreeIntent = PendingIntent.getService(context,  
		        0, threeClick, 0); 
		showView.setOnClickPendingIntent(R.id.imageitem3,pendingthreeIntent);
		showView.setOnClickPendingIntent(R.id.textitem3,pendingthreeIntent);
		
		if(getFileUri(strThirdContent)!=null)
		{
			showView.setImageViewUri(R.id.imageitem3, getFileUri(strThirdContent));
		}
		else
		{
			showView.setImageViewResource(R.id.imageitem3,
					R.drawable.icon);
		}
		if(strThirdContent.getMsgName()!=null)
		{
			showView.setTextViewText(R.id.textitem3, strThirdContent.getMsgName());
			
		}
		
		//search pic
		Intent searchBtn = new Intent("com.cmcc.mobilevideoch.clickSearchBtn");
		searchBtn.setComponent(serviceName);
		PendingIntent pendingsearchIntent = PendingIntent.getService(context,  
		        0, searchBtn, 0); 			
		showView.setOnClickPendingIntent(R.id.btn_search,pendingsearchIntent);
		
		// before / next
		Intent upBtn = new Intent("com.cmcc.mobilevideoch.itemup24");
		// updata routes this action to ClickBeforeBtn and the down action to ClickNextBtn.
		upBtn.setComponent(serviceName);
		PendingIntent pendingupBtnIntent = PendingIntent.getService(context,  
		        0, upBtn, 0); 			
		showView.setOnClickPendingIntent(R.id.btn_before,pendingupBtnIntent);
		
		Intent downBtn = new Intent("com.cmcc.mobilevideoch.itemdown24");
		downBtn.setComponent(serviceName);
		PendingIntent pendingdownBtnIntent = PendingIntent.getService(context,  
		        0, downBtn, 0); 			
		showView.setOnClickPendingIntent(R.id.btn_next,pendingdownBtnIntent);
	}
	@Override
    public void onDeleted(Context context,    
            int[] appWidgetIds)    
    {    
		Util.Trace("CWidgetsProvider2x4 onDeleted");
        super.onDeleted(context,appWidgetIds);    
    } 
	
	@Override
	public void onDisabled(Context context)
	{
		Util.Trace("CWidgetsProvider2x4 onDisabled");
		// Runs when the last instance is removed, so a newly placed widget starts outside failure
		// mode.
		bNetfail = false;
		super.onDisabled(context);
	}
	
	@Override
	public void onEnabled(Context context){
		Util.Trace("CWidgetsProvider2x4 onEnabled");
		Intent intent = new Intent(context, CWidgetsService.class);
		// Runs when the first instance is placed and starts CWidgetsService.
		context.startService(intent);
		super.onEnabled(context);		
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent){
		Util.Trace("CWidgetsProvider2x4 onReceive");
		// The base class sends the broadcast on to onUpdate, onEnabled, onDisabled or onDeleted.
		super.onReceive(context, intent);		
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds)
	{
		Util.Trace("onUpdate");
		super.onUpdate(context, appWidgetManager, appWidgetIds);		
	}
}

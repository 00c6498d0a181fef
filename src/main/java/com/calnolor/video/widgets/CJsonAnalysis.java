package com.calnolor.video.widgets;

import com.calnolor.video.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 解析 widget 的 json 数据
public class CJsonAnalysis {

	private List<CMsgElement> m_msgList = new ArrayList<CMsgElement>();

	/**
	 * Parses {"widget":[{"name":..,"content":..,"image":..}, ...]}; image is optional. Empty,
	 * unparseable or array-less content, or an item without name or content, returns false.
	 */
	public boolean AnalyWidgetsJson(String strJsonContent) {
		Util.Trace("VenusWidget AnalyWidgetsJson:" + strJsonContent);
		List<CMsgElement> msgList = new ArrayList<CMsgElement>();
		try {
			// 与通知解析相同的包装, 空内容解析失败
			JSONObject json = new JSONObject("{\"Results\":" + strJsonContent + "}");
			JSONArray widgetList = json.getJSONObject("Results").getJSONArray("widget");
			for (int i = 0; i < widgetList.length(); i++) {
				JSONObject item = widgetList.getJSONObject(i);
				CMsgElement element = new CMsgElement();
				element.SetElement(item.getString("name"), item.getString("content"),
						item.optString("image", null));
				msgList.add(element);
			}
		} catch (JSONException e) {
			return false;
		}
		m_msgList = msgList;
		return true;
	}

	public List<CMsgElement> getMsgList() {
		return m_msgList;
	}
}

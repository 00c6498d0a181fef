/*
 * Holds only string constants whose values are dotted action names, grouped into notification
 * actions, the 1_4, 1_5 and 2_4 sets of widget controls, and numbered text and image items. The
 * class has no methods or state, so other code reads the fields directly. Each field is static
 * final and set from a literal, so Java copies its value into every class that uses it. A changed
 * value takes effect there only after those classes are recompiled.
 */
package com.calnolor.video;

public class VenusConstEventString {
    
    public final static String NOTIFICATION_NET_GETDATA = "com.cmcc.mobilevideoch.notification.getNetData";//拉取数据ACTION
    public final static String CLICK_NOTIFICATION_EVENT_DOWNCOMPLETE = "com.cmcc.mobilevideoch.downcomplete";//跳转已下载ACTION
    public final static String CLICK_NOTIFICATION_EVENT_PULLNEW = "com.cmcc.mobilevideoch.pullnews";//跳转拉新ACTION
    /**
     * Unlike its neighbours, this value has no dotted prefix. It is still distinct from every
     * other value here, as all values in the class are.
     */
    public final static String CLICK_NOTIFICATION_EVENT_AUDIO = "notificationaudio";//跳转声音ACTION
    public final static String CLICK_NOTIFICATION_EVENT_COMMUNITY = "com.cmcc.mobilevideoch.community";//跳转社区ACTION
    public final static String CLICK_NOTIFICATION_ACTION = "com.cmcc.mobilevideoch.notificationclick";//点击Notification ACTION
    public static final String WIDGETS_PULL_NET = "com.cmcc.mobilevideoch.widgetNetRequest";
    
    public static final String CLICK_NOTIFICATIONTEXT_ACTION = "com.cmcc.mobilevideoch.notificaticustomTextonclick";//点击Notification text ACTION
    
    public static final String CLICK_NOTIFICATIONPROCESS_ACTION = "com.cmcc.mobilevideoch.notificaticustomProcessonclick";//点击Notification process ACTION
    
    /**
     * The 1_4 group has two separate up/down pairs. CLICK_Item_UP/DOWN end in btnup14/btndown14,
     * and ACTION_WIDGET_ITEM_UP/DOWN end in itemup14/itemdown14. Their strings differ, so code
     * matching one pair never matches the other.
     */
    public static final String CLICK_Img_ACTION_1_4 = "com.cmcc.mobilevideoch.clickImgLine14";
    public static final String CLICK_First_ACTION_1_4 = "com.cmcc.mobilevideoch.clickFirstLine14";
    public static final String CLICK_Second_ACTION_1_4 = "com.cmcc.mobilevideoch.clickSecondLine14";
    public static final String CLICK_Item_UP_1_4 = "com.cmcc.mobilevideoch.btnup14";
    public static final String CLICK_Item_DOWN_1_4 = "com.cmcc.mobilevideoch.btndown14";
    public final static String ACTION_WIDGET_ITEM_UP_1_4 = "com.cmcc.mobilevideoch.itemup14";
    public final static String ACTION_WIDGET_ITEM_DOWN_1_4 = "com.cmcc.mobilevideoch.itemdown14";
    public final static String SEARCH_BTN_CLICK = "com.cmcc.mobilevideoch.clickSearchBtn";
    public final static String ACTION_WIDGET_CONFIG_INFO = "com.cmcc.mobilevideoch.widgetsConfigInfo";
    public final static String ACTION_WIDGET_RELOAD_SKIN = "com.cmcc.mobilevideoch.widgetsreloadskin";
    public static final String appointmentclick="com.cmcc.mobilevideoch.appointmentclick";
    
    /**
     * This group mirrors the 1_4 group with 15 in place of 14, so clickImgLine14 becomes
     * clickImgLine15.
     */
    public static final String CLICK_Img_ACTION_1_5 = "com.cmcc.mobilevideoch.clickImgLine15";
    public static final String CLICK_First_ACTION_1_5 = "com.cmcc.mobilevideoch.clickFirstLine15";
    public static final String CLICK_Second_ACTION_1_5 = "com.cmcc.mobilevideoch.clickSecondLine15";
    public static final String CLICK_Item_UP_1_5 = "com.cmcc.mobilevideoch.btnup15";
    public static final String CLICK_Item_DOWN_1_5 = "com.cmcc.mobilevideoch.btndown15";
    public final static String ACTION_WIDGET_ITEM_UP_1_5 = "com.cmcc.mobilevideoch.itemup15";
    public final static String ACTION_WIDGET_ITEM_DOWN_1_5 = "com.cmcc.mobilevideoch.itemdown15";
    
    /**
     * The 2_4 group defines only the item up/down pair, ending in itemup24 and itemdown24, with no
     * image, first, second or button values.
     */
    public final static String ACTION_WIDGET_ITEM_UP_2_4 = "com.cmcc.mobilevideoch.itemup24";
    public final static String ACTION_WIDGET_ITEM_DOWN_2_4 = "com.cmcc.mobilevideoch.itemdown24";
    public static final String WAITVIEW_TEXT_CLICK24 = "com.cmcc.mobilevideoch.clickWaitViewText";
    /**
     * Items 1 to 3 each get a text value and an image value, and the trailing digit is the only
     * thing that tells items apart within each kind.
     */
    public static final String CLICK_ITEM_TEXT_1 = "com.cmcc.mobilevideoch.textItem1";
    public static final String CLICK_ITEM_TEXT_2 = "com.cmcc.mobilevideoch.textItem2";
    public static final String CLICK_ITEM_TEXT_3 = "com.cmcc.mobilevideoch.textItem3";
    public static final String CLICK_ITEM_IMAGE_1 = "com.cmcc.mobilevideoch.imageItem1";
    public static final String CLICK_ITEM_IMAGE_2 = "com.cmcc.mobilevideoch.imageItem2";
    public static final String CLICK_ITEM_IMAGE_3 = "com.cmcc.mobilevideoch.imageItem3";
    
    
    
    
}

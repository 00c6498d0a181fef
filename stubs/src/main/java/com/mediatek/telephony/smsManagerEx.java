/*
 * Stand-in for the MTK dual-SIM SMS class that only MTK phones carry. A send is handed on to
 * android.telephony.SmsManager, and the slot it was meant for is kept for a run to read.
 */
package com.mediatek.telephony;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

public class smsManagerEx {

	private static final smsManagerEx sDefault = new smsManagerEx();

	// the slot of each send, in order
	public static final List<Integer> sentSlots = new ArrayList<Integer>();

	public static smsManagerEx getDefault() {
		return sDefault;
	}

	public void sendMultipartTextMessage(String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents, int slot) {
		SmsManager.getDefault().sendMultipartTextMessage(destinationAddress, scAddress, parts,
				sentIntents, deliveryIntents);
		sentSlots.add(slot);
	}
}

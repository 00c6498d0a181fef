/*
 * Stand-in for the MTK dual-SIM telephony class that only MTK phones carry. Each slot answers the
 * subscriber id that a run puts in it, null for an empty slot.
 */
package com.mediatek.telephony;

public class TelephonyManagerEx {

	private static final TelephonyManagerEx sDefault = new TelephonyManagerEx();

	// the device state: subscriber id of slot 0 and slot 1
	public static final String[] subscriberIds = new String[2];

	public static TelephonyManagerEx getDefault() {
		return sDefault;
	}

	public String getSubscriberId(int slot) {
		return subscriberIds[slot];
	}
}

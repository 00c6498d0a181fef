/*
 * Stand-in for the phone's SMS subscription: Robolectric's SmsManager finds no SMS service and
 * throws "Sms is not supported" from divideMessage, so this one answers a subscription id. Sends are
 * still recorded by Robolectric's SmsManager shadow.
 */
package com.calnolor.stubs;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@Implements(SmsManager.class)
public class ShadowSmsSubscription extends ShadowSmsManager {

	@Implementation
	protected int getSubscriptionId() {
		return 1;
	}
}

package com.calnolor.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.calnolor.video.VenusActivity;
import com.mediatek.telephony.TelephonyManagerEx;
import com.mediatek.telephony.smsManagerEx;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class MTKPlatformInfoTest {

	@Before
	public void startActivity() {
		Robolectric.buildActivity(VenusActivity.class).setup();
		simReady(true);
	}

	private static void simReady(boolean ready) {
		TelephonyManager phone = (TelephonyManager) VenusActivity.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimState(ready ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_PIN_REQUIRED);
	}

	// the slots a text was sent on with these SIMs in slot 0 and slot 1
	private static String send(String slot0, String slot1, String number, String text) {
		TelephonyManagerEx.subscriberIds[0] = slot0;
		TelephonyManagerEx.subscriberIds[1] = slot1;
		smsManagerEx.sentSlots.clear();
		MTKPlatformInfo.sendSmsMessage(number, text);
		return smsManagerEx.sentSlots.toString();
	}

	@Test
	public void textIsSplitAndSentOnceOnTheMatchingSim() {
		String text = "手机视频".repeat(30);
		assertEquals("[0]", send("460021234567890", "460011234567890", "10086", text));
		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("10086", sent.getDestinationAddress());
		assertEquals(SmsManager.getDefault().divideMessage(text), sent.getParts());
		assertEquals(2, sent.getParts().size());
	}

	@Test
	public void onlyMnc00020708Match() {
		for (String mnc : Arrays.asList("00", "02", "07", "08")) {
			assertEquals(mnc, "[1]", send("460011234567890", "460" + mnc + "1234567890", "10086", "hi"));
		}
		assertEquals("[]", send("460011234567890", "460031234567890", "10086", "hi"));
		assertEquals("[]", send("4600", null, "10086", "hi"));
	}

	@Test
	public void blankNumberOrTextSendsNothing() {
		assertEquals("[]", send("460021234567890", null, " ", "hi"));
		assertEquals("[]", send("460021234567890", null, "10086", "  "));
		assertEquals("[]", send("460021234567890", null, null, "hi"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
	}

	@Test
	public void secondSlotGetsACopyWhenBothMatchWithTheSimNotReadyOrOnlyOneSlotIsSeen() {
		assertEquals("[0]", send("460021234567890", "460071234567890", "10086", "hi"));
		simReady(false);
		assertEquals("[0, 1]", send("460021234567890", "460071234567890", "10086", "hi"));
		simReady(true);
		assertEquals("[0, 1]", send("460021234567890", null, "10086", "hi"));
	}
}

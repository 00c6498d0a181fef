package com.calnolor.video.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.calnolor.video.VenusActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Sends SMS through telephony classes looked up by reflection, so the class still loads where they
 * are absent. Probe results stay in static fields between calls.
 */
public class MTKPlatformInfo {
	public static final String MTK_PLATFORM_KEY = "ro.mediatek.platform";
	public static final String MTK_VERSION_BRANCH_KEY = "ro.mediatek.version.branch";
	public static final String MTK_VERSION_RELEASE_KEY = "ro.mediatek.version.release";

	// check if it is MTK SIM1 and SIM2
	private static final int MobileCard1 = 0;
	private static final int MobileCard2 = 1;

	private static boolean Simcard1Exist = false;
	private static boolean Simcard2Exist = false;
	private static boolean CheckSim = false;
	private static boolean SimOnly1exist = false;

	private static int simId = MobileCard1;

	/**
	 * Probes slot nSimCard (0 or 1) and returns true when the subscriber ID's fourth and fifth
	 * characters are 00, 02, 07 or 08. A match also stores the slot in simId.
	 */
	private static boolean DetectMVSimcard(int nSimCard) {
		boolean bSimcardMVExist = false;
		String imsi = "";

		try {
			Class<?> nTelephonyManagerEx = Class
					.forName("com.mediatek.telephony.TelephonyManagerEx");
			Method getDefault = nTelephonyManagerEx.getDeclaredMethod("getDefault");
			Object phone = getDefault.invoke(null);

			Method getSubscriberId = nTelephonyManagerEx.getDeclaredMethod(
					"getSubscriberId", int.class);
			imsi = (String) getSubscriberId.invoke(phone, nSimCard);

		} catch (Exception e) {

			e.printStackTrace();

		}

		// If the lookup throws, imsi keeps its initial non-null value, so the slot still counts as
		// present. Only a null result marks it absent.
		if (nSimCard == MobileCard1) {
			Simcard1Exist = (imsi != null);

		} else {

			if (nSimCard == MobileCard2) {
				Simcard2Exist = (imsi != null);
			}

		}
		if (imsi != null && imsi.length() >= 5) {

			// Takes the characters at index 3 and 4, e.g. "12302..." gives "02".
			String mnc2 = imsi.substring(3, 5);
			if (mnc2.equals("00")) {

				bSimcardMVExist = true;
				simId = nSimCard;
			} else {

				if (mnc2.equals("02")) {
					bSimcardMVExist = true;
					simId = nSimCard;
				} else {

					if (mnc2.equals("07")) {

						bSimcardMVExist = true;
						simId = nSimCard;
					} else {

						if (mnc2.equals("08")) {
							bSimcardMVExist = true;
							simId = nSimCard;
						}

					}

				}

			}

		}

		return bSimcardMVExist;
	}

	/**
	 * True for any state other than READY, including absent, locked or unknown.
	 * VenusActivity.appContext must already be set.
	 */
	private static boolean isSimCardClosed() {

		TelephonyManager telephoneManager = (TelephonyManager) VenusActivity.appContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephoneManager.getSimState() != TelephonyManager.SIM_STATE_READY) {

			return true;
		}

		return false;
	}

	/**
	 * Null or blank number or text returns without sending. If the first send path throws
	 * anything, the same send is retried through a second class.
	 */
	public static void sendSmsMessage(String mMobileNumber, String mMessageText) {

		if (mMobileNumber != null && mMessageText != null) {

			if (!(mMobileNumber.trim().length() == 0 || mMessageText.trim()
					.length() == 0)) {

				// the second card is only probed when the first one does not match
				if (DetectMVSimcard(MobileCard1) || DetectMVSimcard(MobileCard2)) {

					try {
						if (!(mMobileNumber.trim().length() == 0 || mMessageText
								.trim().length() == 0)) {

							Class<?> nSmsManager = Class
									.forName("android.telephony.SmsManager");
							Method getDefault = nSmsManager
									.getDeclaredMethod("getDefault");
							Object mSmsManager = getDefault.invoke(null);

							Method divideMessage = nSmsManager
									.getDeclaredMethod("divideMessage",
											String.class);
							ArrayList<String> divideText = (ArrayList<String>) divideMessage
									.invoke(mSmsManager, mMessageText);

							Class<?> nSmsManagerEx = Class
									.forName("com.mediatek.telephony.smsManagerEx");
							Method getDefaultEx = nSmsManagerEx
									.getDeclaredMethod("getDefault");
							Object mSmsManagerEx = getDefaultEx.invoke(null);

							Method sendMultipartTextMessage = nSmsManagerEx
									.getDeclaredMethod(
											"sendMultipartTextMessage",
											String.class, String.class,
											ArrayList.class, ArrayList.class,
											ArrayList.class, int.class);
							sendMultipartTextMessage.invoke(mSmsManagerEx,
									mMobileNumber, null, divideText, null, null,
									simId);

							// This probe sets simId to 1 on a match, and that value carries into
							// later calls.
							if (simId == MobileCard1) {

								if (DetectMVSimcard(MobileCard2)) {
									CheckSim = isSimCardClosed();
								} else {

									CheckSim = false;
								}

							} else {

								CheckSim = false;
							}

							// True when exactly one slot was seen. Simcard2Exist may be left over
							// from an earlier call, because slot 1 is not probed when slot 0
							// matches.
							if (Simcard1Exist || Simcard2Exist) {

								if (Simcard1Exist && Simcard2Exist) {
									SimOnly1exist = false;
								} else {

									SimOnly1exist = true;
								}

							} else {

								SimOnly1exist = false;
							}

							// The extra copy always goes to slot 1, whatever simId is.
							if (CheckSim || SimOnly1exist) {

								sendMultipartTextMessage.invoke(mSmsManagerEx,
										mMobileNumber, null, divideText, null,
										null, MobileCard2);
							}
						}
					} catch (Exception e) {
						try {

							if (!(mMobileNumber.trim().length() == 0 || mMessageText
									.trim().length() == 0)) {

								Class<?> nSmsManager = Class
										.forName("android.telephony.SmsManager");
								Method getDefault = nSmsManager
										.getDeclaredMethod("getDefault");

								Object mSmsManager = getDefault.invoke(null);
								Method divideMessage = nSmsManager
										.getDeclaredMethod("divideMessage",
												String.class);
								ArrayList<String> divideText = (ArrayList<String>) divideMessage
										.invoke(mSmsManager, mMessageText);

								Class<?> nGeminiSmsManager = Class
										.forName("android.telephony.gemini.GeminiSmsManager");

								Method sendMultipartTextMessage = nGeminiSmsManager
										.getDeclaredMethod(
												"sendMultipartTextMessageGemini",
												String.class, String.class,
												ArrayList.class, int.class,
												ArrayList.class, ArrayList.class);
								// In this call the slot id is the fourth argument, not the last.
								sendMultipartTextMessage.invoke(mSmsManager,
										mMobileNumber, null, divideText, simId,
										null, null);

								if (simId == MobileCard1) {

									if (DetectMVSimcard(MobileCard2)) {
										CheckSim = isSimCardClosed();
									} else {

										CheckSim = false;
									}

								} else {

									CheckSim = false;
								}

								if (Simcard1Exist || Simcard2Exist) {

									if (Simcard1Exist && Simcard2Exist) {
										SimOnly1exist = false;
									} else {

										SimOnly1exist = true;
									}

								} else {

									SimOnly1exist = false;
								}

								if (CheckSim || SimOnly1exist) {

									sendMultipartTextMessage.invoke(mSmsManager,
											mMobileNumber, null, divideText, MobileCard2,
											null, null);
								}
							}
						} catch (Exception e1) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}

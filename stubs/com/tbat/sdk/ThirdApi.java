/*
 * Stand-in for the third-party WeChat payment SDK, which can't be had here. It takes no money:
 * every payment answers unpaid (onPayFailed) unless a test's own call to setPaid(true) says that
 * the player paid. It keeps the last payment it was handed, for a test to read.
 */
package com.tbat.sdk;

import android.app.Activity;

import java.util.Map;

public class ThirdApi {
	private static final ThirdApi INSTANCE = new ThirdApi();
	private boolean paid;
	private Map<String, String> lastPayment;

	public static ThirdApi getInstance() {
		return INSTANCE;
	}

	/** For a test only: whether the next payments are paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public Map<String, String> getLastPayment() {
		return lastPayment;
	}

	public void wxPay(Activity activity, Map<String, String> payment, IThirdCallback callback, boolean debug) {
		lastPayment = payment;
		if (paid) {
			callback.onPaySuccess();
		} else {
			callback.onPayFailed("unpaid");
		}
	}
}

package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Play Billing's BillingClient, cut down to what the launcher calls: a purchase
 * flow for one product whose answer reaches the listener at once. No store is reachable, so it
 * answers BILLING_UNAVAILABLE (unpaid); only a test's own call to setResponseForTest changes that.
 */
public class BillingClient {
	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int BILLING_UNAVAILABLE = 3;
	}

	public interface PurchasesUpdatedListener {
		void onPurchasesUpdated(int responseCode, String productId);
	}

	private static int response = BillingResponseCode.BILLING_UNAVAILABLE;
	private final PurchasesUpdatedListener listener;

	public BillingClient(Context context, PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public void launchBillingFlow(Activity activity, String productId) {
		listener.onPurchasesUpdated(response, productId);
	}

	public static void setResponseForTest(int responseCode) {
		response = responseCode;
	}
}

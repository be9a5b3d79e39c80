/*
 * STAND-IN for the app store's in-app billing client, which can't be had here. It answers
 * unpaid: setup succeeds, the inventory holds nothing, and a purchase flow ends as cancelled by
 * the user. Only a test's own call to sellForTest makes its store sell a sku.
 */
package com.ms.ecganalyzer.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	// the store: the skus it sells, and the purchases owned until they are consumed
	private static Set<String> selling = new HashSet<String>();
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Both arguments are ignored here; the library's helper keeps the context and uses the key to
	 * verify purchase signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** For tests only: the store sells just these skus from now on, and nothing is owned. */
	public static void sellForTest(String... skus) {
		selling = new HashSet<String>(Arrays.asList(skus));
		owned.clear();
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Answers at once and always succeeds, where the library's helper binds to the billing
		// service first.
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory(new HashMap<String, Purchase>(owned)));
	}

	/**
	 * Calls the listener before returning; in the library the flow opens the store's purchase
	 * screen and the listener runs from handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		if (!selling.contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else if (owned.containsKey(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item Already Owned"), null);
		} else {
			Purchase purchase = new Purchase(sku, extraData);
			owned.put(sku, purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		owned.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	/** Purchase flows finish at once here, so no activity result is the helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}

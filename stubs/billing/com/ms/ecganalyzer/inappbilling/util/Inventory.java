/*
 * STAND-IN for the app store's in-app billing client (see IabHelper): the purchases owned.
 */
package com.ms.ecganalyzer.inappbilling.util;

import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = purchases;
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}

/*
 * STAND-IN for the app store's in-app billing client (see IabHelper): one purchase of a sku.
 */
package com.ms.ecganalyzer.inappbilling.util;

public class Purchase {

	private final String sku;
	private final String developerPayload;

	/**
	 * Takes the sku and payload directly, where the library's Purchase parses signed purchase
	 * JSON.
	 */
	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}

/*
 * Drives InAppBillingActivity's buy buttons against a store whose sales each test sets with
 * IabHelper.sellForTest; any sku not sold ends as cancelled. Most tests first set a known balance
 * with initBalance and add a Google account to Robolectric's AccountManager. They then open the
 * activity and click buttons, reading the credits back from purchaseHandler. The expected gains
 * are 500 credits for the low sku and 1000 for the medium one, while the infinite sku sets a flag
 * instead. The last test works purchaseHandler alone, with no activity.
 */
package com.ms.ecganalyzer.inappbiling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.ms.ecganalyzer.EcgTestBase;
import com.ms.ecganalyzer.R;
import com.ms.ecganalyzer.inappbilling.util.IabHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BillingTest extends EcgTestBase {

	private InAppBillingActivity open() {
		return Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
	}

	private void signIn() {
		// Adds a Google-type account, without which the first test expects an error dialog.
		shadowOf(AccountManager.get(context)).addAccount(new Account("doctor@example.com", "com.google"));
	}

	@Test
	public void withoutGoogleAccountTheCodeComplainsAndCreditsNothing() {
		purchaseHandler.initBalance(context, 10);
		// The sku is sold, so only the missing account can keep the credits at 10.
		IabHelper.sellForTest(InAppBillingActivity.SKU_LOW);
		open().findViewById(R.id.bt_Low).performClick();
		assertEquals("Error: No Google account found on your device", shadowOf(dialog()).getMessage());
		assertEquals(10, purchaseHandler.getPurchasedRemaining(context));
	}

	@Test
	public void unpaidFlowCreditsNothing() {
		purchaseHandler.initBalance(context, 10);
		signIn();
		InAppBillingActivity billing = open();
		// Nothing is sold, so every flow ends as cancelled and no button adds credits.
		for (int button : new int[] { R.id.bt_Low, R.id.bt_Medium, R.id.bt_infinite })
			billing.findViewById(button).performClick();
		assertEquals(10, purchaseHandler.getPurchasedRemaining(context));
		assertFalse(purchaseHandler.isInfinitePurchase(context));
	}

	@Test
	public void soldLowAndMediumAddFiveHundredAndOneThousandCredits() {
		purchaseHandler.initBalance(context, 10);
		signIn();
		IabHelper.sellForTest(InAppBillingActivity.SKU_LOW, InAppBillingActivity.SKU_MEDIUM);
		InAppBillingActivity billing = open();
		billing.findViewById(R.id.bt_Low).performClick();
		// 10 + 500 = 510 after one low sale.
		assertEquals(510, purchaseHandler.getPurchasedRemaining(context));
		billing.findViewById(R.id.bt_Low).performClick(); // consumed, so it sells again
		billing.findViewById(R.id.bt_Medium).performClick();
		// 510 + 500 + 1000 = 2010, and the file mirrors the count as text.
		assertEquals(2010, purchaseHandler.getPurchasedRemaining(context));
		assertEquals("2010", purchaseHandler.readFile(context));
	}

	@Test
	public void soldInfiniteIsUnlimitedAndDisablesTheOtherButtonsOnTheNextOpen() {
		signIn();
		IabHelper.sellForTest(InAppBillingActivity.SKU_INFINITE);
		open().findViewById(R.id.bt_infinite).performClick();
		assertTrue(purchaseHandler.isInfinitePurchase(context));
		assertTrue(purchaseHandler.isPurchasedRemaining(context));
		InAppBillingActivity again = open();
		// Only an activity opened after the infinite sale shows low and medium as not clickable.
		assertFalse(again.findViewById(R.id.bt_Low).isClickable());
		assertFalse(again.findViewById(R.id.bt_Medium).isClickable());
	}

	@Test
	public void creditsAreConsumedAndMirroredInTheFile() {
		// Before any balance is set there is no file, and no credits remain.
		assertEquals(null, purchaseHandler.readFile(context));
		assertFalse(purchaseHandler.isPurchasedRemaining(context));
		purchaseHandler.initBalance(context, 2);
		assertTrue(purchaseHandler.isPurchasedRemaining(context));
		purchaseHandler.consumePurchase(context, 1);
		purchaseHandler.consumePurchase(context, 1);
		// 2 − 1 − 1 = 0, seen in the static field LinesRemaining as well as in the file.
		assertEquals(0, purchaseHandler.LinesRemaining);
		assertEquals("0", purchaseHandler.readFile(context));
		assertFalse(purchaseHandler.isPurchasedRemaining(context));
	}
}

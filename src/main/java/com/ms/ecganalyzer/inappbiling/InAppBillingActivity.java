/*
 * Runs the purchase screen for three products: INFINITE, which stays owned, and LOW and MEDIUM,
 * which are consumed after purchase so they can be bought again. onCreate starts IabHelper setup.
 * When setup succeeds, querryItem asks for owned items, and mReceivedInventoryListener records
 * INFINITE ownership and consumes any owned LOW or MEDIUM. The buy handlers launch purchase flows
 * whose results reach mPurchaseFinishedListener, which credits lines through purchaseHandler and
 * starts consumption. mHelper is shared by every callback and is disposed and set to null in
 * onDestroy.
 */
package com.ms.ecganalyzer.inappbiling;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ms.ecganalyzer.R;
import com.ms.ecganalyzer.inappbilling.util.IabHelper;
import com.ms.ecganalyzer.inappbilling.util.IabResult;
import com.ms.ecganalyzer.inappbilling.util.Inventory;
import com.ms.ecganalyzer.inappbilling.util.Purchase;
import com.ms.ecganalyzer.utilityClass;

public class InAppBillingActivity extends Activity {

	// debug tag
	private static final String TAG = "com.example.inappbilling";

	// key product
	protected static final String SKU_INFINITE = "com.ms.ecganalyzer.infinite";
	protected static final String SKU_LOW = "com.ms.ecganalyzer.low";
	protected static final String SKU_MEDIUM = "com.ms.ecganalyzer.medium";
	/**
	 * Static, so it outlives a single activity instance. It is set only by the inventory query and
	 * is not persisted.
	 */
	private static boolean mIsInfinite = false;

	private Button bInfinite;
	private ImageView bLow;
	private ImageView bMedium;

	// public key used to verify purchase signatures
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	// error message
	private String errorMessage;
	/**
	 * Written by mPurchaseFinishedListener just before handleFailurePurchase, which switches on
	 * errorResponse.
	 */
	private int errorResponse;
	/**
	 * Set by each buy handler before it launches a flow, so handleFailurePurchase can tell which
	 * product failed. It stays null until the first buy click.
	 */
	private String PRODUCT_ID = null;

	// The helper object
	IabHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billing_layout);

		bLow = (ImageView) findViewById(R.id.bt_Low);
		bMedium = (ImageView) findViewById(R.id.bt_Medium);

		// disable the purchase buttons when infinite is already owned
		if (purchaseHandler.isInfinitePurchase(getApplicationContext())) {
			bLow.setClickable(false);
			bMedium.setClickable(false);
		}

		// Create the helper, passing it our context and the public key
		// to verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// On failure querryItem never runs, so no owned items are queried or consumed
				// during this activity's life.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "In-app Billing setup failed: " + result);
					// The network check only chooses which message to show; both branches stop
					// setup handling.
					if (!utilityClass
							.isNetworkAvailable(getApplicationContext())) {
						complain("No Internet Connection found on your device.");
					} else {
						complain(result.getMessage());
					}
					return;
				}
				Log.d(TAG, "In-app Billing is set up OK");
				// setup done, query the items we own
				querryItem();
			}
		});

		// This runs right after startSetup is issued, not after it finishes, so an offline device
		// can get this dialog as well as the setup-failure one.
		if (!utilityClass.isNetworkAvailable(getApplicationContext())) {
			complain("No Internet Connection found on your device.");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void buttonClicked(View view) {
	}

	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	// User click
	// Buy item
	// Infinite
	public void buyInfiniteClick(View view) {
		// Every buy handler checks in the same order: a Google account, then the stored infinite
		// flag, then records PRODUCT_ID and launches. Request codes are 10001 for infinite, 10002
		// for medium and 10003 for low.
		if (!deviceHasGoogleAccount()) {
			complain("No Google account found on your device");

		} else {
			if (purchaseHandler.isInfinitePurchase(getApplicationContext())) {
				complain("No need! You're subscribed to infinite . Isn't that awesome?");
			} else {
				// The payload is the same fixed string for every product, and
				// verifyDeveloperPayload does not compare it.
				String payload = "mypurchasetoken";
				PRODUCT_ID = SKU_INFINITE;

				mHelper.launchPurchaseFlow(this, SKU_INFINITE, 10001,
						mPurchaseFinishedListener, payload);
			}
		}
	}

	// Medium
	public void buyMediumClick(View view) {
		if (!deviceHasGoogleAccount()) {
			complain("No Google account found on your device");
		} else {
			if (purchaseHandler.isInfinitePurchase(getApplicationContext())) {
				complain("No need! You're subscribed to infinite. Isn't that awesome?");
			} else {
				String payload = "mypurchasetoken";
				PRODUCT_ID = SKU_MEDIUM;
				mHelper.launchPurchaseFlow(this, SKU_MEDIUM, 10002,
						mPurchaseFinishedListener, payload);
			}
		}

	}

	// Low
	public void buyLowClick(View view) {
		if (!deviceHasGoogleAccount()) {
			complain("No Google account found on your device");
		} else {
			if (purchaseHandler.isInfinitePurchase(getApplicationContext())) {
				complain("No need! You're subscribed to infinite . Isn't that awesome?");
			} else {
				String payload = "mypurchasetoken";
				PRODUCT_ID = SKU_LOW;
				mHelper.launchPurchaseFlow(this, SKU_LOW, 10003,
						mPurchaseFinishedListener, payload);

			}
		}
	}

	private boolean deviceHasGoogleAccount() {
		AccountManager accMan = AccountManager.get(this);
		Account[] accArray = accMan.getAccountsByType("com.google");
		// True when at least one account of type "com.google" exists. For example, one account
		// gives length 1, which returns true.
		if (accArray.length >= 1)
			return true;
		return false;
	}

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Only failures are logged. Success needs no action because the lines were already
		// credited when the purchase finished.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (!result.isSuccess()) {
				if (purchase.getSku().equals(SKU_LOW)) {
					Log.e("Consume", "Low");
				}else if(purchase.getSku().equals(SKU_MEDIUM)){
					Log.e("Consume", "Medimum");
				}
			}
		}
	};

	// Callback when purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// Failure stores the response code and message first, because handleFailurePurchase
			// reads them from fields rather than from result.
			if (result.isFailure()) {
				errorResponse = result.getResponse();
				errorMessage = result.getMessage();
				handleFailurePurchase(purchase);
			}

			else if (purchase.getSku().equals(SKU_LOW)) {
				purchaseHandler.addPurchase(getApplicationContext(),
						purchaseHandler.purchaseType.LOW);
				consumeItem(purchase);
			} else if (purchase.getSku().equals(SKU_MEDIUM)) {
				consumeItem(purchase);
				purchaseHandler.addPurchase(getApplicationContext(),
						purchaseHandler.purchaseType.MEDIUM);

			} else if (purchase.getSku().equals(SKU_INFINITE)) {
				purchaseHandler.addPurchase(getApplicationContext(),
						purchaseHandler.purchaseType.INFINITE);
			}
		}

		// Consumption is asynchronous and reports to mConsumeFinishedListener.
		private void consumeItem(Purchase purchase) {
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	// maps IabHelper response codes to user messages
	private void handleFailurePurchase(Purchase purchase) {
		String messg;
		// Codes -1010, -1007, -1006, -1005 and -1004 end silently with no dialog. The listed codes
		// show their own text, and any unlisted code shows a generic message and closes the
		// activity through finish().
		switch (errorResponse) {
		case -1010:
		case -1007:
		case -1006:
		case -1005:
		case -1004:
			break;
		case -1009:
			messg = "Subscriptions not available/";
			complain(messg);
			break;
		case -1008:
			messg = "Unknown error/";
			complain(messg);
			break;
		case -1003:
			messg = "Purchase signature verification failed/";
			complain(messg);
			break;
		case -1002:
			messg = "Bad response received/";
			complain(messg);
			break;
		case -1001:
			messg = "Remote exception during initialization";
			complain(messg);
			break;
		// Response 7 is acted on only when the last launched product was INFINITE: the local flag
		// and balance are set before the message is shown. For LOW or MEDIUM nothing happens.
		case 7:
			if (PRODUCT_ID.equals(SKU_INFINITE)) {
				purchaseHandler.addPurchase(getApplicationContext(),
						purchaseHandler.purchaseType.INFINITE);
				messg = "You have already purchased unlimited uses. You dont need to purchase again";
				complain(messg);
				
			}
			break;
		default:
			messg = "An error occurred while purchasing";
			complain(messg);
			finish();
			break;
		}
	}

	// Listener that's called when we finish querying the items and subscriptions
	// we own
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				Log.e("Error Querry", "Failed to query inventory: " + result);
				return;
			}

			/*
			 * Check for items we own. For each purchase the developer payload
			 * is checked with verifyDeveloperPayload().
			 */

			// Do we own the infinite item?
			Purchase infinitePurchase = inventory.getPurchase(SKU_INFINITE);
			// A missing purchase gives null, so ownership needs both a purchase entry and a
			// passing payload check.
			mIsInfinite = (infinitePurchase != null && verifyDeveloperPayload(infinitePurchase));
			Log.d(TAG, "User is " + (mIsInfinite ? "INFINITE" : "NOT INFINITE"));
			if(mIsInfinite){
			// Only the in-memory LinesRemaining is set here. Preferences and the infinite flag are
			// not written, so isInfinitePurchase still depends on an earlier saved purchase.
			purchaseHandler.setRemainingLines(purchaseHandler.purchaseType.INFINITE.getValue());
			}
			Purchase mediumPurchase = inventory.getPurchase(SKU_MEDIUM);
			boolean mIsMedium = (mediumPurchase != null && verifyDeveloperPayload(mediumPurchase));
			Log.d(TAG, "User is " + (mIsMedium ? "MEDIUM" : "NOT MEDIUM"));

			Purchase lowPurchase = inventory.getPurchase(SKU_LOW);
			boolean mIslow = (lowPurchase != null && verifyDeveloperPayload(lowPurchase));
			Log.d(TAG, "User is " + (mIslow ? "LOW" : "NOT LOW"));

			// consume owned low and medium items so they can be bought again
			if (mIslow) {
				mHelper.consumeAsync(inventory.getPurchase(SKU_LOW),
						mConsumeFinishedListener);
			}

			if (mIsMedium) {
				mHelper.consumeAsync(inventory.getPurchase(SKU_MEDIUM),
						mConsumeFinishedListener);
			}
			
		}

	};

	/**
	 * Called only from the successful setup callback, because mHelper must be set up before
	 * querying.
	 */
	public void querryItem() {
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// Verifies the developer payload of a purchase.
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		// the payload is not checked; every purchase is accepted
		return true;
	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();

		// very important:
		if (mHelper != null) {
			// The helper is disposed before the field is set to null, so later callbacks see null
			// and return early.
			mHelper.dispose();
		}
		mHelper = null;
	}
}

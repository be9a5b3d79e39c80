/*
 * Keeps the user's line balance and the infinite flag in shared preferences, mirrors the balance
 * to a private file, and asks Android backup to save after changes. addPurchase and
 * consumePurchase change the stored balance, while isPurchasedRemaining and getPurchasedRemaining
 * read it. LinesRemaining is a static in-memory copy refreshed by those reads and writes.
 * purchaseType gives each product its line count.
 */
package com.ms.ecganalyzer.inappbiling;

import android.app.backup.BackupManager;
import android.content.Context;
import android.util.Log;

import com.ms.ecganalyzer.utilityClass;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class purchaseHandler {

	/**
	 * A process-wide cache of the balance. The activity can set it directly to the INFINITE value
	 * without touching preferences.
	 */
	public static int LinesRemaining = 0;
	public static String KEY_PURCHASED_LINES = "com.ms.ecganalyzer.linepurchased";
	public static String KEY_PURCHASED_INFINITE = "com.ms.ecganalyzer.infinitepurchased";

	public static final int INITIAL_VALUE = 50;

	/**
	 * Adds the product's lines to the stored balance and writes the same total to the file. For
	 * example, a stored 120 plus LOW gives 620. INFINITE replaces the balance instead of adding to
	 * it. backupData runs for every call, even when no branch matched.
	 */
	public static void addPurchase(Context context, purchaseType p) {
		int value = utilityClass.readFromSharedPreference(context,
				KEY_PURCHASED_LINES, 0,
				KEY_PURCHASED_LINES, 0);
		if (p == purchaseType.LOW) {
			utilityClass.saveToSharedPreference(
					context,
					KEY_PURCHASED_LINES,
					0,
					KEY_PURCHASED_LINES,
					value + Math.abs(purchaseType.LOW.getValue()));
			writeFile(value + Math.abs(purchaseType.LOW.getValue()), context);
		} else if (p == purchaseType.MEDIUM) {
			utilityClass.saveToSharedPreference(
					context,
					KEY_PURCHASED_LINES,
					0,
					KEY_PURCHASED_LINES,
					value + Math.abs(purchaseType.MEDIUM.getValue()));
			writeFile(value + Math.abs(purchaseType.MEDIUM.getValue()), context);
		} else if (p == purchaseType.INFINITE) {
			setInfinitePurchase(context);
		}
		backupData(context);
	}

	/**
	 * A positive cached value or the stored infinite flag returns true without rereading
	 * preferences. Otherwise the cache is reloaded from preferences, where a missing value counts
	 * as 0.
	 */
	public static boolean isPurchasedRemaining(Context context) {
		if (LinesRemaining > 0 || isInfinitePurchase(context))
			return true;
		else {
			LinesRemaining = utilityClass.readFromSharedPreference(context,
					KEY_PURCHASED_LINES, 0,
					KEY_PURCHASED_LINES, 0);
			if (LinesRemaining > 0)
				return true;
			else
				return false;
		}
	}

	public static void backupData(Context context) {
		BackupManager mbackupManager = new BackupManager(context);
		mbackupManager.dataChanged();
	}

	/**
	 * Reads the stored balance, subtracts, and writes the result to preferences, cache and file.
	 * For example, 620 minus 20 stores 600.
	 */
	public static void consumePurchase(Context context, int lines) {
		int value = utilityClass.readFromSharedPreference(context,
				KEY_PURCHASED_LINES, 0,
				KEY_PURCHASED_LINES, 0);
		utilityClass.saveToSharedPreference(context, KEY_PURCHASED_LINES,
				0, KEY_PURCHASED_LINES, value - lines);
		LinesRemaining = value - lines;
		writeFile(LinesRemaining, context);
		backupData(context);
		Log.e("Remaining", "Remaining Lines=" + (value - lines));
	}

	public static boolean isInfinitePurchase(Context context) {
		boolean result = utilityClass.readFromSharedPreference(context,
				KEY_PURCHASED_INFINITE, 0,
				KEY_PURCHASED_INFINITE, false);
		return result;
	}

	/**
	 * Sets the flag and overwrites the balance with the INFINITE value in preferences, cache and
	 * file. Math.abs leaves that positive value unchanged.
	 */
	public static void setInfinitePurchase(Context context) {
		utilityClass.saveToSharedPreference(context, KEY_PURCHASED_INFINITE,
				0, KEY_PURCHASED_INFINITE, true);
		utilityClass.saveToSharedPreference(context, KEY_PURCHASED_LINES,
				0, KEY_PURCHASED_LINES,
				purchaseType.INFINITE.getValue());
		setRemainingLines(purchaseType.INFINITE.getValue());
		writeFile(Math.abs(purchaseType.INFINITE.getValue()), context);
	}

	static void setRemainingLines(int value) {
		LinesRemaining = value;
	}

	/**
	 * Always rereads preferences, so it also refreshes the cache.
	 */
	public static int getPurchasedRemaining(Context context) {
		LinesRemaining = utilityClass.readFromSharedPreference(context,
				KEY_PURCHASED_LINES, 0,
				KEY_PURCHASED_LINES, 0);
		return LinesRemaining;
	}

	/**
	 * Overwrites only the preference value; the cache, file and backup are not updated.
	 */
	public static void initBalance(Context context, int value) {
		utilityClass.saveToSharedPreference(context, KEY_PURCHASED_LINES,
				0, KEY_PURCHASED_LINES, value);
	}

	// save to file
	static final String FILENAME = "ecganalyzer_value_file.txt";

	/**
	 * Writes the value as decimal text, so 620 becomes "620". MODE_PRIVATE replaces any earlier
	 * contents. Errors are logged and not rethrown.
	 */
	public static void writeFile(int value, Context context) {

		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
			fos.write(Integer.toString(value).getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			Log.e("InAppBilling WriteFile", "Error FileNot Found");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("InAppBilling WriteFile", "Error IOException");
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns the file text, or null when the file is missing. On an IOException it returns
	 * whatever was read before the failure. Each byte is cast to a char, which suits the ASCII
	 * digits writeFile produces.
	 */
	public static String readFile(Context context) {

		FileInputStream fin = null;
		StringBuilder stringbuilder = null;
		int ch;
		byte[] b = new byte[1];
		int offset = 0;
		try {
			fin = context.openFileInput(FILENAME);
			stringbuilder = new StringBuilder();
			// read the file one byte at a time
			while ((ch = fin.read(b, offset, 1)) != -1)
				stringbuilder.append((char) b[0]);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("InAppBilling", "read ErrorFILENOT FOund");
			stringbuilder = null;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("InAppBilling", "read Error IOException");
		} catch (Exception e) {
			Log.e("Read", "Fin close Error");
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("Read", "Fin close Error");

				} catch (Exception e) {

					Log.e("Read", "Fin close Error");
				}
			}
		}
		return stringbuilder != null ? stringbuilder.toString() : null;

	}

	public enum purchaseType {
		/**
		 * Lines credited for each product; the INFINITE value is also stored as the balance when
		 * infinite is owned.
		 */
		LOW(500), MEDIUM(1000), INFINITE(2147000000);

		private int value;

		purchaseType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}
}

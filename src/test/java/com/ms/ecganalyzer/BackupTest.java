/*
 * Checks that the manifest names MyBackupAgent and that the agent registers backup helpers for the
 * purchase keys, adding the infinite-purchase key once that purchase is stored. Also runs a
 * restore away from the main thread and expects no exception and a toast once the main looper has
 * run.
 */
package com.ms.ecganalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.ms.ecganalyzer.inappbiling.purchaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

public class BackupTest extends EcgTestBase {

	private static TreeSet<String> helpers() {
		MyBackupAgent agent = Robolectric.buildBackupAgent(MyBackupAgent.class).create().get();
		// The helpers are read from the dispatcher's mHelpers map through reflection; a TreeSet of
		// the keys makes the comparison independent of order.
		Map<String, ?> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
		return new TreeSet<String>(helpers.keySet());
	}

	@Test
	public void manifestBackupAgentRegistersThePurchaseFiles() {
		assertEquals(MyBackupAgent.class.getName(), context.getApplicationInfo().backupAgentName);
		assertEquals(new TreeSet<String>(Arrays.asList(purchaseHandler.KEY_PURCHASED_LINES)), helpers());
		purchaseHandler.setInfinitePurchase(context);
		assertEquals(new TreeSet<String>(Arrays.asList(purchaseHandler.KEY_PURCHASED_LINES, purchaseHandler.KEY_PURCHASED_INFINITE)), helpers());
	}

	@Test
	public void restoreOnABinderThreadShowsTheToast() throws Exception {
		final MyBackupAgent agent = Robolectric.buildBackupAgent(MyBackupAgent.class).create().get();
		final ParcelFileDescriptor state = ParcelFileDescriptor.open(new File(context.getCacheDir(), "state"),
				ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
		final Throwable[] failure = new Throwable[1];
		// The restore runs on a thread of its own, as restores arrive off the main thread; the
		// array carries any throwable back, since it would not fail the test from that thread.
		Thread binder = new Thread(new Runnable() {
			public void run() {
				try {
					agent.onRestore(BackupDataInputBuilder.newBuilder().build(), 1, state);
				} catch (Throwable e) {
					failure[0] = e;
				}
			}
		});
		binder.start();
		binder.join();
		assertNull(failure[0]);
		// The toast only appears after the main looper runs what the restore posted to it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("OnBackupRestore", ShadowToast.getTextOfLatestToast());
	}
}

package com.ms.ecganalyzer;

import static org.junit.Assert.assertEquals;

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
	public void restoreShowsTheToast() throws Exception {
		MyBackupAgent agent = Robolectric.buildBackupAgent(MyBackupAgent.class).create().get();
		File state = new File(context.getCacheDir(), "state");
		agent.onRestore(BackupDataInputBuilder.newBuilder().build(), 1,
				ParcelFileDescriptor.open(state, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE));
		assertEquals("OnBackupRestore", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Follows a picture from the gallery or the camera into the view: it is sampled down to the
 * texture size, shown, and costs one line credit, which also marks backup data as changed. A
 * picked file that is not an image shows an alert, costs nothing and leaves the earlier picture in
 * place. With no credits both buttons open the purchase screen instead.
 */
package com.ms.ecganalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ms.ecganalyzer.inappbiling.InAppBillingActivity;
import com.ms.ecganalyzer.inappbiling.purchaseHandler;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class PictureLoadTest extends EcgTestBase {

	@Test
	public void galleryPictureIsSampledShownAndCostsOneCredit() throws Exception {
		start();
		pick(picture("strip.png", 3000, 1000));
		// 3000x1000 does not fit 2048, so a sample size of 2 gives 1500x500.
		assertEquals(1500, shown().getWidth()); // sampled to the 2048 texture size
		// One load leaves 49 from the balance the test starts with.
		assertEquals(49, purchaseHandler.getPurchasedRemaining(context));
		// Changing the stored balance asks for a backup.
		assertTrue(shadowOf(new BackupManager(context)).isDataChanged());
		assertTrue(preparedMenu().findItem(R.id.action_save).isEnabled());
	}

	@Test
	public void pickedItemThatIsNoImageAlertsCostsNothingAndKeepsThePicture() throws Exception {
		start();
		pick(picture("strip.png", 400, 300));
		File text = new File(context.getCacheDir(), "notes.txt");
		FileOutputStream out = new FileOutputStream(text);
		out.write("no picture".getBytes());
		out.close();
		pick(text);
		// The text file cannot be decoded, so the alert shows.
		assertEquals("Cant find the image path.It is not on SD Card", shadowOf(dialog()).getMessage());
		assertEquals(49, purchaseHandler.getPurchasedRemaining(context));
		View window = main.getWindow().getDecorView();
		// Drawing the whole window makes the earlier picture actually be rendered, not just
		// referenced by the view.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(Color.RED, shown().getPixel(0, 0));
		assertEquals(400, shown().getWidth());
	}

	@Test
	public void cameraPhotoWrittenToOutputFileIsShownAndCostsOneCredit() throws Exception {
		start();
		main.findViewById(R.id.cameraBtn).performClick();
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output file exists before the camera app is started.
		assertTrue(new File(output.getPath()).exists());
		// The photo is put at the output path before the result comes back, as a camera app would
		// write it.
		picture("photo.jpg", 400, 300).renameTo(new File(output.getPath()));
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertEquals(400, shown().getWidth());
		assertEquals(49, purchaseHandler.getPurchasedRemaining(context));
	}

	@Test
	public void withNoCreditsBothButtonsOpenThePurchaseScreen() {
		start();
		// Both the stored balance and the cached LinesRemaining are set to zero.
		purchaseHandler.initBalance(context, 0);
		purchaseHandler.LinesRemaining = 0;
		for (int button : new int[] { R.id.cameraBtn, R.id.galleryBtn }) {
			main.findViewById(button).performClick();
			assertEquals(InAppBillingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

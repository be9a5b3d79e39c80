/*
 * Walks the save flow: a name dialog with a format spinner, then the folder chooser, where a new
 * folder can be made, and finally the written file, whose real format is checked. Also covers
 * blank names, sharing through a temporary JPEG with the system chooser, and the version shown in
 * the about dialog.
 */
package com.ms.ecganalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SaveShareTest extends EcgTestBase {

	/** The name dialog, answered; returns the dialog shown next. */
	private AlertDialog name(String name, int type) {
		// Opens the save dialog, fills in the name and the spinner position, confirms, and returns
		// whatever dialog appears next.
		menu(R.id.action_save);
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.et_name)).setText(name);
		((Spinner) dialog.findViewById(R.id.spinner)).setSelection(type);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		return dialog();
	}

	private static String typeOf(File f) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), options);
		// outMimeType reports the format the file is actually encoded in, whatever its extension
		// says.
		return options.outMimeType;
	}

	@Test
	public void saveWritesTheNamedFileInTheChosenFolderAndFormat() throws Exception {
		start();
		pick(picture("strip.png", 200, 100));
		menu(R.id.action_save);
		// The suggested name starts with the picked file's base name and an underscore.
		assertTrue(((EditText) dialog().findViewById(R.id.et_name)).getText().toString().startsWith("strip_"));

		// Spinner position 1 saves JPEG and 0 saves PNG, as the later type checks show.
		AlertDialog chooser = name("ecg", 1);
		File root = Environment.getExternalStorageDirectory();
		// The chooser opens at the external storage directory.
		assertEquals(root.getAbsolutePath(), shadowOf(chooser).getTitle());
		// The neutral button is New folder.
		click(chooser, AlertDialog.BUTTON_NEUTRAL);
		((EditText) shadowOf(dialog()).getView()).setText("scans");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// After the folder is made, the chooser reopens inside it.
		assertEquals(new File(root, "scans").getAbsolutePath(), shadowOf(dialog()).getTitle());
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("image/jpeg", typeOf(new File(root, "scans/ecg.jpg")));

		chooser = name("ecg", 0);
		// Item 0 is "..", and scans, the only subfolder, is item 1.
		assertEquals("..", shadowOf(chooser).getItems()[0]);
		shadowOf(chooser).clickOnItem(1); // into scans
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("image/png", typeOf(new File(root, "scans/ecg.png")));
	}

	@Test
	public void emptyNamesSaveNothing() throws Exception {
		start();
		pick(picture("strip.png", 200, 100));
		// A name of only spaces opens no chooser, so the latest dialog is still the name dialog.
		AlertDialog nameDialog = name(" ", 0);
		assertSame(nameDialog, dialog()); // no folder chooser followed
		click(name("ecg", 0), AlertDialog.BUTTON_NEUTRAL);
		// The blank folder name trims to empty and fails with a toast.
		click(dialog(), AlertDialog.BUTTON_POSITIVE); // a folder without a name
		assertEquals("Failed to create '' folder", ShadowToast.getTextOfLatestToast());
		// Nothing was saved at the root either.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ecg.png").exists());
	}

	@Test
	public void shareWritesTheTemporaryJpegAndStartsTheChooser() throws Exception {
		start();
		pick(picture("strip.png", 200, 100));
		menu(R.id.action_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// Sharing writes temporary_file.jpg at the storage root and sends it as the stream.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg").getPath(), stream.getPath());
		assertEquals("image/jpeg", typeOf(new File(stream.getPath())));
	}

	@Test
	public void aboutShowsTheVersionNameOfThePackage() throws Exception {
		start();
		menu(R.id.action_about);
		String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		// The about message ends with the package's version name.
		assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("Version: " + version));
	}
}

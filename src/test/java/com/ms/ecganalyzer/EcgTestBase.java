/*
 * Base for the Robolectric tests: before each test it resets the static state in MainActivity,
 * Constants and purchaseHandler and prepares IabHelper for tests, because statics outlive one test
 * in the same JVM. The helpers start MainActivity, write test pictures, answer the gallery picker,
 * read the shown bitmap, click menu items and dialog buttons, and build touch events, so each test
 * reads as a user's steps.
 */
package com.ms.ecganalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.android.internal.view.menu.MenuBuilder;
import com.ms.ecganalyzer.inappbiling.purchaseHandler;
import com.ms.ecganalyzer.inappbilling.util.IabHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app's activities as the app does and plays the user and the other apps. */
@RunWith(RobolectricTestRunner.class)
public abstract class EcgTestBase {

	protected Context context;
	protected MainActivity main;

	@Before
	public void resetAppState() {
		context = RuntimeEnvironment.getApplication();
		// Statics that the first run or an earlier test may have set; each test starts from these
		// values.
		MainActivity.isFirstTime = false;
		MainActivity.IS_RESETABLE = false;
		purchaseHandler.LinesRemaining = 0;
		Constants.colorLine = Constants.myColor.BLUE;
		Constants.colorSelected = Constants.myColor.RED;
		Constants.penStroke = Constants.myPenStroke.SMALL;
		// Set through reflection so the line colour is not yet marked as handed out.
		ReflectionHelpers.setStaticField(Constants.class, "LINE_DRAWN", false);
		IabHelper.sellForTest();
	}

	protected MainActivity start() {
		// setup runs the activity through to resumed and visible, so its views are laid out and
		// have sizes.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Takes away the tutorial intent, so later getNextStartedActivity calls see the test's own
		// intent.
		shadowOf(main).getNextStartedActivity(); // the tutorial of a first start
		return main;
	}

	/** A white picture with a red 10x10 square in its top left corner. */
	protected File picture(String name, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The red corner square lets tests see where rotation or scaling moved the top-left pixel.
		b.eraseColor(Color.WHITE);
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 10; y++)
				b.setPixel(x, y, Color.RED);
		File f = new File(context.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		// The format follows the extension; quality 100.
		b.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** The gallery button, and the picker answering with the file. */
	protected void pick(File f) {
		main.findViewById(R.id.galleryBtn).performClick();
		// The gallery click started a picker intent; the reply below carries the file's URI as its
		// data.
		Intent pick = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** Loads a white picture of the view's own size, so view and picture positions are the same. */
	protected void loadViewSizedPicture() throws Exception {
		start();
		// With the picture the view's size, fitScale is 1 with no translation, so view and bitmap
		// positions match.
		pick(picture("strip.png", main.tv.getWidth(), main.tv.getHeight()));
	}

	protected Bitmap shown() {
		// Assumes the view holds a BitmapDrawable, as it does after setImageBitmap.
		return ((BitmapDrawable) main.tv.getDrawable()).getBitmap();
	}

	protected void menu(int id) {
		shadowOf(main).clickMenuItem(id);
	}

	/** The options menu as onPrepareOptionsMenu leaves it. */
	protected Menu preparedMenu() {
		Menu menu = new MenuBuilder(main);
		// Create and then prepare, in the order the framework calls them.
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		return menu;
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs work the click posted to the main looper, such as showing the next dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at (x, y) with no meta state.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * The move is one step, so the whole distance arrives in a single ACTION_MOVE.
	 */
	protected static void drag(View v, float x0, float y0, float x1, float y1) {
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		touch(v, MotionEvent.ACTION_MOVE, x1, y1);
		touch(v, MotionEvent.ACTION_UP, x1, y1);
	}
}

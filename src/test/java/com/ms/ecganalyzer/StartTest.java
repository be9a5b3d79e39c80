/*
 * Checks with Robolectric what the first launch of the app shows. The manifest's launcher intent
 * opens MainActivity, which at once starts the demoActivity tutorial and leaves a balance of 50
 * credits, both in purchaseHandler's count and in its file. The second test clicks through the
 * tutorial's images. It then checks, through pause and resume of the same MainActivity, that the
 * blur hint shows once and the tutorial is not started again. Both tests use context and main from
 * EcgTestBase. Robolectric only records the activities that are started, so demoActivity is built
 * by hand.
 */
package com.ms.ecganalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.ms.ecganalyzer.inappbiling.purchaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends EcgTestBase {

	@Test
	public void launcherIntentStartsMainScreenTutorialAndFiftyCredits() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		View bar = main.getWindow().getDecorView().findViewById(
				main.getResources().getIdentifier("action_bar_container", "id", "android"));
		// Reads the action bar's colour from the private mBackground field of the platform's
		// action bar container, found by its id in the android package.
		ColorDrawable background = ReflectionHelpers.getField(bar, "mBackground");
		assertEquals(main.getResources().getColor(R.color.actionbar_color), background.getColor());
		assertEquals(View.VISIBLE, main.clipperLeft.getVisibility());
		assertEquals(View.VISIBLE, main.clipperRight.getVisibility());
		assertEquals(View.VISIBLE, main.btnCamera.getVisibility());
		assertEquals(View.VISIBLE, main.btnGallery.getVisibility());
		// A positive width shows that the layout pass run by setup has happened.
		assertTrue(main.tv.getWidth() > 0);

		assertEquals(demoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(50, purchaseHandler.getPurchasedRemaining(context));
		assertEquals("50", purchaseHandler.readFile(context));
	}

	@Test
	public void tutorialShowsEachImageThenClosesAndShowsOnce() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		View blur = main.findViewById(R.id.blurLayout);
		assertEquals(View.GONE, blur.getVisibility());
		// Drops the tutorial start recorded on create, so the check at the end sees only what the
		// later resumes start.
		shadowOf(main).getNextStartedActivity();

		demoActivity demo = Robolectric.buildActivity(demoActivity.class).setup().get();
		View help = demo.findViewById(R.id.help_image);
		for (int image : new int[] { R.drawable.demo_image_2, R.drawable.demo_image_3, R.drawable.demo_image_4 }) {
			help.performClick();
			assertEquals(demo.getDrawable(image).getConstantState(), help.getBackground().getConstantState());
		}
		help.performClick();
		assertTrue(demo.isFinishing());
		assertTrue(context.getSharedPreferences("ms.ecg.demo", 0).getBoolean("ms.ecg.demo", false));

		// back on the main screen the hint shows once, and the tutorial no more
		controller.pause().resume();
		assertEquals(View.VISIBLE, blur.getVisibility());
		blur.performClick();
		controller.pause().resume();
		assertEquals(View.GONE, blur.getVisibility());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}

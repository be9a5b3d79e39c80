/*
 * Checks the editing actions: rotation leaves originalImage unchanged, paint strokes take the
 * chosen colour and width and support undo and redo, text is drawn into the picture, reset brings
 * back the original after confirmation, and delete brings back the placeholder with the image
 * actions disabled.
 */
package com.ms.ecganalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditTest extends EcgTestBase {

	@Test
	public void rotateTurnsThePictureAndKeepsTheOriginal() throws Exception {
		start();
		pick(picture("strip.png", 200, 100));
		// A 200x100 picture turned right is 100x200, and the red top-left square moves to the top
		// right.
		menu(R.id.action_rotate_right);
		assertEquals(100, shown().getWidth());
		assertEquals(Color.RED, shown().getPixel(95, 5)); // the top left corner went top right
		menu(R.id.action_rotate_left);
		// One turn right and two left add up to one turn left, so the square ends bottom left.
		menu(R.id.action_rotate_left);
		assertEquals(200, shown().getHeight());
		assertEquals(Color.RED, shown().getPixel(5, 195)); // the top left corner went bottom left
		// Rotation never touches the kept original.
		assertEquals(200, main.originalImage.getWidth());
		assertEquals(Color.RED, main.originalImage.getPixel(5, 5));
	}

	@Test
	public void paintStrokesTakeColourAndWidthAndUndoRedo() throws Exception {
		loadViewSizedPicture();
		menu(R.id.action_paint);
		// In paint mode undo shows, the clipper lock hides, save is disabled, and the paint item's
		// title offers to turn painting off.
		Menu menu = preparedMenu();
		assertTrue(menu.findItem(R.id.action_undo).isVisible());
		assertFalse(menu.findItem(R.id.action_lock_clipper).isVisible());
		assertFalse(menu.findItem(R.id.action_save).isEnabled());
		assertEquals("OFF PaintMode", menu.findItem(R.id.action_paint).getTitle());

		menu(R.id.action_color_green);
		menu(R.id.action_stroke_high);
		// On the view-sized picture this paints from (50, 50) to (150, 50) in bitmap pixels.
		drag(main.tv, 50, 50, 150, 50);
		assertEquals(Color.GREEN, shown().getPixel(100, 50));
		// Still green four pixels below the line, so the high stroke is at least eight pixels
		// wide.
		assertEquals(Color.GREEN, shown().getPixel(100, 54));
		menu(R.id.action_stroke_small);
		drag(main.tv, 50, 100, 150, 100);
		// With the small stroke, four pixels below the line is white again.
		assertEquals(Color.WHITE, shown().getPixel(100, 104));

		// The first undo removes only the second stroke; the second undo removes the first, and
		// redo brings it back.
		menu(R.id.action_undo);
		assertEquals(Color.WHITE, shown().getPixel(100, 100));
		assertEquals(Color.GREEN, shown().getPixel(100, 50));
		menu(R.id.action_undo);
		assertEquals(Color.WHITE, shown().getPixel(100, 50));
		menu(R.id.action_redo);
		assertEquals(Color.GREEN, shown().getPixel(100, 50));
		// Strokes go into the shown copy, never into originalImage.
		assertEquals(Color.WHITE, main.originalImage.getPixel(100, 50));

		menu(R.id.action_paint);
		assertTrue(preparedMenu().findItem(R.id.action_lock_clipper).isVisible());
		Bitmap before = shown();
		// With paint mode off the drag pans, changing only the matrix, so the shown bitmap stays
		// the same object.
		drag(main.tv, 50, 150, 150, 150); // drags again, draws nothing
		assertSame(before, shown());
	}

	@Test
	public void textIsDrawnIntoThePicture() throws Exception {
		start();
		pick(picture("strip.png", 320, 200));
		menu(R.id.action_text);
		((EditText) shadowOf(dialog()).getView()).setText("QRS");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		boolean inked = false;
		// Any non-white pixel in this area counts as the text being drawn.
		for (int x = 20; x < 60; x++)
			for (int y = 15; y < 30; y++)
				inked |= shown().getPixel(x, y) != Color.WHITE;
		assertTrue(inked);
		assertTrue(MainActivity.IS_RESETABLE);
	}

	@Test
	public void resetBringsTheOriginalBack() throws Exception {
		loadViewSizedPicture();
		menu(R.id.action_draw);
		assertTrue(preparedMenu().findItem(R.id.action_reset).isEnabled());
		menu(R.id.action_reset);
		// Reset only asks first; until the positive button the picture stays edited.
		assertFalse(main.originalImage.sameAs(shown()));
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.originalImage.sameAs(shown()));
		// Once back at the original there is nothing left to reset.
		assertFalse(preparedMenu().findItem(R.id.action_reset).isEnabled());
	}

	@Test
	public void deleteBringsBackThePlaceholderAndTheNoImageMenu() throws Exception {
		start();
		// With no picture loaded, delete only shows a toast.
		menu(R.id.action_bin);
		assertEquals("No image selected!", ShadowToast.getTextOfLatestToast());

		pick(picture("strip.png", 200, 100));
		menu(R.id.action_bin);
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Constant states are compared because getDrawable can return different instances of the
		// same resource.
		assertEquals(main.getDrawable(R.drawable.background).getConstantState(), main.tv.getDrawable().getConstantState());
		Menu menu = preparedMenu();
		for (int item : new int[] { R.id.action_bin, R.id.action_text, R.id.action_save, R.id.action_share, R.id.action_draw })
			assertFalse(menu.findItem(item).isEnabled());
		assertNotEquals(null, main.tv.getDrawable());
	}
}

/*
 * Drives the caliper clippers, line drawing, pan, pinch zoom and the image lock through
 * MainActivity with synthetic touches and menu clicks. Most checks use a picture the size of the
 * view, so before any pan or zoom a view x is also a bitmap x.
 */
package com.ms.ecganalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;

public class CaliperTest extends EcgTestBase {

	@Test
	public void clippersSlideInsideTheirBoundsAndLockedOnesStay() {
		start();
		float left = main.clipperLeft.getX(), right = main.clipperRight.getX();
		drag(main.clipperLeft, 10, 10, 40, 10);
		// A 30-pixel drag moves the clipper by 30.
		assertEquals(left + 30, main.clipperLeft.getX(), 0.5f);
		drag(main.clipperLeft, 10, 10, 10 + right, 10); // past the right clipper
		drag(main.clipperRight, 10, 10, 1000, 10); // past the screen's edge
		assertEquals(left + 30, main.clipperLeft.getX(), 0.5f);
		// Drags past the other clipper or past the screen edge leave both clippers where they
		// were.
		assertEquals(right, main.clipperRight.getX(), 0.5f);

		// Once locked, a drag no longer moves the clipper.
		menu(R.id.action_lock_clipper);
		drag(main.clipperLeft, 10, 10, 40, 10);
		assertEquals(left + 30, main.clipperLeft.getX(), 0.5f);
	}

	@Test
	public void linesAreDrawnAtTheClippersInnerEdgesAndTheColourAdvancesAfterAMove() throws Exception {
		loadViewSizedPicture();
		int y = shown().getHeight() / 2;
		// Lines are expected at the left clipper's inner edge and at the right clipper's left
		// edge.
		int leftX = (int) (main.clipperLeft.getX() + main.clipperLeft.getWidth() - 1), rightX = (int) main.clipperRight.getX();
		menu(R.id.action_draw);
		// The first line takes BLUE, the colour the base class resets to.
		assertEquals(Color.BLUE, shown().getPixel(leftX, y));
		assertEquals(Color.BLUE, shown().getPixel(rightX, 0));
		assertEquals(Color.WHITE, shown().getPixel((leftX + rightX) / 2, y));
		assertTrue(MainActivity.IS_RESETABLE);

		// Moving the right clipper 20 pixels makes the next draw use RED, while the earlier blue
		// lines stay in the picture.
		drag(main.clipperRight, 10, 10, 30, 10);
		menu(R.id.action_draw);
		assertEquals(Color.RED, shown().getPixel(rightX + 20, y));
		assertEquals(Color.RED, shown().getPixel(leftX, y));
		assertEquals(Color.BLUE, shown().getPixel(rightX, y));
	}

	@Test
	public void dragPansPinchZoomsAndLinesFollowThePicture() throws Exception {
		loadViewSizedPicture();
		int y = shown().getHeight() / 2;
		int leftX = (int) (main.clipperLeft.getX() + main.clipperLeft.getWidth() - 1);
		// Panning 50 pixels to the right means view x leftX now shows bitmap x leftX - 50.
		drag(main.tv, 100, 100, 150, 100);
		menu(R.id.action_draw);
		assertEquals(Color.BLUE, shown().getPixel(leftX - 50, y));
		assertEquals(Color.WHITE, shown().getPixel(leftX, y));

		pinch(160, 160, 2);
		float[] m = new float[9];
		main.tv.getImageMatrix().getValues(m);
		assertTrue(m[Matrix.MSCALE_X] > 1.5f);
		// The clippers did not move this time, so the colour is advanced by hand to tell the new
		// lines from the old ones.
		Constants.setLineColor();
		menu(R.id.action_draw);
		// Undoes scale and translation: with scale 2 and MTRANS_X -100, view x 300 is bitmap x
		// (300 + 100) / 2 = 200.
		assertEquals(Color.RED, shown().getPixel(Math.round((leftX - m[Matrix.MTRANS_X]) / m[Matrix.MSCALE_X]), y));
	}

	@Test
	public void lockedPictureIgnoresTouches() throws Exception {
		loadViewSizedPicture();
		// Copied so the comparison is against the values from before the gestures.
		Matrix before = new Matrix(main.tv.getImageMatrix());
		menu(R.id.action_lock_image);
		drag(main.tv, 100, 100, 150, 100);
		pinch(160, 160, 2);
		assertEquals(before, main.tv.getImageMatrix());
	}

	/** Two fingers around (x, y), spreading apart until they are factor times as far apart. */
	private void pinch(float x, float y, float factor) {
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		long t = SystemClock.uptimeMillis();
		fingers(t, MotionEvent.ACTION_DOWN, 1, ids, x, y, 100);
		// The pointer index sits in the action's index bits, so this reports the second finger
		// going down.
		fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, x, y, 100);
		for (int i = 1; i <= 10; i++)
			fingers(t + 10 * i, MotionEvent.ACTION_MOVE, 2, ids, x, y, 100 * (1 + (factor - 1) * i / 10));
		fingers(t + 110, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, x, y, 100 * factor);
		fingers(t + 120, MotionEvent.ACTION_UP, 1, ids, x, y, 100 * factor);
	}

	private void fingers(long t, int action, int count, MotionEvent.PointerProperties[] ids, float x, float y, float half) {
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// The fingers sit x - half and x + half on the same row; with count 1 only the first is
		// sent.
		at[0].x = x - half;
		at[1].x = x + half;
		at[0].y = at[1].y = y;
		// Two-pointer event built from the ids and positions, with precision 1 and every other
		// field 0; it is recycled once dispatched.
		MotionEvent e = MotionEvent.obtain(t, t, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		main.tv.dispatchTouchEvent(e);
		e.recycle();
	}
}

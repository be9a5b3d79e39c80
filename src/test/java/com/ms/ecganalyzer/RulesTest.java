/*
 * Checks the pure rules without the UI: the bitmap sample size, the texture-size cap, the
 * line-colour cycle, time splitting and the API-level check.
 */
package com.ms.ecganalyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;

public class RulesTest extends EcgTestBase {

	private static int sampleSize(int w, int h) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds fields are set, as a bounds-only decode leaves them.
		options.outWidth = w;
		options.outHeight = h;
		return MainActivity.calculateInSampleSize(options, 2048, 2048);
	}

	@Test
	public void sampleSizeHalvesTheLongerSideUntilItFits() {
		assertEquals(1, sampleSize(2048, 1000));
		// 5000 halved once is 2500, still over 2048; halved again is 1250, so 4.
		assertEquals(4, sampleSize(5000, 3000));
		assertEquals(4, sampleSize(3000, 5000));
		// 4096 halved once is 2048, which fits, so 2.
		assertEquals(2, sampleSize(4096, 4096));
	}

	@Test
	public void textureSizeIsTheDevicesLargestCappedAt2048() {
		// With MAX_TEXTURE_SIZE set to 0, the result is the 2048 cap.
		Constants.MAX_TEXTURE_SIZE = 0;
		assertEquals(2048, Constants.getMaximumTextureSize());
	}

	@Test
	public void lineColourAdvancesOnlyAfterItWasHandedOut() {
		// The cycle runs BLUE, RED, GREEN, BLUE; two setLineColor calls in a row move only one
		// step, because the colour advances only after getLineColor has handed it out.
		Constants.setLineColor();
		assertEquals(Color.BLUE, Constants.getLineColor());
		Constants.setLineColor();
		Constants.setLineColor();
		assertEquals(Color.RED, Constants.getLineColor());
		Constants.setLineColor();
		assertEquals(Color.GREEN, Constants.getLineColor());
		Constants.setLineColor();
		assertEquals(Color.BLUE, Constants.getLineColor());
	}

	@Test
	public void timeIsSplitIntoHoursMinutesSeconds() {
		// 3725 seconds is 1 h 2 min 5 s; minutes and seconds are padded to two digits, hours are
		// not.
		assertArrayEquals(new String[] { "1", "02", "05" }, utilityClass.getTimeString(3725));
		// 90000 seconds gives 25 hours; days are not split off.
		assertEquals("25", utilityClass.getTimeString(90000)[0]);
		assertArrayEquals(new long[] { 1, 2, 5 }, utilityClass.getTimeLong(3725));
		// Index 1 keeps the fraction: 3725 / 60 - 60 = 2.0833 minutes.
		assertEquals(2.0833, utilityClass.getTimeDouble(3725.0)[1], 0.001);
	}

	@Test
	public void isApiComparesWithTheRunningLevel() {
		// These bounds pass only while the tests run at API level 35.
		assertTrue(utilityClass.isApi(3));
		assertTrue(utilityClass.isApi(20));
		assertTrue(utilityClass.isApi(35));
		assertFalse(utilityClass.isApi(36));
		assertFalse(utilityClass.isApi(2));
	}
}

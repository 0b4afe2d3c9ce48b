/*
 * Robolectric tests that run the portrait and landscape dialog counters on a real activity and
 * compare every computed size with hand-worked numbers. Each helper calls StartCount and only then
 * reads the ten getters into an array in one fixed order, so a single assertArrayEquals checks the
 * whole layout. The first test uses Robolectric's default screen, and the second shrinks the
 * screen through a qualifier so the landscape height limit takes over.
 */
package com.aldatia.niceplaytoollist;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AldaTiaDialogCounterTest {

	// dialog w,h; five stars w,h; nothing w,h; support w,h; banner w,h
	private static int[] portrait(Activity act) {
		AldaTiaDialogCounter_Portrait c = new AldaTiaDialogCounter_Portrait();
		// The getters are read only after StartCount has measured this activity.
		c.StartCount(act);
		return new int[] { c.getDialogWidth(), c.getDialogHeight(), c.getBtn_FiveStar_Width(),
				c.getBtn_FiveStar_Height(), c.getBtn_Nothing_Width(), c.getBtn_Nothing_Height(),
				c.getBtn_Support_Width(), c.getBtn_Support_Height(), c.getBannerPic_Width(),
				c.getBannerPic_Height() };
	}

	private static int[] landscape(Activity act) {
		AldaTiaDialogCounter_LandScape c = new AldaTiaDialogCounter_LandScape();
		c.StartCount(act);
		return new int[] { c.getDialogWidth(), c.getDialogHeight(), c.getBtn_FiveStar_Width(),
				c.getBtn_FiveStar_Height(), c.getBtn_Nothing_Width(), c.getBtn_Nothing_Height(),
				c.getBtn_Support_Width(), c.getBtn_Support_Height(), c.getBannerPic_Width(),
				c.getBannerPic_Height() };
	}

	@Test
	public void sizesTheDialogOnTheDefaultScreen() {
		// With no Config the activity gets the default 320x470 screen that the worked numbers
		// below assume.
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// 320x470 portrait: width 320 - 50 = 270, height 270 / 3 * 2 = 180
		assertArrayEquals(new int[] { 270, 180, 90, 20, 60, 20, 60, 20, 240, 120 }, portrait(act));
		// landscape turns it: width 470 / 3 * 2 = 312, height 312 / 3 * 2 = 208
		assertArrayEquals(new int[] { 312, 208, 104, 23, 68, 23, 68, 23, 276, 138 }, landscape(act));
	}

	@Test
	@Config(qualifiers = "w800dp-h300dp")
	public void shrinksTheLandscapeDialogOnAShortScreen() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// 800 / 3 * 2 = 532 wide, 354 high, taller than 300 - 40:
		// height 300 - (260 % 100 + 40) = 200, width 200 / 2 * 3 = 300
		assertArrayEquals(new int[] { 300, 200, 100, 22, 66, 22, 66, 22, 264, 132 }, landscape(act));
	}
}

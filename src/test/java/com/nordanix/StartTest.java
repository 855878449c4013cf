/*
 * Checks that the app launched by Frames.start is wired up: resource ids reach their strings and
 * raw files, RR's name table gives r_28d the same id as R.raw.r_28d, the content view is a
 * GluView, the Activity is Control._gameLet, and the start scene is 101.
 */
package com.nordanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.ViewGroup;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordanix.android.bonsai.Bonsai;
import com.nordanix.android.bonsai.R;
import com.nordanix.android.bonsai.RR;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void rIdsReachTheirResources() throws Exception {
		final Resources res = Frames.start().getResources();
		assertEquals("Level complete", res.getString(R.string.GLU_STR_LEVEL_COMPLETE));
		assertEquals("Bonsai", res.getString(R.string.app_name));
		// RR.raw_id and RR.raw_value are parallel arrays, so the value at a name's index is its
		// id; a missing name gives index -1 and an ArrayIndexOutOfBoundsException.
		final int rawId = RR.raw_value[Arrays.asList(RR.raw_id).indexOf("r_28d")];
		assertEquals(R.raw.r_28d, rawId);
		final InputStream in = res.openRawResource(rawId);
		// -1 on the first read means the raw resource opens but is empty.
		assertEquals(-1, in.read());
		in.close();
	}

	@Test
	public void startActivityShowsGluViewJoinedToControl() throws Exception {
		final Bonsai activity = Frames.start();
		assertTrue(activity._view instanceof GluView);
		// The view must be the first child of the content frame, the one on screen.
		assertSame(activity._view, ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0));
		assertSame(activity, Control._gameLet);
		assertEquals(101, Scenes.sceneState);
	}
}

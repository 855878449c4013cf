/*
 * Turns Android key and trackball events into bit flags that the game reads once per tick. Each
 * event ORs its bits into a pending set, and presses arriving in the same tick all survive. tick
 * moves the pending set into the current one and clears it. A press is therefore seen for exactly
 * one tick, the one after it arrives.
 */
package com.nordanix;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class Input {
	public static final int KEY_SELECT = 65536;
	public static final int KEY_WIN = 524288;
	public static final int KEY_PAUSE = 33554432;

	public static boolean m_bIsFpsOn = false;

	// Keys latched since the last tick, and those of this tick.
	private static int m_nextLatch = 0;
	private static int m_latch = 0;

	public static void setKeyLatch(int bits) {
		m_nextLatch |= bits;
	}

	public static void tick(int ms) {
		m_latch = m_nextLatch;
		m_nextLatch = 0;
	}

	public static boolean isLatched(int bits) {
		return (m_latch & bits) != 0;
	}

	// Keys outside this table, BACK among them, are left to Android.
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			setKeyLatch(KEY_PAUSE);
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			setKeyLatch(KEY_SELECT);
			return true;
		case KeyEvent.KEYCODE_STAR:
			setKeyLatch(KEY_WIN);
			return true;
		default:
			return false;
		}
	}

	// A trackball press selects.
	public static boolean onTrackballEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		setKeyLatch(KEY_SELECT);
		return true;
	}
}

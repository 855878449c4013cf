/*
 * Plays one sound at a time through a MediaPlayer and drives the vibrator. playSound always stops
 * and releases the previous player first. pauseSound and resumeSound run from the activity's pause
 * and resume, and they hold and restart only a sound that was actually playing.
 */
package com.nordanix;

import android.media.MediaPlayer;
import android.os.Vibrator;

public class DeviceSound {
	public static Vibrator vibrator = null;

	// What plays now; null when nothing does.
	static MediaPlayer player = null;

	public static void playSound(int id, boolean loop) {
		stopSound();
		// A device gives no player for a sound it can't play; the game goes on without it.
		player = MediaPlayer.create(Control._gameLet, ResMgr.getRawId(id));
		if (player != null) {
			player.setLooping(loop);
			player.start();
		}
	}

	public static void stopSound() {
		if (player != null) {
			// The player is released and nulled, so the next playSound or pauseSound sees nothing
			// playing.
			player.stop();
			player.release();
			player = null;
		}
	}

	// Whether pauseSound held what played, while the app is away.
	private static boolean held = false;

	public static void pauseSound() {
		held = player != null && player.isPlaying();
		if (held) {
			player.pause();
		}
	}

	// Goes on with what pauseSound held.
	public static void resumeSound() {
		if (held && player != null) {
			player.start();
		}
		held = false;
	}

	public static void vibrate(int ms) {
		if (!Control.noVibration && vibrator != null) {
			vibrator.vibrate(ms);
		}
	}
}

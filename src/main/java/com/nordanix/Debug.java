/*
 * Records recent frame durations in a 16-entry ring and turns them into the frames-per-second
 * figure that Scenes.paint draws while the overlay is on.
 */
package com.nordanix;

public class Debug {
	// The most recent frame times (ms), oldest overwritten first.
	private static final long[] frameTimes = new long[16];
	private static int frameCount = 0;

	public static void timingTrack(long ms) {
		frameTimes[frameCount++ % frameTimes.length] = ms;
	}

	// Frames per second over the tracked frame times.
	public static int getFps() {
		final int count = Math.min(frameCount, frameTimes.length);
		long total = 0;
		for (int i = 0; i < count; i++) {
			total += frameTimes[i];
		}
		// Example: 16 frames of 25 ms give 1000*16/400 = 40. With no time recorded it returns 0
		// rather than dividing by zero.
		return total > 0 ? (int)(1000L * count / total) : 0;
	}
}

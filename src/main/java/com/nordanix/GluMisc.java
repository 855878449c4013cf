/*
 * Sleeps the caller. An interruption ends the sleep early and sets the thread's interrupt flag
 * again.
 */
package com.nordanix;

public class GluMisc {
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

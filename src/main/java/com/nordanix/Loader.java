/*
 * Runs resource initialisation off the UI thread and raises the active-thread count while it runs.
 * An IOException is only printed, and the count is still lowered and resMgrJustInited still called
 * afterwards.
 */
package com.nordanix;

import java.io.IOException;

// The utility thread's work; Control.startUtilityThread sets its mode before it starts.
public class Loader implements Runnable {
	public void run() {
		if (Control.utilityRunMode == Control.THREAD_RESMGR_INIT) {
			Control.activeUtilThreadCount++;
			try {
				ResMgr.init();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Control.activeUtilThreadCount--;
			Control.resMgrJustInited();
		}
	}
}

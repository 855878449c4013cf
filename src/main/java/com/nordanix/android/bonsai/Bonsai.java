/*
 * Creates the game view before Control.init, so code reaching Control._gameLet._view finds it, and
 * tells init whether the activity is being recreated. On pause and on resume it tells Control
 * first, then holds or restarts the sound.
 */
package com.nordanix.android.bonsai;

import android.os.Bundle;

import com.nordanix.Control;
import com.nordanix.DeviceSound;
import com.nordanix.GluView;

import glu.me2android.GameLet;

// The start: the launcher Activity, which hands the frame loop its view.
public class Bonsai extends GameLet {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_view = new GluView(this);
		setContentView(_view);
		Control.init(this, savedInstanceState != null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Control.pause();
		DeviceSound.pauseSound();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Control.resume();
		DeviceSound.resumeSound();
	}
}

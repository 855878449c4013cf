/*
 * Drives the game under Robolectric one frame at a time and keeps what tests inspect in shared
 * static fields: the controller and Activity from start, the Canvas of the latest frame, and every
 * media source the shadow player was asked for. start must run first, since frame, key and texts
 * all read activity or canvas. frame backdates Control.lastTickTime by ms instead of waiting, so a
 * test can play seconds of game in a few calls. texts reads only the canvas that the last frame
 * call made.
 */
package com.nordanix;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.nordanix.android.bonsai.Bonsai;

// Test helper: runs the game from its start Activity, a frame at a time.
public class Frames {
	public static ActivityController<Bonsai> controller;
	public static Bonsai activity;
	public static Canvas canvas;
	public static final List<DataSource> sounds = new ArrayList<>();

	// Launches the Activity as a new process would find the game, and plays until the game is in
	// scene 101 with its resources loaded.
	public static Bonsai start() throws InterruptedException {
		// Statics outlive the Activity within a test, so a second start (as in a restart test)
		// would otherwise carry over the pause, tutorial, mode and score of the run before.
		GameState.mGameState = GameState.GameState_FIRST_TIME_INIT;
		Play.m_bPaused = false;
		Play.tutorialText = null;
		Play.mPlayGameMode = Play.MODE_ADVENTURE;
		Hud.ResetScoreToInitialValue();
		// Every sound plays, as a one-second clip, and is noted.
		sounds.clear();
		// The provider is asked once per data source, so sounds records every source in order,
		// repeats included; MediaInfo(1000, 0) is a 1000 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		controller = Robolectric.buildActivity(Bonsai.class).setup();
		activity = controller.get();
		frame(20);
		// Joins the resource thread so that the frames after it see loading finished instead of
		// racing it; join returns at once if that thread has already ended.
		Control.threads[Control.THREAD_RESMGR_INIT].join();
		frame(20);
		return activity;
	}

	// One frame of the view, ms after the last.
	public static void frame(int ms) {
		// A fresh full-size bitmap and Canvas each frame means the ShadowCanvas text history holds
		// this frame's draws only.
		canvas = new Canvas(Bitmap.createBitmap(activity._view.getWidth(), activity._view.getHeight(), Bitmap.Config.ARGB_8888));
		Control.lastTickTime = System.currentTimeMillis() - ms;
		activity._view.draw(canvas);
	}

	public static void frames(int count, int ms) {
		for (int i = 0; i < count; i++) {
			frame(ms);
		}
	}

	// How a played raw resource is noted.
	public static DataSource sound(int rawId) {
		// Built in the same URI form as the recorded entries, so equality against sounds compares
		// like with like.
		return DataSource.toDataSource("android.resource://com.nordanix.android.bonsai/" + rawId);
	}

	public static boolean key(int keyCode) {
		// Only a key down is sent, never the matching up; the result is whether the Activity
		// handled it.
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	// The texts the last frame drew.
	public static List<String> texts() {
		final ShadowCanvas shadow = shadowOf(canvas);
		final List<String> texts = new ArrayList<>();
		// ShadowCanvas keeps every drawText call on this canvas, in drawing order.
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.add(shadow.getDrawnTextEvent(i).text);
		}
		return texts;
	}
}

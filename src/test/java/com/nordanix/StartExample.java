/*
 * Plays the real game loop with Robolectric's native graphics, so frames are real pixels and not
 * recorded calls. Time passes by the wall clock: run draws the view every 15 ms for a fixed span
 * and prints each change. play gives the game 2 s to start, then plays 4 s after each key, and
 * finally writes the single frame bitmap out as a PNG. Unlike Frames, it never backdates
 * Control.lastTickTime, so the game sees real elapsed time.
 */
package com.nordanix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.nordanix.android.bonsai.Bonsai;

/**
 * Starts the game under Robolectric as Android does, plays it in real time, dispatches the keys of
 * -Dkeys (names of KeyEvent.KEYCODE_..., comma separated) and saves the last frame as
 * target/bonsai.png. Run by the README's start command, not by the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	/**
	 * Indexed by GameState.GetState(), so the order must follow the state numbers; a state of 13
	 * or more would throw ArrayIndexOutOfBoundsException in run and print.
	 */
	private static final String[] STATES = { "FIRST_TIME_INIT", "LOADING_LEVELDATA", "LOADING_LEVEL", "RESET_LEVEL",
			"LEVEL_INTRO", "LEVEL_PLAYING", "BONUSLEVEL_PLAYING", "LEVEL_SCOREOBJECTIVECOMPLETED", "LEVEL_YOUWIN",
			"SAVEGAME", "LEVEL_STATS", "LEVEL_PHASE", "LEVEL_YOULOSE" };

	private Bonsai activity;
	/**
	 * One bitmap is reused for every frame, so after play it holds the last frame drawn.
	 */
	private Bitmap frame;

	@Test
	public void play() throws Exception {
		activity = Robolectric.buildActivity(Bonsai.class).setup().get();
		frame = Bitmap.createBitmap(activity._view.getWidth(), activity._view.getHeight(), Bitmap.Config.ARGB_8888);
		run(2000);
		print("start");
		// An unset property gives "", which splits to one empty item; isEmpty skips it, as it
		// skips the empty item in "A,,B".
		for (String key : System.getProperty("keys", "").split(",")) {
			if (!key.isEmpty()) {
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.keyCodeFromString("KEYCODE_" + key)));
				run(4000);
				print(key);
			}
		}
		// The path is relative to the working directory, and target must already exist; PNG is
		// lossless, so the quality of 100 is ignored.
		try (FileOutputStream out = new FileOutputStream("target/bonsai.png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("last frame: target/bonsai.png");
	}

	// Draws frames for ms of real time, telling each change of scene, level state or score.
	private void run(long ms) throws InterruptedException {
		final long end = System.currentTimeMillis() + ms;
		// Starting from the current values means only changes within this span are printed.
		int scene = Scenes.sceneState, state = GameState.GetState(), score = Hud.GetScore();
		while (System.currentTimeMillis() < end) {
			activity._view.draw(new Canvas(frame));
			if (scene != Scenes.sceneState || state != GameState.GetState() || score != Hud.GetScore()) {
				scene = Scenes.sceneState;
				state = GameState.GetState();
				score = Hud.GetScore();
				System.out.println("  scene " + scene + ", " + STATES[state] + ", score " + Hud.GetScore());
			}
			// At most about 66 draws a second, and fewer as drawing takes time.
			Thread.sleep(15);
		}
	}

	private void print(String after) {
		System.out.println("after " + after + ": scene " + Scenes.sceneState + ", level state " + STATES[GameState.GetState()]
				+ ", score " + Hud.GetScore() + (Play.tutorialText != null ? ", tutorial on show: " + Play.tutorialTitle : ""));
	}
}

/*
 * Drives the game through a Robolectric activity and the Frames helper, one frame at a time. The
 * tests check start-up, frame timing, scene scheduling, rotation, pause, keys, the FPS overlay and
 * sounds. Most tests begin with Frames.start and then read the game's static fields directly. That
 * static state carries over between tests, which is why the first test resets the fields it
 * checks.
 */
package com.nordanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.nordanix.android.bonsai.Bonsai;
import com.nordanix.android.bonsai.R;

@RunWith(RobolectricTestRunner.class)
public class FrameLoopTest {
	@Test
	public void startUpLoadsResourcesOnTheUtilityThreadThenPlays() throws Exception {
		// The fields checked below are reset first, so values left by another test can't make the
		// assertions pass.
		GameState.mGameState = GameState.GameState_FIRST_TIME_INIT;
		StringMgr.titleIntro = null;
		ArtSet.m_chests = null;
		Control.canvasWidth = 0;
		// The activity starts in scene 2. Loading needs one frame to start the thread, a join to
		// finish it, and one more frame to notice and move to play.
		Frames.activity = Robolectric.buildActivity(Bonsai.class).setup().get();
		assertEquals(2, Scenes.sceneState);
		Frames.frame(20);
		final Thread loader = Control.threads[Control.THREAD_RESMGR_INIT];
		assertNotNull(loader);
		loader.join();
		assertEquals(0, Control.activeUtilThreadCount);
		assertEquals(2, Scenes.sceneState);
		Frames.frame(20);
		assertEquals(101, Scenes.sceneState);
		// The loaded results are English strings, both art fields, a save with level 0 open, one
		// track in level 0 and a 320 by 414 canvas.
		assertEquals("Tutorial title intro", StringMgr.titleIntro);
		assertEquals("en", ResMgr.resources.getConfiguration().getLocales().get(0).getLanguage());
		assertNotNull(ArtSet.m_chests[0]);
		assertNotNull(ArtSet.m_pShooterPad);
		assertTrue(SaveGameMgr.m_levels[0].m_bUnlocked);
		assertEquals(1, MarblePopGame.GetNumTracks());
		assertEquals(320, Control.canvasWidth);
		assertEquals(414, Control.canvasHeight);
	}

	@Test
	public void framesAreTimedAndScheduledByScene() throws Exception {
		Frames.start();
		// At least 10 ms between ticks; the tick still counts the gap it found.
		final long before = System.nanoTime();
		Frames.frame(4);
		// A 4 ms frame must take at least 5 ms of real time, yet record a delta of at least 4 and
		// under 10 ms.
		assertTrue(System.nanoTime() - before >= 5000000);
		assertTrue(Control.lastTickDelta >= 4 && Control.lastTickDelta < 10);
		// A gap over a second is replaced by the last delta.
		Frames.frame(40);
		final long delta = Control.lastTickDelta;
		// The 40 ms frame sets the delta that the 1500 ms gap must reuse.
		Frames.frame(1500);
		assertEquals(delta, Control.lastTickDelta);

		// Of the scenes tried, only 51 ticks slowly.
		for (int scene : new int[] { 9, 10, 13, 101 }) {
			Scenes.sceneState = scene;
			assertFalse(Control.slowTick());
		}
		Scenes.sceneState = 51;
		assertTrue(Control.slowTick());

		// Scenes 28 and 29 stop on the third request, and the count restarts.
		Scenes.sceneState = 28;
		// Requests are drawn until one stops, so the counts below start from the beginning.
		while (!Control.stopTicking()) {
		}
		for (int scene : new int[] { 28, 29 }) {
			Scenes.sceneState = scene;
			assertFalse(Control.stopTicking());
			assertFalse(Control.stopTicking());
			assertTrue(Control.stopTicking());
		}
		// Menu scenes stop only once the select line has finished.
		Scenes.newState(22);
		for (int i = 0; i < 4; i++) {
			assertFalse(Control.stopTicking());
		}
		ArtSet.m_presentersSelectLine.tick(500);
		assertFalse(Control.stopTicking());
		assertFalse(Control.stopTicking());
		assertTrue(Control.stopTicking());

		// After an idle gap, a key restarts the timing from now; after a short one it goes on.
		Control.lastTickTime = System.currentTimeMillis() - 5000;
		Frames.key(KeyEvent.KEYCODE_ENTER);
		assertTrue(System.currentTimeMillis() - Control.lastTickTime < 100);
		final long lastTick = Control.lastTickTime = System.currentTimeMillis() - 50;
		Frames.key(KeyEvent.KEYCODE_ENTER);
		assertEquals(lastTick, Control.lastTickTime);
	}

	// Turns the device as a user does and lets the view be laid out again.
	private static void turn(String qualifiers) {
		// The controller delivers the new configuration to the live activity, and idling the main
		// looper runs the layout it posts.
		RuntimeEnvironment.setQualifiers(qualifiers);
		Frames.controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void turningTheDeviceKeepsTheActivityHoldsTheGameAndPausesPlay() throws Exception {
		Frames.start();
		final Bonsai activity = Frames.activity;
		turn("+land");
		// The same activity object survives the turn, and landscape makes the view wider than it
		// is tall.
		assertSame(activity, Frames.controller.get());
		final int width = activity._view.getWidth();
		assertTrue(width > activity._view.getHeight());
		final int gameState = GameState.GetState();
		Frames.frame(50);
		// In landscape a 50 ms frame neither refreshes the tick time nor changes the game state.
		// It draws a prompt whose centre, measured with a 14 px paint, lies within half a pixel of
		// the view's middle.
		assertTrue(System.currentTimeMillis() - Control.lastTickTime >= 50);
		assertEquals(gameState, GameState.GetState());
		final ShadowCanvas.TextHistoryEvent text = shadowOf(Frames.canvas).getDrawnTextEvent(0);
		assertEquals("Please close to continue.", text.text);
		final Paint paint = new Paint();
		paint.setTextSize(14);
		assertEquals(width / 2, text.x + paint.measureText(text.text) / 2, 0.5);

		turn("+port");
		assertSame(activity, Frames.controller.get());
		// Back in portrait, play comes back paused and the pause text is shown.
		Frames.frame(50);
		assertTrue(Play.m_bPaused);
		assertTrue(Frames.texts().contains("Pause menu"));
	}

	@Test
	public void pauseKeyAndLifecycleHoldPlayUntilSelect() throws Exception {
		Frames.start();
		// Four 50 ms frames bring the first tutorial up.
		Frames.frames(4, 50);
		// Level 0 shows two tutorials, the intro and then the chest, each until select.
		for (int i = 0; i < 2; i++) {
			assertNotNull(Play.tutorialText);
			Frames.key(KeyEvent.KEYCODE_DPAD_CENTER);
			Frames.frames(2, 50);
		}
		// Ten more frames let the level reach LEVEL_PLAYING once both tutorials are gone.
		Frames.frames(10, 50);
		assertEquals(GameState.GameState_LEVEL_PLAYING, GameState.GetState());

		// The level's music is held while the app is away.
		Frames.controller.pause();
		// The activity's pause stops the loop and the music, and resume restarts both.
		assertFalse(Control.iterate);
		assertFalse(DeviceSound.player.isPlaying());
		Frames.controller.resume();
		assertTrue(Control.iterate);
		assertTrue(DeviceSound.player.isPlaying());
		Frames.frame(50);
		final int playTime = Level.GetTotalLevelPlayTimeFP();
		// After the star key and three frames, play is paused in LEVEL_PLAYING, its play time is
		// frozen and the pause text is drawn.
		Frames.key(KeyEvent.KEYCODE_STAR);
		Frames.frames(3, 50);
		assertTrue(Play.m_bPaused);
		assertEquals(GameState.GameState_LEVEL_PLAYING, GameState.GetState());
		assertEquals(playTime, Level.GetTotalLevelPlayTimeFP());
		assertTrue(Frames.texts().contains("Pause menu"));

		// Select unpauses and play time grows again; the menu key then pauses within one frame.
		Frames.key(KeyEvent.KEYCODE_DPAD_CENTER);
		Frames.frames(2, 50);
		assertFalse(Play.m_bPaused);
		assertTrue(Level.GetTotalLevelPlayTimeFP() > playTime);

		Frames.key(KeyEvent.KEYCODE_MENU);
		Frames.frame(50);
		assertTrue(Play.m_bPaused);
	}

	@Test
	public void scenes38And39FinishTheApp() throws Exception {
		// Each scene gets a fresh start, and one frame in it stops the loop and finishes the
		// activity.
		for (int scene : new int[] { 38, 39 }) {
			Frames.start();
			Scenes.sceneState = scene;
			Frames.frame(20);
			assertFalse(Control.iterate);
			assertTrue(Frames.activity.isFinishing());
		}
	}

	@Test
	public void keysLatchForOneTickAndOthersGoToAndroid() throws Exception {
		Frames.start();
		final int[][] table = { { KeyEvent.KEYCODE_MENU, Input.KEY_PAUSE }, { KeyEvent.KEYCODE_DPAD_CENTER, Input.KEY_SELECT },
				{ KeyEvent.KEYCODE_ENTER, Input.KEY_SELECT }, { KeyEvent.KEYCODE_STAR, Input.KEY_WIN } };
		for (int[] entry : table) {
			// Zeroing the tick time shows that a handled key sets it. The bit is seen only on the
			// first tick after the key and is gone on the next.
			Control.lastTickTime = 0;
			assertTrue(Frames.key(entry[0]));
			assertTrue(Control.lastTickTime > 0);
			assertFalse(Input.isLatched(entry[1]));
			Input.tick(10);
			assertTrue(Input.isLatched(entry[1]));
			Input.tick(10);
			assertFalse(Input.isLatched(entry[1]));
		}
		// A trackball press is consumed by the view and latches select.
		assertTrue(Frames.activity._view.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		Input.tick(10);
		assertTrue(Input.isLatched(Input.KEY_SELECT));

		// Back and other keys outside the table are refused and latch nothing, which the check
		// against -1 confirms for every bit.
		for (int keyCode : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_A }) {
			assertFalse(Frames.activity._view.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
		}
		Input.tick(10);
		assertFalse(Input.isLatched(-1));
	}

	@Test
	public void fpsFigureIsDrawnWhileOn() throws Exception {
		Frames.start();
		Input.m_bIsFpsOn = true;
		try {
			// Sixteen 25 ms frames fill the 16-entry ring, so the figure is at most 1000/25 = 40.
			Frames.frames(16, 25);
			// Scenes.paint draws the FPS text last, so it is the final text of the frame.
			final String fps = Frames.texts().get(Frames.texts().size() - 1);
			assertTrue(fps, fps.endsWith(" FPS"));
			final int figure = Integer.parseInt(fps.substring(0, fps.length() - 4));
			assertTrue(fps, figure > 25 && figure <= 40);
		} finally {
			Input.m_bIsFpsOn = false;
		}
		// With the overlay off, the final text no longer ends in FPS.
		Frames.frame(20);
		assertFalse(Frames.texts().get(Frames.texts().size() - 1).endsWith("FPS"));
	}

	@Test
	public void soundsReachRawResourcesLoopAndStop() throws Exception {
		Frames.start();
		// Sound ids resolve through their low 16 bits, here to r_28e and r_28f.
		assertEquals(R.raw.r_28e, ResMgr.getRawId(285213326));
		DeviceSound.playSound(285213327, true);
		final MediaPlayer music = DeviceSound.player;
		assertEquals(R.raw.r_28f, shadowOf(music).getSourceResId());
		assertTrue(music.isLooping());
		assertTrue(music.isPlaying());
		DeviceSound.stopSound();
		assertNull(DeviceSound.player);
		// Stopping releases the player and leaves it in the END state.
		assertSame(ShadowMediaPlayer.State.END, shadowOf(music).getState());

		// Vibration is skipped while noVibration is set, and otherwise lasts the requested 300 ms.
		Control.noVibration = true;
		DeviceSound.vibrate(300);
		assertFalse(shadowOf(DeviceSound.vibrator).isVibrating());
		Control.noVibration = false;
		DeviceSound.vibrate(300);
		assertEquals(300, shadowOf(DeviceSound.vibrator).getMilliseconds());

		// A device gives no player for a sound it can't play, and the game goes on.
		ShadowMediaPlayer.resetStaticState();
		DeviceSound.playSound(285213326, false);
		assertNull(DeviceSound.player);
	}
}

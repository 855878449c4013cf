/*
 * Plays the game through Frames, or jumps straight to a state with GameState.GameStateFactory, to
 * check how a level flows. It covers the states from loading through intro to play, the music for
 * each level, tutorials that hold the intro, a win with its track bonus and save, score
 * objectives, losses and survival runs, saves that outlive a restart, and track geometry taken
 * from level data. The tests share static game state, so each one begins with Frames.start and
 * sets ViewForm.gameLevelIndex back to 0 after changing it. After a factory call, frames are drawn
 * to let that state's update run.
 */
package com.nordanix;

import static com.nordanix.Frames.sound;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordanix.android.bonsai.R;

@RunWith(RobolectricTestRunner.class)
public class LevelFlowTest {
	// Loads the level again and gives the next intro its first update.
	private static void nextIntro() {
		// Reuses whatever level data is loaded; callers first change ViewForm.gameLevelIndex or
		// Play.mPlayGameMode to choose what the intro shows.
		GameState.GameStateFactory(GameState.GameState_LOADING_LEVEL);
		Frames.frames(2, 20);
		assertEquals(GameState.GameState_LEVEL_INTRO, GameState.GetState());
	}

	private static void dismissTutorial() {
		// The frame after the key lets the game act on it; tutorialText being null afterwards
		// shows that the key was taken.
		Frames.key(KeyEvent.KEYCODE_DPAD_CENTER);
		Frames.frame(20);
		assertNull(Play.tutorialText);
	}

	// Starts level 0 and plays it, its tutorials seen.
	private static void startPlaying() throws InterruptedException {
		Frames.start();
		// With both tutorials marked as seen, the intro runs straight through to play: three short
		// frames, then three of 200 ms.
		SaveGameMgr.tutorialShownIntro = SaveGameMgr.tutorialShownChest = true;
		Frames.frames(3, 20);
		Frames.frames(3, 200);
		assertEquals(GameState.GameState_LEVEL_PLAYING, GameState.GetState());
	}

	@Test
	public void levelGoesFromLoadingThroughItsIntroToPlay() throws Exception {
		Frames.start();
		SaveGameMgr.tutorialShownIntro = SaveGameMgr.tutorialShownChest = true;
		final int[] states = new int[7];
		for (int i = 0; i < states.length; i++) {
			Frames.frame(100);
			states[i] = GameState.GetState();
		}
		// By the order of StartExample's STATES table these are LOADING_LEVELDATA, LOADING_LEVEL,
		// then four 100 ms frames of LEVEL_INTRO, then LEVEL_PLAYING.
		assertArrayEquals(new int[] { 1, 2, 4, 4, 4, 4, 5 }, states);
		// Exactly two sources were opened, r_28e and then r_28f, and the last player was left
		// looping.
		assertEquals(Arrays.asList(sound(R.raw.r_28e), sound(R.raw.r_28f)), Frames.sounds);
		assertTrue(DeviceSound.player.isLooping());

		// The music follows the level's place in each run of 24.
		final int[][] music = { { 8, R.raw.r_291 }, { 16, R.raw.r_290 }, { 27, R.raw.r_28f } };
		for (int[] level : music) {
			ViewForm.gameLevelIndex = level[0];
			// Level 27 is place 3 of its run (27 - 24), and like level 0 above it gets r_28f.
			GameState.playGameLoopingMusic();
			assertEquals(level[1], shadowOf(DeviceSound.player).getSourceResId());
		}
		ViewForm.gameLevelIndex = 0;

		// A level without tracks plays as a bonus level.
		Level.Load(Frames.activity.getAssets(), 1);
		nextIntro();
		Frames.frames(3, 200);
		assertEquals(GameState.GameState_BONUSLEVEL_PLAYING, GameState.GetState());
	}

	@Test
	public void tutorialsShowOneAfterAnotherInAnIntroUntilEachIsSelected() throws Exception {
		Frames.start();
		// With one wall and one chute counted, the intro queues four tutorials: intro, walls,
		// chutes and chest, in that order.
		MarbleMap.m_numWalls = 1;
		MarbleMap.m_numChutes = 1;
		Frames.frames(4, 20);
		assertEquals("Tutorial intro", Play.tutorialText);
		// The tutorial holds the intro until the select key.
		Frames.frames(5, 200);
		assertEquals(GameState.GameState_LEVEL_INTRO, GameState.GetState());
		// The title and the body of the tutorial on show are both among the texts of the last
		// frame.
		assertTrue(Frames.texts().containsAll(Arrays.asList("Tutorial title intro", "Tutorial intro")));
		for (String title : new String[] { "Tutorial title walls", "Tutorial title chutes", "Tutorial title chest" }) {
			dismissTutorial();
			Frames.frame(20);
			assertEquals(title, Play.tutorialTitle);
			assertEquals(GameState.GameState_LEVEL_INTRO, GameState.GetState());
		}
		// The chest tutorial shows the first chest image.
		assertSame(ArtSet.m_chests[0], Play.tutorialImage);
		dismissTutorial();
		Frames.frames(3, 200);
		assertNull(Play.tutorialText);
		assertEquals(GameState.GameState_LEVEL_PLAYING, GameState.GetState());

		// Every tutorial has been dismissed once, so a second intro of the same level shows none.
		nextIntro();
		assertNull(Play.tutorialTitle);
		// Level index 3 brings the swap tutorial and index 5 a reminder with the shooter pad
		// image; each is dismissed so that the next intro starts clear.
		ViewForm.gameLevelIndex = 3;
		nextIntro();
		assertEquals("Tutorial title swap", Play.tutorialTitle);
		dismissTutorial();
		ViewForm.gameLevelIndex = 5;
		nextIntro();
		assertEquals("Tutorial title reminder", Play.tutorialTitle);
		assertSame(ArtSet.m_pShooterPad, Play.tutorialImage);
		dismissTutorial();
		ViewForm.gameLevelIndex = 0;

		// Mode 3 brings the survival tutorial once; the survival intro after it shows nothing.
		Play.mPlayGameMode = 3;
		nextIntro();
		assertEquals("Tutorial title survival", Play.tutorialTitle);
		dismissTutorial();
		nextIntro();
		assertNull(Play.tutorialTitle);
	}

	@Test
	public void winningAwardsTheTrackBonusThenSavesAndShowsScene51() throws Exception {
		startPlaying();
		// The star key wins at once here. Status 2 is the result of a win inside the 60 s target
		// time, and level 1 is unlocked by it.
		Frames.key(KeyEvent.KEYCODE_STAR);
		Frames.frame(20);
		assertEquals(GameState.GameState_LEVEL_YOUWIN, GameState.GetState());
		assertEquals(2, SaveGameMgr.m_levels[0].m_nStatus);
		assertTrue(SaveGameMgr.m_levels[1].m_bUnlocked);

		// 25 points every 32 px along the 400 px track, a step each time 100 ms have run out,
		// each with its text.
		Frames.frames(25, 100);
		// 400 px in steps of 32 px gives 13 steps (0 to 384), so 13 * 25 = 325 points, all given
		// within the 25 frames of 100 ms.
		assertEquals(13 * 25, Hud.GetScore());
		assertTrue(Frames.texts().contains("Float bonus 25"));
		// Fifteen more 100 ms frames let the win reach scene 51 and SAVEGAME, with the 325 bonus
		// stored as the best score.
		Frames.frames(15, 100);
		assertEquals(51, Scenes.sceneState);
		assertEquals(GameState.GameState_SAVEGAME, GameState.GetState());
		assertEquals(325, SaveGameMgr.m_levels[0].m_nBestScore);
		assertTrue(Frames.texts().contains("Level complete"));
		// Select leaves scene 51 for scene 101, and the next level's data starts loading.
		Frames.key(KeyEvent.KEYCODE_DPAD_CENTER);
		Frames.frames(2, 20);
		assertEquals(101, Scenes.sceneState);
		assertEquals(GameState.GameState_LOADING_LEVELDATA, GameState.GetState());
		// The next run scores from 0, so its best score is its own.
		assertEquals(0, Hud.GetScore());

		// Over the target time the status is 1, kept below a 2; mode -1 unlocks nothing.
		ViewForm.gameLevelIndex = 1;
		// 61000 ms is past the 60 s target (60 << 16 in 16.16 fixed point, see the last test), so
		// level 1 gets status 1.
		Level.m_playTimeMS = 61000;
		GameState.GameStateFactory(GameState.GameState_LEVEL_YOUWIN);
		assertEquals(1, SaveGameMgr.m_levels[1].m_nStatus);
		// With mode -1, entering the intro and then a win leaves level 2 at status 0 and level 3
		// locked.
		Play.mPlayGameMode = -1;
		ViewForm.gameLevelIndex = 2;
		GameState.GameStateFactory(GameState.GameState_LEVEL_INTRO);
		GameState.GameStateFactory(GameState.GameState_LEVEL_YOUWIN);
		assertEquals(0, SaveGameMgr.m_levels[2].m_nStatus);
		assertFalse(SaveGameMgr.m_levels[3].m_bUnlocked);
		ViewForm.gameLevelIndex = 0;
	}

	@Test
	public void scoreObjectiveMarksTracksThenWinsOrLosesOnceEmpty() throws Exception {
		startPlaying();
		final MarbleTrackData track = MarbleMap.m_trackData[0];
		// With a head and a tail set, the track counts as holding marbles, so the state stays as
		// it is until KillAllMarbles clears them.
		track.m_headtail[0] = track.m_headtail[1] = new Object();
		GameState.GameStateFactory(GameState.GameState_LEVEL_SCOREOBJECTIVECOMPLETED);
		assertTrue(track.m_bScoreObjectiveCompleted);
		// Completing the objective plays r_28d.
		assertEquals(R.raw.r_28d, shadowOf(DeviceSound.player).getSourceResId());
		Frames.frame(20);
		assertEquals(GameState.GameState_LEVEL_SCOREOBJECTIVECOMPLETED, GameState.GetState());
		MarblePopGame.KillAllMarbles();
		Frames.frame(20);
		assertEquals(GameState.GameState_LEVEL_YOUWIN, GameState.GetState());
		// Completing the objective inside the target time gives 1000 points.
		assertEquals(1000, Hud.GetScore());

		Level.m_playTimeMS = 61000;
		// Past the target time the two calls add 500, taking the score from 1000 to 1500.
		GameState.GameStateFactory(GameState.GameState_LEVEL_SCOREOBJECTIVECOMPLETED);
		GameState.GameStateFactory(GameState.GameState_LEVEL_PLAYING);
		assertEquals(1500, Hud.GetScore());

		// In survival the tracks stay unmarked, no points come, and empty tracks lose.
		Play.mPlayGameMode = 3;
		// This reset is needed first, because the track still carries its completed mark from
		// above; without it the assertFalse below could not pass.
		MarblePopGame.ResetGamePlay(true);
		GameState.GameStateFactory(GameState.GameState_LEVEL_SCOREOBJECTIVECOMPLETED);
		assertFalse(track.m_bScoreObjectiveCompleted);
		Frames.frame(20);
		assertEquals(GameState.GameState_LEVEL_YOULOSE, GameState.GetState());
		assertEquals(1500, Hud.GetScore());
	}

	@Test
	public void losingResetsTheLevelOrEndsASurvivalRun() throws Exception {
		startPlaying();
		final MarbleTrackData track = MarbleMap.m_trackData[0];
		track.m_headtail[0] = track.m_headtail[1] = new Object();
		// A loss empties the ammo queue (3 to 0), sets weapon type 2 and marks the track.
		AmmoQueue.m_count = 3;
		GameState.GameStateFactory(GameState.GameState_LEVEL_YOULOSE);
		assertEquals(2, Weapon.m_type);
		assertEquals(0, AmmoQueue.m_count);
		assertTrue(track.m_bYouLose);
		Frames.frame(20);
		assertEquals(GameState.GameState_LEVEL_YOULOSE, GameState.GetState());
		MarblePopGame.KillAllMarbles();
		// These 100 points are gone once the level resets, which shows that the reset sets the
		// score back to 0.
		Hud.AddPoints(100);
		Frames.frame(20);
		assertEquals(GameState.GameState_RESET_LEVEL, GameState.GetState());
		assertEquals(56, Scenes.sceneState);
		assertEquals(0, Hud.GetScore());
		// A loss plays r_293 and vibrates for 1000 ms.
		assertEquals(R.raw.r_293, shadowOf(DeviceSound.player).getSourceResId());
		assertEquals(1000, shadowOf(DeviceSound.vibrator).getMilliseconds());
		// Select leaves scene 56; two frames later the level is back in its intro and the track's
		// lose mark is cleared.
		Frames.key(KeyEvent.KEYCODE_DPAD_CENTER);
		Frames.frames(2, 20);
		assertEquals(GameState.GameState_LEVEL_INTRO, GameState.GetState());
		assertFalse(track.m_bYouLose);

		// Survival: a new best score is saved, any other ends the run and loads the level again.
		Play.mPlayGameMode = 3;
		// 400 is above the stored best, so scene 54 follows and the score is saved; the second
		// loss brings no new best and shows scene 55.
		Hud.AddPoints(400);
		GameState.GameStateFactory(GameState.GameState_LEVEL_YOULOSE);
		// Runs one update directly, with no frame drawn.
		GameState.HandleUpdate(new UpdateParam());
		assertEquals(54, Scenes.sceneState);
		assertEquals(GameState.GameState_SAVEGAME, GameState.GetState());
		assertEquals(400, SaveGameMgr.m_levels[0].m_nBestScore);
		GameState.GameStateFactory(GameState.GameState_LEVEL_YOULOSE);
		GameState.HandleUpdate(new UpdateParam());
		assertEquals(55, Scenes.sceneState);
		// Entering scene 101 lets the frames play out the end of the run: LEVEL_STATS (10) and
		// LEVEL_PHASE (11) over the 300 ms frames, then LOADING_LEVEL (2).
		Scenes.newState(101);
		final int[] states = new int[6];
		for (int i = 0; i < states.length; i++) {
			Frames.frame(300);
			states[i] = GameState.GetState();
		}
		assertArrayEquals(new int[] { 10, 10, 11, 11, 11, 2 }, states);
	}

	@Test
	public void saveKeepsProgressAcrossARestart() throws Exception {
		startPlaying();
		// With play time at 2000 ms, the best time saved with the win is this time in fixed point.
		Level.m_playTimeMS = 2000;
		Frames.key(KeyEvent.KEYCODE_STAR);
		// Forty 100 ms frames match the 25 + 15 of the win test, enough to reach scene 51 and the
		// save.
		Frames.frames(40, 100);
		assertEquals(51, Scenes.sceneState);
		final int bestTimeFP = Level.GetTotalLevelPlayTimeFP();

		// A second start in the same test reads back the file saved from scene 51, as a new
		// process would.
		Frames.start();
		assertEquals(325, SaveGameMgr.m_levels[0].m_nBestScore);
		assertEquals(bestTimeFP, SaveGameMgr.m_levels[0].m_nBestTimeFP);
		assertEquals(2, SaveGameMgr.m_levels[0].m_nStatus);
		assertTrue(SaveGameMgr.m_levels[1].m_bUnlocked);
		assertTrue(SaveGameMgr.tutorialShownIntro && SaveGameMgr.tutorialShownChest);
		// The walls tutorial was never shown, so it stays unseen after the reload.
		assertFalse(SaveGameMgr.tutorialShownWalls);
		// Lower scores and longer times don't replace the best.
		SaveGameMgr.SetBestScore(0, 100);
		// 3 << 16 is 3.0 seconds in 16.16 fixed point.
		SaveGameMgr.SetBestTime(0, 3 << 16);
		assertEquals(325, SaveGameMgr.m_levels[0].m_nBestScore);
		assertEquals(bestTimeFP, SaveGameMgr.m_levels[0].m_nBestTimeFP);

		// A short file is a new game.
		final OutputStream out = Frames.activity.openFileOutput(Control.ANDROID_STORE_SAVEGAME, 0);
		out.write(new byte[100]);
		out.close();
		Frames.start();
		assertEquals(0, SaveGameMgr.m_levels[0].m_nBestScore);
		assertTrue(SaveGameMgr.m_levels[0].m_bUnlocked);
		assertFalse(SaveGameMgr.m_levels[1].m_bUnlocked);
		assertFalse(SaveGameMgr.tutorialShownIntro);
	}

	@Test
	public void levelDataGivesTheTrackAndItsGeometry() throws Exception {
		Frames.start();
		// Level 0's target time is 60 s in 16.16 fixed point.
		assertEquals(60 << 16, Level.GetTargetTimeFP());
		assertFalse(Level.HasWalls() || Level.HasChutes());
		assertTrue(Level.HasPointType(2));
		assertFalse(Level.HasPointType(3));
		final MarbleTrackData track = MarbleMap.m_trackData[0];
		// The track is 400 px long, so 25 % of it is 100 px.
		assertEquals(400 << 16, MarbleTrack.GetTotalTrackLengthFP(track));
		assertEquals(100 << 16, MarbleTrack.GetDistanceFromPercentFP(25 << 16, track));
		final Vector2d position = new Vector2d();
		MarbleTrack.GetPositionFromDistance(position, 250 << 16, track);
		// Positions are 16.16 fixed point too, so 260 << 16 is x = 260.
		assertEquals(260 << 16, position.m_i);
		assertEquals(150 << 16, position.m_j);
		// A distance beyond the 400 px length still gives a position, here (160, 200).
		MarbleTrack.GetPositionFromDistance(position, 500 << 16, track);
		assertEquals(160 << 16, position.m_i);
		assertEquals(200 << 16, position.m_j);

		// Level 7's data has no tracks, and point type 2 goes with them.
		Level.Load(Frames.activity.getAssets(), 7);
		assertEquals(0, MarblePopGame.GetNumTracks());
		assertFalse(Level.HasPointType(2));
	}
}

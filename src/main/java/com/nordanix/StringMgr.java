/*
 * Reads every shown text from string resources into static fields. ResMgr.setLocale calls load
 * after changing the configuration, so the fields follow the current locale. Until load has run
 * the fields are null, and Play.paint and Scenes.paint read them directly.
 */
package com.nordanix;

import android.content.res.Resources;

import com.nordanix.android.bonsai.R;

// The texts the game shows, loaded for the current locale.
public class StringMgr {
	public static String tutorialSurvival, titleSurvival;
	public static String tutorialIntro, titleIntro;
	public static String tutorialWalls, titleWalls;
	public static String tutorialChutes, titleChutes;
	public static String tutorialChest, titleChest;
	public static String tutorialSwap, titleSwap;
	public static String tutorialChangeLocationReminder, titleReminder;
	public static String floatBonus;
	public static String titleScore, titlePause;
	public static String titleLevelComplete, titleNewHighScore, titleGameOver, titleDestroyed;

	/**
	 * load must run after the locale is set, since each getString returns the text for the
	 * resources' current configuration.
	 */
	public static void load(Resources res) {
		tutorialSurvival = res.getString(R.string.GLU_STR_TUTORIAL_SURVIVAL);
		titleSurvival = res.getString(R.string.GLU_STR_TUTORIAL_TITLE_SURVIVAL);
		tutorialIntro = res.getString(R.string.GLU_STR_TUTORIAL_INTRO);
		titleIntro = res.getString(R.string.GLU_STR_TUTORIAL_TITLE_INTRO);
		tutorialWalls = res.getString(R.string.GLU_STR_TUTORIAL_WALLS);
		titleWalls = res.getString(R.string.GLU_STR_TUTORIAL_TITLE_WALLS);
		tutorialChutes = res.getString(R.string.GLU_STR_TUTORIAL_CHUTES);
		titleChutes = res.getString(R.string.GLU_STR_TUTORIAL_TITLE_CHUTES);
		tutorialChest = res.getString(R.string.GLU_STR_TUTORIAL_CHEST);
		titleChest = res.getString(R.string.GLU_STR_TUTORIAL_TITLE_CHEST);
		tutorialSwap = res.getString(R.string.GLU_STR_TUTORIAL_SWAP);
		titleSwap = res.getString(R.string.GLU_STR_TUTORIAL_TITLE_SWAP);
		tutorialChangeLocationReminder = res.getString(R.string.GLU_STR_TUTORIAL_CHANGE_LOCATION_REMINDER);
		titleReminder = res.getString(R.string.GLU_STR_TUTORIAL_TITLE_REMINDER);
		floatBonus = res.getString(R.string.GLU_STR_FLOAT_BONUS);
		// titleScore is drawn before the score, titlePause over a paused game, and the four end
		// titles by Scenes.paint.
		titleScore = res.getString(R.string.GLU_STR_SCORE);
		titlePause = res.getString(R.string.GLU_STR_PAUSE_MENU);
		titleLevelComplete = res.getString(R.string.GLU_STR_LEVEL_COMPLETE);
		titleNewHighScore = res.getString(R.string.GLU_STR_NEW_HIGH_SCORE);
		titleGameOver = res.getString(R.string.GLU_STR_GAME_OVER);
		titleDestroyed = res.getString(R.string.GLU_STR_DESTROYED_TITLE);
	}
}

/*
 * Runs the play scene each tick and paints it. tick acts on one input per tick, in priority order:
 * pause, then unpause, then dismissing a tutorial. Only when none of these applies and nothing
 * holds play does the level advance. paint draws the background, score and floating texts, then
 * the tutorial and pause overlays on top.
 */
package com.nordanix;

import android.graphics.Bitmap;

import glu.me2android.lcdui.Graphics;

// The play scene: the level's updates, the score, its floating texts and tutorials, and pause.
public class Play
{
	public static final int MODE_ADVENTURE = 0;
	// 3 is survival, -1 none.
	public static int mPlayGameMode = MODE_ADVENTURE;

	// The tutorial on show, while tutorialText is set.
	public static String tutorialText = null;
	public static String tutorialTitle = null;
	public static Bitmap tutorialImage = null;

	static boolean m_bPaused = false;
	private static final UpdateParam m_param = new UpdateParam();

	// The level is held while paused or while a tutorial is on show.
	public static void tick(int ms)
	{
		// The pause key wins even over a select in the same tick. A select while paused only
		// unpauses and leaves any tutorial up for the next press.
		if (Input.isLatched(Input.KEY_PAUSE))
			m_bPaused = true;
		else if (Input.isLatched(Input.KEY_SELECT) && m_bPaused)
			m_bPaused = false;
		else if (Input.isLatched(Input.KEY_SELECT) && tutorialText != null)
		{
			tutorialText = tutorialTitle = null;
			tutorialImage = null;
		}
		else if (!m_bPaused && tutorialText == null)
		{
			if (GameState.GetState() == GameState.GameState_LEVEL_PLAYING)
				Level.m_playTimeMS += ms;
			// One UpdateParam instance is reused for every tick.
			m_param.timeElapsedMS = ms;
			if (GameState.GameGetsUpdate())
				GameState.HandleUpdate(m_param);
			FloatingTextManager.Tick(ms);
		}
	}

	public static void paint(Graphics g)
	{
		final int centreX = Control.canvasWidth >> 1;
		GluUI.setFullClip(g);
		GluUI.clear(g, 0x00103020);
		g.setColor(0x00FFFFFF);
		g.drawString(StringMgr.titleScore + " " + Hud.GetScore(), 4, 4, Graphics.LEFT | Graphics.TOP);
		FloatingTextManager.Paint(g);
		if (tutorialText != null)
		{
			g.setColor(0x00FFFF00);
			g.drawString(tutorialTitle, centreX, Control.canvasHeight / 3, Graphics.HCENTER | Graphics.BOTTOM);
			g.setColor(0x00FFFFFF);
			g.drawString(tutorialText, centreX, Control.canvasHeight / 3 + 4, Graphics.HCENTER | Graphics.TOP);
			if (tutorialImage != null)
				g.drawImage(tutorialImage, centreX, Control.canvasHeight / 3 + 28, Graphics.HCENTER | Graphics.TOP);
		}
		if (m_bPaused)
		{
			g.setColor(0x00FFFFFF);
			g.drawString(StringMgr.titlePause, centreX, Control.canvasHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}

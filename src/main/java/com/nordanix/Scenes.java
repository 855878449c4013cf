/*
 * Drives the top-level scenes by number. tick advances the select-line timer and then the current
 * scene. paint draws play for the play and end scenes, a black screen otherwise, and the FPS
 * figure on top while it is on. Scene changes go through newState because it also restarts the
 * select line.
 */
package com.nordanix;

import glu.me2android.lcdui.Graphics;

public class Scenes {
	// 2 loads the resources, 101 plays; 51, 54, 55 and 56 show a level's end over the play screen.
	public static int sceneState = 0;

	// The utility thread that loads the resources in state 2, while it runs.
	private static Thread loading = null;

	public static void newState(int state) {
		sceneState = state;
		ArtSet.m_presentersSelectLine.restart();
	}

	public static void tick(int ms) {
		ArtSet.m_presentersSelectLine.tick(ms);
		switch (sceneState) {
		case 2:
			// Loading takes at least two ticks: the first starts the thread, later ticks poll it,
			// and only a tick that finds it finished moves to play.
			if (loading == null) {
				Control.startUtilityThread(Control.THREAD_RESMGR_INIT, null);
				loading = Control.threads[Control.THREAD_RESMGR_INIT];
			} else if (!loading.isAlive()) {
				loading = null;
				newState(101);
			}
			break;
		case 101:
			Play.tick(ms);
			break;
		case 51:
		case 54:
		case 55:
		case 56:
			// GameState goes on from the state it set once play resumes, and the next run of the
			// level scores from 0.
			if (Input.isLatched(Input.KEY_SELECT)) {
				Hud.ResetScoreToInitialValue();
				newState(101);
			}
			break;
		default:
			break;
		}
	}

	public static void paint(Graphics g) {
		String title = null;
		switch (sceneState) {
		case 51:
			title = StringMgr.titleLevelComplete;
			break;
		case 54:
			title = StringMgr.titleNewHighScore;
			break;
		case 55:
			title = StringMgr.titleGameOver;
			break;
		case 56:
			title = StringMgr.titleDestroyed;
			break;
		default:
			break;
		}
		// The end scenes keep the play screen beneath their title.
		if (sceneState == 101 || title != null) {
			Play.paint(g);
		} else {
			GluUI.clear(g, 0x00000000);
		}
		if (title != null) {
			g.setColor(0x00FFFF00);
			g.drawString(title, Control.canvasWidth >> 1, Control.canvasHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (Input.m_bIsFpsOn) {
			g.setColor(0x0000FF00);
			g.drawString(Debug.getFps() + " FPS", 2, 2, Graphics.LEFT | Graphics.TOP);
		}
	}
}

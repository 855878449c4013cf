package com.nordanix;

import android.graphics.Canvas;

import glu.me2android.GameLet;
import glu.me2android.lcdui.Graphics;

public class Control {
	// *******************************************************************
	//  Fields and related methods to access generic aspects of the game.
	// *******************************************************************
	public static int canvasWidth = 0;
	public static int canvasHeight = 0;

	public static Loader _loader = null;
	public static GameLet _gameLet = null;
	public static boolean _restore = false;

	public static boolean iterate = true;
	public static final boolean testCheats = false;

	public static void init(GameLet gl, boolean restore) {
		// Set the initial state
		Scenes.sceneState = 2;
		_restore = restore;
		_gameLet = gl;
        _loader = new Loader();
	}

	/*
	 * Once the ResMgr has initialized its thread, do various other bits
	 */
	public static void resMgrJustInited()
	{
		setCanvasSize(_gameLet._view.getWidth(), _gameLet._view.getHeight());

		ResMgr.setLocale("en");
		loadSettings();
	}

    public static void loadSettings() {
	}

	public static void saveSettings() {
	}

	public static void setCanvasSize(int width, int height) {
		// Keep the width no greater than the height (swap if needed)
		if (width > height) {
			// Swaps the two values in one expression: the sum is taken with the old width before
			// width is assigned. For 800x480, width becomes 480 and height 800. If the sum
			// overflows, int arithmetic wraps and the result is still right.
			height = (width + height) - (width = height);
		}
		canvasWidth = width;
		canvasHeight = height;
	}

	/**
	The minimum amount of time (ms) to elapse between ticks.
	*/
	private static final int MIN_TICK_DELTA = 0x000A;
	private static final int MAX_TICK_DELTA = 1000;
	public static int idleThreshold = 0x0000;	// While <= 0, overly long tick gaps are replaced by the previous delta.
	/**
	Variable to record the length of time (ms) that has elapsed between the start
	of the last tick and the start of the current tick.
	*/
	public static long lastTickDelta = 0L;
	/**
	Variable to store the time when the last iter() call started.
	*/
	public static long lastTickTime = 0L;
	public static long intervalTime = 0L;

	/**
	This routine is called to 'tick' the main game.
	*/
	public static void iter() {
		long tickStartTime = System.currentTimeMillis();
		long millisPassed = tickStartTime - lastTickTime;
		setCanvasSize(_gameLet._view.getWidth(), _gameLet._view.getHeight());
		// The stored size differs from the view only when the view is wider than tall, because
		// setCanvasSize swapped it. The tick is skipped, and lastTickTime is left as is, so the
		// next tick's gap also covers the skipped time.
		if (canvasWidth != _gameLet._view.getWidth() || canvasHeight != _gameLet._view.getHeight()) {
			if (Scenes.sceneState == 101) {
				Input.setKeyLatch(Input.KEY_PAUSE);
			}
			return;
		}

		// Waits out the rest of the 10 ms minimum. millisPassed keeps its pre-sleep value, so a 4
		// ms gap sleeps 6 ms but still ticks with 4.
		if (millisPassed < MIN_TICK_DELTA) {
			GluMisc.sleep(MIN_TICK_DELTA - millisPassed);
		}

		lastTickTime = tickStartTime;
		// The first tick measures its gap from time 0, so here it takes lastTickDelta, which
		// starts at 0.
		if (idleThreshold <= 0x0000 && millisPassed > MAX_TICK_DELTA) {
			millisPassed = lastTickDelta;
		}
		lastTickDelta = millisPassed;
		
		// Track the timing data if the FPS indicator is active.
		if (Input.m_bIsFpsOn) Debug.timingTrack(millisPassed);
		Input.tick((int)millisPassed);
		Scenes.tick((int)millisPassed);
		// States 39 and 38 end the app. Clearing iterate makes iterAndPaint return false, so
		// GluView stops scheduling frames.
		if (Scenes.sceneState == 39) {
			iterate = false;
			_gameLet.finishApp();
		} else if (Scenes.sceneState == 38) {
			iterate = false;
			_gameLet.finishApp();
		}
	}

	public static boolean clearScreen = true;

	/**
	This method is the part of the game update that does the refreshing.
	*/
	public static void paint(Graphics g) {
		// Clear screen if asked to.
		if (clearScreen) {
			GluUI.setFullClip(g);

			// Clear screen
			GluUI.clear(g, 0x00000000);

			clearScreen = false;
		}

		// This is the same landscape check as in iter(). While it holds, only a centred message is
		// drawn instead of the scene.
		if (canvasWidth != _gameLet._view.getWidth() || canvasHeight != _gameLet._view.getHeight()) {
			GluUI.setFullClip(g);
			GluUI.clear(g, 0x00000000);
			g.setColor(0x00FFFFFF);
			g.drawString("Please close to continue.", _gameLet._view.getWidth() >> 1, _gameLet._view.getHeight() >> 1, 3);
			return;
		}

        Scenes.paint(g);
	}
	
	public static void pause() {
		iterate = false;
		
		if (Scenes.sceneState == 101) {
			Input.setKeyLatch(Input.KEY_PAUSE);
		}
	}

	public static void resume() {
		iterate = true;
		
		if (Scenes.sceneState == 101) {
			Input.setKeyLatch(Input.KEY_PAUSE);
		}
		_gameLet._view.postInvalidate();
	}

	/**
	 * Returns false for states that redraw at once. All other states redraw after a 100 ms delay
	 * in GluView.
	 */
	public static boolean slowTick() {
		switch (Scenes.sceneState) {
		case 9:
		case 10:
		case 13:
		case 101:
			return false;
 		default:
			break;
		}
		return true;
	}

	// This method returns TRUE if the state must stop ticking. The state has to ask
	// for a stop on three checks before ticking actually stops.
	private static int stopCount = 0;
	public static boolean stopTicking() {
		boolean stop = false;
		switch (Scenes.sceneState) {
		case 28:
		case 29:
			stop = true;
			break;
			
		case 22:
		case 27:
		case 32:
		case 33:
		case 49:
			stop = ArtSet.m_presentersSelectLine.hasFinished();
			break;
				
		default:
			break;
		}
		
		if (stop) {
			// Stop is granted on the third request, and then the count restarts. Checks that do
			// not ask to stop leave the count unchanged.
			stop = stopCount > 1;
			if (stop) {
				stopCount = 0;
			} else {
				stopCount++;
			}
		}
		return stop;
	}

	/**
	 * The Loader gets its mode and parameters only through these shared fields, so they are set
	 * before the thread starts. run_mode must be below THREAD_COUNT.
	 */
	public static void startUtilityThread(int run_mode, Object[] parms) {
		utilityRunMode = run_mode;
		utilityRunParms = parms;
		threads[run_mode] = new Thread(_loader);
		threads[run_mode].start();
	}

	// Runs one tick and paints it; returns whether iteration should go on.
	public static boolean iterAndPaint(Canvas canvas) {
		iter();
		// A failing paint is printed and ignored, so the frame loop goes on.
		try {
			Graphics g = new Graphics(canvas);
			paint(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iterate;
	}

	// *******************************************************************
	//  Fields and related methods to access generic aspects of the game.
	// *******************************************************************

	public static final int RMS_RECORD_SETTINGS_MAIN = 0x0001;

	public static final int RMS_PAD_SAVEGAME = 2048;
	public static final int RMS_PAD_SETTINGS = 512;

	public static final String ANDROID_STORE_SAVEGAME = "save";

	// Parameters handed to the utility thread started by startUtilityThread().
	public static int utilityRunMode = 0x0000;
	public static Object[] utilityRunParms = null;

	public static final int THREAD_RESMGR_INIT = 0;
	public static final int THREAD_SCORES_COMM = 1;
	public static final int THREAD_PLATREQ_FULL = 2;
	public static final int THREAD_PLATREQ_DESTROY = 3;
	public static final int THREAD_LOADING = 4;
	public static final int THREAD_COUNT = 5;
	public static Thread[] threads = new Thread[THREAD_COUNT];
	public static int activeUtilThreadCount = 0;
	public static boolean noVibration = false;

	public static int gluDemoRemainingPlaysActual = 1;

	public static String runtimeExceptionMessage = " ";
}

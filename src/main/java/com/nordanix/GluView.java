/*
 * Hosts the game in an Android View. Each onDraw runs one tick and paint through Control and then
 * schedules the next frame itself. Key or trackball input accepted by Input restarts drawing
 * through wakeupIter.
 */
package com.nordanix;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class GluView extends View {
	public GluView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setId(1);		
		DeviceSound.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// No redraw is requested when iterate is false or stopTicking asks to stop; drawing then
		// resumes only after wakeupIter or resume posts an invalidate. States for which slowTick
		// returns true redraw after 100 ms; the others redraw at once.
		if (Control.iterAndPaint(canvas)) {
			if (!Control.stopTicking()) {
				if (Control.slowTick()) {
		            postInvalidateDelayed(100);
				} else {
		            invalidate();
				}
			}
		}
	}
	
	public void wakeupIter() {
		// If the last tick was long ago, restart the tick timing from now
		// before requesting the next redraw.
		long curTime = System.currentTimeMillis();
		// After more than 100 ms idle, the tick time is reset so the next iter measures a short
		// gap rather than the whole idle period.
		if (curTime - Control.lastTickTime > 100L) {
			Control.lastTickTime = curTime;
		}
		
        postInvalidate();
	}

	// ** Input handling **

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (Input.onKeyDown(keyCode, event)) {
			wakeupIter();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (Input.onTrackballEvent(event)) {
			wakeupIter();
			return true;
		}
		return super.onTrackballEvent(event);
	}

}

/*
 * Draws over the whole game view, sized from the view itself rather than Control.canvasWidth.
 * Play.paint sets the full clip before clearing, so an earlier clip can't cut the fill.
 */
package com.nordanix;

import glu.me2android.lcdui.Graphics;

public class GluUI {
	public static void setFullClip(Graphics g) {
		g.setClip(0, 0, Control._gameLet._view.getWidth(), Control._gameLet._view.getHeight());
	}

	// Fills the whole view with one colour (0xRRGGBB).
	public static void clear(Graphics g, int rgb) {
		g.setColor(rgb);
		g.fillRect(0, 0, Control._gameLet._view.getWidth(), Control._gameLet._view.getHeight());
	}
}

/*
 * Stand-in for the maker's J2ME-on-Android layer, which can't be had: J2ME Graphics drawn on an
 * Android Canvas. Only the members the game calls; colours are 0xRRGGBB, always opaque.
 */
package glu.me2android.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Graphics {
	// J2ME anchor bits
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Canvas m_canvas;
	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Graphics(Canvas canvas) {
		m_canvas = canvas;
		m_paint.setTextSize(14);
		// setClip restores this state, so a new clip can be larger than the last one.
		m_canvas.save();
	}

	public void setColor(int rgb) {
		m_paint.setColor(0xFF000000 | rgb);
	}

	public void setClip(int x, int y, int width, int height) {
		m_canvas.restore();
		m_canvas.save();
		m_canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		m_canvas.drawRect(x, y, x + width, y + height, m_paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		final Paint.FontMetrics fm = m_paint.getFontMetrics();
		// Android draws text at its baseline; the anchor's top is fm.ascent above it.
		float top = (anchor & BASELINE) != 0 ? y + fm.ascent : y - offset(anchor, VCENTER, BOTTOM, fm.descent - fm.ascent);
		m_canvas.drawText(str, x - offset(anchor, HCENTER, RIGHT, m_paint.measureText(str)), top - fm.ascent, m_paint);
	}

	public void drawImage(Bitmap img, int x, int y, int anchor) {
		// BASELINE is ignored here and acts as TOP, where MIDP throws IllegalArgumentException for
		// an image anchor.
		m_canvas.drawBitmap(img, x - offset(anchor, HCENTER, RIGHT, img.getWidth()), y - offset(anchor, VCENTER, BOTTOM, img.getHeight()), m_paint);
	}

	// How far the anchor point lies inside an extent along one axis: its middle, its far end or its start.
	private static float offset(int anchor, int centre, int end, float extent) {
		return (anchor & centre) != 0 ? extent / 2 : (anchor & end) != 0 ? extent : 0;
	}
}

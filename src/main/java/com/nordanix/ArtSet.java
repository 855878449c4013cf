package com.nordanix;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ArtSet {
	public static final int MARBLE_DIAMETER = 16;

	public static Bitmap[] m_chests = null;
	public static Bitmap m_pShooterPad = null;

	// Animates the selection line of a menu; restarted with each new scene.
	public static final Presenter m_presentersSelectLine = new Presenter(500);

	public static void load(AssetManager assets) throws IOException {
		m_chests = new Bitmap[] { loadImage(assets, "chest.png") };
		m_pShooterPad = loadImage(assets, "shooterpad.png");
	}

	/**
	 * The finally block closes the stream even when decoding throws, so a failed load leaves no
	 * asset stream open.
	 */
	private static Bitmap loadImage(AssetManager assets, String name) throws IOException {
		final InputStream in = assets.open(name);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	// An animation of a fixed length, finished once that time has run since the last restart.
	public static class Presenter {
		private final int m_durationMS;
		private int m_timeMS = 0;

		public Presenter(int durationMS) {
			m_durationMS = durationMS;
		}

		public void restart() {
			m_timeMS = 0;
		}

		public void tick(int ms) {
			m_timeMS += ms;
		}

		/**
		 * Example: a 500 ms presenter ticked 200 ms and then 300 ms has finished, and a restart
		 * makes it unfinished again.
		 */
		public boolean hasFinished() {
			return m_timeMS >= m_durationMS;
		}
	}
}

/*
 * Loads the game's resources in order: it takes the activity's Resources, then the art, the save,
 * and finally the level chosen in ViewForm. setLocale needs those Resources, changes the locale
 * and reloads every string so the texts follow it.
 */
package com.nordanix;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.io.IOException;
import java.util.Locale;

import com.nordanix.android.bonsai.RR;

public class ResMgr {
	public static Resources resources = null;

	// Loads the art, the save and the data of the level to play.
	public static void init() throws IOException {
		resources = Control._gameLet.getResources();
		ArtSet.load(resources.getAssets());
		SaveGameMgr.Read();
		Level.Load(resources.getAssets(), ViewForm.gameLevelIndex);
	}

	public static void setLocale(String locale) {
		Configuration config = resources.getConfiguration();
		config.setLocale(new Locale(locale));
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		StringMgr.load(resources);
	}

	// The raw resource behind a sound id: its low 16 bits, in hex, name it (0x1100028D is r_28d).
	public static int getRawId(int id) {
		final String name = "r_" + Integer.toHexString(id & 0xFFFF);
		// Scans the names and returns the value at the same index, or 0 when no name matches.
		for (int i = 0; i < RR.raw_id.length; i++) {
			if (RR.raw_id[i].equals(name)) {
				return RR.raw_value[i];
			}
		}
		return 0;
	}
}

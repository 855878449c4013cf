/*
 * Keeps the tutorial flags and the per-level records in memory and maps them to a fixed-size byte
 * image in a private app file. Write packs the fields into a zeroed buffer of
 * Control.RMS_PAD_SAVEGAME bytes. Read unpacks the same offsets, so the two must agree on the
 * layout. The setters only ever improve a record, and Read runs during ResMgr.init.
 */
package com.nordanix;

import android.content.Context;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

// The player's progress, kept in the app's file Control.ANDROID_STORE_SAVEGAME.
public class SaveGameMgr
{
	public static final int NUM_LEVELS = 72;
	// The seven tutorial flags, then each level's best score, best time, status and unlock.
	private static final int LEVEL_RECORD_OFFSET = 7;
	/**
	 * Record i starts at byte 7 + 12*i, with the score at +0, time at +4, status at +8 and unlock
	 * at +10. Level 71 ends at byte 871, so the buffer must be at least that long.
	 */
	private static final int LEVEL_RECORD_SIZE = 12;

	public static boolean tutorialShownSurvival;
	public static boolean tutorialShownIntro;
	public static boolean tutorialShownWalls;
	public static boolean tutorialShownChutes;
	public static boolean tutorialShownChest;
	public static boolean tutorialShownSwap;
	public static boolean tutorialShownChangeLocationReminder;

	public static class LevelRecord
	{
		public int m_nBestScore;
		public int m_nBestTimeFP;	// 0 = none yet
		public short m_nStatus;		// 0 not completed, 1 completed, 2 under the target time
		public boolean m_bUnlocked;
	}

	public static final LevelRecord[] m_levels = new LevelRecord[NUM_LEVELS];

	static
	{
		for (int i = 0; i < NUM_LEVELS; i++)
			m_levels[i] = new LevelRecord();
	}

	public static void SetBestScore(int level, int score)
	{
		// Only a higher score replaces the best; an equal one does not.
		if (score > m_levels[level].m_nBestScore)
			m_levels[level].m_nBestScore = score;
	}

	public static void SetBestTime(int level, int timeFP)
	{
		// A best of 0 means none yet, so the first time is always taken. After that only a lower
		// time wins.
		if (m_levels[level].m_nBestTimeFP == 0 || timeFP < m_levels[level].m_nBestTimeFP)
			m_levels[level].m_nBestTimeFP = timeFP;
	}

	public static void UnlockEndOfLevel(int level, int status)
	{
		// Status only rises, so replaying a level can't lower its result. The last level has no
		// next level to unlock.
		if (status > m_levels[level].m_nStatus)
			m_levels[level].m_nStatus = (short)status;
		if (level + 1 < NUM_LEVELS)
			m_levels[level + 1].m_bUnlocked = true;
	}

	public static void Write()
	{
		final byte[] data = new byte[Control.RMS_PAD_SAVEGAME];
		final boolean[] flags = GetTutorialFlags();
		for (int i = 0; i < flags.length; i++)
			data[i] = (byte)(flags[i] ? 1 : 0);
		for (int i = 0; i < NUM_LEVELS; i++)
		{
			final int offset = LEVEL_RECORD_OFFSET + i * LEVEL_RECORD_SIZE;
			GluIO.writeInt(data, offset, m_levels[i].m_nBestScore);
			GluIO.writeInt(data, offset + 4, m_levels[i].m_nBestTimeFP);
			GluIO.writeShort(data, offset + 8, m_levels[i].m_nStatus);
			GluIO.writeShort(data, offset + 10, (short)(m_levels[i].m_bUnlocked ? 1 : 0));
		}
		try
		{
			// MODE_PRIVATE replaces the file. An IOException is only printed, so a failed save
			// leaves the game running with the records still in memory.
			final OutputStream out = Control._gameLet.openFileOutput(Control.ANDROID_STORE_SAVEGAME, Context.MODE_PRIVATE);
			try
			{
				out.write(data);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	// Reads the save back; a missing or short file is a new game.
	public static void Read() throws IOException
	{
		byte[] data = new byte[Control.RMS_PAD_SAVEGAME];
		try
		{
			final DataInputStream dis = new DataInputStream(Control._gameLet.openFileInput(Control.ANDROID_STORE_SAVEGAME));
			try
			{
				// If the file ends early, the exception comes before data is reassigned, so the
				// buffer stays all zero, just as for a missing file. Other IOExceptions reach the
				// caller.
				data = GluIO.readByteArray(dis, Control.RMS_PAD_SAVEGAME);
			}
			finally
			{
				dis.close();
			}
		}
		catch (FileNotFoundException | EOFException e)
		{
			// a new game: all of data stays 0
		}
		tutorialShownSurvival = data[0] != 0;
		tutorialShownIntro = data[1] != 0;
		tutorialShownWalls = data[2] != 0;
		tutorialShownChutes = data[3] != 0;
		tutorialShownChest = data[4] != 0;
		tutorialShownSwap = data[5] != 0;
		tutorialShownChangeLocationReminder = data[6] != 0;
		for (int i = 0; i < NUM_LEVELS; i++)
		{
			final int offset = LEVEL_RECORD_OFFSET + i * LEVEL_RECORD_SIZE;
			m_levels[i].m_nBestScore = GluIO.readInt(data, offset);
			m_levels[i].m_nBestTimeFP = GluIO.readInt(data, offset + 4);
			m_levels[i].m_nStatus = GluIO.readShort(data, offset + 8);
			m_levels[i].m_bUnlocked = GluIO.readShort(data, offset + 10) != 0;
		}
		// the first level is always open
		m_levels[0].m_bUnlocked = true;
	}

	private static boolean[] GetTutorialFlags()
	{
		return new boolean[] { tutorialShownSurvival, tutorialShownIntro, tutorialShownWalls, tutorialShownChutes,
				tutorialShownChest, tutorialShownSwap, tutorialShownChangeLocationReminder };
	}
}

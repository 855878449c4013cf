/*
 * Holds the current level's play time and target time, and loads the level's layout into the
 * shared MarbleMap pools. Load first resets every point, track and count, then fills them from a
 * level asset. The Has* queries and MarblePopGame read what it leaves there. Play.tick adds
 * elapsed ms to the play time while the level is playing.
 */
package com.nordanix;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Level
{
	// The time played in this level (ms); it grows while the level plays.
	static int m_playTimeMS = 0;
	private static int m_targetTimeFP = 0;

	public static int GetTotalLevelPlayTimeFP()
	{
		// Shifting as a long keeps times over 32767 ms from overflowing. For example, 1500 ms
		// gives (1500<<16)/1000 = 98304, which is 1.5 s in FP.
		return (int)(((long)m_playTimeMS << 16) / 1000);
	}

	public static int GetTargetTimeFP()
	{
		return m_targetTimeFP;
	}

	public static boolean HasWalls()
	{
		return MarbleMap.m_numWalls > 0;
	}

	public static boolean HasChutes()
	{
		return MarbleMap.m_numChutes > 0;
	}

	public static boolean HasPointType(int type)
	{
		for (int i = 0; i < MarbleMap.m_points.length; i++)
			if (MarbleMap.m_points[i].IsDataInitialized() && MarbleMap.m_points[i].GetType() == type)
				return true;
		return false;
	}

	/**
	 * Reads the level's data from the asset "level<index>.dat", big-endian ints: the target time
	 * (s), the wall count, the chute count, the point count, the track count; each point's type;
	 * for each track its type, its node count and the nodes' x and y (px). With no file for the
	 * index the level has no tracks.
	 */
	public static void Load(AssetManager assets, int index) throws IOException
	{
		// Everything is reset before the file is opened, so a level without a file, or with fewer
		// entries, keeps no data from the previous level.
		m_targetTimeFP = 0;
		MarbleMap.m_numWalls = 0;
		MarbleMap.m_numChutes = 0;
		for (int i = 0; i < MarbleMap.m_points.length; i++)
			MarbleMap.m_points[i].m_bDataInitialized = false;
		for (int i = 0; i < MarbleMap.m_trackData.length; i++)
			MarbleMap.m_trackData[i].m_bDataInitialized = false;

		final DataInputStream dis;
		try
		{
			dis = new DataInputStream(assets.open("level" + index + ".dat"));
		}
		catch (FileNotFoundException e)
		{
			// With no file everything stays reset, so GetNumTracks is 0 and the target time is 0.
			return;
		}
		try
		{
			final int[] header = GluIO.readIntArray(dis, 5);
			m_targetTimeFP = GameMath.Int32ToFixed(header[0]);
			MarbleMap.m_numWalls = header[1];
			MarbleMap.m_numChutes = header[2];
			final int[] types = GluIO.readIntArray(dis, header[3]);
			for (int i = 0; i < types.length; i++)
			{
				MarbleMap.m_points[i].m_type = types[i];
				MarbleMap.m_points[i].m_bDataInitialized = true;
			}
			for (int i = 0; i < header[4]; i++)
			{
				final MarbleTrackData td = MarbleMap.m_trackData[i];
				final int[] track = GluIO.readIntArray(dis, 2);
				td.m_tracktype = track[0];
				td.m_pathFP = GluIO.readIntArray(dis, 2 * track[1]);
				// Nodes arrive in whole pixels and are shifted into FP in place, so MarbleTrack
				// only ever works in FP.
				for (int n = 0; n < td.m_pathFP.length; n++)
					td.m_pathFP[n] = GameMath.Int32ToFixed(td.m_pathFP[n]);
				td.m_bDataInitialized = true;
			}
		}
		finally
		{
			dis.close();
		}
	}
}

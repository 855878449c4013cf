/*
 * Holds fixed pools of five tracks and sixteen points, filled at class load so that no entry is
 * null. Level.Load reuses the same pools for each level.
 */
package com.nordanix;

public class MarbleMap
{
	public static final MarbleTrackData[] m_trackData = new MarbleTrackData[5];
	public static final MarblePoint[] m_points = new MarblePoint[16];
	public static int m_numWalls = 0;
	public static int m_numChutes = 0;

	static
	{
		for (int i = 0; i < m_trackData.length; i++)
			m_trackData[i] = new MarbleTrackData();
		for (int i = 0; i < m_points.length; i++)
			m_points[i] = new MarblePoint();
	}
}

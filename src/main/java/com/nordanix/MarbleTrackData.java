/*
 * Holds one track's data as Level.Load fills it. The empty default path gives a length of 0, and
 * ResetGamePlay clears the score and lose flags.
 */
package com.nordanix;

public class MarbleTrackData
{
	public boolean m_bDataInitialized = false;
	public int m_tracktype = 0;
	// Head and tail of the track's marble chain.
	public final Object[] m_headtail = new Object[2];
	public int m_lastMarblePercentToEndFP = 0;
	// The path: x0, y0, x1, y1, ... (FP)
	public int[] m_pathFP = new int[0];
	public boolean m_bScoreObjectiveCompleted = false;
	public boolean m_bYouLose = false;
}

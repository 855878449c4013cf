/*
 * Queries and resets the play state kept in MarbleMap's track pool.
 */
package com.nordanix;

public class MarblePopGame
{
	// The number of initialised tracks.
	public static int GetNumTracks()
	{
		int count = 0;
		for (int i = 0; i < MarbleMap.m_trackData.length; i++)
			if (MarbleMap.m_trackData[i].m_bDataInitialized)
				count++;
		return count;
	}

	// Empties every track's marble chain.
	public static void KillAllMarbles()
	{
		for (int i = 0; i < MarbleMap.m_trackData.length; i++)
		{
			// Both ends are nulled, so GameObjectList.ListEmpty, which checks the head, sees an
			// empty chain.
			MarbleMap.m_trackData[i].m_headtail[0] = null;
			MarbleMap.m_trackData[i].m_headtail[1] = null;
		}
	}

	// The level starts over; bResetTime also sets its play time back to 0.
	public static void ResetGamePlay(boolean bResetTime)
	{
		if (bResetTime)
			Level.m_playTimeMS = 0;
		// The win and lose flags below are cleared on every track in the pool, whether initialised
		// or not.
		AmmoQueue.Clear();
		Weapon.WeaponFactory(Weapon.WEAPON_DEFAULT);
		for (int i = 0; i < MarbleMap.m_trackData.length; i++)
		{
			MarbleMap.m_trackData[i].m_bScoreObjectiveCompleted = false;
			MarbleMap.m_trackData[i].m_bYouLose = false;
		}
		KillAllMarbles();
	}
}

/*
 * Keeps only a count of queued marbles, and MarblePopGame.ResetGamePlay zeroes it through Clear
 * when a level starts over.
 */
package com.nordanix;

// The shooter's queue of coming marbles.
public class AmmoQueue
{
	static int m_count = 0;

	public static void Clear()
	{
		m_count = 0;
	}
}

/*
 * A point filled by MarbleTrack.GetPositionFromDistance, where m_i is x and m_j is y, both in FP.
 */
package com.nordanix;

public class Vector2d
{
	public int m_i;
	public int m_j;
}

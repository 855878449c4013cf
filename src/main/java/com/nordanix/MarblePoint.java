/*
 * Holds one map point's type and whether Level.Load gave it data.
 */
package com.nordanix;

public class MarblePoint
{
	boolean m_bDataInitialized = false;
	int m_type = 0;

	public boolean IsDataInitialized()
	{
		return m_bDataInitialized;
	}

	public int GetType()
	{
		return m_type;
	}
}

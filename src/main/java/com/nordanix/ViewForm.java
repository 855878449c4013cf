/*
 * Holds the index of the level that ResMgr.init loads.
 */
package com.nordanix;

public class ViewForm
{
	public static int gameLevelIndex = 0;
}

/*
 * Tests a head/tail pair for emptiness by its head alone, and MarblePopGame.KillAllMarbles nulls
 * both ends.
 */
package com.nordanix;

// A chain of game objects, kept as its head and tail.
public class GameObjectList
{
	public static boolean ListEmpty(Object[] headtail)
	{
		return headtail[0] == null;
	}
}

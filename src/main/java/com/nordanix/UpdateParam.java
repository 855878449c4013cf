/*
 * Carries each tick's elapsed ms from Play.tick to GameState.HandleUpdate.
 */
package com.nordanix;

public class UpdateParam
{
	public int timeElapsedMS;
}

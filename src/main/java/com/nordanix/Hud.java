/*
 * Keeps the running score in a static field and forwards floating-text requests to
 * FloatingTextManager.
 */
package com.nordanix;

public class Hud
{
	public static int trackBonusAccumulator = 0;
	private static int m_score = 0;

	public static void ResetScoreToInitialValue()
	{
		m_score = 0;
	}

	public static void AddPoints(int points)
	{
		m_score += points;
	}

	public static int GetScore()
	{
		return m_score;
	}

	// A text that rises from (xFP, yFP) at riseFP px a second after delayMS, drifting sideways at
	// driftFP px a second; kind picks its colour, and value follows the text.
	public static void SpawnFloatingText(int xFP, int yFP, int riseFP, int kind, String text, int delayMS, int value, int driftFP)
	{
		// Spawn takes driftFP before kind, so the arguments are reordered here. The value is
		// appended after a space, so text "Bonus" with value 50 shows "Bonus 50".
		FloatingTextManager.Spawn(xFP, yFP, riseFP, driftFP, kind, text + " " + value, delayMS);
	}
}

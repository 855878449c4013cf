/*
 * Converts and multiplies 16.16 fixed-point values through 64-bit intermediates; for example,
 * mulFP(1.5, 2.0) gives 3.0.
 */
package com.nordanix;

// 16.16 fixed point (FP).
public class GameMath
{
	public static int Int32ToFixed(int value)
	{
		return value << 16;
	}

	public static int mulFP(int a, int b)
	{
		return (int)(((long)a * b) >> 16);
	}

	public static int divFP(int a, int b)
	{
		return (int)(((long)a << 16) / b);
	}
}

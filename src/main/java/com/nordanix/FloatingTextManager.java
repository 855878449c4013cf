/*
 * Runs texts from a fixed pool of 16 slots, kept as parallel arrays indexed by slot. Spawn fills
 * the lowest free slot, and Tick ages every live slot and frees it once its age reaches the
 * lifetime. Paint draws each slot whose delay has passed, at a start point moved by its speeds
 * times its age. Positions and speeds are 16.16 fixed point, with speeds per second.
 */
package com.nordanix;

import glu.me2android.lcdui.Graphics;

// A fixed pool of texts that rise for a while over the play screen.
public class FloatingTextManager
{
	private static final int MAX_INSTANCES = 16;
	private static final int LIFETIME_MS = 1000;
	// Colours (0xRRGGBB) by kind.
	private static final int[] KIND_COLOURS = { 0xFFFFFF, 0xFF4040, 0x40FF40, 0x4080FF, 0xFF80FF, 0x40FFFF, 0xFFFF40, 0xFF8000 };

	private static final boolean[] m_bAllocated = new boolean[MAX_INSTANCES];
	private static final int[] m_xFP = new int[MAX_INSTANCES];
	private static final int[] m_yFP = new int[MAX_INSTANCES];
	private static final int[] m_riseFP = new int[MAX_INSTANCES];
	private static final int[] m_driftFP = new int[MAX_INSTANCES];
	private static final int[] m_colour = new int[MAX_INSTANCES];
	// Time shown so far (ms); below 0 while the text waits to show.
	private static final int[] m_ageMS = new int[MAX_INSTANCES];
	private static final String[] m_text = new String[MAX_INSTANCES];

	// Takes a free slot; with none free the text is dropped.
	public static void Spawn(int xFP, int yFP, int riseFP, int driftFP, int kind, String text, int delayMS)
	{
		for (int i = 0; i < MAX_INSTANCES; i++)
		{
			if (!m_bAllocated[i])
			{
				m_bAllocated[i] = true;
				m_xFP[i] = xFP;
				m_yFP[i] = yFP;
				m_riseFP[i] = riseFP;
				m_driftFP[i] = driftFP;
				// Kinds beyond the table wrap around, so kind 9 takes colour 1.
				m_colour[i] = KIND_COLOURS[kind % KIND_COLOURS.length];
				// Starting at minus the delay makes Tick count the delay off first, so a text
				// lives delayMS plus LIFETIME_MS in all.
				m_ageMS[i] = -delayMS;
				m_text[i] = text;
				return;
			}
		}
	}

	// Ages every text and frees those past their lifetime.
	public static void Tick(int ms)
	{
		for (int i = 0; i < MAX_INSTANCES; i++)
		{
			if (m_bAllocated[i])
			{
				m_ageMS[i] += ms;
				m_bAllocated[i] = m_ageMS[i] < LIFETIME_MS;
			}
		}
	}

	public static void Paint(Graphics g)
	{
		for (int i = 0; i < MAX_INSTANCES; i++)
		{
			if (m_bAllocated[i] && m_ageMS[i] >= 0)
			{
				// The long product keeps a large speed times age from overflowing int. Rise is
				// subtracted, so a rise of 20 px/s (20<<16) puts the text 10 px higher after 500
				// ms.
				final int x = m_xFP[i] + (int)((long)m_driftFP[i] * m_ageMS[i] / 1000);
				final int y = m_yFP[i] - (int)((long)m_riseFP[i] * m_ageMS[i] / 1000);
				g.setColor(m_colour[i]);
				g.drawString(m_text[i], x >> 16, y >> 16, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * Waiting texts count too, since a slot is allocated from the moment Spawn fills it.
	 */
	public static int GetNumAllocatedInstances()
	{
		int count = 0;
		for (int i = 0; i < MAX_INSTANCES; i++)
			if (m_bAllocated[i])
				count++;
		return count;
	}
}

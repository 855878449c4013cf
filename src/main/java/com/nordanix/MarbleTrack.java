/*
 * Measures a track's polyline one segment at a time and maps a percentage or a distance to a point
 * on it, all in 16.16 fixed point. The win and lose setters only raise flags on the track data.
 */
package com.nordanix;

// Distances and positions along a track's path, a polyline of FP points.
public class MarbleTrack
{
	public static int GetTotalTrackLengthFP(MarbleTrackData td)
	{
		int lengthFP = 0;
		for (int i = 2; i < td.m_pathFP.length; i += 2)
			lengthFP += GetSegmentLengthFP(td, i);
		return lengthFP;
	}

	// percentFP runs from 0 to 100 (FP) of the track's length.
	public static int GetDistanceFromPercentFP(int percentFP, MarbleTrackData td)
	{
		// Example: 50% of a 200 px track gives divFP(50, 100) = 0.5, then mulFP(200, 0.5) = 100
		// px, all in FP.
		return GameMath.mulFP(GetTotalTrackLengthFP(td), GameMath.divFP(percentFP, GameMath.Int32ToFixed(100)));
	}

	// The point distFP along the path; past its end, the end.
	public static void GetPositionFromDistance(Vector2d out, int distFP, MarbleTrackData td)
	{
		final int[] path = td.m_pathFP;
		int i = 2;
		for (; i < path.length; i += 2)
		{
			final int segmentFP = GetSegmentLengthFP(td, i);
			// Each segment takes its length off distFP. The segmentFP > 0 test skips zero-length
			// segments and so avoids dividing by zero. Example: on path (0,0),(10,0),(10,10) px, a
			// distance of 15 px gives (10,5).
			if (distFP <= segmentFP && segmentFP > 0)
			{
				out.m_i = path[i - 2] + (int)((long)(path[i] - path[i - 2]) * distFP / segmentFP);
				out.m_j = path[i - 1] + (int)((long)(path[i + 1] - path[i - 1]) * distFP / segmentFP);
				return;
			}
			distFP -= segmentFP;
		}
		out.m_i = path[i - 2];
		out.m_j = path[i - 1];
	}

	public static void SetScoreObjectiveCompleted(MarbleTrackData td)
	{
		td.m_bScoreObjectiveCompleted = true;
	}

	public static void SetTrackYouLose(MarbleTrackData td)
	{
		td.m_bYouLose = true;
	}

	// The length of the segment that ends at path index i.
	private static int GetSegmentLengthFP(MarbleTrackData td, int i)
	{
		// The differences are squared as doubles so FP values can't overflow; a step of (3,4) px
		// gives 5 px in FP.
		final double dx = td.m_pathFP[i] - td.m_pathFP[i - 2];
		final double dy = td.m_pathFP[i + 1] - td.m_pathFP[i - 1];
		return (int)Math.sqrt(dx * dx + dy * dy);
	}
}

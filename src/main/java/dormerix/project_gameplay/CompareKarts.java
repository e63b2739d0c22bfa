package dormerix.project_gameplay;

import java.util.Comparator;

/**
 * Race order of karts, leader first. More finished laps come first, then the further track piece,
 * then the kart nearer to the next piece, then the shorter time. Karts that have run all the laps
 * are ordered by time alone, wherever they drive after the line. The human kart is labelled with
 * the last piece from the start until it enters piece 1 (Engine, HumanKart), so its piece is read
 * from the road, which follows it from piece 0.
 */
public class CompareKarts implements Comparator
{
	private int m_nMaxNumLaps;
	private int m_nNumTracks;

	public CompareKarts( int maxNumLaps, int numTracks )
	{
		m_nMaxNumLaps = maxNumLaps;
		m_nNumTracks = numTracks;
	}

	private int getProgress( Kart kart )
	{
		if( kart.numFinishedLaps >= m_nMaxNumLaps )
		{
			return kart.numFinishedLaps * m_nNumTracks;
		}
		return kart.numFinishedLaps * m_nNumTracks + getTrack( kart );
	}

	private int getTrack( Kart kart )
	{
		return kart == Engine.getLocalPlayer() ? Engine.gl.road.currentTrack : kart.currentTrackID;
	}

	private float getDistanceToNextTrack( Kart kart )
	{
		if( getTrack( kart ) == kart.currentTrackID )
		{
			return kart.distanceToNextTrack;
		}
		return Engine.gl.road.getSqrDistanceToNP( Engine.gl.road.getNextTrack( getTrack( kart ) ).firstNPIndex, kart.position );
	}

	public int compare( Object o1, Object o2 )
	{
		Kart k1 = (Kart) o1;
		Kart k2 = (Kart) o2;

		int p1 = getProgress( k1 );
		int p2 = getProgress( k2 );
		if( p1 != p2 )
		{
			return p1 > p2 ? -1 : 1;
		}

		if( k1.numFinishedLaps < m_nMaxNumLaps )
		{
			float d1 = getDistanceToNextTrack( k1 );
			float d2 = getDistanceToNextTrack( k2 );
			if( d1 != d2 )
			{
				return d1 < d2 ? -1 : 1;
			}
		}

		long t1 = k1.getAbsoluteLapTime();
		long t2 = k2.getAbsoluteLapTime();
		return t1 < t2 ? -1 : ( t1 > t2 ? 1 : 0 );
	}
}

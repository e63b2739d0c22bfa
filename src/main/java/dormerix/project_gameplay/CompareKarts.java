package dormerix.project_gameplay;

import java.util.Comparator;

/**
 * Race order of karts, leader first. More finished laps come first, then the further track piece,
 * then the kart nearer to the next piece, then the shorter time. Karts that have run all the laps
 * are ordered by time alone, wherever they drive after the line.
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
		return kart.numFinishedLaps * m_nNumTracks + kart.currentTrackID;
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

		if( k1.numFinishedLaps < m_nMaxNumLaps && k1.distanceToNextTrack != k2.distanceToNextTrack )
		{
			return k1.distanceToNextTrack < k2.distanceToNextTrack ? -1 : 1;
		}

		long t1 = k1.getAbsoluteLapTime();
		long t2 = k2.getAbsoluteLapTime();
		return t1 < t2 ? -1 : ( t1 > t2 ? 1 : 0 );
	}
}

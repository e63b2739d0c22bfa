package dormerix.project_gui;

import dormerix.project_gameplay.Kart;

/**
 * A kart in the results list. Natural order: more finished laps first, then the shorter total
 * time, so the winner comes first and a kart that did not finish comes after all that did.
 */
public class SortPlayer implements Comparable<SortPlayer>
{
	public Kart kart;

	public SortPlayer( Kart _kart )
	{
		kart = _kart;
	}

	public int compareTo( SortPlayer other )
	{
		if( kart.numFinishedLaps != other.kart.numFinishedLaps )
		{
			return kart.numFinishedLaps > other.kart.numFinishedLaps ? -1 : 1;
		}
		long t1 = kart.getAbsoluteLapTime();
		long t2 = other.kart.getAbsoluteLapTime();
		return t1 < t2 ? -1 : ( t1 > t2 ? 1 : 0 );
	}
}

package dormerix.project_gameplay;

import java.util.Comparator;

/**
 * Championship standings: karts with more points first; equal points keep their order.
 */
public class CompareChampionshipResults implements Comparator
{
	public int compare( Object o1, Object o2 )
	{
		int p1 = ((Kart) o1).totalPoints;
		int p2 = ((Kart) o2).totalPoints;
		return p1 > p2 ? -1 : ( p1 < p2 ? 1 : 0 );
	}
}

package dormerix.project_gameplay;

/**
 * A point of the road's navigation path or of one of its bands, in world coordinates, tagged with
 * the index of the track piece it came from.
 */
public class NavigationPoint
{
	public int trackID;
	public float position[] = new float[3];

	public NavigationPoint( int _trackID )
	{
		trackID = _trackID;
	}

	/**
	 * A point is visible while its track is, on the road of the running level.
	 */
	public boolean isVisible()
	{
		return Engine.gl.road.isTrackVisible( trackID );
	}
}

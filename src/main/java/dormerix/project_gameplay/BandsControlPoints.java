package dormerix.project_gameplay;

/**
 * Control points of the road bands, shared by every level through EngineObjectsCache. The race
 * reads the bands from Road, so there is nothing to keep here.
 */
public class BandsControlPoints
{
	public void initialize()
	{
	}
}

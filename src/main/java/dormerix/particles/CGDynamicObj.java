package dormerix.particles;

/**
 * Teardown hook for dynamic particle objects. The game keeps its particles elsewhere
 * (CGRainSystem), so there is nothing registered here to release.
 */
public class CGDynamicObj
{
	public static void Uninitialize()
	{
	}
}

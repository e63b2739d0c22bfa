package dormerix.graphic3d;

/**
 * Start-up hook for camera-facing quads. Billboards hold no GL resources of their own in this
 * engine, so Init only belongs to the manager start-up sequence of OpenGLRenderer.
 */
public class CGBillboard
{
	public static void Init()
	{
	}
}

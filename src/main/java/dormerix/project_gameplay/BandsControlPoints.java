package dormerix.project_gameplay;

import java.util.Vector;

/**
 * Control points of the left and right road bands, shared by every level through
 * EngineObjectsCache. initialize() empties both lists before the race meshes are cached.
 */
public class BandsControlPoints
{
	private Vector<Vector3D> m_arrLeft = new Vector<Vector3D>();
	private Vector<Vector3D> m_arrRight = new Vector<Vector3D>();

	public BandsControlPoints()
	{
	}

	public void initialize()
	{
		m_arrLeft.removeAllElements();
		m_arrRight.removeAllElements();
	}
}

package dormerix.graphic3d;

/**
 * A named point in a mesh tree (mesh type 3): band points, collision corners and other
 * attachment points. It draws nothing; its record is read by CGMesh.LoadObject.
 */
public class CGMeshSlot extends CGMesh
{
	public CGMeshSlot()
	{
		m_nMeshType = 3;
	}
}

package dormerix.graphic3d;

/**
 * One animation frame of a mesh: the node's local matrix at that frame (16 floats, column-major
 * like m_InitMatrix).
 */
public class SAnimation
{
	public float[] matrix;

	public SAnimation()
	{
		matrix = new float[16];
	}
}

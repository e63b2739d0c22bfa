package dormerix.graphic3d;

/**
 * One mesh vertex as stored in ".G" files: position, normal, two UV pairs and two sets of four
 * weights.
 */
public class CUSTOMVERTEX
{
	public float[]	position;
	public float[]	normal;
	public float	tu;
	public float	tv;
	public float	tu2;
	public float	tv2;
	public float[]	index_weight_12;
	public float[]	index_weight_34;

	public CUSTOMVERTEX()
	{
		position = new float[3];
		normal = new float[3];
		index_weight_12 = new float[4];
		index_weight_34 = new float[4];
	}
}

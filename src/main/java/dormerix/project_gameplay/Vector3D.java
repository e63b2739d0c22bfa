package dormerix.project_gameplay;

/**
 * A float 3-vector for band points read from track slots and for bot steering.
 */
public class Vector3D
{
	public float x;
	public float y;
	public float z;

	public Vector3D()
	{
	}

	public Vector3D( float _x, float _y, float _z )
	{
		set( _x, _y, _z );
	}

	public void set( float _x, float _y, float _z )
	{
		x = _x;
		y = _y;
		z = _z;
	}

	public float length()
	{
		return (float)Math.sqrt( x*x + y*y + z*z );
	}

	public void normalize()
	{
		float l = length();
		x /= l;
		y /= l;
		z /= l;
	}
}

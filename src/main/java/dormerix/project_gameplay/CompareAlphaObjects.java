package dormerix.project_gameplay;

import dormerix.graphic3d.CGCamera;

import java.util.Comparator;

/**
 * Orders transparent game objects far to near from the camera, so nearer ones blend over farther
 * ones.
 */
public class CompareAlphaObjects implements Comparator
{
	private static float getSqrDistanceToCamera( GameObject go )
	{
		float dx = go.matrix[12] - CGCamera.m_fCameraX;
		float dy = go.matrix[13] - CGCamera.m_fCameraY;
		float dz = go.matrix[14] - CGCamera.m_fCameraZ;
		return dx*dx + dy*dy + dz*dz;
	}

	public int compare( Object o1, Object o2 )
	{
		float d1 = getSqrDistanceToCamera( (GameObject) o1 );
		float d2 = getSqrDistanceToCamera( (GameObject) o2 );
		return d1 > d2 ? -1 : ( d1 < d2 ? 1 : 0 );
	}
}

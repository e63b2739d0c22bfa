package dormerix.project_gameplay;

/**
 * A flat collision footprint in the XZ plane: the convex polygon through the AA_SLOT_CB_1..4 slot
 * positions of a game object (or, inside KartCollisionObject, of a kart). A kart that hits it sets
 * m_nInactiveTime to the app time, and the object is then ignored for INACTIVE_TIME ms.
 */
public class CollisionObject
{
	static final long INACTIVE_TIME = 1000;
	static final float NO_CONTACT = -1.f;
	private static final int MAX_POINTS = 4;

	public GameObject m_pGameObject = null;
	public long m_nInactiveTime = 0;

	float m_fX[] = new float[ MAX_POINTS ];
	float m_fZ[] = new float[ MAX_POINTS ];
	int m_nPoints = 0;

	/**
	 * Unit normal of edge i, which runs from point i to point i+1 (the last one back to point 0).
	 */
	float m_fNormalX[] = new float[ MAX_POINTS ];
	float m_fNormalZ[] = new float[ MAX_POINTS ];

	public void Add( float x, float z )
	{
		m_fX[ m_nPoints ] = x;
		m_fZ[ m_nPoints ] = z;
		m_nPoints++;
	}

	/**
	 * Computes the edge normals. The points come in ring order, as the AA_SLOT_CB_1..4 slots of
	 * every mesh stand.
	 */
	public void CreateEdges()
	{
		for( int i = 0; i < m_nPoints; i++ )
		{
			int next = ( i + 1 ) % m_nPoints;
			float ex = m_fX[ next ] - m_fX[ i ];
			float ez = m_fZ[ next ] - m_fZ[ i ];
			float l = (float)Math.sqrt( ex*ex + ez*ez );
			m_fNormalX[ i ] = ez / l;
			m_fNormalZ[ i ] = -ex / l;
		}
	}

	boolean isActive( long nTime )
	{
		return nTime - m_nInactiveTime >= INACTIVE_TIME;
	}

	/**
	 * Moves the footprint pMoving by (dx, dz) against this one (separating axes of both
	 * polygons). Returns the fraction of the move at which they first touch, 0 when they already
	 * overlap, or NO_CONTACT when the move stays clear. On a touch, the normal of the axis they
	 * meet on is written to contactNormal[0..1].
	 */
	float TimeOfImpact( CollisionObject pMoving, float dx, float dz, float contactNormal[] )
	{
		float tFirst = 0.f;
		float tLast = 1.f;
		boolean bSeparated = false;

		for( int i = 0; i < m_nPoints + pMoving.m_nPoints; i++ )
		{
			float nx, nz;
			if( i < m_nPoints )
			{
				nx = m_fNormalX[ i ];
				nz = m_fNormalZ[ i ];
			}
			else
			{
				nx = pMoving.m_fNormalX[ i - m_nPoints ];
				nz = pMoving.m_fNormalZ[ i - m_nPoints ];
			}

			float aMin = Float.MAX_VALUE, aMax = -Float.MAX_VALUE;
			for( int k = 0; k < pMoving.m_nPoints; k++ )
			{
				float p = pMoving.m_fX[ k ] * nx + pMoving.m_fZ[ k ] * nz;
				aMin = Math.min( aMin, p );
				aMax = Math.max( aMax, p );
			}
			float bMin = Float.MAX_VALUE, bMax = -Float.MAX_VALUE;
			for( int k = 0; k < m_nPoints; k++ )
			{
				float p = m_fX[ k ] * nx + m_fZ[ k ] * nz;
				bMin = Math.min( bMin, p );
				bMax = Math.max( bMax, p );
			}
			float v = dx * nx + dz * nz;

			if( aMax < bMin )
			{
				if( v <= 0 )
				{
					return NO_CONTACT;
				}
				bSeparated = true;
				float t = ( bMin - aMax ) / v;
				if( t > tFirst )
				{
					tFirst = t;
					contactNormal[ 0 ] = nx;
					contactNormal[ 1 ] = nz;
				}
				tLast = Math.min( tLast, ( bMax - aMin ) / v );
			}
			else if( bMax < aMin )
			{
				if( v >= 0 )
				{
					return NO_CONTACT;
				}
				bSeparated = true;
				float t = ( bMax - aMin ) / v;
				if( t > tFirst )
				{
					tFirst = t;
					contactNormal[ 0 ] = nx;
					contactNormal[ 1 ] = nz;
				}
				tLast = Math.min( tLast, ( bMin - aMax ) / v );
			}
			else if( v > 0 )
			{
				tLast = Math.min( tLast, ( bMax - aMin ) / v );
			}
			else if( v < 0 )
			{
				tLast = Math.min( tLast, ( bMin - aMax ) / v );
			}

			if( tFirst > tLast )
			{
				return NO_CONTACT;
			}
		}

		return bSeparated ? tFirst : 0.f;
	}
}

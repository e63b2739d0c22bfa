package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.VectorF2;
import dormerix.graphic3d.MatrixF44;

/**
 * The human kart's collision footprint. Its four corners are kept in kart space (from the kart
 * mesh's AA_SLOT_CB_1..4 slots); SetCurrentPosition places them in the world the way Kart.render
 * places the mesh, and CollisionMove sweeps them against the footprints of a collision scene.
 */
public class KartCollisionObject
{
	private static final int NUM_CORNERS = 4;

	/**
	 * Direction to go on after the last hit: the move slid along the edge that was hit, as a unit
	 * vector (x = world X, y = world Z).
	 */
	public VectorF2 m_vecNewDir = new VectorF2();

	private float m_fLocalX[] = new float[ NUM_CORNERS ];
	private float m_fLocalZ[] = new float[ NUM_CORNERS ];

	private CollisionObject m_Footprint = new CollisionObject();
	private MatrixF44 m_Transform = new MatrixF44();
	private float m_fContactNormal[] = new float[ 2 ];
	private float m_fCorner[] = new float[ 4 ];

	public void Add( int i, float x, float z )
	{
		m_fLocalX[ i ] = x;
		m_fLocalZ[ i ] = z;
	}

	/**
	 * fAngle is the heading in degrees as Kart.render turns the mesh about Y; the corners are
	 * scaled by fScale around the kart's origin and moved to (fX, fZ).
	 */
	public void SetCurrentPosition( float fAngle, float fScale, float fX, float fZ )
	{
		m_Transform.setIdentity();
		m_Transform.preRotateY( fAngle * 3.1415f / 180.f );

		m_Footprint.m_nPoints = 0;
		for( int i = 0; i < NUM_CORNERS; i++ )
		{
			m_fCorner[ 0 ] = m_fLocalX[ i ] * fScale;
			m_fCorner[ 1 ] = 0.f;
			m_fCorner[ 2 ] = m_fLocalZ[ i ] * fScale;
			m_fCorner[ 3 ] = 1.f;
			m_Transform.transform( m_fCorner );
			m_Footprint.Add( m_fCorner[ 0 ] + fX, m_fCorner[ 2 ] + fZ );
		}
		m_Footprint.CreateEdges();
	}

	/**
	 * Tests the move (dx, dz) from the current position against the active objects of the scene.
	 * Returns the fraction of the move (0..1] before the first hit, with the object hit in
	 * scene.m_LastCollisionObject and the slide direction in m_vecNewDir; 0 when the kart already
	 * overlaps an object and hits none (not a hit, so it can drive out); -1 when nothing is hit.
	 */
	public double CollisionMove( float dx, float dz, CollisionScene scene )
	{
		long nTime = ApplicationData.getAppTime();
		float fResult = CollisionObject.NO_CONTACT;
		float nx = 0, nz = 0;

		scene.m_LastCollisionObject = null;
		for( int i = 0; i < scene.m_arrObjects.size(); i++ )
		{
			CollisionObject co = scene.m_arrObjects.elementAt( i );
			if( !co.isActive( nTime ) )
			{
				continue;
			}

			float t = co.TimeOfImpact( m_Footprint, dx, dz, m_fContactNormal );
			if( t > 0 && ( fResult <= 0 || t < fResult ) )
			{
				fResult = t;
				nx = m_fContactNormal[ 0 ];
				nz = m_fContactNormal[ 1 ];
				scene.m_LastCollisionObject = co;
			}
			else if( t == 0 && fResult < 0 )
			{
				fResult = 0;
				scene.m_LastCollisionObject = co;
			}
		}

		if( fResult > 0 )
		{
			float d = dx * nx + dz * nz;
			float sx = dx - d * nx;
			float sz = dz - d * nz;
			float l = (float)Math.sqrt( sx*sx + sz*sz );
			if( l > 0.0001f * (float)Math.sqrt( dx*dx + dz*dz ) )
			{
				m_vecNewDir.x = sx / l;
				m_vecNewDir.y = sz / l;
			}
			else
			{
				m_vecNewDir.x = -nz;
				m_vecNewDir.y = nx;
			}
		}
		return fResult;
	}
}

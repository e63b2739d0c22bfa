package dormerix.project_gameplay;

import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * The collision footprints of one track piece's objects. KartCollisionObject.CollisionMove tests
 * against them and leaves the object it hit (or null) in m_LastCollisionObject.
 */
public class CollisionScene
{
	/**
	 * Debugging aid: Render draws every footprint as a red line loop in world space (CGCamera
	 * keeps the view in GL_PROJECTION, so the model-view matrix is identity).
	 */
	private static final boolean DRAW_FOOTPRINTS = false;

	public CollisionObject m_LastCollisionObject = null;

	Vector<CollisionObject> m_arrObjects = new Vector<CollisionObject>();

	private static FloatBuffer m_fLineBuffer = null;

	public CollisionScene()
	{
	}

	public void Add( CollisionObject co )
	{
		m_arrObjects.addElement( co );
	}

	public void Render()
	{
		if( !DRAW_FOOTPRINTS )
		{
			return;
		}
		if( m_fLineBuffer == null )
		{
			m_fLineBuffer = ByteBuffer.allocateDirect( 4 * 3 * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
		}

		OpenGLRenderer.GL.glMatrixMode( GL10.GL_MODELVIEW );
		OpenGLRenderer.GL.glLoadIdentity();
		OpenGLRenderer.GL.glDisable( GL10.GL_TEXTURE_2D );
		OpenGLRenderer.GL.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		OpenGLRenderer.GL.glEnableClientState( GL10.GL_VERTEX_ARRAY );
		OpenGLRenderer.GL.glColor4f( 1.f, 0.f, 0.f, 1.f );

		for( int i = 0; i < m_arrObjects.size(); i++ )
		{
			CollisionObject co = m_arrObjects.elementAt( i );
			m_fLineBuffer.clear();
			for( int k = 0; k < co.m_nPoints; k++ )
			{
				m_fLineBuffer.put( co.m_fX[ k ] ).put( 0.1f ).put( co.m_fZ[ k ] );
			}
			m_fLineBuffer.position( 0 );
			OpenGLRenderer.GL.glVertexPointer( 3, GL10.GL_FLOAT, 0, m_fLineBuffer );
			OpenGLRenderer.GL.glDrawArrays( GL10.GL_LINE_LOOP, 0, co.m_nPoints );
		}

		OpenGLRenderer.GL.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		OpenGLRenderer.GL.glEnable( GL10.GL_TEXTURE_2D );
	}
}

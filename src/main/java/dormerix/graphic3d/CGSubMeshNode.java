package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One textured part of a CGMeshNode: the vertices and triangle indices read from the mesh file,
 * and the unindexed GL buffers built from them (three vertices per face, in face order).
 */
public class CGSubMeshNode
{
	/** The engine's placeholder picture (EngineObjectsCache loads it as its default texture). */
	private static final String MISSING_TEXTURE = "/missing_bitmap.png";

	public CGTexture		m_pTexture1;

	public float			m_fBumpScale;
	public float			m_fGlossyScale;
	public float			m_fSpecularScale;
	public float			m_fSpecularExpon;
	public float			m_fLightScale;
	public float			m_fSpecularColorR;
	public float			m_fSpecularColorG;
	public float			m_fSpecularColorB;

	public int				m_iVertNr;
	public int				m_iFaceNr;
	public CUSTOMVERTEX[]	m_arrVert;
	public short[]			m_pIndexes;

	/** xyz of the three vertices of each face: 9 floats per face. */
	public FloatBuffer		m_fVertexBuffer;
	/** uv of the three vertices of each face: 6 floats per face. */
	public FloatBuffer		m_fTexCoordBuffer;

	/**
	 * Expands m_arrVert through m_pIndexes into the unindexed buffers. Indices are read back as
	 * unsigned, so the short narrowing keeps vertices up to 65535. The buffers are sized from the
	 * face count; nMaxVertexes (5000 from the loader) does not limit them.
	 * CGMeshNode.LoadObject calls this right after setting m_pTexture1. A texture that did not
	 * load (null) would stop CGMeshNode.QuickRender, which reads its name when activation fails,
	 * so the placeholder picture takes its place.
	 */
	public void CreateBuffers(int nMaxVertexes)
	{
		if(m_pTexture1 == null)
		{
			m_pTexture1 = TextureManager.CreateTexture(MISSING_TEXTURE);
		}

		int nV = m_iFaceNr*3;
		m_fVertexBuffer = NewFloatBuffer(nV*3);
		m_fTexCoordBuffer = NewFloatBuffer(nV*2);
		for(int i = 0; i < nV; i++)
		{
			CUSTOMVERTEX pV = m_arrVert[m_pIndexes[i] & 0xFFFF];
			m_fVertexBuffer.put(pV.position[0]);
			m_fVertexBuffer.put(pV.position[1]);
			m_fVertexBuffer.put(pV.position[2]);
			m_fTexCoordBuffer.put(pV.tu);
			m_fTexCoordBuffer.put(pV.tv);
		}
		m_fVertexBuffer.position(0);
		m_fTexCoordBuffer.position(0);
	}

	static FloatBuffer NewFloatBuffer(int nFloats)
	{
		ByteBuffer bb = ByteBuffer.allocateDirect(nFloats*4);
		bb.order(ByteOrder.nativeOrder());
		return(bb.asFloatBuffer());
	}
}

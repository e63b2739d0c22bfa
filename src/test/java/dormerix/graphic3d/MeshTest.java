package dormerix.graphic3d;

import static org.junit.Assert.*;

import dormerix.TestAssets;
import dormerix.project_gameplay.Track;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.FloatBuffer;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A small .G file built here (little-endian, slot records as in CGMesh.LoadObject) and served as
 * the asset "T/MESH.G" from a temporary asset zip, with the placeholder texture
 * missing_bitmap.png; the mesh's own texture does not exist.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshTest
{
	/** Little-endian writer for the mesh format. */
	private static class G
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		G i(int v) { b.write(v); b.write(v >> 8); b.write(v >> 16); b.write(v >> 24); return this; }
		G f(float... v) { for (float x : v) i(Float.floatToIntBits(x)); return this; }
		G s(String t) { i(t.length()); b.write(t.getBytes(), 0, t.length()); return this; }
		/** tag, name, flags 0, init matrix = translation (x, y, z) */
		G head(String name, float x, float y, float z)
		{
			b.write(new byte[5], 0, 5);
			s(name).i(0);
			for (int k = 0; k < 16; k++) f(k == 12 ? x : k == 13 ? y : k == 14 ? z : k % 5 == 0 ? 1 : 0);
			return this;
		}
		G vertex(float x, float y, float z) { return f(x, y, z, 0, 1, 0, x / 2, z / 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0); }
	}

	/** ROOT node: one sub-mesh (a 2x2 quad, height 0.5 + x/4), slots BANDL10, BANDL1 and ARM/AA_SLOT_CB_1. */
	private static byte[] meshFile()
	{
		G g = new G();
		g.i(1).head("ROOT", 0, 0, 0).i(1);
		g.s("road").s("Road.tga").s("").s("").s("").f(0, 0, 0, 0, 0, 0, 0, 0).i(0);
		g.i(4).vertex(0, 0.5f, 0).vertex(2, 1, 0).vertex(0, 0.5f, 2).vertex(2, 1, 2);
		g.i(2).i(0).i(2).i(1).i(1).i(2).i(3);
		g.i(0).i(3);
		g.i(3).head("AA_SLOT_BANDL10", 4, 5, 6).i(0).i(0);
		g.i(3).head("AA_SLOT_BANDL1", 1, 2, 3).i(0).i(0);
		g.i(1).head("ARM", 10, 0, 0).i(0).i(0).i(1);
		g.i(3).head("AA_SLOT_CB_1", 0, 0, 5).i(0).i(0);
		return g.b.toByteArray();
	}

	@Before
	public void setUp() throws Exception
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), "png", png);
		TestAssets.serve("T/MESH.G", meshFile(), "missing_bitmap.png", png.toByteArray());
	}

	@Test
	public void meshFileLoadsAndEachObjectPlacesTheSharedTree()
	{
		assertNull(CGObject.CreateObject("t/none.g"));

		CGObject a = CGObject.CreateObject("t/mesh.g");
		CGObject b = CGObject.CreateObject("t/mesh.g");
		assertNotNull(a);
		assertSame(a.GetMesh(), b.GetMesh());
		CGMesh root = a.GetMesh().GetMainMesh();

		FloatBuffer vb = ((CGMeshNode) root).GetSubMesh(0).m_fVertexBuffer;
		assertEquals(18, vb.capacity());
		assertEquals(2f, vb.get(5), 0); // face 0, second vertex = vertex 2 (0, 0.5, 2)
		assertEquals(1f, vb.get(10), 0); // face 1, first vertex = vertex 1 (2, 1, 0)

		CGMesh l1 = root.FindInsideByName("AA_SLOT_BANDL1", 0);
		CGMesh l10 = root.FindInsideByName("AA_SLOT_BANDL10", 0);
		assertTrue(l1 instanceof CGMeshSlot);
		assertArrayEquals(new float[] { 1, 2, 3 }, new float[] { l1.m_InitMatrix[12], l1.m_InitMatrix[13], l1.m_InitMatrix[14] }, 0);
		assertEquals(4f, l10.m_InitMatrix[12], 0);
		assertNull(root.FindInsideByName("AA_SLOT_BANDL2", 0));

		CGMesh cb = root.FindInsideByName("AA_SLOT_CB_1", 12);
		float[] m = new float[16];
		MatrixF44.Identity(m);
		m[12] = 100; m[14] = 200;
		a.SetMatrix(m);
		b.SetPosition(-50, 0, 0);
		a.SetPosition();
		assertEquals(110f, cb.m_CurrentMatrix[12], 0);
		assertEquals(205f, cb.m_CurrentMatrix[14], 0);
		b.SetPosition();
		assertEquals(-40f, cb.getXPosition(), 0);

		// Road.tga -> /road.png does not exist: the placeholder stands in and drawing goes on
		a.Render();
		assertEquals("/missing_bitmap.png", ((CGMeshNode) root).GetSubMesh(0).m_pTexture1.GetName());
	}

	@Test
	public void matricesInvertTransformAndTrackHeightsComeOut()
	{
		MatrixF44 m = new MatrixF44();
		m.preRotateY((float) Math.PI / 2);
		m.a[12] = 100; m.a[13] = 1; m.a[14] = 200;
		float[] p = { 1, 0, 0, 1 };
		m.transform(p);
		assertArrayEquals(new float[] { 100, 1, 199, 1 }, p, 1e-5f);
		MatrixF44 inv = new MatrixF44();
		inv.set(m);
		inv.invert();
		inv.transform(p);
		assertArrayEquals(new float[] { 1, 0, 0, 1 }, p, 1e-5f);
		MatrixF44 lean = new MatrixF44();
		lean.set(m);
		lean.preRotateX(0.3f);
		assertEquals(200f, lean.a[14], 0);

		// local (x, z) -> world (100 + z, 200 - x); the quad's height is 0.5 + x/4, lifted by 1
		Track t = new Track();
		t.referenceTemplate = CGObject.CreateObject("t/mesh.g");
		t.referenceTemplate.SetMatrix(m.a);
		VectorF3 n = new VectorF3();
		assertEquals(1.75f, t.PointTestTrack(101, 199, n), 1e-5f);
		assertTrue(n.y > 0.9f && n.z > 0);
		assertEquals(-1000f, t.PointTestTrack(101, 201, n), 0);
	}
}

package dormerix.project_gameplay;

import static org.junit.Assert.*;

import dormerix.TestAssets;
import dormerix.core.ApplicationData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An obstacle read as a level's game-object record, its footprint built by Track from the
 * AA_SLOT_CB_1..4 slots of its mesh (served from a temporary asset zip), and a kart footprint
 * built and moved the way HumanKart does it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollisionSceneTest
{
	/** Little-endian .G writer. */
	private ByteArrayOutputStream g = new ByteArrayOutputStream();
	private void i(int v) { g.write(v); g.write(v >> 8); g.write(v >> 16); g.write(v >> 24); }
	private void node(int type, String name, float x, float z, int children)
	{
		i(type); g.write(new byte[5], 0, 5); i(name.length()); g.write(name.getBytes(), 0, name.length()); i(0);
		for (int k = 0; k < 16; k++) i(Float.floatToIntBits(k == 12 ? x : k == 14 ? z : k % 5 == 0 ? 1 : 0));
		if (type == 1) i(0);
		i(0); i(children);
	}

	private static void record(DataOutputStream o, String name, float x, float z) throws Exception
	{
		o.writeInt(name.length()); o.writeBytes(name);
		for (int k = 0; k < 16; k++) o.writeFloat(k == 12 ? x : k == 14 ? z : k % 5 == 0 ? 1 : 0);
	}

	private void serveBoxMesh() throws Exception
	{
		// a 2x2 box
		node(1, "BOX", 0, 0, 4);
		node(3, "AA_SLOT_CB_1", 1, -1, 0);
		node(3, "AA_SLOT_CB_2", 1, 1, 0);
		node(3, "AA_SLOT_CB_3", -1, 1, 0);
		node(3, "AA_SLOT_CB_4", -1, -1, 0);
		TestAssets.serve("G/T/BOX.G", g.toByteArray());
	}

	/** HumanKart's step: footprint placed for the heading (degrees, 0 = towards -X), then moved along it. */
	private static double move(KartCollisionObject kart, float rotation, float x, float z, float step, CollisionScene scene)
	{
		kart.SetCurrentPosition(-rotation + 270 + 180 + 90, 0.6f, x, z);
		double a = Math.toRadians(rotation);
		return kart.CollisionMove((float) (-step * Math.cos(a)), (float) (-step * Math.sin(a)), scene);
	}

	@Test
	public void kartFootprintHitsAnObstacleItMeetsAndPassesOneBesideIt() throws Exception
	{
		serveBoxMesh();
		ByteArrayOutputStream level = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(level);
		record(o, "G/T/NONE.G", 0, 0);
		record(o, "G/T/BOX.G", -30, 0);
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(level.toByteArray()));
		assertNull(GameObject.createFromStream(dis));
		GameObject box = GameObject.createFromStream(dis);
		assertEquals(0, dis.available());
		assertFalse(box.isTransparent());

		Track track = new Track();
		track.gameObjects.addElement(box);
		track.CreateCollisionScene();
		CollisionScene scene = track.m_CollisionScene;

		KartCollisionObject kart = new KartCollisionObject();
		kart.Add(0, 0.5f, 0.5f);
		kart.Add(1, -0.5f, 0.5f);
		kart.Add(2, -0.5f, -0.5f);
		kart.Add(3, 0.5f, -0.5f);

		// heading 45 degrees, the left corner (x -26.42) meets the box's side x = -29 after 0.91 of
		// the step; the kart slides along -Z
		double t = move(kart, 45, -26, 2, 4, scene);
		assertEquals((3 - 0.3 * Math.sqrt(2)) / (4 * Math.sqrt(0.5)), t, 1e-4);
		assertSame(box, scene.m_LastCollisionObject.m_pGameObject);
		assertEquals(0, kart.m_vecNewDir.x, 1e-4);
		assertEquals(-1, kart.m_vecNewDir.y, 1e-4);

		// beside the box (z 2.7..3.3 against -1..1): no hit, and a short step does not reach it
		t = move(kart, 0, -26, 3, 4, scene);
		assertTrue(t < 0 || t > 1);
		assertNull(scene.m_LastCollisionObject);
		t = move(kart, 0, -26, 0, 2, scene);
		assertTrue(t < 0 || t > 1);

		// a kicked object is passed through for a while; a kart already inside is not stopped
		t = move(kart, 0, -26, 0, 4, scene);
		scene.m_LastCollisionObject.m_nInactiveTime = ApplicationData.getAppTime();
		assertTrue(t > 0 && t <= 1);
		t = move(kart, 0, -26, 0, 4, scene);
		assertTrue(t < 0 || t > 1);
		scene.m_arrObjects.elementAt(0).m_nInactiveTime = 0;
		assertEquals(0, move(kart, 0, -30, 0.5f, 4, scene), 0);
	}
}

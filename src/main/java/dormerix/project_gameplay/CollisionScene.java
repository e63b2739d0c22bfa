package dormerix.project_gameplay;

import java.util.Vector;

/**
 * The collision footprints of one track piece's objects. KartCollisionObject.CollisionMove tests
 * against them and leaves the object it hit (or null) in m_LastCollisionObject.
 */
public class CollisionScene
{
	public CollisionObject m_LastCollisionObject = null;

	Vector<CollisionObject> m_arrObjects = new Vector<CollisionObject>();

	public void Add( CollisionObject co )
	{
		m_arrObjects.addElement( co );
	}

	/**
	 * Draws nothing: the footprints are not shown in the game.
	 */
	public void Render()
	{
	}
}

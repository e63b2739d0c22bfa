package dormerix.graphic3d;

import dormerix.core.Log;

import java.util.Hashtable;

/**
 * The mesh cache: each mesh file is loaded once (CGMeshRoot.CreateFromBinary) and its tree is
 * shared by every CGObject created from that name. Files that fail to load are not cached.
 */
public class CGMeshManager
{
	private static Hashtable<String, CGMeshRoot> m_Meshes = new Hashtable<>();

	public static void Init()
	{
		m_Meshes.clear();
	}

	/**
	 * The cached mesh for szName, loaded on first use; null when the file is missing or broken.
	 */
	static CGMeshRoot GetMesh(String szName)
	{
		CGMeshRoot pMR = m_Meshes.get(szName);
		if(pMR == null)
		{
			try
			{
				pMR = CGMeshRoot.CreateFromBinary(szName);
			}
			catch(Exception e)
			{
				Log.DEBUG_LOG(4, "CGMeshManager: loading " + szName + " failed: " + e);
				pMR = null;
			}
			if(pMR == null)
			{
				Log.DEBUG_LOG(4, "CGMeshManager: no mesh " + szName);
				return(null);
			}
			m_Meshes.put(szName, pMR);
		}
		return(pMR);
	}
}

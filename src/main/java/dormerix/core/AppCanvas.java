package dormerix.core;

import dormerix.graphic3d.CGCamera;

/**
 * The application's drawing surface as the rest of the app sees it: its size is the GL surface
 * size that OpenGLRenderer.onSurfaceChanged stored in CGCamera.
 */
public class AppCanvas
{
	public int getWidth()
	{
		return CGCamera.m_nViewRectMaxX;
	}

	public int getHeight()
	{
		return CGCamera.m_nViewRectMaxY;
	}
}

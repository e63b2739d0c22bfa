package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;

/**
 * A picture stretched over its rectangle. A bar (isBar) shows only the left `level` part of its
 * texture: callers shrink the rectangle to the same fraction with setPositionAndSize, so the bar
 * is cut rather than squeezed.
 */
public class UIImage extends UIControl
{
	public boolean isBar = false;
	public float level = 1.0f;

	protected CGTexture m_Texture = null;

	public void setTexture(CGTexture tex)
	{
		m_Texture = tex;
	}

	public float getLeft()
	{
		return m_fX;
	}

	public float getTop()
	{
		return m_fY;
	}

	public float getWidth()
	{
		return m_fW;
	}

	public float getHeight()
	{
		return m_fH;
	}

	public void setPositionAndSize(int x, int y, int w, int h)
	{
		m_fX = x;
		m_fY = y;
		m_fW = w;
		m_fH = h;
	}

	@Override
	void Draw(UIScreen scr, float fAlpha)
	{
		DrawTexture(scr, m_Texture, isBar ? Math.max(0.0f, Math.min(1.0f, level)) : 1.0f, fAlpha);
	}
}

package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

/**
 * A touchable picture with a normal and a pressed texture (the pressed one falls back to the
 * normal one) and an optional label drawn centred on it.
 */
public class UIButton extends UIControl
{
	protected CGTexture m_TexNormal = null;
	protected CGTexture m_TexPressed = null;

	/** szDisabled is not loaded: no button is drawn disabled. */
	public void setTextures(String szNormal, String szPressed, String szDisabled)
	{
		m_TexNormal = TextureManager.CreateTexture(szNormal);
		m_TexPressed = TextureManager.CreateTexture(szPressed);
	}

	public void changeNormalTextures(CGTexture tex)
	{
		m_TexNormal = tex;
	}

	protected CGTexture GetCurrentTexture()
	{
		return (m_bPressed && m_TexPressed != null) ? m_TexPressed : m_TexNormal;
	}

	@Override
	void Draw(UIScreen scr, float fAlpha)
	{
		DrawTexture(scr, GetCurrentTexture(), 1.0f, fAlpha);
		DrawText((m_nColor >> 16) & 0xFF, (m_nColor >> 8) & 0xFF, m_nColor & 0xFF,
				(int) (((m_nColor >>> 24) & 0xFF) * fAlpha), 0.0f);
	}
}

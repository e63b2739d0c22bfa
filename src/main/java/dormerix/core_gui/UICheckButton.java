package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;

/**
 * A button that stays checked or unchecked: unchecked it shows its normal texture, checked its
 * selected one (the layout's second texture).
 */
public class UICheckButton extends UIButton
{
	protected boolean m_bChecked = false;

	public void changeSelectedTextures(CGTexture tex)
	{
		m_TexPressed = tex;
	}

	public void setCheck(boolean bChecked)
	{
		m_bChecked = bChecked;
	}

	@Override
	protected CGTexture GetCurrentTexture()
	{
		return (m_bChecked && m_TexPressed != null) ? m_TexPressed : m_TexNormal;
	}
}

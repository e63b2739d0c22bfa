package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.Graphic2D;

/**
 * A block of glyph-encoded text (from LanguagePack or CGFont.encodeDynamicString) word-wrapped
 * inside its rectangle. With clipping on, nothing is drawn outside the rectangle; an interactive
 * text takes touches and scrolls when dragged, as the long help text does. A plain text lets
 * touches through to the controls below it.
 */
public class UIStaticText extends UIControl
{
	protected boolean m_bClipping = false;
	protected boolean m_bInteractive = false;
	protected float m_fScrollY = 0.0f;

	public void setText(String szText)
	{
		m_szText = szText;
		m_fScrollY = 0.0f;
		TextChanged();
	}

	public void addText(String szText)
	{
		m_szText = (m_szText == null) ? szText : m_szText + szText;
		TextChanged();
	}

	public void setFontSize(float fSize)
	{
		m_fFontSize = fSize;
	}

	/**
	 * CGFont anchor bits: 0x1 centres and 0x8 right-aligns horizontally, 0x2 centres and 0x20
	 * bottom-aligns vertically; otherwise the text sits at the left and top.
	 */
	public void setAlignment(int nAlignment)
	{
		m_nAlignment = nAlignment;
	}

	public void SetFontID(int nFontID)
	{
		m_nFontID = nFontID;
	}

	public void SetClipping(boolean bClipping)
	{
		m_bClipping = bClipping;
	}

	public void SetInteractive(boolean bInteractive)
	{
		m_bInteractive = bInteractive;
	}

	@Override
	boolean IsTouchable()
	{
		return m_bInteractive;
	}

	/**
	 * Moves the text by fDY layout units, kept between its top at the rectangle's top and its
	 * bottom at the rectangle's bottom.
	 */
	void Scroll(float fDY)
	{
		float fMin = Math.min(0.0f, m_fH - GetTextHeight());
		m_fScrollY = Math.max(fMin, Math.min(0.0f, m_fScrollY + fDY));
	}

	@Override
	void Draw(UIScreen scr, float fAlpha)
	{
		DrawColored(scr, (m_nColor >> 16) & 0xFF, (m_nColor >> 8) & 0xFF, m_nColor & 0xFF,
				(int) (((m_nColor >>> 24) & 0xFF) * fAlpha));
	}

	protected void DrawColored(UIScreen scr, int r, int g, int b, int a)
	{
		if (m_bClipping && scr != null)
		{
			float s = UIScreen.m_fScreenScale;
			Graphic2D.SetClip((int) (scr.m_fScreenOffsetX + m_fX * s), (int) (scr.m_fScreenOffsetY + m_fY * s),
					(int) Math.ceil(m_fW * s), (int) Math.ceil(m_fH * s));
			DrawText(r, g, b, a, m_fScrollY);
			Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		}
		else
			DrawText(r, g, b, a, m_fScrollY);
	}
}

package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.font.CGFont;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import java.util.Vector;

/**
 * Common base of the controls a screen layout holds: an id, a rectangle in the 800x480 logical
 * layout, visibility, and an optional glyph-encoded text (a button's label, a static text's
 * text) drawn with a font of ApplicationData. A pressed control may be drawn larger
 * (SetChangeSizeOnSelect).
 */
public class UIControl
{
	/** Glyph-encoded text uses this char for a line break (LanguagePack turns CR LF into it). */
	protected static final char LINE_BREAK = '\ufffd';

	public int m_nID;
	public float m_fX;
	public float m_fY;
	public float m_fW;
	public float m_fH;
	public boolean m_bVisible = true;
	public String m_szText = null;
	public int m_nFontID = 0;

	protected float m_fFontSize = 26.0f;
	protected int m_nAlignment = 3;
	protected int m_nColor = 0xFFFFFFFF;
	protected float m_fSizeOnSelect = 1.0f;
	protected boolean m_bPressed = false;

	private Vector<String> m_arrLines = null;
	private CGFont m_LinesFont = null;
	private float m_fLinesSize = 0.0f;
	private float m_fLinesWidth = 0.0f;

	public void setVisible(boolean bVisible)
	{
		m_bVisible = bVisible;
	}

	/**
	 * The control is drawn fScale times its size while pressed.
	 */
	public void SetChangeSizeOnSelect(float fScale)
	{
		m_fSizeOnSelect = fScale;
	}

	boolean Contains(float x, float y)
	{
		return x >= m_fX && x < m_fX + m_fW && y >= m_fY && y < m_fY + m_fH;
	}

	/**
	 * Whether touches stop at this control; a plain text lets them through to what lies below.
	 */
	boolean IsTouchable()
	{
		return true;
	}

	void Draw(UIScreen scr, float fAlpha)
	{
	}

	float GetDrawScale()
	{
		return m_bPressed ? m_fSizeOnSelect : 1.0f;
	}

	/**
	 * Draws the texture over the control's rectangle, or over the left fU2 of its width in texture
	 * space, mapped to the screen and grown around its centre while pressed.
	 */
	protected void DrawTexture(UIScreen scr, CGTexture tex, float fU2, float fAlpha)
	{
		if (tex == null)
			return;
		float fScale = GetDrawScale();
		float fW = m_fW * fScale;
		float fH = m_fH * fScale;
		float fX = m_fX - (fW - m_fW) / 2;
		float fY = m_fY - (fH - m_fH) / 2;
		float s = UIScreen.m_fScreenScale;
		if (Graphic2D.CreateClipped(scr.m_fScreenOffsetX + fX * s, scr.m_fScreenOffsetY + fY * s, 0.0f, 0.0f,
				scr.m_fScreenOffsetX + (fX + fW) * s, scr.m_fScreenOffsetY + (fY + fH) * s, fU2, 1.0f) > 0)
			Graphic2D.RenderColor(tex, 1.0f, 1.0f, 1.0f, fAlpha);
	}

	/**
	 * Draws m_szText word-wrapped to the rectangle's width and placed in the rectangle by the CGFont
	 * anchor bits of m_nAlignment (0x1 centre / 0x8 right, 0x2 centre / 0x20 bottom, else left /
	 * top). fScrollY moves the text up or down; a text taller than its rectangle starts at the top.
	 */
	protected void DrawText(int r, int g, int b, int a, float fScrollY)
	{
		CGFont font = ApplicationData.getFontByID(m_nFontID);
		if (m_szText == null || font == null)
			return;
		font.SetSize(m_fFontSize * GetDrawScale());
		font.SetColor(r, g, b, a);
		Vector<String> lines = GetLines(font);
		float fLineH = font.GetHeight();
		float fTotalH = fLineH * lines.size();

		float fY = m_fY;
		if (fTotalH <= m_fH)
		{
			if ((m_nAlignment & 0x2) != 0)
				fY += (m_fH - fTotalH) / 2;
			else if ((m_nAlignment & 0x20) != 0)
				fY += m_fH - fTotalH;
		}
		fY += fScrollY;

		float fX = m_fX;
		int nAnchor = 0;
		if ((m_nAlignment & 0x1) != 0)
		{
			fX += m_fW / 2;
			nAnchor = 0x1;
		}
		else if ((m_nAlignment & 0x8) != 0)
		{
			fX += m_fW;
			nAnchor = 0x8;
		}

		for (int i = 0; i < lines.size(); i++)
		{
			font.RenderString(lines.elementAt(i), fX, fY, nAnchor);
			fY += fLineH;
		}
	}

	/**
	 * Height of the wrapped text in layout units with the control's font and size.
	 */
	protected float GetTextHeight()
	{
		CGFont font = ApplicationData.getFontByID(m_nFontID);
		if (m_szText == null || font == null)
			return 0.0f;
		font.SetSize(m_fFontSize);
		return font.GetHeight() * GetLines(font).size();
	}

	protected void TextChanged()
	{
		m_arrLines = null;
	}

	private Vector<String> GetLines(CGFont font)
	{
		float fSize = font.GetSize();
		if (m_arrLines == null || m_LinesFont != font || m_fLinesSize != fSize || m_fLinesWidth != m_fW)
		{
			m_arrLines = WrapText(font, m_szText, m_fW);
			m_LinesFont = font;
			m_fLinesSize = fSize;
			m_fLinesWidth = m_fW;
		}
		return m_arrLines;
	}

	/**
	 * Splits at line breaks, then fills each line greedily with whole words (separated by the
	 * font's space glyph) while it fits in fWidth; a word wider than fWidth gets a line of its own.
	 */
	private static Vector<String> WrapText(CGFont font, String szText, float fWidth)
	{
		Vector<String> lines = new Vector<String>();
		String szSpace = String.valueOf(font.getDecodedCharIndex(' '));
		int nStart = 0;
		while (true)
		{
			int nEnd = szText.indexOf(LINE_BREAK, nStart);
			String szPara = szText.substring(nStart, nEnd < 0 ? szText.length() : nEnd);
			String szLine = "";
			int nPos = 0;
			while (nPos <= szPara.length())
			{
				int nNext = szPara.indexOf(szSpace, nPos);
				if (nNext < 0)
					nNext = szPara.length();
				String szWord = szPara.substring(nPos, nNext);
				String szTry = szLine.length() == 0 ? szWord : szLine + szSpace + szWord;
				if (szLine.length() > 0 && font.GetStringWidth(szTry) > fWidth)
				{
					lines.addElement(szLine);
					szLine = szWord;
				}
				else
					szLine = szTry;
				nPos = nNext + 1;
			}
			lines.addElement(szLine);
			if (nEnd < 0)
				break;
			nStart = nEnd + 1;
		}
		return lines;
	}
}

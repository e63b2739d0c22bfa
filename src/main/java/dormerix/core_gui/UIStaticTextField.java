package dormerix.core_gui;

/**
 * A static text that code places and draws itself, outside any screen layout (the achievement
 * popup): rectangle in the 800x480 layout, drawn in the colour given to draw.
 */
public class UIStaticTextField extends UIStaticText
{
	public UIStaticTextField(float x, float y, float w, float h)
	{
		m_fX = x;
		m_fY = y;
		m_fW = w;
		m_fH = h;
	}

	public void SetTextAlignment(int nAlignment)
	{
		setAlignment(nAlignment);
	}

	/**
	 * Draws the text in colour r, g, b with opacity a (each 0..255).
	 */
	public void draw(int r, int g, int b, int a)
	{
		DrawColored(null, r, g, b, a);
	}
}

/*
 * Loads a bitmap font from a text descriptor plus one texture and draws strings with it. Load
 * fills the glyph list and opens the texture, and it must run before anything else, because
 * SetSize divides by the line height it reads. Strings must first be turned into glyph list
 * positions by encodeDynamicString, since rendering and width measuring use each character code
 * directly as a list index. SetColor and SetSize set shared state that every later draw uses.
 */
package dormerix.font;

import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;
import dormerix.system.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class CGFont
{
  protected String m_szTextureName;

  /**
   * Glyphs are kept in descriptor order, so a glyph's position here is its encoded character
   * value, not its m_nChar id.
   */
  protected Vector<CGFontChar> m_arrChars = new Vector();

  protected int m_nLineHeight = 0;
  protected int m_nBaseLine = 0;
  protected int m_nTextureWidth = 0;
  protected int m_nTextureHeight = 0;

  protected CGTexture m_Texture = null;

  protected int m_nColorR = 255; protected int m_nColorG = 255; protected int m_nColorB = 255; protected int m_nColorA = 255;
  protected float m_fColorR = 1.0F; protected float m_fColorG = 1.0F; protected float m_fColorB = 1.0F; protected float m_fColorA = 1.0F;

  /**
   * Pixels-to-screen factor, recomputed by SetSize as size divided by line height.
   */
  protected float m_fScale = 1.0F;
  protected float m_fSize = 30.0F;

  /**
   * Returns 1 only when the descriptor parses and the texture is created, otherwise 0; a
   * descriptor that cannot be opened or read also gives 0.
   */
  public int Load(String szFileNameTXT)
  {
    Vector arrLines = new Vector();
    try
    {
      InputStream is = FileManager.OpenFile(szFileNameTXT);
      if (is == null)
        is = FileManager.OpenURLFile(szFileNameTXT);
      if (is == null) {
        return 0;
      }

      StringBuffer sb = new StringBuffer();

      // Each byte becomes one char, so multi-byte text is not decoded.
      while (true)
      {
        int ch = is.read();
        if (ch == -1) {
          break;
        }
        sb.append((char)ch);

      }
      is.close();

      StringBuffer sub = new StringBuffer();

      int nLength = sb.length();
      for (int i = 0; i < nLength; i++)
      {
        char c = sb.charAt(i);
        if ((c == '\r') || (c == '\n')) {
          arrLines.addElement(sub.toString());
          // A delete end past the buffer's length is clamped, so this empties the buffer.
          sub.delete(0, sb.length());
          // skip the character following the line break (expects CR LF pairs)
          i++;
        }
        else {
          sub.append(c);
        }
      }
      if (sub.length() > 0) {
        arrLines.addElement(sub.toString());
        sub.delete(0, sb.length());
      }
    }
    catch (IOException e) {
      System.out.println("Error1 FONT reading");
      e.printStackTrace();
      return 0;
    }

    if ((arrLines.size() == 0) || (((String)arrLines.elementAt(0)).length() == 0)) {
      System.out.println("Error2 FONT reading");
      return 0;
    }

    int nIndex = -1;

    String szLine = (String)arrLines.elementAt(1);

    nIndex = szLine.indexOf("=");
    if (nIndex >= 0) {
      szLine = szLine.substring(nIndex + 1);
      nIndex = szLine.indexOf(" ");
      this.m_nLineHeight = Integer.parseInt(szLine.substring(0, nIndex));
    }

    nIndex = szLine.indexOf("=");
    if (nIndex >= 0) {
      szLine = szLine.substring(nIndex + 1);
      nIndex = szLine.indexOf(" ");
      this.m_nBaseLine = Integer.parseInt(szLine.substring(0, nIndex));
    }

    nIndex = szLine.indexOf("=");
    if (nIndex >= 0) {
      szLine = szLine.substring(nIndex + 1);
      nIndex = szLine.indexOf(" ");
      this.m_nTextureWidth = Integer.parseInt(szLine.substring(0, nIndex));
    }

    nIndex = szLine.indexOf("=");
    if (nIndex >= 0) {
      szLine = szLine.substring(nIndex + 1);
      nIndex = szLine.indexOf(" ");
      this.m_nTextureHeight = Integer.parseInt(szLine.substring(0, nIndex));
    }

    String szTextureName = null;

    String szLine1 = (String)arrLines.elementAt(2);
    nIndex = szLine1.indexOf("file=");
    if (nIndex >= 0) {
      // skip past file=" and cut at the closing quote
      szTextureName = szLine1.substring(nIndex + 6);
      // 34 is the double-quote character, e.g. file="font.png" gives font.png.
      nIndex = szTextureName.indexOf(34);
      if (nIndex >= 0) {
        szTextureName = szTextureName.substring(0, nIndex);
      }
    }
    this.m_szTextureName = szTextureName;

    int nCharSize = 0;

    szLine1 = (String)arrLines.elementAt(3);
    nIndex = szLine1.indexOf("=");
    if (nIndex >= 0) {
      nCharSize = Integer.parseInt(szLine1.substring(nIndex + 1));
    }

    for (int nLine = 4; nLine < 4 + nCharSize; nLine++)
    {
      // Fields are read by position (id, x, y, width, height, x offset, y offset), so a field
      // missing earlier shifts every later value.
      int nID = -1; int nX = -1; int nY = -1; int nW = -1; int nH = -1;
      int nOX = 0; int nOY = 0;

      String szLine2 = (String)arrLines.elementAt(nLine);

      nIndex = szLine2.indexOf("=");
      if (nIndex >= 0) {
        szLine2 = szLine2.substring(nIndex + 1);
        nIndex = szLine2.indexOf(" ");
        nID = Integer.parseInt(szLine2.substring(0, nIndex));
      }
      nIndex = szLine2.indexOf("=");
      if (nIndex >= 0) {
        szLine2 = szLine2.substring(nIndex + 1);
        nIndex = szLine2.indexOf(" ");
        nX = Integer.parseInt(szLine2.substring(0, nIndex));
      }
      nIndex = szLine2.indexOf("=");
      if (nIndex >= 0) {
        szLine2 = szLine2.substring(nIndex + 1);
        nIndex = szLine2.indexOf(" ");
        nY = Integer.parseInt(szLine2.substring(0, nIndex));
      }
      nIndex = szLine2.indexOf("=");
      if (nIndex >= 0) {
        szLine2 = szLine2.substring(nIndex + 1);
        nIndex = szLine2.indexOf(" ");
        nW = Integer.parseInt(szLine2.substring(0, nIndex));
      }
      nIndex = szLine2.indexOf("=");
      if (nIndex >= 0) {
        szLine2 = szLine2.substring(nIndex + 1);
        nIndex = szLine2.indexOf(" ");
        nH = Integer.parseInt(szLine2.substring(0, nIndex));
      }
      nIndex = szLine2.indexOf("=");
      if (nIndex >= 0) {
        szLine2 = szLine2.substring(nIndex + 1);
        nIndex = szLine2.indexOf(" ");
        nOX = Integer.parseInt(szLine2.substring(0, nIndex));
      }

      nIndex = szLine2.indexOf("=");
      if (nIndex >= 0) {
        szLine2 = szLine2.substring(nIndex + 1);
        nIndex = szLine2.indexOf(" ");
        nOY = Integer.parseInt(szLine2.substring(0, nIndex));
      }

      CGFontChar fc = new CGFontChar();
      fc.m_nChar = nID;
      fc.m_nX = nX;
      fc.m_nY = nY;
      // The stored width is one pixel wider than the descriptor's, and the UVs below use that
      // wider width.
      fc.m_nW = (1 + nW);
      fc.m_nH = nH;
      fc.m_nOffsetX = nOX;
      fc.m_nOffsetY = nOY;
      // Example: x=10, width 5 (stored 6), texture width 256 gives fU1 = 10/256 = 0.0390625 and
      // fU2 = 16/256 = 0.0625.
      fc.fU1 = ((float)fc.m_nX / this.m_nTextureWidth);
      fc.fU2 = ((float)(fc.m_nX + fc.m_nW) / this.m_nTextureWidth);
      fc.fV1 = ((float)fc.m_nY / this.m_nTextureHeight);
      fc.fV2 = ((float)(fc.m_nY + fc.m_nH) / this.m_nTextureHeight);

      this.m_arrChars.addElement(fc);
    }

    // The texture name is looked up with a leading slash.
    this.m_Texture = TextureManager.CreateFilteredTexture("/" + this.m_szTextureName);

    return this.m_Texture != null ? 1 : 0;
  }

  /**
   * Linear search by glyph id; returns the list position or -1 when no glyph has that id.
   */
  protected int FindCharIndex(int nC) {
    for (int i = 0; i < this.m_arrChars.size(); i++) {
      if (this.m_arrChars.elementAt(i).m_nChar == nC) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Uses whatever color SetColor last stored; it only forwards.
   */
  public void RenderStringColor(String szText, float fX, float fY, int anchor)
  {
    RenderString(szText, fX, fY, anchor);
  }

  /**
   * Anchor bit 0x1 centers horizontally and wins over 0x8 (right edge); 0x2 centers vertically and
   * wins over 0x20 (bottom). Example: width 100 at fX=200 with 0x1 starts drawing at 150.
   */
  public void RenderString(String szText, float fX, float fY, int anchor)
  {
    float fTX = fX;
    if ((anchor & 0x1) != 0) {
      fTX -= GetStringWidth(szText) / 2.0F;
    }
    else if ((anchor & 0x8) != 0) {
      fTX -= GetStringWidth(szText);
    }
    float fTY = fY;
    if ((anchor & 0x2) != 0) {
      fTY -= this.m_nLineHeight * this.m_fScale / 2.0F;
    }
    else if ((anchor & 0x20) != 0) {
      fTY -= this.m_nLineHeight * this.m_fScale;
    }

    RenderStringInternal(fTX, fTY, szText);
  }

  /**
   * Each glyph becomes one quad whose top is shifted by its y offset, then mapped to screen space
   * with the current screen's offset and the shared screen scale.
   */
  protected void RenderStringInternal(float fX, float fY, String szText)
  {
    float fCurrX = fX; float fCurrY = fY;

    int nL = szText.length();
    for (int i = 0; i < nL; i++)
    {
      int nC = szText.charAt(i);
      // Codes outside the glyph list are skipped without advancing the pen.
      if ((nC < 0) || (nC >= this.m_arrChars.size())) {
         continue;
      }
      CGFontChar fc = this.m_arrChars.elementAt(nC);
      float x1 = fCurrX; float y1 = fCurrY + fc.m_nOffsetY * this.m_fScale;
      float x2 = fCurrX + fc.m_nW * this.m_fScale; float y2 = fCurrY + (fc.m_nH + fc.m_nOffsetY) * this.m_fScale;

      int nR = Graphic2D.CreateClipped(UIScreen.GetCurrentScreen().m_fScreenOffsetX + UIScreen.m_fScreenScale * x1, 
        UIScreen.GetCurrentScreen().m_fScreenOffsetY + UIScreen.m_fScreenScale * y1, 
        fc.fU1, fc.fV1, 
        UIScreen.GetCurrentScreen().m_fScreenOffsetX + UIScreen.m_fScreenScale * x2, 
        UIScreen.GetCurrentScreen().m_fScreenOffsetY + UIScreen.m_fScreenScale * y2, 
        fc.fU2, fc.fV2);
      // The quad is drawn only when CreateClipped returns a positive value.
      if (nR > 0)
      {
        Graphic2D.RenderColor(this.m_Texture, this.m_fColorR, this.m_fColorG, this.m_fColorB, this.m_fColorA);
      }

      // The x offset is applied as spacing after the glyph, not before it.
      fCurrX += (fc.m_nW + fc.m_nOffsetX) * this.m_fScale;
    }
  }

  /**
   * Uses the same index rule and advance as RenderStringInternal, so the measured width matches
   * what is drawn.
   */
  public float GetStringWidth(String szText)
  {
    float fCurrX = 0.0F;

    int nL = szText.length();
    for (int i = 0; i < nL; i++)
    {
      int nC = szText.charAt(i);
      if ((nC < 0) || (nC >= this.m_arrChars.size())) {
         continue;
      }
      CGFontChar fc = this.m_arrChars.elementAt(nC);

      fCurrX += (fc.m_nW + fc.m_nOffsetX) * this.m_fScale;
    }

    return fCurrX;
  }

  /**
   * Keeps both 0-255 values for the getters and 0-1 floats for rendering, e.g. 128 becomes about
   * 0.502.
   */
  public void SetColor(int r, int g, int b, int a) {
    this.m_nColorR = r; this.m_nColorG = g; this.m_nColorB = b; this.m_nColorA = a;
    this.m_fColorR = (r / 255.0F); this.m_fColorG = (g / 255.0F); this.m_fColorB = (b / 255.0F); this.m_fColorA = (a / 255.0F);
  }

  public int GetR() {
    return this.m_nColorR;
  }
  public int GetG() {
    return this.m_nColorG;
  }

  public int GetB() {
    return this.m_nColorB;
  }
  public int GetA() {
    return this.m_nColorA;
  }

  public void SetSize(float f) {
    // Example: f=30, rescaleFactor 1, line height 60 gives size 30 and scale 0.5, so GetHeight
    // returns 30.
    this.m_fScale = ((this.m_fSize = f * Platform.rescaleFactor) / this.m_nLineHeight);
  }
  public float GetSize() {
    return this.m_fSize;
  }
  public float GetHeight() {
    return this.m_fScale * this.m_nLineHeight;
  }
  public char getDecodedCharIndex(int i) {
    // A missing id gives -1, which the cast turns into 65535; the render and width loops skip it
    // while the list holds fewer glyphs than that.
    return (char)FindCharIndex(i);
  }

  /**
   * Maps each character's glyph id to its list position so the result can be passed to
   * RenderString and GetStringWidth.
   */
  public String encodeDynamicString(String szIn) {
    String szOut = "";
    for (int i = 0; i < szIn.length(); i++)
    {
      szOut = szOut + getDecodedCharIndex(szIn.charAt(i));
    }

    return szOut;
  }

  public void Destroy()
  {
  }
}

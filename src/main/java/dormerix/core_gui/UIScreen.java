package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;
import dormerix.system.Options;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Base of every menu and overlay screen. A screen holds the controls of its layout (.lrs) in
 * the 800x480 logical space, mapped onto the real surface by the static scale and the offsets
 * that centre it. ApplicationData.Step updates and paints the current screen, hands it touches
 * and keys, and replaces it once it is ready to close and its closing transition and animation
 * are over: by the queued next screen, or else by its parent (onFocusBack).
 *
 * Transitions fade the whole screen through black (eTransitionType_Black) or do nothing
 * (eTransitionType_None); animations fade the controls in or out. Both run for the duration given
 * to SetTransition, on clocks that drawTransition advances by ApplicationData.m_deltaTime. A
 * None transition, one never started, or a screen with no duration is over at once.
 *
 * Layout file: one control per line, `kind id x y w h [attr=value | flag]...`, blank lines and
 * lines starting with # ignored. kind: image, button, check, text. Attributes: tex, tex2
 * (texture paths: normal, pressed or checked), key (language key of the text or label), size
 * (font size, 26); flag hidden. Controls are drawn in file order, and a touch
 * goes to the last visible control under it that takes touches.
 */
public class UIScreen
{
	public static final int eTransitionType_None = 0;
	public static final int eTransitionType_Black = 1;

	private static final int STATE_NONE = 0;
	private static final int STATE_IN = 1;
	private static final int STATE_OUT = 2;

	private static UIScreen m_CurrentScreen = null;
	private static UIScreen m_NextScreen = null;

	public static boolean m_bOnBackFlag = false;
	public static float m_fScreenScale = 1.0f;

	public float m_fScreenOffsetX = 0.0f;
	public float m_fScreenOffsetY = 0.0f;

	public Vector<UIControl> m_arrControls = new Vector<UIControl>();

	/** 0: the game behind runs and gets keys; 1: the game is updated and drawn behind; 2: it is not. */
	public int m_nModalScreen = 2;
	public boolean bDrawParent = false;
	public UIScreen parentScreen = null;
	public boolean readyForClose = false;
	/** Milliseconds the screen has been updated for. */
	public float lifeTime = 0.0f;

	private int m_nTransitionIn = eTransitionType_None;
	private int m_nTransitionOut = eTransitionType_None;
	private float m_fDuration = 0.0f;
	private int m_nTransitionState = STATE_NONE;
	private float m_fTransitionTime = 0.0f;
	private int m_nAnimationState = STATE_NONE;
	private float m_fAnimationTime = 0.0f;

	private UIControl m_PressedControl = null;
	private float m_fLastTouchY = 0.0f;
	private boolean m_bDragged = false;

	public UIScreen()
	{
		float w = ApplicationData.screenWidth;
		float h = ApplicationData.screenHeight;
		m_fScreenScale = Math.min(w / 800f, h / 480f);
		m_fScreenOffsetX = (w - 800 * m_fScreenScale) / 2;
		m_fScreenOffsetY = (h - 480 * m_fScreenScale) / 2;
	}

	public static UIScreen GetCurrentScreen()
	{
		return m_CurrentScreen;
	}

	public static void SetCurrentScreen(UIScreen scr)
	{
		m_CurrentScreen = scr;
	}

	public static UIScreen GetNextScreen()
	{
		return m_NextScreen;
	}

	public static void SetNextScreen(UIScreen scr)
	{
		m_NextScreen = scr;
	}

	public UIScreen getParent()
	{
		return parentScreen;
	}

	public void setParent(UIScreen scr)
	{
		parentScreen = scr;
	}

	public int GetModalScreen()
	{
		return m_nModalScreen;
	}

	public boolean isReadyForClose()
	{
		return readyForClose;
	}

	// ---------------------------------------------------------------------------------------
	// Layout

	/**
	 * Replaces the controls with those of the layout asset szPath (e.g. "/mainmenuscreen.lrs").
	 * A missing file leaves the screen empty; a bad line is skipped; both are logged.
	 */
	public void loadFromFile(String szPath)
	{
		m_arrControls.removeAllElements();
		String szText;
		try
		{
			InputStream is = FileManager.OpenFile(szPath);
			if (is == null)
			{
				Log.DEBUG_LOG(4, "Layout not found: " + szPath);
				return;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0)
				bytes.write(buf, 0, n);
			is.close();
			szText = bytes.toString("UTF-8");
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(4, "Layout not read: " + szPath + " " + e);
			return;
		}

		String[] lines = szText.split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			String szLine = lines[i].trim();
			if (szLine.length() == 0 || szLine.startsWith("#"))
				continue;
			try
			{
				UIControl c = ParseControl(szLine.split("\\s+"));
				if (c != null)
					m_arrControls.addElement(c);
				else
					Log.DEBUG_LOG(4, szPath + ":" + (i + 1) + " unknown control kind");
			}
			catch (Exception e)
			{
				Log.DEBUG_LOG(4, szPath + ":" + (i + 1) + " bad line: " + e);
			}
		}
	}

	private UIControl ParseControl(String[] tokens)
	{
		UIControl c;
		String szKind = tokens[0];
		if (szKind.equals("image"))
			c = new UIImage();
		else if (szKind.equals("button"))
			c = new UIButton();
		else if (szKind.equals("check"))
			c = new UICheckButton();
		else if (szKind.equals("text"))
			c = new UIStaticText();
		else
			return null;

		c.m_nID = Integer.parseInt(tokens[1]);
		c.m_fX = Float.parseFloat(tokens[2]);
		c.m_fY = Float.parseFloat(tokens[3]);
		c.m_fW = Float.parseFloat(tokens[4]);
		c.m_fH = Float.parseFloat(tokens[5]);

		String szTex = null, szTex2 = null;
		for (int i = 6; i < tokens.length; i++)
		{
			String szAttr = tokens[i];
			int nEq = szAttr.indexOf('=');
			if (nEq < 0)
			{
				if (szAttr.equals("hidden"))
					c.m_bVisible = false;
				continue;
			}
			String szKey = szAttr.substring(0, nEq);
			String szValue = szAttr.substring(nEq + 1);
			if (szKey.equals("tex"))
				szTex = szValue;
			else if (szKey.equals("tex2"))
				szTex2 = szValue;
			else if (szKey.equals("key") && ApplicationData.lp != null)
				c.m_szText = ApplicationData.lp.getTranslatedString(Options.languageID, szValue);
			else if (szKey.equals("size"))
				c.m_fFontSize = Float.parseFloat(szValue);
		}

		if (c instanceof UIImage)
			((UIImage) c).m_Texture = LoadTexture(szTex);
		else if (c instanceof UIButton)
		{
			UIButton b = (UIButton) c;
			b.m_TexNormal = LoadTexture(szTex);
			b.m_TexPressed = LoadTexture(szTex2);
		}
		return c;
	}

	private static CGTexture LoadTexture(String szPath)
	{
		return szPath == null ? null : TextureManager.CreateTexture(szPath);
	}

	/**
	 * The control with layout id nID, or null.
	 */
	public UIControl findByID(int nID)
	{
		for (int i = 0; i < m_arrControls.size(); i++)
		{
			if (m_arrControls.elementAt(i).m_nID == nID)
				return m_arrControls.elementAt(i);
		}
		return null;
	}

	/**
	 * Gives every text of the screen the CGFont anchor bits nAlignment.
	 */
	public void SetAlignment(int nAlignment)
	{
		for (int i = 0; i < m_arrControls.size(); i++)
		{
			if (m_arrControls.elementAt(i) instanceof UIStaticText)
				((UIStaticText) m_arrControls.elementAt(i)).setAlignment(nAlignment);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Transitions and animations

	/**
	 * nIn and nOut are eTransitionType_* kinds; nDuration (ms) also times the animations.
	 */
	public void SetTransition(int nIn, int nOut, int nDuration)
	{
		m_nTransitionIn = nIn;
		m_nTransitionOut = nOut;
		m_fDuration = nDuration;
	}

	/**
	 * Starts the screen as it becomes current again or anew: it is no longer closing.
	 */
	public void StartTransitionIn()
	{
		readyForClose = false;
		m_nTransitionState = (m_nTransitionIn != eTransitionType_None && m_fDuration > 0) ? STATE_IN : STATE_NONE;
		m_fTransitionTime = 0.0f;
	}

	public void StartTransitionOut()
	{
		m_nTransitionState = (m_nTransitionOut != eTransitionType_None && m_fDuration > 0) ? STATE_OUT : STATE_NONE;
		m_fTransitionTime = 0.0f;
	}

	public boolean IsTransitionOver()
	{
		return m_nTransitionState == STATE_NONE || m_fTransitionTime >= m_fDuration;
	}

	public void StartAnimationIn()
	{
		m_nAnimationState = m_fDuration > 0 ? STATE_IN : STATE_NONE;
		m_fAnimationTime = 0.0f;
	}

	public void StartAnimationOut()
	{
		m_nAnimationState = m_fDuration > 0 ? STATE_OUT : STATE_NONE;
		m_fAnimationTime = 0.0f;
	}

	public boolean IsAnimationOutOver()
	{
		return m_nAnimationState != STATE_OUT || m_fAnimationTime >= m_fDuration;
	}

	/**
	 * Opacity of the controls in the current animation: rising from 0 while animating in,
	 * falling to 0 while animating out.
	 */
	private float GetControlsAlpha()
	{
		if (m_nAnimationState == STATE_NONE)
			return 1.0f;
		float f = Math.min(1.0f, m_fAnimationTime / m_fDuration);
		return m_nAnimationState == STATE_IN ? f : 1.0f - f;
	}

	/**
	 * Advances the transition and animation clocks by the frame time and draws the black fade of
	 * a running transition. A finished transition in or animation in stops; a finished transition
	 * out stays black until the screen is replaced.
	 */
	public void drawTransition()
	{
		float dt = ApplicationData.m_deltaTime;
		if (m_nTransitionState != STATE_NONE)
			m_fTransitionTime += dt;
		if (m_nAnimationState != STATE_NONE)
		{
			m_fAnimationTime += dt;
			if (m_nAnimationState == STATE_IN && m_fAnimationTime >= m_fDuration)
				m_nAnimationState = STATE_NONE;
		}
		if (m_nTransitionState == STATE_NONE)
			return;

		float f = Math.min(1.0f, m_fTransitionTime / m_fDuration);
		float fAlpha = m_nTransitionState == STATE_IN ? 1.0f - f : f;
		if (m_nTransitionState == STATE_IN && f >= 1.0f)
			m_nTransitionState = STATE_NONE;
		int nType = m_nTransitionState == STATE_OUT ? m_nTransitionOut : m_nTransitionIn;
		if (nType == eTransitionType_Black && fAlpha > 0.0f)
			Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, ((int) (fAlpha * 255)) << 24);
	}

	// ---------------------------------------------------------------------------------------
	// Update and drawing

	public void onUpdate(int nDeltaTime)
	{
		lifeTime += nDeltaTime;
	}

	/**
	 * Draws the parent first when bDrawParent is set, then background, controls, foreground and
	 * the transition.
	 */
	public void paint()
	{
		if (bDrawParent && parentScreen != null)
			parentScreen.paint();
		drawBackground();
		drawControlls();
		drawForeground();
		drawTransition();
	}

	public void drawBackground()
	{
	}

	public void drawForeground()
	{
	}

	public void drawControlls()
	{
		float fAlpha = GetControlsAlpha();
		for (int i = 0; i < m_arrControls.size(); i++)
		{
			UIControl c = m_arrControls.elementAt(i);
			if (c.m_bVisible)
				c.Draw(this, fAlpha);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Input and life cycle

	/**
	 * Touch in screen pixels. A press picks the last visible touchable control under it, shows it
	 * pressed and calls onTouchDownAction; a drag scrolls an interactive text; a release calls
	 * onTouchUpAction for the control under it (unless the touch scrolled a text). A screen that
	 * is closing ignores touches. Returns whether a control took the touch.
	 */
	public boolean keyTouchEvent(TouchCommand cmd)
	{
		if (readyForClose)
			return false;
		float x = (cmd.areaX - m_fScreenOffsetX) / m_fScreenScale;
		float y = (cmd.areaY - m_fScreenOffsetY) / m_fScreenScale;

		if (cmd.state == 1)
		{
			ReleasePressed();
			m_PressedControl = HitTest(x, y);
			m_fLastTouchY = y;
			m_bDragged = false;
			if (m_PressedControl == null)
				return false;
			m_PressedControl.m_bPressed = true;
			onTouchDownAction(m_PressedControl.m_nID);
			return true;
		}
		if (cmd.state == 2)
		{
			if (m_PressedControl instanceof UIStaticText)
			{
				((UIStaticText) m_PressedControl).Scroll(y - m_fLastTouchY);
				m_bDragged = true;
			}
			else if (m_PressedControl != null)
				m_PressedControl.m_bPressed = m_PressedControl.Contains(x, y);
			m_fLastTouchY = y;
			return m_PressedControl != null;
		}

		boolean bDragged = m_bDragged;
		ReleasePressed();
		UIControl c = HitTest(x, y);
		if (c == null || bDragged)
			return false;
		onTouchUpAction(c.m_nID);
		return true;
	}

	private UIControl HitTest(float x, float y)
	{
		for (int i = m_arrControls.size() - 1; i >= 0; i--)
		{
			UIControl c = m_arrControls.elementAt(i);
			if (c.m_bVisible && c.IsTouchable() && c.Contains(x, y))
				return c;
		}
		return null;
	}

	private void ReleasePressed()
	{
		if (m_PressedControl != null)
			m_PressedControl.m_bPressed = false;
		m_PressedControl = null;
		m_bDragged = false;
	}

	public boolean onTouchDownAction(int nID)
	{
		return false;
	}

	public boolean onTouchUpAction(int nID)
	{
		return false;
	}

	/**
	 * Returns whether the screen used the key; the base screen uses none.
	 */
	public boolean keyEvent(KeyCommand cmd)
	{
		return false;
	}

	/**
	 * Back closes the screen and returns to its parent; a screen without a parent stays.
	 */
	public void onBack()
	{
		if (parentScreen == null)
			return;
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}

	/**
	 * Called as the screen is replaced; it may become current again later (a parent), so it
	 * keeps its controls and only lets go of a pressed control.
	 */
	public void onDestroy()
	{
		ReleasePressed();
	}

	/**
	 * The screen is current again after the screen it opened has closed: it stops closing and
	 * drops a finished outgoing fade. An animation in started meanwhile keeps running.
	 */
	public void onFocusBack()
	{
		readyForClose = false;
		m_nTransitionState = STATE_NONE;
		if (m_nAnimationState == STATE_OUT)
			m_nAnimationState = STATE_NONE;
	}

	/**
	 * Called when the app resumes from a pause.
	 */
	public void afterPause()
	{
	}
}

/*
 * Shows one achievement banner at a time near the bottom of a 480-unit-high layout and queues the
 * rest. NewAchievement either starts a banner at once or appends the index to infoList. Step,
 * called each frame, draws the active banner; once 2000 ms have passed it starts the next queued
 * index or goes idle. startTime is the shared state: zero means idle, otherwise it holds the app
 * time the current banner began. Init has to run before the first NewAchievement, because it
 * creates the header field that NewAchievementInfoInternal writes to.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIStaticTextField;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

import java.util.Vector;

public class AchievementPopup {
	private static float m_fWidth;
	private static float m_fHeight;
	private static float m_fXPos;
	private static float m_fYPos;
	private static UIStaticTextField textField;
	private static UIStaticTextField textFieldHeader;
	private static Vector<ListInt> infoList = new Vector<ListInt>();
	
	private static long startTime = 0l;
	
	private static CGTexture backTexture	  = null;
	
	private static String text = new String();
	
	public static void Init()
	{
		startTime = 0l;
		
		backTexture = TextureManager.CreateFilteredTexture("/menu/achievement_popup.png");
		
	
        m_fWidth = 512;
        m_fHeight = 64;
        m_fXPos = 144.f;
        // With a height of 64 the banner spans y 416 to 480, flush with the bottom edge.
        m_fYPos = 480.0f - m_fHeight;
        
        textFieldHeader = new UIStaticTextField(m_fXPos , m_fYPos ,
                m_fWidth, m_fHeight);
        textFieldHeader.SetTextAlignment(3);
		
	}
	
	public static boolean IsEnabled()
	{
		return (startTime > 0);
	}
	
	public static void Step()
	{
		if (startTime > 0)
		{
			long lDeltaTime = ApplicationData.getAppTime() - startTime;
			
			// Each banner lasts 2000 ms; a queued index then restarts the timer, so several
			// unlocks show back to back in the order they arrived.
			if (lDeltaTime > 2000)
			{
				if (infoList.size() > 0)
				{
					int nCurrentID = infoList.elementAt(0).nValue;
					infoList.removeElementAt(0);					
					
					NewAchievementInfoInternal(nCurrentID);
				}
				else
				{
					startTime = 0;
				}
			}
			else
				Render(lDeltaTime);
		}
	}
	
	public static void NewAchievement(int nIndex)
	{
		// A nonzero start time means a banner is on screen, so the new index waits in the queue
		// instead of replacing it.
		if (startTime > 0)
		{
			ListInt obj = new ListInt();
			obj.nValue = nIndex;
			infoList.addElement(obj);
		}
		else
			NewAchievementInfoInternal(nIndex);
	}
	
	private static void NewAchievementInfoInternal(int nIndex)
	{
		startTime = ApplicationData.getAppTime();
		
		// An index of 100 or more still restarts the timer, but the header keeps its previous
		// text.
		if (nIndex < 100)
		{
			text = ApplicationData.lp.getTranslatedString(Options.languageID, "ID_ACH_ANDRO_SHORT_" + nIndex);
			
			textFieldHeader.setFontSize(36.f);
			
			textFieldHeader.setText(text);
		}
	}
	
	private static void Render(long lDeltaTime)
	{
		float fAlpha = 0.f;
		// Fades in over the first 300 ms; at 150 ms alpha is 0.5.
		if (lDeltaTime <= 300)
		{
			fAlpha = lDeltaTime / 300.0f;
		}
		else if (lDeltaTime <= 2500)
		{
			fAlpha = 1.f;
		}
		else if (lDeltaTime <= 2800)
		{
			fAlpha = 1.0f - ((float) (lDeltaTime - 2500) / 300.0f);
		}
		else if (lDeltaTime <= 3000)
		{
			fAlpha = 0.f;
		}
		
		// Below 0.1, that is during the first 30 ms, nothing is drawn.
		if (fAlpha >= 0.1f)
		{
			// Virtual coordinates are multiplied by the engine scale and shifted by the screen
			// offset; the texture is drawn whole, from 0,0 to 1,1.
			Graphic2D.DrawRegion(backTexture, (CGEngine.m_fScreenOffsetX + (m_fXPos * CGEngine.m_fEngineScale)), (CGEngine.m_fScreenOffsetY + (m_fYPos * CGEngine.m_fEngineScale)), 0.0f, 0.0f, (CGEngine.m_fScreenOffsetX + ((m_fXPos + m_fWidth) * CGEngine.m_fEngineScale)), (CGEngine.m_fScreenOffsetY + ((m_fYPos + m_fHeight) * CGEngine.m_fEngineScale)), 1.0f, 1.0f);
			
			// Text alpha peaks at 0.8 of full, which is 204.
			textFieldHeader.draw(255, 255, 255, (int)(255 * fAlpha * 0.8f));
		}
	}	
}

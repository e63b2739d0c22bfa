/*
 * A pause overlay drawn on top of its parent race screen, with the sound engine stopped and
 * CGEngine.m_bPause set while it is open. Resuming swaps the current screen back to the parent at
 * once, restarts the sound, rebuilds the kart shadow mesh and clears the pause flag. Restart,
 * options, help and abort each open a child screen parented to this menu, then start the
 * transition and animation out.
 */
package dormerix.project_gui;

import android.util.Log;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.Engine;
import dormerix.project_gameplay.Kart;
import dormerix.system.CSSoundEngine;
import dormerix.system.Options;

public class PauseMenu extends UIScreen 
{
	final private int HEADER_TEXT=200;
	final private int RESUME_BUTTON=8;
	final private int RESTART_BUTTON=5;
	final private int OPTIONS_BUTTON=7;
	final private int HELP_BUTTON=6;
	final private int MAIN_MENU_BUTTON=4;
	
	final private int RESUME_BUTTON_TEXT=202;
	final private int RESTART_BUTTON_TEXT=204;
	final private int OPTIONS_BUTTON_TEXT=203;
	final private int HELP_BUTTON_TEXT=205;
	final private int MAIN_MENU_TEXT=201;
	
	public PauseMenu()
	{
		loadFromFile("/pause_view.lrs");
		// Sound is stopped for the pause; comebackToGame is where it is played again.
		CSSoundEngine.getInstance().stop();
				
		((UIStaticText)findByID(HEADER_TEXT)).SetFontID(0);	
		((UIStaticText)findByID(HEADER_TEXT)).setAlignment(3);
		((UIStaticText)findByID(HEADER_TEXT)).setFontSize(26);	
		((UIStaticText)findByID(HEADER_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_MENU_PAUSE"));
		
		((UIStaticText)findByID(RESUME_BUTTON_TEXT)).setText( ApplicationData.lp.getTranslatedString(Options.languageID, "ID_MENU_RESUME") );
		((UIStaticText)findByID(RESTART_BUTTON_TEXT)).setText( ApplicationData.lp.getTranslatedString(Options.languageID, "ID_MENU_RESTART") );
		((UIStaticText)findByID(OPTIONS_BUTTON_TEXT)).setText( ApplicationData.lp.getTranslatedString(Options.languageID, "ID_OPTIONS") );
		((UIStaticText)findByID(HELP_BUTTON_TEXT)).setText( ApplicationData.lp.getTranslatedString(Options.languageID, "ID_HELP") );
		((UIStaticText)findByID(MAIN_MENU_TEXT)).setText( ApplicationData.lp.getTranslatedString(Options.languageID, "ID_MENU_ENDRACE") );
		
		((UIStaticText)findByID(RESUME_BUTTON_TEXT)).setAlignment(3);
		((UIStaticText)findByID(RESTART_BUTTON_TEXT)).setAlignment(3);
		((UIStaticText)findByID(OPTIONS_BUTTON_TEXT)).setAlignment(3);
		((UIStaticText)findByID(HELP_BUTTON_TEXT)).setAlignment(3);
		((UIStaticText)findByID(MAIN_MENU_TEXT)).setAlignment(3);
		
		// The race screen keeps drawing beneath the menu.
		bDrawParent = true;
		// Cleared only in comebackToGame, so the game stays paused while the child screens are
		// open.
		CGEngine.m_bPause = true;
		m_nModalScreen = 1;
		
		SetTransition(eTransitionType_Black, eTransitionType_None, 200);
	}
	
	@Override
	public void onBack() 
	{
		comebackToGame();
	}
	
	/**
	 * Makes the parent current directly instead of waiting for a transition out, then points the
	 * next screen at the parent again; the shadow mesh is rebuilt before the pause flag drops.
	 */
	private void comebackToGame()
	{
		UIScreen.SetNextScreen(parentScreen);
		UIScreen.SetCurrentScreen( UIScreen.GetNextScreen() );
		UIScreen.SetNextScreen( parentScreen );
		
		CSSoundEngine.getInstance().play();
		
		readyForClose = true;
		Kart.initializeShadowMesh();
		CGEngine.m_bPause = false;
	}
	
	/**
	 * The parent must be a HudScreen, or the cast throws; the HUD is reset before the engine
	 * restarts the level.
	 */
	protected void restartLevel()
	{
		((HudScreen)parentScreen).resetHUD();
		
		Engine.m_Engine.RestartLevel();
		comebackToGame();
	}
	
	@Override
	public boolean onTouchUpAction(int nID)
	{
		Log.i("","nid = " + nID);
		// Defaults to handled; only an unknown ID falls through to false.
		boolean rt = true;
		if(nID == RESUME_BUTTON)
		{
			comebackToGame();
		}
		else if(nID == RESTART_BUTTON)
		{
			// Restart goes through a confirmation screen rather than calling restartLevel
			// directly.
			UIScreen.SetNextScreen( new RestartLevelScreen() );
			UIScreen.GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else if(nID == OPTIONS_BUTTON)
		{
			// true hides the reset option while a race is running.
			UIScreen.SetNextScreen( new OptionsScreen(true) );
			UIScreen.GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else if(nID == HELP_BUTTON)
		{
			UIScreen.SetNextScreen( new HelpScreen() );
			UIScreen.GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();			
		}
		else if(nID == MAIN_MENU_BUTTON)
		{
			UIScreen.SetNextScreen( new AbortGameScreen() );
			UIScreen.GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else
			rt = false;
		
		return rt;
	}
}

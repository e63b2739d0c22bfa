/*
 * Asks whether to leave the race. Yes marks the exit as started, stops the game, cleans the track
 * and moves to a new main menu, and no goes back to the parent screen. Once the exit has begun,
 * back presses are ignored, so they cannot replace the main menu target.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.Engine;
import dormerix.system.Options;

public class AbortGameScreen extends YesNoScreen
{
	boolean exitStarted = false;

	public AbortGameScreen()
	{
		setMessage( ApplicationData.lp.getTranslatedString( Options.languageID, "ABORT_GAME_TEXT" ) );
		SetAlignment( 3 );
	}

	@Override
	public void onBack()
	{
		// ignored once the exit to the main menu has started
		if( !exitStarted )
		{
			UIScreen.SetNextScreen( UIScreen.GetCurrentScreen().getParent() );

			readyForClose = true;

			// start slide out transition
			StartTransitionOut();
			StartAnimationOut();
		}
	}

	@Override
	protected void onYesAction()
	{	
		exitStarted = true;
		exitToMainMenu();
	}

	@Override
	protected void onNoAction() 
	{
		onBack();
	}

	//private methods---------
	private final void exitToMainMenu()
	{
		// The game flags are cleared before the track is cleaned.
		CGEngine.m_bGameActive= false;
		CGEngine.m_bPause= false;

		Engine.m_Engine.CleanTrack();
		UIScreen.SetNextScreen( new MainMenuScreen() );

		System.gc(); 

		readyForClose = true;

		// start slide out transition
		StartTransitionOut();
		StartAnimationOut();
	}
}

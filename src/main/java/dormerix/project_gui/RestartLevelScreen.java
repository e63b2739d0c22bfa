/*
 * Confirms restarting the level. Either answer returns to the current screen's parent, and yes
 * also tells that parent, a pause menu, to restart.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.Options;

public class RestartLevelScreen extends YesNoScreen {
	
	public RestartLevelScreen()
	{
		setMessage(ApplicationData.lp.getTranslatedString(Options.languageID, "ABORT_APP_TEXT"));
		SetAlignment(3);
	}
	
	@Override
	protected void onYesAction() {
		// parentScreen must be a PauseMenu, or the cast throws.
		onBack();
		((PauseMenu)parentScreen).restartLevel();
	}

	@Override
	protected void onNoAction() {
		onBack();	
	}
	
	@Override
	public void onBack()
	{
		UIScreen.SetNextScreen(GetCurrentScreen().getParent());
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	

}

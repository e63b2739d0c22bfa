/*
 * Asks whether to reset all progress. Yes clears both career stores, hides the HUD flags, restores
 * the rookie level and saves; either answer closes the screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.Career;
import dormerix.system.Options;

public class ResetAppDataScreen extends YesNoScreen
{
	public ResetAppDataScreen()
	{
		setMessage(ApplicationData.lp.getTranslatedString(Options.languageID, "RESET_APPLICATION_TB"));
	}
	
	@Override
	protected void onNoAction() {
		onBack();
	}

	@Override
	protected void onYesAction() {	
		HudScreen.isShowed = false;
		HudScreen.isShowedControls = false;
		
		Career.resetAll();
		CGUserCareer.Reset();
		// Set after resetAll and before writeToStore, so the saved state holds the rookie level.
		Career.dificultyLevelAvailable = Career.LEVEL_ROOKIE;
				
		Career.writeToStore();
		CGUserCareer.Save();
		
		onBack();
	}
}

/*
 * A single-button message shown when a time attack fails: it stops the sound, clears the failure
 * flag and counts the race toward the session achievements. Yes goes to a new main menu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.RaceGameState;
import dormerix.system.CSSoundEngine;
import dormerix.system.Options;

public class RaceTimeFailScreen extends YesNoScreen
{
	public RaceTimeFailScreen()
	{
		super();
		
		CSSoundEngine.getInstance().stop();
		RaceGameState.isTimeAttackFaild = false;
		
		setMessage( ApplicationData.lp.getTranslatedString(Options.languageID, "TIME_ATTACK_FAILED"), 25 );
		setVisibleButtons(YES_B);
		
		CGAchievements.racesInSession++;
		// Exact equality makes each achievement fire once, on the fifth and on the tenth race of
		// the session.
		if (CGAchievements.racesInSession == 5)
			CGAchievements.completeAchievement(CGAchievements.eAchi_NiceSession);
		if (CGAchievements.racesInSession == 10)
			CGAchievements.completeAchievement(CGAchievements.eAchi_HungerForVictory);
	}
	
	@Override
	protected void onYesAction()
	{
		// Only the animation out is started here, with no transition out.
		UIScreen.SetNextScreen(new MainMenuScreen());
		readyForClose = true;
		StartAnimationOut();
	}
}

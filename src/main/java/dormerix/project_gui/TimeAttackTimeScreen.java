/*
 * Shows the result of a time-attack race as a one-button dialog built on YesNoScreen. The
 * constructor stops the engine sound and keeps the race time as the track's best if it is lower.
 * It then shows a translated label followed by the formatted time and updates the achievements and
 * the session race counter. Pressing Yes switches to main-menu mode and closes this screen toward
 * a new MainMenuScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.Engine;
import dormerix.project_gameplay.SelectTrack;
import dormerix.system.CSSoundEngine;
import dormerix.system.Options;

public class TimeAttackTimeScreen extends YesNoScreen
{
	public TimeAttackTimeScreen()
	{
		CSSoundEngine.getInstance().stop();

		long totalTimeMil = Engine.getLocalPlayer().totalTime;
		
		// check best result
		if (totalTimeMil < Career.trackBestTimes[SelectTrack.selectedTrack])
		{
			Career.trackBestTimes[SelectTrack.selectedTrack]  = totalTimeMil; 
		}

		String msg = ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RS_TIME");
		// Only the time part goes through the default font's dynamic encoding before it is joined
		// to the translated label.
		msg += ApplicationData.defaultFont.encodeDynamicString(" " + Utils.formatTimeAsc(totalTimeMil));

		setMessage(msg);
		
		// Only Yes is shown, so Yes is the only way out by touch.
		setVisibleButtons(YES_B);
		
		// achievements
        CGAchievements.completeAchievement(CGAchievements.eAchi_SoFast);
        // Marks this track as won in time attack; checkFastAndFurious then reads these per-track
        // flags.
        CGAchievements.timeWon[SelectTrack.selectedTrack] = true;
        CGAchievements.checkFastAndFurious();
        
        // The counter is not reset here. Because of the equality checks, each achievement fires
        // only when the count reaches exactly 5 or exactly 10.
        CGAchievements.racesInSession ++;
        
        if (CGAchievements.racesInSession == 5)
        {
        	CGAchievements.completeAchievement(CGAchievements.eAchi_NiceSession);
        }
        if (CGAchievements.racesInSession == 10)
        {
        	CGAchievements.completeAchievement(CGAchievements.eAchi_HungerForVictory);
        }

	}

	@Override
	protected void onYesAction() {
        UIScreen.SetNextScreen(new MainMenuScreen());
        // Switches to main-menu mode, which OpenGLRenderer.onDrawFrame checks to choose what it
        // clears and draws.
        ApplicationData.setMainMenuMode();
        // The close sequence acts on whatever screen is current rather than on this object.
        UIScreen.GetCurrentScreen().readyForClose = true;
        UIScreen.GetCurrentScreen().StartTransitionOut();
        UIScreen.GetCurrentScreen().StartAnimationOut();
	}
}

/*
 * Confirmation dialog for starting a new career, built on YesNoScreen with a translated message.
 * Yes resets the career, sets raceID and the next championship race to 0, clears every event's
 * availability and all four event medals, saves the career and goes to difficulty selection. No
 * returns to the continue-or-new choice.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.Career;
import dormerix.system.Options;

public class NewCareerAskScreen extends YesNoScreen {

	public NewCareerAskScreen() {
		// load text
		this.setMessage(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_NEW_CAREER"));
	}
	
	@Override
	protected void onYesAction() {
		Career.reset();
		Career.raceID = 0;
		Career.isCareerBegined = true;
		ChampionshipScreen.nextEventRace = 0;
		for (int i = 0; i < Career.avalaibleEvents.length; i++) {
			Career.avalaibleEvents[i] = false;
		}
		EventScreen.medals[0] = EventScreen.medals[1] = EventScreen.medals[2] = EventScreen.medals[3] = EventScreen.NO_MEDAL;
		UIScreen.SetNextScreen(new SelectDificultyLevel());
		UIScreen.GetNextScreen().setParent(this);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
		// Saving comes after every reset value is set, so the stored career is the emptied one.
		Career.writeToStore();
	}

	@Override
	protected void onNoAction() {
		UIScreen.SetNextScreen(new ContinueOrNewCareerScreen());
		UIScreen.GetCurrentScreen().setParent(this);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}

}

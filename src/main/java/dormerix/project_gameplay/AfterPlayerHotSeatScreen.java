/*
 * Ends one player's turn in a hot-seat session. It records the local player's absolute lap time in
 * results, shows that time in a one-button dialog and counts the race toward the session
 * achievements. Confirming goes to the ranking screen after the last player, and otherwise to a
 * loading screen for the next turn.
 */
package dormerix.project_gameplay;

import android.util.SparseArray;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.LoadingScreen;
import dormerix.project_gui.RankingHotSeatScreen;
import dormerix.project_gui.SetPlayersNumScreen;
import dormerix.project_gui.YesNoScreen;
import dormerix.system.CSSoundEngine;

public class AfterPlayerHotSeatScreen extends YesNoScreen {

	/**
	 * Lap times keyed by player index, kept across the session's screens; SetPlayersNumScreen
	 * empties it for a new session.
	 */
	public static SparseArray<Long> results = new SparseArray<Long>();
	private boolean isFinshed = false;
	@Override
	protected void onYesAction() {
		// The next screen is set before the current one starts closing.
		UIScreen.SetNextScreen(isFinshed?new RankingHotSeatScreen():new LoadingScreen());
		UIScreen.GetCurrentScreen().readyForClose = true;
		UIScreen.GetCurrentScreen().StartTransitionOut();
		UIScreen.GetCurrentScreen().StartAnimationOut();
	}
	
	public AfterPlayerHotSeatScreen(){
		// Player indices start at zero, so with 3 players index 2 is the last.
		isFinshed = SetPlayersNumScreen.currentPlayer == (SetPlayersNumScreen.selectedNumPlayers - 1); 
		
		long time = Engine.getLocalPlayer().getAbsoluteLapTime();
		results.put(SetPlayersNumScreen.currentPlayer, time);
		CSSoundEngine.getInstance().stop();
		setMessage(ApplicationData.defaultFont.encodeDynamicString("Player " + (SetPlayersNumScreen.currentPlayer+1) + " Time: " + Utils.formatTimeAsc(time)));
		setVisibleButtons(1);
		CGAchievements.completeAchievement(CGAchievements.eAchi_SpiritOfCompetition);
		CGAchievements.racesInSession++;

		// Exact equality triggers only on the fifth and tenth race, and completeAchievement
		// ignores repeats anyway. racesInSession is not saved, and Load sets it to 0.
		if(CGAchievements.racesInSession == 5){
			CGAchievements.completeAchievement(CGAchievements.eAchi_NiceSession);
		}
		if(CGAchievements.racesInSession == 10){
			CGAchievements.completeAchievement(CGAchievements.eAchi_HungerForVictory);
		}
	}

}

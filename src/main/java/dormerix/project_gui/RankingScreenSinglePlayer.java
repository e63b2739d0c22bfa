/*
 * Shows the finishing order after a single race. It records the local player's total time as the
 * track best when it is lower, sorts every kart in Engine.players into playerList, and writes the
 * first eight nicks and lap times into text slots 201 to 208 and 210 to 217. It then awards
 * achievements. Game mode 3 skips the list, so playerList stays empty and the first-place check is
 * skipped too. Back leads to the main menu, or in mode 3 to driver selection.
 */
package dormerix.project_gui;

import android.util.Log;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.Engine;
import dormerix.project_gameplay.Kart;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.project_gameplay.SelectTrack;
import dormerix.system.CSSoundEngine;
import dormerix.system.Options;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RankingScreenSinglePlayer extends UIScreen
{
	/**
	 * Filled once, by sort(); its order comes from SortPlayer's compareTo, and the first entry is
	 * treated as the race winner.
	 */
	List<SortPlayer> playerList = new ArrayList<SortPlayer>();
	
	private final int NAME_TEXT = 200;
	private final int POINTS_TEXT = 209;
	private final int BACK_BUTTON = 100;
	/**
	 * Distance from a name slot to its value slot in the same row, 9: name slot 201 pairs with
	 * value slot 210.
	 */
	private final int OFFSET = POINTS_TEXT - NAME_TEXT;
	
	public RankingScreenSinglePlayer()
	{
		Log.i("", "RSSP ok");
		loadFromFile("/ranking_view.lrs");
		CSSoundEngine.getInstance().stop();
		
		m_nModalScreen = 2;

		((UIStaticText) findByID(NAME_TEXT)).SetFontID(0);
		((UIStaticText) findByID(NAME_TEXT)).setAlignment(3);
		((UIStaticText) findByID(NAME_TEXT)).setFontSize(26.f);
		((UIStaticText) findByID(NAME_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RESULTS_NICK"));

		((UIStaticText) findByID(POINTS_TEXT)).SetFontID(0);
		((UIStaticText) findByID(POINTS_TEXT)).setAlignment(3);
		((UIStaticText) findByID(POINTS_TEXT)).setFontSize(26.f);
		
		// Best overall time update
		long currTime = Engine.getLocalPlayer().totalTime;
		// Only a strictly lower time replaces the stored best, so an equal time leaves it
		// untouched.
		if (currTime < Career.trackBestTimes[SelectTrack.selectedTrack])
			Career.trackBestTimes[SelectTrack.selectedTrack] = currTime;

		// the list is only built when the game mode is not 3
		if (SelectGameMode.selectedGameMode != 3)
		{
			// The loop below reads eight entries, so Engine.players must hold at least eight karts
			// or get throws.
			sort();
		
		// initializes the ranking list
			for (int i = 201;i<=208;i++)
			{
				((UIStaticText) findByID(i)).SetFontID(0);
				((UIStaticText) findByID(i)).setAlignment(3);
				((UIStaticText) findByID(i)).setFontSize(26.f);
	
				((UIStaticText) findByID(i)).setText(playerList.get(i - 201).kart.getNick());

				((UIStaticText) findByID(i + OFFSET)).SetFontID(0);
				((UIStaticText) findByID(i + OFFSET)).setAlignment(3);
				((UIStaticText) findByID(i + OFFSET)).setFontSize(26.f);
					
				((UIStaticText) findByID(i + OFFSET)).setText(ApplicationData.defaultFont.encodeDynamicString(Utils.formatTimeAsc(playerList.get(i - 201).kart.getAbsoluteLapTime())));
				
				System.out.println(">>>:" + playerList.get(i-201).kart.getNick() + ","+ playerList.get(i - 201).kart.getAbsoluteLapTime());
			}
		}
		
		// if player is first in the race mode
		if (!playerList.isEmpty() && playerList.get(0).kart == Engine.getLocalPlayer())
		{
			// The win is decided by kart identity, not by nick, and is stored for the selected
			// track before the all-tracks achievement is checked.
			CGAchievements.completeAchievement(CGAchievements.eAchi_GoodStart);
			CGAchievements.singleWon[SelectTrack.selectedTrack] = true;
			CGAchievements.checkThatsAllFolks();
		}

		// races in session count
		CGAchievements.racesInSession ++;
		
		// The equality tests fire each achievement once, as the counter reaches 5 and then 10;
		// later races award nothing more.
		if (CGAchievements.racesInSession == 5)
			CGAchievements.completeAchievement(CGAchievements.eAchi_NiceSession);
		if (CGAchievements.racesInSession == 10)
			CGAchievements.completeAchievement(CGAchievements.eAchi_HungerForVictory);
		
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}
	
	protected void sort()
	{
		for (int i = 0; i < Engine.players.size(); i++)
		{
			playerList.add(new SortPlayer((Kart) Engine.players.elementAt(i)));
		}
		
		Collections.sort(playerList);
	}
	
	@Override
	public void onBack()
	{
		// In mode 3 the new driver screen also gets this screen as its parent.
		if (SelectGameMode.selectedGameMode != 3)
		{
			UIScreen.SetNextScreen(new MainMenuScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else
		{
			UIScreen.SetNextScreen(new SelectDriverScreen());
			UIScreen.GetNextScreen().setParent(this);
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
	}
	
	@Override
	public boolean onTouchUpAction(int nID)
	{		
		boolean retval = true;
		switch(nID)
		{
		case BACK_BUTTON: onBack(); break;
		default: retval = false; break;
		}
		return retval;
	}
}

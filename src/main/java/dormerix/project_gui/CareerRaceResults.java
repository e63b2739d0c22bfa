/*
 * Shows the finishing table after a race and applies its results. The player at index i in
 * Engine.players is shown on row i and gets positionPoints[i]. Human players' times can set a new
 * best time for the track. In game mode 1, the career index comes from Career.raceID, and scores,
 * ranking totals and the local player's money are updated. A session race counter grants
 * achievements at exactly 5 and 10 races, and back opens the ranking screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.Engine;
import dormerix.project_gameplay.HumanKart;
import dormerix.project_gameplay.Kart;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.project_gameplay.SelectTrack;
import dormerix.system.CSSoundEngine;
import dormerix.system.Options;

public class CareerRaceResults extends UIScreen 
{
	private final int NAME_TEXT		= 200;
	/**
	 * Header label ID; the point fields for each row start one above it (210 and up).
	 */
	private final int POINTS_TEXT	= NAME_TEXT + 9;
	private final int BACK_BUTTON	= 100;
	private final int OFFSET		= 9;

	int selectedTrack;

	public CareerRaceResults()
	{
		loadFromFile( "/ranking_view.lrs");

		// kill all sounds
		CSSoundEngine.getInstance().stop();

		m_nModalScreen = 2;

		selectedTrack = SelectTrack.selectedTrack;
		// In game mode 1 the index into the best-time table is the career race, not the selected
		// track.
		if( SelectGameMode.selectedGameMode == 1 )
		{
			selectedTrack = Career.raceID;
		}

		((UIStaticText)findByID(NAME_TEXT)).SetFontID(0);
		((UIStaticText)findByID(NAME_TEXT)).setAlignment(3);
		((UIStaticText)findByID(NAME_TEXT)).setFontSize(26);
		((UIStaticText)findByID(NAME_TEXT)).setText( ApplicationData.lp.getTranslatedString( Options.languageID, "ID_RESULTS_NICK" ) );
		
		((UIStaticText)findByID(POINTS_TEXT)).SetFontID(0);
		((UIStaticText)findByID(POINTS_TEXT)).setAlignment(3);
		((UIStaticText)findByID(POINTS_TEXT)).setFontSize(26);
		((UIStaticText)findByID(POINTS_TEXT)).setText( ApplicationData.lp.getTranslatedString( Options.languageID, "ID_POINTS" ) );

		Init();

		CGAchievements.racesInSession++;
		// Equality tests mean each achievement fires only when the counter reaches that exact
		// value.
		if( CGAchievements.racesInSession == 5 )
		{
			CGAchievements.completeAchievement(CGAchievements.eAchi_NiceSession);
		}
		if( CGAchievements.racesInSession == 10 )
		{
			CGAchievements.completeAchievement(CGAchievements.eAchi_HungerForVictory);
		}

		// set transition types
		SetTransition( UIScreen.eTransitionType_None, UIScreen.eTransitionType_None, 200/*timeMS*/);
	}

	private void Init()
	{
		for(int i = 0; i<Engine.players.size(); ++i)
		{
			// Row i uses ID 201+i for the name and 210+i for the points, so the first player fills
			// 201 and 210.
			Kart player = (Kart) Engine.players.elementAt(i);

			// Only human karts count, and only a strictly lower totalTime replaces the stored
			// best.
			if( ( player instanceof HumanKart ) && ( player.totalTime < Career.trackBestTimes[selectedTrack] ) )
			{
				Career.trackBestTimes[selectedTrack] = player.totalTime;
			}

			((UIStaticText)findByID(NAME_TEXT + i + 1)).SetFontID(0);
			((UIStaticText)findByID(NAME_TEXT + i + 1)).setAlignment(3);
			((UIStaticText)findByID(NAME_TEXT + i + 1)).setFontSize(26);
			((UIStaticText)findByID(NAME_TEXT + i + 1)).setText( player.getNick() );

			((UIStaticText)findByID(NAME_TEXT + i + 1 + OFFSET)).SetFontID(0);
			((UIStaticText)findByID(NAME_TEXT + i + 1 + OFFSET)).setAlignment(3);
			((UIStaticText)findByID(NAME_TEXT + i + 1 + OFFSET)).setFontSize(26);

			((UIStaticText)findByID(NAME_TEXT + i + 1 + OFFSET)).setText( ApplicationData.defaultFont.encodeDynamicString( "" + Career.positionPoints[i] ) );

			if( SelectGameMode.selectedGameMode == 1 )
			{
				// Scores are stored per race and per driver ID, and the ranking totals add up
				// across races.
				Career.racesScore[Career.raceID][player.getDriverID()] = Career.positionPoints[i];
				RankingScreen.careerResults[player.getDriverID()] += Career.positionPoints[i];

				if(player == Engine.getLocalPlayer())
				{
					// Money by position is added both to the spendable points and to the running
					// total.
					Career.points += Career.positionToMoney[i];
					Career.totalPoints += Career.positionToMoney[i];

					// Index 0 is first place, so only a win counts toward the five wins needed for
					// the leader achievement.
					if (i == 0) // First
					{
						CGAchievements.completeAchievement(CGAchievements.eAchi_TheWinner);

						CGAchievements.champWon++;
						if (CGAchievements.champWon == 5)
						{
							CGAchievements.completeAchievement(CGAchievements.eAchi_TheLeader);
						}
					}
				}
			}

		}
	}

	//--------------------------------------------------------
	@Override
	public void onBack() 
	{
		// Always moves on to a new ranking screen, whatever screen came before.
		UIScreen.SetNextScreen( new RankingScreen() );		
		readyForClose = true;
		
		// start slide out transition
		StartTransitionOut();
		StartAnimationOut();
	}
	//--------------------------------------------------------

	//--------------------------------------------------------
	@Override
	public boolean onTouchUpAction( int nID ) 
	{
		boolean bChange = false;

		switch( nID ) 
		{
			case BACK_BUTTON :
			{
				onBack();
				bChange = true;
				break;
			}
		}

		return bChange;
	}
	//--------------------------------------------------------
}

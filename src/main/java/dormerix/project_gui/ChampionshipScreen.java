/*
 * Shows the career hub for the next race of the selected event, and lets the player race it,
 * choose a vehicle, view rankings or go back. The constructor marks the career as begun and saves
 * it. It then builds an EventScreen, which fills the static event race lists, and resolves
 * Career.raceID from the selected event's list at position nextEventRace. Every label and image is
 * set from that race before any touch is handled. Each button picks the next screen with
 * SetNextScreen, marks this screen ready to close and starts the transition and animation out.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.EditChampionshipsUserName;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.project_gameplay.SelectTrack;
import dormerix.system.Options;

public class ChampionshipScreen extends UIScreen
{
	/**
	 * Static, so it stays true across later screens once this constructor has run.
	 */
	public static boolean wasHere=false;
	/**
	 * A position in the selected event's race list, not a track index; it also picks the world
	 * name key, the scenery image and the track availability slot below.
	 */
	public static int nextEventRace=0;
	private final int SELECT_VEHICLE_TEXT=203,RACE_NUMBER_TEXT=350,RANKING_TEXT=202,PLAY_TEXT=201,
						CAREER_TEXT=208,WORLD_TEXT=15,TRACK_LENGTH_TEXT=351,
						MONEY_TEXT=200,IMG_RACE_ID=300,SCENERY_RACE_ID=12;
	private final int SELECT_VEHICLE_BUTTON=8,RACE_BUTTON=7,RANKING_BUTTON=6,
						UPGRADE_BUTTON=6,NO_NAME_BUTTON=5,
						BACK_BUTTON=100;
	
	public ChampionshipScreen()
	{
		
		wasHere =true;
		// The nick comes from the driver chosen on SelectDriverScreen, encoded with the default
		// font before it is stored.
		EditChampionshipsUserName.playerNick=ApplicationData.defaultFont.encodeDynamicString(SelectDriverScreen.names[SelectDriverScreen.selectedDriver]);
		Career.isCareerBegined=true;
		// The begun flag is saved before the layout loads.
		Career.writeToStore();
		loadFromFile("/careerscreen.lrs");
		SelectGameMode.selectedGameMode=1;
		// Creating the event screen fills the static race lists of every event
		EventScreen e=new EventScreen();
		try
		{
			// valueAt takes a position, not a key; the keys 5 to 8 were added in ascending order,
			// so selectedEvent 0 to 3 maps to event1 to event4.
			Career.raceID=e.eventRaces.valueAt(e.selectedEvent)[nextEventRace];
		}
		catch(ArrayIndexOutOfBoundsException ex)
		{
			// For example, with the second event's list {4,5,3,6,7,0}, nextEventRace 6 throws, is
			// reset to 0, and raceID becomes 4.
			nextEventRace=0;
			Career.raceID=e.eventRaces.valueAt(e.selectedEvent)[nextEventRace];
		}
		if(findByID(PLAY_TEXT)!=null)
		{	
			((UIStaticText)findByID(PLAY_TEXT)).SetFontID(0);
			((UIStaticText)findByID(PLAY_TEXT)).setAlignment(3);
			((UIStaticText)findByID(PLAY_TEXT)).setFontSize(26f);
			((UIStaticText)findByID(PLAY_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_PLAY"));
		}
		if(findByID(SELECT_VEHICLE_TEXT)!=null)
		{
			((UIStaticText)findByID(SELECT_VEHICLE_TEXT)).SetFontID(0);
			((UIStaticText)findByID(SELECT_VEHICLE_TEXT)).setAlignment(3);
			((UIStaticText)findByID(SELECT_VEHICLE_TEXT)).setFontSize(26f);
			((UIStaticText)findByID(SELECT_VEHICLE_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_HEADER_SELVEHICLE"));
		}
		if(findByID(MONEY_TEXT )!=null)
		{
			((UIStaticText)findByID(MONEY_TEXT)).SetFontID(0);
			((UIStaticText)findByID(MONEY_TEXT)).setAlignment(3);
			((UIStaticText)findByID(MONEY_TEXT)).setFontSize(26f);
			((UIStaticText)findByID(MONEY_TEXT )).setText(ApplicationData.defaultFont.encodeDynamicString("$ "+Career.points));
		}
		if(findByID(RANKING_TEXT)!=null)
		{
			((UIStaticText)findByID(RANKING_TEXT)).SetFontID(0);
			((UIStaticText)findByID(RANKING_TEXT)).setAlignment(3);
			((UIStaticText)findByID(RANKING_TEXT)).setFontSize(26f);
			((UIStaticText)findByID(RANKING_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_CAREER_RANKING"));
		}
		if(findByID(CAREER_TEXT )!=null)
		{
			((UIStaticText)findByID(CAREER_TEXT)).SetFontID(0);
			((UIStaticText)findByID(CAREER_TEXT)).setAlignment(3);
			((UIStaticText)findByID(CAREER_TEXT)).setFontSize(26f);
			((UIStaticText)findByID(CAREER_TEXT )).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_CAREER_SCREEN_HEADER"));
		}
		// The key follows the race position, not the track, so nextEventRace 0 gives "ID_ENV_1".
		String s=ApplicationData.lp.getTranslatedString(Options.languageID,"ID_ENV_"+(nextEventRace+1));
		if(findByID(WORLD_TEXT)!=null)
		{
			((UIStaticText)findByID(WORLD_TEXT)).SetFontID(0);
			((UIStaticText)findByID(WORLD_TEXT)).setAlignment(3);
			((UIStaticText)findByID(WORLD_TEXT)).setFontSize(26f);
			((UIStaticText)findByID(WORLD_TEXT )).setText(s);
		}
		
		// For the third race of the third event this shows the translated "TID_RACE" text followed
		// by "3/9".
		if(findByID(RACE_NUMBER_TEXT)!=null)
		{
			((UIStaticText)findByID(RACE_NUMBER_TEXT)).SetFontID(0);
			((UIStaticText)findByID(RACE_NUMBER_TEXT)).setAlignment(3);
			((UIStaticText)findByID(RACE_NUMBER_TEXT)).setFontSize(26f);
			((UIStaticText)findByID(RACE_NUMBER_TEXT)).
				setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_RACE")+
						ApplicationData.defaultFont.encodeDynamicString((nextEventRace+1)+"/"+e.numRaces[e.selectedEvent]));
		}
		// The length is indexed by the track index in Career.raceID, not by the race position.
		if(findByID(TRACK_LENGTH_TEXT)!=null)
		{
			((UIStaticText)findByID(TRACK_LENGTH_TEXT)).SetFontID(0);
			((UIStaticText)findByID(TRACK_LENGTH_TEXT)).setAlignment(3);
			((UIStaticText)findByID(TRACK_LENGTH_TEXT)).setFontSize(26f);
			((UIStaticText)findByID(TRACK_LENGTH_TEXT)).
				setText(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_TRACK_LENGTH")+
						ApplicationData.defaultFont.encodeDynamicString(" "+SelectTrackScreen.trackLengths[Career.raceID]+" m."));
		}
		// Uses the same list entry as Career.raceID, so the image matches the track length shown.
		if(findByID(IMG_RACE_ID)!=null)
			((UIImage)findByID(IMG_RACE_ID)).setTexture(SelectTrackScreen.trIms[e.eventRaces.valueAt(e.selectedEvent)[nextEventRace]]);
		if(findByID(this.SCENERY_RACE_ID)!=null)
			((UIImage)findByID(this.SCENERY_RACE_ID)).setTexture(LevelSelectScreen.sceneryImgs[nextEventRace]);
		
		// Unlocks by race position, the same index used for the scenery image.
		Career.isTrackAvailable[nextEventRace]=true;
		m_nModalScreen = 2;
		SetTransition(eTransitionType_None,eTransitionType_None, 200);
		
	}

	@Override
	public void onBack()
	{

		SetNextScreen(new SelectGameModeScreen());
		this.readyForClose=true;
		this.StartTransitionOut();
		this.StartAnimationOut();
	}
	
	@Override
	public boolean onTouchUpAction(int nID)
	{	
		// Returns true only for the back button; the other handled buttons still return false.
		if(nID==BACK_BUTTON)
		{onBack();return true;}
		else if(nID==RACE_BUTTON)
		{		
			// Reads the same static list entry that set Career.raceID in the constructor.
			SelectTrack.selectedTrack=EventScreen.eventRaces.valueAt(EventScreen.selectedEvent)[nextEventRace];
			SetNextScreen(new LoadingScreen());
			this.readyForClose=true;
			this.StartTransitionOut();
			this.StartAnimationOut();		
			
			
		}
		
		else if (nID==SELECT_VEHICLE_BUTTON)
		{	
			SetNextScreen(new SelectVehicleScreen(false));
			GetNextScreen().setParent(this);
			this.readyForClose=true;
			this.StartTransitionOut();
			this.StartAnimationOut();
		}
		else if (nID==RANKING_BUTTON)
		{	
			
			SetNextScreen(new RankingScreen());
			this.readyForClose=true;
			this.StartTransitionOut();
			this.StartAnimationOut();
		}
		return false;
	}
}

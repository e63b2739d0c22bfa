/*
 * Shows the result screen that ends a championship and prepares the career for the next one. The
 * constructor loads the layout and sets the message text. It then unlocks the next difficulty
 * level, saves the career and picks a trophy image from the medal won in the selected event. Back
 * and Next both hand control to a new ChampionshipScreen with the same five-step sequence: set the
 * next screen, set its parent, mark this screen ready for close, then start the transition out and
 * the animation out. Next also clears the available events, the medals and the rankings first.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.Career;
import dormerix.system.Options;

public class SuccesScreen extends UIScreen{
	
	/**
	 * Widget IDs inside the loaded layout; findByID resolves them, so they must match the IDs in
	 * the layout file.
	 */
	protected final int MSG_TEXT = 201;
	protected final int TROPHY_IMG = 300;
	
	/**
	 * Touch IDs that onTouchUpAction dispatches on.
	 */
	protected final int BACK_BUTTON = 100;
	protected final int NEXT_BUTTON = 101;
	
	protected UIStaticText msgText;
	
	public SuccesScreen()
	{
		super();
		
		CGTexture tex;
		
		// The layout must be loaded before any findByID call, because the widgets come from this
		// file.
		loadFromFile("/succes_view.lrs");
		msgText = (UIStaticText)findByID(MSG_TEXT);

		// Only events with index 0 to 2 get the translated congratulation; any other event keeps
		// the text from the layout.
		if (EventScreen.selectedEvent < 3)
			msgText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "CONGRATS_TXT"));
		
		
		msgText.setAlignment(3);
		
		
		ChampionshipScreen.nextEventRace = 0;

		// Unlocks at most one level per win, and only from the level just played. Example:
		// dificultyLevel 0 with the available level below LEVEL_SEMI_PRO sets the available level
		// to LEVEL_SEMI_PRO and selects level 1. When the next level is already unlocked, nothing
		// changes.
		if (SelectDificultyLevel.dificultyLevel == 0 && Career.dificultyLevelAvailable < Career.LEVEL_SEMI_PRO)
		{
			Career.dificultyLevelAvailable = Career.LEVEL_SEMI_PRO;
			SelectDificultyLevel.dificultyLevel = 1;
		}
		else if (SelectDificultyLevel.dificultyLevel == 1 && Career.dificultyLevelAvailable < Career.LEVEL_WORLD_CLASS)
		{
			Career.dificultyLevelAvailable = Career.LEVEL_WORLD_CLASS;
			SelectDificultyLevel.dificultyLevel = 2;
		}

		// The career is written after the unlock, so the store holds the new available level.
		Career.writeToStore();
		
		
		// The medal for the selected event picks the image. Any value other than gold, silver or
		// bronze falls through to the no-trophy image.
		if (EventScreen.medals[EventScreen.selectedEvent] == EventScreen.GOLD_MEDAL)
		{
	        tex = TextureManager.CreateFilteredTexture("/menu/gold.png");
	        
	        CGAchievements.completeAchievement(CGAchievements.eAchi_TheChampion);
		}
		else if (EventScreen.medals[EventScreen.selectedEvent] == EventScreen.SILVER_MEDAL)
		{
	        tex = TextureManager.CreateFilteredTexture("/menu/silver.png");
		}
		else if (EventScreen.medals[EventScreen.selectedEvent] == EventScreen.BRONZE_MEDAL)
		{
	        tex = TextureManager.CreateFilteredTexture("/menu/brown.png");
		}
		else
		{
			tex = TextureManager.CreateFilteredTexture("/menu/no_trophy.png");
		}
		
        ((UIImage)findByID(TROPHY_IMG)).setTexture(tex);
        
		
		m_nModalScreen = 2;		
		SetTransition(UIScreen.eTransitionType_None, UIScreen.eTransitionType_None, 200);
	}
	
	@Override
	public void onBack() {
		// This screen becomes the new screen's parent before it starts closing.
		UIScreen.SetNextScreen(new ChampionshipScreen()); //when back button press then go to previous screen
		UIScreen.GetNextScreen().setParent(this);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	@Override
	public boolean onTouchUpAction(int nID)
	{
		if (nID == BACK_BUTTON) //if back button press the go to onBack
        {
	            onBack();
	            return true;
        }
		else if (nID == NEXT_BUTTON) 
		{
			onNextButton();
			return true;
		}
		return super.onTouchUpAction(nID);
	};
	
	protected void onNextButton()
	{
		// Starts a fresh championship: the career is flagged as begun and all progress from the
		// finished one is cleared.
		Career.isCareerBegined = true;
		
		ChampionshipScreen.nextEventRace = 0;
		// Every event is locked again, whatever the array length.
		for (int i = 0; i < Career.avalaibleEvents.length; i++)
			Career.avalaibleEvents[i] = false;
		
		// Only the four medal slots 0 to 3 are reset here.
		EventScreen.medals[3] = EventScreen.medals[2] = EventScreen.medals[1] = EventScreen.medals[0] = EventScreen.NO_MEDAL;
		RankingScreen.resetResults();
		
		
		UIScreen.SetNextScreen(new ChampionshipScreen());
		UIScreen.GetNextScreen().setParent(this);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
}

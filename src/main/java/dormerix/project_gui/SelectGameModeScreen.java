/*
 * A game-mode menu: the constructor loads a layout, styles its five text labels and fills them
 * with translated strings. Touch handling maps each of four mode buttons to a number in
 * SelectGameMode.selectedGameMode and to this class's static selectedMode, then queues the next
 * screen. Single and time-attack lead to SelectDificultyLevel, hot-seat to SetPlayersNumScreen,
 * championship to ContinueOrNewCareerScreen, and back to MainMenuScreen. Every exit sets the next
 * screen first, then readyForClose, then starts the transition and animation out.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.system.Options;

public class SelectGameModeScreen extends UIScreen 
{

	/**
	 * Values for selectedMode; only the championship button stores CHAMPIONSHIP_MODE.
	 */
	public static final int SINGLE_MODE = 0;
	public static final int CHAMPIONSHIP_MODE = 1;
	
	/**
	 * Static so it outlives this screen; SelectTrackScreen.update shows its best-time label only
	 * while this equals SINGLE_MODE, which the single, time-attack and hot-seat buttons all set.
	 */
	public static int selectedMode = SINGLE_MODE;
	
	/**
	 * Layout IDs of the touchable buttons, compared with the ID passed to onTouchUpAction; the
	 * ID_STATIC values below name text labels in the same layout.
	 */
	private final int SINGLE_MODE_BUTTON = 7;
	private final int CHAMPIONSHIP_MODE_BUTTON = 8;
	private final int HOTSEAT_MODE_BUTTON = 5;
	private final int TIMEATTACK_MODE_BUTTON = 6;
	private final int BUTTON_BACK = 100;	
    private final int ID_STATIC_HEADER = 200;
    private final int ID_STATIC_MULTI = 202;
    private final int ID_STATIC_TIMEATTACK = 201;
    private final int ID_STATIC_SINGLE = 204;
    private final int ID_STATIC_CHAMPIONSHIP = 203;
	
    
	public SelectGameModeScreen()	    
	{		
		// The layout must be loaded first, since every findByID below casts its result to
		// UIStaticText with no null check.
		loadFromFile("/mode_select_view.lrs");
		((UIStaticText) findByID(ID_STATIC_SINGLE))	.SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_SINGLE))	.setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_SINGLE)) .setFontSize(26.0F);
		 ((UIStaticText) findByID(ID_STATIC_SINGLE))	.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SINGLE_RACE" ));
		 
		((UIStaticText) findByID(ID_STATIC_CHAMPIONSHIP))	.SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_CHAMPIONSHIP))	.setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_CHAMPIONSHIP)) .setFontSize(26.0F);
		 ((UIStaticText) findByID(ID_STATIC_CHAMPIONSHIP))	.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_CHAMPIONSHIP" ));
		 
		((UIStaticText) findByID(ID_STATIC_TIMEATTACK))	.SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_TIMEATTACK))	.setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_TIMEATTACK)) .setFontSize(26.0F);
		 ((UIStaticText) findByID(ID_STATIC_TIMEATTACK)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TYPE_TIMEATTACK" ));
		 	 
		((UIStaticText) findByID(ID_STATIC_MULTI))	.SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_MULTI))	.setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_MULTI)) 	.setFontSize(26.0F);
		 ((UIStaticText) findByID(ID_STATIC_MULTI)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TYPE_MULTIPLAYER" ));

		((UIStaticText) findByID(ID_STATIC_HEADER))	.SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_HEADER))	.setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_HEADER)) 	.setFontSize(26.0F);
		 ((UIStaticText) findByID(ID_STATIC_HEADER)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_HEADER_SELECT_GAME_MODE" ));


		m_nModalScreen = 2;
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}    
	
	@Override
	public void drawBackground() {
		super.drawBackground();	}

	@Override
	public void onBack() 
	{
		SetNextScreen(new MainMenuScreen());
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	@Override
	public boolean onTouchUpAction(int nID)
	{
        if (nID == SINGLE_MODE_BUTTON)
        {
        	// Single race stores 2; the other buttons store 1, 4 and 3, and
        	// SelectTrackScreen.update blanks its time text when it finds 3.
        	SelectGameMode.selectedGameMode = 2;
        	selectedMode =  SelectGameModeScreen.SINGLE_MODE;
        	// Career.readFromStore runs on the single, time-attack and hot-seat paths but not on
        	// the championship one.
        	Career.readFromStore();
        	SetNextScreen(new SelectDificultyLevel());
        	// GetNextScreen returns the screen just set, so this must follow SetNextScreen; the
        	// championship branch gives its next screen no parent.
        	GetNextScreen().setParent(this);
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();
            return true;
        }	
        if (nID == CHAMPIONSHIP_MODE_BUTTON)
        {
        	SelectGameMode.selectedGameMode = 1;
       		selectedMode =  SelectGameModeScreen.CHAMPIONSHIP_MODE;
          	SetNextScreen(new ContinueOrNewCareerScreen());
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();
            return true;
        }	
        
        if (nID == this.TIMEATTACK_MODE_BUTTON)
        {
        	SelectGameMode.selectedGameMode = 4;
        	// Time attack reuses SINGLE_MODE, so the track screen still shows best times for it.
        	selectedMode =  SelectGameModeScreen.SINGLE_MODE;
        	Career.readFromStore();
           	SetNextScreen(new SelectDificultyLevel());
        	GetNextScreen().setParent(this);
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();
            return true;
        }
        
        if (nID == this.HOTSEAT_MODE_BUTTON)
        {
        	// Hot-seat stores 3 and, unlike single and time attack, goes to SetPlayersNumScreen
        	// rather than the difficulty screen.
        	SelectGameMode.selectedGameMode = 3;
        	selectedMode =  SelectGameModeScreen.SINGLE_MODE;
        	Career.readFromStore();
           	SetNextScreen(new SetPlayersNumScreen());
        	GetNextScreen().setParent(this);
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();
            return true;
        }
        if (nID == this.BUTTON_BACK)
        {
        	onBack();
            return true;
        }
        
		// IDs with no branch here, including the text labels, report the touch as unhandled.
		return false;
	}
	
}

/*
 * Lets the player pick a difficulty before choosing a driver. The constructor labels the header
 * and up to three optional texts. It then reads Career.dificultyLevelAvailable once to unlock
 * levels 1 and 2, hiding their lock images and setting isAvLvl1 and isAvLvl2. A touch on an
 * unlocked level stores 0, 1 or 2 in the static dificultyLevel and opens SelectDriverScreen with
 * this screen as parent; back returns to game mode selection.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.Career;
import dormerix.system.Options;

public class SelectDificultyLevel extends UIScreen
{
	/**
	 * Static, so the choice outlives this screen; only the touch handler writes it, with 0, 1 or
	 * 2.
	 */
	public static int dificultyLevel = 0;
	/**
	 * Unlock flags set once in the constructor; a later change to dificultyLevelAvailable is not
	 * seen until a new screen is built.
	 */
	boolean isAvLvl1 = false;
	boolean isAvLvl2 = false;

	private final int DIFFICULTY_LEVEL_1_BUTTON = 7;
	private final int DIFFICULTY_LEVEL_2_BUTTON = 8;
	/**
	 * Button IDs do not follow level order: 7 picks level 0, 8 picks level 1 and 6 picks level 2.
	 */
	private final int DIFFICULTY_LEVEL_3_BUTTON = 6;

	private final int DIFFICULTY_LEVEL_1_TEXT = 201;
	private final int DIFFICULTY_LEVEL_HEADER = 200;

	/**
	 * Lock overlay images, visible while the matching level is still locked.
	 */
	private final int DIFF_LVL1 = 998;
	private final int DIFF_LVL2 = 999;

	private final int BUTTON_BACK = 100;
	
	private UIImage diffLvl1;
	private UIImage diffLvl2;
	
	public SelectDificultyLevel()
	{
		loadFromFile("/dificulty_select_view.lrs");
		
		((UIStaticText) findByID(DIFFICULTY_LEVEL_HEADER)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_DIFICULTY"));
		((UIStaticText) findByID(DIFFICULTY_LEVEL_HEADER)).setAlignment(3);
		
		// Each of the three option texts is optional in the layout and is skipped when absent; the
		// header above is not checked and must exist.
		if (findByID(DIFFICULTY_LEVEL_1_TEXT) != null)
		{
			// ID_DIFFICULTY_1
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT)).SetFontID(0);
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT)).setAlignment(3);
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT)).setFontSize(26.f);
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_DIFFICULTY_1"));
		}
		
		// ID_DIFFICULTY_0
		if (findByID(DIFFICULTY_LEVEL_1_TEXT + 1) != null)
		{
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT + 1)).SetFontID(0);
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT + 1)).setAlignment(3);
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT + 1)).setFontSize(26.f);
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT + 1)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_DIFFICULTY_0"));
		}

		// ID_DIFFICULTY_2
		if (findByID(DIFFICULTY_LEVEL_1_TEXT + 2) != null)
		{
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT + 2)).SetFontID(0);
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT + 2)).setAlignment(3);
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT + 2)).setFontSize(26.f);
			((UIStaticText) findByID(DIFFICULTY_LEVEL_1_TEXT + 2)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_DIFFICULTY_2"));
		}
		
		diffLvl1 = (UIImage) findByID(DIFF_LVL1);
		diffLvl2 = (UIImage) findByID(DIFF_LVL2);
		// Semi-pro or above unlocks level 1, while level 2 needs exactly world class.
		if ( Career.dificultyLevelAvailable >= Career.LEVEL_SEMI_PRO)
		{
			diffLvl1.setVisible(false); 
			isAvLvl1 = true;
		}
		else{
			diffLvl1.setVisible(true); 
			isAvLvl1 = false;
		}
		if ( Career.dificultyLevelAvailable == Career.LEVEL_WORLD_CLASS)
		{
			diffLvl2.setVisible(false); 
			isAvLvl2 = true;
		}
		else
		{
			diffLvl2.setVisible(true); 
			isAvLvl2 = false;
		}
		
		m_nModalScreen = 2;
		SetTransition(eTransitionType_None, eTransitionType_None, 200);

	}
	
	@Override
	public void drawBackground()
	{
		super.drawBackground();
	}
	
	@Override
	public void onBack()
	{
		UIScreen.SetNextScreen(new SelectGameModeScreen());
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	@Override
	public boolean onTouchUpAction(int nID)
	{		
		boolean retval = true;
		// Built on every touch, including back and unmatched IDs, but handed on only when a level
		// is taken.
		UIScreen scr = new SelectDriverScreen();
		switch(nID)
		{

			case DIFFICULTY_LEVEL_1_BUTTON: //normal
				dificultyLevel = 0;
				UIScreen.SetNextScreen(scr);
				UIScreen.GetNextScreen().setParent(this);
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
				
				
				break;
	
			case DIFFICULTY_LEVEL_2_BUTTON: //hard
				// A locked level returns false at once and leaves both the screen and
				// dificultyLevel as they were.
				if ( isAvLvl1)
				{
					dificultyLevel = 1;
					UIScreen.SetNextScreen(scr);
					UIScreen.GetNextScreen().setParent(this);
					readyForClose = true;
					StartTransitionOut();
					StartAnimationOut();
				}
				else
					return false;
					
				break;

			case DIFFICULTY_LEVEL_3_BUTTON:  //expert
				if ( isAvLvl2)
				{
					dificultyLevel = 2;
					UIScreen.SetNextScreen(scr);
					UIScreen.GetNextScreen().setParent(this);
					readyForClose = true;
					StartTransitionOut();
					StartAnimationOut();
				}
				else
					return false;
				
			break;
			
			case BUTTON_BACK:
				onBack();
			break;
	
			
			
			
			default: retval = false; break;
			}
		return retval;
	}


}

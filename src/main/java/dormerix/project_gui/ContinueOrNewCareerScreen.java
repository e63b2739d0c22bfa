/*
 * Lets the player either start a new championship career or continue a saved one. The constructor
 * reads the saved career and shows the continue label and button only when a begun career exists.
 * A touch on new career goes to a confirmation screen when a career exists, or else straight to
 * difficulty selection. The back button returns to game mode selection, and any other button opens
 * the ChampionshipScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.Career;
import dormerix.system.Options;

public class ContinueOrNewCareerScreen extends UIScreen
{	
	private final int NEW_CAREER_BUTTON=5,CONTINUE_BUTTON=255,BUTTON_BACK=100;
	private final int ID_STATIC_HEADER=200,ID_STATIC_NEW_CAREER=202,ID_STATIC_CONTINUE=201;
	private UIStaticText continueText;
	private UIButton continueButton;
	public ContinueOrNewCareerScreen()
	{
		loadFromFile("/neworcontinuecareer.lrs");
		((UIStaticText)findByID(ID_STATIC_NEW_CAREER)).SetFontID(0);
		((UIStaticText)findByID(ID_STATIC_NEW_CAREER)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_NEW_CAREER)).setFontSize(26f);
		((UIStaticText)findByID(ID_STATIC_NEW_CAREER)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_NEW_CAREER_HEADER"));
		
		((UIStaticText)findByID(ID_STATIC_CONTINUE)).SetFontID(0);
		((UIStaticText)findByID(ID_STATIC_CONTINUE)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_CONTINUE)).setFontSize(26f);
		((UIStaticText)findByID(ID_STATIC_CONTINUE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_CONTINUE"));
		((UIStaticText)findByID(ID_STATIC_HEADER)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_CHAMPIONSHIP"));
		continueText=(UIStaticText)findByID(ID_STATIC_CONTINUE);
		continueButton=(UIButton)findByID(CONTINUE_BUTTON);
		// This must run before the visibility lines below, because Career.isCareerBegined is
		// loaded from the store here.
		Career.readFromStore();
		// Continuing is only offered when a saved career exists
		continueText.setVisible(Career.isCareerBegined);
		continueButton.setVisible(Career.isCareerBegined);		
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
		if(nID==BUTTON_BACK)
		{
			onBack();
			
		}
		else if(nID==NEW_CAREER_BUTTON)
		{
			// An existing career must be confirmed before it is replaced
			if(Career.isCareerBegined)
			{
				// The flag is already true in this branch; the confirmation screen comes before
				// any new career starts.
				Career.isCareerBegined=true;
				SetNextScreen(new NewCareerAskScreen());
				GetCurrentScreen().setParent(this);
				this.readyForClose=true;
				this.StartTransitionOut();
				this.StartAnimationOut();
			}
			else
			{
				Career.isCareerBegined=true;
				// With no saved career there is nothing to replace, so no confirmation screen is
				// shown.
				SetNextScreen(new SelectDificultyLevel());
				GetCurrentScreen().setParent(this);
				this.readyForClose=true;
				this.StartTransitionOut();
				this.StartAnimationOut();
			}
		}
		else
		{
			// Any other button continues the saved career
			Career.isCareerBegined=true;
			SetNextScreen(new ChampionshipScreen());
			GetCurrentScreen().setParent(this);
			this.readyForClose=true;
			this.StartTransitionOut();
			this.StartAnimationOut();
		}
		// Every ID is consumed, because anything other than back or new career is handled as
		// continue.
		return true;
		
	}

}

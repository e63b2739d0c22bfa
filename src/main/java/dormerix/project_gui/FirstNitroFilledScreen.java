/*
 * Shows a tutorial message over the running game and pauses the engine until the action button is
 * pressed. The two constructors differ only in which translated message they show. Closing does
 * not use a transition: it makes the parent screen current at once, rebuilds the kart shadow mesh
 * and unpauses the engine.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.Kart;
import dormerix.system.Options;

public class FirstNitroFilledScreen extends UIScreen
{
	protected int ACTION_BUTTON=200;
	protected int MSG_TEXT  = 201;
	
	
	public FirstNitroFilledScreen(int msgID)
{
		loadFromFile("/tutor_view.lrs");
		((UIStaticText)findByID(MSG_TEXT)).SetFontID(0);
		((UIStaticText)findByID(MSG_TEXT)).setAlignment(3);
		((UIStaticText)findByID(MSG_TEXT)).setFontSize(26f);
		((UIStaticText)findByID(MSG_TEXT)).setText(ApplicationData.lp.getTranslatedString( Options.languageID, "ID_FISRT_CONTROLS"));
		// The parent screen is still drawn behind this message, so the paused game stays visible.
		bDrawParent = true;
		CGEngine.m_bPause = true;
		m_nModalScreen = 1;
		SetTransition( UIScreen.eTransitionType_Black,UIScreen.eTransitionType_None, 200);
}
public FirstNitroFilledScreen()
{
	
	loadFromFile("/tutor_view.lrs");
	((UIStaticText)findByID(MSG_TEXT)).SetFontID(0);
	((UIStaticText)findByID(MSG_TEXT)).setAlignment(3);
	((UIStaticText)findByID(MSG_TEXT)).setFontSize(26f);
	((UIStaticText)findByID(MSG_TEXT)).setText(ApplicationData.lp.getTranslatedString( Options.languageID, "ID_FISRT_NITRO"));
	bDrawParent = true;
	CGEngine.m_bPause = true;
	m_nModalScreen = 1;
	SetTransition( UIScreen.eTransitionType_Black,UIScreen.eTransitionType_None, 200);
}
@Override
public void onBack()
{
	// Returns straight to the paused game screen and resumes it
	SetNextScreen ( parentScreen);
	// Makes the parent current at once rather than after a transition, because onBack never starts
	// a transition out.
	UIScreen.SetCurrentScreen( UIScreen.GetNextScreen());	
	SetNextScreen(parentScreen);
	this.readyForClose=true;
	Kart.initializeShadowMesh();
	// This undoes the pause set by the constructor; without it the game would stay paused after
	// the message closes.
	CGEngine.m_bPause = false;	
	
	
}

@Override
public boolean onTouchUpAction(int nID)
{		
	// Only the action button closes the message; any other ID is passed to the base screen.
	boolean consumed = false;	

	if (nID == ACTION_BUTTON)
	{		
		onBack();
		consumed =true;
	}
	else
	{
		consumed = super.onTouchUpAction(nID);
	}
	return consumed;
}

}

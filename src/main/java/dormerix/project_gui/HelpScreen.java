/*
 * Shows a translated help text in a clipped, interactive label and returns to the parent screen on
 * back. CreditsScreen extends this class to reuse the layout, the protected IDs and the back
 * handling.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.system.Options;

public class HelpScreen extends UIScreen
{
	
	protected final int BACK_BUTTON  = 100,HELP_TEXT=201;
	public HelpScreen()
	{
		// HELP_TEXT must exist in this layout, because each cast below dereferences findByID
		// without a null check.
		loadFromFile("/help_view.lrs");
		((UIStaticText)findByID(HELP_TEXT)).SetFontID(0);
		((UIStaticText)findByID(HELP_TEXT)).setAlignment(3);
		((UIStaticText)findByID(HELP_TEXT)).setFontSize(26f);
		((UIStaticText)findByID(HELP_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "HELP_ANDROID"));
		((UIStaticText)findByID(HELP_TEXT)).SetClipping(true);
		((UIStaticText)findByID(HELP_TEXT)).SetInteractive(true);
		SetTransition(UIScreen.eTransitionType_Black,UIScreen.eTransitionType_None, 200);
	}
	@Override
    public void		drawBackground()
    {
		super.drawBackground();
	}
	@Override
    public void		onUpdate(int deltaTimeInMs)
    {
		super.onUpdate(deltaTimeInMs);

	}
	@Override
	public void onBack()
	{
		// Goes back to the parent of the current screen, so the caller must call setParent before
		// this screen is shown.
		SetNextScreen( UIScreen.GetCurrentScreen().getParent() );
		this.readyForClose=true;
		this.StartTransitionOut();
		this.StartAnimationOut();
	}
	
	@Override
	public boolean onTouchUpAction(int nID)
	{
		boolean consumed = false;
		
		if (nID == BACK_BUTTON)
		{
			onBack();
			consumed = true;
		}
		// Only the back button is consumed; other IDs return false without reaching the base
		// class.
		return consumed;
		
	}

}

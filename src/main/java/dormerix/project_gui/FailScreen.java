/*
 * Tells the player that a race was failed. Both the back and next buttons open a new
 * ChampionshipScreen with this screen as parent, and any other button is passed to the base
 * screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.system.Options;

public class FailScreen extends UIScreen
{
	protected final int MSG_TEXT  = 200;
    protected final int BACK_BUTTON = 100;
    protected final int NEXT_BUTTON = 101;
    
    protected UIStaticText msgText;
    
    public FailScreen()
    {
        this.loadFromFile("/fail_view.lrs");
        msgText = (UIStaticText)this.findByID(MSG_TEXT);
        msgText.setText( ApplicationData.lp.getTranslatedString( Options.languageID, "FAIL_TXT"));
        msgText.setAlignment( 3 );
        m_nModalScreen = 2;
		SetTransition(eTransitionType_None,eTransitionType_None,200);
    }
    
    @Override
	public void onBack()
	{
    	SetNextScreen ( new ChampionshipScreen() );
		this.GetNextScreen().setParent(this);
		this.readyForClose=true;
		this.StartTransitionOut();
		this.StartAnimationOut();
	}
    
	@Override
	public boolean onTouchUpAction(int nID)
	{
		boolean consumed = true;
		if (nID == BACK_BUTTON)
			onBack();
		else if (nID == NEXT_BUTTON)
			onNextButton();
		else
			consumed = super.onTouchUpAction(nID);
		// Back and next count as consumed; for other IDs the result of the base class is returned.
		return consumed;
	}

    /**
     * This is protected, so a subclass can send next somewhere other than the championship screen.
     */
    protected void onNextButton()
    {
    	UIScreen.SetNextScreen ( new ChampionshipScreen () );
		UIScreen.GetNextScreen().setParent(this);	
		this.readyForClose=true;
		this.StartTransitionOut();
		this.StartAnimationOut();
    }
}

/*
 * Base class for modal confirmation dialogs. The constructor loads the yes/no layout, caches its
 * message widget and shows a default exit question over its own full-screen background. Subclasses
 * change the text through setMessage, choose which buttons appear with setVisibleButtons, and
 * override the empty onYesAction and onNoAction hooks. Touches on the two buttons call those
 * hooks, and any other ID reports that it was not handled. Back returns to the parent screen, or
 * acts as Yes when there is no parent.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

public class YesNoScreen extends UIScreen {
	
	/**
	 * Modes for setVisibleButtons, not widget IDs.
	 */
	public static final int YES_B = 1;
	public static final int NO_B = 3;
	
	/**
	 * Widget IDs inside the yes/no layout file.
	 */
	protected final int YES_BUTTON = 106;
	protected final int NO_BUTTON = 105;
	protected final int MESSAGE_TEXT = 200;
	
	protected final int BACK_BUTTON = 100;
	protected String msgText;
	
	private CGTexture background;
	
	private UIStaticText st;
	
	public YesNoScreen()
	{
		super();
		msgText = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_EXIT"); //are you really exit
		background = TextureManager.CreateTexture("/menu/menu_bg.png");
		loadFromFile("/yes_no_view.lrs");
		m_nModalScreen = 2;
		bDrawParent = false;
		// st is cached once after the layout loads; both setMessage overloads write through it.
		st = (UIStaticText)findByID(MESSAGE_TEXT);
		st.setFontSize(26f);
		st.setText(msgText);
		st.setAlignment(3);
		
		
		SetTransition(UIScreen.eTransitionType_None, UIScreen.eTransitionType_None, 200);
		
	}
	
	public void setMessage(String msg)
	{
		msgText = msg;
		st.setText(msgText);
	}
	/**
	 * Also changes the font size, which the constructor set to 26.
	 */
	public void setMessage(String msg, int size)
	{
		msgText = msg;
		st.setText(msgText);
		st.setFontSize(size);
	}
	
	@Override
	public void drawBackground()
	{
		// Clears the screen to semi-transparent black (ARGB 0x88000000), then stretches the
		// background image over the whole screen.
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
		Graphic2D.DrawImage(background, 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
	}
	
	@Override
	public void onBack() {
		// Back returns to parentScreen. Only the out animation is started, with no transition out.
		// A screen opened with no parent (the one-button result screens) does what Yes does.
		if (parentScreen == null) {
			onYesAction();
			return;
		}
		UIScreen.SetNextScreen(parentScreen); //when back button press then go to previous screen
		readyForClose = true;
		StartAnimationOut();
	}
	
	@Override
	public void onUpdate(int nDT)
	{
		super.onUpdate(nDT);
	}


	@Override
	public boolean onTouchUpAction(int nID)
	{
		// Any other ID returns false without calling the superclass handler.
		boolean bRet = true;
		if (nID == YES_BUTTON)
        {
			onYesAction();
        }
		else if (nID == NO_BUTTON)
		{
			onNoAction();
		}
		else 
			bRet = false;
		return bRet; 
	};
	
	/**
	 * YES_B shows only Yes, NO_B shows only No, and any other value hides both buttons.
	 */
	public void setVisibleButtons(int vis)
	{
		UIButton yesB = (UIButton) findByID(YES_BUTTON);
		UIButton noB = (UIButton) findByID(NO_BUTTON);
		
		if(vis == YES_B){
			yesB.setVisible(true);
			noB.setVisible(false);
		}else if(vis == NO_B){
			yesB.setVisible(false);
			noB.setVisible(true);
		}else if(vis == NO_B){
			yesB.setVisible(true);
			noB.setVisible(true);
		}else{
			yesB.setVisible(false);
			noB.setVisible(false);
		}
			
	}	
	
	/**
	 * Empty hooks, so a dialog that does not override them does nothing on Yes or No.
	 */
	protected void onYesAction()
	{
	}
	
	protected void onNoAction()
	{
	}
}

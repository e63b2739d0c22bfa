/*
 * Shows the achievement icons and the name and text of the selected one. Each button ID from 101
 * to 114 maps to achievement index ID minus 101. Icons for achievements not yet completed get
 * other textures. Touching an icon unchecks the previous selection, stores the new index and
 * refreshes the texts and check mark.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGAchievements;
import dormerix.system.Options;

public class AchievementsScreen extends UIScreen 
{
	// --------------------------------------------------------------------------
	// Variables

	static protected final int ID_BUTTON_BACK		= 200;

	static protected final int ID_STATIC_TITLE		= 50;
	static protected final int ID_STATIC_DESCRIPTION = 51;
	
	static protected final int ID_IMAGE_ICON		= 101;
	static protected final int ID_IMAGE_ICON_LAST	= 114;
	
	/**
	 * Static, so the selection carries over when the screen is opened again.
	 */
	static protected int m_nSelectedAchievement = 0;
	
	// --------------------------------------------------------------------------
	// Methods
	
	public AchievementsScreen()
	{
		loadFromFile( "/achievment_2_view.lrs" );

		// set the left soft key
		ApplicationData.setMainMenuMode();
		
		// set sizes
		findByID( ID_BUTTON_BACK       ).SetChangeSizeOnSelect( 1.2f );

		((UIStaticText)findByID(ID_STATIC_TITLE)).setFontSize(26);
		((UIStaticText)findByID(ID_STATIC_TITLE)).setAlignment(17);
		((UIStaticText)findByID(ID_STATIC_TITLE)).setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_ACHIEVEMENTS" ) );
		
		((UIStaticText)findByID(ID_STATIC_DESCRIPTION)).setFontSize(26);
		((UIStaticText)findByID(ID_STATIC_DESCRIPTION)).setAlignment(3);
		
		// set modal
		m_nModalScreen = 2;
		
		Init();
		
		UpdateInfo();
		
		// The last two icons (113 and 114) are hidden, although Init still handles them.
		findByID(ID_IMAGE_ICON_LAST).setVisible(false);
		findByID(ID_IMAGE_ICON_LAST - 1).setVisible(false);
	}
	
	/**
	 * Image files are numbered from one: button 101 is achievement 0 and loads achive_1_b.png and
	 * achive_1_c.png when it is not completed.
	 */
	void Init()
	{
		for( int i = ID_IMAGE_ICON; i <= ID_IMAGE_ICON_LAST; i++ )
		{
			if( !CGAchievements.isAchievementCompleted( i - ID_IMAGE_ICON) )
			{
				CGTexture tex = TextureManager.CreateFilteredTexture("/menu/achive_" + (i - ID_IMAGE_ICON + 1) + "_b.png");
				((UICheckButton)findByID(i)).changeNormalTextures( tex );
				tex = TextureManager.CreateFilteredTexture("/menu/achive_" + (i - ID_IMAGE_ICON + 1) + "_c.png");
				((UICheckButton)findByID(i)).changeSelectedTextures( tex );
			}
		}
	}
	
    /**
     * The text keys end in the selected index, so index 3 reads ID_ACH_ANDRO_SHORT_3 and
     * ID_ACH_ANDRO_LONG_3.
     */
    protected void UpdateInfo()
    {
		((UIStaticText)findByID(ID_STATIC_TITLE)).setText( ApplicationData.lp.getTranslatedString( Options.languageID, "ID_ACH_ANDRO_SHORT_" + m_nSelectedAchievement) );
		((UIStaticText)findByID(ID_STATIC_DESCRIPTION)).setText( ApplicationData.lp.getTranslatedString( Options.languageID, "ID_ACH_ANDRO_LONG_" + m_nSelectedAchievement) );
		
		((UICheckButton)findByID( m_nSelectedAchievement + ID_IMAGE_ICON ) ).setCheck( true );
    }
	
	@Override
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}	

	@Override
	public void onBack()
	{
		// sanity check
		if ( getParent() == null )
		{
			// Falls back to a new main menu so that getParent() below is never null.
			setParent( new MainMenuScreen() );
		}

		// No new screen is set; the parent is shown again through its in-animation.
		UIScreen.SetNextScreen( null );
		readyForClose = true;

		StartAnimationOut();
		
		getParent().StartAnimationIn();
	}

	@Override
	public boolean onTouchUpAction( int nID )
	{
        boolean bChanged = false;
        switch ( nID )
        {
			case ID_BUTTON_BACK:
			{
				onBack();
				bChanged = true;
				break;
			}
		}
		
        return bChanged;
	}

	@Override
	public boolean onTouchDownAction( int nID )
	{
        boolean bChanged = false;
        switch ( nID )
        {
			case ID_IMAGE_ICON:
			case ID_IMAGE_ICON + 1:
			case ID_IMAGE_ICON + 2:
			case ID_IMAGE_ICON + 3:
			case ID_IMAGE_ICON + 4:
			case ID_IMAGE_ICON + 5:
			case ID_IMAGE_ICON + 6:
			case ID_IMAGE_ICON + 7:
			case ID_IMAGE_ICON + 8:
			case ID_IMAGE_ICON + 9:
			case ID_IMAGE_ICON + 10:
			case ID_IMAGE_ICON + 11:
			case ID_IMAGE_ICON + 12:
			case ID_IMAGE_ICON + 13:
			{
				( (UICheckButton)findByID( ID_IMAGE_ICON + m_nSelectedAchievement ) ).setCheck( false );
				
				m_nSelectedAchievement = nID - ID_IMAGE_ICON;
                                
				UpdateInfo();
				
				bChanged = true;
				break;
			}
		}
		
        return bChanged;
	}
}

/*
 * Asks whether to quit the app: yes saves the career to storage and then quits, and no acts like
 * the back action.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.project_gameplay.Career;
import dormerix.system.Options;

public class AbortApplicationScreen extends YesNoScreen
{	
	public AbortApplicationScreen()
	{
		setMessage( ApplicationData.lp.getTranslatedString( Options.languageID, "ABORT_APP_TEXT" ) );		
		SetAlignment( 3 );
	}
	
	@Override
	protected void onYesAction()
	{	
		Career.writeToStore();
		ApplicationData.quitApp();
	}

	@Override
	protected void onNoAction() 
	{
		onBack();
	}
}

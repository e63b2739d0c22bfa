/*
 * Shows the credits by reusing the HelpScreen layout and back handling, with the help text
 * replaced by two translated credit strings joined together.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIStaticText;
import dormerix.system.Options;

public class CreditsScreen extends HelpScreen
{
	public CreditsScreen()
	{
		((UIStaticText)findByID(HELP_TEXT)).setText(ApplicationData.lp.getTranslatedString(
				Options.languageID, "ID_CREDITS_ANDRO")+ApplicationData.lp.getTranslatedString(Options.languageID, "ID_CREDITS_TEXT"));
		((UIStaticText)findByID(HELP_TEXT)).setAlignment(0x11);
	}
}

/*
 * Main menu that sets up localised play, options and help labels and sends each button to its next
 * screen. The constructor also checks music, loads languages, stops the sound engine and runs an
 * achievement check. It records the language ID so that onUpdate can detect a change; updateTexts
 * stores the new ID, so each change triggers once.
 */
package dormerix.project_gui;

import android.content.Intent;
import android.net.Uri;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGAchievements;
import dormerix.system.CSSoundEngine;
import dormerix.system.Options;

import com.mitevik.motorbikes2014.AppActivity;

public class MainMenuScreen extends UIScreen {
	protected static final int ID_STATIC_OPTIONS = 200;
	protected static final int ID_STATIC_PLAY = 202;
	protected static final int ID_STATIC_HELP = 203;
	protected static final int ID_BUTTON_BACK = 100;
	protected static final int ID_BUTTON_PLAY = 8;
	protected static final int ID_BUTTON_HELP = 6;
	protected static final int ID_BUTTON_OPTIONS = 7;
	protected static final int ID_BUTTON_ACHIV = 15;
	protected static final int ID_BUTTON_FB = 10;

	/**
	 * Language ID as of the last updateTexts call; onUpdate compares it with Options.languageID on
	 * every update.
	 */
	private int initLangID = 0;

	public MainMenuScreen() {
		loadFromFile("/mainmenuscreen.lrs");

		ApplicationData.CheckMusic();
		ApplicationData.setMainMenuMode();
		ApplicationData.loadLanguages();

		CSSoundEngine.getInstance().stop();

		initLangID = Options.languageID;

		findByID(ID_BUTTON_PLAY).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_OPTIONS).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_HELP).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_ACHIV).SetChangeSizeOnSelect(1.2f);

		((UIStaticText) findByID(ID_STATIC_PLAY)).SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_PLAY))
				.setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_PLAY)).setFontSize(26);
		((UIStaticText) findByID(ID_STATIC_PLAY))
				.setText(ApplicationData.lp.getTranslatedString(
						Options.languageID, "ID_PLAY"));

		((UIStaticText) findByID(ID_STATIC_OPTIONS)).SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_OPTIONS))
				.setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_OPTIONS)).setFontSize(26);
		((UIStaticText) findByID(ID_STATIC_OPTIONS))
				.setText(ApplicationData.lp.getTranslatedString(
						Options.languageID, "ID_OPTIONS"));

		((UIStaticText) findByID(ID_STATIC_HELP)).SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_HELP))
				.setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_HELP)).setFontSize(26);
		((UIStaticText) findByID(ID_STATIC_HELP))
				.setText(ApplicationData.lp.getTranslatedString(
						Options.languageID, "ID_HELP"));
		
		findByID(ID_BUTTON_FB).setVisible(false);
		
		CGAchievements.checkRoutineer();
		m_nModalScreen = 2;

		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	@Override
	public void drawBackground() {
	}

	/**
	 * Exit goes through AbortApplicationScreen with this menu as its parent; unlike the other
	 * exits, it starts only the out animation and not the out transition.
	 */
	private void DoExit() {
		UIScreen.SetNextScreen(new AbortApplicationScreen());
		UIScreen.GetNextScreen().setParent(this);

		readyForClose = true;

		StartAnimationOut();
	}

	@Override
	public void onBack() {
		// Back minimises the app; DoExit runs only from the back button in the layout.
		ApplicationData.MinimizeApp();
	}

	@Override
	public void onUpdate(int nDeltaTime) {
		super.onUpdate(nDeltaTime);
		// True only after the language changed since the last updateTexts call.
		if (initLangID != Options.languageID) {
			updateTexts();
		}
	}

	@Override
	public boolean onTouchUpAction(int nID) {
		// Each listed button queues its target, sets readyForClose, starts the exit effects and
		// returns true; an unknown ID returns false. Help, achievements and options receive this
		// menu as their parent, while play does not.
		boolean handled = false;
		switch (nID) {
		case ID_BUTTON_PLAY: {
			UIScreen.SetNextScreen(new SelectGameModeScreen());
			readyForClose = true;

			StartTransitionOut();
			StartAnimationOut();
			handled = true;
			break;
		}
		case ID_BUTTON_BACK: {
			DoExit();
			handled = true;

			break;
		}
		case ID_BUTTON_FB: {
			// Opens an external web page with an ACTION_VIEW intent started from the app's
			// activity instance; the menu stays open and is not marked for closing.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("https://www.facebook.com/ExampleStudio"));
			AppActivity.instance.startActivity(intent);
			handled = true;
			break;
		}
		case ID_BUTTON_HELP: {
			UIScreen.SetNextScreen(new HelpScreen());
			UIScreen.GetNextScreen().setParent(this);
			readyForClose = true;

			StartTransitionOut();
			StartAnimationOut();
			handled = true;
			break;
		}
		case ID_BUTTON_ACHIV: {
			UIScreen.SetNextScreen(new AchievementsScreen());
			UIScreen.GetNextScreen().setParent(this);
			readyForClose = true;

			StartTransitionOut();
			StartAnimationOut();
			handled = true;
			break;
		}
		case ID_BUTTON_OPTIONS: {
			UIScreen.SetNextScreen(new OptionsScreen(false));
			UIScreen.GetNextScreen().setParent(this);
			readyForClose = true;

			StartTransitionOut();
			StartAnimationOut();
			handled = true;
			break;
		}
		}

		return handled;
	}

	public void onExternalMethod(int nCommand) {
	}

	public void updateTexts() {
		initLangID = Options.languageID;
	}
}

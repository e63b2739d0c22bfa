/*
 * Lets the user pick one of six languages and then moves on to the sound screen. The constructor
 * loads the layout, makes each language button grow when selected, and fills the six labels with
 * language names from the language pack, indices 0 to 5. Releasing a touch on a language button
 * stores that index in Options.languageID, reloads the language data, queues a new SoundScreen and
 * starts leaving this screen. Back minimizes the application instead.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.system.Options;

public class LanguageScreen extends UIScreen {
	/**
	 * Button ids are not consecutive (8 to 10, then 14 to 16); findByID looks them up in the
	 * layout loaded from /language_view.lrs, so they have to match the ids there.
	 */
	protected static final int ID_BUTTON_LANGUAGE1 = 8;
	protected static final int ID_BUTTON_LANGUAGE2 = 9;
	protected static final int ID_BUTTON_LANGUAGE3 = 10;
	protected static final int ID_BUTTON_LANGUAGE4 = 14;
	protected static final int ID_BUTTON_LANGUAGE5 = 15;
	protected static final int ID_BUTTON_LANGUAGE6 = 16;
	/**
	 * Label ids 201 to 206 pair with the buttons in order, so label 201 names language 0, which
	 * button id 8 selects.
	 */
	protected static final int ID_STATIC_LANGUAGE1 = 201;
	protected static final int ID_STATIC_LANGUAGE2 = 202;
	protected static final int ID_STATIC_LANGUAGE3 = 203;
	protected static final int ID_STATIC_LANGUAGE4 = 204;
	protected static final int ID_STATIC_LANGUAGE5 = 205;
	protected static final int ID_STATIC_LANGUAGE6 = 206;

	public LanguageScreen() {

		// The layout is loaded first because every findByID call below looks up elements it
		// creates.
		loadFromFile("/language_view.lrs");
		// No effect on entry; on exit the screen uses a black transition over 200, and
		// StartTransitionOut in onTouchUpAction begins it.
		SetTransition(UIScreen.eTransitionType_None, UIScreen.eTransitionType_Black, 200);
		// Each language button grows to 1.2 times its size while selected. Label k shows the name
		// the pack gives language k, the one its button picks.
		findByID(ID_BUTTON_LANGUAGE1).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_LANGUAGE2).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_LANGUAGE3).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_LANGUAGE4).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_LANGUAGE5).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_LANGUAGE6).SetChangeSizeOnSelect(1.2f);

		((UIStaticText) findByID(ID_STATIC_LANGUAGE1)).SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE1)).setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE1)).setFontSize(26);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE1)).setText(ApplicationData.defaultFont.encodeDynamicString(ApplicationData.lp.getLanguageName(0)));

		((UIStaticText) findByID(ID_STATIC_LANGUAGE2)).SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE2)).setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE2)).setFontSize(26);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE2)).setText(ApplicationData.defaultFont.encodeDynamicString(ApplicationData.lp.getLanguageName(1)));

		((UIStaticText) findByID(ID_STATIC_LANGUAGE3)).SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE3)).setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE3)).setFontSize(26);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE3)).setText(ApplicationData.defaultFont.encodeDynamicString(ApplicationData.lp.getLanguageName(2)));

		((UIStaticText) findByID(ID_STATIC_LANGUAGE4)).SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE4)).setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE4)).setFontSize(26);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE4)).setText(ApplicationData.defaultFont.encodeDynamicString(ApplicationData.lp.getLanguageName(3)));

		((UIStaticText) findByID(ID_STATIC_LANGUAGE5)).SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE5)).setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE5)).setFontSize(26);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE5)).setText(ApplicationData.defaultFont.encodeDynamicString(ApplicationData.lp.getLanguageName(4)));

		((UIStaticText) findByID(ID_STATIC_LANGUAGE6)).SetFontID(0);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE6)).setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE6)).setFontSize(26);
		((UIStaticText) findByID(ID_STATIC_LANGUAGE6)).setText(ApplicationData.defaultFont.encodeDynamicString(ApplicationData.lp.getLanguageName(5)));

		m_nModalScreen = 2;
	}

	@Override
	public void onBack() {
		// Back does not return to an earlier screen; it minimizes the application.
		ApplicationData.MinimizeApp();
	}

	@Override
	public boolean onTouchUpAction(int nID) {
		switch (nID) {
		case ID_BUTTON_LANGUAGE1:
            // Every language case follows the same order: set the index, call loadLanguages, then
            // construct SoundScreen, so that screen is created only after the reload. For example,
            // button id 14 sets languageID to 3. readyForClose is set and both the transition and
            // the animation out are started before returning true.
            Options.languageID = 0;
            ApplicationData.loadLanguages();
			SetNextScreen(new SoundScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			return true;
		case ID_BUTTON_LANGUAGE2:
            Options.languageID = 1;
            ApplicationData.loadLanguages();
			SetNextScreen(new SoundScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			return true;
		case ID_BUTTON_LANGUAGE3:
            Options.languageID = 2;
            ApplicationData.loadLanguages();
			SetNextScreen(new SoundScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			return true;
		case ID_BUTTON_LANGUAGE4:
            Options.languageID = 3;
            ApplicationData.loadLanguages();
			SetNextScreen(new SoundScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			return true;
		case ID_BUTTON_LANGUAGE5:
            Options.languageID = 4;
            ApplicationData.loadLanguages();
			SetNextScreen(new SoundScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			return true;
		case ID_BUTTON_LANGUAGE6:
            Options.languageID = 5;
            ApplicationData.loadLanguages();
			SetNextScreen(new SoundScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			return true;
		default:
			// Any other id returns false, so this screen leaves that touch unhandled.
			return false;
		}
	}
}

/*
 * Builds the options menu from a layout file and labels its texts in the current language. It lets
 * the player toggle sound, switch between touch and accelerometer steering, or open the reset and
 * credits screens. The toggles write straight into the static Options fields, and the static flags
 * isSoundOnOff and isTouchMethod mirror them across instances. The constructor picks the button
 * textures from Options, onTouchUpAction flips the state and swaps textures, and onUpdate re-sets
 * the steering label every frame. Each navigation sets the next screen, marks readyForClose, then
 * starts the transition and animation out.
 */
package dormerix.project_gui;

import android.media.AudioManager;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

import java.util.ArrayList;

public class OptionsScreen extends UIScreen 
{		
	/**
	 * Static, so it is shared by every instance; the constructor re-derives it from Options each
	 * time.
	 */
	private static boolean isSoundOnOff		= false;
	private static boolean isTouchMethod	= true;
	/**
	 * Filled once, on the first construction, in the language active at that moment; later
	 * constructions keep those strings even after a language change.
	 */
	private static ArrayList<String> languages = new ArrayList<String>();
	
	/**
	 * Element IDs defined by /optionsscreen.lrs; findByID resolves them after loadFromFile has
	 * run.
	 */
	final private int SOUND_TEXT=202;
	final private int ACC_TOUCH_TEXT=201;
	final private int HEADER_TEXT=200;
	final private int RESET_GAME_TEXT=205;
	final private int ABOUT_TEXT=206;
	
	final private int BUTTON_BACK=100;
	final private int SOUND_BUTTON=8;
	final private int ACC_TOUCH_BUTTON=515;
	final private int RESET_GAME_BUTTON=7;
	final private int ABOUT_BUTTON=6;
	
	private CGTexture soundOffIcon = TextureManager.CreateTexture("/menu/sound_off.png");
	private CGTexture soundOnIcon = TextureManager.CreateTexture("/menu/sound_on.png");
	
	/**
	 * Both captions are fetched once here so that onUpdate can switch between them without further
	 * lookups.
	 */
	private final String touchIsOnText;
	private final String touchIsOffText;
	private UIButton accTouchButton;
	private UIButton soundButton;
	
	public OptionsScreen(boolean disableReset)
	{
		touchIsOnText = ApplicationData.lp.getTranslatedString(Options.languageID, "ID_OPTIONS_TOUCH");
		touchIsOffText = ApplicationData.lp.getTranslatedString(Options.languageID, "ID_OPTIONS_ACCELEROMETER");
		loadFromFile("/optionsscreen.lrs");
		// Sound counts as on only when music is enabled and the volume is at least 0.4, so music
		// on at 0.3 shows the off icon; a toggle to on sets 0.5, which passes this test.
		isSoundOnOff = Options.MusicOnOff && !(Options.MusicVolume < 0.4f);

		if (languages.size() == 0)
		{
			languages.add(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_LANGUAGE_ENGLISH"));
			languages.add(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_LANGUAGE_FRENCH"));
			languages.add(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_LANGUAGE_GERMAN"));
			languages.add(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_LANGUAGE_ITALIAN"));
			languages.add(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_LANGUAGE_PORTUGUESE"));
			languages.add(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_LANGUAGE_SPANISH"));
		}
			
		// Buttons grow to 1.2 times their size while selected.
		findByID(SOUND_BUTTON).SetChangeSizeOnSelect(1.2f);
		findByID(ACC_TOUCH_BUTTON).SetChangeSizeOnSelect(1.2f);		
			
		findByID(RESET_GAME_BUTTON).SetChangeSizeOnSelect(1.2f);	
		
		((UIStaticText)findByID(HEADER_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_OPTIONS"));	
		((UIStaticText)findByID(SOUND_TEXT)).SetFontID(0);
		((UIStaticText)findByID(SOUND_TEXT)).setAlignment(3);
		((UIStaticText)findByID(SOUND_TEXT)).setFontSize(26);		
		((UIStaticText)findByID(SOUND_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_OPTIONS_SOUND"));
			
		((UIStaticText)findByID(ACC_TOUCH_TEXT)).SetFontID(0);
		((UIStaticText)findByID(ACC_TOUCH_TEXT)).setAlignment(3);
		((UIStaticText)findByID(ACC_TOUCH_TEXT)).setFontSize(26);
		((UIStaticText)findByID(ACC_TOUCH_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_OPTIONS_ACCELEROMETER"));	
			
		((UIStaticText)findByID(RESET_GAME_TEXT)).SetFontID(0);
		((UIStaticText)findByID(RESET_GAME_TEXT)).setAlignment(3);
		((UIStaticText)findByID(RESET_GAME_TEXT)).setFontSize(26);
		((UIStaticText)findByID(RESET_GAME_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_OPTIONS_RESET"));
			
		((UIStaticText)findByID(ABOUT_TEXT)).SetFontID(0);
		((UIStaticText)findByID(ABOUT_TEXT)).setAlignment(3);
		((UIStaticText)findByID(ABOUT_TEXT)).setFontSize(26);		
		((UIStaticText)findByID(ABOUT_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_CREDITS"));	
		
		// PauseMenu passes true, so the reset row is hidden during a race.
		if(disableReset)
		{
			findByID(RESET_GAME_TEXT).setVisible(false);
			findByID(RESET_GAME_BUTTON).setVisible(false);
		}
		
		// set proper texture
		accTouchButton = ((UIButton)findByID(ACC_TOUCH_BUTTON));
		
		soundButton = ((UIButton)findByID(SOUND_BUTTON));
		// Only the normal-state texture is swapped; the sound button's other textures come from
		// the layout.
		soundButton.changeNormalTextures(isSoundOnOff ? soundOnIcon : soundOffIcon);
		
		// Only the first texture differs between the two modes; the other two slots always get the
		// accelerometer icon.
		if (Options.inputDevice == Options.TOUCH_DEVICE)
		{
			accTouchButton.setTextures("/menu/touch_ico.png", "/menu/acc_ico.png", "/menu/acc_ico.png");
		}
		else
		{
			accTouchButton.setTextures("/menu/acc_ico.png", "/menu/acc_ico.png", "/menu/acc_ico.png");
		}
		
		m_nModalScreen = 2;
		
		// Re-synced from Options because a previous instance may have left the static flag out of
		// step.
		isTouchMethod = (Options.inputDevice == Options.TOUCH_DEVICE);
		((UIStaticText)findByID(ACC_TOUCH_TEXT)).setText(isTouchMethod ? touchIsOnText : touchIsOffText);

		SetTransition(eTransitionType_Black, eTransitionType_None, 200);
	}

	@Override
	public void drawBackground() 
	{
		super.drawBackground();	
	}
	
	@Override
	public void onBack() 
	{
		// Returns to the screen's parent, e.g. the PauseMenu when opened from a race.
		UIScreen.SetNextScreen(UIScreen.GetCurrentScreen().getParent());
		
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	@Override
	public void onUpdate(int deltaTimeInMs) 
	{
		super.onUpdate(deltaTimeInMs);
		
		((UIStaticText)findByID(ACC_TOUCH_TEXT)).setText(isTouchMethod ? touchIsOnText : touchIsOffText);
	}
	
	@Override
	public void afterPause() 
	{
		// The on icon shows only while music is enabled and resumeApp left a volume above zero.
		// isSoundOnOff is left unchanged here.
		boolean check = Options.MusicOnOff && (Options.MusicVolume > 0f);
		soundButton.changeNormalTextures(check ? soundOnIcon : soundOffIcon);
	}	
	
	@Override
	public boolean onTouchUpAction(int nID) 
	{
		boolean rt = false;
		
		if (nID == BUTTON_BACK)
		{
			onBack();
			rt = true;
		}
		else if (nID == SOUND_BUTTON)
		{
			// The sound enums are initialized before the toggle touches playback.
			CGSoundSystemEnums.initialize();
			
			// One toggle drives both the music and the effects flags together.
			isSoundOnOff = !isSoundOnOff;
			Options.MusicOnOff = isSoundOnOff;
			Options.SoundOnOff = isSoundOnOff;
			
			if(Options.MusicOnOff)
			{
				// Turning sound on resets the volume to 0.5 and requests music-stream focus with
				// no listener before the menu music starts.
				Options.MusicVolume = 0.5f;
				ApplicationData.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				ApplicationData.PlayMusicMenu();
			}
			else
			{
				// Turning off stops the music and also every playing sound.
				CGSoundSystem.StopMusic();
				CGSoundSystem.StopAll();
			}			
			
			soundButton.changeNormalTextures(isSoundOnOff ? soundOnIcon : soundOffIcon);
			
			rt = true;
		}
		else if (nID == ACC_TOUCH_BUTTON)
		{
			// Only the flag and the icon change here; the caption follows on the next onUpdate.
			isTouchMethod = !isTouchMethod;
			
			Options.inputDevice = isTouchMethod ? Options.TOUCH_DEVICE : Options.ACC_DEVICE;
			if (Options.inputDevice == Options.TOUCH_DEVICE)
			{
				accTouchButton.setTextures("/menu/touch_ico.png", "/menu/acc_ico.png", "/menu/acc_ico.png");
			}
			else
			{
				accTouchButton.setTextures("/menu/acc_ico.png", "/menu/acc_ico.png", "/menu/acc_ico.png");
			}

			rt = true;
		}
		else if (nID == RESET_GAME_BUTTON)
		{
			// The reset screen gets this screen as its parent so it can come back here.
			UIScreen.SetNextScreen( new ResetAppDataScreen() );
			UIScreen.GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			
			// Unlike the other handled buttons, this branch reports false even though it acts.
			rt = false;
		}
		else if (nID == ABOUT_BUTTON)
		{
			UIScreen.SetNextScreen( new CreditsScreen() );
			UIScreen.GetNextScreen().setParent(this);

			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			
			rt = true;
		}

		return rt;
	}
	
	/**
	 * Reloads the language data through ApplicationData; the cached languages list is not rebuilt.
	 */
	private final void updateTextsAfterLanguageChanged()
	{
		ApplicationData.loadLanguages();
	}
}

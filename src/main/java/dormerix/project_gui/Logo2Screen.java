/*
 * Shows the second logo the same way as the first, with the same 2500 lifeTime limit and the same
 * touch skip, then picks the next screen from the audio state.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class Logo2Screen extends UIScreen {
	public Logo2Screen() {
		loadFromFile("/logo_view.lrs");
		SetTransition(eTransitionType_None, eTransitionType_Black, 500);
		m_nModalScreen = 2;
	}

	@Override
	public void onBack() {
		ApplicationData.MinimizeApp();
	}

	@Override
	public boolean onTouchUpAction(int nID) {
		return false;
	}

	@Override
	public void onUpdate(int nDeltaTime) {
		super.onUpdate(nDeltaTime);
		if (lifeTime > 2500 && !readyForClose)
		{
			// If the audio manager reports music already playing, the sound enums are initialised,
			// game music and sound are switched off with volume 0.5, and the splash screen follows
			// directly. Otherwise SoundScreen comes next.
			if (ApplicationData.audioManager.isMusicActive()) {
				CGSoundSystemEnums.initialize();
				Options.MusicOnOff = false;
				Options.SoundOnOff = false;
				Options.MusicVolume = 0.5f;
				UIScreen.SetNextScreen(new SplashScreen());
			} else {
				UIScreen.SetNextScreen(new SoundScreen());
			}
			readyForClose = true;

			StartTransitionOut();
			StartAnimationOut();
		}
	}

	public void paint() {
		Graphic2D.SetColor(0xffffffff);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth,
				ApplicationData.screenHeight);
		drawControlls();
		drawTransition();
	}

	public boolean keyTouchEvent(TouchCommand cmd) {
		lifeTime += 3000;
		return true;
	}
}

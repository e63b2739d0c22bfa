/*
 * Spreads level loading over successive update ticks so that the loading text is drawn between
 * steps. Tick 2 starts loading level.lrs, tick 4 runs four loading steps, and tick 6 finishes
 * loading, marks the screen for closing, starts the exit effects and drops the parent link. Touch
 * and back input do nothing here.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.Options;

public class LoadingScreen extends UIScreen {

	/**
	 * Counts onUpdate calls; loading work happens only on ticks 2, 4 and 6.
	 */
	int nTicker = 0;

	public LoadingScreen() {
		loadFromFile("/loading_screen_view.lrs");
		ApplicationData.setMainMenuMode();
		m_nModalScreen = 2;
	}

	@Override
	public void drawBackground() {
	}

	@Override
	public void drawForeground() {
		super.drawForeground();
		ApplicationData.getFontByID(0).SetSize(40);
		// The label is placed at x 400, with y raised one default-font height above 480.
		ApplicationData.getFontByID(0).RenderString(ApplicationData.lp.getTranslatedString(
				Options.languageID, "ID_LOADING"),
				400.0f,
				480.0f
						- ApplicationData.defaultFont.GetHeight(),
				3);
	}

	@Override
	public void onBack() {

	}

	@Override
	public boolean onTouchUpAction(int nID) {
		return false;
	}

	@Override
	public void onUpdate(int nDeltaTime) {
		lifeTime += (float) nDeltaTime;
		nTicker++;

		if (!readyForClose) {
			if (nTicker == 2) {
				ApplicationData.getGame().startLoading("level.lrs");
			} else if (nTicker == 4) {
				ApplicationData.getGame().stepLoading("level.lrs");
				ApplicationData.getGame().stepLoading("level.lrs");
				ApplicationData.getGame().stepLoading("level.lrs");
				ApplicationData.getGame().stepLoading("level.lrs");
			} else if (nTicker == 6) {
				ApplicationData.getGame().endLoading("level.lrs");
				readyForClose = true;

				StartTransitionOut();
				StartAnimationOut();
				setParent(null);
			}

		}
	}
}

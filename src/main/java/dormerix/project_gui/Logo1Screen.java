/*
 * Shows the first logo over a white fill until the accumulated lifeTime passes 2500, then queues
 * Logo2Screen and starts the exit effects. A touch adds 3000 to lifeTime, so the next update
 * crosses the threshold and skips the logo. Back minimises the app.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;

public class Logo1Screen extends UIScreen {
	public Logo1Screen() {
		loadFromFile("/logo_c2m_view.lrs");
		SetTransition(eTransitionType_Black, eTransitionType_None, 300);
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
			UIScreen.SetNextScreen(new Logo2Screen());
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

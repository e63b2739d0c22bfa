package dormerix.project_gameplay;

import dormerix.graphic3d.MatrixF44;

/**
 * Exhaust smoke of one kart. Platform.SMOKES_SUPPORTED is off and nothing draws puffs, so it
 * keeps none.
 */
public class Smoke {

	public Smoke(String szTextureName, int nMaxPuffs) {
	}

	public void update(float fDeltaTime, MatrixF44 transform) {
	}
}

/*
 * Turns touch events into the game's logical coordinates and shared pointer state on GTCGame
 * before handing them to GTP.gm. Key, mouse-move and scroll events are ignored.
 */
package calvitec.com.game.sg3nmrqhe;

import com.badlogic.gdx.InputProcessor;

import calvitec.sdk.GG;

/**
 * The pointer index is ignored, so every finger writes the same static fields.
 */
class MyInputProcessor implements InputProcessor {

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Scales real pixels by zmX and zmY into logical units set up in GTP.create.
		int ax = (int) (x * GG.zmX);// 映射
		int ay = (int) (y * GG.zmY);
		GTCGame.StaX = ax;
		GTCGame.StaY = ay;
		GTCGame.PX = ax;
		GTCGame.PY = ay;
		// PS is 1 while pressed and 0 after release.
		GTCGame.PS = 1;
		GTP.gm.DoPoint(ax, ay);
		// Only touchDown reports the event as handled.
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		int ax = (int) (x * GG.zmX);// 映射
		int ay = (int) (y * GG.zmY);
		GTCGame.PX = ax;
		GTCGame.PY = ay;
		GTCGame.PS = 0;
		// DX and DY are start minus end, so a drag from x 100 to x 60 gives DX 40.
		GTCGame.DX = GTCGame.StaX - ax;
		GTCGame.DY = GTCGame.StaY - ay;
		GTP.gm.FreePoint(ax, ay);
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		int ax = (int) (x * GG.zmX);// 映射
		int ay = (int) (y * GG.zmY);
		GTCGame.PX = ax;
		GTCGame.PY = ay;
		GTP.gm.DoPointMove(ax, ay);
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}

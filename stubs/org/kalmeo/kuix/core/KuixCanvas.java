/*
 * Stand-in for the Kuix core (org.kalmeo.kuix.core), which no package registry serves.
 * A small replacement written from this project's calls: the canvas the desktop is drawn on.
 */
package org.kalmeo.kuix.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameContext;

/**
 * Thin full-screen canvas: it paints the desktop and hands it the key events as Kuix key codes.
 */
public final class KuixCanvas extends Canvas {

	private final GameContext desktop;

	KuixCanvas() {
		setFullScreenMode(true);
		desktop = new GameContext(this);
	}

	public GameContext a_3() {
		return desktop;
	}

	protected void paint(Graphics g) {
		desktop.paint(g);
	}

	protected void sizeChanged(int w, int h) {
		if (desktop != null) {
			desktop.setSize(w, h);
		}
	}

	protected void keyPressed(int keyCode) {
		desktop.keyEvent((byte) 10, toKuixKey(keyCode));
	}

	protected void keyRepeated(int keyCode) {
		desktop.keyEvent((byte) 12, toKuixKey(keyCode));
	}

	/**
	 * Soft keys are -6 (left) and -7 (right); -8 and -11 are back. Others go by game action.
	 */
	private int toKuixKey(int keyCode) {
		switch (keyCode) {
			case -6:
				return GameContext.KEY_SOFT_LEFT;
			case -7:
				return GameContext.KEY_SOFT_RIGHT;
			case -8:
			case -11:
				return GameContext.KEY_BACK;
		}
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
		}
		switch (action) {
			case UP:
				return GameContext.KEY_UP;
			case DOWN:
				return GameContext.KEY_DOWN;
			case LEFT:
				return GameContext.KEY_LEFT;
			case RIGHT:
				return GameContext.KEY_RIGHT;
			case FIRE:
				return GameContext.KEY_FIRE;
		}
		return 0;
	}
}

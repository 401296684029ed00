/*
 * Stand-in for the Kuix core (org.kalmeo.kuix.core), which no package registry serves.
 * A small replacement written from this project's calls: the MIDlet base class.
 */
package org.kalmeo.kuix.core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet base: on start it makes the canvas and the desktop, shows the canvas and lets the
 * subclass push its first frame.
 */
public abstract class KuixMIDlet extends MIDlet {

	private static KuixMIDlet defaultMidlet;

	private boolean started;

	public KuixMIDlet() {
		defaultMidlet = this;
	}

	public static KuixMIDlet getDefault() {
		return defaultMidlet;
	}

	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	/**
	 * Called once, after the canvas and the desktop exist, to push the first frame.
	 */
	protected abstract void initContent();

	protected void startApp() {
		if (!started) {
			started = true;
			a.init(new KuixCanvas());
			getDisplay().setCurrent(a.a_4());
			// The desktop's lock is taken first, as the key events take it.
			synchronized (a.a_4().a_3()) {
				initContent();
			}
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}

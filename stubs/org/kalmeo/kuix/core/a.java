/*
 * Stand-in for the Kuix core (org.kalmeo.kuix.core), which no package registry serves.
 * A small replacement written from this project's calls, under the short names they use.
 */
package org.kalmeo.kuix.core;

import unnamed.Dialog;
import unnamed.HandlerQueue;

/**
 * Kuix entry points: the frame handler, the canvas, the style converter, message boxes and
 * actions.
 */
public final class a {

	/**
	 * Soft-key side flag: false puts the first menu on the left soft key.
	 */
	public static boolean a_6;

	private static final HandlerQueue frames = new HandlerQueue();

	private static final d converter = new d();

	private static KuixCanvas canvas;

	private a() {
	}

	static void init(KuixCanvas kuixCanvas) {
		canvas = kuixCanvas;
	}

	/**
	 * @return the frame handler
	 */
	public static HandlerQueue a() {
		return frames;
	}

	/**
	 * @return the canvas
	 */
	public static KuixCanvas a_4() {
		return canvas;
	}

	/**
	 * @return the style converter
	 */
	public static d a_3() {
		return converter;
	}

	/**
	 * Opens a message box over the current screen. Its button closes it and sends action2, when
	 * that is not empty. options 0x40 labels the button "Next", any other value "OK".
	 */
	public static Dialog a(String message, int options, String action1, String action2) {
		Dialog dialog = new Dialog(message, (options & 0x40) != 0 ? "Next" : "OK", action2);
		canvas.a_3().showDialog(dialog);
		return dialog;
	}

	/**
	 * Parses an action string. The owner is not needed by the string actions this program uses.
	 */
	public static Object a(String action, Object owner) {
		return action == null ? null : action.trim();
	}

	/**
	 * Runs an action: it is sent to the frames, newest first.
	 */
	public static void a(Object action) {
		if (action != null && !"".equals(action)) {
			frames.dispatch(action, null);
		}
	}
}

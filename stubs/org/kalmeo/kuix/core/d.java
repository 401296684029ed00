/*
 * Stand-in for the Kuix core (org.kalmeo.kuix.core), which no package registry serves.
 * A small replacement written from this project's calls: the style value converter.
 */
package org.kalmeo.kuix.core;

import unnamed.Anchor;
import unnamed.BorderLayout;
import unnamed.BorderStyles;
import unnamed.Defaults;
import unnamed.FlowLayout;
import unnamed.GameContext;
import unnamed.MainMenuScreen;
import unnamed.RgbColor;
import unnamed.SlideTransition;

/**
 * Turns style values and key names into objects.
 */
public final class d {

	/**
	 * Converts the raw text of one style attribute. Unknown keys and values give null.
	 */
	public Object a_3(String key, String raw) {
		String value = raw.trim().toLowerCase();
		if ("layout".equals(key)) {
			if ("borderlayout".equals(value)) {
				return BorderLayout.INSTANCE;
			}
			if ("flowlayout".equals(value)) {
				return new FlowLayout();
			}
			if ("vertical".equals(value)) {
				return Defaults.LAYOUT;
			}
			if ("horizontal".equals(value)) {
				return Defaults.renderer;
			}
		} else if ("layout-data".equals(key)) {
			String region = MainMenuScreen.extractParam("bld", value);
			if (region != null) {
				return new BorderStyles(region);
			}
		} else if ("align".equals(key)) {
			return toAnchor(value);
		} else if ("color".equals(key) || "bg-color".equals(key)) {
			if (value.startsWith("#")) {
				return new RgbColor(Integer.parseInt(value.substring(1), 16));
			}
		} else if ("transition".equals(key)) {
			String side = MainMenuScreen.extractParam("slide", value);
			if (side != null) {
				return new SlideTransition(toAnchor(side));
			}
		}
		return null;
	}

	private static Anchor toAnchor(String value) {
		if ("center".equals(value)) {
			return Anchor.CENTER;
		} else if ("top-left".equals(value)) {
			return Anchor.LEFT_TOP;
		} else if ("left".equals(value)) {
			return Anchor.LEFT;
		} else if ("right".equals(value)) {
			return Anchor.RIGHT;
		} else if ("top".equals(value)) {
			return Anchor.TOP;
		} else if ("bottom".equals(value)) {
			return Anchor.BOTTOM;
		}
		return null;
	}

	/**
	 * Turns a key name into a Kuix key code: left 4, right 8, back 256; a number is taken as is.
	 */
	public static int b_2(String name) {
		String key = name.trim().toLowerCase();
		if ("left".equals(key)) {
			return GameContext.KEY_LEFT;
		} else if ("right".equals(key)) {
			return GameContext.KEY_RIGHT;
		} else if ("back".equals(key)) {
			return GameContext.KEY_BACK;
		}
		try {
			return Integer.parseInt(key);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

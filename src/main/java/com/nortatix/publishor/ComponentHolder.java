package com.nortatix.publishor;

import java.awt.Component;

/**
 * Holds a component for the AWT helpers that need one but draw nothing on
 * it, such as <code>java.awt.MediaTracker</code>.
 */
public final class ComponentHolder {

	/** The shared component; never shown. */
	public static final Component component = new Component() {
		// Component is abstract, so an empty anonymous subclass is needed to get an instance.
		private static final long serialVersionUID = 0L;
	};

	/**
	 * Not instantiable; only the static component is used.
	 */
	private ComponentHolder() {
	}
}

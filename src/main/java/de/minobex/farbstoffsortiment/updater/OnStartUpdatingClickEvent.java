/*
 * Event object for a click that starts updating; it holds only the source that EventObject stores.
 */
package de.minobex.farbstoffsortiment.updater;

import java.util.EventObject;

public class OnStartUpdatingClickEvent extends EventObject {

	private static final long serialVersionUID = 7528856527606803699L;

	public OnStartUpdatingClickEvent(Object source) {
		super(source);
	}
}

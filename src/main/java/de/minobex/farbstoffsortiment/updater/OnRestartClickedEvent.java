/*
 * Event object for a restart click; it holds only its source, as stored by EventObject.
 */
package de.minobex.farbstoffsortiment.updater;

import java.util.EventObject;

public class OnRestartClickedEvent extends EventObject {

	private static final long serialVersionUID = 3467192191770359867L;

	public OnRestartClickedEvent(Object source) {
		super(source);
	}
}

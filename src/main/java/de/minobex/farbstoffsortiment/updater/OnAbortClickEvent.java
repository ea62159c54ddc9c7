/*
 * Event object for an abort click; it carries only the source object that EventObject keeps.
 */
package de.minobex.farbstoffsortiment.updater;

import java.util.EventObject;

public class OnAbortClickEvent extends EventObject {

	private static final long serialVersionUID = -1398977709806618663L;

	public OnAbortClickEvent(Object source) {
		super(source);
	}
}

/*
 * Three selectable constants, whose ordinals 0 to 2 follow the declaration order.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public enum KBOEgalisierhilfsmittel {
	EgasolMD, EgasolUP, Keines
}

/*
 * Two currency constants, whose ordinals follow the declaration order shown.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public enum KBOCurrency {
	USD, EUR
}

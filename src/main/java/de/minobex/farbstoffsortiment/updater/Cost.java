/*
 * Holds one amount in euros and US dollars as public floats.
 */
package de.minobex.farbstoffsortiment.updater;

public class Cost {
	public float EUR; 
	public float USD;
}

package de.ce.bibliothek;

/** Dies ist eine Kette für von Dialogen gesendete Stichwörter
 * der Reaktionsauswahl. Sie wird immer von der App realisiert und
 * dann an den Dialog übergeben, um von ihm nach Button-Rücksprache
 * wieder benutzt zu werden. Das ist notwendig, damit die Kontrolle
 * immer bei der App bleibt, denn die App muss im Gegensatz zum
 * Dialog auf Neustarts gefasst sein, passe also auf!
 */
@FunctionalInterface
public interface CEDialogfolge
{
	/**
	 * Called on the UI thread from the button handler; the implementation must cope with its
	 * activity having been recreated.
	 */
	public abstract void ReagiereAufDialogknopfMitStichwort(String Stichwort);
}

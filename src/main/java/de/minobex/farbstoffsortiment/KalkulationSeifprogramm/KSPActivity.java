package de.minobex.farbstoffsortiment.KalkulationSeifprogramm;

import android.app.Activity;
import android.app.Dialog;

import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPAuswahlliste.KSPAuswahllisteDialogAufpasser;

/**
 * Bildschirmmaske des Seifprogramms. Bisher nur, was KSPAuswahllisteDialog aufruft; Formular,
 * Rezepte und Berechnung kommen mit der Maske selbst, bis dahin bricht jeder Aufruf ab.
 */
public class KSPActivity extends Activity implements KSPAuswahllisteDialogAufpasser {

	/** Beschriftung einer Seite, Seite 0 für alle Seiten */
	public String BeschriftungFuer_AufSeite(String Bezeichnung, int Seite) {
		throw new UnsupportedOperationException("Seifprogramm fehlt");
	}

	@Override
	public void beiAuswahllisteAusgewaehlt(String IDs, String Bezeichnungen) {
		throw new UnsupportedOperationException("Seifprogramm fehlt");
	}

	/** Öffnet die Rezeptliste für das gewählte Rezept neu und merkt sich den alten Dialog */
	public void RezeptwahlAktualisierung(Dialog d, int aktRezeptID) {
		throw new UnsupportedOperationException("Seifprogramm fehlt");
	}

	/** Schließt den gemerkten alten Dialog */
	public void RezeptwahlAktualisierungB() {
		throw new UnsupportedOperationException("Seifprogramm fehlt");
	}
}

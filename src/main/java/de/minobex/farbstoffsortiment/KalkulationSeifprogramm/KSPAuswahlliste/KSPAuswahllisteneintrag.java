package de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPAuswahlliste;

/**
 * Ein Eintrag einer Auswahlliste
 */
public class KSPAuswahllisteneintrag
{
	/** Indexnummer in der Datenbank */
	 public int ID;
	 
	 /** Format des Eintrags (z. B. "normal", "unselektierbar")*/		 
	 public String Format;
	 
	 /** Angezeigte Bezeichnung*/
	 public String Bezeichnung;
	 
	 /**
	  * Stored here only; this class never reads it.
	  */
	 public int Reihenfolge; 
	 
	 /**
	  * Flag that the dialog sets and reads; it is reset whenever the dialog is created.
	  */
	 public boolean gewaehlt;
	

	 /**
	  * Erzeugt einen neuen Auswahllisteneintrag im Format "normal"
	 * @param id ID in der Datenbank
	 * @param bezeichnung Bezeichnung, die angezeigt wird
	 */
	public KSPAuswahllisteneintrag(int id, String bezeichnung) 
	{
		ID = id;
		Bezeichnung = bezeichnung;
		// Entries that are not "unselectable" can be selected; the dialog only treats Format
		// "unselektierbar" as special.
		Format = "normal";
		Reihenfolge = 0;
	}
	
	public KSPAuswahllisteneintrag(int id, String bezeichnung, String format) 
	{
		ID = id;
		Bezeichnung = bezeichnung;
		Format = format;
		Reihenfolge = 0;
	}
	
	public KSPAuswahllisteneintrag(int id, String bezeichnung, String format, int reihenfolge) 
	{
		ID = id;
		Bezeichnung = bezeichnung;
		Format = format;
		Reihenfolge = reihenfolge;
	}

}

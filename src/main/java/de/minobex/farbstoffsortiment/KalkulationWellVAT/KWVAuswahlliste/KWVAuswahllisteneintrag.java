/*
 * One row of the selection dialog: an ID, the shown label, a Format whose value "unselektierbar"
 * keeps preselection and single-choice clicks from choosing it, a Reihenfolge and the gewaehlt
 * flag the dialog sets. Shorter constructors default Format to "normal" and Reihenfolge to 0.
 */
package de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste;

public class KWVAuswahllisteneintrag {

        public int ID;
        public String Bezeichnung;
        public int Reihenfolge;
        public String Format;
        public boolean gewaehlt;

        public KWVAuswahllisteneintrag(int id, String text)
        {
            ID = id;
            Bezeichnung = text;
            Format = "normal";
            Reihenfolge = 0;
        }
        public KWVAuswahllisteneintrag(int id, String text, String format)
        {
            ID = id;
            Bezeichnung = text;
            Format = format;
            Reihenfolge = 0;
        }
        public KWVAuswahllisteneintrag(int id, String text, String format, int reihenfolge )
        {
            ID = id;
            Bezeichnung = text;
            Format = format;
            Reihenfolge = reihenfolge;
        }

}

package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialogAufpasser;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEPruefer;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CETextverarbeitung;
import java.util.ArrayList;

public class KWVActivity extends Activity implements CEDialogfolge, KWVAuswahllisteDialogAufpasser, Navigationshelfer {

    private Favoriten Favoritenmenue;
    private CEReaktor Funktionsreaktor;
    public Navigator Minobex;
    protected ProgressBar WarteAnimation;
    String FehlerInHintergrund;


    /*NAVIGATION UND FUNKTIONEN*/

    //Fokus nacheinander auf die Konzentrationsfelder setzen
    private void AktFeldVerarbeiten(){
        ((EditText)findViewById(R.id.Farbstoff1Konzentration)).requestFocus();
        ((EditText)findViewById(R.id.Farbstoff2Konzentration)).requestFocus();
    }


    //Methode zur (De-)Aktivierung von Teilfeldern
    private void DeAktiviereFormularfeldzeile(String Feldgruppe, boolean Aufnahmestatus) {
        ArrayList<View> AlleFelder = new ArrayList<View>();
        // The whole window tree is flattened first, so every TextView or EditText whose resource
        // name merely contains Feldgruppe is switched, e.g. "Farbstoff1" matches
        // "Farbstoff1Konzentration" and "Farbstoff1Menge" alike.
        FindeFelder((ViewGroup)this.getWindow().getDecorView(), AlleFelder);
        int XA = 0;
        for (XA = 0; XA < AlleFelder.size(); XA ++) {
            View Dummy = AlleFelder.get(XA);
            if (Dummy instanceof TextView || Dummy instanceof EditText) {
                // Views created without an id have id 0, and getResourceEntryName would throw for
                // it, so they are skipped.
                if (Dummy.getId() == 0) {
                    continue;
                }
                if (getResources().getResourceEntryName(Dummy.getId()).contains(Feldgruppe)) {
                    DeAktiviereFeld(Dummy, Aufnahmestatus);
                }
            }
        }
    }


    private void DeAktiviereFeld(View Feld, boolean Aufnahmestatus) {
        Feld.setEnabled(Aufnahmestatus);
        Drawable Weissglatt = getResources().getDrawable(R.drawable.rounded_textview);
        Drawable Grauglatt = getResources().getDrawable(R.drawable.rounded_textview_gray);
        Drawable HG = Feld.getBackground();
        // gray background when disabled, white background when enabled
        if (HG != null) {
            if (!Aufnahmestatus && HG.getConstantState().equals(Weissglatt.getConstantState()))
                Feld.setBackground(Grauglatt);
            else if (Aufnahmestatus && HG.getConstantState().equals(Grauglatt.getConstantState()))
                Feld.setBackground(Weissglatt);
        }
    }


    /**
     * Disabling also clears the text, so a disabled field never keeps a stale value; enabling
     * leaves the text as it is.
     */
    private void DeAktiviereUndLeereTextfeld(EditText Feld, boolean Aufnahmestatus) {
        DeAktiviereFeld(Feld, Aufnahmestatus);
        if (!Aufnahmestatus)
            Feld.setText("");
    }



    //Methode die alle Formularfelder findet
    private void FindeFelder(ViewGroup AktViewgroup, ArrayList<View> Feldsammlung) {
        View Aufpasser = null;
        int XA = 0;
        for (XA = 0; XA < AktViewgroup.getChildCount(); XA ++) {
            Aufpasser = AktViewgroup.getChildAt(XA);
            // ViewGroups are only descended into, never added themselves, so the list holds leaf
            // views only.
            if (Aufpasser instanceof ViewGroup) {
                FindeFelder((ViewGroup)Aufpasser, Feldsammlung);
            } else if (Aufpasser instanceof View) {
                Feldsammlung.add(Aufpasser);
            }
        }
    }


    //Methode die eine bestimmte Viewgroppe erkennt
    private ViewGroup FindeFeldgruppe(ViewGroup AktViewgroup, String Gruppenname) {
        View Aufpasser = null;
        ViewGroup Ergebnis = null;
        int XA = 0;
        for (XA = 0; XA < AktViewgroup.getChildCount(); XA ++) {
            Aufpasser = AktViewgroup.getChildAt(XA);
            // A group whose own id is 0 is skipped together with all its children, so a named
            // group nested inside an unnamed one is not found.
            if (Aufpasser instanceof ViewGroup) {
                if (Aufpasser.getId() == 0) {
                    continue;
                }
                if (getResources().getResourceEntryName(Aufpasser.getId()).equals(Gruppenname)) {
                    Ergebnis = (ViewGroup)Aufpasser;
                    break;
                }
                // Depth-first search: the first match in child order wins, and the walk stops as
                // soon as a nested call returns non-null.
                Ergebnis = FindeFeldgruppe((ViewGroup)Aufpasser, Gruppenname);
                if (Ergebnis != null)
                    break;
            }
        }
        return Ergebnis;
    }


    //Methode für das Erkennen eines bestimmten Feldes
    private View FindeFeld(ViewGroup AktViewgroup, String Feldname) {
        View Aufpasser = null;
        View Ergebnis = null;
        int XA = 0;
        for (XA = 0; XA < AktViewgroup.getChildCount(); XA ++) {
            Aufpasser = AktViewgroup.getChildAt(XA);
            if (Aufpasser instanceof ViewGroup) {
                Ergebnis = FindeFeld((ViewGroup)Aufpasser, Feldname);
                if (Ergebnis != null)
                    break;
            } else if (Aufpasser instanceof View) {
                // Here unnamed leaf views are skipped, but unnamed groups are still searched,
                // unlike in FindeFeldgruppe.
                if (Aufpasser.getId() == 0)
                    continue;
                if (getResources().getResourceEntryName(Aufpasser.getId()).equals(Feldname)) {
                    Ergebnis = Aufpasser;
                    break;
                }
            }
        }
        return Ergebnis;
    }

    public String FeldbezeichnungFuerResID(int ResID) {
        return getResources().getResourceEntryName(ResID);
    }

    protected boolean ErgebnisseSindSinnvoll() {
        return true;
    }


    //Methode für die Erkennung der Seitenzahl
    public int ErmittleSeiteFuerFeld(View Feld) {
        int Ergebnis = 0;
        if (Feld.getParent() != null) {
            View Aufpasser = (View)Feld.getParent();
            int Gruppenid = Aufpasser.getId();
            if (Gruppenid == R.id.Seite1)
                Ergebnis = 1;
            else if (Gruppenid == R.id.Seite2)
                Ergebnis = 2;
            else
                Ergebnis = ErmittleSeiteFuerFeld(Aufpasser);
        }
        return Ergebnis;
    }

    //Prüft, ob eine Ganzzahl im Bereich liegt
    public Boolean IstGanzzahlZwischen(String Betrachtungswert, String Untergrenze, String Obergrenze) {
        Boolean Ergebnis = true;
        if (!Betrachtungswert.equals("")) {
            if (CETextverarbeitung.TextEnthaelt(Betrachtungswert, ".")) {
                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), BeschriftungFuer_AufSeite("FehlerGanzzahl", 0));
                Ergebnis = false;
            } else {
                int BW = CEKonvertierung.TextZuGanzzahl(Betrachtungswert);
                int UG = CEKonvertierung.TextZuGanzzahl(Untergrenze);
                int OG = CEKonvertierung.TextZuGanzzahl(Obergrenze);
                if (!CEPruefer.IstGanzzahlZwischen(BW, UG, OG)) {
                    // When both limits are equal the value must be that constant, e.g. 5..5, so
                    // the single-value message is used instead of the range message.
                    if (UG == OG) {
                        ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZahlKonstant", 0), UG));
                    } else {
                        ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZahlenbereich", 0), UG, OG));
                    }
                    Ergebnis = false;
                }
            }
        }
        return Ergebnis;
    }

    //Grenzen liefert der Funktionsreaktor zur Kennung
    public Boolean IstGanzzahlZwischen(String Betrachtungswert, String Kennung) {
        // The function result is cast to String[] and read as {lower, upper}; fewer than two
        // entries would throw.
        String[] Bereichsdaten = (String[])Funktionsreaktor.FunktionAusfuehren(Kennung);
        return IstGanzzahlZwischen(Betrachtungswert, Bereichsdaten[0], Bereichsdaten[1]);
    }

    public Boolean IstZahlZwischen(String Betrachtungswert, String Untergrenze, String Obergrenze) {
        // The limits are parsed before the empty check, so they are converted even when the value
        // is empty.
        float UG = CEKonvertierung.TextZuZahl(Untergrenze);
        float OG = CEKonvertierung.TextZuZahl(Obergrenze);
        Boolean Ergebnis = true;
        if (!Betrachtungswert.equals("")) {
            // Float.parseFloat throws NumberFormatException on text that is not a number; only the
            // empty string is caught beforehand.
            if (!CEPruefer.IstZahlZwischen(Float.parseFloat(Betrachtungswert), UG, OG)) {
                // The float limits are shown as integers in the message, e.g. 0.5..99.9 would be
                // displayed through FloatZuInt.
                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZahlenbereich", 0), CEKonvertierung.FloatZuInt(UG), CEKonvertierung.FloatZuInt(OG)));
                Ergebnis = false;
            }
        }
        return Ergebnis;
    }

    @Override
    public void ReagiereAufDialogknopfMitStichwort(String Stichwort) {

    }

    @Override
    public void NavigiereZu(String Struktur) {
        // Every navigation first hides the favourites menu, whichever target follows.
        BeiAllenTippaktionen();
        // Targets that contain "SpezialfunktionFuerProjekt" are turned into reactor functions
        // instead of structure navigation.
        if (CETextverarbeitung.TextEnthaelt(Struktur, "SpezialfunktionFuerProjekt")) {
            Funktionsreaktor.FunktionenAusfuehren(Minobex.SpezialfunktionZuNavigatorfunktion(Struktur));
        } else {
            Minobex.GeheInStrukturZu(Struktur);
        }
    }

    //Blendet das Favoritenmenü aus
    private void BeiAllenTippaktionen() {
        if (Favoritenmenue != null)
            Favoritenmenue.Ausblenden();
    }

    private int Hintergrundfarbe() {
        return 0;
    }


/* BACKGROUND PROCESS*/

    class PDFVersand_SeparaterProzess extends AsyncTask<Void, Void, Void>   {
        @Override
        protected void onPreExecute() {
            if (WarteAnimation != null) {
                WarteAnimationAnzeigen();
            }
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread; errors are reported only through FehlerInHintergrund, which
            // onPostExecute reads on the UI thread.
            PDFZusammenbauen();
            return null;
        }
        @Override
        protected void onPostExecute(Void Ergebnis) {
            super.onPostExecute(Ergebnis);
            if (WarteAnimation != null) {
                WarteAnimationWegnehmen();
            }
            // Null or empty means success and the generated file is opened; otherwise the error is
            // shown and reset so the next run starts clean.
            if ((FehlerInHintergrund == null) || (FehlerInHintergrund.equals(""))) {
                Minobex.PDFLeser("WellVATExport.pdf", "1");
            } else {
                ZeigeMeldung(BeschriftungFuer_AufSeite("Fehler", 0), BeschriftungFuer_AufSeite("FehlerVersandNichtMoeglich", 6));
                FehlerInHintergrund = null;
            }
        }
    }
}

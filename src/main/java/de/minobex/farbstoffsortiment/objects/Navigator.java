/*
 * Starts app screens on behalf of a calling activity and picks matching slide animations. Every
 * public shortcut ends in OeffneAktivitaet, which attaches at most one string extra, starts the
 * activity and sets the opening transition. BeimSchliessenEinerAktivitaet chooses the reverse
 * animation when the caller closes. SpezialfunktionZuNavigatorfunktion rewrites a project command
 * into call syntax.
 */
package de.minobex.farbstoffsortiment.objects;

import android.app.Activity;
import android.content.Intent;

import de.minobex.farbstoffsortiment.FirmenfilmActivity;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOActivity;
import de.minobex.farbstoffsortiment.KalkulationChemikalienempfehlung.KCEActivity;
import de.minobex.farbstoffsortiment.KalkulationFaerberechner.KFRActivity;
import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPActivity;
import de.minobex.farbstoffsortiment.KalkulationTaschenrechner.KTRActivity;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVActivity;
import de.minobex.farbstoffsortiment.PDFActivity;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.Standards.StandardsActivity;
import de.minobex.farbstoffsortiment.Standards.StandardsSucheActivity;
import de.minobex.farbstoffsortiment.StrukturActivity;
import de.minobex.farbstoffsortiment.calculation_form.CalculationActivity;
import de.minobex.farbstoffsortiment.memory_game.MemoryGameActivity;
import de.minobex.farbstoffsortiment.search.SearchActivity;
import de.minobex.farbstoffsortiment.updater.UpdateActivity;
import de.ce.bibliothek.CEPruefer;
import de.ce.bibliothek.CETextverarbeitung;

// Ziele (Aktivitäten):
// - Suche
// - Strukturseite
// - PDF mit/ohne Seitenangabe
// - Kalkulation

public class Navigator {

    /**
     * Used both as the origin of each Intent and as the activity whose pending transition is
     * overridden.
     */
    private Activity Aufrufer;

    public Navigator(Activity aufrufer) { this.Aufrufer = aufrufer; }

    public void GeheInStrukturZu(String name)                   { OeffneAktivitaet(StrukturActivity.class,              "Ziel",                         name); }

    /**
     * The values between the parentheses are split at commas and trimmed of spaces. The second
     * value becomes the receiver, the first the method name, and a non-empty third value the
     * argument; any further values are ignored. Example: values "Suche" and "nav" give
     * "nav.Suche();", while "PDFLeser", "nav" and "a.pdf" give "nav.PDFLeser(a.pdf);".
     */
    public String SpezialfunktionZuNavigatorfunktion(String befehl) {

        String Befehlsrest= CETextverarbeitung.LetzterWertVon(befehl, "SpezialfunktionFuerProjekt(");
        String parameter= CETextverarbeitung.ErsterWertVon(Befehlsrest, ");");

        String[] Wert= CETextverarbeitung.Teilen(parameter,",");

        // Leerzeichen löschen:
        for (int i=0; i< Wert.length; i++) Wert[i]= CETextverarbeitung.LinksRechtsTrimmen(Wert[i]," ");

        String ergebnis;
        if (  Wert.length > 2 && Wert[2].equals("") == false  )
            ergebnis= String.format("%s.%s(%s);", Wert[1], Wert[0], Wert[2]);
        else
            ergebnis= String.format("%s.%s();", Wert[1], Wert[0]);

        return ergebnis;
    }

    /**
     * File and page share one extra joined by a colon; for example, ("a.pdf", "3") gives
     * "a.pdf:3".
     */
    public void PDFLeser(String datei, String seite)            { OeffneAktivitaet(PDFActivity.class,                   "PDFDateiAufSeite",             String.format("%s:%s",datei,seite)); }
    /**
     * Uses the same key without a page part.
     */
    public void PDFLeser(String datei )                         { OeffneAktivitaet(PDFActivity.class,                   "PDFDateiAufSeite",             datei); }
    public void Spiel()                                         { OeffneAktivitaet(MemoryGameActivity.class,            null,                           null); }
    public void Suche()                                         { OeffneAktivitaet(SearchActivity.class,                null,                           null); }
    public void KalkulationVergleichGO()                        { OeffneAktivitaet(CalculationActivity.class,           null,                           null); }
    public void KalkulationBemacronOpt()                        { OeffneAktivitaet(KBOActivity.class,                   null,                           null); }

    public void KalkulationWellVAT()                            { OeffneAktivitaet(KWVActivity.class,                   null,                           null); }

    public void KalkulationSeifprogramm()                       { OeffneAktivitaet(KSPActivity.class,                   null,                           null); }

    public void KalkulationChemikalienempfehlung()              { OeffneAktivitaet(KCEActivity.class,                   null,                           null); }

    public void KalkulationFaerberechner()                      { OeffneAktivitaet(KFRActivity.class,                   null,                           null); }

    public void KalkulationTaschenrechner()                     { OeffneAktivitaet(KTRActivity.class,                   null,                           null); }

    /**
     * A null GPN starts the activity without any extra.
     */
    public void Standards(String GPN)                           { OeffneAktivitaet(StandardsActivity.class,             "GPN",                          GPN); }
    public void StandardsSuche()                                { OeffneAktivitaet(StandardsSucheActivity.class,        null,                           null); }
    /**
     * The privacy statement is opened as a structure page instead of a dedicated activity.
     */
    public void Datenschutzerklaerung()                         { GeheInStrukturZu("Datenschutzerklaerung"); }
    public void Datenaktualisierung()                           { OeffneAktivitaet(UpdateActivity.class,                null,                           null); }
    /**
     * Same activity as Datenaktualisierung, plus a fixed marker under Intent.EXTRA_TEXT.
     */
    public void DatenaktualisierungDirekt()                     { OeffneAktivitaet(UpdateActivity.class,                Intent.EXTRA_TEXT,              "DatenaktualisierungDirektStarten"); }
    /**
     * Both films share one activity, and the "Seite" extra selects which one is shown.
     */
    public void Firmenfilm()                                    { OeffneAktivitaet(FirmenfilmActivity.class,            "Seite",                        "Firmenfilm"); }
    public void AppFilm()                                       { OeffneAktivitaet(FirmenfilmActivity.class,            "Seite",                        "AppFilm"); }

    // Private Methoden

    private void OeffneAktivitaet(Class<?> ZielAktivitaet, String InhaltSchluessel, String InhaltWert) {

        // The extra is added only for a non-null value, so the null/null shortcuts start the
        // activity without extras.
        Intent StarteNeueAktivitaet= new Intent(Aufrufer, ZielAktivitaet);
        if ( InhaltWert != null ) StarteNeueAktivitaet.putExtra(InhaltSchluessel, InhaltWert);

        // overridePendingTransition affects only the transition just requested, so it has to
        // follow startActivity directly.
        Aufrufer.startActivity(StarteNeueAktivitaet);

        // A PDF opens sliding up. Leaving a PDF screen for another target slides down, and every
        // other case slides left.
        if ( ZielAktivitaet == PDFActivity.class )
            Aufrufer.overridePendingTransition(R.anim.hochschieben_b, R.anim.hochschieben_a);
        else {
            if ( CEPruefer.GehoertZuKlasse(Aufrufer, PDFActivity.class) )
                Aufrufer.overridePendingTransition(R.anim.runterschieben_b, R.anim.runterschieben_a);
            else
                Aufrufer.overridePendingTransition(R.anim.linksschieben_b, R.anim.linksschieben_a);
        }
    }

    /**
     * Reverses the opening animations: closing a PDF screen slides down, and any other screen
     * slides right. It takes effect only when called right after the caller finishes.
     */
    public void BeimSchliessenEinerAktivitaet()                 {
        if ( CEPruefer.GehoertZuKlasse(Aufrufer, PDFActivity.class) )
            Aufrufer.overridePendingTransition(R.anim.runterschieben_b, R.anim.runterschieben_a);
        else
            Aufrufer.overridePendingTransition(R.anim.rechtsschieben_b, R.anim.rechtsschieben_a);
    }

}

/*
 * Shows a single- or multi-choice list of KWVAuswahllisteneintrag objects in an AlertDialog and
 * reports the choice back. The caller first hands over listener, entries, reference field,
 * preselected IDs and scroll offset through setAuswahllisteDialogAufpasser; onCreateDialog sets
 * each entry's gewaehlt flag from those IDs, and the click handlers keep updating the same flags.
 * On OK the flagged entries become an ID string and a label string for beiAuswahllisteAusgewaehlt.
 * The listener is also cast to KWVActivity for button labels, recipe updates and closing an older
 * dialog, so it must be one.
 */
package de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVActivity;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.ce.bibliothek.CEKonvertierung;

import java.util.ArrayList;

public class KWVAuswahllisteDialog extends DialogFragment {


    private ListView ZugriffAufListe;

    /**
     * Both separators are two characters long, which the OK handler relies on when it cuts the
     * trailing one; as a split pattern IDTrenner matches itself literally.
     */
    private final String IDTrenner = ", ";
    private final String Texttrenner = ", ";
    private String FeldBezeichnung = null;
    private boolean BezeichnungenUebersetzen = true;
    /**
     * false gives radio buttons with one marked row, true gives checkboxes; it must be set before
     * onCreateDialog runs.
     */
    private boolean mehrfach = false;
    private String gewaehlteIDs;
    /**
     * Index of the marked row in single mode; list positions equal indices in Eintraege.
     */
    private int SinglePositionGewaehlt;
    public Dialog DialogZugriff;

    public void setMehrfachwahl(boolean mehrfachwahl ) { this.mehrfach = mehrfachwahl; }
    /**
     * Pixel distance the list scrolls once shown in single mode; the sign gives the direction and
     * 0 turns scrolling off.
     */
    private int PunktverschiebungBeimOeffnen;
    private KalkulationsformulareDB KalkDB;
    private ArrayList<KWVAuswahllisteneintrag> Eintraege;
    private Formularfeld Bezugsfeld;

    // Aufpasser, um die Nachricht zurueck zu geben, dass etwas gewaehlt wurde
    private KWVAuswahllisteDialogAufpasser listener;
    /*
    Aufpasser in der Activity, die die aufgerufene Liste startet
     */
    public void setAuswahllisteDialogAufpasser(KWVAuswahllisteDialogAufpasser listener, KalkulationsformulareDB kalkDB, ArrayList<KWVAuswahllisteneintrag> ke,
                                               Formularfeld bezugsfeld, String gewaehlteIDs, int PunktverschiebungBeimOeffnen)
    {
        this.listener = listener;
        this.KalkDB = kalkDB;
        this.Eintraege = ke;
        this.Bezugsfeld = bezugsfeld;
        this.gewaehlteIDs = gewaehlteIDs;
        this.PunktverschiebungBeimOeffnen = PunktverschiebungBeimOeffnen;
    }

    /*
    Erzeugt den Dialog inklusive der Liste und waehlt die uebergebenen IDs vor
     */

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        CharSequence[] Bezeichnungen = BezeichnungenAlsSequenz();

        SinglePositionGewaehlt = 0;

        // Pieces the converter cannot read become 0 and then match only an entry with ID 0.
        int[] gewaehlt = this.ErzeugeGewaehlteIDsFeld(this.gewaehlteIDs);
        DialogZugriff = null;

        // Clears every flag, then flags each selectable entry whose ID is listed;
        // SinglePositionGewaehlt ends at the last flagged one. E.g. IDs 7, 9, 12 with "9, 12" flag
        // entries 1 and 2 and leave the position at 2.
        for (int x=0;x<Eintraege.size();x++)
        {
            Eintraege.get(x).gewaehlt=false;
            if(Eintraege.get(x).Format.equals("unselektierbar"))
            {
            } else
            {
                for (int y = 0; y < gewaehlt.length; y++) {
                    if (Eintraege.get(x).ID == gewaehlt[y]) {
                        Eintraege.get(x).gewaehlt = true;
                    }
                }
                if (Eintraege.get(x).gewaehlt)
                {
                    SinglePositionGewaehlt = x;
                }
            }
        }
        // Index 0 also counts as "nothing chosen", so the first selectable entry is marked. If
        // there is no selectable entry, nothing is marked.
        if ((mehrfach==false)&&(SinglePositionGewaehlt == 0))
        {
            int p = 0;
            while ((p < Eintraege.size()) && Eintraege.get(p).Format.equals("unselektierbar"))
            {
                p++;
            }
            if (p < Eintraege.size())
            {
                Eintraege.get(p).gewaehlt=true;
                SinglePositionGewaehlt = p;
            }
        }
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (mehrfach==false) {
            builder.setSingleChoiceItems(
                    Bezeichnungen,
                    SinglePositionGewaehlt,

                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            // A click on an unselektierbar row changes no flag, and setItemChecked
                            // below puts the radio mark back on the last valid position.
                            if (!Eintraege.get(position).Format.equals("unselektierbar")) {
                                for (int x = 0; x < Eintraege.size(); x++) {
                                    if (x != position) {
                                        Eintraege.get(x).gewaehlt = false;
                                    }
                                }
                                Eintraege.get(position).gewaehlt = true;
                                SinglePositionGewaehlt = position;
                            }

                            ListView ListeZuOeffnen = ((AlertDialog) dialog).getListView();
                            ListeZuOeffnen.setItemChecked(SinglePositionGewaehlt, true);

                            // Bei der Rezeptwahl die gewaehlte Rezept-ID an die Activity weitergeben
                            if (Bezugsfeld.Feld.getTag(R.id.Feldbezeichnung_String).equals("Rezeptname")) {
                                // The loop logs each row up to the clicked one and takes that
                                // entry's ID; -999 fails the positive check below, so without a
                                // match nothing is reported.
                                int RezeptIDGewaehlt = -999;
                                for (int x = 0; x < ListeZuOeffnen.getCount(); x++) {
                                    Log.i("KWVAD-->", String.format("%s: %s %s", ListeZuOeffnen.getItemAtPosition(x).getClass().toString(), ListeZuOeffnen.getItemAtPosition(x).toString(),
                                            x == position ? "+++ gewählt +++" : "-- nix--"));
                                    if (x == position) {
                                        RezeptIDGewaehlt = Eintraege.get(position).ID;
                                        break;
                                    }
                                }

                                if ((RezeptIDGewaehlt > 0) && (DialogZugriff != null)) {
                                    ((KWVActivity) listener).RezeptwahlAktualisierung(DialogZugriff, RezeptIDGewaehlt);
                                }
                            }
                        }
                    });
        } else  // hier mehrfach=true
        {
            // Checkbox states start from the flags set above, and each toggle writes straight to
            // its entry's flag.
            builder.setMultiChoiceItems(Bezeichnungen, ErzeugeGewaehltFeld(), new DialogInterface.OnMultiChoiceClickListener()
            {
            public void onClick(DialogInterface dialog, int position, boolean isChecked)
            {
                Eintraege.get(position).gewaehlt = isChecked;
            }
       });
        }

        builder.setCancelable(false);
        builder.setPositiveButton(((KWVActivity)this.listener).BeschriftungFuer_AufSeite("KnopfOK",0), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {

                // Joins flagged entries in list order; e.g. IDs 9 and 12 labelled Rot and Blau
                // give "9, 12" and "Rot, Blau" once the last two characters are cut. With nothing
                // flagged both strings reach the listener empty.
                String i = "";
                String t = "";
                for (int x=0;x<Eintraege.size();x++)
                {
                    if (Eintraege.get(x).gewaehlt)
                    {
                        i = i + Eintraege.get(x).ID + IDTrenner;
                        t = t + Eintraege.get(x).Bezeichnung + Texttrenner;
                    }
                }
                if (i != "") {
                    i = i.substring(0, i.length() - 2);
                    t = t.substring(0, t.length() - 2);
                }
                ((KWVActivity) listener).beiAuswahllisteAusgewaehlt(i, t);

            }
        });
        // Cancel reports nothing; flags changed by clicks stay in Eintraege until the next
        // onCreateDialog resets them.
        builder.setNeutralButton(((KWVActivity)this.listener).BeschriftungFuer_AufSeite("KnopfAbbrechen",0), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Stored so the recipe click handler can pass the open dialog to RezeptwahlAktualisierung.
        DialogZugriff = builder.create();
        DialogZugriff.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Row threshold from the offset's absolute value divided by 60, e.g. -300 gives 5.
                int VakZeilen = CEKonvertierung.FloatZuInt((float)KWVAuswahllisteDialog.this.PunktverschiebungBeimOeffnen * (float)(KWVAuswahllisteDialog.this.PunktverschiebungBeimOeffnen<0?-1:1) / 60);
                ListView ListeZuOeffnen = ((AlertDialog) dialog).getListView();
                if ((mehrfach==false)&&(KWVAuswahllisteDialog.this.PunktverschiebungBeimOeffnen !=0))
                {
                    // Nur verschieben, wenn der gewaehlte Eintrag weit genug vom Listenrand entfernt ist
                    int p = 0;
                    // p becomes the index of the first flagged entry, or the list size if none is
                    // flagged.
                    while ((p < KWVAuswahllisteDialog.this.Eintraege.size()) && (KWVAuswahllisteDialog.this.Eintraege.get(p).gewaehlt) == false)
                    {
                        p++;
                    }

                    // A negative offset scrolls only if p is below size minus VakZeilen, e.g.
                    // below 15 with 20 entries and VakZeilen 5; a positive one needs p above
                    // VakZeilen.
                    if ((KWVAuswahllisteDialog.this.PunktverschiebungBeimOeffnen <0)&&(p <(KWVAuswahllisteDialog.this.Eintraege.size()-VakZeilen)))
                    {
                        ListeZuOeffnen.smoothScrollBy(KWVAuswahllisteDialog.this.PunktverschiebungBeimOeffnen, 1000);
                    } else
                    {
                        if ((KWVAuswahllisteDialog.this.PunktverschiebungBeimOeffnen >0)&&(p>VakZeilen ))
                        {
                            ListeZuOeffnen.smoothScrollBy(KWVAuswahllisteDialog.this.PunktverschiebungBeimOeffnen, 1000);
                        }
                    }
                }

                ((KWVActivity)KWVAuswahllisteDialog.this.listener).AltdialogSchliessen();
            }
        });

        return DialogZugriff;
    }

    /**
     * Labels follow Eintraege order, so list positions and entry indices coincide.
     */
    public CharSequence[] BezeichnungenAlsSequenz()
    {
        CharSequence[] SQ = new CharSequence[Eintraege.size()];
        for (int x=0;x<Eintraege.size();x++)
        {
            SQ[x] = Eintraege.get(x).Bezeichnung;
        }
        return SQ;
    }
    /*
    Erstellt ein Array mit den gewaehlten IDs, um die Liste vorzuselektieren, wenn sie geöffnet wird
     */

    private int[] ErzeugeGewaehlteIDsFeld(String gewaehlteIDs)
    {
        // IDs must be joined with ", " exactly as the OK handler builds them; e.g. "9, 12" gives 9
        // and 12.
        String[] IDs = gewaehlteIDs.split(this.IDTrenner);
        int[] ret = new int[IDs.length];
        for (int x=0;x<IDs.length;x++)
        {
            if (CEKonvertierung.TextZuGanzzahlOderNull(IDs[x])==null)
            {
                ret[x]=0;
            } else
            {
                ret[x]=CEKonvertierung.TextZuGanzzahlOderNull(IDs[x]);
            }  // !! int und null liefert Mist, daher nix mit ()
        }
        return ret;
    }
    /**
     * Snapshot of the flags for setMultiChoiceItems; it runs after the preselection loop, so the
     * boxes match it.
     */
    private boolean[] ErzeugeGewaehltFeld()
    {
        boolean[] ret = new boolean[Eintraege.size()];
        for (int z=0;z<Eintraege.size();z++)
        {
            ret[z] = Eintraege.get(z).gewaehlt;
        }
        return ret;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails on attach when no listener was set before the dialog was shown and the activity is
        // none (a recreated dialog, which onCreate closes).
        if (this.listener == null && !(activity instanceof KWVAuswahllisteDialogAufpasser)) {
            throw new ClassCastException("KWVAuswahllisteDialog braucht einen KWVAuswahllisteDialogAufpasser");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreated the dialog (rotation, restored process) without the setter's
        // values, so it closes.
        if (this.listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

}

/*
 * Shows a single-choice list of dyes that KalkulationsformulareDB loads for the given Gammen IDs
 * and language, and reports the choice to a KBOFarbstoffDialogAufpasser. The setter stores the
 * listener, database and preselected ID. onCreateDialog then builds the list, and a boolean array
 * shared by the button handlers tracks which row is chosen. OK reports the first chosen dye,
 * Delete reports -1, and Cancel only closes. Button labels are read from the listener cast to
 * KBOActivity, so the listener must be one.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;

import java.util.List;

public class KBOFarbstoffDialog extends DialogFragment {
    private KBOFarbstoffDialogAufpasser listener;
    private KalkulationsformulareDB KalkDB;
    private List<BeschriftungParser.Beschriftung> Farbliste;
    private String GammenIDs;
    private String FarbstoffIDs;

    /**
     * Must be called before the dialog is shown, since without a listener it closes at once. A dye
     * ID of -1 means none preselected.
     */
    public void setFarbstoffDialogAufpasser(KBOFarbstoffDialogAufpasser UebergebeneInstanz,
            KalkulationsformulareDB Kalkulationen, String GammenIDs, int iAktFarbstoffID,
                                            String aktuelle_sprache) {
        this.listener = UebergebeneInstanz;
        this.KalkDB = Kalkulationen;
        this.GammenIDs = GammenIDs;
        this.FarbstoffIDs = "";
        if (iAktFarbstoffID != -1)
            this.FarbstoffIDs = String.format("%d", iAktFarbstoffID);
        this.aktSprache = aktuelle_sprache;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list is reloaded every time the dialog is created, using the database and language
        // set through the setter.
        this.Farbliste = this.KalkDB.FarbstoffeSortiert(this.GammenIDs, this.aktSprache);

        // Text in der Liste
        final CharSequence[] csItems = this.FarbstoffeAlsSequenz();

        // Index i matches both Farbliste and csItems; the click and OK handlers read and write
        // this array.
        final boolean[] gewaehlteFarben = new boolean[this.Farbliste.size()];
        // Passing -1 to setSingleChoiceItems leaves every row unchecked.
        int zuVorgewaehlteFarbe = -1;
        for (int i = 0; i < this.Farbliste.size(); i++) {
            String key = this.Farbliste.get(i).key;
            boolean haken = false;
            // Matches key only as a whole list entry separated by ", ".
            if ((", " + this.FarbstoffIDs + ", ").contains(", " + key + ", ")) {
                haken = true;
                // Only the first match is shown checked, although every match is marked in the
                // array. With FarbstoffIDs "42" and keys "4" and "42", only "42" matches, because
                // ", 42, " does not contain ", 4, ".
                if (zuVorgewaehlteFarbe == -1)
                    zuVorgewaehlteFarbe = i; // der erste zum Anhaken vorgesehene Farbstoff
            }
            gewaehlteFarben[i] = haken;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A click clears the array and marks only the clicked row, so exactly one entry is true
        // afterwards.
        builder.setSingleChoiceItems(csItems, zuVorgewaehlteFarbe, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int clicked) {
                // alle Haken entfernen
                for (int i = 0; i < gewaehlteFarben.length; i++) {
                    gewaehlteFarben[i] = false;
                }
                // die aktuelle Auswahl als Haken speichern
                gewaehlteFarben[clicked] = true;
            }
        });
        builder.setCancelable(true);
        // The cast requires the listener to be a KBOActivity, otherwise a ClassCastException is
        // thrown while the dialog is built.
        builder.setPositiveButton(((KBOActivity) this.listener).TextmodellAlleSeiten.KnopfOK,
                new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // One-element arrays, together with the zaehler < 1 check, keep only the first
                // chosen entry.
                int[] Farbstoff_ID = new int[1];
                String[] Farbstoff_Name = new String[1];
                int zaehler = 0;
                for (int i = 0; i < gewaehlteFarben.length; i++) {
                    if ((gewaehlteFarben[i] == true) && (zaehler < 1)) {
                        // The key is parsed as an int, so a non-numeric key throws
                        // NumberFormatException.
                        Farbstoff_ID[zaehler] = Integer.parseInt(KBOFarbstoffDialog.this.Farbliste.get(i).key);
                        Farbstoff_Name[zaehler] = KBOFarbstoffDialog.this.Farbliste.get(i).string;
                        zaehler++;
                    }
                }
                // With no row chosen, the listener receives ID 0 and an empty name, which is
                // distinct from the -1 sent by Delete.
                for (; zaehler < 1; zaehler++) {
                    Farbstoff_ID[zaehler] = 0;
                    Farbstoff_Name[zaehler] = "";
                }
                KBOFarbstoffDialog.this.listener.beiFarbstoffAusgewaehlt(Farbstoff_ID[0], Farbstoff_Name[0]);
            }
        });
        // The empty handler closes the dialog without calling the listener, so the caller keeps
        // its current dye.
        builder.setNeutralButton(((KBOActivity) this.listener).TextmodellAlleSeiten.KnopfAbbrechen,
                new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });
        builder.setNegativeButton(((KBOActivity) this.listener).TextmodellAlleSeiten.KnopfLoeschen,
                new DialogInterface.OnClickListener()
        {
            @SuppressWarnings("unused")
            public void onClick(DialogInterface dialog, int id)
            {
                // Clears both the shared array and the visible check marks, then reports -1 to the
                // listener.
                ListView Liste = ((AlertDialog)dialog).getListView();
                for (int i = 0; i < gewaehlteFarben.length; i++)
                {
                    gewaehlteFarben[i] = false;
                    Liste.setItemChecked(i, false);
                }
                // Löschen angeklickt
                KBOFarbstoffDialog.this.listener.beiFarbstoffAusgewaehlt(-1, "");
            }
        });
        return builder.create();
    }

    /**
     * Language code passed to FarbstoffeSortiert when the dye list is loaded.
     */
    private String aktSprache;

    /**
     * Labels keep list order, so a clicked index maps straight back to Farbliste.
     */
    public CharSequence[] FarbstoffeAlsSequenz() {
        CharSequence[] ergebnis = new CharSequence[this.Farbliste.size()];
        for (int i = 0; i < this.Farbliste.size(); i++)
            ergebnis[i] = this.Farbliste.get(i).string;
        return ergebnis;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attachment is accepted when the setter gave a listener or the activity implements the
        // interface; otherwise it throws ClassCastException.
        if (this.listener == null && !(activity instanceof KBOFarbstoffDialogAufpasser))
            throw new ClassCastException("FarbstoffDialog braucht einen FarbstoffDialogAufpasser");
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

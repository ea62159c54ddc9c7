/*
 * Shows every Gamme from KalkulationsformulareDB as a multi-choice list and reports the checked
 * ones to a KBOGammenwahlDialogAufpasser. The setter supplies the listener, the database and the
 * current IDs in the same ", "-separated form that OK produces, so reopening the dialog restores
 * the earlier checks. A boolean array shared with the handlers holds the check state. OK joins the
 * checked keys and names, Delete reports empty strings, and Cancel only closes. Button labels come
 * from the listener cast to KBOActivity.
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

public class KBOGammenwahlDialog extends DialogFragment
{
    private KBOGammenwahlDialogAufpasser listener;
    private KalkulationsformulareDB KalkDB;
    private List<BeschriftungParser.Beschriftung> Gammenliste;
    private String GammenIDs;
    private String current_language;

    public void setGammenwahlDialogAufpasser(KBOGammenwahlDialogAufpasser UebergebeneInstanz,
                                             KalkulationsformulareDB Kalkulationen, String AktGammenIDs,
                                             String current_language) {
        this.listener = UebergebeneInstanz;
        this.KalkDB = Kalkulationen;
        // Expected as keys joined by ", ", for example "3, 7".
        this.GammenIDs = AktGammenIDs;
        this.current_language = current_language;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Reloaded every time the dialog is created; the stored language is not passed to this
        // query.
        this.Gammenliste = this.KalkDB.AlleGammenSortiert();

        // Text in der Liste
        final CharSequence[] gammenwahlItems = this.GammenAlsSequenz();

        // Index i matches Gammenliste and gammenwahlItems; the OK handler reads the check state
        // from this array.
        final boolean[] gewaehlteGammen = new boolean[this.Gammenliste.size()];
        for (int i = 0; i < this.Gammenliste.size(); i++) {
            String key = this.Gammenliste.get(i).key;
            // A key counts as selected when it appears as a whole entry of the list,
            // mirroring the ", " format built on confirm.
            gewaehlteGammen[i] = (", " + this.GammenIDs + ", ").contains(", " + key + ", ");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMultiChoiceItems(gammenwahlItems, gewaehlteGammen, new DialogInterface.OnMultiChoiceClickListener()
        {
            public void onClick(DialogInterface dialog, int clicked, boolean haken)
            {
                // Each toggle is written into the shared array so that OK sees the current checks.
                gewaehlteGammen[clicked] = haken;
                String item = KBOGammenwahlDialog.this.Gammenliste.get(clicked).string;
            }
        });
        // The back key and touches outside the dialog do not close it; only the buttons do.
        builder.setCancelable(false);
        builder.setPositiveButton(((KBOActivity) this.listener).TextmodellAlleSeiten.KnopfOK,
                new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                String AusgewaehlteGammenIDs = "";
                String AusgewaehlteGammenNamen = "";
                for (int i = 0; i < gewaehlteGammen.length; i++)
                {
                    if (gewaehlteGammen[i] == true)
                    {
                        // Every checked entry is appended with a trailing ", ", which is removed
                        // below.
                        AusgewaehlteGammenIDs = AusgewaehlteGammenIDs + KBOGammenwahlDialog.this.Gammenliste.get(i).key + ", ";
                        AusgewaehlteGammenNamen = AusgewaehlteGammenNamen + KBOGammenwahlDialog.this.Gammenliste.get(i).string + ", ";
                    }
                }
                // The reference comparison holds here because the variable stays the "" literal
                // unless an entry was appended.
                if (AusgewaehlteGammenIDs != "")
                {
                    // Removes the final ", ": "3, 7, " becomes "3, 7", and the names are trimmed
                    // the same way.
                    AusgewaehlteGammenIDs = AusgewaehlteGammenIDs.substring(0, AusgewaehlteGammenIDs.length() - 2);
                    AusgewaehlteGammenNamen = AusgewaehlteGammenNamen.substring(0, AusgewaehlteGammenNamen.length() - 2);
                }
                // With nothing checked, the listener receives two empty strings, the same as after
                // Delete.
                KBOGammenwahlDialog.this.listener.beiGammenAusgewaehlt(AusgewaehlteGammenIDs, AusgewaehlteGammenNamen);
            }
        });
        // The empty handler closes the dialog and leaves the caller's Gammen unchanged.
        builder.setNeutralButton(((KBOActivity) this.listener).TextmodellAlleSeiten.KnopfAbbrechen,
                new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });
        // Delete needs the AlertDialog's ListView so the visible check marks are cleared as well
        // as the array.
        builder.setNegativeButton(((KBOActivity) this.listener).TextmodellAlleSeiten.KnopfLoeschen,
                new DialogInterface.OnClickListener()
        {
            @SuppressWarnings("unused")
            public void onClick(DialogInterface dialog, int id)
            {
                ListView Liste = ((AlertDialog)dialog).getListView();
                for (int i = 0; i < gewaehlteGammen.length; i++)
                {
                    gewaehlteGammen[i] = false;
                    Liste.setItemChecked(i, false);
                }
                // Löschen angeklickt
                KBOGammenwahlDialog.this.listener.beiGammenAusgewaehlt("", "");
            }
        });
        return builder.create();
    }

    /**
     * Labels keep list order, so a clicked index maps straight back to Gammenliste.
     */
    public CharSequence[] GammenAlsSequenz()
    {
        CharSequence[] ergebnis = new CharSequence[this.Gammenliste.size()];
        for (int i = 0; i < this.Gammenliste.size(); i++)
            ergebnis[i] = this.Gammenliste.get(i).string;
        return ergebnis;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sicherstellen, dass vorher ein Aufpasser gesetzt wurde oder die Activity einer ist.

        if (this.listener == null && !(activity instanceof KBOGammenwahlDialogAufpasser))
            throw new ClassCastException("GammenwahlDialog braucht einen GammenwahlDialogAufpasser");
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

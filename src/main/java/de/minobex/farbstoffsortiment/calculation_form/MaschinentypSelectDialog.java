/*
 * Dialog fragment that lists machine types from the "VergleichBezaktivGO" label area in the chosen
 * language and reports the one picked. The setter must supply listener, storage and language
 * before the dialog is shown. onCreateDialog then filters the labels into parallel lists of shown
 * names and keys, and a click passes the key and name at the same index to the listener. onAttach
 * and onCreate handle a dialog started without that setup.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;

import java.util.ArrayList;
import java.util.List;

public class MaschinentypSelectDialog extends DialogFragment {

    private List<BeschriftungParser.Beschriftung> beschriftungGoList;
    private MaschinentypSelectDialogListener listener;
    private UpdateStorage us;
    private String current_language;
    private CharSequence[] cs;
    /**
     * Holds the keys in the same order as cs, so the index from a click selects both.
     */
    List<String> keyList;

    public void setMaschinentypSelectDialogListener(MaschinentypSelectDialogListener listener, UpdateStorage us, String language)
    {
        this.listener = listener;
        this.us = us;
        current_language = language;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The area is read on every creation, so later changes in storage appear the next time the
        // dialog opens.
        beschriftungGoList = us.getBeschriftungArea("VergleichBezaktivGO");

        List<String> maschinentypList = new ArrayList<>();
        keyList = new ArrayList<>();

        String maschinentypBeschriftung = "";

        for(BeschriftungParser.Beschriftung beschriftung : beschriftungGoList) {
            // A key containing "Maschinentyp" but not "Beschriftung" becomes a list item, such as
            // a key like "Maschinentyp1". A key containing "MaschinentypBeschriftung" becomes the
            // title, and other keys containing "Beschriftung" are ignored.
            if(beschriftung.key.contains("Maschinentyp") && !beschriftung.key.contains("Beschriftung")) {
                maschinentypList.add(beschriftung.get(current_language));
                keyList.add(beschriftung.key);
            }
            else if(beschriftung.key.contains("MaschinentypBeschriftung")) {
                // If several keys match, the last one wins; if none match, the title stays empty.
                maschinentypBeschriftung =  beschriftung.get(current_language);
            }
        }

        // Built from maschinentypList, so the items follow the order of the label area.
        cs = maschinentypList.toArray(new CharSequence[maschinentypList.size()]);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(maschinentypBeschriftung)
                .setItems(cs, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        listener.onMaschinentypSelected(keyList.get(which), cs[which].toString());
                    }
                });
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set by setter, so its absence is reported here unless the activity is one
        // (a recreated dialog, which onCreate closes).
        if(listener==null && !(activity instanceof MaschinentypSelectDialogListener)) {
            throw new ClassCastException("MaschinentypSelectDialog must have a MachinentypSelectDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreated the dialog (rotation, restored process) without the setter's
        // values, so it closes.
        if(listener==null) {
            setShowsDialog(false);
            dismiss();
        }
    }
}

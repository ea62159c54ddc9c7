/*
 * Offers machine types as a tappable list read from the "VergleichBezaktivGO" label area of
 * UpdateStorage in the given language. Keys containing "Maschinentyp" without "Beschriftung"
 * become list items, and the "MaschinentypBeschriftung" entry supplies the title. keyList and cs
 * are filled in parallel, so a tapped index gives both the key and the visible text to the
 * listener. The setter must run before the fragment attaches.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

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

public class KBOMaschinentypSelectDialog extends DialogFragment {

    private KBOMaschinentypSelectDialogListener listener;
    private UpdateStorage updateStorage;
    List<String> keyList;
    private List<BeschriftungParser.Beschriftung> beschriftungGoList;
    private CharSequence[] cs;
    private String current_language;

    public void setMaschinentypSelectDialogListener(KBOMaschinentypSelectDialogListener UebergebeneInstanz, UpdateStorage updateStorage,
                                                    String current_language) {
        this.listener = UebergebeneInstanz;
        this.updateStorage = updateStorage;
        this.current_language = current_language;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.beschriftungGoList = this.updateStorage.getBeschriftungArea("VergleichBezaktivGO");

        List<String> beschriftungGoMaschinenTypList = new ArrayList<>();
        this.keyList = new ArrayList<>();

        // Stays empty when no title entry exists; if there are several, the last one wins.
        String title = "";
        for (BeschriftungParser.Beschriftung eintrag : this.beschriftungGoList) {
            // The "Beschriftung" exclusion keeps the title entry out of the items, so it falls
            // through to the else-if branch.
            if (eintrag.key.contains("Maschinentyp") && !eintrag.key.contains("Beschriftung")) {
                beschriftungGoMaschinenTypList.add(eintrag.get(this.current_language));
                this.keyList.add(eintrag.key);
            } else if (eintrag.key.contains("MaschinentypBeschriftung")) {
                title = eintrag.get(this.current_language);
            }
        }

        this.cs = beschriftungGoMaschinenTypList.toArray(new CharSequence[beschriftungGoMaschinenTypList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setItems(this.cs, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which indexes keyList and cs alike, because both were filled in the same loop.
                KBOMaschinentypSelectDialog.this.listener.onMaschinentypSelected(KBOMaschinentypSelectDialog.this.keyList.get(which),
                        KBOMaschinentypSelectDialog.this.cs[which].toString());
            }
        });
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // There is no fallback to the activity, so attaching without the setter throws
        // ClassCastException.
        if (this.listener == null)
            throw new ClassCastException("MaschinentypSelectDialog must have a MachinentypSelectDialogListener");
    }
}

/*
 * Packs subject, optional HTML text and an optional file attachment into one ACTION_SEND intent
 * and shows the system chooser. The call returns as soon as the chooser has started.
 */
package de.ce.bibliothek;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import androidx.core.content.FileProvider;

import java.io.File;

public class CENetz {

    /**
     * Hands subject, message (HTML) and an optional attachment to a sending app of the user's choice.
     * The attachment is shared through the app's FileProvider.
     */
    public static void Senden(Activity Auftraggeber, String Betreff, String Nachricht, String Anhangpfad) {
        Intent Versandpaket = new Intent(Intent.ACTION_SEND);

        Versandpaket.putExtra(Intent.EXTRA_SUBJECT, Betreff);
        if (Nachricht != null && !Nachricht.isEmpty()) {
            Versandpaket.setType("text/html");
            // Apps that read only EXTRA_TEXT get the rendered, styled text, while EXTRA_HTML_TEXT
            // carries the raw markup.
            Versandpaket.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Nachricht));
            Versandpaket.putExtra(Intent.EXTRA_HTML_TEXT, Nachricht);
        } else {
            Versandpaket.setType("text/plain");
        }
        if (Anhangpfad != null) {
            Uri Anhang = FileProvider.getUriForFile(Auftraggeber, "de.minobex.farbstoffsortiment.provider", new File(Anhangpfad));
            Versandpaket.putExtra(Intent.EXTRA_STREAM, Anhang);
            // Without this grant the receiving app could not open the content URI.
            Versandpaket.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Auftraggeber.startActivity(Intent.createChooser(Versandpaket, Betreff));
    }
}

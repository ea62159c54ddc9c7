/*
 * Unlike Android's DownloadManager, which downloads in the background, enqueue fetches the file on
 * the calling thread and broadcasts completion before it returns the ID, with no pending or
 * running status.
 */
package de.minobex.farbstoffsortiment.updater;

// Stands in for Android's DownloadManager (a Robolectric shadow): fetches each enqueued request to its destination and sends ACTION_DOWNLOAD_COMPLETE.

import android.app.DownloadManager;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The query cursor of Robolectric's shadow reports the status set here and the destination as local URI. */
@Implements(DownloadManager.class)
public class ShadowHerunterladeverwalter extends ShadowDownloadManager {

    @Implementation
    protected long enqueue(DownloadManager.Request Anfrage) {
        long Nummer = super.enqueue(Anfrage);
        ShadowRequest Auftrag = Shadow.extract(Anfrage);
        Auftrag.setStatus(Hole(Auftrag.getUri().toString(), new File(Auftrag.getDestination().getPath()))
                ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Nummer));
        return Nummer;
    }

    private static boolean Hole(String Adresse, File Ziel) {
        try {
            HttpURLConnection Verbindung = (HttpURLConnection) new URL(Adresse).openConnection();
            if (Verbindung.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            try (InputStream Eingabe = Verbindung.getInputStream()) {
                Files.copy(Eingabe, Ziel.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

package de.ce.bibliothek;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CEDateiverarbeitung {

    /**
     * Gibt rekursiv eine Verzeichnisliste über das Logging System aus
     * @param verzeichnispfad Das Verzeichnis über das die Liste erzeugt wird
     * @param ausgabeDetailTiefe Nur für rekursiven Aufruf. Bitte nicht beschreiben.
     */
    static public void Verzeichnisliste(String verzeichnispfad, int ausgabeDetailTiefe) {
        Verzeichnisliste(new File(verzeichnispfad), ausgabeDetailTiefe);
    }

    /**
     * Gibt rekursiv eine Verzeichnisliste über das Logging System aus
     * @param verzeichnispfad Das Verzeichnis über das die Liste erzeugt wird
     * @param ausgabeDetailTiefe Nur für rekursiven Aufruf. Bitte nicht beschreiben.
     */
    static public void Verzeichnisliste(File verzeichnispfad, int ausgabeDetailTiefe) {
        if (ausgabeDetailTiefe == 0)
            Log.i("Verzeichnisliste", "----------------- Anfang --------------------------------------");

        // Indentation grows by "--" per depth level, e.g. depth 2 gives "----> name".
        String Abstandstext = CETextverarbeitung.Multitext("--", ausgabeDetailTiefe);

        if (verzeichnispfad.isDirectory()) {
            // listFiles can return null if the directory cannot be read, which would throw here.
            File[] childs = verzeichnispfad.listFiles();
            int i = 0;
            for (i = 0; i < childs.length; i++) {
                // Entries that are neither folder nor file are marked with "???".
                Log.i(null, Abstandstext + "> " + childs[i].getName()
                        + ( (childs[i].isDirectory()) ? " (Ordner)" : ( (childs[i].isFile()) ? " (Datei)" : "???" )) );
                if (childs[i].isDirectory()) Verzeichnisliste(childs[i], ausgabeDetailTiefe + 1 );
            }
        }

        if (ausgabeDetailTiefe == 0)
            Log.i("Verzeichnisliste", "------------------ Ende --------------------------------------");
    }

    /**
     * Gibt den vollständigen Pfad einer im App- Verzeichnis gespeicherten Datei zurück
     * @param activity Refernz auf die Acitivity aus der der Aufruf erfolgt
     * @param ordner Name eines Ordners, der sich im App- Verzeichnis befindet. Übergibt man null, liegt die Datei direkt im App- Verzeichnis
     * @param dateiname Dateiname, unter dem die die Datei im App- Verzeichnis abgespeichert wird
     * @return vollständiger Pfad zur Datei (String)
     */
    static public String Dateipfad(Context activity, String ordner, String dateiname) {
        // Base is the app's external files folder; getExternalFilesDir can return null, which
        // would be formatted as the text "null".
        if (ordner != null)
            return String.format("%s/%s/%s", activity.getExternalFilesDir(null), ordner, dateiname);
        else
            return String.format("%s/%s", activity.getExternalFilesDir(null), dateiname);
    }

    /**
     * Prüft, ob eine Datei in einem gegebenen Pfad gefunden werden kann
     * @param pfad Pfad zur Datei (String)
     * @return Existiert die Datei? (boolean)
     */
    static public boolean DateiExistiert(String pfad) {
        File datei = new File(pfad);
        return datei.exists();
    }

    /**
     * Prüft, ob eine als Asset in der App eingebundene Datei vorhanden ist
     * @param aktivitaet Referenz auf die Activity aus der der Aufruf erfolgt
     * @param asset_verzeichnis Name des Verzeichnisses des Assets der Datei innerhalb des Assets- Ordners
     * @param asset_dateiname Name der Datei
     * @return Existiert die Datei? (boolean)
     */
    static public boolean DateiExistiertInAsset(Activity aktivitaet, String asset_verzeichnis, String asset_dateiname) {
        boolean existiert;
        try {
            // Only looks at the direct listing of this assets folder, not at subfolders. A failed
            // listing counts as not found.
            String[] filelist = aktivitaet.getResources().getAssets().list(asset_verzeichnis);
            existiert = Arrays.asList(filelist).contains(asset_dateiname);
        } catch (IOException e) {
            existiert = false;
        }

        return existiert;
    }


    /**
     * Kopiert eine Datei von Quellort zum Zielort
     * @param quelladresse Quellpfad (von dort wird kopiert) (String)
     * @param zieladresse Zielpfad (dorthin wird kopiert) (String)
     * @return Ist die Datei erfolgreich kopiert worden? (boolean)
     */
    static public boolean KopiereDatei(String quelladresse, String zieladresse) {
        return KopiereDatei(new File(quelladresse), new File(zieladresse));
    }


    /**
     * Kopiert eine Datei von Quellort zum Zielort
     * @param quelladresse Quellpfad (von dort wird kopiert) (File)
     * @param zieladresse Zielpfad (dorthin wird kopiert) (File)
     * @return Ist die Datei erfolgreich kopiert worden? (boolean)
     */
    static public boolean KopiereDatei(File quelladresse, File zieladresse) {
        boolean hatgeklappt_kopieren = true;

        // Creates missing parent folders; the result of mkdirs is not checked, a failure shows up
        // in createNewFile.
        if (!zieladresse.getParentFile().exists())
            zieladresse.getParentFile().mkdirs();

        try {
            // An existing target file is kept and overwritten by the output stream below.
            zieladresse.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        FileChannel eingangskanal = null;
        FileChannel ausgangskanal = null;

        try {
            eingangskanal = new FileInputStream(quelladresse).getChannel();
            ausgangskanal = new FileOutputStream(zieladresse).getChannel();
            // transferFrom copies at most the source size from position 0; the result count is not
            // checked.
            ausgangskanal.transferFrom(eingangskanal, 0, eingangskanal.size());
        } catch (IOException e) {
            e.printStackTrace();
            hatgeklappt_kopieren = false;
        } finally {
            // Each channel is closed in its own try so a failing close does not keep the other
            // open; a close failure also counts as failed copy.
            try {
                if (eingangskanal != null) eingangskanal.close();
            } catch (IOException e) {
                e.printStackTrace();
                hatgeklappt_kopieren = false;
            }
            try {
                if (ausgangskanal != null) ausgangskanal.close();
            } catch (IOException e) {
                e.printStackTrace();
                hatgeklappt_kopieren = false;
            }
        }

        return hatgeklappt_kopieren;
    }

    /**
     * Kopiert eine im Assets- Ordner der  App abgespeicherte Datei auf den Zielpfad
     * @param activity Referenz auf die Acitivity aus der der Aufruf erfolgt
     * @param quelladresse Quellpfad (von dort wird kopiert) (String)
     * @param zieladresse Zielpfad (dorthin wird kopiert) (String)
     * @return Ist die Datei erfolgreich kopiert worden? (boolean)
     */
    static public boolean KopiereDateiAusAsset(Context activity, String quelladresse, String zieladresse) {
        boolean result = false;

        File zieladresse_verarbeitet = new File(zieladresse);

        try {
            AssetManager assetManager = activity.getAssets();
            // Both streams are closed by try-with-resources. The target folder is not created
            // here, it must already exist.
            try (InputStream in = assetManager.open(quelladresse);
                 OutputStream out = new FileOutputStream(zieladresse_verarbeitet)) {

                byte[] buffer = new byte[1024];
                int read;
                // A read of 0 would end the loop early; for asset streams read only returns 0 for
                // an empty buffer.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }

            result = true;

        } catch (IOException e) {
            Log.e("KopiereDateiAusAsset", String.format("Kopieren von Asset '%s' nach '%s' gescheitert.", quelladresse, zieladresse));
            zieladresse_verarbeitet.delete();
        }

        return result;
    }


    /**
     * Löscht einen Ordner mit allen Unterordnern und Dateien oder eine Datei
     * @param verzeichnispfad Pfad des Ordners/Datei, die gelöscht werden soll
     * @return Konnte der Ordner erfolgreich gelöscht werden? (boolean)
     */
    static public boolean LoescheDatei(String verzeichnispfad) {
        return LoescheDatei(new File(verzeichnispfad));
    }


    /**
     * Löscht einen Ordner mit allen Unterordnern und Dateien oder eine Datei
     * @param verzeichnispfad Pfad des Ordners/Datei, die gelöscht werden soll
     * @return Konnte der Ordner erfolgreich gelöscht werden? (boolean)
     */
    static public boolean LoescheDatei(File verzeichnispfad) {
        boolean result = true;
        if (verzeichnispfad.isDirectory()) {
            // Children are deleted first because delete only removes an empty folder. Once one
            // fails, the && stops deleting the rest.
            for (File child : verzeichnispfad.listFiles())
                result = result && LoescheDatei(child);
        }
        // Returns false for a path that does not exist, since delete fails.
        return result && verzeichnispfad.delete();
    }


    /**
     * Extrahiert eine Zip- Datei
     * @param quelladresse Quellpfad (von dort wird extrahiert) (String)
     * @param zieladresse Zielpfad (dorthin wird extrahiert) (String)
     * @param overwriteexisting Sollen vorhandene Dateien überschrieben werden? (boolean)
     * @return Konnte die Datei erfoglreich extrahiert werden? (boolean)
     */
    static public boolean DekomprimiereZIPDatei(String quelladresse, String zieladresse, boolean overwriteexisting) {
        return DekomprimiereZIPDatei(new File(quelladresse), new File(zieladresse), overwriteexisting);
    }


    /**
     * Extrahiert eine Zip- Datei
     * @param quelladresse Quellpfad (von dort wird extrahiert) (File)
     * @param zieladresse Zielpfad (dorthin wird extrahiert) (File)
     * @param overwriteexisting Sollen vorhandene Dateien überschrieben werden? (boolean)
     * @return Konnte die Datei erfoglreich extrahiert werden? (boolean)
     */
    static public boolean DekomprimiereZIPDatei(File quelladresse, File zieladresse, boolean overwriteexisting) {
        boolean result = false;
        try {
            // All exceptions are caught and logged, so callers only see false; files already
            // extracted stay in place.
            unzip(quelladresse, zieladresse, overwriteexisting);
            result = true;
        } catch (FileNotFoundException e) {
            Log.i("DekomprimiereZIPDatei", "FileNotFoundException " + e.getMessage());
        } catch (IOException e) {
            Log.i("DekomprimiereZIPDatei", "IOException " + e.getMessage());
        } catch (Exception e) {
            Log.i("DekomprimiereZIPDatei", "other Exception " + e.getMessage());
        }
        return result;
    }

    static public void unzip(File zipFile, File targetDirectory, boolean overwriteexisting) throws IOException {
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            int count = 0;
            byte[] buffer = new byte[8192];
            // Entries are checked against this canonical path with a trailing separator, so a
            // sibling folder that only shares the prefix (e.g. "out" vs "outside") does not pass
            // the check.
            String zielpfad = targetDirectory.getCanonicalPath() + File.separator;
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                // Einträge dürfen nicht außerhalb des Zielverzeichnisses landen
                if (!(file.getCanonicalPath() + File.separator).startsWith(zielpfad))
                    throw new IOException("Zip-Eintrag außerhalb des Zielverzeichnisses: " + ze.getName());
                // For a file entry its parent folder must exist before the stream is opened;
                // entries may come without separate directory entries.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory()) continue;

                // When overwriteexisting is false an existing file is left as is and the entry's
                // bytes are skipped; getNextEntry moves past them.
                if (overwriteexisting || !file.exists()) {
                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        // Reads only the current entry; read returns -1 at the end of this entry,
                        // not of the whole archive.
                        while ((count = zis.read(buffer)) != -1)
                            fout.write(buffer, 0, count);
                    } finally {
                        fout.close();
                    }
                }
            }
        } finally {
            zis.close();
        }
    }


    /**
     * Liest das Datum der letzten Veränderung einer Datei (bzw. Ordners) aus
     * @param pfad Pfad zur/m Datei/Ordner
     * @return Datum der letzten Änderung (Date)
     */
    static public Date VeraenderungsdatumFuerDatei(String pfad) {
        if (DateiExistiert(pfad)) {
            File datei = new File(pfad);
            // lastModified returns 0 if it cannot be read, which gives the epoch date.
            return new Date(datei.lastModified());
        } else {
            // Callers must handle null for a missing file.
            return null;
        }
    }


    /**
     * Liest aus einer TextDatei den enthaltenen Text aus und gibt diesen als String zurück
     * @param pfad Pfad zur TextDatei
     * @return Enthaltener Text
     */
    static public String TextAusDatei(String pfad) {
        // A missing or unreadable file yields an empty string, the same as an empty file.
        String result = "";
        if (DateiExistiert(pfad)) {
            File datei = new File(pfad);
            try {
                result = TextAusInputStream(new java.io.FileInputStream(datei));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Liest aus einem InputStream den enthaltenen Text aus und gibt diesen als String zurück
     * @param stream zu verarbeitender InputStream
     * @return Enthaltener Text
     */
    static public String TextAusInputStream(InputStream stream) {
        String result = "";
        BufferedReader reader;
        try {
            // Uses the platform default charset.
            reader = new BufferedReader(new InputStreamReader(stream));
            String zeile;
            while ((zeile = reader.readLine()) != null) {
                // Each line is followed by "\n", so "a\r\nb" becomes "a\nb\n".
                result += zeile + "\n";
            }
            // The reader is only closed on success; an IOException leaves the stream open.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

}

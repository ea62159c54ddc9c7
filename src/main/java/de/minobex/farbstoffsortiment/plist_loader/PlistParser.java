/*
 * Reads a plist from the app's assets or from a file path and returns its root as a dictionary.
 * Both entry points pass the stream and the result through static fields shared by all calls, so
 * each call overwrites what the previous one left.
 */
package de.minobex.farbstoffsortiment.plist_loader;

import android.content.res.AssetManager;
import android.util.Log;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PlistParser {

    private final static String TAG = "PlistHandler";
    private static AssetManager assetManager;
    private static String plistFileName;
    private static InputStream inputStream;
    private static NSDictionary loadedNSDictionary = null;


    /**
     * The asset manager and file name are stored in static fields before openInputStream reads
     * them.
     */
    public static NSDictionary parseFileFromAssets(AssetManager assetManager, String plistFile) throws Exception {
        PlistParser.assetManager = assetManager;
        plistFileName = plistFile;

        openInputStream();
        parseInputStream();

        return loadedNSDictionary;
    }

    public static NSDictionary parseFileFromFilesystem(String filepath) throws Exception {
        plistFileName = plistFileName;
        try {
            inputStream = new FileInputStream(filepath);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + filepath);
            // A missing file is reported by returning null instead of throwing; other errors from
            // parsing still propagate as exceptions.
            return null;
        }
        parseInputStream();

        return loadedNSDictionary;
    }


    private static void openInputStream() throws IOException {
        inputStream = assetManager.open(plistFileName);

    }

    private static void parseInputStream() throws Exception {
        // The cast requires the plist's root to be a dictionary; any other root type makes it
        // throw ClassCastException.
        loadedNSDictionary = (NSDictionary) PropertyListParser.parse(inputStream);
    }


}

/*
 * Parses a plist either from the app's assets or from a file path, and builds Page objects on
 * request through a PageFactory. One of the two load methods must run before getPage, since both
 * set the content dictionary that getPage reads.
 */
package de.minobex.farbstoffsortiment.plist_loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.dd.plist.NSDictionary;

import de.minobex.farbstoffsortiment.objects.Page;
import de.minobex.farbstoffsortiment.plist_loader.factories.PageFactory;

/**
 * Loads a plist and serves pages from the "TestMinobex" sub-dictionary of its root.
 */
public class PlistHandler {

    private final static String TAG = PlistHandler.class.getSimpleName();
    /**
     * Used only to reach the asset manager.
     */
    private Context context;
    private NSDictionary contentDict;
    private NSDictionary rootDict;
    private PageFactory pageFactory;

    /**
     * One PageFactory is created here and reused for every getPage call.
     */
    public PlistHandler(Context context) {
        this.context = context;
        pageFactory = new PageFactory();
    }

    public void loadPlistFromFilesystem(String filepath) {
        parsePlistFromFilesystem(filepath);
    }

    public void loadPlistFile(String file) {
        parsePlistFromAssets(file);
    }

    private void parsePlistFromAssets(String plistFileName) {
        AssetManager assetManager = context.getAssets();
        try {
            rootDict = PlistParser.parseFileFromAssets(assetManager, plistFileName);
        } catch (Exception e) {
            String message = e.getMessage();
            Log.e(TAG, message);
        }
        // The cast assumes that the "TestMinobex" entry is itself a dictionary.
        contentDict = (NSDictionary) rootDict.get("TestMinobex");
    }

    private void parsePlistFromFilesystem(String filepath) {
        try {
            rootDict = PlistParser.parseFileFromFilesystem(filepath);
        } catch (Exception e) {
            String message = e.getMessage();
            Log.e(TAG, message);
        }
        contentDict = (NSDictionary) rootDict.get("TestMinobex");
    }

    public Page getPage(String pageName) {

        // A name that is not in the content dictionary gives null, which is passed to the factory
        // as it is.
        NSDictionary pageDict = (NSDictionary) contentDict.get(pageName);

        return pageFactory.createPage(pageName, pageDict);
    }


}

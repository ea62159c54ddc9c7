package de.minobex.farbstoffsortiment.updater.parsers;

import android.content.Context;
import android.util.Log;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import de.minobex.farbstoffsortiment.OnCompleteListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class UpdatePlistParser {

    private final static String TAG = UpdatePlistParser.class.getSimpleName();
    public final static String LANGUAGE = "Deutsch";

    public final static Charset
            UTF8 = Charset.forName("UTF-8"),
            UTF16 = Charset.forName("UTF-16");

    private InputStream inputStream = null;
    protected NSDictionary rootDict = null;
    private BufferedReader reader;
    private File inputFile, outputFile;
    private FileOutputStream outputStream;
    private boolean isCancelled;
    private Context context;
    private OnCompleteListener<NSDictionary> onCompleteListener;

    public UpdatePlistParser(Context context) {
        this.context = context;
    }

    /**
     * Repair the plist file by reading it as UTF-16, trimming every line and
     * dropping empty lines. The original file is replaced by the repaired one.
     *
     * @param filepath Path to the plist entry.
     * @return filepath to fixed file
     * @throws Exception
     */
    public String repairPlistFile(String filepath) throws Exception {
        return (repairPlistFile(filepath, ""));
    }

    public String repairPlistFile(String filepath, String suffix) throws
            Exception {
        String line, inputLine;

        // An empty suffix selects "_repariert" and, further down, makes the repaired file replace
        // the input; "_repaired" keeps both files and returns the new path.
        String repairfileSuffix = suffix != "" ? suffix : "_repariert";

        // Open input file
        inputFile = new File(filepath);
        if (inputFile.exists() && inputFile.canRead()) {
            reader = null;
            try {
                // The input is decoded as UTF-16, but lines are written back with the platform
                // default charset, so the repaired file has a different encoding than the
                // original.
                reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(filepath), UTF16));
            } catch (Exception e) {
                Log.e(TAG, "Error opening reader: ", e);
                throw new Exception("Error opening reader stream.");
            }
        } else {
            Log.e(TAG, "Plist file not found or unreadable. Exiting ...");
            return (null);
        }

        // Open output file
        outputFile = new File(filepath + repairfileSuffix);
        try {
            if (isCancelled)
                throw new Exception("Parser was canceled.");
            // Passing false truncates any leftover repair file from an earlier run instead of
            // appending to it.
            outputStream = new FileOutputStream(outputFile, false);
        } catch (IOException e) {
            Log.e(TAG, "Could not open filecopy: " + outputFile);
            throw new Exception("Could not open filecopy: " + outputFile);
        }

        // Go through input line by line, copying it into the output file
        try {
            while ((inputLine = reader.readLine()) != null) {
                if (isCancelled)
                    throw new Exception("Parser was canceled.");
                line = inputLine.trim();

                // Lines that are empty after trimming are dropped, so a file of blank lines yields
                // an empty output file.
                if (line.length() > 0) {
                    line += "\n";
                    outputStream.write(line.getBytes());
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not read line from file");
            throw new Exception("Could not read line from file");
        } finally {
            try {
                reader.close();
                outputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "IOException thrown while closing streams.");
            }
        }

        Log.i(TAG, "File repair successful.");
        // Replacing the input happens only for the default suffix; a cancel here leaves the
        // repaired copy beside the untouched original.
        if (suffix == "") {
            if (isCancelled)
                throw new Exception("Parser was canceled.");
            inputFile.delete();
            // The rename result is not checked; if it fails the input is already deleted and the
            // returned path may not exist.
            outputFile.renameTo(inputFile);

            Log.i(TAG, "Replace old file.");

            return (filepath);
        }

        return (outputFile.getAbsolutePath());
    }

    /**
     * Load the plist file, start the parser and return the NSDictionary tree
     * structure. The file is repaired if it cannot be parsed.
     *
     * @param filepath to a Plist file
     * @return An NSDictionary containing the parsed data.
     * @throws Exception from failed plist repair process
     */
    public NSDictionary loadPlistFile(String filepath) throws Exception {
        return (loadPlistFile(filepath, false));
    }

    /**
     * Load the plist file, start the parser and return the NSDictionary tree
     * structure.
     *
     * @param alreadyRepaired Has this plist file already been repaired once?
     * @param filepath
     * @return An NSDictionary containing the parsed data.
     * @throws Exception from failed plist repair process
     */
    private NSDictionary loadPlistFile(String filepath, Boolean alreadyRepaired) throws
            Exception {
        File fi = new File(filepath);
        if (fi.exists() && fi.canRead()) {
            try {
                inputStream = new FileInputStream(filepath);
            } catch (FileNotFoundException f) {
                Log.e(TAG, "Plist file could not be found.");
                inputStream = null;
            }
        } else {
            Log.e(TAG, "Plist file not found or unreadable. Exiting ...");
            return (null);
        }

        // Reset so a failed parse never returns the tree from a previous call.
        rootDict = null;

        if (inputStream != null) {
            try {
                // The cast assumes the plist root is a dictionary; any other root type lands in
                // the catch and triggers the repair path.
                rootDict = (NSDictionary) PropertyListParser
                        .parse(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Log.e(TAG, "Parser Error in " + filepath);

                try {
                    inputStream.close();
                } catch (IOException e1) {
                    // pass
                }

                // Try to repair the file if it has not already been repaired.
                if (!alreadyRepaired) {
                    Log.e(TAG, "Trying to repair file " + filepath);
                    String repairedfile = repairPlistFile(filepath,
                            "_repaired");
                    Log.e(TAG, "Repaired file in " + repairedfile);
                    rootDict = loadPlistFile(repairedfile, true);
                    // The recursive call has already notified the listener.
                } else {
                    sendLoadingDoneEvent(null);
                }
                return (rootDict);
            }
        }
        Log.i(TAG, "Successfully parsed " + filepath);
        sendLoadingDoneEvent(rootDict);
        return (rootDict);
    }

    private void sendLoadingDoneEvent(NSDictionary result) {
        try {
            // A missing listener throws NullPointerException, which is caught and logged, so the
            // listener is optional.
            onCompleteListener.onComplete(result);
        } catch (Exception e) {
            Log.e(TAG, "Exception sending onPlistParserDone event. Listener " +
                    "is not defined.");
        }
    }

    public void setCompleteListener(OnCompleteListener<NSDictionary> listener) {
        this.onCompleteListener = listener;
    }

    /**
     * Checked only between steps and between lines of the repair loop; a parse already running is
     * not interrupted.
     */
    public void cancel() {
        this.isCancelled = true;
    }

    public boolean isCancelled() {
        return (isCancelled);
    }
}

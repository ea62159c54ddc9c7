/*
 * Plain record for one file to fetch: name, source URL, target folder, numeric id (0 until set)
 * and a finished flag starting false.
 */
package de.minobex.farbstoffsortiment.updater.utils;

public class Download
{
    public long download_id;
    public String filename;
    public String url;
    public String target_dir;
    public Boolean finished;
    public String temp_filename;

    public Download(String filename, String url, String target_dir)
    {
        this.filename = filename;
        // For "Daten.plist" this gives "Daten.plist_repariert".
        this.temp_filename = filename + "_repariert";
        this.url = url;
        this.target_dir = target_dir;
        this.finished = false;
    }
}

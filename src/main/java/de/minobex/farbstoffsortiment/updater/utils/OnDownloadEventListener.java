/*
 * Callbacks reporting one failed file, each finished file, and the end of the whole queue.
 */
package de.minobex.farbstoffsortiment.updater.utils;

import java.io.File;
import java.util.List;

public interface OnDownloadEventListener {

  public void onDownloadFailed(String on_failure);
  public void onDownloadComplete(File file);
  public void onAllQuedDownloadsCompleted(List<File> files);

}

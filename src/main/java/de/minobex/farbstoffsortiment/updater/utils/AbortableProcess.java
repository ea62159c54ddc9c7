package de.minobex.farbstoffsortiment.updater.utils;

/**
 * This interface should be implemented by any class whose
 * instances are intended to be has multiple threads and can
 * be cancelled at any time.
 *
 */
public interface AbortableProcess {

  /**
   * After this call no further downloads should complete.
   */
  public void abortProcess();

}

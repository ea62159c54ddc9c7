/*
 * Callback pair for an asynchronous job: result on success, exception on failure.
 */
package de.minobex.farbstoffsortiment.util;

public interface TaskEventListener<T> {

  public void onComplete(T result);
  public void onFailed(Exception e);

}

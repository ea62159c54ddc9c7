package de.minobex.farbstoffsortiment.util;

/**
 * Listener für den Callback eines Prozesses wärhend dessen der Fortschritt erhoben werden kann
 * @param <T>
 */
public interface OnProgressListener<T> {

    /**
     * The value may be null when the progress carries no data.
     */
    public void onProgress(T value);

}

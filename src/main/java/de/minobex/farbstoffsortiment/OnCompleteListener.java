package de.minobex.farbstoffsortiment;

/**
 * Callback for a finished asynchronous task with a typed result.
 */
public interface OnCompleteListener<T> {
    /**
     * This method gets called when an asynchronous task has completed
     * @param result may be the result of the computation or an error object. Check calling classes for the correct algorithm.
     */
    public void onComplete(T result);
}

/*
 * Declares a single callback that navigates to a target given by name.
 */
package de.minobex.farbstoffsortiment.objects;

public interface Navigationshelfer {
    void NavigiereZu(String Ziel);
}

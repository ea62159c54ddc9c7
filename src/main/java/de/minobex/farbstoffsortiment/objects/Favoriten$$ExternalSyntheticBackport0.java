/*
 * Declares an empty final class with no fields or methods.
 */
package de.minobex.farbstoffsortiment.objects;

public final class Favoriten$$ExternalSyntheticBackport0 {
}

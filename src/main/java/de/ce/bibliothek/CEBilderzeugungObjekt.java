/*
 * Holds one queued shape together with the pen settings captured when it was added.
 */
package de.ce.bibliothek;

public class CEBilderzeugungObjekt {
    public Object Inhalt;
    public int Farbe;
    public float Linienbreite;
    public boolean Ausfuellen;
    public float Radius;
}

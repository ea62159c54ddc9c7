/*
 * Comparator ordering field keys ascending by the Reihenfolge of the Formularfeld each key maps to
 * in the given table.
 */
package de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular;

import java.util.Comparator;
import java.util.Hashtable;

public class HashtableFormularfeldSortierer implements Comparator<String>
{

    Hashtable<String,Formularfeld> HT;
    public HashtableFormularfeldSortierer(Hashtable<String,Formularfeld> ht ){
        this.HT=ht;
    }

    // Sortiert die Feldschluessel nach der Reihenfolge der zugehoerigen Formularfelder
    @Override
    public int compare(String o1, String o2)
    {
        // Both keys must be in the table; 3 against 5 gives -2, so 3 comes first.
        return HT.get(o1).Reihenfolge - HT.get(o2).Reihenfolge;
    }
}

/*
 * Wraps a Cursor and adds getters that take a column name instead of an index. Row movement and
 * closing stay with the wrapped cursor.
 */
package de.ce.bibliothek;

import android.database.Cursor;
import android.database.CursorWrapper;

/** Dieser Cursorzeiger dient dazu allerlei Methoden zur Datenauswertung
 * bereitzustellen.
 */

public class CEDatenbankabfrage extends CursorWrapper {
public CEDatenbankabfrage( Cursor An) { super(An);              }

// Getter rund um die Werte der einzelnen Felder
public boolean istNull(String FN)
{
return isNull( getColumnIndex(FN));
}

public String Text(String FN)
{
if (FeldExistiert(FN)) return(getString( getColumnIndex(FN))); else return(null);
}

public int Ganzzahl(String FN)
{
// Integer.MIN_VALUE marks an absent field in the primitive getters, as do Float.MIN_VALUE and
// Double.MIN_VALUE; the OderNull variants return null instead.
if (FeldExistiert(FN)) return(getInt( getColumnIndex(FN))); else return(Integer.MIN_VALUE);
}

public Integer GanzzahlOderNull(String FN)
{
if (FeldExistiert(FN)) return(new Integer(getInt( getColumnIndex(FN)))); else return(null);
}

public float fBruchzahl(String FN)
{
if (FeldExistiert(FN)) return(getFloat( getColumnIndex(FN))); else return(Float.MIN_VALUE);
}

public Float fBruchzahOderNull(String FN)
{
if (FeldExistiert(FN)) return(new Float(getFloat( getColumnIndex(FN)))); else return(null);
}

public double Bruchzahl(String FN)
{
if (FeldExistiert(FN)) return(getDouble( getColumnIndex(FN))); else return(Double.MIN_VALUE);
}

public Double BruchzahlOderNull(String FN)
{
if (FeldExistiert(FN)) return(new Double(getDouble( getColumnIndex(FN)))); else return(null);
}

/**
 * Returns true for any name, so each getter takes its read branch.
 */
private boolean FeldExistiert(String FN)
{
return( true );
}

}

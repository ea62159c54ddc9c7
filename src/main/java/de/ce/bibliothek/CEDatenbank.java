/*
 * Wraps one SQLite database that SQLiteAssetHelper opens from the app's external files directory,
 * and gives string-SQL access to it. The constructor opens a writable handle, and every query
 * method works on that one shared handle until Aufraeumen closes it. Nothing in the class reopens
 * it afterwards, because OeffneDatenbank is called only from the constructor. Most methods catch
 * failures and answer with false, null or a default value instead of throwing. The ErsterWert and
 * HoleWertefeld helpers go through DatensaetzeMitSQL, read only column 0, and close their cursor
 * before returning.
 */
package de.ce.bibliothek;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/** Stellt alle Funktionen rund um Zugriffe auf Datenbanken zur
 * Verfügung. Unterstützt allerdings nur sqlite. Sowohl SQL-basierte
 * Datenbankschnittstellen als auch objektorientiert benutzbare
 * Datenbank-Objekte stehen zur Verfügung. Die Datenbank muss im
 * Persistenzordner liegen.
 * Diese Klasse öffnet die Datenbank, stellt sie zur Verfügung und schließt
 * sie wieder. Sie führt aber keine anderen Funktionen rund um die
 * Datenbank(zugriffe) aus.
 */
@SuppressWarnings("unused")
public class CEDatenbank {

/**
 * Used as the log message for every logged SQL failure, always under the tag "SQL" and with the
 * exception attached.
 */
public static final String Fingerabdruck = "CEDatenbank" ;

/** Interne Verwaltungsklasse für Datenbanken. Dieser Helfer übernimmt die
 * Öffnen- und Schließen-Vorgänge mit der API von Android und entbindet
 * den Rest des Codes von diesen Aufgaben. */

private static class Datenbankoeffner extends SQLiteAssetHelper
{
   private String DatenbankBezeichnung ;
   
   // Konstruktor
   public Datenbankoeffner( Context App, String Ziel )
   {
   // Rahmendaten DB setzen
   super( App, Ziel, App.getExternalFilesDir(null).getAbsolutePath(),
         null, DatenbankVersion ) ;
   }
   
   // Konstanten
   private static final int DatenbankVersion = 1 ;
   
   @Override
   public void onOpen( SQLiteDatabase Datenbank )
   {
   super.onOpen( Datenbank ) ;
   }

   
// Ende der privaten Klasse
}

// Instanzvariable der Hauptklasse
private SQLiteDatabase Datenbank ; // == null wenn geschlossen
/**
 * Created once per instance and kept, so each getWritableDatabase call goes through the same
 * helper.
 */
private final Datenbankoeffner Oeffner ; // zugreifender Objektvariable
private Context Kontext ;         // zugreifender Objektvariable

// Konstruktor
public CEDatenbank( Context App, String Profilname )
{
Kontext = App ;
Oeffner = new Datenbankoeffner( App, Profilname ) ;
// The database is opened at construction, so the query methods find a non-null handle until
// Aufraeumen runs.
OeffneDatenbank() ;
}

// Datenbank öffnen
private void OeffneDatenbank()
{
// The null check keeps a second call from asking the helper for the handle again while one is
// held.
if (Datenbank==null)
   Datenbank= Oeffner.getWritableDatabase() ;
}

// Datenbank schließen
private void SchliesseDatenbank()
{
if (Datenbank!=null)
   {
   Datenbank.close() ;
   Datenbank= null ;
   }
}

/**
 * Closes the handle and sets the field to null; a second call does nothing, and istGeschlossen
 * then reports true.
 */
public void Aufraeumen()
{
if (Datenbank!=null)
   {
   Datenbank.close() ;
   Datenbank= null ;
   }
}

public boolean istGeschlossen()
{
// True both before any handle exists or after Aufraeumen (null), and when the handle itself
// reports it is closed.
return (Datenbank==null || !Datenbank.isOpen() ) ;
}

/**
 * Returns false on any failure, but only SQLException is logged. Other Throwables, such as a
 * NullPointerException after Aufraeumen, are swallowed without a log entry.
 */
public boolean AktionMitSQL( String SQL )
{
try
  {
  Datenbank.execSQL(SQL);
  return true;
  }
catch (SQLException e)
     {
     Log.v("SQL",Fingerabdruck,e) ;
     return false;
     }
catch (Throwable e)
     {
     return false;
     }
}

/**
 * The caller owns the returned cursor and should close it with AbfrageSchliessen. A failure yields
 * null, which AbfrageSchliessen accepts.
 */
public Cursor DatensaetzeMitSQL( String SQL )
{
try
  {
  return Datenbank.rawQuery(SQL, null);
  }
catch (SQLException e)
     {
     Log.v("SQL",Fingerabdruck,e) ;
     return null;
     }
catch (Throwable e)
     {
     return null;
     }
}

// Befehl mit Werten für seine Fragezeichen
public void AktionMitSQL( String SQL, Object... Werte )
{
// Unlike the one-argument overload there is no catch, so SQL errors reach the caller. Werte are
// bound to the ? placeholders in order.
Datenbank.execSQL(SQL, Werte);
}

/**
 * Wie DatensaetzeMitSQL, mit den Werten für die ?-Platzhalter der Abfrage.
 */
public Cursor DatensaetzeMitSQL( String SQL, String... Werte )
{
try
  {
  // This overload catches every Throwable and logs each one, not only SQLException.
  return Datenbank.rawQuery(SQL, Werte);
  }
catch (Throwable e)
     {
     Log.v("SQL",Fingerabdruck,e) ;
     return null;
     }
}

public CEDatenbankabfrage CEDatensaetzeMitSQL( String SQL )
{
try
  {
  // The caller closes the wrapper with CEAbfrageSchliessen; null on failure.
  return new CEDatenbankabfrage( Datenbank.rawQuery(SQL, null) );
  }
catch (SQLException e)
     {
     Log.v("SQL",Fingerabdruck,e) ;
     return null;
     }
catch (Throwable e)
     {
     return null;
     }
}

public void AbfrageSchliessen(Cursor CU)
{
// Null cursors and cursors that are already closed are skipped, so the result of a failed query
// can be passed straight in.
if ( ( CU != null ) && ( !CU.isClosed() ) )
   CU.close();
}

public void CEAbfrageSchliessen(CEDatenbankabfrage CU)
{
if ( ( CU != null ) && ( !CU.isClosed() ) )
   CU.close();
}

public String Datentyp(String Tabelle, String Feld)
{
String Erg = "";

// Zuerst versuche ich, die Datentypen für dieses Feld auszulesen.
String SQL = String.format("PRAGMA table_info('%s')", Tabelle);

// Die Abfrage wird SQL-mäßig ausgeführt. Ein Zugriff auf die
// Datenfelder der übergebenen Datentabelle ist danach über Feldnamen
// möglich.
Cursor CU = Datenbank.rawQuery(SQL, null);

try
   {
   // getColumnIndexOrThrow throws if a column is missing; the catch below turns that into "" after
   // closing the cursor.
   int Ausgabenummer = CU.getColumnIndexOrThrow("name");
   int TypSpalte = CU.getColumnIndexOrThrow("type");
   int NotNullSpalte = CU.getColumnIndexOrThrow("notnull");
   int VorgabeSpalte = CU.getColumnIndexOrThrow("dflt_value");

   ArrayList werteliste = new ArrayList();
   while (CU.moveToNext())
      {
      if (CU.getString(Ausgabenummer).equals(Feld))
         {
         Erg= CU.getString(TypSpalte);
         break;
         }
      }
   }
catch ( Throwable e )
      {
      CU.close();
      return("");
      }
finally
{}

CU.close();

return(Erg);
}

/**
 * SQL NULL gives false; otherwise the value read as a short decides, so 0 gives false and 2 gives
 * true.
 */
public boolean int2Boolean(Cursor CU, int index)
{
return (!CU.isNull(index) && CU.getShort(index) != 0);
// gespeichert wird: nicht NULL, alles außer 0.
}

public boolean int2Boolean(Cursor CU, String feld)
{
return int2Boolean( CU, CU.getColumnIndex(feld) );
// gespeichert wird: nicht NULL, alles außer 0.
}

public boolean String2Boolean(Cursor CU, int index)
{
// NULL, "" and "0" give false, and so do "false" and "no" in any letter case (such as "No"). Any
// other text, for example "ja", gives true.
return (  !CU.isNull( index)
       && ( !CU.getString( index ).toLowerCase().equals("false")
         && !CU.getString( index ).toLowerCase().equals("no")
         && !CU.getString( index ).equals("0")
         && !CU.getString( index ).equals("") ) ) ;
}

public boolean String2Boolean( Cursor CU, String feld )
{
return String2Boolean( CU , CU.getColumnIndex( feld ) ) ;
}

public String ErsterWertTextMitSQL( String SQL )
{
String Erg;
// Column 0 of the first row, or null when there is no row.
Cursor CU = DatensaetzeMitSQL(  SQL );
// DatensaetzeMitSQL returns null on SQL errors; a failed query then yields null.
if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst();
   Erg= CU.getString(0) ;
   }
else
   Erg=null;
AbfrageSchliessen(CU) ;
return Erg;
}

/**
 * Wie ErsterWertTextMitSQL, mit den Werten für die ?-Platzhalter; null ohne Treffer.
 */
public String ErsterWertTextMitSQL( String SQL, String... Werte )
{
String Erg= null ;
Cursor CU = DatensaetzeMitSQL( SQL, Werte );
// moveToFirst returns false on an empty cursor, so no separate getCount check is needed here.
if ( ( CU != null ) && CU.moveToFirst() )
   Erg= CU.getString(0) ;
AbfrageSchliessen(CU) ;
return Erg;
}

/**
 * Gives 0 both for no row or a failed query and for a stored 0; ErsterWertGanzzahlOderNullMitSQL
 * tells these cases apart with null.
 */
public int ErsterWertGanzzahlMitSQL( String SQL )
{
int Erg= 0 ;
Cursor CU = DatensaetzeMitSQL(  SQL );
if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst();
   Erg= CU.getInt(0) ;
   }
AbfrageSchliessen(CU) ;
return Erg;
}

public Integer ErsterWertGanzzahlOderNullMitSQL( String SQL )
{
Integer Erg;
Cursor CU = DatensaetzeMitSQL(  SQL );
if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst();
   Erg= CU.getInt(0) ;
   }
else
   Erg=null;
AbfrageSchliessen(CU) ;
return Erg;
}

public float ErsterWertBruchzahlMitSQL( String SQL )
{
float Erg= 0 ;
Cursor CU = DatensaetzeMitSQL(  SQL );
if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst();
   Erg= CU.getFloat(0) ;
   }
AbfrageSchliessen(CU) ;
return Erg;
}

public Float ErsterWertBruchzahlOderNullMitSQL( String SQL )
{
Float Erg;
Cursor CU = DatensaetzeMitSQL(  SQL );
if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst();
   Erg= CU.getFloat(0) ;
   }
else
   Erg=null;
AbfrageSchliessen(CU) ;
return Erg;
}

public boolean ErsterWertWahrFalschMitSQL( String SQL )
{
boolean Erg= false ;
Cursor CU = DatensaetzeMitSQL(  SQL );
if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst() ;
   
   // True if either reading says true. A stored 1 passes int2Boolean; a text value such as "ja"
   // passes String2Boolean. A "0" fails both, so the result is false.
   if ( int2Boolean(CU, 0) || String2Boolean(CU, 0) )
      Erg= true ;
   else
      Erg= false;
   }
AbfrageSchliessen(CU) ;
return Erg;
}

/**
 * Null only when the query failed or returned no row; otherwise true or false as in
 * ErsterWertWahrFalschMitSQL.
 */
public Boolean ErsterWertWahrFalschOderNullMitSQL( String SQL )
{
Boolean Erg;
Cursor CU = DatensaetzeMitSQL(  SQL );
if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst() ;
   
   if ( int2Boolean(CU, 0) || String2Boolean(CU, 0) )
      Erg= true ;
   else
      Erg= false;
   }
else
   Erg= null ;
AbfrageSchliessen(CU) ;
return Erg;
}

public ArrayList HoleWertefeld(String Spaltenliste, String AbfrageTeilMitFrom,
      boolean allelesen)
{
ArrayList Werteliste= new ArrayList();
Cursor CU = DatensaetzeMitSQL(  BaueWertefeldSQL( Spaltenliste
      , AbfrageTeilMitFrom , allelesen ) );

if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst();
   while (!CU.isAfterLast())
      {
      // Only text, integer and float values are added. NULL and BLOB values are skipped, so the
      // list can be shorter than the row count.
      if (CU.getType(0) == Cursor.FIELD_TYPE_STRING)
         {
         Werteliste.add(CU.getString(0)) ;
         }
      else
         if (CU.getType(0) == Cursor.FIELD_TYPE_INTEGER)
            {
            Werteliste.add(new Integer(CU.getInt(0))) ;
            }
         else
            if (CU.getType(0) == Cursor.FIELD_TYPE_FLOAT)
               {
               Werteliste.add(new Float(CU.getFloat(0))) ;
               }
         
      CU.moveToNext();
      }
}
AbfrageSchliessen(CU);
return Werteliste;
}

public ArrayList<String> HoleWertefeldText(String Spaltenliste
      , String AbfrageTeilMitFrom, boolean allelesen)
{
ArrayList<String> Werteliste= new ArrayList();
Cursor CU = DatensaetzeMitSQL(  BaueWertefeldSQL( Spaltenliste
      , AbfrageTeilMitFrom , allelesen ) );

if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst();
   while (!CU.isAfterLast())
      {
      Werteliste.add(CU.getString(0)) ;
      CU.moveToNext();
      }
}
AbfrageSchliessen(CU);
return Werteliste;
}

public ArrayList<Float> HoleWertefeldBruchzahl(String Spaltenliste
      , String AbfrageTeilMitFrom, boolean allelesen)
{
ArrayList<Float> Werteliste= new ArrayList() ;
Cursor CU = DatensaetzeMitSQL(  BaueWertefeldSQL( Spaltenliste
      , AbfrageTeilMitFrom , allelesen ) );

if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst();
   while (!CU.isAfterLast())
      {
      Werteliste.add(new Float(CU.getFloat(0)));
      CU.moveToNext();
      }
}
AbfrageSchliessen(CU);
return Werteliste;
}

public ArrayList<Integer> HoleWertefeldGanzzahl(String Spaltenliste
      , String AbfrageTeilMitFrom, boolean allelesen)
{
ArrayList<Integer> Werteliste= new ArrayList() ;
Cursor CU = DatensaetzeMitSQL(  BaueWertefeldSQL( Spaltenliste
      , AbfrageTeilMitFrom , allelesen ) );

if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst();
   while (!CU.isAfterLast())
      {
      Werteliste.add(new Integer(CU.getInt(0)));
      CU.moveToNext();
      }
}
AbfrageSchliessen(CU);
return Werteliste;
}

public ArrayList<Boolean> HoleWertefeldWahrFalsch(String Spaltenliste
      , String AbfrageTeilMitFrom, boolean allelesen)
{
ArrayList<Boolean> Werteliste= new ArrayList() ;
Cursor CU = DatensaetzeMitSQL(  BaueWertefeldSQL( Spaltenliste
      , AbfrageTeilMitFrom , allelesen ) );

if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst();
   while (!CU.isAfterLast())
      {
      // Only int2Boolean is applied here, so text values are not read the way
      // ErsterWertWahrFalschMitSQL reads them.
      Werteliste.add(new Boolean(int2Boolean( CU, 0 ) ) ) ;
      CU.moveToNext();
      }
}
AbfrageSchliessen(CU);
return Werteliste;
}

private String BaueWertefeldSQL(String Spaltenliste
      , String AbfrageTeilMitFrom, boolean allelesen)
{
    // Spaltenliste "Name" with "FROM T" gives "SELECT DISTINCT Name FROM T" when allelesen is
    // false, and "SELECT Name FROM T" when it is true.
    return(String.format("SELECT %s%s %s"
  , ( allelesen ? "" : "DISTINCT ")
  , Spaltenliste, AbfrageTeilMitFrom )
);
}

public void Testausgabe( String SQL, String Liste, String Kennung)
{
Cursor CU = DatensaetzeMitSQL( SQL );

if ( ( CU != null ) && ( CU.getCount() > 0 ) )
   {
   CU.moveToFirst();
   while ( !CU.isAfterLast() )
      {

      // Logs every column of every row at info level under the tag Liste. Each line has Kennung, a
      // prefix from CETextverarbeitung.Multitext(" ", i), the column name and the value.
      for ( int i= 0, Ende= CU.getColumnCount(); i < Ende; ++i )
         {
         Log.i( Liste, String.format("%s %s%s: %s"
               , Kennung
               , CETextverarbeitung.Multitext(" ", i)
               , CU.getColumnName(i), CU.getString(i) ) ) ;
         }

      CU.moveToNext();
      }
   }
AbfrageSchliessen(CU);
}

// End of class
}

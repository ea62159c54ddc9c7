/*
 * Looks up a single label text in the beschriftung table by area and key and returns the column
 * for the requested language.
 */
package de.minobex.farbstoffsortiment.db;

import android.content.Context;
import android.database.Cursor;

import de.ce.bibliothek.CEDatenbank;

import java.util.Locale;

public class StrukturdatenDB extends CEDatenbank
{
   public StrukturdatenDB( Context context )
   {
      // The string "update" is passed to the CEDatenbank constructor as it stands.
      super( context, "update" );
   }

   /**
    * The language argument becomes the selected column name. Only area and key are quoted as
    * values. Exactly one matching row is required: zero or several rows, or a null cursor, give
    * "". The cursor is handed to AbfrageSchliessen on every path, including null.
    */
   public String BeschriftungFuer( String bereich, String schluessel, String sprache )
   {
      // Hochkommas in den Werten verdoppeln, damit sie das SQL nicht aufbrechen
      Cursor result = DatensaetzeMitSQL( String.format( Locale.ROOT, "SELECT " + sprache + " FROM beschriftung WHERE area = '" + bereich.replace( "'", "''" ) + "' AND key = '" + schluessel.replace( "'", "''" ) + "'" ) );
      String sprachtext = "";
      if ( (result != null) && (result.getCount() == 1) )
      {
         result.moveToFirst();
         sprachtext = result.getString( 0 );
      }
      AbfrageSchliessen( result );
      return sprachtext;
   }
}

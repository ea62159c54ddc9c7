/*
 * Static helpers for lists of numbers and strings, and for collecting the TextView leaves of a
 * view tree.
 */
package de.ce.bibliothek;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused" )
public class CEFeldverarbeitung {

public static float MaxGanzzahl( ArrayList<Integer> werte )
{
// The search starts at Integer.MIN_VALUE, so an empty list returns that value as a float; for [3,
// 7] the result is 7.0.
float erg=-2147483648;
for ( int zaehler= 0 ; zaehler < werte.size() ; ++zaehler )
   {
   if (werte.get(zaehler) > erg)
     erg= werte.get(zaehler);
   }
return(erg);
}

public static float MinGanzzahl( ArrayList<Integer> werte )
{
float erg= 2147483647 ;
for ( int zaehler= 0 ; zaehler < werte.size() ; ++zaehler )
   {
   if (werte.get(zaehler) < erg)
     erg= werte.get(zaehler);
   }
return(erg);
}

public static float MaxBruchzahl( ArrayList<Float> werte )
{
// The float start values are the largest finite float with either sign, so an empty list returns
// one of them.
float erg=-3.40282347E+38F;
for ( int zaehler= 0 ; zaehler < werte.size() ; ++zaehler )
   {
   if (werte.get(zaehler) > erg)
     erg= werte.get(zaehler);
   }
return(erg);
}

public static float MinBruchzahl( ArrayList<Float> werte )
{
float erg= 3.40282347E+38F;
for ( int zaehler= 0 ; zaehler < werte.size() ; ++zaehler )
   {
   if (werte.get(zaehler) < erg)
     erg= werte.get(zaehler);
   }
return(erg);
}

/**
 * With Hinzufuegen true, the method returns early if the string is already present and appends it
 * otherwise. With false, a match is removed and nothing is appended.
 */
public static void ZuStringFeldFuegen(ArrayList<String> Zielfeld, String NeuerString
      , boolean Hinzufuegen)
{
// Beim Hinzufügen nur ergänzen, wenn noch nicht vorhanden; sonst entfernen
for ( int zaehler= 0 ; zaehler < Zielfeld.size() ; ++zaehler)
  if ( Zielfeld.get(zaehler).equals(NeuerString) )
     {
     if (Hinzufuegen)
        return;
     
     Zielfeld.remove(zaehler);
     
     }
if ( Hinzufuegen )
   Zielfeld.add(NeuerString);
}

public static String TextZusammenbauenAusTextfeld(ArrayList<String> Eingabefeld
      , String dazwischen)
{
StringBuilder sb = new StringBuilder();
for ( String eintrag : Eingabefeld)
   {
   if (sb.length() > 0)
     sb.append(dazwischen);
   sb.append(eintrag);
   }
return sb.toString();
}

public static ArrayList<String> TextfeldAusString(String Text
      , String dazwischen)
{

// split treats dazwischen as a regular expression and drops trailing empty strings, so "a,b,,"
// with "," gives [a, b].
List<String> Datenfeld= Arrays.asList( Text.split( dazwischen ) );
ArrayList<String> Erg=new ArrayList( Datenfeld );
return( Erg );

}

public static boolean TextfeldEnthaelt( ArrayList<String> Eingabefeld
      , String nachweis )
{
for ( String eintrag : Eingabefeld)
   {
   if ( eintrag.equals( nachweis ) )
     return( true );
   }
return false;
}

public static ArrayList<String> DupliziereTextfeld( ArrayList<String>
      Eingabefeld)
{
// A new list with the same String objects, so changes to either list leave the other unchanged.
ArrayList<String> Erg = new ArrayList<String>( Eingabefeld.size() ) ;

for ( int i= 0, Ende= Eingabefeld.size(); i < Ende; ++i )
   {
   Erg.add( Eingabefeld.get(i) );
   }

return Erg ;

}

public static ArrayList<View> HoleFelderVonGruppe( ViewGroup Eingabegruppe )
{
ArrayList<View> Ausgabegruppe = new ArrayList<View>() ;
for ( int i = 0, Ende = Eingabegruppe.getChildCount() ; i < Ende ; ++i )
   {
   View Kind = Eingabegruppe.getChildAt( i ) ;
   // Nested groups are searched recursively, depth first in child order. Only TextView leaves,
   // which include their subclasses, are collected; the groups themselves are not.
   if ( Kind instanceof ViewGroup )
      Ausgabegruppe.addAll( HoleFelderVonGruppe(
            (ViewGroup) Eingabegruppe.getChildAt( i ) ) ) ;
   else
      if ( Kind instanceof TextView )
         Ausgabegruppe.add( Kind ) ;
   }
return Ausgabegruppe;
}

// End of class
}

package de.ce.bibliothek;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;

import de.minobex.farbstoffsortiment.R;

/** Klassenbibliothek für Dialoge. Die Reaktion auf eine Schaltfläche wird
 * über ein Stichwort an die aufrufende App zurückgemeldet.
 */

@SuppressWarnings("unused" )
public class CEDialog {

/** Gibt eine Mitteilung aus, die nicht abgelehnt werden kann.
 * @param Kontext - Layoutdaten, die das Einbetten in die App
 * beinhalten
 * @param Abfragekette - Teil des Systems, das nach dem Betätigen
 * des Knopfs das Stichwort entgegennimmt
 * @param ReaktionStichwort - Stichwort, das dieser Dialog für die Taste
 * "OK" an die Abfragekette weitergibt.
 * @param Ueberschrift - Titel des Dialogfensters
 * @param Nachricht - eigentliche Nachricht
 * @param ButtonOK - Beschriftung der "OK"-Schaltfläche.
 */
public static void Meldung( Context Kontext
      ,  CEDialogfolge Abfragekette
      ,  String ReaktionStichwort, String Ueberschrift, String Nachricht
      , String ButtonOK )
{
AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
      new ContextThemeWrapper( Kontext, R.style.AboutDialog ) );
dialogBuilder.setTitle( Ueberschrift );
dialogBuilder.setMessage( Nachricht );
// Back and outside taps do not close it, so the only way out is the button, which always sends the
// keyword.
dialogBuilder.setCancelable( false ) ; // Damit dieses Fenster immer sichtbar
                                       // bleiben muss.
dialogBuilder.setPositiveButton( ButtonOK , new DialogInterface.OnClickListener()
{
  @Override
  public void onClick( DialogInterface Dialog, int whichButton )
  {
  // Hier wird die Reaktion umgesetzt
  Abfragekette.ReagiereAufDialogknopfMitStichwort(ReaktionStichwort);
  // Runs after the callback, so the callback can already open a follow-up dialog.
  Dialog.cancel();
  }
} );

dialogBuilder.create().show() ;
}

/** Fragt mit dem Dialog nach einer JA/NEIN-Entscheidung, ob das
 * Programm einen Vorgang ausführen darf.
 * @param Kontext - Layoutdaten, die das Einbetten in die App beinhalten
 * @param Abfragekette - Teil des Systems, das nach dem Betätigen der
 * Knöpfe das Stichwort entgegennimmt
 * @param ReaktionOKStichwort - Stichwort, das dieser Dialog für die Taste
 * "OK" an die Abfragekette weitergibt.
 * @param Ueberschrift - Titel des Dialogfensters
 * @param Nachricht - eigentliche Nachricht
 * @param ButtonOK - Beschriftung der "OK"-Schalt, die mitteilt, dass das
 * Programm die Sache erledigen soll.
 * @param ButtonAbbrechen - Beschriftung der "Cancel"-Schalt, die mitteilt, dass
 * das Programm die Sache nicht erledigen soll.
 */
public static void DialogOKAbbrechen(
	      Context Kontext, CEDialogfolge Abfragekette
	      , String ReaktionOKStichwort
	      , String Ueberschrift, String Nachricht
	      , String ButtonOK, String ButtonAbbrechen
	      )
{
AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
      new ContextThemeWrapper( Kontext, R.style.AboutDialog ) );
dialogBuilder.setTitle( Ueberschrift );
dialogBuilder.setMessage( Nachricht );
// Dismissing by back or an outside tap sends no keyword at all, just like the cancel button.
dialogBuilder.setCancelable( true ) ; // Damit dieses Fenster auch einfach
                                       // weggedrückt werden kann
dialogBuilder.setPositiveButton( ButtonOK , new DialogInterface.OnClickListener()
{
  @Override
  public void onClick( DialogInterface Dialog, int whichButton )
  {
  // Hier wird die Reaktion umgesetzt
  Abfragekette.ReagiereAufDialogknopfMitStichwort( ReaktionOKStichwort );
  Dialog.cancel();
  }
} );

dialogBuilder.setNegativeButton( ButtonAbbrechen, new DialogInterface.OnClickListener()
{
  public void onClick( DialogInterface Dialog, int whichButton )
  {
  Dialog.cancel();
  }
} );

AlertDialog dialog = dialogBuilder.create() ;

// getButton returns the buttons only after show(), so the layout changes must follow it.
dialog.show() ;

/*
 * Damit die Bedienelemente nicht ganz schrumpfen
 */
LinearLayout.LayoutParams weightNoneParams =
      new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT);

// Equal weight 1 on both buttons splits the row evenly, half each.
weightNoneParams.weight= 1.0f; // Das ist jetzt die Knopfbreite = 1/Gesamtzahl
weightNoneParams.gravity= Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

dialog.getButton( DialogInterface.BUTTON_NEGATIVE ).setLayoutParams( weightNoneParams );
dialog.getButton( DialogInterface.BUTTON_POSITIVE ).setLayoutParams( weightNoneParams );
}

// End of class
}

package de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPAuswahlliste;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPActivity;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.ce.bibliothek.CEKonvertierung;

import java.util.ArrayList;

/**
 * Single or multiple choice list dialog. listener must be set through
 * setAuswahllisteDialogAufpasser before attaching, and it must be a KSPActivity, because it is
 * cast to that class.
 */
public class KSPAuswahllisteDialog extends DialogFragment
{
	/** Der Aufpasser in der aufrufenden Bildschirmmaske. Ohne ihn nutzt der Dialog nichts.
	 * Noch dazu muss er das Interface @see KSPAuswahllisteDialogAufpasser implementieren*/
	private KSPAuswahllisteDialogAufpasser listener;
	/** das Kalkulationsformularedatenbankobjekt zur einfachen erweiterten Datenbankabfragen*/
	private KalkulationsformulareDB KalkDB;	
	/** Nimmt die Listeneinträge der einzelnen Positionen der Liste auf*/
	private ArrayList<KSPAuswahllisteneintrag> Eintraege;
	/** Das Formularfeld, von dem aus der Dialog aufgerufen wurde*/
	private Formularfeld Bezugsfeld;
	/** Mehrfachwahlen sind möglich?*/
	private boolean mehrfach;
	/** Hält die zuvor ausgewählten IDs, getrennt durch IDTrenner*/
	private String gewaehlteIDs;
	/** Trenner zwischen den gewählten IDs*/
	private final String IDTrenner = ", ";
	/** Trenner zwischen den gewählten Bezeichnungen*/
	private final String Texttrenner = ", ";
	private String FeldBezeichnung = null;
	/** Hält fest, ob die Bezeichnungen übersetzt werden sollen */
	private boolean BezeichnungenUebersetzen = true;
	/** Zugriff auf den erzeugten Dialog */
	public Dialog DialogZugriff;
	/** Gibt die Position (Eintragsnummer, nicht Oberflächenzeilennummer) in der Dialogliste an,
	 * wenn nur eine Position ausgewählt wurde */
	private int SinglePositionGewaehlt;
	/** Zugriff auf die ListView in der Dialog box*/
	private ListView ZugriffAufListe;	
	/** Gibt an, um wie viele Pixel die Liste beim Öffnen verschoben werden soll;
	 * das Vorzeichen bestimmt die Richtung */
	private int PunktverschiebungBeimOeffnen;
	
	/**
	 * Constructor.
	 * Standardmäßig ist nur eine Einfachwahl möglich.
	 */
	public KSPAuswahllisteDialog()	
	{
		mehrfach = false;
	}
	
	public void setAuswahllisteDialogAufpasser(KSPAuswahllisteDialogAufpasser auswahllisteDialogAufpasser, KalkulationsformulareDB kalkDB,
			ArrayList<KSPAuswahllisteneintrag> eintraege, Formularfeld feld, String gewaehlteIDs, int Punktverschiebung)
	{
		listener = auswahllisteDialogAufpasser;
		KalkDB = kalkDB;
		Eintraege = eintraege;
		Bezugsfeld = feld;
		this.gewaehlteIDs = gewaehlteIDs;
		PunktverschiebungBeimOeffnen = Punktverschiebung;
	}
	
	public void setMehrfachwahl(boolean ermoeglicht)
	{
		mehrfach = ermoeglicht;
	}
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		CharSequence[] Bezeichnungen;
		Bezeichnungen = BezeichnungenAlsSequenz();
		
		// 0 also means "nothing selected", so a selected first entry is treated the same as no
		// selection.
		SinglePositionGewaehlt = 0;		
		int[] gewaehlteIDsFeld;
		gewaehlteIDsFeld = ErzeugeGewaehlteIDsFeld(gewaehlteIDs);
		
		DialogZugriff = null;
		
		for (int i = 0; i < Eintraege.size(); i++)
		{
			// Selection is rebuilt from gewaehlteIDs each time the dialog is created, discarding
			// earlier flags.
			Eintraege.get(i).gewaehlt = false;
			// Wenn da auch die "eigentlich" nicht wählbaren markiert werden, passiert was doofes.
			if (! Eintraege.get(i).Format.equals("unselektierbar"))
			{
				for (int IdNummer = 0; IdNummer < gewaehlteIDsFeld.length; IdNummer++)	
				{			
					if (Eintraege.get(i).ID == gewaehlteIDsFeld[IdNummer]) Eintraege.get(i).gewaehlt = true;
				}
				// If several entries match, the last one wins for single choice.
				if (Eintraege.get(i).gewaehlt) SinglePositionGewaehlt = i;
			}
		}
		if (!mehrfach)
		{
			if (SinglePositionGewaehlt == 0)
			{
				// Den ersten wählbaren Eintrag auswählen
				f: for (int i = 0; i < Eintraege.size(); i++)
				{
					if (! Eintraege.get(i).Format.equals("unselektierbar"))
					{
						Eintraege.get(i).gewaehlt = true;
						SinglePositionGewaehlt = i;
						break f;
					}
				}
			}
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());		
		
		if (!mehrfach)
		builder.setSingleChoiceItems(
        Bezeichnungen, SinglePositionGewaehlt, 
        new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int position) 
            {             		
            	// Tapping an unselectable entry leaves the previous selection; the setItemChecked
            	// call below restores the check mark on that previous entry.
            	if (! Eintraege.get(position).Format.equals("unselektierbar"))
            	{
                    for (int i = 0; i < Eintraege.size(); i++)        		            	    
                    	if (i != position) Eintraege.get(i).gewaehlt = false;
                    Eintraege.get(position).gewaehlt = true;
                    SinglePositionGewaehlt = position;
            	}
            	
            	ListView LV = ((AlertDialog)dialog).getListView();
            	LV.setItemChecked(SinglePositionGewaehlt, true);
            	
            	// Nur für den Listendialog des Rezeptnamens wirksam:
            	if (Bezugsfeld.Feld.getTag(R.id.Feldbezeichnung_String).equals("Rezeptname"))
            	{            		            	    
            	    int ausgewählteID = -999;            	    
            	    for (int i = 0; i < LV.getCount(); i++)
            	    {
                		Log.i("KWVAD-->", String.format("%s: %s %s", LV.getItemAtPosition(i).getClass().toString(),
                				LV.getItemAtPosition(i).toString(), (i != position) ? "-- nix--" : "+++ gewählt +++"));
            	    	if (i == position) 
            	    	{            	    		
            	    		ausgewählteID = Eintraege.get(position).ID;            	    		
            	    		break;
            	    	}
            	    }
                	// IDs of 0 or less and a dialog not yet created are ignored.
                	if (ausgewählteID > 0 && DialogZugriff != null)
                	{
                		((KSPActivity)listener).RezeptwahlAktualisierung(DialogZugriff, ausgewählteID);
                	}
            	}
            }
        }
        );        
		else
			builder.setMultiChoiceItems(
					Bezeichnungen, ErzeugeGewaehltFeld(), 
					new DialogInterface.OnMultiChoiceClickListener() 
					{
				           @Override
				           public void onClick(DialogInterface dialog, int position, boolean gewaehlt) 
				           {
				                  Eintraege.get(position).gewaehlt = gewaehlt;
				           }
		            }
		);        
		// Cancelling by touching outside the dialog or pressing back is disabled, so the dialog is
		// only closed through its buttons.
		builder.setCancelable(false);
        
		builder.setPositiveButton(((KSPActivity)listener).BeschriftungFuer_AufSeite("KnopfOK", 0), 
				new DialogInterface.OnClickListener() 
		        {
		             @Override
		             public void onClick(DialogInterface dialog, int which) 
		             {
		   				String gefundeneIDs = "";
		   				String gefundeneBez = "";
		     			for (int i = 0; i < Eintraege.size(); i++)
		        				if (Eintraege.get(i).gewaehlt)
		        				{
		        					gefundeneIDs += Eintraege.get(i).ID + IDTrenner;
		        					gefundeneBez += Eintraege.get(i).Bezeichnung + Texttrenner;
		        				}
		     			// Compares references; this works here only because the initial value is
		     			// the same "" literal and concatenation always yields a new string.
		     			if (gefundeneIDs != "")
		     			{
		     				// Cuts off the trailing separator. Example: "3, 7, " becomes "3, 7".
		     				gefundeneIDs = gefundeneIDs.substring(0, gefundeneIDs.length() - IDTrenner.length());
		     				gefundeneBez = gefundeneBez.substring(0, gefundeneBez.length() - Texttrenner.length());
		     			}			     			
		     			((KSPActivity)listener).beiAuswahllisteAusgewaehlt
		     					(gefundeneIDs, gefundeneBez);
		             }
		    });
		
		builder.setNeutralButton(((KSPActivity)listener).BeschriftungFuer_AufSeite("KnopfAbbrechen", 0), 
				new DialogInterface.OnClickListener()
		       {
		            @Override
		            public void onClick(DialogInterface dialog, int which) 
		                 {
		                     // User cancelled the dialog
		                 }
		    });		
		// Weiterer Knopf zum Löschen der Auswahl bei Farbstoff 2 und 3
		if (((String)Bezugsfeld.Feld.getTag(R.id.Feldbezeichnung_String)).equals("Farbstoff2Name")
			|| ((String)Bezugsfeld.Feld.getTag(R.id.Feldbezeichnung_String)).equals("Farbstoff3Name"))
		{		
			builder.setNegativeButton(((KSPActivity)listener).BeschriftungFuer_AufSeite("KnopfLoeschen", 0), 
				new DialogInterface.OnClickListener()
			    {
			         @Override
			         public void onClick(DialogInterface dialog, int which) 
			         {
			        	 ListView LV = ((AlertDialog)dialog).getListView();
			        	 for (int i = 0; i < Eintraege.size(); i++)
			        	 {
			        		 Eintraege.get(i).gewaehlt = false;
			        		 LV.setItemChecked(i, false);
			        	 }
			        	 // Reports an empty selection immediately without waiting for OK.
			        	 listener.beiAuswahllisteAusgewaehlt("", "");
			         }
			     });		
		}
		
		DialogZugriff = builder.create();	
		
		DialogZugriff.setOnShowListener(new DialogInterface.OnShowListener() 
		{			
				@Override
				public void onShow(DialogInterface dialog) 
				{
					float multi = PunktverschiebungBeimOeffnen < 0 ? -1 : 1; 
					// Turns the pixel offset into rows assuming 60 pixels per row. Example: -180
					// gives 3 rows.
					int Zeilen = CEKonvertierung.FloatZuInt(1f * PunktverschiebungBeimOeffnen * multi / 60);
					ListView LV = ((AlertDialog) dialog).getListView();
					if (!mehrfach) 
						if (PunktverschiebungBeimOeffnen != 0)
						{
							int ErsterAuswahlpunkt = 0;
							while (ErsterAuswahlpunkt < Eintraege.size() 
									&& Eintraege.get(ErsterAuswahlpunkt).gewaehlt == false) ErsterAuswahlpunkt++;
							// Only scrolls when the first selected entry is far enough from the
							// end, for upward offsets, or from the start, for downward offsets, to
							// use the shift.
							if (PunktverschiebungBeimOeffnen < 0 && ErsterAuswahlpunkt < Eintraege.size() - Zeilen)
							{							
								
								LV.smoothScrollBy(PunktverschiebungBeimOeffnen, 1000);
							}
							else if (PunktverschiebungBeimOeffnen > 0 && ErsterAuswahlpunkt > Zeilen)
							{
								LV.smoothScrollBy(PunktverschiebungBeimOeffnen, 1000);
							}							
						}
				    ((KSPActivity)listener).AltdialogSchliessen();
				}
		});
		// Return the AlertDialog	
		return DialogZugriff;
		
	}	
		
	public CharSequence[] BezeichnungenAlsSequenz()
	{
		CharSequence[] Bezeichnungen;		
		Bezeichnungen = new CharSequence[Eintraege.size()];
		for (int i = 0; i < Eintraege.size(); i++)
		{
			Bezeichnungen[i] = Eintraege.get(i).Bezeichnung;                       
		}
		return Bezeichnungen;
	}
	
	private int[] ErzeugeGewaehlteIDsFeld(String inGewaehlteIDs)
	{
		// An empty string still yields one element, and text that is not a number maps to 0. Such
		// an element matches entries with ID 0.
		String[] Split = inGewaehlteIDs.split(IDTrenner);
		int[] Ergebnis = new int[Split.length];
		for (int i = 0; i < Split.length; i++)
		{
			if (CEKonvertierung.TextZuGanzzahlOderNull(Split[i]) == null)
				Ergebnis[i] = 0;
			else 
			Ergebnis[i] = CEKonvertierung.TextZuGanzzahlOderNull(Split[i]);
		}
		
		return Ergebnis;
	}
	
	private boolean[] ErzeugeGewaehltFeld()
	{
		boolean[] Ergebnis = new boolean[Eintraege.size()];
		for (int i = 0; i < Eintraege.size(); i++)
		{
			Ergebnis[i] = Eintraege.get(i).gewaehlt;                       
		}
		return Ergebnis;
	}
	
	/** Checks that a listener has been set before the dialog is attached */
	@Override
	public void onAttach(Activity activity) 
	{
        super.onAttach(activity);
        // Checks the listener field, or the activity when it is one (a recreated dialog, which
        // onCreate closes); the exception type is only used as a failure signal.
        if (listener == null && !(activity instanceof KSPAuswahllisteDialogAufpasser))
        throw new ClassCastException(
        	"KWVAuswahllisteDialog braucht einen KWVAuswahllisteDialogAufpasser");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The system recreated the dialog (rotation, restored process) without the setter's
		// values, so it closes.
		if (listener == null)
		{
			setShowsDialog(false);
			dismiss();
		}
	}
}

/*
 * Runs a six-page calculation form for dye recipes: its layout comes from KalkulationsformulareDB,
 * its labels from StrukturDB and each recipe's inputs from the Formulardaten table of
 * NutzerdatenDB. BaueFormularFuerSeite keeps one Formularfeld per field in Feldsammlung, keyed by
 * "SeiteN" and field name, and attaches the shown page's views to the form table. WechsleZuSeiteNr
 * saves and detaches a page, checks the earlier pages, calculates before the result pages and
 * builds the target. Fields carry function strings that a CEReaktor runs, so several public
 * methods here have no direct caller. A failed field check blocks navigation until focus returns
 * to that field.
 */
package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.HashtableFormularfeldSortierer;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialog;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialogAufpasser;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteneintrag;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVBerechnung.KWVBerechner;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.NutzerdatenDB;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.ce.bibliothek.CEBildbearbeitung;
import de.ce.bibliothek.CEDateiverarbeitung;
import de.ce.bibliothek.CEDatenbankabfrage;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFeldverarbeitung;
import de.ce.bibliothek.CEFormatierung;
import de.ce.bibliothek.CEFormular;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEPruefer;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;
import de.ce.bibliothek.CEView;
import crl.android.pdfwriter.PDFWriter;
import info.hoang8f.android.segmented.SegmentedGroup;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class KWVActivity extends Activity implements CEDialogfolge, KWVAuswahllisteDialogAufpasser, Navigationshelfer{
	
	/**
	 * Name of the exported PDF file. VersandPDF and the task that opens the result write the same
	 * name as a literal, so renaming the file means changing all three places.
	 */
	private static final String         ExportDateiname = "WellVATExport.pdf";
	/**
	 * Key of this form in the Seite and Formulardaten tables. Every value of every recipe is
	 * stored under it, and several methods repeat the value 1 in local variables such as
	 * FormularID_Rezepte.
	 */
	private static final int            FormularID      = 1;
	/**
	 * Handed to StrukturDB.BeschriftungFuer and used as the Seite filter of the Beschriftung
	 * table, so all label keys of this form are looked up under this name.
	 */
	private static final String       	Formularbezeichnung = "WellVAT";
	/**
	 * Bounds of the recommended time per passage. ZeitProPassageBerechnenUndPruefen and
	 * KommentarZuGeschwindigkeit check the same range, 8 to 15, with literal numbers.
	 */
	private static final double         MaxWert_ZeitProPassage       = 15;
	private static final double         MinWert_ZeitProPassage       =  8;
	/**
	 * Highest dye number. BeschriftungFuer_AufSeite treats a digit after "Farbstoff" as a dye
	 * number only from 1 up to this value, and AenderungAnzahlFarbstoffe ignores counts outside 1
	 * to this value and manages dyes 2 up to it.
	 */
	private static final int            MaxAnzahlFarbstoffe = 6;
	/**
	 * Number of the last page; WischenNachLinks does not go beyond it.
	 */
	private static final int            Seitenzahl          = 6;
	private static final String			TAG = "KWVActivity";
	
	///////////////////////////////////////////////////////////////////////////////////////////
	
	int zuVerarbeitendesRezeptID;
	/**
	 * Name of the field whose selection dialog is open, for example "Verfahren" or
	 * "Farbstoff3Name". beiAuswahllisteAusgewaehlt uses it to find the field that receives the
	 * choice, so it must be set before each dialog is shown.
	 */
	String                                 AktAuswahllisteBezug;
	
	/**
	 * Page shown now, from 1 to 6. BaueFormularFuerSeite attaches views only for this page, and
	 * SindEingabenKomplettVonBisSeite may set it to the first incomplete page while
	 * WechsleZuSeiteNr is choosing the target.
	 */
	private int                            AktSeite;
	protected String                       AktSprache;
	/**
	 * True after a field's check failed. Together with a non-null FehlerhaftesTextfeld it blocks
	 * page changes, list taps, segment changes and finish until focus is forced back to that
	 * field. With FehlerhaftesTextfeld null it blocks none of these, but AenderungAnzahlFarbstoffe
	 * still returns early while it is set.
	 */
	private boolean                        AktionWegenFehlerUnterbrechen;
	/**
	 * Text field that holds the input focus. TextfeldAnfang ignores a second start for the same
	 * field, and TextfeldEnde does nothing while this is null.
	 */
	private EditText                       AktivesTextfeld;
	/**
	 * Text field whose leave check failed; FehlernachbehandlungErzwingen moves the focus back to
	 * it and then clears it.
	 */
	private EditText                       FehlerhaftesTextfeld;
	/**
	 * Set only around focus moves made by code, so that the focus listener skips TextfeldAnfang
	 * and TextfeldEnde while a field is refocused or released.
	 */
	private boolean                        Textfeld_OnFocusChange_Ignorieren;
	private boolean                        GeraetIstTablet;
	/**
	 * Set by NummerntastaturUeberpruefen when the number key listener did not take both "." and
	 * ","; TextfeldAnfang then gives number fields a non-numeric input type.
	 */
	private boolean                        NummerntastaturIstWohlMangelhaft;
	
	/**
	 * Set after a recipe choice and reset in Rezeptwahl.
	 */
	boolean                                RezeptWurdeGewechselt;
	/**
	 * These flags record that the matching list got a new choice.
	 */
	boolean                                VerfahrensgruppeNeuGesetzt;
	/**
	 * Also makes LoescheRestformular delete the stored values of pages 2 and up; WechsleZuSeiteNr
	 * clears it each time it runs from page 1.
	 */
	boolean                                VerfahrenGeaendert;
	boolean                                AnwendungsbereichGeaendert;
	boolean                                FarbgruppeGeaendert;
	
	/**
	 * Full path of the PDF written by PDFZusammenbauen; VersandPDF sets it before each export.
	 */
	String                                 ExportPfadUndDateiname;
	/**
	 * Error text of the last PDF build. Null or empty means success, and the task clears it after
	 * showing the error.
	 */
	String                                 FehlerInHintergrund;
	                                       
	// Listen & Tabellen                   
	private Hashtable<String, Hashtable>   Feldsammlung;
	/**
	 * Names of the fields of one page that take part in the input order, sorted.
	 * NaechstesFeldAktivierenNach walks it to find the next input, and PDFZusammenbauen walks it
	 * to print each page.
	 */
	private ArrayList<String>              Feldreihenfolge;
	private int                            emptyPage;
	
	// Datenbanken
	protected KalkulationsformulareDB      DBVerbindung;
	/**
	 * Each recipe value is a Formulardaten row of form ID, recipe ID, page number, field name in
	 * Spezifikation, and the value as text. One row with ID 0 and Spezifikation 'AktRezeptID'
	 * names the current recipe.
	 */
	protected NutzerdatenDB                DBVerbindungNutzerdaten;
	/**
	 * Label texts per language, read by BeschriftungFuer_AufSeite and
	 * BeschriftungenAktualisierenFuerSeite.
	 */
	protected StrukturDB                   DBVerbindungStruktur;
	/**
	 * The application object as GlobalData; it supplies the language, the fonts and the PDF
	 * folder.
	 */
	protected GlobalData                   data;

	// Rechnen
	public KWVBerechner                    Berechner;
	/**
	 * Spinner shown in the menu bar while the PDF is built; it is created on the first export and
	 * reused afterwards.
	 */
	protected ProgressBar                  WarteAnimation;

	/**
	 * Formats numbers for display in the form language. Values in Formularfeld.Wert stay
	 * unformatted.
	 */
	private CEFormatierung                 Zahlenformatierer;
	/**
	 * Runs the function strings stored on fields and in database columns: click, leave, change and
	 * option functions.
	 */
	private CEReaktor                      Funktionsreaktor;
	public Navigator                       Minobex;
	/**
	 * Favorites menu, created on first use by KnopfFavorit_Klick and hidden by
	 * BeiAllenTippaktionen.
	 */
	private Favoriten                      Favoritenmenue;
	
	// Oberfläche
	private LinearLayout                   Seiteninhalt;
	private ViewFlipper                    viewFlipper;
	/**
	 * Holds a snapshot of the old page; during a page change it lies over the new page and slides
	 * away.
	 */
	private ImageView                      SeitenuebergangAlterZustand;
	/**
	 * The A animations move the snapshot and the B animations move schiebeebene. NachLinks is
	 * played when going forward and NachRechts when going back.
	 */
	private Animation                      SeitenuebergangNachLinksA;
	private Animation                      SeitenuebergangNachLinksB;
	private Animation                      SeitenuebergangNachRechtsA;
	private Animation                      SeitenuebergangNachRechtsB;
	
	// Ereignisreaktionen
	private View.OnClickListener           AuswahlfeldTippreaktion;
	/**
	 * Listener for table buttons. It runs the button's click function without first ending the
	 * active text field.
	 */
	private View.OnClickListener           KnopfTippreaktion;
	private View.OnClickListener           TextfeldTippreaktion;
	/**
	 * Starts or ends text field editing when the focus changes, unless
	 * Textfeld_OnFocusChange_Ignorieren is set.
	 */
	private View.OnFocusChangeListener     TextfeldFokusaenderungsreaktion;
	/**
	 * Handles the keyboard's Next and Done actions.
	 */
	private TextView.OnEditorActionListener TextfeldTastaturWeiterAktion;
	/**
	 * Removes invalid characters from number fields while the user types.
	 */
	private TextWatcher                    ZahlenfeldAenderungsreaktion;
	
	// Dialog
	private Dialog   Altdialog = null;

	/**
	 * Everything, page 1 included, is built in init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
	   super.onCreate(savedInstanceState);
	   init();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// finish may already have released these connections and set the fields to null, so each
		// one is checked before release.
		if(DBVerbindungStruktur!=null){
		   DBVerbindungStruktur.Aufraeumen();
		   DBVerbindungStruktur = null;
		}
		if(DBVerbindung!=null){
		   DBVerbindung.Aufraeumen();
		   DBVerbindung = null;
		}
		if(DBVerbindungNutzerdaten!=null){
		   DBVerbindungNutzerdaten.Aufraeumen();
		   DBVerbindungNutzerdaten = null;
		}
	}
	
	@Override
	public void finish(){
      // Clearing focus lets the focus listener run TextfeldEnde, so the last input is checked and
      // stored first. If that check fails, the activity stays open and focus goes back to the
      // faulty field.
      if(AktivesTextfeld!=null){
         AktivesTextfeld.clearFocus();
      }
	   if(AktionWegenFehlerUnterbrechen && FehlerhaftesTextfeld!=null){
         FehlernachbehandlungErzwingen();
      }else{
         // Only the current page is written here; other pages were saved when they were left.
         SpeichereRezeptdaten();
         if(DBVerbindungStruktur!=null){
            DBVerbindungStruktur.Aufraeumen();
            DBVerbindungStruktur = null;
         }
         if(DBVerbindung!=null){
            DBVerbindung.Aufraeumen();
            DBVerbindung = null;
         }
         if(DBVerbindungNutzerdaten!=null){
            DBVerbindungNutzerdaten.Aufraeumen();
            DBVerbindungNutzerdaten = null;
         }
         // The connections are released before super.finish, so onDestroy later finds them null
         // and skips them.
         super.finish();
         Minobex.BeimSchliessenEinerAktivitaet();
      }
	   
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void init(){

	   // Must run first. It sets data and AktSprache, which the menu, the number formatter and
	   // every label lookup below use.
	   initDataHandlers();
	   Funktionsreaktor	= new CEReaktor(this);
      Minobex      		= new Navigator(this);

		// The layout resource is chosen by the name that Farbschema gives for the background; the
		// form table layout is inflated into its content area next.
		setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(),R.layout.class));
		Seiteninhalt	= (LinearLayout) findViewById(R.id.seiteninhalt);
		LayoutInflater Auspacker = LayoutInflater.from(this);
		Seiteninhalt.addView(
		      Auspacker.inflate(R.layout.a2_inhalt_formulartabelle, null));

		// The menu gets the three buttons named in the string, and its title is the page-0 label
		// "Programmtitel".
		Menuehelfer.BaueMenue(this,
		                      (ViewGroup)findViewById(R.id.menuebalken) ,
		                      (TextView)findViewById(R.id.titel_menue)  ,
		                      "KnopfSchliessen,KnopfFavorit,KnopfTaschenrechner"     ,
		                      BeschriftungFuer_AufSeite("Programmtitel",0),
		                      CESystem.BildschirmgroesseInPx(this).x,
		                      data.SchriftStandard());
      Favoritenmenue	= null;
      viewFlipper		= null;
      // Tablets read their own row and column columns, place the forward and back buttons in a
      // placeholder, and keep a dye's values in one row.
      GeraetIstTablet    = CESystem.GeraetIstTablet(this);
      Zahlenformatierer = new CEFormatierung(AktSprache);
      
		// The form starts on page 1 with no active or faulty field.
		AktSeite           = 1;
		AktivesTextfeld    = null;
		FehlerhaftesTextfeld = null;
		AktionWegenFehlerUnterbrechen = false;
		Textfeld_OnFocusChange_Ignorieren = false;

	   // The listeners must exist before BaueFormularFuerSeite, because that method attaches them
	   // to the new fields.
	   ErstelleEreignisreaktionen();	  

		// Rezeptdaten intialisieren ...
	   RezeptWurdeGewechselt        = false;
		VerfahrensgruppeNeuGesetzt   = true;
		VerfahrenGeaendert         = false; 
		AnwendungsbereichGeaendert = false; 
		FarbgruppeGeaendert        = false; 
		// A fresh map. Each page is built into it on demand and kept until LoescheRestformular
		// drops pages 2 and 3.
		Feldsammlung = new Hashtable<String, Hashtable>();
		Feldreihenfolge = null;
		NummerntastaturIstWohlMangelhaft    = false;
		// Builds and shows page 1, filled with the current recipe's stored values.
		BaueFormularFuerSeite(AktSeite);
		// Needs page 1 to be built, because it borrows that page's SubstrateCO field for its test.
		NummerntastaturUeberpruefen();
		
		// Start- & Zwischenberechnungen vorbereiten ...
		Berechner      = null;
		// The calculator and the spinner are created when first needed.
		WarteAnimation = null;
		FehlerInHintergrund = null;

		// Needs the root and schiebeebene views of the layout set above.
		BaueMaterialFuerSeitenuebergaenge();
		
		// Attaches swipe handling to the page and the menu bar.
		WischerkennungAnlegen();
	}	
	
	protected void initDataHandlers()
	{
	  try
	  {
	    // The application object must be GlobalData; the language read from it below decides which
	    // label column is used.
	    data = (GlobalData) getApplicationContext();  
	  } 
	  catch (Exception e)
	  {
	  }
	  
	  //DB
	  DBVerbindungStruktur = new StrukturDB(this.getApplicationContext());
    DBVerbindung = new KalkulationsformulareDB(this.getApplicationContext());
    // Each connection is released again in finish or onDestroy.
    DBVerbindungNutzerdaten = new NutzerdatenDB(this.getApplicationContext());
    
    // Sprache auslesen
    AktSprache = data.AktSprache();
	}	
	
	/**
	 * Returns the display text of one list value. A value with < and > marks is split at them;
	 * each part that contains "_" is looked up as a label key, and the other parts are kept as
	 * they are. Any other value is looked up as "Bezugsname_value" on the current page, so "Rot"
	 * with Bezugsname "Farbgruppe" becomes the label of "Farbgruppe_Rot". When the result holds
	 * the "Fehlt:" marker of a missing label, the raw value is returned instead.
	 */
	protected String UebersetzeAuswahllistenwert(String Auswahllistenwert, String Bezugsname){
	   String  Ergebnis = "";
	   
	   if(Auswahllistenwert.indexOf("<")>-1 && Auswahllistenwert.indexOf(">")>-1){
         String[]  SpezialEinzelteile = CETextverarbeitung.TeilenMitTrennermenge(
                                                           Auswahllistenwert,new String[]{"<",">"});
         for(int s=0; s<SpezialEinzelteile.length; s++){
        	 Ergebnis = String.format(
        			 "%s%s",Ergebnis,
        			 (SpezialEinzelteile[s].indexOf("_")>-1 ? 
        			  BeschriftungFuer_AufSeite(SpezialEinzelteile[s], AktSeite) : SpezialEinzelteile[s]));
         }
	   }else{
         Ergebnis = BeschriftungFuer_AufSeite(String.format("%s_%s",Bezugsname,Auswahllistenwert),AktSeite);
      }
      return  (Ergebnis.indexOf("Fehlt:")>-1) ? Auswahllistenwert : Ergebnis;
	}

	/**
	 * Translates the array in place and returns the same array.
	 */
	private String[]   UebersetzeAuswahllistenwerte(String[] Auswahllistenwerte, String Bezugsname){
       	for(int z=0; z<Auswahllistenwerte.length; z++){
           Auswahllistenwerte[z] = UebersetzeAuswahllistenwert(Auswahllistenwerte[z], Bezugsname);
         }
       	return  Auswahllistenwerte;
    }

	/**
	 * Translates each entry's Bezeichnung in place and returns the same list, so callers may use
	 * either the argument or the result.
	 */
	private ArrayList<KWVAuswahllisteneintrag>   UebersetzeAuswahlliste(ArrayList<KWVAuswahllisteneintrag> Auswahlliste, String Bezugsname){
		for(int z=0; z<Auswahlliste.size(); z++){
			String   Bezeichnung = UebersetzeAuswahllistenwert(Auswahlliste.get(z).Bezeichnung, Bezugsname);
			Auswahlliste.get(z).Bezeichnung =  Bezeichnung;
		}
		return  Auswahlliste;
	}
	
	 /**
	  * Builds a new list. Position is always the current size, so each translation is appended in
	  * input order and the input list stays unchanged.
	  */
	 public ArrayList<String> UebersetzeAuswahllistenwerte(ArrayList<String> Auswahllistenwerte, String Bezugsname){
	      ArrayList<String> Ergebnis = new ArrayList<String>();
	      int    Position;
	      for(int z=0; z<Auswahllistenwerte.size(); z++){
	         Position =  Ergebnis.size();
	         Ergebnis.add(Position, UebersetzeAuswahllistenwert(Auswahllistenwerte.get(z),Bezugsname));
	      }
	      return  Ergebnis;
	 }
	   
	/**
	 * Looks up the label of a field key for a page in the current language. A key with a dye digit
	 * from 1 to MaxAnzahlFarbstoffe after "Farbstoff" is made general first: "Farbstoff3Name"
	 * becomes "Farbstoff<n>Name", so all dyes share one label, and the digit is put back into the
	 * found text. replace changes every occurrence of that digit in the key. Page 0 uses
	 * "AlleSeiten_key"; other pages try "SeiteN_key" and then fall back to page 0.
	 */
	public String BeschriftungFuer_AufSeite(String Bezeichnung, int Seite){
		String   Beschriftung;
		String   FarbstoffIstVon    = "";
		boolean  FarbstoffIstErsetzt = false;
		// Farbstoffnummer (1..n) durch Platzhalter ersetzen, damit eine gemeinsame Beschriftung gefunden wird
		if(CETextverarbeitung.TextEnthaelt(Bezeichnung, "Farbstoff")){
		   // Only the one character after "Farbstoff" is read; for "Farbstoff3Name" this is "3".
		   FarbstoffIstVon    = CETextverarbeitung.ZweiterWertVon(Bezeichnung, "Farbstoff").substring(0, 1);
		   if(CETextverarbeitung.TextIstPureZahl(FarbstoffIstVon) && CEKonvertierung.TextZuGanzzahl(FarbstoffIstVon)>0 &&
		      CEKonvertierung.TextZuGanzzahl(FarbstoffIstVon)<=MaxAnzahlFarbstoffe                    
		      ){   
	             Bezeichnung       = Bezeichnung.replace(FarbstoffIstVon, "<n>");
	             FarbstoffIstErsetzt  = true;
		   }
		}
		// Page 0 returns the found text as it is: there is no missing marker, and a replaced dye
		// number is not put back.
		if(Seite==0){
			Beschriftung = DBVerbindungStruktur.BeschriftungFuer(Formularbezeichnung, String.format("AlleSeiten_%s",Bezeichnung), AktSprache);
			// "%@" placeholders in stored texts become "%s", so callers can pass the label to
			// String.format.
			Beschriftung = CETextverarbeitung.TeilenUndZusammenfuegen(Beschriftung,"%@","%s");
		}else{
			Beschriftung = DBVerbindungStruktur.BeschriftungFuer(Formularbezeichnung, String.format("Seite%d_%s",Seite,Bezeichnung), AktSprache);
			// A result equal to the requested key is treated as "no label for this page", and the
			// general one is tried instead.
			if(Beschriftung.equals(String.format("Seite%d_%s",Seite,Bezeichnung))){
			   Beschriftung = BeschriftungFuer_AufSeite(Bezeichnung,0);
			}
			// The general lookup missed as well, so a visible marker naming the key and the
			// language is returned. UebersetzeAuswahllistenwert relies on its "Fehlt:" prefix.
			if(Beschriftung.equals(String.format("AlleSeiten_%s",Bezeichnung))){
				Beschriftung = String.format("Fehlt: %s auf %s?",Bezeichnung,AktSprache);
			}else{
		      Beschriftung = CETextverarbeitung.TeilenUndZusammenfuegen(Beschriftung,"%@","%s");
		      if(FarbstoffIstErsetzt)  Beschriftung = Beschriftung.replace("<n>",FarbstoffIstVon);
			}
		}
		return Beschriftung;
	}

	/**
	 * Replaces each option suffix in Segmente with its label, looked up as field name plus suffix.
	 * A label that is a pure number gets its comma turned into a point when the locale's decimal
	 * sign is not a comma, so "1,5" becomes "1.5" there. The array is changed in place.
	 */
	private void   BeschriftungFuerSegmentfeld(String[] Segmente, String Technikname, int Seite){
       String   Segmentname    = "";
       String   Segmentwert    = "";
       for(int s=0; s<Segmente.length; s++){
           Segmentname = String.format("%s%s",Technikname,Segmente[s]);
           Segmentwert = BeschriftungFuer_AufSeite(Segmentname,Seite);
           if(CETextverarbeitung.TextIstPureZahl(Segmentwert) && !CERechner.KommaIstKomma()){
               Segmentwert      = Segmentwert.replace(",",".");
           }
           Segmente[s] = Segmentwert;
       }	
	}

	/**
	 * Re-evaluates labels whose texts hold <...> placeholders. All label rows of this form are
	 * read in one query; the language name serves as column name, and the German column is used
	 * when that column is NULL. For each key that begins with "SeiteN_", the rest of the key names
	 * the field.
	 */
	private void BeschriftungenAktualisierenFuerSeite(int Seite){
		String    Feldbezeichnung;	
		String    Beschriftung;	
		Formularfeld Feldobjekt;
		CEDatenbankabfrage	Ergebnisse = DBVerbindungStruktur.CEDatensaetzeMitSQL(String.format(
				"SELECT Bezeichnung, CASE WHEN %s IS NULL THEN Deutsch ELSE %s END AS Text FROM Beschriftung WHERE Seite = '%s'",
				AktSprache
				,AktSprache
				,Formularbezeichnung));
		Ergebnisse.moveToFirst();
		while(!Ergebnisse.isAfterLast()){
			if(CETextverarbeitung.TextEnthaelt(Ergebnisse.Text("Bezeichnung"), 
					                         String.format("Seite%d_",Seite))){
				Feldbezeichnung = CETextverarbeitung.ZweiterWertVon(Ergebnisse.Text("Bezeichnung"), 
	                                                         String.format("Seite%d_",Seite)); 
				Beschriftung      = Ergebnisse.Text("Text");
				// Only texts with both marks need re-evaluating; plain labels keep the text they
				// got when the field was built.
				if(CETextverarbeitung.TextEnthaelt(Beschriftung, "<") &&
       			   CETextverarbeitung.TextEnthaelt(Beschriftung, ">")){	
					Feldobjekt = HoleFormularfeld(Seite,Feldbezeichnung);
	                // Fields that are missing on the page, for example because a condition hid
	                // them, or fields of other types are left alone.
	                if(Feldobjekt!=null && Feldobjekt.Typ!=null && Feldobjekt.Feld!=null){
	                   if(Feldobjekt.Typ.equals("Beschriftung")   || 
	                      Feldobjekt.Typ.equals("Ueberschrift")   || 
	                      Feldobjekt.Typ.equals("Kommentar")  
	                      ){
	                      ((TextView)(Feldobjekt.Feld)).setText(
	                    		  BeschriftungFeldwertEinfuegen(Beschriftung));
	                   }
	                }
				}// Ende : enthält die Beschriftung spitze ...
			}// Ende : soll die, die ich gerade betrachte, verwendet werden?
			Ergebnisse.moveToNext();
		}// Ende : while Ergebnisse nicht ganz durch ...
	}

	/**
	 * Expands the <...> placeholders of a label text. The text is split at the marks; parts at
	 * even positions are kept, and parts at odd positions are run as functions when they contain
	 * ");" or looked up as label keys on the current page. The loop repeats until no pair of marks
	 * is left, so an expansion may itself contain further placeholders. "Flotte <EinheitLiter>"
	 * becomes "Flotte " plus the label of EinheitLiter.
	 */
	private  String   BeschriftungFeldwertEinfuegen(String Rohdaten){
		String   eintragen         = Rohdaten;
		String[] Einzelteile; 
		while(CETextverarbeitung.TextEnthaeltAlle(eintragen, new String[]{"<",">"})){
		   Einzelteile = CETextverarbeitung.TeilenMitTrennermenge(eintragen,new String[]{"<",">"});
		   eintragen   = "";
			for(int e=0; e<Einzelteile.length; e++){
				if(e%2==0){
					eintragen = String.format("%s%s",eintragen,Einzelteile[e]); 
				}else{
				   // The function's result is inserted through "%s", that is as its string form.
				   if(CETextverarbeitung.TextEnthaelt(Einzelteile[e], ");")){
                  eintragen = String.format("%s%s",eintragen,
                                                 Funktionsreaktor.FunktionAusfuehren(Einzelteile[e]));
           		}else{
					eintragen = String.format("%s%s",eintragen,
							                       BeschriftungFuer_AufSeite(
							                    		   Einzelteile[e]
							                    		   , AktSeite
							                       ));
           		}
				}
			}
		}
		if(CETextverarbeitung.TextEnthaeltAlle(eintragen, new String[]{"<",">"})){
			eintragen = BeschriftungFeldwertEinfuegen(eintragen);
		}
		
		// A text that shows a dye name gets the "not recommended" comment on a new line when
		// FarbstoffEmpfohlen rejects the expanded name.
		if(CETextverarbeitung.TextEnthaelt(Rohdaten,"Farbstoffbezeichnung")){
         
         if(!FarbstoffEmpfohlen(eintragen)){
            eintragen = String.format("%s%s%s",
                                      eintragen,
                                      "\r\n",
                                      BeschriftungFuer_AufSeite("KommentarNichtEmpfohlen",AktSeite)                     
                                      );
         }
      }
		return eintragen;		
	} 
	
	/**
	 * Moves to another page, but only as far as the inputs allow. The steps have to stay in this
	 * order: end the current text field, take a snapshot, save and detach the old page, choose the
	 * target, calculate when entering the results, build, animate.
	 */
	private void   WechsleZuSeiteNr(int NeueSeite){
		BeiAllenTippaktionen();
		
        // Clearing focus runs the focus listener, which checks and stores the last input. If the
        // check failed, the branch below gives focus back and the page does not change.
        if(AktivesTextfeld!=null){
           AktivesTextfeld.clearFocus();
        }
        if(AktionWegenFehlerUnterbrechen && FehlerhaftesTextfeld!=null){
           FehlernachbehandlungErzwingen();
        }else{
			// The snapshot is taken while the old views are still attached; during the slide it
			// covers the page that is being replaced.
			SeitenuebergangAlterZustand.setImageBitmap(
					CEBildbearbeitung.BitmapVonView(findViewById(R.id.root),
					              findViewById(R.id.schiebeebene).getWidth(),
					              findViewById(R.id.schiebeebene).getHeight()));
			CESystem.TastaturWeg(this);
			int   AktSeiteVorher = AktSeite; 
			// The old page is stored and its views detached before the target is chosen.
			// Rebuilding a page adds its views to table rows, and a view that still had a parent
			// could not be added.
			SpeichereRezeptdaten();
			VerwahreFormularseite(AktSeite); 
			// Eine Seite wird nur erreicht, wenn die Eingaben der vorigen Seiten komplett sind
			switch(NeueSeite){
			// Page 1 needs no check. Every other target needs all earlier input pages complete. A
			// failed check shows a message and may set AktSeite to the page with the gap: a jump
			// from page 1 to page 5 checks pages 1 to 3, and an empty mandatory field on page 2
			// leaves AktSeite at 2.
			case 1:
				AktSeite               = NeueSeite;
				break;
			case 2:
				if(SindEingabenKomplettVonBisSeite(1, 1)){
				   AktSeite = NeueSeite;
				}
				break;
			case 3:
				if(SindEingabenKomplettVonBisSeite(1, 2)){
			       AktSeite = NeueSeite;
				}
				
				break;
			default :
				if(SindEingabenKomplettVonBisSeite(1, 3))
				{
					AktSeite = NeueSeite;
				}
				break;
			}
			// Crossing from an input page to a result page runs the calculation once; moving
			// between pages 4 to 6 does not recalculate. If ErgebnisseSindSinnvoll rejects the
			// results, the old page is kept.
			if(AktSeiteVorher<4 && AktSeite>=4){
				ErgebnisseBerechnen();
				if(!ErgebnisseSindSinnvoll()){
					AktSeite = AktSeiteVorher;
				}
			}
			// The PDF export reads the fields of pages 4 and 5, so they are built without views
			// when missing. Page 4 also gets its ingredient fields, which ErgebnistabelleBauen
			// fills even when page 4 is not shown.
			if(AktSeite==6){
				for(int s=4; s<=5; s++){
					if(!Feldsammlung.containsKey(String.format("Seite%d",s))){
						BaueFormularFuerSeite(s);
						if(s==4)  ErgebnistabelleBauen();
					}
				}
			}
			// Also runs when the target was refused, because every view was detached above and has
			// to be put back.
			BaueFormularFuerSeite(AktSeite);
			// The snapshot is brought to the front so it covers the new page until its A animation
			// ends and hides it.
			if((AktSeiteVorher-AktSeite)!=0){
				SeitenuebergangAlterZustand.setVisibility(View.VISIBLE);
				SeitenuebergangAlterZustand.getParent().bringChildToFront(SeitenuebergangAlterZustand);
				if(AktSeiteVorher>AktSeite){
					SeitenuebergangAlterZustand.startAnimation(SeitenuebergangNachRechtsA);
					findViewById(R.id.schiebeebene).startAnimation(SeitenuebergangNachRechtsB);
				}else if(AktSeiteVorher<AktSeite){
					SeitenuebergangAlterZustand.startAnimation(SeitenuebergangNachLinksA);
					findViewById(R.id.schiebeebene).startAnimation(SeitenuebergangNachLinksB);
				}
			}		
			// Runs whenever the call started on page 1, whether or not the page changed.
			if(AktSeiteVorher==1){
			   VerfahrenGeaendert = false; 
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public void WechsleZuSeiteNr(String NeueSeite){
		WechsleZuSeiteNr(CEKonvertierung.TextZuGanzzahl(NeueSeite));
	}
	

    /**************************************************************************************
     *************************   Formularaufbau    ****************************************
     ***************************************************************************************/

    // Liest die Felder einer Seite aus der Datenbank, legt sie in der Feldsammlung ab
    // und baut sie, falls es die aktuelle Seite ist, in die Formulartabelle ein.
    private void BaueFormularFuerSeite(int Seite) {
        // Local value 1, equal to the class constant; the queries below use it.
        Integer FormularID = 1;
        Class[] MarginParameterTypen = {int.class};
        Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        boolean IstAktuelleSeite = (Seite == AktSeite);
        String SeitenSchluessel = String.format("Seite%d", Integer.valueOf(Seite));
        // The current recipe is the one named by the row with ID 0 and Spezifikation
        // 'AktRezeptID'.
        int AktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'",
                FormularID));
        String sVerfahrensbedingung;
        // Pages 2 and 3 only show fields whose BedingungAnzeige is empty or names the process
        // group code or the process AK. The AK patterns must be followed by a space or by the end
        // of the text, so for AK 1 the condition "VerfahrenAK=12" does not match. Page 1's
        // Verfahren value must hold a number, since parseInt throws otherwise.
        if (Seite != 2 && Seite != 3) {
            sVerfahrensbedingung = "";
        } else {
            int VerfahrenAK = Integer.parseInt(((Formularfeld) Feldsammlung.get("Seite1").get("Verfahren")).Wert);
            sVerfahrensbedingung = String.format(" AND (BedingungAnzeige IS NULL OR BedingungAnzeige LIKE '%%VerfahrensgruppeKuerzel=%s%%' OR BedingungAnzeige LIKE '%%VerfahrenAK=%d %%' OR BedingungAnzeige LIKE '%%VerfahrenAK=%d')",
                    DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT ProcType FROM WellVAT_Verfahren WHERE AK = %d",
                    Integer.valueOf(VerfahrenAK))), Integer.valueOf(VerfahrenAK), Integer.valueOf(VerfahrenAK));
        }
        KalkulationsformulareDB DB = DBVerbindung;
        // The first String.format only joins the fragments; it leaves "Feld.%s", the "%d"s and the
        // last "%s" for the second format below, which fills in the device's row, column and span
        // columns, the form, the page and the process condition. The % signs of the LIKE patterns
        // are not read as format codes, because the condition is passed in as an argument. Rows
        // whose row or column is 0 on this device are left out.
        String sAbfrage = String.format("SELECT Feld.FeldID, Feld.Bezeichnung, Feldtyp.Bezeichnung AS Typ, Textausrichtung.Bezeichnung AS Ausrichtung, %s%s%s%s%s%s%s%s%s%s",
                "Feld.Optionen, Feld.Mehrfachwahl, Feld.Reihenfolge, Datentyp.Bezeichnung AS Datentyp, Feld.Vorgabewert, ",
                "Feld.FunktionBeiVerlassen, Feld.FunktionBeiAenderung, Feld.FunktionBeiKlicken, Feld.EingabeZwingend, Feld.geschuetzt, ",
                "Feld.%s AS Zeile, Feld.%s AS Spalte, Feld.%s AS AnzahlSpalten ",
                "FROM Feld INNER JOIN Feldtyp ON Feld.FeldtypID = Feldtyp.FeldtypID ",
                "INNER JOIN Textausrichtung ON Feld.TextausrichtungID = Textausrichtung.TextausrichtungID ",
                "INNER JOIN Seite ON Feld.SeiteID = Seite.SeiteID ",
                "LEFT OUTER JOIN Datentyp ON Feld.DatentypID = Datentyp.DatentypID ",
                "WHERE Seite.FormularID = %d AND Seite.Nummer = %d %s ", "AND Zeile > 0 AND Spalte > 0 ",
                "ORDER BY Zeile, Spalte");
        // Tablets and phones each have their own row, column and span columns for every field.
        boolean IstTablet = GeraetIstTablet;
        CEDatenbankabfrage Abfrage = DB.CEDatensaetzeMitSQL(String.format(sAbfrage,
                IstTablet ? "Zeile_AndroidTablet" : "Zeile_AndroidPhone", IstTablet ? "Spalte_AndroidTablet" : "Spalte_AndroidPhone",
                IstTablet ? "AnzahlSpalten_AndroidTablet" : "AnzahlSpalten_AndroidPhone", FormularID, Integer.valueOf(Seite), sVerfahrensbedingung));
        // The page map is created once and kept. Fields that already exist keep their view and
        // value, so a rebuild only puts views back into rows.
        if (!Feldsammlung.containsKey(SeitenSchluessel)) {
            Feldsammlung.put(SeitenSchluessel, new Hashtable<>());
        }
        Hashtable Feldsammlung_Seite = Feldsammlung.get(SeitenSchluessel);
        Abfrage.moveToFirst();
        boolean MarginStartEndVerfuegbar;
        int AktZeile;
        boolean MarginPruefungErfolgt;
        int Abstand;
        RelativeLayout KnopfPlatzhalter;
        TableLayout Formulartabelle;
        // Only the shown page gets the table and its settings. For other pages the fields are
        // created and filled but not attached, and Formulartabelle stays null.
        if (IstAktuelleSeite) {
            // The placeholder for the buttons at row and column 999 is looked up only on tablets.
            if (GeraetIstTablet) {
                KnopfPlatzhalter = (RelativeLayout) findViewById(R.id.PlatzhalterVorZurueckKnoepfe);
                KnopfPlatzhalter.setBackgroundColor(Hintergrundfarbe());
            } else {
                KnopfPlatzhalter = null;
            }
            Formulartabelle = (TableLayout) findViewById(R.id.Formulartabelle);
            Formulartabelle.setBackgroundColor(Hintergrundfarbe());
            Formulartabelle.setStretchAllColumns(true);
            // 5 dp, used as table padding on tablets and as the left and top margin of every cell.
            Abstand = CESystem.DpInPixel(this, 5);
            if (GeraetIstTablet) {
                Formulartabelle.setPadding(Abstand, Abstand, Abstand, Abstand);
            }
            // Match-parent width, wrap-content height, and rule 10, aligned to the parent's top.
            RelativeLayout.LayoutParams TabellenParameter = new RelativeLayout.LayoutParams(-1, -2);
            TabellenParameter.addRule(10);
            TabellenParameter.addRule(6, 5);
            Formulartabelle.setLayoutParams(TabellenParameter);
            // AktZeile counts the table rows already begun.
            AktZeile = 0;
            MarginPruefungErfolgt = false;
            MarginStartEndVerfuegbar = false;
        } else {
            Abstand = 0;
            AktZeile = 0;
            MarginPruefungErfolgt = false;
            Formulartabelle = null;
            MarginStartEndVerfuegbar = false;
            KnopfPlatzhalter = null;
        }
        int LetzteSpalte = 0;
        TableRow AktTableRow = null;
        while (!Abfrage.isAfterLast()) {
            String Feldname = Abfrage.Text("Bezeichnung");
            String Feldtyp = Abfrage.Text("Typ");
            // Row, column and span come from the device columns chosen in the query.
            int Zeile = Abfrage.Ganzzahl("Zeile");
            int Spalte = Abfrage.Ganzzahl("Spalte");
            int AnzahlSpalten = Abfrage.Ganzzahl("AnzahlSpalten");
            Formularfeld AktFeld;
            // A Formularfeld is created only on the first build. Its order is set only when
            // Reihenfolge is positive; fields without one stay out of Feldreihenfolge.
            if (!Feldsammlung_Seite.containsKey(Feldname)) {
                AktFeld = new Formularfeld();
                AktFeld.Seite = Seite;
                if (Abfrage.Ganzzahl("Reihenfolge") > 0) {
                    AktFeld.Reihenfolge = Abfrage.Ganzzahl("Reihenfolge");
                }
                AktFeld.Zeile = Zeile;
                AktFeld.Spalte = Spalte;
                AktFeld.EingabeZwingend = DBVerbindung.int2Boolean(Abfrage, "EingabeZwingend");
                AktFeld.Typ = Feldtyp;
            } else {
                AktFeld = (Formularfeld) Feldsammlung_Seite.get(Feldname);
            }
            if (IstAktuelleSeite) {
                // neue Tabellenzeile(n) anlegen, höchstens eine Leerzeile dazwischen
                if (Zeile > AktZeile) {
                    new TableRow.LayoutParams(-2, -2).span = 5;
                    int AnzahlLeerzeilen = 0;
                    for (; AktZeile < Zeile && Zeile != 999; AktZeile++) {
                        if (AktTableRow != null) {
                            Formulartabelle.addView(AktTableRow);
                        }
                        AktTableRow = new TableRow(getApplicationContext());
                        if (AktZeile < Zeile - 1 && AnzahlLeerzeilen < 1) {
                            AktTableRow.addView(NeuesLeerfeldUeberSpalten(5));
                            AnzahlLeerzeilen++;
                        }
                    }
                    LetzteSpalte = 0;
                }
                // Lücke bis zur Spalte des Feldes auffüllen
                if (Spalte > LetzteSpalte + 1 && Spalte != 999) {
                    new TableRow.LayoutParams(-2, -2);
                    AktTableRow.addView(NeuesLeerfeldUeberSpalten(Spalte - LetzteSpalte - 1));
                }
            }
            // Each cell fills its column span, with the 5 dp gap on its left and top.
            TableRow.LayoutParams ZellenParameter = new TableRow.LayoutParams(-1, -2);
            ZellenParameter.span = AnzahlSpalten;
            ZellenParameter.setMargins(Abstand, Abstand, 0, 0);
            // Whether setMarginStart and setMarginEnd exist is checked once per build, by
            // reflection; where they exist, both are set to 5 pixels.
            if (!MarginPruefungErfolgt) {
                MarginStartEndVerfuegbar = CEPruefer.MethodeExistiert(ZellenParameter, "setMarginStart", MarginParameterTypen)
                        && CEPruefer.MethodeExistiert(ZellenParameter, "setMarginEnd", MarginParameterTypen);
                MarginPruefungErfolgt = true;
            }
            if (MarginStartEndVerfuegbar) {
                ZellenParameter.setMarginStart(5);
                ZellenParameter.setMarginEnd(5);
            }
            // Labels and headings go to the last branch; buttons, segment fields, lists, images
            // and text or number fields are handled here.
            boolean IstBeschriftung = Feldtyp.equals("Beschriftung");
            if (!IstBeschriftung && !Feldtyp.equals("Ueberschrift")) {
                // Buttons are made only for the shown page. On other pages the Formularfeld is
                // stored without a view, and the button is created when that page is shown.
                if (IstAktuelleSeite && Feldtyp.equals("Knopf")) {
                    Button Knopf;
                    // A stored button without a view is treated as new.
                    if (Feldsammlung_Seite.containsKey(Feldname) && ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld != null) {
                        Knopf = (Button) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                    } else {
                        // Buttons use the ButtonRed style, the standard font and size and the link
                        // colour, and get three spaces after the caption.
                        Knopf = new Button(new ContextThemeWrapper(this, R.style.ButtonRed), null, 0);
                        Knopf.setText(String.format("%s   ", BeschriftungFuer_AufSeite(Feldname, Seite)));
                        Knopf.setTypeface(data.SchriftStandard());
                        Knopf.setTextSize(0, getResources().getDimension(R.dimen.text_size));
                        Knopf.setTextColor(Farbschema.Verweisfarbe());
                        // Gravity 1 centres horizontally, 5 aligns right and 3 aligns left; text
                        // alignment 4 centres, and 1 follows the gravity.
                        if (Abfrage.Text("Ausrichtung").equals("zentriert")) {
                            Knopf.setGravity(1);
                            Knopf.setTextAlignment(4);
                        } else if (Abfrage.Text("Ausrichtung").equals("rechts")) {
                            Knopf.setGravity(5);
                            Knopf.setTextAlignment(1);
                        } else {
                            Knopf.setGravity(3);
                            Knopf.setTextAlignment(1);
                        }
                        // Zeile und Spalte 999: Vor-/Zurück-Knöpfe außerhalb der Tabelle
                        if (Zeile == 999 && Spalte == 999) {
                            RelativeLayout.LayoutParams KnopfParameter = new RelativeLayout.LayoutParams(-2, -2);
                            if (Feldname.equals("KnopfVor")) {
                                KnopfParameter.addRule(11);
                                KnopfParameter.setMargins(0, 0, CESystem.DpInPixel(this, 15), CESystem.DpInPixel(this, 10));
                            } else if (Feldname.equals("KnopfZurueck")) {
                                KnopfParameter.addRule(9);
                                KnopfParameter.setMargins(CESystem.DpInPixel(this, 15), 0, 0, CESystem.DpInPixel(this, 10));
                            } else {
                                KnopfParameter.addRule(14);
                                KnopfParameter.setMargins(0, 0, 0, CESystem.DpInPixel(this, 10));
                            }
                            Knopf.setLayoutParams(KnopfParameter);
                            Knopf.setPadding(Abstand, Abstand, Abstand, Abstand);
                        } else {
                            if (Abfrage.Text("Ausrichtung").equals("zentriert")) {
                                ZellenParameter.gravity = 1;
                            } else if (Abfrage.Text("Ausrichtung").equals("rechts")) {
                                ZellenParameter.gravity = 5;
                            } else {
                                ZellenParameter.gravity = 3;
                            }
                            Knopf.setLayoutParams(ZellenParameter);
                        }
                        // The click function is kept as a tag; KnopfTippreaktion reads and runs
                        // it.
                        Knopf.setTag(R.id.FunktionBeiKlicken_String, Abfrage.Text("FunktionBeiKlicken"));
                        Knopf.setOnClickListener(KnopfTippreaktion);
                        AktFeld.Feld = Knopf;
                        // A button's value is its caption.
                        AktFeld.Wert = Knopf.getText().toString();
                    }
                    if (Zeile == 999 && Spalte == 999) {
                        KnopfPlatzhalter.addView(Knopf);
                    } else {
                        AktTableRow.addView(Knopf);
                    }
                } else if (Feldtyp.equals("Segmentfeld")) {
                    SegmentedGroup Segmentfeld;
                    // An existing segment field is reused together with its selection.
                    if (Feldsammlung_Seite.containsKey(Feldname)) {
                        Segmentfeld = (SegmentedGroup) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                    } else {
                        Segmentfeld = new SegmentedGroup(this);
                        // The field name tag tells SegmentfeldVeraendert which value to change.
                        Segmentfeld.setTag(R.id.Feldbezeichnung_String, Feldname);
                        Segmentfeld.setOrientation(0);
                        String sOptionen = Abfrage.Text("Optionen");
                        String[] Segmente;
                        // Options like "a|b|c" are suffixes whose labels become the segments. Any
                        // other text is a function whose ArrayList of strings gives the segments,
                        // the form that TemperaturenJeNachVerfahren returns.
                        if (sOptionen.indexOf("|") > -1) {
                            Segmente = CETextverarbeitung.Teilen(sOptionen, "|");
                            BeschriftungFuerSegmentfeld(Segmente, Feldname, Seite);
                        } else {
                            Segmente = CEKonvertierung.ArrayListStringZuStringArray((ArrayList) Funktionsreaktor.FunktionenAusfuehren(sOptionen));
                        }
                        for (int p = 0; p < Segmente.length; p++) {
                            RadioButton Segmentknopf = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton, null);
                            Segmentknopf.setText(Segmente[p]);
                            Segmentfeld.addView(Segmentknopf);
                        }
                        Segmentfeld.Schrifttyp = data.SchriftStandard();
                        // -1 is opaque white as an int colour. On a white background checked
                        // segments are red and unchecked ones light grey; other schemes use the
                        // menu colours for unchecked segments.
                        if (Farbschema.Hintergrundfarbe() == -1) {
                            Segmentfeld.setTintColor(getResources().getColor(R.color.red_base),
                                    getResources().getColor(R.color.white));
                            Segmentfeld.setUnCheckedTintColor(getResources().getColor(R.color.gray_light),
                                    Farbschema.Schriftfarbe());
                        } else {
                            Segmentfeld.setTintColor(getResources().getColor(R.color.white),
                                    getResources().getColor(R.color.red_base));
                            Segmentfeld.setUnCheckedTintColor(Farbschema.Menuefarbe(), Farbschema.SchriftfarbeMenue());
                        }
                        // Target width of the whole group, from the screen width and the span. On
                        // a phone 1080 pixels wide, span 5 gives 1080 / 7.5 * 5 = 720 and span 2
                        // gives 1080 / 9 * 2 = 240. Each segment's minimum width is the total
                        // divided by the number of segments and rounded down, so 3 segments in 720
                        // get 240 each.
                        int Bildschirmbreite = CESystem.BildschirmgroesseInPx(this).x;
                        int Gesamtbreite;
                        if (GeraetIstTablet) {
                            if (AnzahlSpalten == 1) {
                                Gesamtbreite = CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 3.5 * AnzahlSpalten);
                            } else {
                                Gesamtbreite = AnzahlSpalten == 2 ? CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 5.0 * AnzahlSpalten)
                                        : CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 8.0 * AnzahlSpalten);
                            }
                        } else {
                            Gesamtbreite = AnzahlSpalten == 5 ? CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 7.5 * AnzahlSpalten)
                                    : CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 9.0 * AnzahlSpalten);
                        }
                        Segmentfeld.SetzeMinBreiteSegmente(CERechner.GerundeteGanzzahlAusBruchzahl(Math.floor((float) Gesamtbreite
                                / Segmente.length)));
                        Segmentfeld.setTag(R.id.FunktionBeiAenderung_String, Abfrage.Text("FunktionBeiAenderung"));
                        // Any change hides the favorites menu; SegmentfeldVeraendert then checks
                        // and stores the choice.
                        Segmentfeld.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup Gruppe, int checkedId) {
                                KWVActivity.this.BeiAllenTippaktionen();
                                KWVActivity.this.SegmentfeldVeraendert((SegmentedGroup) Gruppe, checkedId);
                            }
                        });
                        // A value stored for the recipe takes precedence over the field's default.
                        String sWert = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'",
                                FormularID, Integer.valueOf(AktRezeptID), Integer.valueOf(Seite), Feldname));
                        if (sWert == null) {
                            sWert = Abfrage.Text("Vorgabewert");
                        }
                        // Temperaturfelder speichern den Segmenttext, alle anderen den Index
                        int iIndex;
                        if (Feldname.toLowerCase().indexOf("temperatur") > -1) {
                            for (iIndex = 0; iIndex < Segmente.length && !Segmente[iIndex].equals(sWert); iIndex++) {}
                            if (iIndex >= Segmente.length || !Segmente[iIndex].equals(sWert)) {
                                iIndex = -1;
                            }
                        } else {
                            iIndex = CEKonvertierung.TextZuGanzzahl(sWert);
                        }
                        // Index -1 leaves every segment unchecked.
                        if (iIndex > -1) {
                            Segmentfeld.SelektiereSegmentUeberIndex(iIndex);
                        }
                        AktFeld.Feld = Segmentfeld;
                        // Wert keeps what was read from the database or the default, not the
                        // caption.
                        AktFeld.Wert = sWert;
                    }
                    if (IstAktuelleSeite) {
                        Segmentfeld.setLayoutParams(ZellenParameter);
                        AktTableRow.addView(Segmentfeld);
                    }
                } else if (!Feldtyp.equals("Textfeld") && !Feldtyp.equals("Zahlenfeld")) {
                    if (Feldtyp.equals("Auswahlliste")) {
                        EditText Auswahlfeld;
                        if (Feldsammlung_Seite.containsKey(Feldname)) {
                            Auswahlfeld = (EditText) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                        } else {
                            // List fields are EditTexts that cannot take focus, so a tap opens the
                            // selection dialog instead of a keyboard. Input type 524288 is
                            // TYPE_TEXT_FLAG_NO_SUGGESTIONS.
                            Auswahlfeld = new EditText(new ContextThemeWrapper(this, R.style.EditText), null, 0);
                            Auswahlfeld.setTag(R.id.Feldbezeichnung_String, Feldname);
                            Auswahlfeld.setInputType(524288);
                            Auswahlfeld.setTypeface(data.SchriftStandard());
                            Auswahlfeld.setTextSize(0, getResources().getDimension(R.dimen.text_size_edittext));
                            Auswahlfeld.setFocusable(false);
                            // The click function is generated from the field name, and the
                            // character at index 9 is the dye digit. "Farbstoff3Name" with
                            // Mehrfachwahl 1 gives "beiFarbstoffXNameKlick(3,true)"; a field
                            // "Verfahren" with Mehrfachwahl 0 gives "beiVerfahrenKlick(false)".
                            if (Feldname.indexOf("Farbstoff") == 0) {
                                Auswahlfeld.setTag(R.id.FunktionBeiKlicken_String,
                                        new StringBuilder("beiFarbstoffXNameKlick(").append(Feldname.substring(9, 10))
                                        .append(",").append(Abfrage.Ganzzahl("Mehrfachwahl") == 1).append(")")
                                        .toString());
                            } else {
                                Auswahlfeld.setTag(R.id.FunktionBeiKlicken_String,
                                        new StringBuilder("bei").append(Feldname).append("Klick(")
                                        .append(Abfrage.Ganzzahl("Mehrfachwahl") == 1).append(")").toString());
                            }
                            Auswahlfeld.setOnClickListener(AuswahlfeldTippreaktion);
                            String sFunktionBeiAenderung = Abfrage.Text("FunktionBeiAenderung");
                            if (sFunktionBeiAenderung != null && !sFunktionBeiAenderung.equals("")) {
                                // "%@" becomes "%s" so that ListenwahlAenderung can put the shown
                                // text into the change function.
                                Auswahlfeld.setTag(R.id.FunktionBeiAenderung_String, sFunktionBeiAenderung.replace("%@", "%s"));
                            }
                            Auswahlfeld.setLayoutParams(ZellenParameter);
                            AktFeld.Feld = Auswahlfeld;
                            String sWert = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'",
                                    FormularID, Integer.valueOf(AktRezeptID), Integer.valueOf(Seite), Feldname));
                            if (sWert == null) {
                                sWert = Abfrage.Text("Vorgabewert");
                            }
                            // With no stored value and no default, the value is "0". The shown
                            // text comes from HoleAuswahllistenwert, which maps the ID to its
                            // translated name.
                            if (sWert == null) {
                                sWert = "0";
                            }
                            AktFeld.Wert = sWert;
                            Auswahlfeld.setText(HoleAuswahllistenwert(Feldname, sWert,
                                    DBVerbindung.int2Boolean(Abfrage, "Mehrfachwahl")));
                        }
                        if (IstAktuelleSeite) {
                            Auswahlfeld.setLayoutParams(ZellenParameter);
                            AktTableRow.addView(Auswahlfeld);
                        }
                    } else if (Feldtyp.equals("Bild")) {
                        ImageView Bild;
                        if (Feldsammlung_Seite.containsKey(Feldname)) {
                            Bild = (ImageView) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                        } else {
                            Bild = new ImageView(this);
                            Bild.setBackgroundColor(Hintergrundfarbe());
                            AktFeld.Feld = Bild;
                            // The image field is registered before its Optionen function runs,
                            // because a function such as GrafikJeNachVerfahren finds the view
                            // through ExistiertFormularfeld and HoleFeld.
                            Feldsammlung_Seite.put(Feldname, AktFeld);
                        }
                        String sOptionen = Abfrage.Text("Optionen");
                        // The image function runs on every build of the page, not only the first.
                        if (sOptionen != null && !sOptionen.equals("")) {
                            Funktionsreaktor.FunktionAusfuehren(sOptionen);
                        }
                        if (IstAktuelleSeite) {
                            Bild.setLayoutParams(ZellenParameter);
                            AktTableRow.addView(Bild);
                        }
                    }
                } else {
                    EditText Textfeld;
                    if (Feldsammlung_Seite.containsKey(Feldname)) {
                        Textfeld = (EditText) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                    } else {
                        // If the themed EditText cannot be created, a plain one is used.
                        try {
                            Textfeld = new EditText(new ContextThemeWrapper(this, R.style.EditText), null, 0);
                        } catch (Exception e) {
                            Textfeld = new EditText(this);
                        }
                        // The field name tag lets the listeners find the Formularfeld of a view.
                        Textfeld.setTag(R.id.Feldbezeichnung_String, Feldname);
                        Textfeld.setMinimumWidth(CESystem.DpInPixel(this, 40));
                        Textfeld.setTypeface(data.SchriftStandard());
                        Textfeld.setTextSize(0, getResources().getDimension(R.dimen.text_size_edittext));
                        // Protected fields are disabled and get no listeners, so only code sets
                        // their values.
                        if (DBVerbindung.int2Boolean(Abfrage, "geschuetzt")) {
                            FeldSchuetzen(Textfeld, true);
                        } else {
                            FeldSchuetzen(Textfeld, false);
                            if (Feldtyp.equals("Zahlenfeld")) {
                                // 8194 is the number class with the decimal flag. The key listener
                                // then limits input to digits, plus "." and "," for Bruchzahl
                                // fields.
                                Textfeld.setInputType(8194);
                                if (Abfrage.Text("Datentyp").equals("Bruchzahl")) {
                                    Textfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
                                } else {
                                    Textfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                                }
                            } else {
                                Textfeld.setInputType(524288);
                            }
                            Textfeld.setOnClickListener(TextfeldTippreaktion);
                            Textfeld.setOnEditorActionListener(TextfeldTastaturWeiterAktion);
                            Textfeld.setOnFocusChangeListener(TextfeldFokusaenderungsreaktion);
                            // "%@" becomes "%s" so that TextfeldEnde can put the cleaned input
                            // into the leave function.
                            String sFunktionBeiVerlassen = Abfrage.Text("FunktionBeiVerlassen");
                            if (sFunktionBeiVerlassen != null && !sFunktionBeiVerlassen.equals("")) {
                                Textfeld.setTag(R.id.FunktionBeiVerlassen_String, sFunktionBeiVerlassen.replace("%@", "%s"));
                            }
                            if (Feldtyp.equals("Zahlenfeld")) {
                                Textfeld.addTextChangedListener(ZahlenfeldAenderungsreaktion);
                            }
                        }
                        AktFeld.Feld = Textfeld;
                        String sWert = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'",
                                FormularID, Integer.valueOf(AktRezeptID), Integer.valueOf(Seite), Feldname));
                        if (sWert == null) {
                            sWert = Abfrage.Text("Vorgabewert");
                        }
                        if (sWert == null) {
                            sWert = "";
                        }
                        // The recipe name field keeps the recipe ID as its value and shows the
                        // name as its text; SpeichereRezeptdaten reads its text instead of its
                        // value.
                        if (Feldname.equals("Rezeptname")) {
                            AktFeld.Wert = String.format("%d", Integer.valueOf(AktRezeptID));
                        } else {
                            AktFeld.Wert = sWert;
                        }
                        // Only the shown text is formatted: a Ganzzahl gets thousands separators
                        // and a Bruchzahl only its relevant decimals. Wert keeps the stored text.
                        if (Feldtyp.equals("Zahlenfeld") && sWert != null && !sWert.equals("")) {
                            if (Abfrage.Text("Datentyp").equals("Bruchzahl")) {
                                sWert = Zahlenformatierer.BruchzahlMitRelevantenNachkommastellen(CEKonvertierung.TextZuZahl(sWert));
                            } else if (Abfrage.Text("Datentyp").equals("Ganzzahl")) {
                                sWert = Zahlenformatierer.GanzzahlMitTausenderpunkten(CEKonvertierung.TextZuGanzzahl(sWert));
                            }
                        }
                        Textfeld.setText(sWert);
                    }
                    if (IstAktuelleSeite) {
                        Textfeld.setLayoutParams(ZellenParameter);
                        AktTableRow.addView(Textfeld);
                    }
                }
            } else {
                TextView Beschriftung;
                if (Feldsammlung_Seite.containsKey(Feldname)) {
                    Beschriftung = (TextView) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                } else {
                    Beschriftung = new TextView(this);
                    Beschriftung.setText(BeschriftungFuer_AufSeite(Feldname, Seite));
                    if (Feldtyp.equals("Ueberschrift")) {
                        Beschriftung.setTypeface(data.SchriftUeberschrift());
                    } else {
                        Beschriftung.setTypeface(data.SchriftStandard());
                    }
                    Beschriftung.setBackgroundColor(Hintergrundfarbe());
                    Beschriftung.setTextColor(Farbschema.Schriftfarbe());
                    Beschriftung.setTextSize(0, getResources().getDimension(R.dimen.text_size));
                    Beschriftung.setGravity(16);
                    if (Abfrage.Text("Ausrichtung").equals("zentriert")) {
                        Beschriftung.setGravity(1);
                        Beschriftung.setTextAlignment(4);
                    } else if (Abfrage.Text("Ausrichtung").equals("rechts")) {
                        Beschriftung.setGravity(5);
                        Beschriftung.setTextAlignment(1);
                    } else {
                        Beschriftung.setGravity(3);
                        Beschriftung.setTextAlignment(1);
                    }
                    AktFeld.Feld = Beschriftung;
                    AktFeld.Wert = Beschriftung.getText().toString();
                }
                if (IstAktuelleSeite) {
                    Beschriftung.setLayoutParams(ZellenParameter);
                    AktTableRow.addView(Beschriftung);
                }
            }
            // New Formularfelder are stored here, including buttons of other pages that do not
            // have a view yet.
            if (AktFeld != null && !Feldsammlung_Seite.containsKey(Feldname)) {
                Feldsammlung_Seite.put(Feldname, AktFeld);
            }
            // The last column this field covers; column 2 with span 3 gives 4, and the next
            // field's gap is measured from it.
            LetzteSpalte = Spalte + AnzahlSpalten - 1;
            Abfrage.moveToNext();
        }
        DBVerbindung.AbfrageSchliessen(Abfrage);
        // The last open row is added after the loop; phones also get a spacer row at the end.
        if (IstAktuelleSeite && Formulartabelle != null) {
            Formulartabelle.addView(AktTableRow);
            if (!GeraetIstTablet) {
                TableRow Leerzeile = new TableRow(getApplicationContext());
                Leerzeile.addView(NeuesLeerfeldUeberSpalten(5));
                Formulartabelle.addView(Leerzeile);
            }
        }
        // Page-specific steps run only for the shown page: page 1 applies the process settings,
        // page 2 the alkalinity label, page 3 the number of dyes and page 4 the ingredient table.
        // Then placeholder labels are refreshed and the error state is cleared, since a fresh page
        // has no pending faulty field.
        if (IstAktuelleSeite) {
            FeldreihenfolgeSetzen(AktSeite, true);
            if (Seite == 1) {
                VerfahrensabhaengigeVariablenSetzen();
            } else if (Seite == 2) {
                AlkalitaetZugabeBeschriftungAnpassen();
            } else if (Seite == 3) {
                AenderungAnzahlFarbstoffe();
            } else if (Seite == 4) {
                ErgebnistabelleBauen();
            }
            BeschriftungenAktualisierenFuerSeite(Seite);
            AktionWegenFehlerUnterbrechen = false;
            FehlerhaftesTextfeld = null;
        }
    }

    /**
     * Prepares the page slide. The snapshot view copies the layout parameters of schiebeebene so
     * it lies exactly over that view, and it starts hidden. Each A animation hides it again when
     * it ends, and the B animations are played on schiebeebene itself.
     */
    private void BaueMaterialFuerSeitenuebergaenge()
    {
        SeitenuebergangAlterZustand = new ImageView(KWVActivity.this);
        View Referenzansicht = findViewById(R.id.schiebeebene);
        ViewGroup Wurzel = findViewById(R.id.root);
        SeitenuebergangAlterZustand.setLayoutParams(Referenzansicht.getLayoutParams());
        Wurzel.addView(SeitenuebergangAlterZustand);
        SeitenuebergangAlterZustand.setVisibility(View.GONE);

        SeitenuebergangNachRechtsA = AnimationUtils.loadAnimation(KWVActivity.this, R.anim.rechtsschieben_a);
        SeitenuebergangNachRechtsA.setAnimationListener(new Animation.AnimationListener()
                                                        {

                                                            @Override
                                                            public void onAnimationStart(Animation animation)
                                                            {

                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation)
                                                            {
                                                                SeitenuebergangAlterZustand.setVisibility(View.GONE);
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation)
                                                            {

                                                            }
                                                        }
        );
        SeitenuebergangNachRechtsB = AnimationUtils.loadAnimation(KWVActivity.this, R.anim.rechtsschieben_b);

        SeitenuebergangNachLinksA = AnimationUtils.loadAnimation(KWVActivity.this, R.anim.linksschieben_a);
        SeitenuebergangNachLinksA.setAnimationListener(new Animation.AnimationListener()
                                                        {

                                                            @Override
                                                            public void onAnimationStart(Animation animation)
                                                            {

                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation)
                                                            {
                                                                SeitenuebergangAlterZustand.setVisibility(View.GONE);
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation)
                                                            {

                                                            }
                                                        }
        );
        SeitenuebergangNachLinksB = AnimationUtils.loadAnimation(KWVActivity.this, R.anim.linksschieben_b);
    }

    /**
     * A fling that is mostly horizontal and passes the distance and speed thresholds from the
     * resources turns the page: swiping right goes back, swiping left goes forward. Vertical
     * flings are ignored.
     */
    private void WischerkennungAnlegen()
    {
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                try
                {
                    float distanceX = e2.getX() - e1.getX();
                    float distanceY = e2.getY() - e1.getY();
                    if (Math.abs(distanceX) > Math.abs(distanceY))
                    {
                        if (Math.abs(distanceX) > getResources().getInteger(R.integer.wischen_schwellenwert) &&
                                Math.abs(velocityX) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert))
                        {
                            if (distanceX > 0)
                                WischenNachRechts();
                            else
                                WischenNachLinks();
                        }
                    }
                    else
                    {
                        if (Math.abs(distanceY) > getResources().getInteger(R.integer.wischen_schwellenwert) &&
                                Math.abs(velocityY) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert))
                        {
                            // Senkrechtes Wischen wird nicht ausgewertet
                        }
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                return false;
            }

        });
        // The listeners return the detector's result, which is false for the first touch, so the
        // menu bar and title are made clickable to keep receiving the rest of the gesture.
        findViewById(R.id.schiebeebene).setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        findViewById(R.id.menuebalken).setClickable(true);
        findViewById(R.id.menuebalken).setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        findViewById(R.id.titel_menue).setClickable(true);
        findViewById(R.id.titel_menue).setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    /**
     * Tests whether the number key listener accepts both separators. It empties page 1's
     * SubstrateCO field, allows "0123456789.,", appends ".," and takes fewer than two remaining
     * characters as a sign that one was dropped. Then it sets the digits-only listener and puts
     * the old text back.
     */
    private void NummerntastaturUeberpruefen()
    {
        String ZeichenOhneKomma = ".,".substring(0,2);
        NummerntastaturIstWohlMangelhaft = false;
        EditText Textfeld = (EditText)(((Formularfeld)Feldsammlung.get("Seite1").get("SubstrateCO")).Feld);    // Welches Feld, spielt da keine Rolle.
        final String vorhandenerTextfeldtext = Textfeld.getText().toString();
        Textfeld.getText().clear();
        Textfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        Textfeld.getText().append(ZeichenOhneKomma);
        if (Textfeld.getText().toString().length()<2)
            NummerntastaturIstWohlMangelhaft = true;    // Komma scheint nicht dazugekommen zu sein!
        Textfeld.getText().clear();
        Textfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        Textfeld.getText().append(vorhandenerTextfeldtext.subSequence(0, vorhandenerTextfeldtext.length()));
    }

    /**
     * Disabled means protected: TextfeldEnde skips disabled fields, FeldreihenfolgeSetzen can
     * leave them out, and SindEingabenKomplettVonBisSeite does not require them.
     */
    private void FeldSchuetzen(View Feld, boolean Schuetzen)
    {
        if (Schuetzen)
            Feld.setEnabled(false);
        else
            Feld.setEnabled(true);
    }

    /**
     * Rebuilds Feldreihenfolge for a page. It takes each field with a positive Reihenfolge and a
     * view, and only enabled ones when Deaktivierte_Ignorieren is true, and sorts the names with
     * HashtableFormularfeldSortierer over the same page map. The PDF passes false, so disabled
     * fields are printed too.
     */
    private void FeldreihenfolgeSetzen(int Seitennummer, boolean Deaktivierte_Ignorieren)
    {
        // Feldordnung der Seite neu aufbauen
        if (Feldreihenfolge == null)
            Feldreihenfolge = new ArrayList<String>(5);
        else
            Feldreihenfolge.clear();
        Hashtable Feldsammlung = this.Feldsammlung.get(String.format("Seite%d", Seitennummer));
        Enumeration I = Feldsammlung.keys();
        String Key;
        while (I.hasMoreElements())
        {
            Key = (String)I.nextElement();
            if (
                    ((Formularfeld)Feldsammlung.get(Key)).Reihenfolge > 0 &&
                            ((Formularfeld)Feldsammlung.get(Key)).Feld != null &&
                            (((Formularfeld)Feldsammlung.get(Key)).Feld.isEnabled() || !Deaktivierte_Ignorieren)
                    )
                Feldreihenfolge.add(Key);
        }
        HashtableFormularfeldSortierer FS = new HashtableFormularfeldSortierer(Feldsammlung);
        Collections.sort(Feldreihenfolge, FS);
    }

    /**
     * Invalidates the table so it redraws after values or rows have changed.
     */
    private void FormulartabelleAnAenderungenAnpassen()
    {
        TableLayout Formulardatentabelle = findViewById(R.id.Formulartabelle);
        Formulardatentabelle.invalidate();   // Anzeige muss korrigiert werden
    }

    private void ErstelleEreignisreaktionen()
    {
        // A tap hides the favorites menu and starts editing; TextfeldAnfang ignores the tap when
        // the field is already active.
        TextfeldTippreaktion = new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                BeiAllenTippaktionen();
                TextfeldAnfang ((EditText)v);
            }
        };

        TextfeldFokusaenderungsreaktion = new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange (View v, boolean hasFocus)
            {
                final EditText Textfeld = (EditText)v;

                Log.i("onFocusChange", String.format("a; Text: %s", Textfeld.getText()));
                // While the flag is set, focus moves made by code skip both start and end
                // handling.
                if (!Textfeld_OnFocusChange_Ignorieren)
                    if (hasFocus)
                        TextfeldAnfang(Textfeld);
                    else
                        TextfeldEnde(Textfeld);
                Log.i("onFocusChange", String.format("e; Text: %s", Textfeld.getText()));

            }
        };

        ZahlenfeldAenderungsreaktion = new TextWatcher()
        {
            @Override
            public void afterTextChanged (Editable s)
            {
                BeiZahlenfeldAenderung(s);
            }

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {

            }
        };

        TextfeldTastaturWeiterAktion = new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction (TextView v, int actionId, KeyEvent event)
            {
                // The action is masked with 0xff to its action id. Next and Done do the same
                // thing: the field is ended and, when its check passed, the next field in
                // Feldreihenfolge is activated. Returning true stops the keyboard's own handling.
                switch (actionId & 0x000000ff)
                {
                    case EditorInfo.IME_ACTION_NEXT:  //weiter
                        // Versuchen, das nächste Feld zu aktivieren
                        TextfeldEnde((EditText)v);
                        if (FehlerhaftesTextfeld == null)
                            NaechstesFeldAktivierenNach ((String)v.getTag(R.id.Feldbezeichnung_String));
                        break;
                    case EditorInfo.IME_ACTION_DONE:      //fertig
                        TextfeldEnde((EditText)v);
                        if (FehlerhaftesTextfeld == null)
                            NaechstesFeldAktivierenNach ((String) v.getTag(R.id.Feldbezeichnung_String));
                        break;
                }
                return true;
            }
        };

        // A list tap first ends the active text field. If that check failed, focus returns to the
        // field and no dialog opens; otherwise the keyboard is hidden and the field's click
        // function, such as beiVerfahrenKlick(false), runs.
        AuswahlfeldTippreaktion = new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                BeiAllenTippaktionen();
                if (AktivesTextfeld != null)
                    AktivesTextfeld.clearFocus();
                if (AktionWegenFehlerUnterbrechen && FehlerhaftesTextfeld != null)
                    FehlernachbehandlungErzwingen();
                else
                {
                    CESystem.TastaturWeg(KWVActivity.this);
                    String Funktion = (String)v.getTag(R.id.FunktionBeiKlicken_String);
                    Funktionsreaktor.FunktionenAusfuehren(Funktion);
                }
            }
        };

        // Buttons run their function directly, without ending an active text field or looking at
        // the error state.
        KnopfTippreaktion = new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                String Funktion = (String)v.getTag(R.id.FunktionBeiKlicken_String);
                Funktionsreaktor.FunktionenAusfuehren(Funktion);
            }
        };
    }

    private void BeiZahlenfeldAenderung(Editable s)
    {
        String ZahlText = s.toString();
        if (ZahlText.length()>0)
        {
            String AktuellesZeichen = ZahlText.substring(ZahlText.length()-1, ZahlText.length());

            if (ZahlText.length()>1 && AktuellesZeichen.equals("-") )
                                                                        // Minuszeichen können nur am Anfang eines Strings Sinn machen
                s.delete(ZahlText.length()-1, ZahlText.length());
            else
            if (CERechner.KommaIstKomma() )
            {
                // Kommas dürfen nicht mehrfach gesetzt sein
                if (
                        (CETextverarbeitung.TextEnthaelt(ZahlText.substring(0, ZahlText.length()-1), ",") && AktuellesZeichen.equals(","))
                                ||
                                !CETextverarbeitung.TextEnthaeltEinenVon(AktuellesZeichen, CETextverarbeitung.Teilen("0|1|2|3|4|5|6|7|8|9|-|,|'| ", "|"))
                        )
                    s.delete(ZahlText.length()-1, ZahlText.length());
            }
            else
            {
                // Punkte dürfen nicht mehrfach gesetzt sein
                if (
                        (CETextverarbeitung.TextEnthaelt(ZahlText.substring(0, ZahlText.length()-1), ".") && AktuellesZeichen.equals("."))
                                ||
                                !CETextverarbeitung.TextEnthaeltEinenVon(AktuellesZeichen, CETextverarbeitung.Teilen("0|1|2|3|4|5|6|7|8|9|-|.|'| ", "|"))
                        )
                    s.delete(ZahlText.length()-1, ZahlText.length());
            }
        }
    }

    private void TextfeldAnfang(EditText Textfeld)
    {
        if (AktivesTextfeld == Textfeld)
            return;
        AktivesTextfeld = Textfeld;

        if (AktionWegenFehlerUnterbrechen && FehlerhaftesTextfeld != null)
        {
            if (Textfeld != FehlerhaftesTextfeld)
            {
                // Nach fehlerhaftem Feld:
                // Versuch, ohne Nachbehandlung woanders hinzuspringen (z.B. mit Finger)
                TextfeldEndeErzwingen();
                FehlernachbehandlungErzwingen();
            }
            return;
        }

        String Feldbezeichnung = (String)Textfeld.getTag(R.id.Feldbezeichnung_String);
        Formularfeld Feld = HoleFormularfeld(AktSeite, Feldbezeichnung);

        if (Feld != null)
            if (Feld.Typ.equals("Zahlenfeld"))
            {
                // InputType des Zahlenfeldes ggf. switchen
                if (NummerntastaturIstWohlMangelhaft)
                    Textfeld.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }

        CESystem.TastaturHerFuer(this,Textfeld);
        AktivesTextfeld.setCursorVisible(true);
        // Versuch, den Mauszeiger zum Ende des Texts zu bewegen
        String TextDesFeldes = AktivesTextfeld.getText().toString();
        if (TextDesFeldes != null)
            AktivesTextfeld.setSelection(TextDesFeldes.length());
    }

    private void TextfeldEnde(EditText Textfeld)
    {
        if (AktivesTextfeld == null)
            return;

        if (!Textfeld.isEnabled())
            return;

        String Feldbezeichnung = (String)Textfeld.getTag(R.id.Feldbezeichnung_String);

        String Funktion = (String)Textfeld.getTag(R.id.FunktionBeiVerlassen_String);
        String Textfeldwert = "";
        if (Funktion != null)
        {
            // Überprüfen, ob typgerechte Eingabewerte vorliegen ...
            Textfeldwert = Textfeld.getText().toString();
            Textfeldwert = CEKonvertierung.ZahltextBereinigen(Textfeldwert);
            Funktion = Funktion.replace("%s", Textfeldwert);
            Boolean Erfolg = (Boolean)Funktionsreaktor.FunktionenAusfuehren(Funktion);
            AktionWegenFehlerUnterbrechen = true;
            if (Erfolg != null)
                AktionWegenFehlerUnterbrechen = !Erfolg;
            if (AktionWegenFehlerUnterbrechen)
                FehlerhaftesTextfeld = Textfeld;
        }
        else
            Textfeldwert = Textfeld.getText().toString();

        if (!AktionWegenFehlerUnterbrechen)
        {
            SetzeFeldwert(AktSeite, Feldbezeichnung, Textfeldwert);
            Textfeld.setCursorVisible(false);
            CESystem.TastaturWeg(this);
            FormulartabelleAnAenderungenAnpassen();

            FehlerhaftesTextfeld = null;
            AktivesTextfeld = null;
        }
    }

    private void TextfeldEndeErzwingen()
    {
        Textfeld_OnFocusChange_Ignorieren = true;
        AktivesTextfeld.clearFocus();
        AktivesTextfeld.setCursorVisible(false);
        Textfeld_OnFocusChange_Ignorieren = false;
    }

    private void FehlernachbehandlungErzwingen()
    {
        if (FehlerhaftesTextfeld != null)
        {
            // Fokus zurück auf das fehlerhafte Feld, ohne die Fokusänderungsreaktion auszulösen
            AktivesTextfeld = FehlerhaftesTextfeld;
            Textfeld_OnFocusChange_Ignorieren = true;
            AktivesTextfeld.requestFocus();
            Textfeld_OnFocusChange_Ignorieren = false;
            FehlerhaftesTextfeld = null;
            AktionWegenFehlerUnterbrechen = false;
        }
    }

    private void NaechstesFeldAktivierenNach(String Bezeichnung)
    {
        boolean Erfolg = false;
        int i = 0;

        while (!Erfolg && i<Feldreihenfolge.size())
        {
            if (Feldreihenfolge.get(i).equals(Bezeichnung))
                while (!Erfolg && i<Feldreihenfolge.size()-1)
                {
                    i++;
                    Formularfeld Feld = (Formularfeld)Feldsammlung.get(String.format("Seite%d", AktSeite)).get(Feldreihenfolge.get(i));
                    if
                            (
                            !Feld.Typ.equals("Beschriftung") &&
                            !Feld.Typ.equals("Knopf")
                            )
                    {
                        if (Feld.Typ.equals("Textfeld") || Feld.Typ.equals("Zahlenfeld"))    // Welche Textfeldklasse hier steht, spielt keine Rolle
                        {
                            Feld.Feld.requestFocus();                       // Löst onFocusChange aus, das setzt Fokus und Kursor
                        }
                        else
                        if (Feld.Typ.equals("Segmentfeld"))
                        {
                            CESystem.TastaturWeg(this);
                            CEFormular.BlinkenLassen(Feld.Feld);
                            RelativeLayout Seite = findViewById(R.id.SeiteX);
                            Seite.requestFocus();
                        }
                        else
                        if (Feld.Typ.equals("Auswahlliste"))
                        {
                            CESystem.TastaturWeg(this);
                            CEFormular.BlinkenLassen(Feld.Feld);
                            RelativeLayout Seite = findViewById(R.id.SeiteX);
                            Seite.requestFocus();
                        }
                        else
                        {
                            CESystem.TastaturWeg(this);
                        }
                        Erfolg = true;
                    }
                }
            i++;
        }
        if (!Erfolg)
        {
            CESystem.TastaturWeg(this);
            RelativeLayout Seite = findViewById(R.id.SeiteX);
            Seite.requestFocus();
        }
    }

    private void SegmentfeldVeraendert(SegmentedGroup Segmentfeld, int KnopfID)
    {
        String KFBezeichnung = (String)Segmentfeld.getTag(R.id.Feldbezeichnung_String);
        if (AktivesTextfeld != null)
            AktivesTextfeld.clearFocus();
        if (AktionWegenFehlerUnterbrechen && FehlerhaftesTextfeld != null)
        {
            // Nach fehlerhaftem Feld:
            // Versuch, ohne Nachbehandlung woanders hinzuspringen (z.B. mit Finger)

            String Feldwert = HoleFeldwert(AktSeite, KFBezeichnung);
            int NeuerIndexkandidat = 0;
            
            if (KFBezeichnung.toLowerCase().indexOf("temperatur")>-1)
            {
                while (NeuerIndexkandidat<Segmentfeld.getChildCount() && !((RadioButton)Segmentfeld.getChildAt(NeuerIndexkandidat)).getText().toString().equals(Feldwert))
                    NeuerIndexkandidat++;
            }
            else
                NeuerIndexkandidat = CEKonvertierung.TextZuGanzzahl(Feldwert);

            Segmentfeld.SelektiereSegmentUeberIndex(NeuerIndexkandidat);
            
            FehlernachbehandlungErzwingen();
            return;
        }

        String NeuerWert;
        if (KFBezeichnung.toLowerCase().indexOf("temperatur")>-1)
            NeuerWert = ((RadioButton)Segmentfeld.findViewById(KnopfID)).getText().toString(); // Für Felder mit der Temperatur als Bezeichner: Text des Segments
        else
            NeuerWert = String.format ("%d", Segmentfeld.HoleIndexSegmentMitID(KnopfID));                   // Sonst: Index des Segments

        SetzeFeldwert(AktSeite, KFBezeichnung, NeuerWert);

        String Funktion = (String)Segmentfeld.getTag(R.id.FunktionBeiAenderung_String);
        if (Funktion != null && !Funktion.equals(""))
        {
            Funktion = String.format(Funktion, Segmentfeld.HoleIndexSegmentMitID(KnopfID) );
            Boolean Erfolg = (Boolean)Funktionsreaktor.FunktionenAusfuehren(Funktion);
            if (Erfolg != null)
            {
                if (!Erfolg)
                {
                    AktionWegenFehlerUnterbrechen = true;
                    FehlerhaftesTextfeld = null;
                }
            }
        }
    }

    // Formulardatenzugriffsmethoden

    private boolean ExistiertFormularfeld(int Seitennummer, String Objektbezeichnung)
    {
        return Feldsammlung.containsKey(String.format("Seite%d", Seitennummer)) && Feldsammlung.get(String.format("Seite%d", Seitennummer)).containsKey(Objektbezeichnung);
    }

    private Formularfeld HoleFormularfeld(int Seitennummer, String Objektbezeichnung)
    {
        Formularfeld Erfolg = null;
        if (ExistiertFormularfeld(Seitennummer, Objektbezeichnung))
            Erfolg = (Formularfeld)Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Objektbezeichnung);
        return Erfolg;
    }

    private View HoleFeld(int Seitennummer, String Objektbezeichnung)
    {
        View Erfolg = null;
        if (ExistiertFormularfeld(Seitennummer, Objektbezeichnung) && ((Formularfeld)Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Objektbezeichnung)).Feld!=null)
            Erfolg = ((Formularfeld)Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Objektbezeichnung)).Feld;
        return Erfolg;
    }

    private String HoleTextfeldtext(int Seitennummer, String Objektbezeichnung)
    {
        String Text = null;
        EditText Textfeld = (EditText)HoleFeld(Seitennummer, Objektbezeichnung);
        if (Textfeld!=null)
            Text = Textfeld.getText().toString();
        return Text;
    }

    private void SetzeTextfeldtext(int Seitennummer, String Objektbezeichnung, String Text)
    {
        EditText Textfeld = (EditText)HoleFeld(Seitennummer, Objektbezeichnung);
        if (Textfeld!=null)
            Textfeld.setText(Text);
    }

    private String HoleBeschriftungsfeldtext(int Seitennummer, String Objektbezeichnung)
    {
        String Text = null;
        TextView Textfeld = (TextView)HoleFeld(Seitennummer, Objektbezeichnung);
        if (Textfeld!=null)
            Text = Textfeld.getText().toString();
        return Text;
    }

    private void SetzeBeschriftungsfeldtext(int Seitennummer, String Objektbezeichnung, String Text)
    {
        TextView Textfeld = (TextView)HoleFeld(Seitennummer, Objektbezeichnung);
        if (Textfeld!=null)
            Textfeld.setText(Text);
    }

    private String HoleFeldwert(int Seitennummer, String Objektbezeichnung)
    {
        String Erfolg = null;
        if (Feldsammlung.containsKey(String.format("Seite%d", Seitennummer)))
            if (Feldsammlung.get(String.format("Seite%d", Seitennummer)).containsKey(Objektbezeichnung))
               Erfolg = ((Formularfeld)Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Objektbezeichnung)).Wert;
        return Erfolg;
    }

    private void SetzeFeldwert(int Seitennummer, String Objektbezeichnung, String Feldwert)
    {
        if (Feldsammlung.containsKey(String.format("Seite%d", Seitennummer)))
            if (Feldsammlung.get(String.format("Seite%d", Seitennummer)).containsKey(Objektbezeichnung))
               ((Formularfeld)Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Objektbezeichnung)).Wert = Feldwert;
    }

    private boolean ZahlenwerteHolbarFuer(int Seitennummer, String[] Objektbezeichnungen)
    {
        String Textfeldtext;
        for (int i=0; i<Objektbezeichnungen.length; i++)
        {
            Textfeldtext = HoleTextfeldtext(Seitennummer,Objektbezeichnungen[i]);
            if (Textfeldtext==null || Textfeldtext.equals(""))
                return false;
        }
        return true;
    }

    private boolean SetzeGanzzahlenwert(float Wert, String Feldbezeichnung, int Seitennummer)
    {
        Formularfeld Textfeld = HoleFormularfeld(Seitennummer, Feldbezeichnung);
        if (Textfeld != null)
        {
            SetzeTextfeldtext(Seitennummer, Feldbezeichnung, Zahlenformatierer.GanzzahlMitTausenderpunkten(Wert));
            SetzeFeldwert(Seitennummer, Feldbezeichnung, Zahlenformatierer.GanzzahlOhneTausenderpunkte(Wert));
            return true;
        }
        else
            return false;
    }

    private boolean SetzeGanzzahlenwert(double Wert, String Feldbezeichnung, int Seitennummer)
    {
        return SetzeGanzzahlenwert(((Double)Wert).floatValue(), Feldbezeichnung, Seitennummer);
    }

    private boolean SetzeBruchzahlenwert(float FeldWert, int AnzahlNachkommastellen, String FeldName, int FeldSeite)
    {
        if (HoleFormularfeld(FeldSeite, FeldName) != null)
        {
            SetzeTextfeldtext(FeldSeite, FeldName, Zahlenformatierer.BruchzahlMitFixenStellen(CERechner.Runde(FeldWert, AnzahlNachkommastellen), AnzahlNachkommastellen));
            SetzeFeldwert(FeldSeite, FeldName, CEKonvertierung.ZahltextBereinigen(Zahlenformatierer.BruchzahlMitFixenStellen(CERechner.Runde(FeldWert, AnzahlNachkommastellen), AnzahlNachkommastellen)));
            return true;
        }
        else
        {
            return false;
        }
    }
    private boolean SetzeBruchzahlenwert(double FeldWert, int AnzahlNachkommastellen, String FeldName, int FeldSeite){return SetzeBruchzahlenwert((float)FeldWert, AnzahlNachkommastellen, FeldName, FeldSeite);}

    private void LoescheFormularfeld(int FeldSeite, String FeldName)
    {
        if (ExistiertFormularfeld(FeldSeite, FeldName))
        {
            Formularfeld Feldobjekt = HoleFormularfeld(FeldSeite, FeldName);

            if (Feldobjekt.Feld != null)
            {
                ViewGroup Eltern = (ViewGroup)Feldobjekt.Feld.getParent();
                if (Eltern != null)
                {
                    Eltern.removeView(Feldobjekt.Feld);
                }
                Feldobjekt.Feld = null;
            }

            Feldsammlung.get(String.format("Seite%d", FeldSeite)).remove(FeldName);
        }
    }

    public Boolean VerfahrensabhaengigeVariablenSetzen()
    {
        int BezugID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
        int VerfahrenID = CEKonvertierung.TextZuGanzzahl(HoleFeldwert(AktSeite, "Verfahren"));
        int MitTemp = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT ProposedTemp FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
        String ProcType = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT ProcType FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
        String TempSpez = "Temperatur";
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE Bezeichnung = 'Faerbetemperatur' AND BedingungAnzeige LIKE '%%=%s%%'", ProcType)) == 1)
            TempSpez = "Faerbetemperatur";

        // Farbgruppen
        boolean SingleCO = !"CO".equals(DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Kuerzel FROM WellVAT_Verfahren INNER JOIN WellVAT_Verfahrensgruppe ON WellVAT_Verfahrensgruppe.VerfahrensgruppeID = WellVAT_Verfahren.VerfahrensgruppeID WHERE VerfahrenID = %d", VerfahrenID)));

        // PES - Flotte bestimmen
        boolean PESUseRatio = DBVerbindung.ErsterWertWahrFalschMitSQL(String.format("SELECT UseRatio FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));

        FarbgruppeAktivieren(SingleCO);
        SubstratePESAktivieren(PESUseRatio);

        // Vorgeschlagene Temperatur nur eintragen, wenn noch kein Wert gespeichert ist
        if (DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, BezugID, 2, TempSpez)) == 0)
            DBVerbindungNutzerdaten.AktionMitSQL(String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), %d, %d, %d, '%s', '%d'", 1, BezugID, 2, TempSpez, MitTemp));
            
        return true;
    }

    public Boolean VerfahrenRuecksetzen()
    {
        String SelectedGroup = HoleFeldwert(1, "Verfahrensgruppe");
        String SelectedProc = HoleFeldwert(1, "Verfahren");

        if (!SelectedGroup.equals("*"))
            if (SelectedGroup.equals("") || !SelectedGroup.equals(DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT ProcType FROM WellVAT_Verfahren WHERE AK = %s", DatabaseUtils.sqlEscapeString(String.valueOf(SelectedProc))))))
            {
                SetzeFeldwert(1, "Verfahren", "");
                SetzeTextfeldtext(1, "Verfahren", "");
            }

        return true;
    }

    private void FarbgruppeAktivieren(boolean aktivieren)
    {
        FeldSchuetzen(HoleFeld(1, "Farbgruppe"), !aktivieren);
        if (!aktivieren)
        {
            SetzeTextfeldtext(1, "Farbgruppe", HoleAuswahllistenwert("Farbgruppe", "0", false));
            SetzeFeldwert(1, "Farbgruppe", "0");
        }
    }

    public Boolean SubstratePESBerechnen()
    {

        Boolean Ergebnis = true;

        // PES wird aus der Eingabe von CO errechnet
        String Ganzzahl = CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, "SubstrateCO"));

        if (IstGanzzahlZwischen(Ganzzahl, "0", "100"))
        {
            Ganzzahl = String.format("%d", 100 - CEKonvertierung.TextZuGanzzahl(Ganzzahl));
            SetzeTextfeldtext(AktSeite, "SubstratePES", Ganzzahl);
            SetzeFeldwert(AktSeite, "SubstratePES", Ganzzahl);
        }
        else
            Ergebnis = false;

        return Ergebnis;
    }

    public void SubstratePESAktivieren(boolean aktivieren)
    {
        if (!aktivieren)
        {
            FeldSchuetzen(HoleFeld(AktSeite, "SubstrateCO"), true);
            SetzeTextfeldtext(AktSeite, "SubstrateCO", "100");
            SetzeFeldwert(AktSeite, "SubstrateCO", "100");
            SetzeTextfeldtext(AktSeite, "SubstratePES", "0");
            SetzeFeldwert(AktSeite, "SubstratePES", "0");
        }
        else
            FeldSchuetzen(HoleFeld(AktSeite, "SubstrateCO"), false);
    }

    public ArrayList<String> TemperaturenJeNachVerfahren()
    {
        ArrayList<String> Temperaturen;

        int BezugID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
        int VerfahrenID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'Verfahren'", FormularID, BezugID, 1));

        CEDatenbankabfrage AnfrageResult = DBVerbindung.CEDatensaetzeMitSQL(String.format("SELECT MinTemp, MaxTemp, TempStep FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));

        // Temperaturschleife vorbereiten
        int LoopIndex = 0, MaxIndex = 0, Inkrement = 0;

        if (AnfrageResult.getCount() > 0)
        {
            AnfrageResult.moveToFirst();
            LoopIndex = AnfrageResult.Ganzzahl("MinTemp");
            MaxIndex = AnfrageResult.Ganzzahl("MaxTemp");
            Inkrement = AnfrageResult.Ganzzahl("TempStep");
        }

        AnfrageResult.close();

        // Spielraum für die Temperatur generieren
        if ((LoopIndex == MaxIndex) || (Inkrement == 0))
        {
            Temperaturen = new ArrayList<>(1);
            Temperaturen.add(String.format("%d", LoopIndex));
        }
        else
        {
            Temperaturen = new ArrayList<>((MaxIndex - LoopIndex) / Inkrement + 1);

            while (LoopIndex <= MaxIndex)
            {
                Temperaturen.add(String.format("%d", LoopIndex));
                LoopIndex += Inkrement;
            }
        }

        return Temperaturen;
    }

    public Boolean AlkalitaetZugabeBeschriftungAnpassen()
    {
        SegmentedGroup AlkalitaetAuswahl = (SegmentedGroup)HoleFeld(2, "AlkalitaetZugabe");

        if (AlkalitaetAuswahl != null)
        {
            switch (AlkalitaetAuswahl.HoleIndexAngehaktesSegment())
            {
                case 0:
                case 1:
                    SetzeBeschriftungsfeldtext(2, "AlkalitaetEinheit", BeschriftungFuer_AufSeite("AlkalitaetEinheitGradBaume", 2));
                    // Nur korrigieren, wenn der bisherige Wert leer ist oder dem Prozentwert entspricht
                    if (HoleFeldwert(2, "Alkalitaet").equals("100") || HoleFeldwert(2, "Alkalitaet").equals(""))
                    {
                        SetzeTextfeldtext(2, "Alkalitaet", "38");
                        SetzeFeldwert(2, "Alkalitaet", "38");
                    }
                    FeldSchuetzen(HoleFeld(2, "Alkalitaet"), false);
                    break;

                case 2:
                    SetzeBeschriftungsfeldtext(2, "AlkalitaetEinheit", BeschriftungFuer_AufSeite("AlkalitaetEinheitProzent", 2));
                    SetzeTextfeldtext(2, "Alkalitaet", "100");
                    SetzeFeldwert(2, "Alkalitaet", "100");
                    FeldSchuetzen(HoleFeld(2, "Alkalitaet"), true);
                    break;
            }
        }
        return true;
    }

    public Boolean AnsatzBerechnenFuer(String AnsatzArt, String Binnensuffix)
    {

        String Buchstabensuffix = Binnensuffix.equals("") ? AnsatzArt : "";
        String[] RelevanteFelder = {"Laenge", "GewichtProLaenge", String.format("%sFlottenaufnahme%s", Binnensuffix, Buchstabensuffix), String.format("Chassis%s", AnsatzArt)};

        // Formularfelder abfragen
        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {
            // Absolutes Maß und Gewicht pro Meter errechnen
            float Zahl = CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0]))) *
                (CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1]))) / 1000f);
            // Flottenaufnahme in Prozent beachten
            Zahl = Zahl * (CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[2]))) / 100f);
            // Chassis dazuschlagen
            Zahl = Math.round(Zahl) + CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, String.format("Chassis%s", AnsatzArt))));

            SetzeGanzzahlenwert((double)Zahl, String.format("AnsatzErrechnet%s", AnsatzArt), AktSeite);
        }

        return true;

    }
    public Boolean AnsatzKlotzBerechnen(){return AnsatzBerechnenFuer("Klotz", "");}
    public Boolean AnsatzEntwicklungBerechnen()
    {
        Boolean ErgebnisFA = AnsatzEntwicklungFABerechnen();
        Boolean ErgebnisDFA = AnsatzEntwicklungDFABerechnen();

        return (ErgebnisFA && ErgebnisDFA);
    }
    public Boolean AnsatzEntwicklungFABerechnen(){return AnsatzBerechnenFuer("Entwicklung", "");}
    public Boolean AnsatzEntwicklungDFABerechnen(){return AnsatzBerechnenFuer("Entwicklung", "Differenz");}

    public Boolean IstKleinerAlsErrechneterAnsatz(String EingabeTxt, String Binnensuffix)
    {
        Boolean Ergebnis = true;

        String[] RelevanteFeldnamen = {String.format("AnsatzErrechnet%s", Binnensuffix)};

        if (!EingabeTxt.equals(""))
            if (CETextverarbeitung.TextEnthaelt(EingabeTxt, "."))
            {
                // Keine Ganzzahleingabe
                Ergebnis = false;
                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), BeschriftungFuer_AufSeite("FehlerGanzzahl", 0));
            }
            else
            {
                if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFeldnamen))
                {
                    // Mindesteinsatz prüfen
                    if ((double)CEKonvertierung.TextZuZahl(EingabeTxt) < CEKonvertierung.TextZuZahl(HoleFeldwert(AktSeite, String.format("AnsatzErrechnet%s", Binnensuffix))))
                    {
                        Ergebnis = false;
                        ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), BeschriftungFuer_AufSeite("FehlerAnsatzlimit", 2));
                    }
                }
            }

        return Ergebnis;

    }

    public Boolean FlotteBerechnen()
    {

        String[] RelevanteFelder = {"Gewicht", "Flottenverhaeltnis"};

        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {

            double Zahl = Math.round(CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0])))
                * CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1]))));

            SetzeGanzzahlenwert(Zahl, "Flotte", AktSeite);

        }

        return true;

    }

    public Boolean FlotteBerechnenSC()
    {

        String[] RelevanteFelder = {"Laenge", "GewichtProLaenge", "Flottenverhaeltnis"};

        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {

            double Zahl = Math.round((CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0])))
                * (CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1]))) / 1000f))
                * CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[2]))));

            SetzeGanzzahlenwert(Zahl, "Flotte", AktSeite);

        }

        return true;

    }

    public Boolean FlottenverhaeltnisBerechnen()
    {

        String[] RelevanteFelder = {"Gewicht", "Flotte"};

        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {

            double Zahl = (CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1])))
                / CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0]))));

            SetzeBruchzahlenwert(Zahl, 1, "Flottenverhaeltnis", AktSeite);

        }

        return true;

    }

    public Boolean FlottenverhaeltnisBerechnenSC()
    {

        String[] RelevanteFelder = {"Laenge", "GewichtProLaenge", "Flotte"};

        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {

            double Zahl = CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[2])))
                / (CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0])))
                * CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1]))) / 1000f);

            SetzeBruchzahlenwert(Zahl, 1, "Flottenverhaeltnis", AktSeite);

        }

        return true;

    }

    public Boolean ZeitProPassageBerechnenUndPruefen(String Eingabe)
    {

        String[] RelevanteFelder = {"Laenge", "Geschwindigkeit"};

        Boolean Ergebnis = true;

        SetzeBeschriftungsfeldtext(2, "GeschwindigkeitKommentar", "");

        boolean FeldwerteGelesen = ZahlenwerteHolbarFuer(2, RelevanteFelder);

        if (!Eingabe.equals(""))
        {
            if (CETextverarbeitung.TextEnthaelt(Eingabe, "."))
            {
                // Keine Ganzzahleingabe
                Ergebnis = false;
                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), BeschriftungFuer_AufSeite("FehlerGanzzahl", 0));
            }
            else
            {
                // Formularfelder abfragen
                if (FeldwerteGelesen)
                {
                    float Laenge = CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(2, RelevanteFelder[0])));
                    int Geschwindigkeit = CEKonvertierung.TextZuGanzzahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(2, RelevanteFelder[1])));

                    // Zeit je Passage vorab berechnen; empfohlen sind Werte von 8 bis 15
                    float ZeitJePassage = CERechner.Runde(Laenge / Geschwindigkeit, 0);

                    if ((ZeitJePassage < 8) || (ZeitJePassage > 15))
                    {
                        // Untere Startschwelle bestimmen
                        double Schwelle = Laenge;
                        int UntereSchwelle = (int)Math.ceil(Schwelle / 15);

                        // Untere Grenze prüfen
                        while (Laenge > 0 && Math.round(Laenge / (UntereSchwelle - 1)) <= 15)
                            --UntereSchwelle;

                        // Obere Grenze erkennen
                        int ObereSchwelle = (int)Math.floor(Schwelle / 8);

                        // Obere Grenze prüfen
                        while ((Math.round(Laenge / (ObereSchwelle + 1)) >= 8) || (ObereSchwelle == 0))
                            ++ObereSchwelle;

                        if (((Geschwindigkeit < UntereSchwelle) || (Geschwindigkeit > ObereSchwelle)) && ((ZeitJePassage < 8) || (ZeitJePassage > 15)))
                        {
                            SetzeBeschriftungsfeldtext(2, "GeschwindigkeitKommentar", BeschriftungFuer_AufSeite("KommentarNichtEmpfohlen", 2));
                            if (ZeitJePassage < 8)
                            {
                                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZeitProPassageZuNiedrig", 2), UntereSchwelle, ObereSchwelle));
                            }
                            else
                            {
                                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZeitProPassageZuHoch", 2), UntereSchwelle, ObereSchwelle));
                            }
                        }
                    }

                    SetzeGanzzahlenwert(ZeitJePassage, "ZeitProPassage", 2);
                }
            }
        }

        return Ergebnis;

    }
    public Boolean ZeitProPassageBerechnenUndPruefen()
    {return ZeitProPassageBerechnenUndPruefen("");}

    public String KommentarZuGeschwindigkeit()
    {
        String[] RelevanteFelder = {"Laenge", "Geschwindigkeit"};

        String KommentarText = "";

        SetzeBeschriftungsfeldtext(2, "GeschwindigkeitKommentar", "");

        if (ZahlenwerteHolbarFuer(2, RelevanteFelder))
        {
            float Laenge = CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(2, RelevanteFelder[0])));
            int Geschwindigkeit = CEKonvertierung.TextZuGanzzahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(2, RelevanteFelder[1])));

            // Zeit je Passage vorab berechnen; empfohlen sind Werte von 8 bis 15
            double ZeitJePassage = CERechner.Runde(Laenge / Geschwindigkeit, 0);

            // Untere Startschwelle bestimmen
            double Schwelle = Laenge;
            int UntereSchwelle = (int)Math.ceil(Schwelle / 15);

            // Untere Grenze prüfen
            while (Laenge > 0 && Math.round(Laenge / (UntereSchwelle - 1)) <= 15)
                --UntereSchwelle;

            // Obere Grenze erkennen
            int ObereSchwelle = (int)Math.floor(Schwelle / 8);

            // Obere Grenze prüfen
            while ((Math.round(Laenge / (ObereSchwelle + 1)) >= 8) || (ObereSchwelle == 0))
                ++ObereSchwelle;

            if (((Geschwindigkeit < UntereSchwelle) || (Geschwindigkeit > ObereSchwelle)) && ((ZeitJePassage < 8) || (ZeitJePassage > 15)))
                KommentarText = BeschriftungFuer_AufSeite("KommentarNichtEmpfohlen", 2);
        }

        return KommentarText;
    }

    public Boolean PassagenBerechnenMitErhoehungVon(double Gradbetrag)
    {

        String[] RelevanteFelder = {"Laenge", "Geschwindigkeit"};

        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {

            // Anzahl Passagen errechnen
            double Zahl = Math.round(CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1])))
                / CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0]))) * 60f
                + Gradbetrag);

            // Zahl auf Feld setzen
            SetzeGanzzahlenwert(Zahl, "Passagen", AktSeite);

        }

        return true;

    }

	public Boolean PassagenBerechnenSC()
	{
		return PassagenBerechnenMitErhoehungVon(0.0);
	}
	
	public Boolean PassagenBerechnenJG()
	{
		return PassagenBerechnenMitErhoehungVon(2.0);
	}
	
	
	
	/*########################################################*/
	/*  Feld- und Seitenverwaltung                            */
	/*########################################################*/
	
	/**
	 * Passt die Farbstofffelder auf Seite 3 an die eingetragene Anzahl der Farbstoffe an
	 */
	public void AenderungAnzahlFarbstoffe()
	{
		// Funktion abbrechen, falls Aktion wegen eines Fehlers unterbrochen wurde
		if (AktionWegenFehlerUnterbrechen)
			return;
		
		// Aktuelle Rezept-ID aus Formulardaten auslesen
		int AktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
		
		// Felder der Seite 3
		Hashtable FelderSeite3 = Feldsammlung.get(String.format("Seite%d", 3));
		
		// Gewünschte Anzahl der Farbstoffe ermitteln
		int BisherAnzahl = 0, NeueAnzahl = 0;
		if (HoleTextfeldtext(3, "AnzahlFarbstoffe").equals(""))
			NeueAnzahl = 1;
		else
			NeueAnzahl = CEKonvertierung.TextZuGanzzahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(3, "AnzahlFarbstoffe")));
		
		// Gewünschte Anzahl muss innerhalb definierten Grenzen liegen
		if (NeueAnzahl < 1 || NeueAnzahl > MaxAnzahlFarbstoffe)
			return;
		
		// Art der angezeigten Konzentrationsangaben
		String Konzentrationsbezeichnung = "Proz";
		
		// Falls beide Konzentrationsarten als Formularfeld existieren
		if (ExistiertFormularfeld(3, "Farbstoff1KonzentrationProz") && ExistiertFormularfeld(3, "Farbstoff1KonzentrationGProL"))
		{
			// Verfahrensgruppe des aktuellen Rezepts auslesen
			String NutzerdatenVerfahrensgruppe = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = 1 AND Spezifikation = 'Verfahrensgruppe'", FormularID, AktRezeptID));
			
			// Anzuzeigende Konzentrationsart anhand der Verfahrensgruppe ermitteln
			String Bedeutung = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Bezeichnung FROM Feld WHERE Seite = 3 AND BedingungAnzeige LIKE '%%=%s%%' AND Bezeichnung LIKE 'Farbstoff1Konzentration%%'", NutzerdatenVerfahrensgruppe));
			
			// Nicht benötigte Konzentrationsart entfernen
			String EntfernteKonzentrationsbezeichnung;
			if (Bedeutung.equals("Farbstoff1KonzentrationProz"))
			{
				EntfernteKonzentrationsbezeichnung = "GProL";
			}
			else
			{
				EntfernteKonzentrationsbezeichnung = "Proz";
				Konzentrationsbezeichnung = "GProL";
			}
			LoescheFormularfeld(3, String.format("Farbstoff1Konzentration%s", EntfernteKonzentrationsbezeichnung));
			LoescheFormularfeld(3, String.format("Farbstoff1Konzentration%sEinheit", EntfernteKonzentrationsbezeichnung));
			
			// Weitere Farbstoffe
			for (int iFarbstoff = 2; iFarbstoff <= MaxAnzahlFarbstoffe; iFarbstoff++)
			{
				TableRow FarbstoffWerteZeile = (TableRow)HoleFeld(3, String.format("Farbstoff%dBeschriftung", iFarbstoff)).getParent();
				
				LoescheFormularfeld(3, String.format("Farbstoff%dBeschriftung", iFarbstoff));
				LoescheFormularfeld(3, String.format("Farbstoff%dName", iFarbstoff));
				LoescheFormularfeld(3, String.format("Farbstoff%dKonzentration%s", iFarbstoff, EntfernteKonzentrationsbezeichnung));
				LoescheFormularfeld(3, String.format("Farbstoff%dKonzentration%sEinheit", iFarbstoff, EntfernteKonzentrationsbezeichnung));
				
				TableLayout Tabelle = (TableLayout)FarbstoffWerteZeile.getParent();
				Tabelle.removeView(FarbstoffWerteZeile);
			}
		}
		// Gramm pro Liter, falls keine Prozentangabe existiert
		else if (!ExistiertFormularfeld(3, "Farbstoff1KonzentrationProz"))
		{
			Konzentrationsbezeichnung = "GProL";
		}
		
		// Zeilen des ersten Farbstoffes ermitteln
		TableRow FarbstoffWerteZeile;
		if (GeraetIstTablet)
		{
			FarbstoffWerteZeile = (TableRow)HoleFeld(3, "Farbstoff1Name").getParent();
		}
		else
		{
			FarbstoffWerteZeile = (TableRow)HoleFeld(3, "Farbstoff1Beschriftung").getParent();
			TableRow Farbstoff1NameZeile = (TableRow)HoleFeld(3, "Farbstoff1Name").getParent();
			TableRow Farbstoff1KonzentrationZeile = (TableRow)HoleFeld(3, String.format("Farbstoff1Konzentration%s", Konzentrationsbezeichnung)).getParent();
		}
		TableLayout Tabelle = (TableLayout)FarbstoffWerteZeile.getParent();
		
		// Bisherige Anzahl der Farbstoffe im Formular ermitteln
		for (; ExistiertFormularfeld(3, String.format("Farbstoff%dName", BisherAnzahl + 1)); BisherAnzahl++);
		
		// Anzahl notieren
		SetzeFeldwert(3, "AnzahlFarbstoffe", String.format("%d", NeueAnzahl));
		
		// Weitere Farbstoffe
		int NaechstenindexErmitteln = 0;
		for (int iFarbstoff = 2; iFarbstoff <= MaxAnzahlFarbstoffe; iFarbstoff++)
		{
			if (iFarbstoff <= NeueAnzahl)
			{
				TableRow neueFarbstoffZeile;
				
				if (ExistiertFormularfeld(3, String.format("Farbstoff%dName", iFarbstoff)) && HoleFeld(3, String.format("Farbstoff%dName", iFarbstoff)) != null && 3 == AktSeite)
				{
					// Vorhandene Felder nur dann in Zeilen einfügen, wenn sie noch keiner Zeile angehören
					if (HoleFeld(3, String.format("Farbstoff%dName", iFarbstoff)).getParent() == null)
					{
						if (GeraetIstTablet)
						{
							neueFarbstoffZeile = new TableRow(this.getApplicationContext());
							neueFarbstoffZeile.addView(HoleFeld(3, String.format("Farbstoff%dBeschriftung", iFarbstoff)));
							neueFarbstoffZeile.addView(HoleFeld(3, String.format("Farbstoff%dName", iFarbstoff)));
							neueFarbstoffZeile.addView(HoleFeld(3, String.format("Farbstoff%dKonzentration%s", iFarbstoff, Konzentrationsbezeichnung)));
							neueFarbstoffZeile.addView(HoleFeld(3, String.format("Farbstoff%dKonzentration%sEinheit", iFarbstoff, Konzentrationsbezeichnung)));
						}
						else
						{
							// Drei Zeilen vor der Zeile des Zurück-Knopfes einfügen
							int Einfuegeindex = CEView.HoleViewIndexFuer((View)HoleFeld(3, String.format("KnopfZurueck", iFarbstoff)).getParent(), Tabelle);
							
							TableRow BeschriftungsZeile = new TableRow(this.getApplicationContext());
							BeschriftungsZeile.addView(HoleFeld(3, String.format("Farbstoff%dBeschriftung", iFarbstoff)));
							Tabelle.addView(BeschriftungsZeile, Einfuegeindex - 1);
							
							TableRow NameZeile = new TableRow(this.getApplicationContext());
							NameZeile.addView(HoleFeld(3, String.format("Farbstoff%dName", iFarbstoff)));
							Tabelle.addView(NameZeile, Einfuegeindex);
							
							neueFarbstoffZeile = new TableRow(this.getApplicationContext());
							neueFarbstoffZeile.addView(HoleFeld(3, String.format("Farbstoff%dKonzentration%s", iFarbstoff, Konzentrationsbezeichnung)));
							neueFarbstoffZeile.addView(HoleFeld(3, String.format("Farbstoff%dKonzentration%sEinheit", iFarbstoff, Konzentrationsbezeichnung)));
							Tabelle.addView(neueFarbstoffZeile, Einfuegeindex + 1);
							
							NaechstenindexErmitteln = Einfuegeindex + 3;
						}
					}
					else
					{
						neueFarbstoffZeile = null;
					}
				}
				else
				{
					// Neue Felder als Doppel der Felder des ersten Farbstoffes erstellen
					if (3 == AktSeite)
					{
						neueFarbstoffZeile = new TableRow(this.getApplicationContext());
						if (!GeraetIstTablet)
							NaechstenindexErmitteln = CEView.HoleViewIndexFuer((View)HoleFeld(3, String.format("KnopfZurueck", iFarbstoff)).getParent(), Tabelle);
					}
					else
					{
						neueFarbstoffZeile = null;
					}
					
					// Beschriftung
					Formularfeld FORMULARFELDBESCHRIFTUNG = HoleFormularfeld(3, String.format("Farbstoff%dBeschriftung", 1));
					Formularfeld FORMULARFELDBESCHRIFTUNGNEU = FORMULARFELDBESCHRIFTUNG.Formulardoppel(String.format("Farbstoff%dBeschriftung", iFarbstoff), null);
					FORMULARFELDBESCHRIFTUNGNEU.Zeile = FORMULARFELDBESCHRIFTUNG.Zeile + iFarbstoff - 1;
					((TextView)FORMULARFELDBESCHRIFTUNGNEU.Feld).setText(		((TextView)FORMULARFELDBESCHRIFTUNGNEU.Feld).getText().toString().replace(" 1", String.format(" %d", iFarbstoff)));
					FORMULARFELDBESCHRIFTUNGNEU.Reihenfolge = FORMULARFELDBESCHRIFTUNG.Reihenfolge + 4 * (iFarbstoff - 1);
					if (3 == AktSeite)
						neueFarbstoffZeile.addView(FORMULARFELDBESCHRIFTUNGNEU.Feld);
					FelderSeite3.put(String.format("Farbstoff%dBeschriftung", iFarbstoff), FORMULARFELDBESCHRIFTUNGNEU);
					
					if (3 == AktSeite && !GeraetIstTablet)
					{
						Tabelle.addView(neueFarbstoffZeile, NaechstenindexErmitteln - 1);
						NaechstenindexErmitteln++;
						neueFarbstoffZeile = new TableRow(this.getApplicationContext());
					}
					
					// Name
					Formularfeld FORMULARFELDNAME = HoleFormularfeld(3, String.format("Farbstoff%dName", 1));
					Formularfeld FORMULARFELDNAMENEU = FORMULARFELDNAME.Formulardoppel(String.format("Farbstoff%dName", iFarbstoff), null);
					FORMULARFELDNAMENEU.Zeile = FORMULARFELDNAME.Zeile + iFarbstoff - 1;
					FORMULARFELDNAMENEU.Reihenfolge = FORMULARFELDNAME.Reihenfolge + 4 * (iFarbstoff - 1);
					FORMULARFELDNAMENEU.Feld.setOnClickListener(AuswahlfeldTippreaktion);
					FORMULARFELDNAMENEU.Feld.setTag(R.id.FunktionBeiKlicken_String, ((String)FORMULARFELDNAMENEU.Feld.getTag(R.id.FunktionBeiKlicken_String)).replace("(1,", String.format("(%d,", iFarbstoff)));
					if (3 == AktSeite)
						neueFarbstoffZeile.addView(FORMULARFELDNAMENEU.Feld);
					FelderSeite3.put(String.format("Farbstoff%dName", iFarbstoff), FORMULARFELDNAMENEU);
					
					if (3 == AktSeite && !GeraetIstTablet)
					{
						Tabelle.addView(neueFarbstoffZeile, NaechstenindexErmitteln - 1);
						NaechstenindexErmitteln++;
						neueFarbstoffZeile = new TableRow(this.getApplicationContext());
					}
					
					// Konzentrationswert
					Formularfeld FORMULARFELDKONZENTRATION = HoleFormularfeld(3, String.format("Farbstoff%dKonzentration%s", 1, Konzentrationsbezeichnung));
					Formularfeld FORMULARFELDKONZENTRATIONNEU = FORMULARFELDKONZENTRATION.Formulardoppel(String.format("Farbstoff%dKonzentration%s", iFarbstoff, Konzentrationsbezeichnung), null);
					FORMULARFELDKONZENTRATIONNEU.Zeile = FORMULARFELDKONZENTRATION.Zeile + iFarbstoff - 1;
					FORMULARFELDKONZENTRATIONNEU.Reihenfolge = FORMULARFELDKONZENTRATION.Reihenfolge + 4 * (iFarbstoff - 1);
					FORMULARFELDKONZENTRATIONNEU.Feld.setOnClickListener(TextfeldTippreaktion);
					((EditText)FORMULARFELDKONZENTRATIONNEU.Feld).setOnEditorActionListener(TextfeldTastaturWeiterAktion);
					FORMULARFELDKONZENTRATIONNEU.Feld.setOnFocusChangeListener(TextfeldFokusaenderungsreaktion);
					((EditText)FORMULARFELDKONZENTRATIONNEU.Feld).addTextChangedListener(ZahlenfeldAenderungsreaktion);
					if (3 == AktSeite)
						neueFarbstoffZeile.addView(FORMULARFELDKONZENTRATIONNEU.Feld);
					FelderSeite3.put(String.format("Farbstoff%dKonzentration%s", iFarbstoff, Konzentrationsbezeichnung), FORMULARFELDKONZENTRATIONNEU);
					
					// Konzentrationseinheit
					Formularfeld FORMULARFELDEINHEIT = HoleFormularfeld(3, String.format("Farbstoff%dKonzentration%sEinheit", 1, Konzentrationsbezeichnung));
					Formularfeld FORMULARFELDEINHEITNEU = FORMULARFELDEINHEIT.Formulardoppel(String.format("Farbstoff%dKonzentration%sEinheit", iFarbstoff, Konzentrationsbezeichnung), null);
					FORMULARFELDEINHEITNEU.Zeile = FORMULARFELDEINHEIT.Zeile + iFarbstoff - 1;
					FORMULARFELDEINHEITNEU.Reihenfolge = FORMULARFELDEINHEIT.Reihenfolge + 4 * (iFarbstoff - 1);
					if (3 == AktSeite)
						neueFarbstoffZeile.addView(FORMULARFELDEINHEITNEU.Feld);
					FelderSeite3.put(String.format("Farbstoff%dKonzentration%sEinheit", iFarbstoff, Konzentrationsbezeichnung), FORMULARFELDEINHEITNEU);
					
					if (3 == AktSeite && !GeraetIstTablet)
					{
						Tabelle.addView(neueFarbstoffZeile, NaechstenindexErmitteln - 1);
						NaechstenindexErmitteln++;
					}
					
					// Daten eintragen
					Formularfeld FORMULARFELD = HoleFormularfeld(3, String.format("Farbstoff%dName", iFarbstoff));
					String WertNutzerdb;
					
					// Farbstoffnamenfeld
					WertNutzerdb = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, AktRezeptID, 3, String.format("Farbstoff%dName", iFarbstoff)));
					if (WertNutzerdb != null)
					{
						// Wert als Beschriftungsdaten setzen
						FORMULARFELD.Wert = WertNutzerdb;
						
						// Auswahllistenbezeichnung übersetzen
						String Uebersetztbezeichnung = HoleAuswahllistenwert(String.format("Farbstoff%dName", iFarbstoff), WertNutzerdb, false);
						Uebersetztbezeichnung = UebersetzeAuswahllistenwert(Uebersetztbezeichnung, "");
						
						((EditText)FORMULARFELD.Feld).setText(Uebersetztbezeichnung);
					}
					else
					{
						FORMULARFELD.Wert = "";
						((EditText)FORMULARFELD.Feld).setText("");
					}
					
					// Konzentrationsfeld
					FORMULARFELD = HoleFormularfeld(3, String.format("Farbstoff%dKonzentration%s", iFarbstoff, Konzentrationsbezeichnung));
					WertNutzerdb = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, AktRezeptID, 3, String.format("Farbstoff%dKonzentration%s", iFarbstoff, Konzentrationsbezeichnung)));
					if (WertNutzerdb != null)
					{
						// Wert als Beschriftungsdaten setzen
						FORMULARFELD.Wert = WertNutzerdb;
						
						// Wert formatiert anzeigen
						((EditText)FORMULARFELD.Feld).setText(	Zahlenformatierer.BruchzahlMitRelevantenNachkommastellen(CEKonvertierung.TextZuZahl(WertNutzerdb) ));
					}
					else
					{
						FORMULARFELD.Wert = "";
						((EditText)FORMULARFELD.Feld).setText("");
					}
				}
				
				// Zeile zum Aufbau hinzufügen
				if (GeraetIstTablet && neueFarbstoffZeile != null)
					Tabelle.addView(neueFarbstoffZeile);
			}
			else
			{
				if (ExistiertFormularfeld(3, String.format("Farbstoff%dName", iFarbstoff)))
				{
					TableRow FarbstoffWerteZeile2 = (TableRow)HoleFeld(3, String.format("Farbstoff%dBeschriftung", iFarbstoff)).getParent();
					
					LoescheFormularfeld(3, String.format("Farbstoff%dBeschriftung", iFarbstoff));
					if (!GeraetIstTablet)
					{
						((TableLayout)FarbstoffWerteZeile2.getParent()).removeView(FarbstoffWerteZeile2);
						FarbstoffWerteZeile2 = (TableRow)HoleFeld(3, String.format("Farbstoff%dName", iFarbstoff)).getParent();
					}					
					LoescheFormularfeld(3, String.format("Farbstoff%dName", iFarbstoff));
					DBVerbindungNutzerdaten.AktionMitSQL(String.format( "DELETE FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, AktRezeptID, 3, String.format("Farbstoff%dName", iFarbstoff)));
					if (!GeraetIstTablet)
					{
						((TableLayout)FarbstoffWerteZeile2.getParent()).removeView(FarbstoffWerteZeile2);
						FarbstoffWerteZeile2 = (TableRow)HoleFeld(3, String.format("Farbstoff%dKonzentration%s", iFarbstoff, Konzentrationsbezeichnung)).getParent();
					}
					LoescheFormularfeld(3, String.format("Farbstoff%dKonzentration%s", iFarbstoff, Konzentrationsbezeichnung));
					DBVerbindungNutzerdaten.AktionMitSQL(String.format("DELETE FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, AktRezeptID, 3, String.format("Farbstoff%dKonzentration%s",			iFarbstoff, Konzentrationsbezeichnung)));
					LoescheFormularfeld(3, String.format("Farbstoff%dKonzentration%sEinheit", iFarbstoff, Konzentrationsbezeichnung));
					((TableLayout)FarbstoffWerteZeile2.getParent()).removeView(FarbstoffWerteZeile2);
				}
			}
		}
		
		// Reihenfolge der Eingabefelder auf der Seite umsetzen
		if (3 == AktSeite)
			FeldreihenfolgeSetzen(AktSeite, true);
	}
	
	
	
	public void beiAnwendungsbereichKlick(String strMehrfachwahl)
	{
		// Dialog mit Auswahlliste und Daten erstellen
		AktAuswahllisteBezug = "Anwendungsbereich";
		KWVAuswahllisteDialog Dialog = new KWVAuswahllisteDialog();
		Dialog.setMehrfachwahl(strMehrfachwahl.equals("true"));
		Dialog.setAuswahllisteDialogAufpasser(KWVActivity.this, DBVerbindung, HoleAnwendungsbereichsliste(), (Formularfeld)Feldsammlung.get("Seite1").get(AktAuswahllisteBezug), ((Formularfeld)Feldsammlung.get("Seite1").get(AktAuswahllisteBezug)).Wert, 0);
		Dialog.show(getFragmentManager(), "KWVAuswahllisteDialog");
	}
	
	public void beiVerfahrensgruppeKlick(String strMehrfachwahl)
	{
		// Dialog mit Auswahlliste und Daten erstellen
		AktAuswahllisteBezug = "Verfahrensgruppe";
		KWVAuswahllisteDialog Dialog = new KWVAuswahllisteDialog();
		Dialog.setMehrfachwahl(strMehrfachwahl.equals("true"));
		Dialog.setAuswahllisteDialogAufpasser(KWVActivity.this, DBVerbindung, HoleVerfahrensgruppenliste(), (Formularfeld)Feldsammlung.get("Seite1").get(AktAuswahllisteBezug), ((Formularfeld)Feldsammlung.get("Seite1").get(AktAuswahllisteBezug)).Wert, 0);
		Dialog.show(getFragmentManager(), "KWVAuswahllisteDialog");
	}
	
	public void beiVerfahrenKlick(String strMehrfachwahl)
	{
		// Dialog mit Auswahlliste und Daten erstellen, Verfahrensliste in Abhängigkeit von Verfahrensgruppe
		AktAuswahllisteBezug = "Verfahren";
		String Verfahrensgruppenbedingung = (Feldsammlung.get("Seite1").containsKey("Verfahrensgruppe") && !((Formularfeld)Feldsammlung.get("Seite1").get("Verfahrensgruppe")).Wert.equals("") && !((Formularfeld)Feldsammlung.get("Seite1").get("Verfahrensgruppe")).Wert.equals("*") ? String.format("VerfahrensgruppeID = %s", ((Formularfeld)Feldsammlung.get("Seite1").get("Verfahrensgruppe")).Wert) : "");
		KWVAuswahllisteDialog Dialog = new KWVAuswahllisteDialog();
		Dialog.setMehrfachwahl(strMehrfachwahl.equals("true"));
		Dialog.setAuswahllisteDialogAufpasser(KWVActivity.this, DBVerbindung, HoleVerfahrenslisteMitBedingung(Verfahrensgruppenbedingung), (Formularfeld)Feldsammlung.get("Seite1").get(AktAuswahllisteBezug), ((Formularfeld)Feldsammlung.get("Seite1").get(AktAuswahllisteBezug)).Wert, 0);
		Dialog.show(getFragmentManager(), "KWVAuswahllisteDialog");
	}
	
	public void beiFarbgruppeKlick(String strMehrfachwahl)
	{
		// Dialog mit Auswahlliste und Daten erstellen
		AktAuswahllisteBezug = "Farbgruppe";
		KWVAuswahllisteDialog Dialog = new KWVAuswahllisteDialog();
		Dialog.setMehrfachwahl(strMehrfachwahl.equals("true"));
		Dialog.setAuswahllisteDialogAufpasser(KWVActivity.this, DBVerbindung, HoleFarbgruppenliste(), (Formularfeld)Feldsammlung.get("Seite1").get(AktAuswahllisteBezug), ((Formularfeld)Feldsammlung.get("Seite1").get(AktAuswahllisteBezug)).Wert, 0);
		Dialog.show(getFragmentManager(), "KWVAuswahllisteDialog");
	}
	
	public void beiFarbstoffXNameKlick(String FarbstoffNummer, String strMehrfachwahl)
	{
		// Dialog mit Auswahlliste und Daten erstellen
		AktAuswahllisteBezug = String.format("Farbstoff%sName", FarbstoffNummer);
		KWVAuswahllisteDialog Dialog = new KWVAuswahllisteDialog();
		Dialog.setMehrfachwahl(strMehrfachwahl.equals("true"));
		Dialog.setAuswahllisteDialogAufpasser(KWVActivity.this, DBVerbindung, HoleFarbstoffliste(), (Formularfeld)Feldsammlung.get("Seite3").get(AktAuswahllisteBezug), ((Formularfeld)Feldsammlung.get("Seite3").get(AktAuswahllisteBezug)).Wert, -300);
		Dialog.show(getFragmentManager(), "KWVAuswahllisteDialog");
	}

    private String HoleAuswahllistenwert(String Feldbezug, String Auswahlwert, boolean mehrfach)
    {
        String SQLs, AWS, AWS_IDFeldname, AWS_Tabellenname;
        boolean Testwert;
        SQLs = AWS = "";

        Testwert = CETextverarbeitung.TextIstPureZahl(CETextverarbeitung.ErsterWertVon(CETextverarbeitung.ZweiterWertVon(Feldbezug, "Farbstoff"), "Name"));
        if (Testwert)
        {
            AWS_IDFeldname = "FarbstoffID";
            AWS_Tabellenname = "WellVAT_Farbstoff";
        }
        else if (Feldbezug.equals("Anwendungsbereich") || Feldbezug.equals("Verfahrensgruppe") || Feldbezug.equals("Verfahren") || Feldbezug.equals("Farbgruppe"))
        {
            AWS_IDFeldname = String.format("%sID", Feldbezug);
            AWS_Tabellenname = String.format("WellVAT_%s", Feldbezug);
        }
        else
        {
            return "";
        }

        if ( ! Auswahlwert.equals("") || AWS_IDFeldname.equals("Kuerzel"))
        {
            if (mehrfach && Auswahlwert.indexOf(", ") > -1)
            {
                Auswahlwert = AWS_IDFeldname.equals("Kuerzel") ? String.format("'%s'", CETextverarbeitung.TeilenUndZusammenfuegen(Auswahlwert, ", ", "', '")) : Auswahlwert;
                SQLs = String.format("FROM %s WHERE %s IN (%s)", AWS_Tabellenname, AWS_IDFeldname, Auswahlwert);
                AWS = CETextverarbeitung.Zusammenfuegen(UebersetzeAuswahllistenwerte(DBVerbindung.HoleWertefeldText("Bezeichnung", SQLs, false), Feldbezug), ", ");
            }
            else
            {
                SQLs = String.format("SELECT %s FROM %s WHERE %s = %s%s%s", "Bezeichnung", AWS_Tabellenname, AWS_IDFeldname, AWS_IDFeldname.equals("Kuerzel") ? "'" : "", Auswahlwert, AWS_IDFeldname.equals("Kuerzel") ? "'" : "");
                AWS = DBVerbindung.ErsterWertTextMitSQL(SQLs);
                AWS = UebersetzeAuswahllistenwert(AWS, Feldbezug);
            }
        }

        return AWS;
    }

    private ArrayList<KWVAuswahllisteneintrag> HoleAuswahlliste(String IndexFeldname, String TextFeldname, String Abfragerest)
    {
        ArrayList<KWVAuswahllisteneintrag> Liste = new ArrayList<>();
        Cursor cursor;

        cursor = (Abfragerest.indexOf("Rezept") > -1 ? DBVerbindungNutzerdaten : DBVerbindung).DatensaetzeMitSQL(String.format("SELECT DISTINCT %s, %s %s", IndexFeldname, TextFeldname, Abfragerest));

        if (cursor.getCount() > 0)
        {
            String AWT;
            int AWI;
            cursor.moveToFirst();
            while( ! cursor.isAfterLast())
            {
                AWI = cursor.getInt(0);
                AWT = cursor.getString(1);
                Liste.add(new KWVAuswahllisteneintrag(AWI, AWT));
                cursor.moveToNext();
            }
        }
        DBVerbindung.AbfrageSchliessen(cursor);
        return Liste;
    }

    private ArrayList<KWVAuswahllisteneintrag> HoleRezeptliste(int IDZuBeschreibendesRezept)
    {
        int FormularID_Rezepte;
        String Rezeptname, SQLs;

        FormularID_Rezepte = 1;
        Rezeptname = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT Formulardaten.Wert FROM Formulardaten WHERE Formulardaten.FormularID = %d AND Formulardaten.ID = %d AND Formulardaten.Spezifikation = 'Rezeptname'", FormularID_Rezepte, IDZuBeschreibendesRezept));

        ArrayList<KWVAuswahllisteneintrag> Liste = HoleAuswahlliste("ID", "Wert", String.format("FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'Rezeptname' ORDER BY Wert", FormularID_Rezepte));

        Liste.add(0, new KWVAuswahllisteneintrag(-1, BeschriftungFuer_AufSeite("Rezeptliste_NeuesRezept", AktSeite), "fett"));
        Liste.add(1, new KWVAuswahllisteneintrag(-2, String.format(BeschriftungFuer_AufSeite("Rezeptliste_RezeptDuplizieren", AktSeite), Rezeptname), "fett"));

        SQLs = String.format("SELECT COUNT(ID) FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'Rezeptname'", FormularID_Rezepte);
        int AnzahlRezepte = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        if (AnzahlRezepte > 1) {
            Liste.add(1, new KWVAuswahllisteneintrag(-3, String.format(BeschriftungFuer_AufSeite("Rezeptliste_RezeptLoeschen", AktSeite), Rezeptname), "fett"));
            Liste.add(3, new KWVAuswahllisteneintrag(0, "", "unselektierbar"));
        } else Liste.add(2, new KWVAuswahllisteneintrag(0, "", "unselektierbar"));

        return Liste;
    }

    public void Rezeptwahl()
    {
        int FormularID_Rezepte, aktRezeptID;
        String SQLs;

        FormularID_Rezepte = 1;
        SQLs = String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", FormularID_Rezepte);
        aktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        Rezeptwahl(aktRezeptID);
    }

    public void Rezeptwahl(int aktRezeptID)
    {
        KWVAuswahllisteDialog AWL;
        int FormularID_Rezepte;

        FormularID_Rezepte = 1;
        AktAuswahllisteBezug = "Rezeptname";
        zuVerarbeitendesRezeptID = aktRezeptID;
        SpeichereRezeptdaten();
        // Aktuelle Eingabedaten sichern!

        AWL = new KWVAuswahllisteDialog();
        AWL.setMehrfachwahl(false);
        AWL.setAuswahllisteDialogAufpasser(this, DBVerbindung, HoleRezeptliste(aktRezeptID), (Formularfeld) Feldsammlung.get(String.format("Seite%d", FormularID_Rezepte)).get(AktAuswahllisteBezug), String.format("%d", aktRezeptID), 0);
        AWL.show(this.getFragmentManager(), "KWVAuswahllisteDialog");

        if (RezeptWurdeGewechselt)
        {
            RezeptWurdeGewechselt = false;
        }
    }

    /**
     * The new dialog is opened first, and the old one is only remembered here. It stays visible
     * until AltdialogSchliessen cancels it.
     */
    public void RezeptwahlAktualisierung(Dialog d, int aktRezeptID)
    {
        Rezeptwahl(aktRezeptID);
        Altdialog = d;
    }

    public void AltdialogSchliessen()
    {
        if (Altdialog != null)
        {
            Altdialog.cancel();
            Altdialog = null;
        }
    }

    private KWVAuswahllisteneintrag RezeptNeu()
    {
        int FormularID_Rezepte, neueID, kopierNummer;
        String SQLs, Rezeptname;

        FormularID_Rezepte = 1;
        SQLs = String.format("SELECT MAX(ID) + 1 FROM Formulardaten WHERE FormularID = %d", FormularID_Rezepte);
        neueID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);
        kopierNummer = 1;

        // first unused name of the form "No. n"
        while (DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(ID) FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'Rezeptname' AND Wert = 'No. %d'", FormularID_Rezepte, kopierNummer)) > 0)
        {
            kopierNummer ++;
        }
        Rezeptname = String.format("No. %d", kopierNummer);

        SQLs = String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten WHERE FormularID = %d), %d, %s, 1, 'Rezeptname', '%s'", FormularID_Rezepte, FormularID_Rezepte, neueID, Rezeptname);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        SQLs = String.format("UPDATE Formulardaten SET Wert = '%s' WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", neueID, FormularID_Rezepte);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        return new KWVAuswahllisteneintrag(neueID, Rezeptname);
    }

    private KWVAuswahllisteneintrag RezeptDuplizieren()
    {
        String SQLs, Originalname, Rezeptname;
        int FormularID_Rezepte, neuerIndex, kopierNummer;

        FormularID_Rezepte = 1;

        SQLs = String.format("SELECT MAX(ID) + 1 FROM Formulardaten WHERE FormularID = %d", FormularID_Rezepte);
        neuerIndex = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        Originalname = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT Formulardaten.Wert FROM Formulardaten WHERE Formulardaten.FormularID = %d AND Formulardaten.ID = %d AND Formulardaten.Spezifikation = 'Rezeptname'", FormularID_Rezepte, zuVerarbeitendesRezeptID));
        kopierNummer = 1;
        do
        {
            kopierNummer++;
            Rezeptname = String.format("%s - %d", Originalname, kopierNummer);
            SQLs = String.format("SELECT COUNT(ID) FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'Rezeptname' AND Wert = '%s'", FormularID_Rezepte, Rezeptname.replace("'", "''"));
        } while (DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs) > 0);

        SQLs = String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten WHERE FormularID = %d), FormularID, %d, Seitennummer, Spezifikation, Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d", FormularID_Rezepte, neuerIndex, FormularID_Rezepte, zuVerarbeitendesRezeptID);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        SQLs = String.format("UPDATE Formulardaten SET Wert = '%s' WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Rezeptname'", Rezeptname.replace("'", "''"), FormularID_Rezepte, neuerIndex);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        SQLs = String.format("UPDATE Formulardaten SET Wert = '%d' WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", neuerIndex, FormularID_Rezepte);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        return new KWVAuswahllisteneintrag(neuerIndex, Rezeptname);
    }

    private KWVAuswahllisteneintrag RezeptLoeschen()
    {
        String SQLs, Rezeptname;
        int FormularID_Rezepte, neuerIndex;

        FormularID_Rezepte = 1;

        SQLs = String.format("DELETE FROM Formulardaten WHERE FormularID = %d AND ID = %d", FormularID_Rezepte, zuVerarbeitendesRezeptID);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        SQLs = String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", FormularID_Rezepte);
        neuerIndex = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        if (zuVerarbeitendesRezeptID == neuerIndex)
        {
            SQLs = String.format("SELECT MAX(ID) FROM Formulardaten WHERE FormularID = %d", FormularID_Rezepte);
            neuerIndex = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

            SQLs = String.format("UPDATE Formulardaten SET Wert = '%d' WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", neuerIndex, FormularID_Rezepte);
            DBVerbindungNutzerdaten.AktionMitSQL(SQLs);
        }

        SQLs = String.format("SELECT Wert FROM Formulardaten WHERE Formulardaten.FormularID = %d AND ID = %d AND Spezifikation = 'Rezeptname'", FormularID_Rezepte, neuerIndex);
        Rezeptname = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(SQLs);

        return new KWVAuswahllisteneintrag(neuerIndex, Rezeptname);
    }

    private void AktRezeptIDSetzen(String neueID)
    {
        String SQLs;

        SQLs = String.format("UPDATE Formulardaten SET Wert = '%s' WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", neueID, FormularID);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);
    }

    private void AktRezeptIDSetzen(int neueID)
    {
        String SQLs;

        SQLs = String.format("UPDATE Formulardaten SET Wert = '%d' WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", neueID, FormularID);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);
    }

    private void LoescheRestformular()
    {
        Feldsammlung.remove("Seite2");
        Feldsammlung.remove("Seite3");

        if (VerfahrenGeaendert)
            DBVerbindungNutzerdaten.AktionMitSQL(String.format("DELETE FROM Formulardaten WHERE FormularID = %d AND ID = (SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID') AND Seitennummer > 1", FormularID, FormularID));

    }

    private void FuelleFormularMitRezeptdaten()
    {
        String SQLs, Feldtitel, Feldtext, Feldwert;
        int Anzahl, aktRezeptID, FormularID_Rezepte, AktualisiereSeite;
        boolean StartgesetztNachSeite = false;

        FormularID_Rezepte = 1;

        Hashtable AkteSeite = null;
        AktualisiereSeite = 0;

        SQLs = String.format("Feld.Optionen, Feld.Mehrfachwahl, Datentyp.Bezeichnung AS Datentyp, Feld.Vorgabewert ");
        SQLs += String.format("FROM Feld INNER JOIN Feldtyp ON Feld.FeldtypID = Feldtyp.FeldtypID ");
        SQLs += String.format("INNER JOIN Seite ON Feld.SeiteID = Seite.SeiteID ");
        SQLs += String.format("INNER JOIN Datentyp ON Feld.DatentypID = Datentyp.DatentypID ");
        SQLs += String.format("WHERE Seite.FormularID = %d ", FormularID_Rezepte);
        SQLs += String.format("ORDER BY Seite.Nummer, Feld.Reihenfolge");
        SQLs = String.format("SELECT Seite.Nummer AS Seite, Feld.Bezeichnung, Feldtyp.Bezeichnung AS Typ,  %s", SQLs);

        CEDatenbankabfrage Abfrage = DBVerbindung.CEDatensaetzeMitSQL(SQLs);

        SQLs = String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d", FormularID_Rezepte);
        Anzahl = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        SQLs = String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID_Rezepte);
        aktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        while (Abfrage.moveToNext())
        {
            Feldtitel = Abfrage.Text("Bezeichnung");

            if (AktualisiereSeite != Abfrage.Ganzzahl("Seite"))
            {
                AktualisiereSeite = Abfrage.Ganzzahl("Seite");
                StartgesetztNachSeite = Feldsammlung.containsKey(String.format("Seite%d", AktualisiereSeite));
                if (StartgesetztNachSeite)
                {
                    AkteSeite = Feldsammlung.get(String.format("Seite%d", AktualisiereSeite));
                    StartgesetztNachSeite = true;
                }
            }

            if (StartgesetztNachSeite)
            {
                if (AkteSeite.containsKey(Feldtitel) && !Abfrage.Text("Typ").equals("Segmentfeld"))
                {
                    if (Abfrage.Text("Typ").equals("Textfeld") || Abfrage.Text("Typ").equals("Zahlenfeld"))
                    {
                        EditText T = (EditText) ((Formularfeld ) AkteSeite.get(Feldtitel)).Feld;
                        Feldtext = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID_Rezepte, aktRezeptID, AktualisiereSeite, Feldtitel));

                        if (Feldtext == null)
                            Feldtext = Abfrage.Text("Vorgabewert");

                        // the field shows the formatted number, its value keeps the unformatted text
                        Feldwert = Feldtext;

                        switch (Abfrage.Text("Datentyp"))
                        {
                            case "Bruchzahl":
                                try {
                                    float x = Zahlenformatierer.decimalStringToFloat(Feldtext);
                                    Feldtext = Zahlenformatierer.BruchzahlMitRelevantenNachkommastellen(x);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Feldtext = Abfrage.Text("Vorgabewert");
                                    Feldwert = Feldtext;
                                }
                                break;

                            case "Ganzzahl":
                                try {
                                    Feldtext = Zahlenformatierer.GanzzahlMitTausenderpunkten(CEKonvertierung.TextZuGanzzahlOderNull(Feldtext));
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Feldtext = Abfrage.Text("Vorgabewert");
                                    Feldwert = Feldtext;
                                }
                                break;
                        }

                        T.setText(Feldtext);

                        if (Feldtitel.equals("Rezeptname"))
                            Feldwert = String.format("%s", aktRezeptID);

                        ((Formularfeld) AkteSeite.get(Feldtitel)).Wert = Feldwert;
                    }

                    else if (Abfrage.Text("Typ").equals("Auswahlliste"))
                    {
                        EditText T = (EditText) ((Formularfeld) AkteSeite.get(Feldtitel)).Feld;

                        Feldtext = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID_Rezepte, aktRezeptID, AktualisiereSeite, Feldtitel));

                        if (Feldtext == null)
                            Feldtext = Abfrage.Text("Vorgabewert");

                        ((Formularfeld) AkteSeite.get(Feldtitel)).Wert = Feldtext;
                        if (! Feldtext.equals(""))  {
                            Feldtext = HoleAuswahllistenwert(Feldtitel, Feldtext, DBVerbindung.int2Boolean(Abfrage, "Mehrfachwahl"));
                        }
                        T.setText(Feldtext);
                    }
                }
            }
        }
    }

    private void SpeichereRezeptdaten()
    {
        String SQLs, Feldtext;
        int Anzahl, aktRezeptID, FormularID_Rezepte, AltSeite;

        FormularID_Rezepte = 1;
        SQLs = String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID_Rezepte);
        aktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        Hashtable<String, Formularfeld> AkteSeite;
        AltSeite = AktSeite;

        if (AltSeite > 3) return;

        AkteSeite = Feldsammlung.get(String.format("Seite%d", AltSeite));

        if (AkteSeite == null) return;

        Enumeration e = AkteSeite.keys();
        String Feldtitel;

        while (e.hasMoreElements())
        {
            Feldtitel = (String) e.nextElement();
            Feldtext = null;

            if (AkteSeite.get(Feldtitel).Typ.equals("Beschriftung") || AkteSeite.get(Feldtitel).Typ.equals("Ueberschrift") || AkteSeite.get(Feldtitel).Typ.equals("Knopf") ) continue;

            if (Feldtitel.equals("Rezeptname"))
            {
                EditText T = (EditText) AkteSeite.get(Feldtitel).Feld;
                Feldtext = T.getText().toString();
            }
            else
                Feldtext = AkteSeite.get(Feldtitel).Wert;

            if (Feldtext == null) continue;

            SQLs = String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID_Rezepte, aktRezeptID, AltSeite, Feldtitel);
            Anzahl = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

            if (Anzahl > 0)
                SQLs = String.format("UPDATE Formulardaten SET Wert = '%s' WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", Feldtext.replace("'", "''"), FormularID_Rezepte, aktRezeptID, AltSeite, Feldtitel);
            else
                SQLs = String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), %d, %d, %d, '%s', '%s'", FormularID_Rezepte, aktRezeptID, AltSeite, Feldtitel, Feldtext.replace("'", "''"));
            DBVerbindungNutzerdaten.AktionMitSQL(SQLs);
        }
    }

    private ArrayList<KWVAuswahllisteneintrag> HoleAnwendungsbereichsliste()
    {
        String SQL = "FROM WellVAT_Anwendungsbereich"+
                " ORDER BY WellVAT_Anwendungsbereich.AnwendungsbereichID";
        ArrayList<KWVAuswahllisteneintrag> Auswahlliste=HoleAuswahlliste("AnwendungsbereichID","Bezeichnung",SQL);
        return UebersetzeAuswahlliste(Auswahlliste, "Anwendungsbereich");
    }

    private ArrayList<KWVAuswahllisteneintrag> HoleVerfahrensgruppenliste()
    {
        String SQL = "FROM WellVAT_Verfahrensgruppe"+
                " ORDER BY WellVAT_Verfahrensgruppe.VerfahrensgruppeID";
        ArrayList<KWVAuswahllisteneintrag> Auswahlliste=HoleAuswahlliste("VerfahrensgruppeID","Bezeichnung",SQL);
        return UebersetzeAuswahlliste(Auswahlliste, "Verfahrensgruppe");
    }

    private ArrayList<KWVAuswahllisteneintrag> HoleVerfahrenslisteMitBedingung(String Bedingung)
    {
        String SQL = "";
        if (Bedingung.equals(""))
        {
            SQL = "FROM WellVAT_Verfahren"+
                    " ORDER BY WellVAT_Verfahren.VerfahrenID";
        }
        else
        {
            SQL = String.format("FROM WellVAT_Verfahren"+
                    " WHERE %s"+
                    " ORDER BY WellVAT_Verfahren.AK", Bedingung);
        }

        ArrayList<KWVAuswahllisteneintrag> Auswahlliste=HoleAuswahlliste("VerfahrenID","Bezeichnung",SQL);
        return UebersetzeAuswahlliste(Auswahlliste, "Verfahren");
    }

    private ArrayList<KWVAuswahllisteneintrag> HoleFarbgruppenliste()
    {
        String SQL = "FROM WellVAT_Farbgruppe"+
                " ORDER BY WellVAT_Farbgruppe.Reihenfolge";
        ArrayList<KWVAuswahllisteneintrag> Auswahlliste=HoleAuswahlliste("FarbgruppeID","Bezeichnung",SQL);
        return UebersetzeAuswahlliste(Auswahlliste, "Farbgruppe");
    }

    private ArrayList<KWVAuswahllisteneintrag> HoleFarbstoffliste()
    {
        ArrayList<KWVAuswahllisteneintrag> Auswahlliste=new ArrayList<KWVAuswahllisteneintrag>();

        String SQL = String.format("SELECT Kuerzel FROM WellVAT_Verfahrensgruppe WHERE VerfahrensgruppeID = %s",
                ((Formularfeld)Feldsammlung.get("Seite1").get("Verfahrensgruppe")).Wert);
        String Verfahrensgruppenkuerzel = DBVerbindung.ErsterWertTextMitSQL(SQL);

        if (Feldsammlung.get("Seite1").containsKey("Verfahren") &&
                ((Formularfeld)Feldsammlung.get("Seite1").get("Verfahren")).Wert != null)
        {
            int AktVerfahrenID = CEKonvertierung.TextZuGanzzahl(((Formularfeld)Feldsammlung.get("Seite1").get("Verfahren")).Wert);
            int AktAnwendungsbereichID = 0;
            if (Feldsammlung.get("Seite1").containsKey("Anwendungsbereich") &&
                    ((Formularfeld)Feldsammlung.get("Seite1").get("Anwendungsbereich")).Wert != null)
            {
                AktAnwendungsbereichID = CEKonvertierung.TextZuGanzzahl(((Formularfeld)Feldsammlung.get("Seite1").get("Anwendungsbereich")).Wert);
            }
            int AktFarbgruppeID = 0;
            if (Feldsammlung.get("Seite1").containsKey("Farbgruppe") &&
                    ((Formularfeld)Feldsammlung.get("Seite1").get("Farbgruppe")).Wert != null)
            {
                AktFarbgruppeID = CEKonvertierung.TextZuGanzzahl(((Formularfeld)Feldsammlung.get("Seite1").get("Farbgruppe")).Wert);
            }
            String SQLBasis = String.format("WHERE (WellVAT_Farbstoff.ProcType IS NULL OR WellVAT_Farbstoff.ProcType = '' OR WellVAT_Farbstoff.ProcType LIKE '%%:%s%%')",
                            Verfahrensgruppenkuerzel);
            Boolean NurProcType = false;
            if (Verfahrensgruppenkuerzel.equals("CO"))
            {
                NurProcType = true;
            }
            String SQLTabellen = "FROM WellVAT_Farbstoff";
            String SQLBedingung = "";
            if (!NurProcType)
            {
                SQLTabellen = String.format("%s %s", SQLTabellen, "INNER JOIN WellVAT_FarbstoffFarbstofftyp ON WellVAT_Farbstoff.FarbstoffID = WellVAT_FarbstoffFarbstofftyp.FarbstoffID"+
                                    " INNER JOIN WellVAT_VerfahrenFarbstofftyp ON WellVAT_FarbstoffFarbstofftyp.FarbstofftypID = WellVAT_VerfahrenFarbstofftyp.FarbstofftypID");
                SQLBedingung = String.format("%s AND %s%d", SQLBedingung, "WellVAT_VerfahrenFarbstofftyp.VerfahrenID = ", AktVerfahrenID);
            }
            if (AktAnwendungsbereichID > 0)
            {
                SQLTabellen = String.format("%s %s", SQLTabellen, "INNER JOIN WellVAT_AnwendungsbereichFarbstoff ON WellVAT_Farbstoff.FarbstoffID = WellVAT_AnwendungsbereichFarbstoff.FarbstoffID");
                SQLBedingung = String.format("%s AND %s %d", SQLBedingung, "WellVAT_AnwendungsbereichFarbstoff.AnwendungsbereichID =", AktAnwendungsbereichID);
            }
            if (AktFarbgruppeID > 0)
            {
                SQLTabellen = String.format("%s %s", SQLTabellen, "INNER JOIN WellVAT_FarbgruppeFarbstoff ON WellVAT_Farbstoff.FarbstoffID = WellVAT_FarbgruppeFarbstoff.FarbstoffID");
                SQLBedingung = String.format("%s AND %s%d", SQLBedingung, "WellVAT_FarbgruppeFarbstoff.FarbgruppeID = ", AktFarbgruppeID);
            }

            KWVAuswahllisteneintrag Auswahlzeile;
            Cursor Ergebnis;

            if (NurProcType && AktAnwendungsbereichID <= 0 && AktFarbgruppeID <= 0)
            {
                SQL = String.format("SELECT DISTINCT WellVAT_Farbstoff.FarbstoffID, "+
                                            "WellVAT_Farbstoff.Bezeichnung, "+
                                            "'normal' AS Stil, "+
                                            "WellVAT_Farbstoff.Reihenfolge "+
                                            "FROM WellVAT_Farbstoff "+
                                            "%s "+
                                            "ORDER BY Reihenfolge", SQLBasis);
                Ergebnis = DBVerbindung.DatensaetzeMitSQL(SQL);
            }
            else
            {
                SQL = String.format("SELECT WellVAT_Farbstoff.FarbstoffID, "+
                                            "WellVAT_Farbstoff.Bezeichnung, "+
                                            "'fett' AS Stil, "+
                                            "WellVAT_Farbstoff.Reihenfolge "+
                                            "%s "+
                                            "%s %s "+
                                            " UNION "+
                                            "SELECT WellVAT_Farbstoff.FarbstoffID, "+
                                            "WellVAT_Farbstoff.Bezeichnung, "+
                                            "'normal' AS Stil, "+
                                            "WellVAT_Farbstoff.Reihenfolge "+
                                            "FROM WellVAT_Farbstoff "+
                                            "%s "+
                                            "AND WellVAT_Farbstoff.FarbstoffID NOT IN (SELECT WellVAT_Farbstoff.FarbstoffID "+
                                            "%s %s) "+
                                            "ORDER BY Stil, Reihenfolge",
                                    SQLTabellen, SQLBasis, SQLBedingung, SQLBasis, SQLTabellen, SQLBedingung);
                Ergebnis = DBVerbindung.DatensaetzeMitSQL(SQL);
            }

            if (Ergebnis.getCount() > 0)
            {
                Ergebnis.moveToFirst();
                while (!Ergebnis.isAfterLast())
                {
                    Auswahlzeile = new KWVAuswahllisteneintrag(Ergebnis.getInt(0), Ergebnis.getString(1), Ergebnis.getString(2), Ergebnis.getInt(3));
                    Auswahlliste.add(Auswahlzeile);
                    Ergebnis.moveToNext();
                }
            }

            DBVerbindung.AbfrageSchliessen(Ergebnis);

            if (Auswahlliste.get(0).Format.equals("fett"))
            {
                Auswahlzeile=new KWVAuswahllisteneintrag(0, "", "unselektierbar", 0); // Umbruchzeile
                Auswahlliste.add(0, Auswahlzeile);
                String Text = BeschriftungFuer_AufSeite("FarbstofflisteErklaerungAndroidTeil1", 3);
                Auswahlzeile=new KWVAuswahllisteneintrag(-1, Text, "unselektierbar", -1); // Kopfzeile 1
                Auswahlliste.add(0, Auswahlzeile);
                // The scan starts at index 2, the first Farbstoff, and stops at the first 'normal'
                // row or at the end of the list. Adding at the same index Einfuegeindex three times
                // leaves the rows in this order: break -4, header -3, break -2.
                int Einfuegeindex=2;
                while (Einfuegeindex < Auswahlliste.size() && !Auswahlliste.get(Einfuegeindex).Format.equals("normal"))
                {
                    Einfuegeindex++;
                }
                Auswahlzeile=new KWVAuswahllisteneintrag(-2, "", "unselektierbar", 0); // Umbruchzeile
                Auswahlliste.add(Einfuegeindex, Auswahlzeile);
                Text = BeschriftungFuer_AufSeite("FarbstofflisteErklaerungAndroidTeil2", 3);
                Auswahlzeile=new KWVAuswahllisteneintrag(-3, Text, "unselektierbar", -1); // Kopfzeile 2
                Auswahlliste.add(Einfuegeindex, Auswahlzeile);
                Auswahlzeile=new KWVAuswahllisteneintrag(-4, "", "unselektierbar", 0); // Umbruchzeile
                Auswahlliste.add(Einfuegeindex, Auswahlzeile);
            }

            return(UebersetzeAuswahlliste(Auswahlliste, "Farbe"));
        }

        return(null);
    }

    @Override
    public void beiAuswahllisteAusgewaehlt(String NeuerFormularwert, String NeuerTextwert)
    {
        Formularfeld AktPositionFeld = (Formularfeld)Feldsammlung.get(String.format("Seite%d", AktSeite)).get(AktAuswahllisteBezug);

        if (AktAuswahllisteBezug.equals("Rezeptname"))
        {
            int RezeptID = CEKonvertierung.TextZuGanzzahl(NeuerFormularwert);
            KWVAuswahllisteneintrag Ergebnis;
            if (RezeptID < 0)
            {   // Neues Rezept, Duplikat oder Löschen
                if (RezeptID == -1) // Neu
                {
                    Ergebnis = RezeptNeu();
                }
                else
                {
                    if (RezeptID == -2) // Duplizieren
                    {
                        Ergebnis = RezeptDuplizieren();
                    }
                    else
                    {
                        if (RezeptID == -3) // Löschen
                        {
                            Ergebnis = RezeptLoeschen();
                        }
                        else
                        {
                            Ergebnis = new KWVAuswahllisteneintrag(0, "Fehler");
                        }
                    }
                }
                NeuerFormularwert = String.format("%d", Ergebnis.ID);
                NeuerTextwert = Ergebnis.Bezeichnung;
            }
            else
            {   // Rezept aus der Auswahlliste
                AktRezeptIDSetzen(RezeptID);
            }
            RezeptWurdeGewechselt = true;
            LoescheRestformular();
            FuelleFormularMitRezeptdaten();
            VerfahrensabhaengigeVariablenSetzen();
        }

        else
        {   // Kein Rezept

            if (AktAuswahllisteBezug.equals("Verfahrensgruppe"))
            {
                VerfahrensgruppeNeuGesetzt = true;
            }
            else
            {
                if (AktAuswahllisteBezug.equals("Verfahren"))
                {
                    VerfahrenGeaendert = true;
                    LoescheRestformular();
                }
                else
                {
                    if (AktAuswahllisteBezug.equals("Anwendungsbereich"))
                    {
                        AnwendungsbereichGeaendert = true;
                    }
                    else
                    {
                        if (AktAuswahllisteBezug.equals("Farbgruppe"))
                        {
                            FarbgruppeGeaendert = true;
                        }
                    }
                    if (AktAuswahllisteBezug.indexOf("Farbstoff") > -1)
                    {
                        // Bei anderem Farbstoff die zugehörige Konzentration leeren
                        if (NeuerFormularwert == null ? AktPositionFeld.Wert != null : !NeuerFormularwert.equals(AktPositionFeld.Wert))
                        {
                            String TargetKey = AktAuswahllisteBezug.replace("Name", "KonzentrationProz");
                            if (!Feldsammlung.get(String.format("Seite%d", AktSeite)).containsKey(TargetKey))
                            {
                                TargetKey = AktAuswahllisteBezug.replace("Name", "KonzentrationGProL");
                            }
                            ((EditText)((Formularfeld)Feldsammlung.get(String.format("Seite%d", AktSeite)).get(TargetKey)).Feld).setText("");
                            ((Formularfeld)Feldsammlung.get(String.format("Seite%d", AktSeite)).get(TargetKey)).Wert = "";
                        }
                    }
                }
            }
        }

        AktPositionFeld.Wert = NeuerFormularwert;
        ((EditText)AktPositionFeld.Feld).setText(NeuerTextwert);
        ListenwahlAenderung((EditText)AktPositionFeld.Feld);
        FormulartabelleAnAenderungenAnpassen();
    }

    private void ListenwahlAenderung(EditText Textfeld)
    {
        String FunktionBeiAenderung = (String)Textfeld.getTag(R.id.FunktionBeiAenderung_String);
        if (FunktionBeiAenderung != null && !FunktionBeiAenderung.equals(""))
        {
            if (Textfeld.getText().equals(""))
            {
                FunktionBeiAenderung = FunktionBeiAenderung.replace("%s", "- keine Listenwahl -");
            }
            else
            {
                FunktionBeiAenderung = FunktionBeiAenderung.replace("%s", Textfeld.getText());
            }
            Boolean Erfolg = (Boolean)Funktionsreaktor.FunktionenAusfuehren(FunktionBeiAenderung);
            if (!Erfolg)
            {
                AktionWegenFehlerUnterbrechen = true;
                FehlerhaftesTextfeld = null;
            }
        }
    }

    public Boolean FarbstoffempfehlungPruefen(String AktFarbstoffname)
    {
        if (!FarbstoffEmpfohlen(AktFarbstoffname))
        {
            String Titel = BeschriftungFuer_AufSeite("Hinweis", 0);
            String Meldung = BeschriftungFuer_AufSeite("HinweisFarbstoffNichtEmpfohlen", 3);
            ZeigeMeldung(Titel, Meldung);
        }
        return(true);
    }

    private boolean FarbstoffEmpfohlen(String Farbstoffname)
    {
        ArrayList<KWVAuswahllisteneintrag> Farbstoffliste = HoleFarbstoffliste();

        int IndexFarbstoff;
        Boolean EmpfohleneListeAktiv = false; // Sonst nicht empfohlene Liste aktiv

        for (IndexFarbstoff = 0; IndexFarbstoff < Farbstoffliste.size(); IndexFarbstoff++)
        {
            if (!EmpfohleneListeAktiv && Farbstoffliste.get(IndexFarbstoff).Format.equals("fett"))
            {
                EmpfohleneListeAktiv = true;
            }

            if (Farbstoffname.equals(Farbstoffliste.get(IndexFarbstoff).Bezeichnung))
            {
                if (!EmpfohleneListeAktiv || Farbstoffliste.get(IndexFarbstoff).Format.equals("fett"))
                {
                    return(true);
                }
                else
                {
                    return(false);
                }
            }
        }

        return(false);
    }

    public void GrafikJeNachVerfahren(String LiveOderKonto)
    {
        String Sicherungspfad = getApplicationContext().getExternalFilesDir(null).toString();
        int AktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
        int AktVerfahrenID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'Verfahren'", FormularID, AktRezeptID, 1));
        String Verfahrensgruppe = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT ProcType FROM WellVAT_Verfahren WHERE VerfahrenID = %d", AktVerfahrenID));
        String SQLVerfahrensgruppe = String.format("SELECT COUNT(FeldID) FROM Feld"+
                " WHERE Bezeichnung = 'Faerbetemperatur'" +
                " AND BedingungAnzeige LIKE '%%=%s%%'", Verfahrensgruppe);
        Boolean Faerbetemperatur = (DBVerbindung.ErsterWertGanzzahlMitSQL(SQLVerfahrensgruppe) == 1);
        int Temperatur = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, AktRezeptID, 2, (Faerbetemperatur ? "Faerbetemperatur" : "Temperatur")));
        // Auf 5 Grad gerundet
        Temperatur = CERechner.GerundeteGanzzahlAusBruchzahl(CERechner.Runde(Temperatur * 0.2, 0) * 5.0);
        String Grafik = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Grafik%s FROM WellVAT_Verfahren WHERE VerfahrenID = %d", LiveOderKonto, AktVerfahrenID));
        if (Grafik == null)
        {
            Grafik = "";
        }
        else
        {
            Grafik = Grafik.replace("%@", "%s");
            if (CETextverarbeitung.TextEnthaelt(Grafik, "%d") && CETextverarbeitung.TextEnthaelt(Grafik, "GradC"))
            {
                if (CETextverarbeitung.TextEnthaelt(Grafik, "image%s.gif"))
                {
                    Grafik = String.format(Grafik, Temperatur, "002");
                }
                else
                {
                    Grafik = String.format(Grafik, Temperatur); // ersetzt das %d
                }
            }
            else
            {
                if (CETextverarbeitung.TextEnthaelt(Grafik, "image%s.gif"))
                {
                    if (CETextverarbeitung.TextEnthaelt(Grafik, "Entwicklung"))
                    {
                        Grafik = String.format(Grafik, "001");
                    }
                    else
                    {
                        Grafik = String.format(Grafik, "002");
                    }
                }
            }
        }
        if (ExistiertFormularfeld(5, String.format("Grafik%s", LiveOderKonto)) && HoleFeld(5, String.format("Grafik%s", LiveOderKonto)) != null)
        {
            TextView Grafikbeschriftung = (TextView)HoleFeld(5, String.format("Grafik%sBeschriftung", LiveOderKonto));
            ImageView Grafikfeld = (ImageView)HoleFeld(5, String.format("Grafik%s", LiveOderKonto));
            if (Grafik != null && !Grafik.equals(""))
            {
                if (!CEDateiverarbeitung.DateiExistiert(String.format("%s%s", Sicherungspfad, "/Grafiken/WellVAT_Grafiken")) && // Ordner nicht vorhanden
                        CEDateiverarbeitung.DateiExistiert(String.format("%s%s", Sicherungspfad, "/WellVAT_Grafiken.zip"))) // aber ZIP-Archiv vorhanden
                {   // Ordner aus der vorhandenen zip-Datei extrahieren
                    CEDateiverarbeitung.DekomprimiereZIPDatei(String.format("%s%s", Sicherungspfad, "/WellVAT_Grafiken.zip"), String.format("%s%s", Sicherungspfad, "/Grafiken"), true);
                }
                if (CEDateiverarbeitung.DateiExistiert(String.format("%s%s%s", Sicherungspfad, "/Grafiken/WellVAT_Grafiken/", Grafik)))
                {
                    Bitmap Bild = CEBildbearbeitung.LadeBitmapAusDatei(String.format("%s%s%s", Sicherungspfad, "/Grafiken/WellVAT_Grafiken/", Grafik));
                    Grafikfeld.setImageBitmap(Bild);
                    Grafikfeld.setScaleType(ImageView.ScaleType.FIT_START);


                    Grafikfeld.setMinimumWidth(CESystem.BildschirmgroesseInPx(this).x - CESystem.DpInPixel(this, 20));
                    Grafikfeld.setMinimumHeight(Math.round(((float)Bild.getHeight() / Bild.getWidth()) * Grafikfeld.getMinimumWidth()));
                    if (Grafikbeschriftung != null)
                    {
                        Grafikbeschriftung.setVisibility(View.VISIBLE);
                    }
                    Grafikfeld.setVisibility(View.VISIBLE);
                }
                else
                {
                    if (Grafikbeschriftung != null)
                    {
                        Grafikbeschriftung.setVisibility(View.INVISIBLE);
                    }
                    Grafikfeld.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                if (Grafikbeschriftung != null)
                {
                    Grafikbeschriftung.setVisibility(View.INVISIBLE);
                }
                Grafikfeld.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void VersandPDF()
    {
        ExportPfadUndDateiname = String.format("%s/%s", data.getPDFDirectory(), "WellVATExport.pdf");

        if (WarteAnimation == null)
        {
            WarteAnimation = WarteAnimationNeu();
        }
        PDFVersand_SeparaterProzess AktionWarten = new PDFVersand_SeparaterProzess();
        AktionWarten.execute();
    }

    public ProgressBar WarteAnimationNeu()
    {
        ProgressBar WarteAnimation = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        WarteAnimation.setVisibility(View.INVISIBLE);
        return(WarteAnimation);
    }

    public void WarteAnimationAnzeigen()
    {
        LinearLayout Menuebalken = (LinearLayout) findViewById(R.id.menuebalken);

        LinearLayout.LayoutParams WarteAnimationLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, Menuebalken.getHeight()-10);

        WarteAnimationLayout.leftMargin = 0;
        WarteAnimationLayout.topMargin = 5;
        WarteAnimation.setLayoutParams(WarteAnimationLayout);

        Menuebalken.addView(WarteAnimation);

        WarteAnimation.setVisibility(View.VISIBLE);
    }

    public void WarteAnimationAnzeigen_alt() // alte Version ohne Navigationsbalken
    {
        if (Feldsammlung.containsKey("Seite6"))
        {
            if (Feldsammlung.get("Seite6").containsKey("KnopfVersandPDF"))
            {
                Button Kopieren = ((Button)((Formularfeld)Feldsammlung.get("Seite6").get("KnopfVersandPDF")).Feld);
                TableRow.LayoutParams WarteAnimationLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                WarteAnimationLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                WarteAnimation.setLayoutParams(WarteAnimationLayout);
                TableRow TabellenZeile = (TableRow)Kopieren.getParent();
                if (TabellenZeile != null)
                {
                    TabellenZeile.addView(WarteAnimation);
                }
            }
        }
        WarteAnimation.setVisibility(View.VISIBLE);
    }

    public void WarteAnimationWegnehmen()
    {
        WarteAnimation.setVisibility(View.INVISIBLE);
        LinearLayout Menuebalken = (LinearLayout) findViewById(R.id.menuebalken);
        Menuebalken.removeView(WarteAnimation);
    }

    public void WarteAnimationWegnehmen_alt() // alte Version ohne Navigationsbalken
    {
        WarteAnimation.setVisibility(View.INVISIBLE);
        if (Feldsammlung.containsKey("Seite6"))
        {
            if (Feldsammlung.get("Seite6").containsKey("KnopfVersandPDF"))
            {
                Button Kopieren = ((Button)((Formularfeld)Feldsammlung.get("Seite6").get("KnopfVersandPDF")).Feld);
                TableRow.LayoutParams WarteAnimationLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                WarteAnimationLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                WarteAnimation.setLayoutParams(WarteAnimationLayout);
                TableRow TabellenZeile = (TableRow)Kopieren.getParent();
                if (TabellenZeile != null)
                {
                    TabellenZeile.removeView(WarteAnimation);
                }
            }
        }
    }

    public void PDFZusammenbauen () {
        int Y = 0, Seite, F;
        int PDFWidth = 595,                                                                         // Breite einer A4 Seite in PDF-"Punkten", mal 72, durch 25.4 mm
                PDFHeight = 842;                                                                    // Höhe einer A4 Seite in PDF-"Punkten", mal 72, durch 25.4 mm
        final int  ru30 = 30;                                                                       // Linker Rand in PDF-"Punkten"
        int SpaltenbreitenMm[][] = new int[][]{                                                     // X-Positionen je Spalte (Nullfeld, Sp.1, Sp.2, Sp.3, Sp.4, Sp.5, Sp.6, Sp.7)
                                               {ru30, 999, 999, 999, 999, 999, 999, 999},           // (ungenutzt)
                                               {ru30, 250, 300, 350, 390, 430, 490, 999},           // Seite 1
                                               {ru30, 250, 300, 350, 390, 430, 490, 999},           // Seite 2
                                               {ru30, 999, 999, 999, 999, 999, 999, 999},           // Seite 3
                                               {ru30,  36,  49, 390, 440, 480, 540, 999},           // Seite 4
                                               {ru30, ru30, 999, 999, 999, 999, 999, 999},          // Seite 5
                                               {ru30, 999, 999, 999, 999, 999, 999, 999}            // Seite 6
                                              };
        int ZeilenabstandPdf = 24;
        Formularfeld formularfeld;
        String ExportPdfString;
        Bitmap Wasserzeichen, Grafik;

        String wPDFBetreff = BeschriftungFuer_AufSeite("VersandBetreff", 6);
        PDFWriter wPDFWriter = new PDFWriter(PDFWidth, PDFHeight);
        Wasserzeichen = BitmapFactory.decodeResource (getResources(), R.drawable.chtmitclaim_wasserzeichen);

        // Versammele die Daten aller Bildschirmseiten für die PDF-Druckseiten
        String Bemerkungen = "";
        float skal;                                                                                 // Skalierungsfaktor
        int skalW = 355;                                                                            // Zielbreite des Wasserzeichens
        int skalH;                                                                                  // Vertikal zentrierte Y-Position des Wasserzeichens
        int TitelY;
        boolean Seitenueberlauf = false;
        for (Seite = 1; Seite <= 5; Seite++) {
            if (Seite != 3) {                                                                       // Seite 3 wird im PDF ausgelassen
                Hashtable AktuelleFeldsammlung = Feldsammlung.get(String.format("Seite%d", Seite));
                FeldreihenfolgeSetzen(Seite, false);
                if (Seite > 2 ) {
                    wPDFWriter.newPage();                                                           // Neue Druckseite
                }
                if (Seite == 1) {
                    wPDFBetreff = CETextverarbeitung.UmlauteErsetzen(String.format("%s %s", BeschriftungFuer_AufSeite("VersandUeberschrift", 6),
                                                                                     ((TextView)((Formularfeld)AktuelleFeldsammlung.get("Rezeptname")).Feld).getText()), AktSprache, true);
                }
                wPDFWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                if (Seite != 2) {
                    wPDFWriter.addText(ru30, 807, 16, wPDFBetreff);                                   // StandardBetreff
                }
                if (Seite == 2) {
                    TitelY = Y - ZeilenabstandPdf * 2;                                              // Seite 2 folgt auf derselben Druckseite unter Seite 1
                } else {
                    TitelY = 783;
                }
                wPDFWriter.addText(ru30, TitelY, 16, BeschriftungFuer_AufSeite("Titel", Seite));         // Titel
                if (Seite == 1 || Seite == 4) {                                                        // Hintergrundbild auf der ersten und der vierten Seite
                    skal= (float) skalW / Wasserzeichen.getWidth();
                    skalH= CEKonvertierung.FloatZuInt((PDFHeight - (Wasserzeichen.getHeight() * skal))/2);
                    wPDFWriter.addImageKeepRatio(120, skalH,
                                            CEKonvertierung.FloatZuInt(Wasserzeichen.getWidth() * skal),
                                            CEKonvertierung.FloatZuInt(Wasserzeichen.getHeight() * skal) , Wasserzeichen);
                } // Ende Hintergrundbild
                if (Seite == 5) {
                    Wasserzeichen.recycle();
                    Wasserzeichen = null;
                }
                if (Seite == 2) {
                    F = 14;                                                                         // Seite 2 steht unter Seite 1
                } else {
                    F = 2;                                                                          // Daten starten auf Druckzeile 3
                }
                for (int FReihenfolgeFeld=0; FReihenfolgeFeld < Feldreihenfolge.size(); FReihenfolgeFeld++) {
                    String AktFeld = Feldreihenfolge.get(FReihenfolgeFeld);
                    if (!AktFeld.equals("AlkalitaetZugabeBeschriftung")) {                          // Im PDF soll dies zusammen mit dem Feld "AlkalitaetZugabe" auf einer Zeile liegen

                        boolean Belabelung = (AktFeld.indexOf("Beschriftung") > -1) ||
                                             (AktFeld.indexOf("Bezeichnung") > -1);
                        boolean BezeichnungOhneKonzentration = (AktFeld.indexOf("Bezeichnung") > -1) &&
                                                !Feldreihenfolge.contains(AktFeld.replace("Bezeichnung", "Konzentration"));

                        formularfeld = (Formularfeld) AktuelleFeldsammlung.get(AktFeld);
                        if (formularfeld.Spalte <= SpaltenbreitenMm[Seite].length -1){          // Wenn die Feldspalte kleiner/gleich der Arraybreite ist -1 wg. 0 beginnenden Arrays
                            View vFeld = formularfeld.Feld;

                                if (vFeld.getVisibility() != View.INVISIBLE) {                  // Nur wenn etwas abzudruckendes da ist
                                int h = 0;
                                if (GeraetIstTablet || Belabelung || (AktFeld.indexOf("Zutaten") > -1)) {     // Beschriftungen eine oder zwei Spalten weiter links platzieren
                                    if (GeraetIstTablet &&
                                        !Belabelung &&
                                        (AktFeld.indexOf("Ueberschrift") == -1) &&
                                        (AktFeld.indexOf("Flottenverhaeltnis") == -1) &&
                                        !AktFeld.equals("AlkalitaetZugabe") &&
                                        !AktFeld.equals("Alkalitaet") &&
                                        (AktFeld.indexOf("emperatur") == -1) &&
                                        (Seite == 2) && (formularfeld.Spalte < 6)){
                                        h = 2;
                                    } else {
                                        h = 1;
                                    }
                                }
                                int g = SpaltenbreitenMm[Seite][formularfeld.Spalte - h];               // X-Position aus dem Array SpaltenbreitenMm
                                Y = 807 - ((formularfeld.Zeile + F) * (ZeilenabstandPdf));
                                if ((Seite == 4) && (Y < 59)) {                                                // Seite 4 läuft auf eine zweite Druckseite über
                                    if (!Seitenueberlauf) {
                                        wPDFWriter.newPage();                                                       // Neue Druckseite
                                        wPDFWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                                        wPDFWriter.addText(ru30, 807, 16, wPDFBetreff);   // StandardBetreff
                                        wPDFWriter.addText(ru30, 783, 16, String.format("%s%s", BeschriftungFuer_AufSeite("Titel", Seite), " - 2")); // Titel
                                        F += 5;
                                        Seitenueberlauf =true;
                                    }
                                    Y = 1614 - ((formularfeld.Zeile + F) * (ZeilenabstandPdf));
                                }
                                if (vFeld != null) {
                                    if ((CEPruefer.GehoertZuKlasse(vFeld, ImageView.class))) {
                                        ImageView Bildfeld = (ImageView)vFeld;
                                        if (Bildfeld.getDrawable() == null) {
                                            continue;
                                        }
                                        Grafik= CEBildbearbeitung.FarbeErsetzen(((BitmapDrawable)Bildfeld.getDrawable()).getBitmap(), 0 , -1);
                                        int Bildbreite =  535;
                                        int Bildhoehe =  CEKonvertierung.FloatZuInt((Grafik.getHeight() * Bildbreite) / Grafik.getWidth());
                                        Y = Y - CEKonvertierung.FloatZuInt(12);
                                        wPDFWriter.addImageKeepRatio(g, Y - Bildhoehe + ZeilenabstandPdf, Bildbreite, Bildhoehe, Grafik);
                                        Grafik.recycle();
                                        F = F + CEKonvertierung.FloatZuInt(Bildhoehe / ZeilenabstandPdf) + 1;
                                    } else {                                                        // Textinhalt ermitteln
                                        ExportPdfString = null;
                                        if (CEPruefer.GehoertZuKlasse(vFeld, SegmentedGroup.class)) {
                                            ExportPdfString = ((SegmentedGroup) vFeld).HoleBeschriftungAngehaktesSegment();
                                        } else if (CEPruefer.GehoertZuKlasse(vFeld, EditText.class)       // Obacht EditText von TextView geerbt!
                                                || CEPruefer.GehoertZuKlasse(vFeld, TextView.class)) {
                                            ExportPdfString = ((TextView) formularfeld.Feld).getText().toString();
                                        }
                                        if (ExportPdfString != null) {
                                            if (AktFeld.indexOf("Ueberschrift") > -1 || AktFeld.indexOf("Zutaten") > -1) {
                                                wPDFWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                                            } else {
                                                wPDFWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                                            }
                                            if ((ExportPdfString.indexOf("<") > -1) && (ExportPdfString.indexOf(">") > -1)) {
                                                ExportPdfString = BeschriftungFeldwertEinfuegen(ExportPdfString);
                                            }
                                            ExportPdfString = CETextverarbeitung.UmlauteErsetzen(ExportPdfString, AktSprache, true);
                                            if (AktFeld.equals("GeschwindigkeitKommentar")) {
                                                Bemerkungen = ExportPdfString;                      // Wird hinter der Geschwindigkeit ausgegeben
                                            } else {
                                                if (AktFeld.equals("Geschwindigkeit")) {
                                                    ExportPdfString = String.format("%s  %s", ExportPdfString, Bemerkungen);
                                                }
                                                wPDFWriter.addText(g, Y, 16, ExportPdfString);
                                            }
                                        }
                                        if (BezeichnungOhneKonzentration) {                                          // Beschriftung ohne Konzentrationsfeld belegt nur bei Inhalt eine Zeile
                                            if ((ExportPdfString!= null) && (!ExportPdfString.equals(""))) {
                                                BezeichnungOhneKonzentration = true;
                                            } else {
                                                BezeichnungOhneKonzentration = false;
                                            }
                                        }
                                    }
                                } // Ende nicht Null
                                if (!GeraetIstTablet && Belabelung && !BezeichnungOhneKonzentration && (Seite < 5)) {
                                    --F;
                                }
                            }                                                                       // Ende sichtbares Feld
                        }                                                                           // Ende Spaltenposition nicht überschritten
                    }
                } // Ende für aktuelle PDF-Druckseite alle Felder durchlaufen
            }
        } // Ende für alle Bildschirmseiten

        File wExportPDF;
        try {
            wExportPDF = new File(ExportPfadUndDateiname);
            FileOutputStream stream = new FileOutputStream(wExportPDF);
            stream.write(wPDFWriter.asString().getBytes("ISO-8859-1"));
            stream.close();
        }  catch(IOException e){
            Log.e("Exception", "File (IOException) write/send failed: " + e.toString());
            FehlerInHintergrund = e.toString();
        } catch(Exception e){
            Log.e("Exception", "File (NOT IOException) write/send failed: " + e.toString());
            FehlerInHintergrund = e.toString();
        }
    } // ^Ende PDFZusammenbauen

    private String BaueProtokoll(boolean pImTestprotokoll) {                                        // HTML-Tabelle (true) oder CSV-Text (false)
        ArrayList<View> AktuelleFeldsammlung;
        String ergebnis = "";
        int Seite, FArrayR, VonSpalte, BisSpalte;
        View vFeld;
        String aktueller_Wert;

        Date wJetzt = new Date();
        String wAktuellerDatumUndZeitstempel = "Testprotokoll - " + DateFormat.getDateFormat(getApplicationContext()).format(wJetzt) + " "
                                               + DateFormat.getTimeFormat(getApplicationContext()).format(wJetzt);

        for (Seite= 0; Seite < 3; Seite++) {
            if (pImTestprotokoll) {
                ergebnis = ergebnis + (Seite == 0 ? "<h3>" + wAktuellerDatumUndZeitstempel + "</h3>" : "<hr/>")
                           + "<table><tr><td><h3>" + BeschriftungFuer_AufSeite("Titel", Seite + 1) + "</h3></td></tr><tr>";
            } else {
                ergebnis = ergebnis + (Seite == 0 ? "\"" + wAktuellerDatumUndZeitstempel + "\"\r\n" : "") + "\""
                           + BeschriftungFuer_AufSeite("Titel", Seite + 1) + "\"\r\n";
            }
            viewFlipper.getChildAt(Seite).invalidate();
            AktuelleFeldsammlung = CEFeldverarbeitung.HoleFelderVonGruppe((ViewGroup)viewFlipper.getChildAt(Seite));

            FArrayR= 0;
            String aktuelle_Feldabschnittsnummer = "";
            for (int z=0; z < AktuelleFeldsammlung.size(); z++)  {
                vFeld = AktuelleFeldsammlung.get(z);
                if (vFeld.getTag() != null) {
                    String Feldabschnitt = (String) vFeld.getTag();
                    // Tag-Aufbau: Abschnitt, "_", 6 weitere Zeichen, dann Von-Bis-Spalte
                    if (Feldabschnitt.contains("_")) {
                        String Spaltenangabe = Feldabschnitt.substring(Feldabschnitt.indexOf("_") + 7);
                        Feldabschnitt = Feldabschnitt.substring(0, Feldabschnitt.indexOf("_"));
                        if (Spaltenangabe.contains("-")) {
                            VonSpalte = Integer.parseInt(Spaltenangabe.substring(0, Spaltenangabe.indexOf("-")));
                            BisSpalte = Integer.parseInt(Spaltenangabe.substring(Spaltenangabe.indexOf("-") + 1));
                        } else {
                            VonSpalte = 0;
                            BisSpalte = 0;
                        }
                    } else {
                        VonSpalte = 0;
                        BisSpalte = 0;
                    }
                    if (!Feldabschnitt.equals(aktuelle_Feldabschnittsnummer)) {                     // Neuer Abschnitt beginnt eine neue Zeile
                        if (aktuelle_Feldabschnittsnummer != "") {
                            ergebnis = CETextverarbeitung.RechtsTrimmen(ergebnis, ";") + (pImTestprotokoll ? "</tr><tr>" : "\r\n");
                        }
                        aktuelle_Feldabschnittsnummer = Feldabschnitt;
                        FArrayR=0;
                    } else if (!ergebnis.equals("") && !pImTestprotokoll) {                         // Leere Spalten bis zur Startspalte auffüllen
                        if (ergebnis.substring(ergebnis.length() - 1).equals("\"")) {
                            ergebnis = ergebnis +";";
                            ++FArrayR;
                        }
                        while (FArrayR + 1 < VonSpalte) {
                            ergebnis = ergebnis +";";
                            ++FArrayR;
                        }
                    }
                    String Datenfeld = getApplicationContext().getResources().getResourceEntryName(vFeld.getId());
                    if (CEPruefer.GehoertZuKlasse(vFeld, TextView.class)) {
                        aktueller_Wert = ((TextView) AktuelleFeldsammlung.get(z)).getText().toString();
                    } else if (CEPruefer.GehoertZuKlasse(vFeld, EditText.class)) {
                        aktueller_Wert = ((EditText) AktuelleFeldsammlung.get(z)).getText().toString();
                    } else if (CEPruefer.GehoertZuKlasse(vFeld, Button.class) && (getResources().getColor(android.R.color.holo_blue_light) ==
                            ((ColorDrawable)vFeld.getBackground()).getColor() )) {
                        aktueller_Wert = ((Button) vFeld).getText().toString();
                    } else {
                        aktueller_Wert = null;
                    }
                    if (aktueller_Wert != null) {
                        if (Datenfeld.equals("Flottenverhaeltnis")) {
                            aktueller_Wert = "1:" + aktueller_Wert;
                        }
                        if (pImTestprotokoll) {
                            String wZelle = "<td>";
                            if (ergebnis.substring(ergebnis.length() - 4).equals("<tr>") && VonSpalte > 1) {   // Leerzelle für die Spalten vor der Startspalte
                                ergebnis = ergebnis + (VonSpalte > 2 ? String.format("<td colspan=%d>", VonSpalte - 1) : "<td>") + "</td>";
                            }
                            int wSpaltenspanne = BisSpalte - VonSpalte;
                            if (wSpaltenspanne > 0) {
                                wSpaltenspanne++;
                                wZelle = String.format("<td colspan=%d>", wSpaltenspanne);
                            }
                            ergebnis = ergebnis + wZelle + Html.escapeHtml(aktueller_Wert) + "</td>";
                        } else {
                            ergebnis = ergebnis + '\"'+ aktueller_Wert + '\"';
                            for (; FArrayR < BisSpalte; ++FArrayR) {
                                ergebnis = ergebnis +";";
                            }
                        }
                    }  // Ende nicht NULL
                }
            } // Ende für alle Felder der Seite
            if (!pImTestprotokoll) {
                ergebnis = CETextverarbeitung.RechtsTrimmen(ergebnis, ";");
                if (Seite < 2) {
                    ergebnis = ergebnis + "\r\n\r\n";
                }
            } else {
                ergebnis = ergebnis + "</tr></table>";
            }
        } // Ende für alle Seiten

        return ergebnis;
    }




        private void ZeigeMeldung (String pHeadline, String pNachricht) {

            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));
            builder.setTitle(pHeadline);
            builder.setMessage(pNachricht);
            builder.setCancelable(true);
            builder.setPositiveButton(BeschriftungFuer_AufSeite ("KnopfOK", 0),
                                      new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(final DialogInterface dialog, final int id) {
                                              dialog.cancel();
                                          }
                                      }
            );
            final android.app.AlertDialog alert = builder.create();
            alert.show();
        } // Ende Zeigemelder

        private boolean WischenNachLinks() {
            if (AktSeite < Seitenzahl) {                                                        // Gesamtseitenzahl
                WechsleZuSeiteNr(AktSeite + 1);
            }
            return true;
        }

        private boolean WischenNachRechts() {
            if (AktSeite > 1)  {
                WechsleZuSeiteNr(AktSeite - 1);
            } else {
                KnopfSchliessen_Klick(null);
            }
            return true;
        }
        public void KnopfSchliessen_Klick(View v) {
            BeiAllenTippaktionen();
            finish();
        }

        public void onBackPressed() {                                       // Zurück-Taste blättert eine Seite zurück
            BeiAllenTippaktionen();
            if (AktSeite == 1) {
                super.onBackPressed();
            } else {
                WechsleZuSeiteNr(AktSeite - 1);
            }
        }

        public void KnopfFavorit_Klick(View fButton) {
            int wX = CESystem.BildschirmgroesseInPx(this).x;
            int wY = CESystem.BildschirmgroesseInPx(this).y;
            String p_aktives_Kalkulationsformular = BeschriftungFuer_AufSeite("Programmtitel", 0);
            if (Favoritenmenue == null) {
                Favoritenmenue = new Favoriten(this, data, "SpezialfunktionFuerProjekt(KalkulationWellVAT,Minobex);", p_aktives_Kalkulationsformular, fButton.getHeight(), wX, wY);
                ((RelativeLayout) findViewById(R.id.root)).addView(Favoritenmenue);
            } else {
                Favoritenmenue.EinAusblenden("SpezialfunktionFuerProjekt(KalkulationWellVAT,Minobex);", p_aktives_Kalkulationsformular);
            }
        }

        public void KnopfTaschenrechner_Klick(View v) {
            BeiAllenTippaktionen();
            Minobex.KalkulationTaschenrechner();
        }

        private void VerwahreFormularseite (int SeitenNr) {
            Hashtable AktuelleFeldsammlung = Feldsammlung.get(String.format("Seite%d", AktSeite));
            Enumeration Suchschlüssel = AktuelleFeldsammlung.keys();
            while (Suchschlüssel.hasMoreElements()) {
                String AktuellerSchlüssel = (String) Suchschlüssel.nextElement();
                if (    ((Formularfeld) AktuelleFeldsammlung.get(AktuellerSchlüssel)).Feld != null         // Nur das bearbeiten, was nicht 'null' ist
                    &&  ((Formularfeld) AktuelleFeldsammlung.get(AktuellerSchlüssel)).Feld.getParent() != null) {
                    ((ViewGroup) ((Formularfeld) AktuelleFeldsammlung.get(AktuellerSchlüssel)).Feld.getParent())
                            .removeView(((Formularfeld) AktuelleFeldsammlung.get(AktuellerSchlüssel)).Feld);
                }
            }
            // Entferne alle UI-Objekte der Seite forciert
            TableLayout t = (TableLayout) findViewById(R.id.Formulartabelle);
            while (t.getChildCount() > 0) {
                t.removeView(t.getChildAt(0));
            }
        }

        private boolean SindEingabenKomplettVonBisSeite(int VonSeite, int BisSeite){
            String Feldmuster = "Seite%d";                                                         // Übergabe Parameter mit Nummer ergänzen
            Hashtable AktuelleFeldsammlung;
            Enumeration seitensuchschlüssel;
            String Feldname;

            for (int Seite = VonSeite; Seite <= BisSeite; Seite++) {
                if ((Seite > 1) && !(Feldsammlung.containsKey(String.format(Feldmuster, Seite)))) {  // Erzeuge die eingeforderte Seite, falls sie noch nicht existiert
                    BaueFormularFuerSeite(Seite);
                    if (Seite == 2) {
                        AlkalitaetZugabeBeschriftungAnpassen();
                    }
                }
                AktuelleFeldsammlung = Feldsammlung.get(String.format(Feldmuster, Seite));
                seitensuchschlüssel = AktuelleFeldsammlung.keys();
                while (seitensuchschlüssel.hasMoreElements()) {                                                // Durchsuche Feldsammlung nach leeren Pflichtfeldern
                    Feldname = (String) seitensuchschlüssel.nextElement();
                    Formularfeld wFormularfeld = HoleFormularfeld(Seite,Feldname);
                    if (    (wFormularfeld.Typ.equals("Zahlenfeld") || wFormularfeld.Typ.equals("Auswahlliste"))
                        &&   wFormularfeld.EingabeZwingend && wFormularfeld.Feld.isEnabled()
                        && !CETextverarbeitung.TextEnthaelt(Feldname, "niB_")
                        && ((wFormularfeld.Wert == null) || wFormularfeld.Wert.equals(""))) {
                        if ((Seite == 2) && ExistiertFormularfeld(2, "AnsatzErrechnetKlotz")) {
                            ZeigeMeldung(BeschriftungFuer_AufSeite ("Eingabefehler", 0),BeschriftungFuer_AufSeite("FehlerNichtKomplett_OhneAnsatz", 2));
                        } else {
                           ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0),BeschriftungFuer_AufSeite("FehlerNichtKomplett", Seite>2 ? 0 : Seite));
                        }
                        AktSeite= Seite;
                        return false;
                    }
                }
            }
            return true;
        }

        protected void ErgebnisseBerechnen() {
            if (Berechner == null) {
                Berechner = new KWVBerechner();
                Berechner.SetzeDatenbank(DBVerbindung);
                Berechner.SetzeDatenbankNutzerdaten(DBVerbindungNutzerdaten);
                Berechner.FormularID = 1;
            } else {
                Berechner.ParameterLoeschen();
            }
            Berechner.Berechnen();
            Log.v("Rechenprotokoll", Berechner.Protokoll);
        }

    private void ErgebnistabelleBauen () {
    	final Integer Rezept = 1; //Multirezept-Verarbeitung wird momentan nicht unterstützt.
    	final Class[] TypArrayGanzzahl = {int.class};
		boolean ErgebnisseiteSichtbar;
		int AktRezeptID;
		int VerfahrenID;
		int AnzahlFarbstoffe;
		CEDatenbankabfrage Zutaten;
		
		TableLayout Zutatentabelle;
		TableRow ZeileKnopfleiste;
		TableRow ZeileUeberschrift;
		TableRow ZeileBezeichnungen;
		TableRow ZeileKonzentrationen;
		TableRow.LayoutParams LayoutUeberspanntextfeld;
		TableRow.LayoutParams Abstandsvorlage;
		
		TableRow Tabellenzeile;
		TableRow Kindzeile;
		
		Float Konzentrationswert;
		String Konzentrationseinheit;
		Float Masse;
		String Masseeinheit;
		
		String Rezeptbeschreibungsspeicher;
		String Formularfeldbezeichnung;
		int Zutatennummer;
		int Zeilennummer;
		int CallOff;
		int Zutatenindex;
		
		String Funktion;
		
		int I;
		Formularfeld Vorlage;
		Formularfeld ZutatenueberschriftElement;
		Formularfeld ZutatenzwischenueberschriftElement;
		Formularfeld ZutatenbezeichnungElement;
		Formularfeld ZutatenkonzentrationElement;
		Formularfeld ZutatenkonzentrationEinheitElement;
		Formularfeld ZutatenmasseElement;
		Formularfeld ZutatenmasseEinheitElement;
   		Hashtable<String, Formularfeld> Seitenwerte;
		
		//Zeilen werden nur in die Tabelle eingefügt, wenn die Ergebnisseite angezeigt wird
		ErgebnisseiteSichtbar = ( 4 == AktSeite );
		CESystem.DpInPixel(this, 5);
		HoleFarbstoffliste();
		
		//PARAMETER ÜBERNEHMEN
   		AktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL( String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", Rezept) );
   		VerfahrenID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL( String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = '%s'", Rezept, AktRezeptID, "Verfahren") );
   		AnzahlFarbstoffe = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL( String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = '%s'", Rezept, AktRezeptID, "AnzahlFarbstoffe") );
        DBVerbindung.ErsterWertGanzzahlMitSQL( String.format("SELECT COUNT(Zeile) FROM (SELECT DISTINCT 1 AS Zeile, Rezeptbeschreibung AS A, CallOff AS B, LineNum AS C FROM WellVAT_Verfahrensschritt WHERE VerfahrenID = %d UNION ALL SELECT DISTINCT 1 AS Zeile, Rezeptbeschreibung AS A, 1 AS B, 1 AS C FROM WellVAT_Verfahrensschritt WHERE VerfahrenID = %d)", VerfahrenID, VerfahrenID) );
		Zutaten = DBVerbindung.CEDatensaetzeMitSQL( String.format("SELECT * FROM WellVAT_Verfahrensschritt WHERE VerfahrenID = %d AND (FormulaID IS NULL OR FormulaID NOT LIKE 'DYE_%%' OR FormulaID <= 'DYE_%d') ORDER BY SortOrder, CallOff, LineNum",
				VerfahrenID,
				AnzahlFarbstoffe) );
        if( Zutaten.getCount() < 1 ) {
        	//Ohne Zutaten wird keine Zutatentabelle gebaut
        	return;
        }
		Zutaten.moveToFirst();
        while( ! Zutaten.isAfterLast() ) {
        	if( DBVerbindung.int2Boolean( Zutaten, "Produkt") ) {
        		if( Zutaten.Text("FunktionKonzentration") != null && ! Zutaten.Text("FunktionKonzentration").equals("") ) {
        			CERechner.BruchzahlFloatIst0( (Float) Funktionsreaktor.FunktionenAusfuehren( Zutaten.Text("FunktionKonzentration") ) );
        		} else {
        			CERechner.BruchzahlFloatIst0( Zutaten.getFloat( Zutaten.getColumnIndex("Amount") ) );
        		}
			}
        	Zutaten.moveToNext();
        }

		ZeileUeberschrift = (TableRow) HoleFeld(4, "ZutatenUeberschrift1").getParent();
		ZeileBezeichnungen = (TableRow) HoleFeld(4, "Zutat1Bezeichnung").getParent();
		if( ! GeraetIstTablet && ErgebnisseiteSichtbar ) {
			ZeileKonzentrationen = (TableRow) HoleFeld(4, "Zutat1Konzentration").getParent();
			ZeileKnopfleiste = (TableRow) HoleFeld(4, "KnopfZurueck").getParent();
		} else {
			ZeileKnopfleiste = null;
			ZeileKonzentrationen = null;
		}

		if( GeraetIstTablet ) {
			LayoutUeberspanntextfeld = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			LayoutUeberspanntextfeld.span = 5;

			//Abstände vom Bezeichnungsfeld der ersten Zutat übernehmen
			Abstandsvorlage = (TableRow.LayoutParams) HoleFeld(4, "Zutat1Bezeichnung").getLayoutParams();
			if( Abstandsvorlage != null ) {
				LayoutUeberspanntextfeld.setMargins( Abstandsvorlage.leftMargin, Abstandsvorlage.topMargin, Abstandsvorlage.rightMargin, Abstandsvorlage.bottomMargin );
				//Start- und Endabstand nur setzen, wenn das Gerät die Methoden kennt
				if( CEPruefer.MethodeExistiert(LayoutUeberspanntextfeld, "setMarginStart", TypArrayGanzzahl) && CEPruefer.MethodeExistiert(LayoutUeberspanntextfeld, "setMarginEnd", TypArrayGanzzahl) ) {
					LayoutUeberspanntextfeld.setMarginStart( Abstandsvorlage.getMarginStart() );
					LayoutUeberspanntextfeld.setMarginEnd( Abstandsvorlage.getMarginEnd() );
				}
			}
		} else {
			LayoutUeberspanntextfeld = null;
		}
		
		if( ZeileBezeichnungen != null ) {
			Zutatentabelle = (TableLayout) ZeileBezeichnungen.getParent();
		} else {
			Zutatentabelle = null;
		}

		//Überzählige Zutatenfelder eines früheren Aufbaus entfernen
		Seitenwerte = Feldsammlung.get( String.format("Seite%d", 4) );
		for( I = 2; Seitenwerte.get(String.format("Zutat%dBezeichnung", I)) != null
				|| Seitenwerte.get(String.format("ZutatenUeberschrift%d", I)) != null
				|| Seitenwerte.get(String.format("ZutatenZwischenueberschrift%d", I)) != null; I++ ) {
			if( Seitenwerte.get(String.format("Zutat%dBezeichnung", I)) != null ) {
				LoescheFormularfeld(4, String.format("Zutat%dBezeichnung", I));
			}
			if( Seitenwerte.get(String.format("Zutat%dKonzentration", I)) != null ) {
				LoescheFormularfeld(4, String.format("Zutat%dKonzentration", I));
			}
			if( Seitenwerte.get(String.format("Zutat%dKonzentrationEinheit", I)) != null ) {
				LoescheFormularfeld(4, String.format("Zutat%dKonzentrationEinheit", I));
			}
			if( Seitenwerte.get(String.format("Zutat%dMasse", I)) != null ) {
				LoescheFormularfeld(4, String.format("Zutat%dMasse", I));
			}
			if( Seitenwerte.get(String.format("Zutat%dMasseEinheit", I)) != null ) {
				LoescheFormularfeld(4, String.format("Zutat%dMasseEinheit", I));
			}
			if( Seitenwerte.get(String.format("ZutatenUeberschrift%d", I)) != null ) {
				LoescheFormularfeld(4, String.format("ZutatenUeberschrift%d", I));
			}
			if( Seitenwerte.get(String.format("ZutatenZwischenueberschrift%d", I)) != null ) {
				LoescheFormularfeld(4, String.format("ZutatenZwischenueberschrift%d", I));
			}
		}
		//Alle Tabellenzeilen außer den Vorlagezeilen entfernen
		if( Zutatentabelle != null ) {
			for( I = 0; I < Zutatentabelle.getChildCount(); I++ ) {
				Kindzeile = (TableRow) Zutatentabelle.getChildAt(I);
				if( Kindzeile != ZeileUeberschrift && Kindzeile != ZeileBezeichnungen && Kindzeile != ZeileKonzentrationen && Kindzeile != ZeileKnopfleiste ) {
					Zutatentabelle.removeView( Kindzeile );
					I--;
				}
			}
		}

		//DURCHLAUF DER WERTE
		Zutaten.moveToFirst();
		Rezeptbeschreibungsspeicher = "";
		Tabellenzeile = null;
		Zutatennummer = 1;
		Zeilennummer = 1;
		CallOff = -1;
		while( ! Zutaten.isAfterLast() ) {
			if( ! GeraetIstTablet && Zutatentabelle != null ) {
				Zutatenindex = CEView.HoleViewIndexFuer(ZeileKnopfleiste, Zutatentabelle);
			} else {
				Zutatenindex = -999;
			}
			//Konzentration
			Funktion = Zutaten.Text("FunktionKonzentration");
			if( Funktion != null && ! Funktion.equals("") ) {
				Konzentrationswert = (Float) Funktionsreaktor.FunktionenAusfuehren(Funktion);
			} else {
				Konzentrationswert = new Float( Zutaten.Bruchzahl("Amount") );
			}
			
			//Produkte ohne Konzentration werden übersprungen
			if( ( Konzentrationswert != null && ! CERechner.BruchzahlFloatIst0(Konzentrationswert) ) || ! DBVerbindung.int2Boolean(Zutaten, "Produkt") ) {
				if( ! Rezeptbeschreibungsspeicher.equals( Zutaten.Text("Rezeptbeschreibung") ) ) {
					Rezeptbeschreibungsspeicher = Zutaten.Text("Rezeptbeschreibung");
					if( Zutatennummer == 1 ) {
						ZutatenueberschriftElement = HoleFormularfeld(4, "ZutatenUeberschrift1");
						((TextView) ZutatenueberschriftElement.Feld).setTypeface( data.SchriftUeberschrift() );
						((TextView) ZutatenueberschriftElement.Feld).setTextColor( Farbschema.Schriftfarbe() );
					} else {
						if( ErgebnisseiteSichtbar ) {
							//Vor jedem weiteren Rezeptabschnitt kommt eine Trennlinie
							Tabellenzeile = new TableRow(this.getApplicationContext());
							if( GeraetIstTablet ) {
								Tabellenzeile.addView( NeueHaarlinieUeberSpalten(7, Farbschema.Schriftfarbe()) );
								Zutatentabelle.addView( Tabellenzeile );
							} else {
								Tabellenzeile.addView( NeueHaarlinieUeberSpalten(6, Farbschema.Schriftfarbe()) );
								Zutatentabelle.addView( Tabellenzeile, Zutatenindex );
								Zutatenindex++;
							}
						}
						Vorlage = HoleFormularfeld(4, "ZutatenUeberschrift1");
						Formularfeldbezeichnung = String.format("ZutatenUeberschrift%d", Zutatennummer);
						ZutatenueberschriftElement = Vorlage.Formulardoppel(Formularfeldbezeichnung, null);
						ZutatenueberschriftElement.Zeile = Zeilennummer;
						ZutatenueberschriftElement.Reihenfolge = Vorlage.Reihenfolge + (Zutatennummer - 1) * 100;
						Seitenwerte.put(Formularfeldbezeichnung, ZutatenueberschriftElement);
					}
					((TextView) ZutatenueberschriftElement.Feld).setText( BeschriftungFeldwertEinfuegen(Rezeptbeschreibungsspeicher) );
					if( ErgebnisseiteSichtbar && Zutatennummer > 1 ) {
						Tabellenzeile = new TableRow(this.getApplicationContext());
						Tabellenzeile.addView( ZutatenueberschriftElement.Feld );
						if( GeraetIstTablet ) {
							Zutatentabelle.addView( Tabellenzeile );
						} else {
							Zutatentabelle.addView( Tabellenzeile, Zutatenindex );
							Zutatenindex++;
						}
					}
					Zeilennummer++;
					CallOff = -1;
				}
				if( CallOff != Zutaten.Ganzzahl("CallOff") ) {
					//Neuer Abruf: Zwischenüberschrift mit der Abrufnummer
					CallOff = Zutaten.Ganzzahl("CallOff");
					if( Zutatennummer == 1 ) {
						((TextView) HoleFormularfeld(4, "ZutatenZwischenueberschrift1").Feld).setText( CallOff != 0 ? String.format("%d", CallOff) : "" );
					} else if( 0 < CallOff ) {
						Vorlage = HoleFormularfeld(4, "ZutatenZwischenueberschrift1");
						Formularfeldbezeichnung = String.format("ZutatenZwischenueberschrift%d", Zutatennummer);
						ZutatenzwischenueberschriftElement = Vorlage.Formulardoppel(Formularfeldbezeichnung, null);
						ZutatenzwischenueberschriftElement.Zeile = Zeilennummer;
						ZutatenzwischenueberschriftElement.Reihenfolge = Vorlage.Reihenfolge + (Zutatennummer - 1) * 100;
						Seitenwerte.put(Formularfeldbezeichnung, ZutatenzwischenueberschriftElement);
						if( ErgebnisseiteSichtbar ) {
							Tabellenzeile = new TableRow(this.getApplicationContext());
							Tabellenzeile.addView( NeuesLeerfeldUeberSpalten(1) );
							Tabellenzeile.addView( ZutatenzwischenueberschriftElement.Feld );
						}
						((TextView) ZutatenzwischenueberschriftElement.Feld).setText( CallOff != 0 ? String.format("%d", CallOff) : "" );
					} else if( 0 == CallOff && ErgebnisseiteSichtbar ) {
						Tabellenzeile = new TableRow(this.getApplicationContext());
						Tabellenzeile.addView( NeuesLeerfeldUeberSpalten(2) );
					}
				} else if( ErgebnisseiteSichtbar ) {
					Tabellenzeile = new TableRow(this.getApplicationContext());
					Tabellenzeile.addView( NeuesLeerfeldUeberSpalten(2) );
				}
				
				//Produktbezeichnung
				if( Zutatennummer == 1 ) {
					ZutatenbezeichnungElement = HoleFormularfeld(4, "Zutat1Bezeichnung");
				} else {
					Vorlage = HoleFormularfeld(4, "Zutat1Bezeichnung");
					Formularfeldbezeichnung = String.format("Zutat%dBezeichnung", Zutatennummer);
					ZutatenbezeichnungElement = Vorlage.Formulardoppel(Formularfeldbezeichnung, null);
					ZutatenbezeichnungElement.Zeile = Zeilennummer;
					ZutatenbezeichnungElement.Reihenfolge = Vorlage.Reihenfolge + (Zutatennummer - 1) * 100;
					Seitenwerte.put(Formularfeldbezeichnung, ZutatenbezeichnungElement);
					if( ErgebnisseiteSichtbar ) {
						Tabellenzeile.addView( ZutatenbezeichnungElement.Feld );
						if( GeraetIstTablet && ! DBVerbindung.int2Boolean(Zutaten, "Produkt") ) {
							((TextView) ZutatenbezeichnungElement.Feld).setLayoutParams(LayoutUeberspanntextfeld);
							Zutatentabelle.addView( Tabellenzeile, Zutatenindex );
						}
						if( ! GeraetIstTablet ) {
							Zutatentabelle.addView( Tabellenzeile, Zutatenindex );
							Zutatenindex++;
						}
					}
				}
				((TextView) ZutatenbezeichnungElement.Feld).setText( BeschriftungFeldwertEinfuegen(Zutaten.Text("Produktbezeichnung")) );
				
				if( DBVerbindung.int2Boolean(Zutaten, "Produkt") ) {
					if( ! GeraetIstTablet ) {
						//Auf dem Telefon stehen die Werte in einer eigenen Zeile unter der Bezeichnung
						if( ErgebnisseiteSichtbar ) {
							Tabellenzeile = new TableRow(this.getApplicationContext());
							if( CEPruefer.GehoertZuKlasse( ZeileKonzentrationen.getChildAt(0), TextView.class)
									&& ((TextView) ZeileKonzentrationen.getChildAt(0)).getText().equals(" ") ) {
								Tabellenzeile.addView( DupliziereLeerfeld((TextView) ZeileKonzentrationen.getChildAt(0)) );
							}
						}
						Zeilennummer++;
					}
					Berechner.MerkerKonzentration = Konzentrationswert;
					
					//Konzentration
					if( Zutatennummer == 1 ) {
						ZutatenkonzentrationElement = HoleFormularfeld(4, "Zutat1Konzentration");
					} else {
						Vorlage = HoleFormularfeld(4, "Zutat1Konzentration");
						Formularfeldbezeichnung = String.format("Zutat%dKonzentration", Zutatennummer);
						ZutatenkonzentrationElement = Vorlage.Formulardoppel(Formularfeldbezeichnung, null);
						ZutatenkonzentrationElement.Zeile = Zeilennummer;
						ZutatenkonzentrationElement.Reihenfolge = Vorlage.Reihenfolge + (Zutatennummer - 1) * 100;
						Seitenwerte.put(Formularfeldbezeichnung, ZutatenkonzentrationElement);
						if( ErgebnisseiteSichtbar ) {
							Tabellenzeile.addView( ZutatenkonzentrationElement.Feld );
						}
					}
					((EditText) ZutatenkonzentrationElement.Feld).setText( Zahlenformatierer.BruchzahlMitRelevantenStellen(Konzentrationswert.floatValue(), 3) );
					
					//Konzentrationseinheit
					Funktion = Zutaten.Text("FunktionKonzentrationEinheit");
					if( Funktion != null && ! Funktion.equals("") ) {
						Konzentrationseinheit = (String) Funktionsreaktor.FunktionenAusfuehren(Funktion);
					} else {
						Konzentrationseinheit = Zutaten.Text("AmountUnit");
					}
					if( Konzentrationseinheit != null && ! Konzentrationseinheit.equals("") ) {
						if( Zutatennummer == 1 ) {
							ZutatenkonzentrationEinheitElement = HoleFormularfeld(4, "Zutat1KonzentrationEinheit");
						} else {
							Vorlage = HoleFormularfeld(4, "Zutat1KonzentrationEinheit");
							Formularfeldbezeichnung = String.format("Zutat%dKonzentrationEinheit", Zutatennummer);
							ZutatenkonzentrationEinheitElement = Vorlage.Formulardoppel(Formularfeldbezeichnung, null);
							ZutatenkonzentrationEinheitElement.Zeile = Zeilennummer;
							ZutatenkonzentrationEinheitElement.Reihenfolge = Vorlage.Reihenfolge + (Zutatennummer - 1) * 100;
							Seitenwerte.put(Formularfeldbezeichnung, ZutatenkonzentrationEinheitElement);
							if( ErgebnisseiteSichtbar ) {
								Tabellenzeile.addView( ZutatenkonzentrationEinheitElement.Feld );
							}
						}
						((TextView) ZutatenkonzentrationEinheitElement.Feld).setText( BeschriftungFeldwertEinfuegen(Konzentrationseinheit) );
					}

					//Masse
					Funktion = Zutaten.Text("FunktionMasse");
					if( Funktion != null && ! Funktion.equals("") ) {
						Masse = (Float) Funktionsreaktor.FunktionenAusfuehren(Funktion);
					} else {
						Masse = null;
					}
					if( Masse != null ) {
						if( Zutatennummer == 1 ) {
							ZutatenmasseElement = HoleFormularfeld(4, "Zutat1Masse");
						} else {
							Vorlage = HoleFormularfeld(4, "Zutat1Masse");
							Formularfeldbezeichnung = String.format("Zutat%dMasse", Zutatennummer);
							ZutatenmasseElement = Vorlage.Formulardoppel(Formularfeldbezeichnung, null);
							ZutatenmasseElement.Zeile = Zeilennummer;
							ZutatenmasseElement.Reihenfolge = Vorlage.Reihenfolge + (Zutatennummer - 1) * 100;
							Seitenwerte.put(Formularfeldbezeichnung, ZutatenmasseElement);
							if( ErgebnisseiteSichtbar ) {
								Tabellenzeile.addView( ZutatenmasseElement.Feld );
							}
						}
						((EditText) ZutatenmasseElement.Feld).setText( Zahlenformatierer.BruchzahlMitRelevantenStellen(Masse.floatValue(), 3) );

						//Masseeinheit
						Funktion = Zutaten.Text("FunktionMasseEinheit");
						if( Funktion != null && ! Funktion.equals("") ) {
							Masseeinheit = (String) Funktionsreaktor.FunktionenAusfuehren(Funktion);
						} else if( Zutaten.Text("AmountUnit") != null && Zutaten.Text("AmountUnit").equals("ml/l") ) {
							Masseeinheit = "ml";
						} else {
							Masseeinheit = "g";
						}
						if( ! Masseeinheit.equals("") ) {
							if( Zutatennummer == 1 ) {
								ZutatenmasseEinheitElement = HoleFormularfeld(4, "Zutat1MasseEinheit");
							} else {
								Vorlage = HoleFormularfeld(4, "Zutat1MasseEinheit");
								Formularfeldbezeichnung = String.format("Zutat%dMasseEinheit", Zutatennummer);
								ZutatenmasseEinheitElement = Vorlage.Formulardoppel(Formularfeldbezeichnung, null);
								ZutatenmasseEinheitElement.Zeile = Zeilennummer;
								ZutatenmasseEinheitElement.Reihenfolge = Vorlage.Reihenfolge + (Zutatennummer - 1) * 100;
								Seitenwerte.put(Formularfeldbezeichnung, ZutatenmasseEinheitElement);
								if( ErgebnisseiteSichtbar ) {
									Tabellenzeile.addView( ZutatenmasseEinheitElement.Feld );
								}
							}
							((TextView) ZutatenmasseEinheitElement.Feld).setText( BeschriftungFeldwertEinfuegen(Masseeinheit) );
						}
					}
					
					if( ErgebnisseiteSichtbar && 1 < Zutatennummer && null != Tabellenzeile && 0 < Tabellenzeile.getChildCount() ) {
						if( ! GeraetIstTablet ) {
							Zutatentabelle.addView( Tabellenzeile, Zutatenindex );
						} else {
							Zutatentabelle.addView( Tabellenzeile );
						}
					}
				}
				Zutatennummer++;
				Zeilennummer++;
			}
			Zutaten.moveToNext();
		}
	}

	private TextView NeuesLeerfeldUeberSpalten (int Spalten) {
		TextView Leerfeld = new TextView(this.getApplicationContext());
		TableRow.LayoutParams Zeilenpassung = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		
		Zeilenpassung.span = Spalten;
		Leerfeld.setText(" ");
		if( Spalten == 2 ) {
			Leerfeld.setBackgroundColor( Hintergrundfarbe() );
		} else {
			Leerfeld.setBackgroundColor( Hintergrundfarbe() );
		}

		Leerfeld.setLayoutParams(Zeilenpassung);
		
		return Leerfeld;
		
	}
	
	private TextView DupliziereLeerfeld (TextView Vorlage) {
		TextView Neu = new TextView(this.getApplicationContext());
		
		Neu.setText(Vorlage.getText());
		if( CEPruefer.GehoertZuKlasse(Vorlage.getBackground(), ColorDrawable.class) ) {
			Neu.setBackgroundColor( ((ColorDrawable) Vorlage.getBackground()).getColor() );
		}
		Neu.setLayoutParams(Vorlage.getLayoutParams());

		return Neu;
	}
	
	private View NeueHaarlinieUeberSpalten (int Spalten, int Farbe) {
		View Haarlinie = new View(this.getApplicationContext());
		TableRow.LayoutParams Anordnung = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, CESystem.DpInPixel(this, 1));
		Anordnung.span = Spalten;
		Anordnung.setMargins(0, CESystem.DpInPixel(this, 10), 0, CESystem.DpInPixel(this, 5));
		Haarlinie.setBackgroundColor( Farbe );
		Haarlinie.setLayoutParams(Anordnung);
		
		return Haarlinie;

	}

    /*NAVIGATION UND FUNKTIONEN*/

    //Fokus nacheinander auf die Konzentrationsfelder setzen
    private void AktFeldVerarbeiten(){
        ((EditText)findViewById(R.id.Farbstoff1Konzentration)).requestFocus();
        ((EditText)findViewById(R.id.Farbstoff2Konzentration)).requestFocus();
    }


    //Methode zur (De-)Aktivierung von Teilfeldern
    private void DeAktiviereFormularfeldzeile(String Feldgruppe, boolean aktiviert) {
        ArrayList<View> AlleFelder = new ArrayList<View>();
        FindeFelder((ViewGroup)this.getWindow().getDecorView(), AlleFelder);
        int XA = 0;
        for (XA = 0; XA < AlleFelder.size(); XA ++) {
            View Feld = AlleFelder.get(XA);
            if (Feld instanceof TextView || Feld instanceof EditText) {
                if (Feld.getId() == 0) {
                    continue;
                }
                if (getResources().getResourceEntryName(Feld.getId()).contains(Feldgruppe)) {
                    DeAktiviereFeld(Feld, aktiviert);
                }
            }
        }
    }


    private void DeAktiviereFeld(View Feld, boolean Aufnahmestatus) {
        Feld.setEnabled(Aufnahmestatus);
        Drawable Weissglatt = getResources().getDrawable(R.drawable.rounded_textview);
        Drawable Grauglatt = getResources().getDrawable(R.drawable.rounded_textview_gray);
        Drawable HG = Feld.getBackground();
        // gray background when disabled, white background when enabled
        if (HG != null) {
            if (!Aufnahmestatus && HG.getConstantState().equals(Weissglatt.getConstantState()))
                Feld.setBackground(Grauglatt);
            else if (Aufnahmestatus && HG.getConstantState().equals(Grauglatt.getConstantState()))
                Feld.setBackground(Weissglatt);
        }
    }


    private void DeAktiviereUndLeereTextfeld(EditText Feld, boolean Aufnahmestatus) {
        DeAktiviereFeld(Feld, Aufnahmestatus);
        if (!Aufnahmestatus)
            Feld.setText("");
    }



    //Methode die alle Formularfelder findet
    private void FindeFelder(ViewGroup AktViewgroup, ArrayList<View> Feldsammlung) {
        View Aufpasser = null;
        int XA = 0;
        for (XA = 0; XA < AktViewgroup.getChildCount(); XA ++) {
            Aufpasser = AktViewgroup.getChildAt(XA);
            if (Aufpasser instanceof ViewGroup) {
                FindeFelder((ViewGroup)Aufpasser, Feldsammlung);
            } else if (Aufpasser instanceof View) {
                Feldsammlung.add(Aufpasser);
            }
        }
    }


    //Methode die eine bestimmte Viewgroppe erkennt
    private ViewGroup FindeFeldgruppe(ViewGroup AktViewgroup, String Gruppenname) {
        View Aufpasser = null;
        ViewGroup Ergebnis = null;
        int XA = 0;
        for (XA = 0; XA < AktViewgroup.getChildCount(); XA ++) {
            Aufpasser = AktViewgroup.getChildAt(XA);
            if (Aufpasser instanceof ViewGroup) {
                if (Aufpasser.getId() == 0) {
                    continue;
                }
                if (getResources().getResourceEntryName(Aufpasser.getId()).equals(Gruppenname)) {
                    Ergebnis = (ViewGroup)Aufpasser;
                    break;
                }
                Ergebnis = FindeFeldgruppe((ViewGroup)Aufpasser, Gruppenname);
                if (Ergebnis != null)
                    break;
            }
        }
        return Ergebnis;
    }


    //Methode für das Erkennen eines bestimmten Feldes
    private View FindeFeld(ViewGroup AktViewgroup, String Feldname) {
        View Aufpasser = null;
        View Ergebnis = null;
        int XA = 0;
        for (XA = 0; XA < AktViewgroup.getChildCount(); XA ++) {
            Aufpasser = AktViewgroup.getChildAt(XA);
            if (Aufpasser instanceof ViewGroup) {
                Ergebnis = FindeFeld((ViewGroup)Aufpasser, Feldname);
                if (Ergebnis != null)
                    break;
            } else if (Aufpasser instanceof View) {
                if (Aufpasser.getId() == 0)
                    continue;
                if (getResources().getResourceEntryName(Aufpasser.getId()).equals(Feldname)) {
                    Ergebnis = Aufpasser;
                    break;
                }
            }
        }
        return Ergebnis;
    }

    public String FeldbezeichnungFuerResID(int ResID) {
        return getResources().getResourceEntryName(ResID);
    }

    protected boolean ErgebnisseSindSinnvoll() {
        return true;
    }


    //Methode für die Erkennung der Seitenzahl
    public int ErmittleSeiteFuerFeld(View Feld) {
        int Ergebnis = 0;
        if (Feld.getParent() != null) {
            View Aufpasser = (View)Feld.getParent();
            int Gruppenid = Aufpasser.getId();
            if (Gruppenid == R.id.Seite1)
                Ergebnis = 1;
            else if (Gruppenid == R.id.Seite2)
                Ergebnis = 2;
            else
                Ergebnis = ErmittleSeiteFuerFeld(Aufpasser);
        }
        return Ergebnis;
    }

    //Prüft, ob eine Ganzzahl im Bereich liegt
    public Boolean IstGanzzahlZwischen(String Betrachtungswert, String Untergrenze, String Obergrenze) {
        Boolean Ergebnis = true;
        if (!Betrachtungswert.equals("")) {
            if (CETextverarbeitung.TextEnthaelt(Betrachtungswert, ".")) {
                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), BeschriftungFuer_AufSeite("FehlerGanzzahl", 0));
                Ergebnis = false;
            } else {
                int BW = CEKonvertierung.TextZuGanzzahl(Betrachtungswert);
                int UG = CEKonvertierung.TextZuGanzzahl(Untergrenze);
                int OG = CEKonvertierung.TextZuGanzzahl(Obergrenze);
                if (!CEPruefer.IstGanzzahlZwischen(BW, UG, OG)) {
                    if (UG == OG) {
                        ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZahlKonstant", 0), UG));
                    } else {
                        ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZahlenbereich", 0), UG, OG));
                    }
                    Ergebnis = false;
                }
            }
        }
        return Ergebnis;
    }

    //Grenzen liefert der Funktionsreaktor zur Kennung
    public Boolean IstGanzzahlZwischen(String Betrachtungswert, String Kennung) {
        String[] Bereichsdaten = (String[])Funktionsreaktor.FunktionAusfuehren(Kennung);
        return IstGanzzahlZwischen(Betrachtungswert, Bereichsdaten[0], Bereichsdaten[1]);
    }

    public Boolean IstZahlZwischen(String Betrachtungswert, String Untergrenze, String Obergrenze) {
        float UG = CEKonvertierung.TextZuZahl(Untergrenze);
        float OG = CEKonvertierung.TextZuZahl(Obergrenze);
        Boolean Ergebnis = true;
        if (!Betrachtungswert.equals("")) {
            if (!CEPruefer.IstZahlZwischen(Float.parseFloat(Betrachtungswert), UG, OG)) {
                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZahlenbereich", 0), CEKonvertierung.FloatZuInt(UG), CEKonvertierung.FloatZuInt(OG)));
                Ergebnis = false;
            }
        }
        return Ergebnis;
    }

    @Override
    public void ReagiereAufDialogknopfMitStichwort(String Stichwort) {

    }

    @Override
    public void NavigiereZu(String Struktur) {
        BeiAllenTippaktionen();
        if (CETextverarbeitung.TextEnthaelt(Struktur, "SpezialfunktionFuerProjekt")) {
            Funktionsreaktor.FunktionenAusfuehren(Minobex.SpezialfunktionZuNavigatorfunktion(Struktur));
        } else {
            Minobex.GeheInStrukturZu(Struktur);
        }
    }

    //Blendet das Favoritenmenü aus
    private void BeiAllenTippaktionen() {
        if (Favoritenmenue != null)
            Favoritenmenue.Ausblenden();
    }

    private int Hintergrundfarbe() {
        return 0;
    }


/* BACKGROUND PROCESS*/

    class PDFVersand_SeparaterProzess extends AsyncTask<Void, Void, Void>   {
        @Override
        protected void onPreExecute() {
            if (WarteAnimation != null) {
                WarteAnimationAnzeigen();
            }
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
        @Override
        protected void onPostExecute(Void Ergebnis) {
            super.onPostExecute(Ergebnis);
            // PDFZusammenbauen reads the form's views and field order, so it runs on the UI thread;
            // errors are reported only through FehlerInHintergrund.
            PDFZusammenbauen();
            if (WarteAnimation != null) {
                WarteAnimationWegnehmen();
            }
            if ((FehlerInHintergrund == null) || (FehlerInHintergrund.equals(""))) {
                Minobex.PDFLeser("WellVATExport.pdf", "1");
            } else {
                ZeigeMeldung(BeschriftungFuer_AufSeite("Fehler", 0), BeschriftungFuer_AufSeite("FehlerVersandNichtMoeglich", 6));
                FehlerInHintergrund = null;
            }
        }
    }
	}

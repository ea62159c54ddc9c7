package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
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
import de.ce.bibliothek.CEDatenbankabfrage;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFormatierung;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;
import java.util.ArrayList;
import java.util.Hashtable;

public class KWVActivity extends Activity implements CEDialogfolge, KWVAuswahllisteDialogAufpasser, Navigationshelfer{
	
	private static final String         ExportDateiname = "WellVATExport.pdf";
	private static final int            FormularID      = 1;
	private static final String       	Formularbezeichnung = "WellVAT";
	private static final double         MaxWert_ZeitProPassage       = 15;
	private static final double         MinWert_ZeitProPassage       =  8;
	private static final int            MaxAnzahlFarbstoffe = 6;
	private static final int            Seitenzahl          = 6;
	private static final String			TAG = "KWVActivity";
	
	///////////////////////////////////////////////////////////////////////////////////////////
	
	int zuVerarbeitendesRezeptID;
	String                                 AktAuswahllisteBezug;
	
	private int                            AktSeite;
	protected String                       AktSprache;
	private boolean                        AktionWegenFehlerUnterbrechen;
	private EditText                       AktivesTextfeld;
	private EditText                       FehlerhaftesTextfeld;
	private boolean                        Textfeld_OnFocusChange_Ignorieren;
	private boolean                        GeraetIstTablet;
	private boolean                        NummerntastaturIstWohlMangelhaft;
	
	boolean                                RezeptWurdeGewechselt;
	boolean                                VerfahrensgruppeNeuGesetzt;
	boolean                                VerfahrenGeaendert;
	boolean                                AnwendungsbereichGeaendert;
	boolean                                FarbgruppeGeaendert;
	
	String                                 ExportPfadUndDateiname;
	String                                 FehlerInHintergrund;
	                                       
	// Listen & Tabellen                   
	private Hashtable<String, Hashtable>   Feldsammlung;
	private ArrayList<String>              Feldreihenfolge;
	private int                            emptyPage;
	
	// Datenbanken
	protected KalkulationsformulareDB      DBVerbindung;
	protected NutzerdatenDB                DBVerbindungNutzerdaten;
	protected StrukturDB                   DBVerbindungStruktur;
	protected GlobalData                   data;

	// Rechnen
	public KWVBerechner                    Berechner;
	protected ProgressBar                  WarteAnimation;

	private CEFormatierung                 Zahlenformatierer;
	private CEReaktor                      Funktionsreaktor;
	public Navigator                       Minobex;
	private Favoriten                      Favoritenmenue;
	
	// Oberfläche
	private LinearLayout                   Seiteninhalt;
	private ViewFlipper                    viewFlipper;
	private ImageView                      SeitenuebergangAlterZustand;
	private Animation                      SeitenuebergangNachLinksA;
	private Animation                      SeitenuebergangNachLinksB;
	private Animation                      SeitenuebergangNachRechtsA;
	private Animation                      SeitenuebergangNachRechtsB;
	
	// Ereignisreaktionen
	private View.OnClickListener           AuswahlfeldTippreaktion;
	private View.OnClickListener           KnopfTippreaktion;
	private View.OnClickListener           TextfeldTippreaktion;
	private View.OnFocusChangeListener     TextfeldFokusaenderungsreaktion;
	private TextView.OnEditorActionListener TextfeldTastaturWeiterAktion;
	private TextWatcher                    ZahlenfeldAenderungsreaktion;
	
	// Dialog
	private Dialog   Altdialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState){
	   super.onCreate(savedInstanceState);
	   init();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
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
	
	/**
	 * Focus is cleared first so that pending input is validated. A field with an error prevents
	 * closing. Otherwise data is saved before the databases are released, because saving needs
	 * them.
	 */
	@Override
	public void finish(){
      if(AktivesTextfeld!=null){
         AktivesTextfeld.clearFocus();
      }
	   if(AktionWegenFehlerUnterbrechen && FehlerhaftesTextfeld!=null){
         FehlernachbehandlungErzwingen();
      }else{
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
         super.finish();
         // The navigator is told after the activity has finished.
         Minobex.BeimSchliessenEinerAktivitaet();
      }
	   
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void init(){

	   initDataHandlers();
	   Funktionsreaktor	= new CEReaktor(this);
      Minobex      		= new Navigator(this);

		// The layout is chosen by the colour scheme's background resource name.
		setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(),R.layout.class));
		Seiteninhalt	= (LinearLayout) findViewById(R.id.seiteninhalt);
		LayoutInflater Auspacker = LayoutInflater.from(this);
		Seiteninhalt.addView(
		      Auspacker.inflate(R.layout.a2_inhalt_formulartabelle, null));

		Menuehelfer.BaueMenue(this,
		                      (ViewGroup)findViewById(R.id.menuebalken) ,
		                      (TextView)findViewById(R.id.titel_menue)  ,
		                      "KnopfSchliessen,KnopfFavorit,KnopfTaschenrechner"     ,
		                      BeschriftungFuer_AufSeite("Programmtitel",0),
		                      CESystem.BildschirmgroesseInPx(this).x,
		                      data.SchriftStandard());
      Favoritenmenue	= null;
      viewFlipper		= null;
      GeraetIstTablet    = CESystem.GeraetIstTablet(this);
      // Number formatting depends on the language, so this must come after initDataHandlers.
      Zahlenformatierer = new CEFormatierung(AktSprache);
      
		AktSeite           = 1;
		AktivesTextfeld    = null;
		FehlerhaftesTextfeld = null;
		AktionWegenFehlerUnterbrechen = false;
		Textfeld_OnFocusChange_Ignorieren = false;

	   ErstelleEreignisreaktionen();	  

		// Rezeptdaten intialisieren ...
	   RezeptWurdeGewechselt        = false;
		// Starting true marks the procedure group as freshly set for the first calculation.
		VerfahrensgruppeNeuGesetzt   = true;
		VerfahrenGeaendert         = false; 
		AnwendungsbereichGeaendert = false; 
		FarbgruppeGeaendert        = false; 
		Feldsammlung = new Hashtable<String, Hashtable>();
		Feldreihenfolge = null;
		NummerntastaturIstWohlMangelhaft    = false;
		// Page 1 is built before the number keyboard check, which inspects the built fields.
		BaueFormularFuerSeite(AktSeite);
		NummerntastaturUeberpruefen();
		
		// Start- & Zwischenberechnungen vorbereiten ...
		Berechner      = null;
		WarteAnimation = null;
		FehlerInHintergrund = null;

		BaueMaterialFuerSeitenuebergaenge();
		
		WischerkennungAnlegen();
	}	
	
	protected void initDataHandlers()
	{
	  try
	  {
	    // If the application context is not GlobalData, data stays null and the language lookup
	    // below fails.
	    data = (GlobalData) getApplicationContext();  
	  } 
	  catch (Exception e)
	  {
	  }
	  
	  //DB
	  DBVerbindungStruktur = new StrukturDB(this.getApplicationContext());
    DBVerbindung = new KalkulationsformulareDB(this.getApplicationContext());
    DBVerbindungNutzerdaten = new NutzerdatenDB(this.getApplicationContext());
    
    // Sprache auslesen
    AktSprache = data.AktSprache();
	}	
	
	protected String UebersetzeAuswahllistenwert(String Auswahllistenwert, String Bezugsname){
	   String  Ergebnis = "";
	   
	   // Values holding "<...>" are split at the brackets. Parts containing "_" are translated as
	   // label keys and the other parts are kept literally. Plain values are looked up as
	   // "<Bezugsname>_<Wert>".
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
      // If no translation exists, the untranslated value is returned.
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
	 * Overwrites Bezeichnung on the given entries, so the caller's list is changed.
	 */
	private ArrayList<KWVAuswahllisteneintrag>   UebersetzeAuswahlliste(ArrayList<KWVAuswahllisteneintrag> Auswahlliste, String Bezugsname){
		for(int z=0; z<Auswahlliste.size(); z++){
			String   Bezeichnung = UebersetzeAuswahllistenwert(Auswahlliste.get(z).Bezeichnung, Bezugsname);
			Auswahlliste.get(z).Bezeichnung =  Bezeichnung;
		}
		return  Auswahlliste;
	}
	
	 /**
	  * Unlike the array version, this builds a new list and leaves the input untouched.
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
	   
	public String BeschriftungFuer_AufSeite(String Bezeichnung, int Seite){
		String   Beschriftung;
		String   FarbstoffIstVon    = "";
		boolean  FarbstoffIstErsetzt = false;
		// Farbstoffnummer (1..n) durch Platzhalter ersetzen, damit eine gemeinsame Beschriftung gefunden wird
		if(CETextverarbeitung.TextEnthaelt(Bezeichnung, "Farbstoff")){
		   FarbstoffIstVon    = CETextverarbeitung.ZweiterWertVon(Bezeichnung, "Farbstoff").substring(0, 1);
		   if(CETextverarbeitung.TextIstPureZahl(FarbstoffIstVon) && CEKonvertierung.TextZuGanzzahl(FarbstoffIstVon)>0 &&
		      CEKonvertierung.TextZuGanzzahl(FarbstoffIstVon)<=MaxAnzahlFarbstoffe                    
		      ){   
	             // replace() swaps every occurrence of that digit in the name, not only the one
	             // after "Farbstoff".
	             Bezeichnung       = Bezeichnung.replace(FarbstoffIstVon, "<n>");
	             FarbstoffIstErsetzt  = true;
		   }
		}
		// Page 0 means the label shared by all pages ("AlleSeiten_" prefix).
		if(Seite==0){
			Beschriftung = DBVerbindungStruktur.BeschriftungFuer(Formularbezeichnung, String.format("AlleSeiten_%s",Bezeichnung), AktSprache);
		}else{
			Beschriftung = DBVerbindungStruktur.BeschriftungFuer(Formularbezeichnung, String.format("Seite%d_%s",Seite,Bezeichnung), AktSprache);
			// The lookup returning the key itself means no page-specific label exists, so the
			// shared label is tried instead.
			if(Beschriftung.equals(String.format("Seite%d_%s",Seite,Bezeichnung))){
			   Beschriftung = BeschriftungFuer_AufSeite(Bezeichnung,0);
			}
			// If the shared label is also missing, a "Fehlt:" marker is returned. Callers detect
			// this marker and fall back to the raw value.
			if(Beschriftung.equals(String.format("AlleSeiten_%s",Bezeichnung))){
				Beschriftung = String.format("Fehlt: %s auf %s?",Bezeichnung,AktSprache);
			}else{
		      // The "%@" placeholders in the stored text are turned into Java's "%s".
		      Beschriftung = CETextverarbeitung.TeilenUndZusammenfuegen(Beschriftung,"%@","%s");
		      if(FarbstoffIstErsetzt)  Beschriftung = Beschriftung.replace("<n>",FarbstoffIstVon);
			}
		}
		return Beschriftung;
	}

	private void   BeschriftungFuerSegmentfeld(String[] Segmente, String Technikname, int Seite){
       String   Segmentname    = "";
       String   Segmentwert    = "";
       for(int s=0; s<Segmente.length; s++){
           Segmentname = String.format("%s%s",Technikname,Segmente[s]);
           Segmentwert = BeschriftungFuer_AufSeite(Segmentname,Seite);
           // Purely numeric labels use the device's decimal separator. A stored comma becomes a
           // dot when the locale does not use a comma.
           if(CETextverarbeitung.TextIstPureZahl(Segmentwert) && !CERechner.KommaIstKomma()){
               Segmentwert      = Segmentwert.replace(",",".");
           }
           // The array is overwritten with the translated segments.
           Segmente[s] = Segmentwert;
       }	
	}

	private void BeschriftungenAktualisierenFuerSeite(int Seite){
		String    Tastenbezeichnung;	
		String    Beschriftung;	
		Formularfeld Verkoepplung;
		// Reads every label of this form in the current language, falling back to German when that
		// column is NULL. The language is inserted directly as a column name.
		CEDatenbankabfrage	Ergebnisse = DBVerbindungStruktur.CEDatensaetzeMitSQL(String.format(
				"SELECT Bezeichnung, CASE WHEN %s IS NULL THEN Deutsch ELSE %s END AS Text FROM Beschriftung WHERE Seite = '%s'",
				AktSprache
				,AktSprache
				,Formularbezeichnung));
		Ergebnisse.moveToFirst();
		while(!Ergebnisse.isAfterLast()){
			// Only labels for the requested page that contain "<...>" placeholders are refreshed,
			// and only on text-type fields.
			if(CETextverarbeitung.TextEnthaelt(Ergebnisse.Text("Bezeichnung"), 
					                         String.format("Seite%d_",Seite))){
				Tastenbezeichnung = CETextverarbeitung.ZweiterWertVon(Ergebnisse.Text("Bezeichnung"), 
	                                                         String.format("Seite%d_",Seite)); 
				Beschriftung      = Ergebnisse.Text("Text");
				if(CETextverarbeitung.TextEnthaelt(Beschriftung, "<") &&
       			   CETextverarbeitung.TextEnthaelt(Beschriftung, ">")){	
					Verkoepplung = HoleFormularfeld(Seite,Tastenbezeichnung);
	                if(Verkoepplung!=null && Verkoepplung.Typ!=null && Verkoepplung.Feld!=null){
	                   if(Verkoepplung.Typ.equals("Beschriftung")   || 
	                      Verkoepplung.Typ.equals("Ueberschrift")   || 
	                      Verkoepplung.Typ.equals("Kommentar")  
	                      ){
	                      ((TextView)(Verkoepplung.Feld)).setText(
	                    		  BeschriftungFeldwertEinfuegen(Beschriftung));
	                   }
	                }
				}// Ende : enthält die Beschriftung spitze ...
			}// Ende : soll die, die ich gerade betrachte, verwendet werden?
			Ergebnisse.moveToNext();
		}// Ende : while Ergebnisse nicht ganz durch ...
	}

	/**
	 * Odd-indexed parts sit between "<" and ">". Parts containing ");" are executed as a function
	 * call and all other parts are resolved as label keys. The loop repeats until no bracket pair
	 * remains, because inserted text may contain new placeholders.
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
		
		// Dye labels get a "not recommended" comment appended on a new line when the resolved dye
		// is not recommended.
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
	
	private void   WechsleZuSeiteNr(int NeueSeite){
		BeiAllenTippaktionen();
		
        // Clearing focus first triggers the focus-change handler, which can set
        // AktionWegenFehlerUnterbrechen before the check below.
        if(AktivesTextfeld!=null){
           AktivesTextfeld.clearFocus();
        }
        // A field that still holds an error blocks the page change. The error handling is forced
        // instead, and nothing is saved.
        if(AktionWegenFehlerUnterbrechen && FehlerhaftesTextfeld!=null){
           FehlernachbehandlungErzwingen();
        }else{
			// The old page is captured as a bitmap before the new one is built, so the slide
			// animation can move the old picture out while the new layer moves in.
			SeitenuebergangAlterZustand.setImageBitmap(
					CEBildbearbeitung.BitmapVonView(findViewById(R.id.root),
					              findViewById(R.id.schiebeebene).getWidth(),
					              findViewById(R.id.schiebeebene).getHeight()));
			CESystem.TastaturWeg(this);
			int   AktSeiteVorher = AktSeite; 
			// Data is saved and the current page is stored before AktSeite changes, so the values
			// end up under the old page number.
			SpeichereRezeptdaten();
			VerwahreFormularseite(AktSeite); 
			// Eine Seite wird nur erreicht, wenn die Eingaben der vorigen Seiten komplett sind
			switch(NeueSeite){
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
			// Results are calculated only when moving from pages 1 to 3 onto page 4 or later. If
			// the results are not plausible, the page reverts to the previous one, so page 4 and
			// beyond are never shown with unusable values.
			if(AktSeiteVorher<4 && AktSeite>=4){
				ErgebnisseBerechnen();
				if(!ErgebnisseSindSinnvoll()){
					AktSeite = AktSeiteVorher;
				}
			}
			// Page 6 depends on the forms of pages 4 and 5. If the user jumps straight to 6, those
			// pages are built first, and the result table is built only when page 4 is new to
			// Feldsammlung.
			if(AktSeite==6){
				for(int s=4; s<=5; s++){
					if(!Feldsammlung.containsKey(String.format("Seite%d",s))){
						BaueFormularFuerSeite(s);
						if(s==4)  ErgebnistabelleBauen();
					}
				}
			}
			BaueFormularFuerSeite(AktSeite);
			// Animation runs only when the page actually changed. Moving backwards slides right
			// and moving forwards slides left.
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
			// Leaving page 1 resets this flag whatever the target page was, even if the change was
			// refused.
			if(AktSeiteVorher==1){
			   VerfahrenGeaendert = false; 
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public void WechsleZuSeiteNr(String NeueSeite){
		// A non-numeric text falls through to whatever TextZuGanzzahl returns, and values of 4 and
		// above take the default branch.
		WechsleZuSeiteNr(CEKonvertierung.TextZuGanzzahl(NeueSeite));
	}
	
	}

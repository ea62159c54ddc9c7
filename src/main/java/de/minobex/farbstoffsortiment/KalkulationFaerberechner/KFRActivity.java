/*
 * Runs a nine-page dyeing calculator whose fields come from database rows in
 * KalkulationsformulareDB and whose entries are saved per recipe in NutzerdatenDB.
 * BaueFormularFuerSeite reads the field rows of one page, creates or reuses Formularfeld entries
 * in Feldsammlung (keyed "Seite<n>") and lays their views out in a TableLayout row by row. Focus,
 * keyboard, segment and button listeners keep each Formularfeld.Wert current and run the function
 * strings stored with the fields through Funktionsreaktor. Those strings can reach the public
 * Aenderung_ methods, which compute derived values such as NaOH amounts, densities, hardness or
 * spool volume. A page switch saves the page, tears it down, rebuilds the target page and animates
 * a snapshot of the old one. The pair AktionWegenFehlerUnterbrechen and FehlerhaftesTextfeld
 * blocks page switches, closing and other input until the rejected field has been visited again.
 */
package de.minobex.farbstoffsortiment.KalkulationFaerberechner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.HashtableFormularfeldSortierer;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.Listeneintrag;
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
import de.ce.bibliothek.CEFormular;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEPruefer;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public class KFRActivity extends Activity implements CEDialogfolge, Navigationshelfer {
	/**
	 * Language code read from GlobalData; it selects label translations in
	 * BeschriftungFuer_AufSeite and configures Zahlenformatierer.
	 */
	protected String AktSprache;
	
	protected GlobalData data;
	/**
	 * Source of the form layout (Feld, Seite, Feldtyp tables) and of the lookup tables used by the
	 * calculations.
	 */
	protected KalkulationsformulareDB DBVerbindung;
	/**
	 * Holds the per-recipe user entries in the Formulardaten table, including the row with ID 0
	 * that points to the current recipe.
	 */
	protected NutzerdatenDB DBVerbindungNutzerdaten;
	/**
	 * Supplies the translated label texts for BeschriftungFuer_AufSeite.
	 */
	protected StrukturDB DBVerbindungStruktur;
	protected ProgressBar WarteAnimation;
	
	private static final String TAG = KFRActivity.class.getSimpleName();
	/**
	 * Navigator used for structure navigation, the calculator and the close notification in
	 * finish.
	 */
	public Navigator Minobex;

	/**
	 * Selects this form's rows both in the Seite table and in Formulardaten.
	 */
	private static final int FormularID = 3;
	/**
	 * Form name passed to every label lookup in StrukturDB.
	 */
	private static final String Formularbezeichnung = "Faerberechner";

	/**
	 * Highest page number; swiping left stops here.
	 */
	private static final int Seitenzahl = 9;
	/**
	 * Page currently shown, from 1 to Seitenzahl; most calculations read their fields from the
	 * page map for this number.
	 */
	private int AktSeite;
	private int emptyPage;
	/**
	 * Maps "Seite<n>" to a raw Hashtable of field name to Formularfeld; a page's map is emptied by
	 * VerwahreFormularseite and refilled on the next build.
	 */
	private Hashtable<String , Hashtable> Feldsammlung;
	/**
	 * Focusable field names of the current page, sorted by their Reihenfolge;
	 * NaechstesFeldAktivierenNach walks this list.
	 */
	private ArrayList<String> Feldreihenfolge;
	/**
	 * Text field being edited, or null when none is; TextfeldAnfang sets it and a successful
	 * TextfeldEnde clears it.
	 */
	private EditText AktivesTextfeld;
	private SegmentedGroup AktivesSegmentfeld;
	/**
	 * Field whose leave-function rejected its input; while it and AktionWegenFehlerUnterbrechen
	 * are set, other actions refocus it instead of proceeding.
	 */
	private EditText FehlerhaftesTextfeld;
	/**
	 * True while BaueFormularFuerSeite runs, so the focus and segment listeners ignore changes the
	 * build makes itself.
	 */
	private boolean FormularNochImBau;
	private boolean AktionWegenFehlerUnterbrechen;
	/**
	 * Set around programmatic focus changes so the focus listener does not run TextfeldAnfang or
	 * TextfeldEnde.
	 */
	private boolean Textfeld_OnFocusChange_Ignorieren;

	/**
	 * The A animations move the snapshot of the old page and the B animations move the live
	 * sliding layer; both A animations hide the snapshot when they end.
	 */
	private Animation SeitenuebergangNachRechtsA;
	private Animation SeitenuebergangNachRechtsB;
	private Animation SeitenuebergangNachLinksA;
	private Animation SeitenuebergangNachLinksB;
	/**
	 * Image view holding a bitmap of the old page during a page transition; hidden except while an
	 * A animation runs.
	 */
	private ImageView SeitenuebergangAlterZustand;

	/**
	 * Formats numbers for display in the current language.
	 */
	private CEFormatierung Zahlenformatierer;

	/**
	 * Favourites overlay, created on the first favourite click and hidden by BeiAllenTippaktionen.
	 */
	private Favoriten Favoritenmenue;
	private boolean GeraetIstTablet;

	private final static int ErgebnisRelevanteStellen = 3;
	/**
	 * Set by NummerntastaturUeberpruefenMit when the number keyboard probe fails; TextfeldAnfang
	 * then switches number fields to text input.
	 */
	private boolean NummerntastaturIstWohlMangelhaft;
	/**
	 * Upper bound in °dH for the hardness input; HaerteEingabeKorrekt converts it into the chosen
	 * source unit.
	 */
	private final static int HaerteMaximum_dH = 22;
	
	boolean AnpassungInWindowFocusChangedNoetig;	
	int zuVerarbeitendesRezeptID;

	/**
	 * Runs the function strings stored with fields and buttons; its results are cast to the type
	 * each caller expects.
	 */
	private CEReaktor Funktionsreaktor;
	
	private LinearLayout Seiteninhalt;
	
	
	/**
	 * The listeners below are created once in ErstelleEreignisreaktionen and shared by every field
	 * of every page.
	 */
	private View.OnFocusChangeListener TextfeldFokusaenderungsreaktion;
	private View.OnClickListener TextfeldTippreaktion;
	private TextView.OnEditorActionListener TextfeldTastaturWeiterAktion;
	private View.OnClickListener AuswahlfeldTippreaktion;
	private View.OnClickListener KnopfTippreaktion;
	private TextWatcher ZahlenfeldAenderungsreaktion;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup lives in init so the order of its steps is kept in one place.
		init();	
	}

	/**
	 * Releases the database helpers; the null checks allow for finish having released them
	 * already.
	 */
	protected void onDestroy() {
        super.onDestroy();
        if (DBVerbindungStruktur != null) {
        	DBVerbindungStruktur.Aufraeumen();
        	DBVerbindungStruktur = null;
        }
        if (DBVerbindung != null) {
        	DBVerbindung.Aufraeumen();
        	DBVerbindung = null;
        }
        if (DBVerbindungNutzerdaten != null) {
        	DBVerbindungNutzerdaten.Aufraeumen();
        	DBVerbindungNutzerdaten = null;
        }
	}

	@Override
	public void finish() {
		// Clearing focus makes the focus listener run TextfeldEnde for the field being edited,
		// which may flag its input as wrong.
		if (AktivesTextfeld != null) AktivesTextfeld.clearFocus();
		
		// A rejected input keeps the activity open: the wrong field gets focus again and finishing
		// is abandoned.
		if (AktionWegenFehlerUnterbrechen  &&  FehlerhaftesTextfeld != null) {
			FehlernachbehandlungErzwingen();
			return;
		}
		// Values must be saved before the user-data connection is released below.
		SpeichereRezeptdaten();
		if (DBVerbindungStruktur != null) {
			DBVerbindungStruktur.Aufraeumen();
			DBVerbindungStruktur = null;
		}
		if (DBVerbindung != null) {
			DBVerbindung.Aufraeumen();
			DBVerbindung = null;
		}
		if (DBVerbindungNutzerdaten != null) {
			DBVerbindungNutzerdaten.Aufraeumen();
			DBVerbindungNutzerdaten = null;
		}
		super.finish();
		// The Navigator is told only after the activity has been finished.
		Minobex.BeimSchliessenEinerAktivitaet();
	}
	
	/**
	 * Order matters: the databases and GlobalData must exist before the menu title label is looked
	 * up, the recipe rows must exist before the first page reads AktRezeptID, and the listeners
	 * must exist before fields are built.
	 */
	private void init() {
		initDataHandlers();
		Funktionsreaktor = new CEReaktor(this);
		Minobex = new Navigator(this);
		
		// The layout resource is chosen by the name that the colour scheme returns for the page
		// background.
		setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));
		
		Seiteninhalt = (LinearLayout)this.findViewById(R.id.seiteninhalt);
		LayoutInflater myInflater = LayoutInflater.from(this);
		View FormularBereich = myInflater.inflate(R.layout.a2_inhalt_formulartabelle, null);
		Seiteninhalt.addView(FormularBereich);

		// Builds the menu bar with the close, favourite and calculator buttons and the translated
		// programme title for all pages.
		Menuehelfer.BaueMenue(this, (ViewGroup)findViewById(R.id.menuebalken), (TextView)findViewById(R.id.titel_menue), "KnopfSchliessen,KnopfFavorit,KnopfTaschenrechner", BeschriftungFuer_AufSeite("Programmtitel", 0), CESystem.BildschirmgroesseInPx(this).x, data.SchriftStandard());
		
		Favoritenmenue = null;
		GeraetIstTablet = CESystem.GeraetIstTablet(this);
		
		InitialisiereNutzerdaten();
		Zahlenformatierer = new CEFormatierung(AktSprache);
		AktSeite = 1;
		AktivesTextfeld = null;
		FehlerhaftesTextfeld = null;
		AktivesSegmentfeld = null;
		AktionWegenFehlerUnterbrechen = false;
		Textfeld_OnFocusChange_Ignorieren = false;
		ErstelleEreignisreaktionen();
		Feldsammlung = new Hashtable<String, Hashtable>();
		Feldreihenfolge = null;
		NummerntastaturIstWohlMangelhaft = false;
		AnpassungInWindowFocusChangedNoetig = false;
		// The first page is built here; the progress bar shown during the build is already removed
		// afterwards, so clearing the reference makes the next build create a new one.
		BaueFormularFuerSeite(AktSeite);
		WarteAnimation = null;
		
		BaueMaterialFuerSeitenuebergaenge();
		WischerkennungAnlegen();
	}

	/**
	 * Opens the three database helpers on the application context and reads the current language
	 * from the GlobalData application object.
	 */
	protected void initDataHandlers() {
		try {
			data = (GlobalData) getApplicationContext();
		} catch (Exception e) {
		}
        DBVerbindungStruktur = new StrukturDB(getApplicationContext()); 
        DBVerbindung = new KalkulationsformulareDB(getApplicationContext());
        DBVerbindungNutzerdaten = new NutzerdatenDB(getApplicationContext());
		AktSprache = data.AktSprache();
	}


	/**
	 * Runs once per installation of the form: when no Formulardaten row exists for this form it
	 * creates the pointer row (ID 0, AktRezeptID = 3001) and the page-1 recipe name "No. 1" for
	 * recipe 3001. New row IDs are the current maximum plus one.
	 */
	private void InitialisiereNutzerdaten() {
		if (DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d", FormularID)) == 0) {
			DBVerbindungNutzerdaten.AktionMitSQL(String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), %d, %d, '%s', '%d'", FormularID, 0, "AktRezeptID", 3001));
			DBVerbindungNutzerdaten.AktionMitSQL(String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), %d, %d, 1, 'Rezeptname', '%s'", FormularID, 3001, "No. 1"));
		}		
	}

	

	/**
	 * Translates a value of a selection list. Text with both "<" and ">" is split at these markers
	 * and every part containing "_" is looked up as a label key while the other parts are kept, so
	 * "<X_y> mg" keeps " mg" and translates "X_y". Other text is looked up as "<list
	 * name>_<text>", e.g. "Elektrolyt_NaCl".
	 */
	protected String UebersetzeAuswahllistenwert(String Datentext, String Auswahllistenname){
		
		String Trenner[] = new String[]{"<", ">"};
		String Ergebnis;
		if (Datentext.indexOf("<") > -1  &&  Datentext.indexOf(">") > -1) {
			String[] Teile = CETextverarbeitung.TeilenMitTrennermenge(Datentext, Trenner);
			Ergebnis = "";
			for (int n=0;n < Teile.length; n++) {
				Ergebnis = String.format("%s%s", Ergebnis, Teile[n].indexOf("_") > -1 ? BeschriftungFuer_AufSeite(Teile[n], AktSeite) : Teile[n]);
			}
		}
		else {
			Ergebnis = BeschriftungFuer_AufSeite(String.format("%s_%s", Auswahllistenname, Datentext), AktSeite);
		}
		// A "Fehlt:" marker from BeschriftungFuer_AufSeite means no label exists, so the
		// untranslated text is returned.
		if (Ergebnis.indexOf("Fehlt:") > -1) return Datentext;
		return Ergebnis;
	}
	
	/**
	 * Overwrites the array elements in place and returns the same array.
	 */
	private String[] UebersetzeAuswahllistenwerte(String[] Datentexte, String Auswahllistenname) {
		for (int n=0; n < Datentexte.length; n++){
			Datentexte[n] = UebersetzeAuswahllistenwert(Datentexte[n], Auswahllistenname);
		}
		return Datentexte;
	}

	/**
	 * Changes Bezeichnung of each entry in place, so the caller's list is translated as well.
	 */
	private ArrayList<Listeneintrag> UebersetzeAuswahlliste(ArrayList<Listeneintrag> Datentexte, String Auswahllistenname) {
		for (int n=0; n < Datentexte.size(); n++){
			String UebersetzterText = UebersetzeAuswahllistenwert(Datentexte.get(n).Bezeichnung, Auswahllistenname);
			Datentexte.get(n).Bezeichnung = UebersetzterText;
		}
		return Datentexte;	
	}
	
	/**
	 * Unlike the array and Listeneintrag variants this one leaves its input untouched and returns
	 * a new list.
	 */
	public ArrayList<String> UebersetzeAuswahllistenwerte(ArrayList<String> Datentexte, String Auswahllistenname) {
		ArrayList<String> Ergebnis = new ArrayList<String>();
		for (int n=0; n < Datentexte.size(); n++){
			String UebersetzterText = UebersetzeAuswahllistenwert(Datentexte.get(n), Auswahllistenname);
			Ergebnis.add(UebersetzterText);
		}
		return Ergebnis;
	}

	/**
	 * Looks up a label for the form. Page 0 uses the key "AlleSeiten_<name>"; any other page first
	 * tries "Seite<n>_<name>" and falls back to the page-0 key when the lookup returns the key
	 * unchanged. "%@" placeholders become "%s" so the result can be fed to String.format.
	 */
	public String BeschriftungFuer_AufSeite(String Bezeichnung, int AufSeite) {
		String Ergebnis;
		if (AufSeite == 0) {
			Ergebnis = DBVerbindungStruktur.BeschriftungFuer(Formularbezeichnung, String.format("AlleSeiten_%s", Bezeichnung), AktSprache);
			Ergebnis = CETextverarbeitung.TeilenUndZusammenfuegen(Ergebnis, "%@", "%s");
		}
		else {
			Ergebnis = DBVerbindungStruktur.BeschriftungFuer(Formularbezeichnung, String.format("Seite%d_%s", AufSeite, Bezeichnung), AktSprache);
			// A result equal to its own key is treated as not found, e.g. "Seite5_Hinweis" falls
			// back to "AlleSeiten_Hinweis".
			if (Ergebnis.equals(String.format("Seite%d_%s", AufSeite, Bezeichnung))) {
				Ergebnis = BeschriftungFuer_AufSeite(Bezeichnung, 0);
			}
			// The label text "<leer>" stands for an intentionally empty label.
			if (Ergebnis.equals("<leer>")) {
				return "";
			}
			else if (Ergebnis.equals(String.format("AlleSeiten_%s", Bezeichnung))) {
				// Only page-specific lookups produce this "Fehlt:" marker; a direct page-0 call
				// returns the raw key when nothing is found.
				return String.format("Fehlt: %s auf %s?", Bezeichnung, AktSprache);
			}
			Ergebnis = CETextverarbeitung.TeilenUndZusammenfuegen(Ergebnis, "%@", "%s");
		}
		return Ergebnis;
	}

	/**
	 * Labels for segments built from a "|" option list: the key is the field name followed
	 * directly by the option, without "_". A missing label keeps the raw option, and purely
	 * numeric labels get "," replaced by "." when the decimal separator is not a comma.
	 */
	private void BeschriftungFuerSegmentfeld(String[] Auswahlliste, String Feldbezeichnung, int aufSeite) {
		for (int n=0; n < Auswahlliste.length; n++){
			String Segmenttext = BeschriftungFuer_AufSeite(String.format("%s%s", Feldbezeichnung, Auswahlliste[n]), aufSeite);
  			if (CETextverarbeitung.TextEnthaelt(Segmenttext, "Fehlt")) Segmenttext = Auswahlliste[n];
			if (CETextverarbeitung.TextIstPureZahl(Segmenttext)) {
				if (!CERechner.KommaIstKomma()) Segmenttext = Segmenttext.replace(",", ".");
			}
			Auswahlliste[n] = Segmenttext;
		}
	}
	
	/**
	 * Like BeschriftungFuerSegmentfeld but for ID segments, with "_" between field name and entry
	 * name and without the missing-label fallback.
	 */
	private void BeschriftungFuerIDSegmentfeld(ArrayList<Listeneintrag> Auswahlliste, String Feldbezeichnung, int aufSeite) {
		for (int n=0; n < Auswahlliste.size(); n++){
			String Segmenttext = BeschriftungFuer_AufSeite(String.format("%s_%s", Feldbezeichnung, Auswahlliste.get(n).Bezeichnung), aufSeite);
			if (CETextverarbeitung.TextIstPureZahl(Segmenttext)) {
				if (!CERechner.KommaIstKomma()) Segmenttext = Segmenttext.replace(",", ".");
			}
			Auswahlliste.get(n).Bezeichnung = Segmenttext;
		}
	}
	
	/**
	 * Switches pages. Clearing focus first validates the field being edited; if that fails, the
	 * wrong field is refocused and the switch is abandoned.
	 */
	private void WechsleZuSeiteNr(int SeitenNummer) {
		BeiAllenTippaktionen();
		if (AktivesTextfeld != null) AktivesTextfeld.clearFocus();
		if (AktionWegenFehlerUnterbrechen  &&  FehlerhaftesTextfeld != null) {
			FehlernachbehandlungErzwingen();
			return;
		}
		// The snapshot is taken before anything changes, so it shows the old page while the new
		// one slides in.
		SeitenuebergangAlterZustand.setImageBitmap(CEBildbearbeitung.BitmapVonView(findViewById(R.id.root), findViewById(R.id.schiebeebene).getWidth(), findViewById(R.id.schiebeebene).getHeight()));
		CESystem.TastaturWeg(this);
		
		int AlteSeite = AktSeite;
		// Saving must come before VerwahreFormularseite, which empties the page map that
		// SpeichereRezeptdaten reads from.
		SpeichereRezeptdaten();
		VerwahreFormularseite(AktSeite);
		AktSeite = SeitenNummer;
		BaueFormularFuerSeite(AktSeite);
		// Rebuilding the same page, as the Aenderung_ methods that reshape a page do through
		// BaueFormularFuerSeite, is not animated.
		if (AlteSeite - SeitenNummer != 0) {
			SeitenuebergangAlterZustand.setVisibility(View.VISIBLE);
			// Puts the snapshot above the rebuilt page so it covers it until its animation ends.
			SeitenuebergangAlterZustand.getParent().bringChildToFront(SeitenuebergangAlterZustand);
			// Going to a lower page slides right, a higher page slides left; for example page 3 to
			// page 1 uses the NachRechts pair.
			if (AlteSeite > SeitenNummer) {
				SeitenuebergangAlterZustand.startAnimation(SeitenuebergangNachRechtsA);
				findViewById(R.id.schiebeebene).startAnimation(SeitenuebergangNachRechtsB);
			}
			else if (AlteSeite < SeitenNummer) {
				SeitenuebergangAlterZustand.startAnimation(SeitenuebergangNachLinksA);
				findViewById(R.id.schiebeebene).startAnimation(SeitenuebergangNachLinksB);
			}
		}
	}

	/**
	 * String variant for callers that pass the page as text; the text is converted with
	 * CEKonvertierung.TextZuGanzzahl.
	 */
	public void WechsleZuSeiteNr(String SeitenNummer) {
		WechsleZuSeiteNr(CEKonvertierung.TextZuGanzzahl(SeitenNummer));
	}

	/**
	 * Builds the fields of one page from the database. Views are created and placed only when
	 * SeitenNummer is the current page; for other pages, as in SindEingabenKomplettVonBisSeite,
	 * label, segment and text fields are created with their values but not placed, and buttons are
	 * skipped.
	 */
	@SuppressWarnings("rawtypes")
	private void BaueFormularFuerSeite(int SeitenNummer) {
		
		boolean BaueGuiElemente = (SeitenNummer == AktSeite);
		
		// Parameter signature (one int) used to check for setMarginStart and setMarginEnd by
		// reflection.
		Class[] Methodenparameter = { Integer.TYPE };
		Typeface onSchrift_A_Bold = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Bold.ttf");
		Typeface onSchrift_B_Bold = Typeface.MONOSPACE;
		
		// Key of this page's map in Feldsammlung.
		String WickelhuelseKategorie = String.format("Seite%d", SeitenNummer); 
		WarteAnimationAnzeigen();
		FormularNochImBau = true;
		int AktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
		String SonderbedingungSeite;
		// Pages 2 and 9 show some fields only under a condition in BedingungAnzeige of the form
		// "<field>=<value>". Stored segment values are reduced by one before matching, so a stored
		// NaOH_VM_Bestimmungsart of "2" matches rows containing "NaOH_VM_Bestimmungsart=1"; a
		// value of 0 stays 0.
		if (AktSeite == 2) {
			int NaOH_Bedarf_RezeptDarreichungsform = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'NaOH_Bedarf_RezeptDarreichungsform'", FormularID, AktRezeptID, SeitenNummer));
			int NaOH_Bedarf_VorratDarreichungsform = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'NaOH_Bedarf_VorratDarreichungsform'", FormularID, AktRezeptID, SeitenNummer));
			int NaOH_VM_Bestimmungsart = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'NaOH_VM_Bestimmungsart'", FormularID, AktRezeptID, SeitenNummer));
			if (NaOH_Bedarf_RezeptDarreichungsform > 0) NaOH_Bedarf_RezeptDarreichungsform -= 1;
			if (NaOH_Bedarf_VorratDarreichungsform > 0) NaOH_Bedarf_VorratDarreichungsform -= 1;
			if (NaOH_VM_Bestimmungsart > 0) NaOH_VM_Bestimmungsart -= 1;
			// Rows without a condition are always kept; the OR terms add the rows whose condition
			// matches a current choice.
			SonderbedingungSeite = " AND (BedingungAnzeige IS NULL ";
			SonderbedingungSeite = SonderbedingungSeite + String.format(" OR BedingungAnzeige LIKE '%%NaOH_Bedarf_RezeptDarreichungsform=%d%%'", NaOH_Bedarf_RezeptDarreichungsform);
			SonderbedingungSeite = SonderbedingungSeite + String.format(" OR BedingungAnzeige LIKE '%%NaOH_Bedarf_VorratDarreichungsform=%d%%'", NaOH_Bedarf_VorratDarreichungsform);
			SonderbedingungSeite = SonderbedingungSeite + String.format(" OR BedingungAnzeige LIKE '%%NaOH_VM_Bestimmungsart=%d%%'", NaOH_VM_Bestimmungsart);
			SonderbedingungSeite = SonderbedingungSeite + ") ";
		}
		else if (AktSeite == 9) {
			int Spule_Bestimmungsart = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'Spule_Bestimmungsart'", FormularID, AktRezeptID, SeitenNummer));
			if (Spule_Bestimmungsart > 0) Spule_Bestimmungsart -= 1;
			SonderbedingungSeite = " AND (BedingungAnzeige IS NULL ";
			SonderbedingungSeite = SonderbedingungSeite + String.format(" OR BedingungAnzeige LIKE '%%Spule_Bestimmungsart=%d%%'", Spule_Bestimmungsart);
			SonderbedingungSeite = SonderbedingungSeite + ") ";
		}
		else SonderbedingungSeite = "";
		
		// The inner format pastes the SQL fragments into the first template; the "%s" and "%d"
		// inside those fragments survive as text and are filled by the outer format with the
		// tablet or phone layout columns, FormularID, the page and the page condition. Rows with a
		// zero row or column are skipped, and the ordering by row then column lets the loop fill
		// the table left to right, top to bottom.
		CEDatenbankabfrage Felderstamm = DBVerbindung.CEDatensaetzeMitSQL(String.format(
			String.format(
				"SELECT Feld.FeldID, Feld.Bezeichnung, Feldtyp.Bezeichnung AS Typ, Textausrichtung.Bezeichnung AS Ausrichtung, %s%s%s%s%s%s%s%s%s%s",
				"Feld.Optionen, Feld.Mehrfachwahl, Feld.Reihenfolge, Datentyp.Bezeichnung AS Datentyp, Feld.Vorgabewert, ",
				"Feld.FunktionBeiVerlassen, Feld.FunktionBeiAenderung, Feld.FunktionBeiKlicken, Feld.EingabeZwingend, Feld.geschuetzt, ",
				"Feld.%s AS Zeile, Feld.%s AS Spalte, Feld.%s AS AnzahlSpalten ",
				"FROM Feld INNER JOIN Feldtyp ON Feld.FeldtypID = Feldtyp.FeldtypID ",
				"INNER JOIN Textausrichtung ON Feld.TextausrichtungID = Textausrichtung.TextausrichtungID ",
				"INNER JOIN Seite ON Feld.SeiteID = Seite.SeiteID ",
				"LEFT OUTER JOIN Datentyp ON Feld.DatentypID = Datentyp.DatentypID ",
				"WHERE Seite.FormularID = %d AND Seite.Nummer = %d %s ",
				"AND Zeile > 0 AND Spalte > 0 ",
				"ORDER BY Zeile, Spalte"
			),
			GeraetIstTablet ? "Zeile_AndroidTablet" : "Zeile_AndroidPhone",
			GeraetIstTablet ? "Spalte_AndroidTablet" : "Spalte_AndroidPhone",
			GeraetIstTablet ? "AnzahlSpalten_AndroidTablet" : "AnzahlSpalten_AndroidPhone",
			FormularID, SeitenNummer, SonderbedingungSeite
		));	
		
		Hashtable Felder;
		// A page map is created on the first build and reused later; after VerwahreFormularseite
		// it is empty, so all fields are created anew.
		if (!Feldsammlung.containsKey(WickelhuelseKategorie)) {
			Feldsammlung.put(WickelhuelseKategorie, new Hashtable<String,Formularfeld>());
		}
		Felder = Feldsammlung.get(WickelhuelseKategorie);
		

		RelativeLayout Hintergrundbereich_Platzhalter = null;
		TableLayout Hintergrundansicht_Platzhalter = null;
		RelativeLayout.LayoutParams Hintergrundansicht_Tabelle;
		TableRow Zeilenanzeige_Platzhalter = null;
		int AktuelleZeile = 0;
		int AktuelleSpalte = 0;
		int RandPx = 0;
		boolean Abstandsbefehle = false;
		boolean NummerntastaturGeprueft = false;
		Felderstamm.moveToFirst();
		if (BaueGuiElemente) {
			Hintergrundansicht_Platzhalter = (TableLayout) findViewById(R.id.Formulartabelle);
			// Table, cells and blank fields all use Hintergrundfarbe, which is transparent.
			Hintergrundansicht_Platzhalter.setBackgroundColor(Hintergrundfarbe());
			Hintergrundansicht_Platzhalter.setStretchAllColumns(true);
			RandPx = CESystem.DpInPixel(this, 10);
			// Tablets get 10 dp padding; on phones page 1 is shifted 10 dp to the left and every
			// other page is reset to no shift, since the same table is reused for all pages.
			if (GeraetIstTablet) Hintergrundansicht_Platzhalter.setPadding(RandPx, RandPx, RandPx, RandPx);
			else {
				if (SeitenNummer == 1) {
					Hintergrundansicht_Platzhalter.setTranslationX(CESystem.DpInPixel(this, -10));
				}
				else Hintergrundansicht_Platzhalter.setTranslationX(CESystem.DpInPixel(this, 0));
			}
			Hintergrundansicht_Tabelle = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			Hintergrundansicht_Tabelle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			Hintergrundansicht_Tabelle.addRule(RelativeLayout.ALIGN_TOP, 5);
			Hintergrundansicht_Platzhalter.setLayoutParams(Hintergrundansicht_Tabelle);
			// On tablets the area for the forward and back buttons gets the same background.
			if (GeraetIstTablet) {
				Hintergrundbereich_Platzhalter = (RelativeLayout) findViewById(R.id.PlatzhalterVorZurueckKnoepfe);
				Hintergrundbereich_Platzhalter.setBackgroundColor(Hintergrundfarbe());
			}
		}
		while (!Felderstamm.isAfterLast()) {
			Formularfeld MeinFormularfeld;
			TableRow.LayoutParams Feldanordnung;
			String Bezeichnung = Felderstamm.getString( Felderstamm.getColumnIndex("Bezeichnung"));
			String Typ = Felderstamm.Text("Typ");
			// Row, column and span come from the tablet or phone columns chosen in the query; row
			// and column 999 mark a button placed outside the table.
			int ZeileIstDaSieKommtMaldurchen = Felderstamm.Ganzzahl("Zeile");
			int SpalteIstDaSieKommtMaldurchen = Felderstamm.Ganzzahl("Spalte");
			int AnzahlSpaltenIstDaSieKommtMaldurchen = Felderstamm.Ganzzahl("AnzahlSpalten");

			// A field seen for the first time gets its page, position, order, mandatory flag and
			// type; a field already in the page map is reused.
			if (!Felder.containsKey(Bezeichnung)) {
				MeinFormularfeld = new Formularfeld();
				MeinFormularfeld.Seite=SeitenNummer;
				if (Felderstamm.Ganzzahl("Reihenfolge") > 0) MeinFormularfeld.Reihenfolge = Felderstamm.Ganzzahl("Reihenfolge");
				MeinFormularfeld.Zeile = ZeileIstDaSieKommtMaldurchen;
				MeinFormularfeld.Spalte = SpalteIstDaSieKommtMaldurchen;
				MeinFormularfeld.EingabeZwingend = DBVerbindung.int2Boolean(Felderstamm, "EingabeZwingend");
				MeinFormularfeld.Typ = Typ;
			}
			else {
				MeinFormularfeld = (Formularfeld) Felder.get(Bezeichnung);
			}	
			
			if (BaueGuiElemente) {
				// Moving to a later row adds the finished row to the table and creates one new row
				// per skipped row number. Only when at least two rows are skipped does the first
				// new row get a blank 3-column spacer; e.g. going from row 1 to row 4 adds the old
				// row, a spacer row and an empty row, and the field goes into the fourth row. Row
				// 999 skips the loop.
				if (ZeileIstDaSieKommtMaldurchen > AktuelleZeile) {
					Feldanordnung = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					Feldanordnung.span = 3;
					int emptyLayoutRows = 0;
					while (AktuelleZeile < ZeileIstDaSieKommtMaldurchen && ZeileIstDaSieKommtMaldurchen != 999) {
						if (Zeilenanzeige_Platzhalter != null)
							Hintergrundansicht_Platzhalter.addView(Zeilenanzeige_Platzhalter);
						Zeilenanzeige_Platzhalter = new TableRow(getApplicationContext());
						if(AktuelleZeile < ZeileIstDaSieKommtMaldurchen - 2 &&
							emptyLayoutRows < 1) {
							Zeilenanzeige_Platzhalter.addView(NeuesLeerfeldUeberSpalten(3));
							emptyLayoutRows++;
						}
						AktuelleZeile++;
					}
					AktuelleSpalte = 0;
				}
				// A gap before the field's column is filled with a blank cell spanning the missing
				// columns; e.g. the previous field ended in column 1 and this one starts in column
				// 3, so the blank spans 3 - 1 - 1 = 1 column.
				if (SpalteIstDaSieKommtMaldurchen > AktuelleSpalte + 1  &&  SpalteIstDaSieKommtMaldurchen != 999) {
					Feldanordnung = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					TextView Leerfeld =  NeuesLeerfeldUeberSpalten(SpalteIstDaSieKommtMaldurchen - AktuelleSpalte - 1); 
					Leerfeld.setLayoutParams(Feldanordnung);
					Zeilenanzeige_Platzhalter.addView(Leerfeld);
				}
			}
			// RandPx is 0 when no views are built, so hidden pages get no margins.
			Feldanordnung = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			Feldanordnung.span = AnzahlSpaltenIstDaSieKommtMaldurchen;
			
			Feldanordnung.setMargins(RandPx, RandPx, 0, 0);
			// The reflective check runs only for the first field; after it Abstandsbefehle is
			// true, so start and end margins are set on every field whatever the check returned.
			if(!Abstandsbefehle) {
				if (CEPruefer.MethodeExistiert(Feldanordnung, "setMarginStart", Methodenparameter)) {
					CEPruefer.MethodeExistiert(Feldanordnung, "setMarginEnd", Methodenparameter);
				}
				Abstandsbefehle = true;
			}
			if (Abstandsbefehle) {
				Feldanordnung.setMarginStart(RandPx);
				Feldanordnung.setMarginEnd(RandPx);
			}
			
			// Labels and headings are created once with their translated text, a typeface by type
			// and an alignment from Ausrichtung ("zentriert", "rechts", otherwise left); their
			// Wert holds the text shown.
			if (Typ.equals("Beschriftung") || Typ.equals("Ueberschrift")) {
				TextView MeinFeld;
				if (Felder.containsKey(Bezeichnung)) {
					MeinFeld = (TextView) ((Formularfeld) Felder.get(Bezeichnung)).Feld;
				}
				else {
					MeinFeld = new TextView(this);
					MeinFeld.setText(BeschriftungFuer_AufSeite(Bezeichnung, SeitenNummer));
					if (Typ.equals("Ueberschrift")) MeinFeld.setTypeface(data.SchriftUeberschrift());
					else MeinFeld.setTypeface(data.SchriftStandard());
					MeinFeld.setGravity(Gravity.CENTER_VERTICAL);
					MeinFeld.setBackgroundColor(Hintergrundfarbe());
					MeinFeld.setTextColor(Farbschema.Schriftfarbe());
					if (Felderstamm.Text("Ausrichtung").equals("zentriert")) {
						MeinFeld.setGravity(Gravity.CENTER_HORIZONTAL);
						MeinFeld.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
					}
					else if (Felderstamm.Text("Ausrichtung").equals("rechts")) {
						MeinFeld.setGravity(Gravity.RIGHT);
						MeinFeld.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
					}							
					else {
						MeinFeld.setGravity(Gravity.LEFT);
						MeinFeld.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
					}						
					MeinFormularfeld.Feld = MeinFeld;
					MeinFormularfeld.Wert = MeinFeld.getText().toString();
				}
				if (BaueGuiElemente) {
					MeinFeld.setLayoutParams(Feldanordnung);
					Zeilenanzeige_Platzhalter.addView(MeinFeld);
				}
			}
			else if (BaueGuiElemente && Typ.equals("Knopf")) {
				Button MeinFeld;
				if (Felder.containsKey(Bezeichnung)  &&  ((Formularfeld) Felder.get(Bezeichnung)).Feld != null) {
					MeinFeld = (Button) ((Formularfeld) Felder.get(Bezeichnung)).Feld;
				}
				else {
					MeinFeld = new Button(new ContextThemeWrapper(this, R.style.ButtonRed), null, 0); 
					// Three trailing spaces are added to the translated button text.
					MeinFeld.setText(String.format("%s   ", BeschriftungFuer_AufSeite(Bezeichnung, SeitenNummer)));
					MeinFeld.setTypeface(data.SchriftStandard());
					MeinFeld.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
					MeinFeld.setTextColor(Farbschema.Verweisfarbe());
					if (Felderstamm.Text("Ausrichtung").equals("zentriert")) {
						MeinFeld.setGravity(Gravity.CENTER_HORIZONTAL);
						MeinFeld.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
					}
					else if (Felderstamm.Text("Ausrichtung").equals("rechts")) {
						MeinFeld.setGravity(Gravity.RIGHT);
						MeinFeld.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
					}							
					else {
						MeinFeld.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						MeinFeld.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
					}
					MeinFeld.setMinimumHeight(CESystem.DpInPixel(this, 40));
					// Buttons at row and column 999 are placed in the bottom area: KnopfVor on the
					// right, KnopfZurueck on the left, any other centred, each with 10 dp bottom
					// margin.
					if (ZeileIstDaSieKommtMaldurchen == 999  &&  SpalteIstDaSieKommtMaldurchen == 999) {
						RelativeLayout.LayoutParams Zeilenanordnung = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if (Bezeichnung.equals("KnopfVor")) {
							Zeilenanordnung.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							Zeilenanordnung.setMargins(0, 0, CESystem.DpInPixel(this, 15), CESystem.DpInPixel(this, 10));
						}
						else if (Bezeichnung.equals("KnopfZurueck")) {
							Zeilenanordnung.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							Zeilenanordnung.setMargins(CESystem.DpInPixel(this, 15), 0, 0, CESystem.DpInPixel(this, 10));
						}
						else {
							Zeilenanordnung.addRule(RelativeLayout.CENTER_HORIZONTAL);
							Zeilenanordnung.setMargins(0, 0, 0, CESystem.DpInPixel(this, 10));
						}
						MeinFeld.setLayoutParams(Zeilenanordnung);
						MeinFeld.setPadding(RandPx, RandPx, RandPx, RandPx);
					}
					else {
						if (Felderstamm.Text("Ausrichtung").equals("zentriert")) {
							Feldanordnung.gravity = Gravity.CENTER_HORIZONTAL;
						}
						else if (Felderstamm.Text("Ausrichtung").equals("rechts")) {
							Feldanordnung.gravity = Gravity.RIGHT;
						}							
						else {
							Feldanordnung.gravity = Gravity.LEFT;
						}
						MeinFeld.setLayoutParams(Feldanordnung);
					}
					// The click function string travels in the tag; KnopfTippreaktion reads and
					// runs it.
					MeinFeld.setTag(R.id.FunktionBeiKlicken_String, Felderstamm.Text("FunktionBeiKlicken"));
					MeinFeld.setOnClickListener(KnopfTippreaktion);
					MeinFormularfeld.Feld = MeinFeld;
					MeinFormularfeld.Wert = MeinFeld.getText().toString();
				}
				if (ZeileIstDaSieKommtMaldurchen == 999  &&  SpalteIstDaSieKommtMaldurchen == 999)
					Hintergrundbereich_Platzhalter.addView(MeinFeld);
				else
					Zeilenanzeige_Platzhalter.addView(MeinFeld);
			}
			else if (Typ.equals("Segmentfeld")) {
				SegmentedGroup MeinFeld;
				if (Felder.containsKey(Bezeichnung)) {
					MeinFeld = (SegmentedGroup) ((Formularfeld) Felder.get(Bezeichnung)).Feld;
				}
				else {
					MeinFeld = new SegmentedGroup(this);
					MeinFeld.setTag(R.id.Feldbezeichnung_String, Bezeichnung);
					MeinFeld.setOrientation(RadioGroup.HORIZONTAL);
					MeinFeld.Schrifttyp = data.SchriftStandard();
					
					int BildschirmBreiteInPixel = CESystem.BildschirmgroesseInPx(this).x;
					MeinFeld.SetzeBreitesparend(true);
					int MaxBreiteSegmentfeld;
					if (GeraetIstTablet) {
						if (AnzahlSpaltenIstDaSieKommtMaldurchen == 1)
							MaxBreiteSegmentfeld = CERechner.GerundeteGanzzahlAusBruchzahl((BildschirmBreiteInPixel / 8.0) * AnzahlSpaltenIstDaSieKommtMaldurchen);
						else if (AnzahlSpaltenIstDaSieKommtMaldurchen == 2)
							MaxBreiteSegmentfeld = CERechner.GerundeteGanzzahlAusBruchzahl((BildschirmBreiteInPixel / 7.0) * AnzahlSpaltenIstDaSieKommtMaldurchen);
						else if (AnzahlSpaltenIstDaSieKommtMaldurchen == 3)
							MaxBreiteSegmentfeld = CERechner.GerundeteGanzzahlAusBruchzahl((BildschirmBreiteInPixel / 6.5) * AnzahlSpaltenIstDaSieKommtMaldurchen);
						else 
							MaxBreiteSegmentfeld = CERechner.GerundeteGanzzahlAusBruchzahl((BildschirmBreiteInPixel / 5.0) * AnzahlSpaltenIstDaSieKommtMaldurchen);
							
					}							
					else {
						if (AnzahlSpaltenIstDaSieKommtMaldurchen >= 5)
							MaxBreiteSegmentfeld = CERechner.GerundeteGanzzahlAusBruchzahl((BildschirmBreiteInPixel / 5.5) * AnzahlSpaltenIstDaSieKommtMaldurchen);
						else				
							MaxBreiteSegmentfeld = CERechner.GerundeteGanzzahlAusBruchzahl((BildschirmBreiteInPixel / 5.8) * AnzahlSpaltenIstDaSieKommtMaldurchen);
					}
					int ObjektMinBreite;
					String Option;
					Option = Felderstamm.Text("Optionen");
					// "|"-separated options give fixed segments with generated IDs; any other
					// option text is a function string returning Listeneintrag entries whose IDs
					// become the segment IDs. Each segment's minimum width is the integer share of
					// the maximum less 4, e.g. 559 / 3 = 186, giving 182.
					if (Option.indexOf("|") > -1) {
						String[] Optionsfeld = CETextverarbeitung.Teilen(Option, "|");
						ObjektMinBreite = CERechner.GerundeteGanzzahlAusBruchzahl(Math.floor(MaxBreiteSegmentfeld / (int) Optionsfeld.length)) - 4;
						BeschriftungFuerSegmentfeld(Optionsfeld, Bezeichnung, SeitenNummer);
						MeinFeld.ErstelleSegmenteMitAutoID(getLayoutInflater(), Optionsfeld);
						}
					else {
						ArrayList<Listeneintrag> Auswahlliste = (ArrayList<Listeneintrag>) Funktionsreaktor.FunktionenAusfuehren(Option);
						ObjektMinBreite = CERechner.GerundeteGanzzahlAusBruchzahl(Math.floor(MaxBreiteSegmentfeld / (int) Auswahlliste.size())) - 4;
						// Maximum characters for shortened labels: the segment width divided by 30
						// in integer arithmetic, e.g. 182 / 30 = 6.
						MeinFeld.SetzeMaxZeichenSparbreite(CERechner.GerundeteGanzzahlAusBruchzahl(ObjektMinBreite / 30));
						MeinFeld.ErstelleIDSegmente(getLayoutInflater(), Auswahlliste);
					}
					MeinFeld.SetzeMinBreiteSegmente(ObjektMinBreite);
					
					// A white background gets red selected segments with light grey unselected
					// ones; other schemes invert to white with menu colours.
					if (Farbschema.Hintergrundfarbe() == Color.WHITE) {
						MeinFeld.setTintColor(getResources().getColor(R.color.red_base), getResources().getColor(R.color.white));
						MeinFeld.setUnCheckedTintColor(getResources().getColor(R.color.gray_light), Farbschema.Schriftfarbe());
					}
					else {
						MeinFeld.setTintColor(getResources().getColor(R.color.white), getResources().getColor(R.color.red_base));
						MeinFeld.setUnCheckedTintColor(Farbschema.Menuefarbe(), Farbschema.SchriftfarbeMenue());
					}

					
					MeinFeld.setTag(R.id.FunktionBeiAenderung_String, Felderstamm.Text("FunktionBeiAenderung"));
					// The listener is attached before the initial selection below;
					// SegmentfeldVeraendert ignores that selection because FormularNochImBau is
					// still true.
					MeinFeld.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			            @Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							BeiAllenTippaktionen();
							SegmentfeldVeraendert((SegmentedGroup) group, checkedId);
						}
			        });

					// The initial selection is the stored value, else the default; for "|" option
					// lists the default gets one added before being used as a segment ID.
					String gespeicherterText = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, AktRezeptID, SeitenNummer, Bezeichnung));
					String Segmentbezeichnung;
					int gespeicherterWert;
					if (gespeicherterText == null) {
						gespeicherterWert = Felderstamm.Ganzzahl("Vorgabewert");
						if(Option.indexOf("|") > -1) gespeicherterWert += 1;
						Segmentbezeichnung =String.format("%d", gespeicherterWert);
					}
					else {
						gespeicherterWert = CEKonvertierung.TextZuGanzzahl(gespeicherterText);
						Segmentbezeichnung = gespeicherterText;
					}
					// Wert becomes the ID actually checked as text, or null when the field has no
					// segments.
					if (MeinFeld.getChildCount() > 0) {
						MeinFeld.SelektiereSegmentUeberID(gespeicherterWert);
						Segmentbezeichnung =String.format("%d", MeinFeld.getCheckedRadioButtonId());
					}
					else Segmentbezeichnung = null;
					
					MeinFormularfeld.Feld = MeinFeld;
					MeinFormularfeld.Wert = Segmentbezeichnung;
				}
				if (BaueGuiElemente) {
					MeinFeld.setLayoutParams(Feldanordnung);
					Zeilenanzeige_Platzhalter.addView(MeinFeld);
				}
			}
			else if (Typ.equals("Textfeld")  ||  Typ.equals("Zahlenfeld"))  {
				EditText MeinFeld;
				if (Felder.containsKey(Bezeichnung)) {
					MeinFeld = (EditText) ((Formularfeld) Felder.get(Bezeichnung)).Feld;
				}
				else {
					try {
						MeinFeld = new EditText(new ContextThemeWrapper(this, R.style.EditText), null, 0);
					} catch (Exception e) {
						MeinFeld = new EditText(this);
					}
					MeinFeld.setTag(R.id.Feldbezeichnung_String, Bezeichnung);
					MeinFeld.setMinimumWidth(CESystem.DpInPixel(this, 40));
					MeinFeld.setTypeface(data.SchriftStandard());
					MeinFeld.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_edittext));
					// Protected fields are disabled and get no listeners, so they only show values
					// written by the calculations.
					if (DBVerbindung.int2Boolean(Felderstamm, "geschuetzt")) {
						FeldSchuetzen(MeinFeld, true);
					}
					else {
						FeldSchuetzen(MeinFeld, false);
						if (Typ.equals("Zahlenfeld")) {
							// Fractional number fields accept digits plus "." and ",";
							// whole-number fields accept digits only.
							MeinFeld.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
							if (Felderstamm.Text("Datentyp").equals("Bruchzahl")) MeinFeld.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
							else MeinFeld.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
							// Nur am ersten Zahlenfeld der Seite testen, ob die Tastatur Dezimaltrenner liefert
							if(!NummerntastaturGeprueft) {
								NummerntastaturUeberpruefenMit(MeinFeld);
								NummerntastaturGeprueft = true;
							}
						}
						else MeinFeld.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
						MeinFeld.setOnClickListener(TextfeldTippreaktion);
						MeinFeld.setOnEditorActionListener(TextfeldTastaturWeiterAktion);
						MeinFeld.setOnFocusChangeListener(TextfeldFokusaenderungsreaktion);
						// "%@" in the leave-function becomes "%s" so TextfeldEnde can put the
						// cleaned input in its place.
						String FunktionsBedingung = Felderstamm.Text("FunktionBeiVerlassen");
						if (FunktionsBedingung != null  &&  !FunktionsBedingung.equals("")) {
							MeinFeld.setTag(R.id.FunktionBeiVerlassen_String, FunktionsBedingung.replace("%@", "%s"));
						}
						if (Typ.equals("Zahlenfeld")) {
							MeinFeld.addTextChangedListener(ZahlenfeldAenderungsreaktion);
						}
					}				
					MeinFormularfeld.Feld = MeinFeld;
					
					// Value precedence: stored entry for this recipe, then the field's default,
					// then "". Wert keeps this raw text, while the field shows it formatted:
					// fractional numbers with their relevant decimals and whole numbers with
					// thousands separators.
					String gespeicherterText = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, AktRezeptID, SeitenNummer, Bezeichnung));
					if (gespeicherterText == null) {
						gespeicherterText = Felderstamm.Text("Vorgabewert");
					}
					if (gespeicherterText == null) gespeicherterText = "";				
					MeinFormularfeld.Wert = gespeicherterText;
					if (Typ.equals("Zahlenfeld")  &&  gespeicherterText != null  &&  !gespeicherterText.equals("")) {
						if (Felderstamm.Text("Datentyp").equals("Bruchzahl"))
							gespeicherterText = Zahlenformatierer.BruchzahlMitRelevantenNachkommastellen(CEKonvertierung.TextZuZahl(gespeicherterText));
						else if (Felderstamm.Text("Datentyp").equals("Ganzzahl"))
							gespeicherterText = Zahlenformatierer.GanzzahlMitTausenderpunkten(CEKonvertierung.TextZuGanzzahl(gespeicherterText));
					}							
					MeinFeld.setText(gespeicherterText);
				}
				
				if (BaueGuiElemente) {
					MeinFeld.setLayoutParams(Feldanordnung);
					Zeilenanzeige_Platzhalter.addView(MeinFeld);
				}
			}
			// New entries are registered only after their view exists, so a later build of the
			// page reuses them.
			if (MeinFormularfeld != null && !Felder.containsKey(Bezeichnung))
				Felder.put(Bezeichnung, MeinFormularfeld);
			
			// Last column this field occupies, e.g. column 2 with span 2 gives 3; the gap check
			// for the next field compares against it.
			AktuelleSpalte = SpalteIstDaSieKommtMaldurchen + AnzahlSpaltenIstDaSieKommtMaldurchen - 1;
			Felderstamm.moveToNext();
		}
		DBVerbindung.AbfrageSchliessen(Felderstamm);
		if (BaueGuiElemente) {
			// The last row is never added inside the loop, so it is added here; phones also get a
			// blank 5-column row at the end.
			if (Hintergrundansicht_Platzhalter != null) Hintergrundansicht_Platzhalter.addView(Zeilenanzeige_Platzhalter);
			if (!GeraetIstTablet) {
				Zeilenanzeige_Platzhalter = new TableRow(getApplicationContext());
				Zeilenanzeige_Platzhalter.addView(NeuesLeerfeldUeberSpalten(5));
				Hintergrundansicht_Platzhalter.addView(Zeilenanzeige_Platzhalter);
			}
			
			// The focus order is built from enabled fields only.
			FeldreihenfolgeSetzen(AktSeite, true);
			
			// Pages 2, 5 and 9 show derived values, which are recomputed from the restored entries
			// after each build.
			if (SeitenNummer == 2) {
				NaOH_Bedarf_VorratsbedarfErrechnen();
				NaOH_V2MOderM2V();
			}
			else if (SeitenNummer == 5) {
				Loeslichkeit_LoeslichkeitBerechnen();
			}
			else if (SeitenNummer == 9) {
				Spule_ErgebnisseBerechnen();
			}
			// Any pending error referred to views that no longer exist, so it is cleared.
			AktionWegenFehlerUnterbrechen = false;
			FehlerhaftesTextfeld = null;
		}
		
		FormularNochImBau = false;
		WarteAnimationWegnehmen();
	}
	
	/**
	 * Prepares the page transition: an image view with the sliding layer's layout params is added
	 * to the root and hidden.
	 */
	private void BaueMaterialFuerSeitenuebergaenge() {
		SeitenuebergangAlterZustand = new ImageView(this);
		SeitenuebergangAlterZustand.setLayoutParams(findViewById(R.id.schiebeebene).getLayoutParams());
		((ViewGroup) findViewById(R.id.root)).addView(SeitenuebergangAlterZustand);

		SeitenuebergangAlterZustand.setVisibility(View.GONE);
		SeitenuebergangNachRechtsA = AnimationUtils.loadAnimation(this, R.anim.rechtsschieben_a);
		// Only the A animations hide the snapshot at their end; the B animations just move the new
		// page in.
		SeitenuebergangNachRechtsA.setAnimationListener( new Animation.AnimationListener() {
	        @Override public void onAnimationEnd(Animation animation) {
	        	SeitenuebergangAlterZustand.setVisibility(View.GONE);
	        }
	        @Override public void onAnimationRepeat(Animation animation) { }
	        @Override public void onAnimationStart(Animation animation) { }
	    });	
		SeitenuebergangNachRechtsB = AnimationUtils.loadAnimation(this, R.anim.rechtsschieben_b);
		SeitenuebergangNachLinksA = AnimationUtils.loadAnimation(this, R.anim.linksschieben_a);
		SeitenuebergangNachLinksA.setAnimationListener( new Animation.AnimationListener() {
	        @Override public void onAnimationEnd(Animation animation) {
	        	SeitenuebergangAlterZustand.setVisibility(View.GONE);
	        }
	        @Override public void onAnimationRepeat(Animation animation) { }
	        @Override public void onAnimationStart(Animation animation) { }
	    });
		SeitenuebergangNachLinksB = AnimationUtils.loadAnimation(this, R.anim.linksschieben_b);
	}

	/**
	 * Detects swipes on the sliding layer, menu bar and title. A fling counts when it is mostly
	 * horizontal and exceeds both the distance and speed thresholds from the integer resources; a
	 * right swipe calls WischenNachRechts, a left one WischenNachLinks, and vertical flings have
	 * no effect.
	 */
	private void WischerkennungAnlegen() {
		GestureDetector FingerbewegungFinder = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){  
				try {
					float diffY = e2.getY() - e1.getY();
					float diffX = e2.getX() - e1.getX();
					if (Math.abs(diffX) > Math.abs(diffY)) {
						if (Math.abs(diffX) > getResources().getInteger(R.integer.wischen_schwellenwert) && Math.abs(velocityX) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert)) {
							if (diffX > 0) WischenNachRechts();
							else WischenNachLinks();
						}
					} else {
						if (Math.abs(diffY) > getResources().getInteger(R.integer.wischen_schwellenwert) && Math.abs(velocityY) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert)) {
						}
					}
				} catch (Exception result) {
					result.printStackTrace();
				}
				// Returning false leaves the event to the normal click handling.
				return false;
			}
		});
		findViewById(R.id.schiebeebene).setOnTouchListener(new View.OnTouchListener() {
	        @Override
			public boolean onTouch(View v, MotionEvent event) {
	            return FingerbewegungFinder.onTouchEvent(event);
	        }
	    });
		// Making the bar clickable lets it consume the down event, so the detector also receives
		// the rest of the gesture.
		findViewById(R.id.menuebalken).setClickable(true);
		findViewById(R.id.menuebalken).setOnTouchListener(new View.OnTouchListener() {
	        @Override
			public boolean onTouch(View v, MotionEvent event) {
	            return FingerbewegungFinder.onTouchEvent(event);
	        }
	    });
		findViewById(R.id.titel_menue).setClickable(true);
		findViewById(R.id.titel_menue).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return FingerbewegungFinder.onTouchEvent(event);
			}
		});
	}
	
	/**
	 * Tests whether the keyboard can deliver decimal separators: the field is cleared, allowed
	 * digits plus "." and ",", and ".," is appended; if nothing is left,
	 * NummerntastaturIstWohlMangelhaft is set. The previous text is put back, and the field keeps
	 * the digits-and-separators key listener afterwards.
	 */
	private void NummerntastaturUeberpruefenMit(EditText Textfeld) {
		NummerntastaturIstWohlMangelhaft = false;
		String gespeicherterText = Textfeld.getText().toString();
		Textfeld.getText().clear();
		Textfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
		Textfeld.getText().append(".,".subSequence(0, 2));
		if (Textfeld.getText().toString().length() < 1) NummerntastaturIstWohlMangelhaft = true;
		Textfeld.getText().clear();
		Textfeld.getText().append(gespeicherterText.subSequence(0, gespeicherterText.length()));
	
	}
	
	/**
	 * Enables or disables the view; a null view is ignored.
	 */
	private void FeldSchuetzen(View Feld, boolean Schuetzen) {
		if (Feld == null) return;
		if (Schuetzen) {
			Feld.setEnabled(false);
		}
		else {
			Feld.setEnabled(true);

		}
	}
	
	/**
	 * Rebuilds Feldreihenfolge from the page's fields that have a positive Reihenfolge and a view,
	 * with nurAktiveBeachten limiting it to enabled views. The Hashtable enumeration order is
	 * arbitrary, so the sort by the comparator built over the page map is what gives the order.
	 * The page map must exist.
	 */
	private void FeldreihenfolgeSetzen(int SeitenNummer, boolean nurAktiveBeachten) {
		if (Feldreihenfolge == null) Feldreihenfolge = new ArrayList<String>(5);
		else Feldreihenfolge.clear();
		Hashtable Felder = Feldsammlung.get(String.format("Seite%d", SeitenNummer));
		for (Enumeration Schluessel = Felder.keys(); Schluessel.hasMoreElements();) {
			String akt_Schluessel = (String)Schluessel.nextElement();
			if (((Formularfeld)Felder.get(akt_Schluessel)).Reihenfolge > 0) {
				if (((Formularfeld)Felder.get(akt_Schluessel)).Feld != null) {
					if (((Formularfeld)Felder.get(akt_Schluessel)).Feld.isEnabled() || !nurAktiveBeachten) Feldreihenfolge.add(akt_Schluessel);
				}
			}
		}
		HashtableFormularfeldSortierer Sortierer = new HashtableFormularfeldSortierer(Felder);
		Collections.sort(Feldreihenfolge, Sortierer);
	}

	
	
	/**
	 * Requests a redraw of the form table after a field's value changed.
	 */
	private void FormulartabelleAnAenderungenAnpassen() {
		TableLayout Tabelle = (TableLayout) findViewById(R.id.Formulartabelle);
		Tabelle.invalidate();
	}

	/**
	 * Creates the shared listeners. Each hides the favourites overlay first through
	 * BeiAllenTippaktionen.
	 */
	private void ErstelleEreignisreaktionen() {
		TextfeldTippreaktion = new View.OnClickListener() {
			public void onClick(View v) {
				BeiAllenTippaktionen();
				TextfeldAnfang((EditText) v);
			}
		};
		
		TextfeldFokusaenderungsreaktion = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				BeiAllenTippaktionen();
				// Programmatic focus changes set Textfeld_OnFocusChange_Ignorieren so that neither
				// start nor end handling runs.
				if (!Textfeld_OnFocusChange_Ignorieren) {
					if (hasFocus) {
						TextfeldAnfang((EditText) v);
					} else {
						TextfeldEnde((EditText) v);
					}
				}
			}
		};
		
		ZahlenfeldAenderungsreaktion = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				BeiZahlenfeldAenderung(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		
		TextfeldTastaturWeiterAktion = new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView Feld, int actionId, KeyEvent event) {
				// Only the action bits count; DONE and NEXT both end the field and move on, but
				// only when it was accepted.
				int tfc_Aktion = actionId & EditorInfo.IME_MASK_ACTION;
				switch (tfc_Aktion) {
				case  EditorInfo.IME_ACTION_DONE: case  EditorInfo.IME_ACTION_NEXT:
					TextfeldEnde((EditText) Feld);
					if (FehlerhaftesTextfeld == null) NaechstesFeldAktivierenNach((String) Feld.getTag(R.id.Feldbezeichnung_String));
					break;
				}
				// Consuming every action stops the keyboard's own focus move, so
				// NaechstesFeldAktivierenNach alone decides the next field.
				return true;
			}
		};
		
		// Click handling for selection fields: validates the field being edited, hides the
		// keyboard and runs the click function string from the tag.
		AuswahlfeldTippreaktion = new View.OnClickListener() {
			public void onClick(View v) {
				BeiAllenTippaktionen();
				if (AktivesTextfeld != null) AktivesTextfeld.clearFocus();
				if (AktionWegenFehlerUnterbrechen  &&  FehlerhaftesTextfeld != null) {
					FehlernachbehandlungErzwingen();
					return;
				}
				CESystem.TastaturWeg(KFRActivity.this);
				CESystem.TastaturWeg(KFRActivity.this);
				String FunktionsBedingung = (String) v.getTag(R.id.FunktionBeiKlicken_String);
				Funktionsreaktor.FunktionenAusfuehren(FunktionsBedingung);
			}
		};

		KnopfTippreaktion = new View.OnClickListener() {
			public void onClick(View v) {
				BeiAllenTippaktionen();
				String FunktionsBedingung = (String) v.getTag(R.id.FunktionBeiKlicken_String);
				Funktionsreaktor.FunktionenAusfuehren(FunktionsBedingung);
			}
		};
	}
	
	/**
	 * Checks only the last typed character. A "-" after the first character is removed, so a minus
	 * sign is kept only at the start, as is a second decimal separator and any character other
	 * than a digit, "-", the decimal separator, an apostrophe or a space. For example "12-"
	 * becomes "12" and "1,5," becomes "1,5" when the separator is a comma.
	 */
	private void BeiZahlenfeldAenderung(Editable s)
	{
		String Eintrag = s.toString();
		if (Eintrag.length() > 0) {
			String letztesZeichen = Eintrag.substring(Eintrag.length() - 1, Eintrag.length());
			if (Eintrag.length() > 1  &&  letztesZeichen.equals("-")) {
				s.delete(Eintrag.length() - 1, Eintrag.length());
			}
			else if (CERechner.KommaIstKomma()) {
				if ((CETextverarbeitung.TextEnthaelt(Eintrag.substring(0, Eintrag.length() - 1), ",")  &&  letztesZeichen.equals(","))
				||  !CETextverarbeitung.TextEnthaeltEinenVon(letztesZeichen, CETextverarbeitung.Teilen("0|1|2|3|4|5|6|7|8|9|-|,|'| ", "|"))) {
					s.delete(Eintrag.length() - 1, Eintrag.length());
				}
			}
			else {
				if ((CETextverarbeitung.TextEnthaelt(Eintrag.substring(0, Eintrag.length() - 1), ".")  &&  letztesZeichen.equals("."))
				||  !CETextverarbeitung.TextEnthaeltEinenVon(letztesZeichen, CETextverarbeitung.Teilen("0|1|2|3|4|5|6|7|8|9|-|.|'| ", "|"))) {
					s.delete(Eintrag.length() - 1, Eintrag.length());
				}
			}
		}
	}

	/**
	 * Starts editing a field, unless the form is being built or the field is already active.
	 */
	private void TextfeldAnfang(EditText Textfeld) {
		if (FormularNochImBau) return;
		if (AktivesTextfeld != Textfeld) {
			AktivesTextfeld = Textfeld;
			// While another field holds a rejected input, focusing any other field ends that focus
			// and returns to the wrong field.
			if (AktionWegenFehlerUnterbrechen  &&  FehlerhaftesTextfeld != null) {
				if (Textfeld != FehlerhaftesTextfeld) {
					TextfeldEndeErzwingen();
					FehlernachbehandlungErzwingen();
				}
				return;
			}
			Formularfeld MeinFormularfeld = HoleFormularfeld(AktSeite, (String) Textfeld.getTag(R.id.Feldbezeichnung_String));
			if (MeinFormularfeld != null  &&  MeinFormularfeld.Typ.equals("Zahlenfeld"))  {
				// When the probe found the number keyboard lacking, number fields fall back to
				// text input so separators can be typed.
				if(NummerntastaturIstWohlMangelhaft) Textfeld.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			}
			CESystem.TastaturHerFuer(this, Textfeld);


			AktivesTextfeld.setCursorVisible(true);
			String Eintrag = AktivesTextfeld.getText().toString();
			// The cursor is placed at the end of the existing text.
			if (Eintrag != null) {
				AktivesTextfeld.setSelection(Eintrag.length());
			}
		}
	}
	
	/**
	 * Ends editing of a field. Fields with a leave-function have their cleaned input stored in
	 * Wert first, so the function sees the new value in the page map, then the function runs with
	 * the input in place of "%s". A null or false result marks the field as wrong and clears its
	 * Wert; the field then stays active.
	 */
	private void TextfeldEnde(EditText Das_Textfeld) {
		if (FormularNochImBau) return;
		if (AktivesTextfeld != null  &&  Das_Textfeld.isEnabled()) {
			String FunctionsString;
			String Feldeingabe;
			FunctionsString = (String) Das_Textfeld.getTag(R.id.FunktionBeiVerlassen_String);
			if (FunctionsString != null) {
				Feldeingabe = CEKonvertierung.ZahltextBereinigen(Das_Textfeld.getText().toString());
				SetzeFeldwert(AktSeite, (String) Das_Textfeld.getTag(R.id.Feldbezeichnung_String), Feldeingabe);
				FunctionsString = FunctionsString.replace("%s", Feldeingabe);
				Boolean ok = (Boolean) Funktionsreaktor.FunktionenAusfuehren(FunctionsString);
				if (ok == null) AktionWegenFehlerUnterbrechen = true;
				else AktionWegenFehlerUnterbrechen = !ok.booleanValue();
				if (AktionWegenFehlerUnterbrechen) {
					FehlerhaftesTextfeld = Das_Textfeld;
					SetzeFeldwert(AktSeite, (String) Das_Textfeld.getTag(R.id.Feldbezeichnung_String), "");
				}
			}
			else Feldeingabe = Das_Textfeld.getText().toString();
			
			// On success Wert gets the input, cursor and keyboard are hidden, the table is redrawn
			// and the active and wrong fields are cleared.
			if (!AktionWegenFehlerUnterbrechen){
				SetzeFeldwert(AktSeite, (String) Das_Textfeld.getTag(R.id.Feldbezeichnung_String), Feldeingabe);
				Das_Textfeld.setCursorVisible(false);
				CESystem.TastaturWeg(this);
				FormulartabelleAnAenderungenAnpassen();
				FehlerhaftesTextfeld = null;
				AktivesTextfeld = null;
			}
		}
	}
	
	/**
	 * Removes focus from the active field without running the focus listener's handling.
	 */
	private void TextfeldEndeErzwingen() {
		Textfeld_OnFocusChange_Ignorieren = true;
		AktivesTextfeld.clearFocus();
		AktivesTextfeld.setCursorVisible(false);
		Textfeld_OnFocusChange_Ignorieren = false;
	}

	/**
	 * Gives focus back to the wrong field without running TextfeldAnfang and clears the error
	 * state; the field is validated again when it next loses focus.
	 */
	private void FehlernachbehandlungErzwingen() {
		if (FehlerhaftesTextfeld != null) {
			AktivesTextfeld = FehlerhaftesTextfeld;
			Textfeld_OnFocusChange_Ignorieren = true;
			AktivesTextfeld.requestFocus();
			Textfeld_OnFocusChange_Ignorieren = false;
			FehlerhaftesTextfeld = null;
			AktionWegenFehlerUnterbrechen = false;
		}
	}

	/**
	 * Moves on from the named field in Feldreihenfolge, skipping labels, headings and buttons.
	 * Text and number fields get focus; segment fields and lists blink while focus goes to the
	 * page container and the keyboard is hidden. For example with the order [A, B (label), C] and
	 * A current, C gets focus.
	 */
	private void NaechstesFeldAktivierenNach(String AktuellerSchluessel) {
		boolean Erledigt = false;
		int n, m;
		Formularfeld MeinFormularfeld;
		for (n=0; n < Feldreihenfolge.size(); n++) {
			if (Feldreihenfolge.get(n).equals(AktuellerSchluessel)) {
				for (m=n; !Erledigt  &&  m < Feldreihenfolge.size() - 1; m++) {
					MeinFormularfeld = (Formularfeld) Feldsammlung.get(String.format("Seite%d", AktSeite)).get(Feldreihenfolge.get(m + 1));
					if (!MeinFormularfeld.Typ.equals("Beschriftung")  &&  !MeinFormularfeld.Typ.equals("Ueberschrift")  &&  !MeinFormularfeld.Typ.equals("Knopf")) {
						if (MeinFormularfeld.Typ.equals("Textfeld") || MeinFormularfeld.Typ.equals("Zahlenfeld")) {
							MeinFormularfeld.Feld.requestFocus();
						}
						else if (MeinFormularfeld.Typ.equals("Segmentfeld")) {
							CESystem.TastaturWeg(this);
							CEFormular.BlinkenLassen(MeinFormularfeld.Feld);
							((RelativeLayout) findViewById(R.id.SeiteX)).requestFocus();
						}
						else if (MeinFormularfeld.Typ.equals("Auswahlliste")) {
							CESystem.TastaturWeg(this);
							CEFormular.BlinkenLassen(MeinFormularfeld.Feld);
							((RelativeLayout) findViewById(R.id.SeiteX)).requestFocus();
						}
						else CESystem.TastaturWeg(this);
						Erledigt = true;
					}
				}
			}
			if (Erledigt) break;
		}
		// When the field is last in the order or not in it at all, the keyboard is hidden and the
		// page container gets focus.
		if (!Erledigt) {
			CESystem.TastaturWeg(this);
			((RelativeLayout) findViewById(R.id.SeiteX)).requestFocus();
		}
	}

	/**
	 * Handles a segment change made by the user; changes during a build are ignored.
	 */
	private void SegmentfeldVeraendert(SegmentedGroup Segmentfeld, int checkedId) {
		if (FormularNochImBau) return;
		
		String Feldbezeichnung = (String) Segmentfeld.getTag(R.id.Feldbezeichnung_String);
		// Clearing focus validates a field being edited first; if it is rejected the segment goes
		// back to its stored ID and the wrong field is refocused.
		if (AktivesTextfeld != null) AktivesTextfeld.clearFocus();
		if (AktionWegenFehlerUnterbrechen  &&  FehlerhaftesTextfeld != null) {
			Segmentfeld.SelektiereSegmentUeberID(CEKonvertierung.TextZuGanzzahl(HoleFeldwert(AktSeite, Feldbezeichnung)));
			FehlernachbehandlungErzwingen();
			return;
		}
		AktivesSegmentfeld = Segmentfeld;
		// Wert is the checked segment ID as text.
		String AktuellerWert = String.format("%d", checkedId);
		SetzeFeldwert(AktSeite, Feldbezeichnung, AktuellerWert);
		String FunctionsString = (String) Segmentfeld.getTag(R.id.FunktionBeiAenderung_String);
		if (FunctionsString != null  &&  !FunctionsString.equals("")) {
			// The change function is formatted with the position of the checked segment and run; a
			// false result sets AktionWegenFehlerUnterbrechen while FehlerhaftesTextfeld is
			// cleared.
			FunctionsString = String.format(FunctionsString, Segmentfeld.HoleIndexSegmentMitID(checkedId));
			Boolean ok = (Boolean) Funktionsreaktor.FunktionenAusfuehren(FunctionsString);
			if (ok != null) {
				if (!ok) {
					AktionWegenFehlerUnterbrechen = true;
					FehlerhaftesTextfeld = null;
				}
			}
		}								
	}
		
	/**
	 * True only if the page map exists and holds the field name.
	 */
	private boolean ExistiertFormularfeld(int InSeite, String SpeicherID) {
		boolean Ergebnis;
		Ergebnis = (Feldsammlung.containsKey(String.format("Seite%d", InSeite)) && ((Hashtable) Feldsammlung.get(String.format("Seite%d", InSeite))).containsKey(SpeicherID));
		return Ergebnis;
	}

	/**
	 * The field entry, or null when the page or field is missing.
	 */
	private Formularfeld HoleFormularfeld(int InSeite,String SpeicherID) {
		if (ExistiertFormularfeld(InSeite, SpeicherID))
			return (Formularfeld) ((Hashtable) Feldsammlung.get(String.format("Seite%d", InSeite))).get(SpeicherID);
		else
			return null;
	}
	
	/**
	 * The field's view, or null when the page or field is missing.
	 */
	private View HoleFeld(int InSeite, String SpeicherID) {
		if (ExistiertFormularfeld(InSeite, SpeicherID))
			return ((Formularfeld)((Hashtable) Feldsammlung.get(String.format("Seite%d", InSeite))).get(SpeicherID)).Feld;
		else
			return null;
	}

	/**
	 * Shown text of a text or number field; the view is cast to EditText, so only such fields may
	 * be named. Null when missing.
	 */
	private String HoleTextfeldtext(int InSeite, String SpeicherID) {
		EditText Textfeld = (EditText) HoleFeld(InSeite, SpeicherID);
		String Eintrag;
		if (Textfeld != null)
			Eintrag = Textfeld.getText().toString();
		else
			Eintrag = null;
		return Eintrag;
	}

	/**
	 * Changes only the text shown; does nothing when the field is missing.
	 */
	private void SetzeTextfeldtext(int InSeite, String SpeicherID, String Wert) {
		EditText Textfeld = (EditText) HoleFeld(InSeite, SpeicherID);
		if (Textfeld != null)
			Textfeld.setText(Wert);
	}
	
	/**
	 * Text shown by a label; any TextView works, including text fields. Null when missing.
	 */
	private String HoleBeschriftungsfeldtext(int InSeite, String SpeicherID) {
		TextView Beschriftungsfeld = (TextView) HoleFeld(InSeite, SpeicherID);
		String Eintrag;
		if (Beschriftungsfeld != null)
			Eintrag = Beschriftungsfeld.getText().toString();
		else
			Eintrag = null;
		return Eintrag;
	}

	private void SetzeBeschriftungsfeldtext(int InSeite, String SpeicherID, String Wert) {
		TextView Beschriftungsfeld = (TextView) HoleFeld(InSeite, SpeicherID);
		if (Beschriftungsfeld != null) {
			Beschriftungsfeld.setText(Wert);
		}
	}
	
	/**
	 * Raw stored value of a field, which can differ from the formatted text shown; null when
	 * missing.
	 */
	private String HoleFeldwert(int InSeite,String SpeicherID) {
		String Ergebnis = null;
		if (Feldsammlung.containsKey(String.format("Seite%d", InSeite))  &&  ((Hashtable) Feldsammlung.get(String.format("Seite%d", InSeite))).containsKey(SpeicherID))
			Ergebnis = ((Formularfeld) ((Hashtable) Feldsammlung.get(String.format("Seite%d", InSeite))).get(SpeicherID)).Wert; 
		return Ergebnis;
	}
	
	/**
	 * Sets the raw value only; unknown fields are ignored without notice.
	 */
	private void SetzeFeldwert(int InSeite, String SpeicherID, String Wert) {
		if (Feldsammlung.containsKey(String.format("Seite%d", InSeite))  &&  ((Hashtable) Feldsammlung.get(String.format("Seite%d", InSeite))).containsKey(SpeicherID))
			((Formularfeld) ((Hashtable) Feldsammlung.get(String.format("Seite%d", InSeite))).get(SpeicherID)).Wert = Wert; 
	}

	/**
	 * True only if every named field shows non-empty text; an empty array gives true.
	 */
	private boolean ZahlenwerteHolbarFuer(int InSeite, String[] SpeicherIDs) {
		for (int n=0; n < SpeicherIDs.length; n++) {
			String Eintrag = HoleTextfeldtext(InSeite, SpeicherIDs[n]);
			if (Eintrag == null  ||  Eintrag.equals("")) return false;	
		}
		return true;
	}

	/**
	 * Sets both the text shown and Wert to the same text; false when the field does not exist.
	 */
	private boolean SetzeTextwert( String Wert, String zuFeldID, int InSeite) {
		if (HoleFormularfeld(InSeite, zuFeldID) != null) {
			SetzeTextfeldtext(InSeite, zuFeldID, Wert);
			SetzeFeldwert(InSeite,zuFeldID, Wert);
			return true;
		}
		return false;
	}
	
	/**
	 * Shows the number with thousands separators but stores it without them in Wert.
	 */
	private boolean SetzeGanzzahlenwert(float Wert, String zuFeldID, int InSeite) {
		if (HoleFormularfeld(InSeite, zuFeldID) != null) {
			SetzeTextfeldtext(InSeite, zuFeldID, Zahlenformatierer.GanzzahlMitTausenderpunkten(Wert));
			SetzeFeldwert(InSeite,zuFeldID, Zahlenformatierer.GanzzahlOhneTausenderpunkte(Wert));
			return true;
		}
		return false;
	}
	
	/**
	 * Narrows to float before formatting.
	 */
	private boolean SetzeGanzzahlenwert(double Wert, String zuFeldID, int InSeite) {
		return SetzeGanzzahlenwert((float) Wert, zuFeldID, InSeite);
	}
	
	
	/**
	 * Shows the number with its relevant places and stores in Wert the value rounded to
	 * Nachkommastellen, written with exactly that many places and then normalised by
	 * ZahltextBereinigen. For example 2.34567 with 3 places is stored from the fixed text of
	 * 2.346.
	 */
	private boolean SetzeBruchzahlenwert(float Wert, int Nachkommastellen, String zuFeldID, int InSeite) {
		if (HoleFormularfeld(InSeite, zuFeldID) != null) {
			SetzeTextfeldtext(InSeite, zuFeldID, Zahlenformatierer.BruchzahlMitRelevantenStellen(Wert, Nachkommastellen));
			SetzeFeldwert(InSeite,zuFeldID, CEKonvertierung.ZahltextBereinigen(Zahlenformatierer.BruchzahlMitFixenStellen(CERechner.Runde(Wert, Nachkommastellen), Nachkommastellen)));
			return true;
		}
		return false;
	}
	
	/**
	 * Narrows to float before formatting.
	 */
	private boolean SetzeBruchzahlenwert(double Wert, int Nachkommastellen, String zuFeldID, int InSeite) {
		return SetzeBruchzahlenwert((float) Wert, Nachkommastellen, zuFeldID, InSeite);
	}
	

	/**
	 * Detaches the field's view from its parent, drops the view and removes the entry from the
	 * page map.
	 */
	private void LoescheFormularfeld(int InSeite, String SpeicherID) {
		if (ExistiertFormularfeld(InSeite, SpeicherID)) {
			Formularfeld Feldobjekt = HoleFormularfeld(InSeite, SpeicherID);
			if (Feldobjekt.Feld != null) {
				ViewGroup Elternsicht = (ViewGroup) Feldobjekt.Feld.getParent();
				if (Elternsicht != null) Elternsicht.removeView(Feldobjekt.Feld); 
				Feldobjekt.Feld = null;
			}
			((Hashtable) Feldsammlung.get(String.format("Seite%d", InSeite))).remove(SpeicherID);
		}
	}
	

	/**
	 * The dosage form decides which rows match the page-2 condition, so the page is saved, torn
	 * down and rebuilt in place.
	 */
	public Boolean Aenderung_NaOH_Bedarf_RezeptDarreichungsform() {
		SpeichereRezeptdaten();
		VerwahreFormularseite(AktSeite);
		BaueFormularFuerSeite(AktSeite);
		return true;
	}
	
	public Boolean Aenderung_NaOH_Bedarf_RezeptDichte() {return NaOH_Bedarf_VorratsbedarfErrechnen();}

	public Boolean Aenderung_NaOH_Bedarf_RezeptKonzentration() {return NaOH_Bedarf_VorratsbedarfErrechnen();}

	public Boolean Aenderung_NaOH_Bedarf_VorratDarreichungsform(){
		SpeichereRezeptdaten();
		VerwahreFormularseite(AktSeite);
		BaueFormularFuerSeite(AktSeite);
		return true;
	}

	public Boolean Aenderung_NaOH_Bedarf_VorratDichte() {return NaOH_Bedarf_VorratsbedarfErrechnen();}

	/**
	 * Computes the NaOH amount needed from stock for page 2. It needs the recipe concentration
	 * and, for recipe and stock, either form "2" or an entered °Bé value. The density and weight
	 * share per °Bé come from the NaOH conversion table; form "2" uses density 1 and the row for
	 * 100 °Bé. Q = concentration × (VR × GA) / (GA_b × VR_b) and M = VR_b × Q; e.g. 10 × (1.2 ×
	 * 20) / (100 × 1) = 2.4.
	 */
	private boolean NaOH_Bedarf_VorratsbedarfErrechnen() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		
		if (!((Formularfeld) Seitenfelder.get("NaOH_Bedarf_RezeptKonzentration")).Wert.equals("")
		&& (((Formularfeld) Seitenfelder.get("NaOH_Bedarf_RezeptDarreichungsform")).Wert.equals("2")
			|| !((Formularfeld) Seitenfelder.get("NaOH_Bedarf_RezeptDichte")).Wert.equals(""))
		&& (((Formularfeld) Seitenfelder.get("NaOH_Bedarf_VorratDarreichungsform")).Wert.equals("2")
			|| !((Formularfeld) Seitenfelder.get("NaOH_Bedarf_VorratDichte")).Wert.equals(""))) {
			float VR, GA, VR_b, GA_b, Q, M;
			VR = (((Formularfeld) Seitenfelder.get("NaOH_Bedarf_RezeptDarreichungsform")).Wert.equals("2"))? 1 : DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %s", ((Formularfeld) Seitenfelder.get("NaOH_Bedarf_RezeptDichte")).Wert));
			GA = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Gewichtsanteil_Proz FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %s", ((Formularfeld) Seitenfelder.get("NaOH_Bedarf_RezeptDarreichungsform")).Wert.equals("2")? "100" : ((Formularfeld) Seitenfelder.get("NaOH_Bedarf_RezeptDichte")).Wert));
			VR_b = ((Formularfeld) Seitenfelder.get("NaOH_Bedarf_VorratDarreichungsform")).Wert.equals("2")? 1 : DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %s", ((Formularfeld) Seitenfelder.get("NaOH_Bedarf_VorratDichte")).Wert));
			GA_b = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Gewichtsanteil_Proz FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %s", ((Formularfeld) Seitenfelder.get("NaOH_Bedarf_VorratDarreichungsform")).Wert.equals("2")? 100 : ((Formularfeld) Seitenfelder.get("NaOH_Bedarf_VorratDichte")).Wert));
			Q = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("NaOH_Bedarf_RezeptKonzentration")).Wert) * (VR * GA) / (GA_b * VR_b);
			M = VR_b * Q;
			// Stock form "1" fills both the volume and mass results; any other form fills only the
			// mass result for the solid form.
			if (((Formularfeld) Seitenfelder.get("NaOH_Bedarf_VorratDarreichungsform")).Wert.equals("1")) {
				SetzeBruchzahlenwert(Q, 3, "NaOH_Bedarf_VorratLaugeVKonzentration", AktSeite);						
				SetzeBruchzahlenwert(M, 3, "NaOH_Bedarf_VorratLaugeMKonzentration", AktSeite);
			}
			else {
				SetzeBruchzahlenwert(M, 3, "NaOH_Bedarf_VorratFestKonzentration", AktSeite);
			}
		}
		else {
			if (((Formularfeld) Seitenfelder.get("NaOH_Bedarf_VorratDarreichungsform")).Wert.equals("1")) {
				SetzeTextwert( "", "NaOH_Bedarf_VorratLaugeVKonzentration", AktSeite);
				SetzeTextwert( "", "NaOH_Bedarf_VorratLaugeMKonzentration", AktSeite);
			}
			else SetzeTextwert("", "NaOH_Bedarf_VorratFestKonzentration", AktSeite);
		}
		// Always reports success, so a missing value never blocks the field.
		return true;
	}

	public Boolean Aenderung_NaOH_VM_Bestimmungsart(){
		SpeichereRezeptdaten();
		VerwahreFormularseite(AktSeite);
		BaueFormularFuerSeite(AktSeite);
		return true;
	}
	
	/**
	 * Looks up the weight share for the entered °Bé value, shows it in NaOH_VM_DichteProz, or
	 * clears it when empty, then recomputes the chosen conversion.
	 */
	public Boolean Aenderung_NaOH_VM_DichteGrBe() {
		
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));	
		if (!((Formularfeld) Seitenfelder.get("NaOH_VM_DichteGrBe")).Wert.equals("")) {
			SetzeBruchzahlenwert(DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Gewichtsanteil_Proz FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %s", ((Formularfeld) Seitenfelder.get("NaOH_VM_DichteGrBe")).Wert)), 3, "NaOH_VM_DichteProz", AktSeite);
		}
		else SetzeTextwert("", "NaOH_VM_DichteProz", AktSeite);
		return NaOH_V2MOderM2V();
	}

	/**
	 * Bestimmungsart "1" converts volume to mass; every other value converts mass to volume.
	 */
	public boolean NaOH_V2MOderM2V() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		if (((Formularfeld) Seitenfelder.get("NaOH_VM_Bestimmungsart")).Wert.equals("1"))
			return NaOH_Volumen2Masse();
		else
			return NaOH_Masse2Volumen();
	}
	
	public Boolean Aenderung_NaOH_V2M_Volumen() {
		return NaOH_Volumen2Masse();
	}

	/**
	 * Solution mass = density × volume and NaOH mass = weight share × solution mass / 100; e.g.
	 * density 1.33 and volume 2 give 2.66, and 30 % of that gives 0.798. Missing °Bé or volume
	 * clears both results.
	 */
	private boolean NaOH_Volumen2Masse() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		
		if (!((Formularfeld) Seitenfelder.get("NaOH_VM_DichteGrBe")).Wert.equals("")  &&  !((Formularfeld) Seitenfelder.get("NaOH_V2M_Volumen")).Wert.equals("")) {
			float DichteKorrektiv, GewichtsAnteilKorrektiv, Loesungsmasse;
			DichteKorrektiv = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %s", ((Formularfeld) Seitenfelder.get("NaOH_VM_DichteGrBe")).Wert));
			GewichtsAnteilKorrektiv = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Gewichtsanteil_Proz FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %s", ((Formularfeld) Seitenfelder.get("NaOH_VM_DichteGrBe")).Wert));						
			
			Loesungsmasse = DichteKorrektiv * CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("NaOH_V2M_Volumen")).Wert);
			SetzeBruchzahlenwert(Loesungsmasse, 3, "NaOH_V2M_MasseLoesung", AktSeite);						
			SetzeBruchzahlenwert(GewichtsAnteilKorrektiv * Loesungsmasse / 100.0f, 3, "NaOH_VM_MasseAetznatron", AktSeite);
		}
		else {
			SetzeTextwert("", "NaOH_V2M_MasseLoesung", AktSeite);
			SetzeTextwert("", "NaOH_VM_MasseAetznatron", AktSeite);
		}
		return true;
	}
	
	public Boolean Aenderung_NaOH_M2V_MasseLoesung() {
		return NaOH_Masse2Volumen();
	}
	
	/**
	 * Volume = mass / density and NaOH mass = mass × weight share / 100; e.g. mass 2.66 and
	 * density 1.33 give 2.0, and 30 % gives 0.798. Missing °Bé or mass clears both results.
	 */
	private boolean NaOH_Masse2Volumen() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		
		if (!((Formularfeld) Seitenfelder.get("NaOH_VM_DichteGrBe")).Wert.equals("")  &&  !((Formularfeld) Seitenfelder.get("NaOH_M2V_MasseLoesung")).Wert.equals("")) {
			float DichteKorrektiv, GewichtsAnteilKorrektiv, Volumen, Masse;
			DichteKorrektiv = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %s", ((Formularfeld) Seitenfelder.get("NaOH_VM_DichteGrBe")).Wert));
			GewichtsAnteilKorrektiv = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Gewichtsanteil_Proz FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %s", ((Formularfeld) Seitenfelder.get("NaOH_VM_DichteGrBe")).Wert));						
			
			Volumen = 1 * CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("NaOH_M2V_MasseLoesung")).Wert) / DichteKorrektiv;
			Masse = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("NaOH_M2V_MasseLoesung")).Wert) * GewichtsAnteilKorrektiv / 100.0f;
			SetzeBruchzahlenwert(Volumen, 3, "NaOH_M2V_Volumen", AktSeite);
			SetzeBruchzahlenwert(Masse, 3, "NaOH_VM_MasseAetznatron", AktSeite);
		}
		else {
			SetzeTextwert("", "NaOH_M2V_Volumen", AktSeite);
			SetzeTextwert("", "NaOH_VM_MasseAetznatron", AktSeite);
		}
		return true;
	}
	
	public Boolean Aenderung_H2O2_RezeptDichte() {return H2O2_VorratsbedarfErrechnen();}
	public Boolean Aenderung_H2O2_RezeptZugabe() {return H2O2_VorratsbedarfErrechnen();}
	public Boolean Aenderung_H2O2_VorratDichte() {return H2O2_VorratsbedarfErrechnen();}
	
	/**
	 * Computes how much stock peroxide replaces the recipe amount; needs all three inputs,
	 * otherwise the result is cleared.
	 */
	private boolean H2O2_VorratsbedarfErrechnen() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		if (  !((Formularfeld) Seitenfelder.get("H2O2_RezeptDichte")).Wert.equals("")  &&  !((Formularfeld) Seitenfelder.get("H2O2_RezeptZugabe")).Wert.equals("")  &&  !((Formularfeld) Seitenfelder.get("H2O2_VorratDichte")).Wert.equals("")) {
			float Vorratszugabe;
			float Vorratsanteil;
			float Rezeptanteil, Rezeptzugabe;
			
			// Percent inputs are turned into fractions. Example: recipe 35 % and amount 10 with
			// stock 50 %: the recipe side gives 10 × 0.35 × 1.134 ≈ 3.969, the stock side 0.5 ×
			// 1.199 ≈ 0.600, so about 6.62 is shown.
			Rezeptanteil = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("H2O2_RezeptDichte")).Wert) / 100;
			Rezeptzugabe = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("H2O2_RezeptZugabe")).Wert);
			Vorratsanteil = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("H2O2_VorratDichte")).Wert) / 100;
			// Wirkstoffmenge im Rezept durch Wirkstoffgehalt des Vorrats (Dichte als Polynom des Massenanteils)
			Vorratszugabe = Rezeptzugabe * Rezeptanteil * (Rezeptanteil * 0.0935f * Rezeptanteil + Rezeptanteil * 0.3558f + 0.998f)
					/ (Vorratsanteil * (0.0935f * Vorratsanteil * Vorratsanteil + 0.3558f * Vorratsanteil + 0.998f));
			SetzeBruchzahlenwert(Vorratszugabe, 3, "H2O2_VorratZugabe", AktSeite);						
		}
		else {
			SetzeTextwert("", "H2O2_VorratZugabe", AktSeite);
		}
		return true;
	}
	
	
	/**
	 * Entries for the electrolyte segment field. Phones read the name with "_kurz" appended, so
	 * the translation key becomes e.g. "Elektrolyt_<name>_kurz"; an empty result gives an empty
	 * list without translation.
	 */
	public ArrayList<Listeneintrag> AuswahlElektrolyt() {
		String qry;
		if (GeraetIstTablet)
			qry = "SELECT DISTINCT ElektrolytID, " +
				"Bezeichnung " +
				", Reihenfolge" +
				" FROM Faerberechner_Elektrolyt ORDER BY Reihenfolge";
		else
			qry = "SELECT DISTINCT ElektrolytID, " +
				"Bezeichnung || '_kurz' AS Bezeichnung " +
				", Reihenfolge" +
				" FROM Faerberechner_Elektrolyt ORDER BY Reihenfolge";
		Cursor dt = DBVerbindung.DatensaetzeMitSQL(qry);
		ArrayList<Listeneintrag> ElektrolytDC = new ArrayList<Listeneintrag>(dt.getCount());
		if (dt.getCount() > 0) {
			dt.moveToFirst();
			do {
				ElektrolytDC.add(new Listeneintrag(dt.getInt(dt.getColumnIndex("ElektrolytID")), dt.getString(dt.getColumnIndex("Bezeichnung")), dt.getInt(dt.getColumnIndex("Reihenfolge"))));
			} while (dt.moveToNext());
			UebersetzeAuswahlliste(ElektrolytDC, "Elektrolyt");
		}
		return ElektrolytDC;
	}
	
	public Boolean Aenderung_Dichte_Elektrolyt() {return Dichte_ErgebnisseBerechnen();}
	/**
	 * Checks the entered concentration against 0 and the electrolyte's upper limit, truncated to
	 * an integer, showing a message when outside; the check's result is not used and
	 * Dichte_ErgebnisseBerechnen runs either way.
	 */
	public Boolean Aenderung_Dichte_KonzentrationGProL() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		
		int ElektrolytID = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Dichte_Elektrolyt")).Wert);
		float Obergrenze = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT ObergrenzeKonzentrationGProL FROM Faerberechner_Elektrolyt WHERE ElektrolytID = %d", ElektrolytID));						
		IstZahlZwischen(((Formularfeld) Seitenfelder.get("Dichte_KonzentrationGProL")).Wert, "0", String.format("%d", CEKonvertierung.FloatZuInt(Obergrenze)));
		return Dichte_ErgebnisseBerechnen();
	}

	/**
	 * Needs a concentration and exactly one row for the selected electrolyte. Above the row's
	 * upper limit a message is shown and the results are cleared; otherwise percent = c × x² + d ×
	 * x + e and density = a × x + b with the row's coefficients. For example x = 100 with c =
	 * 0.0001, d = 0.08, e = 0 gives 9 %.
	 */
	private boolean Dichte_ErgebnisseBerechnen() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		String qry;
		Cursor dt;
		boolean zwingendeBedingungAufTrueStellen = true;

		if (!((Formularfeld) Seitenfelder.get("Dichte_KonzentrationGProL")).Wert.equals("")) {
			int ElektrolytID = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Dichte_Elektrolyt")).Wert);
			float KonzentrationGProL = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Dichte_KonzentrationGProL")).Wert);
			float KonzentrationProz = -1;
			float DichteKgProL = -1;
			
			qry = String.format("SELECT * FROM Faerberechner_Elektrolyt WHERE ElektrolytID = %d", ElektrolytID);
			dt = DBVerbindung.DatensaetzeMitSQL(qry);
			dt.moveToFirst();
			
			if(dt.getCount() == 1) {
				if(KonzentrationGProL > dt.getFloat(dt.getColumnIndex("ObergrenzeKonzentrationGProL"))) {
					String ueberschrift = BeschriftungFuer_AufSeite("Hinweis", 0);
					String meldung = BeschriftungFuer_AufSeite("Dichte_FehlerObergrenzeUeberschritten", AktSeite);
					ZeigeMeldung(ueberschrift, meldung);
					zwingendeBedingungAufTrueStellen = false;
				}
				else {
					KonzentrationProz = dt.getFloat(dt.getColumnIndex("cDichte")) * KonzentrationGProL * KonzentrationGProL
										+ dt.getFloat(dt.getColumnIndex("dDichte")) * KonzentrationGProL
										+ dt.getFloat(dt.getColumnIndex("eDichte"));
					DichteKgProL = dt.getFloat(dt.getColumnIndex("aDichte")) * KonzentrationGProL
									+ dt.getFloat(dt.getColumnIndex("bDichte"));

					SetzeBruchzahlenwert(KonzentrationProz, 3, "Dichte_KonzentrationProz", AktSeite);
					SetzeBruchzahlenwert(DichteKgProL, 3, "Dichte_DichteKgProL", AktSeite);
				}
			}
			else {
				zwingendeBedingungAufTrueStellen = false;
			}
		}
		else {
			zwingendeBedingungAufTrueStellen = false;
		}
		
		// Any failed condition leaves both results empty rather than stale.
		if (zwingendeBedingungAufTrueStellen == false) {
			SetzeTextwert("", "Dichte_KonzentrationProz", AktSeite);
			SetzeTextwert("", "Dichte_DichteKgProL", AktSeite);
		}		
		return true;
	}

	public Boolean Aenderung_Loeslichkeit_Elektrolyt() {return Loeslichkeit_LoeslichkeitBerechnen();}
	public Boolean Aenderung_Loeslichkeit_TemperaturGrC() {return Loeslichkeit_LoeslichkeitBerechnen();}
	
	/**
	 * Reads the temperature from the label of the checked segment and takes the row with the
	 * smallest upper temperature bound above it; for 40 °C and bounds 30, 60 and 100 that is the
	 * 60 row. An unstable row shows a message and clears the result, otherwise the solubility is a
	 * cubic polynomial in the temperature with the row's coefficients.
	 */
	private boolean Loeslichkeit_LoeslichkeitBerechnen() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		String qry;
		Cursor dt;
		boolean zwingendeBedingungAufTrueStellen = true;

		String ElektrolytID = ((Formularfeld) Seitenfelder.get("Loeslichkeit_Elektrolyt")).Wert;
		int TemperaturGrC = CEKonvertierung.TextZuGanzzahl(((SegmentedGroup) ((Formularfeld) Seitenfelder.get("Loeslichkeit_TemperaturGrC")).Feld).HoleBeschriftungAngehaktesSegment());
		// The electrolyte's Wert, the checked segment ID, goes into the query as is.
		qry = String.format("SELECT * FROM Faerberechner_ElektrolytLoeslichkeit WHERE ElektrolytID = %s AND ObergrenzeTemperaturGrC > %d ORDER BY ObergrenzeTemperaturGrC ASC LIMIT 1", ElektrolytID, TemperaturGrC);
		dt = DBVerbindung.DatensaetzeMitSQL(qry);
		dt.moveToFirst();

		if(dt.getCount() == 1) {
			if (dt.getInt(dt.getColumnIndex("instabil")) == 1) {
				String ueberschrift = BeschriftungFuer_AufSeite("Hinweis", 0);
				String meldung = BeschriftungFuer_AufSeite("Loeslichkeit_FehlerSubstanzInstabil", AktSeite);
				ZeigeMeldung(ueberschrift, meldung);
				zwingendeBedingungAufTrueStellen = false;
			}
			else {
				double LoeslichkeitGproL = dt.getFloat(dt.getColumnIndex("aLoeslichkeit")) * Math.pow(TemperaturGrC, 3)
									+ dt.getFloat(dt.getColumnIndex("bLoeslichkeit")) * Math.pow(TemperaturGrC, 2)
									+ dt.getFloat(dt.getColumnIndex("cLoeslichkeit")) * TemperaturGrC
									+ dt.getFloat(dt.getColumnIndex("dLoeslichkeit"));

				SetzeBruchzahlenwert(LoeslichkeitGproL, 3, "Loeslichkeit_LoeslichkeitGProL", AktSeite);	
			}
		}
		else {
			zwingendeBedingungAufTrueStellen = false;
		}
		
		if (zwingendeBedingungAufTrueStellen == false) {
			SetzeTextwert("", "Loeslichkeit_LoeslichkeitGProL", AktSeite);
		}		
		return true;
	}

	
	/**
	 * Entries for the hardness unit segments; phones use the "_kurz" variant of the description,
	 * as in AuswahlElektrolyt.
	 */
	public ArrayList<Listeneintrag> AuswahlHaertegrad() {
		String qry;
		if (GeraetIstTablet) {
			qry = "SELECT DISTINCT HaertegradID, " +
				"Beschreibung " +
				", Reihenfolge" +
				" FROM Faerberechner_Haertegrad ORDER BY Reihenfolge";
		} else {
			qry = "SELECT DISTINCT HaertegradID, " +
				"Beschreibung || '_kurz' AS Beschreibung " +
				", Reihenfolge" +
				" FROM Faerberechner_Haertegrad ORDER BY Reihenfolge";
		}
		Cursor dt = DBVerbindung.DatensaetzeMitSQL(qry);
		ArrayList<Listeneintrag> HaertegradDC = new ArrayList<Listeneintrag>(dt.getCount());
		if (dt.getCount() > 0) {
			dt.moveToFirst();
			do {
				HaertegradDC.add(new Listeneintrag(dt.getInt(dt.getColumnIndex("HaertegradID")), dt.getString(dt.getColumnIndex("Beschreibung")), dt.getInt(dt.getColumnIndex("Reihenfolge"))));
			} while (dt.moveToNext());
			UebersetzeAuswahlliste(HaertegradDC, "Haertegrad");
		}
		return HaertegradDC;
	}

	/**
	 * The three hardness handlers validate first and convert only valid input; a false result
	 * tells TextfeldEnde or SegmentfeldVeraendert to treat the input as wrong.
	 */
	public Boolean Aenderung_Haerte_Ausgangseinheit() {
		boolean HaerteKorrekt = HaerteEingabeKorrekt();
		if (HaerteKorrekt) HaerteFormular_Umrechnen();
		return HaerteKorrekt;
	}
	
	public Boolean Aenderung_Haerte_Ausgangswert() {
		boolean HaerteKorrekt = HaerteEingabeKorrekt();
		if (HaerteKorrekt) HaerteFormular_Umrechnen();
		return HaerteKorrekt;
	}

	public Boolean Aenderung_Haerte_Zieleinheit() {
		boolean HaerteKorrekt = HaerteEingabeKorrekt();
		if (HaerteKorrekt) HaerteFormular_Umrechnen();
		return HaerteKorrekt;
	}
	
	/**
	 * Checks the entered hardness against 0 and the maximum of 22 °dH expressed in the source
	 * unit. The °dH unit is found by its label, and other units convert the maximum and raise the
	 * bound when rounding lowered it; e.g. a factor of 1.78 gives 39.16, rounded to 39 and raised
	 * to 40. Empty or out-of-range input clears the result and returns false.
	 */
	private boolean HaerteEingabeKorrekt() {
		boolean zwingendeBedingungAufTrueStellen = true;
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		
		int dH_ID = DBVerbindung.ErsterWertGanzzahlMitSQL("SELECT HaertegradID FROM Faerberechner_Haertegrad WHERE Bezeichnung = '°dH'");
		int HaerteAusgangseinheit_int = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Haerte_Ausgangseinheit")).Wert);

		if(!((Formularfeld) Seitenfelder.get("Haerte_Ausgangswert")).Wert.equals("")) {
			int UntergrenzeDezimal = 0;
			int ObergrenzeDezimal;
			if (dH_ID == HaerteAusgangseinheit_int)
				ObergrenzeDezimal = HaerteMaximum_dH;
			else {
				float HaerteDezimal_Float = HaerteUmrechnenVonZu(HaerteMaximum_dH, dH_ID, HaerteAusgangseinheit_int);
				ObergrenzeDezimal = CERechner.GerundeteGanzzahlAusBruchzahl(HaerteDezimal_Float);
				if(HaerteDezimal_Float > ObergrenzeDezimal)
					ObergrenzeDezimal++;
			}
			
			if (!IstZahlZwischen(((Formularfeld) Seitenfelder.get("Haerte_Ausgangswert")).Wert, String.format("%d", UntergrenzeDezimal), String.format("%d", ObergrenzeDezimal)))
				zwingendeBedingungAufTrueStellen = false;
		}
		else
			zwingendeBedingungAufTrueStellen = false;
		
		if (zwingendeBedingungAufTrueStellen == false) {
			SetzeTextwert("", "Haerte_Zielwert", AktSeite);
		}		
		return zwingendeBedingungAufTrueStellen;
	}
	
	/**
	 * Multiplies by the factor stored for this pair of units.
	 */
	private float HaerteUmrechnenVonZu(float HaerteAusgang, int VonHaertegradID, int ZuHaertegradID) {
		float UmrechnungsfaktorDBWert = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Faktor FROM Faerberechner_HaertegradUmrechnung WHERE VonHaertegradID = %d AND ZuHaertegradID = %d", VonHaertegradID, ZuHaertegradID));
		return HaerteAusgang * UmrechnungsfaktorDBWert;
	}

	/**
	 * Writes the unit names of source and target next to the values, then converts the entered
	 * hardness; empty input clears the result.
	 */
	private boolean HaerteFormular_Umrechnen() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		boolean zwingendeBedingungAufTrueStellen = true;
		
		int HaertegradID = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Haerte_Ausgangseinheit")).Wert);
		String Haertegrad = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Bezeichnung FROM Faerberechner_Haertegrad WHERE HaertegradID = %d", HaertegradID));
		SetzeBeschriftungsfeldtext(AktSeite, "Haerte_AusgangswertEinheit", Haertegrad);
		
		HaertegradID = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Haerte_Zieleinheit")).Wert);
		Haertegrad = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Bezeichnung FROM Faerberechner_Haertegrad WHERE HaertegradID = %d", HaertegradID));
		SetzeBeschriftungsfeldtext(AktSeite, "Haerte_ZielwertEinheit", Haertegrad);

		if(!((Formularfeld) Seitenfelder.get("Haerte_Ausgangswert")).Wert.equals("")) {
			float Ausgangswert = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Haerte_Ausgangswert")).Wert);
			int VonHaertegradID = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Haerte_Ausgangseinheit")).Wert);
			int ZuHaertegradID = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Haerte_Zieleinheit")).Wert);
			float Zielwert = HaerteUmrechnenVonZu(Ausgangswert, VonHaertegradID, ZuHaertegradID);

			SetzeBruchzahlenwert(Zielwert, 3, "Haerte_Zielwert", AktSeite);						
		}
		else
			zwingendeBedingungAufTrueStellen = false;
		
		if (zwingendeBedingungAufTrueStellen == false) {
			SetzeTextwert("", "Haerte_Zielwert", AktSeite);
		}		
		return true;
	}
	
	public Boolean Aenderung_Temperatur_Zieleinheit(){return Temperatur_Umrechnen();}
	public Boolean Aenderung_Temperatur_Ausgangswert(){return Temperatur_Umrechnen();}
	
	
	/**
	 * Zieleinheit 1 means °F to °C and any other value °C to °F; the unit labels follow this
	 * choice. Inputs are accepted from -460 to 9980 °F or -273 to 5527 °C, and -99999 marks an
	 * input outside the range. For example 212 °F gives (212 - 32) / 1.8 = 100 °C.
	 */
	private boolean Temperatur_Umrechnen() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		boolean zwingendeBedingungAufTrueStellen = true;

		int Zieleinheit = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Temperatur_Zieleinheit")).Wert);
		String Einheit = Zieleinheit == 1 ? "°F" : "°C";
		SetzeBeschriftungsfeldtext(AktSeite, "Temperatur_AusgangswertEinheit", Einheit);
		Einheit = Zieleinheit == 2 ? "°F" : "°C";
		SetzeBeschriftungsfeldtext(AktSeite, "Temperatur_ZielwertEinheit", Einheit);

		if(!((Formularfeld) Seitenfelder.get("Temperatur_Ausgangswert")).Wert.equals("")) {
			String Ausgangswert = ((Formularfeld) Seitenfelder.get("Temperatur_Ausgangswert")).Wert;
			float Ausgangswert_float = CEKonvertierung.TextZuZahl(Ausgangswert);
			float Zielwert_float = -99999;
			if (Zieleinheit == 1) {
				if (IstZahlZwischen(Ausgangswert, "-460", "9980"))
					Zielwert_float = (Ausgangswert_float - 32) / 1.8f;
			} else {
				if (IstZahlZwischen(Ausgangswert, "-273", "5527"))
					Zielwert_float = Ausgangswert_float * 1.8f + 32;						
			}

			if (Zielwert_float > -99999)
				SetzeBruchzahlenwert(Zielwert_float, 3, "Temperatur_Zielwert", AktSeite);
			else
				zwingendeBedingungAufTrueStellen = false;
		}
		else
			zwingendeBedingungAufTrueStellen = false;
		
		if (zwingendeBedingungAufTrueStellen == false) {
			SetzeTextwert("", "Temperatur_Zielwert", AktSeite);
		}
		return true;
	}

	public Boolean Aenderung_Masse_Zieleinheit(){return Masse_Umrechnen();}
	public Boolean Aenderung_Masse_Ausgangswert(){return Masse_Umrechnen();}
	
	/**
	 * Zieleinheit 1 converts lbs to kg by × 0.453592, any other value kg to lbs; inputs must lie
	 * from 0 to 1,000,000, and -99999 marks a rejected value. For example 10 lbs gives 4.536 kg.
	 */
	private boolean Masse_Umrechnen() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		boolean zwingendeBedingungAufTrueStellen = true;

		int Zieleinheit = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Masse_Zieleinheit")).Wert);
		String Einheit = Zieleinheit == 1 ? "lbs" : "Kg";
		SetzeBeschriftungsfeldtext(AktSeite, "Masse_AusgangswertEinheit", Einheit);
		Einheit = Zieleinheit == 2 ? "lbs" : "Kg";
		SetzeBeschriftungsfeldtext(AktSeite, "Masse_ZielwertEinheit", Einheit);

		if(!((Formularfeld) Seitenfelder.get("Masse_Ausgangswert")).Wert.equals("")) {
			String Ausgangswert = ((Formularfeld) Seitenfelder.get("Masse_Ausgangswert")).Wert;
			float Ausgangswert_float = CEKonvertierung.TextZuZahl(Ausgangswert);
			float Zielwert_float = -99999;
			if (Zieleinheit == 1) {
				if (IstZahlZwischen(Ausgangswert, "0", "1000000"))
					Zielwert_float = Ausgangswert_float * 0.453592f;
			} else {
				if (IstZahlZwischen(Ausgangswert, "0", "1000000"))
					Zielwert_float = Ausgangswert_float / 0.453592f;						
			}

			if (Zielwert_float > -99999)
				SetzeBruchzahlenwert(Zielwert_float, 3, "Masse_Zielwert", AktSeite);
			else
				zwingendeBedingungAufTrueStellen = false;
		}
		else
			zwingendeBedingungAufTrueStellen = false;
		
		if (zwingendeBedingungAufTrueStellen == false) {
			SetzeTextwert("", "Masse_Zielwert", AktSeite);
		}
		
		return true;
	}

	public Boolean Aenderung_Volumen_Zieleinheit(){return Volumen_Umrechnen();}
	public Boolean Aenderung_Volumen_Ausgangswert(){return Volumen_Umrechnen();}
	
	/**
	 * Zieleinheit 1 converts US liquid gallons to litres by × 3.78541, any other value the
	 * reverse; the input range and the -99999 marker work as in Masse_Umrechnen. For example 2 gal
	 * gives 7.571 l.
	 */
	private boolean Volumen_Umrechnen() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		boolean zwingendeBedingungAufTrueStellen = true;

		int Zieleinheit = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Volumen_Zieleinheit")).Wert);
		String Einheit = Zieleinheit == 1 ? "US liq.gal" : "l";
		SetzeBeschriftungsfeldtext(AktSeite, "Volumen_AusgangswertEinheit", Einheit);
		Einheit = Zieleinheit == 2 ? "US liq.gal" : "l";
		SetzeBeschriftungsfeldtext(AktSeite, "Volumen_ZielwertEinheit", Einheit);

		if(!((Formularfeld) Seitenfelder.get("Volumen_Ausgangswert")).Wert.equals("")) {
			String Ausgangswert = ((Formularfeld) Seitenfelder.get("Volumen_Ausgangswert")).Wert;
			float Ausgangswert_float = CEKonvertierung.TextZuZahl(Ausgangswert);
			float Zielwert_float = -99999;
			if (Zieleinheit == 1) {
				if (IstZahlZwischen(Ausgangswert, "0", "1000000"))
					Zielwert_float = Ausgangswert_float * 3.78541f;
			} else {
				if (IstZahlZwischen(Ausgangswert, "0", "1000000"))
					Zielwert_float = Ausgangswert_float / 3.78541f;						
			}

			if (Zielwert_float > -99999)
				SetzeBruchzahlenwert(Zielwert_float, 3, "Volumen_Zielwert", AktSeite);
			else
				zwingendeBedingungAufTrueStellen = false;
		}
		else 
			zwingendeBedingungAufTrueStellen = false;
		
		if (zwingendeBedingungAufTrueStellen == false) {
			SetzeTextwert("", "Volumen_Zielwert", AktSeite);
		}
		
		return true;
	}

	/**
	 * Entries for the yarn target segments; phones use the "_kurz" variant of the name.
	 */
	public ArrayList<Listeneintrag> Auswahl_Berechnungsziel() {
		String qry;
		if (GeraetIstTablet)
			qry = "SELECT DISTINCT GarnBerechnungszielID, " +
				"Bezeichnung " +
				", Reihenfolge" +
				" FROM Faerberechner_GarnBerechnungsziel ORDER BY Reihenfolge";
		else
			qry = "SELECT DISTINCT GarnBerechnungszielID, " +
				"Bezeichnung || '_kurz' AS Bezeichnung " +
				", Reihenfolge" +
				" FROM Faerberechner_GarnBerechnungsziel ORDER BY Reihenfolge";
		Cursor dt = DBVerbindung.DatensaetzeMitSQL(qry);
		ArrayList<Listeneintrag> Auswahlliste = new ArrayList<Listeneintrag>(dt.getCount());
		if (dt.getCount() > 0) {
			dt.moveToFirst();
			do {
				Auswahlliste.add(new Listeneintrag(dt.getInt(dt.getColumnIndex("GarnBerechnungszielID")), dt.getString(dt.getColumnIndex("Bezeichnung")), dt.getInt(dt.getColumnIndex("Reihenfolge"))));
			} while (dt.moveToNext());
			UebersetzeAuswahlliste(Auswahlliste, "Garn_Berechnungsziel");
		}
		return Auswahlliste;
	}

	/**
	 * Entries for the titre system segments; the same names are used on tablets and phones.
	 */
	public ArrayList<Listeneintrag> Auswahl_Titersystem() {
		String qry = "SELECT DISTINCT TitersystemID, " +
			"Bezeichnung" +
			", Reihenfolge" +
			" FROM Faerberechner_Titersystem ORDER BY Reihenfolge";
		
		Cursor dt = DBVerbindung.DatensaetzeMitSQL(qry);
		ArrayList<Listeneintrag> Auswahlliste = new ArrayList<Listeneintrag>(dt.getCount());
		if (dt.getCount() > 0) {
			dt.moveToFirst();
			do {
				Auswahlliste.add(new Listeneintrag(dt.getInt(dt.getColumnIndex("TitersystemID")), dt.getString(dt.getColumnIndex("Bezeichnung")), dt.getInt(dt.getColumnIndex("Reihenfolge"))));
			} while (dt.moveToNext());
			UebersetzeAuswahlliste(Auswahlliste, "Titersystem");
		}
		return Auswahlliste;
	}
	
	public Boolean Aenderung_Garn_Titersystem(){return Garn_ZielwertBerechnen();}
	public Boolean Aenderung_Garn_Berechnungsziel(){return Garn_ZielwertBerechnen();}
	public Boolean Aenderung_Garn_Ausgangswert1(){return Garn_ZielwertBerechnen();}
	public Boolean Aenderung_Garn_Ausgangswert2(){return Garn_ZielwertBerechnen();}
	
	@SuppressWarnings("deprecation")
	private boolean Garn_ZielwertBerechnen() {
		String qry;
		Cursor dt;
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		boolean zwingendeBedingungAufTrueStellen = true;

		int TitersystemID = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Garn_Titersystem")).Wert);
		int GarnBerechnungszielID = CEKonvertierung.TextZuGanzzahl(((Formularfeld) Seitenfelder.get("Garn_Berechnungsziel")).Wert);
		qry = String.format("SELECT * FROM Faerberechner_GarnBerechnungsziel WHERE GarnBerechnungszielID = %d", GarnBerechnungszielID);
		dt = DBVerbindung.DatensaetzeMitSQL(qry);
		dt.moveToFirst();
		String Ausgangswert1Bezeichnung = dt.getString(dt.getColumnIndex("Ausgangswert1"));
		String Ausgangswert2Bezeichnung = dt.getString(dt.getColumnIndex("Ausgangswert2"));
		String ZielBezeichnung = dt.getString(dt.getColumnIndex("Bezeichnung"));
		dt.close();		
		
		SetzeBeschriftungsfeldtext(AktSeite, "Garn_Ausgangswert1Beschriftung", BeschriftungFuer_AufSeite(String.format("Garn_%sBeschriftung", Ausgangswert1Bezeichnung), AktSeite));
		SetzeBeschriftungsfeldtext(AktSeite, "Garn_Ausgangswert2Beschriftung", BeschriftungFuer_AufSeite(String.format("Garn_%sBeschriftung", Ausgangswert2Bezeichnung), AktSeite));
		SetzeBeschriftungsfeldtext(AktSeite, "Garn_ZielwertBeschriftung", BeschriftungFuer_AufSeite(String.format("Garn_%sBeschriftung", ZielBezeichnung), AktSeite));
		
		String TitersystemBezeichnung = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Bezeichnung FROM Faerberechner_Titersystem WHERE TitersystemID = %d", TitersystemID));
		String Einheit = Ausgangswert1Bezeichnung.equals("Titer") ? TitersystemBezeichnung : BeschriftungFuer_AufSeite(String.format("Garn_%sEinheit", Ausgangswert1Bezeichnung), AktSeite);
		SetzeBeschriftungsfeldtext(AktSeite, "Garn_Ausgangswert1Einheit", Einheit);
		Einheit = Ausgangswert2Bezeichnung.equals("Titer") ? TitersystemBezeichnung : BeschriftungFuer_AufSeite(String.format("Garn_%sEinheit", Ausgangswert2Bezeichnung), AktSeite);
		SetzeBeschriftungsfeldtext(AktSeite, "Garn_Ausgangswert2Einheit", Einheit);
		Einheit = ZielBezeichnung.equals("Titer") ? TitersystemBezeichnung : BeschriftungFuer_AufSeite(String.format("Garn_%sEinheit", ZielBezeichnung), AktSeite);
		SetzeBeschriftungsfeldtext(AktSeite, "Garn_ZielwertEinheit", Einheit);

		if(!(((Formularfeld) Seitenfelder.get("Garn_Ausgangswert1")).Wert.equals(""))) {
			if(!(((Formularfeld) Seitenfelder.get("Garn_Ausgangswert2")).Wert.equals(""))) {
				String Ausgangswert1 = ((Formularfeld) Seitenfelder.get("Garn_Ausgangswert1")).Wert;
				String Ausgangswert2 = ((Formularfeld) Seitenfelder.get("Garn_Ausgangswert2")).Wert;
				String[] Ausgangswerte = new String[] {Ausgangswert1, Ausgangswert2};
				
				// The formula comes from the column "Berechnung<target>" of the titre system row;
				// each "<name>" is replaced by the input's Wert and the text is evaluated, so
				// inputs X = 30 and Y = 2 turn "<X>/<Y>" into "30/2" and give 15. A formula that
				// does not evaluate clears the result.
				String Rechenformel = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Berechnung%s FROM Faerberechner_Titersystem WHERE TitersystemID = %d", ZielBezeichnung, TitersystemID));
				String[] Formelvariablen = new String[] {String.format("<%s>", Ausgangswert1Bezeichnung), String.format("<%s>", Ausgangswert2Bezeichnung)};
				Rechenformel = CETextverarbeitung.TeilenUndZusammenfuegen(Rechenformel, Formelvariablen, Ausgangswerte);			
				Double Ergebnis = CERechner.BerechneAusRechentext(Rechenformel);
				
				if (Ergebnis != null)
					SetzeBruchzahlenwert(Ergebnis.floatValue(), 3, "Garn_Zielwert", AktSeite);						
				else
					zwingendeBedingungAufTrueStellen = false;
			}
			else 
				zwingendeBedingungAufTrueStellen = false;
		}
		else 
			zwingendeBedingungAufTrueStellen = false;
		
		if (zwingendeBedingungAufTrueStellen == false) {
			SetzeTextwert("", "Garn_Zielwert", AktSeite);
		}

		return true;	
	}

	/**
	 * The determination mode decides which page-9 rows match the condition, so the page is saved,
	 * torn down and rebuilt in place.
	 */
	public Boolean Aenderung_Spule_Bestimmungsart() {
		SpeichereRezeptdaten();
		VerwahreFormularseite(AktSeite);
		BaueFormularFuerSeite(AktSeite);
		return true;
	}

	/**
	 * Diameter changes are checked first; when the check fails the results are left as they are
	 * and success is reported.
	 */
	public Boolean Aenderung_Spule_WickelDurchmesser() {
		if (Spule_WickelHuelsePruefen()) return Spule_ErgebnisseBerechnen();
		return true;
	}

	public Boolean Aenderung_Spule_WickelDurchmesserKlein() {
		if (Spule_WickelHuelsePruefen()) return Spule_ErgebnisseBerechnen();
		return true;
	}
	
	public Boolean Aenderung_Spule_WickelDurchmesserGross() {
		if (Spule_WickelHuelsePruefen()) return Spule_ErgebnisseBerechnen();
		return true;
	}

	public Boolean Aenderung_Spule_HuelseDurchmesser() {
		if (Spule_WickelHuelsePruefen()) return Spule_ErgebnisseBerechnen();
		return true;
	}
	
	public Boolean Aenderung_Spule_HuelseDurchmesserKlein() {
		if (Spule_WickelHuelsePruefen()) return Spule_ErgebnisseBerechnen();
		return true;
	}
	
	public Boolean Aenderung_Spule_HuelseDurchmesserGross() {
		if (Spule_WickelHuelsePruefen()) return Spule_ErgebnisseBerechnen();
		return true;
	}

	/**
	 * Height and weight do not affect the diameter check, so they only recompute.
	 */
	public Boolean Aenderung_Spule_WickelHoehe() {
		return Spule_ErgebnisseBerechnen();
	}
	
	public Boolean Aenderung_Spule_WareGewicht() {
		return Spule_ErgebnisseBerechnen();
	}
	
	
	/**
	 * Mode "1" needs the winding and core diameters, every other mode needs both the large and the
	 * small end of each. The winding must be larger than the core at every end given; otherwise a
	 * message is shown and false returned. Incomplete input returns false without a message.
	 */
	private boolean Spule_WickelHuelsePruefen() {
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		
		if(((Formularfeld) Seitenfelder.get("Spule_Bestimmungsart")).Wert.equals("1") ?
			!((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesser")).Wert.equals("") && !((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesser")).Wert.equals("") :
			!((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesserGross")).Wert.equals("") && !((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesserGross")).Wert.equals("")
			&& !((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesserKlein")).Wert.equals("") && !((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesserKlein")).Wert.equals("")) {
			
			if (((Formularfeld) Seitenfelder.get("Spule_Bestimmungsart")).Wert.equals("2")) {
				float WickelDurchmesserGross = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesserGross")).Wert);
				float HuelseDurchmesserGross = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesserGross")).Wert);
				float WickelDurchmesserKlein = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesserKlein")).Wert);
				float HuelseDurchmesserKlein = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesserKlein")).Wert);
				if (WickelDurchmesserGross <= HuelseDurchmesserGross || WickelDurchmesserKlein <= HuelseDurchmesserKlein) {
					String ueberschrift = BeschriftungFuer_AufSeite("Hinweis", 0);
					String meldung = BeschriftungFuer_AufSeite("Fehler_WickelZuKlein", AktSeite);
					ZeigeMeldung(ueberschrift, meldung);
					return false;
				}
			}
			else {
				float WickelDurchmesser = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesser")).Wert);
				float HuelseDurchmesser = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesser")).Wert);
				if (WickelDurchmesser <= HuelseDurchmesser) {
					String ueberschrift = BeschriftungFuer_AufSeite("Hinweis", 0);
					String meldung = BeschriftungFuer_AufSeite("Fehler_WickelZuKlein", AktSeite);
					ZeigeMeldung(ueberschrift, meldung);
					return false;
				}
			}
		}
		else {
			return false;
		}
		
		return true;
	}
	
	
	private boolean Spule_ErgebnisseBerechnen() {
		float VolumenCm3 = Spule_VolumenBerechnen();
		Spule_DichteBerechnen(VolumenCm3);	
		return true;
	}
	
	/**
	 * Returns the winding volume in cm³, or 0 and a cleared result when any input is missing; mode
	 * "1" uses equal ends, a cylinder.
	 */
	private float Spule_VolumenBerechnen() {
		float VolumenCm3 = 0;
		
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		
		if(((Formularfeld) Seitenfelder.get("Spule_Bestimmungsart")).Wert.equals("1") ?
			!((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesser")).Wert.equals("") && !((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesser")).Wert.equals("") && !((Formularfeld) Seitenfelder.get("Spule_WickelHoehe")).Wert.equals("") :
			!((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesserGross")).Wert.equals("") && !((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesserGross")).Wert.equals("")
			&& !((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesserKlein")).Wert.equals("") && !((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesserKlein")).Wert.equals("") && !((Formularfeld) Seitenfelder.get("Spule_WickelHoehe")).Wert.equals("")) {
			float WickelDurchmesserGross;
			float HuelseDurchmesserGross;
			float WickelDurchmesserKlein;
			float HuelseDurchmesserKlein;
			
			if (((Formularfeld) Seitenfelder.get("Spule_Bestimmungsart")).Wert.equals("2")) {
				WickelDurchmesserGross = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesserGross")).Wert);
				HuelseDurchmesserGross = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesserGross")).Wert);
				WickelDurchmesserKlein = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesserKlein")).Wert);
				HuelseDurchmesserKlein = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesserKlein")).Wert);
			}
			else {
				WickelDurchmesserGross = WickelDurchmesserKlein = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_WickelDurchmesser")).Wert);
				HuelseDurchmesserGross = HuelseDurchmesserKlein = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_HuelseDurchmesser")).Wert);
			}
			float WickelHoeheMm = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_WickelHoehe")).Wert);
	
			// Kegelstumpf-Volumen des Wickels abzüglich Kegelstumpf-Volumen der Hülse, Maße von mm in cm
			double PIdurchDrei = Math.PI*1/3;
			// Diameters in mm divided by 20 give radii in cm and the height is divided by 10.
			// Example: winding 100 mm, core 40 mm, height 150 mm give R = 5 and r = 2 cm, so π ×
			// 15 / 3 × (75 - 12) ≈ 989.6 cm³.
			double Hoehe = (WickelHoeheMm/10) * PIdurchDrei;
			float RadiusKegel1 = WickelDurchmesserGross/20;
			float RadiusKegel2 = WickelDurchmesserKlein/20;
			double RadienSummeWickel = Math.pow(RadiusKegel1, 2) + RadiusKegel1*RadiusKegel2 + Math.pow(RadiusKegel2, 2);
			float RadiusInnen1 = HuelseDurchmesserGross/20;
			float RadiusInnen2 = HuelseDurchmesserKlein/20;
			double RadienSummeHuelse = Math.pow(RadiusInnen1, 2) + RadiusInnen1*RadiusInnen2 + Math.pow(RadiusInnen2, 2);
			VolumenCm3 = (float)(Hoehe * (RadienSummeWickel - RadienSummeHuelse));
			SetzeBruchzahlenwert(VolumenCm3, 3, "Spule_Volumen", AktSeite);
		}
		else {
			SetzeTextwert("", "Spule_Volumen", AktSeite);
		}
		
		return VolumenCm3;
	}

	/**
	 * Wickeldichte = weight × 1000 / volume, e.g. 0.5 and 989.6 cm³ give about 0.505; it is
	 * cleared when the volume is 0 or the weight is empty.
	 */
	private void Spule_DichteBerechnen(float VolumenCm3) {
		float DichteGrad;
		Hashtable Seitenfelder;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		
		if(VolumenCm3 > 0 && !((Formularfeld) Seitenfelder.get("Spule_WareGewicht")).Wert.equals("")) {
			DichteGrad = CEKonvertierung.TextZuZahl(((Formularfeld) Seitenfelder.get("Spule_WareGewicht")).Wert) * 1000 / VolumenCm3;
			SetzeBruchzahlenwert(DichteGrad, 3, "Spule_Wickeldichte", AktSeite);
		}
		else {
			SetzeTextwert("", "Spule_Wickeldichte", AktSeite);
		}
	}

	/**
	 * Reloads the current recipe's stored values into all built pages, walking every field of the
	 * form by page and order. Fields without a data type are excluded by the inner join with
	 * Datentyp.
	 */
	private void FuelleFormularMitRezeptdaten() {
		int AktRezeptID;
		Hashtable Seitenfelder = null;
		int Seite = 0;
		String Spezifikationsbeschriftung;
		CEDatenbankabfrage dt = DBVerbindung.CEDatensaetzeMitSQL(String.format(String.format(
			"SELECT Seite.Nummer AS Seite, Feld.Bezeichnung, Feldtyp.Bezeichnung AS Typ, %s%s%s%s%s%s",
			"Feld.Optionen, Feld.Mehrfachwahl, Datentyp.Bezeichnung AS Datentyp, Feld.Vorgabewert ",
			"FROM Feld INNER JOIN Feldtyp ON Feld.FeldtypID = Feldtyp.FeldtypID ",
			"INNER JOIN Seite ON Feld.SeiteID = Seite.SeiteID ",
			"INNER JOIN Datentyp ON Feld.DatentypID = Datentyp.DatentypID ",
			"WHERE Seite.FormularID = %d ",
			"ORDER BY Seite.Nummer, Feld.Reihenfolge"
		), FormularID));
		DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d", FormularID));
		// The recipe to load is the one the ID-0 pointer row names.
		AktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
		
		while (dt.moveToNext()) {
			Spezifikationsbeschriftung = dt.Text("Bezeichnung");
			if (Seite != dt.Ganzzahl("Seite")) {
				Seite = dt.Ganzzahl("Seite");
				if (Feldsammlung.containsKey(String.format("Seite%d", Seite)))
					Seitenfelder = Feldsammlung.get(String.format("Seite%d", Seite));
				else {
					// Felder von Seiten, die noch nicht gebaut sind, überspringen
					Seitenfelder = null;
					continue;
				}
			}
			if (Seitenfelder != null  &&  Seitenfelder.containsKey(Spezifikationsbeschriftung)) {
				
				if (dt.Text("Typ").equals("Segmentfeld")) {
					SegmentedGroup Objekt = (SegmentedGroup) ((Formularfeld)Seitenfelder.get(Spezifikationsbeschriftung)).Feld;
					// Segment fields whose name contains "temperatur" store their label and are
					// selected by it; the others are selected by index.
					if (Spezifikationsbeschriftung.toLowerCase().indexOf("temperatur") > -1) {
						String Segmentbezeichnung = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, AktRezeptID, Seite, Spezifikationsbeschriftung));
						Objekt.SelektiereSegmentUeberBeschriftung(Segmentbezeichnung);
						((Formularfeld)Seitenfelder.get(Spezifikationsbeschriftung)).Wert = Segmentbezeichnung;
					}
					else {
						String Segmentbezeichnung = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, AktRezeptID, Seite, Spezifikationsbeschriftung));
						if (Segmentbezeichnung == null) {
							Segmentbezeichnung = dt.Text("Vorgabewert");
						}
						String FunktionBeiAenderung = (String) Objekt.getTag(R.id.FunktionBeiAenderung_String);
						// The change function is removed while selecting, so SegmentfeldVeraendert
						// stores the value but runs no function, then put back.
						Objekt.setTag(R.id.FunktionBeiAenderung_String, null);
						Objekt.SelektiereSegmentUeberIndex(CEKonvertierung.TextZuGanzzahl(Segmentbezeichnung));
						Objekt.setTag(R.id.FunktionBeiAenderung_String, FunktionBeiAenderung);
						((Formularfeld)Seitenfelder.get(Spezifikationsbeschriftung)).Wert = Segmentbezeichnung;
					}
				}
				else if (dt.Text("Typ").equals("Textfeld")  ||  dt.Text("Typ").equals("Zahlenfeld")) {
					EditText Objekt = (EditText) ((Formularfeld)Seitenfelder.get(Spezifikationsbeschriftung)).Feld;
					String Textfeldwert = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, AktRezeptID, Seite, Spezifikationsbeschriftung));
					if (Textfeldwert == null) {
						Textfeldwert = dt.Text("Vorgabewert");
					}
					// Wert keeps the stored text while the field shows it formatted; text that
					// fails to format falls back to the default for both.
					String Rohwert = Textfeldwert;
					if (dt.Text("Datentyp").equals("Bruchzahl")) {
						try {
							Textfeldwert = Zahlenformatierer.BruchzahlMitRelevantenNachkommastellen(Zahlenformatierer.decimalStringToFloat(Textfeldwert));
						} catch (Exception ey) {
							ey.printStackTrace();
							Textfeldwert = dt.Text("Vorgabewert");
							Rohwert = Textfeldwert;
						}
					}
					else if (dt.Text("Datentyp").equals("Ganzzahl")) {
						try {
							Textfeldwert = Zahlenformatierer.GanzzahlMitTausenderpunkten(CEKonvertierung.TextZuGanzzahlOderNull(Textfeldwert).intValue());
						} catch (Exception ex) {
							ex.printStackTrace();
							Textfeldwert = dt.Text("Vorgabewert");
							Rohwert = Textfeldwert;
						}
					}
					Objekt.setText(Textfeldwert);
					// The recipe name's Wert is replaced by the recipe ID.
					if (Spezifikationsbeschriftung.equals("Rezeptname")) Rohwert = String.format("%s", AktRezeptID);
					((Formularfeld)Seitenfelder.get(Spezifikationsbeschriftung)).Wert = Rohwert;
				}
			}
		}
	}
	
	/**
	 * Saves the current page's values for the current recipe: for every field except labels,
	 * headings and buttons with a non-null Wert, the matching Formulardaten row is updated, or
	 * inserted with the next free ID. Nothing happens when the page map is missing, and other
	 * pages are not saved.
	 */
	private void SpeichereRezeptdaten() {
		int AktuelleRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
		Hashtable Seitenfelder;
		int akt_Seitennummer = AktSeite;
		Seitenfelder = Feldsammlung.get(String.format("Seite%d", akt_Seitennummer));
		if (Seitenfelder == null) return;
		for (Enumeration Schluessel = Seitenfelder.keys(); Schluessel.hasMoreElements();) {
			String akt_Schluessel = (String)Schluessel.nextElement();
			if (!((Formularfeld) Seitenfelder.get(akt_Schluessel)).Typ.equals("Beschriftung")) {
				if (!((Formularfeld) Seitenfelder.get(akt_Schluessel)).Typ.equals("Ueberschrift")) {
					if (!((Formularfeld) Seitenfelder.get(akt_Schluessel)).Typ.equals("Knopf")) {
						String Inhalt = ((Formularfeld) Seitenfelder.get(akt_Schluessel)).Wert;
						if (Inhalt != null) {
							// Hochkommas für das SQL-Literal verdoppeln
							String InhaltSQL = Inhalt.replace("'", "''");
							int AnzahlVorhanden = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, AktuelleRezeptID, akt_Seitennummer, akt_Schluessel));
							if (AnzahlVorhanden > 0) {
								DBVerbindungNutzerdaten.AktionMitSQL(String.format("UPDATE Formulardaten SET Wert = '%s' WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", InhaltSQL, FormularID, AktuelleRezeptID, akt_Seitennummer, akt_Schluessel));
							}
							else {
								DBVerbindungNutzerdaten.AktionMitSQL(String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), %d, %d, %d, '%s', '%s'", FormularID, AktuelleRezeptID, akt_Seitennummer, akt_Schluessel, InhaltSQL));
							}
						}
					}
				}
			}
		}
	}
	


	/**
	 * Creates a large, hidden progress bar.
	 */
	public ProgressBar WarteAnimationNeu() {
		ProgressBar Animation;
		Animation = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		Animation.setVisibility(View.INVISIBLE);
		return Animation;
	}

	/**
	 * Shows the progress bar in the menu bar, 10 px shorter than the bar with a 5 px top margin.
	 * It must have been removed by WarteAnimationWegnehmen before it is shown again, since a view
	 * cannot be added to a second parent.
	 */
	public void WarteAnimationAnzeigen() {
		if (WarteAnimation == null) {
			WarteAnimation = WarteAnimationNeu();
		}
		LinearLayout SubMenueleiste = ((LinearLayout)findViewById(R.id.menuebalken)); 
		LinearLayout.LayoutParams Platzzuteilung = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SubMenueleiste.getHeight() - 10);
		Platzzuteilung.leftMargin = 0;
		Platzzuteilung.topMargin = 5;
		WarteAnimation.setLayoutParams(Platzzuteilung);
		SubMenueleiste.addView(WarteAnimation);
		WarteAnimation.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the progress bar and takes it out of the menu bar, ready for the next
	 * WarteAnimationAnzeigen.
	 */
	public void WarteAnimationWegnehmen() {
		WarteAnimation.setVisibility(View.INVISIBLE);
		LinearLayout SubMenueleiste = ((LinearLayout)findViewById(R.id.menuebalken)); 
		SubMenueleiste.removeView(WarteAnimation);
	}
	
	/**
	 * Shows a cancelable message with one OK button; the dialog does not block, so the caller goes
	 * on at once.
	 */
	private void ZeigeMeldung(String Titel, String Meldungstext) {
    	AlertDialog.Builder Meldung = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));
        Meldung.setTitle(Titel);
        Meldung.setMessage(Meldungstext);
        Meldung.setCancelable(true);
        Meldung.setPositiveButton(BeschriftungFuer_AufSeite("KnopfOK", 0), 
        	new DialogInterface.OnClickListener() {
		  		@Override
		  		public void onClick(DialogInterface dialog,int id) {
		  			dialog.cancel();
		   			}
				});
        AlertDialog Dialog = Meldung.create();     
        Dialog.show();
	}

	@Override
	public void NavigiereZu(String Navigatorstring) {
		BeiAllenTippaktionen();
		if (CETextverarbeitung.TextEnthaelt(Navigatorstring, "SpezialfunktionFuerProjekt")) {
			Funktionsreaktor.FunktionenAusfuehren(Minobex.SpezialfunktionZuNavigatorfunktion(Navigatorstring));
		}
		else Minobex.GeheInStrukturZu(Navigatorstring);
	}

	@Override
	public void ReagiereAufDialogknopfMitStichwort(String Stichwort) {
	}

	/**
	 * Every tap hides the favourites overlay if it has been created.
	 */
	private void BeiAllenTippaktionen() {
		if(Favoritenmenue != null) Favoritenmenue.Ausblenden();
	}


	/**
	 * A left swipe goes to the next page and does nothing on the last page.
	 */
	private boolean WischenNachLinks() {
		if (AktSeite < Seitenzahl) {
			WechsleZuSeiteNr(AktSeite + 1);
		}
		return true;
	}
	
	/**
	 * A right swipe goes straight to page 1, e.g. from page 5, and closes the form when page 1 is
	 * already shown.
	 */
	private boolean WischenNachRechts() {
		if (AktSeite > 1) {
			WechsleZuSeiteNr(1);
		}
		else {
			KnopfSchliessen_Klick(null);
		}
		return true;
	}
	

	/**
	 * Closing goes through finish, which saves the page or keeps the form open for a rejected
	 * input.
	 */
	public void KnopfSchliessen_Klick(View v) {
		BeiAllenTippaktionen();
		finish();
	}

	@Override
	public void onBackPressed() {
		BeiAllenTippaktionen();
		if (AktSeite != 1) 
			WechsleZuSeiteNr(AktSeite - 1);
		else
			super.onBackPressed();
	}
	
	/**
	 * Creates the favourites overlay on the first click and adds it to the root view; later clicks
	 * toggle it. It does not call BeiAllenTippaktionen, which would hide it.
	 */
	public void KnopfFavorit_Klick(View v) {
		int BreiteBildschirm = CESystem.BildschirmgroesseInPx(this).x;
		int HoeheBildschirm = CESystem.BildschirmgroesseInPx(this).y;
		String Title = BeschriftungFuer_AufSeite("Programmtitel", 0);
		if (Favoritenmenue == null) {
			Favoritenmenue = new Favoriten(this, data, "SpezialfunktionFuerProjekt(KalkulationFaerberechner,Minobex);", Title, v.getHeight(), BreiteBildschirm, HoeheBildschirm);
			((RelativeLayout)findViewById(R.id.root)).addView(Favoritenmenue);
		}
		else {
			Favoritenmenue.EinAusblenden("SpezialfunktionFuerProjekt(KalkulationFaerberechner,Minobex);", Title);
		}
	}

	public void KnopfTaschenrechner_Klick(View v) {
		BeiAllenTippaktionen();
		Minobex.KalkulationTaschenrechner();
	}

	
	/**
	 * Takes down the current page: each field's view is detached from its parent and its entry
	 * removed, then all rows of the form table are removed. Removing entries while enumerating is
	 * allowed because Hashtable enumerations do not fail on changes. Afterwards the page map is
	 * empty, so values must be saved first.
	 */
	private void VerwahreFormularseite(int akt_Seitennummer) {
		
		
		Hashtable Seitenfelder = Feldsammlung.get(String.format("Seite%d", AktSeite));
		for (Enumeration Schluessel = Seitenfelder.keys(); Schluessel.hasMoreElements();) {
			String akt_Schluessel = (String)Schluessel.nextElement();
			if (((Formularfeld) Seitenfelder.get(akt_Schluessel)).Feld != null) {
				if (((Formularfeld) Seitenfelder.get(akt_Schluessel)).Feld.getParent() != null) {
					((ViewGroup) ((Formularfeld)Seitenfelder.get(akt_Schluessel)).Feld.getParent()).removeView(((Formularfeld)Seitenfelder.get(akt_Schluessel)).Feld);
				}
			}
			Seitenfelder.remove(akt_Schluessel);
		}

		ViewGroup Contentfeld = (ViewGroup) findViewById(R.id.Formulartabelle);
		while (Contentfeld.getChildCount() > 0) {
			Contentfeld.removeView(Contentfeld.getChildAt(0));
		}
	}

	/**
	 * Checks mandatory number and list fields from StartSeite to EndSeite, building missing pages
	 * above 1 without views. Enabled fields whose names do not contain "niB_" must have a
	 * non-empty Wert. At the first gap a message is shown, AktSeite is set to that page and false
	 * returned.
	 */
	private boolean SindEingabenKomplettVonBisSeite(int StartSeite, int EndSeite) {
		Hashtable Seitenfelder;
		boolean Erledigt;
		int n;
		String Fehlertext;
		Formularfeld Feld;
		
		Erledigt =true;
		for(n=StartSeite; n <= EndSeite; n++) {
			if (n > 1  &&  !Feldsammlung.containsKey(String.format("Seite%d", n))) {
				BaueFormularFuerSeite(n);
			}
			Seitenfelder = Feldsammlung.get(String.format("Seite%d", n));
			for (Enumeration Schluessel = Seitenfelder.keys(); Schluessel.hasMoreElements();) {
				String akt_Schluessel = (String) Schluessel.nextElement();
				Feld = (Formularfeld)Seitenfelder.get(akt_Schluessel);
				if (Feld.Typ.equals("Zahlenfeld")  ||  Feld.Typ.equals("Auswahlliste")) {
					if (Feld.EingabeZwingend) {
						if (Feld.Feld.isEnabled() &&
							!CETextverarbeitung.TextEnthaelt(akt_Schluessel, "niB_")) {
							if(Feld.Wert == null  ||  Feld.Wert.equals("")) {
								Erledigt = false;
								// Page 2 uses its own message when it has the field
								// AnsatzErrechnetKlotz; pages 1 and 2 otherwise use page-specific
								// text and later pages the common one.
								if (n==2  &&  ExistiertFormularfeld(2, "AnsatzErrechnetKlotz")) {
									Fehlertext = BeschriftungFuer_AufSeite("FehlerNichtKomplett_OhneAnsatz", 2);
								}
								else {
									Fehlertext = BeschriftungFuer_AufSeite("FehlerNichtKomplett", (n < 3) ? n : 0);
								}
								ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), Fehlertext);
								AktSeite = n;
								break;
							}
						}
					}
				}
			}
			if (!Erledigt) {
				break;
			}
		}
		return Erledigt;
	}

	/**
	 * Blank cell with a single space spanning AnzahlSpalten; both branches use the same
	 * transparent background.
	 */
	private TextView NeuesLeerfeldUeberSpalten(int AnzahlSpalten) {
		TextView MeinFeld = new TextView(getApplicationContext());
		TableRow.LayoutParams Feldanordnung = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		Feldanordnung.span = AnzahlSpalten;
		MeinFeld.setText(" ");
		if (AnzahlSpalten==2) {
			MeinFeld.setBackgroundColor( Hintergrundfarbe());
		}
		else
			MeinFeld.setBackgroundColor( Hintergrundfarbe());
		MeinFeld.setLayoutParams(Feldanordnung);
		return MeinFeld;
	}
	/**
	 * Copies text, a plain colour background and the layout params of a blank cell.
	 */
	private TextView DupliziereLeerfeld(TextView OrigFeld) {
		TextView MeinFeld = new TextView(getApplicationContext());
		MeinFeld.setText(OrigFeld.getText());
		if (CEPruefer.GehoertZuKlasse(OrigFeld.getBackground(), ColorDrawable.class)) MeinFeld.setBackgroundColor(((ColorDrawable) OrigFeld.getBackground()).getColor());
		MeinFeld.setLayoutParams(OrigFeld.getLayoutParams());
		return MeinFeld;
	}
	private View NeueHaarlinieUeberSpalten(int AnzahlSpalten, int Linienfarbe) {
		View MeinFeld = new View(getApplicationContext());
		TableRow.LayoutParams Feldanordnung = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CESystem.DpInPixel(this, 1));
		Feldanordnung.span = AnzahlSpalten;
		Feldanordnung.setMargins(0, CESystem.DpInPixel(this, 10), 0, CESystem.DpInPixel(this, 5));
		MeinFeld.setBackgroundColor(Linienfarbe);
		MeinFeld.setLayoutParams(Feldanordnung);
		return MeinFeld;
	}
	
	/**
	 * Enables or disables every TextView in the window whose resource name contains
	 * Spaltenbezeichnung; views without a positive ID are skipped.
	 */
	private void DeAktiviereFormularfeldzeile(String Spaltenbezeichnung, boolean aktiv) {
		ArrayList<View> Views = new ArrayList<View>();
		this.FindeFelder((ViewGroup) this.getWindow().getDecorView(), Views);
		for (int n=0; n < Views.size(); n++) {
			View Prueffeld = Views.get(n);
			if (Prueffeld instanceof TextView || Prueffeld instanceof EditText) {
				if(Prueffeld.getId() > 0) {
					if(this.getResources().getResourceEntryName(Prueffeld.getId()).contains(Spaltenbezeichnung)) {
						DeAktiviereFeld(Prueffeld, aktiv);
					}
				}
			}
		}
	}

	/**
	 * Enables or disables the view and swaps the rounded background between its normal and grey
	 * versions, but only when the current background matches the other version.
	 */
	private void DeAktiviereFeld(View Prueffeld, boolean aktiv) {
		Prueffeld.setEnabled(aktiv);
		Drawable normalTextview = getResources().getDrawable(R.drawable.rounded_textview);
		Drawable inactiveTextview = getResources().getDrawable(R.drawable.rounded_textview_gray);
		Drawable FeldHintergrund = Prueffeld.getBackground();
		if (FeldHintergrund != null) {
			if (!aktiv && FeldHintergrund.getConstantState().equals(normalTextview.getConstantState())) {
				Prueffeld.setBackground(inactiveTextview);
			} else if (aktiv && FeldHintergrund.getConstantState().equals(inactiveTextview.getConstantState())) {
				Prueffeld.setBackground(normalTextview);
			}
		}
	}

	/**
	 * Disabling also clears the text.
	 */
	private void DeAktiviereUndLeereTextfeld(EditText Textfeld, boolean aktiv) {
		DeAktiviereFeld(Textfeld, aktiv);
		if (!aktiv) {
			Textfeld.setText("");
		}
	}
	
	/**
	 * Collects all leaf views depth first; view groups themselves are not added.
	 */
	private void FindeFelder(ViewGroup ContentFeld, ArrayList<View> Liste) {
		for (int n=0; n < ContentFeld.getChildCount(); n++) {
			View UntergeordnetesFeld = ContentFeld.getChildAt(n);
			if (UntergeordnetesFeld instanceof ViewGroup) {
				this.FindeFelder((ViewGroup) UntergeordnetesFeld, Liste);
			}
			else if (UntergeordnetesFeld instanceof View) {
				Liste.add(UntergeordnetesFeld);
			}
		}
	}
	
	/**
	 * Returns the first view group whose resource name equals Bezeichnung, searching depth first;
	 * groups without a positive ID are neither matched nor searched.
	 */
	private ViewGroup FindeFeldgruppe(ViewGroup ContentFeld, String Bezeichnung) {
		for (int n=0; n < ContentFeld.getChildCount(); n++) {
			View UntergeordnetesFeld = ContentFeld.getChildAt(n);
			if (UntergeordnetesFeld instanceof ViewGroup) {
				if(UntergeordnetesFeld.getId() > 0) {
					if(this.getResources().getResourceEntryName(UntergeordnetesFeld.getId()).equals(Bezeichnung))
						return (ViewGroup) UntergeordnetesFeld;
					else {
						ViewGroup Ergebnis = this.FindeFeldgruppe((ViewGroup) UntergeordnetesFeld, Bezeichnung);
						if (Ergebnis != null) return Ergebnis;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the first leaf view whose resource name equals Bezeichnung, searching depth first;
	 * null when none matches.
	 */
	private View FindeFeld(ViewGroup ContentFeld, String Bezeichnung) {
		for (int n=0; n < ContentFeld.getChildCount(); n++) {
			View UntergeordnetesFeld = ContentFeld.getChildAt(n);
			if (UntergeordnetesFeld instanceof ViewGroup) {
				View Ergebnis = this.FindeFeld((ViewGroup) UntergeordnetesFeld, Bezeichnung);
				if (Ergebnis != null) {
					return Ergebnis;
				}
			}	
			else if (UntergeordnetesFeld instanceof View) {
				if(UntergeordnetesFeld.getId() > 0) {
					if(this.getResources().getResourceEntryName(UntergeordnetesFeld.getId()).equals(Bezeichnung)) {
						return UntergeordnetesFeld;
					}
				}
			}
		}
		return null;
	}
	
	public String FeldbezeichnungFuerResID(int ResID) {
		return this.getResources().getResourceEntryName(ResID);
	}

	/**
	 * Walks up the parents until the Seite1 or Seite2 container and returns 1 or 2; a view without
	 * a parent gives 0.
	 */
	public int ErmittleSeiteFuerFeld(View Feld_In_gesuchter_Seite) {
		if(Feld_In_gesuchter_Seite.getParent() != null) {
			View UebergeordnetesObjekt = (View) Feld_In_gesuchter_Seite.getParent();
			int UebergeordneteID = UebergeordnetesObjekt.getId();
			if (UebergeordneteID == R.id.Seite1) return 1;
			if (UebergeordneteID == R.id.Seite2) return 2;
			return ErmittleSeiteFuerFeld(UebergeordnetesObjekt);
		}
		return 0;
	}

	/**
	 * Text of the view with this ID; a missing view logs a warning and gives "".
	 */
	private String getTextFromView(int idTextview){
		String sAnswer = "";
		try {
			TextView tv = (TextView) findViewById(idTextview);
			sAnswer = tv.getText().toString();
		} catch (NullPointerException npe) {
			Log.w(TAG, "Could not get text from resource: " + getResources().getResourceName(idTextview));
		}
		return sAnswer;
	}
	
	/**
	 * Text of the view, with "-" for a null view or empty text.
	 */
	private String getViewText(TextView tv){
		String s = "";
		try {
			s = tv.getText().toString();
		} catch (NullPointerException npe) {
		}
		if (s.equals("")) s = "-";		
		return s;
	}
	
	/**
	 * Returns only the first digit found, so "Seite12" gives 1; -1 and an error log when there is
	 * none.
	 */
	private int extractPageNumber(String s){
		for (int i = 0; i < s.length(); i++) {
		    char c = s.charAt(i);
		    if (Character.isDigit(c)) {
		    	return Character.getNumericValue(c);
		    }
		}
		Log.e(TAG, "Pagenumber could not be extracted for page: " + s);
		return -1;
	}

	/**
	 * Empty text passes. Text containing "." is rejected as not a whole number; otherwise the
	 * value is checked against the bounds, with a "constant" message naming the value when both
	 * bounds are equal and a range message naming both otherwise. The translated messages take the
	 * ints through their "%s" placeholders.
	 */
	public Boolean IstGanzzahlZwischen(String Zahlentext, String UntergrenzeDezimal, String ObergrenzeDezimal) {
		if (!Zahlentext.equals("")) {
			if (CETextverarbeitung.TextEnthaelt(Zahlentext, ".")) {
				ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), BeschriftungFuer_AufSeite("FehlerGanzzahl", 0));
				return false;
			}
			int Zahl = CEKonvertierung.TextZuGanzzahl(Zahlentext);
			int UntergrenzeInt = CEKonvertierung.TextZuGanzzahl(UntergrenzeDezimal);
			int ObergrenzeInt = CEKonvertierung.TextZuGanzzahl(ObergrenzeDezimal);
			if (!CEPruefer.IstGanzzahlZwischen(Zahl, UntergrenzeInt, ObergrenzeInt)) {
				String ueberschrift, meldung;
				if (UntergrenzeInt == ObergrenzeInt) {
					ueberschrift = BeschriftungFuer_AufSeite("Eingabefehler", 0);
					meldung = BeschriftungFuer_AufSeite("FehlerZahlKonstant", 0);
					ZeigeMeldung(ueberschrift, String.format(meldung, UntergrenzeInt));
				}
				else {
					ueberschrift = BeschriftungFuer_AufSeite("Hinweis", 0);
					meldung = BeschriftungFuer_AufSeite("FehlerZahlenbereich", 0);
					ZeigeMeldung(ueberschrift, String.format(meldung, UntergrenzeInt, ObergrenzeInt));
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * The restriction function must return a two-element array of lower and upper bound as text.
	 */
	public Boolean IstGanzzahlZwischen(String Zahlentext, String Einschraenkungsfunktion) {
		String[] Grenzen = (String[]) Funktionsreaktor.FunktionAusfuehren(Einschraenkungsfunktion);
		return IstGanzzahlZwischen(Zahlentext, Grenzen[0], Grenzen[1]);
	}
	
	/**
	 * Empty text passes; otherwise the text is parsed with Float.parseFloat, so it must be in Java
	 * float syntax. A value outside the bounds shows a range message with the bounds truncated to
	 * integers and gives false; e.g. "-500" against -460 to 9980 is rejected.
	 */
	public Boolean IstZahlZwischen(String Zahlentext, String UntergrenzeDezimal, String ObergrenzeDezimal) {
		float UntergrenzeFloat = CEKonvertierung.TextZuZahl(UntergrenzeDezimal);
		float ObergrenzeFloat = CEKonvertierung.TextZuZahl(ObergrenzeDezimal);
		if (!Zahlentext.equals("")) {
			float Zahl = Float.parseFloat(Zahlentext);
			if (!CEPruefer.IstZahlZwischen(Zahl, UntergrenzeFloat, ObergrenzeFloat)) {
				String ueberschrift = BeschriftungFuer_AufSeite("Hinweis", 0);
				String meldung = BeschriftungFuer_AufSeite("FehlerZahlenbereich", 0);
				ZeigeMeldung(ueberschrift, String.format(meldung, CEKonvertierung.FloatZuInt(UntergrenzeFloat), CEKonvertierung.FloatZuInt(ObergrenzeFloat)));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Every background in the form is transparent, so the page background shows through.
	 */
	private int Hintergrundfarbe() {
		return Color.TRANSPARENT;
	}		
}

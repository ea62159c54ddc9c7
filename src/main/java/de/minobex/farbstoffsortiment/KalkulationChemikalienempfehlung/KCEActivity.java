/*
 * Builds a chemical-recommendation calculation form at runtime from field definitions in the form
 * database, keeps the user's entries per recipe in the user-data database, and shows a computed
 * result table. init seeds the user data, creates shared listeners and calls
 * BaueFormularFuerSeite, which reads the field rows allowed by the saved selections, creates or
 * reuses views and registers each one as a Formularfeld in Feldsammlung under "SeiteN" and the
 * field name. Editing goes through those listeners, which write Formularfeld.Wert and run function
 * texts held in view tags through Funktionsreaktor. The Aenderung methods save the page, rebuild
 * it when the visible fields can change, and recompute through KCEBerechner into the Ergebnis
 * view. finish saves once more and releases the calculator and database connections, unless an
 * input error is still pending.
 */
package de.minobex.farbstoffsortiment.KalkulationChemikalienempfehlung;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ViewFlipper;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationChemikalienempfehlung.KCEBerechnung.KCEBerechner;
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
import de.ce.bibliothek.CEBilderzeugung;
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

/**
 * Implements CEDialogfolge and Navigationshelfer for the shared library and navigator. Field
 * behaviour is defined as data: click, change and leave functions, option sources and label
 * placeholders are strings read from the database and run through the CEReaktor built on this
 * activity, so the public methods here are what those strings can call.
 */
public class KCEActivity extends Activity implements CEDialogfolge, Navigationshelfer {
	private static final String TAG = "KCEActivity";
	/**
	 * Navigator created in init; it handles structure navigation, the calculator button, and is
	 * told after super.finish that this activity has closed.
	 */
	public Navigator Minobex;
	protected GlobalData data;
	protected StrukturDB DBVerbindungStruktur;
	protected KalkulationsformulareDB DBVerbindung;
	protected NutzerdatenDB DBVerbindungNutzerdaten;
	protected String AktSprache;
	/**
	 * Form name used as the Seite key of the Beschriftung table, so every label lookup is scoped
	 * to this form.
	 */
	private static final String Formularbezeichnung = "Chemikalienempfehlung";
	/**
	 * Filters every Feld/Seite and Formulardaten query so that this form's rows are kept apart
	 * from other forms stored in the same tables.
	 */
	private static final int FormularID = 5;
	private static final int Seitenzahl = 1;
	private LinearLayout Seiteninhalt;
	/**
	 * Runs the function texts from field definitions: option lists, leave and change checks, click
	 * actions and placeholders inside label texts.
	 */
	private CEReaktor Funktionsreaktor;
	/**
	 * Created on demand by HoleBerechner and closed and set to null in finish.
	 */
	KCEBerechner Berechner;
	/**
	 * Formats numbers for the current language; used for display text and, through
	 * ZahltextBereinigen, for the stored value.
	 */
	private CEFormatierung Zahlenformatierer;
	private ViewFlipper viewFlipper;
	private boolean GeraetIstTablet;
	/**
	 * Raised when a leave function returns false or null, or a change function returns false.
	 * While it is set together with FehlerhaftesTextfeld, taps on other fields, segment changes
	 * and finish send focus back to the faulty field instead of going on.
	 */
	private boolean AktionWegenFehlerUnterbrechen;
	private View.OnClickListener TextfeldTippreaktion;
	private View.OnFocusChangeListener TextfeldFokusaenderungsreaktion;
	private TextWatcher ZahlenfeldAenderungsreaktion;
	private TextView.OnEditorActionListener TextfeldTastaturWeiterAktion;
	private View.OnClickListener AuswahlfeldTippreaktion;
	private View.OnClickListener KnopfTippreaktion;
	/**
	 * Text field being edited; set in TextfeldAnfang, cleared by TextfeldEnde on success, and
	 * replaced by the faulty field in FehlernachbehandlungErzwingen.
	 */
	private EditText AktivesTextfeld;
	private EditText FehlerhaftesTextfeld;
	private SegmentedGroup AktivesSegmentfeld;
	/**
	 * Raised around focus changes made by code so that the focus listener does not run
	 * TextfeldAnfang or TextfeldEnde for them.
	 */
	private boolean Textfeld_OnFocusChange_Ignorieren;
	//Hashtable mit folgendem Aufbau:
	// "SeiteN" -> Hashtable2 -> "Feldbezeichnung" -> Formularfeld mit Referenz zum Feldobjekt
	private Hashtable<String, Hashtable> Feldsammlung;
	/**
	 * Field names of the shown page in keyboard order, rebuilt by FeldreihenfolgeSetzen and walked
	 * by NaechstesFeldAktivierenNach for Done/Next.
	 */
	private ArrayList<String> Feldreihenfolge;
	/**
	 * Set by NummerntastaturUeberpruefen when the decimal probe left the field empty;
	 * TextfeldAnfang then switches number fields to a text input type.
	 */
	private boolean NummerntastaturIstWohlMangelhaft;
	/**
	 * Set when the posted layout check found the views not yet positioned; onWindowFocusChanged
	 * then draws the outlines once the window has focus.
	 */
	boolean AnpassungInWindowFocusChangedNoetig;
	/**
	 * True for the whole of BaueFormularFuerSeite, so listeners fired by setText or preselection
	 * while views are built return at once.
	 */
	private boolean FormularNochImBau;
	protected ProgressBar WarteAnimation;
	int zuVerarbeitendesRezeptID;
	private int emptyPage;
	private Favoriten Favoritenmenue;
	private int AktSeite;

	/** Wird nur einmal am Anfang aufgerufen */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Form state is reloaded from the user-data database in init, not from savedInstanceState.
		super.onCreate(savedInstanceState);
		this.init();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Draws only when the posted check in BaueFormularFuerSeite found SubstratBeschriftung at
		// top 0; otherwise the outlines were already drawn from that runnable.
		if (hasFocus && this.AnpassungInWindowFocusChangedNoetig) {
			this.PasseSelektionsbereichAn2();
			this.PasseFeldErgebnisAn2();
		}
	}

	@Override
	protected void onDestroy() {
		// finish already releases the three connections and sets them to null, so after a normal
		// close these checks find nothing; they matter when the activity is destroyed without
		// finish.
		super.onDestroy();
		if (this.DBVerbindungStruktur != null) {
			this.DBVerbindungStruktur.Aufraeumen();
			this.DBVerbindungStruktur = null;
		}
		if (this.DBVerbindung != null) {
			this.DBVerbindung.Aufraeumen();
			this.DBVerbindung = null;
		}
		if (this.DBVerbindungNutzerdaten != null) {
			this.DBVerbindungNutzerdaten.Aufraeumen();
			this.DBVerbindungNutzerdaten = null;
		}
	}

	/**
	 * Wird zum Beenden der Aktivität verwendet
	 */
	@Override
	public void finish() {
		// Clearing focus fires the focus listener, which runs TextfeldEnde and its leave function
		// and may set the error state tested next.
		if (this.AktivesTextfeld != null) {
			this.AktivesTextfeld.clearFocus();
		}
		// With a pending input error the activity stays open: focus goes back to the faulty field
		// and the error state is reset, so the next close attempt goes through unless the check
		// fails again.
		if (this.AktionWegenFehlerUnterbrechen && this.FehlerhaftesTextfeld != null) {
			this.FehlernachbehandlungErzwingen();
			return;
		}
		// Saving has to come before the connections are released below, since SpeichereRezeptdaten
		// queries and writes DBVerbindungNutzerdaten.
		this.SpeichereRezeptdaten();
		if (this.Berechner != null) {
			this.Berechner.Schliessen();
			this.Berechner = null;
		}
		if (this.DBVerbindungStruktur != null) {
			this.DBVerbindungStruktur.Aufraeumen();
			this.DBVerbindungStruktur = null;
		}
		if (this.DBVerbindung != null) {
			this.DBVerbindung.Aufraeumen();
			this.DBVerbindung = null;
		}
		if (this.DBVerbindungNutzerdaten != null) {
			this.DBVerbindungNutzerdaten.Aufraeumen();
			this.DBVerbindungNutzerdaten = null;
		}
		super.finish();
		// The navigator is notified only after super.finish has run.
		this.Minobex.BeimSchliessenEinerAktivitaet();
	}


	/******************************************************************************
	 * Oberflächenaufbau, Formularbildung, Navigation und Grundfunktionen
	 *******************************************************************************/

	private void init() {
		// Must run first: it sets data, AktSprache and the three database connections that the
		// menu title, label lookups and form building below depend on.
		this.initDataHandlers();
		this.Funktionsreaktor = new CEReaktor(this);
		this.Minobex = new Navigator(this);
		// The layout resource is looked up by the name Farbschema.Seitenhintergrund() returns, so
		// the colour scheme decides which page layout is inflated.
		this.setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));
		this.Seiteninhalt = this.findViewById(R.id.seiteninhalt);
		//Seiteninhalt dazu
		LayoutInflater zusatzeinblender = LayoutInflater.from(this);
		this.Seiteninhalt.addView(zusatzeinblender.inflate(R.layout.a2_inhalt_formulartabelle, null));
		//Menü erzeugen
		Menuehelfer.BaueMenue(this, (ViewGroup) this.findViewById(R.id.menuebalken), (TextView) this.findViewById(R.id.titel_menue), "KnopfSchliessen,KnopfFavorit,KnopfTaschenrechner", this.BeschriftungFuer_AufSeite("Titel", 1), CESystem.BildschirmgroesseInPx(this).x, this.data.SchriftStandard());
		this.Favoritenmenue = null;
		this.GeraetIstTablet = CESystem.GeraetIstTablet(this);
		// Seeds the user-data rows on a first run, before BaueFormularFuerSeite reads AktRezeptID.
		this.InitialisiereNutzerdaten();
		this.Zahlenformatierer = new CEFormatierung(this.AktSprache);
		this.AktSeite = 1;
		this.AktivesTextfeld = null;
		this.FehlerhaftesTextfeld = null;
		this.AktivesSegmentfeld = null;
		this.AktionWegenFehlerUnterbrechen = false;
		this.Textfeld_OnFocusChange_Ignorieren = false;
		// The listener objects must exist before the build, which attaches them to each new input
		// view.
		this.ErstelleEreignisreaktionen();
		this.Feldsammlung = new Hashtable<String, Hashtable>();
		this.Feldreihenfolge = null;
		this.NummerntastaturIstWohlMangelhaft = false;
		this.AnpassungInWindowFocusChangedNoetig = false;
		// Order matters: the build fills Feldsammlung, ErgebnisBerechnen needs the Ergebnis view
		// from it, and the keyboard probe needs a concentration field from page 1.
		this.BaueFormularFuerSeite(this.AktSeite);
		this.ErgebnisBerechnen();
		this.NummerntastaturUeberpruefen();
		// The calculator created by ErgebnisBerechnen is dropped here; HoleBerechner creates a new
		// one at the next calculation.
		this.Berechner = null;
		this.WarteAnimation = null;
		this.WischerkennungAnlegen();
	}

	/**
	 * One detector serves the sliding layer, the menu bar and the title, so a swipe that starts on
	 * any of them is recognised.
	 */
	private void WischerkennungAnlegen() {
		// Only a right fling that is more horizontal than vertical, longer than
		// wischen_schwellenwert and faster than wischen_geschwindigkeitsschwellenwert acts; it
		// closes the form like the close button. Example: diffX 300 and diffY 40 counts as
		// horizontal and closes if 300 and the x speed both pass their thresholds. Left and
		// vertical flings change nothing.
		GestureDetector wischerkennung = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				try {
					float diffY = e2.getY() - e1.getY();
					float diffX = e2.getX() - e1.getX();
					if (Math.abs(diffX) > Math.abs(diffY)) {
						if (Math.abs(diffX) > KCEActivity.this.getResources().getInteger(R.integer.wischen_schwellenwert) && Math.abs(velocityX) > KCEActivity.this.getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert) && diffX > 0) {
							KCEActivity.this.WischenNachRechts();
						}
					} else if (Math.abs(diffY) > KCEActivity.this.getResources().getInteger(R.integer.wischen_schwellenwert)) {
						//Senkrechtes Wischen wird nicht ausgewertet
						KCEActivity.this.getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				// Returning false leaves the fling unconsumed.
				return false;
			}
		});
		// Each touch listener returns what the detector's onTouchEvent returns for that event.
		this.findViewById(R.id.schiebeebene).setOnTouchListener((View.OnTouchListener) (v, event) -> wischerkennung.onTouchEvent(event));
		//Menüband und Titel sollen das Wischen ebenfalls erkennen
		this.findViewById(R.id.menuebalken).setClickable(true);
		this.findViewById(R.id.menuebalken).setOnTouchListener((View.OnTouchListener) (v, event) -> wischerkennung.onTouchEvent(event));
		this.findViewById(R.id.titel_menue).setClickable(true);
		this.findViewById(R.id.titel_menue).setOnTouchListener((View.OnTouchListener) (v, event) -> wischerkennung.onTouchEvent(event));
	}

	protected void initDataHandlers() {
		try {
			// If the cast fails, the exception is swallowed and data stays null, so the AktSprache
			// call at the end of this method throws.
			this.data = (GlobalData) getApplicationContext();
		} catch (Exception e) {
		}
		this.DBVerbindungStruktur = new StrukturDB(getApplicationContext());
		this.DBVerbindung = new KalkulationsformulareDB(getApplicationContext());
		this.DBVerbindungNutzerdaten = new NutzerdatenDB(getApplicationContext());
		this.AktSprache = this.data.AktSprache();
	}

	/**
	 * Runs only when this form has no Formulardaten rows yet. It inserts a header row with ID 0
	 * whose Spezifikation AktRezeptID holds 5001, and a page-1 Rezeptname row with text "No. 1"
	 * under ID 5001. Every later query finds the active recipe by reading AktRezeptID from the ID
	 * 0 row. Each new key is MAX(FormulardatenID)+1, computed inside the same INSERT.
	 */
	private void InitialisiereNutzerdaten() {
		int RezeptID = 0;
		if (DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d", FormularID)) == 0) {
			DBVerbindungNutzerdaten.AktionMitSQL(String.format(
					"INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Spezifikation, Wert) " +
							"SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), %d, %d, '%s', '%d'", FormularID, RezeptID, "AktRezeptID", 5001));
			DBVerbindungNutzerdaten.AktionMitSQL(String.format(
					"INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) " +
							"SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), %d, %d, 1, 'Rezeptname', '%s'", FormularID, 5001, "No. 1"));
		}
	}

	public LinearLayout bar;

	private void initBreadcrumbBar() {
		// The first child of breadcrumb_bar has to be a TextView for the cast below.
		this.bar = (LinearLayout) this.findViewById(R.id.breadcrumb_bar);
		String[] Seitentitel = new String[] {"Seite1_Titel"};
		// Disable first breadcrumb since we are on the first page
		((TextView) this.bar.getChildAt(0)).setEnabled(false);
	}

	private void addArrowToBreadcrumbBar() {
		ImageView img = new ImageView(this);
		img.setImageResource(R.drawable.breadcrumb_arrow);
		this.bar.addView(img);
	}


	/**
	 * Translates one option label. A value containing both '<' and '>' is split on those
	 * characters; parts containing '_' are looked up as label keys and the other parts are copied.
	 * Any other value is looked up as "Gruppe_value". If the result contains the "Fehlt:" marker
	 * from BeschriftungFuer_AufSeite, the raw value is returned. Example: value "abc" in group
	 * "Ergebnis" looks up "Ergebnis_abc" and returns "abc" when that key is missing.
	 */
	protected String UebersetzeAuswahllistenwert(String Auswahlwert, String Gruppe) {
		String Uebersetzung = "";
		String[] Trennermenge = {"<", ">"};
		if (Auswahlwert.indexOf("<") > -1 && Auswahlwert.indexOf(">") > -1) {
			Uebersetzung = "";
			String[] Auswahlwertteile = CETextverarbeitung.TeilenMitTrennermenge(Auswahlwert, Trennermenge);
			for (int WortNr = 0; WortNr < Auswahlwertteile.length; WortNr++) {
				Uebersetzung = String.format("%s%s", Uebersetzung, (Auswahlwertteile[WortNr].indexOf("_") > -1 ? this.BeschriftungFuer_AufSeite(Auswahlwertteile[WortNr], this.AktSeite) : Auswahlwertteile[WortNr]));
			}
		} else {
			Uebersetzung = this.BeschriftungFuer_AufSeite(String.format("%s_%s", Gruppe, Auswahlwert), this.AktSeite);
		}
		// A single missing key inside a split value makes the whole value fall back to its
		// untranslated form.
		if (Uebersetzung.indexOf("Fehlt:") > -1) {
			Uebersetzung = Auswahlwert;
		}
		return Uebersetzung;
	}

	/**
	 * Translates in place: the given array is changed and returned.
	 */
	private String[] UebersetzeAuswahllistenwerte(String[] Auswahlwerte, String Gruppe) {
		for (int AuswahlwertNr = 0; AuswahlwertNr < Auswahlwerte.length; AuswahlwertNr++) {
			Auswahlwerte[AuswahlwertNr] = this.UebersetzeAuswahllistenwert(Auswahlwerte[AuswahlwertNr], Gruppe);
		}
		return Auswahlwerte;
	}

	/**
	 * Overwrites each entry's Bezeichnung in place and returns the same list; the IDs are kept.
	 */
	private ArrayList<Listeneintrag> UebersetzeAuswahlliste(ArrayList<Listeneintrag> Eintraege, String Gruppe) {
		for (int EintragNr = 0; EintragNr < Eintraege.size(); EintragNr++) {
			String Bezeichnung = this.UebersetzeAuswahllistenwert(Eintraege.get(EintragNr).Bezeichnung, Gruppe);
			Eintraege.get(EintragNr).Bezeichnung = Bezeichnung;
		}
		return Eintraege;
	}

	/**
	 * Unlike the array overload, builds a new list and leaves the input unchanged.
	 */
	public ArrayList<String> UebersetzeAuswahllistenwerte(ArrayList<String> Auswahlwerte, String Gruppe) {
		ArrayList<String> Uebersetzung = new ArrayList<>();
		for (int WertNr = 0; WertNr < Auswahlwerte.size(); WertNr++) {
			Uebersetzung.add(this.UebersetzeAuswahllistenwert(Auswahlwerte.get(WertNr), Gruppe));
		}
		return Uebersetzung;
	}

	/**
	 * Page 0 reads the "AlleSeiten_" key directly. For page N, "SeiteN_key" is looked up first; a
	 * result equal to the requested key counts as not found and falls back to the all-pages key.
	 * If that is missing too, "Fehlt: key auf <language>?" is returned, which the translators
	 * above detect. Found texts have "%@" replaced by "%s" so that they work with String.format.
	 * Example: key "Titel" on page 1 tries "Seite1_Titel", then "AlleSeiten_Titel".
	 */
	public String BeschriftungFuer_AufSeite(String Objektschluessel, int Seite) {
		if (Seite == 0) {
			return CETextverarbeitung.TeilenUndZusammenfuegen(this.DBVerbindungStruktur.BeschriftungFuer(Formularbezeichnung, String.format("AlleSeiten_%s", Objektschluessel), AktSprache), "%@", "%s");
		}
		String Beschriftung = this.DBVerbindungStruktur.BeschriftungFuer(Formularbezeichnung, String.format("Seite%d_%s", Seite, Objektschluessel), AktSprache);
		if (Beschriftung.equals(String.format("Seite%d_%s", Seite, Objektschluessel))) {
			Beschriftung = this.BeschriftungFuer_AufSeite(Objektschluessel, 0);
		}
		if (Beschriftung.equals(String.format("AlleSeiten_%s", Objektschluessel))) {
			return String.format("Fehlt: %s auf %s?", Objektschluessel, AktSprache);
		} else {
			return CETextverarbeitung.TeilenUndZusammenfuegen(Beschriftung, "%@", "%s");
		}
	}

	/**
	 * Keys join prefix and option without a separator, e.g. prefix "Temp" and option "60" give
	 * "Temp60". A label that is a pure number has its commas turned into points when
	 * CERechner.KommaIstKomma() is false. The array is overwritten in place.
	 */
	private void BeschriftungFuerSegmentfeld(String[] Segmentbeschriftungen, String Beschriftungspraefix, int Seite) {
		for (int SegmentNr = 0; SegmentNr < Segmentbeschriftungen.length; SegmentNr++) {
			String Beschriftung = this.BeschriftungFuer_AufSeite(String.format("%s%s", Beschriftungspraefix, Segmentbeschriftungen[SegmentNr]), Seite);
			if (CETextverarbeitung.TextIstPureZahl(Beschriftung) && !CERechner.KommaIstKomma()) {
				Beschriftung = Beschriftung.replace(",", ".");
			}
			Segmentbeschriftungen[SegmentNr] = Beschriftung;
		}
	}

	/**
	 * Same as the array version, but the key is joined with '_' and the label is written into each
	 * entry's Bezeichnung.
	 */
	private void BeschriftungFuerIDSegmentfeld(ArrayList<Listeneintrag> Segmentbeschriftungen, String Beschriftungspraefix, int Seite) {
		for (int SegmentNr = 0; SegmentNr < Segmentbeschriftungen.size(); SegmentNr++) {
			String Beschriftung = this.BeschriftungFuer_AufSeite(String.format("%s_%s", Beschriftungspraefix, Segmentbeschriftungen.get(SegmentNr).Bezeichnung), Seite);
			if (CETextverarbeitung.TextIstPureZahl(Beschriftung) && !CERechner.KommaIstKomma()) {
				Beschriftung = Beschriftung.replace(",", ".");
			}
			Segmentbeschriftungen.get(SegmentNr).Bezeichnung = Beschriftung;
		}
	}

	/**
	 * Pass after building: loads this form's label rows in the current language column, falling
	 * back to the Deutsch column where that is null. For rows keyed "SeiteN_" whose text contains
	 * '<' and '>', the matching label, heading or comment view gets the text with its placeholders
	 * expanded. Labels without placeholders keep the text they got at creation.
	 */
	private void BeschriftungenAktualisierenFuerSeite(int Seite) {
		String Bezeichnung;
		String Beschriftung;
		String feldText;
		Formularfeld feld;
		CEDatenbankabfrage Felder = this.DBVerbindungStruktur.CEDatensaetzeMitSQL(String.format("SELECT Bezeichnung, CASE WHEN %s IS NULL THEN Deutsch ELSE %s END AS Text " +
				"FROM Beschriftung WHERE Seite = '%s'", this.AktSprache, this.AktSprache, Formularbezeichnung));
		Felder.moveToFirst();
		while (!Felder.isAfterLast()) {
			if (CETextverarbeitung.TextEnthaelt(Felder.Text("Bezeichnung"), String.format("Seite%d_", Seite))) {
				// The part after "SeiteN_" is the field name used as the Feldsammlung key.
				Bezeichnung = CETextverarbeitung.ZweiterWertVon(Felder.Text("Bezeichnung"), String.format("Seite%d_", Seite));
				Beschriftung = Felder.Text("Text");
				if (CETextverarbeitung.TextEnthaelt(Beschriftung, "<") && CETextverarbeitung.TextEnthaelt(Beschriftung, ">")) {
					feld = this.HoleFormularfeld(Seite, Bezeichnung);
					if (feld != null && feld.Typ != null && feld.Feld != null) {
						if (feld.Typ.equals("Beschriftung") || feld.Typ.equals("Ueberschrift") || feld.Typ.equals("Kommentar")) {
							feldText = this.BeschriftungFeldwertEinfuegen(Beschriftung);
							((TextView) feld.Feld).setText(feldText);
						}
					}
				}
			}
			Felder.moveToNext();
		}
	}

	/**
	 * Expands placeholders: after splitting on '<' and '>', even positions are literal text and
	 * odd positions are placeholders. A placeholder containing ");" is run as a function and its
	 * result inserted; any other is looked up as a label key. The loop repeats while both
	 * delimiters remain, so looked-up texts may contain placeholders too. Example: "a <K_x> b
	 * <F();>" gives pieces "a ", "K_x", " b ", "F();", with the label of K_x and the result of F()
	 * put in.
	 */
	private String BeschriftungFeldwertEinfuegen(String Beschriftung) {
		String[] Trennmenge;
		String Zwischenergebnis;
		String Eintrag;
		String[] Textschnipsel;
		Trennmenge = new String[]{"<", ">"};
		while (CETextverarbeitung.TextEnthaeltAlle(Beschriftung, Trennmenge)) {
			Textschnipsel = CETextverarbeitung.TeilenMitTrennermenge(Beschriftung, Trennmenge);
			Zwischenergebnis = "";
			for (int SchnipselNr = 0; SchnipselNr < Textschnipsel.length; SchnipselNr++) {
				if (SchnipselNr % 2 == 0) { //geradzahlige Stellen nicht umwandeln
					Zwischenergebnis = String.format("%s%s", Zwischenergebnis, Textschnipsel[SchnipselNr]);
				} else if (CETextverarbeitung.TextEnthaelt(Textschnipsel[SchnipselNr], ");")) {
					Zwischenergebnis = String.format("%s%s", Zwischenergebnis, this.Funktionsreaktor.FunktionAusfuehren(Textschnipsel[SchnipselNr]));
				} else {
					Eintrag = this.BeschriftungFuer_AufSeite(Textschnipsel[SchnipselNr], this.AktSeite);
					Zwischenergebnis = String.format("%s%s", Zwischenergebnis, Eintrag);
				}
			}
			Beschriftung = Zwischenergebnis;
		}
		if (CETextverarbeitung.TextEnthaeltAlle(Beschriftung, Trennmenge)) {
			Beschriftung = this.BeschriftungFeldwertEinfuegen(Beschriftung);
		}
		return Beschriftung;
	}

	/********************************************************************************
	 * Legt die Formularfelder einer Seite an; nur die aktuelle Seite wird angezeigt.
	 * @param Seite
	 ********************************************************************************/

	private void BaueFormularFuerSeite(int Seite) {
		// Parameter signature of a single int, used to look up setMarginStart and setMarginEnd by
		// reflection.
		Class[] ParameterObjekt = new Class[1];
		ParameterObjekt[0] = Integer.TYPE;
		// Only the current page puts views into the table; for other pages, entries and most views
		// are still created in Feldsammlung, but nothing is attached.
		boolean SeiteAnzeigen = Seite == this.AktSeite;
		String Seitenschluessel = String.format("Seite%d", Seite);
		// The spinner and the build flag stay on until the end of this method; listeners fired in
		// between see FormularNochImBau and return.
		this.WarteAnimationAnzeigen();
		this.FormularNochImBau = true;
		//Aktuelles Rezept identifizieren
		int RezeptID = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
		int VerfahrenID = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'Verfahren'", FormularID, RezeptID, Seite));
		int ProzessID = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'Prozess'", FormularID, RezeptID, Seite));
		int SubstratID = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'Substrat'", FormularID, RezeptID, Seite));
		String SchalterPruefung;
		// SchalterPruefung is an SQL fragment added to the field query. With no saved selections
		// it is empty and every field is listed. Otherwise a field is listed if it has no
		// BedingungAnzeige, or its condition mentions the saved ProzessID, or it mentions the
		// VerfahrenID and either names no SubstratID or names the saved one.
		if (SubstratID == 0 && VerfahrenID == 0 && ProzessID == 0) {
			SchalterPruefung = ""; //Bei leerer Datenbank
		} else {
			SchalterPruefung = " AND (BedingungAnzeige IS NULL ";
			if (ProzessID != 0) {
				// "%%" is a literal '%' for String.format. Example: ProzessID 7 adds " OR
				// BedingungAnzeige LIKE '%ProzessID=7%'".
				SchalterPruefung += String.format(" OR BedingungAnzeige LIKE '%%ProzessID=%d%%'", ProzessID);
			}
			if (VerfahrenID != 0) {
				if (SubstratID != 0) {
					SchalterPruefung += String.format(" OR (BedingungAnzeige LIKE '%%VerfahrenID=%d%%' AND (BedingungAnzeige NOT LIKE '%%SubstratID=%%' OR BedingungAnzeige LIKE '%%SubstratID=%d%%'))", VerfahrenID, SubstratID);
				} else {
					SchalterPruefung += String.format(" OR BedingungAnzeige LIKE '%%VerfahrenID=%d%%'", VerfahrenID);
				}
			}
			SchalterPruefung += ")";
		}
		// For a chosen process, the VorratNatronlauge fields are hidden when no ErgebnisA row
		// exists for this substrate and process with SubstanzID 3. If the process has alkali
		// systems, the check is narrowed to the saved Alkalisystem, or to the process's first
		// system by Reihenfolge when the saved one is not linked to the process.
		if (ProzessID > 0) {
			if (this.DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(ProzessAlkalisystemID) FROM Chemikalienempfehlung_ProzessAlkalisystem WHERE ProzessID = %d", ProzessID)) == 0) {
				if (this.DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(ErgebnisAID) FROM Chemikalienempfehlung_ErgebnisA WHERE SubstratID = %d AND ProzessID = %d AND SubstanzID = 3", SubstratID, ProzessID)) == 0) {
					SchalterPruefung += " AND Feld.Bezeichnung NOT LIKE 'VorratNatronlauge%'";
				}
			} else {
				int AlkalisystemID = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'Alkalisystem'", FormularID, RezeptID, Seite));
				if (this.DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(AlkalisystemID) FROM Chemikalienempfehlung_ProzessAlkalisystem WHERE ProzessID = %d AND AlkalisystemID = %d", ProzessID, AlkalisystemID)) == 0) {
					AlkalisystemID = this.DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT AlkalisystemID FROM Chemikalienempfehlung_ProzessAlkalisystem WHERE ProzessID = %d ORDER BY Reihenfolge LIMIT 1", ProzessID));
				}
				if (this.DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(ErgebnisAID) FROM Chemikalienempfehlung_ErgebnisA WHERE SubstratID = %d AND ProzessID = %d AND AlkalisystemID = %d AND SubstanzID = 3", SubstratID, ProzessID, AlkalisystemID)) == 0) {
					SchalterPruefung += " AND Feld.Bezeichnung NOT LIKE 'VorratNatronlauge%'";
				}
			}
		}
		// The first format puts the fixed text pieces into the ten %s slots. The result still
		// holds the three column-name %s, the FormularID and page %d and the condition %s, which
		// the second format fills. Tablets and phones read separate row, column and span columns.
		// Sorting by row, then column, lets the loop fill each table row from left to right.
		String Abfrage = String.format("SELECT Feld.FeldID, Feld.Bezeichnung, Feldtyp.Bezeichnung AS Typ, Textausrichtung.Bezeichnung AS Ausrichtung, %s%s%s%s%s%s%s%s%s%s",
				"Feld.Optionen, Feld.Mehrfachwahl, Feld.Reihenfolge, Datentyp.Bezeichnung AS Datentyp, Feld.Vorgabewert, ",
				"Feld.FunktionBeiVerlassen, Feld.FunktionBeiAenderung, Feld.FunktionBeiKlicken, Feld.EingabeZwingend, Feld.geschuetzt, ",
				"Feld.%s AS Zeile, Feld.%s AS Spalte, Feld.%s AS AnzahlSpalten ",
				"FROM Feld INNER JOIN Feldtyp ON Feld.FeldtypID = Feldtyp.FeldtypID ",
				"INNER JOIN Textausrichtung ON Feld.TextausrichtungID = Textausrichtung.TextausrichtungID ",
				"INNER JOIN Seite ON Feld.SeiteID = Seite.SeiteID ",
				"LEFT OUTER JOIN Datentyp ON Feld.DatentypID = Datentyp.DatentypID ",
				"WHERE Seite.FormularID = %d AND Seite.Nummer = %d %s ",
				"AND Zeile > 0 AND Spalte > 0 ",
				"ORDER BY Zeile, Spalte");
		CEDatenbankabfrage Felder = this.DBVerbindung.CEDatensaetzeMitSQL(String.format(Abfrage,
				this.GeraetIstTablet ? "Zeile_AndroidTablet" : "Zeile_AndroidPhone",
				this.GeraetIstTablet ? "Spalte_AndroidTablet" : "Spalte_AndroidPhone",
				this.GeraetIstTablet ? "AnzahlSpalten_AndroidTablet" : "AnzahlSpalten_AndroidPhone",
				FormularID, Seite, SchalterPruefung));
		// The page map is created once. Fields already in it keep their view objects and Wert;
		// after VerwahreFormularseite has emptied it, every view is created anew.
		if (!this.Feldsammlung.containsKey(Seitenschluessel)) {
			this.Feldsammlung.put(Seitenschluessel, new Hashtable<String, Formularfeld>());
		}
		Hashtable Sammlung = this.Feldsammlung.get(Seitenschluessel);
		Felder.moveToFirst();
		RelativeLayout PlatzhalterKnoepfe = null;
		TableLayout currentTable = null;
		TableRow Tabellenzeile = null;
		int StandardFeldabstand = 0;
		if (SeiteAnzeigen) {
			if (this.GeraetIstTablet) {
				PlatzhalterKnoepfe = (RelativeLayout) this.findViewById(R.id.PlatzhalterVorZurueckKnoepfe);
				PlatzhalterKnoepfe.setBackgroundColor(this.Hintergrundfarbe());
			}
			currentTable = (TableLayout) this.findViewById(R.id.Formulartabelle);
			currentTable.setBackgroundColor(Color.TRANSPARENT);
			currentTable.setStretchAllColumns(true);
			// 10 dp is the base unit for all field margins below; only tablets also pad the table
			// itself.
			StandardFeldabstand = CESystem.DpInPixel(this, 10);
			if (this.GeraetIstTablet) {
				currentTable.setPadding(StandardFeldabstand, StandardFeldabstand, StandardFeldabstand, StandardFeldabstand);
			}
			RelativeLayout.LayoutParams Tabellenparameter = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			Tabellenparameter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			Tabellenparameter.addRule(RelativeLayout.ALIGN_TOP, 5);
			currentTable.setLayoutParams(Tabellenparameter);
		}
		boolean RandmethodenGeprueft = false;
		boolean RandmethodenVorhanden = false;
		// Table cursor: AktuelleTabellenzeile is the last row number opened and
		// LetzteBelegteSpalte the last column covered in that row, so gaps can be filled with
		// spacer cells.
		int AktuelleTabellenzeile = 0;
		int LetzteBelegteSpalte = 0;
		//Zeile direkt nach dem Prozessfeld, bekommt einen grösseren Abstand
		int ZeileNachProzess = -1;
		while (!Felder.isAfterLast()) {
			String Bezeichnung = Felder.Text("Bezeichnung");
			String Typ = Felder.Text("Typ");
			int Zeile = Felder.Ganzzahl("Zeile");
			int Spalte = Felder.Ganzzahl("Spalte");
			int AnzahlSpalten = Felder.Ganzzahl("AnzahlSpalten");
			Formularfeld feld;
			// A new Formularfeld takes its static attributes from the row; an existing one is
			// reused as it is, including its Wert.
			if (!Sammlung.containsKey(Bezeichnung)) {
				feld = new Formularfeld();
				feld.Seite = Seite;
				// Reihenfolge is set only when positive; FeldreihenfolgeSetzen includes only
				// fields with Reihenfolge above 0 in the keyboard order.
				if (Felder.Ganzzahl("Reihenfolge") > 0) {
					feld.Reihenfolge = Felder.Ganzzahl("Reihenfolge");
				}
				feld.Zeile = Zeile;
				feld.Spalte = Spalte;
				feld.EingabeZwingend = this.DBVerbindung.int2Boolean(Felder, "EingabeZwingend");
				feld.Typ = Typ;
			} else {
				feld = (Formularfeld) Sammlung.get(Bezeichnung);
			}
			if (SeiteAnzeigen) {
				// Reaching a higher row commits the pending TableRow and creates one new row per
				// row number passed, so a jump from row 2 to row 4 adds an empty row 3. Row 999
				// opens no row but still resets the column cursor.
				if (Zeile > AktuelleTabellenzeile) {
					for (; AktuelleTabellenzeile < Zeile && Zeile != 999; AktuelleTabellenzeile++) {
						if (Tabellenzeile != null) {
							currentTable.addView(Tabellenzeile);
						}
						Tabellenzeile = new TableRow(this.getApplicationContext());
					}
					LetzteBelegteSpalte = 0;
				}
				// The gap before a field gets one spacer over the missing columns: last covered
				// column 1 and Spalte 4 gives a spacer spanning 2 columns.
				if (Spalte > LetzteBelegteSpalte + 1 && Spalte != 999) {
					Tabellenzeile.addView(this.NeuesLeerfeldUeberSpalten(Spalte - LetzteBelegteSpalte - 1));
				}
			}
			// Each field spans AnzahlSpalten table columns with the base gap on the left and top.
			TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.span = AnzahlSpalten;
			params.setMargins(StandardFeldabstand, StandardFeldabstand, 0, 0);
			if (!RandmethodenGeprueft) {
				if (CEPruefer.MethodeExistiert(params, "setMarginStart", ParameterObjekt)) {
					CEPruefer.MethodeExistiert(params, "setMarginEnd", ParameterObjekt);
				}
				RandmethodenGeprueft = true;
				RandmethodenVorhanden = true;
			}
			// Start and end margins are set to the base gap in addition to the left and top
			// margins.
			if (RandmethodenVorhanden) {
				params.setMarginStart(StandardFeldabstand);
				params.setMarginEnd(StandardFeldabstand);
			}
			// Position-based top gaps: the first row gets 1x base on tablets or 3x on phones. The
			// Prozess field peeks at the next cursor row to record its row number, and that
			// following row gets 3x or 4x base. ErgebnisBeschriftung gets a double top gap and a
			// bottom gap. These are else-if branches, so a row-1 field never takes the later
			// cases.
			if (Zeile == 1) {
				params.setMargins(StandardFeldabstand, (this.GeraetIstTablet ? 1 : 3) * StandardFeldabstand, 0, 0);
			} else if (Bezeichnung.equals("Prozess")) {
				Felder.moveToNext();
				ZeileNachProzess = Felder.Ganzzahl("Zeile");
				Felder.moveToPrevious();
			} else if (Zeile == ZeileNachProzess) {
				params.setMargins(StandardFeldabstand, (this.GeraetIstTablet ? 3 : 4) * StandardFeldabstand, 0, 0);
			} else if (Bezeichnung.equals("ErgebnisBeschriftung")) {
				params.setMargins(StandardFeldabstand, StandardFeldabstand * 2, 0, StandardFeldabstand);
			}
			// Input and button types are handled here, while Beschriftung and Ueberschrift become
			// plain TextViews in the else branch. A type matched by none of the inner branches
			// gets no view, and its entry is stored with Feld null.
			if (!Typ.equals("Beschriftung") && !Typ.equals("Ueberschrift")) {
				// Buttons are created only while their page is shown, so on a hidden page a Knopf
				// entry has no view.
				if (SeiteAnzeigen && Typ.equals("Knopf")) {
					Button knopf;
					if (Sammlung.containsKey(Bezeichnung) && ((Formularfeld) Sammlung.get(Bezeichnung)).Feld != null) {
						knopf = (Button) ((Formularfeld) Sammlung.get(Bezeichnung)).Feld;
					} else {
						// The label gets three trailing spaces, and the padded text becomes the
						// button's Wert.
						knopf = new Button(new ContextThemeWrapper(this, R.style.ButtonRed), null, 0);
						knopf.setText(String.format("%s   ", this.BeschriftungFuer_AufSeite(Bezeichnung, Seite)));
						knopf.setTypeface(this.data.SchriftStandard());
						knopf.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
						knopf.setTextColor(Farbschema.Verweisfarbe());
						if (Felder.Text("Ausrichtung").equals("zentriert")) {
							knopf.setGravity(Gravity.CENTER_HORIZONTAL);
							knopf.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
						} else if (Felder.Text("Ausrichtung").equals("rechts")) {
							knopf.setGravity(Gravity.RIGHT);
							knopf.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
						} else {
							knopf.setGravity(Gravity.LEFT);
							knopf.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
						}
						// Fields at row 999 and column 999 go into the button placeholder bar
						// instead of the table: KnopfVor on the right, KnopfZurueck on the left,
						// any other centred, each 10 dp above the bottom.
						if (Zeile == 999 && Spalte == 999) {
							RelativeLayout.LayoutParams knopfparameter = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							if (Bezeichnung.equals("KnopfVor")) {
								knopfparameter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								knopfparameter.setMargins(0, 0, CESystem.DpInPixel(this, 15), CESystem.DpInPixel(this, 10));
							} else if (Bezeichnung.equals("KnopfZurueck")) {
								knopfparameter.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								knopfparameter.setMargins(CESystem.DpInPixel(this, 15), 0, 0, CESystem.DpInPixel(this, 10));
							} else {
								knopfparameter.addRule(RelativeLayout.CENTER_HORIZONTAL);
								knopfparameter.setMargins(0, 0, 0, CESystem.DpInPixel(this, 10));
							}
							knopf.setLayoutParams(knopfparameter);
							knopf.setPadding(StandardFeldabstand, StandardFeldabstand, StandardFeldabstand, StandardFeldabstand);
						} else {
							if (Felder.Text("Ausrichtung").equals("zentriert")) {
								params.gravity = Gravity.CENTER_HORIZONTAL;
							} else if (Felder.Text("Ausrichtung").equals("rechts")) {
								params.gravity = Gravity.RIGHT;
							} else {
								params.gravity = Gravity.LEFT;
							}
							knopf.setLayoutParams(params);
						}
						// The click function text is kept in the view tag; KnopfTippreaktion reads
						// it and runs it through Funktionsreaktor.
						knopf.setTag(R.id.FunktionBeiKlicken_String, Felder.Text("FunktionBeiKlicken"));
						knopf.setOnClickListener(this.KnopfTippreaktion);
						feld.Feld = knopf;
						feld.Wert = knopf.getText().toString();
					}
					if (Zeile == 999 && Spalte == 999) {
						PlatzhalterKnoepfe.addView(knopf);
					} else {
						Tabellenzeile.addView(knopf);
					}
				} else if (Typ.equals("Segmentfeld")) {
					SegmentedGroup Segmentfeld;
					if (Sammlung.containsKey(Bezeichnung)) {
						Segmentfeld = (SegmentedGroup) ((Formularfeld) Sammlung.get(Bezeichnung)).Feld;
					} else {
						Segmentfeld = new SegmentedGroup(this);
						Segmentfeld.setTag(R.id.Feldbezeichnung_String, Bezeichnung);
						Segmentfeld.setOrientation(LinearLayout.HORIZONTAL);
						// Total width is a share of the screen width times the span. Tablets use
						// width/3.8 for a span of 2 and width/4.2 for other spans. Phones use
						// width/7.5 for spans of 5 or more and width/9 below that. Example: a 1080
						// px phone with span 3 gives round(1080/9*3) = 360 px.
						int BildschirmbreiteInPixel = CESystem.BildschirmgroesseInPx(this).x;
						int FeldbreiteRechnung;
						if (this.GeraetIstTablet) {
							if (AnzahlSpalten == 2) {
								FeldbreiteRechnung = CERechner.GerundeteGanzzahlAusBruchzahl(BildschirmbreiteInPixel / 3.8 * AnzahlSpalten);
							} else {
								FeldbreiteRechnung = CERechner.GerundeteGanzzahlAusBruchzahl(BildschirmbreiteInPixel / 4.2 * AnzahlSpalten);
							}
						} else if (AnzahlSpalten >= 5) {
							FeldbreiteRechnung = CERechner.GerundeteGanzzahlAusBruchzahl(BildschirmbreiteInPixel / 7.5 * AnzahlSpalten);
						} else {
							FeldbreiteRechnung = CERechner.GerundeteGanzzahlAusBruchzahl(BildschirmbreiteInPixel / 9.0 * AnzahlSpalten);
						}
						Segmentfeld.Schrifttyp = this.data.SchriftStandard();
						String Auswahlfelder = Felder.Text("Optionen");
						int feldbreite;
						// Options containing '|' are fixed labels translated through
						// BeschriftungFuerSegmentfeld. Any other option text is run through
						// Funktionsreaktor and must return a list of entries with IDs. Each
						// segment's minimum width is an even share, e.g. 360 px over 3 options
						// gives 120 px. With an ID list, the saving width in characters is that
						// share divided by 20 on tablets or 24 on phones (integer division: 120/24
						// = 5).
						if (Auswahlfelder.indexOf("|") > -1) {
							String[] Auswahlliste = CETextverarbeitung.Teilen(Auswahlfelder, "|");
							feldbreite = CERechner.GerundeteGanzzahlAusBruchzahl(Math.floor(FeldbreiteRechnung / Auswahlliste.length));
							this.BeschriftungFuerSegmentfeld(Auswahlliste, Bezeichnung, Seite);
							Segmentfeld.ErstelleSegmente(this.getLayoutInflater(), Auswahlliste);
						} else {
							ArrayList IDListe = (ArrayList) this.Funktionsreaktor.FunktionenAusfuehren(Auswahlfelder);
							feldbreite = CERechner.GerundeteGanzzahlAusBruchzahl(Math.floor(FeldbreiteRechnung / IDListe.size()));
							if (this.GeraetIstTablet) {
								Segmentfeld.SetzeBreitesparend(true);
								Segmentfeld.SetzeMaxZeichenSparbreite(CERechner.GerundeteGanzzahlAusBruchzahl(feldbreite / 20));
							} else {
								Segmentfeld.SetzeBreitesparend(true);
								Segmentfeld.SetzeMaxZeichenSparbreite(CERechner.GerundeteGanzzahlAusBruchzahl(feldbreite / 24));
							}
							Segmentfeld.ErstelleIDSegmente(this.getLayoutInflater(), IDListe);
						}
						Segmentfeld.SetzeMinBreiteSegmente(feldbreite);
						// Checked and unchecked colours are swapped between a white background and
						// any other background.
						if (Farbschema.Hintergrundfarbe() == Color.WHITE) {
							Segmentfeld.setTintColor(this.getResources().getColor(R.color.red_base), this.getResources().getColor(R.color.white));
							Segmentfeld.setUnCheckedTintColor(this.getResources().getColor(R.color.gray_light), Farbschema.Schriftfarbe());
						} else {
							Segmentfeld.setTintColor(this.getResources().getColor(R.color.white), this.getResources().getColor(R.color.red_base));
							Segmentfeld.setUnCheckedTintColor(Farbschema.Menuefarbe(), Farbschema.SchriftfarbeMenue());
						}
						Segmentfeld.setTag(R.id.FunktionBeiAenderung_String, Felder.Text("FunktionBeiAenderung"));
						// The listener is attached before the preselection below, so that
						// selection reaches SegmentfeldVeraendert, which returns at once because
						// FormularNochImBau is set.
						Segmentfeld.setOnCheckedChangeListener(
								new RadioGroup.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(RadioGroup Eingabefeld, int WahlID) {
										KCEActivity.this.BeiAllenTippaktionen();
										KCEActivity.this.SegmentfeldVeraendert((SegmentedGroup) Eingabefeld, WahlID);
									}
								}
						);
						// Selection comes from this recipe's saved value, else the Vorgabewert,
						// treated as a segment ID. Wert records the ID the group reports as
						// checked, which is -1 when RadioGroup has none checked. A group without
						// segments gets Wert null.
						String Wert = this.DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, RezeptID, Seite, Bezeichnung));
						if (Wert == null) {
							Wert = Felder.Text("Vorgabewert");
						}
						int GesetztesSegmentfeld = CEKonvertierung.TextZuGanzzahl(Wert);
						String Auswahlwert;
						if (Segmentfeld.getChildCount() > 0) {
							Segmentfeld.SelektiereSegmentUeberID(GesetztesSegmentfeld);
							Auswahlwert = String.format("%d", Segmentfeld.getCheckedRadioButtonId());
						} else {
							Auswahlwert = null;
						}
						feld.Feld = Segmentfeld;
						feld.Wert = Auswahlwert;
					}
					if (SeiteAnzeigen) {
						Segmentfeld.setLayoutParams(params);
						Tabellenzeile.addView(Segmentfeld);
					}
				} else if (Typ.equals("Textfeld") || Typ.equals("Zahlenfeld")) {
					EditText Eingabefeld;
					if (Sammlung.containsKey(Bezeichnung)) {
						Eingabefeld = (EditText) ((Formularfeld) Sammlung.get(Bezeichnung)).Feld;
					} else {
						// Themed EditText, with a plain one if construction with the style throws.
						try {
							Eingabefeld = new EditText(new ContextThemeWrapper(this, R.style.EditText), null, 0);
						} catch (Exception exception) {
							Eingabefeld = new EditText(this);
						}
						Eingabefeld.setTag(R.id.Feldbezeichnung_String, Bezeichnung);
						Eingabefeld.setMinimumWidth(CESystem.DpInPixel(this, 40));
						Eingabefeld.setTypeface(this.data.SchriftStandard());
						Eingabefeld.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_edittext));
						// Protected fields are only disabled and get no listeners, so they run no
						// leave function and are left out of the Next order, which takes enabled
						// views only.
						if (this.DBVerbindung.int2Boolean(Felder, "geschuetzt")) {
							this.FeldSchuetzen(Eingabefeld, true);
						} else {
							this.FeldSchuetzen(Eingabefeld, false);
							// Number fields use a numeric decimal keyboard; Bruchzahl fields
							// accept digits plus '.' and ',', and other number fields digits only.
							if (Typ.equals("Zahlenfeld")) {
								Eingabefeld.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
								if (Felder.Text("Datentyp").equals("Bruchzahl")) {
									Eingabefeld.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
								} else {
									Eingabefeld.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
								}
							} else {
								Eingabefeld.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
							}
							Eingabefeld.setOnClickListener(this.TextfeldTippreaktion);
							Eingabefeld.setOnEditorActionListener(this.TextfeldTastaturWeiterAktion);
							Eingabefeld.setOnFocusChangeListener(this.TextfeldFokusaenderungsreaktion);
							String Bed = Felder.Text("FunktionBeiVerlassen");
							if (Bed != null && !Bed.equals("")) {
								// The leave template stores "%@" as "%s"; TextfeldEnde puts the
								// cleaned field text into that slot.
								Eingabefeld.setTag(R.id.FunktionBeiVerlassen_String, Bed.replace("%@", "%s"));
							}
							if (Typ.equals("Zahlenfeld")) {
								Eingabefeld.addTextChangedListener(this.ZahlenfeldAenderungsreaktion);
							}
						}
						feld.Feld = Eingabefeld;
						// Saved value, else Vorgabewert, else empty. For Rezeptname, Wert holds
						// the recipe ID as text while the view shows the saved name.
						String Wert = this.DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, RezeptID, Seite, Bezeichnung));
						if (Wert == null) {
							Wert = Felder.Text("Vorgabewert");
						}
						if (Wert == null) {
							Wert = "";
						}
						if (Bezeichnung.equals("Rezeptname")) {
							feld.Wert = String.format("%d", RezeptID);
						} else {
							feld.Wert = Wert;
						}
						// Only the displayed text is formatted, with relevant decimals for
						// Bruchzahl and thousands separators for Ganzzahl; Wert keeps the stored
						// text.
						if (Typ.equals("Zahlenfeld") && Wert != null && !Wert.equals("")) {
							if (Felder.Text("Datentyp").equals("Bruchzahl")) {
								Wert = this.Zahlenformatierer.BruchzahlMitRelevantenNachkommastellen(CEKonvertierung.TextZuZahl(Wert));
							} else if (Felder.Text("Datentyp").equals("Ganzzahl")) {
								Wert = this.Zahlenformatierer.GanzzahlMitTausenderpunkten(CEKonvertierung.TextZuGanzzahl(Wert));
							}
						}
						Eingabefeld.setText(Wert);
					}
					if (SeiteAnzeigen) {
						Eingabefeld.setLayoutParams(params);
						Tabellenzeile.addView(Eingabefeld);
					}
				}
			} else {
				// Labels and headings get their text from the label lookup at creation;
				// placeholder texts are replaced later by BeschriftungenAktualisierenFuerSeite.
				TextView feldObjekt;
				if (Sammlung.containsKey(Bezeichnung)) {
					feldObjekt = (TextView) ((Formularfeld) Sammlung.get(Bezeichnung)).Feld;
				} else {
					feldObjekt = new TextView(this);
					feldObjekt.setText(this.BeschriftungFuer_AufSeite(Bezeichnung, Seite));
					if (Typ.equals("Ueberschrift")) {
						feldObjekt.setTypeface(this.data.SchriftUeberschrift());
					} else {
						feldObjekt.setTypeface(this.data.SchriftStandard());
					}
					feldObjekt.setGravity(Gravity.CENTER_VERTICAL);
					feldObjekt.setBackgroundColor(this.Hintergrundfarbe());
					feldObjekt.setTextColor(Farbschema.Schriftfarbe());
					feldObjekt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
					if (Felder.Text("Ausrichtung").equals("zentriert")) {
						feldObjekt.setGravity(Gravity.CENTER_HORIZONTAL);
						feldObjekt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
					} else if (Felder.Text("Ausrichtung").equals("rechts")) {
						feldObjekt.setGravity(Gravity.RIGHT);
						feldObjekt.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
					} else {
						feldObjekt.setGravity(Gravity.LEFT);
						feldObjekt.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
					}
					feld.Feld = feldObjekt;
					feld.Wert = feldObjekt.getText().toString();
				}
				if (SeiteAnzeigen) {
					feldObjekt.setLayoutParams(params);
					Tabellenzeile.addView(feldObjekt);
				}
			}
			// Stored only on first creation; reused entries are already in the map.
			if (feld != null && !Sammlung.containsKey(Bezeichnung)) {
				//Nur beim ersten Aufruf
				Sammlung.put(Bezeichnung, feld);
			}
			// A field at Spalte 2 with span 3 covers columns 2 to 4, so LetzteBelegteSpalte
			// becomes 4.
			LetzteBelegteSpalte = Spalte + AnzahlSpalten - 1;
			Felder.moveToNext();
		}
		// The cursor is closed before the posted layout work and any later queries.
		this.DBVerbindung.AbfrageSchliessen(Felder);
		if (SeiteAnzeigen && currentTable != null) {
			// The last open row is only added here, because rows are otherwise committed when the
			// next row starts. Phones get an extra blank row spanning 5 columns at the bottom.
			currentTable.addView(Tabellenzeile);
			if (!this.GeraetIstTablet) {
				TableRow leerzeile = new TableRow(this.getApplicationContext());
				leerzeile.addView(this.NeuesLeerfeldUeberSpalten(5));
				currentTable.addView(leerzeile);
			}
		}
		if (SeiteAnzeigen) {
			// The keyboard order and the result view size and font are set at once. The outline
			// drawing needs screen positions, so it is posted to the main looper to run after the
			// views have been laid out.
			this.FeldreihenfolgeSetzen(Seite, true);
			this.PasseSelektionsbereichAn1();
			this.PasseFeldErgebnisAn1();
			new Handler(Looper.getMainLooper()).post(() -> {
				this.LoescheAlteAnpassungen();
				// A top of 0 for SubstratBeschriftung is taken to mean the layout has not run yet,
				// and drawing is then deferred to onWindowFocusChanged.
				if (this.HoleFeld(this.AktSeite, "SubstratBeschriftung").getTop() == 0) {
					this.AnpassungInWindowFocusChangedNoetig = true;
				} else {
					this.AnpassungInWindowFocusChangedNoetig = false;
					this.PasseSelektionsbereichAn2();
					this.PasseFeldErgebnisAn2();
				}
			});
			// Placeholder labels are expanded only after every field of the page exists.
			this.BeschriftungenAktualisierenFuerSeite(Seite);
			// A rebuilt page clears any pending error, since VerwahreFormularseite has removed the
			// views the error state referred to.
			this.AktionWegenFehlerUnterbrechen = false;
			this.FehlerhaftesTextfeld = null;
		}
		this.FormularNochImBau = false;
		this.WarteAnimationWegnehmen();
	}

	/**
	 * Draws an outline on the CEBilderzeugung overlay around the selection area, from the top-left
	 * of SubstratBeschriftung to the bottom-right of Prozess. Positions are turned into overlay
	 * coordinates by subtracting the overlay's window position and are padded by 10 dp. Example:
	 * label at window (40, 300), overlay at (0, 200), padding 30 px gives corner (10, 70). The
	 * overlay's minimum height is raised to hold the bottom edge plus 10 dp.
	 */
	private void PasseSelektionsbereichAn2() {
		int abstand = CESystem.DpInPixel(this, 10);
		CEBilderzeugung bilderzeugung = this.findViewById(R.id.Bilderzeugung);
		int[] bilderzeugungP = new int[2];
		bilderzeugung.getLocationInWindow(bilderzeugungP);
		View view = this.HoleFeld(this.AktSeite, "SubstratBeschriftung");
		int[] licht1P = new int[2];
		view.getLocationInWindow(licht1P);
		licht1P[0] += -bilderzeugungP[0] - abstand;
		licht1P[1] += -bilderzeugungP[1] - abstand;
		view = this.HoleFeld(this.AktSeite, "Prozess");
		int[] licht2P = new int[2];
		view.getLocationInWindow(licht2P);
		licht2P[0] += view.getWidth() - bilderzeugungP[0] + abstand;
		licht2P[1] += view.getHeight() - bilderzeugungP[1] + abstand;
		bilderzeugung.setMinimumHeight(licht2P[1] + CESystem.DpInPixel(this, 10));
		bilderzeugung.setBackgroundColor(Color.TRANSPARENT);
		bilderzeugung.SetzeLiniendicke(3.0f);
		bilderzeugung.SetzeFarbe(Farbschema.Verweisfarbe());
		bilderzeugung.SetzeAusfuellen(false);
		bilderzeugung.ZeichneRundRechteck(licht1P[0], licht1P[1], licht2P[0], licht2P[1], CESystem.DpInPixel(this, 10));
	}

	/**
	 * Fixed 160 dp height and monospace text; the space-padded columns written by
	 * ErgebnisBerechnen line up only with equal-width characters. Nothing changes when the height
	 * already matches.
	 */
	private void PasseFeldErgebnisAn1() {
		int Zeilenhoehe = CESystem.DpInPixel(this, 160);
		TextView feld = ((TextView) this.HoleFeld(this.AktSeite, "Ergebnis"));
		if (feld.getHeight() != Zeilenhoehe) {
			feld.setHeight(Zeilenhoehe);
			feld.setTypeface(Typeface.MONOSPACE);
			feld.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.GeraetIstTablet ? 14 : 12);
			feld.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Draws a filled box with colour value -1 behind the result text, then a 3 px outline in the
	 * menu colour over the same rectangle. The box extends 5 dp beyond the view on each side, so
	 * it is the view size plus 10 dp: a 900 px wide view at 3x density gives a 930 px wide box.
	 */
	private void PasseFeldErgebnisAn2() {
		int unterabstand = CESystem.DpInPixel(this, 5);
		int zwischenabstand = unterabstand * 2;
		CEBilderzeugung bilderzeugung = this.findViewById(R.id.Bilderzeugung);
		int[] bilderzeugungP = new int[2];
		bilderzeugung.getLocationInWindow(bilderzeugungP);
		TextView feld = ((TextView) this.HoleFeld(this.AktSeite, "Ergebnis"));
		feld.setBackgroundColor(Color.TRANSPARENT);
		int[] licht1P = new int[2];
		feld.getLocationInWindow(licht1P);
		licht1P[0] += -bilderzeugungP[0] - unterabstand;
		licht1P[1] += -bilderzeugungP[1] - unterabstand;
		int[] licht2P = new int[2];
		licht2P[0] += licht1P[0] + feld.getWidth() + zwischenabstand;
		licht2P[1] += licht1P[1] + feld.getHeight() + zwischenabstand;
		bilderzeugung.setMinimumHeight(licht2P[1] + CESystem.DpInPixel(this, 10));
		bilderzeugung.SetzeFarbe(-1);
		bilderzeugung.SetzeAusfuellen(true);
		bilderzeugung.SetzeLiniendicke(0.0f);
		bilderzeugung.ZeichneRundRechteck(licht1P[0], licht1P[1], licht2P[0], licht2P[1], CESystem.DpInPixel(this, 10));
		bilderzeugung.SetzeFarbe(Farbschema.Menuefarbe());
		bilderzeugung.SetzeAusfuellen(false);
		bilderzeugung.SetzeLiniendicke(3.0f);
		bilderzeugung.ZeichneRundRechteck(licht1P[0], licht1P[1], licht2P[0], licht2P[1], CESystem.DpInPixel(this, 10));
	}

	/**
	 * Erases earlier outlines so that a rebuild does not leave rectangles at old positions.
	 */
	private void LoescheAlteAnpassungen() {
		CEBilderzeugung bilderzeugung = (CEBilderzeugung) this.findViewById(R.id.Bilderzeugung);
		bilderzeugung.Loeschen();
	}

	/**
	 * Probes whether the decimal key listener lets separators through. The text of
	 * FarbstoffkonzentrationProzent, or FarbstoffkonzentrationGProL when the former is not on page
	 * 1, is saved and cleared, then ".," is appended; if the field stays empty, the device is
	 * flagged, and the old text is put back. The appends also run the number TextWatcher, which
	 * can drop a trailing separator that is not allowed for the locale.
	 */
	private void NummerntastaturUeberpruefen() {
		EditText EingabefeldBruchzahl;
		String temp;
		this.NummerntastaturIstWohlMangelhaft = false;
		if (this.Feldsammlung.get("Seite1").get("FarbstoffkonzentrationProzent") != null) {
			EingabefeldBruchzahl = (EditText) ((Formularfeld) this.Feldsammlung.get("Seite1").get("FarbstoffkonzentrationProzent")).Feld;
		} else {
			EingabefeldBruchzahl = (EditText) ((Formularfeld) this.Feldsammlung.get("Seite1").get("FarbstoffkonzentrationGProL")).Feld;
		}
		temp = EingabefeldBruchzahl.getText().toString();
		EingabefeldBruchzahl.getText().clear();
		EingabefeldBruchzahl.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
		EingabefeldBruchzahl.getText().append((CharSequence) ".,", 0, 2);
		if (EingabefeldBruchzahl.getText().toString().length() < 1) {
			this.NummerntastaturIstWohlMangelhaft = true;
		}
		EingabefeldBruchzahl.getText().clear();
		EingabefeldBruchzahl.getText().append((CharSequence) temp, 0, temp.length());
	}

	/**
	 * A null view is ignored; protection is expressed only through the enabled state.
	 */
	private void FeldSchuetzen(View Eingabefeld, boolean Schutz) {
		if (Eingabefeld == null) {
			return;
		}
		if (Schutz) {
			Eingabefeld.setEnabled(false);
		} else {
			Eingabefeld.setEnabled(true);
		}
	}

	/**
	 * Rebuilds the shared Feldreihenfolge list for one page: fields with Reihenfolge above 0 and a
	 * view, limited to enabled views when NurAktivere is true. Hashtable key order has no meaning,
	 * so the list is sorted with HashtableFormularfeldSortierer over that page's entries.
	 */
	private void FeldreihenfolgeSetzen(int Seite, boolean NurAktivere) {
		Hashtable<String, Formularfeld> Felder = null;
		String Schluessel;
		if (this.Feldreihenfolge == null) {
			this.Feldreihenfolge = new ArrayList<String>(5);
		} else {
			this.Feldreihenfolge.clear();
		}
		//Felder auf Seite finden
		Felder = (Hashtable) this.Feldsammlung.get(String.format("Seite%d", Seite));
		Enumeration keys = Felder.keys();
		while (keys.hasMoreElements()) {
			Schluessel = (String) keys.nextElement();
			if (Felder.get(Schluessel).Reihenfolge > 0 && Felder.get(Schluessel).Feld != null && (Felder.get(Schluessel).Feld.isEnabled() || !NurAktivere)) {
				this.Feldreihenfolge.add(Schluessel);
			}
		}
		//Feldreihenfolge sortieren
		Collections.sort(this.Feldreihenfolge, new HashtableFormularfeldSortierer(Felder));
	}

	/**
	 * Redraws the table after a value change.
	 */
	private void FormulartabelleAnAenderungenAnpassen() {
		TableLayout Tabelle;
		Tabelle = ((TableLayout) this.findViewById(R.id.Formulartabelle));
		Tabelle.invalidate();
	}

	/**
	 * Creates the shared listener objects once. All fields of a kind share the same instance,
	 * which works on the view it is given and reads field name and function texts from that view's
	 * tags.
	 */
	private void ErstelleEreignisreaktionen() {
		this.TextfeldTippreaktion = new View.OnClickListener() {
			@Override
			public void onClick(View Eingabefeld) {
				KCEActivity.this.BeiAllenTippaktionen();
				KCEActivity.this.TextfeldAnfang((EditText) Eingabefeld);
			}
		};
		// Focus gain starts editing and focus loss ends it, unless the ignore flag is raised
		// around a focus change made by code.
		this.TextfeldFokusaenderungsreaktion = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View Eingabefeld, boolean Fokus) {
				KCEActivity.this.BeiAllenTippaktionen();
				if (!KCEActivity.this.Textfeld_OnFocusChange_Ignorieren) {
					if (Fokus) {
						KCEActivity.this.TextfeldAnfang((EditText) Eingabefeld);
					} else {
						KCEActivity.this.TextfeldEnde((EditText) Eingabefeld);
					}
				}
			}
		};
		// Only afterTextChanged does work; it can edit the Editable it receives.
		this.ZahlenfeldAenderungsreaktion = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				KCEActivity.this.BeiZahlenfeldAenderung(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		// Done and Next act the same: end the field, and move on to the next field only if it
		// passed its check. Returning true consumes every action id, so the keyboard's default
		// handling never runs.
		this.TextfeldTastaturWeiterAktion = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView Eingabefeld, int actionId, KeyEvent event) {
				switch (actionId & EditorInfo.IME_MASK_ACTION) {
					case EditorInfo.IME_ACTION_DONE:
						KCEActivity.this.TextfeldEnde((EditText) Eingabefeld);
						if (KCEActivity.this.FehlerhaftesTextfeld == null) {
							KCEActivity.this.NaechstesFeldAktivierenNach((String) Eingabefeld.getTag(R.id.Feldbezeichnung_String));
						}
						break;
					case EditorInfo.IME_ACTION_NEXT:
						KCEActivity.this.TextfeldEnde((EditText) Eingabefeld);
						if (KCEActivity.this.FehlerhaftesTextfeld == null) {
							KCEActivity.this.NaechstesFeldAktivierenNach((String) Eingabefeld.getTag(R.id.Feldbezeichnung_String));
						}
						break;
					default:
				}
				return true;
			}
		};
		// Clears the active text field's focus first so its leave check runs; if that leaves an
		// error, focus returns to the faulty field instead of running the click function.
		this.AuswahlfeldTippreaktion = new View.OnClickListener() {
			@Override
			public void onClick(View Eingabefeld) {
				KCEActivity.this.BeiAllenTippaktionen();
				String Funktion;
				if (KCEActivity.this.AktivesTextfeld != null) {
					KCEActivity.this.AktivesTextfeld.clearFocus();
				}
				if (KCEActivity.this.AktionWegenFehlerUnterbrechen && KCEActivity.this.FehlerhaftesTextfeld != null) {
					KCEActivity.this.FehlernachbehandlungErzwingen();
				} else {
					CESystem.TastaturWeg(KCEActivity.this);
					Funktion = (String) Eingabefeld.getTag(R.id.FunktionBeiKlicken_String);
					KCEActivity.this.Funktionsreaktor.FunktionenAusfuehren(Funktion);
				}
			}
		};
		// Unlike AuswahlfeldTippreaktion, ends no text editing and ignores any pending error
		// before running the click function.
		this.KnopfTippreaktion = new View.OnClickListener() {
			@Override
			public void onClick(final View Eingabefeld) {
				KCEActivity.this.BeiAllenTippaktionen();
				String Funktion;
				Funktion = (String) Eingabefeld.getTag(R.id.FunktionBeiKlicken_String);
				KCEActivity.this.Funktionsreaktor.FunktionenAusfuehren(Funktion);
			}
		};
	}

	/**
	 * Checks only the last character after each change and deletes it when it is a '-' past the
	 * first position, a second decimal separator, or outside digits, '-', the locale separator
	 * (',' when CERechner.KommaIstKomma() is true, else '.'), apostrophe and space. Example with
	 * comma locale: typing ',' after "12,5" gives "12,5,"; the earlier part already has ',', so it
	 * is trimmed back to "12,5". Deleting inside afterTextChanged runs the watcher again on the
	 * shorter text.
	 */
	private void BeiZahlenfeldAenderung(Editable Text) {
		int TeilNr = 0;
		String PruefText = Text.toString();
		String letzterTeil = "";
		if (PruefText.length() > 0) {
			TeilNr = PruefText.length();
			letzterTeil = PruefText.substring(TeilNr - 1, TeilNr);
			//Minuszeichen nur am Anfang
			if (PruefText.length() > 1 && letzterTeil.equals("-")) {
				Text.delete(PruefText.length() - 1, PruefText.length());
				//Komma
			} else if (CERechner.KommaIstKomma()) {
				if (CETextverarbeitung.TextEnthaelt(PruefText.substring(0, PruefText.length() - 1), ",") && letzterTeil.equals(",")) {
					Text.delete(PruefText.length() - 1, PruefText.length());
				} else if (!CETextverarbeitung.TextEnthaeltEinenVon(letzterTeil, CETextverarbeitung.Teilen("0|1|2|3|4|5|6|7|8|9|-|,|'| ", "|"))) {
					Text.delete(PruefText.length() - 1, PruefText.length());
				}
				//Punkt
			} else {
				if (CETextverarbeitung.TextEnthaelt(PruefText.substring(0, PruefText.length() - 1), ".") && letzterTeil.equals(".")) {
					Text.delete(PruefText.length() - 1, PruefText.length());
				} else if (!CETextverarbeitung.TextEnthaeltEinenVon(letzterTeil, CETextverarbeitung.Teilen("0|1|2|3|4|5|6|7|8|9|-|.|'| ", "|"))) {
					Text.delete(PruefText.length() - 1, PruefText.length());
				}
			}
		}
	}

	/**
	 * Called by both click and focus gain, so the same-field check stops the second call. With a
	 * pending error, touching another field removes focus from the field just assigned and sends
	 * it back to the faulty one. Otherwise number fields switch to text input on flagged devices,
	 * the keyboard opens and the cursor goes to the end.
	 */
	private void TextfeldAnfang(EditText Eingabefeld) {
		if (this.FormularNochImBau) {
			return;
		}
		if (this.AktivesTextfeld == Eingabefeld) {
			return;
		}
		this.AktivesTextfeld = Eingabefeld;
		if (this.AktionWegenFehlerUnterbrechen && this.FehlerhaftesTextfeld != null) {
			if (Eingabefeld != this.FehlerhaftesTextfeld) {
				this.TextfeldEndeErzwingen();
				this.FehlernachbehandlungErzwingen();
			}
			return;
		}
		Formularfeld feld = this.HoleFormularfeld(this.AktSeite, (String) Eingabefeld.getTag(R.id.Feldbezeichnung_String));
		if (feld != null && feld.Typ.equals("Zahlenfeld")) {
			if (this.NummerntastaturIstWohlMangelhaft) {
				Eingabefeld.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			}
		}
		CESystem.TastaturHerFuer(this, this.AktivesTextfeld);
		this.AktivesTextfeld.setCursorVisible(true);
		String Inhalt = this.AktivesTextfeld.getText().toString();
		if (Inhalt != null) {
			this.AktivesTextfeld.setSelection(Inhalt.length());
		}
	}

	/**
	 * Fields with a leave function store the cleaned text as Wert and run the function with that
	 * text in the "%s" slot, e.g. template "F(%s);" and cleaned text "12" give "F(12);". A false
	 * or null result marks the field as faulty and blanks its Wert so the rejected input is not
	 * saved. On success, or without a function, the text becomes Wert, cursor and keyboard are
	 * hidden and the active and faulty fields are cleared.
	 */
	private void TextfeldEnde(EditText Eingabefeld) {
		if (this.FormularNochImBau) {
			return;
		}
		if (this.AktivesTextfeld == null) {
			return;
		}
		if (!Eingabefeld.isEnabled()) {
			return;
		}
		String Bed = "";
		String wert;
		Boolean ergebnis;
		Bed = (String) Eingabefeld.getTag(R.id.FunktionBeiVerlassen_String);
		String verlassenParameter;
		String verlassenFunktion;
		if (Bed != null) {
			wert = CEKonvertierung.ZahltextBereinigen(Eingabefeld.getText().toString());
			verlassenParameter = wert;
			this.SetzeFeldwert(this.AktSeite, (String) Eingabefeld.getTag(R.id.Feldbezeichnung_String), verlassenParameter);
			verlassenFunktion = Bed.replace("%s", verlassenParameter);
			ergebnis = (Boolean) this.Funktionsreaktor.FunktionenAusfuehren(verlassenFunktion);
			if (ergebnis != null) {
				this.AktionWegenFehlerUnterbrechen = !ergebnis;
			} else {
				this.AktionWegenFehlerUnterbrechen = true;
			}
			if (this.AktionWegenFehlerUnterbrechen) {
				this.FehlerhaftesTextfeld = Eingabefeld;
				//Feldeintrag soll nicht übernommen werden wenn es fehlerhaft ist
				this.SetzeFeldwert(this.AktSeite, (String) Eingabefeld.getTag(R.id.Feldbezeichnung_String), "");
			}
		} else {
			wert = Eingabefeld.getText().toString();
			verlassenParameter = wert;
		}
		if (!this.AktionWegenFehlerUnterbrechen) {
			this.SetzeFeldwert(this.AktSeite, (String) Eingabefeld.getTag(R.id.Feldbezeichnung_String), verlassenParameter);
			Eingabefeld.setCursorVisible(false);
			CESystem.TastaturWeg(this);
			this.FormulartabelleAnAenderungenAnpassen();
			this.FehlerhaftesTextfeld = null;
			this.AktivesTextfeld = null;
		}
	}

	//Entzieht dem aktiven Textfeld den Fokus, ohne die Fokusreaktion auszulösen
	private void TextfeldEndeErzwingen() {
		// Requires AktivesTextfeld to be set; the flag is lowered again right after, so later user
		// focus changes are handled as usual.
		this.Textfeld_OnFocusChange_Ignorieren = true;
		this.AktivesTextfeld.clearFocus();
		this.AktivesTextfeld.setCursorVisible(false);
		this.Textfeld_OnFocusChange_Ignorieren = false;
	}

	/**
	 * Makes the faulty field active and focused without running TextfeldAnfang, then clears the
	 * error state; the next time that field is left, its check runs again.
	 */
	private void FehlernachbehandlungErzwingen() {
		if (this.FehlerhaftesTextfeld == null) {
			return;
		}
		this.AktivesTextfeld = this.FehlerhaftesTextfeld;
		this.Textfeld_OnFocusChange_Ignorieren = true;
		this.FehlerhaftesTextfeld.requestFocus();
		this.Textfeld_OnFocusChange_Ignorieren = false;
		this.FehlerhaftesTextfeld = null;
		this.AktionWegenFehlerUnterbrechen = false;
	}

	/**
	 * Finds Bezugsname in Feldreihenfolge and scans forward to the first entry that is not a
	 * label, heading or button. Text and number fields get focus; segment and list fields blink
	 * while the keyboard closes and SeiteX takes focus; any other type only closes the keyboard.
	 * Example: order [A, B (button), C] from A skips B and focuses C. If the name is last, absent
	 * or followed only by skipped types, the keyboard closes and SeiteX takes focus.
	 */
	private void NaechstesFeldAktivierenNach(String Bezugsname) {
		boolean Aktivierungserfolg = false;
		Formularfeld feld;
		String Objekttyp;
		for (int FeldNr = 0; FeldNr < this.Feldreihenfolge.size(); FeldNr++) {
			if (this.Feldreihenfolge.get(FeldNr).equals(Bezugsname)) {
				while (FeldNr < this.Feldreihenfolge.size() - 1 && !Aktivierungserfolg) {
					FeldNr++;
					feld = (Formularfeld) this.Feldsammlung.get(String.format("Seite%d", this.AktSeite)).get(this.Feldreihenfolge.get(FeldNr));
					Objekttyp = feld.Typ;
					if (!(Objekttyp.equals("Beschriftung") || Objekttyp.equals("Ueberschrift") || Objekttyp.equals("Knopf"))) {
						if (Objekttyp.equals("Textfeld") || Objekttyp.equals("Zahlenfeld")) {
							feld.Feld.requestFocus();
						} else if (Objekttyp.equals("Segmentfeld")) {
							CESystem.TastaturWeg(this);
							CEFormular.BlinkenLassen(feld.Feld);
							((RelativeLayout) this.findViewById(R.id.SeiteX)).requestFocus();
						} else if (Objekttyp.equals("Auswahlliste")) {
							CESystem.TastaturWeg(this);
							CEFormular.BlinkenLassen(feld.Feld);
							((RelativeLayout) this.findViewById(R.id.SeiteX)).requestFocus();
						} else {
							CESystem.TastaturWeg(this);
						}
						Aktivierungserfolg = true;
					}
				}
			}
			if (Aktivierungserfolg) {
				break;
			}
		}
		if (!Aktivierungserfolg) {
			CESystem.TastaturWeg(this);
			((RelativeLayout) this.findViewById(R.id.SeiteX)).requestFocus();
		}
	}

	/**
	 * While an input error is pending, the change is undone by selecting the stored ID and the
	 * user is sent back to the faulty field.
	 */
	private void SegmentfeldVeraendert(SegmentedGroup Segmentfeld, int ID) {
		// Ignores selections made while the form is being built.
		if (this.FormularNochImBau) {
			return;
		}
		String Feldbezeichnung = (String) Segmentfeld.getTag(R.id.Feldbezeichnung_String);
		//Falls ein Textfeld den Fokus hat, zuerst dort das Texteingabeverfahren abschliessen
		if (this.AktivesTextfeld != null) {
			this.AktivesTextfeld.clearFocus();
		}
		if (this.AktionWegenFehlerUnterbrechen && this.FehlerhaftesTextfeld != null) {
			Segmentfeld.SelektiereSegmentUeberID(CEKonvertierung.TextZuGanzzahl(this.HoleFeldwert(this.AktSeite, Feldbezeichnung)));
			this.FehlernachbehandlungErzwingen();
			return;
		}
		// Wert stores the segment ID, not its index.
		this.AktivesSegmentfeld = Segmentfeld;
		String Feldwert = String.format("%d", ID);
		this.SetzeFeldwert(this.AktSeite, Feldbezeichnung, Feldwert);
		String Bed = (String) Segmentfeld.getTag(R.id.FunktionBeiAenderung_String);
		if (Bed != null && !Bed.equals("")) {
			// The change template is filled with the segment index, not the ID; a template without
			// placeholders passes through String.format unchanged.
			String AusgabeText = String.format(Bed, Segmentfeld.HoleIndexSegmentMitID(ID));
			Boolean Verarbeitungswert = (Boolean) this.Funktionsreaktor.FunktionenAusfuehren(AusgabeText);
			// A false result sets the error flag without a faulty field. Other checks test both
			// together, so no focus is redirected, but TextfeldEnde for a field without a leave
			// function then stores nothing until a leave check resets the flag.
			if (Verarbeitungswert != null && !Verarbeitungswert) {
				this.AktionWegenFehlerUnterbrechen = true;
				this.FehlerhaftesTextfeld = null;
			}
		}
	}

	/**
	 * Both the page map and the field key must exist; the accessors below use this to return null
	 * or do nothing for unknown names instead of throwing.
	 */
	private boolean ExistiertFormularfeld(int Seite, String Feldbezeichnung) {
		return this.Feldsammlung.containsKey(String.format("Seite%d", Seite)) && this.Feldsammlung.get(String.format("Seite%d", Seite)).containsKey(Feldbezeichnung);
	}


	private Formularfeld HoleFormularfeld(int Seite, String Feldbezeichnung) {
		Formularfeld FeldStructure;
		FeldStructure = null;
		if (this.ExistiertFormularfeld(Seite, Feldbezeichnung)) {
			FeldStructure = (Formularfeld) this.Feldsammlung.get(String.format("Seite%d", Seite)).get(Feldbezeichnung);
		}
		return FeldStructure;
	}

	/**
	 * Null for an unknown field, and also for a known field without a view, such as a button on a
	 * hidden page.
	 */
	private View HoleFeld(int Seite, String Feldbezeichnung) {
		return this.ExistiertFormularfeld(Seite, Feldbezeichnung) ? ((Formularfeld) this.Feldsammlung.get(String.format("Seite%d", Seite)).get(Feldbezeichnung)).Feld : null;
	}

	/**
	 * The field's view has to be an EditText; a segment or label view would make the cast throw
	 * ClassCastException.
	 */
	private String HoleTextfeldtext(int Seite, String Feldbezeichnung) {
		String Text = null;
		EditText Eingabefeld;
		Eingabefeld = (EditText) this.HoleFeld(Seite, Feldbezeichnung);
		if (Eingabefeld != null) {
			Text = Eingabefeld.getText().toString();
		}
		return Text;
	}

	private void SetzeTextfeldtext(int Seite, String Feldbezeichnung, String Inhalt) {
		EditText Eingabefeld;
		Eingabefeld = (EditText) this.HoleFeld(Seite, Feldbezeichnung);
		if (Eingabefeld != null) {
			Eingabefeld.setText(Inhalt);
		}
	}

	private String HoleBeschriftungsfeldtext(int Seite, String Feldbezeichnung) {
		String Text = null;
		TextView Eingabefeld;
		Eingabefeld = (TextView) this.HoleFeld(Seite, Feldbezeichnung);
		if (Eingabefeld != null) {
			Text = Eingabefeld.getText().toString();
		}
		return Text;
	}

	private void SetzeBeschriftungsfeldtext(int Seite, String Feldbezeichnung, String Inhalt) {
		TextView Beschriftungsfeld;
		Beschriftungsfeld = (TextView) this.HoleFeld(Seite, Feldbezeichnung);
		if (Beschriftungsfeld != null) {
			Beschriftungsfeld.setText(Inhalt);
		}
	}

	/**
	 * Wert is the model value and can differ from the shown text: formatted numbers show
	 * separators, segments store the checked ID and Rezeptname stores the recipe ID.
	 */
	private String HoleFeldwert(int Seite, String Feldbezeichnung) {
		String Wert;
		Wert = null;
		if (this.Feldsammlung.containsKey(String.format("Seite%d", Seite)) && this.Feldsammlung.get(String.format("Seite%d", Seite)).containsKey(Feldbezeichnung)) {
			Wert = ((Formularfeld) this.Feldsammlung.get(String.format("Seite%d", Seite)).get(Feldbezeichnung)).Wert;
		}
		return Wert;
	}

	/**
	 * Unknown fields are skipped, so callers such as AenderungProzess can reset fields that the
	 * current condition filter did not create.
	 */
	private void SetzeFeldwert(int Seite, String Feldbezeichnung, String Wert) {
		if (this.Feldsammlung.containsKey(String.format("Seite%d", Seite)) && this.Feldsammlung.get(String.format("Seite%d", Seite)).containsKey(Feldbezeichnung)) {
			((Formularfeld) this.Feldsammlung.get(String.format("Seite%d", Seite)).get(Feldbezeichnung)).Wert = Wert;
		}
	}

	/**
	 * True only when every named field has non-empty text; stops at the first missing or empty
	 * one, and an empty array yields true.
	 */
	private boolean ZahlenwerteHolbarFuer(int Seite, String[] Feldbezeichnungen) {
		boolean erfuellt;
		String Bezeichnung;
		String Wert;
		erfuellt = true;
		for (int i = 0; i < Feldbezeichnungen.length; i++) {
			Bezeichnung = Feldbezeichnungen[i];
			Wert = this.HoleTextfeldtext(Seite, Bezeichnung);
			if (Wert == null || Wert.equals("")) {
				erfuellt = false;
				break;
			}
		}
		return erfuellt;
	}

	/**
	 * Writes the display text with thousands separators and the plain Wert; returns false and
	 * changes nothing when the field is not in the collection.
	 */
	private boolean SetzeGanzzahlenwert(float Wert, String Feldbezeichnung, int Seite) {
		boolean ok;
		ok = this.HoleFormularfeld(Seite, Feldbezeichnung) != null;
		if (ok) {
			this.SetzeTextfeldtext(Seite, Feldbezeichnung, this.Zahlenformatierer.GanzzahlMitTausenderpunkten(Wert));
			//Feldwert hinterlegen
			this.SetzeFeldwert(Seite, Feldbezeichnung, this.Zahlenformatierer.GanzzahlOhneTausenderpunkte(Wert));
		}
		return ok;
	}

	private boolean SetzeGanzzahlenwert(double Wert, String Feldbezeichnung, int Seite) {
		return this.SetzeGanzzahlenwert((float) Wert, Feldbezeichnung, Seite);
	}

	/**
	 * Rounds to Nachkommastellen with CERechner.Runde, shows the result with exactly that many
	 * decimals and stores the same text cleaned by ZahltextBereinigen as Wert.
	 */
	private boolean SetzeBruchzahlenwert(float Wert, int Nachkommastellen, String Feldbezeichnung, int Seite) {
		boolean ok;
		ok = this.HoleFormularfeld(Seite, Feldbezeichnung) != null;
		if (ok) {
			this.SetzeTextfeldtext(Seite, Feldbezeichnung, this.Zahlenformatierer.BruchzahlMitFixenStellen(CERechner.Runde(Wert, Nachkommastellen), Nachkommastellen));
			//Feldwert hinterlegen
			this.SetzeFeldwert(Seite, Feldbezeichnung, CEKonvertierung.ZahltextBereinigen(this.Zahlenformatierer.BruchzahlMitFixenStellen(CERechner.Runde(Wert, Nachkommastellen), Nachkommastellen)));
		}
		return ok;
	}

	private boolean SetzeBruchzahlenwert(double Wert, int Nachkommastellen, String Feldbezeichnung, int Seite) {
		return this.SetzeBruchzahlenwert((float) Wert, Nachkommastellen, Feldbezeichnung, Seite);
	}

	/**
	 * Detaches the view from its parent, drops the reference and removes the entry, so a later
	 * build creates the field again.
	 */
	private void LoescheFormularfeld(int Seite, String Feldbezeichnung) {
		if (this.ExistiertFormularfeld(Seite, Feldbezeichnung)) {
			Formularfeld feld = this.HoleFormularfeld(Seite, Feldbezeichnung);
			if (feld.Feld != null) {
				ViewGroup Gruppe = (ViewGroup) feld.Feld.getParent();
				if (Gruppe != null) {
					Gruppe.removeView(feld.Feld);
				}
				feld.Feld = null;
			}
			this.Feldsammlung.get(String.format("Seite%d", Seite)).remove(Feldbezeichnung);
		}
	}


	/**************************************************************************
	 * Formularspezifische Funktionen
	 ***************************************************************************/

	public ArrayList<Listeneintrag> AuswahlSubstrat() {
		// Option source: substrate IDs and names in Reihenfolge, with names translated under group
		// "Substrat". An empty table gives an empty list.
		Cursor Auswahl = this.DBVerbindung.DatensaetzeMitSQL("SELECT SubstratID, Bezeichnung FROM Chemikalienempfehlung_Substrat ORDER BY Reihenfolge");
		ArrayList<Listeneintrag> Eintraege = new ArrayList<>(Auswahl.getCount());
		if (Auswahl.getCount() > 0) {
			Auswahl.moveToFirst();
			do {
				Eintraege.add(new Listeneintrag(Auswahl.getInt(Auswahl.getColumnIndex("SubstratID")), Auswahl.getString(Auswahl.getColumnIndex("Bezeichnung"))));
			} while (Auswahl.moveToNext());
			Eintraege = this.UebersetzeAuswahlliste(Eintraege, "Substrat");
		}
		return Eintraege;
	}

	public ArrayList<Listeneintrag> AuswahlFarbstoffgruppe() {
		// Same pattern for dye groups, translated under "Farbstoffgruppe".
		Cursor Auswahl = this.DBVerbindung.DatensaetzeMitSQL("SELECT FarbstoffgruppeID, Bezeichnung FROM Chemikalienempfehlung_Farbstoffgruppe ORDER BY Reihenfolge");
		ArrayList<Listeneintrag> Eintraege = new ArrayList<>(Auswahl.getCount());
		if (Auswahl.getCount() > 0) {
			Auswahl.moveToFirst();
			do {
				Eintraege.add(new Listeneintrag(Auswahl.getInt(Auswahl.getColumnIndex("FarbstoffgruppeID")), Auswahl.getString(Auswahl.getColumnIndex("Bezeichnung"))));
			} while (Auswahl.moveToNext());
			Eintraege = this.UebersetzeAuswahlliste(Eintraege, "Farbstoffgruppe");
		}
		return Eintraege;
	}

	public ArrayList<Listeneintrag> AuswahlVerfahren() {
		Cursor Auswahl;
		ArrayList<Listeneintrag> Eintraege;
		// Filters by the dye group held as Wert on page 1; when that is null or not an integer,
		// parseInt throws NumberFormatException and the first group by Reihenfolge is used.
		String Farbstoffgruppe = this.HoleFeldwert(1, "Farbstoffgruppe");
		int FarbstoffgruppeID = -1;
		try {
			FarbstoffgruppeID = Integer.parseInt(Farbstoffgruppe);
		} catch (NumberFormatException exception) {
		}
		if (FarbstoffgruppeID == -1) {
			FarbstoffgruppeID = this.DBVerbindung.ErsterWertGanzzahlMitSQL("SELECT FarbstoffgruppeID FROM Chemikalienempfehlung_Farbstoffgruppe ORDER BY Reihenfolge LIMIT 1");
		}
		Auswahl = this.DBVerbindung.DatensaetzeMitSQL(String.format("SELECT VerfahrenID, Bezeichnung FROM Chemikalienempfehlung_Verfahren WHERE FarbstoffgruppeID = %d ORDER BY Reihenfolge", FarbstoffgruppeID));
		Eintraege = new ArrayList<Listeneintrag>(Auswahl.getCount());
		if (Auswahl.getCount() > 0) {
			Auswahl.moveToFirst();
			do {
				Eintraege.add(new Listeneintrag(Auswahl.getInt(Auswahl.getColumnIndex("VerfahrenID")), Auswahl.getString(Auswahl.getColumnIndex("Bezeichnung"))));
			} while (Auswahl.moveToNext());
			Eintraege = this.UebersetzeAuswahlliste(Eintraege, "Verfahren");
		}
		return Eintraege;
	}

	public ArrayList<Listeneintrag> AuswahlProzess() {
		Cursor Auswahl;
		ArrayList<Listeneintrag> Eintraege;
		// Filtered by the page-1 Verfahren value, with the first Verfahren as fallback. Phones
		// read the shorter Bezeichnung_kurz column and tablets the full Bezeichnung.
		String Verfahren = this.HoleFeldwert(1, "Verfahren");
		int VerfahrenID = -1;
		try {
			VerfahrenID = Integer.parseInt(Verfahren);
		} catch (NumberFormatException exception) {
		}
		if (VerfahrenID == -1) {
			VerfahrenID = this.DBVerbindung.ErsterWertGanzzahlMitSQL("SELECT VerfahrenID FROM Chemikalienempfehlung_Verfahren ORDER BY Reihenfolge LIMIT 1");
		}
		Auswahl = this.DBVerbindung.DatensaetzeMitSQL(String.format("SELECT ProzessID, %s FROM Chemikalienempfehlung_Prozess WHERE VerfahrenID = %d ORDER BY Reihenfolge",
				this.GeraetIstTablet ? "Bezeichnung" : "Bezeichnung_kurz", VerfahrenID));
		Eintraege = new ArrayList<Listeneintrag>(Auswahl.getCount());
		if (Auswahl.getCount() > 0) {
			Auswahl.moveToFirst();
			do {
				Eintraege.add(new Listeneintrag(Auswahl.getInt(Auswahl.getColumnIndex("ProzessID")), Auswahl.getString(Auswahl.getColumnIndex(this.GeraetIstTablet ? "Bezeichnung" : "Bezeichnung_kurz"))));
			} while (Auswahl.moveToNext());
			Eintraege = this.UebersetzeAuswahlliste(Eintraege, "Prozess");
		}
		return Eintraege;
	}

	public ArrayList<Listeneintrag> AuswahlAlkalisystem() {
		Cursor Auswahl;
		ArrayList<Listeneintrag> Eintraege;
		// Alkali systems linked to the current process through the ProzessAlkalisystem table, in
		// that link table's Reihenfolge, with the first process as fallback.
		String Prozess = this.HoleFeldwert(1, "Prozess");
		int ProzessID = -1;
		try {
			ProzessID = Integer.parseInt(Prozess);
		} catch (NumberFormatException exception) {
		}
		if (ProzessID == -1) {
			ProzessID = this.DBVerbindung.ErsterWertGanzzahlMitSQL("SELECT ProzessID FROM Chemikalienempfehlung_Prozess ORDER BY Reihenfolge LIMIT 1");
		}
		Auswahl = this.DBVerbindung.DatensaetzeMitSQL(String.format("SELECT AlS.AlkalisystemID, AlS.Bezeichnung " +
				"FROM Chemikalienempfehlung_Alkalisystem AS AlS " +
				"INNER JOIN Chemikalienempfehlung_ProzessAlkalisystem AS PAlS ON AlS.AlkalisystemID = PAls.AlkalisystemID " +
				"WHERE PAlS.ProzessID = %d ORDER BY PAls.Reihenfolge", ProzessID));
		Eintraege = new ArrayList<Listeneintrag>(Auswahl.getCount());
		if (Auswahl.getCount() > 0) {
			Auswahl.moveToFirst();
			do {
				Eintraege.add(new Listeneintrag(Auswahl.getInt(Auswahl.getColumnIndex("AlkalisystemID")), Auswahl.getString(Auswahl.getColumnIndex("Bezeichnung"))));
			} while (Auswahl.moveToNext());
			Eintraege = this.UebersetzeAuswahlliste(Eintraege, "Alkalisystem");
		}
		return Eintraege;
	}

	public ArrayList<Listeneintrag> AuswahlBaumwollqualitaet() {
		// Cotton qualities in Reihenfolge, translated under "Baumwollqualitaet".
		Cursor Auswahl = this.DBVerbindung.DatensaetzeMitSQL("SELECT BaumwollqualitaetID, Bezeichnung FROM Chemikalienempfehlung_Baumwollqualitaet ORDER BY Reihenfolge");
		ArrayList<Listeneintrag> Eintraege = new ArrayList<>(Auswahl.getCount());
		if (Auswahl.getCount() > 0) {
			Auswahl.moveToFirst();
			do {
				Eintraege.add(new Listeneintrag(Auswahl.getInt(Auswahl.getColumnIndex("BaumwollqualitaetID")), Auswahl.getString(Auswahl.getColumnIndex("Bezeichnung"))));
			} while (Auswahl.moveToNext());
			Eintraege = this.UebersetzeAuswahlliste(Eintraege, "Baumwollqualitaet");
		}
		return Eintraege;
	}

	public ArrayList<Listeneintrag> AuswahlFlottenverhaeltnis() {
		Cursor Auswahl;
		ArrayList<Listeneintrag> Eintraege;
		// Liquor ratios linked to the current process, labelled from the Beschriftung column and
		// sorted by the ratio table's own Reihenfolge rather than the link table's.
		String Prozess = this.HoleFeldwert(1, "Prozess");
		int ProzessID = -1;
		try {
			ProzessID = Integer.parseInt(Prozess);
		} catch (NumberFormatException exception) {
		}
		if (ProzessID == -1) {
			ProzessID = this.DBVerbindung.ErsterWertGanzzahlMitSQL("SELECT ProzessID FROM Chemikalienempfehlung_Prozess ORDER BY Reihenfolge LIMIT 1");
		}
		Auswahl = this.DBVerbindung.DatensaetzeMitSQL(String.format("SELECT FV.FlottenverhaeltnisID, FV.Beschriftung " +
				"FROM Chemikalienempfehlung_Flottenverhaeltnis AS FV " +
				"INNER JOIN Chemikalienempfehlung_ProzessFlottenverhaeltnis AS PFV ON FV.FlottenverhaeltnisID = PFV.FlottenverhaeltnisID " +
				"WHERE PFV.ProzessID = %d ORDER BY FV.Reihenfolge", ProzessID)
		);
		Eintraege = new ArrayList<Listeneintrag>(Auswahl.getCount());
		if (Auswahl.getCount() > 0) {
			Auswahl.moveToFirst();
			String Beschriftung;
			do {
				Beschriftung = Auswahl.getString(Auswahl.getColumnIndex("Beschriftung"));
				Eintraege.add(new Listeneintrag(Auswahl.getInt(Auswahl.getColumnIndex("FlottenverhaeltnisID")), Beschriftung));
			} while (Auswahl.moveToNext());
			Eintraege = this.UebersetzeAuswahlliste(Eintraege, "Flottenverhaeltnis");
		}
		return Eintraege;
	}


	/**
	 * Change handlers form a cascade: dye group to Verfahren to Prozess, each replacing the
	 * dependent value with the first valid one when the current one is not allowed. It ends in
	 * AenderungProzess, which rebuilds the page. Each returns true, so SegmentfeldVeraendert never
	 * raises an error from them.
	 */
	public Boolean AenderungSubstrat() {
		this.AenderungProzess();
		return true;
	}

	public Boolean AenderungFarbstoffgruppe() {
		String Farbstoffgruppe = this.HoleFeldwert(this.AktSeite, "Farbstoffgruppe");
		String Verfahren = this.HoleFeldwert(this.AktSeite, "Verfahren");
		// The stored IDs go into the query as they are. Example: group 2 with Verfahren 5 and no
		// such pair counts 0, so Verfahren becomes group 2's first VerfahrenID by Reihenfolge.
		if (this.DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(VerfahrenID) FROM Chemikalienempfehlung_Verfahren WHERE FarbstoffgruppeID = %s AND VerfahrenID = %s", Farbstoffgruppe, Verfahren)) == 0) {
			this.SetzeFeldwert(this.AktSeite, "Verfahren", this.DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT VerfahrenID FROM Chemikalienempfehlung_Verfahren WHERE FarbstoffgruppeID = %s ORDER BY Reihenfolge LIMIT 1", Farbstoffgruppe)));
		}
		this.AenderungVerfahren();
		return true;
	}

	public Boolean AenderungVerfahren() {
		String Verfahren = this.HoleFeldwert(this.AktSeite, "Verfahren");
		String Prozess = this.HoleFeldwert(this.AktSeite, "Prozess");
		if (this.DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(ProzessID) FROM Chemikalienempfehlung_Prozess WHERE VerfahrenID = %s AND ProzessID = %s", Verfahren, Prozess)) == 0) {
			this.SetzeFeldwert(this.AktSeite, "Prozess", this.DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT ProzessID FROM Chemikalienempfehlung_Prozess WHERE VerfahrenID = %s ORDER BY Reihenfolge LIMIT 1", Verfahren)));
		}
		this.AenderungProzess();
		return true;
	}

	public Boolean AenderungProzess() {
		// Clears both concentration fields, saves, empties the page and rebuilds it under the new
		// visibility filter. Saving has to come before VerwahreFormularseite, which removes every
		// entry whose Wert would be saved.
		this.SetzeTextfeldtext(this.AktSeite, "FarbstoffkonzentrationProzent", "");
		this.SetzeFeldwert(this.AktSeite, "FarbstoffkonzentrationProzent", "");
		this.SetzeTextfeldtext(this.AktSeite, "FarbstoffkonzentrationGProL", "");
		this.SetzeFeldwert(this.AktSeite, "FarbstoffkonzentrationGProL", "");
		this.SpeichereRezeptdaten();
		this.VerwahreFormularseite(this.AktSeite);
		this.BaueFormularFuerSeite(this.AktSeite);
		int AktRezeptID = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
		// Segment fields the new filter did not create get their saved value set to -1, so an old
		// choice is not reused when they return. The UPDATE changes nothing when no such row was
		// ever saved.
		if ((SegmentedGroup) this.HoleFeld(this.AktSeite, "Alkalisystem") == null) {
			this.DBVerbindungNutzerdaten.AktionMitSQL(String.format("UPDATE Formulardaten SET Wert = '%d' WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", -1, FormularID, AktRezeptID, this.AktSeite, "Alkalisystem"));
		}
		if ((SegmentedGroup) this.HoleFeld(this.AktSeite, "Baumwollqualitaet") == null) {
			this.DBVerbindungNutzerdaten.AktionMitSQL(String.format("UPDATE Formulardaten SET Wert = '%d' WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", -1, FormularID, AktRezeptID, this.AktSeite, "Baumwollqualitaet"));
		}
		if ((SegmentedGroup) this.HoleFeld(this.AktSeite, "Flottenverhaeltnis") == null) {
			this.DBVerbindungNutzerdaten.AktionMitSQL(String.format("UPDATE Formulardaten SET Wert = '%d' WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", -1, FormularID, AktRezeptID, this.AktSeite, "Flottenverhaeltnis"));
		}
		this.ErgebnisBerechnen();
		return true;
	}


	public Boolean AenderungAlkalisystem() {
		// The alkali system also affects the VorratNatronlauge filter, so the page is rebuilt as
		// well.
		this.SpeichereRezeptdaten();
		this.VerwahreFormularseite(this.AktSeite);
		this.BaueFormularFuerSeite(this.AktSeite);
		this.ErgebnisBerechnen();
		return true;
	}

	public Boolean AenderungBaumwollqualitaet() {
		// These changes do not alter which fields are shown: the page is saved, so the user-data
		// connection handed to the calculator holds the new values, and then the result is
		// recalculated.
		this.SpeichereRezeptdaten();
		this.ErgebnisBerechnen();
		return true;
	}

	public Boolean AenderungFlottenverhaeltnis() {
		this.SpeichereRezeptdaten();
		this.ErgebnisBerechnen();
		return true;
	}

	public Boolean AenderungFarbstoffkonzentration() {
		this.SpeichereRezeptdaten();
		this.ErgebnisBerechnen();
		return true;
	}

	public Boolean AenderungVorratNatronlaugeDichte() {
		this.SpeichereRezeptdaten();
		this.ErgebnisBerechnen();
		return true;
	}


	/**
	 * Runs the calculator and writes its Substanzen into the Ergebnis view as a fixed-width table:
	 * number, name, concentration with 3 significant digits, unit. Widths are 3/45/8/12 on tablets
	 * and 3/22/7/12 on phones. Entries with ID -1 are headings shown by label key. Without
	 * results, an incomplete-input message is shown.
	 */
	public Boolean ErgebnisBerechnen() {
		TextView feld;
		String laenge;
		String letzteBezeichnung = "";
		this.HoleBerechner();
		this.Berechner.Berechnen();
		int[] spaltenlaengen;
		if (this.GeraetIstTablet) {
			spaltenlaengen = new int[]{3, 45, 8, 12};
		} else {
			spaltenlaengen = new int[]{3, 22, 7, 12};
		}
		feld = ((TextView) this.HoleFeld(this.AktSeite, "Ergebnis"));
		feld.setText("");
		if (this.Berechner.Substanzen.size() > 0) {
			String hilfstext;
			int anzahlAlternativen = 0;
			for (int ErgebnisNr = 0; ErgebnisNr < this.Berechner.Substanzen.size(); ErgebnisNr++) {
				if (this.Berechner.Substanzen.get(ErgebnisNr).ID == -1) {
					feld.append("\r\n");
					feld.append(this.BeschriftungFuer_AufSeite(this.Berechner.Substanzen.get(ErgebnisNr).Bezeichnung, this.AktSeite));
				} else {
					// Consecutive entries with the same Bezeichnung are alternatives: they get 16
					// spaces and the "bzw" label instead of number and name, and are not counted.
					// Example: A, A, B gives "1. A", "bzw", then "2. B", since 2+1-1 = 2. On a
					// phone with a 3-character "bzw", padding is 3+22-3-16 = 6 spaces.
					if (letzteBezeichnung.equals(this.Berechner.Substanzen.get(ErgebnisNr).Bezeichnung)) {
						anzahlAlternativen++;
						feld.append(CETextverarbeitung.Multitext(" ", 16));
						hilfstext = this.BeschriftungFuer_AufSeite("bzw", this.AktSeite);
						feld.append(hilfstext);
						feld.append(CETextverarbeitung.Multitext(" ", spaltenlaengen[0] + spaltenlaengen[1] - hilfstext.length() - 16));
					} else {
						laenge = String.format("%d.", (ErgebnisNr + 1 - anzahlAlternativen));
						feld.append(laenge);
						feld.append(CETextverarbeitung.Multitext(" ", spaltenlaengen[0] - laenge.length()));
						hilfstext = UebersetzeAuswahllistenwert(this.Berechner.Substanzen.get(ErgebnisNr).Bezeichnung, "Ergebnis");
						feld.append(hilfstext);
						feld.append(CETextverarbeitung.Multitext(" ", spaltenlaengen[1] - hilfstext.length()));
						letzteBezeichnung = this.Berechner.Substanzen.get(ErgebnisNr).Bezeichnung;
					}
					hilfstext = Zahlenformatierer.BruchzahlMitRelevantenStellen(this.Berechner.Substanzen.get(ErgebnisNr).Konzentration, 3);
					feld.append(hilfstext);
					feld.append(CETextverarbeitung.Multitext(" ", spaltenlaengen[2] - hilfstext.length()));
					hilfstext = this.Berechner.Substanzen.get(ErgebnisNr).Einheit;
					feld.append(hilfstext);
					feld.append(CETextverarbeitung.Multitext(" ", spaltenlaengen[3] - hilfstext.length()));
				}
				feld.append("\r\n");
			}
		} else {
			feld.append(this.BeschriftungFuer_AufSeite("BerechnungAngabenUnvollstaendig", this.AktSeite));
		}
		return true;
	}

	/**
	 * Refills the fields already built from the current recipe's saved rows, page by page. Segment
	 * fields whose name contains "temperatur" are selected by label text, others by index with the
	 * change function tag removed. The listener still records the ID as Wert, which is then
	 * overwritten with the stored text. Number texts are reformatted, and Vorgabewert is used when
	 * parsing fails.
	 */
	private void FuelleFormularMitRezeptdaten() {
		//Alle bereits aufgebauten Felder mit den gespeicherten Rezeptdaten belegen
		CEDatenbankabfrage Zugriff = this.DBVerbindung.CEDatensaetzeMitSQL(String.format("SELECT Seite.Nummer AS Seite, Feld.Bezeichnung, Feldtyp.Bezeichnung AS Typ,  " +
						"Feld.Optionen, Feld.Mehrfachwahl, Datentyp.Bezeichnung AS Datentyp, Feld.Vorgabewert " +
						"FROM Feld INNER JOIN Feldtyp ON Feld.FeldtypID = Feldtyp.FeldtypID " +
						"INNER JOIN Seite ON Feld.SeiteID = Seite.SeiteID " +
						"INNER JOIN Datentyp ON Feld.DatentypID = Datentyp.DatentypID " +
						"WHERE Seite.FormularID = %d " +
						"ORDER BY Seite.Nummer, Feld.Reihenfolge", FormularID)
		);
		this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d", FormularID));
		int rezeptnummer = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
		int LetzteSeite = 0;
		Hashtable Sammlung = null;
		boolean SeiteVorhanden = false;
		String Bezeichnung;
		String Wert;
		while (Zugriff.moveToNext()) {
			Bezeichnung = Zugriff.Text("Bezeichnung");
			if (LetzteSeite != Zugriff.Ganzzahl("Seite")) {
				LetzteSeite = Zugriff.Ganzzahl("Seite");
				//Felder noch nicht aufgebauter Seiten werden übersprungen
				SeiteVorhanden = this.Feldsammlung.containsKey(String.format("Seite%d", LetzteSeite));
				if (SeiteVorhanden) {
					Sammlung = this.Feldsammlung.get(String.format("Seite%d", LetzteSeite));
				}
			}
			if (SeiteVorhanden && Sammlung.containsKey(Bezeichnung)) {
				if (Zugriff.Text("Typ").equals("Segmentfeld")) {
					SegmentedGroup GesetztesSegmentfeld = (SegmentedGroup) ((Formularfeld) Sammlung.get(Bezeichnung)).Feld;
					if (Bezeichnung.toLowerCase().indexOf("temperatur") > -1) {
						Wert = this.DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, rezeptnummer, LetzteSeite, Bezeichnung));
						GesetztesSegmentfeld.SelektiereSegmentUeberBeschriftung(Wert);
						((Formularfeld) Sammlung.get(Bezeichnung)).Wert = Wert;
					} else {
						Wert = this.DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, rezeptnummer, LetzteSeite, Bezeichnung));
						if (Wert == null) {
							Wert = Zugriff.Text("Vorgabewert");
						}
						//Änderungsfunktion während der Auswahl ausschalten
						String BedingungDerVeraenderung = (String) GesetztesSegmentfeld.getTag(R.id.FunktionBeiAenderung_String);
						GesetztesSegmentfeld.setTag(R.id.FunktionBeiAenderung_String, null);
						GesetztesSegmentfeld.SelektiereSegmentUeberIndex(CEKonvertierung.TextZuGanzzahl(Wert));
						GesetztesSegmentfeld.setTag(R.id.FunktionBeiAenderung_String, BedingungDerVeraenderung);
						((Formularfeld) Sammlung.get(Bezeichnung)).Wert = Wert;
					}
				} else if (Zugriff.Text("Typ").equals("Textfeld") || Zugriff.Text("Typ").equals("Zahlenfeld")) {
					EditText Eingabefeld = (EditText) ((Formularfeld) Sammlung.get(Bezeichnung)).Feld;
					Wert = this.DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, rezeptnummer, LetzteSeite, Bezeichnung));
					if (Wert == null) {
						Wert = Zugriff.Text("Vorgabewert");
					}
					String Anzeige = Wert;
					if (Zugriff.Text("Datentyp").equals("Bruchzahl")) {
						try {
							Anzeige = this.Zahlenformatierer.BruchzahlMitRelevantenNachkommastellen(this.Zahlenformatierer.decimalStringToFloat(Wert));
						} catch (Exception exception) {
							exception.printStackTrace();
							Anzeige = Zugriff.Text("Vorgabewert");
							Wert = Anzeige;
						}
					} else if (Zugriff.Text("Datentyp").equals("Ganzzahl")) {
						try {
							Anzeige = this.Zahlenformatierer.GanzzahlMitTausenderpunkten(CEKonvertierung.TextZuGanzzahlOderNull(Wert).intValue());
						} catch (Exception exception) {
							exception.printStackTrace();
							Anzeige = Zugriff.Text("Vorgabewert");
							Wert = Anzeige;
						}
					}
					Eingabefeld.setText(Anzeige);
					if (Bezeichnung.equals("Rezeptname")) {
						Wert = String.format("%s", rezeptnummer);
					}
					((Formularfeld) Sammlung.get(Bezeichnung)).Wert = Wert;
				}
			}
		}
	}

	private void SpeichereRezeptdaten() {
		String Eingabewert;
		Enumeration keys;
		String FeldBeschriftung;
		// Upserts each input field's Wert for the current page under the active recipe. Labels,
		// headings and buttons are skipped and null values are not written. An existing row is
		// updated; otherwise one is inserted with key MAX+1. Pages above 3 and pages never built
		// are ignored. Example: field Substrat with Wert "4" updates Wert to '4' where
		// Spezifikation is 'Substrat'.
		int rezeptnummer = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
		int Seite = this.AktSeite;
		if (Seite > 3) {
			return;
		}
		Hashtable Sammlung = (Hashtable) this.Feldsammlung.get(String.format("Seite%d", Seite));
		if (Sammlung == null) {
			return;
		}
		keys = Sammlung.keys();
		while (keys.hasMoreElements()) {
			FeldBeschriftung = (String) keys.nextElement();
			if (((Formularfeld) Sammlung.get(FeldBeschriftung)).Typ.equals("Beschriftung") || ((Formularfeld) Sammlung.get(FeldBeschriftung)).Typ.equals("Ueberschrift") || ((Formularfeld) Sammlung.get(FeldBeschriftung)).Typ.equals("Knopf")) {
				continue;
			}
			Eingabewert = ((Formularfeld) Sammlung.get(FeldBeschriftung)).Wert;
			if (Eingabewert != null) {
				//Hochkommas für das SQL-Textliteral verdoppeln
				String EingabewertSQL = Eingabewert.replace("'", "''");
				if (this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID, rezeptnummer, Seite, FeldBeschriftung)) > 0) {
					this.DBVerbindungNutzerdaten.AktionMitSQL(String.format("UPDATE Formulardaten SET Wert = '%s' WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", EingabewertSQL, FormularID, rezeptnummer, Seite, FeldBeschriftung));
				} else {
					this.DBVerbindungNutzerdaten.AktionMitSQL(String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), %d, %d, %d, '%s', '%s'", FormularID, rezeptnummer, Seite, FeldBeschriftung, EingabewertSQL));
				}
			}
		}
	}

	/**
	 * Creates a hidden large spinner. WarteAnimationAnzeigen adds it to the menu bar and
	 * WarteAnimationWegnehmen hides and removes it, so each show needs a removal before the next;
	 * adding a view that still has a parent throws IllegalStateException.
	 */
	public ProgressBar WarteAnimationNeu() {
		ProgressBar WarteAnimation = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		WarteAnimation.setVisibility(View.INVISIBLE);
		return WarteAnimation;
	}

	public void WarteAnimationAnzeigen() {
		if (this.WarteAnimation == null) {
			this.WarteAnimation = this.WarteAnimationNeu();
		}
		LinearLayout Menueband = (LinearLayout) this.findViewById(R.id.menuebalken);
		// Height is the menu bar's height minus 10 px, with a 5 px top margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Menueband.getHeight() - 10);
		params.leftMargin = 0;
		params.topMargin = 5;
		this.WarteAnimation.setLayoutParams(params);
		Menueband.addView(this.WarteAnimation);
		this.WarteAnimation.setVisibility(View.VISIBLE);
	}

	public void WarteAnimationWegnehmen() {
		this.WarteAnimation.setVisibility(View.INVISIBLE);
		LinearLayout Menueband = (LinearLayout) this.findViewById(R.id.menuebalken);
		Menueband.removeView(this.WarteAnimation);
	}

	/**
	 * Cancelable dialog with one OK button labelled from the all-pages key KnopfOK. show() returns
	 * at once, so callers go on, for example to return false, while the dialog is open.
	 */
	private void ZeigeMeldung(String Ueberschrift, String Meldung) {
		AlertDialog.Builder Nachrichtenfenster = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));
		Nachrichtenfenster.setTitle(Ueberschrift);
		Nachrichtenfenster.setMessage(Meldung);
		Nachrichtenfenster.setCancelable(true);
		Nachrichtenfenster.setPositiveButton(this.BeschriftungFuer_AufSeite("KnopfOK", 0), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface Nachrichtenfenster, int id) {
				Nachrichtenfenster.cancel();
			}
		});
		Nachrichtenfenster.create().show();
	}

	/**
	 * Targets containing "SpezialfunktionFuerProjekt" are turned into a function call by the
	 * navigator and run here; others navigate in the app structure.
	 */
	@Override
	public void NavigiereZu(String Zielbezeichnung) {
		this.BeiAllenTippaktionen();
		if (CETextverarbeitung.TextEnthaelt(Zielbezeichnung, "SpezialfunktionFuerProjekt")) {
			this.Funktionsreaktor.FunktionenAusfuehren(this.Minobex.SpezialfunktionZuNavigatorfunktion(Zielbezeichnung));
		} else {
			this.Minobex.GeheInStrukturZu(Zielbezeichnung);
		}
	}

	private void BeiAllenTippaktionen() {
		if (this.Favoritenmenue != null) {
			this.Favoritenmenue.Ausblenden();
		}
	}

	private boolean WischenNachRechts() {
		// A right swipe behaves exactly like the close button.
		this.KnopfSchliessen_Klick(null);
		return true;
	}

	public void KnopfSchliessen_Klick(View sender) {
		this.BeiAllenTippaktionen();
		this.finish();
	}

	/**
	 * The default back handling calls finish, so saving and the pending-error check apply here
	 * too.
	 */
	@Override
	public void onBackPressed() {
		this.BeiAllenTippaktionen();
		super.onBackPressed();
	}


	/**
	 * The first tap adds the favourites overlay to the root layout with this form's
	 * special-function command and page title; later taps toggle it. BeiAllenTippaktionen hides it
	 * on other interactions.
	 */
	public void KnopfFavorit_Klick(View sender) {
		String Favoritenbefehl = "SpezialfunktionFuerProjekt(KalkulationChemikalienempfehlung,Minobex);";
		int Breite = CESystem.BildschirmgroesseInPx(this).x;
		int Hoehe = CESystem.BildschirmgroesseInPx(this).y;
		String SeitenName = this.BeschriftungFuer_AufSeite("Titel", 1);

		if (this.Favoritenmenue == null) {
			this.Favoritenmenue = new Favoriten(this, this.data, Favoritenbefehl, SeitenName, sender.getHeight(), Breite, Hoehe);
			RelativeLayout Wurzelebene = (RelativeLayout) this.findViewById(R.id.root);
			Wurzelebene.addView(this.Favoritenmenue);
		} else {
			this.Favoritenmenue.EinAusblenden(Favoritenbefehl, SeitenName);
		}
	}


	public void KnopfTaschenrechner_Klick(View sender) {
		this.BeiAllenTippaktionen();
		this.Minobex.KalkulationTaschenrechner();
	}


	/**
	 * Tears down the current page before a rebuild: each field view is detached, every entry is
	 * removed and all table rows go, so the next build creates all views again.
	 */
	private void VerwahreFormularseite(int Seite) {
		Hashtable<String, Formularfeld> Felder = null;
		String Schluessel;
		Felder = (Hashtable<String, Formularfeld>) this.Feldsammlung.get(String.format("Seite%d", this.AktSeite));
		Enumeration<String> keys = Felder.keys();
		while (keys.hasMoreElements()) {
			Schluessel = (String) keys.nextElement();
			if (Felder.get(Schluessel).Feld != null && Felder.get(Schluessel).Feld.getParent() != null) {
				((ViewGroup) Felder.get(Schluessel).Feld.getParent()).removeView(Felder.get(Schluessel).Feld);
			}
			Felder.remove(Schluessel);
		}
		TableLayout Tabelle = (TableLayout) this.findViewById(R.id.Formulartabelle);
		while (Tabelle.getChildCount() > 0) {
			Tabelle.removeView(Tabelle.getChildAt(0));
		}
	}


	/**************************************************************************
	 * Private Schlüsselfunktionen
	 ***************************************************************************/

	private boolean SindEingabenKomplettVonBisSeite(int SeiteStart, int SeiteEnde) {
		// Checks pages in the range for required input, building missing pages above 1 off-screen
		// first. The first Zahlenfeld or Auswahlliste that is required, enabled, not named with
		// "niB_" and has an empty Wert shows an incomplete-input message, sets AktSeite to its
		// page and returns false. Page 2 with AnsatzErrechnetKlotz has its own message; pages from
		// 3 up use the all-pages text.
		Hashtable<String, Formularfeld> Felder = null;
		String Schluessel;
		Formularfeld dirFeld;
		for (int Seitennummer = SeiteStart; Seitennummer <= SeiteEnde; Seitennummer++) {
			if (Seitennummer > 1 && !this.Feldsammlung.containsKey(String.format("Seite%d", Seitennummer))) {
				this.BaueFormularFuerSeite(Seitennummer);
			}
			Felder = this.Feldsammlung.get(String.format("Seite%d", Seitennummer));

			Enumeration<String> keys = Felder.keys();
			while (keys.hasMoreElements()) {
				Schluessel = (String) keys.nextElement();
				dirFeld = this.HoleFormularfeld(Seitennummer, Schluessel);
				if (!(dirFeld.Typ.equals("Zahlenfeld") || dirFeld.Typ.equals("Auswahlliste"))) {
					continue;
				}
				if (!dirFeld.EingabeZwingend || !dirFeld.Feld.isEnabled() || CETextverarbeitung.TextEnthaelt(Schluessel, "niB_") || (dirFeld.Wert != null && !dirFeld.Wert.equals(""))) {
					continue;
				}
				if (Seitennummer == 2 && this.ExistiertFormularfeld(2, "AnsatzErrechnetKlotz")) {
					this.ZeigeMeldung(this.BeschriftungFuer_AufSeite("Eingabefehler", 0), this.BeschriftungFuer_AufSeite("FehlerNichtKomplett_OhneAnsatz", 2));
				} else {
					this.ZeigeMeldung(this.BeschriftungFuer_AufSeite("Eingabefehler", 0), this.BeschriftungFuer_AufSeite("FehlerNichtKomplett", (Seitennummer < 3) ? Seitennummer : 0));
				}
				this.AktSeite = Seitennummer;
				return false;
			}
		}
		return true;
	}


	/**
	 * Created once and reused until finish; it gets both connections and gives detailed output on
	 * tablets.
	 */
	private KCEBerechner HoleBerechner() {
		if (this.Berechner == null) {
			this.Berechner = new KCEBerechner(FormularID);
			this.Berechner.SetzeDatenbank(this.DBVerbindung);
			this.Berechner.SetzeDatenbankNutzerdaten(this.DBVerbindungNutzerdaten);
			this.Berechner.ausfuehrlich = this.GeraetIstTablet;
		}
		return this.Berechner;
	}

	/**
	 * All field and spacer backgrounds are transparent.
	 */
	private int Hintergrundfarbe() {
		return Color.TRANSPARENT;
	}

	/**
	 * Spacer cell holding a single space, spanning Spaltenanzahl columns.
	 */
	private TextView NeuesLeerfeldUeberSpalten(int Spaltenanzahl) {
		TextView Leerfeld = new TextView(this.getApplicationContext());
		TableRow.LayoutParams Zeilenoptionen = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		Zeilenoptionen.span = Spaltenanzahl;
		Leerfeld.setText(" ");
		if (Spaltenanzahl == 2) {
			Leerfeld.setBackgroundColor(Hintergrundfarbe());
		} else {
			Leerfeld.setBackgroundColor(Hintergrundfarbe());
		}
		Leerfeld.setLayoutParams(Zeilenoptionen);
		return Leerfeld;
	}

	/**
	 * Copies text, a plain-colour background when it is a ColorDrawable, and the same LayoutParams
	 * object, which both views then share.
	 */
	private TextView DupliziereLeerfeld(TextView BezugsLeerfeld) {
		TextView Leerfeld = new TextView(this.getApplicationContext());
		Leerfeld.setText(BezugsLeerfeld.getText());
		if (CEPruefer.GehoertZuKlasse(BezugsLeerfeld.getBackground(), ColorDrawable.class)) {
			Leerfeld.setBackgroundColor(((ColorDrawable) BezugsLeerfeld.getBackground()).getColor());
		}
		Leerfeld.setLayoutParams(BezugsLeerfeld.getLayoutParams());
		return Leerfeld;
	}

	/**
	 * 1 dp line across Spaltenanzahl columns, 10 dp above and 5 dp below.
	 */
	private View NeueHaarlinieUeberSpalten(int Spaltenanzahl, int Farbe) {
		View Haarlinie = new View(this.getApplicationContext());
		TableRow.LayoutParams Zeilenoptionen = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, CESystem.DpInPixel(this, 1));
		Zeilenoptionen.span = Spaltenanzahl;
		Zeilenoptionen.setMargins(0, CESystem.DpInPixel(this, 10), 0, CESystem.DpInPixel(this, 5));
		Haarlinie.setBackgroundColor(Farbe);
		Haarlinie.setLayoutParams(Zeilenoptionen);
		return Haarlinie;
	}


	/**
	 * Searches the whole window, not Feldsammlung, for leaf views whose resource entry name
	 * contains Teilfeldname. Only views with a positive resource id can match, so form fields
	 * created in code without an id are not reached.
	 */
	private void DeAktiviereFormularfeldzeile(String Teilfeldname, boolean aktivieren) {
		ArrayList<View> SeiteFelderListe = new ArrayList<View>();
		FindeFelder((ViewGroup) this.getWindow().getDecorView(), SeiteFelderListe);
		for (int FeldNr = 0; FeldNr < SeiteFelderListe.size(); FeldNr++) {
			View SeitenFeld = SeiteFelderListe.get(FeldNr);
			if (SeitenFeld instanceof TextView || SeitenFeld instanceof EditText) {
				if (SeitenFeld.getId() > 0) {
					String Feldobjektbezeichnung = this.getResources().getResourceEntryName(SeitenFeld.getId());
					if (Feldobjektbezeichnung.contains(Teilfeldname)) {
						this.DeAktiviereFeld(SeitenFeld, aktivieren);
					}
				}
			}
		}
	}

	/**
	 * Switches between the normal and gray rounded backgrounds by comparing ConstantState; views
	 * using any other background keep it and only change their enabled state.
	 */
	private void DeAktiviereFeld(View Feldobjekt, boolean aktivieren) {
		Feldobjekt.setEnabled(aktivieren);
		Drawable aktiviert = this.getResources().getDrawable(R.drawable.rounded_textview);
		Drawable deaktiviert = this.getResources().getDrawable(R.drawable.rounded_textview_gray);
		Drawable hintergrund;
		hintergrund = Feldobjekt.getBackground();
		if (hintergrund != null) {
			if (!aktivieren && hintergrund.getConstantState().equals(aktiviert.getConstantState())) {
				Feldobjekt.setBackground(deaktiviert);
			} else if (aktivieren && hintergrund.getConstantState().equals(deaktiviert.getConstantState())) {
				Feldobjekt.setBackground(aktiviert);
			}
		}
	}

	/**
	 * Disabling also clears the text; enabling keeps it.
	 */
	private void DeAktiviereUndLeereTextfeld(EditText Feldobjekt, boolean aktivieren) {
		this.DeAktiviereFeld(Feldobjekt, aktivieren);
		if (!aktivieren) {
			Feldobjekt.setText("");
		}
	}

	//Methode zum Ermittlung aller Felder eines Layouts
	private void FindeFelder(ViewGroup Layout, ArrayList<View> FeldlisteRueckgabe) {
		// Depth-first; only leaf views are added, never the groups themselves.
		View Zeiger;
		for (int ElementNr = 0; ElementNr < Layout.getChildCount(); ElementNr++) {
			Zeiger = Layout.getChildAt(ElementNr);
			if (Zeiger instanceof ViewGroup) {
				FindeFelder((ViewGroup) Zeiger, FeldlisteRueckgabe);
			} else if (Zeiger instanceof View) {
				FeldlisteRueckgabe.add(Zeiger);
			}
		}
	}

	/**
	 * Depth-first search for a group by resource entry name; groups without an id are neither
	 * matched nor searched.
	 */
	private ViewGroup FindeFeldgruppe(ViewGroup Layout, String Bezeichnung) {
		View Zeiger;
		ViewGroup Rueckgabe;
		for (int ElementNr = 0; ElementNr < Layout.getChildCount(); ElementNr++) {
			Zeiger = Layout.getChildAt(ElementNr);
			if (Zeiger instanceof ViewGroup) {
				if (Zeiger.getId() > 0) {
					if (this.getResources().getResourceEntryName(Zeiger.getId()).equals(Bezeichnung)) {
						return (ViewGroup) Zeiger;
					} else {
						Rueckgabe = this.FindeFeldgruppe((ViewGroup) Zeiger, Bezeichnung);
						if (Rueckgabe != null) {
							return Rueckgabe;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Unlike FindeFeldgruppe, it searches every group whatever its id and matches only leaf views.
	 */
	private View FindeFeld(ViewGroup Layout, String Bezeichnung) {
		View Zeiger;
		View Rueckgabe;
		for (int ElementNr = 0; ElementNr < Layout.getChildCount(); ElementNr++) {
			Zeiger = Layout.getChildAt(ElementNr);
			if (Zeiger instanceof ViewGroup) {
				Rueckgabe = this.FindeFeld((ViewGroup) Zeiger, Bezeichnung);
				if (Rueckgabe != null) {
					return Rueckgabe;
				}
			} else if (Zeiger instanceof View) {
				if (Zeiger.getId() > 0) {
					if (this.getResources().getResourceEntryName(Zeiger.getId()).equals(Bezeichnung)) {
						return Zeiger;
					}
				}
			}
		}
		return null;
	}

	public String FeldbezeichnungFuerResID(int ResID) {
		// getResourceEntryName throws Resources.NotFoundException for an id that is not a
		// resource.
		return this.getResources().getResourceEntryName(ResID);
	}

	/**
	 * Walks up the parents until one has id Seite1 or Seite2; a view without a parent gives 0.
	 */
	public int ErmittleSeiteFuerFeld(View Objekt) {
		int Seite = 0;
		int ElternID;
		View Eltern;
		if (Objekt.getParent() != null) {
			Eltern = (View) Objekt.getParent();
			ElternID = Eltern.getId();
			if (ElternID == R.id.Seite1) {
				Seite = 1;
			} else if (ElternID == R.id.Seite2) {
				Seite = 2;
			} else {
				Seite = this.ErmittleSeiteFuerFeld(Eltern);
			}
		}
		return Seite;
	}

	/*******************************
	 * Hilfsfunktionen
	 ********************************/

	public Boolean IstGanzzahlZwischen(String Eingabe, String Untergrenze, String Obergrenze) {
		// Check for leave functions: empty input is valid; text containing '.' is rejected as not
		// an integer; otherwise a range check whose message is FehlerZahlKonstant when both bounds
		// are equal and FehlerZahlenbereich otherwise. Example: "150" with bounds "0" and "100"
		// shows FehlerZahlenbereich with 0 and 100 and returns false.
		Boolean gueltig = true;
		if (!Eingabe.equals("")) {
			if (CETextverarbeitung.TextEnthaelt(Eingabe, ".")) {
				this.ZeigeMeldung(this.BeschriftungFuer_AufSeite("Eingabefehler", 0), this.BeschriftungFuer_AufSeite("FehlerGanzzahl", 0));
				gueltig = false;
			} else {
				Boolean intFehler;
				int Zahl = CEKonvertierung.TextZuGanzzahl(Eingabe);
				int Zahluntergrenze = CEKonvertierung.TextZuGanzzahl(Untergrenze);
				int Zahlobergrenze = CEKonvertierung.TextZuGanzzahl(Obergrenze);
				intFehler = !CEPruefer.IstGanzzahlZwischen(Zahl, Zahluntergrenze, Zahlobergrenze);
				if (intFehler) {
					if (Zahluntergrenze == Zahlobergrenze) {
						this.ZeigeMeldung(this.BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(this.BeschriftungFuer_AufSeite("FehlerZahlKonstant", 0), Zahluntergrenze));
					} else {
						this.ZeigeMeldung(this.BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(this.BeschriftungFuer_AufSeite("FehlerZahlenbereich", 0), Zahluntergrenze, Zahlobergrenze));
					}
					gueltig = false;
				}
			}
		}
		return gueltig;
	}

	public Boolean IstGanzzahlZwischen(String Eingabe, String FunktionEinsatzbereich) {
		// The bounds come from a function that must return a String array with lower and upper
		// bound at indexes 0 and 1.
		String[] Werte = (String[]) this.Funktionsreaktor.FunktionAusfuehren(FunktionEinsatzbereich);
		return this.IstGanzzahlZwischen(Eingabe, Werte[0], Werte[1]);
	}

	/**
	 * Empty input is valid. Other input is parsed with Float.parseFloat, and the message shows the
	 * bounds converted by CEKonvertierung.FloatZuInt, e.g. bounds "0.5" and "2.5" are shown
	 * through that conversion.
	 */
	public Boolean IstZahlZwischen(String Eingabe, String Untergrenze, String Obergrenze) {
		float Zahluntergrenze;
		float Zahlobergrenze;
		Boolean gueltig = true;
		Zahluntergrenze = CEKonvertierung.TextZuZahl(Untergrenze);
		Zahlobergrenze = CEKonvertierung.TextZuZahl(Obergrenze);
		if (!Eingabe.equals("")) {
			if (!(CEPruefer.IstZahlZwischen(Float.parseFloat(Eingabe), Zahluntergrenze, Zahlobergrenze))) {
				this.ZeigeMeldung(this.BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(this.BeschriftungFuer_AufSeite("FehlerZahlenbereich", 0), CEKonvertierung.FloatZuInt(Zahluntergrenze), CEKonvertierung.FloatZuInt(Zahlobergrenze)));
				gueltig = false;
			}
		}
		return gueltig;
	}

	private void PasseSelektionsbereichAn1() {
	}

	/**
	 * The CEDialogfolge callback ignores every keyword.
	 */
	@Override
	public void ReagiereAufDialogknopfMitStichwort(String Stichwort) {
	}

}

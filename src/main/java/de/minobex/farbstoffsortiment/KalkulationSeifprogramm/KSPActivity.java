/*
 * Drives the rinse calculator screen. onCreate opens three database helpers, hands two of them to
 * KSPBerechner and builds the menu. BaueFormular then lays out one table from the field
 * definitions and fills Feldsammlung with the current recipe's values. Every change (a number
 * field losing focus, a segment switched, a list choice) writes Formularfeld.Wert and calls
 * ErgebnisBerechnen. That method stores all values, runs the calculator once the mandatory fields
 * are filled and writes the results into the result fields. Recipe switching, adding and deleting
 * end in a full rebuild, and finish commits a pending edit before the connections are cleaned up.
 */
package de.minobex.farbstoffsortiment.KalkulationSeifprogramm;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPAuswahlliste.KSPAuswahllisteDialog;
import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPAuswahlliste.KSPAuswahllisteDialogAufpasser;
import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPAuswahlliste.KSPAuswahllisteneintrag;
import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPBerechnung.KSPBerechner;
import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPBerechnung.KSPSpuelbad;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.NutzerdatenDB;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.ce.bibliothek.CEDatenbank;
import de.ce.bibliothek.CEDatenbankabfrage;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFormular;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Bildschirmmaske des Seifprogramms: Formular 2 aus "Kalkulationsformulare" (eine Seite), die Eingaben je Rezept in
 * "Nutzerdaten" (Segmentfelder mit ihrem Index, Temperaturfelder mit ihrer Beschriftung, so liest sie KSPBerechner),
 * Rezept- und Farbstoffwahl über KSPAuswahllisteDialog und je Spülbad das Ergebnis von KSPBerechner.
 */
public class KSPActivity extends Activity implements KSPAuswahllisteDialogAufpasser, CEDialogfolge, Navigationshelfer {
	public Navigator Minobex;
	/**
	 * Created with AnzahlSpuelbaeder baths; its Spuelbaeder list drives the result loop in
	 * ErgebnisBerechnen.
	 */
	public KSPBerechner Berechner;
	protected GlobalData data;
	protected StrukturDB DBVerbindungStruktur;
	protected KalkulationsformulareDB DBVerbindung;
	protected NutzerdatenDB DBVerbindungNutzerdaten;
	protected String AktSprache;
	/**
	 * Form name used for every label lookup in the structure database.
	 */
	private static final String Formularbezeichnung = "Seifprogramm";
	/**
	 * Key of this form both in the field definitions and in the stored user data; under it, ID 0
	 * holds the AktRezeptID row.
	 */
	private static final String FormularID = "2";
	/**
	 * Also the number of SpuelbadNAktiv fields that SegmentfeldVeraendert expects, numbered 1 to
	 * 4.
	 */
	private static final int AnzahlSpuelbaeder = 4;
	private CEReaktor Funktionsreaktor;
	private KSPNumberFormatter Zahlenformatierer;
	/**
	 * Maps a field name to its field; every BaueFormular replaces it, and it keeps the screen's
	 * current values between edits and saves.
	 */
	private Hashtable<String, Formularfeld> Feldsammlung;
	/**
	 * Name of the field the open selection list belongs to, read back when a choice arrives.
	 */
	private String AktAuswahllisteBezug;
	/**
	 * The recipe the open recipe list refers to; a delete command removes this one, which need not
	 * be the current recipe.
	 */
	private int zuVerarbeitendesRezeptID;
	/**
	 * The replaced recipe list, kept until AltdialogSchliessen cancels it.
	 */
	private Dialog Altdialog;
	/**
	 * Created on the first favourites click and afterwards only shown or hidden.
	 */
	private Favoriten Favoritenmenue;
	/**
	 * True while SegmentfeldVeraendert switches other bath segments itself, so their change
	 * callbacks return at once.
	 */
	private boolean SegmenteWerdenGesetzt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.data = (GlobalData) getApplicationContext();
		this.DBVerbindungStruktur = new StrukturDB(getApplicationContext());
		this.DBVerbindung = new KalkulationsformulareDB(getApplicationContext());
		this.DBVerbindungNutzerdaten = new NutzerdatenDB(getApplicationContext());
		this.AktSprache = this.data.AktSprache();
		this.Funktionsreaktor = new CEReaktor(this);
		this.Minobex = new Navigator(this);
		this.Zahlenformatierer = new KSPNumberFormatter(this.AktSprache);
		// The connections and the language are set up first because the calculator and the menu
		// title below already need them.
		this.Berechner = new KSPBerechner(AnzahlSpuelbaeder);
		this.Berechner.SetzeDatenbank(this.DBVerbindung);
		this.Berechner.SetzeDatenbankNutzerdaten(this.DBVerbindungNutzerdaten);
		// The page layout is chosen from the colour scheme's background setting.
		this.setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));
		((LinearLayout) this.findViewById(R.id.seiteninhalt)).addView(LayoutInflater.from(this).inflate(R.layout.a2_inhalt_formulartabelle, null));
		Menuehelfer.BaueMenue(this, (ViewGroup) this.findViewById(R.id.menuebalken), (TextView) this.findViewById(R.id.titel_menue), "KnopfSchliessen,KnopfFavorit,KnopfTaschenrechner", this.BeschriftungFuer_AufSeite("Titel", 1), CESystem.BildschirmgroesseInPx(this).x, this.data.SchriftStandard());
		// Built last, after the content view exists, because it fills R.id.Formulartabelle.
		this.BaueFormular();
	}

	@Override
	public void finish() {
		// Clearing focus first lets an edited number field store its value and recalculate while
		// the database helpers are still open.
		this.FokusAbgeben();
		this.Berechner.Schliessen();
		this.DBVerbindungStruktur.Aufraeumen();
		this.DBVerbindung.Aufraeumen();
		this.DBVerbindungNutzerdaten.Aufraeumen();
		super.finish();
		this.Minobex.BeimSchliessenEinerAktivitaet();
	}

	/**
	 * Looks up "SeiteN_key" first, then "AlleSeiten_key"; Seite 0 asks for "AlleSeiten_key" only. A missing label gives
	 * a "Fehlt:" text, "%@" becomes "%s".
	 */
	public String BeschriftungFuer_AufSeite(String Objektschluessel, int Seite) {
		// The checks below treat a result equal to the key as "no label found". Called directly
		// with 0, that raw result is returned unchecked and without the %@ replacement.
		if (Seite == 0) {
			return this.DBVerbindungStruktur.BeschriftungFuer(Formularbezeichnung, String.format("AlleSeiten_%s", Objektschluessel), AktSprache);
		}
		// Example: Titel on page 1 tries "Seite1_Titel", then "AlleSeiten_Titel". Only if both
		// come back unchanged does it give "Fehlt: Titel auf " plus the language and "?".
		String Beschriftung = this.DBVerbindungStruktur.BeschriftungFuer(Formularbezeichnung, String.format("Seite%d_%s", Seite, Objektschluessel), AktSprache);
		if (Beschriftung.equals(String.format("Seite%d_%s", Seite, Objektschluessel))) {
			Beschriftung = this.BeschriftungFuer_AufSeite(Objektschluessel, 0);
		}
		if (Beschriftung.equals(String.format("AlleSeiten_%s", Objektschluessel))) {
			return String.format("Fehlt: %s auf %s?", Objektschluessel, AktSprache);
		}
		// "%@" becomes "%s" so callers can pass the label to String.format, as Rezeptwahl does.
		return CETextverarbeitung.TeilenUndZusammenfuegen(Beschriftung, "%@", "%s");
	}

	/********************************************************************************
	 * Baut das Formular neu und füllt es mit den Werten des aktuellen Rezepts, sonst mit den Vorgabewerten
	 ********************************************************************************/
	private void BaueFormular() {
		Hashtable<String, String> Rezeptwerte = new Hashtable<>();
		// Rows with a NULL Wert are left out because Hashtable rejects null values; a recipe field
		// without a stored value then falls back to its default below.
		Cursor Werte = this.DBVerbindungNutzerdaten.DatensaetzeMitSQL("SELECT Spezifikation, Wert FROM Formulardaten WHERE FormularID = ? AND ID = ? AND Wert IS NOT NULL", FormularID, this.AktRezeptID());
		while (Werte.moveToNext()) {
			Rezeptwerte.put(Werte.getString(0), Werte.getString(1));
		}
		this.DBVerbindungNutzerdaten.AbfrageSchliessen(Werte);
		// The device type selects which layout columns apply, e.g. Zeile_AndroidTablet on a
		// tablet; %1$s puts it into all three column names.
		String Geraet = CESystem.GeraetIstTablet(this) ? "AndroidTablet" : "AndroidPhone";
		// Only page 1 is read, fields with row or column 0 are left out, and the row-opening test
		// in the loop depends on the sort by row and then column.
		CEDatenbankabfrage Felder = new CEDatenbankabfrage(this.DBVerbindung.DatensaetzeMitSQL(String.format("SELECT Feld.Bezeichnung, Feldtyp.Bezeichnung AS Typ, " +
				"Textausrichtung.Bezeichnung AS Ausrichtung, Datentyp.Bezeichnung AS Datentyp, Feld.Optionen, Feld.Vorgabewert, Feld.EingabeZwingend, Feld.FunktionBeiKlicken, " +
				"Feld.Zeile_%1$s AS Zeile, Feld.Spalte_%1$s AS Spalte, Feld.AnzahlSpalten_%1$s AS AnzahlSpalten " +
				"FROM Feld INNER JOIN Feldtyp ON Feld.FeldtypID = Feldtyp.FeldtypID INNER JOIN Textausrichtung ON Feld.TextausrichtungID = Textausrichtung.TextausrichtungID " +
				"INNER JOIN Seite ON Feld.SeiteID = Seite.SeiteID LEFT OUTER JOIN Datentyp ON Feld.DatentypID = Datentyp.DatentypID " +
				"WHERE Seite.FormularID = ? AND Seite.Nummer = 1 AND Zeile > 0 AND Spalte > 0 ORDER BY Zeile, Spalte", Geraet), FormularID));
		TableLayout Formulartabelle = (TableLayout) this.findViewById(R.id.Formulartabelle);
		// The table is emptied first because BaueFormular also runs after every recipe change.
		Formulartabelle.removeAllViews();
		Formulartabelle.setStretchAllColumns(true);
		Formulartabelle.setShrinkAllColumns(true);
		int Abstand = CESystem.DpInPixel(this, 5);
		Formulartabelle.setPadding(Abstand, Abstand, Abstand, Abstand);
		// A fresh map, so the fields of the previous build are dropped.
		this.Feldsammlung = new Hashtable<>();
		TableRow Tabellenzeile = null;
		int AktZeile = 0;
		while (Felder.moveToNext()) {
			String Bezeichnung = Felder.Text("Bezeichnung");
			Formularfeld Feld = new Formularfeld();
			Feld.Zeile = Felder.Ganzzahl("Zeile");
			Feld.Spalte = Felder.Ganzzahl("Spalte");
			Feld.Typ = Felder.Text("Typ");
			Feld.EingabeZwingend = this.DBVerbindung.int2Boolean(Felder, "EingabeZwingend");
			// A stored recipe value wins over the default; it must be set before NeueSicht, which
			// displays it.
			Feld.Wert = Rezeptwerte.containsKey(Bezeichnung) ? Rezeptwerte.get(Bezeichnung) : Felder.Text("Vorgabewert");
			Feld.Feld = this.NeueSicht(Bezeichnung, Feld, Felder);
			// TextfeldEnde and SegmentfeldVeraendert use this name tag to find the field again in
			// Feldsammlung.
			Feld.Feld.setTag(R.id.Feldbezeichnung_String, Bezeichnung);
			this.Feldsammlung.put(Bezeichnung, Feld);
			// A new TableRow opens whenever the row number grows; a jump from 1 to 3 still opens
			// only one row, so no empty row appears.
			if (Feld.Zeile > AktZeile) {
				Tabellenzeile = new TableRow(this);
				Formulartabelle.addView(Tabellenzeile);
				AktZeile = Feld.Zeile;
			}
			// Spalten zählen ab 1, Lücken davor bleiben leer
			TableRow.LayoutParams Zellenparameter = new TableRow.LayoutParams(Feld.Spalte - 1);
			// span lets a cell cover AnzahlSpalten columns, e.g. Spalte 2 with span 3 fills
			// columns 2 to 4.
			Zellenparameter.span = Felder.Ganzzahl("AnzahlSpalten");
			Zellenparameter.setMargins(Abstand, Abstand, 0, 0);
			Tabellenzeile.addView(Feld.Feld, Zellenparameter);
		}
		this.DBVerbindung.AbfrageSchliessen(Felder);
		// Calculating at the end also saves, so the defaults shown for a new recipe get stored
		// under it.
		this.ErgebnisBerechnen();
	}

	/**
	 * Segmentfeld, Zahlenfeld, Auswahlliste (nicht fokussierbar, ein Tippen führt FunktionBeiKlicken aus), sonst ein Text:
	 * Beschriftung und Ueberschrift mit ihrer Beschriftung, Kommentar leer für Ergebnisse.
	 */
	private View NeueSicht(String Bezeichnung, Formularfeld Feld, CEDatenbankabfrage Felder) {
		if (Feld.Typ.equals("Segmentfeld")) {
			SegmentedGroup Segmentfeld = new SegmentedGroup(this);
			Segmentfeld.setOrientation(LinearLayout.HORIZONTAL);
			Segmentfeld.Schrifttyp = this.data.SchriftStandard();
			// Options are separated by "|"; each one is looked up as a page-1 label and kept as
			// raw text when no label exists.
			String[] Segmente = CETextverarbeitung.Teilen(Felder.Text("Optionen"), "|");
			for (int SegmentNr = 0; SegmentNr < Segmente.length; SegmentNr++) {
				String Beschriftung = this.BeschriftungFuer_AufSeite(Segmente[SegmentNr], 1);
				if (!Beschriftung.startsWith("Fehlt:")) Segmente[SegmentNr] = Beschriftung;
			}
			Segmentfeld.ErstelleSegmente(this.getLayoutInflater(), Segmente);
			Segmentfeld.setTintColor(this.getResources().getColor(R.color.white), this.getResources().getColor(R.color.red_base));
			Segmentfeld.setUnCheckedTintColor(Farbschema.Menuefarbe(), Farbschema.SchriftfarbeMenue());
			// Temperature segments store their visible label as value; all others store the index
			// of the chosen segment, e.g. "0" or "1".
			if (Bezeichnung.toLowerCase().contains("temperatur")) {
				Segmentfeld.SelektiereSegmentUeberBeschriftung(Feld.Wert);
			} else {
				Segmentfeld.SelektiereSegmentUeberIndex(CEKonvertierung.TextZuGanzzahl(Feld.Wert));
			}
			// Attached after the initial selection, so setting the stored value cannot reach
			// SegmentfeldVeraendert.
			Segmentfeld.setOnCheckedChangeListener((Gruppe, KnopfID) -> this.SegmentfeldVeraendert((SegmentedGroup) Gruppe));
			return Segmentfeld;
		}
		TextView Sicht;
		if (Feld.Typ.equals("Zahlenfeld")) {
			Sicht = new EditText(new ContextThemeWrapper(this, R.style.EditText), null, 0);
			Sicht.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// Only fields whose Datentyp is Bruchzahl accept a point or a comma; all others accept
			// digits only.
			Sicht.setKeyListener(DigitsKeyListener.getInstance("Bruchzahl".equals(Felder.Text("Datentyp")) ? "0123456789.," : "0123456789"));
			Sicht.setText(this.Zahltext(Feld.Wert));
			Sicht.setOnFocusChangeListener((Textfeld, HatFokus) -> {
				if (!HatFokus) this.TextfeldEnde((EditText) Textfeld);
			});
			// Next or Done commits the value just like losing focus, hides the keyboard and
			// consumes the action.
			Sicht.setOnEditorActionListener((Textfeld, Aktion, Ereignis) -> {
				this.TextfeldEnde((EditText) Textfeld);
				CESystem.TastaturWeg(this);
				return true;
			});
		} else if (Feld.Typ.equals("Auswahlliste")) {
			Sicht = new EditText(new ContextThemeWrapper(this, R.style.EditText), null, 0);
			// Not focusable, so a tap opens the list instead of a keyboard.
			Sicht.setFocusable(false);
			// A recipe field shows its stored name; a dye field stores a FarbstoffID and shows
			// that dye's name.
			Sicht.setText(Bezeichnung.equals("Rezeptname") ? Feld.Wert : this.DBVerbindung.ErsterWertTextMitSQL("SELECT Bezeichnung FROM Seifprogramm_Farbstoff WHERE FarbstoffID = ?", Feld.Wert));
			// The tag holds the FunktionBeiKlicken command text, which the CEReaktor runs on tap,
			// reaching for example Farbstoffwahl or Rezeptwahl.
			Sicht.setTag(R.id.FunktionBeiKlicken_String, Felder.Text("FunktionBeiKlicken"));
			Sicht.setOnClickListener(Auswahlfeld -> {
				// A number field still being edited gives up focus first, so its value is stored
				// before the list opens.
				this.FokusAbgeben();
				this.Funktionsreaktor.FunktionenAusfuehren((String) Auswahlfeld.getTag(R.id.FunktionBeiKlicken_String));
			});
		} else {
			Sicht = new TextView(this);
			Sicht.setTextColor(Farbschema.Schriftfarbe());
			if (!Feld.Typ.equals("Kommentar")) Sicht.setText(this.BeschriftungFuer_AufSeite(Bezeichnung, 1));
		}
		Sicht.setTypeface(Feld.Typ.equals("Ueberschrift") ? this.data.SchriftUeberschrift() : this.data.SchriftStandard());
		Sicht.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size));
		String Ausrichtung = Felder.Text("Ausrichtung");
		// Vertical centring always applies; "rechts" and "zentriert" choose the horizontal side,
		// and anything else means left.
		Sicht.setGravity(Gravity.CENTER_VERTICAL | (Ausrichtung.equals("rechts") ? Gravity.RIGHT : Ausrichtung.equals("zentriert") ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT));
		return Sicht;
	}

	/** Zahlen werden formatiert gezeigt und roh (mit Punkt) gespeichert */
	private String Zahltext(String Wert) {
		// Both null and empty show as an empty field; anything else is parsed and shown in the
		// formatter's language form.
		return Wert == null || Wert.equals("") ? "" : this.Zahlenformatierer.BruchzahlMitRelevantenNachkommastellen(CEKonvertierung.TextZuZahl(Wert));
	}

	private void TextfeldEnde(EditText Textfeld) {
		Formularfeld Feld = this.Feldsammlung.get((String) Textfeld.getTag(R.id.Feldbezeichnung_String));
		// ZahltextBereinigen turns the typed text into the stored raw form, which is then shown
		// again in formatted form.
		Feld.Wert = CEKonvertierung.ZahltextBereinigen(Textfeld.getText().toString());
		Textfeld.setText(this.Zahltext(Feld.Wert));
		this.ErgebnisBerechnen();
	}

	private void SegmentfeldVeraendert(SegmentedGroup Segmentfeld) {
		if (this.SegmenteWerdenGesetzt) return;
		this.FokusAbgeben();
		String Bezeichnung = (String) Segmentfeld.getTag(R.id.Feldbezeichnung_String);
		Formularfeld Feld = this.Feldsammlung.get(Bezeichnung);
		if (Bezeichnung.toLowerCase().contains("temperatur")) {
			Feld.Wert = Segmentfeld.HoleBeschriftungAngehaktesSegment();
		} else {
			Feld.Wert = String.valueOf(CEFormular.RadiogruppeGewaehlterIndex(Segmentfeld));
		}
		// KSPBerechner rechnet jedes Spülbad auf dem vorigen auf: aus schaltet die folgenden mit aus, an die vorigen mit an
		if (Bezeichnung.matches("Spuelbad\\dAktiv")) {
			// "Spuelbad" has eight letters, so index 8 holds the single digit that the pattern
			// allows.
			int Spuelbadnummer = Bezeichnung.charAt(8) - '0';
			this.SegmenteWerdenGesetzt = true;
			for (int Nummer = 1; Nummer <= AnzahlSpuelbaeder; Nummer++) {
				// Example: switching Spuelbad3Aktiv off ("0") switches bath 4 off, and switching
				// it on ("1") switches baths 1 and 2 on. Every field from Spuelbad1Aktiv to
				// Spuelbad4Aktiv must exist in the form.
				if (Feld.Wert.equals("0") ? Nummer > Spuelbadnummer : Nummer < Spuelbadnummer) {
					Formularfeld Spuelbad = this.Feldsammlung.get(String.format("Spuelbad%dAktiv", Nummer));
					Spuelbad.Wert = Feld.Wert;
					((SegmentedGroup) Spuelbad.Feld).SelektiereSegmentUeberIndex(CEKonvertierung.TextZuGanzzahl(Feld.Wert));
				}
			}
			this.SegmenteWerdenGesetzt = false;
		}
		this.ErgebnisBerechnen();
	}

	/** Ein Zahlenfeld in Bearbeitung gibt den Fokus ab und übernimmt so seinen Wert */
	private void FokusAbgeben() {
		if (this.getCurrentFocus() != null) this.getCurrentFocus().clearFocus();
	}

	/**
	 * Speichert die Eingaben und zeigt je Spülbad Wasserverbrauch, pH-Wert (mit Hinweis, wenn er zu hoch ist), Salz und
	 * Gesamtnote sowie den Wasserverbrauch je kg Ware; inaktive Spülbäder und unvollständige Angaben zeigen "-".
	 */
	private void ErgebnisBerechnen() {
		// Saving first puts the current values into the user database, where KSPBerechner reads
		// them.
		this.SpeichereRezeptdaten();
		boolean Vollstaendig = true;
		for (Formularfeld Feld : this.Feldsammlung.values()) {
			// Only mandatory fields count, and an empty string counts as missing just like null.
			if (Feld.EingabeZwingend && (Feld.Wert == null || Feld.Wert.equals(""))) Vollstaendig = false;
		}
		// Without all mandatory values the calculator does not run. The -1 passed below then makes
		// every result show "-" instead of older figures the calculator still holds.
		if (Vollstaendig) this.Berechner.Berechnen();
		for (KSPSpuelbad Spuelbad : this.Berechner.Spuelbaeder) {
			String Spuelbadname = String.format("Spuelbad%d", Spuelbad.Nummer);
			// Decimal places: water 0, pH 1, salt 2, grade 1.
			this.SetzeErgebnis(Spuelbadname + "Wasserverbrauch", Vollstaendig ? Spuelbad.Wasserverbrauch_l : -1, 0);
			this.SetzeErgebnis(Spuelbadname + "pHWert", Vollstaendig ? Spuelbad.pHWert : -1, 1);
			this.SetzeErgebnis(Spuelbadname + "Salz", Vollstaendig ? Spuelbad.Salz_gProL : -1, 2);
			this.SetzeErgebnis(Spuelbadname + "Note", Vollstaendig ? Spuelbad.Gesamtnote : -1, 1);
			// Appended after SetzeErgebnis has written the pH value, so the note sits on its own
			// line below it.
			if (Vollstaendig && Spuelbad.aktiv && Spuelbad.pHWertZuHoch) {
				((TextView) this.Feldsammlung.get(Spuelbadname + "pHWert").Feld).append("\n" + this.BeschriftungFuer_AufSeite("pHZuHoch", 1));
			}
		}
		// The result names used here (SpuelbadN plus result name, RelativerWasserverbrauch and
		// Hinweis) must all exist as fields of the form.
		this.SetzeErgebnis("RelativerWasserverbrauch", Vollstaendig ? this.Berechner.RelativerWasserverbrauch_lProKg : -1, 1);
		((TextView) this.Feldsammlung.get("Hinweis").Feld).setText(Vollstaendig ? "" : this.BeschriftungFuer_AufSeite("BerechnungAngabenUnvollstaendig", 1));
	}

	private void SetzeErgebnis(String Bezeichnung, float Wert, int Nachkommastellen) {
		((TextView) this.Feldsammlung.get(Bezeichnung).Feld).setText(this.Zahlenformatierer.ProzentzahlMitFixenStellen(Wert, Nachkommastellen));
	}

	/** Schreibt jeden Feldwert des Formulars unter das aktuelle Rezept (Seite 1) */
	private void SpeichereRezeptdaten() {
		String RezeptID = this.AktRezeptID();
		for (String Bezeichnung : this.Feldsammlung.keySet()) {
			String Wert = this.Feldsammlung.get(Bezeichnung).Wert;
			// Only null is skipped; a cleared field is stored as an empty string.
			if (Wert == null) continue;
			// Deleting first keeps exactly one row per field and recipe.
			this.DBVerbindungNutzerdaten.AktionMitSQL("DELETE FROM Formulardaten WHERE FormularID = ? AND ID = ? AND Spezifikation = ?", FormularID, RezeptID, Bezeichnung);
			// The new FormulardatenID is the table's highest plus one, computed inside the INSERT;
			// Seitennummer is always 1 because the form has a single page.
			this.DBVerbindungNutzerdaten.AktionMitSQL("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), ?, ?, 1, ?, ?", FormularID, RezeptID, Bezeichnung, Wert);
		}
	}

	/********************************************************************************
	 * Rezepte und Farbstoffe über KSPAuswahllisteDialog
	 ********************************************************************************/

	private String AktRezeptID() {
		// The row with ID 0 holds the ID of the current recipe, so recipes themselves use other
		// IDs.
		return this.DBVerbindungNutzerdaten.ErsterWertTextMitSQL("SELECT Wert FROM Formulardaten WHERE FormularID = ? AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID);
	}

	private void AktRezeptIDSetzen(Object RezeptID) {
		// Only an UPDATE: the ID 0 row must already exist, otherwise nothing is stored.
		this.DBVerbindungNutzerdaten.AktionMitSQL("UPDATE Formulardaten SET Wert = ? WHERE FormularID = ? AND ID = 0 AND Spezifikation = 'AktRezeptID'", String.valueOf(RezeptID), FormularID);
	}

	/** Spalte 0 ist die ID, Spalte 1 die Bezeichnung */
	private ArrayList<KSPAuswahllisteneintrag> HoleAuswahlliste(CEDatenbank Datenbank, String SQL, String... Werte) {
		ArrayList<KSPAuswahllisteneintrag> Liste = new ArrayList<>();
		Cursor Eintraege = Datenbank.DatensaetzeMitSQL(SQL, Werte);
		while (Eintraege.moveToNext()) {
			Liste.add(new KSPAuswahllisteneintrag(Eintraege.getInt(0), Eintraege.getString(1)));
		}
		Datenbank.AbfrageSchliessen(Eintraege);
		return Liste;
	}

	private void OeffneAuswahlliste(String Bezeichnung, ArrayList<KSPAuswahllisteneintrag> Liste, String GewaehlteIDs) {
		// Remembered so beiAuswahllisteAusgewaehlt knows which field the answer belongs to;
		// opening another list overwrites it.
		this.AktAuswahllisteBezug = Bezeichnung;
		KSPAuswahllisteDialog Auswahl = new KSPAuswahllisteDialog();
		// Single choice, so the answer carries one ID.
		Auswahl.setMehrfachwahl(false);
		Auswahl.setAuswahllisteDialogAufpasser(this, this.DBVerbindung, Liste, this.Feldsammlung.get(Bezeichnung), GewaehlteIDs, 0);
		Auswahl.show(this.getFragmentManager(), "KSPAuswahllisteDialog");
	}

	/** FunktionBeiKlicken der Felder "Farbstoff1Name" bis "Farbstoff3Name" */
	public void Farbstoffwahl(String Nummer) {
		String Bezeichnung = String.format("Farbstoff%sName", Nummer);
		// Example: Nummer "2" opens all dyes sorted by name for Farbstoff2Name, with its current
		// FarbstoffID preselected.
		this.OeffneAuswahlliste(Bezeichnung, this.HoleAuswahlliste(this.DBVerbindung, "SELECT FarbstoffID, Bezeichnung FROM Seifprogramm_Farbstoff ORDER BY Bezeichnung"), this.Feldsammlung.get(Bezeichnung).Wert);
	}

	/** FunktionBeiKlicken des Feldes "Rezeptname" */
	public void Rezeptwahl() {
		this.Rezeptwahl(CEKonvertierung.TextZuGanzzahl(this.AktRezeptID()));
	}

	/**
	 * Rezeptliste mit dem gegebenen Rezept gewählt. Darüber die Befehle mit negativen IDs: -1 neues Rezept, -3 das
	 * gewählte Rezept löschen (nur, solange es mehr als eines gibt).
	 */
	private void Rezeptwahl(int RezeptID) {
		// Kept for the delete command, which must act on the recipe this list was opened for.
		this.zuVerarbeitendesRezeptID = RezeptID;
		ArrayList<KSPAuswahllisteneintrag> Rezepte = this.HoleAuswahlliste(this.DBVerbindungNutzerdaten, "SELECT ID, Wert FROM Formulardaten WHERE FormularID = ? AND Spezifikation = 'Rezeptname' ORDER BY Wert", FormularID);
		ArrayList<KSPAuswahllisteneintrag> Liste = new ArrayList<>();
		Liste.add(new KSPAuswahllisteneintrag(-1, this.BeschriftungFuer_AufSeite("Rezeptliste_NeuesRezept", 1), "fett"));
		// Deleting is offered only when there are at least two recipes, so one always remains.
		if (Rezepte.size() > 1) {
			String Rezeptname = this.DBVerbindungNutzerdaten.ErsterWertTextMitSQL("SELECT Wert FROM Formulardaten WHERE FormularID = ? AND ID = ? AND Spezifikation = 'Rezeptname'", FormularID, String.valueOf(RezeptID));
			// The recipe's name goes into the label through its %s placeholder.
			Liste.add(new KSPAuswahllisteneintrag(-3, String.format(this.BeschriftungFuer_AufSeite("Rezeptliste_RezeptLoeschen", 1), Rezeptname), "fett"));
		}
		// ID 0 is an empty separator between the commands and the recipes.
		Liste.add(new KSPAuswahllisteneintrag(0, "", "unselektierbar"));
		// Example with recipes "No. 1" and "No. 2", opened for 2: new, delete "No. 2", separator,
		// "No. 1", "No. 2", with 2 preselected.
		Liste.addAll(Rezepte);
		this.OeffneAuswahlliste("Rezeptname", Liste, String.valueOf(RezeptID));
	}

	/** Ein Rezept in der Liste angetippt: die Liste öffnet neu für dieses Rezept, die alte schließt sich, sobald sie steht */
	public void RezeptwahlAktualisierung(Dialog d, int aktRezeptID) {
		this.Rezeptwahl(aktRezeptID);
		// Stored after the new list is open; AltdialogSchliessen cancels it later.
		this.Altdialog = d;
	}

	public void AltdialogSchliessen() {
		// Does nothing when no old list is held; cancelling also forgets it, so a second call does
		// nothing either.
		if (this.Altdialog != null) {
			this.Altdialog.cancel();
			this.Altdialog = null;
		}
	}

	@Override
	public void beiAuswahllisteAusgewaehlt(String IDs, String Bezeichnungen) {
		// Answers from the recipe list change the whole form; any other list sets one dye field.
		if (this.AktAuswahllisteBezug.equals("Rezeptname")) {
			int RezeptID = CEKonvertierung.TextZuGanzzahl(IDs);
			if (RezeptID == -1) {
				// neues Rezept mit dem ersten freien Namen "No. n", alle Felder mit Vorgabewerten
				String neueID = this.DBVerbindungNutzerdaten.ErsterWertTextMitSQL("SELECT MAX(ID) + 1 FROM Formulardaten WHERE FormularID = ?", FormularID);
				// Example: with "No. 1" and "No. 3" taken, the loop stops at "No. 2".
				int Nummer = 1;
				while (this.DBVerbindungNutzerdaten.ErsterWertTextMitSQL("SELECT ID FROM Formulardaten WHERE FormularID = ? AND Spezifikation = 'Rezeptname' AND Wert = ?", FormularID, "No. " + Nummer) != null) Nummer++;
				// Only the name row is written; the other fields get their defaults in
				// BaueFormular, and its closing calculation stores them.
				this.DBVerbindungNutzerdaten.AktionMitSQL("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), ?, ?, 1, 'Rezeptname', ?", FormularID, neueID, "No. " + Nummer);
				this.AktRezeptIDSetzen(neueID);
			} else if (RezeptID == -3) {
				// Removes every row of the recipe the list was opened for, which need not be the
				// current one.
				this.DBVerbindungNutzerdaten.AktionMitSQL("DELETE FROM Formulardaten WHERE FormularID = ? AND ID = ?", FormularID, String.valueOf(this.zuVerarbeitendesRezeptID));
				// war es das aktuelle Rezept, wird das mit der höchsten ID aktuell
				if (this.AktRezeptID().equals(String.valueOf(this.zuVerarbeitendesRezeptID))) {
					// Since deleting requires two recipes, another one remains, and MAX(ID) names
					// it rather than the ID 0 row.
					this.AktRezeptIDSetzen(this.DBVerbindungNutzerdaten.ErsterWertTextMitSQL("SELECT MAX(ID) FROM Formulardaten WHERE FormularID = ?", FormularID));
				}
			} else {
				this.AktRezeptIDSetzen(RezeptID);
			}
			// Rebuilt in all three cases, since the recipe on display may have changed.
			this.BaueFormular();
			return;
		}
		Formularfeld Feld = this.Feldsammlung.get(this.AktAuswahllisteBezug);
		// IDs is the single chosen FarbstoffID, because the list allows only one choice.
		Feld.Wert = IDs;
		// Closes gaps before calculating, which also rewrites the displayed names.
		this.FarbstoffeAufruecken();
		this.ErgebnisBerechnen();
	}

	/**
	 * KSPBerechner liest die Farbstoffe von Platz 1 an ohne Lücke: gewählte Farbstoffe rücken mit ihrer Konzentration
	 * auf die ersten Plätze, die leeren Plätze dahinter behalten keine Konzentration
	 */
	private void FarbstoffeAufruecken() {
		// Example: slot 1 empty, slot 2 dye A with "2", slot 3 dye B with "1" gives A/"2", B/"1"
		// and an empty slot 3. Ziel never passes Platz, so no slot is overwritten before it has
		// been read.
		int Ziel = 1;
		// Runs while FarbstoffNName exists, so slots must be numbered from 1 without gaps, each
		// with its own FarbstoffNKonzentration field.
		for (int Platz = 1; this.Feldsammlung.containsKey("Farbstoff" + Platz + "Name"); Platz++) {
			String FarbstoffID = this.Feldsammlung.get("Farbstoff" + Platz + "Name").Wert;
			if (FarbstoffID != null && !FarbstoffID.equals("")) this.SetzeFarbstoff(Ziel++, FarbstoffID, this.Feldsammlung.get("Farbstoff" + Platz + "Konzentration").Wert);
		}
		while (this.Feldsammlung.containsKey("Farbstoff" + Ziel + "Name")) this.SetzeFarbstoff(Ziel++, "", "");
	}

	private void SetzeFarbstoff(int Platz, String FarbstoffID, String Konzentration) {
		Formularfeld Name = this.Feldsammlung.get("Farbstoff" + Platz + "Name");
		Name.Wert = FarbstoffID;
		((EditText) Name.Feld).setText(this.DBVerbindung.ErsterWertTextMitSQL("SELECT Bezeichnung FROM Seifprogramm_Farbstoff WHERE FarbstoffID = ?", FarbstoffID));
		Formularfeld Feld = this.Feldsammlung.get("Farbstoff" + Platz + "Konzentration");
		Feld.Wert = Konzentration == null ? "" : Konzentration;
		((EditText) Feld.Feld).setText(this.Zahltext(Feld.Wert));
	}

	/********************************************************************************
	 * Menü, Favoriten, Navigation
	 ********************************************************************************/

	public void KnopfSchliessen_Klick(View sender) {
		// Goes through finish, which commits a pending number entry before cleanup.
		this.finish();
	}

	public void KnopfFavorit_Klick(View sender) {
		// NavigiereZu later hands a target containing this text to
		// SpezialfunktionZuNavigatorfunktion.
		String Favoritenbefehl = "SpezialfunktionFuerProjekt(KalkulationSeifprogramm,Minobex);";
		String SeitenName = this.BeschriftungFuer_AufSeite("Titel", 1);
		// The menu view is created and added to the root layout once, sized from the button height
		// and the screen; later clicks only toggle it.
		if (this.Favoritenmenue == null) {
			this.Favoritenmenue = new Favoriten(this, this.data, Favoritenbefehl, SeitenName, sender.getHeight(), CESystem.BildschirmgroesseInPx(this).x, CESystem.BildschirmgroesseInPx(this).y);
			((RelativeLayout) this.findViewById(R.id.root)).addView(this.Favoritenmenue);
		} else {
			this.Favoritenmenue.EinAusblenden(Favoritenbefehl, SeitenName);
		}
	}

	public void KnopfTaschenrechner_Klick(View sender) {
		this.Minobex.KalkulationTaschenrechner();
	}

	@Override
	public void NavigiereZu(String Zielbezeichnung) {
		this.Favoritenmenue.Ausblenden();
		// Targets naming a project special function are converted and run through the CEReaktor;
		// anything else is a place in the page structure.
		if (CETextverarbeitung.TextEnthaelt(Zielbezeichnung, "SpezialfunktionFuerProjekt")) {
			this.Funktionsreaktor.FunktionenAusfuehren(this.Minobex.SpezialfunktionZuNavigatorfunktion(Zielbezeichnung));
		} else {
			this.Minobex.GeheInStrukturZu(Zielbezeichnung);
		}
	}

	/**
	 * No dialog keyword calls for a reaction on this screen.
	 */
	@Override
	public void ReagiereAufDialogknopfMitStichwort(String Stichwort) {
	}
}

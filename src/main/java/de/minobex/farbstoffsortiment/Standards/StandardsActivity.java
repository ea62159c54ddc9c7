/*
 * Shows a table of the standard classes assigned to one dye, which the intent extra "GPN"
 * identifies. onCreate calls init, which opens two database connections and resolves the dye name.
 * Labels are resolved through the "Produktstandards" labels of the structure database. init then
 * inflates the table layout, builds the menu bar, fills the table and installs right-swipe
 * detection. A label missing from the database comes back as a "Fehlt: ..." text, and
 * UebersetzeAuswahllistenwert uses that marker to fall back to the raw value. Both connections are
 * released by Aufraeumen, which finish and onDestroy both call.
 */
package de.minobex.farbstoffsortiment.Standards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.ce.bibliothek.CEDateiverarbeitung;
import de.ce.bibliothek.CEDatenbankabfrage;
import de.ce.bibliothek.CEDialog;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEPruefer;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;
import de.ce.bibliothek.CEView;

public class StandardsActivity extends Activity implements CEDialogfolge,Navigationshelfer {

	private static final String TAG = "StandardsActivity";

	/* Datenhaltungsobjekte */
	public LinearLayout bar;
	/**
	 * Set in initDataHandlers by casting the application context; the empty catch leaves it null
	 * if that cast fails.
	 */
	protected GlobalData data;
	/**
	 * Opened in initDataHandlers and released and nulled by Aufraeumen; dye and standard queries
	 * go through this connection.
	 */
	protected KalkulationsformulareDB DBVerbindung;
	/**
	 * Used only for label lookups in BeschriftungFuer, so every label call needs initDataHandlers
	 * to have run first.
	 */
	protected StrukturDB DBVerbindungStruktur;
	/**
	 * Created on the first favourite tap and null until then, which is why BeiAllenTippaktionen
	 * checks it before hiding.
	 */
	private Favoriten Favoritenmenue;
	private boolean GeraetIstTablet;
	protected String AktSprache;

	/**
	 * Aufbau des Fensters
	 */
	private LinearLayout Seiteninhalt;

    /**
     * Read from the intent extra "GPN"; it is placed inside quoted SQL with single quotes doubled,
     * and String.valueOf turns a missing extra into the text "null".
     */
    private String FarbstoffGPN;
    private String Farbstoffbezeichnung;

    private CEReaktor Funktionsreaktor;
	public Navigator Minobex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Aufraeumen();
	}

	/**
	 * Releases the connections before super.finish and then tells the navigator; the later
	 * onDestroy call to Aufraeumen finds null fields and skips them.
	 */
	public void finish(){
		Aufraeumen();
		super.finish();
		Minobex.BeimSchliessenEinerAktivitaet();
	}

	private void Aufraeumen(){
		if (DBVerbindung != null){
			DBVerbindung.Aufraeumen();
			this.DBVerbindung = null;
		}
		if (DBVerbindungStruktur != null){
			DBVerbindungStruktur.Aufraeumen();
			this.DBVerbindungStruktur = null;
		}
	}

	/**
	 * The order matters: the connections must exist before SetzeFarbstoffbezeichnung and
	 * BeschriftungFuer query them. The content view must be set before any findViewById call.
	 * GeraetIstTablet must be known before StandardsSchreiben sizes rows, and the swipe views
	 * exist only after the layout is set.
	 */
	private void init(){

		initDataHandlers();
		Funktionsreaktor = new CEReaktor(this);
		Minobex = new Navigator(StandardsActivity.this);

		FarbstoffGPN = getIntent().getStringExtra("GPN");
		SetzeFarbstoffbezeichnung();

		// Looks up the page layout through CESystem.HoleRessourceID using
		// Farbschema.Seitenhintergrund() against R.layout, then fills its seiteninhalt container
		// with the form table.
		setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));
		Seiteninhalt = (LinearLayout) findViewById(R.id.seiteninhalt);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		Seiteninhalt.addView(layoutInflater.inflate(R.layout.a2_inhalt_formulartabelle, null));
		// The four button names match the Knopf..._Klick handlers below; the title comes from the
		// "Titel" label.
		Menuehelfer.BaueMenue(this,
				(ViewGroup) findViewById(R.id.menuebalken),
				(TextView) findViewById(R.id.titel_menue),
				"KnopfSchliessen,KnopfFavorit,KnopfTaschenrechner,KnopfInfo",
				BeschriftungFuer("Titel"),
				CESystem.BildschirmgroesseInPx(StandardsActivity.this).x,
				data.SchriftStandard());
		Favoritenmenue = null;

		GeraetIstTablet = CESystem.GeraetIstTablet(this);
		StandardsSchreiben();
		WischerkennungAnlegen();
	}

	private void  WischerkennungAnlegen(){
		// A fling closes the page only when horizontal movement exceeds vertical movement and both
		// the distance and speed pass the resource thresholds. The movement must also run
		// rightward; for example, a fling from x=100 to x=400 with little vertical drift qualifies
		// if 300 px is above the threshold. Returning false leaves the touch events unconsumed.
		final GestureDetector mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY){
				try {
					float diffY = event2.getY() - event1.getY();
					float diffX = event2.getX() - event1.getX();
					if (Math.abs(diffX) > Math.abs(diffY)) {
						if (Math.abs(diffX) > getResources().getInteger(R.integer.wischen_schwellenwert) && Math.abs(velocityX) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert)) {
							if (diffX > 0) {
								WischenNachRechts();
							}
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				return false;
			}
		});
		// The same detector serves three views; the menu bar and title are made clickable so they
		// keep receiving the rest of a gesture after the down event.
		View.OnTouchListener mGestureListener = (v, paramMotionEvent) -> mGestureDetector.onTouchEvent(paramMotionEvent);
		this.findViewById(R.id.schiebeebene).setOnTouchListener(mGestureListener);
		this.findViewById(R.id.menuebalken).setClickable(true);
		this.findViewById(R.id.menuebalken).setOnTouchListener(mGestureListener);
		this.findViewById(R.id.titel_menue).setClickable(true);
		this.findViewById(R.id.titel_menue).setOnTouchListener(mGestureListener);
	}

	protected void initDataHandlers(){
		try{
			data = (GlobalData)getApplicationContext();
		}
		catch(Exception ex){
		}
		DBVerbindung = new KalkulationsformulareDB(getApplicationContext());
		DBVerbindungStruktur = new StrukturDB(getApplicationContext());
		AktSprache = GlobalData.getCurrentLanguage();
	}

	/**
	 * Übersetzt einen Auswahllistenwert indem die Beschriftungstabelle abgefragt wird
	 * Wird der Auswahllistenwert nicht gefunden wird er als Wert zurückgegeben.
	 *
	 * @param Auswahllistenwert Der zu übersetzende Auswahllistenwert
	 * @param Praefix    Präfix mit dem im Beschriftungssystem die Auswahllistenwerte verschlüsselt
	 *                   sind, z.B. "Auswahlliste_"
	 * @return String
	 */
	protected String UebersetzeAuswahllistenwert(String Auswahllistenwert, String Praefix){
		// A value containing both "<" and ">" is split on those characters. Pieces with an
		// underscore are looked up as label IDs, while the other pieces are kept literally and
		// concatenated. Otherwise the single ID Praefix_value is looked up. If any lookup yields a
		// "Fehlt:" marker, the untouched input is returned; for example, "Rot" with prefix "Farbe"
		// returns "Rot" when "Farbe_Rot" has no label.
		String Ergebnis;
		String [] ATrennzeichen = {"<",">"};
		int s;

		if (Auswahllistenwert.indexOf("<") > -1 && Auswahllistenwert.indexOf(">") > -1){
			String[] StrTrennzeichn = CETextverarbeitung.TeilenMitTrennermenge(Auswahllistenwert, ATrennzeichen);
			Ergebnis = "";
			for (s = 0; s < StrTrennzeichn.length; s++){
				Ergebnis = String.format("%s%s", Ergebnis,StrTrennzeichn[s].indexOf("_") > -1 ? BeschriftungFuer(StrTrennzeichn[s]) : StrTrennzeichn[s]);
			}
		}
		else {
			Ergebnis = BeschriftungFuer(String.format("%s_%s", Praefix, Auswahllistenwert));
		}
		return Ergebnis.indexOf("Fehlt:") > -1 ? Auswahllistenwert : Ergebnis;
	}

	/**
	 * A database answer equal to the requested ID counts as missing and becomes a "Fehlt: ID auf
	 * language?" marker. Found text is passed through TeilenUndZusammenfuegen with "%@" and "%s"
	 * before returning.
	 */
	public String BeschriftungFuer(String BeschriftungsID){
		String Rueckgabe = DBVerbindungStruktur.BeschriftungFuer(
				"Produktstandards",
				BeschriftungsID,
				AktSprache);

		if(Rueckgabe.equals(BeschriftungsID)){
			return String.format("Fehlt: %s auf %s?", BeschriftungsID, AktSprache);
		}
		return CETextverarbeitung.TeilenUndZusammenfuegen(Rueckgabe,"%@", "%s");
	}

	/**
	 * Öffnet die Hilfedatei im PDF-Format auf Seite 1.
	 * Sollte die Hilfedatei nicht vorhanden sein, wird eine Meldung angezeigt.
	 *
	 * @return immer TRUE
	 *
	 */
	public Boolean HilfeAnzeigen(){
		PDFOeffnen(BeschriftungFuer("DateiZusatzinfos"), BeschriftungFuer("DateiZusatzinfosTitel"), "1");
		return true;
	}

	/**
	 * Checks the device PDF directory first, then the "pdf" asset folder; both cases open the file
	 * by name through the navigator. Only when neither holds the file does a message dialog
	 * appear.
	 */
	private void PDFOeffnen(String DateiName, String Titel, String Seite){
		/* Erstmal schauen, ob die Datei auf dem Gerät vorhanden ist */
		if (CEDateiverarbeitung.DateiExistiert(data.getPDFDirectory().getAbsolutePath() + "/" + DateiName)){
			Minobex.PDFLeser(DateiName, Seite);
			return;
		}
		if (CEDateiverarbeitung.DateiExistiertInAsset(this, "pdf", DateiName)){
			Minobex.PDFLeser(DateiName, Seite);
			return;
		}
		/* Da liegt gar nichts */
		CEDialog.Meldung(this
		, this
		, "Keine Reaktion notwendig"
		, BeschriftungFuer("MeldungPDFDateiFehltTitel")
		, BeschriftungFuer("MeldungPDFDateiFehlt")
		, "OK");
	}

    /**
     * Ermittelt die Bezeichnung des Farbstoffs zur GPN
     */
    public void SetzeFarbstoffbezeichnung(){
        /* Farbstoffnamen ermitteln */
        String Farbstoff = DBVerbindung.ErsterWertTextMitSQL(String
                .format("SELECT Bezeichnung FROM Produktstandards_Farbstoff WHERE GlobalProductNumber = '%s'", String.valueOf(FarbstoffGPN).replace("'", "''")));
        // A null result means no dye row matched the GPN, so the error label is shown; a found
        // name is translated with prefix "Farbe".
        this.Farbstoffbezeichnung = Farbstoff;
        if (this.Farbstoffbezeichnung == null){
            this.Farbstoffbezeichnung = BeschriftungFuer("Fehler_KeinFarbstoff");
        }
        else{
            Farbstoffbezeichnung = UebersetzeAuswahllistenwert(Farbstoffbezeichnung, "Farbe");
        }
    }

	/**
	 * Ermittelt alle Standards und schreibt sie sortiert in die Tabelle
	 */
	public void StandardsSchreiben(){
		// This describes setBreakStrategy's single int parameter, so that reflection can test
		// below whether the running platform offers the method.
		Class<?> partypes[] = new Class[1];
		partypes[0] = Integer.TYPE; // Parameter bei setBreakStrategy
		// Each cell spans the screen width in dp minus 32 dp, converted to pixels.
		int ZellenBreite = CESystem.DpInPixel(this, CESystem.BildschirmgroesseInDp(this).x - 32);
		int ZellenRand = CESystem.DpInPixel(this,4);
		int KoerperHoehe = CESystem.DpInPixel(this, (int)getResources().getDimension(R.dimen.text_size));

		/* Tabelle leeren */
		AltErgebnisseLoeschen();

		TableLayout Tabelle = (TableLayout) findViewById(R.id.Formulartabelle);
		/* Layoutregel definieren */
		TableLayout.LayoutParams Zeilenregel = new TableLayout.LayoutParams(
		ViewGroup.LayoutParams.WRAP_CONTENT
		, ViewGroup.LayoutParams.WRAP_CONTENT);
		// There are four row rules: 1 is the title with a large top margin, and 2 is the intro at
		// 2 text heights on tablets and 1.5 on phones. Rule 3 is the no-standards hint, and rule 4
		// lets entry rows wrap their content.
		TableRow.LayoutParams AbsatzRegel1 = new TableRow.LayoutParams(
				ZellenBreite
				, KoerperHoehe);
		AbsatzRegel1.setMargins(ZellenRand, ZellenRand * 5, ZellenRand, 0);
		TableRow.LayoutParams AbsatzRegel2 = new TableRow.LayoutParams(
		ZellenBreite
		, GeraetIstTablet ? KoerperHoehe * 2 : CEKonvertierung.FloatZuInt(KoerperHoehe * 1.5f));
		AbsatzRegel2.setMargins(ZellenRand, 0, ZellenRand, ZellenRand);
		TableRow.LayoutParams AbsatzRegel3 = new TableRow.LayoutParams(
		ZellenBreite
		, KoerperHoehe * 2);
		AbsatzRegel3.setMargins(ZellenRand, ZellenRand * 5, ZellenRand, ZellenRand);
		TableRow.LayoutParams AbsatzRegel4 = new TableRow.LayoutParams(
		ZellenBreite
		, TableRow.LayoutParams.WRAP_CONTENT);
		AbsatzRegel4.setMargins(ZellenRand, ZellenRand, ZellenRand, ZellenRand);
		/* Ein neutrales TextView anlegen */
		TextView  TV1 = new TextView(this);
		// The placeholder text is always replaced before display; TV1 also serves as the style
		// template for CEView.DupliziereBeschriftung.
		TV1.setText("zu ersetzen");
		TV1.setTextColor(Farbschema.Schriftfarbe());
		TV1.setBackgroundColor(Color.TRANSPARENT);
		TV1.setTypeface(data.SchriftStandard());
		TV1.setLayoutParams(AbsatzRegel1);
		final boolean SetBreakStrategieExistiert = CEPruefer.MethodeExistiert(TV1 , "setBreakStrategy", partypes);
		// Joins the dye to its class links and the classes, orders them by Reihenfolge, and
		// prefixes each description with "- ".
		String StandardKlassenSQLQuery = "SELECT " +
				"'- ' || Stkl.Beschreibung AS Beschriftung " +
						"FROM Produktstandards_Farbstoff AS Fs " +
						"INNER JOIN Produktstandards_FarbstoffStandardklasse AS FsStkl ON Fs.FarbstoffID = FsStkl.FarbstoffID " +
						"INNER JOIN Produktstandards_Standardklasse AS Stkl ON FsStkl.StandardklasseID = Stkl.StandardklasseID " +
						"WHERE Fs.GlobalProductNumber = '%s' " +
						"ORDER BY Stkl.Reihenfolge";
		CEDatenbankabfrage Datensaetze = DBVerbindung.CEDatensaetzeMitSQL(String.format(StandardKlassenSQLQuery, String.valueOf(FarbstoffGPN).replace("'", "''")));
		/* Titelzeile schreiben */
		TableRow Zeile;
		// TV1 becomes the first row and initially shows the dye name.
		Zeile = new TableRow(this);
		Zeile.setLayoutParams(Zeilenregel);
		TV1.setText(this.Farbstoffbezeichnung);
		Zeile.addView(TV1);
		Tabelle.addView(Zeile);
		/* Datensätze einlesen */
		if (Datensaetze.getCount() == 0){
			/* Hinweis schreiben */
			Zeile = new TableRow(this);
			Zeile.setLayoutParams(Zeilenregel);
			// The hint row copies TV1's styling and gets a taller rule with margins above and
			// below.
			TextView TVNeu = CEView.DupliziereBeschriftung(TV1);
			TVNeu.setText(BeschriftungFuer("Fehler_KeineStandards"));
			TVNeu.setLayoutParams(AbsatzRegel3);
			Zeile.addView(TVNeu);
			Tabelle.addView(Zeile);
		}
		else{
			/* Einleitungszeile schreiben */
			TV1.setText(this.Farbstoffbezeichnung == BeschriftungFuer("Fehler_KeinFarbstoff") ? this.Farbstoffbezeichnung : BeschriftungFuer("Einleitung"));
			TV1.setLayoutParams(AbsatzRegel2);
			/* Alle Standards schreiben */
			while(Datensaetze.moveToNext()){
				Zeile = new TableRow(this);
				Zeile.setLayoutParams(Zeilenregel);
				/* TextView anlegen */
				String IndividuellerText = Datensaetze.Text("Beschriftung");
				TextView TV = CEView.DupliziereBeschriftung(TV1);
				TV.setLayoutParams(AbsatzRegel4);
				// Rough line estimate from character count: 45 characters per line on tablets, 25
				// on phones, rounded up. A 40-character entry on a phone gives 2 lines; an empty
				// entry gives 0, which is raised to 1 below.
				int AnzahlZeilen = (IndividuellerText.length() + (GeraetIstTablet ? 44 : 24))/(GeraetIstTablet ? 45 : 25);
				if (AnzahlZeilen == 0){
					AnzahlZeilen = 1;
				}
				TV.setLines(AnzahlZeilen);
				// Balanced line breaking is applied only where the reflection check above found
				// the method.
				if (SetBreakStrategieExistiert){
					TV.setBreakStrategy(android.text.Layout.BREAK_STRATEGY_BALANCED);
				}
				TV.setText(IndividuellerText);
				Zeile.addView(TV);
				Tabelle.addView(Zeile);
			}
		}
		// TV1 is restyled as a heading only after all copies were made, so the entry rows keep the
		// standard font and their own layout.
		Datensaetze.close();
		TV1.setTypeface(data.SchriftUeberschrift());
		TV1.setGravity(Gravity.CENTER_VERTICAL);
		// On phones the first row is fixed at two lines with the intro rule.
		if (!GeraetIstTablet){
			TV1.setLayoutParams(AbsatzRegel2);
			TV1.setLines(2);
		}
	}

	/**
	 * Löscht alle verbliebenen Ergebniszeilen aus der Tabelle
	 */
	private void AltErgebnisseLoeschen(){
		// Clears rows from an earlier fill so that a repeated call does not append duplicates.
		TableLayout Tabelle = (TableLayout) findViewById(R.id.Formulartabelle);
		/* alle Zeilen der Tabelle löschen */
		if (Tabelle.getChildCount() > 0){
			Tabelle.removeAllViews();
		}
	}

	/**
	 * Targets containing "SpezialfunktionFuerProjekt", like the favourite string built in
	 * KnopfFavorit_Klick, are converted by the navigator and run by the function reactor. Any
	 * other target navigates within the structure.
	 */
	public void NavigiereZu(String Ziel){
		BeiAllenTippaktionen();
		if (CETextverarbeitung.TextEnthaelt(Ziel, "SpezialfunktionFuerProjekt")){
			Funktionsreaktor.FunktionenAusfuehren(Minobex.SpezialfunktionZuNavigatorfunktion(Ziel));
		}
		else{
			Minobex.GeheInStrukturZu(Ziel);
		}
	}

    /**
     * Alle Tippaktionen auf der Seite erhalten diese Aktion vor ihrer eigentlichen Aktion.
     */
    private void BeiAllenTippaktionen(){
        // Hides the favourites menu if it has been created, so an open menu does not stay over the
        // page after another action.
        if (Favoritenmenue != null){
            Favoritenmenue.Ausblenden();
        }
    }

	/**
	 * Wischen nach rechts schließt die Seite
	 */
	private boolean WischenNachRechts(){
		// Passes a null view because KnopfSchliessen_Klick does not read its argument.
		KnopfSchliessen_Klick(null);
		return true;
    }

	/**
	 * Methode zum Ausgeben einer einfachen Mitteilung
	 *
	 * @param Titel    Titel der Mitteilung
	 * @param Hinweis  Inhalt der Mitteilung
	 */
	private void ZeigeMeldung(String Titel, String Hinweis){
		// The dialog is cancelable, and its only button, labelled from "AlleSeiten_KnopfOK", just
		// cancels it.
		AlertDialog.Builder Meldung = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));
		/* Schreibe Titel */
		Meldung.setTitle(Titel);
		/* Gib Hinweistext einmal aus */
		Meldung.setMessage(Hinweis);
		Meldung.setCancelable(true);
		/* Schreibe Bestätigungsknopf */
		Meldung.setPositiveButton(BeschriftungFuer("AlleSeiten_KnopfOK"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		/* Zeige Meldung an */
		AlertDialog Fenster = Meldung.create();
		Fenster.show();
	}

	/**
	 * The PDF-missing dialog uses the keyword "Keine Reaktion notwendig", and this callback
	 * performs no action for any keyword.
	 */
	@Override
	public void ReagiereAufDialogknopfMitStichwort(String Stichwort){
		/* Keine Funktion notwendig, aber das Interface muss implementiert werden */
	}

	public void KnopfSchliessen_Klick(View iView){
		BeiAllenTippaktionen();
		finish();
	}

	public void KnopfInfo_Klick(View iView){
		BeiAllenTippaktionen();
		HilfeAnzeigen();
	}

	@Override
	public void onBackPressed() {
		BeiAllenTippaktionen();
		super.onBackPressed();
	}

	public void KnopfFavorit_Klick(View iView){
		int BildschirmBreite = CESystem.BildschirmgroesseInPx(this).x;
		int BildschirmHoehe = CESystem.BildschirmgroesseInPx(this).y;

		final String Beschriftung = String
				.format("%s (%s)", BeschriftungFuer("Titel"), this.Farbstoffbezeichnung);
		// The favourite stores the dye GPN inside a special-function call, and the label combines
		// the page title with the dye name.
		final String Funktion = String.format("SpezialfunktionFuerProjekt(Standards,Minobex,%s);", this.FarbstoffGPN);
		// The first tap creates the menu, sized from the tapped button's height, and adds it to
		// the root layout, so iView must not be null here. Later taps toggle it with the current
		// function and label.
		if (Favoritenmenue == null) {
			Favoritenmenue = new Favoriten(this, data, Funktion, Beschriftung, iView.getHeight(), BildschirmBreite, BildschirmHoehe);
			((RelativeLayout) findViewById(R.id.root)).addView(Favoritenmenue);
		} else {
			Favoritenmenue.EinAusblenden(Funktion, Beschriftung);
		}
	}

	/**
	 * Hides favourites first, then the navigator opens the calculator.
	 */
	public void KnopfTaschenrechner_Klick(View iView){
		BeiAllenTippaktionen();
		Minobex.KalkulationTaschenrechner();
	}
}

package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import android.app.Activity;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialog;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialogAufpasser;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.NutzerdatenDB;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFormatierung;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEView;
import java.util.Hashtable;

public class KWVActivity extends Activity implements CEDialogfolge, KWVAuswahllisteDialogAufpasser, Navigationshelfer
{
	// Seitenanzeigenstatus
	private int AktSeite;
	/**
	 * While this flag is set, changing the dye count does nothing.
	 */
	private boolean AktionWegenFehlerUnterbrechen;
	
	// Feldsammlung, Seiteninhalt (Form-Views), Textformatierung
	private Hashtable<String, Hashtable> Feldsammlung;
	private CEFormatierung Zahlenformatierer;
	
	// Reaktionen auf Nutzereingaben
	private View.OnClickListener AuswahlfeldTippreaktion;
	private View.OnFocusChangeListener TextfeldFokusaenderungsreaktion;
	private TextView.OnEditorActionListener TextfeldTastaturWeiterAktion;
	private View.OnClickListener TextfeldTippreaktion;
	private TextWatcher ZahlenfeldAenderungsreaktion;
	
	// Datenbankanbindung
	protected KalkulationsformulareDB DBVerbindung;
	protected NutzerdatenDB DBVerbindungNutzerdaten;
	
	private boolean GeraetIstTablet;
	
	// Dialogverwaltung
	String AktAuswahllisteBezug;
	
	
	
	public Boolean PassagenBerechnenSC()
	{
		// The SC variant calculates passages without any increase.
		return PassagenBerechnenMitErhoehungVon(0.0);
	}
	
	public Boolean PassagenBerechnenJG()
	{
		// The JG variant calculates the same passages with an increase of 2.0.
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
		int AktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", 1));
		
		// Felder der Seite 3
		Hashtable FelderSeite3 = Feldsammlung.get(String.format("Seite%d", 3));
		
		// Gewünschte Anzahl der Farbstoffe ermitteln
		int BisherAnzahl = 0, NeueAnzahl = 0;
		// An empty count field counts as one dye, so page 3 always keeps at least the first dye's
		// fields.
		if (HoleTextfeldtext(3, "AnzahlFarbstoffe").equals(""))
			NeueAnzahl = 1;
		else
			NeueAnzahl = CEKonvertierung.TextZuGanzzahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(3, "AnzahlFarbstoffe")));
		
		// Gewünschte Anzahl muss innerhalb definierten Grenzen liegen
		if (NeueAnzahl < 1 || NeueAnzahl > 6)
			return;
		
		// Art der angezeigten Konzentrationsangaben
		String Konzentrationsbezeichnung = "Proz";
		
		// Falls beide Konzentrationsarten als Formularfeld existieren
		if (ExistiertFormularfeld(3, "Farbstoff1KonzentrationProz") && ExistiertFormularfeld(3, "Farbstoff1KonzentrationGProL"))
		{
			// Verfahrensgruppe des aktuellen Rezepts auslesen
			String NutzerdatenVerfahrensgruppe = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = 1 AND Spezifikation = 'Verfahrensgruppe'", 1, AktRezeptID));
			
			// Anzuzeigende Konzentrationsart anhand der Verfahrensgruppe ermitteln
			String Bedeutung = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Bezeichnung FROM Feld WHERE Seite = 3 AND BedingungAnzeige LIKE '%%=%s%%' AND Bezeichnung LIKE 'Farbstoff1Konzentration%%'", NutzerdatenVerfahrensgruppe));
			
			// Nicht benötigte Konzentrationsart entfernen
			String EntfernteKonzentrationsbezeichnung;
			// If the lookup names the percent field, the g/l fields are dropped and percent stays.
			// Any other result, including no match, drops percent and keeps g/l.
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
			for (int iFarbstoff = 2; iFarbstoff <= 6; iFarbstoff++)
			{
				// The row is taken from the label before the fields are deleted, because once they
				// are removed the row can no longer be reached through them.
				TableRow FarbstoffWerteZeile = (TableRow)HoleFeld(3, String.format("Farbstoff%dBeschriftung", iFarbstoff)).getParent();
				
				LoescheFormularfeld(3, String.format("Farbstoff%dBeschriftung", iFarbstoff));
				LoescheFormularfeld(3, String.format("Farbstoff%dName", iFarbstoff));
				LoescheFormularfeld(3, String.format("Farbstoff%dKonzentration%s", iFarbstoff, EntfernteKonzentrationsbezeichnung));
				LoescheFormularfeld(3, String.format("Farbstoff%dKonzentration%sEinheit", iFarbstoff, EntfernteKonzentrationsbezeichnung));
				
				// The table is read from the row before the row is removed. It is the same table
				// that holds the fields of dye 1.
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
		// Dyes 2 to 6 are handled in one pass. Numbers up to the new count are shown or created;
		// numbers above it are removed from the form and from the stored user data.
		for (int iFarbstoff = 2; iFarbstoff <= 6; iFarbstoff++)
		{
			if (iFarbstoff <= NeueAnzahl)
			{
				TableRow neueFarbstoffZeile;
				
				// Fields that already exist are only put back into rows while page 3 is shown. On
				// other pages the existing fields stay as they are.
				if (ExistiertFormularfeld(3, String.format("Farbstoff%dName", iFarbstoff)) && HoleFeld(3, String.format("Farbstoff%dName", iFarbstoff)) != null && 3 == AktSeite)
				{
					// Vorhandene Felder nur dann in Zeilen einfügen, wenn sie noch keiner Zeile angehören
					if (HoleFeld(3, String.format("Farbstoff%dName", iFarbstoff)).getParent() == null)
					{
						// On a tablet all four fields of a dye share one row, which is appended to
						// the end of the table further down.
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
							
							// On a phone each dye takes three rows: label, name, and concentration
							// with unit. With the back button row at index 10, the label goes to
							// 9, the name to 10 and the concentration to 11. The row that stood at
							// 9 moves to 12 and the back button row moves to 13.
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
							
							// The next dye continues three rows further on, matching the three
							// rows just inserted.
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
						// A new dye is built as a copy of dye 1's fields. The row is only created
						// when page 3 is on screen; otherwise the fields are only registered.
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
					// Row and order are derived from dye 1 by the dye number. Each dye has four
					// fields, so dye 3 gets order plus 8 and row plus 2.
					FORMULARFELDBESCHRIFTUNGNEU.Zeile = FORMULARFELDBESCHRIFTUNG.Zeile + iFarbstoff - 1;
					((TextView)FORMULARFELDBESCHRIFTUNGNEU.Feld).setText(		((TextView)FORMULARFELDBESCHRIFTUNGNEU.Feld).getText().toString().replace(" 1", String.format(" %d", iFarbstoff)));
					FORMULARFELDBESCHRIFTUNGNEU.Reihenfolge = FORMULARFELDBESCHRIFTUNG.Reihenfolge + 4 * (iFarbstoff - 1);
					if (3 == AktSeite)
						neueFarbstoffZeile.addView(FORMULARFELDBESCHRIFTUNGNEU.Feld);
					// The field is registered on page 3 even when it is not displayed, so later
					// lookups by name find it.
					FelderSeite3.put(String.format("Farbstoff%dBeschriftung", iFarbstoff), FORMULARFELDBESCHRIFTUNGNEU);
					
					if (3 == AktSeite && !GeraetIstTablet)
					{
						Tabelle.addView(neueFarbstoffZeile, NaechstenindexErmitteln - 1);
						NaechstenindexErmitteln++;
						// On a phone the name gets a row of its own, so a fresh row is started
						// after the label.
						neueFarbstoffZeile = new TableRow(this.getApplicationContext());
					}
					
					// Name
					Formularfeld FORMULARFELDNAME = HoleFormularfeld(3, String.format("Farbstoff%dName", 1));
					Formularfeld FORMULARFELDNAMENEU = FORMULARFELDNAME.Formulardoppel(String.format("Farbstoff%dName", iFarbstoff), null);
					FORMULARFELDNAMENEU.Zeile = FORMULARFELDNAME.Zeile + iFarbstoff - 1;
					FORMULARFELDNAMENEU.Reihenfolge = FORMULARFELDNAME.Reihenfolge + 4 * (iFarbstoff - 1);
					// The copied name field gets the same tap handler as the other selection
					// fields.
					FORMULARFELDNAMENEU.Feld.setOnClickListener(AuswahlfeldTippreaktion);
					// The click-function tag of dye 1 carries "(1,". Replacing it with the dye
					// number makes the selection dialog work on this dye's name field.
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
					// The copied concentration field is wired to the same tap, keyboard, focus and
					// number-change handlers as the other text fields.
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
					
					// Concentration and unit share one row, so the row is only inserted after both
					// are added.
					if (3 == AktSeite && !GeraetIstTablet)
					{
						Tabelle.addView(neueFarbstoffZeile, NaechstenindexErmitteln - 1);
						NaechstenindexErmitteln++;
					}
					
					// Daten eintragen
					Formularfeld FORMULARFELD = HoleFormularfeld(3, String.format("Farbstoff%dName", iFarbstoff));
					String WertNutzerdb;
					
					// Farbstoffnamenfeld
					WertNutzerdb = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", 1, AktRezeptID, 3, String.format("Farbstoff%dName", iFarbstoff)));
					// No stored value leaves both the field value and the displayed text empty.
					if (WertNutzerdb != null)
					{
						// Wert als Beschriftungsdaten setzen
						FORMULARFELD.Wert = WertNutzerdb;
						
						// Auswahllistenbezeichnung übersetzen
						String Uebersetztbezeichnung = HoleAuswahllistenwert(String.format("Farbstoff%dName", iFarbstoff), WertNutzerdb, false);
						// The stored value is an entry of the selection list. It is shown as its
						// translated label, while the raw value stays in Wert.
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
					WertNutzerdb = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", 1, AktRezeptID, 3, String.format("Farbstoff%dKonzentration%s", iFarbstoff, Konzentrationsbezeichnung)));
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
					// The label's row is captured before the label is deleted.
					TableRow FarbstoffWerteZeile2 = (TableRow)HoleFeld(3, String.format("Farbstoff%dBeschriftung", iFarbstoff)).getParent();
					
					LoescheFormularfeld(3, String.format("Farbstoff%dBeschriftung", iFarbstoff));
					if (!GeraetIstTablet)
					{
						((TableLayout)FarbstoffWerteZeile2.getParent()).removeView(FarbstoffWerteZeile2);
						// On a phone the next row is taken from the name field, because each part
						// of the dye sits in its own row.
						FarbstoffWerteZeile2 = (TableRow)HoleFeld(3, String.format("Farbstoff%dName", iFarbstoff)).getParent();
					}					
					LoescheFormularfeld(3, String.format("Farbstoff%dName", iFarbstoff));
					// Removing a dye also deletes its stored name for this recipe. Raising the
					// count again brings back empty fields.
					DBVerbindungNutzerdaten.AktionMitSQL(String.format( "DELETE FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", 1, AktRezeptID, 3, String.format("Farbstoff%dName", iFarbstoff)));
					if (!GeraetIstTablet)
					{
						((TableLayout)FarbstoffWerteZeile2.getParent()).removeView(FarbstoffWerteZeile2);
						FarbstoffWerteZeile2 = (TableRow)HoleFeld(3, String.format("Farbstoff%dKonzentration%s", iFarbstoff, Konzentrationsbezeichnung)).getParent();
					}
					LoescheFormularfeld(3, String.format("Farbstoff%dKonzentration%s", iFarbstoff, Konzentrationsbezeichnung));
					// The stored concentration is deleted as well. Only the concentration kind
					// currently in use is removed.
					DBVerbindungNutzerdaten.AktionMitSQL(String.format("DELETE FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", 1, AktRezeptID, 3, String.format("Farbstoff%dKonzentration%s",			iFarbstoff, Konzentrationsbezeichnung)));
					// The unit field is removed before its row is removed from the table.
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
		// Multiple selection is enabled only for the exact text "true"; any other text means
		// single selection.
		Dialog.setMehrfachwahl(strMehrfachwahl.equals("true"));
		// The dialog receives the page 1 field named by AktAuswahllisteBezug together with its
		// current value. The field must exist on page 1.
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
		// An empty or "*" group, or no group field at all, gives an empty condition and therefore
		// the unfiltered list of procedures.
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
		// Unlike the page 1 lists, this dialog is opened for a page 3 field and receives -300
		// instead of 0 as its last argument.
		Dialog.setAuswahllisteDialogAufpasser(KWVActivity.this, DBVerbindung, HoleFarbstoffliste(), (Formularfeld)Feldsammlung.get("Seite3").get(AktAuswahllisteBezug), ((Formularfeld)Feldsammlung.get("Seite3").get(AktAuswahllisteBezug)).Wert, -300);
		Dialog.show(getFragmentManager(), "KWVAuswahllisteDialog");
	}
}

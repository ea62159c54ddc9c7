package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialogAufpasser;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVBerechnung.KWVBerechner;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.NutzerdatenDB;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.ce.bibliothek.CEDatenbankabfrage;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFormatierung;
import de.ce.bibliothek.CEPruefer;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CEView;
import java.util.Hashtable;

public class KWVActivity extends Activity implements CEDialogfolge, KWVAuswahllisteDialogAufpasser, Navigationshelfer {
    protected KalkulationsformulareDB DBVerbindung;
    protected NutzerdatenDB DBVerbindungNutzerdaten;
    public KWVBerechner Berechner;
    protected GlobalData data;
    private CEReaktor Funktionsreaktor;
    private CEFormatierung Zahlenformatierer;
    private boolean GeraetIstTablet;

    private Hashtable<String, Hashtable> Feldsammlung;
    private int AktSeite;

    private void ErgebnistabelleBauen () {
    	final Integer Rezept = 1; //Multirezept-Verarbeitung wird momentan nicht unterstützt.
    	final Class[] TypArrayGanzzahl = {int.class};
		boolean Zaehlenswertig;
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
		Zaehlenswertig = ( 4 == AktSeite );
		CESystem.DpInPixel(this, 5);
		HoleFarbstoffliste();
		
		//PARAMETER ÜBERNEHMEN
   		AktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL( String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", Rezept) );
   		VerfahrenID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL( String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = '%s'", Rezept, AktRezeptID, "Verfahren") );
   		AnzahlFarbstoffe = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL( String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = '%s'", Rezept, AktRezeptID, "AnzahlFarbstoffe") );
        DBVerbindung.ErsterWertGanzzahlMitSQL( String.format("SELECT COUNT(Zeile) FROM (SELECT DISTINCT 1 AS Zeile, Rezeptbeschreibung AS A, CallOff AS B, LineNum AS C FROM WellVAT_Verfahrensschritt WHERE VerfahrenID = %d UNION ALL SELECT DISTINCT 1 AS Zeile, Rezeptbeschreibung AS A, 1 AS B, 1 AS C FROM WellVAT_Verfahrensschritt WHERE VerfahrenID = %d)", VerfahrenID, VerfahrenID) );
		// The filter keeps rows with no FormulaID, rows whose FormulaID does not start with DYE_,
		// and DYE_ rows that sort at or below DYE_<count>. The comparison is between strings: with
		// a count of 3, DYE_2 and DYE_3 are kept and DYE_4 is dropped, but DYE_10 also sorts below
		// DYE_3 and is kept.
		Zutaten = DBVerbindung.CEDatensaetzeMitSQL( String.format("SELECT * FROM WellVAT_Verfahrensschritt WHERE VerfahrenID = %d AND (FormulaID IS NULL OR FormulaID NOT LIKE 'DYE_%%' OR FormulaID <= 'DYE_%d') ORDER BY SortOrder, CallOff, LineNum",
				VerfahrenID,
				AnzahlFarbstoffe) );
        if( Zutaten.getCount() < 1 ) {
        	//Ohne Zutaten wird keine Zutatentabelle gebaut
        	return;
        }
		Zutaten.moveToFirst();
        // This first pass only evaluates each product's concentration function or amount. Its
        // results are discarded, so any effect comes from the calls themselves, and it runs once
        // before the table is built.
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
		// The concentration and button bar template rows exist only in the phone layout of the
		// result page. They stay null otherwise, and later code on those paths relies on that
		// null.
		if( ! GeraetIstTablet && Zaehlenswertig ) {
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
		// The loop starts at 2 because the number 1 fields are the layout templates that every
		// build reuses. It runs only while a heading or name field exists for the current number,
		// so the cleanup stops at the first gap in the numbering.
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
					// Removing a child shifts the later rows down by one, so the index is stepped
					// back to look at the same position again; otherwise every second surplus row
					// would be skipped.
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
				// On a phone, new rows go in directly before the button bar. Its position is
				// looked up again for each ingredient because earlier inserts have moved it. On a
				// tablet the index is unused and rows are appended.
				Zutatenindex = CEView.HoleViewIndexFuer(ZeileKnopfleiste, Zutatentabelle);
			} else {
				// This sentinel is never a valid child index. It is passed to addView only on the
				// tablet branch at line 292.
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
				// A new recipe description starts a new section with its own heading. It also
				// resets CallOff, so the first call-off of the section always gets a subheading
				// row.
				if( ! Rezeptbeschreibungsspeicher.equals( Zutaten.Text("Rezeptbeschreibung") ) ) {
					Rezeptbeschreibungsspeicher = Zutaten.Text("Rezeptbeschreibung");
					// Ingredient number 1 writes into the template fields that are already in the
					// layout. Every later number gets a copy of the template whose name ends in
					// that number.
					if( Zutatennummer == 1 ) {
						ZutatenueberschriftElement = HoleFormularfeld(4, "ZutatenUeberschrift1");
						((TextView) ZutatenueberschriftElement.Feld).setTypeface( data.SchriftUeberschrift() );
						((TextView) ZutatenueberschriftElement.Feld).setTextColor( Farbschema.Schriftfarbe() );
					} else {
						if( Zaehlenswertig ) {
							//Vor jedem weiteren Rezeptabschnitt kommt eine Trennlinie
							Tabellenzeile = new TableRow(this.getApplicationContext());
							if( GeraetIstTablet ) {
								// The hairline spans 7 columns on a tablet and 6 on a phone, so
								// that it covers the whole table width in each layout.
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
						// Sort order is the template's order plus 100 for each ingredient number.
						// For example, with a template order of 5, ingredient 3 gets 205, which
						// keeps each ingredient's fields grouped after those of the ones before
						// it.
						ZutatenueberschriftElement.Reihenfolge = Vorlage.Reihenfolge + (Zutatennummer - 1) * 100;
						Seitenwerte.put(Formularfeldbezeichnung, ZutatenueberschriftElement);
					}
					((TextView) ZutatenueberschriftElement.Feld).setText( BeschriftungFeldwertEinfuegen(Rezeptbeschreibungsspeicher) );
					if( Zaehlenswertig && Zutatennummer > 1 ) {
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
				// Rows must arrive ordered by CallOff inside each section, as the query's ORDER BY
				// guarantees. Otherwise the same call-off would produce its subheading more than
				// once.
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
						if( Zaehlenswertig ) {
							Tabellenzeile = new TableRow(this.getApplicationContext());
							Tabellenzeile.addView( NeuesLeerfeldUeberSpalten(1) );
							Tabellenzeile.addView( ZutatenzwischenueberschriftElement.Feld );
						}
						((TextView) ZutatenzwischenueberschriftElement.Feld).setText( CallOff != 0 ? String.format("%d", CallOff) : "" );
					} else if( 0 == CallOff && Zaehlenswertig ) {
						Tabellenzeile = new TableRow(this.getApplicationContext());
						Tabellenzeile.addView( NeuesLeerfeldUeberSpalten(2) );
					}
				} else if( Zaehlenswertig ) {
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
					if( Zaehlenswertig ) {
						Tabellenzeile.addView( ZutatenbezeichnungElement.Feld );
						// On a tablet, a row that is not a product holds only its name, which
						// spans 5 columns using the margins copied from the template. Such a row
						// is inserted at Zutatenindex (-999 on a tablet) rather than appended.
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
					// On a phone, the product's values go on a new row under its name. That is why
					// the row number is advanced once more here.
					if( ! GeraetIstTablet ) {
						//Auf dem Telefon stehen die Werte in einer eigenen Zeile unter der Bezeichnung
						if( Zaehlenswertig ) {
							Tabellenzeile = new TableRow(this.getApplicationContext());
							// The phone row starts with a copy of the template's first cell, but
							// only if that cell is a TextView holding exactly one space. This
							// keeps the values under the name column.
							if( CEPruefer.GehoertZuKlasse( ZeileKonzentrationen.getChildAt(0), TextView.class)
									&& ((TextView) ZeileKonzentrationen.getChildAt(0)).getText().equals(" ") ) {
								Tabellenzeile.addView( DupliziereLeerfeld((TextView) ZeileKonzentrationen.getChildAt(0)) );
							}
						}
						Zeilennummer++;
					}
					// The concentration is handed to the calculator before any mass function runs,
					// because those functions may read this stored value.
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
						if( Zaehlenswertig ) {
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
					// The concentration unit comes from its function if one is set, otherwise from
					// AmountUnit. If the unit is empty, no unit field is created or updated.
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
							if( Zaehlenswertig ) {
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
					// Mass is shown only when a mass function exists and returns a value. There is
					// no fallback from the database columns.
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
							if( Zaehlenswertig ) {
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
								if( Zaehlenswertig ) {
									Tabellenzeile.addView( ZutatenmasseEinheitElement.Feld );
								}
							}
							((TextView) ZutatenmasseEinheitElement.Feld).setText( BeschriftungFeldwertEinfuegen(Masseeinheit) );
						}
					}
					
					// On a tablet, product rows are appended here once all their cells are filled.
					// On a phone, the value row is inserted before the button bar. Empty rows are
					// never added.
					if( Zaehlenswertig && 1 < Zutatennummer && null != Tabellenzeile && 0 < Tabellenzeile.getChildCount() ) {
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

	/**
	 * This builds a blank cell spanning the given number of columns, with the background colour,
	 * to keep columns aligned.
	 */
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
	
	/**
	 * This copies the text, background colour and layout params of a template cell, so the new
	 * cell lines up with the template row.
	 */
	private TextView DupliziereLeerfeld (TextView Vorlage) {
		TextView Neu = new TextView(this.getApplicationContext());
		
		Neu.setText(Vorlage.getText());
		if( CEPruefer.GehoertZuKlasse(Vorlage.getBackground(), ColorDrawable.class) ) {
			Neu.setBackgroundColor( ((ColorDrawable) Vorlage.getBackground()).getColor() );
		}
		Neu.setLayoutParams(Vorlage.getLayoutParams());

		return Neu;
	}
	
	/**
	 * This builds a 1 dp line spanning the given columns, with 10 dp of space above it and 5 dp
	 * below.
	 */
	private View NeueHaarlinieUeberSpalten (int Spalten, int Farbe) {
		View VorEr = new View(this.getApplicationContext());
		TableRow.LayoutParams InVorEr = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, CESystem.DpInPixel(this, 1));
		InVorEr.span = Spalten;
		InVorEr.setMargins(0, CESystem.DpInPixel(this, 10), 0, CESystem.DpInPixel(this, 5));
		VorEr.setBackgroundColor( Farbe );
		VorEr.setLayoutParams(InVorEr);
		
		return VorEr;

	}

}

-- update: the data update's own tables (UpdateStorage); the start counts beschriftung and inventarmetadaten.
-- Schema of UpdateStorage.java:146-172.
PRAGMA user_version = 6;

CREATE TABLE `pdfs` (id INTEGER PRIMARY KEY, dateiname STRING, url STRING, neu STRING, verbessert STRING, geloescht STRING, prioritaet STRING, language STRING, title STRING, description STRING, [action] STRING);
CREATE TABLE `update_pdfs` (id INTEGER PRIMARY KEY, dateiname STRING, url STRING, neu STRING, verbessert STRING, geloescht STRING, prioritaet STRING, language STRING, title STRING, description STRING, [action] STRING);
CREATE TABLE `inventarmetadaten` ([key] STRING PRIMARY KEY, datum STRING, veraenderungen STRING);
CREATE TABLE `update_inventarmetadaten` ([key] STRING PRIMARY KEY, datum STRING, veraenderungen STRING);
CREATE TABLE `dateiliste` (dateiname STRING PRIMARY KEY, neu STRING, verbessert STRING, geloescht STRING, prioritaet STRING, de STRING, en STRING, fr STRING, es STRING);
CREATE TABLE `dateiliste_cms` (id STRING PRIMARY KEY, position STRING, filename STRING, publication STRING);
CREATE TABLE `calculation_constants` (id INTEGER PRIMARY KEY, v1 STRING, v2 STRING, v3 STRING, v4 STRING, v5 STRING, v6 STRING, v7 STRING, v8 STRING, v9 STRING);
CREATE TABLE `beschriftung` (_id INTEGER PRIMARY KEY, [key] STRING, area STRING, string STRING, de STRING, en STRING, fr STRING, es STRING);


-- ==== Data update (issue 12) ====

-- ==== Bemacron advisor KBO (issue 18) ====
-- Labels of the area BemacronAdvisor: key, German (also the default), English
INSERT INTO beschriftung ([key], area, string, de, en) SELECT column1, 'BemacronAdvisor', column2, column2, column3 FROM (VALUES
    ('AlleSeiten_Programmtitel', 'Färbeprofil-Berater', 'Dyeing profile advisor'), ('AlleSeiten_KnopfJa', 'Ja', 'Yes'),
    ('AlleSeiten_KnopfNein', 'Nein', 'No'), ('AlleSeiten_KnopfOK', 'OK', 'OK'), ('AlleSeiten_KnopfVor', 'Weiter', 'Next'),
    ('AlleSeiten_KnopfZurueck', 'Zurück', 'Back'), ('AlleSeiten_KnopfAbbrechen', 'Abbrechen', 'Cancel'),
    ('AlleSeiten_KnopfLoeschen', 'Löschen', 'Delete'), ('AlleSeiten_Eingabefehler', 'Eingabefehler', 'Input error'),
    ('AlleSeiten_Fehler', 'Fehler', 'Error'), ('AlleSeiten_FehlerNichtKomplett', 'Bitte alle Felder ausfüllen.', 'Please fill in all fields.'),
    ('AlleSeiten_FehlerZahlenbereich', 'Bitte eine Zahl von %d bis %d eingeben.', 'Please enter a number from %d to %d.'),
    ('AlleSeiten_FehlerDBNichtKomplett', 'Für diese Auswahl fehlen Prozessdaten.', 'Process data are missing for this choice.'),
    ('AlleSeiten_FehlerFaerbetemperaturZuNiedrig', 'Die Färbetemperatur ist zu niedrig: mindestens %@ °C wählen.', 'The dyeing temperature is too low: choose at least %@ °C.'),
    ('AlleSeiten_FehlerAuszugOderEgalitaetMangelhaft', 'Auszug oder Egalität reichen nicht aus.', 'Exhaustion or levelness is not sufficient.'),
    ('AlleSeiten_Empfehlung', 'Empfehlung', 'Recommendation'),
    ('AlleSeiten_EmpfehlungFaerbetemperaturZuHoch', 'Schon %@ °C reichen aus.', '%@ °C are already enough.'),
    ('Seite1_Titel', 'Partie und Maschine', 'Lot and machine'), ('Seite1_KnopfAlleDatenLoeschen', 'Alle Daten löschen', 'Delete all data'),
    ('Seite1_DialogAlleDatenLoeschenTitel', 'Alle Daten löschen', 'Delete all data'),
    ('Seite1_DialogAlleDatenLoeschenText', 'Alle Eingaben löschen?', 'Delete all entries?'),
    ('Seite1_PartiegroesseBeschriftung', 'Partiegröße', 'Lot size'), ('Seite1_PartiegroesseEinheit', 'kg', 'kg'),
    ('Seite1_FlottenverhaeltnisBeschriftung', 'Flottenverhältnis', 'Liquor ratio'), ('Seite1_FlottenverhaeltnisEinheit', '1:n', '1:n'),
    ('Seite1_MaschinentypBeschriftung', 'Maschinentyp', 'Machine type'), ('Seite1_MaschinentypApparat', 'Apparat', 'Package machine'),
    ('Seite1_MaschinentypJetMaschine', 'Jet', 'Jet'), ('Seite1_ApparatVolumenstromBeschriftung', 'Volumenstrom', 'Flow rate'),
    ('Seite1_ApparatVolumenstromEinheit', 'l/(kg·min)', 'l/(kg·min)'), ('Seite1_JetMetergewichtBeschriftung', 'Metergewicht', 'Weight per metre'),
    ('Seite1_JetMetergewichtEinheit', 'g/m', 'g/m'), ('Seite1_JetUmlaufzeitBeschriftung', 'Umlaufzeit', 'Cycle time'),
    ('Seite1_JetUmlaufzeitEinheit', 'min', 'min'), ('Seite1_StarttemperaturBeschriftung', 'Starttemperatur', 'Start temperature'),
    ('Seite1_StarttemperaturEinheit', '°C', '°C'), ('Seite1_FaerbetemperaturBeschriftung', 'Färbetemperatur', 'Dyeing temperature'),
    ('Seite1_Faerbetemperatur120', '120', '120'), ('Seite1_Faerbetemperatur125', '125', '125'), ('Seite1_Faerbetemperatur130', '130', '130'),
    ('Seite1_Faerbetemperatur135', '135', '135'), ('Seite1_FaerbetemperaturEinheit', '°C', '°C'),
    ('Seite1_MinGradientBeschriftung', 'Mindestgradient', 'Minimum gradient'), ('Seite1_MinGradient05', '0,5', '0,5'),
    ('Seite1_MinGradient07', '0,7', '0,7'), ('Seite1_MinGradient10', '1,0', '1,0'), ('Seite1_MinGradientEinheit', '°C/min', '°C/min'),
    ('Seite1_FarbstoffgammenBeschriftung', 'Farbstoffreihen', 'Dye ranges'),
    ('Seite1_EgalisierhilfsmittelBeschriftung', 'Egalisiermittel', 'Levelling agent'), ('Seite1_EgalisierhilfsmittelEgasolMD', 'Mittel A', 'Agent A'),
    ('Seite1_EgalisierhilfsmittelEgasolUP', 'Mittel B', 'Agent B'), ('Seite1_EgalisierhilfsmittelKeines', 'keines', 'none'),
    ('Seite2_Titel', 'Rezeptur', 'Recipe'), ('Seite2_KnopfRezepturLoeschen', 'Rezeptur löschen', 'Delete recipe'),
    ('Seite2_DialogRezepturdatenLoeschenTitel', 'Rezeptur löschen', 'Delete recipe'),
    ('Seite2_DialogRezepturdatenLoeschenText', 'Die Rezeptur löschen? Partie und Maschine bleiben.', 'Delete the recipe? Lot and machine stay.'),
    ('Seite2_FehlerKeineGammeGewaehlt', 'Bitte zuerst auf Seite 1 eine Farbstoffreihe wählen.', 'Please choose a dye range on page 1 first.'),
    ('Seite2_FehlerNichtKomplett', 'Bitte einen Farbstoff mit Konzentration und die Zusatzstoffe angeben.', 'Please enter a dye with its concentration and the additives.'),
    ('Seite2_WasserBeschriftung', 'Wasser', 'Water'), ('Seite2_WasserEinheit', 'l', 'l'), ('Seite2_FarbstoffeBeschriftung', 'Farbstoffe', 'Dyes'),
    ('Seite2_FarbstoffeKonzentrationBeschriftung', 'Konzentration', 'Concentration'), ('Seite2_FarbstoffeMasseBeschriftung', 'Menge', 'Amount'),
    ('Seite2_Farbstoff1Beschriftung', '1', '1'), ('Seite2_Farbstoff2Beschriftung', '2', '2'), ('Seite2_Farbstoff3Beschriftung', '3', '3'),
    ('Seite2_Farbstoff1KonzentrationEinheit', '%', '%'), ('Seite2_Farbstoff2KonzentrationEinheit', '%', '%'),
    ('Seite2_Farbstoff3KonzentrationEinheit', '%', '%'), ('Seite2_Farbstoff1MasseEinheit', 'g', 'g'), ('Seite2_Farbstoff2MasseEinheit', 'g', 'g'),
    ('Seite2_Farbstoff3MasseEinheit', 'g', 'g'), ('Seite2_ZusatzstoffeBeschriftung', 'Zusatzstoffe', 'Additives'),
    ('Seite2_ZusatzstoffeKonzentrationBeschriftung', 'Konzentration', 'Concentration'), ('Seite2_ZusatzstoffeMasseBeschriftung', 'Menge', 'Amount'),
    ('Seite2_ZusatzstoffeAutomatikBeschriftung', 'Vorschlag', 'Suggestion'), ('Seite2_ZusatzstoffeAutomatikJa', 'Ja', 'Yes'),
    ('Seite2_ZusatzstoffeAutomatikNein', 'Nein', 'No'), ('Seite2_Zusatzstoff1Beschriftung', 'Dispergiermittel', 'Dispersing agent'),
    ('Seite2_Zusatzstoff1KonzentrationEinheit', 'g/l', 'g/l'), ('Seite2_Zusatzstoff1MasseEinheit', 'g', 'g'),
    ('Seite2_Zusatzstoff2Beschriftung', 'Säure', 'Acid'), ('Seite2_Zusatzstoff2KonzentrationEinheit', 'g/l', 'g/l'),
    ('Seite2_Zusatzstoff2MasseEinheit', 'g', 'g'),
    ('Seite2_Zusatzstoff3Beschriftung', 'Egalisiermittel <Egalisierhilfsmittel>', 'Levelling agent <Egalisierhilfsmittel>'),
    ('Seite2_Zusatzstoff3KonzentrationEinheit', '%', '%'), ('Seite2_Zusatzstoff3MasseEinheit', 'g', 'g'), ('Seite3_Titel', 'Phasen', 'Phases'),
    ('Seite3_ZeitBeschriftung', 'Zeit', 'Time'), ('Seite3_TemperaturBeschriftung', 'Temperatur', 'Temperature'),
    ('Seite3_GradientBeschriftung', 'Gradient', 'Gradient'), ('Seite3_AuszugBeschriftung', 'Auszug 1 / 2 / 3', 'Exhaustion 1 / 2 / 3'),
    ('Seite3_ZeitEinheit', 'min', 'min'), ('Seite3_TemperaturEinheit', '°C', '°C'), ('Seite3_GradientEinheit', '°C/min', '°C/min'),
    ('Seite3_AuszugEinheit', '%', '%'), ('Seite3_AufheizdauerBeschriftung', 'Aufheizdauer', 'Heating time'),
    ('Seite3_AufheizdauerEinheit', 'min', 'min'), ('Seite3_MindestfaerbedauerBeschriftung', 'Mindestfärbedauer', 'Minimum dyeing time'),
    ('Seite3_MindestfaerbedauerEinheit', 'min', 'min'), ('Seite4_Titel', 'Diagramm', 'Chart'),
    ('Seite4_TemperaturBeschriftung', 'Temperatur', 'Temperature'), ('Seite5_KnopfVersandPDF', 'Als PDF senden', 'Send as PDF'),
    ('Seite5_KnopfVersandCSV', 'Als CSV senden', 'Send as CSV'), ('Seite5_KnopfVersandTabelle', 'Als Tabelle senden', 'Send as table'),
    ('Seite5_VersandBetreff', 'Färbeprofil', 'Dyeing profile'));

-- ==== Cost comparison Vergleich GO (issue 19) ====

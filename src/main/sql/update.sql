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
-- the installed data release (its date shows on the update screen; the update server lists it and a newer one)
INSERT INTO inventarmetadaten VALUES ('Stand-2024-01', '2024-01-15T00:00:00Z', '12');

-- ==== Full-text search: the hit count of a document (FullSearchListAdapter) ====
INSERT INTO beschriftung ([key], area, string, de, en) VALUES ('TrefferInDokument', 'Suche', '%d hits', '%d Treffer', '%d hits');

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
-- the 16 constants of Calculator (kJ, l, kg, MJ per kg or m³, min, °C, %, h)
INSERT INTO calculation_constants (v1, v2) VALUES ('spezWaermekapWasser', '4.19'), ('spezWaermekapStahl', '0.5'),
    ('EnergieinhaltOel', '42'), ('EnergieinhaltErdgas', '36'), ('EnergieinhaltKohle', '28'), ('Faerbezeit', '60'),
    ('ZeitProSpuelbad', '10'), ('Heizgradient', '2'), ('Abkuehlgradient', '2'), ('maxAblasstemperatur', '70'),
    ('WirkungsgradDampfheizung', '80'), ('maxTemperaturWaermerueckgewinnung', '40'), ('WirkungsgradWaermerueckgewinnung', '60'),
    ('DauerBefuellenUndAblassen', '10'), ('Jahresarbeitsstunden', '6000'), ('Standardmarge', '20');
-- prices per region in EUR; the USD prices are 1.1 times these
INSERT INTO calculation_constants (v1, v2, v3, v4, v5) SELECT 'Regionen', column1, column2, 'EUR', column3 FROM (VALUES
    ('Region1', 'KostenOel', 0.9), ('Region1', 'KostenGas', 0.6), ('Region1', 'KostenKohle', 0.25), ('Region1', 'KostenFixkosten', 60),
    ('Region1', 'KostenNatronlauge', 0.4), ('Region1', 'KostenSalz', 0.1), ('Region1', 'KostenSoda', 0.3), ('Region1', 'KostenStrom', 0.2),
    ('Region1', 'KostenWasser', 4),
    ('Region2', 'KostenOel', 0.7), ('Region2', 'KostenGas', 0.35), ('Region2', 'KostenKohle', 0.15), ('Region2', 'KostenFixkosten', 40),
    ('Region2', 'KostenNatronlauge', 0.35), ('Region2', 'KostenSalz', 0.08), ('Region2', 'KostenSoda', 0.25), ('Region2', 'KostenStrom', 0.12),
    ('Region2', 'KostenWasser', 2),
    ('Region3', 'KostenOel', 0.6), ('Region3', 'KostenGas', 0.45), ('Region3', 'KostenKohle', 0.1), ('Region3', 'KostenFixkosten', 15),
    ('Region3', 'KostenNatronlauge', 0.3), ('Region3', 'KostenSalz', 0.06), ('Region3', 'KostenSoda', 0.2), ('Region3', 'KostenStrom', 0.1),
    ('Region3', 'KostenWasser', 1));
INSERT INTO calculation_constants (v1, v2, v3, v4, v5) SELECT v1, v2, v3, 'USD', round(v5 * 1.1, 2) FROM calculation_constants WHERE v1 = 'Regionen';
INSERT INTO calculation_constants (v1, v2, v3) VALUES ('Laender', 'Afghanistan', 'Region3'), ('Laender', 'Brasilien', 'Region2'),
    ('Laender', 'China', 'Region3'), ('Laender', 'Deutschland', 'Region1'), ('Laender', 'Indien', 'Region3'), ('Laender', 'Italien', 'Region1'),
    ('Laender', 'USA', 'Region2');
-- machine types: weight kg, electric power kW, liquor carried by the goods in % of the lot
INSERT INTO calculation_constants (v1, v2, v3, v4) VALUES
    ('Maschinentyp', 'Jet', 'Gewicht', '4000'), ('Maschinentyp', 'Jet', 'elektrische Leistung', '45'), ('Maschinentyp', 'Jet', 'Flottenuebertrag', '250'),
    ('Maschinentyp', 'Overflow', 'Gewicht', '3000'), ('Maschinentyp', 'Overflow', 'elektrische Leistung', '30'), ('Maschinentyp', 'Overflow', 'Flottenuebertrag', '200'),
    ('Maschinentyp', 'Haspel', 'Gewicht', '2500'), ('Maschinentyp', 'Haspel', 'elektrische Leistung', '15'), ('Maschinentyp', 'Haspel', 'Flottenuebertrag', '300');
INSERT INTO beschriftung ([key], area, string, de, en, fr, es) SELECT column1, 'Laenderliste', column3, column2, column3, column4, column5 FROM (VALUES
    ('Afghanistan', 'Afghanistan', 'Afghanistan', 'Afghanistan', 'Afganistán'), ('Brasilien', 'Brasilien', 'Brazil', 'Brésil', 'Brasil'),
    ('China', 'China', 'China', 'Chine', 'China'), ('Deutschland', 'Deutschland', 'Germany', 'Allemagne', 'Alemania'),
    ('Indien', 'Indien', 'India', 'Inde', 'India'), ('Italien', 'Italien', 'Italy', 'Italie', 'Italia'), ('USA', 'USA', 'USA', 'États-Unis', 'EE. UU.'));
-- labels: key, German, English (the language-neutral string); units without German text hold the neutral string only.
-- <Waehrung> and <Energietraeger> are filled in by the screen, <n> by the rows of rinse baths and dyes
INSERT INTO beschriftung ([key], area, string, de, en) SELECT column1, 'VergleichBezaktivGO', column3, column2, column3 FROM (VALUES
    ('AlleSeiten_Programmtitel', 'Kostenvergleich', 'Cost comparison'),
    ('AlleSeiten_Eingabefehler', 'Eingabefehler', 'Input error'),
    ('AlleSeiten_FehlerNichtKomplett', 'Bitte alle Felder ausfüllen.', 'Please fill in all fields.'),
    ('AlleSeiten_FehlerZahlenbereich', 'Bitte eine Zahl von %d bis %d eingeben.', 'Please enter a number from %d to %d.'),
    ('AlleSeiten_KnopfOK', NULL, 'OK'), ('AlleSeiten_KnopfJa', 'Ja', 'Yes'), ('AlleSeiten_KnopfNein', 'Nein', 'No'),
    ('Seite1_Titel', 'Kosten und Energie', 'Costs and energy'),
    ('Seite1_WaehrungBeschriftung', 'Währung', 'Currency'), ('Seite1_WaehrungEUR', NULL, '€'), ('Seite1_WaehrungUSD', NULL, '$'),
    ('Seite1_EnergietraegerBeschriftung', 'Energieträger', 'Energy source'),
    ('Seite1_EnergietraegerOel', 'Öl', 'Oil'), ('Seite1_EnergietraegerGas', NULL, 'Gas'), ('Seite1_EnergietraegerKohle', 'Kohle', 'Coal'),
    ('Seite1_WaermerueckgewinnungBeschriftung', 'Wärmerückgewinnung', 'Heat recovery'),
    ('Seite1_WaermerueckgewinnungJa', 'Ja', 'Yes'), ('Seite1_WaermerueckgewinnungNein', 'Nein', 'No'),
    ('Seite1_LandBeschriftung', 'Land', 'Country'), ('Seite1_UeberschriftKosten', 'Preise', 'Prices'),
    ('Seite1_KostenOelEinheit', NULL, '<Waehrung>/kg'), ('Seite1_KostenGasEinheit', NULL, '<Waehrung>/m³'),
    ('Seite1_KostenKohleEinheit', NULL, '<Waehrung>/kg'),
    ('Seite1_KostenWasserBeschriftung', 'Wasser und Abwasser', 'Water and waste water'), ('Seite1_KostenWasserEinheit', NULL, '<Waehrung>/m³'),
    ('Seite1_KostenStromBeschriftung', 'Strom', 'Power'), ('Seite1_KostenStromEinheit', NULL, '<Waehrung>/kWh'),
    ('Seite1_KostenFixkostenBeschriftung', 'Fixkosten', 'Fixed costs'), ('Seite1_KostenFixkostenEinheit', NULL, '<Waehrung>/h'),
    ('Seite1_KostenSalzBeschriftung', 'Salz', 'Salt'), ('Seite1_KostenSalzEinheit', NULL, '<Waehrung>/kg'),
    ('Seite1_KostenSodaBeschriftung', 'Soda', 'Soda ash'), ('Seite1_KostenSodaEinheit', NULL, '<Waehrung>/kg'),
    ('Seite1_KostenNatronlaugeBeschriftung', 'Natronlauge', 'Caustic soda'), ('Seite1_KostenNatronlaugeEinheit', NULL, '<Waehrung>/kg'),
    ('Seite1_KnopfVor', 'Weiter', 'Next'),
    ('Seite2_Titel', 'Partie und Maschine', 'Lot and machine'),
    ('Seite2_PartiegroesseBeschriftung', 'Partiegröße', 'Lot size'), ('Seite2_PartiegroesseEinheit', NULL, 'kg'),
    ('Seite2_FlottenverhaeltnisBeschriftung', 'Flottenverhältnis', 'Liquor ratio'), ('Seite2_FlottenverhaeltnisEinheit', NULL, '1:'),
    ('Seite2_MaschinentypBeschriftung', 'Maschinentyp', 'Machine type'),
    ('Seite2_MaschinentypJet', 'Jet', 'Jet'), ('Seite2_MaschinentypOverflow', 'Overflow', 'Overflow'), ('Seite2_MaschinentypHaspel', 'Haspelkufe', 'Winch'),
    ('Seite2_KaltwassertemperaturBeschriftung', 'Kaltwassertemperatur', 'Cold water temperature'), ('Seite2_KaltwassertemperaturEinheit', NULL, '°C'),
    ('Seite2_WarmwassertemperaturBeschriftung', 'Warmwassertemperatur', 'Warm water temperature'), ('Seite2_WarmwassertemperaturEinheit', NULL, '°C'),
    ('Seite2_DialogRezepturdatenLoeschenTitel', 'Eingaben löschen', 'Delete inputs'),
    ('Seite2_DialogRezepturdatenLoeschenText', 'Die Eingaben der Seiten 2 bis 4 löschen?', 'Delete the inputs of pages 2 to 4?'),
    ('Seite2_KnopfZurueck', 'Zurück', 'Back'), ('Seite2_KnopfRezepturLoeschen', 'Löschen', 'Delete'), ('Seite2_KnopfVor', 'Weiter', 'Next'),
    ('Seite3_Titel', 'Standardfärbung', 'Standard dyeing'),
    ('Seite3_StandardUeberschriftTemperatur', 'Temperaturen', 'Temperatures'),
    ('Seite3_StandardFaerbetemperaturBeschriftung', 'Färbetemperatur', 'Dyeing temperature'), ('Seite3_StandardFaerbetemperaturEinheit', NULL, '°C'),
    ('Seite3_StandardAnzahlSpuelbaederBeschriftung', 'Anzahl Spülbäder', 'Number of rinse baths'),
    ('Seite3_StandardSpuelbad<n>TemperaturBeschriftung', 'Spülbad <n>', 'Rinse bath <n>'), ('Seite3_StandardSpuelbad<n>TemperaturEinheit', NULL, '°C'),
    ('Seite3_StandardUeberschriftRezeptur', 'Rezeptur', 'Recipe'),
    ('Seite3_StandardAnzahlFarbstoffeBeschriftung', 'Anzahl Farbstoffe', 'Number of dyes'),
    ('Seite3_StandardZwischenueberschriftName', NULL, 'Name'),
    ('Seite3_StandardZwischenueberschriftPreis', 'Preis <Waehrung>/kg', 'Price <Waehrung>/kg'),
    ('Seite3_StandardZwischenueberschriftKonzentration', 'Konzentration', 'Concentration'),
    ('Seite3_StandardFarbstoff<n>Beschriftung', 'Farbstoff <n>', 'Dye <n>'), ('Seite3_StandardFarbstoff<n>KonzentrationEinheit', NULL, '%'),
    ('Seite3_StandardKonzentrationSalzBeschriftung', 'Salz', 'Salt'), ('Seite3_StandardKonzentrationSalzEinheit', NULL, 'g/l'),
    ('Seite3_StandardKonzentrationSodaBeschriftung', 'Soda', 'Soda ash'), ('Seite3_StandardKonzentrationSodaEinheit', NULL, 'g/l'),
    ('Seite3_StandardKonzentrationNatronlaugeBeschriftung', 'Natronlauge', 'Caustic soda'), ('Seite3_StandardKonzentrationNatronlaugeEinheit', NULL, 'g/l'),
    ('Seite3_KnopfZurueck', 'Zurück', 'Back'), ('Seite3_KnopfVor', 'Weiter', 'Next'),
    ('Seite4_Titel', 'Optimierte Färbung', 'Optimised dyeing'),
    ('Seite4_KnopfZurueck', 'Zurück', 'Back'), ('Seite4_KnopfVor', 'Berechnen', 'Calculate'),
    ('Seite5_Titel', 'Ergebnis', 'Result'),
    ('Seite5_ZwischenueberschriftStandard', NULL, 'Standard'), ('Seite5_ZwischenueberschriftGO', 'Optimiert', 'Optimised'),
    ('Seite5_FarbstoffkostenBeschriftung', 'Farbstoffkosten', 'Dye costs'), ('Seite5_FarbstoffkostenEinheit', NULL, '<Waehrung>'),
    ('Seite5_HilfsmittelkostenBeschriftung', 'Hilfsmittelkosten', 'Auxiliary costs'), ('Seite5_HilfsmittelkostenEinheit', NULL, '<Waehrung>'),
    ('Seite5_ProzesskostenBeschriftung', 'Prozesskosten', 'Process costs'), ('Seite5_ProzesskostenEinheit', NULL, '<Waehrung>'),
    ('Seite5_VerbrauchEnergietraegerBeschriftung', 'Verbrauch <Energietraeger>', '<Energietraeger> consumption'),
    ('Seite5_VerbrauchOelEinheit', NULL, 'kg'), ('Seite5_VerbrauchGasEinheit', NULL, 'm³'), ('Seite5_VerbrauchKohleEinheit', NULL, 'kg'),
    ('Seite5_StromverbrauchBeschriftung', 'Stromverbrauch', 'Power consumption'), ('Seite5_StromverbrauchEinheit', NULL, 'kWh'),
    ('Seite5_WasserverbrauchBeschriftung', 'Wasserverbrauch', 'Water consumption'), ('Seite5_WasserverbrauchEinheit', NULL, 'l'),
    ('Seite5_ProzessdauerBeschriftung', 'Prozessdauer', 'Process time'), ('Seite5_ProzessdauerEinheit', NULL, 'min'),
    ('Seite5_GesamtkostenBeschriftung', 'Färbekosten', 'Dyeing costs'), ('Seite5_GesamtkostenEinheit', NULL, '<Waehrung>'),
    ('Seite5_ProduktivitaetBeschriftung', 'Produktivität', 'Productivity'), ('Seite5_ProduktivitaetEinheit', NULL, 'kg/h'),
    ('Seite5_PreisProKgBeschriftung', 'Kosten pro kg', 'Cost per kg'), ('Seite5_PreisProKgEinheit', NULL, '<Waehrung>/kg'),
    ('Seite5_UeberschriftMitBEZAKTIVGO', 'Mit dem optimierten Verfahren', 'With the optimised process'),
    ('Seite5_ErhoehteJahresproduktionBeschriftung', 'Mehrproduktion im Jahr', 'Extra production per year'), ('Seite5_ErhoehteJahresproduktionEinheit', NULL, 't'),
    ('Seite5_ErhoehterGewinnBeschriftung', 'Mehrgewinn im Jahr', 'Extra profit per year'), ('Seite5_ErhoehterGewinnEinheit', NULL, '<Waehrung>'),
    ('Seite5_GewinnEinFerrari', 'Davon können Sie einen Sportwagen kaufen.', 'That buys a sports car.'),
    ('Seite5_GewinnMehrereFerrari', 'Davon können Sie %d Sportwagen kaufen.', 'That buys %d sports cars.'),
    ('Seite5_GewinnEinAudi', 'Davon können Sie einen Mittelklassewagen kaufen.', 'That buys a mid-size car.'),
    ('Seite5_GewinnMehrereAudi', 'Davon können Sie %d Mittelklassewagen kaufen.', 'That buys %d mid-size cars.'),
    ('Seite5_ProtokollAnfang', 'Protokoll Kostenvergleich', 'Cost comparison protocol'), ('Seite5_ProtokollBetreff', 'Kostenvergleich', 'Cost comparison'),
    ('Seite5_KnopfZurueck', 'Zurück', 'Back'), ('Seite5_KnopfProtokoll', 'Protokoll senden', 'Send protocol'));
-- page 4 (the optimised dyeing) has the texts of page 3
INSERT INTO beschriftung ([key], area, string, de, en) SELECT replace([key], 'Seite3_Standard', 'Seite4_GO'), area, string, de, en
    FROM beschriftung WHERE area = 'VergleichBezaktivGO' AND [key] LIKE 'Seite3_Standard%';

-- Kalkulationsformulare: the calculators' forms and tables and the product standards.
PRAGMA user_version = 1;

-- ==== Form engine (KWV FormularID 1, KSP 2, KFR 3, KTR 4, KCE 5): pages and fields ====
-- SeiteID = FormularID * 100 + Nummer; FeldID = FormularID * 1000 + n. Zeile/Spalte 999 = bottom buttons.
CREATE TABLE Feldtyp (FeldtypID INTEGER PRIMARY KEY, Bezeichnung TEXT);
INSERT INTO Feldtyp VALUES (1, 'Beschriftung'), (2, 'Ueberschrift'), (3, 'Knopf'), (4, 'Segmentfeld'), (5, 'Textfeld'),
    (6, 'Zahlenfeld'), (7, 'Auswahlliste'), (8, 'Kommentar'), (9, 'Bild');
CREATE TABLE Textausrichtung (TextausrichtungID INTEGER PRIMARY KEY, Bezeichnung TEXT);
INSERT INTO Textausrichtung VALUES (1, 'links'), (2, 'zentriert'), (3, 'rechts');
CREATE TABLE Datentyp (DatentypID INTEGER PRIMARY KEY, Bezeichnung TEXT);
INSERT INTO Datentyp VALUES (1, 'Ganzzahl'), (2, 'Bruchzahl');
CREATE TABLE Seite (SeiteID INTEGER PRIMARY KEY, FormularID INTEGER, Nummer INTEGER);
CREATE TABLE Feld (FeldID INTEGER PRIMARY KEY, SeiteID INTEGER, Bezeichnung TEXT, FeldtypID INTEGER, TextausrichtungID INTEGER DEFAULT 1,
    DatentypID INTEGER, Optionen TEXT, Mehrfachwahl INTEGER DEFAULT 0, Reihenfolge INTEGER, Vorgabewert TEXT,
    EingabeZwingend INTEGER DEFAULT 0, geschuetzt INTEGER DEFAULT 0, BedingungAnzeige TEXT,
    FunktionBeiVerlassen TEXT, FunktionBeiAenderung TEXT, FunktionBeiKlicken TEXT,
    Zeile_AndroidPhone INTEGER, Spalte_AndroidPhone INTEGER, AnzahlSpalten_AndroidPhone INTEGER DEFAULT 1,
    Zeile_AndroidTablet INTEGER, Spalte_AndroidTablet INTEGER, AnzahlSpalten_AndroidTablet INTEGER DEFAULT 1);

-- ==== Shared by KCE, KFR and KSP: caustic soda strength in °Bé, density and weight share (row 100: solid) ====
CREATE TABLE Seifprogramm_NaOHUmrechnung (Konzentration_GradBe INTEGER PRIMARY KEY, Dichte_kgProL REAL, Gewichtsanteil_Proz REAL);
INSERT INTO Seifprogramm_NaOHUmrechnung VALUES
    (1, 1.0069, 0.77), (2, 1.0140, 1.40), (3, 1.0211, 2.04), (4, 1.0284, 2.69), (5, 1.0357, 3.36), (6, 1.0432, 4.03),
    (7, 1.0507, 4.72), (8, 1.0584, 5.42), (9, 1.0662, 6.12), (10, 1.0741, 6.84), (11, 1.0821, 7.56), (12, 1.0902, 8.30),
    (13, 1.0985, 9.05), (14, 1.1069, 9.82), (15, 1.1154, 10.59), (16, 1.1240, 11.38), (17, 1.1328, 12.17), (18, 1.1417, 12.98),
    (19, 1.1508, 13.80), (20, 1.1600, 14.63), (21, 1.1694, 15.48), (22, 1.1789, 16.34), (23, 1.1885, 17.21), (24, 1.1983, 18.10),
    (25, 1.2083, 19.02), (26, 1.2185, 19.94), (27, 1.2288, 20.89), (28, 1.2393, 21.85), (29, 1.2500, 22.82), (30, 1.2609, 23.81),
    (31, 1.2719, 24.83), (32, 1.2832, 25.87), (33, 1.2946, 26.92), (34, 1.3063, 27.99), (35, 1.3182, 29.11), (36, 1.3303, 30.24),
    (37, 1.3426, 31.40), (38, 1.3551, 32.60), (39, 1.3679, 33.85), (40, 1.3810, 35.12), (41, 1.3942, 36.42), (42, 1.4078, 37.78),
    (43, 1.4216, 39.16), (44, 1.4356, 40.59), (45, 1.4500, 42.08), (46, 1.4646, 43.60), (47, 1.4796, 45.17), (48, 1.4948, 46.77),
    (49, 1.5104, 48.42), (50, 1.5263, 50.11), (100, 2.1300, 100.00);

-- ==== Product standards (issue 9) ====
-- Dyes (Bezeichnung is also the label key Farbe_<Bezeichnung>; searched by the names in German and English), standards, their classes and which dye meets which class
CREATE TABLE Produktstandards_Farbstoff (FarbstoffID INTEGER PRIMARY KEY, GlobalProductNumber TEXT, Bezeichnung TEXT, BezeichnungFuerSuche TEXT,
    Sortierung_Deutsch TEXT, Sortierung_Englisch TEXT, Sortierung_Franzoesisch TEXT, Sortierung_Spanisch TEXT);
INSERT INTO Produktstandards_Farbstoff VALUES
    (1, '10001', 'Gelb 3G', 'Gelb 3G Yellow 3G', 'Gelb 3G', 'Yellow 3G', 'Jaune 3G', 'Amarillo 3G'),
    (2, '10002', 'Rot 2B', 'Rot 2B Red 2B', 'Rot 2B', 'Red 2B', 'Rouge 2B', 'Rojo 2B'),
    (3, '10003', 'Rot 5R', 'Rot 5R Red 5R', 'Rot 5R', 'Red 5R', 'Rouge 5R', 'Rojo 5R'),
    (4, '10004', 'Marine K', 'Marine K Navy K', 'Marine K', 'Navy K', 'Marine K', 'Marino K'),
    (5, '10005', 'TX 40', 'TX 40', 'TX 40', 'TX 40', 'TX 40', 'TX 40');
CREATE TABLE Produktstandards_Standard (StandardID INTEGER PRIMARY KEY, Bezeichnung TEXT, Beschreibung TEXT, Reihenfolge INTEGER);
INSERT INTO Produktstandards_Standard VALUES (1, 'Schadstoff', 'Schadstoffgeprüft', 1), (2, 'Abwasser', 'Abwasserarm', 2), (3, 'Bio', 'Bio-Textil', 3);
CREATE TABLE Produktstandards_Standardklasse (StandardklasseID INTEGER PRIMARY KEY, StandardID INTEGER, Bezeichnung TEXT, Beschreibung TEXT, Reihenfolge INTEGER);
INSERT INTO Produktstandards_Standardklasse VALUES
    (1, 1, 'Klasse I', 'Schadstoffgeprüft, Klasse I (Babyartikel)', 1),
    (2, 1, 'Klasse II', 'Schadstoffgeprüft, Klasse II (Hautkontakt)', 2),
    (3, 2, 'Stufe 1', 'Abwasserarm, Stufe 1', 3),
    (4, 3, 'Zugelassen', 'Für Bio-Textilien zugelassen', 4);
-- row 0/0/0 as the updater writes it
CREATE TABLE Produktstandards_FarbstoffStandardklasse (FarbstoffStandardklasseID INTEGER PRIMARY KEY, FarbstoffID INTEGER, StandardklasseID INTEGER);
INSERT INTO Produktstandards_FarbstoffStandardklasse VALUES (0, 0, 0), (1, 1, 1), (2, 1, 3), (3, 1, 4), (4, 2, 2), (5, 3, 1), (6, 3, 3), (7, 5, 3);

-- ==== Pocket calculator KTR (issue 13) ====
-- one page: the calculation and result fields (protected, KTR enables the calculation field for touch), then the keypad
INSERT INTO Seite VALUES (401, 4, 1);
INSERT INTO Feld (FeldID, SeiteID, Bezeichnung, FeldtypID, TextausrichtungID, geschuetzt, FunktionBeiKlicken,
    Zeile_AndroidPhone, Spalte_AndroidPhone, AnzahlSpalten_AndroidPhone) VALUES
    (4001, 401, 'Rechnung', 5, 3, 1, NULL, 1, 1, 5), (4002, 401, 'Ergebnis', 5, 3, 1, NULL, 2, 1, 5),
    (4003, 401, 'M1Rein', 3, 2, 0, 'SpeicherRein(M1)', 3, 1, 1), (4004, 401, 'M1Raus', 3, 2, 0, 'SpeicherRaus(M1)', 3, 2, 1),
    (4005, 401, 'M2Rein', 3, 2, 0, 'SpeicherRein(M2)', 3, 3, 1), (4006, 401, 'M2Raus', 3, 2, 0, 'SpeicherRaus(M2)', 3, 4, 1),
    (4007, 401, 'AllesLoeschen', 3, 2, 0, 'AllesLoeschen()', 3, 5, 1),
    (4008, 401, 'KlammerAuf', 3, 2, 0, 'KlammerAuf()', 4, 1, 1), (4009, 401, 'KlammerZu', 3, 2, 0, 'KlammerZu()', 4, 2, 1),
    (4010, 401, 'Potenz', 3, 2, 0, 'SetzeFunktion(Potenz)', 4, 3, 1), (4011, 401, 'Wurzel', 3, 2, 0, 'SetzeFunktion(Wurzel)', 4, 4, 1),
    (4012, 401, 'ZeichenLoeschen', 3, 2, 0, 'ZeichenLoeschen()', 4, 5, 1),
    (4013, 401, 'Ziffer7', 3, 2, 0, 'ZifferHinzufuegen(7)', 5, 1, 1), (4014, 401, 'Ziffer8', 3, 2, 0, 'ZifferHinzufuegen(8)', 5, 2, 1),
    (4015, 401, 'Ziffer9', 3, 2, 0, 'ZifferHinzufuegen(9)', 5, 3, 1), (4016, 401, 'Geteilt', 3, 2, 0, 'SetzeOperation(÷)', 5, 4, 1),
    (4017, 401, 'Prozent', 3, 2, 0, 'ProzentEinberechnen()', 5, 5, 1),
    (4018, 401, 'Ziffer4', 3, 2, 0, 'ZifferHinzufuegen(4)', 6, 1, 1), (4019, 401, 'Ziffer5', 3, 2, 0, 'ZifferHinzufuegen(5)', 6, 2, 1),
    (4020, 401, 'Ziffer6', 3, 2, 0, 'ZifferHinzufuegen(6)', 6, 3, 1), (4021, 401, 'Mal', 3, 2, 0, 'SetzeOperation(×)', 6, 4, 1),
    (4022, 401, 'Exponent', 3, 2, 0, 'ExponentHinzufuegen()', 6, 5, 1),
    (4023, 401, 'Ziffer1', 3, 2, 0, 'ZifferHinzufuegen(1)', 7, 1, 1), (4024, 401, 'Ziffer2', 3, 2, 0, 'ZifferHinzufuegen(2)', 7, 2, 1),
    (4025, 401, 'Ziffer3', 3, 2, 0, 'ZifferHinzufuegen(3)', 7, 3, 1), (4026, 401, 'Minus', 3, 2, 0, 'SetzeOperation(-)', 7, 4, 1),
    (4027, 401, 'Vorzeichen', 3, 2, 0, 'Negieren()', 7, 5, 1),
    (4028, 401, 'Ziffer0', 3, 2, 0, 'ZifferHinzufuegen(0)', 8, 1, 1), (4029, 401, 'Komma', 3, 2, 0, 'KommaSetzen()', 8, 2, 1),
    (4030, 401, 'Pi', 3, 2, 0, 'SetzeKonstante(pi)', 8, 3, 1), (4031, 401, 'Plus', 3, 2, 0, 'SetzeOperation(+)', 8, 4, 1),
    (4032, 401, 'Gleich', 3, 2, 0, 'Ausrechnen()', 8, 5, 1);
UPDATE Feld SET Zeile_AndroidTablet = Zeile_AndroidPhone, Spalte_AndroidTablet = Spalte_AndroidPhone,
    AnzahlSpalten_AndroidTablet = AnzahlSpalten_AndroidPhone WHERE SeiteID = 401;

-- ==== Chemical recommendation KCE (issue 14) ====
-- one page: the choices (segment fields filled by the Auswahl...() functions), the dye concentration (% for exhaust, g/l for padding
-- methods), the stock caustic strength (shown only when the result has caustic soda, SubstanzID 3) and the result text
INSERT INTO Seite VALUES (501, 5, 1);
INSERT INTO Feld (FeldID, SeiteID, Bezeichnung, FeldtypID, DatentypID, Optionen, Reihenfolge, Vorgabewert, BedingungAnzeige,
    FunktionBeiVerlassen, FunktionBeiAenderung, Zeile_AndroidPhone, Spalte_AndroidPhone, AnzahlSpalten_AndroidPhone) VALUES
    (5001, 501, 'SubstratBeschriftung', 1, NULL, NULL, 0, NULL, NULL, NULL, NULL, 1, 1, 2),
    (5002, 501, 'Substrat', 4, NULL, 'AuswahlSubstrat()', 0, '1', NULL, NULL, 'AenderungSubstrat()', 1, 3, 3),
    (5003, 501, 'FarbstoffgruppeBeschriftung', 1, NULL, NULL, 0, NULL, NULL, NULL, NULL, 2, 1, 2),
    (5004, 501, 'Farbstoffgruppe', 4, NULL, 'AuswahlFarbstoffgruppe()', 0, '1', NULL, NULL, 'AenderungFarbstoffgruppe()', 2, 3, 3),
    (5005, 501, 'VerfahrenBeschriftung', 1, NULL, NULL, 0, NULL, NULL, NULL, NULL, 3, 1, 2),
    (5006, 501, 'Verfahren', 4, NULL, 'AuswahlVerfahren()', 0, '1', NULL, NULL, 'AenderungVerfahren()', 3, 3, 3),
    (5007, 501, 'ProzessBeschriftung', 1, NULL, NULL, 0, NULL, NULL, NULL, NULL, 4, 1, 2),
    (5008, 501, 'Prozess', 4, NULL, 'AuswahlProzess()', 0, '1', NULL, NULL, 'AenderungProzess()', 4, 3, 3),
    (5009, 501, 'AlkalisystemBeschriftung', 1, NULL, NULL, 0, NULL, 'ProzessID=1', NULL, NULL, 5, 1, 2),
    (5010, 501, 'Alkalisystem', 4, NULL, 'AuswahlAlkalisystem()', 0, '1', 'ProzessID=1', NULL, 'AenderungAlkalisystem()', 5, 3, 3),
    (5011, 501, 'BaumwollqualitaetBeschriftung', 1, NULL, NULL, 0, NULL, 'ProzessID=3', NULL, NULL, 6, 1, 2),
    (5012, 501, 'Baumwollqualitaet', 4, NULL, 'AuswahlBaumwollqualitaet()', 0, '1', 'ProzessID=3', NULL, 'AenderungBaumwollqualitaet()', 6, 3, 3),
    (5013, 501, 'FlottenverhaeltnisBeschriftung', 1, NULL, NULL, 0, NULL, 'ProzessID=2', NULL, NULL, 7, 1, 2),
    (5014, 501, 'Flottenverhaeltnis', 4, NULL, 'AuswahlFlottenverhaeltnis()', 0, '1', 'ProzessID=2', NULL, 'AenderungFlottenverhaeltnis()', 7, 3, 3),
    (5015, 501, 'FarbstoffkonzentrationProzentBeschriftung', 1, NULL, NULL, 0, NULL, 'VerfahrenID=1 VerfahrenID=4', NULL, NULL, 8, 1, 3),
    (5016, 501, 'FarbstoffkonzentrationProzent', 6, 2, NULL, 1, NULL, 'VerfahrenID=1 VerfahrenID=4', 'AenderungFarbstoffkonzentration()', NULL, 8, 4, 2),
    (5017, 501, 'FarbstoffkonzentrationGProLBeschriftung', 1, NULL, NULL, 0, NULL, 'VerfahrenID=2 VerfahrenID=3', NULL, NULL, 9, 1, 3),
    (5018, 501, 'FarbstoffkonzentrationGProL', 6, 2, NULL, 1, NULL, 'VerfahrenID=2 VerfahrenID=3', 'AenderungFarbstoffkonzentration()', NULL, 9, 4, 2),
    (5019, 501, 'VorratNatronlaugeBeschriftung', 1, NULL, NULL, 0, NULL, NULL, NULL, NULL, 10, 1, 3),
    (5020, 501, 'VorratNatronlaugeDichte', 6, 1, NULL, 2, '38', NULL, 'AenderungVorratNatronlaugeDichte()', NULL, 10, 4, 2),
    (5021, 501, 'ErgebnisBeschriftung', 2, NULL, NULL, 0, NULL, NULL, NULL, NULL, 11, 1, 5),
    (5022, 501, 'Ergebnis', 1, NULL, NULL, 0, NULL, NULL, NULL, NULL, 12, 1, 5);
UPDATE Feld SET Zeile_AndroidTablet = Zeile_AndroidPhone, Spalte_AndroidTablet = Spalte_AndroidPhone,
    AnzahlSpalten_AndroidTablet = AnzahlSpalten_AndroidPhone WHERE SeiteID = 501;

-- the choices; Bezeichnung is the label key (<Gruppe>_<Bezeichnung> in the area "Chemikalienempfehlung"), phones show Bezeichnung_kurz
CREATE TABLE Chemikalienempfehlung_Substrat (SubstratID INTEGER PRIMARY KEY, Bezeichnung TEXT, Reihenfolge INTEGER);
INSERT INTO Chemikalienempfehlung_Substrat VALUES (1, 'Baumwolle', 1), (2, 'Viskose', 2);
CREATE TABLE Chemikalienempfehlung_Farbstoffgruppe (FarbstoffgruppeID INTEGER PRIMARY KEY, Bezeichnung TEXT, Reihenfolge INTEGER);
INSERT INTO Chemikalienempfehlung_Farbstoffgruppe VALUES (1, 'Reaktiv', 1), (2, 'Direkt', 2);
CREATE TABLE Chemikalienempfehlung_Verfahren (VerfahrenID INTEGER PRIMARY KEY, Bezeichnung TEXT, FarbstoffgruppeID INTEGER, Reihenfolge INTEGER);
INSERT INTO Chemikalienempfehlung_Verfahren VALUES (1, 'Ausziehen', 1, 1), (2, 'Klotzen', 1, 2), (3, 'Klotzen', 2, 2), (4, 'Ausziehen', 2, 1);
CREATE TABLE Chemikalienempfehlung_Prozess (ProzessID INTEGER PRIMARY KEY, Bezeichnung TEXT, Bezeichnung_kurz TEXT, VerfahrenID INTEGER, Reihenfolge INTEGER);
INSERT INTO Chemikalienempfehlung_Prozess VALUES (1, 'Warmfaerben', 'Warm', 1, 1), (2, 'Heissfaerben', 'Heiss', 1, 2),
    (3, 'Kaltverweilen', 'Kalt', 2, 1), (4, 'Klotzdaempfen', 'Dampf', 3, 1), (5, 'Kochfaerben', 'Kochen', 4, 1);
CREATE TABLE Chemikalienempfehlung_Alkalisystem (AlkalisystemID INTEGER PRIMARY KEY, Bezeichnung TEXT);
INSERT INTO Chemikalienempfehlung_Alkalisystem VALUES (1, 'Soda'), (2, 'SodaNatronlauge');
CREATE TABLE Chemikalienempfehlung_ProzessAlkalisystem (ProzessAlkalisystemID INTEGER PRIMARY KEY, ProzessID INTEGER, AlkalisystemID INTEGER, Reihenfolge INTEGER);
INSERT INTO Chemikalienempfehlung_ProzessAlkalisystem VALUES (1, 1, 1, 1), (2, 1, 2, 2);
CREATE TABLE Chemikalienempfehlung_Baumwollqualitaet (BaumwollqualitaetID INTEGER PRIMARY KEY, Bezeichnung TEXT, Reihenfolge INTEGER);
INSERT INTO Chemikalienempfehlung_Baumwollqualitaet VALUES (1, 'Rohware', 1), (2, 'Gebleicht', 2);
CREATE TABLE Chemikalienempfehlung_Flottenverhaeltnis (FlottenverhaeltnisID INTEGER PRIMARY KEY, Beschriftung TEXT, Reihenfolge INTEGER);
INSERT INTO Chemikalienempfehlung_Flottenverhaeltnis VALUES (1, '1:5', 1), (2, '1:10', 2);
CREATE TABLE Chemikalienempfehlung_ProzessFlottenverhaeltnis (ProzessID INTEGER, FlottenverhaeltnisID INTEGER);
INSERT INTO Chemikalienempfehlung_ProzessFlottenverhaeltnis VALUES (2, 1), (2, 2);

-- the result: ErgebnisA picks the substances for a combination (NULL where a choice is not asked), ErgebnisB gives each its amount
-- per dye concentration range [Min, Max): fixed, or "a*c(FS)+b" rounded to whole numbers. Caustic soda is given for 38 °Bé.
CREATE TABLE Chemikalienempfehlung_Substanz (SubstanzID INTEGER PRIMARY KEY, Bezeichnung TEXT, Einheit TEXT);
INSERT INTO Chemikalienempfehlung_Substanz VALUES (1, 'Salz', 'g/l'), (2, 'Soda', 'g/l'), (3, 'Natronlauge', 'ml/l 38°Bé'), (4, 'Netzmittel', 'g/l');
CREATE TABLE Chemikalienempfehlung_ErgebnisA (ErgebnisAID INTEGER PRIMARY KEY, SubstratID INTEGER, FarbstoffgruppeID INTEGER, VerfahrenID INTEGER,
    ProzessID INTEGER, AlkalisystemID INTEGER, BaumwollqualitaetID INTEGER, FlottenverhaeltnisID INTEGER, SubstanzID INTEGER,
    ErmittlungID INTEGER, empfohlen INTEGER, Substanzreihenfolge INTEGER);
INSERT INTO Chemikalienempfehlung_ErgebnisA VALUES
    (1, 1, 1, 1, 1, 1, NULL, NULL, 1, 1, 1, 1), (2, 1, 1, 1, 1, 1, NULL, NULL, 2, 2, 1, 2),
    (3, 1, 1, 1, 1, 2, NULL, NULL, 1, 1, 1, 1), (4, 1, 1, 1, 1, 2, NULL, NULL, 2, 3, 1, 2), (5, 1, 1, 1, 1, 2, NULL, NULL, 3, 4, 1, 3),
    (6, 1, 1, 2, 3, NULL, 1, NULL, 3, 8, 1, 1), (7, 1, 1, 2, 3, NULL, 1, NULL, 4, 10, 1, 2), (8, 1, 1, 2, 3, NULL, 2, NULL, 3, 9, 1, 1),
    (9, 1, 2, 3, 4, NULL, NULL, NULL, 4, 10, 0, 1), (10, 1, 2, 4, 5, NULL, NULL, NULL, 1, 11, 1, 1), (11, 1, 2, 4, 5, NULL, NULL, NULL, 4, 12, 1, 2),
    (12, 2, 1, 1, 1, 1, NULL, NULL, 1, 13, 1, 1), (13, 2, 1, 1, 1, 1, NULL, NULL, 2, 2, 1, 2),
    (14, 2, 1, 1, 2, NULL, NULL, 1, 1, 5, 1, 1), (15, 2, 1, 1, 2, NULL, NULL, 1, 2, 7, 1, 2),
    (16, 2, 1, 1, 2, NULL, NULL, 2, 1, 6, 1, 1), (17, 2, 1, 1, 2, NULL, NULL, 2, 2, 7, 1, 2);
CREATE TABLE Chemikalienempfehlung_ErgebnisB (ErmittlungID INTEGER, KonzentrationSubstanz REAL, FormelKonzentrationSubstanz TEXT,
    FarbstoffkonzentrationMin REAL, FarbstoffkonzentrationMax REAL);
INSERT INTO Chemikalienempfehlung_ErgebnisB VALUES
    (1, NULL, '10*c(FS)+40', 0, 2), (1, 60, NULL, 2, 6), (2, 20, NULL, 0, 6), (3, 5, NULL, 0, 6), (4, 2, NULL, 0, 3), (4, 3, NULL, 3, 6),
    (5, 40, NULL, 0, 6), (6, 60, NULL, 0, 6), (7, NULL, '8*c(FS)+25', 0, 6), (8, NULL, '0.2*c(FS)+20', 0, 100), (9, 15, NULL, 0, 100),
    (10, 2, NULL, 0, 100), (11, NULL, '5*c(FS)+5', 0, 4), (12, 1, NULL, 0, 4), (13, NULL, '12*c(FS)+20', 0, 6);

-- ==== Dyer's calculator KFR (issue 15) ====
-- Nine pages: 1 overview with the recipe name and a button per page, 2 caustic soda (requirement, volume/mass),
-- 3 hydrogen peroxide stock, 4 electrolyte density, 5 solubility, 6 water hardness, 7 units, 8 yarn count, 9 package.
-- Labels: Struktur.Beschriftung, Seite 'Faerberechner'. BedingungAnzeige 'Segmentfeld=n' shows a field for segment n (0-based).
INSERT INTO Seite VALUES (301, 3, 1), (302, 3, 2), (303, 3, 3), (304, 3, 4), (305, 3, 5), (306, 3, 6), (307, 3, 7), (308, 3, 8), (309, 3, 9);
INSERT INTO Feld (FeldID, SeiteID, Bezeichnung, FeldtypID, DatentypID, geschuetzt, Optionen, Vorgabewert, BedingungAnzeige,
    Zeile_AndroidPhone, Spalte_AndroidPhone, AnzahlSpalten_AndroidPhone) VALUES
    (3001, 301, 'Titel', 2, NULL, 0, NULL, NULL, NULL, 1, 1, 3),
    (3002, 301, 'RezeptnameBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 2, 1, 1),
    (3003, 301, 'Rezeptname', 5, NULL, 0, NULL, NULL, NULL, 2, 2, 2),
    (3101, 302, 'Titel', 2, NULL, 0, NULL, NULL, NULL, 1, 1, 3),
    (3102, 302, 'NaOH_Bedarf_RezeptKonzentrationBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 2, 1, 2),
    (3103, 302, 'NaOH_Bedarf_RezeptKonzentration', 6, 2, 0, NULL, NULL, NULL, 2, 3, 1),
    (3104, 302, 'NaOH_Bedarf_RezeptDarreichungsformBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 3, 1, 1),
    (3105, 302, 'NaOH_Bedarf_RezeptDarreichungsform', 4, NULL, 0, '1|2', '0', NULL, 3, 2, 2),
    (3106, 302, 'NaOH_Bedarf_RezeptDichteBeschriftung', 1, NULL, 0, NULL, NULL, 'NaOH_Bedarf_RezeptDarreichungsform=0', 4, 1, 2),
    (3107, 302, 'NaOH_Bedarf_RezeptDichte', 6, 1, 0, NULL, NULL, 'NaOH_Bedarf_RezeptDarreichungsform=0', 4, 3, 1),
    (3108, 302, 'NaOH_Bedarf_VorratDarreichungsformBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 5, 1, 1),
    (3109, 302, 'NaOH_Bedarf_VorratDarreichungsform', 4, NULL, 0, '1|2', '0', NULL, 5, 2, 2),
    (3110, 302, 'NaOH_Bedarf_VorratDichteBeschriftung', 1, NULL, 0, NULL, NULL, 'NaOH_Bedarf_VorratDarreichungsform=0', 6, 1, 2),
    (3111, 302, 'NaOH_Bedarf_VorratDichte', 6, 1, 0, NULL, NULL, 'NaOH_Bedarf_VorratDarreichungsform=0', 6, 3, 1),
    (3112, 302, 'NaOH_Bedarf_VorratLaugeVKonzentrationBeschriftung', 1, NULL, 0, NULL, NULL, 'NaOH_Bedarf_VorratDarreichungsform=0', 7, 1, 2),
    (3113, 302, 'NaOH_Bedarf_VorratLaugeVKonzentration', 6, 2, 1, NULL, NULL, 'NaOH_Bedarf_VorratDarreichungsform=0', 7, 3, 1),
    (3114, 302, 'NaOH_Bedarf_VorratLaugeMKonzentrationBeschriftung', 1, NULL, 0, NULL, NULL, 'NaOH_Bedarf_VorratDarreichungsform=0', 8, 1, 2),
    (3115, 302, 'NaOH_Bedarf_VorratLaugeMKonzentration', 6, 2, 1, NULL, NULL, 'NaOH_Bedarf_VorratDarreichungsform=0', 8, 3, 1),
    (3116, 302, 'NaOH_Bedarf_VorratFestKonzentrationBeschriftung', 1, NULL, 0, NULL, NULL, 'NaOH_Bedarf_VorratDarreichungsform=1', 7, 1, 2),
    (3117, 302, 'NaOH_Bedarf_VorratFestKonzentration', 6, 2, 1, NULL, NULL, 'NaOH_Bedarf_VorratDarreichungsform=1', 7, 3, 1),
    (3118, 302, 'NaOH_VMTitel', 2, NULL, 0, NULL, NULL, NULL, 9, 1, 3),
    (3119, 302, 'NaOH_VM_BestimmungsartBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 10, 1, 1),
    (3120, 302, 'NaOH_VM_Bestimmungsart', 4, NULL, 0, '1|2', '0', NULL, 10, 2, 2),
    (3121, 302, 'NaOH_VM_DichteGrBeBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 11, 1, 2),
    (3122, 302, 'NaOH_VM_DichteGrBe', 6, 1, 0, NULL, NULL, NULL, 11, 3, 1),
    (3123, 302, 'NaOH_VM_DichteProzBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 12, 1, 2),
    (3124, 302, 'NaOH_VM_DichteProz', 6, 2, 1, NULL, NULL, NULL, 12, 3, 1),
    (3125, 302, 'NaOH_V2M_VolumenBeschriftung', 1, NULL, 0, NULL, NULL, 'NaOH_VM_Bestimmungsart=0', 13, 1, 2),
    (3126, 302, 'NaOH_V2M_Volumen', 6, 2, 0, NULL, NULL, 'NaOH_VM_Bestimmungsart=0', 13, 3, 1),
    (3127, 302, 'NaOH_V2M_MasseLoesungBeschriftung', 1, NULL, 0, NULL, NULL, 'NaOH_VM_Bestimmungsart=0', 14, 1, 2),
    (3128, 302, 'NaOH_V2M_MasseLoesung', 6, 2, 1, NULL, NULL, 'NaOH_VM_Bestimmungsart=0', 14, 3, 1),
    (3129, 302, 'NaOH_M2V_MasseLoesungBeschriftung', 1, NULL, 0, NULL, NULL, 'NaOH_VM_Bestimmungsart=1', 13, 1, 2),
    (3130, 302, 'NaOH_M2V_MasseLoesung', 6, 2, 0, NULL, NULL, 'NaOH_VM_Bestimmungsart=1', 13, 3, 1),
    (3131, 302, 'NaOH_M2V_VolumenBeschriftung', 1, NULL, 0, NULL, NULL, 'NaOH_VM_Bestimmungsart=1', 14, 1, 2),
    (3132, 302, 'NaOH_M2V_Volumen', 6, 2, 1, NULL, NULL, 'NaOH_VM_Bestimmungsart=1', 14, 3, 1),
    (3133, 302, 'NaOH_VM_MasseAetznatronBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 15, 1, 2),
    (3134, 302, 'NaOH_VM_MasseAetznatron', 6, 2, 1, NULL, NULL, NULL, 15, 3, 1),
    (3201, 303, 'Titel', 2, NULL, 0, NULL, NULL, NULL, 1, 1, 3),
    (3202, 303, 'H2O2_RezeptDichteBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 2, 1, 2),
    (3203, 303, 'H2O2_RezeptDichte', 6, 2, 0, NULL, NULL, NULL, 2, 3, 1),
    (3204, 303, 'H2O2_RezeptZugabeBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 3, 1, 2),
    (3205, 303, 'H2O2_RezeptZugabe', 6, 2, 0, NULL, NULL, NULL, 3, 3, 1),
    (3206, 303, 'H2O2_VorratDichteBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 4, 1, 2),
    (3207, 303, 'H2O2_VorratDichte', 6, 2, 0, NULL, NULL, NULL, 4, 3, 1),
    (3208, 303, 'H2O2_VorratZugabeBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 5, 1, 2),
    (3209, 303, 'H2O2_VorratZugabe', 6, 2, 1, NULL, NULL, NULL, 5, 3, 1),
    (3301, 304, 'Titel', 2, NULL, 0, NULL, NULL, NULL, 1, 1, 3),
    (3302, 304, 'Dichte_ElektrolytBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 2, 1, 1),
    (3303, 304, 'Dichte_Elektrolyt', 4, NULL, 0, 'AuswahlElektrolyt()', '1', NULL, 2, 2, 2),
    (3304, 304, 'Dichte_KonzentrationGProLBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 3, 1, 2),
    (3305, 304, 'Dichte_KonzentrationGProL', 6, 2, 0, NULL, NULL, NULL, 3, 3, 1),
    (3306, 304, 'Dichte_KonzentrationProzBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 4, 1, 2),
    (3307, 304, 'Dichte_KonzentrationProz', 6, 2, 1, NULL, NULL, NULL, 4, 3, 1),
    (3308, 304, 'Dichte_DichteKgProLBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 5, 1, 2),
    (3309, 304, 'Dichte_DichteKgProL', 6, 2, 1, NULL, NULL, NULL, 5, 3, 1),
    (3401, 305, 'Titel', 2, NULL, 0, NULL, NULL, NULL, 1, 1, 3),
    (3402, 305, 'Loeslichkeit_ElektrolytBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 2, 1, 1),
    (3403, 305, 'Loeslichkeit_Elektrolyt', 4, NULL, 0, 'AuswahlElektrolyt()', '1', NULL, 2, 2, 2),
    (3404, 305, 'Loeslichkeit_TemperaturGrCBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 3, 1, 3),
    (3405, 305, 'Loeslichkeit_TemperaturGrC', 4, NULL, 0, '0|20|40|60|80|100', '1', NULL, 4, 1, 3),
    (3406, 305, 'Loeslichkeit_LoeslichkeitGProLBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 5, 1, 2),
    (3407, 305, 'Loeslichkeit_LoeslichkeitGProL', 6, 2, 1, NULL, NULL, NULL, 5, 3, 1),
    (3501, 306, 'Titel', 2, NULL, 0, NULL, NULL, NULL, 1, 1, 4),
    (3502, 306, 'Haerte_AusgangseinheitBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 2, 1, 1),
    (3503, 306, 'Haerte_Ausgangseinheit', 4, NULL, 0, 'AuswahlHaertegrad()', '1', NULL, 2, 2, 3),
    (3504, 306, 'Haerte_ZieleinheitBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 3, 1, 1),
    (3505, 306, 'Haerte_Zieleinheit', 4, NULL, 0, 'AuswahlHaertegrad()', '2', NULL, 3, 2, 3),
    (3506, 306, 'Haerte_Ausgangswert', 6, 2, 0, NULL, NULL, NULL, 4, 1, 1),
    (3507, 306, 'Haerte_AusgangswertEinheit', 1, NULL, 0, NULL, NULL, NULL, 4, 2, 1),
    (3508, 306, 'Haerte_Zielwert', 6, 2, 1, NULL, NULL, NULL, 4, 3, 1),
    (3509, 306, 'Haerte_ZielwertEinheit', 1, NULL, 0, NULL, NULL, NULL, 4, 4, 1),
    (3601, 307, 'Titel', 2, NULL, 0, NULL, NULL, NULL, 1, 1, 4),
    (3602, 307, 'Temperatur_ZieleinheitBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 2, 1, 1),
    (3603, 307, 'Temperatur_Zieleinheit', 4, NULL, 0, '°F → °C|°C → °F', '0', NULL, 2, 2, 3),
    (3604, 307, 'Temperatur_Ausgangswert', 6, 2, 0, NULL, NULL, NULL, 3, 1, 1),
    (3605, 307, 'Temperatur_AusgangswertEinheit', 1, NULL, 0, NULL, NULL, NULL, 3, 2, 1),
    (3606, 307, 'Temperatur_Zielwert', 6, 2, 1, NULL, NULL, NULL, 3, 3, 1),
    (3607, 307, 'Temperatur_ZielwertEinheit', 1, NULL, 0, NULL, NULL, NULL, 3, 4, 1),
    (3608, 307, 'Masse_ZieleinheitBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 4, 1, 1),
    (3609, 307, 'Masse_Zieleinheit', 4, NULL, 0, 'lbs → kg|kg → lbs', '0', NULL, 4, 2, 3),
    (3610, 307, 'Masse_Ausgangswert', 6, 2, 0, NULL, NULL, NULL, 5, 1, 1),
    (3611, 307, 'Masse_AusgangswertEinheit', 1, NULL, 0, NULL, NULL, NULL, 5, 2, 1),
    (3612, 307, 'Masse_Zielwert', 6, 2, 1, NULL, NULL, NULL, 5, 3, 1),
    (3613, 307, 'Masse_ZielwertEinheit', 1, NULL, 0, NULL, NULL, NULL, 5, 4, 1),
    (3614, 307, 'Volumen_ZieleinheitBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 6, 1, 1),
    (3615, 307, 'Volumen_Zieleinheit', 4, NULL, 0, 'US gal → l|l → US gal', '0', NULL, 6, 2, 3),
    (3616, 307, 'Volumen_Ausgangswert', 6, 2, 0, NULL, NULL, NULL, 7, 1, 1),
    (3617, 307, 'Volumen_AusgangswertEinheit', 1, NULL, 0, NULL, NULL, NULL, 7, 2, 1),
    (3618, 307, 'Volumen_Zielwert', 6, 2, 1, NULL, NULL, NULL, 7, 3, 1),
    (3619, 307, 'Volumen_ZielwertEinheit', 1, NULL, 0, NULL, NULL, NULL, 7, 4, 1),
    (3701, 308, 'Titel', 2, NULL, 0, NULL, NULL, NULL, 1, 1, 4),
    (3702, 308, 'Garn_TitersystemBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 2, 1, 1),
    (3703, 308, 'Garn_Titersystem', 4, NULL, 0, 'Auswahl_Titersystem()', '1', NULL, 2, 2, 3),
    (3704, 308, 'Garn_BerechnungszielBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 3, 1, 1),
    (3705, 308, 'Garn_Berechnungsziel', 4, NULL, 0, 'Auswahl_Berechnungsziel()', '1', NULL, 3, 2, 3),
    (3706, 308, 'Garn_Ausgangswert1Beschriftung', 1, NULL, 0, NULL, NULL, NULL, 4, 1, 2),
    (3707, 308, 'Garn_Ausgangswert1', 6, 2, 0, NULL, NULL, NULL, 4, 3, 1),
    (3708, 308, 'Garn_Ausgangswert1Einheit', 1, NULL, 0, NULL, NULL, NULL, 4, 4, 1),
    (3709, 308, 'Garn_Ausgangswert2Beschriftung', 1, NULL, 0, NULL, NULL, NULL, 5, 1, 2),
    (3710, 308, 'Garn_Ausgangswert2', 6, 2, 0, NULL, NULL, NULL, 5, 3, 1),
    (3711, 308, 'Garn_Ausgangswert2Einheit', 1, NULL, 0, NULL, NULL, NULL, 5, 4, 1),
    (3712, 308, 'Garn_ZielwertBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 6, 1, 2),
    (3713, 308, 'Garn_Zielwert', 6, 2, 1, NULL, NULL, NULL, 6, 3, 1),
    (3714, 308, 'Garn_ZielwertEinheit', 1, NULL, 0, NULL, NULL, NULL, 6, 4, 1),
    (3801, 309, 'Titel', 2, NULL, 0, NULL, NULL, NULL, 1, 1, 3),
    (3802, 309, 'Spule_BestimmungsartBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 2, 1, 1),
    (3803, 309, 'Spule_Bestimmungsart', 4, NULL, 0, '1|2', '0', NULL, 2, 2, 2),
    (3804, 309, 'Spule_WickelDurchmesserBeschriftung', 1, NULL, 0, NULL, NULL, 'Spule_Bestimmungsart=0', 3, 1, 2),
    (3805, 309, 'Spule_WickelDurchmesser', 6, 2, 0, NULL, NULL, 'Spule_Bestimmungsart=0', 3, 3, 1),
    (3806, 309, 'Spule_HuelseDurchmesserBeschriftung', 1, NULL, 0, NULL, NULL, 'Spule_Bestimmungsart=0', 4, 1, 2),
    (3807, 309, 'Spule_HuelseDurchmesser', 6, 2, 0, NULL, NULL, 'Spule_Bestimmungsart=0', 4, 3, 1),
    (3808, 309, 'Spule_WickelDurchmesserGrossBeschriftung', 1, NULL, 0, NULL, NULL, 'Spule_Bestimmungsart=1', 3, 1, 2),
    (3809, 309, 'Spule_WickelDurchmesserGross', 6, 2, 0, NULL, NULL, 'Spule_Bestimmungsart=1', 3, 3, 1),
    (3810, 309, 'Spule_WickelDurchmesserKleinBeschriftung', 1, NULL, 0, NULL, NULL, 'Spule_Bestimmungsart=1', 4, 1, 2),
    (3811, 309, 'Spule_WickelDurchmesserKlein', 6, 2, 0, NULL, NULL, 'Spule_Bestimmungsart=1', 4, 3, 1),
    (3812, 309, 'Spule_HuelseDurchmesserGrossBeschriftung', 1, NULL, 0, NULL, NULL, 'Spule_Bestimmungsart=1', 5, 1, 2),
    (3813, 309, 'Spule_HuelseDurchmesserGross', 6, 2, 0, NULL, NULL, 'Spule_Bestimmungsart=1', 5, 3, 1),
    (3814, 309, 'Spule_HuelseDurchmesserKleinBeschriftung', 1, NULL, 0, NULL, NULL, 'Spule_Bestimmungsart=1', 6, 1, 2),
    (3815, 309, 'Spule_HuelseDurchmesserKlein', 6, 2, 0, NULL, NULL, 'Spule_Bestimmungsart=1', 6, 3, 1),
    (3816, 309, 'Spule_WickelHoeheBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 7, 1, 2),
    (3817, 309, 'Spule_WickelHoehe', 6, 2, 0, NULL, NULL, NULL, 7, 3, 1),
    (3818, 309, 'Spule_WareGewichtBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 8, 1, 2),
    (3819, 309, 'Spule_WareGewicht', 6, 2, 0, NULL, NULL, NULL, 8, 3, 1),
    (3820, 309, 'Spule_VolumenBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 9, 1, 2),
    (3821, 309, 'Spule_Volumen', 6, 2, 1, NULL, NULL, NULL, 9, 3, 1),
    (3822, 309, 'Spule_WickeldichteBeschriftung', 1, NULL, 0, NULL, NULL, NULL, 10, 1, 2),
    (3823, 309, 'Spule_Wickeldichte', 6, 2, 1, NULL, NULL, NULL, 10, 3, 1);
-- page 1: one button per converter page
INSERT INTO Feld (FeldID, SeiteID, Bezeichnung, FeldtypID, FunktionBeiKlicken, Zeile_AndroidPhone, Spalte_AndroidPhone, AnzahlSpalten_AndroidPhone)
    SELECT 3002 + n, 301, Knopf, 3, printf('WechsleZuSeiteNr(%d)', n), n + 1, 1, 3 FROM (SELECT 2 AS n, 'KnopfNaOH' AS Knopf
    UNION SELECT 3, 'KnopfH2O2' UNION SELECT 4, 'KnopfDichte' UNION SELECT 5, 'KnopfLoeslichkeit' UNION SELECT 6, 'KnopfHaerte'
    UNION SELECT 7, 'KnopfEinheiten' UNION SELECT 8, 'KnopfGarn' UNION SELECT 9, 'KnopfSpule');
-- every input calls Aenderung_<name> (leaving a number field, changing a segment); tab order by FeldID; same layout on tablets
UPDATE Feld SET FunktionBeiVerlassen = 'Aenderung_' || Bezeichnung || '()' WHERE SeiteID BETWEEN 302 AND 309 AND FeldtypID = 6 AND geschuetzt = 0;
UPDATE Feld SET FunktionBeiAenderung = 'Aenderung_' || Bezeichnung || '()' WHERE SeiteID BETWEEN 302 AND 309 AND FeldtypID = 4;
UPDATE Feld SET Reihenfolge = FeldID - 3000, TextausrichtungID = CASE WHEN FeldtypID IN (2, 3) THEN 2 ELSE 1 END,
    Zeile_AndroidTablet = Zeile_AndroidPhone, Spalte_AndroidTablet = Spalte_AndroidPhone, AnzahlSpalten_AndroidTablet = AnzahlSpalten_AndroidPhone
    WHERE SeiteID BETWEEN 301 AND 309;

-- Electrolytes: % (w/w) = c·g² + d·g + e and density kg/l = a·g + b for g in g/l up to the upper limit
CREATE TABLE Faerberechner_Elektrolyt (ElektrolytID INTEGER PRIMARY KEY, Bezeichnung TEXT, Reihenfolge INTEGER, ObergrenzeKonzentrationGProL REAL,
    aDichte REAL, bDichte REAL, cDichte REAL, dDichte REAL, eDichte REAL);
INSERT INTO Faerberechner_Elektrolyt VALUES (1, 'NaCl', 1, 300, 0.00068, 0.998, -0.0000538, 0.0992, 0),
    (2, 'Na2SO4', 2, 250, 0.000858, 0.998, -0.0000575, 0.098, 0);
-- Solubility in g/l = a·T³ + b·T² + c·T + d, from the first row whose upper temperature lies above T; instabil = 1 gives a message
CREATE TABLE Faerberechner_ElektrolytLoeslichkeit (ElektrolytID INTEGER, ObergrenzeTemperaturGrC INTEGER, instabil INTEGER,
    aLoeslichkeit REAL, bLoeslichkeit REAL, cLoeslichkeit REAL, dLoeslichkeit REAL);
INSERT INTO Faerberechner_ElektrolytLoeslichkeit VALUES (1, 101, 0, 0, 0.0031, 0.03, 357), (2, 33, 0, 0.0080667, 0.066, 2.7733, 47.6), (2, 101, 1, 0, 0, 0, 0);
-- Water hardness units; a factor for every pair, from the units per 1 °dH
CREATE TABLE Faerberechner_Haertegrad (HaertegradID INTEGER PRIMARY KEY, Beschreibung TEXT, Bezeichnung TEXT, Reihenfolge INTEGER);
INSERT INTO Faerberechner_Haertegrad VALUES (1, 'Deutsch', '°dH', 1), (2, 'Franzoesisch', '°fH', 2), (3, 'Englisch', '°e', 3), (4, 'ppm', 'ppm CaCO3', 4);
CREATE TABLE Faerberechner_HaertegradUmrechnung (VonHaertegradID INTEGER, ZuHaertegradID INTEGER, Faktor REAL);
WITH Einheit(ID, JeGradDH) AS (VALUES (1, 1.0), (2, 1.785), (3, 1.252), (4, 17.85))
INSERT INTO Faerberechner_HaertegradUmrechnung SELECT Von.ID, Zu.ID, Zu.JeGradDH / Von.JeGradDH FROM Einheit AS Von, Einheit AS Zu;
-- Yarn count: what is calculated from which two values (Titer = count in the chosen system, Laenge in m, Masse in g)
CREATE TABLE Faerberechner_GarnBerechnungsziel (GarnBerechnungszielID INTEGER PRIMARY KEY, Bezeichnung TEXT, Reihenfolge INTEGER, Ausgangswert1 TEXT, Ausgangswert2 TEXT);
INSERT INTO Faerberechner_GarnBerechnungsziel VALUES (1, 'Titer', 1, 'Laenge', 'Masse'), (2, 'Laenge', 2, 'Titer', 'Masse'), (3, 'Masse', 3, 'Titer', 'Laenge');
CREATE TABLE Faerberechner_Titersystem (TitersystemID INTEGER PRIMARY KEY, Bezeichnung TEXT, Reihenfolge INTEGER,
    BerechnungTiter TEXT, BerechnungLaenge TEXT, BerechnungMasse TEXT);
INSERT INTO Faerberechner_Titersystem VALUES
    (1, 'tex', 1, '<Masse>*1000/<Laenge>', '<Masse>*1000/<Titer>', '<Titer>*<Laenge>/1000'),
    (2, 'dtex', 2, '<Masse>*10000/<Laenge>', '<Masse>*10000/<Titer>', '<Titer>*<Laenge>/10000'),
    (3, 'den', 3, '<Masse>*9000/<Laenge>', '<Masse>*9000/<Titer>', '<Titer>*<Laenge>/9000'),
    (4, 'Nm', 4, '<Laenge>/<Masse>', '<Titer>*<Masse>', '<Laenge>/<Titer>'),
    (5, 'Ne', 5, '0.5905*<Laenge>/<Masse>', '<Titer>*<Masse>/0.5905', '0.5905*<Laenge>/<Titer>');

-- ==== Soaping program KSP (issue 16) ====
-- One page (SeiteID 201): recipe, dyes, dyeing, rinse baths, results per bath (Kommentar cells filled by KSPActivity).
-- Segment fields store the index (Aktiv: 1 = on), temperature fields their label in °C, as KSPBerechner reads them.
INSERT INTO Seite VALUES (201, 2, 1);
INSERT INTO Feld (FeldID, SeiteID, Bezeichnung, FeldtypID, TextausrichtungID, DatentypID, Optionen, Vorgabewert, EingabeZwingend, FunktionBeiKlicken,
    Zeile_AndroidPhone, Spalte_AndroidPhone, AnzahlSpalten_AndroidPhone) VALUES
    (2001, 201, 'Rezept', 1, 1, NULL, NULL, NULL, 0, NULL, 1, 1, 1),
    (2002, 201, 'Rezeptname', 7, 1, NULL, NULL, NULL, 0, 'Rezeptwahl()', 1, 2, 4),
    (2003, 201, 'Farbstoff', 2, 1, NULL, NULL, NULL, 0, NULL, 2, 1, 3),
    (2004, 201, 'Konzentration', 2, 3, NULL, NULL, NULL, 0, NULL, 2, 4, 2),
    (2011, 201, 'Partie', 1, 1, NULL, NULL, NULL, 0, NULL, 6, 1, 2),
    (2012, 201, 'Partiegroesse', 6, 3, 2, NULL, NULL, 1, NULL, 6, 3, 1),
    (2013, 201, 'PartiegroesseEinheit', 4, 1, NULL, 'kg|g', '0', 0, NULL, 6, 4, 2),
    (2014, 201, 'FlottenverhaeltnisBeschriftung', 1, 1, NULL, NULL, NULL, 0, NULL, 7, 1, 2),
    (2015, 201, 'Flottenverhaeltnis', 6, 3, 2, NULL, NULL, 1, NULL, 7, 3, 1),
    (2016, 201, 'FlottenverhaeltnisSpuelenBeschriftung', 1, 1, NULL, NULL, NULL, 0, NULL, 8, 1, 2),
    (2017, 201, 'FlottenverhaeltnisSpuelen', 6, 3, 2, NULL, NULL, 0, NULL, 8, 3, 1),
    (2018, 201, 'FlottenuebertragBeschriftung', 1, 1, NULL, NULL, NULL, 0, NULL, 9, 1, 2),
    (2019, 201, 'Flottenuebertrag', 6, 3, 1, NULL, '80', 1, NULL, 9, 3, 1),
    (2020, 201, 'FaerbetemperaturBeschriftung', 1, 1, NULL, NULL, NULL, 0, NULL, 10, 1, 2),
    (2021, 201, 'Faerbetemperatur', 4, 1, NULL, '40|60|80', '60', 0, NULL, 10, 3, 3),
    (2022, 201, 'AlkalisystemBeschriftung', 1, 1, NULL, NULL, NULL, 0, NULL, 11, 1, 2),
    (2023, 201, 'Alkalisystem', 4, 1, NULL, 'Soda|NaOH', '0', 0, NULL, 11, 3, 3),
    (2024, 201, 'BaumwollqualitaetBeschriftung', 1, 1, NULL, NULL, NULL, 0, NULL, 12, 1, 2),
    (2025, 201, 'Baumwollqualitaet', 4, 1, NULL, 'Rohware|Gebleicht', '0', 0, NULL, 12, 3, 3),
    (2026, 201, 'SalzBeschriftung', 1, 1, NULL, NULL, NULL, 0, NULL, 13, 1, 1),
    (2027, 201, 'SalzAutomatik', 4, 1, NULL, 'Automatisch|Manuell', '0', 0, NULL, 13, 3, 3),
    (2028, 201, 'Salz', 6, 3, 2, NULL, NULL, 0, NULL, 13, 2, 1),
    (2029, 201, 'Spuelbad', 2, 1, NULL, NULL, NULL, 0, NULL, 14, 1, 1),
    (2030, 201, 'Aktiv', 2, 1, NULL, NULL, NULL, 0, NULL, 14, 2, 2),
    (2031, 201, 'Spueltemperatur', 2, 1, NULL, NULL, NULL, 0, NULL, 14, 4, 2),
    (2032, 201, 'Ergebnis', 2, 1, NULL, NULL, NULL, 0, NULL, 19, 1, 1),
    (2033, 201, 'Wasserverbrauch', 2, 3, NULL, NULL, NULL, 0, NULL, 19, 2, 1),
    (2034, 201, 'pHWert', 2, 3, NULL, NULL, NULL, 0, NULL, 19, 3, 1),
    (2035, 201, 'Salzgehalt', 2, 3, NULL, NULL, NULL, 0, NULL, 19, 4, 1),
    (2036, 201, 'Note', 2, 3, NULL, NULL, NULL, 0, NULL, 19, 5, 1),
    (2037, 201, 'RelativerWasserverbrauchBeschriftung', 1, 1, NULL, NULL, NULL, 0, NULL, 24, 1, 4),
    (2038, 201, 'RelativerWasserverbrauch', 8, 3, NULL, NULL, NULL, 0, NULL, 24, 5, 1),
    (2039, 201, 'Hinweis', 8, 1, NULL, NULL, NULL, 0, NULL, 25, 1, 5);
-- dyes 1-3 in rows 3-5 (dye 1 required); rinse baths 1-4 in rows 15-18, their results in rows 20-23
WITH RECURSIVE Nr(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM Nr WHERE n < 4)
INSERT INTO Feld (FeldID, SeiteID, Bezeichnung, FeldtypID, TextausrichtungID, DatentypID, Optionen, Vorgabewert, EingabeZwingend, FunktionBeiKlicken,
    Zeile_AndroidPhone, Spalte_AndroidPhone, AnzahlSpalten_AndroidPhone)
    SELECT 2040 + n, 201, 'Farbstoff' || n || 'Name', 7, 1, NULL, NULL, '', n = 1, 'Farbstoffwahl(' || n || ')', 2 + n, 1, 3 FROM Nr WHERE n < 4
    UNION ALL SELECT 2045 + n, 201, 'Farbstoff' || n || 'Konzentration', 6, 3, 2, NULL, NULL, n = 1, NULL, 2 + n, 4, 2 FROM Nr WHERE n < 4
    UNION ALL SELECT 2050 + n, 201, 'Spuelbad' || n, 1, 1, NULL, NULL, NULL, 0, NULL, 14 + n, 1, 1 FROM Nr
    UNION ALL SELECT 2055 + n, 201, 'Spuelbad' || n || 'Aktiv', 4, 1, NULL, 'Aus|An', '1', 0, NULL, 14 + n, 2, 2 FROM Nr
    UNION ALL SELECT 2060 + n, 201, 'Spuelbad' || n || 'Temperatur', 4, 1, NULL, '40|60|95', substr('40956040', 2 * n - 1, 2), 0, NULL, 14 + n, 4, 2 FROM Nr
    UNION ALL SELECT 2065 + n, 201, 'Ergebnis' || n, 1, 1, NULL, NULL, NULL, 0, NULL, 19 + n, 1, 1 FROM Nr
    UNION ALL SELECT 2070 + n, 201, 'Spuelbad' || n || 'Wasserverbrauch', 8, 3, NULL, NULL, NULL, 0, NULL, 19 + n, 2, 1 FROM Nr
    UNION ALL SELECT 2075 + n, 201, 'Spuelbad' || n || 'pHWert', 8, 3, NULL, NULL, NULL, 0, NULL, 19 + n, 3, 1 FROM Nr
    UNION ALL SELECT 2080 + n, 201, 'Spuelbad' || n || 'Salz', 8, 3, NULL, NULL, NULL, 0, NULL, 19 + n, 4, 1 FROM Nr
    UNION ALL SELECT 2085 + n, 201, 'Spuelbad' || n || 'Note', 8, 3, NULL, NULL, NULL, 0, NULL, 19 + n, 5, 1 FROM Nr;
UPDATE Feld SET Zeile_AndroidTablet = Zeile_AndroidPhone, Spalte_AndroidTablet = Spalte_AndroidPhone, AnzahlSpalten_AndroidTablet = AnzahlSpalten_AndroidPhone
    WHERE SeiteID = 201;

-- What KSPBerechner reads: dyes (HEFarbstoff: high-exhaust group) and their single-dye components
CREATE TABLE Seifprogramm_Farbstoffgruppe (FarbstoffgruppeID INTEGER PRIMARY KEY, HEFarbstoff INTEGER);
INSERT INTO Seifprogramm_Farbstoffgruppe VALUES (1, 0), (2, 1);
CREATE TABLE Seifprogramm_Farbstoff (FarbstoffID INTEGER PRIMARY KEY, FarbstoffgruppeID INTEGER, Bezeichnung TEXT);
INSERT INTO Seifprogramm_Farbstoff VALUES (1, 1, 'Gelb 1'), (2, 1, 'Rot 2'), (3, 2, 'Blau 3'), (4, 2, 'Marine 4'), (5, 2, 'Schwarz 5');
CREATE TABLE Seifprogramm_Einzelfarbstoff (EinzelfarbstoffID INTEGER PRIMARY KEY, Ausziehgrad_a REAL, Ausziehgrad_b REAL, Ausziehgrad_c REAL,
    Fixiergrad_a REAL, Fixiergrad_b REAL, Fixiergrad_c REAL, Hydrolysat_a REAL, Hydrolysat_b REAL, GrenzeFuerNote_2_5 REAL,
    Echtheitskoeffizient_a REAL, Echtheitskoeffizient_b REAL, Echtheitskoeffizient_c REAL, Echtheitskoeffizient_d REAL);
INSERT INTO Seifprogramm_Einzelfarbstoff VALUES
    (1, 0, -2.0, 0.80, 0, -2.0, 0.70, 0, 10, 0.20, 0, 0, -12.5, 5),
    (2, 0, -1.5, 0.75, 0, -1.5, 0.62, 0, 12, 0.25, 0, 0, -10, 5),
    (3, 0, -1.0, 0.85, 0, -1.0, 0.72, 0, 8, 0.20, 0, 0, -12.5, 5);
CREATE TABLE Seifprogramm_Farbstoffzusammensetzung (FarbstoffID INTEGER, EinzelfarbstoffID INTEGER, Anteil_Proz REAL);
INSERT INTO Seifprogramm_Farbstoffzusammensetzung VALUES (1, 1, 100), (2, 2, 100), (3, 3, 100), (4, 3, 70), (4, 2, 30), (5, 3, 50), (5, 2, 30), (5, 1, 20);
-- dye bath: exhaustion factor by liquor ratio, salt by total dye % and its correction by liquor ratio
CREATE TABLE Seifprogramm_Flottenverhaeltnis (Flottenverhaeltnis_1zu INTEGER, Faktor REAL);
INSERT INTO Seifprogramm_Flottenverhaeltnis VALUES (4, 0.15), (6, 0.10), (8, 0.05), (10, 0), (15, -0.05), (20, -0.10);
CREATE TABLE Seifprogramm_Salzkonzentration (Salzkonzentration_gProL REAL, FarbstoffkonzentrationMin_Proz REAL);
INSERT INTO Seifprogramm_Salzkonzentration VALUES (20, 0), (40, 0.5), (60, 2), (80, 4);
CREATE TABLE Seifprogramm_Salzkorrektur (Salzkorrektur_gProL REAL, FlottenverhaeltnisMin REAL);
INSERT INTO Seifprogramm_Salzkorrektur VALUES (10, 0), (0, 6), (-10, 12);
-- lye: 1/2 soda for normal/high-exhaust dyes, 3/4 the same with caustic soda
CREATE TABLE Seifprogramm_Faerbetemperatur (FaerbetemperaturID INTEGER PRIMARY KEY, Temperatur_GradC INTEGER);
INSERT INTO Seifprogramm_Faerbetemperatur VALUES (1, 40), (2, 60), (3, 80);
CREATE TABLE Seifprogramm_BestimmungLauge (LaugeID INTEGER, FaerbetemperaturID INTEGER, BaumwollqualitaetID INTEGER, AlkalisystemID INTEGER, HEFarbstoff INTEGER);
INSERT INTO Seifprogramm_BestimmungLauge SELECT 1 + h.x + 2 * a.x, t.FaerbetemperaturID, q.x, a.x, h.x FROM Seifprogramm_Faerbetemperatur AS t,
    (SELECT 0 AS x UNION SELECT 1) AS q, (SELECT 0 AS x UNION SELECT 1) AS a, (SELECT 0 AS x UNION SELECT 1) AS h;
CREATE TABLE Seifprogramm_Sodakonzentration (Sodakonzentration_gProL REAL, FarbstoffkonzentrationMin_Proz REAL, LaugeID INTEGER);
INSERT INTO Seifprogramm_Sodakonzentration VALUES (5, 0, 1), (10, 1, 1), (15, 3, 1), (10, 0, 2), (15, 1, 2), (20, 3, 2),
    (2, 0, 3), (4, 1, 3), (6, 3, 3), (3, 0, 4), (5, 1, 4), (8, 3, 4);
CREATE TABLE Seifprogramm_NaOHKonzentration (NaOHKonzentration_mlProL REAL, FarbstoffkonzentrationMin_Proz REAL, LaugeID INTEGER);
INSERT INTO Seifprogramm_NaOHKonzentration VALUES (1, 0, 3), (2, 1, 3), (3, 3, 3), (1.5, 0, 4), (2.5, 1, 4), (4, 3, 4);
CREATE TABLE Seifprogramm_NaOHFVFaktor (Faktor REAL, FlottenverhaeltnisMin REAL);
INSERT INTO Seifprogramm_NaOHFVFaktor VALUES (1.0, 0), (0.8, 10), (0.6, 15);
-- pH = a·log²c + b·log c + c; hydrolysate split correction by rinse liquor ratio
CREATE TABLE Seifprogramm_Alkalisystem (AlkalisystemID INTEGER PRIMARY KEY, pHBerechnung_a REAL, pHBerechnung_b REAL, pHBerechnung_c REAL);
INSERT INTO Seifprogramm_Alkalisystem VALUES (0, -0.05, 0.6, 11.3), (1, -0.05, 0.7, 12.2);
CREATE TABLE Seifprogramm_Baumwollqualitaet (BaumwollqualitaetID INTEGER PRIMARY KEY, HydrAntKorrKoeff_Aa REAL, HydrAntKorrKoeff_Ab REAL, HydrAntKorrKoeff_Ac REAL,
    HydrAntKorrKoeff_Ba REAL, HydrAntKorrKoeff_Bb REAL, HydrAntKorrKoeff_Bc REAL);
INSERT INTO Seifprogramm_Baumwollqualitaet VALUES (0, 0, 0, 0, 0, -1, 110), (1, 0, 0, 0, 0, -1.2, 112);
-- rinse baths and temperatures: pH limit per dye, wash-out coefficients per single dye
CREATE TABLE Seifprogramm_Spuelbad (Nummer INTEGER PRIMARY KEY, pHFaktorNaOH REAL, pHFaktorSoda REAL);
INSERT INTO Seifprogramm_Spuelbad VALUES (1, 1, 1), (2, 1, 1), (3, 1, 1), (4, 1, 1);
CREATE TABLE Seifprogramm_Spueltemperatur (SpueltemperaturID INTEGER PRIMARY KEY, Temperatur_GradC INTEGER);
INSERT INTO Seifprogramm_Spueltemperatur VALUES (1, 40), (2, 60), (3, 95);
CREATE TABLE Seifprogramm_FarbstoffSpueltemperatur (FarbstoffID INTEGER, SpueltemperaturID INTEGER, MaxSeifPHWert REAL);
INSERT INTO Seifprogramm_FarbstoffSpueltemperatur SELECT f.FarbstoffID, t.SpueltemperaturID, 13 - t.Temperatur_GradC / 40.0
    FROM Seifprogramm_Farbstoff AS f, Seifprogramm_Spueltemperatur AS t;
CREATE TABLE Seifprogramm_Auswaschkoeffizient (EinzelfarbstoffID INTEGER, SpueltemperaturID INTEGER,
    Auswaschkoeffizient_a REAL, Auswaschkoeffizient_b REAL, Auswaschkoeffizient_c REAL, Auswaschkoeffizient_d REAL);
INSERT INTO Seifprogramm_Auswaschkoeffizient SELECT e.EinzelfarbstoffID, t.SpueltemperaturID, 0, 50 + 15 * t.SpueltemperaturID - 5 * e.EinzelfarbstoffID, 0, -0.3
    FROM Seifprogramm_Einzelfarbstoff AS e, Seifprogramm_Spueltemperatur AS t;

-- ==== WellVAT KWV (issue 17) ====
-- Pages 1-6: recipe and process, machine and process values, dyes, result table, process graphic, PDF export.
-- Phone grid (5 columns, 6 on page 4): a label row above each value; tablets use the same grid.
-- BedingungAnzeige: shown for a group (VerfahrensgruppeKuerzel=JG|CO) or one process (VerfahrenAK=n).
INSERT INTO Seite VALUES (101, 1, 1), (102, 1, 2), (103, 1, 3), (104, 1, 4), (105, 1, 5), (106, 1, 6);
INSERT INTO Feld (FeldID, SeiteID, Bezeichnung, FeldtypID, DatentypID, Optionen, Reihenfolge, Vorgabewert, EingabeZwingend, geschuetzt,
    BedingungAnzeige, FunktionBeiVerlassen, FunktionBeiAenderung, FunktionBeiKlicken, Zeile_AndroidPhone, Spalte_AndroidPhone, AnzahlSpalten_AndroidPhone) VALUES
    (1001, 101, 'Titel', 2, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, NULL, 1, 1, 5),
    (1002, 101, 'RezeptnameBeschriftung', 1, NULL, NULL, 1, NULL, 0, 0, NULL, NULL, NULL, NULL, 2, 1, 5),
    (1003, 101, 'Rezeptname', 5, NULL, NULL, 2, NULL, 0, 0, NULL, NULL, NULL, NULL, 3, 1, 3),
    (1004, 101, 'KnopfRezeptwahl', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'Rezeptwahl()', 3, 4, 2),
    (1005, 101, 'AnwendungsbereichBeschriftung', 1, NULL, NULL, 3, NULL, 0, 0, NULL, NULL, NULL, NULL, 4, 1, 5),
    (1006, 101, 'Anwendungsbereich', 7, 1, NULL, 4, '0', 0, 0, NULL, NULL, NULL, NULL, 5, 1, 5),
    (1007, 101, 'VerfahrensgruppeBeschriftung', 1, NULL, NULL, 5, NULL, 0, 0, NULL, NULL, NULL, NULL, 6, 1, 5),
    (1008, 101, 'Verfahrensgruppe', 7, 1, NULL, 6, '', 1, 0, NULL, NULL, 'VerfahrenRuecksetzen()', NULL, 7, 1, 5),
    (1009, 101, 'VerfahrenBeschriftung', 1, NULL, NULL, 7, NULL, 0, 0, NULL, NULL, NULL, NULL, 8, 1, 5),
    (1010, 101, 'Verfahren', 7, 1, NULL, 8, '', 1, 0, NULL, NULL, 'VerfahrensabhaengigeVariablenSetzen()', NULL, 9, 1, 5),
    (1011, 101, 'FarbgruppeBeschriftung', 1, NULL, NULL, 9, NULL, 0, 0, NULL, NULL, NULL, NULL, 10, 1, 5),
    (1012, 101, 'Farbgruppe', 7, 1, NULL, 10, '0', 0, 0, NULL, NULL, NULL, NULL, 11, 1, 5),
    (1013, 101, 'SubstrateBeschriftung', 1, NULL, NULL, 11, NULL, 0, 0, NULL, NULL, NULL, NULL, 12, 1, 5),
    (1014, 101, 'SubstrateCO', 6, 1, NULL, 12, '100', 0, 0, NULL, 'SubstratePESBerechnen()', NULL, NULL, 13, 1, 2),
    (1015, 101, 'SubstratePES', 6, 1, NULL, 13, '0', 0, 1, NULL, NULL, NULL, NULL, 13, 3, 2),
    (1016, 101, 'KnopfVor', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'WechsleZuSeiteNr(2)', 15, 4, 2),
    (1101, 102, 'Titel', 2, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, NULL, 1, 1, 5),
    (1102, 102, 'GewichtBeschriftung', 1, NULL, NULL, 1, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 2, 1, 5),
    (1103, 102, 'Gewicht', 6, 2, NULL, 2, NULL, 1, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 3, 2, 2),
    (1104, 102, 'FlottenverhaeltnisBeschriftung', 1, NULL, NULL, 3, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 4, 1, 5),
    (1105, 102, 'Flottenverhaeltnis', 6, 2, NULL, 4, NULL, 1, 0, 'VerfahrensgruppeKuerzel=JG', 'FlotteBerechnen()', NULL, NULL, 5, 2, 2),
    (1106, 102, 'FlotteBeschriftung', 1, NULL, NULL, 5, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 6, 1, 5),
    (1107, 102, 'Flotte', 6, 1, NULL, 6, NULL, 1, 0, 'VerfahrensgruppeKuerzel=JG', 'FlottenverhaeltnisBerechnen()', NULL, NULL, 7, 2, 2),
    (1108, 102, 'LaengeBeschriftung', 1, NULL, NULL, 7, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 8, 1, 5),
    (1109, 102, 'Laenge', 6, 1, NULL, 8, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', 'ZeitProPassageBerechnenUndPruefen(%@)', NULL, NULL, 9, 2, 2),
    (1110, 102, 'GeschwindigkeitBeschriftung', 1, NULL, NULL, 9, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 10, 1, 5),
    (1111, 102, 'GeschwindigkeitKommentar', 1, NULL, NULL, 10, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 12, 2, 4),
    (1112, 102, 'Geschwindigkeit', 6, 1, NULL, 11, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', 'ZeitProPassageBerechnenUndPruefen(%@)', NULL, NULL, 11, 2, 2),
    (1113, 102, 'ZeitProPassageBeschriftung', 1, NULL, NULL, 12, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 13, 1, 5),
    (1114, 102, 'ZeitProPassage', 6, 1, NULL, 13, NULL, 0, 1, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 14, 2, 2),
    (1115, 102, 'TemperaturBeschriftung', 1, NULL, NULL, 14, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 15, 1, 5),
    (1116, 102, 'Temperatur', 4, NULL, 'TemperaturenJeNachVerfahren()', 15, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 16, 1, 5),
    (1117, 102, 'LuftraumBeschriftung', 1, NULL, NULL, 16, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 17, 1, 5),
    (1118, 102, 'Luftraum', 6, 2, NULL, 17, '0', 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 18, 2, 2),
    (1119, 102, 'FlottenaufnahmeKlotzBeschriftung', 1, NULL, NULL, 18, NULL, 0, 0, 'VerfahrensgruppeKuerzel=CO', NULL, NULL, NULL, 19, 1, 5),
    (1120, 102, 'FlottenaufnahmeKlotz', 6, 1, NULL, 19, NULL, 1, 0, 'VerfahrensgruppeKuerzel=CO', NULL, NULL, NULL, 20, 2, 2),
    (1121, 102, 'FlottenaufnahmeEntwicklungBeschriftung', 1, NULL, NULL, 20, NULL, 0, 0, 'VerfahrenAK=3', NULL, NULL, NULL, 21, 1, 5),
    (1122, 102, 'FlottenaufnahmeEntwicklung', 6, 1, NULL, 21, NULL, 1, 0, 'VerfahrenAK=3', NULL, NULL, NULL, 22, 2, 2),
    (1123, 102, 'AlkalitaetZugabeBeschriftung', 1, NULL, NULL, 22, NULL, 0, 0, NULL, NULL, NULL, NULL, 23, 1, 5),
    (1124, 102, 'AlkalitaetZugabe', 4, NULL, 'MLProL|GProL|Proz', 23, '0', 0, 0, NULL, NULL, 'AlkalitaetZugabeBeschriftungAnpassen()', NULL, 24, 1, 5),
    (1125, 102, 'AlkalitaetBeschriftung', 1, NULL, NULL, 24, NULL, 0, 0, NULL, NULL, NULL, NULL, 25, 1, 5),
    (1126, 102, 'Alkalitaet', 6, 1, NULL, 25, '38', 0, 0, NULL, NULL, NULL, NULL, 26, 2, 2),
    (1127, 102, 'AlkalitaetEinheit', 1, NULL, NULL, 26, NULL, 0, 0, NULL, NULL, NULL, NULL, 26, 4, 1),
    (1128, 102, 'HaerteBeschriftung', 1, NULL, NULL, 27, NULL, 0, 0, NULL, NULL, NULL, NULL, 27, 1, 5),
    (1129, 102, 'Haerte', 6, 1, NULL, 28, '0', 0, 0, NULL, NULL, NULL, NULL, 28, 2, 2),
    (1130, 102, 'KnopfZurueck', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'WechsleZuSeiteNr(1)', 30, 1, 2),
    (1131, 102, 'KnopfVor', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'WechsleZuSeiteNr(3)', 30, 4, 2),
    (1201, 103, 'Titel', 2, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, NULL, 1, 1, 5),
    (1202, 103, 'AnzahlFarbstoffeBeschriftung', 1, NULL, NULL, 1, NULL, 0, 0, NULL, NULL, NULL, NULL, 2, 1, 5),
    (1203, 103, 'AnzahlFarbstoffe', 6, 1, NULL, 2, '1', 1, 0, NULL, 'AenderungAnzahlFarbstoffe();IstGanzzahlZwischen(%@,1,6)', NULL, NULL, 3, 2, 1),
    (1204, 103, 'Farbstoff1Beschriftung', 1, NULL, NULL, 3, NULL, 0, 0, NULL, NULL, NULL, NULL, 4, 1, 5),
    (1205, 103, 'Farbstoff1Name', 7, 1, NULL, 4, '', 1, 0, NULL, NULL, 'FarbstoffempfehlungPruefen(%@)', NULL, 5, 2, 4),
    (1206, 103, 'Farbstoff1KonzentrationProz', 6, 2, NULL, 5, NULL, 1, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 6, 2, 2),
    (1207, 103, 'Farbstoff1KonzentrationProzEinheit', 1, NULL, NULL, 6, NULL, 0, 0, 'VerfahrensgruppeKuerzel=JG', NULL, NULL, NULL, 6, 4, 1),
    (1208, 103, 'Farbstoff1KonzentrationGProL', 6, 2, NULL, 5, NULL, 1, 0, 'VerfahrensgruppeKuerzel=CO', NULL, NULL, NULL, 6, 2, 2),
    (1209, 103, 'Farbstoff1KonzentrationGProLEinheit', 1, NULL, NULL, 6, NULL, 0, 0, 'VerfahrensgruppeKuerzel=CO', NULL, NULL, NULL, 6, 4, 1),
    (1210, 103, 'KnopfZurueck', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'WechsleZuSeiteNr(2)', 8, 1, 2),
    (1211, 103, 'KnopfVor', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'WechsleZuSeiteNr(4)', 8, 4, 2),
    (1302, 104, 'ZutatenUeberschrift1', 2, NULL, NULL, 1, NULL, 0, 0, NULL, NULL, NULL, NULL, 1, 1, 6),
    (1303, 104, 'ZutatenZwischenueberschrift1', 1, NULL, NULL, 2, NULL, 0, 0, NULL, NULL, NULL, NULL, 2, 2, 1),
    (1304, 104, 'Zutat1Bezeichnung', 1, NULL, NULL, 3, NULL, 0, 0, NULL, NULL, NULL, NULL, 2, 3, 4),
    (1305, 104, 'Zutat1Konzentration', 6, 2, NULL, 4, NULL, 0, 1, NULL, NULL, NULL, NULL, 3, 3, 1),
    (1306, 104, 'Zutat1KonzentrationEinheit', 1, NULL, NULL, 5, NULL, 0, 0, NULL, NULL, NULL, NULL, 3, 4, 1),
    (1307, 104, 'Zutat1Masse', 6, 2, NULL, 6, NULL, 0, 1, NULL, NULL, NULL, NULL, 3, 5, 1),
    (1308, 104, 'Zutat1MasseEinheit', 1, NULL, NULL, 7, NULL, 0, 0, NULL, NULL, NULL, NULL, 3, 6, 1),
    (1309, 104, 'KnopfZurueck', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'WechsleZuSeiteNr(3)', 6, 1, 3),
    (1310, 104, 'KnopfVor', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'WechsleZuSeiteNr(5)', 6, 4, 3),
    (1401, 105, 'Titel', 2, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, NULL, 1, 1, 5),
    (1402, 105, 'GrafikLiveBeschriftung', 1, NULL, NULL, 1, NULL, 0, 0, NULL, NULL, NULL, NULL, 2, 1, 5),
    (1403, 105, 'GrafikLive', 9, NULL, 'GrafikJeNachVerfahren(Live)', 2, NULL, 0, 0, NULL, NULL, NULL, NULL, 3, 1, 5),
    (1404, 105, 'KnopfZurueck', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'WechsleZuSeiteNr(4)', 5, 1, 2),
    (1405, 105, 'KnopfVor', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'WechsleZuSeiteNr(6)', 5, 4, 2),
    (1501, 106, 'Titel', 2, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, NULL, 1, 1, 5),
    (1502, 106, 'VersandHinweis', 1, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, NULL, 2, 1, 5),
    (1503, 106, 'KnopfVersandPDF', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'VersandPDF()', 3, 1, 5),
    (1504, 106, 'KnopfZurueck', 3, NULL, NULL, 0, NULL, 0, 0, NULL, NULL, NULL, 'WechsleZuSeiteNr(5)', 5, 1, 2);
UPDATE Feld SET Zeile_AndroidTablet = Zeile_AndroidPhone, Spalte_AndroidTablet = Spalte_AndroidPhone,
    AnzahlSpalten_AndroidTablet = AnzahlSpalten_AndroidPhone WHERE FeldID BETWEEN 1000 AND 1999;
-- on tablets the page buttons sit below the table and a result line takes one row (7 columns)
UPDATE Feld SET Zeile_AndroidTablet = 999, Spalte_AndroidTablet = 999 WHERE FeldID BETWEEN 1000 AND 1999 AND Bezeichnung IN ('KnopfVor', 'KnopfZurueck');
UPDATE Feld SET Zeile_AndroidTablet = 2, Spalte_AndroidTablet = Spalte_AndroidPhone + (FeldID > 1304), AnzahlSpalten_AndroidTablet = 1 WHERE FeldID BETWEEN 1303 AND 1308;

-- Pick lists (ID 0 = no filter) and the dyes; ProcType ':CO' = only in that group; dye types link dyes to processes
CREATE TABLE WellVAT_Anwendungsbereich (AnwendungsbereichID INTEGER PRIMARY KEY, Bezeichnung TEXT);
INSERT INTO WellVAT_Anwendungsbereich VALUES (0, 'Alle'), (1, 'Denim'), (2, 'Heimtextilien');
CREATE TABLE WellVAT_Farbgruppe (FarbgruppeID INTEGER PRIMARY KEY, Bezeichnung TEXT, Reihenfolge INTEGER);
INSERT INTO WellVAT_Farbgruppe VALUES (0, 'Alle', 0), (1, 'Blau', 1), (2, 'Rot und Gelb', 2), (3, 'Braun und Schwarz', 3);
CREATE TABLE WellVAT_Verfahrensgruppe (VerfahrensgruppeID INTEGER PRIMARY KEY, Bezeichnung TEXT, Kuerzel TEXT);
INSERT INTO WellVAT_Verfahrensgruppe VALUES (1, 'Ausziehen', 'JG'), (2, 'Klotzen', 'CO');
-- BerechnungWeg: 1 tables A, B, C/D; 8 interpolated HFJoD/PzxoD with dosing; 5 pick-up table a/b. AK = VerfahrenID.
CREATE TABLE WellVAT_Verfahren (VerfahrenID INTEGER PRIMARY KEY, AK INTEGER, VerfahrensgruppeID INTEGER, Bezeichnung TEXT, Name TEXT,
    ProcType TEXT, ProposedTemp INTEGER, MinTemp INTEGER, MaxTemp INTEGER, TempStep INTEGER, UseRatio INTEGER, BerechnungVorsatz TEXT,
    BerechnungTyp TEXT, BerechnungWeg INTEGER, Dosing INTEGER, FixingTime INTEGER, MinPassages INTEGER, MaxPassages INTEGER,
    MinNaOH REAL, MinHydro REAL, GrafikLive TEXT);
INSERT INTO WellVAT_Verfahren VALUES
    (1, 1, 1, 'Jigger', 'Jigger', 'JG', 60, 40, 80, 10, 0, 'JG', 'JG', 1, 0, 0, 0, 0, 2, 1, 'Jigger.png'),
    (2, 2, 1, 'Jigger mit Nachdosierung', 'Jigger Dosing', 'JG', 50, 50, 50, 0, 1, 'JG', 'JG', 8, 1, 45, 4, 12, 2, 1, 'JiggerDosierung.png'),
    (3, 3, 2, 'Klotz-Dämpf-Verfahren', 'Pad Steam', 'CO', 100, 100, 100, 0, 0, 'KD', 'JG', 5, 0, 0, 0, 0, 10, 5, 'KlotzDaempfen.png');
CREATE TABLE WellVAT_Farbstoff (FarbstoffID INTEGER PRIMARY KEY, Bezeichnung TEXT, ProcType TEXT, Reihenfolge INTEGER,
    Salz INTEGER, AddNaOH INTEGER, Ueberreduktion INTEGER);
INSERT INTO WellVAT_Farbstoff VALUES (1, 'Blau K1', NULL, 1, 0, 0, 0), (2, 'Rot K2', NULL, 2, 0, 0, 0), (3, 'Gelb K3', NULL, 3, 1, 20, 1),
    (4, 'Braun K4', ':CO', 4, 0, 10, 0), (5, 'Schwarz K5', '', 5, 1, 0, 0);
CREATE TABLE WellVAT_FarbstoffFarbstofftyp (FarbstoffID INTEGER, FarbstofftypID INTEGER);
INSERT INTO WellVAT_FarbstoffFarbstofftyp VALUES (1, 1), (2, 1), (3, 2), (4, 2), (5, 1), (5, 2);
CREATE TABLE WellVAT_VerfahrenFarbstofftyp (VerfahrenID INTEGER, FarbstofftypID INTEGER);
INSERT INTO WellVAT_VerfahrenFarbstofftyp VALUES (1, 1), (2, 2), (3, 1), (3, 2);
CREATE TABLE WellVAT_AnwendungsbereichFarbstoff (AnwendungsbereichID INTEGER, FarbstoffID INTEGER);
INSERT INTO WellVAT_AnwendungsbereichFarbstoff VALUES (1, 1), (1, 5), (2, 2), (2, 3), (2, 4);
CREATE TABLE WellVAT_FarbgruppeFarbstoff (FarbgruppeID INTEGER, FarbstoffID INTEGER);
INSERT INTO WellVAT_FarbgruppeFarbstoff VALUES (1, 1), (2, 2), (2, 3), (3, 4), (3, 5);

-- Result steps per process; Produktbezeichnung/Rezeptbeschreibung are label keys or calculator calls in <...>
CREATE TABLE WellVAT_Verfahrensschritt (VerfahrenID INTEGER, SortOrder INTEGER, CallOff INTEGER, LineNum INTEGER, FormulaID TEXT,
    Rezeptbeschreibung TEXT, Produkt INTEGER, Produktbezeichnung TEXT, FunktionKonzentration TEXT, Amount REAL, AmountUnit TEXT,
    FunktionKonzentrationEinheit TEXT, FunktionMasse TEXT, FunktionMasseEinheit TEXT);
INSERT INTO WellVAT_Verfahrensschritt SELECT VerfahrenID, 1, 0, n, NULL, '<SchrittFaerbeflotte>', 1, p, f, NULL, u, e, 'Berechner.MasseFlotte()', m
    FROM WellVAT_Verfahren, (SELECT 1 AS n, '<ProduktNatronlauge>' AS p, 'Berechner.KonzRes(2,1)' AS f, NULL AS u,
        'Berechner.EinheitKonzentration(NaOH)' AS e, 'Berechner.EinheitMasse(NaOH)' AS m
    UNION ALL SELECT 2, '<ProduktHydrosulfit>', 'Berechner.KonzRes(1,1)', 'g/l', NULL, NULL
    UNION ALL SELECT 3, '<ProduktNitrit>', 'Berechner.KonzRes(3,1)', 'g/l', NULL, NULL
    UNION ALL SELECT 4, '<ProduktGlukose>', 'Berechner.KonzRes(4,1)', 'g/l', NULL, NULL
    UNION ALL SELECT 5, '<ProduktKomplexbildner>', 'Berechner.KonzentrationHeptol(1)', 'g/l', NULL, NULL
    UNION ALL SELECT 6, '<ProduktSalz>', 'Berechner.KonzentrationSalz(1)', 'g/l', NULL, NULL) WHERE VerfahrenID < 3;
WITH RECURSIVE Nummer(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM Nummer WHERE n < 6)
INSERT INTO WellVAT_Verfahrensschritt SELECT VerfahrenID, 2, 0, n, 'DYE_' || n, CASE WHEN VerfahrenID < 3 THEN '<SchrittFarbstoffe>' ELSE '<SchrittKlotzflotte>' END,
    1, '<Berechner.Farbstoffbezeichnung(' || n || ');>', 'Berechner.Farbstoffkonzentration(' || n || ',1)', NULL, NULL,
    'Berechner.EinheitKonzentration(Farbstoff)', CASE WHEN VerfahrenID < 3 THEN 'Berechner.MasseGewicht()' END, NULL FROM WellVAT_Verfahren, Nummer;
INSERT INTO WellVAT_Verfahrensschritt VALUES
    (2, 3, 0, 1, NULL, '<SchrittDosierung>', 1, '<ProduktHydrosulfit>', 'Berechner.KonzDos(1)', NULL, 'g/l', NULL, 'Berechner.MasseFlotte()', NULL),
    (2, 3, 0, 2, NULL, '<SchrittDosierung>', 1, '<ProduktNatronlauge>', 'Berechner.KonzDos(2)', NULL, NULL, 'Berechner.EinheitKonzentration(NaOH)', 'Berechner.MasseFlotte()', 'Berechner.EinheitMasse(NaOH)'),
    (2, 3, 0, 3, NULL, '<SchrittDosierung>', 1, '<ProduktLoesung>', 'Berechner.KonzDos(3)', NULL, 'l', NULL, NULL, NULL),
    (2, 3, 0, 4, NULL, '<SchrittDosierung>', 1, '<ProduktPassagen>', 'Berechner.NbEnds()', NULL, '<EinheitPassagen>', NULL, NULL, NULL),
    (3, 3, 0, 1, NULL, '<SchrittChemikalien>', 1, '<ProduktNatronlauge>', 'Berechner.KonzRes(2,1)', NULL, NULL, 'Berechner.EinheitKonzentration(NaOH)', NULL, NULL),
    (3, 3, 0, 2, NULL, '<SchrittChemikalien>', 1, '<ProduktHydrosulfit>', 'Berechner.KonzRes(1,1)', NULL, 'g/l', NULL, NULL, NULL);

-- Calculation tables: WellVAT_<BerechnungVorsatz>_* constants, interpolation by time per pass, dosing, salt, softener, lye strength
CREATE TABLE WellVAT_JG_DyestuffData (FarbstoffID INTEGER, A REAL);
INSERT INTO WellVAT_JG_DyestuffData VALUES (1, 40), (2, 60), (3, 50), (4, 45), (5, 80);
CREATE TABLE WellVAT_JG_BData (Temp_C INTEGER, B REAL);
INSERT INTO WellVAT_JG_BData VALUES (40, 2), (50, 2.5), (60, 3), (70, 3.5), (80, 4);
CREATE TABLE WellVAT_JG_CDData (FV REAL, JG_C REAL, JG_D REAL);
INSERT INTO WellVAT_JG_CDData VALUES (5, 2.5, 1.5), (10, 2, 1), (20, 1.5, 0.8), (50, 1, 0.5);
CREATE TABLE WellVAT_HFJoD (Temp INTEGER, EndTime INTEGER, JG REAL);
INSERT INTO WellVAT_HFJoD VALUES (50, 10, 2), (50, 20, 2.5), (50, 30, 3);
CREATE TABLE WellVAT_PzxoD (Temp INTEGER, EndTime INTEGER, JG REAL);
INSERT INTO WellVAT_PzxoD VALUES (50, 10, 1.5), (50, 20, 1.8), (50, 30, 2);
CREATE TABLE WellVAT_KD_FAChemData (FAchem REAL, a REAL, b REAL);
INSERT INTO WellVAT_KD_FAChemData VALUES (60, 10, 0.8), (80, 12, 1), (100, 14, 1.2);
CREATE TABLE WellVAT_Dosierung (Temp INTEGER, MinAmount REAL, MaxAmount REAL);
INSERT INTO WellVAT_Dosierung VALUES (40, 0.5, 1), (60, 0.8, 1.5), (80, 1, 2);
CREATE TABLE WellVAT_SaltCalc (FV REAL, DyeConc REAL, Amount REAL);
INSERT INTO WellVAT_SaltCalc VALUES (10, 0, 0), (10, 2, 5), (10, 5, 10), (50, 0, 0), (50, 2, 8), (50, 5, 15);
CREATE TABLE WellVAT_Heptol (WaterHardness REAL, Amount REAL);
INSERT INTO WellVAT_Heptol VALUES (0, 0), (10, 1), (20, 2), (40, 3);
-- Lye per °Bé (B): density A (kg/l) and D = ml lye per g NaOH, from the shared caustic soda table
CREATE VIEW WellVAT_NaOHCalc AS SELECT Dichte_kgProL AS A, Konzentration_GradBe AS B, 100 / (Dichte_kgProL * Gewichtsanteil_Proz) AS D
    FROM Seifprogramm_NaOHUmrechnung;


-- ==== Bemacron advisor KBO (issue 18) ====
-- Dye ranges and dyes (colour channels 0..1); Bezeichnung is the internal name the calculator works with.
CREATE TABLE Bemacron_Gamme (GammeID INTEGER PRIMARY KEY, Bezeichnung TEXT, Reihenfolge INTEGER);
INSERT INTO Bemacron_Gamme VALUES (1, 'Standardreihe', 1), (2, 'Echtheitsreihe', 2);
CREATE TABLE Bemacron_Farbstoff (FarbstoffID INTEGER PRIMARY KEY, GammeID INTEGER, Reihenfolge INTEGER, Bezeichnung TEXT,
    BeschriftungDeutsch TEXT, BeschriftungEnglisch TEXT, BeschriftungFranzoesisch TEXT, BeschriftungSpanisch TEXT,
    HaltedauergruppeID INTEGER, FarbeRGBA_R REAL, FarbeRGBA_G REAL, FarbeRGBA_B REAL, FarbeRGBA_Alpha REAL);
INSERT INTO Bemacron_Farbstoff VALUES
    (1, 1, 1, 'Gelb S', 'Gelb S', 'Yellow S', NULL, NULL, 1, 0.9, 0.75, 0.0, 1.0),
    (2, 1, 2, 'Rot S', 'Rot S', 'Red S', NULL, NULL, 1, 0.8, 0.1, 0.1, 1.0),
    (3, 1, 3, 'Blau S', 'Blau S', 'Blue S', NULL, NULL, 2, 0.1, 0.3, 0.8, 1.0),
    (4, 2, 1, 'Orange H', 'Orange H', 'Orange H', NULL, NULL, 1, 0.95, 0.5, 0.0, 1.0),
    (5, 2, 2, 'Marine H', 'Marine H', 'Navy H', NULL, NULL, 2, 0.1, 0.1, 0.4, 1.0);
-- KBO_clsWI_Dyes: process key, concentration factor and standard depth (%) per dye; the concentration classes (share of the standard depth)
CREATE TABLE Bemacron_Dyes (Bezeichnung TEXT PRIMARY KEY, DyeID TEXT, Konzentrationsfaktor REAL, SDD REAL);
INSERT INTO Bemacron_Dyes VALUES ('Gelb S', 'GE-S1', 1.0, 1.0), ('Rot S', 'RO-S1', 1.0, 0.8), ('Blau S', 'BL-S1', 1.0, 1.2),
    ('Orange H', 'OR-H1', 1.0, 1.0), ('Marine H', 'MA-H1', 1.2, 2.0);
CREATE TABLE Bemacron_DyeAmt (AmtClass INTEGER PRIMARY KEY, DyeAmt REAL);
INSERT INTO Bemacron_DyeAmt VALUES (1, 0.25), (2, 0.5), (3, 1.0), (4, 2.0);
-- KBO_clsWI_Machine: liquor flow and its class per machine type
CREATE TABLE Bemacron_Machine (Maschinentyp TEXT PRIMARY KEY, Flow REAL, FlowClass INTEGER);
INSERT INTO Bemacron_Machine VALUES ('Packfärber', 20, 1), ('Jet', 8, 2);
-- Process rows per key "<DyeID without - and spaces>-<AmtClass>-<agent class 0 none, 1, 2>-<FlowClass>": one base profile,
-- exhaustion scaled by dye, concentration class, agent and flow, gradients by concentration class.
CREATE TABLE Bemacron_Process (ProcessID TEXT, TempEnd REAL, TempGrad REAL, Exhaustion REAL);
INSERT INTO Bemacron_Process
    WITH Stufe(TempEnd, TempGrad, Exhaustion) AS (VALUES (80, 3.0, 2), (90, 2.0, 6), (100, 1.5, 15), (110, 1.0, 35), (120, 1.0, 58),
            (125, 1.5, 76), (130, 2.0, 90), (135, 2.0, 96)),
        Farbstoff(DyeID, Faktor) AS (VALUES ('GES1', 1.08), ('ROS1', 1.0), ('BLS1', 0.9), ('ORH1', 1.04), ('MAH1', 0.85)),
        Mittel(Klasse, Faktor) AS (VALUES (0, 1.0), (1, 0.95), (2, 0.9))
    SELECT d.DyeID || '-' || a.AmtClass || '-' || m.Klasse || '-' || f.FlowClass, s.TempEnd, ROUND(s.TempGrad * (1.2 - 0.1 * a.AmtClass), 2),
        MIN(100, ROUND(s.Exhaustion * d.Faktor * m.Faktor * (1.1 - 0.05 * a.AmtClass) * (1.05 - 0.05 * f.FlowClass), 1))
    FROM Stufe s, Farbstoff d, Bemacron_DyeAmt a, Mittel m, Bemacron_Machine f;
-- Exhaustion factor (ParameterA * concentration + ParameterB) per dye, agent (0, 1, 2 none) and minimum gradient
CREATE TABLE Bemacron_Auszugsfaktor (Farbstoff TEXT, EgalisiermittelID INTEGER, MinGradient REAL, ParameterA REAL, ParameterB REAL);
INSERT INTO Bemacron_Auszugsfaktor
    WITH Mittel(ID) AS (VALUES (0), (1), (2)), Gradient(Wert) AS (VALUES (0.5), (0.7), (1.0))
    SELECT d.Bezeichnung, m.ID, g.Wert, 0.02, 1.04 + 0.02 * g.Wert FROM Bemacron_Dyes d, Mittel m, Gradient g;
CREATE TABLE Bemacron_Gradientaggregation (VonGroesser REAL, BisKleinerGleich REAL, WirdZiel REAL);
INSERT INTO Bemacron_Gradientaggregation VALUES (0, 0.6, 0.5), (0.6, 0.85, 0.7), (0.85, 1.25, 1.0), (1.25, 1.75, 1.5), (1.75, 2.5, 2.0), (2.5, 100, 3.0);
-- Hold phase per hold group, agent and dyeing temperature by the exhaustion reached; group 2 is not finished at 120 °C
CREATE TABLE Bemacron_Haltedauer (HaltedauergruppeID INTEGER, EgalisiermittelID INTEGER, Faerbetemperatur_GrC INTEGER, AuszugVon_Proz REAL,
    AuszugBis_Proz REAL, Berechnung INTEGER, FinalerAuszug REAL, Haltedauer_min INTEGER, EgalitaetAusreichend INTEGER);
INSERT INTO Bemacron_Haltedauer
    WITH Gruppe(ID, Zusatz) AS (VALUES (1, 0), (2, 10)), Mittel(ID) AS (VALUES (0), (1), (2)), Temperatur(Wert) AS (VALUES (120), (125), (130), (135)),
        Bereich(Von, Bis, Berechnung, Dauer) AS (VALUES (0, 50, 0, 0), (50, 80, 1, 45), (80, 100, 1, 25))
    SELECT g.ID, m.ID, t.Wert, b.Von, b.Bis, b.Berechnung, CASE WHEN b.Berechnung = 0 OR (g.ID = 2 AND t.Wert = 120) THEN 90 ELSE 100 END,
        b.Dauer + g.Zusatz, 1 FROM Gruppe g, Mittel m, Temperatur t, Bereich b;
-- Suggested additives by the sum of the dye concentrations (%): 1 and 2 in g/l, 3 (levelling agent) in %
CREATE TABLE Bemacron_Zusatzstoffberechnung (GesamtfarbstoffkonzentrationVon REAL, GesamtfarbstoffkonzentrationBis REAL,
    VorschlagZusatzstoff1Konzentration REAL, VorschlagZusatzstoff2Konzentration REAL, VorschlagZusatzstoff3Konzentration REAL);
INSERT INTO Bemacron_Zusatzstoffberechnung VALUES (0, 0.5, 1.0, 0.5, 1.0), (0.5, 1.5, 1.0, 1.0, 1.5), (1.5, 3, 1.5, 1.0, 2.0), (3, 100, 2.0, 1.5, 2.5);

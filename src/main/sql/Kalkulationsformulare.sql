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

-- ==== Soaping program KSP (issue 16) ====

-- ==== WellVAT KWV (issue 17) ====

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

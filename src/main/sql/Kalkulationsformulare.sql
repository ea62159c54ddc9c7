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

-- ==== Chemical recommendation KCE (issue 14) ====

-- ==== Dyer's calculator KFR (issue 15) ====

-- ==== Soaping program KSP (issue 16) ====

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
    (1302, 104, 'ZutatenUeberschrift1', 2, NULL, NULL, 1, NULL, 0, 0, NULL, NULL, NULL, NULL, 2, 1, 6),
    (1303, 104, 'ZutatenZwischenueberschrift1', 1, NULL, NULL, 2, NULL, 0, 0, NULL, NULL, NULL, NULL, 3, 2, 1),
    (1304, 104, 'Zutat1Bezeichnung', 1, NULL, NULL, 3, NULL, 0, 0, NULL, NULL, NULL, NULL, 3, 3, 4),
    (1305, 104, 'Zutat1Konzentration', 6, 2, NULL, 4, NULL, 0, 1, NULL, NULL, NULL, NULL, 4, 3, 1),
    (1306, 104, 'Zutat1KonzentrationEinheit', 1, NULL, NULL, 5, NULL, 0, 0, NULL, NULL, NULL, NULL, 4, 4, 1),
    (1307, 104, 'Zutat1Masse', 6, 2, NULL, 6, NULL, 0, 1, NULL, NULL, NULL, NULL, 4, 5, 1),
    (1308, 104, 'Zutat1MasseEinheit', 1, NULL, NULL, 7, NULL, 0, 0, NULL, NULL, NULL, NULL, 4, 6, 1),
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
UPDATE Feld SET Zeile_AndroidTablet = 3, Spalte_AndroidTablet = Spalte_AndroidPhone + (FeldID > 1304), AnzahlSpalten_AndroidTablet = 1 WHERE FeldID BETWEEN 1303 AND 1308;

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

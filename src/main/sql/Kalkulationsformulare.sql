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

-- ==== Bemacron advisor KBO (issue 18) ====

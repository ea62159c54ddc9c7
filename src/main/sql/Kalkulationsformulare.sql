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

-- ==== Chemical recommendation KCE (issue 14) ====

-- ==== Dyer's calculator KFR (issue 15) ====

-- ==== Soaping program KSP (issue 16) ====

-- ==== WellVAT KWV (issue 17) ====

-- ==== Bemacron advisor KBO (issue 18) ====

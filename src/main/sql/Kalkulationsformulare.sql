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

-- ==== Dyer's calculator KFR (issue 15) ====

-- ==== Soaping program KSP (issue 16) ====

-- ==== WellVAT KWV (issue 17) ====

-- ==== Bemacron advisor KBO (issue 18) ====

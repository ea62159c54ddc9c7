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

-- ==== Product standards (issue 9) ====

-- ==== Pocket calculator KTR (issue 13) ====

-- ==== Chemical recommendation KCE (issue 14) ====

-- ==== Dyer's calculator KFR (issue 15) ====

-- ==== Soaping program KSP (issue 16) ====

-- ==== WellVAT KWV (issue 17) ====

-- ==== Bemacron advisor KBO (issue 18) ====

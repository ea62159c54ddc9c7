-- The served release: the shipped Kalkulationsformulare with the product standards tables the standards lists
-- are written into (where the shipped data has none yet) and the dye the product list names
CREATE TABLE IF NOT EXISTS Produktstandards_Farbstoff (FarbstoffID INTEGER PRIMARY KEY, GlobalProductNumber TEXT);
CREATE TABLE IF NOT EXISTS Produktstandards_Standard (StandardID INTEGER PRIMARY KEY, Bezeichnung TEXT, Beschreibung TEXT, Reihenfolge INTEGER);
CREATE TABLE IF NOT EXISTS Produktstandards_Standardklasse (StandardklasseID INTEGER PRIMARY KEY, StandardID INTEGER, Bezeichnung TEXT,
    Beschreibung TEXT, Reihenfolge INTEGER);
CREATE TABLE IF NOT EXISTS Produktstandards_FarbstoffStandardklasse (FarbstoffStandardklasseID INTEGER PRIMARY KEY, FarbstoffID INTEGER,
    StandardklasseID INTEGER);
INSERT INTO Produktstandards_Farbstoff (FarbstoffID, GlobalProductNumber) SELECT 1201, '10001'
    WHERE NOT EXISTS (SELECT 1 FROM Produktstandards_Farbstoff WHERE GlobalProductNumber = '10001');

-- Nutzerdaten: the values users keep in the calculators (one row per form, recipe, page and field).
PRAGMA user_version = 1;

CREATE TABLE Formulardaten (FormulardatenID INTEGER PRIMARY KEY, FormularID INTEGER, ID INTEGER, Seitennummer INTEGER, Spezifikation TEXT, Wert TEXT);

-- ==== Chemical recommendation KCE (issue 14) ====

-- ==== Dyer's calculator KFR (issue 15) ====

-- ==== Soaping program KSP (issue 16) ====

-- ==== WellVAT KWV (issue 17) ====
-- the current recipe (ID 0 of FormularID 1) and one recipe
INSERT INTO Formulardaten (FormularID, ID, Seitennummer, Spezifikation, Wert) VALUES (1, 0, 0, 'AktRezeptID', '1'), (1, 1, 1, 'Rezeptname', 'Rezept 1');

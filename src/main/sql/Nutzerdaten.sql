-- Nutzerdaten: the values users keep in the calculators (one row per form, recipe, page and field).
PRAGMA user_version = 1;

CREATE TABLE Formulardaten (FormulardatenID INTEGER PRIMARY KEY, FormularID INTEGER, ID INTEGER, Seitennummer INTEGER, Spezifikation TEXT, Wert TEXT);

-- ==== Chemical recommendation KCE (issue 14) ====

-- ==== Dyer's calculator KFR (issue 15) ====

-- ==== Soaping program KSP (issue 16) ====
-- current recipe (ID 0 row) and the first recipe; its other values come from the form's defaults
INSERT INTO Formulardaten (FormularID, ID, Seitennummer, Spezifikation, Wert) VALUES (2, 0, NULL, 'AktRezeptID', '2001'), (2, 2001, 1, 'Rezeptname', 'No. 1');

-- ==== WellVAT KWV (issue 17) ====

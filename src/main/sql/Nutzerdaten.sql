-- Nutzerdaten: the values users keep in the calculators (one row per form, recipe, page and field).
PRAGMA user_version = 1;

CREATE TABLE Formulardaten (FormulardatenID INTEGER, FormularID INTEGER, ID INTEGER, Seitennummer INTEGER, Spezifikation TEXT, Wert TEXT);

-- ==== Chemical recommendation KCE (issue 14) ====
-- the current recipe 5001 (as KCE's first use seeds it) with its default choices: cotton, reactive, exhaust, warm, soda, 2 %
INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) VALUES (1, 5, 0, NULL, 'AktRezeptID', '5001'),
    (2, 5, 5001, 1, 'Rezeptname', 'No. 1'), (3, 5, 5001, 1, 'Substrat', '1'), (4, 5, 5001, 1, 'Farbstoffgruppe', '1'), (5, 5, 5001, 1, 'Verfahren', '1'),
    (6, 5, 5001, 1, 'Prozess', '1'), (7, 5, 5001, 1, 'Alkalisystem', '1'), (8, 5, 5001, 1, 'FarbstoffkonzentrationProzent', '2'),
    (9, 5, 5001, 1, 'VorratNatronlaugeDichte', '38');

-- ==== Dyer's calculator KFR (issue 15) ====
-- the current recipe (ID 0: AktRezeptID) and its name on page 1
INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) VALUES (10, 3, 0, NULL, 'AktRezeptID', '3001'), (11, 3, 3001, 1, 'Rezeptname', 'No. 1');

-- ==== Soaping program KSP (issue 16) ====
-- current recipe (ID 0 row) and the first recipe; its other values come from the form's defaults
INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) VALUES (12, 2, 0, NULL, 'AktRezeptID', '2001'), (13, 2, 2001, 1, 'Rezeptname', 'No. 1');

-- ==== WellVAT KWV (issue 17) ====
-- the current recipe (ID 0 of FormularID 1) and one recipe
INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) VALUES (14, 1, 0, 0, 'AktRezeptID', '1'), (15, 1, 1, 1, 'Rezeptname', 'Rezept 1');

-- Struktur: the structure pages that StrukturActivity draws, colour schemes, labels and the PDF list.
-- Language columns: ...Deutsch, ...Englisch, ...Franzoesisch, ...Spanisch (NULL falls back to Deutsch).
PRAGMA user_version = 1;

CREATE TABLE Objekttyp (ObjekttypID INTEGER PRIMARY KEY, Bezeichnung TEXT);
CREATE TABLE Objektgestaltung (ObjekttypID INTEGER, Funktion TEXT, Reihenfolge INTEGER);
CREATE TABLE Objekt (ObjektID INTEGER PRIMARY KEY, ObjekttypID INTEGER, Bezeichnung TEXT, Hierarchieebene INTEGER,
    TitelDeutsch TEXT, TitelEnglisch TEXT, TitelFranzoesisch TEXT, TitelSpanisch TEXT,
    FunktionDeutsch TEXT, FunktionEnglisch TEXT, FunktionFranzoesisch TEXT, FunktionSpanisch TEXT,
    PDFDateiDeutsch TEXT, PDFDateiEnglisch TEXT, PDFDateiFranzoesisch TEXT, PDFDateiSpanisch TEXT);
CREATE TABLE Klickpunkt (ObjektID INTEGER, ZielObjektID INTEGER, Bezeichnung TEXT,
    TextDeutsch TEXT, TextEnglisch TEXT, TextFranzoesisch TEXT, TextSpanisch TEXT,
    BildDeutsch TEXT, BildEnglisch TEXT, BildFranzoesisch TEXT, BildSpanisch TEXT,
    InfoDeutsch TEXT, InfoEnglisch TEXT, InfoFranzoesisch TEXT, InfoSpanisch TEXT,
    PDFOeffnenMitSeite INTEGER, Reihenfolge INTEGER);
CREATE TABLE Einstellungen (Rubrik TEXT, Gruppe TEXT, Bezeichnung TEXT, Inhalt TEXT, Reihenfolge INTEGER);
CREATE TABLE Beschriftung (Seite TEXT, Bezeichnung TEXT, Deutsch TEXT, Englisch TEXT, Franzoesisch TEXT, Spanisch TEXT);
CREATE TABLE PDFDatei (PDFDateiID INTEGER PRIMARY KEY, Dateiname TEXT, DateitypID INTEGER,
    TitelDeutsch TEXT, TitelEnglisch TEXT, TitelFranzoesisch TEXT, TitelSpanisch TEXT,
    PrioritaetSuche INTEGER, NeuAm TEXT, VerbessertAm TEXT, GeloeschtAm TEXT, AusserhalbStruktur INTEGER);

-- Object types; a target type containing "seite" is a page, "PDF" opens a PDF, "Funktion" runs Objekt.Funktion
INSERT INTO Objekttyp VALUES (1, 'Startseite'), (2, 'Willkommensseite'), (3, 'Einstellungsseite'), (4, 'Datenschutzerklaerung'),
    (5, 'Listenseite'), (6, 'Galerieseite'), (7, 'Bildleiste'), (8, 'PDF'), (9, 'Funktion');

-- Page builders per type, run in order by CEReaktor (no commas inside BaueMenue: the buttons are separated by spaces)
INSERT INTO Objektgestaltung VALUES
    (1, 'BaueMenue(KnopfEinstellungen KnopfDatenaktualisierung KnopfSuche KnopfTaschenrechner KnopfFavorit)', 1),
    (1, 'SetzeTitelfeldHintergrundfarbe(RGBA(0.3|0.45|0.6|1))', 2),
    (1, 'BaueTitelfeldHintergrund(0|0|Bildschirmbreite|0|Bildschirmbreite|Bildschirmbreite/11|0|Bildschirmbreite/11)', 3),
    (1, 'BaueTitelfeld(0|0|Bildschirmbreite|Bildschirmbreite/11|0)', 4),
    (1, 'BaueHauptklickpunkte()', 5),
    (1, 'BaueBildleisteNews()', 6),
    (2, 'BaueMenue(KnopfEinstellungen KnopfDatenaktualisierung KnopfFavorit)', 1),
    (3, 'BaueMenue(KnopfStart KnopfFavorit)', 1),
    (4, 'BaueMenue(KnopfZurueck KnopfFavorit)', 1),
    (5, 'BaueMenue(KnopfZurueck KnopfStart KnopfSuche KnopfTaschenrechner KnopfFavorit)', 1),
    (6, 'BaueMenue(KnopfZurueck KnopfStart KnopfFavorit)', 1),
    (2, 'ZeigeTextAusDatei(Begruessung<AktSprache>.html)', 5),
    (3, 'BaueBildleisteSprachwahl()', 5),
    (3, 'BaueBildleisteFarbwahl()', 6),
    (3, 'BaueKlickpunkte()', 7),
    (4, 'ZeigeTextAusDatei(Datenschutzerklaerung<AktSprache>.html)', 5),
    (5, 'BaueKlickpunkte()', 5),
    (6, 'BaueBildleistenGalerieseite()', 5);
-- the same title band on every page but the start page
INSERT INTO Objektgestaltung SELECT t.ObjekttypID, f.Funktion, f.Reihenfolge FROM Objekttyp AS t,
    (SELECT 'SetzeTitelfeldHintergrundfarbe(RGBA(0.3|0.45|0.6|1))' AS Funktion, 2 AS Reihenfolge
     UNION SELECT 'BaueTitelfeldHintergrund(0|0|Bildschirmbreite|0|Bildschirmbreite|Bildschirmbreite/6|0|Bildschirmbreite/6)', 3
     UNION SELECT 'BaueTitelfeld(0|0|Bildschirmbreite|Bildschirmbreite/6|0)', 4) AS f
    WHERE t.ObjekttypID BETWEEN 2 AND 6;

-- Pages (1-9), PDFs (10-19), functions (20-)
INSERT INTO Objekt (ObjektID, ObjekttypID, Bezeichnung, Hierarchieebene, TitelDeutsch, TitelEnglisch, TitelFranzoesisch, TitelSpanisch) VALUES
    (1, 1, 'Start', 1, 'Start', 'Start', NULL, NULL),
    (2, 2, 'Willkommen', 1, 'Willkommen', 'Welcome', 'Bienvenue', 'Bienvenida'),
    (3, 3, 'Einstellungen', 0, 'Einstellungen', 'Settings', NULL, NULL),
    (4, 4, 'Datenschutzerklaerung', 2, 'Datenschutzerklärung', 'Privacy policy', NULL, NULL),
    (5, 5, 'Dokumente', 2, 'Dokumente', 'Documents', NULL, NULL),
    (6, 6, 'Galerie', 2, 'Galerie', 'Gallery', NULL, NULL),
    (7, 7, 'Farbtoene', 3, 'Farbtöne', 'Shades', NULL, NULL);
INSERT INTO Objekt (ObjektID, ObjekttypID, Bezeichnung, Hierarchieebene, PDFDateiDeutsch) VALUES
    (10, 8, 'Handbuch', 3, 'Handbuch.pdf'),
    (11, 8, 'Farbkarte', 3, 'Farbkarte.pdf');
INSERT INTO Objekt (ObjektID, ObjekttypID, Bezeichnung, Hierarchieebene, FunktionDeutsch) VALUES
    (20, 9, 'Suche', 3, 'SpezialfunktionFuerProjekt(Suche,Minobex)'),
    (21, 9, 'Firmenfilm', 3, 'SpezialfunktionFuerProjekt(Firmenfilm,Minobex)'),
    (22, 9, 'AppFilm', 3, 'SpezialfunktionFuerProjekt(AppFilm,Minobex)'),
    (23, 9, 'Spiel', 3, 'SpezialfunktionFuerProjekt(Spiel,Minobex)'),
    (24, 9, 'Standards', 3, 'SpezialfunktionFuerProjekt(Standards,Minobex,10001)'),
    (25, 9, 'StandardsSuche', 3, 'SpezialfunktionFuerProjekt(StandardsSuche,Minobex)'),
    (26, 9, 'Datenaktualisierung', 3, 'SpezialfunktionFuerProjekt(Datenaktualisierung,Minobex)'),
    (27, 9, 'Taschenrechner', 3, 'SpezialfunktionFuerProjekt(KalkulationTaschenrechner,Minobex)'),
    (28, 9, 'Chemikalienempfehlung', 3, 'SpezialfunktionFuerProjekt(KalkulationChemikalienempfehlung,Minobex)'),
    (29, 9, 'Faerberechner', 3, 'SpezialfunktionFuerProjekt(KalkulationFaerberechner,Minobex)'),
    (30, 9, 'Seifprogramm', 3, 'SpezialfunktionFuerProjekt(KalkulationSeifprogramm,Minobex)'),
    (31, 9, 'WellVAT', 3, 'SpezialfunktionFuerProjekt(KalkulationWellVAT,Minobex)'),
    (32, 9, 'BemacronOpt', 3, 'SpezialfunktionFuerProjekt(KalkulationBemacronOpt,Minobex)'),
    (33, 9, 'VergleichGO', 3, 'SpezialfunktionFuerProjekt(KalkulationVergleichGO,Minobex)'),
    (34, 9, 'Datenschutz', 3, 'WechsleZuSeite(Datenschutzerklaerung)');

-- Click points. Start: Reihenfolge 1-6 main tiles (image only), above 6 the news strip (image and text)
INSERT INTO Klickpunkt (ObjektID, ZielObjektID, Bezeichnung, TextDeutsch, TextEnglisch, BildDeutsch, PDFOeffnenMitSeite, Reihenfolge) VALUES
    (1, 5, 'KachelDokumente', NULL, NULL, 'kachel_dokumente.png', 0, 1),
    (1, 6, 'KachelGalerie', NULL, NULL, 'kachel_galerie.png', 0, 2),
    (1, 20, 'KachelSuche', NULL, NULL, 'kachel_suche.png', 0, 3),
    (1, 21, 'KachelFilm', NULL, NULL, 'kachel_film.png', 0, 4),
    (1, 23, 'KachelSpiel', NULL, NULL, 'kachel_spiel.png', 0, 5),
    (1, 27, 'KachelRechner', NULL, NULL, 'kachel_rechner.png', 0, 6),
    (1, 24, 'NewsStandards', 'Standards', 'Standards', 'kachel.png', 0, 7),
    (1, 25, 'NewsStandardsSuche', 'Standardsuche', 'Standards search', 'kachel.png', 0, 8),
    (1, 22, 'NewsAppFilm', 'App-Film', 'App film', 'kachel.png', 0, 9),
    (1, 26, 'NewsDatenaktualisierung', 'Daten aktualisieren', 'Data update', 'kachel.png', 0, 10),
    (1, 28, 'NewsChemikalien', 'Chemikalien-Empfehlung', 'Chemicals advice', 'kachel.png', 0, 11),
    (1, 29, 'NewsFaerberechner', 'Färberechner', 'Dyeing calculator', 'kachel.png', 0, 12),
    (1, 30, 'NewsSeifprogramm', 'Seifprogramm', 'Soaping program', 'kachel.png', 0, 13),
    (1, 31, 'NewsKlotzrechner', 'Klotzrechner', 'Padding calculator', 'kachel.png', 0, 14),
    (1, 32, 'NewsFaerbeprofil', 'Färbeprofil', 'Dyeing profile', 'kachel.png', 0, 15),
    (1, 33, 'NewsKostenvergleich', 'Kosten-Vergleich', 'Cost comparison', 'kachel.png', 0, 16),
    (3, 34, 'Datenschutz', 'Datenschutzerklärung', 'Privacy policy', NULL, 0, 1),
    (5, 10, 'HandbuchEinleitung', 'Handbuch: Einleitung', 'Manual: introduction', NULL, 1, 1),
    (5, 10, 'HandbuchAnwendung', 'Handbuch: Anwendung', 'Manual: application', NULL, 2, 2),
    (5, 11, 'Farbkarte', 'Farbkarte', 'Shade card', NULL, 1, 3),
    (6, 7, 'Farbtoene', NULL, NULL, NULL, 0, 1);
-- gallery strip "Farbtoene": each shade opens its page of the shade card, two have an info text
INSERT INTO Klickpunkt (ObjektID, ZielObjektID, Bezeichnung, BildDeutsch, InfoDeutsch, InfoEnglisch, PDFOeffnenMitSeite, Reihenfolge) VALUES
    (7, 11, 'Rot', 'farbton_rot.png', 'Rot: kräftig, lichtecht, für Baumwolle', 'Red: strong, lightfast, for cotton', 1, 1),
    (7, 11, 'Gelb', 'farbton_gelb.png', 'Gelb: hell und leuchtend', 'Yellow: bright and vivid', 2, 2),
    (7, 11, 'Blau', 'farbton_blau.png', NULL, NULL, 3, 3);

-- Colour schemes (one frame layout a2_hauptrahmen_<group> each; the first by Reihenfolge is the default) and languages
INSERT INTO Einstellungen VALUES
    ('Farbschemata', 'Blau', 'Hintergrund', 'farbschema_blau.png', 1),
    ('Farbschemata', 'Blau', 'Hintergrundfarbe', 'RGBA(0.12|0.25|0.4|1);', 1),
    ('Farbschemata', 'Blau', 'Schriftfarbe', 'RGBA(1|1|1|1);', 1),
    ('Farbschemata', 'Blau', 'Verweisfarbe', 'RGBA(1|0.85|0.4|1);', 1),
    ('Farbschemata', 'Blau', 'Menuefarbe', 'RGBA(0.06|0.15|0.25|1);', 1),
    ('Farbschemata', 'Blau', 'SchriftfarbeMenue', 'RGBA(1|1|1|1);', 1),
    ('Farbschemata', 'Blau', 'VerweisfarbeMenue', 'RGBA(1|1|1|1);', 1),
    ('Farbschemata', 'Grau', 'Hintergrund', 'farbschema_grau.png', 2),
    ('Farbschemata', 'Grau', 'Hintergrundfarbe', 'RGBA(0.9|0.9|0.9|1);', 2),
    ('Farbschemata', 'Grau', 'Schriftfarbe', 'RGBA(0.2|0.2|0.2|1);', 2),
    ('Farbschemata', 'Grau', 'Verweisfarbe', 'RGBA(0|0|0|1);', 2),
    ('Farbschemata', 'Grau', 'Menuefarbe', 'RGBA(0.55|0.55|0.55|1);', 2),
    ('Farbschemata', 'Grau', 'SchriftfarbeMenue', 'RGBA(0|0|0|1);', 2),
    ('Farbschemata', 'Grau', 'VerweisfarbeMenue', 'RGBA(1|1|1|1);', 2),
    ('Sprachen', 'Deutsch', 'Hintergrund', 'kachel.png', 1),
    ('Sprachen', 'Englisch', 'Hintergrund', 'kachel.png', 2),
    ('Sprachen', 'Franzoesisch', 'Hintergrund', 'kachel.png', 3),
    ('Sprachen', 'Spanisch', 'Hintergrund', 'kachel.png', 4);

-- PDF files (the files themselves are in assets/pdf or the PDF folder)
INSERT INTO PDFDatei VALUES
    (1, 'Handbuch.pdf', 1, 'Handbuch', 'Manual', NULL, NULL, 1, '2024-01-15', NULL, NULL, 0),
    (2, 'Farbkarte.pdf', 1, 'Farbkarte', 'Shade card', NULL, NULL, 2, '2024-01-15', NULL, NULL, 0);

-- Labels of the structure pages
INSERT INTO Beschriftung VALUES
    ('Struktur', 'EinstellungenTitel', 'Einstellungen', 'Settings', 'Réglages', 'Ajustes'),
    ('Struktur', 'DatenschutzerklaerungTitel', 'Datenschutzerklärung', 'Privacy policy', NULL, NULL),
    ('Struktur', 'SprachwahlTitel', 'Sprache', 'Language', 'Langue', 'Idioma'),
    ('Struktur', 'Sprachwahl_Deutsch', 'Deutsch', 'Deutsch', 'Deutsch', 'Deutsch'),
    ('Struktur', 'Sprachwahl_Englisch', 'English', 'English', 'English', 'English'),
    ('Struktur', 'Sprachwahl_Franzoesisch', 'Français', 'Français', 'Français', 'Français'),
    ('Struktur', 'Sprachwahl_Spanisch', 'Español', 'Español', 'Español', 'Español'),
    ('Struktur', 'FarbwahlTitel', 'Farbschema', 'Colour scheme', NULL, NULL),
    ('Struktur', 'Farbwahl_Blau', 'Blau', 'Blue', 'Bleu', 'Azul'),
    ('Struktur', 'Farbwahl_Grau', 'Grau', 'Grey', 'Gris', 'Gris'),
    ('Struktur', 'MeldungPDFDateiFehltTitel', 'Datei fehlt', 'File missing', NULL, NULL),
    ('Struktur', 'MeldungPDFDateiFehlt', 'Diese Datei ist noch nicht geladen. Bitte die Daten aktualisieren.', 'This file has not been loaded yet. Please update the data.', NULL, NULL);
-- weekly greeting on the start page, StartseiteTitel01 .. StartseiteTitel53
WITH RECURSIVE Woche(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM Woche WHERE n < 53)
INSERT INTO Beschriftung SELECT 'Struktur', printf('StartseiteTitel%02d', n), printf('Guten Tag! Kalenderwoche %d', n),
    printf('Hello! Calendar week %d', n), NULL, NULL FROM Woche;


-- ==== PDF viewer (issue 7) ====

-- ==== Search (issue 8) ====

-- ==== Product standards (issue 9) ====

-- ==== Films (issue 10) ====

-- ==== Memory game (issue 11) ====

-- ==== Data update (issue 12) ====

-- ==== Pocket calculator KTR (issue 13) ====

-- ==== Chemical recommendation KCE (issue 14) ====

-- ==== Dyer's calculator KFR (issue 15) ====

-- ==== Soaping program KSP (issue 16) ====

-- ==== WellVAT KWV (issue 17) ====
-- Labels of the WellVAT calculator: Seite<n>_<key> per page, AlleSeiten_<key> for all; %@ = placeholder (Java %d where read as AlleSeiten)
INSERT INTO Beschriftung (Seite, Bezeichnung, Deutsch, Englisch) VALUES
    ('WellVAT', 'AlleSeiten_Programmtitel', 'Küpenfärberechner', 'Vat dyeing calculator'),
    ('WellVAT', 'AlleSeiten_KnopfOK', 'OK', 'OK'),
    ('WellVAT', 'AlleSeiten_KnopfAbbrechen', 'Abbrechen', 'Cancel'),
    ('WellVAT', 'AlleSeiten_KnopfVor', 'Weiter', 'Next'),
    ('WellVAT', 'AlleSeiten_KnopfZurueck', 'Zurück', 'Back'),
    ('WellVAT', 'AlleSeiten_Eingabefehler', 'Eingabefehler', 'Input error'),
    ('WellVAT', 'AlleSeiten_Fehler', 'Fehler', 'Error'),
    ('WellVAT', 'AlleSeiten_Hinweis', 'Hinweis', 'Note'),
    ('WellVAT', 'AlleSeiten_FehlerGanzzahl', 'Bitte eine ganze Zahl eingeben.', 'Please enter a whole number.'),
    ('WellVAT', 'AlleSeiten_FehlerZahlKonstant', 'Der Wert muss %d sein.', 'The value must be %d.'),
    ('WellVAT', 'AlleSeiten_FehlerZahlenbereich', 'Bitte einen Wert von %d bis %d eingeben.', 'Please enter a value from %d to %d.'),
    ('WellVAT', 'AlleSeiten_FehlerNichtKomplett', 'Bitte alle Pflichtangaben der vorigen Seiten machen.', 'Please fill in all required values of the previous pages.'),
    ('WellVAT', 'AlleSeiten_KommentarNichtEmpfohlen', '(nicht empfohlen)', '(not recommended)'),
    ('WellVAT', 'AlleSeiten_Rezeptliste_NeuesRezept', 'Neues Rezept', 'New recipe'),
    ('WellVAT', 'AlleSeiten_Rezeptliste_RezeptDuplizieren', '„%@“ duplizieren', 'Duplicate "%@"'),
    ('WellVAT', 'AlleSeiten_Rezeptliste_RezeptLoeschen', '„%@“ löschen', 'Delete "%@"'),
    ('WellVAT', 'AlleSeiten_KonzentrationGProLEinheit', 'g/l', 'g/l'),
    ('WellVAT', 'AlleSeiten_KonzentrationProzEinheit', '%', '%'),
    ('WellVAT', 'AlleSeiten_KonzentrationMLProLEinheit', 'ml/l', 'ml/l'),
    ('WellVAT', 'AlleSeiten_MasseGEinheit', 'g', 'g'),
    ('WellVAT', 'AlleSeiten_MasseMLEinheit', 'ml', 'ml'),
    ('WellVAT', 'AlleSeiten_EinheitPassagen', 'Passagen', 'passes'),
    ('WellVAT', 'AlleSeiten_SchrittFaerbeflotte', 'Färbeflotte', 'Dye bath'),
    ('WellVAT', 'AlleSeiten_SchrittFarbstoffe', 'Farbstoffe', 'Dyes'),
    ('WellVAT', 'AlleSeiten_SchrittDosierung', 'Nachdosierung', 'Dosing'),
    ('WellVAT', 'AlleSeiten_SchrittKlotzflotte', 'Klotzflotte', 'Padding liquor'),
    ('WellVAT', 'AlleSeiten_SchrittChemikalien', 'Chemikalienflotte', 'Chemical liquor'),
    ('WellVAT', 'AlleSeiten_ProduktNatronlauge', 'Natronlauge', 'Caustic soda'),
    ('WellVAT', 'AlleSeiten_ProduktHydrosulfit', 'Hydrosulfit', 'Hydrosulfite'),
    ('WellVAT', 'AlleSeiten_ProduktNitrit', 'Natriumnitrit', 'Sodium nitrite'),
    ('WellVAT', 'AlleSeiten_ProduktGlukose', 'Glukose', 'Glucose'),
    ('WellVAT', 'AlleSeiten_ProduktKomplexbildner', 'Komplexbildner', 'Sequestering agent'),
    ('WellVAT', 'AlleSeiten_ProduktSalz', 'Salz', 'Salt'),
    ('WellVAT', 'AlleSeiten_ProduktLoesung', 'Dosierlösung', 'Dosing solution'),
    ('WellVAT', 'AlleSeiten_ProduktPassagen', 'Passagen mit Dosierung', 'Passes with dosing'),
    ('WellVAT', 'AlleSeiten_Anwendungsbereich_Alle', 'Alle', 'All'),
    ('WellVAT', 'AlleSeiten_Anwendungsbereich_Heimtextilien', 'Heimtextilien', 'Home textiles'),
    ('WellVAT', 'AlleSeiten_Farbgruppe_Alle', 'Alle', 'All'),
    ('WellVAT', 'AlleSeiten_Farbgruppe_Blau', 'Blau', 'Blue'),
    ('WellVAT', 'AlleSeiten_Farbgruppe_Rot und Gelb', 'Rot und Gelb', 'Red and yellow'),
    ('WellVAT', 'AlleSeiten_Farbgruppe_Braun und Schwarz', 'Braun und Schwarz', 'Brown and black'),
    ('WellVAT', 'AlleSeiten_Verfahrensgruppe_Ausziehen', 'Ausziehen', 'Exhaust'),
    ('WellVAT', 'AlleSeiten_Verfahrensgruppe_Klotzen', 'Klotzen', 'Padding'),
    ('WellVAT', 'AlleSeiten_Verfahren_Jigger mit Nachdosierung', 'Jigger mit Nachdosierung', 'Jigger with dosing'),
    ('WellVAT', 'AlleSeiten_Verfahren_Klotz-Dämpf-Verfahren', 'Klotz-Dämpf-Verfahren', 'Pad-steam process'),
    ('WellVAT', 'Seite1_Titel', 'Rezept und Verfahren', 'Recipe and process'),
    ('WellVAT', 'Seite1_RezeptnameBeschriftung', 'Rezept', 'Recipe'),
    ('WellVAT', 'Seite1_KnopfRezeptwahl', 'Rezepte', 'Recipes'),
    ('WellVAT', 'Seite1_AnwendungsbereichBeschriftung', 'Anwendungsbereich', 'Application'),
    ('WellVAT', 'Seite1_VerfahrensgruppeBeschriftung', 'Verfahrensgruppe', 'Process group'),
    ('WellVAT', 'Seite1_VerfahrenBeschriftung', 'Verfahren', 'Process'),
    ('WellVAT', 'Seite1_FarbgruppeBeschriftung', 'Farbgruppe', 'Colour group'),
    ('WellVAT', 'Seite1_SubstrateBeschriftung', 'Baumwolle / Polyester (%)', 'Cotton / polyester (%)'),
    ('WellVAT', 'Seite1_FehlerNichtKomplett', 'Bitte Verfahrensgruppe und Verfahren wählen.', 'Please choose a process group and a process.'),
    ('WellVAT', 'Seite2_Titel', 'Maschine und Prozess', 'Machine and process'),
    ('WellVAT', 'Seite2_GewichtBeschriftung', 'Warengewicht (kg)', 'Fabric weight (kg)'),
    ('WellVAT', 'Seite2_FlottenverhaeltnisBeschriftung', 'Flottenverhältnis (1:x)', 'Liquor ratio (1:x)'),
    ('WellVAT', 'Seite2_FlotteBeschriftung', 'Flottenmenge (l)', 'Liquor volume (l)'),
    ('WellVAT', 'Seite2_LaengeBeschriftung', 'Warenlänge (m)', 'Fabric length (m)'),
    ('WellVAT', 'Seite2_GeschwindigkeitBeschriftung', 'Geschwindigkeit (m/min)', 'Speed (m/min)'),
    ('WellVAT', 'Seite2_GeschwindigkeitKommentar', '<KommentarZuGeschwindigkeit();>', '<KommentarZuGeschwindigkeit();>'),
    ('WellVAT', 'Seite2_ZeitProPassageBeschriftung', 'Zeit je Passage (min)', 'Time per pass (min)'),
    ('WellVAT', 'Seite2_TemperaturBeschriftung', 'Färbetemperatur (°C)', 'Dyeing temperature (°C)'),
    ('WellVAT', 'Seite2_LuftraumBeschriftung', 'Luftraum (m³)', 'Air space (m³)'),
    ('WellVAT', 'Seite2_FlottenaufnahmeKlotzBeschriftung', 'Flottenaufnahme beim Klotzen (%)', 'Pick-up when padding (%)'),
    ('WellVAT', 'Seite2_FlottenaufnahmeEntwicklungBeschriftung', 'Flottenaufnahme beim Entwickeln (%)', 'Pick-up when developing (%)'),
    ('WellVAT', 'Seite2_AlkalitaetZugabeBeschriftung', 'Natronlauge zugeben als', 'Caustic soda added as'),
    ('WellVAT', 'Seite2_AlkalitaetZugabeMLProL', 'ml/l', 'ml/l'),
    ('WellVAT', 'Seite2_AlkalitaetZugabeGProL', 'g/l', 'g/l'),
    ('WellVAT', 'Seite2_AlkalitaetZugabeProz', 'fest', 'solid'),
    ('WellVAT', 'Seite2_AlkalitaetBeschriftung', 'Stärke der Natronlauge', 'Caustic soda strength'),
    ('WellVAT', 'Seite2_AlkalitaetEinheitGradBaume', '°Bé', '°Bé'),
    ('WellVAT', 'Seite2_AlkalitaetEinheitProzent', '%', '%'),
    ('WellVAT', 'Seite2_HaerteBeschriftung', 'Wasserhärte (°dH)', 'Water hardness (°dH)'),
    ('WellVAT', 'Seite2_FehlerNichtKomplett', 'Bitte Warengewicht, Flotte und Flottenaufnahme angeben.', 'Please enter fabric weight, liquor and pick-up.'),
    ('WellVAT', 'Seite2_FehlerZeitProPassageZuNiedrig', 'Eine Passage dauert unter 8 min. Empfohlen: %@ bis %@ m/min.', 'A pass takes less than 8 min. Recommended: %@ to %@ m/min.'),
    ('WellVAT', 'Seite2_FehlerZeitProPassageZuHoch', 'Eine Passage dauert über 15 min. Empfohlen: %@ bis %@ m/min.', 'A pass takes more than 15 min. Recommended: %@ to %@ m/min.'),
    ('WellVAT', 'Seite3_Titel', 'Farbstoffe', 'Dyes'),
    ('WellVAT', 'Seite3_AnzahlFarbstoffeBeschriftung', 'Anzahl Farbstoffe (1 bis 6)', 'Number of dyes (1 to 6)'),
    ('WellVAT', 'Seite3_Farbstoff<n>Beschriftung', 'Farbstoff <n>', 'Dye <n>'),
    ('WellVAT', 'Seite3_Farbstoff<n>KonzentrationProzEinheit', '%', '%'),
    ('WellVAT', 'Seite3_Farbstoff<n>KonzentrationGProLEinheit', 'g/l', 'g/l'),
    ('WellVAT', 'Seite3_FarbstofflisteErklaerungAndroidTeil1', 'Empfohlen für das Verfahren:', 'Recommended for the process:'),
    ('WellVAT', 'Seite3_FarbstofflisteErklaerungAndroidTeil2', 'Weitere Farbstoffe:', 'Other dyes:'),
    ('WellVAT', 'Seite3_HinweisFarbstoffNichtEmpfohlen', 'Dieser Farbstoff wird für das Verfahren nicht empfohlen.', 'This dye is not recommended for the process.'),
    ('WellVAT', 'Seite4_Titel', 'Ergebnis', 'Result'),
    ('WellVAT', 'Seite4_Zutat1MasseEinheit', '', ''),
    ('WellVAT', 'Seite5_Titel', 'Verfahrensablauf', 'Process sequence'),
    ('WellVAT', 'Seite5_GrafikLiveBeschriftung', 'Ablauf des Verfahrens', 'Course of the process'),
    ('WellVAT', 'Seite6_Titel', 'Export', 'Export'),
    ('WellVAT', 'Seite6_VersandHinweis', 'Die Ergebnisse als PDF-Datei ausgeben.', 'Export the results as a PDF file.'),
    ('WellVAT', 'Seite6_KnopfVersandPDF', 'PDF erstellen', 'Create PDF'),
    ('WellVAT', 'Seite6_VersandBetreff', 'Küpenfärbe-Rezept', 'Vat dyeing recipe'),
    ('WellVAT', 'Seite6_VersandUeberschrift', 'Rezept:', 'Recipe:'),
    ('WellVAT', 'Seite6_FehlerVersandNichtMoeglich', 'Die PDF-Datei konnte nicht erstellt werden.', 'The PDF file could not be created.');

-- ==== Bemacron advisor KBO (issue 18) ====

-- ==== Cost comparison Vergleich GO (issue 19) ====

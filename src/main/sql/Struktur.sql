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
-- titles with a word in both (quick search)
UPDATE PDFDatei SET TitelDeutsch = 'Farbstoffe: Handbuch', TitelEnglisch = 'Dyes: manual' WHERE PDFDateiID = 1;
UPDATE PDFDatei SET TitelDeutsch = 'Farbstoffe: Farbkarte', TitelEnglisch = 'Dyes: shade card' WHERE PDFDateiID = 2;

-- ==== Search (issue 8) ====
-- a deleted file the searches must not list
INSERT INTO PDFDatei VALUES (3, 'Farbkarte_alt.pdf', 1, 'Farbstoffe: alte Farbkarte', 'Dyes: old shade card', NULL, NULL, 3, '2023-01-10', NULL, '2024-01-15', 0);
INSERT INTO Beschriftung VALUES
    ('Suche', 'Titel', 'Suche', 'Search', NULL, NULL),
    ('Suche', 'KnopfSchnellsuche', 'Titel', 'Titles', NULL, NULL),
    ('Suche', 'KnopfSuche', 'Volltext', 'Full text', NULL, NULL),
    ('Suche', 'KnopfSucheAbbrechen', 'Abbrechen', 'Abort', NULL, NULL),
    ('Suche', 'SucheZwischenbilanzMitGesamtanzahl', '%d von %d Dateien durchsucht, %d gefunden', '%d of %d files searched, %d found', NULL, NULL),
    ('Suche', 'SucheAuswertung', 'Gefunden: %d', 'Found: %d', NULL, NULL);

-- ==== Product standards (issue 9) ====
INSERT INTO Beschriftung (Seite, Bezeichnung, Deutsch, Englisch) VALUES
    ('Produktstandards', 'Titel', 'Produktstandards', 'Product standards'),
    ('Produktstandards', 'Einleitung', 'Dieser Farbstoff erfüllt:', 'This dye meets:'),
    ('Produktstandards', 'Fehler_KeinFarbstoff', 'Farbstoff nicht gefunden', 'Dye not found'),
    ('Produktstandards', 'Fehler_KeineStandards', 'Für diesen Farbstoff sind keine Standards eingetragen.', 'No standards are recorded for this dye.'),
    ('ProduktstandardsSuche', 'Titel', 'Standardsuche', 'Standards search'),
    ('ProduktstandardsSuche', 'SuchfeldVorgabe', 'Farbstoff oder Standard (* ?)', 'Dye or standard (* ?)'),
    ('ProduktstandardsSuche', 'KnopfSuche', 'Suchen', 'Search'),
    ('ProduktstandardsSuche', 'Einleitung', 'Suchen Sie Farbstoffe nach Namen oder Standard.', 'Search dyes by name or standard.'),
    ('ProduktstandardsSuche', 'FilterStandardBasis', 'Zuerst:', 'First:'),
    ('ProduktstandardsSuche', 'Fehler_KeineTreffer', 'Keine Treffer', 'No results'),
    ('ProduktstandardsSuche', 'Hinweis', 'Hinweis', 'Note'),
    ('ProduktstandardsSuche', 'ErlaeuterungSpaltentitel', 'Tippen Sie auf einen Spaltentitel, um die Farbstoffe mit diesem Standard zuerst zu zeigen.', 'Tap a column title to list the dyes meeting that standard first.'),
    ('ProduktstandardsSuche', 'OK', 'OK', 'OK');
-- the same help file and messages on both screens, and the dye names (the code name TX 40 needs none)
INSERT INTO Beschriftung (Seite, Bezeichnung, Deutsch, Englisch) SELECT Seite.n, Text.b, Text.d, Text.e FROM
    (SELECT 'Produktstandards' AS n UNION SELECT 'ProduktstandardsSuche') AS Seite,
    (SELECT 'DateiZusatzinfos' AS b, 'Standards.pdf' AS d, 'Standards.pdf' AS e
     UNION SELECT 'DateiZusatzinfosTitel', 'Hilfe zu den Standards', 'Help on the standards'
     UNION SELECT 'MeldungPDFDateiFehltTitel', 'Datei fehlt', 'File missing'
     UNION SELECT 'MeldungPDFDateiFehlt', 'Die Hilfedatei ist nicht vorhanden.', 'The help file is missing.'
     UNION SELECT 'Farbe_Gelb 3G', 'Gelb 3G', 'Yellow 3G' UNION SELECT 'Farbe_Rot 2B', 'Rot 2B', 'Red 2B'
     UNION SELECT 'Farbe_Rot 5R', 'Rot 5R', 'Red 5R' UNION SELECT 'Farbe_Marine K', 'Marine K', 'Navy K') AS Text;

-- ==== Films (issue 10) ====
-- placeholder video ids
INSERT INTO Beschriftung (Seite, Bezeichnung, Deutsch, Englisch) VALUES
    ('Firmenfilm', 'Titel', 'Firmenfilm', 'Company film'),
    ('Firmenfilm', 'YouTubeVideoID', 'FirmaFilm01', NULL),
    ('AppFilm', 'Titel', 'App-Film', 'App film'),
    ('AppFilm', 'YouTubeVideoID', 'AppFilm0001', NULL);
INSERT INTO Beschriftung (Seite, Bezeichnung, Deutsch, Englisch) SELECT Seite, 'Fehler_FilmNichtErreichbar',
    'Der Film ist nicht erreichbar. Bitte die Internetverbindung prüfen.', 'The film cannot be reached. Please check the internet connection.'
    FROM (SELECT 'Firmenfilm' AS Seite UNION SELECT 'AppFilm');

-- ==== Memory game (issue 11) ====
INSERT INTO Beschriftung (Seite, Bezeichnung, Deutsch, Englisch) VALUES
    ('Spiel', 'Titel', 'Memo-Spiel', 'Memory game'),
    ('Spiel', 'KnopfSpielstart', 'Neues Spiel', 'New game'),
    ('Spiel', 'Spielerklaerung1', 'Finden Sie die Paare.', 'Find the pairs.'),
    ('Spiel', 'Spielerklaerung2', 'Tippen Sie auf zwei Karten.', 'Tap two cards.'),
    ('Spiel', 'Spielstand', 'Versuche: %d, Paare: %d', 'Tries: %d, pairs: %d'),
    ('Spiel', 'RekordUebertroffen', 'Neuer Rekord: %d Versuche!', 'New record: %d tries!'),
    ('Spiel', 'RekordNichtUebertroffen', 'Rekord: %d Versuche, diesmal: %d', 'Record: %d tries, this time: %d');

-- ==== Data update (issue 12) ====
-- The update server's addresses (column Deutsch): the stand-in on this machine, port 18443
-- (stubs/test/java/de/minobex/farbstoffsortiment/updater/Aktualisierungsserver.java); %@ is a PDF's file name
INSERT INTO Beschriftung (Seite, Bezeichnung, Deutsch) VALUES
    ('Datenaktualisierung', 'AdresseInventarMetadaten', 'https://localhost:18443/InventarMetadaten.plist'),
    ('Datenaktualisierung', 'AdresseStrukturDB', 'https://localhost:18443/Struktur'),
    ('Datenaktualisierung', 'AdresseStrukturDBTest', 'https://localhost:18443/Test/Struktur'),
    ('Datenaktualisierung', 'AdresseDateilisteCMS', 'https://localhost:18443/DateilisteCMS.xml'),
    ('Datenaktualisierung', 'AdresseKalkulationsformulare', 'https://localhost:18443/Kalkulationsformulare.plist'),
    ('Datenaktualisierung', 'AdresseKalkulationsformulareTest', 'https://localhost:18443/Test/Kalkulationsformulare.plist'),
    ('Datenaktualisierung', 'AdresseKalkulationsformulareDB', 'https://localhost:18443/Kalkulationsformulare'),
    ('Datenaktualisierung', 'AdresseKalkulationsformulareDBTest', 'https://localhost:18443/Test/Kalkulationsformulare'),
    ('Datenaktualisierung', 'AdresseListeStandardklasse', 'https://localhost:18443/ListeStandardklasse.xml'),
    ('Datenaktualisierung', 'AdresseListeProduktStandardklasse', 'https://localhost:18443/ListeProduktStandardklasse.xml'),
    ('Datenaktualisierung', 'AdresseWellVATGrafiken', 'https://localhost:18443/WellVAT_Grafiken.zip'),
    ('Datenaktualisierung', 'AdresseWellVATGrafikenTest', 'https://localhost:18443/Test/WellVAT_Grafiken.zip'),
    ('Datenaktualisierung', 'AdresseMedienCMS', 'https://localhost:18443/medien/%@');
-- Labels of the update screen and of the start page's dialog "update recommended / required"
INSERT INTO Beschriftung VALUES
    ('Datenaktualisierung', 'DatenaktualisierungTitel', 'Datenaktualisierung', 'Data update', 'Mise à jour', 'Actualización'),
    ('Datenaktualisierung', 'DatenaktualisierungNachricht_AktualisierungStart', 'Die Daten werden zum ersten Mal geladen. Bitte warten …', 'The data are being loaded for the first time. Please wait …', NULL, NULL),
    ('Datenaktualisierung', 'SprachauswahlErklaerung', 'Dokumente laden in:', 'Load documents in:', NULL, NULL),
    ('Datenaktualisierung', 'DatenaktualisierungErklaerung', 'Die Aktualisierung lädt neue und geänderte Daten über WLAN.', 'The update loads new and changed data over Wi-Fi.', NULL, NULL),
    ('Datenaktualisierung', 'DatenaktualisierungStand', 'Datenstand: %@', 'Data as of: %@', NULL, NULL),
    ('Datenaktualisierung', 'DatenaktualisierungDifferenz', '%d Änderungen verfügbar', '%d changes available', NULL, NULL),
    ('Datenaktualisierung', 'DatenaktualisierungNachricht_AktualisierungEndeErfolg', 'Die Daten sind auf dem neuesten Stand.', 'The data are up to date.', NULL, NULL),
    ('Datenaktualisierung', 'DatenaktualisierungNachricht_AktualisierungEndeMiserfolg', 'Die Aktualisierung ist gescheitert (%d offen). Bitte erneut versuchen.', 'The update failed (%d open). Please try again.', NULL, NULL),
    ('Datenaktualisierung', 'DatenaktualisierungFehler_MetadatenAufrufGescheitert', 'Keine Verbindung zum Server. Die Aktualisierung braucht WLAN.', 'No connection to the server. The update needs Wi-Fi.', NULL, NULL),
    ('Datenaktualisierung', 'AnmeldungFehler_AufrufGescheitert', 'Der Server ist nicht erreichbar.', 'The server cannot be reached.', NULL, NULL),
    ('Datenaktualisierung', 'DatenaktualisierungKnopfAktualisieren', 'Aktualisieren', 'Update', NULL, NULL),
    ('Datenaktualisierung', 'DatenaktualisierungKnopfAbbrechen', 'Abbrechen', 'Cancel', NULL, NULL),
    ('Datenaktualisierung', 'SprachauswahlKnopfDeutsch', 'Deutsch', 'Deutsch', 'Deutsch', 'Deutsch'),
    ('Datenaktualisierung', 'SprachauswahlKnopfEnglisch', 'English', 'English', 'English', 'English'),
    ('Datenaktualisierung', 'SprachauswahlKnopfFranzoesisch', 'Français', 'Français', 'Français', 'Français'),
    ('Datenaktualisierung', 'SprachauswahlKnopfSpanisch', 'Español', 'Español', 'Español', 'Español'),
    ('Struktur', 'MeldungAktualisierungTitel', 'Datenaktualisierung', 'Data update', NULL, NULL),
    ('Struktur', 'MeldungAktualisierungNotwendig', 'Es gibt neue Daten. Jetzt aktualisieren?', 'New data are available. Update now?', NULL, NULL),
    ('Struktur', 'MeldungAktualisierungZwingend', 'Es gibt viele neue Daten. Sie werden jetzt geladen.', 'Much new data is available. It is loaded now.', NULL, NULL),
    ('Struktur', 'MeldungAktualisierungKnopfJetzt', 'Jetzt', 'Now', NULL, NULL),
    ('Struktur', 'MeldungAktualisierungKnopfSpaeter', 'Später', 'Later', NULL, NULL);
-- a circular of an earlier release, outside the structure pages; the server's release deletes it
INSERT INTO PDFDatei VALUES (1201, 'Rundschreiben.pdf', 1, 'Rundschreiben 2023', 'Circular 2023', NULL, NULL, 3, '2023-11-01', NULL, NULL, 1);

-- ==== Pocket calculator KTR (issue 13) ====
-- labels of the calculator (AlleSeiten_<key> on every page); <Name>Formel: the template SetzeFunktion inserts, x/y/z take the number before it
INSERT INTO Beschriftung VALUES
    ('Taschenrechner', 'Seite1_Titel', 'Taschenrechner', 'Calculator', NULL, NULL),
    ('Taschenrechner', 'AlleSeiten_HilfeDatei', 'Taschenrechner.pdf', 'Taschenrechner.pdf', NULL, NULL),
    ('Taschenrechner', 'AlleSeiten_HilfeTitel', 'Hilfe zum Taschenrechner', 'Calculator help', NULL, NULL),
    ('Taschenrechner', 'MeldungPDFDateiFehltTitel', 'Datei fehlt', 'File missing', NULL, NULL),
    ('Taschenrechner', 'MeldungPDFDateiFehlt', 'Die Hilfedatei fehlt.', 'The help file is missing.', NULL, NULL),
    ('Taschenrechner', 'AlleSeiten_KnopfOK', 'OK', 'OK', NULL, NULL),
    ('Taschenrechner', 'AlleSeiten_FehlerFormel', 'Fehler in der Formel', 'Error in the formula', NULL, NULL),
    ('Taschenrechner', 'AlleSeiten_FehlerZahlenbereichUeberschritten', 'Zahlenbereich überschritten', 'Number range exceeded', NULL, NULL),
    ('Taschenrechner', 'AlleSeiten_PotenzFormel', 'POW(x;y)', NULL, NULL, NULL),
    ('Taschenrechner', 'AlleSeiten_WurzelFormel', 'ROOT(x;2)', NULL, NULL, NULL);
INSERT INTO Beschriftung (Seite, Bezeichnung, Deutsch) VALUES
    ('Taschenrechner', 'AlleSeiten_M1Rein', 'M1+'), ('Taschenrechner', 'AlleSeiten_M1Raus', 'M1'),
    ('Taschenrechner', 'AlleSeiten_M2Rein', 'M2+'), ('Taschenrechner', 'AlleSeiten_M2Raus', 'M2'),
    ('Taschenrechner', 'AlleSeiten_AllesLoeschen', 'C'), ('Taschenrechner', 'AlleSeiten_ZeichenLoeschen', '←'),
    ('Taschenrechner', 'AlleSeiten_KlammerAuf', '('), ('Taschenrechner', 'AlleSeiten_KlammerZu', ')'),
    ('Taschenrechner', 'AlleSeiten_Potenz', 'xʸ'), ('Taschenrechner', 'AlleSeiten_Wurzel', '√'),
    ('Taschenrechner', 'AlleSeiten_Geteilt', '÷'), ('Taschenrechner', 'AlleSeiten_Mal', '×'),
    ('Taschenrechner', 'AlleSeiten_Minus', '-'), ('Taschenrechner', 'AlleSeiten_Plus', '+'),
    ('Taschenrechner', 'AlleSeiten_Prozent', '%'), ('Taschenrechner', 'AlleSeiten_Exponent', 'E'),
    ('Taschenrechner', 'AlleSeiten_Vorzeichen', '±'), ('Taschenrechner', 'AlleSeiten_Komma', ','),
    ('Taschenrechner', 'AlleSeiten_Pi', 'π'), ('Taschenrechner', 'AlleSeiten_Gleich', '=');
INSERT INTO Beschriftung (Seite, Bezeichnung, Deutsch) SELECT 'Taschenrechner', 'AlleSeiten_Ziffer' || n, n
    FROM (SELECT 0 AS n UNION SELECT 1 UNION SELECT 2 UNION SELECT 3 UNION SELECT 4 UNION SELECT 5 UNION SELECT 6
    UNION SELECT 7 UNION SELECT 8 UNION SELECT 9);

-- ==== Chemical recommendation KCE (issue 14) ====
-- labels of KCE (AlleSeiten_<key>); <Gruppe>_<Bezeichnung> names the choices, Ergebnis_<Substanz> the substances of the result
INSERT INTO Beschriftung SELECT 'Chemikalienempfehlung', CASE WHEN Schluessel = 'Titel' THEN 'Seite1_' ELSE 'AlleSeiten_' END || Schluessel,
    Deutsch, Englisch, NULL, NULL FROM (SELECT NULL AS Schluessel, NULL AS Deutsch, NULL AS Englisch WHERE 0 UNION ALL VALUES
    ('Titel', 'Chemikalienempfehlung', 'Chemicals advice'),
    ('SubstratBeschriftung', 'Substrat', 'Substrate'), ('FarbstoffgruppeBeschriftung', 'Farbstoffgruppe', 'Dye group'),
    ('VerfahrenBeschriftung', 'Verfahren', 'Method'), ('ProzessBeschriftung', 'Prozess', 'Process'),
    ('AlkalisystemBeschriftung', 'Alkalisystem', 'Alkali system'), ('BaumwollqualitaetBeschriftung', 'Warenqualität', 'Cotton quality'),
    ('FlottenverhaeltnisBeschriftung', 'Flottenverhältnis', 'Liquor ratio'),
    ('FarbstoffkonzentrationProzentBeschriftung', 'Farbstoff (%)', 'Dye (%)'), ('FarbstoffkonzentrationGProLBeschriftung', 'Farbstoff (g/l)', 'Dye (g/l)'),
    ('VorratNatronlaugeBeschriftung', 'Natronlauge im Vorrat (°Bé)', 'Caustic soda in stock (°Bé)'),
    ('ErgebnisBeschriftung', 'Empfehlung', 'Recommendation'), ('bzw', 'bzw.', 'or'),
    ('BerechnungAngabenUnvollstaendig', 'Für diese Angaben gibt es keine Empfehlung.', 'There is no recommendation for these details.'),
    ('NichtEmpfohlen', 'Diese Kombination wird nicht empfohlen.', 'This combination is not recommended.'),
    ('HinweisWellVAT', 'Hinweis: für diese Farbstoffe den Klotzrechner verwenden.', 'Note: use the padding calculator for these dyes.'),
    ('Ergebnis_Salz', 'Salz', 'Salt'), ('Ergebnis_Soda', 'Soda', 'Soda ash'), ('Ergebnis_Natronlauge', 'Natronlauge', 'Caustic soda'),
    ('Ergebnis_Netzmittel', 'Netzmittel', 'Wetting agent'),
    ('Substrat_Baumwolle', 'Baumwolle', 'Cotton'), ('Substrat_Viskose', 'Viskose', 'Viscose'),
    ('Farbstoffgruppe_Reaktiv', 'Reaktiv', 'Reactive'), ('Farbstoffgruppe_Direkt', 'Direkt', 'Direct'),
    ('Verfahren_Ausziehen', 'Ausziehen', 'Exhaust'), ('Verfahren_Klotzen', 'Klotzen', 'Padding'),
    ('Prozess_Warm', 'Warm', 'Warm'), ('Prozess_Heiss', 'Heiß', 'Hot'), ('Prozess_Kalt', 'Kalt', 'Cold'),
    ('Prozess_Dampf', 'Dampf', 'Steam'), ('Prozess_Kochen', 'Kochen', 'Boil'),
    ('Prozess_Warmfaerben', 'Warmfärben', 'Warm dyeing'), ('Prozess_Heissfaerben', 'Heißfärben', 'Hot dyeing'),
    ('Prozess_Kaltverweilen', 'Kaltverweilen', 'Cold pad-batch'), ('Prozess_Klotzdaempfen', 'Klotz-Dämpf', 'Pad-steam'),
    ('Prozess_Kochfaerben', 'Kochfärben', 'Boil dyeing'),
    ('Alkalisystem_Soda', 'Soda', 'Soda ash'), ('Alkalisystem_SodaNatronlauge', 'Soda + Natronlauge', 'Soda ash + caustic'),
    ('Baumwollqualitaet_Rohware', 'Rohware', 'Greige'), ('Baumwollqualitaet_Gebleicht', 'Gebleicht', 'Bleached'));

-- ==== Dyer's calculator KFR (issue 15) ====
-- Labels of the dyer's calculator: AlleSeiten_<key> on every page, Seite<n>_<key> on page n; %@ are filled in by the code
INSERT INTO Beschriftung (Seite, Bezeichnung, Deutsch, Englisch) VALUES
    ('Faerberechner', 'AlleSeiten_Programmtitel', 'Färberechner', 'Dyeing calculator'),
    ('Faerberechner', 'AlleSeiten_Hinweis', 'Hinweis', 'Note'),
    ('Faerberechner', 'AlleSeiten_KnopfOK', 'OK', NULL),
    ('Faerberechner', 'AlleSeiten_Eingabefehler', 'Eingabefehler', 'Input error'),
    ('Faerberechner', 'AlleSeiten_FehlerGanzzahl', 'Bitte eine ganze Zahl eingeben.', 'Please enter a whole number.'),
    ('Faerberechner', 'AlleSeiten_FehlerZahlKonstant', 'Hier ist nur %@ möglich.', 'Only %@ is possible here.'),
    ('Faerberechner', 'AlleSeiten_FehlerZahlenbereich', 'Bitte eine Zahl von %@ bis %@ eingeben.', 'Please enter a number from %@ to %@.'),
    ('Faerberechner', 'Seite1_Titel', 'Umrechnungen', 'Conversions'),
    ('Faerberechner', 'Seite2_Titel', 'Natronlauge: Bedarf', 'Caustic soda: requirement'),
    ('Faerberechner', 'Seite3_Titel', 'Wasserstoffperoxid', 'Hydrogen peroxide'),
    ('Faerberechner', 'Seite4_Titel', 'Dichte von Elektrolytlösungen', 'Density of electrolyte solutions'),
    ('Faerberechner', 'Seite5_Titel', 'Löslichkeit von Elektrolyten', 'Solubility of electrolytes'),
    ('Faerberechner', 'Seite6_Titel', 'Wasserhärte', 'Water hardness'),
    ('Faerberechner', 'Seite7_Titel', 'Einheiten', 'Units'),
    ('Faerberechner', 'Seite8_Titel', 'Garnfeinheit', 'Yarn count'),
    ('Faerberechner', 'Seite9_Titel', 'Spule', 'Package'),
    ('Faerberechner', 'AlleSeiten_RezeptnameBeschriftung', 'Name', NULL),
    ('Faerberechner', 'AlleSeiten_KnopfNaOH', 'Natronlauge', 'Caustic soda'),
    ('Faerberechner', 'AlleSeiten_KnopfH2O2', 'Wasserstoffperoxid', 'Hydrogen peroxide'),
    ('Faerberechner', 'AlleSeiten_KnopfDichte', 'Dichte', 'Density'),
    ('Faerberechner', 'AlleSeiten_KnopfLoeslichkeit', 'Löslichkeit', 'Solubility'),
    ('Faerberechner', 'AlleSeiten_KnopfHaerte', 'Wasserhärte', 'Water hardness'),
    ('Faerberechner', 'AlleSeiten_KnopfEinheiten', 'Einheiten', 'Units'),
    ('Faerberechner', 'AlleSeiten_KnopfGarn', 'Garnfeinheit', 'Yarn count'),
    ('Faerberechner', 'AlleSeiten_KnopfSpule', 'Spule', 'Package'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_RezeptKonzentrationBeschriftung', 'Rezept (ml/l)', 'Recipe (ml/l)'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_RezeptDarreichungsformBeschriftung', 'Rezept', 'Recipe'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_RezeptDarreichungsform1', 'flüssig', 'liquid'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_RezeptDarreichungsform2', 'fest', 'solid'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_RezeptDichteBeschriftung', 'Rezept (°Bé)', 'Recipe (°Bé)'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_VorratDarreichungsformBeschriftung', 'Vorrat', 'Stock'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_VorratDarreichungsform1', 'flüssig', 'liquid'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_VorratDarreichungsform2', 'fest', 'solid'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_VorratDichteBeschriftung', 'Vorrat (°Bé)', 'Stock (°Bé)'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_VorratLaugeVKonzentrationBeschriftung', 'Vorrat (ml/l)', 'Stock (ml/l)'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_VorratLaugeMKonzentrationBeschriftung', 'Vorrat (g/l)', 'Stock (g/l)'),
    ('Faerberechner', 'AlleSeiten_NaOH_Bedarf_VorratFestKonzentrationBeschriftung', 'Vorrat fest (g/l)', 'Solid stock (g/l)'),
    ('Faerberechner', 'AlleSeiten_NaOH_VMTitel', 'Natronlauge: Volumen und Masse', 'Caustic soda: volume and mass'),
    ('Faerberechner', 'AlleSeiten_NaOH_VM_BestimmungsartBeschriftung', 'Richtung', 'Direction'),
    ('Faerberechner', 'AlleSeiten_NaOH_VM_Bestimmungsart1', 'l → kg', NULL),
    ('Faerberechner', 'AlleSeiten_NaOH_VM_Bestimmungsart2', 'kg → l', NULL),
    ('Faerberechner', 'AlleSeiten_NaOH_VM_DichteGrBeBeschriftung', 'Lauge (°Bé)', 'Lye (°Bé)'),
    ('Faerberechner', 'AlleSeiten_NaOH_VM_DichteProzBeschriftung', 'Gehalt (%)', 'Content (%)'),
    ('Faerberechner', 'AlleSeiten_NaOH_V2M_VolumenBeschriftung', 'Volumen (l)', 'Volume (l)'),
    ('Faerberechner', 'AlleSeiten_NaOH_V2M_MasseLoesungBeschriftung', 'Masse Lauge (kg)', 'Mass of lye (kg)'),
    ('Faerberechner', 'AlleSeiten_NaOH_M2V_MasseLoesungBeschriftung', 'Masse Lauge (kg)', 'Mass of lye (kg)'),
    ('Faerberechner', 'AlleSeiten_NaOH_M2V_VolumenBeschriftung', 'Volumen (l)', 'Volume (l)'),
    ('Faerberechner', 'AlleSeiten_NaOH_VM_MasseAetznatronBeschriftung', 'darin NaOH (kg)', 'NaOH in it (kg)'),
    ('Faerberechner', 'AlleSeiten_H2O2_RezeptDichteBeschriftung', 'Rezept (%)', 'Recipe (%)'),
    ('Faerberechner', 'AlleSeiten_H2O2_RezeptZugabeBeschriftung', 'Rezept (ml/l)', 'Recipe (ml/l)'),
    ('Faerberechner', 'AlleSeiten_H2O2_VorratDichteBeschriftung', 'Vorrat (%)', 'Stock (%)'),
    ('Faerberechner', 'AlleSeiten_H2O2_VorratZugabeBeschriftung', 'Vorrat (ml/l)', 'Stock (ml/l)'),
    ('Faerberechner', 'AlleSeiten_Dichte_ElektrolytBeschriftung', 'Elektrolyt', 'Electrolyte'),
    ('Faerberechner', 'AlleSeiten_Dichte_KonzentrationGProLBeschriftung', 'Konzentration (g/l)', 'Concentration (g/l)'),
    ('Faerberechner', 'AlleSeiten_Dichte_KonzentrationProzBeschriftung', 'Konzentration (%)', 'Concentration (%)'),
    ('Faerberechner', 'AlleSeiten_Dichte_DichteKgProLBeschriftung', 'Dichte (kg/l)', 'Density (kg/l)'),
    ('Faerberechner', 'AlleSeiten_Dichte_FehlerObergrenzeUeberschritten', 'Diese Konzentration liegt über der Löslichkeit.', 'This concentration is above the solubility.'),
    ('Faerberechner', 'AlleSeiten_Elektrolyt_NaCl', 'Natriumchlorid', 'Sodium chloride'),
    ('Faerberechner', 'AlleSeiten_Elektrolyt_NaCl_kurz', 'NaCl', NULL),
    ('Faerberechner', 'AlleSeiten_Elektrolyt_Na2SO4', 'Natriumsulfat', 'Sodium sulphate'),
    ('Faerberechner', 'AlleSeiten_Elektrolyt_Na2SO4_kurz', 'Na2SO4', NULL),
    ('Faerberechner', 'AlleSeiten_Loeslichkeit_ElektrolytBeschriftung', 'Elektrolyt', 'Electrolyte'),
    ('Faerberechner', 'AlleSeiten_Loeslichkeit_TemperaturGrCBeschriftung', 'Temperatur (°C)', 'Temperature (°C)'),
    ('Faerberechner', 'AlleSeiten_Loeslichkeit_LoeslichkeitGProLBeschriftung', 'Löslichkeit (g/l)', 'Solubility (g/l)'),
    ('Faerberechner', 'AlleSeiten_Loeslichkeit_FehlerSubstanzInstabil', 'Bei dieser Temperatur ist der Stoff nicht beständig.', 'The substance is not stable at this temperature.'),
    ('Faerberechner', 'AlleSeiten_Haerte_AusgangseinheitBeschriftung', 'von', 'from'),
    ('Faerberechner', 'AlleSeiten_Haerte_ZieleinheitBeschriftung', 'in', 'to'),
    ('Faerberechner', 'AlleSeiten_Haerte_AusgangswertEinheit', '°dH', NULL),
    ('Faerberechner', 'AlleSeiten_Haerte_ZielwertEinheit', '°fH', NULL),
    ('Faerberechner', 'AlleSeiten_Haertegrad_Deutsch', 'Deutsche Grad (°dH)', 'German degrees (°dH)'),
    ('Faerberechner', 'AlleSeiten_Haertegrad_Deutsch_kurz', '°dH', NULL),
    ('Faerberechner', 'AlleSeiten_Haertegrad_Franzoesisch', 'Französische Grad (°fH)', 'French degrees (°fH)'),
    ('Faerberechner', 'AlleSeiten_Haertegrad_Franzoesisch_kurz', '°fH', NULL),
    ('Faerberechner', 'AlleSeiten_Haertegrad_Englisch', 'Englische Grad (°e)', 'English degrees (°e)'),
    ('Faerberechner', 'AlleSeiten_Haertegrad_Englisch_kurz', '°e', NULL),
    ('Faerberechner', 'AlleSeiten_Haertegrad_ppm', 'mg/l CaCO3 (ppm)', NULL),
    ('Faerberechner', 'AlleSeiten_Haertegrad_ppm_kurz', 'ppm', NULL),
    ('Faerberechner', 'AlleSeiten_Temperatur_ZieleinheitBeschriftung', 'Temperatur', 'Temperature'),
    ('Faerberechner', 'AlleSeiten_Temperatur_AusgangswertEinheit', '°F', NULL),
    ('Faerberechner', 'AlleSeiten_Temperatur_ZielwertEinheit', '°C', NULL),
    ('Faerberechner', 'AlleSeiten_Masse_ZieleinheitBeschriftung', 'Masse', 'Mass'),
    ('Faerberechner', 'AlleSeiten_Masse_AusgangswertEinheit', 'lbs', NULL),
    ('Faerberechner', 'AlleSeiten_Masse_ZielwertEinheit', 'Kg', NULL),
    ('Faerberechner', 'AlleSeiten_Volumen_ZieleinheitBeschriftung', 'Volumen', 'Volume'),
    ('Faerberechner', 'AlleSeiten_Volumen_AusgangswertEinheit', 'US liq.gal', NULL),
    ('Faerberechner', 'AlleSeiten_Volumen_ZielwertEinheit', 'l', NULL),
    ('Faerberechner', 'AlleSeiten_Garn_TitersystemBeschriftung', 'System', NULL),
    ('Faerberechner', 'AlleSeiten_Garn_BerechnungszielBeschriftung', 'Gesucht', 'Wanted'),
    ('Faerberechner', 'AlleSeiten_Garn_Berechnungsziel_Titer', 'Feinheit', 'Count'),
    ('Faerberechner', 'AlleSeiten_Garn_Berechnungsziel_Titer_kurz', 'Feinheit', 'Count'),
    ('Faerberechner', 'AlleSeiten_Garn_Berechnungsziel_Laenge', 'Länge', 'Length'),
    ('Faerberechner', 'AlleSeiten_Garn_Berechnungsziel_Laenge_kurz', 'Länge', 'Length'),
    ('Faerberechner', 'AlleSeiten_Garn_Berechnungsziel_Masse', 'Masse', 'Mass'),
    ('Faerberechner', 'AlleSeiten_Garn_Berechnungsziel_Masse_kurz', 'Masse', 'Mass'),
    ('Faerberechner', 'AlleSeiten_Garn_TiterBeschriftung', 'Feinheit', 'Count'),
    ('Faerberechner', 'AlleSeiten_Garn_LaengeBeschriftung', 'Länge', 'Length'),
    ('Faerberechner', 'AlleSeiten_Garn_MasseBeschriftung', 'Masse', 'Mass'),
    ('Faerberechner', 'AlleSeiten_Garn_LaengeEinheit', 'm', NULL),
    ('Faerberechner', 'AlleSeiten_Garn_MasseEinheit', 'g', NULL),
    ('Faerberechner', 'AlleSeiten_Garn_Ausgangswert1Beschriftung', 'Länge', 'Length'),
    ('Faerberechner', 'AlleSeiten_Garn_Ausgangswert1Einheit', 'm', NULL),
    ('Faerberechner', 'AlleSeiten_Garn_Ausgangswert2Beschriftung', 'Masse', 'Mass'),
    ('Faerberechner', 'AlleSeiten_Garn_Ausgangswert2Einheit', 'g', NULL),
    ('Faerberechner', 'AlleSeiten_Garn_ZielwertBeschriftung', 'Feinheit', 'Count'),
    ('Faerberechner', 'AlleSeiten_Garn_ZielwertEinheit', 'tex', NULL),
    ('Faerberechner', 'AlleSeiten_Spule_BestimmungsartBeschriftung', 'Form', 'Shape'),
    ('Faerberechner', 'AlleSeiten_Spule_Bestimmungsart1', 'zylindrisch', 'cylindrical'),
    ('Faerberechner', 'AlleSeiten_Spule_Bestimmungsart2', 'konisch', 'conical'),
    ('Faerberechner', 'AlleSeiten_Spule_WickelDurchmesserBeschriftung', 'Wickel Ø (mm)', 'Winding Ø (mm)'),
    ('Faerberechner', 'AlleSeiten_Spule_HuelseDurchmesserBeschriftung', 'Hülse Ø (mm)', 'Tube Ø (mm)'),
    ('Faerberechner', 'AlleSeiten_Spule_WickelDurchmesserGrossBeschriftung', 'Wickel Ø groß (mm)', 'Winding Ø large (mm)'),
    ('Faerberechner', 'AlleSeiten_Spule_WickelDurchmesserKleinBeschriftung', 'Wickel Ø klein (mm)', 'Winding Ø small (mm)'),
    ('Faerberechner', 'AlleSeiten_Spule_HuelseDurchmesserGrossBeschriftung', 'Hülse Ø groß (mm)', 'Tube Ø large (mm)'),
    ('Faerberechner', 'AlleSeiten_Spule_HuelseDurchmesserKleinBeschriftung', 'Hülse Ø klein (mm)', 'Tube Ø small (mm)'),
    ('Faerberechner', 'AlleSeiten_Spule_WickelHoeheBeschriftung', 'Wickelhöhe (mm)', 'Winding height (mm)'),
    ('Faerberechner', 'AlleSeiten_Spule_WareGewichtBeschriftung', 'Warengewicht (kg)', 'Goods weight (kg)'),
    ('Faerberechner', 'AlleSeiten_Spule_VolumenBeschriftung', 'Volumen (cm³)', 'Volume (cm³)'),
    ('Faerberechner', 'AlleSeiten_Spule_WickeldichteBeschriftung', 'Wickeldichte (g/cm³)', 'Winding density (g/cm³)'),
    ('Faerberechner', 'AlleSeiten_Fehler_WickelZuKlein', 'Der Wickel muss größer als die Hülse sein.', 'The winding must be larger than the tube.');

-- ==== Soaping program KSP (issue 16) ====
INSERT INTO Beschriftung VALUES
    ('Seifprogramm', 'AlleSeiten_Titel', 'Seifprogramm', 'Soaping program', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_KnopfOK', 'OK', 'OK', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_KnopfAbbrechen', 'Abbrechen', 'Cancel', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_KnopfLoeschen', 'Löschen', 'Clear', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Rezeptliste_NeuesRezept', 'Neues Rezept', 'New recipe', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Rezeptliste_RezeptLoeschen', '%@ löschen', 'Delete %@', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Rezept', 'Rezept', 'Recipe', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Farbstoff', 'Farbstoff', 'Dye', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Konzentration', 'Konzentration (%)', 'Concentration (%)', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Partie', 'Partiegröße', 'Lot size', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_FlottenverhaeltnisBeschriftung', 'Flottenverhältnis 1 :', 'Liquor ratio 1 :', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_FlottenverhaeltnisSpuelenBeschriftung', 'Spülflotte 1 : (leer: wie Färbeflotte)', 'Rinse liquor 1 : (empty: as dye liquor)', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_FlottenuebertragBeschriftung', 'Flottenübertrag (%)', 'Liquor carry-over (%)', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_FaerbetemperaturBeschriftung', 'Färbetemperatur (°C)', 'Dyeing temperature (°C)', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_AlkalisystemBeschriftung', 'Alkali', 'Alkali', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_BaumwollqualitaetBeschriftung', 'Baumwolle', 'Cotton', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Rohware', 'Rohware', 'Greige', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Gebleicht', 'Gebleicht', 'Bleached', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_SalzBeschriftung', 'Salz (g/l)', 'Salt (g/l)', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Automatisch', 'Automatisch', 'Automatic', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Manuell', 'Eingabe', 'Entered', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Spuelbad', 'Bad', 'Bath', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Aktiv', 'Aktiv', 'Active', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Aus', 'Aus', 'Off', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_An', 'An', 'On', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Spueltemperatur', 'Temperatur (°C)', 'Temperature (°C)', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Ergebnis', 'Bad', 'Bath', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Wasserverbrauch', 'Wasser (l)', 'Water (l)', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_pHWert', 'pH', 'pH', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Salzgehalt', 'Salz (g/l)', 'Salt (g/l)', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_Note', 'Note', 'Grade', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_pHZuHoch', 'zu hoch', 'too high', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_RelativerWasserverbrauchBeschriftung', 'Wasserverbrauch je kg Ware (l/kg)', 'Water per kg of goods (l/kg)', NULL, NULL),
    ('Seifprogramm', 'AlleSeiten_BerechnungAngabenUnvollstaendig', 'Bitte Farbstoff 1 mit Konzentration, Partiegröße, Flottenverhältnis und Flottenübertrag angeben.',
        'Please enter dye 1 with its concentration, the lot size, liquor ratio and carry-over.', NULL, NULL);
-- the bath numbers in the input and the result rows
WITH RECURSIVE Nr(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM Nr WHERE n < 4)
INSERT INTO Beschriftung SELECT 'Seifprogramm', 'AlleSeiten_' || f.Feld || n, n || '.', n || '.', NULL, NULL FROM Nr, (SELECT 'Spuelbad' AS Feld UNION SELECT 'Ergebnis') AS f;

-- ==== WellVAT KWV (issue 17) ====
-- Labels of the WellVAT calculator: Seite<n>_<key> per page, AlleSeiten_<key> for all; %@ = placeholder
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
    ('WellVAT', 'AlleSeiten_FehlerZahlKonstant', 'Der Wert muss %@ sein.', 'The value must be %@.'),
    ('WellVAT', 'AlleSeiten_FehlerZahlenbereich', 'Bitte einen Wert von %@ bis %@ eingeben.', 'Please enter a value from %@ to %@.'),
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

-- The served release: the shipped Struktur with these changes
UPDATE Objekt SET TitelDeutsch = 'Dokumente und Karten', TitelEnglisch = 'Documents and cards' WHERE Bezeichnung = 'Dokumente';
INSERT INTO PDFDatei (PDFDateiID, Dateiname, DateitypID, TitelDeutsch, TitelEnglisch, PrioritaetSuche, NeuAm, AusserhalbStruktur)
    VALUES (1202, 'Neuheiten 2024.pdf', 1, 'Neuheiten 2024', 'News 2024', 3, '2024-06-01', 1);
UPDATE PDFDatei SET GeloeschtAm = '2024-06-01' WHERE Dateiname = 'Rundschreiben.pdf';

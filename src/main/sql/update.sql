-- update: the data update's own tables (UpdateStorage); the start counts beschriftung and inventarmetadaten.
-- Schema of UpdateStorage.java:146-172.
PRAGMA user_version = 6;

CREATE TABLE `pdfs` (id INTEGER PRIMARY KEY, dateiname STRING, url STRING, neu STRING, verbessert STRING, geloescht STRING, prioritaet STRING, language STRING, title STRING, description STRING, [action] STRING);
CREATE TABLE `update_pdfs` (id INTEGER PRIMARY KEY, dateiname STRING, url STRING, neu STRING, verbessert STRING, geloescht STRING, prioritaet STRING, language STRING, title STRING, description STRING, [action] STRING);
CREATE TABLE `inventarmetadaten` ([key] STRING PRIMARY KEY, datum STRING, veraenderungen STRING);
CREATE TABLE `update_inventarmetadaten` ([key] STRING PRIMARY KEY, datum STRING, veraenderungen STRING);
CREATE TABLE `dateiliste` (dateiname STRING PRIMARY KEY, neu STRING, verbessert STRING, geloescht STRING, prioritaet STRING, de STRING, en STRING, fr STRING, es STRING);
CREATE TABLE `dateiliste_cms` (id STRING PRIMARY KEY, position STRING, filename STRING, publication STRING);
CREATE TABLE `calculation_constants` (id INTEGER PRIMARY KEY, v1 STRING, v2 STRING, v3 STRING, v4 STRING, v5 STRING, v6 STRING, v7 STRING, v8 STRING, v9 STRING);
CREATE TABLE `beschriftung` (_id INTEGER PRIMARY KEY, [key] STRING, area STRING, string STRING, de STRING, en STRING, fr STRING, es STRING);


-- ==== Data update (issue 12) ====
-- the installed data release (its date shows on the update screen; the update server lists it and a newer one)
INSERT INTO inventarmetadaten VALUES ('Stand-2024-01', '2024-01-15T00:00:00Z', '12');

-- ==== Bemacron advisor KBO (issue 18) ====

-- ==== Cost comparison Vergleich GO (issue 19) ====

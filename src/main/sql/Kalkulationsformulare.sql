-- Kalkulationsformulare: the calculators' forms and tables and the product standards.
-- The start path reads nothing here; later areas add their tables below, one section each.
PRAGMA user_version = 1;

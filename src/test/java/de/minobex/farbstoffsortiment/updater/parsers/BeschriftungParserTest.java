package de.minobex.farbstoffsortiment.updater.parsers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BeschriftungParserTest {

    @Test
    public void getLiefertDieSpracheUndSonstLeer() {
        BeschriftungParser.Beschriftung b = new BeschriftungParser.Beschriftung("Titel", "Suche", "Titel", "Suche", "Search", "Recherche", null);

        assertEquals("Suche", b.get("Deutsch"));
        assertEquals("Search", b.get("Englisch"));
        assertEquals("Recherche", b.get("Franzoesisch"));
        assertEquals("", b.get("Spanisch"));
        assertEquals("", b.get("Italienisch"));
        assertEquals("", b.get(null));
    }
}

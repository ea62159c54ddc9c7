package de.ce.bibliothek;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

//Dies ist eine Bibliothek rund um die Verarbeitung von Texten
public class CETextverarbeitung {

    //------------------------Pruefen---------------------------------------------------------------

    //Gibt zurueck, ob ein Text leer ist
    // P@ Text
    // R@ Wurde null oder ein leerer Text uebergeben?
    public static boolean TextIstLeer(String text){
        // A null text counts as empty, so this never throws; an all-whitespace text such as " " is
        // not empty.
        if (text == null || text.length() <= 0) { return (true); }
        else {return (false);}
    }

    //Gibt zurueck, ob ein Text die Zeichenfolge von einem anderen enthaelt
    // P@ Original, Zu pruefen
    // R@ Enthaelt Original die Zeichenfolge?
    public static boolean TextEnthaelt(String original, String zuPruefen){
        // A null or empty original always yields false, even when zuPruefen is empty; a null
        // zuPruefen with a non-empty original throws in indexOf.
        if (original == null || original.length() <= 0) { return (false); }
        else {
            if (original.indexOf(zuPruefen) > -1) { return (true); }
            else {return (false);}
        }
    }

    //Gibt zurueck, ob ein Text mehrere Zeichenfolgen enthaelt
    // P@ Original, Alle zu pruefenden Texte, Wahr, wenn alle zu pruefen sind. Unwahr, wenn der Abgleich auf einen beschraenkt ist.
    // R@ Enthaelt Original die Zeichenfolge?
    private static boolean TextEnthaelt(String original, String[] alleZuPruefen, boolean wahrWennAlleUnwahrWennEgal){
        // With true the loop stops at the first missing text, with false at the first found one;
        // an empty array returns the flag itself, so "all of none" is true and "one of none" is
        // false.
        for(int n = 0; n < alleZuPruefen.length; n++){ //Jeden Text einzelnen pruefen
            if(TextEnthaelt(original, alleZuPruefen[n])) { if(!wahrWennAlleUnwahrWennEgal){return(true);} } //Enthaelt dieser Text das zu Pruefende, dann abhaengig vom Prueftyp den Pruefspielraum beenden oder nicht
            else{ if (wahrWennAlleUnwahrWennEgal) { return(false); } } //Enthaelt dieser Text nicht das zu pruefende, dann, wenn alle ueberzeugen sollen, komplett Unwahr zurueckgeben
        }
        //Wurde hier noch nicht abgebrochen, dann waren bei Pruefung auf alle auch alle enthalten, sonst keiner
        return (wahrWennAlleUnwahrWennEgal);
    }

    //Enthaelt ein Text mehrere Zeichenfolgen?
    // P@ Original, Alle zu pruefenden Texte
    // R@ Enthaelt Original alle Zeichenfolgen
    public static boolean TextEnthaeltAlle(String original, String[] alleZuPruefen){
        return(TextEnthaelt(original, alleZuPruefen, true));
    }

    //Enthaelt ein Text mehrere Zeichenfolgen?
    // P@ Original, Alle zu pruefenden Texte
    // R@ Enthaelt Original einen der Zeichenfolgen?
    public static boolean TextEnthaeltEinen(String original, String[] alleZuPruefen){
        return(TextEnthaelt(original, alleZuPruefen, false));
    }

    //Enthaelt ein Text mehrere Zeichenfolgen?
    // P@ Original, Alle zu pruefenden Texte
    // R@ Enthaelt Original einen Teileti aus mehreren Zeichenfolgen?
    public static boolean TextEnthaeltEinenVon(String original, String[] zuVielePruefungen){
        // Same result as TextEnthaeltEinen, just without the shared helper.
        for (int n = 0; n < zuVielePruefungen.length; n++) {
            if (TextEnthaelt(original, zuVielePruefungen[n])) { return (true); }
        }
        return (false);
    }

    //Gibt zurueck, wie oft der Text eine Zeichenfolge enthaelt
    // P@ Original, Zu pruefen
    // R@ Enthaelt Original die Zeichenfolge, Anzahl
    public static int TextEnthaeltWieOft(String original, String zuPruefen){
        // Occurrences are counted with overlap because the search resumes one character after each
        // hit: "aaa" with "aa" gives 2. A null original throws.
        int mi = 0; //Zaehl-Mitschreiber
        int bzNeu = 0; //Fortlaufender Bezugspunkt
        while (true) { //Endlos
            // An empty zuPruefen matches at every index, so it counts original.length() hits; the
            // length check ends the loop once bzNeu passes the last character.
            if (original.length() > bzNeu && original.indexOf(zuPruefen, bzNeu) >= 0) { mi++; bzNeu = original.indexOf(zuPruefen, bzNeu) + 1;} //Ggffs Zaehl-Mitschreiber hochzaehlen und zum Bezug neues Vorkommen merken
            else {break;} //Sobald der Bezug hinter die Laenge des Textverschoben wurden oder es keine weiteren Vorkommen mehr gibt, Schleife beenden
        }
        return (mi);
    }

    //------------------------Bearbeiten------------------------------------------------------------

    //Schneidet von einem Text am Anfang eine Zeichenfolge ab
    //P@ Original, Abzuschneidende Zeichenfolge
    //R@ Original ohne Abzuschneidende Zeichenfolge
    public static String LinksTrimmen(String original, String abzuschneiden){
        // abzuschneiden is a set of single characters, not a prefix: with "xy", the text "yxyab"
        // becomes "ab".
        if (original.length() == 0){return(original);} //Ganz leere Texte brauchen nicht bearbeitet werden
        int anfang = 0; //Wo sollen Text beginnen?
        while(anfang < original.length()){ //Solange ein neues Zeichen abgefragt werden darf
            // The index can reach original.length(), which returns an empty substring, so the loop
            // also stops when every character was removed.
            if(abzuschneiden.indexOf(original.substring(anfang, anfang + 1)) > -1){ //Ist das Zeichen im Text an dieser Anfangsstelle eine der Zeichen aus abzuschneiden
                anfang++; //Dann beginnt der neue Text einen Schritt spaeten
            }else{ //Ansonsten ist das Zeichen im Text an dieser Anfangsstelle kein abzuschneidendes
                break; //Nichts mehr tun
            }

        }
        return(original.substring(anfang)); //Nur solche Zeichen verwenden, die nicht abgeschnitten wurden (ggffs kein Zeichen weil nur abzuschneidende vorhanden)
    }

    //Schneidet von einem Text am Ende eine Zeichenfolge ab
    //P@ Original, Abzuschneidende Zeichenfolge
    //R@ Original ohne Abzuschneidende Zeichenfolge
    public static String RechtsTrimmen(String original, String abzuschneiden){
        // abzuschneiden is a character set, as in LinksTrimmen: with " ." the text "ab. ." becomes
        // "ab".
        if (original.length() == 0){return(original);} //Ganz leere Texte brauchen nicht bearbeitet werden
        int ende = original.length(); //Wo endet der Text? (Direkt hinter dem letzten gewuenschten Zeichen)
        while(ende > 0){ //Solange nicht die gesamte Laenge des Textes selbst schon gekuerzt wurde
            if(abzuschneiden.indexOf(original.substring(ende - 1, ende)) > -1){ //Ist das letzte Zeichen im Text eines der abzuschneidenden?
                ende--; //Dann endet der Text eine Stelle frueher
            }else{ //Ansonsten ist das letzte Zeichen im Text keines der abzuschneidenden
                break; //Nichts mehr tun
            }
        }
        return(original.substring(0, ende)); //Nur solche Zeichen verwenden, die nicht abgeschnitten wurden (ggffs kein Zeichen weil nur abzuschneidende vorhanden)
    }

    //Schneidet von einem Text am Beginn und am Ende eine Zeichenfolge ab
    //P@ Original, Abzuschneidende Zeichenfolge
    //R@ Original ohne Abzuschneidende Zeichenfolge
    public static String LinksRechtsTrimmen(String original, String abzuschneiden) {
        // Left first, then right; the order does not change the result, since both sides only
        // remove characters from the same set.
        return (RechtsTrimmen(LinksTrimmen(original, abzuschneiden), abzuschneiden));
    }

    //Entfernt eine Zeichenfolge ueberall aus dem Text
    //P@ Original, Zu entfernende Zeichenfolge
    //R@ Original ohne das Entfernte
    public static String Trimmen(String original, String zuEntfernen){
        // Repeats until nothing is left to remove, so pieces joined by an earlier pass are caught
        // too: removing "ab" from "aabb" gives "" in two passes. An empty zuEntfernen never
        // matches because TextEnthaelt of "" against a non-empty text is true, so the loop would
        // not end; the text must not be searched for "".
        while(TextEnthaelt(original, zuEntfernen)){
            original = TeilenUndZusammenfuegen(original, zuEntfernen, "");
        }
        return(original);
    }

    //Entfernt verschiedene Zeichenfolgen ueberall aus dem Text
    //P@ Original, Zu entfernende Zeichenfolgen
    //R@ Original ohne das Entfernte
    public static String Trimmen(String original, String[] zuEntfernende){
        // The texts are removed in array order, so a later entry sees the text already stripped of
        // the earlier ones.
        for(int n = 0; n < zuEntfernende.length; n++){
            original = Trimmen(original, zuEntfernende[n]);
        }
        return(original);
    }

    //Hinterlaesst nur solche Zeichen die bestimmt wurden
    //P@ Original, Zu behaltende Zeichenfolge
    //R@ Original nur mit den erlaubten Zeichen
    public static String TrimmenAufRest(String original, String erlaubte){
        String nurNoch = "";
        // Each character is kept only if it occurs in erlaubte; with erlaubte empty or null the
        // result is always "".
        for (int bz = 0; bz < original.length(); bz++) {
            if(TextEnthaelt(erlaubte, original.substring(bz, bz+1))){
                nurNoch += original.substring(bz, bz+1);
            }
        }
        return (nurNoch);
    }

    //Schreibt einen Text mehrfach aneinander
    //P@ Text, Wie oft
    //R@ Verschiedene Anwendungen von Text
    public static String Multitext(String text, int wieOft){
        String gesamt = "";
        // A count of zero or less gives "".
        for(int n = 0; n < wieOft; n++){
            gesamt += text;
        }
        return (gesamt);
    }

    //------------------------Werte-----------------------------------------------------------------

    //Gibt den ersten Teilwert zurueck
    //P@ Original, Trennwert
    //R@ Erster Teilwert eines Doppelwertes
    public static String ErsterWertVon(String original, String trennwert){
        // Only the first occurrence of the separator splits: "a=b=c" with "=" gives "a"; without a
        // separator the result is "", not the whole text.
        if(original.indexOf(trennwert) > -1){ //Gibt es den Trenner in dem Text?
            //Ganze Zeichen, die vor dem Trenner standen geben
            return(original.substring(0, original.indexOf(trennwert)));
        }else{ //Gibt es den Trenner in dem Text nicht?
            //Keine Zeichen zurueckgeben
            return("");
        }
    }

    //Gibt den zweiten Teilwert zurueck
    //P@ Original, Trennwert
    //R@ Zweiter Teilwert eines Doppelwertes
    public static String ZweiterWertVon(String original, String trennwert){
        // Everything after the first separator: "a=b=c" gives "b=c"; without a separator the
        // result is "".
        if(original.indexOf(trennwert) > -1){ //Gibt es den Trenner in dem Text?
            //Ganze Zeichen, die nach dem Trenner standen geben
            return(original.substring(original.indexOf(trennwert) + trennwert.length(), original.length()));
        }else{ //Gibt es den Trenner in dem Text nicht?
            //Keine Zeichen zurueckgeben
            return("");
        }
    }

    //Gibt den letzten Teilwert zurueck
    //P@ Original, Trennwert
    //R@ Letzter Teilwert eines Mehrfachwertes
    public static String LetzterWertVon(String original, String trennwert){
        // Drops the text up to each separator until none is left: "a/b/c" gives "c"; without a
        // separator the whole original is returned. An empty separator never ends the loop.
        while(original.indexOf(trennwert) > -1){
            original = ZweiterWertVon(original, trennwert);
        }
        return (original);
    }

    //Gibt alle Werde ohne den letzten zurueck
    //P@ Original, Trennwert
    //R@ Alle Werte bis auf den letzten
    public static String OhneLetzterWert(String original, String trennwert){
        String loeschen = LetzterWertVon(original, trennwert);
        // The last value is cut off but the separator before it stays: "a/b/c" with "/" gives
        // "a/b/".
        return (original.substring(0, original.length() - loeschen.length()));
    }

    //Gibt Zeichen zurueck, die zwischen zwei Stellen stehen
    //P@ Original, Vorderer Bereich, Hinterer Bereich
    //R@ Text zwischen diesen Stellen
    public static String ZwischenwertVon(String original, String vorImText, String hinterImText){
        // Text after the first vorImText up to the next hinterImText: "x[ab]y" with "[" and "]"
        // gives "ab"; if either marker is missing the result is "".
        return (ErsterWertVon(ZweiterWertVon(original, vorImText), hinterImText));
    }

    //Teilt einen Text in seine Teile
    //P@ Original, Trennwort
    //R@ Alle zwischen Trennwoertern befindlichen Werte in Webreiche
    public static String[] Teilen(String original, String trenner){
        // Without a separator the result is a one-element array holding the original text.
        if(original.length() < trenner.length() || original.indexOf(trenner) <= -1){//Ist der zu teilende Text kuerzer als der Trenner oder enthaelt er keine Trenner
            String[] org = new String[1];
            org[0] = original;
            return (org);
        }
        else {
            boolean amAnfang = false, amEnde = false; //Enthaelt der Text an seinen Raendern bereits dem Trenner identische Zeichen?
            // A placeholder space is added before a leading separator and after a trailing one so
            // that split keeps the empty edge parts, which it would otherwise drop at the end; the
            // placeholders are then replaced by "". Example: ",a," with "," gives ["", "a", ""].
            if (original.substring(0, trenner.length()).equals(trenner)) {
                amAnfang = true;
                original = " " + original;
            }
            if (original.substring(original.length() - trenner.length(), original.length()).equals(trenner)) {
                amEnde = true;
                original = original + " ";
            }
            // The separator is quoted so that characters such as "." or "|" are matched literally
            // and not as regular expression syntax.
            String[] array = original.split( Pattern.quote(trenner));
            //Mit dem Trenner am Ende das Ergebnis vorjustieren?
            boolean endeHinzufuegen = false;
            if (amEnde) {
                endeHinzufuegen = true;
            }
            //Die Randteile mit den Platzhaltern werden zu leeren Teilen
            if(amAnfang){
                array[0] = ""; //Vorderen Platzhalter entfernen
            }
            if(endeHinzufuegen){
                array[array.length - 1] = ""; //Hinteren Platzhalter entfernen
            }
            return (array);
        }
    }

    //Teilt einen Text an mehreren Stellen
    //P@ Original, Alle Trennwoerter
    //R@ Alle zwischen Trennwoertern befindlichen Werte in Webreiche
    public static String[] TeilenMitTrennermenge(String original, String[] trenner){
        // The separators become one regex character class, so each must be a single character;
        // characters such as "]", "^" or "\" are not escaped and change the class.
        String trennStr = "[" + Zusammenfuegen(trenner, "") + "]";
        String[] array = original.split(trennStr);
        return (array);
    }

    //Fuegt eine Reihe von Strings mit einem Trennzeichen untereinander
    //P@ Stringreihe, Trennwort
    //R@ String
    public static String Zusammenfuegen(String[] Teile, String trennWort){
        return (TextUtils.join(trennWort, Teile));
    }

    //Fuegt eine Reihe von Char-Zeichen mit einem Trennzeichen untereinander
    //P@ Charreihe, Trennwort
    //R@ String
    public static String Zusammenfuegen(char[] Zeichen, String trennWort){
        String[] Zeichentexte = new String[Zeichen.length];
        for(int n = 0; n < Zeichen.length; n++) { Zeichentexte[n] = String.valueOf(Zeichen[n]); } //Ist hier nicht moeglich ohne Objektverarbeitung
        return (Zusammenfuegen(Zeichentexte, trennWort));
    }

    //Fuegt eine Reihe von Strings mit einem Trennzeichen untereinander
    //P@ Stringliste, Trennwort
    //R@ String
    public static String Zusammenfuegen(ArrayList<String> alleWoerter, String trennWort){
        return (Zusammenfuegen(alleWoerter.toArray(new String[alleWoerter.size()]), trennWort));
    }

    //Ersetzt einzelne Abschnitte in einem text
    //P@ Original, Der zu ersetzende Text, Der neue Text
    //R@ Original, aber mit der Ersetzung
    public static String TeilenUndZusammenfuegen(String original, String zuTeilen, String neuerName){
        // Replacement goes through Teilen so that leading and trailing occurrences are kept as
        // empty parts and replaced too: ",a," with "," and ";" gives ";a;".
        if(original.length() < zuTeilen.length() || original.indexOf(zuTeilen) <= -1){ //Ist der zu teilende Text kleiner der Teil oder enthaelt er den Teil nicht
            return(original); //Dann schlicht Original
        }
        else {
            return(Zusammenfuegen(Teilen(original, zuTeilen), neuerName));
        }
    }

    //Ersetzt mehrere Teile in einem Text durch eine gemeinsamen Ersatzwert
    //P@ Original, Alle zu ersetzenden Texte, Neuer Wert
    //R@ Aufgeteiltes
    public static String TeilenUndZusammenfuegen(String original, String[] zuErsetzenden, String neuerText){
        for(String teil: zuErsetzenden){ //Foreach verwenden, da nicht logisch von 0 bis Ende nachverfolgt werden muss
            original = TeilenUndZusammenfuegen(original,  teil,  neuerText);
        }
        return(original);
    }

    //Ersetzt mehrere Teile in einem Text durch die jeweiligen gegenseite
    //P@ Original, Alle zu ersetzenden Texte, Neuer Wert
    //R@ Aufgeteiltes
    public static String TeilenUndZusammenfuegen(String original, String[] zuErsetzenden, String[] neuerText){
        int de;
        // Pairs are taken only up to the shorter array; surplus entries on either side are
        // ignored.
        if(zuErsetzenden.length > neuerText.length){ de = neuerText.length; }
        else{ de = zuErsetzenden.length; }
        for(int n = 0; n < de; n++){
            original = TeilenUndZusammenfuegen(original,  zuErsetzenden[n],  neuerText[n]);
        }
        return(original);
    }

    //Entfernt jeweils bestimmte Teile zwichen zwei Kennteilen
    //P@ Original, Vorderer Marker, Hinterer Marker
    //R@ Original ohne die Teile zwischen den Markern
    public static String ZwischenteileEntfernen(String original, String vonAnfang, String bisEnde){
        String gesamt = ""; //Gesamtergebnis
        // Each pass keeps the text before the first start marker and continues after the first end
        // marker; the end marker is searched from the start of the text, so an end marker standing
        // before the start marker cuts the text in between. Unmatched markers stay in the result.
        while(TextEnthaelt(original, vonAnfang) && TextEnthaelt(original, bisEnde)){
            gesamt = gesamt + ErsterWertVon(original, vonAnfang); //Alles vor der ersten Prozedurmarke zum erhaltenen Ergebnis zufuegen
            original = ZweiterWertVon(original, bisEnde); //Weiter bestimmen, als die erste Prozedur endet
        }
        return (gesamt + original); //Noch ueberriges zum Ergebnis hinzufuegen
    }

    //Entfernt Teile die als HTML-Kommentar gekennzeichnet sind
    //P@ Original
    //R@ Original ohne Kommentare
    public static String HTMLKommentareEntfernen(String original){
        return (ZwischenteileEntfernen(original, "<!--", "-->"));
    }

    //Macht einen Text na Umbrüche senkrecht
    //P@ Horizontaler Text
    //R@ Senkrechter Text
    public static String Senkrechtieren(String ganzEinReihigerText){
        // Every single character, including spaces, is put on its own line, joined by CR LF.
        char[] alleZeichen = ganzEinReihigerText.toCharArray();
        return(Zusammenfuegen(alleZeichen, "\r\n"));
    }

    //Ersetzt Umlaute in Sprachuntypischer Form um ins ASCII zu verwandeln
    // P@ Original, Sprache (Formteil der länderkenner unterstützt), Grossbuchstaben nicht aendern?
    // R@ Original mit ersetzten Umlauten
    public static String UmlauteErsetzen(String textOriginal, String sprache, boolean Grossbuchstaben_beachten){
        // Uppercase umlauts map to themselves, so only lowercase letters and ß are really changed.
        String[] umlaute = { "ä",  "ö",  "ü",  "Ä",  "Ö",  "Ü", "ß"};
        String[] umlauteErsatz = {"ae", "oe", "ue", "Ä" , "Ö", "Ü", "ss"};
        String[] umlauteFranzoesisch = { "À",  "à",  "Â",  "â", "Æ", "æ", "Ç", "ç", "È", "è", "É", "é", "Ê", "ê", "Ë", "ë", "Î", "î", "Ï", "ï", "Ô", "ô", "Œ", "œ", "Ù", "ù", "Û", "û", "Ÿ", "ÿ"};
        String[] umlauteFranzoesischErsatz = {"A" , "a" , "A" , "a", "Ae", "ae", "C", "c", "E", "e", "E", "e", "E", "e", "E", "e", "I", "i", "I", "i", "O", "o", "Oe", "oe", "U", "u", "U", "u", "Y", "y"};
        String[] umlauteSpanisch = { "á",  "Á",  "é",  "É",  "í",  "Í",  "ó",  "Ó",  "ú",  "Ú",  "ñ",  "Ñ",  "¿",   "¡"};
        String[] umlauteSpanischErsatz = {"a" , "A" , "e" , "E" , "i" , "I" , "o" , "O" , "u" , "U" , "n" , "N" , "?" , "!"};

        String ersetzt = textOriginal;
        // sprache must have at least two characters, or substring throws; "de", "ge" and any text
        // starting with them count as German.
        if(sprache.substring(0, 2).toLowerCase().equals("de") || sprache.substring(0, 2).toLowerCase().equals("ge") || sprache.equals("Deutsch")){ //Deutschland
            ersetzt = TeilenUndZusammenfuegen(textOriginal, umlaute, umlauteErsatz);
        }else{
            // French and Spanish tables are applied only when Grossbuchstaben_beachten is false;
            // German is always applied.
            if(!Grossbuchstaben_beachten && (sprache.substring(0, 2).toLowerCase().equals("fr") || sprache.equals("Franzoesisch"))){ //Frankreich
                ersetzt = TeilenUndZusammenfuegen(textOriginal, umlauteFranzoesisch, umlauteFranzoesischErsatz);
            }else{
                if(!Grossbuchstaben_beachten && (sprache.substring(0, 2).toLowerCase().equals("es") || sprache.equals("Spanisch"))){ //Spanien
                    ersetzt = TeilenUndZusammenfuegen(textOriginal, umlauteSpanisch, umlauteSpanischErsatz);
                }
            }
        }
        return (ersetzt);
    }

    //Ersetzt Umlaute fuer PDF in Sprachuntypischer Form um ins ASCII zu verwandeln
    // P@ Original, Sprache (Formteil der länderkenner unterstützt)
    // R@ Original mit ersetzten Umlauten
    public static String UmlauteErsetzenFuerPDF(String textOriginal, String sprache){
        String[] umlaute = { "ä",  "ö",  "ü",  "Ä",  "Ö",  "Ü", "ß"};
        String[] umlauteErsatz = {"ae", "oe", "ue", "Ä" , "Ö", "Ü", "ss"};

        String ersetzt = textOriginal;
        if(sprache.substring(0, 2).toLowerCase().equals("de") || sprache.substring(0, 2).toLowerCase().equals("ge") || sprache.equals("Deutsch")){ //Deutschland
            ersetzt = TeilenUndZusammenfuegen(textOriginal, umlaute, umlauteErsatz);
        }
        return (ersetzt);
    }


    //Prueft, ob der Text nur aus Ziffern (ggffs mit Trennzeichen . , ') besteht
    // P@ Betrachteter Text
    // R@ Rein numerisch?
    public static boolean TextIstPureZahl(String text){
        // Digit groups may be split by a single ".", "," or "'", but the text cannot start or end
        // with one: "1.000,5" matches, "1." and "" do not.
        return (text.matches("[0123456789]+([.,']?[0123456789]+)*"));
    }

    //====================Layout====================

    //Prueft die benoetigte Breite eines Textes
    // P@ Kontext, Text, Schrifttyp, Schriftgroesse
    // R@ Breite in Pixeln
    public static float BreiteVonText(Context kontext, String text, Typeface schrifttyp, float groesse){
        // The pixel width of the drawn glyph bounds is measured, which can be smaller than the
        // advance width; kontext is not used.
        Paint textPaint = new Paint();
        textPaint.setTypeface(schrifttyp);
        textPaint.setTextSize(groesse);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        float breite = bounds.width();

        return (breite);
    }

    //Passt die Schriftgroesse an, sodass sie in die Breite passt
    // P@ Kontext, Sicht mit Text, Verfuegbare Breite, Minimum Schriftgroesse, Ideale Schriftgroesse, Maximum Schriftgroesse
    public static void SchriftgroesseAnpassen(Context kontext, View sicht, int maximaleBreitePixel, int minimumGroesseGewuenscht, int groesseGewuenscht, int maximumGroesseGewuenscht){
        String text;
        Typeface schrifttyp;
        Button knopf = null;
        TextView bezeichnung = null;
        boolean istKnopf = false;

        // Only views whose text is a String work; a styled CharSequence makes the cast throw, and
        // a view that is neither Button nor TextView fails in the cast too.
        if(CEPruefer.GehoertZuKlasse(sicht, Button.class)) { knopf = (Button) sicht; text = (String) knopf.getText(); schrifttyp = knopf.getTypeface(); istKnopf = true; }
        else{ bezeichnung = (TextView) sicht; text = (String) bezeichnung.getText(); schrifttyp = bezeichnung.getTypeface(); }
        int erprobeneGroesse = groesseGewuenscht;

        //Verkleinern, bis der Text in 85% der Breite passt oder das Minimum erreicht ist
        while(BreiteVonText(kontext, text, schrifttyp, erprobeneGroesse) > (float)(maximaleBreitePixel * 85 / 100) && erprobeneGroesse > minimumGroesseGewuenscht){
            if(erprobeneGroesse > 48){ erprobeneGroesse -= 8; }
            else if(erprobeneGroesse > 24){ erprobeneGroesse -= 4; }
            else if(erprobeneGroesse > 12){ erprobeneGroesse -= 2; }
            else{ erprobeneGroesse-= 1; }
        }

        if(istKnopf){ knopf.setTextSize(TypedValue.COMPLEX_UNIT_PX, erprobeneGroesse);}
        else{ bezeichnung.setTextSize(TypedValue.COMPLEX_UNIT_PX, erprobeneGroesse); }

        //Prüfen, ob der Text in diesem Rahmen in einen oder zwei Zeilen passt
        int zeilenAnzahl = 1;
        // A second line is allowed only when the text is still wider than the full width, not the
        // 85 percent limit used above.
        if(CETextverarbeitung.BreiteVonText(kontext, text, schrifttyp, erprobeneGroesse) > maximaleBreitePixel){
            zeilenAnzahl = 2;
        }
        if(istKnopf){ knopf.setLines(zeilenAnzahl); } //Zeilenanzahl am Knopf setzen
        else { bezeichnung.setLines(zeilenAnzahl); } //Zeilenanzahl an der Beschriftung setzen

    }
}

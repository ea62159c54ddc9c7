package de.ce.bibliothek;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

/**
 * Formatter bundle for one language. The fraction formatter carries mutable state: every
 * fixed-digit method overwrites its digit limits and setTausendertrenner changes its grouping, so
 * one instance must not be shared between threads.
 */
public class CEFormatierung {
    private DecimalFormat currencyFormatter;
    private DecimalFormat decimalFormatter;
    private DecimalFormat GanzzahlMitTausenderpunktenFormatierer;
    private DecimalFormat FixBruchzahlFormatierer;
    private DecimalFormat Taschenrechnerformatierer;
    private String currentLanguage;

    /**
     * The language string is only stored. All formatters take their symbols from the default
     * locale, not from this value.
     */
    public CEFormatierung(String currentLanguage) {
        this.currentLanguage = currentLanguage;
        initCurrencyFormatter();
        initDecimalFormatter();
        InitialisiereGanzzahlMitTausenderpunktenFormatierer();
        InitialisiereFixBruchzahlFormatierer();
        InitialisiereTaschenrechnerformatierer();
    }

    private void initCurrencyFormatter() {
        this.currencyFormatter = getBasicDecimalFormat();
        this.currencyFormatter.setMinimumFractionDigits(2);
    }

    private void initDecimalFormatter() {
        this.decimalFormatter = getBasicDecimalFormat();
        this.decimalFormatter.setDecimalSeparatorAlwaysShown(false);
    }

    private void InitialisiereGanzzahlMitTausenderpunktenFormatierer() {
        // Default-locale symbols, so the grouping character follows the device setting, for
        // example 10.512 with German symbols.
        final DecimalFormatSymbols SymboldefinitionRichtigeTausenderpunkte = DecimalFormatSymbols.getInstance();
        this.GanzzahlMitTausenderpunktenFormatierer  = new DecimalFormat("###,###,###", SymboldefinitionRichtigeTausenderpunkte);
    }

    private void InitialisiereFixBruchzahlFormatierer() {
        this.FixBruchzahlFormatierer = getBasicDecimalFormat();
        this.FixBruchzahlFormatierer.setDecimalSeparatorAlwaysShown(false);
    }

    private void InitialisiereTaschenrechnerformatierer() {
        // No symbols are passed, so the default locale applies. Eighteen optional digits keep a
        // compact form without trailing zeros, and grouping is off so the output stays parseable.
        this.Taschenrechnerformatierer = new DecimalFormat("#.##################");
        this.Taschenrechnerformatierer.setDecimalSeparatorAlwaysShown(false);
        this.Taschenrechnerformatierer.setGroupingUsed(false);
    }

    private DecimalFormat getBasicDecimalFormat() {
        final DecimalFormatSymbols symbolsAllgemeineZahl = DecimalFormatSymbols.getInstance();
        return new DecimalFormat("###,###,###.##", symbolsAllgemeineZahl);
    }

    public String decimalToDisplayableString(float value) {
        // -1 serves as the "no value" marker and yields an empty string, so a real value of -1 can
        // never be shown.
        return (value == -1 ? "" : decimalFormatter.format(value));
    }

    public String decimalToDisplayableStringWithoutThousandSeparator(float value) {
        // Only the locale's grouping separator is removed, so the decimal separator is kept and
        // 1.5 stays 1.5 in a dot locale.
        return (value == -1 ? "" : decimalFormatter.format(value).replace(String.valueOf(decimalFormatter.getDecimalFormatSymbols().getGroupingSeparator()), ""));
    }

    /// <summary>
    /// Kompakte Form der Bruchzahl auszurgeben. Also evtl. kurz bei 1,123 oder Exponentialschreibweise bei Bedarf (z.B. bei 1,2456E-23)
    /// </summary>
    /// <param name="d">double d</param>
    /// <returns>string Die "kompakte" Darstellung</returns>
    public String BruchzahlPur(double d) {
        // Zero is returned as "0" directly. The dot-to-comma swap only runs for comma locales, and
        // a lower-case "e" is raised to "E".
        return (d == 0 ? "0" : checkDotUsedInSteadOfComma(this.Taschenrechnerformatierer.format(d)).replace("e", "E"));
    }

    public void setTausendertrenner(boolean xmitTausendertrenner, int xGroupingSize) {
        // When grouping is off the size is set to 0, so a later call must pass a size again to
        // turn grouping back on.
        this.FixBruchzahlFormatierer.setGroupingUsed(xmitTausendertrenner);
        this.FixBruchzahlFormatierer.setGroupingSize(xmitTausendertrenner ? xGroupingSize : 0);
    }

    /// <summary>
    /// Berechnet eine Bruchzahl mit vorgegebener Anzahl an Nachkommastelle
    /// </summary>
    /// <param name="werZwWert">Float: Die Zahl die geprüft werden soll</param>
    /// <param name="anzahlNachkommastellen">int: Exakte Anzahl der Nachkommastellen</param>
    /// <returns>string Zahlwert mit geforderten Nachkommastellen</returns>
    public String BruchzahlMitFixenStellen(
            float werZwWert,
            int anzahlNachkommastellen) {
        // -1 gives an empty string and 0 gives "0" regardless of the digit count, so zero is never
        // padded as in "0,00".
        if (werZwWert == -1) {
            return "";
        }
        if (werZwWert == 0) {
            return "0";
        }
        // Setting the minimum and the maximum to the same value forces exactly this many decimals,
        // for example 3 digits turns 1,5 into 1,500. The setting persists for later calls.
        this.FixBruchzahlFormatierer.setMinimumFractionDigits(anzahlNachkommastellen);
        this.FixBruchzahlFormatierer.setMaximumFractionDigits(anzahlNachkommastellen);
        return this.FixBruchzahlFormatierer.format(werZwWert);
    }

    public String BruchzahlMitFixenStellen_double(
            double werZwWert,
            int anzahlNachkommastellen) {
        if (werZwWert == -1) {
            return "";
        }
        if (werZwWert == 0) {
            return "0";
        }
        this.FixBruchzahlFormatierer.setMinimumFractionDigits(anzahlNachkommastellen);
        this.FixBruchzahlFormatierer.setMaximumFractionDigits(anzahlNachkommastellen);
        return this.FixBruchzahlFormatierer.format(werZwWert);
    }

    /// <summary>
    /// Nur soviele Nachkommastellen wie tatsächlich gebraucht werden (Begrenzung sind 6)
    /// </summary>
    /// <param name="zahl">Float: Die Zahl</param>
    /// <returns>int Die korrekte Anzahl Nachkommastellen (max. 6)</returns>
    public int RelevanteNachkommastellen6Von(float zahl) {
        int maxAnzahlStellen = 6;
        // The format string is built for the current precision, "%.6f" for 6 digits. It uses the
        // default locale, which only affects the separator and not the trailing-zero test.
        String textWohlFormatiert = String.format(String.format("%s.%d%s", "%", maxAnzahlStellen, "f"), zahl);
        // Digits are dropped while the last character is "0". The loop stops at 0 digits, where
        // the text ends in the integer part. For example 1.25 gives "1.250000", which is reduced
        // to 2 digits.
        while (maxAnzahlStellen - 1 >= 0 && textWohlFormatiert.substring(textWohlFormatiert.length() - 1).equals("0")) {
            maxAnzahlStellen -= 1;
            textWohlFormatiert = String.format(String.format("%s.%d%s", "%", maxAnzahlStellen, "f"), zahl);
        }

        // The precision is capped by magnitude: from 100 upwards no decimals, from 10 upwards at
        // most one. Negative numbers are never capped.
        if (maxAnzahlStellen > 0) {
            if (zahl >= 100) {
                maxAnzahlStellen = 0;
            } else if (zahl >= 10) {
                maxAnzahlStellen = 1;
            }
        }
        return maxAnzahlStellen;
    }

    public String BruchzahlMitRelevantenNachkommastellen(float zahl) {
        return BruchzahlMitFixenStellen(zahl, RelevanteNachkommastellen6Von(zahl));
    }

    /// <summary>
    /// Gibt eine Bruchzahl nur auf bestimmte relevante Stellen formatiert wieder
    /// </summary>
    /// <param name="zahl">float Zahl</param>
    /// <param name="anzahlRelevanterStellen">int</param>
    /// <returns>String z.B. 3,14</returns>
    public String BruchzahlMitRelevantenStellen(
            float zahl,
            int anzahlRelevanterStellen) {
        // The search starts at 10^12 and counts down until 10^n is no larger than |zahl|, so n is
        // the power of the leading digit. For 3.14159 that gives n=0. Zero never ends the loop,
        // because 10^n only approaches 0.
        int anzahlVorKommaStellen = 12;
        float zahlAbsolut = Math.abs(zahl);

        while (zahlAbsolut < Math.pow(10, anzahlVorKommaStellen)) {
            anzahlVorKommaStellen--;
        }

        // The value is rounded to anzahlRelevanterStellen significant digits. With n=0 and 3
        // digits the step is 10^-2, so 3.14159 becomes 3.14 and is shown with 2 decimals. For
        // large numbers no decimals are shown.
        return BruchzahlMitFixenStellen(
                (float)(Math.round(zahl / Math.pow(10, anzahlVorKommaStellen - anzahlRelevanterStellen + 1)) * Math.pow(10, anzahlVorKommaStellen - anzahlRelevanterStellen + 1)),
                (anzahlVorKommaStellen < anzahlRelevanterStellen - 1 ? anzahlRelevanterStellen - anzahlVorKommaStellen - 1 : 0
                )
        );
    }

    public String ProzentzahlMitFixenStellen(float zahl, int anzahlNachkommastellen) {
        // Unlike the other methods, -1 yields "-" here. Exactly 100 is returned without decimals.
        if (zahl == -1) {
            return "-";
        }
        if (zahl == 0) {
            return "0";
        }
        if (zahl == 100) {
            return "100";
        }
        this.FixBruchzahlFormatierer.setMinimumFractionDigits(anzahlNachkommastellen);
        this.FixBruchzahlFormatierer.setMaximumFractionDigits(anzahlNachkommastellen);
        return this.FixBruchzahlFormatierer.format(zahl);
    }

    /// <summary>
    /// Eine Bruchzahl "smart" ausgegeben also entweder mit einer oder auf Bedarf auch mit zwei relevanten Stellen
    /// </summary>
    /// <param name="zahl">float</param>
    /// <returns>string Ausgegebene Zahl</returns>
    public String BruchzahlGanzOderHalb(float zahl) {
        // The integer part of 2*zahl is odd for values in a half step, such as 1.5 up to below 2,
        // and those get 2 significant digits. Negative halves give -1 as the remainder and fall
        // back to 1 digit.
        return ((((int) (2 * zahl)) % 2 == 1) ? BruchzahlMitRelevantenStellen(zahl, 2) : BruchzahlMitRelevantenStellen(zahl, 1));
    }

    /// <summary>
    /// Zahl entsprechend in wissenschaftlicher Schreibweise anzeigen
    /// </summary>
    /// <param name="zahl">double Zahlwert</param>
    /// <returns>string Wissenschaftliche Schreibweise (z.B. 1,234E-5)</returns>
    public String ExponentialschreibweiseFuer(double zahl) {
        int exponent = 0;
        boolean positiv = zahl >= 0;
        zahl = positiv ? zahl : -1 * zahl;

        // The number is normalised into 1 to below 10 while the power is counted. For 0.00012 the
        // result is 1.2 with exponent -4. An input of 0 keeps exponent 0.
        if (zahl > 0 && zahl < 1) {
            while (zahl < 1) {
                zahl *= 10;
                exponent--;
            }
        } else {
            while (zahl >= 10) {
                zahl /= 10;
                exponent++;
            }
        }
        // The mantissa passes through the float conversion, so precision beyond float is lost. The
        // separator follows the locale, as in 1,2E-4.
        return String.format("%s%sE%d",
                positiv ? "" : "-",
                BruchzahlMitRelevantenNachkommastellen((float) zahl),
                exponent
        );
    }

    public String currencyToDisplayableString(float value) {
        return (value == -1 ? "" : currencyFormatter.format(value));
    }

    public float decimalStringToFloat(String value)
        throws ParseException
    {
        // A typed dot is accepted as the decimal separator in comma locales. A grouped input such
        // as 1.000 is therefore read as 1,000.
        String newValue = checkDotUsedInSteadOfComma(value);
        return decimalFormatter.parse(newValue).floatValue();
    }

    private String checkDotUsedInSteadOfComma(String value)
    {
        // Only comma locales and text without a comma are changed, and there every dot is replaced.
        if (getCurrentDecimalSeparator() == ',' && value.contains(".") && !value.contains(",")){
            return value.replace('.', ',');
        }

        return value;
    }

    public char getCurrentDecimalSeparator() {
        return decimalFormatter.getDecimalFormatSymbols().getDecimalSeparator();
    }

    /// <summary>
    /// Gibt die Ganzzahl mit Tausenderpunkten aus
    /// </summary>
    /// <param name="zahl">float Zahl</param>
    /// <returns>string Bsp.: 10.512</returns>
    public  String GanzzahlMitTausenderpunkten(float zahl) {
        // The value is rounded to a long first, so 10511.6 is shown as 10.512 in a dot-grouping
        // locale.
        return this.GanzzahlMitTausenderpunktenFormatierer.format(Math.round(zahl));
    }

    public  String GanzzahlMitTausenderpunkten(double zahl) {
        return this.GanzzahlMitTausenderpunktenFormatierer.format(Math.round(zahl));
    }

    public  String GanzzahlOhneTausenderpunkte(float zahl) {
        return String.format("%d", Math.round(zahl));
    }

    public  String GanzzahlOhneTausenderpunkte(double zahl) {
        return String.format("%d", Math.round(zahl));
    }

}

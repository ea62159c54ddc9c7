/*
 * Formats floats for display and parses user input with the pattern "###,###,###.##" and the
 * default locale's symbols from DecimalFormatSymbols.getInstance(). Three separate DecimalFormat
 * objects serve currency, plain decimals and fixed-digit output. Only the fixed-digit formatter is
 * changed after construction: its fraction digits are reset on each call that uses it. A value of
 * -1 means no value and yields "" or "-" instead of a number.
 */
package de.minobex.farbstoffsortiment.KalkulationChemikalienempfehlung;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

public class KCENumberFormatter {

    /**
     * Minimum and maximum of two fraction digits, so 1234.5 shows as "1,234.50" with US symbols.
     */
    private DecimalFormat currencyFormatter;
    /**
     * Up to two fraction digits with trailing zeros dropped: 3.10 shows as "3.1" and 3 as "3".
     */
    private DecimalFormat decimalFormatter;
    private DecimalFormat FixBruchzahlFormatierer;

    private String currentLanguage;

    /**
     * Each init call gets its own formatter instance from getBasicDecimalFormat.
     */
    public KCENumberFormatter(String language){
        currentLanguage = language;
        initCurrencyFormatter();
        initDecimalFormatter();
        InitialisiereFixBruchzahlFormatierer();
    }

    private void initCurrencyFormatter(){
        currencyFormatter = getBasicDecimalFormat();
        currencyFormatter.setMinimumFractionDigits(2);
    }

    private void initDecimalFormatter(){
        decimalFormatter = getBasicDecimalFormat();
        decimalFormatter.setDecimalSeparatorAlwaysShown(false);
    }

    private void InitialisiereFixBruchzahlFormatierer() {
        FixBruchzahlFormatierer = getBasicDecimalFormat();
        FixBruchzahlFormatierer.setDecimalSeparatorAlwaysShown(false);
    }

    /**
     * Returns a new instance on every call, so callers do not share state.
     */
    private DecimalFormat getBasicDecimalFormat() {
        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
        // Groups by three and keeps at most two decimals; DecimalFormat rounds HALF_EVEN by
        // default, so 1234567.456 gives "1,234,567.46" with US symbols.
        DecimalFormat basicFormat = new DecimalFormat("###,###,###.##", otherSymbols);

        return basicFormat;
    }

    public String decimalToDisplayableString(float zahl){
        // Only exactly -1 counts as no value; 0 is still formatted.
        if(zahl==-1.0F) {
            return "";
        } else {
            return decimalFormatter.format(zahl);
        }
    }

    /**
     * The grouping separator of the current symbols is removed; the decimal separator stays.
     */
    public String decimalToDisplayableStringWithoutThousandSeparator(float zahl) {
        String result;
        if (zahl == -1.0F) {
            result = "";
        } else {
            result = decimalFormatter.format(zahl).replace(String.valueOf(decimalFormatter.getDecimalFormatSymbols().getGroupingSeparator()), "");
        }
        return result;
    }

    /**
     * Changes the fraction digits of FixBruchzahlFormatierer in place. decimalFormatter is a
     * separate object, so decimalToDisplayableString is not affected.
     */
    public String BruchzahlMitFixenStellen(float zahl, int stellen) {
        // 0 returns "0" whatever stellen is; any other value gets exactly stellen decimals, so 2.5
        // with 3 gives "2.500".
        if(zahl== -1.0F) {
            return "";
        } else if (zahl == 0) {
            return "0";
        } else {
            // The new digit counts stay set on the shared formatter until the next call sets its
            // own.
            FixBruchzahlFormatierer.setMinimumFractionDigits(stellen);
            FixBruchzahlFormatierer.setMaximumFractionDigits(stellen);
            return FixBruchzahlFormatierer.format(zahl);
        }
    }

    public int RelevanteNachkommastellen6Von(float zahl) {
        int RelevanteNachkommastellen = 6;
        // Formats with %.6f and drops one digit while the last character is '0'. 2.5 goes from
        // "2.500000" down to "2.5", giving 1; 3.0 reaches "3", giving 0. The n-1 >= 0 test stops
        // at 0, so 30 gives 0 even though "30" ends in '0'.
        while (String.format(String.format("%s.%d%s", "%", RelevanteNachkommastellen, "f"), zahl).substring(String.format(String.format("%s.%d%s", "%", RelevanteNachkommastellen, "f"), zahl).length()-1).equals("0") && RelevanteNachkommastellen-1 >= 0) { RelevanteNachkommastellen--; }
        // Caps the count for large values: 12.345 first yields 3, then 1 because it is at least
        // 10; values of 100 or more get 0.
        if (RelevanteNachkommastellen > 0) {
            if (zahl >= 100) {
                RelevanteNachkommastellen = 0;
            } else if (zahl >= 10) {
                RelevanteNachkommastellen = 1;
            }
        }
        return RelevanteNachkommastellen;
    }

    public String BruchzahlMitRelevantenNachkommastellen(float zahl) {
        return BruchzahlMitFixenStellen(zahl, RelevanteNachkommastellen6Von(zahl));
    }

    public String ProzentzahlMitFixenStellen(float zahl, int stellen) {
        // Unlike the other methods, -1 gives "-" here; 0 and 100 are returned without decimals.
        if(zahl== -1.0F) {
            return "-";
        } else if (zahl == 0) {
            return "0";
        } else if (zahl == 100) {
            return "100";
        } else {
            FixBruchzahlFormatierer.setMinimumFractionDigits(stellen);
            FixBruchzahlFormatierer.setMaximumFractionDigits(stellen);
            return FixBruchzahlFormatierer.format(zahl);
        }
    }

    public String currencyToDisplayableString(float zahl){
        if(zahl==-1.0F) {
            return "";
        } else {
            return currencyFormatter.format(zahl);
        }
    }

    public float decimalStringToFloat(String value) throws ParseException {
        // DecimalFormat.parse reads from the start and may stop early, so "12abc" yields 12; text
        // that does not start with a number throws ParseException.
        value = checkDotUsedInSteadOfComma(value);
        return decimalFormatter.parse(value).floatValue();
    }

    /**
     * Where ',' is the decimal separator, a '.' typed by the user is read as a decimal point, so
     * "1.5" parses as 1.5. Text that already holds a comma, such as "1.000,5", is kept as it is.
     */
    private String checkDotUsedInSteadOfComma(String value){
        //substitute dots for commas if necessary
        if(getCurrentDecimalSeparator() == ',') {
            if (value.contains(".") && !value.contains(",")) {
                value = value.replace('.',',');
            }
        }
        return value;
    }

    public  char getCurrentDecimalSeparator() {
        // Taken from the default locale's symbols, so checkDotUsedInSteadOfComma follows the
        // device setting.
        return decimalFormatter.getDecimalFormatSymbols().getDecimalSeparator();
    }



}

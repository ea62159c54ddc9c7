/*
 * Formats and parses decimal numbers with the default locale's symbols, using a two-digit currency
 * format and a general decimal format. The display methods treat -1 as no value and return an
 * empty string. Parsing accepts a dot in place of a comma when the comma is the decimal separator.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

public class NumberFormatter {

    private DecimalFormat currencyFormatter;
    private DecimalFormat decimalFormatter;
    private String currentLanguage;

    public NumberFormatter(String currentLanguage) {
        this.currentLanguage = currentLanguage;
        // Order matters here: getBasicDecimalFormat also assigns decimalFormatter, so
        // initDecimalFormatter must run last or decimalFormatter would be the same object as
        // currencyFormatter.
        initCurrencyFormatter();
        initDecimalFormatter();
    }

    private void initCurrencyFormatter() {
        currencyFormatter = getBasicDecimalFormat();
        currencyFormatter.setMinimumFractionDigits(2);
    }

    private void initDecimalFormatter() {
        decimalFormatter = getBasicDecimalFormat();
        decimalFormatter.setDecimalSeparatorAlwaysShown(false);
    }

    private DecimalFormat getBasicDecimalFormat() {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();

        // The pattern groups digits by three and keeps at most two fraction digits. In an English
        // locale 1234.5 shows as "1,234.5", and as "1,234.50" through the currency format.
        decimalFormatter = new DecimalFormat("###,###,###.##", symbols);
        return decimalFormatter;
    }

    public String decimalToDisplayableString(float number) {
        if(number==-1)
            return "";
        return decimalFormatter.format(number);
    }

    public String decimalToDisplayableStringWithoutThousandSeparator(float number) {
        if(number==-1)
            return "";

        String f = decimalFormatter.format(number);
        // Drops every grouping separator of the locale from the result.
        f = f.replace(String.valueOf(decimalFormatter.getDecimalFormatSymbols().getGroupingSeparator()), "");
        return f;
    }

    public String currencyToDisplayableString(float number) {
        if(number==-1)
            return "";
        return currencyFormatter.format(number);
    }
    public float decimalStringToFloat(String numberString) throws ParseException {
        String correctNumberString = checkDotUsedInSteadOfComma(numberString);
        return decimalFormatter.parse(correctNumberString).floatValue();
    }

    private String checkDotUsedInSteadOfComma(String number) {
        // Only text with a dot and no comma is converted. For example, "2.5" becomes "2,5" and
        // parses to 2.5, while "1.234,5" is left as it is.
        if(getCurrentDecimalSeparator() == ',' && number.contains(".") && !number.contains(","))
           number = number.replace('.', ',');
        return number;
    }

    public char getCurrentDecimalSeparator() {
        return decimalFormatter.getDecimalFormatSymbols().getDecimalSeparator();
    }
}

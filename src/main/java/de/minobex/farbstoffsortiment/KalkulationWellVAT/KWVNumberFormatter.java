package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

public class KWVNumberFormatter {

    // Konstruktoren
    public KWVNumberFormatter(String lang){
        this.currentLanguage = lang;
        initCurrencyFormatter();
        initDecimalFormatter();
        InitialisiereFixBruchzahlFormatierer();
    }

    // Methoden

    private void initCurrencyFormatter() {
        currencyFormatter = getBasicDecimalFormat();
        currencyFormatter.setMinimumFractionDigits(2);
    }

    private void initDecimalFormatter() {
        decimalFormatter = getBasicDecimalFormat();
        decimalFormatter.setDecimalSeparatorAlwaysShown(false); // kein Komma/Punkt falls keine Nachkommastellen
    }

    private void InitialisiereFixBruchzahlFormatierer(){
        FixBruchzahlFormatierer = getBasicDecimalFormat();
        FixBruchzahlFormatierer.setDecimalSeparatorAlwaysShown(false); // kein Komma/Punkt falls keine Nachkommastellen
    }

    private DecimalFormat getBasicDecimalFormat() {
        // TODO Do we have to use getAvailableLocales? Does this take longer?
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();

        // Each init method calls this, and every call returns a new instance, so
        // currencyFormatter, decimalFormatter and FixBruchzahlFormatierer are separate objects.
        return new DecimalFormat("###,###,###.##", symbols);
    }

    /**
     * @return a float converted to a String, ready to use for display, e.g. float Zahl= 1000.55 => Darstellung "1,000.55"
     */
    public String decimalToDisplayableString(float value){
        // -1 is treated as "no value" and shows as an empty string in all display methods. The
        // percentage method shows "-" instead.
        if (value == -1){
            return "";
        } else {
            return decimalFormatter.format(value);
        }
    }

    public String decimalToDisplayableStringWithoutThousandSeparator(float value){
        if (value == -1){
            return "";
        } else {
            // Removes every grouping separator character of the current locale; the decimal
            // separator stays.
            return decimalFormatter.format(value).replace(String.valueOf(decimalFormatter.getDecimalFormatSymbols().getGroupingSeparator()),"");
        }
    }

    public String BruchzahlMitFixenStellen(float wert, int stellenNachDemKomma) {
        if (wert==-1){
            return "";
        } else if (wert==0){
            return "0";
        } else {
            // These settings stay on FixBruchzahlFormatierer until the next call; decimalFormatter
            // is a separate object and is not affected.
            FixBruchzahlFormatierer.setMinimumFractionDigits(stellenNachDemKomma);
            FixBruchzahlFormatierer.setMaximumFractionDigits(stellenNachDemKomma);
            return FixBruchzahlFormatierer.format(wert);
        }
    }
    /**
     * Starting at 6 decimals, trailing zeros are removed one at a time. For example 2.5 gives 1
     * and 3 gives 0. The decimal point itself is never tested, because the loop stops at zero
     * places.
     */
    public int RelevanteNachkommastellen6Von(float Zahl){
        int NachKommastellen = 6;
        String ZahlAlsText;

        while (true){
            String FormatSteuerung= String.format("%s.%d%s","%", NachKommastellen,"f");

            // %f uses the default locale as well, but only the last character is checked, so the
            // decimal separator does not matter here.
            ZahlAlsText=String.format(FormatSteuerung,Zahl);
            if (NachKommastellen-1 < 0 || ZahlAlsText.substring(ZahlAlsText.length()-1).equals("0") ==false){
                break;
            }
            NachKommastellen-=1;
        }

        // Falls noch Nachkommastellen drinbleiben, aber die sowieso unwichtig sind:

        if (NachKommastellen>0) {
            if (Zahl>=100){
                NachKommastellen=0;
            } else if (Zahl>=10){
                NachKommastellen=1;
            }
        }

        return (NachKommastellen);
    }
    public String BruchzahlMitRelevantenNachkommastellen(float Bruchzahl){

        int befuellteStellen;

        befuellteStellen=RelevanteNachkommastellen6Von(Bruchzahl);
        return (BruchzahlMitFixenStellen(Bruchzahl,befuellteStellen));
    }

    public String ProzentzahlMitFixenStellen(float PRozentzahl, int stellenNachDemKomma) {
        if (PRozentzahl==-1){
            return "-";
        } else if (PRozentzahl==0){
            return "0";
        } else if (PRozentzahl==100){
            return "100";
        } else {
            FixBruchzahlFormatierer.setMinimumFractionDigits(stellenNachDemKomma);
            FixBruchzahlFormatierer.setMaximumFractionDigits(stellenNachDemKomma);
            return FixBruchzahlFormatierer.format(PRozentzahl);
        }
    }

    /**
     * @return a float converted to a String, ready to use for display, e.g. float Zahl= 1000.5F => Darstellung "1,000.50"
     */
    public String currencyToDisplayableString(float value){
        if (value == -1){
            return "";
        } else {
            return currencyFormatter.format(value);
        }
    }
    /**
     * @return a String containing a number e.g "1.000,55" returned as a float e.g. 1000.55
     * @throws ParseException if the string could not be parsed to a decimal/ is not a valid decimal
     */
    public float decimalStringToFloat(String decimalString) throws ParseException {
        // If the separator is a comma and the input has no comma, dots are read as decimal points,
        // so "2.5" parses as 2.5. A grouped input such as "1.000,5" is kept as it is.
        String checkedString = checkDotUsedInSteadOfComma(decimalString);  // Problem is that DecimalFormat.parse("2.5") will return 2.0 instead of 2.5, if the comma separator is a comma
        return decimalFormatter.parse(checkedString).floatValue();
    }

    private String checkDotUsedInSteadOfComma(String numberAsText) {
        if (getCurrentDecimalSeparator() == ',' && numberAsText.contains(".") && !numberAsText.contains(",")){
            return numberAsText.replace('.',',');
        } else {
            return numberAsText;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public char getCurrentDecimalSeparator() {
        return decimalFormatter.getDecimalFormatSymbols().getDecimalSeparator();
    }

    // Attribute
    private String currentLanguage;
    private DecimalFormat currencyFormatter;
    private DecimalFormat decimalFormatter;
    private DecimalFormat FixBruchzahlFormatierer;
}

package de.minobex.farbstoffsortiment.KalkulationSeifprogramm;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

/**
 * The core Formatter provides methods to convert a float into a corresponding user displayable string
 * and back.
 */
public class KSPNumberFormatter 
{
	/** The formatter used to display currency. Two decimal places are shown. */
	private DecimalFormat currencyFormatter;	
	/** The formatter used to display decimal numbers with a fixed number of decimal places. */
	private DecimalFormat FixBruchzahlFormatierer;
	/** The formatter used to display decimal numbers. May contain a decimal separator 
		depending global number formatter's capabilities. */
	private DecimalFormat decimalFormatter;
	/** The language handed over on construction */
	private String currentLanguage;

	/**
	 * Constructor.
	 * Creates the formatters for currency, decimal numbers and numbers with fixed decimal places.
	 */
	public KSPNumberFormatter(String currentLang)
	{
		// Only stored; the formatters below use the symbols of the default locale regardless of
		// this value.
		currentLanguage = currentLang;
		initCurrencyFormatter();
		initDecimalFormatter();
		InitialisiereFixBruchzahlFormatierer();
	}
	
	/**
	 * Initializes the currency formatter.
	 * Two decimal places are shown.
	 */
	private void initCurrencyFormatter()
	{
		currencyFormatter = getBasicDecimalFormat();
		currencyFormatter.setMinimumFractionDigits(2);		
	}
	
	/**
	 * Initializes the decimal formatter.
	 * Does not "always show" the decimal separator, so that trailing zeros 
	 * are suppressed. 
	 */
	private void initDecimalFormatter()
	{
		decimalFormatter = getBasicDecimalFormat();
		decimalFormatter.setDecimalSeparatorAlwaysShown(false);
	}
	
	private void InitialisiereFixBruchzahlFormatierer()
	{
		FixBruchzahlFormatierer = getBasicDecimalFormat();
		FixBruchzahlFormatierer.setDecimalSeparatorAlwaysShown(false);
	}
	
	/**
	 * Returns a new basic decimal format using the format symbols of the default locale.
	 * @return A decimal format for the default locale
	 */
	private DecimalFormat getBasicDecimalFormat()
	{		
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
		// Every call creates a separate instance, so settings on one formatter do not affect
		// the others.
		return new DecimalFormat("###,###,###.##", symbols);
	}
	
	/**
	 * Converts a number as float into a displayable string with thousands separators 
	 * and, if needed, up to two decimal places.
	 * In case the result is intended to be used in calculation it has to be converted back to a float using 
	 * @see decimalStringToFloat, else use the 
	 * @see decimalToDisplayableStringWithoutThousandSeparator 
	 * @param wert 
	 * 				A float value that should be converted, -1 gives an empty string
	 * @return The converted and formatted string
	 */
	public String decimalToDisplayableString(float wert)
	{
		// -1 is a sentinel for "no value" and can never be displayed as a number.
		if (wert == -1) return "";
		return decimalFormatter.format(wert);
	}
	
	/**
	 * Converts a number as float into a displayable string and removes the grouping separators from it.
	 * It is reconverted to a float using @see decimalStringToFloat
	 * @param wert 
	 * 				A float value that should be converted, -1 gives an empty string
	 * @return The converted and formatted string
	 */
	public String decimalToDisplayableStringWithoutThousandSeparator(float wert)
	{
		if (wert == -1) return "";
		// Removes the grouping separator of the current locale; the decimal separator stays.
		return decimalFormatter.format(wert).replace(
				String.valueOf(decimalFormatter.getDecimalFormatSymbols().getGroupingSeparator()), ""); 
	}
	
	/**
	 * Converts a float into a String with exactly the given number of decimal places.
	 * -1 gives an empty string, 0 gives "0".
	 * @param wert
	 * @param nachkommastellen
	 * @return
	 */
	public String BruchzahlMitFixenStellen(float wert, int nachkommastellen)
	{
		if (wert == -1) return "";
		// Zero is returned without fraction digits, so 0 with 2 places gives "0" rather than
		// "0.00".
		if (wert == 0) return "0";
		// These settings persist on the fixed-digit formatter until the next call.
		FixBruchzahlFormatierer.setMinimumFractionDigits(nachkommastellen);
		FixBruchzahlFormatierer.setMaximumFractionDigits(nachkommastellen);
		return FixBruchzahlFormatierer.format(wert);
	}
	
	/**
	 * Berechnet, wie viele Nachkommastellen als relevant in einer Bruchzahl gelten.
	 * Ausgehend von 6 Nachkommastellen wird die Anzahl so lange verringert, bis die
	 * so formatierte Zahl nicht mehr auf 0 endet.
	 * Ab einem Wert von 100 gilt dann 0, ab einem Wert von 10 höchstens 1 Nachkommastelle als relevant.
	 * @param wert Diejenige Bruchzahl, deren Nachkommastellen ermittelt werden sollen
	 * @return Anzahl der relevanten Nachkommastellen
	 */
	
	public int RelevanteNachkommastellen6Von(float wert)
	{
		String beobachteteStellen;
		int nachkommastellen = 6;
		int nachkommastellenfreiheit;
		while (true)
		{
			// Builds a pattern such as "%.6f" and formats with the default locale; only the last
			// character is checked, so the decimal separator does not matter.
			beobachteteStellen = String.format(String.format("%s.%d%s", 
					 "%", nachkommastellen, "f"), wert);
			nachkommastellenfreiheit = nachkommastellen - 1;
			// Stops at the first width whose last digit is not 0, or after width 0 has been tried.
			// Example: 2.5 gives "2.500000", and trimming continues down to "2.5", so 1.
			if (nachkommastellenfreiheit < 0
					|| !beobachteteStellen.substring(beobachteteStellen.length() - 1).equals("0")) break;
			nachkommastellen = nachkommastellenfreiheit;
		}
				
		// The cap applies only when fraction digits remain. Example: 123.25 gives 2 from the loop,
		// then 0.
		if (nachkommastellen > 0)
		if (wert >= 100) nachkommastellen = 0;
		else if (wert >= 10) nachkommastellen = 1;			
		return nachkommastellen;
	}
	
	/**
	 * Converts a float into a String with the number of decimal places 
	 * given by @see RelevanteNachkommastellen6Von
	 * @param wert
	 * @return
	 */
	public String BruchzahlMitRelevantenNachkommastellen(float wert)
	{
		int nachkommastellen = RelevanteNachkommastellen6Von(wert);
		return BruchzahlMitFixenStellen(wert, nachkommastellen);
	}
	
	public String ProzentzahlMitFixenStellen(float wert, int nachkommastellen)
	{
		// Unlike the other formatters, -1 is shown as "-" here. 0 and 100 are shown without
		// fraction digits.
		if (wert == -1) return "-";
		if (wert == 0) return "0";
		if (wert == 100) return "100";
		FixBruchzahlFormatierer.setMinimumFractionDigits(nachkommastellen);
		FixBruchzahlFormatierer.setMaximumFractionDigits(nachkommastellen);
		return FixBruchzahlFormatierer.format(wert);
	}
	
	/**
	 * Converts a number as float into a displayable string according to the device's locale. 
	 * @see decimalToDisplayableString 
	 * but shows at least two decimal places.
	 * @param wert A float value that should be converted, -1 gives an empty string
	 * @return The converted and formatted string
	 */
	public String currencyToDisplayableString(float wert)
	{
		if (wert == -1) return "";
		return currencyFormatter.format(wert);
	}
	
	/**
	 * Works analogously to @see decimalToDisplayableString 
	 * and inverts the process. A dot is accepted as decimal separator 
	 * where the comma is the decimal separator.
	 */
	public float decimalStringToFloat(String s) throws ParseException
	{	
		// Lets a dot typed as decimal separator be parsed in comma locales; only a single dot in
		// text without a comma is turned into a comma.
		s = checkDotUsedInSteadOfComma(s);
		// parse throws ParseException on text with no leading number and stops at the first
		// character it cannot read.
		return decimalFormatter.parse(s).floatValue();
	}
	
	/**
	 * Checks if a user in a language, where comma is the decimal separator uses a dot 
	 * instead of a comma. If it is the case, the dot is replaced
	 * @param s
	 * @return
	 */
	private String checkDotUsedInSteadOfComma(String s)
	{
		// Only applies when the comma is the decimal separator; other separators leave the text as
		// it is.
		if (getCurrentDecimalSeparator() == ',' && s.contains(".") && !s.contains(",")
				&& s.indexOf('.') == s.lastIndexOf('.')) return s.replace('.', ',');
		return s;
	}
	
	/**
	 * Gets the decimal separator that is used in the current language settings
	 * @return
	 */
	
	public char getCurrentDecimalSeparator()
	{
		DecimalFormatSymbols decimalFormatSymbol = decimalFormatter.getDecimalFormatSymbols();
		// Das entspricht dem Trennzeichen, mit dem die Nachkommastellen abgetrennt werden,
		// also wie die Eingabe in Nachkommastellenfeldern erwartet wird.
		return decimalFormatSymbol.getDecimalSeparator();
	}	
}

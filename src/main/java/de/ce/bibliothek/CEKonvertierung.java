package de.ce.bibliothek;

import android.graphics.Color;

import java.util.ArrayList;

public class CEKonvertierung {
    /// <summary>
    /// Bereinigt den gewünschten Zahlentext Laut Einstellung Punkt/Komma
    /// </summary>
    /// <param name="ZahlAlsText">string: Der zu prüfende String</param>
    /// <returns>String: Komma mit Punkt ersetzt</returns>
    public static String ZahltextBereinigen(String ZahlAlsText) {

        // An empty text is returned unchanged. A null text throws.
        if (ZahlAlsText.length() != 0) {

            // A single character may not be a minus sign. Only a longer text keeps a leading "-",
            // and only in the first position.
            if (ZahlAlsText.length() == 1) {
                if (CERechner.KommaIstKomma()) {
                    // In comma locales the comma becomes a dot so that Float.parseFloat can read
                    // the result.
                    ZahlAlsText = CETextverarbeitung.TrimmenAufRest(ZahlAlsText, "0123456789,").replace(",", ".");
                } else {
                    ZahlAlsText = CETextverarbeitung.TrimmenAufRest(ZahlAlsText, "0123456789.");
                }
            } else {
                if (CERechner.KommaIstKomma()) {
                    ZahlAlsText = String.format("%s%s",
                            CETextverarbeitung.TrimmenAufRest(ZahlAlsText.substring(0, 1), "-0123456789,"),
                            CETextverarbeitung.TrimmenAufRest(ZahlAlsText.substring(1, ZahlAlsText.length()), "0123456789,")
                    ).replace(",", ".");
                } else {
                    ZahlAlsText = String.format("%s%s",
                            CETextverarbeitung.TrimmenAufRest(ZahlAlsText.substring(0, 1), "-0123456789."),
                            CETextverarbeitung.TrimmenAufRest(ZahlAlsText.substring(1, ZahlAlsText.length()), "0123456789.")
                    );
                }

            }
        }
        return ZahlAlsText;
    }

    public static int TextZuGanzzahl(String degenTextUmwandeln) {
        int degenTextUmwandelnAlsZahl = 0;
        try {
            // Unparseable text yields 0 and the failure is only printed, so the caller cannot tell
            // it apart from a real 0.
            degenTextUmwandelnAlsZahl = Integer.parseInt(degenTextUmwandeln);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        return degenTextUmwandelnAlsZahl;
    }

    public static Integer TextZuGanzzahlOderNull(String degenTextUmwandeln) {
        // Unlike TextZuGanzzahl, a failure yields null here.
        Integer degenTextUmwandelnAlsZahl = null;
        try {
            degenTextUmwandelnAlsZahl = Integer.parseInt(degenTextUmwandeln);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        return degenTextUmwandelnAlsZahl;
    }

    /// <summary>
    /// Ein gewünschten Text in eine Zahl umwandeln (0 wenn nicht möglich)
    /// </summary>
    /// <param name="degenTextUmwandeln">string: Der zu prüfende String</param>
    /// <returns>Float: Der Zahlwert</returns>
    public static float TextZuZahl(String degenTextUmwandeln) {
        float degenTextUmwandelnAlsZahl = 0f;
        try {
            // Float.parseFloat expects a dot as the separator, so text from a comma locale should
            // pass through ZahltextBereinigen first. A null text throws an exception that is not
            // NumberFormatException, and it is not caught.
            degenTextUmwandelnAlsZahl = Float.parseFloat(degenTextUmwandeln);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        return degenTextUmwandelnAlsZahl;
    }

    public static double TextZuZahl_double(String degenTextUmwandeln) {
        double degenTextUmwandelnAlsZahl = 0;
        try {
            degenTextUmwandelnAlsZahl = Double.parseDouble(degenTextUmwandeln);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        return degenTextUmwandelnAlsZahl;
    }

    public static Float TextZuZahlOderNull(String textZumUm) {
        Float degenTextUmwandelnAlsZahl = null;
        try {
            degenTextUmwandelnAlsZahl = Float.parseFloat(textZumUm);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        return degenTextUmwandelnAlsZahl;
    }

    /// <summary>
    /// Eine gewünschte Bruchzahl in eine gerundete Ganzzahl umwandeln
    /// </summary>
    /// <param name="degenTextUmwandeln">double: Zahl, die umgestrickt werden soll</param>
    /// <returns>int: Der gewünschte Zahlwert</returns>
    public static int DoubleZuInt(Double degenTextUmwandeln) {
        // A null Double throws during unboxing. The long result is cut to int without a range
        // check.
        return (int) (Math.round(degenTextUmwandeln));
    }

    public static int DoubleZuInt(double degenTextUmwandeln) {
        return (int) (Math.round(degenTextUmwandeln));
    }

    public static int FloatZuInt(Float degenTextUmwandeln) {
        return Math.round(degenTextUmwandeln);
    }

    public static int FloatZuInt(float degenTextUmwandeln) {
        return Math.round(degenTextUmwandeln);
    }

    /// <summary>
    /// Ein gewünschter 1x1-Float-Farbwert in eine ganzzahlige Integer-Farbzahl umwandeln
    /// </summary>
    /// <param name="AFarbwert">double</param>
    /// <param name="RotFarbwert">double</param>
    /// <param name="GruenFarbwert">double</param>
    /// <param name="BlauFarbwert">double</param>
    /// <returns>int: Zahl die Farben (Integer)</returns>
    public static int ARGB1ZuARGB255(double AFarbwert, double RotFarbwert, double GruenFarbwert, double BlauFarbwert) {
        // Channels are expected in 0..1, so 0.5 becomes 128. Values outside that range are passed
        // to Color.argb without clamping.
        return Color.argb(
                CEKonvertierung.DoubleZuInt(AFarbwert * 255),
                CEKonvertierung.DoubleZuInt(RotFarbwert * 255),
                CEKonvertierung.DoubleZuInt(GruenFarbwert * 255),
                CEKonvertierung.DoubleZuInt(BlauFarbwert * 255)
        );
    }

    /// <summary>
    /// Ein gewünschter 1x1-Float-Farbwert in eine ganzzahlige Integer-Farbzahl umwandeln
    /// </summary>
    /// <param name="RotFarbwert">double</param>
    /// <param name="GruenFarbwert">double</param>
    /// <param name="BlauFarbwert">double</param>
    /// <param name="AFarbwert">double</param>
    /// <returns>int: Zahl die Farben (Integer)</returns>
    public static int RGBA1ZuARGB255(double RotFarbwert, double GruenFarbwert, double BlauFarbwert, double AFarbwert) {
        return CEKonvertierung.ARGB1ZuARGB255(AFarbwert, RotFarbwert, GruenFarbwert, BlauFarbwert);
    }

    /// <summary>
    /// Ein gewünschter 1x1-Float-Farbwert in eine ganzzahlige Integer-Farbzahl umwandeln
    /// </summary>
    /// <param name="RotFarbwert">string</param>
    /// <param name="GruenFarbwert">string</param>
    /// <param name="BlauFarbwert">string</param>
    /// <param name="AFarbwert">string</param>
    /// <returns>int: Zahl die Farben (Integer)</returns>
    public static int RGBA1TextZuARGB255(String RotFarbwert, String GruenFarbwert, String BlauFarbwert, String AFarbwert) {
        // Each text that does not parse counts as 0 for its channel.
        return CEKonvertierung.ARGB1ZuARGB255(
                CEKonvertierung.TextZuZahl(AFarbwert),
                CEKonvertierung.TextZuZahl(RotFarbwert),
                CEKonvertierung.TextZuZahl(GruenFarbwert),
                CEKonvertierung.TextZuZahl(BlauFarbwert)
        );
    }

    /// <summary>
    /// Ein gewünschter 1x1-Float-Farbwert in einen hexadezimalen RGB-Text umwandeln
    /// </summary>
    /// <param name="RotFarbwert">string</param>
    /// <param name="GruenFarbwert">string</param>
    /// <param name="BlauFarbwert">string</param>
    /// <param name="AFarbwert">string</param>
    /// <returns>String: Farbe als Hex-Text (RRGGBB)</returns>
    public static String RGBA1TextZuHexRGB(String RotFarbwert, String GruenFarbwert, String BlauFarbwert, String AFarbwert) {
        return CEKonvertierung.IntColorZuHexRGB(CEKonvertierung.RGBA1TextZuARGB255(RotFarbwert, GruenFarbwert, BlauFarbwert, AFarbwert));
    }

    public static String IntColorZuHexRGB(int color) {
        // Alpha is masked off, leaving only RRGGBB, for example FF8000.
        String hex = String.format("%06X", (0xFFFFFF & color));
        return hex;
    }


    public static ArrayList<Integer> intArrayZuArrayListInteger(int[] intArray) {
        ArrayList<Integer> arrlist = new ArrayList<Integer>(intArray.length);

        // A null array throws.
        for (int i = 0; i < intArray.length; i++)
            arrlist.add(intArray[i]);
        return arrlist;
    }

    public static ArrayList<String> StringArrayZuArrayListString(String[] MyStringArray) {
        ArrayList<String> list = new ArrayList<>(MyStringArray.length);

        for (int i = 0; i < MyStringArray.length; i++)
            list.add(MyStringArray[i]);
        return list;
    }

    public static String[] ArrayListStringZuStringArray(ArrayList<String> MyArrayList) {
        String[] strings = new String[MyArrayList.size()];
        for (int i = 0; i < MyArrayList.size(); i++)
            strings[i] = MyArrayList.get(i);
        return strings;
    }
}

package de.ce.bibliothek;

import java.text.NumberFormat;
import java.util.Random;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.ValidationResult;
import net.objecthunter.exp4j.function.Function;

public class CERechner {

    private static boolean KommaIstKommaMerker;
    private static boolean KommaIstKommaGemerkt;
    private static Random Zufall;

    /// <summary>
    /// Gerundete float-Zahl
    /// </summary>
    /// <param name="TueIhrWasMitDerZahl">float: Die Zahl</param>
    /// <param name="AufWieVielNachkommastellen">int: Die Anzahl der Nachkommastellen</param>
    /// <returns>Float: Gerundete Zahl</returns>
    public static float Runde(float TueIhrWasMitDerZahl, int AufWieVielNachkommastellen) {
        // The value is rounded half up after scaling by 10^n, so 2.345 at 2 digits gives about
        // 2.35. Very large scaled values saturate at the long range.
        return Double.valueOf(Math.round(TueIhrWasMitDerZahl * Math.pow(10, (double) AufWieVielNachkommastellen)) / Math.pow(10, (double) AufWieVielNachkommastellen)).floatValue();
    }

    /// <summary>
    /// Gerundete double-Zahl
    /// </summary>
    /// <param name="TueIhrWasMitDerZahl">double: Die Zahl</param>
    /// <param name="AufWieVielNachkommastellen">int: Die Anzahl der Nachkommastellen</param>
    /// <returns>double: Gerundete Zahl</returns>
    public static double Runde(double TueIhrWasMitDerZahl, int AufWieVielNachkommastellen) {
        return (Math.round(TueIhrWasMitDerZahl * Math.pow(10, (double) AufWieVielNachkommastellen)) / Math.pow(10, (double) AufWieVielNachkommastellen));
    }

    /// <summary>
    /// Nimmt die gewünschte Bruchzahl und macht eine ganzzahlige, gerundete Zahl daraus
    /// </summary>
    /// <param name="MachtEIneGanzzahlDaraus">double: Die Bruchzahl</param>
    /// <returns>int : Die gerundete Ganzzahl</returns>
    public static int GerundeteGanzzahlAusBruchzahl(double MachtEIneGanzzahlDaraus) {
        return (int) (Runde(MachtEIneGanzzahlDaraus, 0));
    }

    public static int GerundeteGanzzahlAusBruchzahl(float MachtEIneGanzzahlDaraus) {
        return (int) (Runde(MachtEIneGanzzahlDaraus, 0));
    }

    /// <summary>
    /// Prüft den Rechner auf Komma oder Punkt der Benutzereinstellung und liefert WAHR wenn "KOMMA" benutzt wird.
    /// </summary>
    /// <returns>Bool: WAHR wenn Komma, sonst Punkt</returns>
    public static boolean KommaIstKomma() {
        if (!KommaIstKommaGemerkt) {
            // The separator is detected once from the default locale and cached. Later locale
            // changes are not picked up, and access is not synchronised.
            KommaIstKommaMerker = NumberFormat.getInstance().format(0.1).indexOf(",") >= 0;
            KommaIstKommaGemerkt = true;
        }
        return KommaIstKommaMerker;
    }

    /// <summary>
    /// Prüft ob Null eingetroffen ist
    /// </summary>
    /// <param name="DasGepruefteFloat">float?: Die Zahl (nullbar)</param>
    /// <returns>Bool: Wahr wenn es eine Null ist oder es nullest Objekt ist</returns>
    public static boolean BruchzahlFloatIst0(Float DasGepruefteFloat) {
        // null counts as zero.
        if (DasGepruefteFloat == null) {
            return true;
        } else {
            return BruchzahlFloatIst0(DasGepruefteFloat.floatValue());
        }
    }

    public static boolean BruchzahlDoubleIst0(Double DasGepruefteFloat) {
        if (DasGepruefteFloat == null) {
            return true;
        } else {
            return BruchzahlDoubleIst0(DasGepruefteFloat.doubleValue());
        }
    }

    public static double Zufallszahl(double ab, double bis) {
        // The result lies in [ab, bis).
        return (Math.random() * (bis - ab)) + ab;
    }

    public static float Zufallszahl(float ab, float bis) {
        return (((float) Math.random() * (bis - ab)) + ab);
    }

    public static int Zufallsganzzahl(int ab, int bis) {
        if (Zufall == null) {
            Zufall = new Random();
        }
        // The bounds are inclusive: ab=1, bis=6 gives 1..6. If bis is smaller than ab, nextInt
        // throws.
        return Zufall.nextInt((bis - ab) + 1) + ab;
    }

    /// <summary>
    /// Berecnet eine (Kommando/Terminalfester) Rechnung
    /// </summary>
    /// <param name="Rechentext">string: Der da als Rechentext vorliegt</param>
    /// <returns>double? Hoffentlich Gerechnetes als richtig formatierte Zahl</returns>
    public static Double BerechneAusRechentext(String Rechentext) {
        Double Rueckgabe;
        ExpressionBuilder RechtAsExpression;

        try {
            // Any setup error yields null, so null means "no result".
            RechtAsExpression = new ExpressionBuilder(Rechentext);
        } catch (Exception e) {
            return null;
        }

        // The custom functions are registered only when their names appear in the text.
        if (Rechentext.indexOf("Potenz") > -1) {

            RechtAsExpression.function(new Function("Potenz", 2) {
                @Override
                public double apply(double... parameter) {
                    return Math.pow(parameter[0], parameter[1]);
                }
            });
        }

        if (Rechentext.indexOf("Wurzel") > -1) {

            RechtAsExpression.function(new Function("Wurzel", 2) {
                @Override
                public double apply(double... args) {
                    double Rueckgabe;
                    final double ziffer = args[0];

                    final double wurzelexponent = args[1];

                    // Exponent 0 gives infinity for |ziffer| greater than 1 and 1.0 otherwise.
                    // Exactly 0 falls through to the later branches.
                    if (ziffer > 1 && wurzelexponent == 0 || ziffer < -1 && wurzelexponent == 0) {
                        Rueckgabe = Double.POSITIVE_INFINITY;
                    } else if (ziffer > 0 && wurzelexponent == 0 || ziffer < 0 && wurzelexponent == 0) {
                        Rueckgabe = 1.0;
                    } else if (ziffer < 0 && (wurzelexponent % 2) == 0) {
                        // Gerade Wurzel aus negativer Zahl: kein Ergebnis, die Berechnung liefert null
                        throw new ArithmeticException("Gerade Wurzel aus negativer Zahl");
                    } else if (wurzelexponent == 3 && ziffer < 0) {
                        Rueckgabe = -Math.cbrt(-ziffer);
                    } else {
                        if (ziffer < 0) {
                            // Odd roots of negative numbers are taken as the negative root of the
                            // absolute value.
                            Rueckgabe = -1 * Math.pow(((ziffer < 0) ? -ziffer : ziffer), 1 / wurzelexponent);
                        } else {
                            if (wurzelexponent == 3 && ziffer > 0) {
                                Rueckgabe = Math.cbrt(ziffer);
                            } else {
                                Rueckgabe = Math.pow(((ziffer < 0) ? -ziffer : ziffer), 1 / wurzelexponent);
                            }
                        }
                    }
                    return (Rueckgabe);
                }
            });
        }

        try {
            Expression e = RechtAsExpression.build();
            ValidationResult IstKorrekt = e.validate();
            if (IstKorrekt.isValid()) {
                try {
                    Rueckgabe = e.evaluate();
                } catch (Exception Ausnahme) {
                    return null;
                }
            } else {
                return null;
            }

        } catch (Throwable Ausnahme) {
            return null;
        }
        return Rueckgabe;
    }

    /// <summary>
    /// Prüft ob Null eingetroffen ist
    /// </summary>
    /// <param name="DasGepruefteFloat">float: Die Zahl</param>
    /// <returns>Bool: Wahr wenn es eine Null ist</returns>
    public static boolean BruchzahlFloatIst0(float DasGepruefteFloat) {
        // This form is used instead of == 0 so that both +0 and -0 count as zero. NaN also counts
        // as zero, because it is neither below nor above 0.
        if (DasGepruefteFloat < 0) {
            return false;
        } else if (DasGepruefteFloat > 0) {
            return false;
        } else {
            return true;
        }
    }

    /// <summary>
    /// Prüft ob Null eingetroffen ist
    /// </summary>
    /// <param name="DasGepruefteFloat">double: Die Zahl</param>
    /// <returns>Bool: Wahr wenn es eine Null ist</returns>
    public static boolean BruchzahlDoubleIst0(double DasGepruefteFloat) {
        if (DasGepruefteFloat < 0) {
            return false;
        } else if (DasGepruefteFloat > 0) {
            return false;
        } else {
            return true;
        }
    }
}

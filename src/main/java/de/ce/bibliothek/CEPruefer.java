/*
 * Static yes/no checks: exact class versus class-or-subclass membership, an emulator guess from
 * build strings, whether a public method with given parameter types exists, and inclusive range
 * tests.
 */
package de.ce.bibliothek;

import android.os.Build;

public class CEPruefer {

    /**
     * True when the object is exactly of the given class (a subclass does not count); false for null.
     */
    public static boolean GehoertZuKlasse(Object Objekt, Class<?> Klasse) {
        return Objekt != null && Objekt.getClass() == Klasse;
    }

    /**
     * True when the object is of the given class or of one derived from it; false for null.
     */
    public static boolean GehoertZuKlassenpfad(Object Objekt, Class<?> Klasse) {
        return Klasse.isInstance(Objekt);
    }

    public static boolean GeraetIstEmulator() {
        // A single match among the build fingerprint, model and product strings counts as an
        // emulator; the result is a guess from these strings only.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.startsWith("sdk");
    }

    public static boolean MethodeExistiert(Object Objekt, String Methodenname, Class<?>[] Parametertypen) {
        try {
            // getMethod finds public methods only, inherited ones included, and the parameter
            // types must match exactly; Objekt must not be null.
            Objekt.getClass().getMethod(Methodenname, Parametertypen);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Bounds are inclusive.
     */
    public static boolean IstGanzzahlZwischen(int Zahl, int Untergrenze, int Obergrenze) {
        return Zahl >= Untergrenze && Zahl <= Obergrenze;
    }

    /**
     * Bounds are inclusive.
     */
    public static boolean IstZahlZwischen(float Zahl, float Untergrenze, float Obergrenze) {
        // NaN never passes, and a lower bound above the upper one lets no number pass.
        return Zahl >= Untergrenze && Zahl <= Obergrenze;
    }
}

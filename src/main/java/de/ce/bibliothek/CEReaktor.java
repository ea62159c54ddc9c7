/*
 * Runs commands given as text by calling methods through reflection on the Activity passed to the
 * constructor, or on one of that Activity's fields. FunktionenAusfuehren splits a command list on
 * ";" and hands each piece to FunktionAusfuehren. FunktionAusfuehren reads a method name, an
 * optional field name before a ".", and a comma-separated argument list, then finds a public
 * method taking that many String parameters and invokes it. Failures are shown to the user through
 * CEDialog.Meldung, with the Activity cast to CEDialogfolge, and the call then returns null.
 */
package de.ce.bibliothek;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CEReaktor {

    /**
     * Target of every call when the command has no "." prefix. It is also the fallback target when
     * the named field can't be read.
     */
    Activity Auftraggeber;

    /// <summary>
    /// Konstruktor
    /// </summary>
    public CEReaktor(Activity AufrufendeActivity) {
        this.Auftraggeber = AufrufendeActivity;
    }

    /// <summary>
    /// Führt gewünschte Befehle oder Funktionen aus.
    /// </summary>
    /// <param name="DieFunktionen">String: Der Befehl bzw. die Funktionen die aufgerufen werden sollen</param>
    public Object FunktionenAusfuehren(String DieFunktionen) {
        Object Rueckgabe = null;
        String[] ArrFunktionen;

        // String.split drops trailing empty pieces, so "a();b();" yields two commands, not three.
        // Each piece gets its ";" back because the argument parsing in FunktionAusfuehren looks
        // for ");" as the end marker.
        ArrFunktionen = DieFunktionen.split(";");

        for (int i = 0; i < ArrFunktionen.length; i++) {
            // Only the result of the last command is returned. Earlier results are overwritten.
            Rueckgabe = FunktionAusfuehren(ArrFunktionen[i] + ";");
        }

        return Rueckgabe;
    }

    /// <summary>
    /// Führt gewünschte Befehle oder Funktionen aus.
    /// </summary>
    /// <param name="DieFunktion">String: Der Befehl bzw. die Funktionen die aufgerufen werden sollen</param>
    public Object FunktionAusfuehren(String DieFunktion) {
        Object[] ArrFunktionsparameter;
        Class<?>[] ArrFunktionsparameterTypen;
        String sFunktionsname;
        String sFunktionsparameter;
        String sClassname;
        String sDieFunktion;

        // Daten aus dem String extrahieren
        sDieFunktion = DieFunktion;
        // An empty array is the default, so a command without arguments, such as "zeige()" or
        // "zeige;", is invoked with zero parameters.
        ArrFunktionsparameter = new String[0];

        // Funktionsname extrahieren
        if (DieFunktion.indexOf("(") > -1) {
            sFunktionsname = CETextverarbeitung.ErsterWertVon(DieFunktion, "(");

            // A command that ends in ")" gets a ";" appended, so "zeige(a,b)" becomes
            // "zeige(a,b);" and the ");" end marker is found.
            if (DieFunktion.substring(DieFunktion.length() - 1).equals(")")) {
                sDieFunktion = sDieFunktion + ";";
            }
        } else {
            sFunktionsname = CETextverarbeitung.RechtsTrimmen(DieFunktion, ";");
        }

        // Klassen/Objekt-Methodenname extrahieren
        if (sFunktionsname.indexOf(".") > -1) {
            sClassname = CETextverarbeitung.ErsterWertVon(sFunktionsname, ".");
            sFunktionsname = CETextverarbeitung.ZweiterWertVon(sFunktionsname, ".");

            sClassname = CETextverarbeitung.LinksRechtsTrimmen(sClassname, " ");
            sFunktionsname = CETextverarbeitung.LinksRechtsTrimmen(sFunktionsname, " ");
        } else {
            //Objekt des Auftraggebers ist objekt, an welches die Methode(n) ansetzen soll
            sClassname = null;
        }

        // Funktionsparameter extrahieren
        sFunktionsparameter = CETextverarbeitung.ZwischenwertVon(sDieFunktion, "(", ");");

        if (sFunktionsparameter != null && !sFunktionsparameter.equals("")) {
            // Arguments are split on every comma and are not trimmed. "f(a, b)" passes "a" and "
            // b", and no argument can itself contain a comma.
            ArrFunktionsparameter = sFunktionsparameter.split(",");
        }


        Object currentObject;

        // Objekt austauschen
        if (sClassname != null) {
            try {
                // getDeclaredField sees only fields declared in the Activity's own class, not in
                // its superclasses. setAccessible lets private fields be read.
                Field aField = Auftraggeber.getClass().getDeclaredField(sClassname);
                aField.setAccessible(true);
                currentObject = aField.get(this.Auftraggeber);
            } catch (Exception e) {
                Log.e("FunktionAusfuehren", e.getMessage());
                currentObject = this.Auftraggeber;
            }
        } else {
            currentObject = this.Auftraggeber;
        }

        // Alle Übergabeparameter einheitlich als String übergeben
        ArrFunktionsparameterTypen = new Class<?>[ArrFunktionsparameter.length];
        for (int i = 0; i < ArrFunktionsparameter.length; i++) {
            // Every parameter type is String, so only methods whose parameters are all String can
            // match.
            ArrFunktionsparameterTypen[i] = String.class;
        }

        Method ObjektMethode = null;
        try {
            // getMethod finds only public methods, inherited ones included, with exactly this
            // String signature.
            ObjektMethode = currentObject.getClass().getMethod(sFunktionsname, ArrFunktionsparameterTypen);
        } catch (SecurityException e) {
            // The cast requires the Activity to implement CEDialogfolge. Otherwise reporting the
            // error throws ClassCastException.
            CEDialog.Meldung(Auftraggeber, (CEDialogfolge) Auftraggeber, "Keine Reaktion notwendig", "FunktionAusf. SecurityExc.", String.format("%s: %s", sDieFunktion, e.getMessage()), "OK");
        } catch (NoSuchMethodException e) {
            CEDialog.Meldung(Auftraggeber, (CEDialogfolge) Auftraggeber, "Keine Reaktion notwendig", "FunktionAusf. NoSuchMethodExc.", String.format("%s: %s", sDieFunktion, e.getMessage()), "OK");
        }

        // Methode ausführen, Parameter übergeben und Rückgabe mitgeben
        if (ObjektMethode != null) {
            try {
                // Returns the method's own result, which is null for void methods.
                return ObjektMethode.invoke(currentObject, ArrFunktionsparameter);
            } catch (IllegalAccessException e) {
                CEDialog.Meldung(Auftraggeber, (CEDialogfolge) Auftraggeber, "Keine Reaktion notwendig", "FunktionAusf. IllegalAccessExc.", String.format("%s: %s", sDieFunktion, e.getMessage()), "OK");
            } catch (InvocationTargetException e) {
                CEDialog.Meldung(Auftraggeber, (CEDialogfolge) Auftraggeber, "Keine Reaktion notwendig", "FunktionAusf. InvocationTargetExc.", String.format("%s: %s", sDieFunktion, e.getMessage()), "OK");
            }
        } else {
            return null;
        }

        return null;
    }
}

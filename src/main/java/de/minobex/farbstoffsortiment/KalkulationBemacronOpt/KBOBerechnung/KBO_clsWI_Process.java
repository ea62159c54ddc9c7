package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOBerechnung;

import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.ce.bibliothek.CERechner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Beschreibung eines Bemacron-Prozesses
 */
public class KBO_clsWI_Process {
    /** Farbstoff-ID */
    public String DyeID = "";
    /** Temperaturen als Intervall-Enden */
    public ArrayList<Float> TempEnd;
    /** Gradienten in den Intervallen */
    public ArrayList<Float> TempGrad;
    /** Startpunkt (aktuelle Temperatur) */
    public float TempStart;
    /** Spalte "Exhaustion" -Hauptreihe Auszug */
    public ArrayList<Float> Exh1;
    /** Spalte "Exhaustion" -1. Nebenreihe */
    public ArrayList<Float> Exh2;
    /** Spalte "Exhaustion" -2. Nebenreihe */
    public ArrayList<Float> Exh3;

    /** Anzal Teilschritte in der Haltephase */
    static public final int Haltedauerschritte = 10;

    private KalkulationsformulareDB DBVerbindung;

    /** Initialisiert KBO_clsWI_Process
     * @param pID Farbstoff-ID
     * @param db  Schnittstelle zur Datenbank
     */
    public KBO_clsWI_Process(String pID, KalkulationsformulareDB db)
    {
        DyeID = pID;
        SetzeVerbindung(db);
    }

    /**
     * Setzt die Verbindung zur Datenbank
     * @param db Schnittstelle zur Datenbank
     */
    public void SetzeVerbindung(KalkulationsformulareDB db){
        DBVerbindung = db;
    }

    /**
     * Verdoppelt einfache Anführungszeichen, damit der Wert sicher in einem SQL-Literal steht
     *
     * @param wert einzusetzender Text
     * @return maskierter Text, bei null wieder null
     */
    private static String MaskiereSql(String wert){
        // Only single quotes are doubled, which is enough for text placed inside '...' literals in
        // the queries of this class.
        return wert == null ? null : wert.replace("'", "''");
    }

    /**
     * Liest die Bruchzahlen einer Wertespalte des angegebenen Prozesses ein
     *
     * @param Spalte Feldname der gewünschten Wertespalte
     * @param ProzessID Prozess-ID, von der die Daten stammen sollen
     * @return Liste mit den gewünschten Bruchzahlen
     */
    private ArrayList<Float> HoleWerte(String Spalte, String ProzessID){
        ArrayList<Float> rc;
        rc = DBVerbindung.HoleWertefeldBruchzahl(Spalte,
                String.format("FROM Bemacron_Process WHERE ProcessID = '%s' ORDER BY TempEnd",MaskiereSql(ProzessID)),true);
        return rc;
    }

    /**
     * Liest die Temperaturen im Intervallenden einer Wertespalte der aktuellen Prozessnummer ein
     *
     * @param ProzessID Prozess-ID, von der die Daten stammen sollen
     * @return Liste der Temperaturen in den Intervallenden
     */
    public ArrayList<Float> GetTemperaturesIntervalEnd(String ProzessID){

        TempEnd = HoleWerte("TempEnd",ProzessID);
        return TempEnd;
    }

    /**
     * Liest die Temperatur-Gradienten einer Wertespalte der aktuellen Prozessnummer ein
     *
     * @param ProzessID Prozess-ID, von der die Daten stammen sollen
     * @return Liste der Temperatur-Gradienten
     */
    public ArrayList<Float> GetTemperatureGrads(String ProzessID){
        TempGrad = HoleWerte("TempGrad",ProzessID);
        return TempGrad;
    }

    /**
     * Liest die Exhaustion-Werte einer Wertespalte der aktuellen Prozessnummer ein
     *
     * @param ProzessID Prozess-ID, von der die Daten stammen sollen
     * @return Liste der Exhaustion-Werte
     */
    public ArrayList<Float> GetExhValues(String ProzessID){

        Exh1 = HoleWerte("Exhaustion",ProzessID);
        return Exh1;
    }

    /**
     * Ermittelt aus der Liste einer Bruchzahl-Wertespalte den passenden Wert für eine Zahl aus der Spalte der Begrenzungswerte
     *
     * @param tEnd Liste der Bruchzahlen der Begrenzungswerte
     * @param tSpalte Liste der Bruchzahlen, die gelesen werden soll
     * @param t Temperatur, die verrechnet werden muss.
     * @return Bruchzahl, die interpoliert werden konnte.
     */
    public static float SelectTempValue(ArrayList<Float> tEnd, ArrayList<Float> tSpalte, float t){
        float rc = 0;
        if( (tEnd != null) && (tEnd.size() != 0)){
            if( (tSpalte != null) && (tSpalte.size() != 0)){
                // At or below the first interval end, the first value is returned without
                // interpolation.
                if(t <= tEnd.get(0)){
                    rc = tSpalte.get(0);
                }
                else{
                    // Returns 0 when t lies above the last interval end or when either list is
                    // empty or null.
                    for(int i = 1; i < tEnd.size(); i++){
                        // A step lookup with no interpolation. The value of the interval whose end
                        // is the first one at or above t is returned, so t = 50 with ends 40 and
                        // 60 gives the value stored for 60.
                        if( (t > tEnd.get(i-1)) && (t <= tEnd.get(i))){
                            rc = tSpalte.get(i);
                            break;
                        }
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Ermittelt einen Exhaustion-Wert aus der Liste
     *
     * @param tEnd Liste der Bruchzahlen der Begrenzungswerte
     * @param exhSpalte Liste der Exhaustion-Werte
     * @param t Temperatur, die verrechnet werden muss.
     * @return Exhaustion-Wert, der interpoliert werden konnte.
     *
     */
    public static float SelectExhValue(ArrayList<Float> tEnd, ArrayList<Float> exhSpalte, float t){
        float rc = 0;
        if( (tEnd != null) && (tEnd.size() != 0)){
            if( (exhSpalte != null) && (exhSpalte.size() != 0)){
                if(t <= tEnd.get(0)){
                    rc = exhSpalte.get(0);
                }
                else{
                    for(int i = 1; i < tEnd.size(); i++){
                        if( (t > tEnd.get(i-1)) && (t <= tEnd.get(i))){
                            // Linear interpolation between the two interval ends that enclose t.
                            // Example: tEnd 40 and 60 with exhaustion 10 and 30 give 20 at t = 50,
                            // since (10*30 + 10*10) / 20 = 20.
                            rc = (
                                    (t - tEnd.get(i - 1))*exhSpalte.get(i) +
                                            (tEnd.get(i) - t)*exhSpalte.get(i - 1)
                            )/
                                    (tEnd.get(i) - tEnd.get(i - 1));
                            break;
                        }
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Ermittelt einen interpolierten Wert
     * @param v1 Wert am Punkt t1
     * @param v2 Wert am Punkt t2
     * @param t1 erster Stützpunkt
     * @param t2 zweiter Stützpunkt
     * @param tn Punkt, für den interpoliert wird
     * @return interpolierter Wert
     */
    public static float InterpolateValue(float v1, float v2,
                                         float t1, float t2, float tn){
        // For tn between t1 and t2 this is ordinary linear interpolation. Example: v1 = 10 at 40
        // and v2 = 30 at 60 give 15 at tn = 45.
        return (v1 * Math.abs(tn-t2) + v2 * Math.abs(tn-t1)) / Math.abs(t2-t1);
    }

    /**
     * Eliminiert bei mehreren aufeinanderfolgenden Intervallen gleichem Gradienten die ersten Dieser Intervalle
     */
    public void EliminateIntervals(){
        ArrayList<Integer> versetzen = new ArrayList<>();
        // Indices are collected from the end backwards. Removing the larger index first keeps the
        // smaller indices still waiting in the list valid.
        for(int i = TempGrad.size()-1; i>0; i--){ //alle Gradienten in der neuen Liste durchgehen
            // Gradients are compared as exact float values. In a run of equal gradients only the
            // last interval is kept, because its end temperature covers the whole run.
            if(TempGrad.get(i).floatValue() == TempGrad.get(i-1).floatValue()){ // gleicher Grad --> eliminieren
                versetzen.add(new Integer(i - 1));
            }
        }
        if(versetzen.size() > 0){
            for(int i = 0; i < versetzen.size(); i++){
                // Intervallenende eliminieren
                TempEnd.remove(versetzen.get(i).intValue());
                TempGrad.remove(versetzen.get(i).intValue());
                if(Exh1 != null){
                    Exh1.remove(versetzen.get(i).intValue());
                }
                if(Exh2 != null){
                    Exh2.remove(versetzen.get(i).intValue());
                }
                if(Exh3 != null){
                    Exh3.remove(versetzen.get(i).intValue());
                }
            }
        }
    }

    /**
     * Liefert einen Textbericht mit def Inhalt der Prozessbeschreibung
     * @param bezeichnung Bezeichner, mit dem die Movcard / Prozesskarte angezeigt werden soll
     * @param ziel ggf. Ziel der Prozessliste
     * @return String mit der Prozessbeschreibung
     */
    public String Protokoll(String bezeichnung, String ziel){
        // Builds an HTML fragment. Every TempEnd row adds cells for the gradient and each
        // exhaustion series only where that list has an entry at the same index.
        String rc=String.format("%s<br/>-----------------",bezeichnung);
        if(DyeID != null  &&  !DyeID.equals("")){
            rc = rc.concat(DyeID).concat(" - ");
        }
        rc = rc.concat(ziel).concat("--------------<br/><table>");
        if(TempEnd != null){
            Float wert;
            for(int i=0; i < TempEnd.size(); i++){
                wert = TempEnd.get(i);
                rc = rc.concat(String.format("<tr><td>%g&nbsp;&deg;C</td>",wert));
                if((TempGrad != null) && (TempGrad.size() > i)){
                    wert = TempGrad.get(i);
                    rc = rc.concat(String.format("<td>%g&nbsp;&deg;C/min</td>",wert));
                }
                if((Exh1 != null) && (Exh1.size() > i)) {
                    wert = Exh1.get(i);
                    rc = rc.concat(String.format("<td>1: %g&nbsp;&#37;</td>", wert));
                }
                if((Exh2 != null) && (Exh2.size() > i)) {
                    wert = Exh2.get(i);
                    rc = rc.concat(String.format("<td>2: %g&nbsp;&#37;</td>", wert));
                }
                if((Exh3 != null) && (Exh3.size() > i)) {
                    wert = Exh3.get(i);
                    rc = rc.concat(String.format("<td>3: %g&nbsp;&#37;</td>", wert));
                }
            }
        }
        return rc.concat("</table>");
    }

    /**
     * Eliminiert bei gleicher Temperatur-Endeinterwall-Zahl mit gleichem Gradienten die ältere Dieser Intervalle
     */
    public void EliminiereIntervalleGleicherTempUndGrad(){
        ArrayList<Integer> entfernen = new ArrayList<>();
        // Same backward collection as in EliminateIntervals. An entry is only dropped when both
        // its end temperature and its gradient equal those of its successor.
        for(int i = TempGrad.size() - 1; i > 0; i--){ //alle Gradienten in der neuen Liste durchgehen
            if( ((TempEnd.get(i).floatValue()) == (TempEnd.get(i - 1).floatValue())) &&
                    ((TempGrad.get(i).floatValue()) == (TempGrad.get(i - 1).floatValue())) ) { // gleiches Ende+Grad --> eliminieren
                entfernen.add(new Integer(i - 1));
            }
        }
        if(entfernen.size() > 0){
            for(int i = 0; i < entfernen.size(); i++){
                // Intervallenende eliminieren
                TempEnd.remove((entfernen.get(i).intValue()));
                TempGrad.remove((entfernen.get(i).intValue()));
                if(Exh1 != null){
                    Exh1.remove((entfernen.get(i).intValue()));
                }
                if(Exh2 != null){
                    Exh2.remove((entfernen.get(i).intValue()));
                }
                if(Exh3 != null){
                    Exh3.remove((entfernen.get(i).intValue()));
                }
            }
        }
    }

    /**
     * Errechnet die Dauer eines Abschnitts
     *
     * @param tAnf  Startpunkt in °C
     * @param tEnd Endpunkt in °C
     * @param grad Gradient im Abschnitt in °C/min
     * @param teilstufen Anzahl der Teilstufen im Abschnitt
     * @return Abschnittsdauer in min
     */
    static public float ErmittleSchrittdauer (float tAnf, float tEnd, float grad, int teilstufen){
        float rc=0f;
        if(grad==0){
            rc = (float) teilstufen / Haltedauerschritte;
        } else{
            rc = (tEnd - tAnf) / grad;
        }
        return rc;
    }

    /**
     * Glättet Abschnitte mit gleichbleibendem Auszug, indem der Auszug linear über die Schrittdauer verteilt wird
     *
     * @param exh   Liste der Exhaustionsstände
     * @param temp  Liste der Temperaturen
     * @param grad  Liste der Gradienten
     * @param teilzahl  Teilungsfaktor für Stammschritte
     */
    static public void EliminiereAuszugsstufen(ArrayList<Float>exh, ArrayList<Float> temp, ArrayList<Float> grad, int teilzahl){
        CERechner m = new CERechner();
        float tOld = 0;
        // Both the first and the last entry are skipped because each flat run needs a known value
        // before it (i - 1) and after it (i + ii). Entries at 0 or at 100 or above are left as
        // they are.
        for(int i = 1; i < exh.size() - 1; i++){
            if( (exh.get(i) > 0) && (exh.get(i) < 100.0 )){
                // The comparison rounds to one decimal, so 42.04 and 41.96 both round to 42.0 and
                // count as the same level.
                if( (m.Runde(exh.get(i),1)) == m.Runde(exh.get(i+1),1)){
                    // aufeinanderfolgende Werte sind gleich
                    tOld = ErmittleSchrittdauer(temp.get(i - 1), temp.get(i), grad.get(i), teilzahl);
                    int ii = 1;
                    while(
                            (
                                    (m.Runde(exh.get(i),1)) ==
                                            (m.Runde(exh.get(i + ii),1))
                            )
                                    &&
                                    (i + ii < exh.size() - 1)
                            ){
                        tOld = tOld +
                                ErmittleSchrittdauer(
                                        temp.get(i + ii - 1),
                                        temp.get(i + ii),
                                        grad.get(i + ii),
                                        teilzahl
                                );
                        ii++;
                    }
                    tOld = tOld +
                            ErmittleSchrittdauer(
                                    temp.get(i + ii - 1),
                                    temp.get(i + ii),
                                    grad.get(i + ii),
                                    teilzahl
                            );
                    // Slope in exhaustion per minute across the whole flat run, from the value
                    // before the run to the first value after it.
                    float m1 = (exh.get(i + ii) - exh.get(i - 1)) / tOld;
                    float tt = 0f;
                    float e;
                    for(int iii = i; iii < i + ii; iii ++){
                        tt = ErmittleSchrittdauer(
                                temp.get(iii - 1),
                                temp.get(iii),
                                grad.get(iii),
                                teilzahl);
                        // Each smoothed value builds on the entry before it, which the previous
                        // pass of this loop has already rewritten. The values therefore rise step
                        // by step instead of each being measured from the start of the run.
                        e = exh.get(iii - 1) + tt * m1;
                        exh.set(iii, new Float(e));
                    }
                    // Jump past the entries just rewritten. The for-increment then moves on to the
                    // first entry after the flat run, so a smoothed run is never treated as flat a
                    // second time.
                    i = i + ii - 1;
                }
            }
        }
    }

    /**
     * Anpassen auf untere Grenze eines Gradienten bei Berücksichtigung des Farbstoff-Auszugsfaktors
     *
     * @param gradgrenze    Mindestgradient in Grad/min
     * @param fb            KBOFarbstoff mit den Daten des Farbstoffsn
     * @param egalID        ID des Egalisiermittels
     * @param nMol          nicht verwendet
     * @param tStart        Starttemperatur des ersten Intervalls in °C
     * @param auszugB       nicht verwendet
     */
    public void AnpassenFuerMindestgradienten(float gradgrenze,KBOFarbstoffdaten fb, int egalID, float nMol, float tStart, float auszugB){
        // Locale.ROOT keeps a dot as the decimal separator in %f, so the SQL literal does not
        // depend on the default locale.
        float fgesmol = DBVerbindung.ErsterWertBruchzahlMitSQL(
                String.format(Locale.ROOT,"SELECT ParameterA FROM Bemacron_Auszugsfaktor WHERE Farbstoff = '%s' AND EgalisiermittelID = %d AND MinGradient = %f"
                ,MaskiereSql(fb.Bezeichnung)
                ,egalID
                ,gradgrenze
        )
        );
        float fbmol = DBVerbindung.ErsterWertBruchzahlMitSQL(
                String.format(Locale.ROOT,"SELECT ParameterB FROM Bemacron_Auszugsfaktor WHERE Farbstoff = '%s' AND EgalisiermittelID = %d AND MinGradient = %f"
                ,MaskiereSql(fb.Bezeichnung)
                ,egalID
                ,gradgrenze
        )
        );
        // Linear in the dye concentration, with ParameterA as the slope and ParameterB as the
        // offset.
        float EgalFaktor= fgesmol*fb.Konzentration + fbmol;
        // The factor is at least 1.01, so multiplying by it always increases lambda and the
        // stepping loop below makes progress.
        float Auszugsfaktor = 1.01f;
        if(EgalFaktor>1){
            Auszugsfaktor = EgalFaktor;
        }

        int i;
        boolean geaendert = false;
        float fdeltaLam;          // Auszugsfaktor je Temperaturschritt
        float fT1;                // errechnete Temperatur
        float fLam1;              // errechneter Lambda-Wert ("Auszug")
        // Berechnung aller notwendigen Intervalle
        for(i = 0; i < TempEnd.size(); i++){
            // Only intervals flatter than the minimum gradient are rewritten. Each one gets
            // gradgrenze as its new gradient.
            if(TempGrad.get(i) < gradgrenze){
                fLam1 = 0;
                if(i > 0){
                    fLam1 = Exh1.get(i - 1);
                }
                // Lambda starts at no less than 1, because a start value of 0 would never grow
                // when multiplied.
                if(fLam1 < 1){
                    fLam1 = 1;
                }
                fdeltaLam = Auszugsfaktor; //faktor
                fT1 = tStart;
                if(i > 0){
                    fT1 = TempEnd.get(i - 1);
                }
                // Moves up 1 °C at a time, multiplying lambda by the factor each time, until the
                // target exhaustion is reached. It stops earlier if the next step would reach the
                // next interval's end temperature.
                while(
                        (fLam1 < Exh1.get(i))
                                &&
                                !(
                                        (i < TempEnd.size() - 1)
                                                &&
                                                (
                                                        (fT1 + 1.0) >= TempEnd.get(i + 1)
                                                )
                                )
                        ){
                    fT1 = (fT1 + 1);
                    fLam1 = fLam1 * fdeltaLam;
                }
                // After overshooting the next interval's exhaustion, the last 1 °C step is undone
                // so the curve stays below the next interval.
                if(
                        (i < TempEnd.size() - 1)
                                &&
                                (fLam1 >= Exh1.get(i + 1))
                        ){
                    fT1 = (fT1 - 1);
                    fLam1 = fLam1 / fdeltaLam;
                }
                if(fLam1 > 100){
                    fLam1 = 100f;
                }
                TempEnd.set(i, new Float(fT1));
                TempGrad.set(i, new Float(gradgrenze));
                Exh1.set(i, new Float(fLam1));
                geaendert = true;
            }
        }
        // Nebenreihen verwerfen, falls irgendetwas geändert wurde
        if(geaendert){
            // Nebenwerte von Components einfach entfernen
            if(Exh2 != null){
                Exh2.clear();
                Exh2 = null;
            }
            if(Exh3 != null){
                Exh3.clear();
                Exh3 = null;
            }
        }

    }

    /**
     * Fügt eine Zwischenstufe genau bei der angegebenen Temperatur ein
     *
     * @param useablestepsize    Temperatur in °C, bei der die Zwischenstufe eingefügt wird
     */
    public void InterpoliereZwischenschrittFuerTemperatur(float useablestepsize){
        // Endetemperaturen durchgehen

        int tempende=TempEnd.size();
        float t1, t2;

        for(int i = 0; i < tempende; i++){
            if (i < tempende-1){
                t1=TempEnd.get(i);
                t2=TempEnd.get(i+1);
                // The new point is only inserted when it lies strictly inside an interval. A
                // temperature equal to an existing end leaves the lists unchanged.
                if( (t1 < useablestepsize) && (t2 > useablestepsize) ){
                    // ok Interpolation in t1 bis t2 möglich - eine Stufe genau auf Sollwert
                    TempEnd.add(i + 1, new Float(useablestepsize));
                    // The inserted point takes the gradient of the interval it splits, so the
                    // slope of the ramp stays the same.
                    TempGrad.add(i + 1,TempGrad.get(i + 1));
                    float exh1 = Exh1.get(i);
                    float exh2 = Exh1.get(i + 1);
                    // Example: ends 40 and 60 with exhaustion 10 and 30 give 15 for an insertion
                    // at 45.
                    Exh1.add(i + 1,
                            new Float( exh1 + (exh2 - exh1) * (useablestepsize - t1) / (t2 - t1)));
                    // Component-Exh auch anpassen
                    if(Exh2 != null){
                        exh1 = Exh2.get(i);
                        exh2 = Exh2.get(i+1);
                        Exh2.add(i + 1,
                                new Float( exh1 + (exh2 - exh1) * (useablestepsize - t1) / (t2 - t1)));
                    }
                    if(Exh3 != null){
                        exh1 = Exh3.get(i);
                        exh2 = Exh3.get(i + 1);
                        Exh3.add(i + 1,
                                new Float(exh1 + (exh2 - exh1) * (useablestepsize - t1) / (t2 - t1)));
                    }
                    // Only the first matching interval receives a point. Stopping here also keeps
                    // the loop from walking the shifted indices after the insert.
                    break;
                }
            }
        }
    }

    /**
     * Ersetzt jeden Gradienten durch den Zielwert aus der Tabelle Bemacron_Gradientaggregation
     */
    public void AggregiereGradienten(){
        float akt = 0, neu = 0;
        int count = TempGrad.size();
        // alle Gradienten durchgehen
        for(int i = 0; i < count; i++){
            akt = TempGrad.get(i);
            // Ranges exclude their lower bound and include their upper bound, so a gradient lying
            // exactly on a boundary belongs to the lower range.
            neu = DBVerbindung.ErsterWertBruchzahlMitSQL(
                    String.format(Locale.ROOT,"SELECT WirdZiel FROM Bemacron_Gradientaggregation WHERE VonGroesser < %f AND BisKleinerGleich >= %f",
                            akt, akt));
            // Wert anwenden
            TempGrad.set(i, new Float(neu));


        }
    }

    /**
     * Ermittlung der letzten exponentiellen Stufen einer Prozesskurve
     *
     * @param fbeta     nicht verwendet
     * @param tEnd      Endtemperatur der Haltephase in °C
     * @param grad      Gradient der Haltephase in °C/min
     * @param lambdaE1  Auszugsendwert 1
     * @param lambdaE2  Auszugsendwert 2
     * @param lambdaE3  Auszugsendwert 3
     */
    public void ErrechneHaltephaseFuer(float fbeta, float tEnd, float grad, float lambdaE1, float lambdaE2, float lambdaE3){
        Double euler = Math.exp(1.0);
        // ---------------
        int fromCounter = TempEnd.size();
        // Needs at least one existing entry in Exh1, and in Exh2 and Exh3 where they are present.
        // The hold steps start from the last value.
        float lam1last = Exh1.get(fromCounter - 1);
        float lam2last = 0f;
        if(Exh2 != null){
            lam2last = Exh2.get(fromCounter - 1);
        }
        float lam3last = 0.0f;
        if(Exh3 != null){
            lam3last = Exh3.get(fromCounter - 1);
        }
        // Haltephase errechnen, immer 10 Stufen
        int stufe = 0;
        Double fi;
        // Runs stufe through 10, 20, ..., 100, which appends ten hold entries, all at tEnd with
        // the gradient grad.
        for(stufe = Haltedauerschritte; stufe <= 10 * Haltedauerschritte; stufe = stufe + Haltedauerschritte){
            TempEnd.add(new Float(tEnd));
            TempGrad.add(new Float(grad));
            // Anteil des erreichten Endwerts: 1 - e^(-0.04 * stufe)
            fi = 1.0 - Math.pow(euler.floatValue(), stufe * -0.04);
            // Lamda 1 rechnen
            if(lambdaE1 < 0){
                Exh1.add(new Float(-1));
            } else{
                // The last step is set to exactly 100 instead of the asymptotic value.
                if(stufe == 100){
                    Exh1.add(new Float(100));
                } else{
                    Exh1.add(new Float(lam1last + fi.floatValue() * (lambdaE1 - lam1last)));
                }
            }
            // Lam2
            if( (Exh2 != null) ){
                if(lambdaE2 < 0){
                    Exh2.add(new Float(-1));
                } else{
                    if(stufe == 100){
                        Exh2.add(new Float(100));
                    } else{
                        Exh2.add(new Float(lam2last + fi.floatValue() * (lambdaE2 - lam2last)));
                    }
                }
            }
            // Lam3
            if( (Exh3 != null) ){
                if(lambdaE3 < 0){
                    Exh3.add(new Float(-1));
                } else{
                    if(stufe == 100){
                        Exh3.add(new Float(100));
                    } else{
                        Exh3.add(new Float(lam3last + fi.floatValue() * (lambdaE3 - lam3last)));
                    }
                }
            }
        }
    }

}

/*
 * Computes the material, energy, water and cost figures for one dyeing run followed by up to seven
 * rinse baths, from form inputs and a set of physical and process constants. performCalculation
 * first stores the form values in a field, because pickByEnergyMedium reads the energy medium from
 * that field, so it must only run after that assignment. The dyeing stage yields heat demand,
 * recoverable heat and duration. Seven near-identical rinse blocks then run in sequence, each
 * starting from the capped drain temperature of the bath before it. Their sums are turned into
 * fuel, power and water use and costs and written into a new CalculationResultModel.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import de.minobex.farbstoffsortiment.calculation_form.values.FormValues;

//Rechnet aus allen übergebenen Daten den prozess durch und produziert Daten als CalculationResultModel
public class CalculatorOld {
    //Variable für das Formular
    private FormValues formValues;

    //liefert das Resultat als Model-Objekt
    public CalculationResultModel performCalculation(FormValues formValues, CalculationConstants calculationConstants) {
        //Werte aus dem Formular in die Feldvariable schreiben
        this.formValues = formValues;
        //Result erzeugen
        CalculationResultModel resultModel = new CalculationResultModel();

        //Die Temperaturen für bis zu 7 Spülbäder vorbereiten
        float spuelbadTemperatur0 = 0;
        // A slot gets a temperature only if the array has an entry at that index and the run's
        // rinse-bath count reaches it; otherwise it stays 0. For example, with a count of 2 and
        // seven array entries, only indices 0 and 1 are read.
        if (formValues.getRinseBathsTempsForRun().length > 0 && formValues.getRinseBathCountForRun() > 0) {
            spuelbadTemperatur0 = formValues.getRinseBathsTempsForRun()[0];
        }
        float spuelbadTemperatur1 = 0;
        if (formValues.getRinseBathsTempsForRun().length > 1 && formValues.getRinseBathCountForRun() > 1) {
            spuelbadTemperatur1 = formValues.getRinseBathsTempsForRun()[1];
        }
        float spuelbadTemperatur2 = 0;
        if (formValues.getRinseBathsTempsForRun().length > 2 && formValues.getRinseBathCountForRun() > 2) {
            spuelbadTemperatur2 = formValues.getRinseBathsTempsForRun()[2];
        }
        float spuelbadTemperatur3 = 0;
        if (formValues.getRinseBathsTempsForRun().length > 3 && formValues.getRinseBathCountForRun() > 3) {
            spuelbadTemperatur3 = formValues.getRinseBathsTempsForRun()[3];
        }
        float spuelbadTemperatur4 = 0;
        if (formValues.getRinseBathsTempsForRun().length > 4 && formValues.getRinseBathCountForRun() > 4) {
            spuelbadTemperatur4 = formValues.getRinseBathsTempsForRun()[4];
        }
        float spuelbadTemperatur5 = 0;
        if (formValues.getRinseBathsTempsForRun().length > 5 && formValues.getRinseBathCountForRun() > 5) {
            spuelbadTemperatur5 = formValues.getRinseBathsTempsForRun()[5];
        }
        float spuelbadTemperatur6 = 0;
        // Seventh and last slot. With a count above 7, all seven baths below are counted and no
        // further bath is modelled, so the count is effectively capped at 7.
        if (formValues.getRinseBathsTempsForRun().length > 6 && formValues.getRinseBathCountForRun() > 6) {
            spuelbadTemperatur6 = formValues.getRinseBathsTempsForRun()[6];
        }


        //Wasser befuellt mit Chemikalien
        float wasserBeladen = formValues.batchSize * formValues.liquidRatio;
        //Zwischenwasserentzug berechnen
        float wasserMLT = wasserBeladen - formValues.batchSize * formValues.machineLiquidTransfer / 100;
        // Cold fill water is the starting point for heating the dye bath. wasserBeladen above is
        // batchSize × liquidRatio, for example 100 × 10 = 1000. wasserMLT subtracts the share held
        // back by the goods, batchSize × machineLiquidTransfer / 100, giving for example 1000 −
        // 100 × 80 / 100 = 920. wasserMLT is the volume each rinse bath mixes in and adds to the
        // water use.
        float frischwasserTemperatur = formValues.coldWaterTemp;
        // The whole liquor (wasserBeladen) and the machine steel are heated from the cold water
        // temperature to the dyeing temperature. For example, 60 − 15 = 45 degrees multiplied by
        // (spezWaermekapWasser × 1000 + machineWeight × spezWaermekapStahl).
        float energiebedarfFaerben = (formValues.getDyeingTempForRun() - frischwasserTemperatur) *
                (calculationConstants.spezWaermekapWasser * wasserBeladen + formValues.machineWeight * calculationConstants.spezWaermekapStahl);
        // Heat is recovered only when heatRecovery is on and the dyeing temperature is not below
        // maxTemperaturWaermerueckgewinnung. Only the degrees above that limit count, and only for
        // the wasserMLT volume. At exactly the limit the product is 0.
        float rueckgewinnungFaerben = formValues.heatRecovery && !(formValues.getDyeingTempForRun() < calculationConstants.maxTemperaturWaermerueckgewinnung)
                ? (formValues.getDyeingTempForRun() - calculationConstants.maxTemperaturWaermerueckgewinnung) * calculationConstants.spezWaermekapWasser * wasserMLT : 0;
        float DauerFaerben;
        // Heating time is added only for the part above the warm water temperature. For example,
        // dyeing at 80 with warm water at 50 and Heizgradient 2 gives 15, plus Faerbezeit.
        // Otherwise only Faerbezeit applies.
        if (formValues.getDyeingTempForRun() > formValues.warmWaterTemp) {
            DauerFaerben = ((formValues.getDyeingTempForRun() - formValues.warmWaterTemp) / calculationConstants.Heizgradient) + calculationConstants.Faerbezeit;
        } else {
            DauerFaerben = calculationConstants.Faerbezeit;
        }
        // Fill and drain time is always added to the dyeing stage.
        DauerFaerben += calculationConstants.DauerBefuellenUndAblassen;

        //Bad -------------------------------------------------------------------
        //Duschbad mit Warmwasser
        float T_Mischbad1 = (formValues.getDyeingTempForRun() * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) +
                formValues.coldWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);

        // T_Mischbad1 above is a heat-capacity-weighted mix: the steel and the retained water
        // (wasserBeladen − wasserMLT) at dyeing temperature are mixed with wasserMLT of cold
        // water. The denominator equals spezWaermekapStahl × machineWeight + spezWaermekapWasser ×
        // wasserBeladen. The bath then runs at the higher of that mix and the requested
        // temperature.
        float T_benoetigtesSpuelbad = T_Mischbad1 > spuelbadTemperatur0 ? T_Mischbad1 : spuelbadTemperatur0;
        float auffuellen_Stahl_Wasser = calculationConstants.ZeitProSpuelbad;
        // The drain temperature is capped at maxAblasstemperatur. This capped value is what the
        // recovery step and the next bath's mix use.
        float T_AblassWasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? calculationConstants.maxAblasstemperatur : T_benoetigtesSpuelbad;
        // Water above the drain limit must first cool down. For example, a bath at 90 with a limit
        // of 70 and Abkuehlgradient 2 adds 10 time units.
        float kuehlen_Stahl_Wasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? (T_benoetigtesSpuelbad - calculationConstants.maxAblasstemperatur) / calculationConstants.Abkuehlgradient : 0;
        // A positive difference means the requested temperature is above the cold-water mix, so
        // heating is needed. A negative difference means the mix is already warm enough.
        float dV_frischwasser1 = spuelbadTemperatur0 - T_Mischbad1;
        // Heating energy is charged only for a counted bath that needs heating, and it covers the
        // full liquor plus steel. For example, requesting 60 against a mix of 40 costs 20 × (steel
        // + water heat capacity).
        float PHeizen_Spuelbad1 = (formValues.getRinseBathCountForRun() < 1 || dV_frischwasser1 < 0) ? 0 : dV_frischwasser1 * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * wasserBeladen);
        // Recovery uses the capped drain temperature and the wasserMLT volume, and it needs heat
        // recovery switched on and the bath to be counted.
        float rueckgewinnung_Spuelbad1 = (formValues.heatRecovery && !(formValues.getRinseBathCountForRun() < 1)) && !(T_AblassWasser < calculationConstants.maxTemperaturWaermerueckgewinnung) ?
                (T_AblassWasser - calculationConstants.maxTemperaturWaermerueckgewinnung) * calculationConstants.spezWaermekapWasser * wasserMLT : 0;
        // Same mix as T_Mischbad1 but with warm water. The heating energy is computed from the
        // cold-water mix, while the heating time is computed from this warm-water mix.
        float T_Mischbad2 = (formValues.getDyeingTempForRun() * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) +
                formValues.warmWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        float dauer_Spuelbad1 = ((spuelbadTemperatur0 > T_Mischbad2) ? ((spuelbadTemperatur0 - T_Mischbad2) / calculationConstants.Heizgradient) : 0) + auffuellen_Stahl_Wasser + kuehlen_Stahl_Wasser;
        // An uncounted bath contributes neither time nor water. Its temperature values are still
        // computed, but nothing in the result uses them.
        float DauerSpuelbad1 = formValues.getRinseBathCountForRun() < 1 ? 0 : (dauer_Spuelbad1 + calculationConstants.DauerBefuellenUndAblassen);
        float wasserMLT_Bad_1 = formValues.getRinseBathCountForRun() < 1 ? 0 : wasserMLT;

        //Bad -------------------------------------------------------------------
        //Duschbad mit Warmwasser
        //Ablasstemperatur des vorherigen Bades
        float T_AblassWasserVorher = T_AblassWasser;
        T_Mischbad1 = ((calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) *
                T_AblassWasser + formValues.coldWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        // A requested temperature of 0, which is what unused slots get, always loses to the mix
        // here.
        T_benoetigtesSpuelbad = T_Mischbad1 > spuelbadTemperatur1 ? T_Mischbad1 : spuelbadTemperatur1;
        auffuellen_Stahl_Wasser = calculationConstants.ZeitProSpuelbad;
        T_AblassWasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? calculationConstants.maxAblasstemperatur : T_benoetigtesSpuelbad;
        kuehlen_Stahl_Wasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? (T_benoetigtesSpuelbad - calculationConstants.maxAblasstemperatur) / calculationConstants.Abkuehlgradient : 0;
        dV_frischwasser1 = spuelbadTemperatur1 - T_Mischbad1;
        // This block reuses dV_frischwasser1 and the other working variables from the first bath.
        // Each block gates its own results by its bath number, here 2.
        float PHeizen_Spuelbad2 = formValues.getRinseBathCountForRun() < 2 || dV_frischwasser1 < 0 ? 0 : dV_frischwasser1 * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * wasserBeladen);
        float rueckgewinnung_Spuelbad2 = (formValues.heatRecovery && !(formValues.getRinseBathCountForRun() < 2)) && !(T_AblassWasser < calculationConstants.maxTemperaturWaermerueckgewinnung) ?
                (T_AblassWasser - calculationConstants.maxTemperaturWaermerueckgewinnung) * calculationConstants.spezWaermekapWasser * wasserMLT : 0;
        // Must use T_AblassWasserVorher. T_AblassWasser already holds this bath's drain
        // temperature, which would distort the heating time.
        T_Mischbad2 = (T_AblassWasserVorher * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) +
                formValues.warmWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        // dauer_Spuelbad1 is reused as scratch for every bath. Only the Dauer value stored in the
        // next line keeps it.
        dauer_Spuelbad1 = ((spuelbadTemperatur1 > T_Mischbad2) ? ((spuelbadTemperatur1 - T_Mischbad2) / calculationConstants.Heizgradient) : 0) + auffuellen_Stahl_Wasser + kuehlen_Stahl_Wasser;
        float DauerSpuelbad2 = formValues.getRinseBathCountForRun() < 2 ? 0 : (dauer_Spuelbad1 + calculationConstants.DauerBefuellenUndAblassen);
        float wasserMLT_Bad_2 = formValues.getRinseBathCountForRun() < 2 ? 0 : wasserMLT;

        //Bad -------------------------------------------------------------------
        //Duschbad mit Warmwasser
        T_AblassWasserVorher = T_AblassWasser;
        // Third bath: same chain as the second, starting from the second bath's capped drain
        // temperature and gated by a count of at least 3.
        T_Mischbad1 = ((calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) *
                T_AblassWasser + formValues.coldWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        T_benoetigtesSpuelbad = T_Mischbad1 > spuelbadTemperatur2 ? T_Mischbad1 : spuelbadTemperatur2;
        auffuellen_Stahl_Wasser = calculationConstants.ZeitProSpuelbad;
        T_AblassWasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? calculationConstants.maxAblasstemperatur : T_benoetigtesSpuelbad;
        kuehlen_Stahl_Wasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? (T_benoetigtesSpuelbad - calculationConstants.maxAblasstemperatur) / calculationConstants.Abkuehlgradient : 0;
        dV_frischwasser1 = spuelbadTemperatur2 - T_Mischbad1;
        float PHeizen_Spuelbad3 = formValues.getRinseBathCountForRun() < 3 || dV_frischwasser1 < 0 ? 0 : dV_frischwasser1 * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * wasserBeladen);
        float rueckgewinnung_Spuelbad3 = (formValues.heatRecovery && !(formValues.getRinseBathCountForRun() < 3)) && !(T_AblassWasser < calculationConstants.maxTemperaturWaermerueckgewinnung) ?
                (T_AblassWasser - calculationConstants.maxTemperaturWaermerueckgewinnung) * calculationConstants.spezWaermekapWasser * wasserMLT : 0;
        T_Mischbad2 = (T_AblassWasserVorher * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) +
                formValues.warmWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        // Heating time for bath 3 runs from its warm-water mix to spuelbadTemperatur2, plus fill
        // time and cooling.
        dauer_Spuelbad1 = ((spuelbadTemperatur2 > T_Mischbad2) ? ((spuelbadTemperatur2 - T_Mischbad2) / calculationConstants.Heizgradient) : 0) + auffuellen_Stahl_Wasser + kuehlen_Stahl_Wasser;
        float DauerSpuelbad3 = formValues.getRinseBathCountForRun() < 3 ? 0 : (dauer_Spuelbad1 + calculationConstants.DauerBefuellenUndAblassen);
        float wasserMLT_Bad_3 = formValues.getRinseBathCountForRun() < 3 ? 0 : wasserMLT;


        //Bad -------------------------------------------------------------------
        //Duschbad mit Warmwasser
        T_AblassWasserVorher = T_AblassWasser;
        // Fourth bath: same chain, starting from the third bath's drain temperature and gated by a
        // count of at least 4.
        T_Mischbad1 = ((calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) *
                T_AblassWasser + formValues.coldWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        T_benoetigtesSpuelbad = T_Mischbad1 > spuelbadTemperatur3 ? T_Mischbad1 : spuelbadTemperatur3;
        auffuellen_Stahl_Wasser = calculationConstants.ZeitProSpuelbad;
        T_AblassWasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? calculationConstants.maxAblasstemperatur : T_benoetigtesSpuelbad;
        kuehlen_Stahl_Wasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? (T_benoetigtesSpuelbad - calculationConstants.maxAblasstemperatur) / calculationConstants.Abkuehlgradient : 0;
        dV_frischwasser1 = spuelbadTemperatur3 - T_Mischbad1;
        float PHeizen_Spuelbad4 = formValues.getRinseBathCountForRun() < 4 || dV_frischwasser1 < 0 ? 0 : dV_frischwasser1 * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * wasserBeladen);
        float rueckgewinnung_Spuelbad4 = (formValues.heatRecovery && !(formValues.getRinseBathCountForRun() < 4)) && !(T_AblassWasser < calculationConstants.maxTemperaturWaermerueckgewinnung) ?
                (T_AblassWasser - calculationConstants.maxTemperaturWaermerueckgewinnung) * calculationConstants.spezWaermekapWasser * wasserMLT : 0;
        T_Mischbad2 = (T_AblassWasserVorher * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) +
                formValues.warmWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        dauer_Spuelbad1 = ((spuelbadTemperatur3 > T_Mischbad2) ? ((spuelbadTemperatur3 - T_Mischbad2) / calculationConstants.Heizgradient) : 0) + auffuellen_Stahl_Wasser + kuehlen_Stahl_Wasser;
        float DauerSpuelbad4 = formValues.getRinseBathCountForRun() < 4 ? 0 : (dauer_Spuelbad1 + calculationConstants.DauerBefuellenUndAblassen);
        float wasserMLT_Bad_4 = formValues.getRinseBathCountForRun() < 4 ? 0 : wasserMLT;


        //Bad -------------------------------------------------------------------
        //Duschbad mit Warmwasser
        T_AblassWasserVorher = T_AblassWasser;
        // Fifth bath: same chain, gated by a count of at least 5.
        T_Mischbad1 = ((calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) *
                T_AblassWasser + formValues.coldWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        T_benoetigtesSpuelbad = T_Mischbad1 > spuelbadTemperatur4 ? T_Mischbad1 : spuelbadTemperatur4;
        auffuellen_Stahl_Wasser = calculationConstants.ZeitProSpuelbad;
        T_AblassWasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? calculationConstants.maxAblasstemperatur : T_benoetigtesSpuelbad;
        kuehlen_Stahl_Wasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? (T_benoetigtesSpuelbad - calculationConstants.maxAblasstemperatur) / calculationConstants.Abkuehlgradient : 0;
        dV_frischwasser1 = spuelbadTemperatur4 - T_Mischbad1;
        float PHeizen_Spuelbad5 = formValues.getRinseBathCountForRun() < 5 || dV_frischwasser1 < 0 ? 0 : dV_frischwasser1 * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * wasserBeladen);
        float rueckgewinnung_Spuelbad5 = (formValues.heatRecovery && !(formValues.getRinseBathCountForRun() < 5)) && !(T_AblassWasser < calculationConstants.maxTemperaturWaermerueckgewinnung) ?
                (T_AblassWasser - calculationConstants.maxTemperaturWaermerueckgewinnung) * calculationConstants.spezWaermekapWasser * wasserMLT : 0;
        T_Mischbad2 = (T_AblassWasserVorher * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) +
                formValues.warmWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        dauer_Spuelbad1 = ((spuelbadTemperatur4 > T_Mischbad2) ? ((spuelbadTemperatur4 - T_Mischbad2) / calculationConstants.Heizgradient) : 0) + auffuellen_Stahl_Wasser + kuehlen_Stahl_Wasser;
        float DauerSpuelbad5 = formValues.getRinseBathCountForRun() < 5 ? 0 : (dauer_Spuelbad1 + calculationConstants.DauerBefuellenUndAblassen);
        float wasserMLT_Bad_5 = formValues.getRinseBathCountForRun() < 5 ? 0 : wasserMLT;


        //Bad -------------------------------------------------------------------
        //Duschbad mit Warmwasser
        T_AblassWasserVorher = T_AblassWasser;
        // Sixth bath: same chain, gated by a count of at least 6.
        T_Mischbad1 = ((calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) *
                T_AblassWasser + formValues.coldWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        T_benoetigtesSpuelbad = T_Mischbad1 > spuelbadTemperatur5 ? T_Mischbad1 : spuelbadTemperatur5;
        auffuellen_Stahl_Wasser = calculationConstants.ZeitProSpuelbad;
        T_AblassWasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? calculationConstants.maxAblasstemperatur : T_benoetigtesSpuelbad;
        kuehlen_Stahl_Wasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? (T_benoetigtesSpuelbad - calculationConstants.maxAblasstemperatur) / calculationConstants.Abkuehlgradient : 0;
        dV_frischwasser1 = spuelbadTemperatur5 - T_Mischbad1;
        float PHeizen_Spuelbad6 = formValues.getRinseBathCountForRun() < 6 || dV_frischwasser1 < 0 ? 0 : dV_frischwasser1 * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * wasserBeladen);
        float rueckgewinnung_Spuelbad6 = (formValues.heatRecovery && !(formValues.getRinseBathCountForRun() < 6)) && !(T_AblassWasser < calculationConstants.maxTemperaturWaermerueckgewinnung) ?
                (T_AblassWasser - calculationConstants.maxTemperaturWaermerueckgewinnung) * calculationConstants.spezWaermekapWasser * wasserMLT : 0;
        T_Mischbad2 = (T_AblassWasserVorher * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) +
                formValues.warmWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        dauer_Spuelbad1 = ((spuelbadTemperatur5 > T_Mischbad2) ? ((spuelbadTemperatur5 - T_Mischbad2) / calculationConstants.Heizgradient) : 0) + auffuellen_Stahl_Wasser + kuehlen_Stahl_Wasser;
        float DauerSpuelbad6 = formValues.getRinseBathCountForRun() < 6 ? 0 : (dauer_Spuelbad1 + calculationConstants.DauerBefuellenUndAblassen);
        float wasserMLT_Bad_6 = formValues.getRinseBathCountForRun() < 6 ? 0 : wasserMLT;


        //Bad -------------------------------------------------------------------
        //Duschbad mit Warmwasser
        T_AblassWasserVorher = T_AblassWasser;
        // Seventh and final bath, gated by a count of at least 7. Its drain temperature is not
        // carried any further.
        T_Mischbad1 = ((calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) *
                T_AblassWasser + formValues.coldWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        T_benoetigtesSpuelbad = T_Mischbad1 > spuelbadTemperatur6 ? T_Mischbad1 : spuelbadTemperatur6;
        auffuellen_Stahl_Wasser = calculationConstants.ZeitProSpuelbad;
        T_AblassWasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? calculationConstants.maxAblasstemperatur : T_benoetigtesSpuelbad;
        kuehlen_Stahl_Wasser = T_benoetigtesSpuelbad > calculationConstants.maxAblasstemperatur ? (T_benoetigtesSpuelbad - calculationConstants.maxAblasstemperatur) / calculationConstants.Abkuehlgradient : 0;
        dV_frischwasser1 = spuelbadTemperatur6 - T_Mischbad1;
        float PHeizen_Spuelbad7 = formValues.getRinseBathCountForRun() < 7 || dV_frischwasser1 < 0 ? 0 : dV_frischwasser1 * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * wasserBeladen);
        float rueckgewinnung_Spuelbad7 = (formValues.heatRecovery && !(formValues.getRinseBathCountForRun() < 7)) && !(T_AblassWasser < calculationConstants.maxTemperaturWaermerueckgewinnung) ?
                (T_AblassWasser - calculationConstants.maxTemperaturWaermerueckgewinnung) * calculationConstants.spezWaermekapWasser * wasserMLT : 0;
        T_Mischbad2 = (T_AblassWasserVorher * (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT)) +
                formValues.warmWaterTemp * calculationConstants.spezWaermekapWasser * wasserMLT) /
                (calculationConstants.spezWaermekapStahl * formValues.machineWeight + calculationConstants.spezWaermekapWasser * (wasserBeladen - wasserMLT) +
                        calculationConstants.spezWaermekapWasser * wasserMLT);
        dauer_Spuelbad1 = ((spuelbadTemperatur6 > T_Mischbad2) ? ((spuelbadTemperatur6 - T_Mischbad2) / calculationConstants.Heizgradient) : 0) + auffuellen_Stahl_Wasser + kuehlen_Stahl_Wasser;
        // Time and water for the seventh bath count only when at least seven baths are requested.
        float DauerSpuelbad7 = formValues.getRinseBathCountForRun() < 7 ? 0 : (dauer_Spuelbad1 + calculationConstants.DauerBefuellenUndAblassen);
        float wasserMLT_Bad_7 = formValues.getRinseBathCountForRun() < 7 ? 0 : wasserMLT;

        //Ermittlung Gesamtwärmeverbrauch
        float PGesamtSpuel = energiebedarfFaerben + PHeizen_Spuelbad1 + PHeizen_Spuelbad2 + PHeizen_Spuelbad3 + PHeizen_Spuelbad4
                + PHeizen_Spuelbad5 + PHeizen_Spuelbad6 + PHeizen_Spuelbad7;
        // PGesamtSpuel above sums the dyeing heat and the seven bath heating terms. This line sums
        // the dyeing recovery and the seven bath recovery terms. Uncounted baths contribute 0 to
        // both sums.
        float PGesamtRueckgewinnung = rueckgewinnungFaerben + rueckgewinnung_Spuelbad1 + rueckgewinnung_Spuelbad2 + rueckgewinnung_Spuelbad3 + rueckgewinnung_Spuelbad4
                + rueckgewinnung_Spuelbad5 + rueckgewinnung_Spuelbad6 + rueckgewinnung_Spuelbad7;

        //Energieträgerverbrauch in Liter Heizöl, m³ Erdgas, kg Steinkohle
        float EnergietraegerverbrauchI = ((PGesamtSpuel * 100 / calculationConstants.WirkungsgradDampfheizung) -
                (PGesamtRueckgewinnung * calculationConstants.WirkungsgradWaermerueckgewinnung / 100)) / 1000;
        // Total duration covers dyeing plus the counted baths. The cost, power and productivity
        // figures below all depend on it.
        float prozessdauer = DauerFaerben + DauerSpuelbad1 + DauerSpuelbad2 + DauerSpuelbad3 + DauerSpuelbad4
                + DauerSpuelbad5 + DauerSpuelbad6 + DauerSpuelbad7;

        // EnergietraegerverbrauchI grosses the heat demand up by the heating efficiency (a
        // percentage), subtracts the recovered heat scaled by the recovery efficiency, and divides
        // by 1000. For example, (50000 × 100 / 80 − 10000 × 50 / 100) / 1000 = (62500 − 5000) /
        // 1000 = 57.5. This line then divides by the energy content of the selected medium.
        resultModel.verbrauchEnergietraeger = EnergietraegerverbrauchI / pickByEnergyMedium(calculationConstants.EnergieinhaltOel, calculationConstants.EnergieinhaltErdgas, calculationConstants.EnergieinhaltKohle);
        // This equals prozessdauer / 60 × machinePerformance; for example, a duration of 120 gives
        // 2 × machinePerformance.
        resultModel.stromverbrauch = prozessdauer * 60 * formValues.machinePerformance / 3600;
        // Water use is the initial fill plus wasserMLT for each counted bath. For example, 1000 +
        // 2 × 920 = 2840.
        resultModel.wasserverbrauch = wasserBeladen + wasserMLT_Bad_1 + wasserMLT_Bad_2 + wasserMLT_Bad_3 + wasserMLT_Bad_4
                + wasserMLT_Bad_5 + wasserMLT_Bad_6 + wasserMLT_Bad_7;
        float kostenEnergietraeger = resultModel.verbrauchEnergietraeger * formValues.energyMediumPrice;
        float kostenStrom = resultModel.stromverbrauch * formValues.powerPrice;
        // The water price applies per 1000 units of water. For example, 2840 × 3 / 1000 = 8.52.
        float kostenWasser = resultModel.wasserverbrauch * formValues.waterPrice / 1000;
        // Fixed costs are charged per 60 units of duration.
        float kostenFixkosten = (formValues.fixedCostsPrice * prozessdauer / 60);
        // Dye concentrations act as percentages of the batch weight. For example, 2 × 20 at batch
        // size 100 gives 40.
        float kostenFarbstoffe = (formValues.getDye1ConcentrationForRun() * formValues.getDye1PriceForRun() +
                formValues.getDye2ConcentrationForRun() * formValues.getDye2PriceForRun() +
                formValues.getDye3ConcentrationForRun() * formValues.getDye3PriceForRun()) * formValues.batchSize / 100;
        resultModel.farbstoffkosten = kostenFarbstoffe;
        // Auxiliary concentrations apply to the liquor volume wasserBeladen per 1000 units. For
        // example, 50 × 0.1 × 1000 / 1000 = 5.
        resultModel.hilfsmittelkosten = (formValues.getSaltConcentrationForRun() * formValues.saltPrice +
                formValues.getSodiumConcentrationForRun() * formValues.sodiumPrice +
                formValues.getNatronConcentrationForRun() * formValues.natronPrice) * wasserBeladen / 1000;
        // Process costs cover energy medium, water, power and fixed costs. Dyes and auxiliaries
        // are added separately in the total.
        resultModel.prozesskosten = kostenEnergietraeger + kostenWasser + kostenStrom + kostenFixkosten;
        resultModel.gesamtkosten = resultModel.farbstoffkosten + resultModel.hilfsmittelkosten + resultModel.prozesskosten;

        resultModel.prozessdauer = prozessdauer;
        // Float division does not throw: a batch size of 0 gives Infinity or NaN here instead of
        // an exception.
        resultModel.preisProKg = resultModel.gesamtkosten / formValues.batchSize;
        // Batch size per 60 units of duration. For example, 60 × 100 / 240 = 25. A duration of 0
        // yields Infinity.
        resultModel.produktivitaet = 60 * formValues.batchSize / prozessdauer;

        return resultModel;
    }

    /**
     * Chooses one of the three energy contents from the energyMedium stored in the field. It
     * depends on performCalculation having set that field; a null field or null medium makes the
     * switch throw NullPointerException.
     */
    private float pickByEnergyMedium(float oil, float gas, float coal) {
        float value;
        switch (formValues.energyMedium) {
            case GAS:
                value = gas;
                break;
            case COLE:
                value = coal;
                break;
            // Any medium other than GAS or COLE, including oil, falls back to the oil value.
            default:
                value = oil;
        }
        return value;
    }


}

/*
 * Computes consumption, time and cost figures for one dyeing run from form inputs and fixed
 * constants. performCalculation stores its inputs in fields and resets the running totals. It then
 * processes the dyeing bath, then each rinse bath in turn, adding heat requirement, heat recovery,
 * water and time to the shared totals. Finally it turns those totals into the result model. The
 * order matters: the rinse step reads the liquid volumes set by the dyeing step, and the result
 * step reads every total.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import de.minobex.farbstoffsortiment.calculation_form.values.FormValues;

public class Calculator {

    private FormValues formValues;
    private CalculationConstants constants;
    private CalculationResultModel resultModel;

    /**
     * Running sums over the dyeing bath and all rinse baths; performCalculation zeroes them so a
     * reused instance does not carry over an earlier run.
     */
    private float totalHeatRequirement = 0, totalHeatReturn = 0;
    private float totalWaterUsage = 0;
    private float totalProcessingTime = 0;

    /**
     * These are not reset in performCalculation because calculateAndAddInitialValues overwrites
     * both before anything reads them.
     */
    private float initialLiquidVolume = 0;
    private float refillLiquidVolume = 0;

    public CalculationResultModel performCalculation(FormValues formValues, CalculationConstants constants) {
        this.formValues = formValues;
        this.constants = constants;
        this.resultModel = new CalculationResultModel();
        this.totalHeatRequirement = 0;
        this.totalHeatReturn = 0;
        this.totalWaterUsage = 0;
        this.totalProcessingTime = 0;
        calculateAndAddInitialValues();
        calculateAndAddRinseBaths();
        calculateResultModel();
        return resultModel;
    }

    private void calculateAndAddInitialValues() {
        // Example: batchSize 100 and liquidRatio 10 give 1000; with machineLiquidTransfer 50 the
        // retained share is 100*50/100 = 50, so 950 is drained and refilled for each rinse bath.
        this.initialLiquidVolume = formValues.batchSize * formValues.liquidRatio;
        this.refillLiquidVolume = initialLiquidVolume - (formValues.batchSize * formValues.machineLiquidTransfer / 100);
        float heatRequirement = calcHeatRequirement(formValues.coldWaterTemp, formValues.getDyeingTempForRun(), initialLiquidVolume);
        float heatReturn = calcHeatRecovery(formValues.getDyeingTempForRun(), refillLiquidVolume);
        // Heating time starts from the warm water temperature, while the heat requirement above
        // starts from the cold water temperature.
        float processingTime = calcTimeNetto(formValues.getDyeingTempForRun(), formValues.warmWaterTemp, constants.Faerbezeit);
        processingTime = calcTimeBrutto(processingTime);
        totalHeatRequirement += heatRequirement;
        totalHeatReturn += heatReturn;
        totalWaterUsage += initialLiquidVolume;
        totalProcessingTime += processingTime;
    }

    private float calcHeatRequirement(float tempAbs, float tempGoal, float liquidVolume) {
        // A negative difference yields 0, so cooling to a lower target never counts as negative
        // heat.
        float tempDifference = tempGoal-tempAbs;
        if(tempDifference < 0) {
            return 0;
        }
        // Example: dT 50, steel term 200 and water term 4000 give 50*4200 = 210000.
        return tempDifference * ((constants.spezWaermekapStahl * formValues.machineWeight)  + (constants.spezWaermekapWasser * liquidVolume));
    }
    private float calcHeatRecovery(float temperature, float liquidVolume) {
        // Only heat above the threshold temperature in the drained volume counts; it is 0 when
        // recovery is off or the bath is at or below the threshold.
        if(!formValues.heatRecovery || temperature < constants.maxTemperaturWaermerueckgewinnung) {
            return 0;
        } else {
            return (temperature - constants.maxTemperaturWaermerueckgewinnung)*constants.spezWaermekapWasser*liquidVolume;
        }
    }
    /**
     * Example: goal 80, start 40, gradient 2 gives 20 heating plus constantTime; a start at or
     * above the goal adds only constantTime.
     */
    private float calcTimeNetto(float tempGoal, float tempAbs, float constantTime) {
        float heatTime;
        if(tempGoal > tempAbs) {
            heatTime = (tempGoal-tempAbs) / constants.Heizgradient;
        } else {
            heatTime = 0;
        }
        return (heatTime  + constantTime);
    }
    private float calcTimeBrutto(float timeNetto) {
        return timeNetto + constants.DauerBefuellenUndAblassen;
    }


    private void calculateAndAddRinseBaths() {
        float startingTemperature = formValues.getDyeingTempForRun();
        // startingTemperature carries the previous bath's drain temperature into the next
        // iteration.
        for(int i = 0; i < formValues.getRinseBathsTempsForRun().length; i++) {
            // Despite its name, this holds the target temperature of rinse bath i.
            float consideredBathTimeNetto = formValues.getRinseBathsTempsForRun()[i];
            // The fields are passed as the volume arguments, so every bath uses the same retained
            // and refill split.
            float initialTemperature = calculateStartingTemperature(startingTemperature, initialLiquidVolume, refillLiquidVolume);
            // If mixing already leaves the bath hotter than its target, no heating is needed and
            // the hotter value drives draining.
            float largestTemperature = getLargestTemp(consideredBathTimeNetto, initialTemperature);
            float finalTemperature = calcEndTemperature(largestTemperature);
            float coolDownTime = calcCoolDownTime(largestTemperature);
            // Time uses a warm-water refill mix, while heat uses the cold-water mix from
            // calculateStartingTemperature.
            float hotWaterTemperature = calcHotWaterMixTemperature(initialLiquidVolume, refillLiquidVolume, startingTemperature);
            float heatRequirement = calcHeatRequirement(initialTemperature, consideredBathTimeNetto, initialLiquidVolume);
            float heatReturn = calcHeatRecovery(finalTemperature, refillLiquidVolume);
            float processingTime = calcRinseBathTimeNetto(consideredBathTimeNetto, hotWaterTemperature, coolDownTime);
            processingTime = calcTimeBrutto(processingTime);
            totalHeatRequirement += heatRequirement;
            totalHeatReturn += heatReturn;
            totalWaterUsage += refillLiquidVolume;
            totalProcessingTime += processingTime;
            // Because the drain temperature is capped, a hot bath hands at most
            // maxAblasstemperatur to the next one.
            startingTemperature = finalTemperature;
        }
    }


    private float calculateStartingTemperature(float tempRinseBath, float initialLiquidVolume, float refillLiquidVolume) {
        // Retained heat capacity is the machine steel plus the water left after draining.
        float remainingCapacity = (constants.spezWaermekapStahl*formValues.machineWeight) + (constants.spezWaermekapWasser * (initialLiquidVolume - refillLiquidVolume));
        float refillCapacity = constants.spezWaermekapWasser * refillLiquidVolume;
        // A capacity-weighted mean; example: capacities 3 and 1 at 80 and 20 give (240+20)/4 = 65.
        return (tempRinseBath*remainingCapacity + formValues.coldWaterTemp*refillCapacity)/(remainingCapacity + refillCapacity);
    }

    private float calcEndTemperature(float temperature) {
        if(temperature > constants.maxAblasstemperatur) {
            return constants.maxAblasstemperatur;
        } else {
            return temperature;
        }
    }

    private float calcCoolDownTime(float temperature) {
        // Negative when already below the drain limit; clamped to 0 below.
        float result = ((temperature-constants.maxAblasstemperatur) / constants.Abkuehlgradient);
        if(result >= 0) {
            return result;
        } else {
            return 0;
        }
    }
    private float calcHotWaterMixTemperature(float initialLiquidVolume, float refillVolume, float startingTemperature) {
        float heatCapacity = (constants.spezWaermekapStahl * formValues.machineWeight) + (constants.spezWaermekapWasser * (initialLiquidVolume-refillVolume));
        return (startingTemperature*heatCapacity + (formValues.warmWaterTemp * constants.spezWaermekapWasser * refillVolume)) / (heatCapacity + (constants.spezWaermekapWasser*refillVolume));
    }
    private float calcRinseBathTimeNetto(float rinseBathTemp, float hotWaterMixTemp, float coolDownTime) {
        // The cooldown is passed as calcTimeNetto's constant time, so it is added to the heating
        // time.
        float heatTime = calcTimeNetto(rinseBathTemp, hotWaterMixTemp, coolDownTime);
        return (heatTime+constants.ZeitProSpuelbad);
    }



    private void calculateResultModel() {
        resultModel.verbrauchEnergietraeger = calcPowerConsumption();
        // Treats the time total as minutes: *60/3600 turns it into hours, so 120 minutes at
        // performance 10 gives 20.
        resultModel.stromverbrauch = totalProcessingTime*60*formValues.machinePerformance/3600;
        resultModel.wasserverbrauch = totalWaterUsage;

        //Prozesskosten
        float energyCostPrice = resultModel.verbrauchEnergietraeger*formValues.energyMediumPrice;
        float powerCostPrice = resultModel.stromverbrauch*formValues.powerPrice;
        // The water price applies per 1000 volume units.
        float waterCostPrice = resultModel.wasserverbrauch*formValues.waterPrice/1000;
        float fixedCostPrice = formValues.fixedCostsPrice * totalProcessingTime/60;
        resultModel.farbstoffkosten = calcColorCosts();
        resultModel.hilfsmittelkosten = calcAuxilaryCosts(initialLiquidVolume);
        resultModel.prozesskosten = energyCostPrice+waterCostPrice+powerCostPrice+fixedCostPrice;

        resultModel.gesamtkosten = resultModel.farbstoffkosten + resultModel.hilfsmittelkosten + resultModel.prozesskosten;
        resultModel.prozessdauer = totalProcessingTime;
        resultModel.preisProKg = resultModel.gesamtkosten/formValues.batchSize;
        // Batch per hour; with a zero time total, float division gives Infinity and does not
        // throw.
        resultModel.produktivitaet = (formValues.batchSize * 60)/totalProcessingTime;
    }

    private float calcPowerConsumption() {
        // Heat demand is grossed up by the heating efficiency percentage, and recovery is scaled
        // down by its efficiency percentage. The difference is divided by 1000 and by the energy
        // content of the chosen medium.
        float result  = ((this.totalHeatRequirement * 100 / constants.WirkungsgradDampfheizung) - (this.totalHeatReturn * constants.WirkungsgradWaermerueckgewinnung / 100))/1000/getPowerConsumptionForCurrentEnergyMedium();
        return result;
    }
    private float getPowerConsumptionForCurrentEnergyMedium() {
        // Any medium other than COLE or GAS falls back to the oil energy content.
        switch (formValues.energyMedium) {
            case COLE: return constants.EnergieinhaltKohle;
            case GAS: return constants.EnergieinhaltErdgas;
                default: return constants.EnergieinhaltOel;
        }
    }

    private float calcColorCosts() {
        float referenceDye1Costs = formValues.getDye1ConcentrationForRun() * formValues.getDye1PriceForRun();
        float referenceDye2Costs = formValues.getDye2ConcentrationForRun() * formValues.getDye2PriceForRun();
        float referenceDye3Costs = formValues.getDye3ConcentrationForRun() * formValues.getDye3PriceForRun();
        // Concentrations are treated as percent of batch weight.
        return formValues.batchSize * (referenceDye1Costs+referenceDye2Costs+referenceDye3Costs)/100;
    }

    private float calcAuxilaryCosts(float liquidVolume) {
         float costSalt = formValues.getSaltConcentrationForRun()*formValues.saltPrice;
         float costSodium = formValues.getSodiumConcentrationForRun()*formValues.sodiumPrice;
         float costNatron = formValues.getNatronConcentrationForRun()*formValues.natronPrice;
         // Auxiliaries are priced per 1000 units of liquid, using only the initial fill passed in
         // by calculateResultModel.
         return liquidVolume * (costSalt+costSodium+costNatron)/1000;
    }

    private float getLargestTemp(float temperature1, float temperature2) {
        // Equal values return temperature2, which gives the same number.
        if(temperature1 > temperature2) {
            return temperature1;
        } else {
            return temperature2;
        }
    }

}

/*
 * Holds the inputs of a four-page calculation form plus a few state flags, and checks whether they
 * are complete. An unset float carries the INVALID_FLOAT marker. allRequiredFieldsFilled runs the
 * page checks in order and records the first incomplete page in pageWithEmptyValue. Pages 3 and 4
 * have parallel sets of fields, and the ForRun getters pick one set according to secondRun.
 * FormValueSaver and FormValueLoader persist every non-static field by reflection under its field
 * name, so renaming a field changes its storage key and drops previously stored values.
 */
package de.minobex.farbstoffsortiment.calculation_form.values;

import de.minobex.farbstoffsortiment.calculation_form.Currency;
import de.minobex.farbstoffsortiment.calculation_form.EnergyMedium;

@SuppressWarnings({"unused", "WeakerAccess"})
public class FormValues {

    // Used as the unset marker for machineType and as the loader's fallback for string array
    // elements.
    public static final String EMPTY_STRING = "";

    // Exactly -1 is read as unset everywhere: the page checks, the saver's skip and the dye
    // getters. A real value of -1 therefore counts as missing.
    public static final float INVALID_FLOAT = -1.f;

    // Page 1:
    public Currency currency = Currency.EUR;
    // Like currency above, this default survives a load with no stored key, because the loader
    // swallows the NullPointerException from Enum.valueOf(null).
    public EnergyMedium energyMedium = EnergyMedium.GAS;
    public boolean heatRecovery;
    public String country = "Afghanistan";

    // Each price starts unset, so unsetValuesOnPage1 stays true until all seven prices hold other
    // values.
    public float energyMediumPrice = INVALID_FLOAT;
    public float waterPrice = INVALID_FLOAT;
    public float powerPrice = INVALID_FLOAT;
    public float fixedCostsPrice = INVALID_FLOAT;
    public float saltPrice = INVALID_FLOAT;
    public float sodiumPrice = INVALID_FLOAT;
    public float natronPrice = INVALID_FLOAT;

    // Page 2:
    public float batchSize = INVALID_FLOAT;
    public float liquidRatio = INVALID_FLOAT;
    // machineType uses the empty string, not INVALID_FLOAT, as its unset marker;
    // unsetValuesOnPage2 tests it with isEmpty.
    public String machineType = EMPTY_STRING;
    public float machineWeight = INVALID_FLOAT;
    public float machinePerformance = INVALID_FLOAT;
    public float machineLiquidTransfer = INVALID_FLOAT;
    public float coldWaterTemp = INVALID_FLOAT;
    public float warmWaterTemp = INVALID_FLOAT;

    // Page 3:
    public float dyeingTempPage3 = INVALID_FLOAT;
    // A count of 1 with a single temperature of 0 keeps page 3 incomplete, because validArrayValue
    // rejects values below 20.
    public int rinseBathCountPage3 = 1;
    public float[] rinseBathsTempsPage3 = {0.f};

    public int dyesCountPage3 = 1;
    public String[] dyeNamesPage3 = {""};
    // The dye arrays start with one element to match dyesCountPage3 = 1. That element's price and
    // concentration are unset, so arrayHasEmptyValues marks page 3 as unfinished.
    public float[] dyePricesPage3 = {INVALID_FLOAT};
    public float[] dyeConcentrationsPage3 = {INVALID_FLOAT};
    public float saltConcentrationPage3 = INVALID_FLOAT;
    public float sodiumConcentrationPage3 = INVALID_FLOAT;
    public float natronConcentrationPage3 = INVALID_FLOAT;

    // Page 4:
    public float dyeingTempPage4 = 40.f;
    // Page 4 repeats the page 3 fields and defaults, except that dyeingTempPage4 above starts at
    // 40, so its check passes without input.
    public int rinseBathCountPage4 = 1;
    public float[] rinseBathsTempsPage4 = {0.f};

    public int dyesCountPage4 = 1;
    public String[] dyeNamesPage4 = {""};
    public float[] dyePricesPage4 = {INVALID_FLOAT};
    public float[] dyeConcentrationsPage4 = {INVALID_FLOAT};
    public float saltConcentrationPage4 = INVALID_FLOAT;
    public float sodiumConcentrationPage4 = INVALID_FLOAT;
    public float natronConcentrationPage4 = INVALID_FLOAT;


    // Each ForRun getter reads the page 3 field while secondRun is false and its page 4
    // counterpart once secondRun is true.
    public float getDyeingTempForRun() {

        if ( !secondRun ) {
            return dyeingTempPage3;
        }
        else {
            return dyeingTempPage4;
        }
    }

    // The int count widens to float on return.
    public float getRinseBathCountForRun() {

        if ( !secondRun ) {
            return rinseBathCountPage3;
        }
        else {
            return rinseBathCountPage4;
        }
    }

    // Returns the stored array itself, so writes through it change this object.
    public float[] getRinseBathsTempsForRun() {

        if ( !secondRun ) {
            return rinseBathsTempsPage3;
        }
        else {
            return rinseBathsTempsPage4;
        }
    }

    // Returns dye 1's price on the active page, or 0 when the entry is INVALID_FLOAT or the array
    // is empty. The out-of-range index is caught instead of thrown.
    public float getDye1PriceForRun() {
        float result = 0.f;
        float value;

        try {
            if ( !secondRun ) {
                value = dyePricesPage3[0];
            }
            else {
                value = dyePricesPage4[0];
            }

            if (value != INVALID_FLOAT) {
                result = value;
            }
        }
        catch (ArrayIndexOutOfBoundsException ignore) {}

        return result;
    }

    public float getDye1ConcentrationForRun() {
        float result = 0.f;
        float value;

        try {
            if ( !secondRun ) {
                value = dyeConcentrationsPage3[0];
            }
            else {
                value = dyeConcentrationsPage4[0];
            }

            if (value != INVALID_FLOAT) {
                result = value;
            }
        }
        catch (ArrayIndexOutOfBoundsException ignore) {}

        return result;
    }

    // Same as dye 1 at index 1: dyePricesPage3 = {5, 7} gives 7, while {5} raises
    // ArrayIndexOutOfBoundsException, which is caught, and the result is 0.
    public float getDye2PriceForRun() {
        float result = 0.f;
        float value;

        try {
            if ( !secondRun ) {
                value = dyePricesPage3[1];
            }
            else {
                value = dyePricesPage4[1];
            }

            if (value != INVALID_FLOAT) {
                result = value;
            }
        }
        catch (ArrayIndexOutOfBoundsException ignore) {}

        return result;
    }

    public float getDye2ConcentrationForRun() {
        float result = 0.f;
        float value;

        try {
            if ( !secondRun ) {
                value = dyeConcentrationsPage3[1];
            }
            else {
                value = dyeConcentrationsPage4[1];
            }

            if (value != INVALID_FLOAT) {
                result = value;
            }
        }
        catch (ArrayIndexOutOfBoundsException ignore) {}

        return result;
    }

    // Index 2 is the highest slot read, matching the dye-count clamp of at most 3.
    public float getDye3PriceForRun() {
        float result = 0.f;
        float value;

        try {
            if ( !secondRun ) {
                value = dyePricesPage3[2];
            }
            else {
                value = dyePricesPage4[2];
            }

            if (value != INVALID_FLOAT) {
                result = value;
            }
        }
        catch (ArrayIndexOutOfBoundsException ignore) {}

        return result;
    }

    public float getDye3ConcentrationForRun() {
        float result = 0.f;
        float value;

        try {
            if ( !secondRun ) {
                value = dyeConcentrationsPage3[2];
            }
            else {
                value = dyeConcentrationsPage4[2];
            }

            if (value != INVALID_FLOAT) {
                result = value;
            }
        }
        catch (ArrayIndexOutOfBoundsException ignore) {}

        return result;
    }

    // Unlike the dye getters, the chemical concentration getters return the stored value
    // unchanged, so an unset one comes back as -1.
    public float getSaltConcentrationForRun() {

        if ( !secondRun ) {
            return saltConcentrationPage3;
        }
        else {
            return saltConcentrationPage4;
        }
    }

    public float getSodiumConcentrationForRun() {

        if ( !secondRun ) {
            return sodiumConcentrationPage3;
        }
        else {
            return sodiumConcentrationPage4;
        }
    }

    public float getNatronConcentrationForRun() {

        if ( !secondRun ) {
            return natronConcentrationPage3;
        }
        else {
            return natronConcentrationPage4;
        }
    }

    // Written only by allRequiredFieldsFilled when a page fails. This field and the flags below
    // are non-static, so the saver and loader persist them along with the form data.
    public int pageWithEmptyValue = 1;
    // Starts true; the loader clears it once it finds any stored String, boolean, float, int or
    // array element.
    public boolean hasDefaultValues = true;
    public boolean secondRun = false;
    public String countryKey = "";

    // Checks pages 1 to 4 in order and stops at the first page with an unset value. With page 1
    // complete and machineType empty, it sets pageWithEmptyValue = 2 and returns false. On
    // success, pageWithEmptyValue keeps its previous value.
    public Boolean allRequiredFieldsFilled() {
        if ( unsetValuesOnPage1() ) {
            pageWithEmptyValue = 1;
            return false;
        }
        if ( unsetValuesOnPage2() ) {
            pageWithEmptyValue = 2;
            return false;
        }
        if ( unsetValuesOnPage3() ) {
            pageWithEmptyValue = 3;
            return false;
        }
        if ( unsetValuesOnPage4() ) {
            pageWithEmptyValue = 4;
            return false;
        }

        return true;
    }

    protected boolean unsetValuesOnPage1() {
        return energyMediumPrice == INVALID_FLOAT
                || waterPrice == INVALID_FLOAT
                || powerPrice == INVALID_FLOAT
                || fixedCostsPrice == INVALID_FLOAT
                || saltPrice == INVALID_FLOAT
                || sodiumPrice == INVALID_FLOAT
                || natronPrice == INVALID_FLOAT;
    }

    protected boolean unsetValuesOnPage2() {
        return batchSize == INVALID_FLOAT
                || liquidRatio == INVALID_FLOAT
                || machineType.isEmpty()
                || machineWeight == INVALID_FLOAT
                || machinePerformance == INVALID_FLOAT
                || machineLiquidTransfer == INVALID_FLOAT
                || coldWaterTemp == INVALID_FLOAT
                || warmWaterTemp == INVALID_FLOAT;
    }

    // The null test must come first, because || stops there and validArrayValue never receives
    // null. validArrayValue returns true for an empty array, so the length test is also needed.
    // Empty dye arrays pass, since arrayHasEmptyValues finds nothing in them. The bath count is
    // not compared with the number of temperatures.
    protected boolean unsetValuesOnPage3() {
        return dyeingTempPage3 == INVALID_FLOAT
                || rinseBathCountPage3 < 1
                || ( rinseBathsTempsPage3 == null || !validArrayValue(rinseBathsTempsPage3) || rinseBathsTempsPage3.length == 0 )
                || arrayHasEmptyValues(dyePricesPage3)
                || arrayHasEmptyValues(dyeConcentrationsPage3)
                || saltConcentrationPage3 == INVALID_FLOAT
                || sodiumConcentrationPage3 == INVALID_FLOAT
                || natronConcentrationPage3 == INVALID_FLOAT;
    }

    // Same checks as page 3, with length tested before range; the result is the same.
    protected boolean unsetValuesOnPage4() {
        return dyeingTempPage4 == INVALID_FLOAT
                || rinseBathCountPage4 < 1
                || ( rinseBathsTempsPage4 == null || rinseBathsTempsPage4.length == 0 || !validArrayValue(rinseBathsTempsPage4) )
                || arrayHasEmptyValues(dyePricesPage4)
                || arrayHasEmptyValues(dyeConcentrationsPage4)
                || saltConcentrationPage4 == INVALID_FLOAT
                || sodiumConcentrationPage4 == INVALID_FLOAT
                || natronConcentrationPage4 == INVALID_FLOAT;
    }

    // Scans the whole array without stopping early; an empty array yields false.
    private boolean arrayHasEmptyValues(float[] array) {
        boolean hasEmptyValue = false;

        for (float value : array) {
            if ( value == INVALID_FLOAT ) {
                hasEmptyValue = true;
            }
        }
        return hasEmptyValue;
    }

    // True only when every temperature lies between 20 and 100 inclusive: {20, 100} passes, {0}
    // fails, and an empty array passes.
    protected boolean validArrayValue(float[] array) {
        boolean valid = true;

        for (float value : array) {
            if ( value < 20 || value > 100 ) {
                valid = false;
            }
        }

        return valid;
    }

    public int getRinseBathCountPage3() {
        return rinseBathCountPage3;
    }

    // Clamps the count to the range 1 to 7, so 0 becomes 1 and 9 becomes 7. The loader sets the
    // field with setInt, so stored counts skip this clamp.
    public void setRinseBathCountPage3(int rinseBathCountPage3) {
        if (rinseBathCountPage3 < 1) {
            this.rinseBathCountPage3 = 1;
        }
        else if (rinseBathCountPage3 > 7) {
            this.rinseBathCountPage3 = 7;
        }
        else {
            this.rinseBathCountPage3 = rinseBathCountPage3;
        }
    }

    public int getRinseBathCountPage4() {
        return rinseBathCountPage4;
    }

    public void setRinseBathCountPage4(int rinseBathCountPage4) {
        if (rinseBathCountPage4 < 1) {
            this.rinseBathCountPage4 = 1;
        }
        else if (rinseBathCountPage4 > 7) {
            this.rinseBathCountPage4 = 7;
        }
        else {
            this.rinseBathCountPage4 = rinseBathCountPage4;
        }
    }

    // Clamps the count to the range 1 to 3, the number of dye slots the ForRun getters read.
    public void setDyesCountPage4(int dyesCountPage4) {
        if (dyesCountPage4 < 1) {
            this.dyesCountPage4 = 1;
        }
        else if (dyesCountPage4 > 3) {
            this.dyesCountPage4 = 3;
        }
        else {
            this.dyesCountPage4 = dyesCountPage4;
        }
    }

    public int getDyesCountPage4() {
        return dyesCountPage4;
    }

    public void setDyesCountPage3(int dyesCountPage3) {
        if (dyesCountPage3 < 1) {
            this.dyesCountPage3 = 1;
        }
        else if (dyesCountPage3 > 3) {
            this.dyesCountPage3 = 3;
        }
        else {
            this.dyesCountPage3 = dyesCountPage3;
        }
    }

    public int getDyesCountPage3() {
        return dyesCountPage3;
    }

    // These index getters do no bounds check, unlike the ForRun getters, so an index past the
    // array's end throws ArrayIndexOutOfBoundsException.
    public String getDyeNamePage3(int index) {
        return dyeNamesPage3[index];
    }

    // The array setters keep the array they are given, so later writes to it by the caller show up
    // here.
    public void setDyeNamesPage3(String[] dyeNamesPage3) {
        this.dyeNamesPage3 = dyeNamesPage3;
    }

    public float getDyePricePage3(int position) {
        return dyePricesPage3[position];
    }

    public void setDyePricesPage3(float[] dyePricesPage3) {
        this.dyePricesPage3 = dyePricesPage3;
    }

    public float getDyeConcentrationPage3(int index) {
        return dyeConcentrationsPage3[index];
    }

    public void setDyeConcentrationsPage3(float[] dyeConcentrationsPage3) {
        this.dyeConcentrationsPage3 = dyeConcentrationsPage3;
    }

    public String getDyeNamePage4(int index) {
        return dyeNamesPage4[index];
    }

    public void setDyeNamesPage4(String[] dyeNamesPage4) {
        this.dyeNamesPage4 = dyeNamesPage4;
    }

    public float getDyePricePage4(int index) {
        return dyePricesPage4[index];
    }

    public void setDyePricesPage4(float[] dyePricesPage4) {
        this.dyePricesPage4 = dyePricesPage4;
    }

    public float getDyeConcentrationPage4(int index) {
        return dyeConcentrationsPage4[index];
    }

    public void setDyeConcentrationsPage4(float[] dyeConcentrationsPage4) {
        this.dyeConcentrationsPage4 = dyeConcentrationsPage4;
    }

    // Copies the page 1 inputs plus countryKey from another instance; pages 2 to 4 and the flags
    // stay as they are.
    public void copyPage1Values(FormValues values) {

        currency = values.currency;
        energyMedium = values.energyMedium;
        heatRecovery = values.heatRecovery;
        country = values.country;
        countryKey = values.countryKey;
        energyMediumPrice = values.energyMediumPrice;
        waterPrice = values.waterPrice;
        powerPrice = values.powerPrice;
        fixedCostsPrice = values.fixedCostsPrice;
        saltPrice = values.saltPrice;
        sodiumPrice = values.sodiumPrice;
        natronPrice = values.natronPrice;
    }
}

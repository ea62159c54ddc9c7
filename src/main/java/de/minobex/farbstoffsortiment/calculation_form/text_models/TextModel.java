/*
 * Base for the text models: it reads and writes public String fields by name through reflection
 * and resolves two placeholders, <Energietraeger> and <Waehrung>, against a chosen energy medium
 * and currency. resolveDynamicContent first stores the medium and currency. It then takes a
 * snapshot map from getAllFields and writes each non-null value back through setFieldValue after
 * replacement. The replacement texts come from the public energyMedium and currency fields, so
 * overwriting those changes what the placeholders become. Reflection failures are caught and
 * logged rather than thrown.
 */
package de.minobex.farbstoffsortiment.calculation_form.text_models;

import android.util.Log;

import de.minobex.farbstoffsortiment.calculation_form.Currency;
import de.minobex.farbstoffsortiment.calculation_form.EnergyMedium;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class TextModel{

    private String TAG = "TextModel";

    private EnergyMedium energyMedium;
    private Currency currency;

    public String energyMediumOil = "Seite1_EnergietraegerOel";
    public String energyMediumGas = "Seite1_EnergietraegerGas";
    public String energyMediumCole = "Seite1_EnergietraegerKohle";

    public String currencyEuro = "Seite1_WaehrungEUR";
    public String currencyUSDollar = "Seite1_WaehrungUSD";

    public void setEnergyMedium(EnergyMedium energyMedium) {
        this.energyMedium = energyMedium;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Map<String, String> getAllFields() {
        Map<String, String> retVal = new HashMap<>();

        // getFields returns only public fields, inherited ones included, so subclass fields and
        // the energy and currency keys appear while the private TAG, energyMedium and currency do
        // not; the order is not fixed.
        for (Field aField : this.getClass().getFields()) {
            try {
                if (!aField.getName().equals("serialVersionUID")) {
                    // A field holding anything other than a String, such as an array, fails the
                    // cast and is logged in the second catch and left out, while a null field is
                    // stored as null.
                    retVal.put(aField.getName(), (String) aField.get(this));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                Log.e(TAG, String.format("-->text_models/TextModel:Da klappt was nicht beim Feld: '" + aField.getName() + "'"));
            }
        }


        return retVal;
    }

    public void setFieldValue(String fieldName, String fieldValue) {
        try {
            // getField finds only public fields; an unknown name or a non-String field type
            // throws, and the failure is only logged, leaving the field unchanged.
            this.getClass().getField(fieldName).set(this, fieldValue);
        } catch (Exception e) {
            android.util.Log.e(TAG, String.format("Unable to set field '%s' to value '%s'", fieldName, fieldValue));
        }
    }

    public void resolveDynamicContent(EnergyMedium energyMedium, Currency currency) {
        // These must be set before the loop, because the replace methods switch on them and a
        // switch on a null enum throws NullPointerException.
        setEnergyMedium(energyMedium);
        setCurrency(currency);
        // Values are written back while iterating the snapshot map rather than the fields
        // themselves, so each set does not disturb the loop.
        for (Map.Entry<String, String>entry : getAllFields().entrySet()) {
            replaceDynamicContentForField(entry);
        }
    }

    private void replaceDynamicContentForField(Map.Entry<String, String> entry) {
        String value = entry.getValue();
        if (value != null) {
            String key = entry.getKey();
            String replacedValue = replaceDynamicContentInString(value);
            setFieldValue(key, replacedValue);
        }
    }

    public String replaceDynamicContentInString(String targetValue) {
        String s = targetValue;

        // Only one placeholder kind is handled per call: a string containing both has just
        // <Energietraeger> replaced and keeps <Waehrung>.
        if (s.contains("<Energietraeger>")) {
            return replaceEnergyMediumInString(s);
        }
        if (s.contains("<Waehrung>")) {
            return replaceCurencyInString(s);
        }
        return s;
    }

    public String replaceEnergyMediumInString(String s) {
        String toReplace;
        // Any medium other than OIL or GAS falls to the cole text; for example, with GAS and an
        // untouched energyMediumGas, "Verbrauch <Energietraeger>" becomes "Verbrauch
        // Seite1_EnergietraegerGas".
        switch (this.energyMedium) {
            case OIL:
                toReplace = this.energyMediumOil;
                break;
            case GAS:
                toReplace = this.energyMediumGas;
                break;
            default:
                toReplace = this.energyMediumCole;
        }
        // String.replace swaps every occurrence of the placeholder, not just the first.
        return s.replace("<Energietraeger>", toReplace);
    }

    public String replaceCurencyInString(String s) {
        String toReplace;
        // Only EUR maps to the euro text, and every other currency value gets the US dollar text.
        switch (this.currency) {
            case EUR:
                toReplace = this.currencyEuro;
                break;
            default:
                toReplace = this.currencyUSDollar;
                break;
        }
        return s.replace("<Waehrung>", toReplace);
    }

}

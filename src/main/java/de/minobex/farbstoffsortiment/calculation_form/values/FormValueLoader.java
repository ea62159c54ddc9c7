/*
 * Rebuilds a FormValues object from the app's private SharedPreferences file. load creates a fresh
 * instance, walks its non-static declared fields by reflection, and passes each one to a reader
 * chosen by the field's declared type. Each reader uses the field name as the preference key, or
 * the name plus an index for array elements (dyePricesPage3 element 0 is stored as
 * "dyePricesPage30"), matching what FormValueSaver writes. A reader signals a missing key by
 * throwing NullPointerException, which load swallows, so that field keeps its constructor default.
 */
package de.minobex.farbstoffsortiment.calculation_form.values;

import android.content.Context;
import android.content.SharedPreferences;

import de.minobex.farbstoffsortiment.calculation_form.Currency;
import de.minobex.farbstoffsortiment.calculation_form.EnergyMedium;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class FormValueLoader {

    // formValues and prefs are set at the start of each load and read by every load*Field helper,
    // so those helpers only work inside load. Each load builds a new instance, so an object
    // returned earlier is not changed by a later load.
    protected static FormValues formValues;
    protected static SharedPreferences prefs;

    public static FormValues load(Context context) {

        // The file name must match the one FormValueSaver writes, or load finds no keys and
        // returns defaults.
        prefs = context.getSharedPreferences("de.minobex.farbstoffsortiment.calculation_form", Context.MODE_PRIVATE);

        formValues = new FormValues();

        // getDeclaredFields also returns non-public fields but no inherited ones, and Java does
        // not fix their order.
        Field[] allFields = formValues.getClass().getDeclaredFields();

        for (Field field : allFields) {

            // Static constants such as INVALID_FLOAT and EMPTY_STRING are not form data and have
            // no stored key.
            if( Modifier.isStatic(field.getModifiers()) ) {
                continue;
            }

            // load field
            try {
                // A NullPointerException here means the key was absent, and the field keeps its
                // default. Any other exception, such as a key stored with a different type, is
                // printed and that field is skipped.
                loadFieldForType(field, field.getType());
            }
            catch (NullPointerException ignore) {}
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return formValues;
    }

    // isAssignableFrom tests whether the declared type can hold the given class; a primitive type
    // matches only itself. A field whose type fits no branch is left untouched.
    private static void loadFieldForType(Field field, Class<?> type) throws Exception {

        if (type.isAssignableFrom(String.class)) {
            loadStringField(field);
        }
        else if (type.isAssignableFrom(boolean.class)) {
            loadBooleanField(field);
        }
        else if (type.isAssignableFrom(float.class)) {
            loadFloatField(field);
        }
        else if (type.isAssignableFrom(float[].class)) {
            loadFloatArrayField(field);
        }
        else if (type.isAssignableFrom(String[].class)) {
            loadStringArrayField(field);
        }
        else if (type.isAssignableFrom(int.class)) {
            loadIntField(field);
        }
        else if (type.isEnum()) {
            loadEnumField(field);
        }
    }

    protected static void loadEnumField(Field field) throws Exception {

        // A missing key yields null, and Enum.valueOf(null) throws NullPointerException, which
        // load treats as absent. Unlike the other readers, this one never clears hasDefaultValues,
        // and only the two named enum fields are assigned.
        String enumStringValue = prefs.getString(field.getName(), null);

        if (field.getName().equals("currency")) {
            field.set(formValues, Currency.valueOf(enumStringValue));
        }
        else if (field.getName().equals("energyMedium")) {
            field.set(formValues, EnergyMedium.valueOf(enumStringValue));
        }

        printSuccess("Enum", field.getName(), enumStringValue);
    }

    protected static void loadStringField(Field field) throws Exception {
        String value = prefs.getString(field.getName(), null);

        // getString's null default is the only sign that the key is absent.
        if( value == null ) {
            String override = "Value for field '%s' not found.";
            throw new NullPointerException(String.format(override, field.getName()));
        }

        // Any stored value found means the object no longer holds only defaults.
        formValues.hasDefaultValues = false;
        field.set(formValues, value);
        printSuccess("String", field.getName(), value);
    }

    private static void loadBooleanField(Field field) throws Exception {

        // contains is checked first because getBoolean cannot tell an absent key from a stored
        // false.
        if( ! prefs.contains(field.getName()) ) {
            String override = "Value for field '%s' not found.";
            throw new NullPointerException(String.format(override, field.getName()));
        }

        formValues.hasDefaultValues = false;
        boolean value = prefs.getBoolean(field.getName(), false);
        field.set(formValues, value);
        printSuccess("boolean", field.getName(), value);
    }

    private static void loadFloatField(Field field) throws Exception {

        if( ! prefs.contains(field.getName()) ) {
            String override = "Value for field '%s' not found.";
            throw new NullPointerException(String.format(override, field.getName()));
        }

        formValues.hasDefaultValues = false;
        float value = prefs.getFloat(field.getName(), FormValues.INVALID_FLOAT);
        field.set(formValues, value);
        printSuccess("float", field.getName(), value);
    }

    private static void loadFloatArrayField(Field field) throws Exception {
        List<Float> floats = new ArrayList<>();

        // Reads indices upward until the first missing key: keys rinseBathsTempsPage30 and
        // rinseBathsTempsPage31 give an array of length 2. If there is no key at all, a
        // zero-length array replaces the default.
        for (int i = 0; prefs.contains(field.getName() + i); ++i) {

            formValues.hasDefaultValues = false;

            float value = prefs.getFloat(field.getName() + i, FormValues.INVALID_FLOAT);
            floats.add(value);
            printSuccess("float[]", field.getName() +"["+ i +"]", value);
        }

        float[] array = floatListToArray(floats);
        field.set(formValues, array);
    }

    private static void loadStringArrayField(Field field) throws Exception {
        List<String> result = new ArrayList<>();
        String value;

        // Same index scheme as the float arrays; a stored null element is not expected, since the
        // key must exist to be read.
        for (int i = 0; prefs.contains(field.getName() + i); ++i) {

            formValues.hasDefaultValues = false;

            value = prefs.getString(field.getName() + i, FormValues.EMPTY_STRING);
            result.add(value);
            printSuccess("String[]", field.getName() +"["+ i +"]", value);
        }

        String[] array = result.toArray(new String[result.size()]);
        field.set(formValues, array);
    }

    // setInt writes the field directly and bypasses the clamping setters, so a stored count is not
    // range-checked.
    private static void loadIntField(Field field) throws Exception {
        if( ! prefs.contains(field.getName()) ) {
            String override = "Value for field '%s' not found.";
            throw new NullPointerException(String.format(override, field.getName()));
        }

        formValues.hasDefaultValues = false;
        int value = prefs.getInt(field.getName(), -1);
        field.setInt(formValues, value);
        printSuccess("int", field.getName(), value);
    }

    // Unboxes each element into a primitive array of the same length; an empty list gives an empty
    // array.
    public static float[] floatListToArray(List<Float> floats) {
        int size = floats.size();
        float[] array = new float[size];

        for (int i = 0; i < size; ++i) {
            array[i] = floats.get(i);
        }

        return array;
    }

    private static void printSuccess(String type, String name, Object value) {
        // Log line written to standard output for each value read.
        System.out.printf("loaded: %s %s = %s \n", type, name, value);
    }
}

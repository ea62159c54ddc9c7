/*
 * Writes every non-static field of a FormValues object into the same private SharedPreferences
 * file that FormValueLoader reads. The key is the field name, or the name plus an index for each
 * array element. save clears the editor, dispatches each field by declared type to a writer, and
 * commits once, so the stored set is replaced as a whole. A writer signals "nothing to store" by
 * throwing NullPointerException; save logs this and leaves that key absent, so the loader keeps
 * the field's default.
 */
package de.minobex.farbstoffsortiment.calculation_form.values;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@SuppressWarnings({"unchecked", "deprecation"})
public class FormValueSaver {

    // editor and formValues are set by save and read by the save*Field helpers, so those helpers
    // only work inside save.
    private static SharedPreferences.Editor editor;
    private static FormValues formValues;

    public static void save(Context activity, FormValues formValues) {

        SharedPreferences prefs = activity.getSharedPreferences("de.minobex.farbstoffsortiment.calculation_form", Context.MODE_PRIVATE);
        FormValueSaver.formValues = formValues;

        editor = prefs.edit();
        // clear marks every existing key for removal on commit. Without it, stale elements beyond
        // a shorter new array would survive: after dyes drop from 3 to 2, dyePricesPage32 would
        // remain, and the loader, which reads until the first gap, would bring back a third price.
        editor.clear();

        Field[] allFields = formValues.getClass().getDeclaredFields();

        for (Field field : allFields) {

            if( Modifier.isStatic(field.getModifiers()) ) {
                continue;
            }

            // save field
            try {
                // A NullPointerException means the field is unset or null and is only logged.
                // Other exceptions are printed, and the loop carries on with the next field.
                saveFieldForType(field, field.getType());
            }
            catch (NullPointerException ignore) {
                System.out.printf("-- Field %s is empty. \n", field.getName());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        // commit applies the clear and all puts in one synchronous write.
        editor.commit();
    }

    // The branch order differs from the loader, but each field type matches only one branch, so
    // both sides pick the same handler.
    private static void saveFieldForType(Field field, Class<?> type) throws Exception {

        if (type.isAssignableFrom(String.class)) {
            saveStringField(field);
        }
        else if (type.isAssignableFrom(float.class)) {
            saveFloatField(field);
        }
        else if (type.isAssignableFrom(float[].class)) {
            saveFloatArrayField(field);
        }
        else if (type.isAssignableFrom(String[].class)) {
            saveStringArrayField(field);
        }
        else if (type.isAssignableFrom(boolean.class)) {
            saveBooleanField(field);
        }
        else if (type.isAssignableFrom(int.class)) {
            saveIntField(field);
        }
        else if (type.isEnum()) {
            saveEnumField(field);
        }
    }

    private static void saveEnumField(Field field) throws Exception {

        // A null enum field makes toString throw NullPointerException, so the key is skipped. The
        // loader restores the value with valueOf.
        String enumValue = field.get(formValues).toString();

        editor.putString(field.getName(), enumValue);
        System.out.printf("saving field: Enum %s = %s \n", field.getName(), enumValue);
    }

    private static void saveBooleanField(Field field) throws Exception {

        // Booleans have no unset marker and are always written.
        boolean value = field.getBoolean(formValues);
        editor.putBoolean(field.getName(), value);
        System.out.printf("saving field: boolean %s = %s \n", field.getName(), value);
    }

    private static void saveStringField(Field field) throws Exception {

        String value = (String) field.get(formValues);
        // Only null counts as unset; an empty string is stored as is.
        if (value == null) {
            throw new NullPointerException();
        }

        editor.putString(field.getName(), value);
        System.out.printf("saving field: String %s = %s \n", field.getName(), value);
    }

    private static void saveFloatField(Field field) throws Exception {
        float value = field.getFloat(formValues);
        // INVALID_FLOAT means unset, so that key is not written, and the loader later keeps the
        // constructor default.
        if (value == FormValues.INVALID_FLOAT) {
            throw new NullPointerException();
        }
        editor.putFloat(field.getName(), value);
        System.out.printf("saving field: float %s = %s \n", field.getName(), value);
    }

    private static void saveFloatArrayField(Field field) throws Exception {
        // Elements are written as they are, INVALID_FLOAT included, under keys such as
        // rinseBathsTempsPage41. A null array throws at array.length and is skipped.
        float[] array = (float[]) field.get(formValues);

        for (int i = 0; i < array.length; ++i) {
            editor.putFloat(field.getName() + i, array[i]);
            System.out.printf("saving field: float %s = %s \n", field.getName() + i, array[i]);
        }
    }

    private static void saveStringArrayField(Field field) throws Exception {

        // Same index scheme as the float arrays, and the loader reads them back with it.
        String[] array = (String[]) field.get(formValues);

        for (int i = 0; i < array.length; ++i) {
            editor.putString(field.getName() + i, array[i]);
            System.out.printf("saving field: float %s = %s \n", field.getName() + i, array[i]);
        }
    }

    private static void saveIntField(Field field) throws Exception {

        // Ints are always written; the loader stores them back without clamping.
        int value = field.getInt(formValues);
        editor.putInt(field.getName(), value);
        System.out.printf("saving field: int %s = %s \n", field.getName(), value);
    }
}

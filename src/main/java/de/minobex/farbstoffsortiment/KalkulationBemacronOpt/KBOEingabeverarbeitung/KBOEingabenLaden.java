/*
 * Rebuilds a KBOEingaben from the app's private SharedPreferences by walking its instance fields
 * with reflection and reading each one from a key equal to the field name. load creates the target
 * object and opens the preferences, keeps both in static fields that every load helper uses, then
 * hands each field to a reader chosen by its type. Lists and arrays are read from indexed keys
 * such as name0, name1 up to the first missing index. A missing scalar key surfaces as a
 * NullPointerException that load swallows, so the field keeps its KBOEingaben default, while any
 * value found clears hasDefaultValues.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEingabeverarbeitung;

import android.content.Context;
import android.content.SharedPreferences;

import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEgalisierhilfsmittel;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOFaerbetemperatur;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOMaschinentyp;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOMinGradient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KBOEingabenLaden {
    /**
     * Both are set at the start of load; the helpers below write into formValues and read from
     * prefs, so they depend on load having set them first.
     */
    protected static KBOEingaben formValues;
    protected static SharedPreferences prefs;

    public static KBOEingaben load(Context context) {
        prefs = context.getSharedPreferences("de.minobex.farbstoffsortiment.KalkulationBemacronOpt", Context.MODE_PRIVATE);
        formValues = new KBOEingaben();

        // Static members such as the Leer_ constants are skipped, so only per-instance form values
        // are looked up.
        Field[] fields = formValues.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers()))
                continue;

            // A NullPointerException means no stored value, and the field keeps its default; other
            // failures, such as a ClassCastException when a key holds another type or an unknown
            // enum name in valueOf, are printed and also leave the default.
            try {
                Class fieldClass = field.getType();
                loadFieldForType(field, fieldClass);
            } catch (NullPointerException e) {
                // Kein gespeicherter Wert: Standardwert bleibt erhalten
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return formValues;
    }

    private static void loadFieldForType(Field field, Class fieldClass) throws Exception {
        // The first matching branch wins; each test asks whether the declared field type can hold
        // the given class, so fields typed exactly String, boolean, float, ArrayList and so on
        // land in their own branch.
        if (fieldClass.isAssignableFrom(String.class)) {
            loadStringField(field);

        } else if (fieldClass.isAssignableFrom(boolean.class)) {
            loadBooleanField(field);

        } else if (fieldClass.isAssignableFrom(float.class)) {
            loadFloatField(field);

        } else if (fieldClass.isAssignableFrom(float[].class)) {
            loadFloatArrayField(field);

        } else if (fieldClass.isAssignableFrom(String[].class)) {
            loadStringArrayField(field);

        } else if (fieldClass.isAssignableFrom(ArrayList.class)) {
            loadArrayListField(field);

        } else if (fieldClass.isAssignableFrom(int.class)) {
            loadIntField(field);

        } else if (fieldClass.isEnum()) {
            loadEnumField(field);

        } else {
            System.out.printf("--> KBOEingabenLaden.loadFieldForType Typ des Feldes  %s ist unbekannt. \n", field.getName());
        }
    }

    protected static void loadEnumField(Field field) throws Exception {
        // A missing key yields null, and valueOf(null) throws NullPointerException, which load
        // treats as no stored value.
        String val = prefs.getString(field.getName(), null);

        // The enum type is picked by field name; an enum field not named here is left unchanged.
        if (field.getName().equals("Maschinentyp")) {
            field.set(formValues, KBOMaschinentyp.valueOf(val));
        } else if (field.getName().equals("Faerbetemperatur")) {
            field.set(formValues, KBOFaerbetemperatur.Stufen.valueOf(val));
        } else if (field.getName().equals("MinGradient")) {
            field.set(formValues, KBOMinGradient.Stufen.valueOf(val));
        } else if (field.getName().equals("Egalisierhilfsmittel")) {
            field.set(formValues, KBOEgalisierhilfsmittel.valueOf(val));
        }

        printSuccess("Enum", field.getName(), val);
    }

    protected static void loadStringField(Field field) throws Exception {
        String val = prefs.getString(field.getName(), null);

        // A missing key is turned into an exception so the field keeps its default; the save side
        // writes no key for a null String.
        if (val == null) {
            String msg = String.format("Value for field '%s' not found.", field.getName());
            throw new NullPointerException(msg);
        } else {
            formValues.hasDefaultValues = false;

            field.set(formValues, val);
            printSuccess("String", field.getName(), val);
        }
    }

    private static void loadBooleanField(Field field) throws Exception {
        // contains is checked first because getBoolean would otherwise return its fallback false
        // and overwrite a default such as true.
        if (!prefs.contains(field.getName())) {
            String msg = String.format("Value for field '%s' not found.", field.getName());
            throw new NullPointerException(msg);
        } else {
            formValues.hasDefaultValues = false;

            boolean val = prefs.getBoolean(field.getName(), false);
            field.set(formValues, val);
            printSuccess("boolean", field.getName(), val);
        }
    }

    private static void loadFloatField(Field field) throws Exception {
        // Without this check a missing key would store the fallback; the save side writes no key
        // for Leer_float, so both paths end at -1.0f.
        if (!prefs.contains(field.getName())) {
            String msg = String.format("Value for field '%s' not found.", field.getName());
            throw new NullPointerException(msg);
        } else {
            formValues.hasDefaultValues = false;

            float val = prefs.getFloat(field.getName(), KBOEingaben.Leer_float);
            field.set(formValues, val);
            printSuccess("float", field.getName(), val);
        }
    }

    private static void loadFloatArrayField(Field field) throws Exception {
        List<Float> tmpArray = new ArrayList<>();
        int i = 0;
        // Reads name0, name1, ... and stops at the first gap; with no keys the field still
        // receives an empty array.
        while (prefs.contains(field.getName() + i)) {
            formValues.hasDefaultValues = false;

            float val = prefs.getFloat(field.getName() + i, KBOEingaben.Leer_float);
            tmpArray.add(val);
            printSuccess("float[]", field.getName() + "[" + i + "]", val);

            i++;
        }

        field.set(formValues, floatListToArray(tmpArray));
    }


    private static void loadStringArrayField(Field field) throws Exception {
        List<String> tmpArray = new ArrayList<>();
        int i = 0;
        while (prefs.contains(field.getName() + i)) {
            formValues.hasDefaultValues = false;

            String str = prefs.getString(field.getName() + i, KBOEingaben.Leer_String);
            tmpArray.add(str);
            printSuccess("String[]", field.getName() + "[" + i + "]", str);

            i++;
        }

        field.set(formValues, tmpArray.toArray(new String[tmpArray.size()]));
    }


    private static void loadArrayListField(Field field) throws Exception {
        // A list is read only when its first indexed key exists and, per ErmittlePrefsTyp, holds a
        // String; otherwise the field keeps its initial list.
        if (prefs.contains(field.getName() + "0")) {
            Class T = ErmittlePrefsTyp(field.getName() + "0");

            if (T == String.class) {
                loadStringArrayListField(field);
            }
        }
    }

    private static Class ErmittlePrefsTyp(String Feld_Element0) {
        // Scans all stored entries for the exact key and returns String.class only if that value
        // is a String, else null, which the caller treats as no list.
        Map<String, ?> allEntries = prefs.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            if (entry.getKey().equals(Feld_Element0) && entry.getValue().getClass().equals(String.class))
                return String.class;
        }

        return null;
    }


    private static void loadStringArrayListField(Field field) throws Exception {
        ArrayList<String> tmpArray = new ArrayList<>();
        int i = 0;
        while (prefs.contains(field.getName() + i)) {
            formValues.hasDefaultValues = false;

            String str = prefs.getString(field.getName() + i, KBOEingaben.Leer_String);
            tmpArray.add(str);
            printSuccess("ArrayList<String>", field.getName() + "(" + i + ")", str);

            i++;
        }

        field.set(formValues, tmpArray);
    }

    private static void loadIntField(Field field) throws Exception {
        if (!prefs.contains(field.getName())) {
            String msg = String.format("Value for field '%s' not found.", field.getName());
            throw new NullPointerException(msg);
        } else {
            formValues.hasDefaultValues = false;

            // The fallback is not reached because contains was checked; a stored Leer_int is
            // loaded as is and still clears hasDefaultValues.
            int val = prefs.getInt(field.getName(), KBOEingaben.Leer_int);
            field.setInt(formValues, val);
            printSuccess("int", field.getName(), val);
        }
    }

    public static Integer[] IntegerListToArray(List<Integer> list) {
        int cLists = list.size();
        Integer[] ret = new Integer[cLists];

        for (int i = 0; i < cLists; i++) {
            // Each element is unboxed and boxed again, so a null element throws
            // NullPointerException.
            ret[i] = new Integer(list.get(i));
        }
        return ret;
    }

    public static float[] floatListToArray(List<Float> list) {
        float[] array = new float[list.size()];
        // Each Float is auto-unboxed; a null element throws NullPointerException.
        for (int i = 0; i < array.length; i++) array[i] = list.get(i);
        return array;
    }

    private static void printSuccess(String type, String key, Object value) {
        System.out.printf("loaded: %s %s = %s \n", type, key, value);
    }
}

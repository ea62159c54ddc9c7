/*
 * Writes the instance fields of a KBOEingaben into the same private SharedPreferences file that
 * KBOEingabenLaden reads, with the field name as key. save clears the editor, keeps the editor and
 * the form in static fields used by each save helper, hands every field to a writer chosen by its
 * type and commits once at the end. Lists and arrays go to indexed keys name0, name1, and so on.
 * Null Strings and Leer_float values are not written, so a later load finds no key and keeps the
 * KBOEingaben default.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEingabeverarbeitung;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class KBOEingabenSpeichern {
    /**
     * Both are set by save before the helpers run; the helpers read them instead of taking
     * parameters.
     */
    private static SharedPreferences.Editor PEditor;
    private static KBOEingaben Formulardaten;

    /// <summary>
    /// Speichert die Eingaben ab
    /// </summary>
    /// <param name="context">Android Context</param>
    /// <param name="formValues">Formulardaten</param>
    public static void save(Context context, KBOEingaben formValues) {
        SharedPreferences prefs = context.getSharedPreferences("de.minobex.farbstoffsortiment.KalkulationBemacronOpt", Context.MODE_PRIVATE);
        Formulardaten = formValues;
        PEditor = prefs.edit();
        // Clearing drops keys from earlier saves; without it a list that shrank from three entries
        // to one would leave name1 and name2 behind, and the loader, which reads until the first
        // gap, would bring them back.
        PEditor.clear();

        Field[] fields = formValues.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers()))
                continue;
            try {
                Class fieldClass = field.getType();

                saveFieldForType(field, fieldClass);
            } catch (NullPointerException e) {
                // Raised by the helpers for a null String, a Leer_float value or a null enum; that
                // field simply gets no key.
                System.out.printf("--> KBOEingabenSpeichern.save: Feld %s ist leer. \n", field.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // commit writes synchronously, so the values are on disk before save returns.
        PEditor.commit();
    }

    private static void saveFieldForType(Field field, Class fieldClass) throws Exception {
        if (fieldClass.isAssignableFrom(String.class)) {
            saveStringField(field);
        } else if (fieldClass.isAssignableFrom(float.class)) {
            saveFloatField(field);
        } else if (fieldClass.isAssignableFrom(float[].class)) {
            saveFloatArrayField(field);
        } else if (fieldClass.isAssignableFrom(String[].class)) {
            saveStringArrayField(field);
        } else if (fieldClass.isAssignableFrom(ArrayList.class)) {
            saveArrayListField(field);
        } else if (fieldClass.isAssignableFrom(boolean.class)) {
            saveBooleanField(field);
        } else if (fieldClass.isAssignableFrom(int.class)) {
            saveIntField(field);
        } else if (fieldClass.isEnum()) {
            saveEnumField(field);
        } else {
            System.out.printf("--> KBOEingabenSpeichern.saveFieldForType: Typ des Feldes %s ist unbekannt. \n", field.getName());
        }
    }

    private static void saveEnumField(Field field) throws Exception {
        // Stored as the enum's toString text, which the loader turns back with valueOf; a null
        // enum throws NullPointerException here and is logged as empty.
        String fieldVal = field.get(Formulardaten).toString();
        PEditor.putString(field.getName(), fieldVal);
        System.out.printf("saving field: Enum %s = %s \n", field.getName(), fieldVal);
    }


    private static void saveBooleanField(Field field) throws Exception {
        boolean fieldVal = field.getBoolean(Formulardaten);
        PEditor.putBoolean(field.getName(), fieldVal);
        System.out.printf("saving field: boolean %s = %s \n", field.getName(), fieldVal);
    }

    private static void saveStringField(Field field) throws Exception {
        String fieldVal = ((String) field.get(Formulardaten));
        if (fieldVal != null) {
            PEditor.putString(field.getName(), fieldVal);
            System.out.printf("saving field: String %s = %s \n", field.getName(), fieldVal);
        } else {
            throw new NullPointerException();
        }
    }

    private static void saveFloatField(Field field) throws Exception {
        float fieldVal = field.getFloat(Formulardaten);
        // Example: Starttemperatur at -1.0f writes no key, so loading leaves the field at
        // Leer_float.
        if (fieldVal != KBOEingaben.Leer_float) {
            PEditor.putFloat(field.getName(), fieldVal);
            System.out.printf("saving field: float %s = %s \n", field.getName(), fieldVal);
        } else {
            throw new NullPointerException();
        }
    }

    private static void saveFloatArrayField(Field field) throws Exception {
        // No length key is written; the loader finds the length by reading until the first missing
        // index.
        float[] fieldVal = (float[]) field.get(Formulardaten);
        for (int i = 0; i < fieldVal.length; i++) {
            PEditor.putFloat(field.getName() + i, fieldVal[i]);
            System.out.printf("saving field: float %s = %s \n", field.getName() + i, fieldVal[i]);
        }
    }

    private static void saveStringArrayField(Field field) throws Exception {
        String[] fieldVal = (String[]) field.get(Formulardaten);
        for (int i = 0; i < fieldVal.length; i++) {
            PEditor.putString(field.getName() + i, fieldVal[i]);
            System.out.printf("saving field: String %s = %s \n", field.getName() + i, fieldVal[i]);
        }
    }

    private static void saveArrayListField(Field field) throws Exception {
        ArrayList fieldVal = (ArrayList) field.get(Formulardaten);

        // Null or empty lists write nothing, and only lists whose first element is a String are
        // saved; the loader then finds no name0 key and keeps the field's initial list.
        if (fieldVal != null && fieldVal.size() > 0) {
            Object currentValue = fieldVal.get(0);

            if (currentValue instanceof String) {
                saveStringArrayListField(field);
            }
        }
    }

    private static void saveStringArrayListField(Field field) throws Exception {
        ArrayList<String> fieldVal = (ArrayList<String>) field.get(Formulardaten);
        for (int i = 0; i < fieldVal.size(); i++) {
            PEditor.putString(field.getName() + i, fieldVal.get(i));
            System.out.printf("saving field: String %s = %s \n", field.getName() + i, fieldVal.get(i));
        }
    }


    private static void saveIntField(Field field) throws Exception {
        int fieldVal = field.getInt(Formulardaten);
        // Ints are written even when they equal Leer_int, so every int field gets a key and
        // loading it clears hasDefaultValues.
        PEditor.putInt(field.getName(), fieldVal);
        System.out.printf("saving field: int %s = %s \n", field.getName(), fieldVal);
    }
}

/*
 * Restores a KWVEingaben from the app's private SharedPreferences file by reflecting over the
 * fields the class declares itself and loading each one according to its type. Scalars are read
 * under the field name, while arrays and string lists are read under the field name plus an index
 * 0, 1, 2 and so on. The preferences and the object being filled are shared with every helper
 * through static fields, so the helpers only work inside a load call. A missing key is signalled
 * with NullPointerException, which load ignores so the field keeps its initial value, and any
 * value found clears hasDefaultValues.
 */
package de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVEingabeverarbeitung;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KWVEingabenLaden
{
    /**
     * Shared by load and all loader helpers; load assigns both before it walks the fields, so the
     * helpers must not be called on their own.
     */
    protected static SharedPreferences  prefs;
    protected static KWVEingaben formValues;

    /**
     * Returns a new object whose fields hold stored values where keys exist and their declared
     * initial values elsewhere; missing data never makes it fail.
     */
    public static KWVEingaben load(Context context)
    {
        prefs = context.getSharedPreferences("de.minobex.farbstoffsortiment.KalkulationBemacronOpt", Context.MODE_PRIVATE);
        formValues = new KWVEingaben();

        // getDeclaredFields covers private and protected fields declared in KWVEingaben itself,
        // but not inherited ones.
        Field[] Eingabefelder = formValues.getClass().getDeclaredFields();

        for(Field f : Eingabefelder) {

            // Exclude the static fields
            if (Modifier.isStatic(f.getModifiers()))
                continue;

            // Each field is handled on its own: a missing key surfaces as NullPointerException and
            // is ignored, while other exceptions are printed and the loop goes on with the next
            // field.
            try {
                Class<?> type = f.getType();
                loadFieldForType(f, type);
            } catch(NullPointerException npe) {
                // nothing to do here, value was not set, which is ok
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formValues;
    }

    private static void loadFieldForType(Field f, Class<?> type) throws Exception {
        // isAssignableFrom is true when the field type is the named class or one of its
        // supertypes, so the first matching branch wins; an Object or CharSequence field would be
        // read as String, and a List field as ArrayList.
        if (type.isAssignableFrom(String.class))
            loadStringField(f);
        else if(type.isAssignableFrom(boolean.class))
            loadBooleanField(f);
        else if(type.isAssignableFrom(float.class))
            loadFloatField(f);
        else if(type.isAssignableFrom(float[].class))
            loadFloatArrayField(f);
        else if(type.isAssignableFrom(String[].class))
            loadStringArrayField(f);
        else if(type.isAssignableFrom(ArrayList.class))
            loadArrayListField(f);
        else if(type.isAssignableFrom(int.class))
            loadIntField(f);
        else if (type.isEnum())
            loadEnumField(f);
        else
            System.out.printf( "--> KBOEingabenLaden.loadFieldForType Typ des Feldes  %s ist unbekannt. \n", f.getName() );
    }


    protected static void loadEnumField(Field f) throws Exception {
        String enumValue = prefs.getString(f.getName(), null);
        printSuccess("Enum", f.getName(), enumValue);
    }

    protected static void  loadStringField(Field f) throws Exception {
        String gespeicherterWert = prefs.getString(f.getName(), null);
        // A null result means the key is absent, and the exception makes load leave the field
        // untouched; hasDefaultValues is cleared only once a value was found.
        if (gespeicherterWert == null) {
            throw new NullPointerException(String.format("Value for field '%s' not found.", f.getName()));
        }
        formValues.hasDefaultValues = false;
        f.set(formValues, gespeicherterWert);
        printSuccess("String", f.getName(), gespeicherterWert);
    }

    private static void  loadBooleanField(Field f) throws Exception {
        // contains is checked first because getBoolean returns false for a missing key, which
        // could not be told apart from a stored false.
        if (!prefs.contains(f.getName()))
            throw new NullPointerException(String.format("Value for field '%s' not found.", f.getName()));

        formValues.hasDefaultValues = false;
        boolean value = prefs.getBoolean(f.getName(), false);
        f.set(formValues, value);
        printSuccess("boolean", f.getName(), value);
    }

    private static void  loadFloatField(Field f) throws Exception {
        if (!prefs.contains(f.getName()))
            throw new NullPointerException(String.format("Value for field '%s' not found.", f.getName()));

        formValues.hasDefaultValues = false;
        // The fallback Leer_float is never used here, since the key was checked above.
        float value = prefs.getFloat(f.getName(), KWVEingaben.Leer_float);
        f.set(formValues, value);
        printSuccess("float", f.getName(), value);
    }

    private static void  loadFloatArrayField(Field f) throws Exception {
        float value;
        int i = 0;
        List<Float> ld = new ArrayList<>();
        // Elements are read under name0, name1 and so on up to the first missing index; for
        // example keys w0, w1 and w3 give a two-element array and w3 is ignored, and with no w0
        // the field becomes an empty array instead of keeping its initial value.
        while(prefs.contains(f.getName() + i) == true)
        {
            formValues.hasDefaultValues = false;
            value = prefs.getFloat(f.getName() + i, KWVEingaben.Leer_float);
            ld.add(value);
            printSuccess("float[]", f.getName() + "[" + i + "]", value);
            ++i;
        }
        // Da ich die Daten oben in einer Liste ablege muss ich sie als Array hier wieder ausgeben.
        f.set(formValues, floatListToArray(ld) );
    }

    private static void  loadStringArrayField(Field f) throws Exception {
        String value;
        List<String> ld = new ArrayList<>();
        int i = 0;
        // Same index scheme as the float array; the strings keep their stored order, and an absent
        // first index yields an empty array.
        while(prefs.contains(f.getName() + i) == true)
        {
            formValues.hasDefaultValues = false;
            value = prefs.getString(f.getName() + i, KWVEingaben.Leer_String);
            ld.add(value);
            printSuccess("String[]", f.getName() + "[" + i + "]", value);
            ++i;
        }
        String[] Werte = ld.toArray( new String[ld.size()] );
        f.set(formValues, Werte );
    }

    private static void loadArrayListField(Field f) throws Exception {
        // Only lists whose element 0 is stored as a String are restored; if that key is missing or
        // holds another type the field keeps its initial list.
        if (prefs.contains(f.getName() + 0)) {
            if (ErmittlePrefsTyp(f.getName() + 0) == String.class)
                loadStringArrayListField(f);
        }
    }

    /**
     * Scans all stored entries for the exact key and returns String.class only if its value is a
     * String; any other type or an absent key gives null.
     */
    private static Class ErmittlePrefsTyp( String Schlüsselname ) {
        Map<String,?> keys = prefs.getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()){
            if ( entry.getKey().equals(Schlüsselname) )
                if ( entry.getValue().getClass().equals(String.class) )
                    return String.class;
        }
        return null;
    }

    private static void loadStringArrayListField(Field f) throws Exception {
        String value;
        ArrayList<String> ld = new ArrayList<>();
        int i = 0;
        while(prefs.contains(f.getName() + i) == true)
        {
            formValues.hasDefaultValues = false;
            value = prefs.getString(f.getName() + i, KWVEingaben.Leer_String);
            ld.add(value);
            printSuccess("ArrayList<String>", f.getName() + "(" + i + ")", value);
            ++i;
        }
        // The field is replaced by the new list, not merged into the existing one.
        f.set(formValues, ld);
    }

    /**
     * Each element is unboxed and boxed again, so a null element throws NullPointerException.
     */
    public static Integer[]	IntegerListToArray(List<Integer> Liste)
    {
        Integer[] Wertebereich = new Integer[Liste.size()];
        for(int t = 0; t < Wertebereich.length; t = t + 1) Wertebereich[t] = new Integer(Liste.get(t));
        return Wertebereich;
    }

    public static float[]	floatListToArray(List<Float> Liste)
    {
        float[] Wertebereich = new float[Liste.size()];
        // Unboxes each Float; a null element would throw NullPointerException.
        for(int t = 0; t < Wertebereich.length; t = t + 1) Wertebereich[t] = new Float(Liste.get(t));
        return Wertebereich;
    }

    private static void  loadIntField(Field f) throws Exception {
        if (!prefs.contains(f.getName()))
            throw new NullPointerException(String.format("Value for field '%s' not found.", f.getName()));

        formValues.hasDefaultValues = false;
        // As with floats, the default Leer_int is only a formality because the key is known to
        // exist; setInt writes the primitive directly.
        int value = prefs.getInt(f.getName(), KWVEingaben.Leer_int);
        f.setInt(formValues, value);
        printSuccess("int", f.getName(), value);
    }

    private static void printSuccess(String type, String fieldName, Object value)
    {
        // Logs to standard output, one line per value or array element.
        System.out.printf( "loaded: %s %s = %s \n", type, fieldName, value );
    }

}

/*
 * Writes the non-static fields a KWVEingaben declares itself into the same preferences file and
 * under the same keys that KWVEingabenLaden reads: the field name for scalars, and the name plus
 * index for arrays and string lists. save clears the editor, lets one writer per field type put
 * the value, and commits everything at the end. The editor and the source object are shared with
 * the writers through static fields. A writer skips a field by throwing NullPointerException,
 * which save logs as an empty field.
 */
package de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVEingabeverarbeitung;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class KWVEingabenSpeichern
{
    /**
     * Shared between save and the writers; save assigns both before any field is written.
     */
    private static SharedPreferences.Editor    PEditor;
    private static KWVEingaben Formulardaten;

    public static void save(Context context, KWVEingaben MeineFormulareingaben )
    {
        SharedPreferences prefs = context.getSharedPreferences("de.minobex.farbstoffsortiment.KalkulationBemacronOpt", Context.MODE_PRIVATE);
        // clear() makes the commit drop every key not written in this pass; for example a float
        // array shrunk from three to two elements would otherwise leave name2 behind, and load
        // would read back three values.
        Formulardaten = MeineFormulareingaben;  PEditor = prefs.edit(); PEditor.clear();

        // get all public, private or protected fields declared in the class.
        Field[] Eingabefelder = MeineFormulareingaben.getClass().getDeclaredFields();

        for(Field f : Eingabefelder) {
            // Exclude the static fields
            if (Modifier.isStatic(f.getModifiers())) continue;

            // A NullPointerException marks a field left unwritten, such as a null string or an
            // unset float; it is logged and the loop continues with the next field.
            try {
                Class<?> type = f.getType();
                saveFieldForType(f, type);
            }	catch (NullPointerException npe)
            {
                // nothing to do here, value was not set, which is ok
                System.out.printf( "--> KBOEingabenSpeichern.save: Feld %s ist leer. \n", f.getName() );
            }	catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The clear and all puts take effect together only here, in one synchronous write.
        PEditor.commit();
    }

    private static void saveFieldForType(Field f, Class<?> type) throws Exception {

        // The dispatch matches KWVEingabenLaden.loadFieldForType type by type, so each value is
        // read back through the branch that wrote it.
        if      (type.isAssignableFrom(String.class))		saveStringField(f); 		    // fügt einen String-Schlüsselwert in die Datenbank ein
        else if (type.isAssignableFrom(float.class))		saveFloatField(f);  		    // fügt einen Floatwert in die Datenbank ein
        else if (type.isAssignableFrom(float[].class))	    saveFloatArrayField(f);	 	    // fügt ein Floatarray in die Datenbank ein
        else if (type.isAssignableFrom(String[].class))	    saveStringArrayField(f);  	    // fügt ein String-Array in die Datenbank ein
        else if (type.isAssignableFrom(ArrayList.class))	saveArrayListField(f);    	    // fügt eine ArrayListe in die Datenbank ein
        else if (type.isAssignableFrom(boolean.class))		saveBooleanField(f);		    // fügt einen BOOL-Wert in die Datenbank ein
        else if (type.isAssignableFrom(int.class))		    saveIntField(f);  		        // fügt einen Intwert in die Datenbank ein
        else if (type.isEnum())								saveEnumField(f);				// fügt ein Enum in die Datenbank ein
        else
            System.out.printf( "--> KBOEingabenSpeichern.saveFieldForType: Typ des Feldes %s ist unbekannt. \n", f.getName() );
    }

    private static void  saveEnumField(Field f) throws Exception {
        // The value is stored as its toString text; a null enum field throws NullPointerException
        // here and is then logged as empty.
        String obj = f.get(Formulardaten).toString();
        PEditor.putString(f.getName(), obj);
        System.out.printf( "saving field: Enum %s = %s \n", f.getName(), obj );
    }

    private static void saveBooleanField(Field f) throws Exception {
        boolean obj = f.getBoolean(Formulardaten);
        PEditor.putBoolean(f.getName(), obj);
        System.out.printf( "saving field: boolean %s = %s \n", f.getName(), obj );
    }

    private static void saveStringField(Field f) throws Exception {

        String obj = (String) f.get(Formulardaten);
        // A null string writes no key, and because the editor was cleared, load later finds
        // nothing and keeps the field's initial value.
        if (obj == null)
            throw new NullPointerException("Null string");		// hack to skip putString and go directly to catching

        PEditor.putString(f.getName(), obj);
        System.out.printf( "saving field: String %s = %s \n", f.getName(), obj );
    }

    private static void saveFloatField(Field f) throws Exception {
        float obj = f.getFloat(Formulardaten);
        // Leer_float marks an unset float, so it is not stored, and load then keeps the field's
        // initial value.
        if (obj == KWVEingaben.Leer_float)
            throw new NullPointerException();		// hack to skip putFloat and go directly to catching

        PEditor.putFloat(f.getName(), obj);
        System.out.printf( "saving field: float %s = %s \n", f.getName(), obj );
    }

    private static void saveFloatArrayField(Field f) throws Exception {
        float[] Array = (float[]) f.get(Formulardaten);
        // Every element is written, Leer_float included, under name0 to name(n-1), so load reads
        // back the same count; a null array throws NullPointerException at Array.length and is
        // skipped.
        for ( int i = 0; i < Array.length; i++ ) {
            PEditor.putFloat(f.getName() + i, Array[i]);
            System.out.printf("saving field: float %s = %s \n", f.getName() + i, Array[i]);
        }
    }

    private static void saveStringArrayField(Field f) throws Exception {
        String[] Array = (String[]) f.get(Formulardaten);
        // Uses the same index scheme as float arrays, so load rebuilds the array in the same
        // order.
        for ( int i = 0; i < Array.length; i++ ) {
            PEditor.putString(f.getName() + i, Array[i]);
            System.out.printf("saving field: String %s = %s \n", f.getName() + i, Array[i]);
        }
    }



    private static void saveArrayListField(Field f) throws Exception {
        ArrayList<?> Liste = (ArrayList<?>) f.get(Formulardaten );

        // Only non-empty lists whose first element is a String are written; a null or empty list,
        // such as an empty Seite1FalscheFelder, writes no keys, and load keeps the field's initial
        // list.
        if ( Liste != null )
            if ((Liste.size() > 0) && (Liste.get(0) instanceof String))
                saveStringArrayListField(f);
    }

    private static void saveStringArrayListField(Field f) throws Exception {
        // The unchecked cast depends on the caller having seen a String at index 0.
        ArrayList<String> Liste = (ArrayList<String>) f.get(Formulardaten );
        for (int i = 0; i < Liste.size(); i++)
        {
            PEditor.putString(f.getName() + i, Liste.get(i));
            System.out.printf("saving field: String %s = %s \n", f.getName() + i, Liste.get(i));
        }
    }

    private static void saveIntField(Field f) throws Exception {
        // Ints are stored every time, Leer_int included, unlike unset floats.
        int obj = f.getInt(Formulardaten);
        PEditor.putInt(f.getName(), obj);
        System.out.printf( "saving field: int %s = %s \n", f.getName(), obj );
    }
}

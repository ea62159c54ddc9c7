/*
 * Callback that receives a picked machine type's key and its shown name.
 */
package de.minobex.farbstoffsortiment.calculation_form;

public interface MaschinentypSelectDialogListener {
    public void onMaschinentypSelected(String maschinentyp, String maschinenname);
}

/*
 * Receives the label key and displayed text of the chosen machine type.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public abstract interface KBOMaschinentypSelectDialogListener
{
    public abstract void onMaschinentypSelected(String Maschinentyp_Key, String MaschinentypWert);
}

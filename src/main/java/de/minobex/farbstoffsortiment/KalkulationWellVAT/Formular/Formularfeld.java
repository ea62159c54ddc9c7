/*
 * Holds one form field: its Android view in Feld plus page, column and row (Seite, Spalte, Zeile),
 * a Reihenfolge, a Typ, a Wert and an EingabeZwingend flag. Formulardoppel builds an unattached
 * twin whose view is a new widget of the same kind, filled property by property from the source
 * view, tagged with a new field name and given the same placement, Typ and Wert. equals and
 * hashCode work over the same eight fields, so they stay consistent with each other.
 */
package de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.R;
import de.ce.bibliothek.CEPruefer;

import info.hoang8f.android.segmented.SegmentedGroup;

public class Formularfeld {

    /**
     * Formulardoppel needs this to be a TextView, EditText or SegmentedGroup; for any other kind
     * the copy has no view when its name tag is set.
     */
    public View Feld;
    public int Seite;
    public int Spalte;
    public int Zeile;
    /**
     * Sort key: HashtableFormularfeldSortierer orders field keys ascending by this value.
     */
    public int Reihenfolge;
    public String Typ;
    public String Wert;
    /**
     * Part of equals and hashCode; Formulardoppel does not copy it, so a twin starts with false.
     */
    public boolean EingabeZwingend;

    /*
    Erzeugt ein identisches Feld mit anderer Bezeichnung und ohne View Hierarchie
     */
    public Formularfeld Formulardoppel (String neueBezeichnung, LayoutInflater inflater)
    {
        // The twin's new view has no parent, so to be shown it has to be added to a layout by the
        // caller.
        Formularfeld naechstesFeld = new Formularfeld();
        Formularfeld altesFeld = this;

        // Die View wird neu aufgebaut und ihre Eigenschaften einzeln uebernommen
        if (CEPruefer.GehoertZuKlasse(Feld, TextView.class))
        {
            naechstesFeld.Feld = new TextView(altesFeld.Feld.getContext());
            TextView tv = (TextView) naechstesFeld.Feld;
            TextView alterFeldalsText = (TextView) altesFeld.Feld;
            tv.setText(alterFeldalsText.getText());

            // Only a plain colour background is read here; the background copy after the branches
            // then sets the source's drawable for every kind.
            if (CEPruefer.GehoertZuKlasse(altesFeld.Feld.getBackground(), ColorDrawable.class)) {
                naechstesFeld.Feld.setBackgroundColor(((ColorDrawable) altesFeld.Feld.getBackground()).getColor());
            }
            ((TextView) naechstesFeld.Feld).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) altesFeld.Feld).getTextSize());
            ((TextView) naechstesFeld.Feld).setTypeface(((TextView) altesFeld.Feld).getTypeface());
            ((TextView) naechstesFeld.Feld).setTextColor(((TextView) altesFeld.Feld).getCurrentTextColor());
            ((TextView) naechstesFeld.Feld).setGravity(((TextView) altesFeld.Feld).getGravity());
            ((TextView) naechstesFeld.Feld).setTextAlignment(((TextView) altesFeld.Feld).getTextAlignment());

        } else if (CEPruefer.GehoertZuKlasse(altesFeld.Feld, EditText.class))
        {
            naechstesFeld.Feld = new EditText(altesFeld.Feld.getContext());
            EditText et = (EditText) naechstesFeld.Feld;
            EditText alterFeldalsEdittext = (EditText) altesFeld.Feld;
            et.setText(alterFeldalsEdittext.getText());
            et.setTypeface(((EditText) altesFeld.Feld).getTypeface());
            et.setTextColor(((EditText) altesFeld.Feld).getCurrentTextColor());
            et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((EditText) altesFeld.Feld).getTextSize());

            // Input type, key listener and focusability decide whether and how the copy accepts
            // typing, so they are carried over along with the text.
            et.setInputType(((EditText) altesFeld.Feld).getInputType());
            et.setKeyListener(((EditText) altesFeld.Feld).getKeyListener());
            ((EditText) naechstesFeld.Feld).setFocusable(((EditText) altesFeld.Feld).isFocusable());

            // Each of the three handler tags is copied only when the source has it, leaving that
            // tag unset on the copy otherwise.
            if (((EditText) altesFeld.Feld).getTag(R.id.FunktionBeiAenderung_String) != null) {
                 ((EditText)naechstesFeld.Feld).setTag(R.id.FunktionBeiAenderung_String,((EditText)altesFeld.Feld).getTag(R.id.FunktionBeiAenderung_String));
            }
            if (((EditText) altesFeld.Feld).getTag(R.id.FunktionBeiKlicken_String) != null) {
                ((EditText) naechstesFeld.Feld).setTag(R.id.FunktionBeiKlicken_String, ((EditText) altesFeld.Feld).getTag(R.id.FunktionBeiKlicken_String));
            }
            if (((EditText) altesFeld.Feld).getTag(R.id.FunktionBeiVerlassen_String) != null) {
                ((EditText) naechstesFeld.Feld).setTag(R.id.FunktionBeiVerlassen_String, ((EditText) altesFeld.Feld).getTag(R.id.FunktionBeiVerlassen_String));
            }
        }
        else if (CEPruefer.GehoertZuKlasse(altesFeld.Feld, SegmentedGroup.class))
        {
            naechstesFeld.Feld = new SegmentedGroup(altesFeld.Feld.getContext());
            SegmentedGroup sgn = (SegmentedGroup) naechstesFeld.Feld;
            SegmentedGroup sgo = (SegmentedGroup) altesFeld.Feld;

            sgn.setOrientation(sgo.getOrientation());
            sgn.Schrifttyp = sgo.Schrifttyp;
            sgn.setTintColor(sgo.getCheckedTintColor(), sgo.getCheckedTextColor());
            sgn.setUnCheckedTintColor(sgo.getUncheckedTintColor(), sgo.getUncheckedTextColor());

            // Labels are read by child index, so the copy gets one segment per child of the source
            // in the same order; ErstelleSegmente builds them with the passed inflater, which only
            // this branch uses.
            String[] sBeschriftungen = new String[sgo.getChildCount()];
            for (int y = 0; y < sgo.getChildCount(); y++)
            {
                sBeschriftungen[y] = sgo.HoleBeschriftungSegmentMitIndex(y);

            }
            sgn.ErstelleSegmente(inflater, sBeschriftungen);
            sgn.SetzeMinBreiteSegmente(sgo.HoleMinBreiteSegmente());

            if (sgo.getTag(R.id.FunktionBeiAenderung_String) != null) {
                sgn.setTag(R.id.FunktionBeiAenderung_String, sgo.getTag(R.id.FunktionBeiAenderung_String));
            }

            sgn.setOnCheckedChangeListener(sgo.getOnCheckedChangeListener());
            sgn.updateBackground();
        }

        // The new name goes into the Feldbezeichnung_String tag; KWVAuswahllisteDialog reads this
        // tag from its reference field to detect the "Rezeptname" field.
        naechstesFeld.Feld.setTag(R.id.Feldbezeichnung_String, neueBezeichnung);

         // A freshly built view has no layout params, so with none on the source the copy keeps
         // none either.
         if (altesFeld.Feld.getLayoutParams() != null)
         {
             naechstesFeld.Feld.setLayoutParams(altesFeld.Feld.getLayoutParams());
         }

        naechstesFeld.Feld.setEnabled(altesFeld.Feld.isEnabled());
        naechstesFeld.Feld.setBackground(altesFeld.Feld.getBackground());

        // Same Reihenfolge means HashtableFormularfeldSortierer compares the twin equal to its
        // source.
        naechstesFeld.Reihenfolge = altesFeld.Reihenfolge;
        naechstesFeld.Seite = altesFeld.Seite;
        naechstesFeld.Spalte = altesFeld.Spalte;
        naechstesFeld.Zeile = altesFeld.Zeile;
        naechstesFeld.Typ = altesFeld.Typ;
        naechstesFeld.Wert = altesFeld.Wert;
        return naechstesFeld;
    }

    /**
     * The view is compared with its own equals and the strings by value; a null Feld, Typ or Wert
     * matches only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Formularfeld feld = (Formularfeld) o;

        if (Seite != feld.Seite) return false;
        if (Spalte != feld.Spalte) return false;
        if (Zeile != feld.Zeile) return false;
        if (Reihenfolge != feld.Reihenfolge) return false;
        if (EingabeZwingend != feld.EingabeZwingend) return false;
        if (Feld != null ? !Feld.equals(feld.Feld) : feld.Feld != null) return false;
        if (Typ != null ? !Typ.equals(feld.Typ) : feld.Typ != null) return false;
        return Wert != null ? Wert.equals(feld.Wert) : feld.Wert == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals with factor 31, so equal objects hash alike; e.g. Seite
        // 1, Spalte 2, Zeile 3 give 1, 33, then 1026 before the other fields are mixed in.
        // Changing a public field while the object sits in a hash-based collection changes its
        // hash.
        int result = Seite;
        result = 31 * result + Spalte;
        result = 31 * result + Zeile;
        result = 31 * result + (Feld != null ? Feld.hashCode() : 0);
        result = 31 * result + Reihenfolge;
        result = 31 * result + (Typ != null ? Typ.hashCode() : 0);
        result = 31 * result + (Wert != null ? Wert.hashCode() : 0);
        result = 31 * result + (EingabeZwingend ? 1 : 0);
        return result;
    }
}

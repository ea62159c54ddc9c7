package de.ce.bibliothek;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RadioGroup;

public class CEFormular {

    /// <summary>
    /// Zurückgebliener Index der im Gruppenfeld gewählten Option
    /// </summary>
    /// <param name="RadiogruppeAbfragen">RadioGroup: Gruppe, die gefragt werden soll</param>
    /// <returns>int: -1 ... Options-Anzahl - 1</returns>
    public static int RadiogruppeGewaehlterIndex(RadioGroup RadiogruppeAbfragen) {
        // -1 is returned when the group is null or nothing is checked, because the checked ID is
        // then not found.
        int Rueckgabe = -1;

        if (RadiogruppeAbfragen != null) {
            // get selected radio button from radioGroup
            int selectedId = RadiogruppeAbfragen.getCheckedRadioButtonId();

            // find the radiobutton by returned id
            View radioButton = RadiogruppeAbfragen.findViewById(selectedId);

            if (radioButton != null) {
                // The index counts all children of the group, not only radio buttons.
                Rueckgabe = RadiogruppeAbfragen.indexOfChild(radioButton);
            }
        }
        return Rueckgabe;
    }

    public static void BlinkenLassen(View Objekt) {
        // The view fades from half to full opacity four times: 3 repeats with reverse, each
        // lasting 50 ms.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1);
        alphaAnim.setDuration(50);
        alphaAnim.setStartOffset(20);
        alphaAnim.setRepeatMode(Animation.REVERSE);
        alphaAnim.setRepeatCount(3);
        Objekt.startAnimation(alphaAnim);
    }

}

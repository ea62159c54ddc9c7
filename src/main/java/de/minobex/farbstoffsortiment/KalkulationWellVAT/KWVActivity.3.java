package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.HashtableFormularfeldSortierer;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialogAufpasser;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFormatierung;
import de.ce.bibliothek.CEFormular;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import info.hoang8f.android.segmented.SegmentedGroup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public class KWVActivity extends Activity implements CEDialogfolge, KWVAuswahllisteDialogAufpasser, Navigationshelfer {

    private int AktSeite;

    private Hashtable<String, Hashtable> Feldsammlung;

    private CEReaktor Funktionsreaktor;

    private CEFormatierung Zahlenformatierer;

    private ImageView SeitenuebergangAlterZustand;
    private Animation SeitenuebergangNachRechtsA;
    private Animation SeitenuebergangNachRechtsB;
    private Animation SeitenuebergangNachLinksA;
    private Animation SeitenuebergangNachLinksB;

    private boolean AktionWegenFehlerUnterbrechen;

    private EditText FehlerhaftesTextfeld;
    private EditText AktivesTextfeld;

    private boolean NummerntastaturIstWohlMangelhaft;

    private TextView.OnEditorActionListener TextfeldTastaturWeiterAktion;

    private View.OnFocusChangeListener TextfeldFokusaenderungsreaktion;

    private TextWatcher ZahlenfeldAenderungsreaktion;

    private View.OnClickListener TextfeldTippreaktion;

    private View.OnClickListener AuswahlfeldTippreaktion;

    private View.OnClickListener KnopfTippreaktion;

    private boolean Textfeld_OnFocusChange_Ignorieren;

    private void BaueMaterialFuerSeitenuebergaenge()
    {
        // A hidden image view with the same layout as the sliding layer, used to show the old page
        // state during a transition; each A animation hides it again when it ends.
        SeitenuebergangAlterZustand = new ImageView(KWVActivity.this);
        View Referenzansicht = findViewById(R.id.schiebeebene);
        ViewGroup Wurzel = findViewById(R.id.root);
        SeitenuebergangAlterZustand.setLayoutParams(Referenzansicht.getLayoutParams());
        Wurzel.addView(SeitenuebergangAlterZustand);
        SeitenuebergangAlterZustand.setVisibility(View.GONE);

        SeitenuebergangNachRechtsA = AnimationUtils.loadAnimation(KWVActivity.this, R.anim.rechtsschieben_a);
        SeitenuebergangNachRechtsA.setAnimationListener(new Animation.AnimationListener()
                                                        {

                                                            @Override
                                                            public void onAnimationStart(Animation animation)
                                                            {

                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation)
                                                            {
                                                                SeitenuebergangAlterZustand.setVisibility(View.GONE);
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation)
                                                            {

                                                            }
                                                        }
        );
        SeitenuebergangNachRechtsB = AnimationUtils.loadAnimation(KWVActivity.this, R.anim.rechtsschieben_b);

        SeitenuebergangNachLinksA = AnimationUtils.loadAnimation(KWVActivity.this, R.anim.linksschieben_a);
        SeitenuebergangNachLinksA.setAnimationListener(new Animation.AnimationListener()
                                                        {

                                                            @Override
                                                            public void onAnimationStart(Animation animation)
                                                            {

                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation)
                                                            {
                                                                SeitenuebergangAlterZustand.setVisibility(View.GONE);
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation)
                                                            {

                                                            }
                                                        }
        );
        SeitenuebergangNachLinksB = AnimationUtils.loadAnimation(KWVActivity.this, R.anim.linksschieben_b);
    }

    private void WischerkennungAnlegen()
    {
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                try
                {
                    float distanceX = e2.getX() - e1.getX();
                    float distanceY = e2.getY() - e1.getY();
                    // Only mostly horizontal flings that exceed both the distance and speed
                    // thresholds change the page; returning false leaves the touch to other
                    // handlers.
                    if (Math.abs(distanceX) > Math.abs(distanceY))
                    {
                        if (Math.abs(distanceX) > getResources().getInteger(R.integer.wischen_schwellenwert) &&
                                Math.abs(velocityX) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert))
                        {
                            if (distanceX > 0)
                                WischenNachRechts();
                            else
                                WischenNachLinks();
                        }
                    }
                    else
                    {
                        if (Math.abs(distanceY) > getResources().getInteger(R.integer.wischen_schwellenwert) &&
                                Math.abs(velocityY) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert))
                        {
                            // Senkrechtes Wischen wird nicht ausgewertet
                        }
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                return false;
            }

        });
        findViewById(R.id.schiebeebene).setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        // The bar views are made clickable so they receive the whole touch sequence the gesture
        // detector needs to recognise a fling.
        findViewById(R.id.menuebalken).setClickable(true);
        findViewById(R.id.menuebalken).setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        findViewById(R.id.titel_menue).setClickable(true);
        findViewById(R.id.titel_menue).setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    private void NummerntastaturUeberpruefen()
    {
        // The two-character string checks whether the digit key listener accepts a comma: if fewer
        // than two characters survive the append, the numeric keyboard is treated as unable to
        // enter a decimal separator.
        String ZeichenOhneKomma = ".,".substring(0,2);
        NummerntastaturIstWohlMangelhaft = false;
        EditText Textfeld = (EditText)(((Formularfeld)Feldsammlung.get("Seite1").get("SubstrateCO")).Feld);    // Welches Feld, spielt da keine Rolle.
        // The current text is kept so the probe can run on a live field and the field is restored
        // afterwards; which field is probed does not matter.
        final String vorhandenerTextfeldtext = Textfeld.getText().toString();
        Textfeld.getText().clear();
        Textfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        Textfeld.getText().append(ZeichenOhneKomma);
        if (Textfeld.getText().toString().length()<2)
            NummerntastaturIstWohlMangelhaft = true;    // Komma scheint nicht dazugekommen zu sein!
        Textfeld.getText().clear();
        // The listener is reset to digits only before the saved text is appended back, so the
        // restored text passes through the digits-only filter.
        Textfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        Textfeld.getText().append(vorhandenerTextfeldtext.subSequence(0, vorhandenerTextfeldtext.length()));
    }

    private void FeldSchuetzen(View Feld, boolean Schuetzen)
    {
        if (Schuetzen)
            Feld.setEnabled(false);
        else
            Feld.setEnabled(true);
    }

    private ArrayList<String> Feldreihenfolge;
    /**
     * Rebuilds the tab order of a page from fields with positive Reihenfolge and an existing view,
     * optionally without disabled ones, sorted by HashtableFormularfeldSortierer; Hashtable order
     * is unspecified, so the sort is required.
     */
    private void FeldreihenfolgeSetzen(int Seitennummer, boolean Deaktivierte_Ignorieren)
    {
        // Feldordnung der Seite neu aufbauen
        if (Feldreihenfolge == null)
            Feldreihenfolge = new ArrayList<String>(5);
        else
            Feldreihenfolge.clear();
        Hashtable Feldsammlung = this.Feldsammlung.get(String.format("Seite%d", Seitennummer));
        Enumeration I = Feldsammlung.keys();
        String Key;
        while (I.hasMoreElements())
        {
            Key = (String)I.nextElement();
            if (
                    ((Formularfeld)Feldsammlung.get(Key)).Reihenfolge > 0 &&
                            ((Formularfeld)Feldsammlung.get(Key)).Feld != null &&
                            (((Formularfeld)Feldsammlung.get(Key)).Feld.isEnabled() || !Deaktivierte_Ignorieren)
                    )
                Feldreihenfolge.add(Key);
        }
        HashtableFormularfeldSortierer FS = new HashtableFormularfeldSortierer(Feldsammlung);
        Collections.sort(Feldreihenfolge, FS);
    }

    private void FormulartabelleAnAenderungenAnpassen()
    {
        TableLayout Formulardatentabelle = findViewById(R.id.Formulartabelle);
        Formulardatentabelle.invalidate();   // Anzeige muss korrigiert werden
    }

    private void ErstelleEreignisreaktionen()
    {
        TextfeldTippreaktion = new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                BeiAllenTippaktionen();
                TextfeldAnfang ((EditText)v);
            }
        };

        TextfeldFokusaenderungsreaktion = new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange (View v, boolean hasFocus)
            {
                final EditText Textfeld = (EditText)v;

                Log.i("onFocusChange", String.format("a; Text: %s", Textfeld.getText()));
                if (!Textfeld_OnFocusChange_Ignorieren)
                    if (hasFocus)
                        TextfeldAnfang(Textfeld);
                    else
                        TextfeldEnde(Textfeld);
                Log.i("onFocusChange", String.format("e; Text: %s", Textfeld.getText()));

            }
        };

        ZahlenfeldAenderungsreaktion = new TextWatcher()
        {
            @Override
            public void afterTextChanged (Editable s)
            {
                BeiZahlenfeldAenderung(s);
            }

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {

            }
        };

        TextfeldTastaturWeiterAktion = new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction (TextView v, int actionId, KeyEvent event)
            {
                // Only the low byte holds the action; the upper bits carry IME option flags that
                // would otherwise break the comparison.
                switch (actionId & 0x000000ff)
                {
                    case EditorInfo.IME_ACTION_NEXT:  //weiter
                        // Versuchen, das nächste Feld zu aktivieren
                        TextfeldEnde((EditText)v);
                        // Moving on only happens when validation in TextfeldEnde succeeded, so the
                        // user stays on a faulty field.
                        if (FehlerhaftesTextfeld == null)
                            NaechstesFeldAktivierenNach ((String)v.getTag(R.id.Feldbezeichnung_String));
                        break;
                    case EditorInfo.IME_ACTION_DONE:      //fertig
                        TextfeldEnde((EditText)v);
                        if (FehlerhaftesTextfeld == null)
                            NaechstesFeldAktivierenNach ((String) v.getTag(R.id.Feldbezeichnung_String));
                        break;
                }
                // Returning true consumes every editor action, so the keyboard never applies its
                // own default handling.
                return true;
            }
        };

        AuswahlfeldTippreaktion = new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                BeiAllenTippaktionen();
                if (AktivesTextfeld != null)
                    AktivesTextfeld.clearFocus();
                // A tap on a selection field during a pending error returns to the faulty field
                // instead of running the field's function.
                if (AktionWegenFehlerUnterbrechen && FehlerhaftesTextfeld != null)
                    FehlernachbehandlungErzwingen();
                else
                {
                    CESystem.TastaturWeg(KWVActivity.this);
                    String Funktion = (String)v.getTag(R.id.FunktionBeiKlicken_String);
                    Funktionsreaktor.FunktionenAusfuehren(Funktion);
                }
            }
        };

        KnopfTippreaktion = new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                String Funktion = (String)v.getTag(R.id.FunktionBeiKlicken_String);
                Funktionsreaktor.FunktionenAusfuehren(Funktion);
            }
        };
    }

    /**
     * Filters only the last character of the text, so it assumes input arrives one character at a
     * time at the end; a pasted or mid-text insertion is checked only by its final character.
     */
    private void BeiZahlenfeldAenderung(Editable s)
    {
        String ZahlText = s.toString();
        if (ZahlText.length()>0)
        {
            String AktuellesZeichen = ZahlText.substring(ZahlText.length()-1, ZahlText.length());

            // A minus is dropped unless it is the first character, e.g. "12-" becomes "12" while
            // "-" alone stays.
            if (ZahlText.length()>1 && AktuellesZeichen.equals("-") )
                                                                        // Minuszeichen können nur am Anfang eines Strings Sinn machen
                s.delete(ZahlText.length()-1, ZahlText.length());
            else
            if (CERechner.KommaIstKomma() )
            {
                // Kommas dürfen nicht mehrfach gesetzt sein
                if (
                        (CETextverarbeitung.TextEnthaelt(ZahlText.substring(0, ZahlText.length()-1), ",") && AktuellesZeichen.equals(","))
                                ||
                                !CETextverarbeitung.TextEnthaeltEinenVon(AktuellesZeichen, CETextverarbeitung.Teilen("0|1|2|3|4|5|6|7|8|9|-|,|'| ", "|"))
                        )
                    s.delete(ZahlText.length()-1, ZahlText.length());
            }
            else
            {
                // Punkte dürfen nicht mehrfach gesetzt sein
                if (
                        (CETextverarbeitung.TextEnthaelt(ZahlText.substring(0, ZahlText.length()-1), ".") && AktuellesZeichen.equals("."))
                                ||
                                !CETextverarbeitung.TextEnthaeltEinenVon(AktuellesZeichen, CETextverarbeitung.Teilen("0|1|2|3|4|5|6|7|8|9|-|.|'| ", "|"))
                        )
                    s.delete(ZahlText.length()-1, ZahlText.length());
            }
        }
    }

    /**
     * Runs when a text field is tapped or gains focus; it returns early for the field already
     * active so repeated focus events do nothing.
     */
    private void TextfeldAnfang(EditText Textfeld)
    {
        if (AktivesTextfeld == Textfeld)
            return;
        AktivesTextfeld = Textfeld;

        // While a failed validation is pending, any other field gaining focus is pulled back to
        // the faulty field instead of being started.
        if (AktionWegenFehlerUnterbrechen && FehlerhaftesTextfeld != null)
        {
            if (Textfeld != FehlerhaftesTextfeld)
            {
                // Nach fehlerhaftem Feld:
                // Versuch, ohne Nachbehandlung woanders hinzuspringen (z.B. mit Finger)
                TextfeldEndeErzwingen();
                FehlernachbehandlungErzwingen();
            }
            return;
        }

        String Feldbezeichnung = (String)Textfeld.getTag(R.id.Feldbezeichnung_String);
        Formularfeld Feld = HoleFormularfeld(AktSeite, Feldbezeichnung);

        if (Feld != null)
            if (Feld.Typ.equals("Zahlenfeld"))
            {
                // InputType des Zahlenfeldes ggf. switchen
                if (NummerntastaturIstWohlMangelhaft)
                    Textfeld.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }

        CESystem.TastaturHerFuer(this,Textfeld);
        AktivesTextfeld.setCursorVisible(true);
        // Versuch, den Mauszeiger zum Ende des Texts zu bewegen
        String TextDesFeldes = AktivesTextfeld.getText().toString();
        if (TextDesFeldes != null)
            AktivesTextfeld.setSelection(TextDesFeldes.length());
    }

    /**
     * Validates and commits a text field on leaving it. If a leave function is tagged, its "%s" is
     * replaced by the cleaned text and its Boolean result decides success; a null result counts as
     * failure.
     */
    private void TextfeldEnde(EditText Textfeld)
    {
        if (AktivesTextfeld == null)
            return;

        if (!Textfeld.isEnabled())
            return;

        String Feldbezeichnung = (String)Textfeld.getTag(R.id.Feldbezeichnung_String);

        String Funktion = (String)Textfeld.getTag(R.id.FunktionBeiVerlassen_String);
        String Textfeldwert = "";
        if (Funktion != null)
        {
            // Überprüfen, ob typgerechte Eingabewerte vorliegen ...
            Textfeldwert = Textfeld.getText().toString();
            Textfeldwert = CEKonvertierung.ZahltextBereinigen(Textfeldwert);
            Funktion = Funktion.replace("%s", Textfeldwert);
            Boolean Erfolg = (Boolean)Funktionsreaktor.FunktionenAusfuehren(Funktion);
            // Set to true first so that a function returning no Boolean blocks further actions
            // just like an explicit false.
            AktionWegenFehlerUnterbrechen = true;
            if (Erfolg != null)
                AktionWegenFehlerUnterbrechen = !Erfolg;
            if (AktionWegenFehlerUnterbrechen)
                FehlerhaftesTextfeld = Textfeld;
        }
        else
            Textfeldwert = Textfeld.getText().toString();

        // Only a successful leave writes the value into the form data and clears the active and
        // faulty fields; on failure both stay set for FehlernachbehandlungErzwingen.
        if (!AktionWegenFehlerUnterbrechen)
        {
            SetzeFeldwert(AktSeite, Feldbezeichnung, Textfeldwert);
            Textfeld.setCursorVisible(false);
            CESystem.TastaturWeg(this);
            FormulartabelleAnAenderungenAnpassen();

            FehlerhaftesTextfeld = null;
            AktivesTextfeld = null;
        }
    }

    /**
     * Removes focus from the active field without running TextfeldAnfang or TextfeldEnde; the flag
     * must be reset afterwards or all later focus changes would be ignored. AktivesTextfeld must
     * not be null here.
     */
    private void TextfeldEndeErzwingen()
    {
        Textfeld_OnFocusChange_Ignorieren = true;
        AktivesTextfeld.clearFocus();
        AktivesTextfeld.setCursorVisible(false);
        Textfeld_OnFocusChange_Ignorieren = false;
    }

    /**
     * Puts focus back on the faulty field with the focus reaction suppressed, then clears the
     * error state so the next leave validates afresh.
     */
    private void FehlernachbehandlungErzwingen()
    {
        if (FehlerhaftesTextfeld != null)
        {
            // Fokus zurück auf das fehlerhafte Feld, ohne die Fokusänderungsreaktion auszulösen
            AktivesTextfeld = FehlerhaftesTextfeld;
            Textfeld_OnFocusChange_Ignorieren = true;
            AktivesTextfeld.requestFocus();
            Textfeld_OnFocusChange_Ignorieren = false;
            FehlerhaftesTextfeld = null;
            AktionWegenFehlerUnterbrechen = false;
        }
    }

    /**
     * Searches Feldreihenfolge for the given field and moves to the next entry that is neither a
     * label nor a button. If the field is not found or is the last one, the keyboard is hidden and
     * the page takes focus.
     */
    private void NaechstesFeldAktivierenNach(String Bezeichnung)
    {
        boolean Erfolg = false;
        int i = 0;

        // The outer index keeps running after the inner loop, so once the field is found and no
        // successor qualifies, the outer loop ends without a match.
        while (!Erfolg && i<Feldreihenfolge.size())
        {
            if (Feldreihenfolge.get(i).equals(Bezeichnung))
                while (!Erfolg && i<Feldreihenfolge.size()-1)
                {
                    i++;
                    Formularfeld Feld = (Formularfeld)Feldsammlung.get(String.format("Seite%d", AktSeite)).get(Feldreihenfolge.get(i));
                    if
                            (
                            !Feld.Typ.equals("Beschriftung") &&
                            !Feld.Typ.equals("Knopf")
                            )
                    {
                        if (Feld.Typ.equals("Textfeld") || Feld.Typ.equals("Zahlenfeld"))    // Welche Textfeldklasse hier steht, spielt keine Rolle
                        {
                            Feld.Feld.requestFocus();                       // Löst onFocusChange aus, das setzt Fokus und Kursor
                        }
                        else
                        if (Feld.Typ.equals("Segmentfeld"))
                        {
                            CESystem.TastaturWeg(this);
                            CEFormular.BlinkenLassen(Feld.Feld);
                            RelativeLayout Seite = findViewById(R.id.SeiteX);
                            Seite.requestFocus();
                        }
                        else
                        if (Feld.Typ.equals("Auswahlliste"))
                        {
                            CESystem.TastaturWeg(this);
                            CEFormular.BlinkenLassen(Feld.Feld);
                            RelativeLayout Seite = findViewById(R.id.SeiteX);
                            Seite.requestFocus();
                        }
                        else
                        {
                            CESystem.TastaturWeg(this);
                        }
                        Erfolg = true;
                    }
                }
            i++;
        }
        if (!Erfolg)
        {
            CESystem.TastaturWeg(this);
            RelativeLayout Seite = findViewById(R.id.SeiteX);
            Seite.requestFocus();
        }
    }

    /**
     * Handles a segment change. With a pending error, the previous selection is restored from the
     * stored value and focus returns to the faulty field instead of taking the new value.
     */
    private void SegmentfeldVeraendert(SegmentedGroup Segmentfeld, int KnopfID)
    {
        String KFBezeichnung = (String)Segmentfeld.getTag(R.id.Feldbezeichnung_String);
        if (AktivesTextfeld != null)
            AktivesTextfeld.clearFocus();
        if (AktionWegenFehlerUnterbrechen && FehlerhaftesTextfeld != null)
        {
            // Nach fehlerhaftem Feld:
            // Versuch, ohne Nachbehandlung woanders hinzuspringen (z.B. mit Finger)

            String Feldwert = HoleFeldwert(AktSeite, KFBezeichnung);
            int NeuerIndexkandidat = 0;
            
            // Fields whose name contains "temperatur" store the segment's label text; all others
            // store the segment index, so restoring must search labels or convert the stored
            // number accordingly.
            if (KFBezeichnung.toLowerCase().indexOf("temperatur")>-1)
            {
                while (NeuerIndexkandidat<Segmentfeld.getChildCount() && !((RadioButton)Segmentfeld.getChildAt(NeuerIndexkandidat)).getText().toString().equals(Feldwert))
                    NeuerIndexkandidat++;
            }
            else
                NeuerIndexkandidat = CEKonvertierung.TextZuGanzzahl(Feldwert);

            Segmentfeld.SelektiereSegmentUeberIndex(NeuerIndexkandidat);
            
            FehlernachbehandlungErzwingen();
            return;
        }

        String NeuerWert;
        if (KFBezeichnung.toLowerCase().indexOf("temperatur")>-1)
            NeuerWert = ((RadioButton)Segmentfeld.findViewById(KnopfID)).getText().toString(); // Für Felder mit der Temperatur als Bezeichner: Text des Segments
        else
            NeuerWert = String.format ("%d", Segmentfeld.HoleIndexSegmentMitID(KnopfID));                   // Sonst: Index des Segments

        SetzeFeldwert(AktSeite, KFBezeichnung, NeuerWert);

        String Funktion = (String)((SegmentedGroup)Segmentfeld).getTag(R.id.FunktionBeiAenderung_String);
        // A failed change function sets the error flag but no faulty text field, so TextfeldAnfang
        // and AuswahlfeldTippreaktion do not force the post-processing until a text field fails.
        if (Funktion != null && !Funktion.equals(""))
        {
            Funktion = String.format(Funktion, Segmentfeld.HoleIndexSegmentMitID(KnopfID) );
            Boolean Erfolg = (Boolean)Funktionsreaktor.FunktionenAusfuehren(Funktion);
            if (Erfolg != null)
            {
                if (!Erfolg)
                {
                    AktionWegenFehlerUnterbrechen = true;
                    FehlerhaftesTextfeld = null;
                }
            }
        }
    }

    // Formulardatenzugriffsmethoden

    private boolean ExistiertFormularfeld(int Seitennummer, String Objektbezeichnung)
    {
        return Feldsammlung.containsKey(String.format("Seite%d", Seitennummer)) && Feldsammlung.get(String.format("Seite%d", Seitennummer)).containsKey(Objektbezeichnung);
    }

    private Formularfeld HoleFormularfeld(int Seitennummer, String Objektbezeichnung)
    {
        Formularfeld Erfolg = null;
        if (ExistiertFormularfeld(Seitennummer, Objektbezeichnung))
            Erfolg = (Formularfeld)Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Objektbezeichnung);
        return Erfolg;
    }

    private View HoleFeld(int Seitennummer, String Objektbezeichnung)
    {
        View Erfolg = null;
        if (ExistiertFormularfeld(Seitennummer, Objektbezeichnung) && ((Formularfeld)Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Objektbezeichnung)).Feld!=null)
            Erfolg = ((Formularfeld)Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Objektbezeichnung)).Feld;
        return Erfolg;
    }

    private String HoleTextfeldtext(int Seitennummer, String Objektbezeichnung)
    {
        String Text = null;
        EditText Textfeld = (EditText)HoleFeld(Seitennummer, Objektbezeichnung);
        if (Textfeld!=null)
            Text = Textfeld.getText().toString();
        return Text;
    }

    private void SetzeTextfeldtext(int Seitennummer, String Objektbezeichnung, String Text)
    {
        EditText Textfeld = (EditText)HoleFeld(Seitennummer, Objektbezeichnung);
        if (Textfeld!=null)
            Textfeld.setText(Text);
    }

    private String HoleBeschriftungsfeldtext(int Seitennummer, String Objektbezeichnung)
    {
        String Text = null;
        TextView Textfeld = (TextView)HoleFeld(Seitennummer, Objektbezeichnung);
        if (Textfeld!=null)
            Text = Textfeld.getText().toString();
        return Text;
    }

    private void SetzeBeschriftungsfeldtext(int Seitennummer, String Objektbezeichnung, String Text)
    {
        TextView Textfeld = (TextView)HoleFeld(Seitennummer, Objektbezeichnung);
        if (Textfeld!=null)
            Textfeld.setText(Text);
    }

    private String HoleFeldwert(int Seitennummer, String Objektbezeichnung)
    {
        String Erfolg = null;
        if (Feldsammlung.containsKey(String.format("Seite%d", Seitennummer)))
            if (Feldsammlung.get(String.format("Seite%d", Seitennummer)).containsKey(Objektbezeichnung))
               Erfolg = ((Formularfeld)Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Objektbezeichnung)).Wert;
        return Erfolg;
    }

    private void SetzeFeldwert(int Seitennummer, String Objektbezeichnung, String Feldwert)
    {
        if (Feldsammlung.containsKey(String.format("Seite%d", Seitennummer)))
            if (Feldsammlung.get(String.format("Seite%d", Seitennummer)).containsKey(Objektbezeichnung))
               ((Formularfeld)Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Objektbezeichnung)).Wert = Feldwert;
    }

    /**
     * Returns false as soon as one field is missing or empty, so all listed fields must exist as
     * text fields on that page.
     */
    private boolean ZahlenwerteHolbarFuer(int Seitennummer, String[] Objektbezeichnungen)
    {
        String Textfeldtext;
        for (int i=0; i<Objektbezeichnungen.length; i++)
        {
            Textfeldtext = HoleTextfeldtext(Seitennummer,Objektbezeichnungen[i]);
            if (Textfeldtext==null || Textfeldtext.equals(""))
                return false;
        }
        return true;
    }

    /**
     * Shows the value with thousands separators but stores it without them, so the form value
     * stays parseable; returns false if the field does not exist.
     */
    private boolean SetzeGanzzahlenwert(float Wert, String Feldbezeichnung, int Seitennummer)
    {
        Formularfeld Textfeld = HoleFormularfeld(Seitennummer, Feldbezeichnung);
        if (Textfeld != null)
        {
            SetzeTextfeldtext(Seitennummer, Feldbezeichnung, Zahlenformatierer.GanzzahlMitTausenderpunkten(Wert));
            SetzeFeldwert(Seitennummer, Feldbezeichnung, Zahlenformatierer.GanzzahlOhneTausenderpunkte(Wert));
            return true;
        }
        else
            return false;
    }

    private boolean SetzeGanzzahlenwert(double Wert, String Feldbezeichnung, int Seitennummer)
    {
        return SetzeGanzzahlenwert(((Double)Wert).floatValue(), Feldbezeichnung, Seitennummer);
    }
}

/*
 * Runs a calculator screen whose fields are read from a form database, placed in a table layout
 * and kept in Feldsammlung, keyed by page ("Seite1") and field name. Buttons carry a function
 * expression in a view tag that the CEReaktor runs. The public Boolean methods such as
 * ZifferHinzufuegen, Negieren and Ausrechnen edit the calculation, which is held as three strings
 * in Rechnungsteile (text before the marker, marked text, text after) and redrawn by
 * RechnungsfeldAktualisieren together with a blinking marker view laid over the field. Touches on
 * the calculation field turn x positions into character indexes from the width of one monospace
 * character, so a tap sets a stroke, a drag a range and a double tap a whole operand found by
 * InOperantenZerlegen. Text fields share one set of listeners; a failed leave-check records the
 * field in FehlerhaftesTextfeld and sets AktionWegenFehlerUnterbrechen, and page changes, closing
 * and taps elsewhere then send the focus back to that field instead of going on.
 */
package de.minobex.farbstoffsortiment.KalkulationTaschenrechner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.HashtableFormularfeldSortierer;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.Listeneintrag;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.ce.bibliothek.CEDateiverarbeitung;
import de.ce.bibliothek.CEDatenbankabfrage;
import de.ce.bibliothek.CEDialog;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFeldverarbeitung;
import de.ce.bibliothek.CEFormatierung;
import de.ce.bibliothek.CEFormular;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEPruefer;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public class KTRActivity extends Activity implements CEDialogfolge,Navigationshelfer {
    /*
    PUBLIC
    */
    public boolean Doppeltipp;

    /**
     * Application object cast to GlobalData in initDataHandlers; it stays null if the cast fails,
     * and init then reaches data.SchriftStandard() while building the menu.
     */
    protected GlobalData data;

    public LinearLayout bar;
    /**
     * Created in init; finish calls its BeimSchliessenEinerAktivitaet after super.finish, and the
     * PDF viewer and structure navigation also go through it.
     */
    public Navigator Minobex;
    /**
     * Opened in initDataHandlers and released in both finish and onDestroy; each release nulls the
     * field, so whichever of the two runs second skips the release.
     */
    protected KalkulationsformulareDB DBVerbindung;
    protected StrukturDB DBVerbindungStruktur;
    /**
     * Created lazily by WarteAnimationAnzeigen; init resets it to null after the first page build,
     * so the next display creates a fresh ProgressBar.
     */
    protected ProgressBar WarteAnimation;
    /**
     * Language code used for every label lookup and for the number formatter, so it must be set
     * before init creates Zahlenformatierer.
     */
    protected String AktSprache;


    /**
     * METHODEN
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init calls setContentView and findViewById, so it has to run after super.onCreate.
        init();
    }

    /**
     * The posted check in BaueFormularFuerSeite sets AnpassungInWindowFocusChangedNoetig when
     * Ergebnisfeld still had y 0, meaning the table had not been laid out yet; the marker origins
     * are then computed here once the window gets focus. The flag is not cleared here, so each
     * later focus gain repeats Spezialformatierung2 until a rebuild's posted check sets it to
     * false.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //Hier feldabhängige Formatierungen
        if(hasFocus==true &&
                AnpassungInWindowFocusChangedNoetig==true) {

            //Layoutanpassungen beim zweiten Initialisierungslauf
            Spezialformatierung2();
        }

    }
    @Override
    protected void onDestroy() {
        // Releases both database connections; finish may already have done so and nulled the
        // fields.
        super.onDestroy();
        if(DBVerbindungStruktur!=null) {
            //Datenbankverbindung beenden
            DBVerbindungStruktur.Aufraeumen();
            DBVerbindungStruktur = null;
        }
        if(DBVerbindung!=null) {
            //Datenbankverbindung beenden
            DBVerbindung.Aufraeumen();
            DBVerbindung = null;
        }
    }

    /**
     * Closing goes through the same gate as a page change: clearing the focus runs TextfeldEnde
     * through the focus listener, and if that leave-check fails the focus goes back to the faulty
     * field and the activity stays open. Only when no check is pending are the databases released
     * and the activity finished.
     */
    @Override
    public void finish() {
        BeiAllenTippaktionen();
        // Stops the marker's blink animation before closing; Markierung exists from init on,
        // because AllesLoeschen in init creates it through RechnungsfeldAktualisieren.
        MarkierungAnzeigen(false);
        if(AktivesTextfeld!=null) {
            AktivesTextfeld.clearFocus(); //Damit ein onFocusChange ausgelöst wird...
        }
        // Read after clearFocus, because the focus listener's TextfeldEnde is what sets the flag
        // and FehlerhaftesTextfeld.
        if(AktionWegenFehlerUnterbrechen==true &&
                FehlerhaftesTextfeld!=null) {

            //Wenn noch ein Feld bei der Überprüfung hängt, alles rückstandslos abschalten
            FehlernachbehandlungErzwingen();//Damit das fehlerhafte Feld wieder zum aktiven Feld wird...
        } else {

            if(DBVerbindungStruktur!=null) {
                //Datenbankverbindung beenden
                DBVerbindungStruktur.Aufraeumen();
                DBVerbindungStruktur = null;
            }
            if(DBVerbindung!=null) {
                //Datenbankverbindung beenden
                DBVerbindung.Aufraeumen();
                DBVerbindung = null;
            }

            // The navigator is told about the closing only after the activity has actually been
            // finished.
            super.finish();
            Minobex.BeimSchliessenEinerAktivitaet();
        }
    }


    /*
    PRIVATE
     */
    /**
     * VARIABLEN
     */
    //GENERELLE
    private static final String TAG = "KTRActivity";
    /**
     * Selects this form's pages in the Seite table of the form database; BaueFormularFuerSeite and
     * its row-count query filter on it.
     */
    private static final int FormularID=4;
    private static final String Formularbezeichnung="KalkulationTaschenrechner";
    private static final int Seitenzahl=1;
    private int emptyPage;
    private ViewFlipper viewFlipper;
    /**
     * Number of the page shown; field tables are keyed as "Seite" plus this number, for example
     * "Seite1".
     */
    private int AktSeite;
    /**
     * Set once a drag has moved more than one character width; BeruehrungEndetBei hides the
     * temporary range overlay only when it is set.
     */
    boolean BereichsmarkierungTempBegonnen;

    private Favoriten Favoritenmenue;
    /**
     * True while BaueFormularFuerSeite runs; TextfeldAnfang, TextfeldEnde and
     * SegmentfeldVeraendert do nothing while it is set, so setText("") and focus or selection
     * changes during construction start no checks.
     */
    private boolean FormularNochImBau;
    /**
     * Set by the posted check after a build when the field positions were not known yet;
     * onWindowFocusChanged then calls Spezialformatierung2.
     */
    boolean AnpassungInWindowFocusChangedNoetig;
    private boolean GeraetIstTablet;
    /**
     * Raised around programmatic focus changes in TextfeldEndeErzwingen and
     * FehlernachbehandlungErzwingen so the focus listener does not start or end a field on its
     * own.
     */
    private boolean Textfeld_OnFocusChange_Ignorieren;
    private CEFormatierung Zahlenformatierer;
    /**
     * Runs the function expressions stored in field tags and option strings; its results are cast
     * to Boolean, ArrayList of Listeneintrag or String array, depending on the caller.
     */
    private CEReaktor Funktionsreaktor;

    /**
     * x of the first ACTION_DOWN of a touch on the calculation field, relative to that field; -1
     * means no touch is under way.
     */
    float BeruehrungBeginntBeiX;
    /**
     * Left edge of the calculation field in the coordinates of the SeiteX layout, computed in
     * Spezialformatierung2; the temporary range overlay is placed from here.
     */
    float xUrsprungRechnungsfeld;
    /**
     * Marker origin: xUrsprungRechnungsfeld plus half a character width plus 8 dp, so marker x
     * values from text widths line up with the drawn characters.
     */
    float xUrsprungMarkierung;
    float yUrsprungMarkierung;
    /**
     * Width of one character of the monospace calculator font, measured in Spezialformatierung1 as
     * the width of the ten digits divided by 10; every conversion between touch x and character
     * index compares against multiples of it.
     */
    float Buchstabenbreite;
    /**
     * Text size in pixels, applied with COMPLEX_UNIT_PX to both fields; it is also the marker
     * height and is used in the vertical centring of the marker.
     */
    float Schriftgroesse;
    /**
     * Token list shared by all parsing: each InOperantenZerlegen call clears and refills it, so
     * callers read it straight after parsing and before any other call that parses.
     */
    ArrayList<KTROperant> Operanten;
    /**
     * Always three entries: [0] text before the marker, [1] the marked range, "" for none or " "
     * for a stroke between [0] and [2], and [2] text after the marker.
     */
    ArrayList<String> Rechnungsteile;

    EditText Rechnungsfeld;
    EditText Ergebnisfeld;
    /**
     * Blinking red overlay view added to SeiteX; created once by MarkierungSetzenMit and moved
     * afterwards.
     */
    View Markierung;
    View BereichsmarkierungTemp;
    Typeface Rechnerschrift;
    /**
     * Two memory slots as shown result texts, created on the first SpeicherRein; SpeicherRaus
     * inserts "" while it is still null.
     */
    ArrayList<String> Speicher;
    /**
     * "," or "." from CERechner.KommaIstKomma; used by the comma key, the button label and the
     * tokenizer's character set.
     */
    String Dezimaltrenner;
    String Exponentialzeichen;

    /**
     * Set by AllesLoeschen and after Ausrechnen; the next RechnungWirdVeraendert then empties all
     * three parts, so typing after a result starts a new calculation.
     */
    boolean RechnungKannDanachGeloeschtWerden;
    boolean MarkierungSichtbar;
    /**
     * Keeps MarkierungBlinkenLassen from starting a second animation while one is running.
     */
    boolean MarkierungBlinkt;


    //Seite
    private LinearLayout Seiteninhalt;


    //Grenzen für die Exponentialschreibweise
    private static final double ExponentialschreibweiseMax=99999999.0;
    private static final double ExponentialschreibweiseMin=0.00000001;


    //Eingabelogik
    private EditText AktivesTextfeld;
    /**
     * Field whose leave-check failed; while set together with AktionWegenFehlerUnterbrechen, other
     * actions return the focus to it.
     */
    private EditText FehlerhaftesTextfeld;
    private SegmentedGroup AktivesSegmentfeld;
    /**
     * Set by NummerntastaturUeberpruefen when the calculation field could not take both "." and
     * ","; number fields then get a text keyboard in TextfeldAnfang.
     */
    private boolean NummerntastaturIstWohlMangelhaft;
    /**
     * True after a failed leave-check of a text field or an explicit false from a segment field's
     * change function.
     */
    private boolean AktionWegenFehlerUnterbrechen;
    /**
     * Page key ("Seite1") to a Hashtable of field name to Formularfeld; the entries hold the view
     * (Feld) and a stored value (Wert) kept apart from the view's text.
     */
    private Hashtable<String,Hashtable> Feldsammlung;
    /**
     * Names of the page's fields sorted by their Reihenfolge value; NaechstesFeldAktivierenNach
     * walks it to find the next field.
     */
    private ArrayList<String> Feldreihenfolge;


    //Handler
    private TextWatcher ZahlenfeldAenderungsreaktion;
    private TextView.OnEditorActionListener TextfeldTastaturWeiterAktion;
    private View.OnClickListener TextfeldTippreaktion;
    private View.OnFocusChangeListener TextfeldFokusaenderungsreaktion;
    private View.OnClickListener AuswahlfeldTippreaktion;
    private View.OnClickListener KnopfTippreaktion;



    /*
    METHODEN
     */

    private void init() {
        //GENERELLE
        // Alle globalen Deklarationen ausgelagert in initDataHandlers
        initDataHandlers();

        // Funktionsreaktor anlegen
        Funktionsreaktor = new CEReaktor(this);

        Minobex = new Navigator(this);


        //Seite
        setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));
        // The content layout inflated next holds the Formulartabelle that BaueFormularFuerSeite
        // fills.
        Seiteninhalt = findViewById(R.id.seiteninhalt);
        final LayoutInflater LayoutAufblaeser = LayoutInflater.from(this);
        ViewGroup SeiteninhaltXML = (ViewGroup) LayoutAufblaeser.inflate(R.layout.a2_inhalt_formulartabelle, null);
        Seiteninhalt.addView(SeiteninhaltXML);

        // The three button names match the KnopfSchliessen_Klick, KnopfFavorit_Klick and
        // KnopfInfo_Klick methods of this class; the title is the page 1 label "Titel", with the
        // fallbacks of BeschriftungFuer_AufSeite.
        Menuehelfer.BaueMenue(this,
                findViewById(R.id.menuebalken),
                findViewById(R.id.titel_menue),
                "KnopfSchliessen,KnopfFavorit,KnopfInfo",
                BeschriftungFuer_AufSeite("Titel", 1),
                CESystem.BildschirmgroesseInPx(this).x,
                data.SchriftStandard());
        Favoritenmenue = null;
        viewFlipper = null;
        GeraetIstTablet = CESystem.GeraetIstTablet(this);

        // Uses AktSprache, so initDataHandlers must already have run.
        Zahlenformatierer = new CEFormatierung(AktSprache);
        AktSeite = 1;
        AktivesTextfeld = null;
        FehlerhaftesTextfeld = null;
        AktivesSegmentfeld = null;
        AktionWegenFehlerUnterbrechen = false;
        Textfeld_OnFocusChange_Ignorieren = false;



        //Taschenrechner
        ErstelleEreignisreaktionen();
        // The handlers were just created and the three empty calculation parts are added before
        // the page build and AllesLoeschen, which attach listeners and read all three parts.
        Operanten = new ArrayList<>(3);
        Rechnungsteile = new ArrayList<String>(3);
        Rechnungsteile.add("");
        Rechnungsteile.add("");
        Rechnungsteile.add("");
        Markierung = null;
        MarkierungBlinkt = false;
        BereichsmarkierungTempBegonnen = false;
        // -1 marks that no touch has started on the calculation field.
        BeruehrungBeginntBeiX = -1;
        Doppeltipp = false;
        RechnungKannDanachGeloeschtWerden = false;
        // Decided once here; later changes of the CERechner setting do not reach this activity.
        Dezimaltrenner = CERechner.KommaIstKomma() ? "," : ".";
        Exponentialzeichen = "E";
        // Memory slots are created on the first store.
        Speicher = null;
        Feldsammlung= new Hashtable<>();
        Feldreihenfolge = null;


        //Seitenlogik ...
        NummerntastaturIstWohlMangelhaft = false; //Vorsichtshalber erst einmal nicht mangelhaft
        // The posted check in BaueFormularFuerSeite sets this to true if the layout is not
        // finished yet.
        AnpassungInWindowFocusChangedNoetig = false;
        // AktSeite is 1, so this build places the views in the table and sets up the calculation
        // and result fields.
        BaueFormularFuerSeite(AktSeite);
        // Needs the "Rechnung" field of Seite1, so it runs after the page build.
        NummerntastaturUeberpruefen();
        // Creates the marker view through RechnungsfeldAktualisieren; later calls such as
        // MarkierungAnzeigen and finish rely on it existing.
        AllesLoeschen();

        //Warte-Animationselement
        WarteAnimation = null;




        //UI-Ereignis-basierte Aktionen
        final GestureDetector TouchEreignisdeuter =
                new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){

                    // A fling counts as horizontal when its x travel exceeds its y travel; only a
                    // rightward horizontal fling above both resource thresholds closes the screen,
                    // for example x +200 px and y 30 px at enough speed. Leftward and vertical
                    // flings do nothing, and any exception is printed and ignored.
                    @Override
                    //Allgemeine Wischgeste...................................................
                    public boolean onFling(MotionEvent Ereignisanfang, MotionEvent Ereignisende,
                                           float XGeschwindigkeit, float YGeschwindigkeit) {
                        try {
                            float YSchrittweite = Ereignisende.getY()-Ereignisanfang.getY();
                            float XSchrittweite = Ereignisende.getX()-Ereignisanfang.getX();

                            if (Math.abs(XSchrittweite) > Math.abs(YSchrittweite)) {
                                if (Math.abs(XSchrittweite) > getResources().getInteger(R.integer.wischen_schwellenwert) &&
                                        Math.abs(XGeschwindigkeit) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert)) {

                                    if(XSchrittweite > 0) {
                                        WischenNachRechts();
                                    }
                                }
                            } else if (Math.abs(YSchrittweite) > getResources().getInteger(R.integer.wischen_schwellenwert) &&
                                    Math.abs(YGeschwindigkeit) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert)) {
                                //Senkrechtes Wischen bleibt ohne Reaktion
                            }
                        }
                        catch (Exception e) {
                            // nichts weiter tun
                            e.printStackTrace();
                        }
                        // Returning false leaves the fling unconsumed.
                        return false;
                    }
                });

        // The same detector serves the sliding layer and the menu bar, so a right swipe on either
        // closes the screen.
        this.findViewById(R.id.schiebeebene).setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent Ereignis){
                return TouchEreignisdeuter.onTouchEvent(Ereignis);
            }});


        this.findViewById(R.id.menuebalken).setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent Ereignis){
                return TouchEreignisdeuter.onTouchEvent(Ereignis);
            }});
    }

    protected void initDataHandlers(){
        // Globale Datenhandler
        try {
            // If the application object is not a GlobalData, the exception is swallowed and data
            // stays null.
            data = (GlobalData) getApplicationContext();
        } catch (Exception e) {

        }
        // Both connections are opened on the application context and released in finish or
        // onDestroy.
        DBVerbindungStruktur = new StrukturDB(getApplicationContext());
        DBVerbindung = new KalkulationsformulareDB(getApplicationContext());
        AktSprache = GlobalData.getCurrentLanguage();
    }


    /*
    Beschriftungen
     */
    private String BeschriftungFuer(String Bezeichnung) {
        // Looks up a label of the "Taschenrechner" group in the current language;
        // BeschriftungFuer_AufSeite treats a result equal to the key itself as not found.
        return DBVerbindungStruktur.BeschriftungFuer("Taschenrechner",Bezeichnung,AktSprache);
    }
    /**
     * Page 0 asks for "AlleSeiten_" plus the name; another page asks for "Seite<n>_" plus the name
     * and falls back to the all-pages label, then to a "Fehlt:" text. For "Titel" on page 1 the
     * key is "Seite1_Titel"; if that comes back unchanged the lookup repeats with
     * "AlleSeiten_Titel". Found texts have "%@" turned into "%s" so they can be used with
     * String.format.
     */
    public String BeschriftungFuer_AufSeite (String Bezeichnung, int SeiteNr) {
        String Ergebnis="";
        if(SeiteNr==0) {
            //Keine Seite als Parameter übergeben
            Ergebnis = BeschriftungFuer(String.format("AlleSeiten_%s", Bezeichnung));
            Ergebnis=CETextverarbeitung.TeilenUndZusammenfuegen(Ergebnis,"%@","%s");
        }
        else {
            Ergebnis = BeschriftungFuer(String.format("Seite%d_%s", SeiteNr, Bezeichnung));
            // An unchanged key means the page label is missing, so the all-pages label is tried.
            if(Ergebnis.equals(String.format("Seite%d_%s", SeiteNr, Bezeichnung))) {
                //Beschriftung nicht in der DB gefunden, also muss es zumindest noch eine alle-Seiten-Beschriftung geben
                Ergebnis=BeschriftungFuer_AufSeite(Bezeichnung,0);
            }
            // Still equal to the all-pages key means neither label exists.
            if(Ergebnis.equals(String.format("AlleSeiten_%s", Bezeichnung))) {
                //Beschriftung nicht in der DB gefunden
                Ergebnis=String.format("Fehlt: %s auf %s?",Bezeichnung,AktSprache);
            }
            else {
                Ergebnis=CETextverarbeitung.TeilenUndZusammenfuegen(Ergebnis,"%@","%s");
            }
        }
        return Ergebnis;
    }
    /**
     * Replaces each option text in place with its label, whose key is the field name followed by
     * the option, for example "Modus" and "A" giving "ModusA". When the decimal separator is a
     * dot, labels that count as pure numbers have "," changed to ".".
     */
    private void BeschriftungFuerSegmentfeld(String[] Feldinhalte,String FeldBezeichnung,int SeitenID) {
        //Beschriftet die Segmentknöpfe eines Segmentfeldes...
        String Beschriftung="";
        for(int i = 0; i<Feldinhalte.length; i++){
            Beschriftung = BeschriftungFuer_AufSeite(String.format("%s%s",FeldBezeichnung,Feldinhalte[i]), SeitenID);
            if(CETextverarbeitung.TextIstPureZahl(Beschriftung) && CERechner.KommaIstKomma()==false) {
                //Wenn die bisherige Beschriftung einer Zahl ohne US-Dezimalpunkt entspricht
                Beschriftung = Beschriftung.replace(",",".");
            }
            Feldinhalte[i]=Beschriftung;
        }
    }
    /**
     * Same as BeschriftungFuerSegmentfeld for ID options, but the key joins field name and entry
     * name with "_" and the label goes into the entry's Bezeichnung.
     */
    private void BeschriftungFuerIDSegmentfeld(ArrayList<Listeneintrag> Feldinhalte,String FeldBezeichnung,int SeitenID) {
        //Beschriftet die Segmentknöpfe eines Segmentfeldes...
        String Beschriftung="";
        for(int i = 0; i<Feldinhalte.size(); i++){
            Beschriftung = BeschriftungFuer_AufSeite(String.format("%s_%s",FeldBezeichnung,Feldinhalte.get(i).Bezeichnung), SeitenID);
            if(CETextverarbeitung.TextIstPureZahl(Beschriftung) && CERechner.KommaIstKomma()==false) {
                //Wenn die bisherige Beschriftung einer Zahl ohne US-Dezimalpunkt entspricht
                Beschriftung = Beschriftung.replace(",",".");
            }
            Feldinhalte.get(i).Bezeichnung = Beschriftung;
        }
    }
    /**
     * Only sets the comma key's caption to the current decimal separator; it reads the "Komma"
     * field of AktSeite and casts it to Button, so the page must have such a field.
     */
    private void BeschriftungenAktualisierenFuerSeite(int SeitenID) {
        ((Button)HoleFormularfeld(AktSeite,"Komma").Feld).setText(Dezimaltrenner);
    }






    /*
    Seitennavigation - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
     */
    private void WechsleZuSeiteNr(int SeitenNr) {
        //Entschärfe ggf. noch unerledigte Prüfabläufe
        BeiAllenTippaktionen();
        // Clearing the focus runs TextfeldEnde through the focus listener, which may set the error
        // flag checked next.
        if(AktivesTextfeld!=null) {
            AktivesTextfeld.clearFocus(); //Damit ein onFocusChange ausgelöst wird...
        }
        // A failed check keeps the current page and returns the focus to the faulty field.
        if(AktionWegenFehlerUnterbrechen==true &&
                FehlerhaftesTextfeld!=null) {

            //Wenn noch ein Feld bei der Überprüfung hängt, alles rückstandslos abschalten
            FehlernachbehandlungErzwingen();//Damit das fehlerhafte Feld wieder zum aktiven Feld wird...
        }
        else {

            //...zur gewünschten Seite
            CESystem.TastaturWeg(this);


            //VerwahreFormularseite...
            VerwahreFormularseite(AktSeite);
            // Page 1 is always reachable; page 2 needs complete entries on page 1, page 3 on pages
            // 1 to 2 and any other page on pages 1 to 3. A failed check leaves AktSeite at the
            // page SindEingabenKomplettVonBisSeite reports, so that page is rebuilt instead.
            if(SeitenNr==1) {
                AktSeite = SeitenNr;
            }
            else if(SeitenNr==2) {
                if (SindEingabenKomplettVonBisSeite(1, 1)) {
                    AktSeite = 2;
                }
            }
            else if(SeitenNr==3) {
                if (SindEingabenKomplettVonBisSeite(1, 2)) {
                    AktSeite = SeitenNr;
                }
            }
            else {
                if (SindEingabenKomplettVonBisSeite(1, 3)) {
                    AktSeite = SeitenNr;
                }
            }
            // Rebuilds the chosen page; the page just stored was emptied, so all its views are
            // created anew.
            BaueFormularFuerSeite(AktSeite);
        }
    }
    /**
     * Text form for function expressions; the number is parsed with TextZuGanzzahl.
     */
    public void WechsleZuSeiteNr(String SeitenNrAlsText) {
        WechsleZuSeiteNr(CEKonvertierung.TextZuGanzzahl(SeitenNrAlsText));
    }







    /*
    Seitenbau - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
     */
    private void BaueFormularFuerSeite(int SeitenID) {

        // True only for the page on screen: then the views are placed into table rows. Other
        // pages, built during completeness checks, only get their Formularfeld entries and views
        // without placement, and their buttons get no view at all.
        boolean AlsZweitseiteFormatieren = SeitenID==AktSeite;
        String Seitenschluessel = String.format("Seite%d", SeitenID);

        //Inhalt der Seite...
        WarteAnimationAnzeigen();
        // Set before the query so that listeners firing during construction are ignored. The query
        // text is built in two steps: an inner String.format joins the ten fragments, and the
        // outer one fills in the phone or tablet row, column and span columns, the form ID, the
        // page number and an empty extra filter. Rows and columns of 0 or less are excluded, and
        // rows come sorted by row, then column.
        FormularNochImBau=true;

        //---------------------------- Formularfelder aus DB abfragen
        CEDatenbankabfrage      DBAbfrage = DBVerbindung.CEDatensaetzeMitSQL(
                String.format(String.format("SELECT Feld.FeldID, Feld.Bezeichnung, Feldtyp.Bezeichnung AS Typ, Textausrichtung.Bezeichnung AS Ausrichtung, %s%s%s%s%s%s%s%s%s%s",
                        "Feld.Optionen, Feld.Mehrfachwahl, Feld.Reihenfolge, Datentyp.Bezeichnung AS Datentyp, Feld.Vorgabewert, ",
                        "Feld.FunktionBeiVerlassen, Feld.FunktionBeiAenderung, Feld.FunktionBeiKlicken, Feld.EingabeZwingend, Feld.geschuetzt, ",
                        "Feld.%s AS Zeile, Feld.%s AS Spalte, Feld.%s AS AnzahlSpalten ",
                        "FROM Feld INNER JOIN Feldtyp ON Feld.FeldtypID = Feldtyp.FeldtypID ",
                        "INNER JOIN Textausrichtung ON Feld.TextausrichtungID = Textausrichtung.TextausrichtungID ",
                        "INNER JOIN Seite ON Feld.SeiteID = Seite.SeiteID ",
                        "LEFT OUTER JOIN Datentyp ON Feld.DatentypID = Datentyp.DatentypID ",
                        "WHERE Seite.FormularID = %d AND Seite.Nummer = %d %s ",
                        "AND Zeile > 0 AND Spalte > 0 ",
                        "ORDER BY Zeile, Spalte"),
                GeraetIstTablet ? "Zeile_AndroidTablet" : "Zeile_AndroidPhone",
                GeraetIstTablet ? "Spalte_AndroidTablet" : "Spalte_AndroidPhone",
                GeraetIstTablet ? "AnzahlSpalten_AndroidTablet" : "AnzahlSpalten_AndroidPhone",
                FormularID,
                SeitenID,
                ""));
        //---------------------------- !Formularfelder aus DB abfragen


        //---------------------------- Formularfelder sammeln
        if(Feldsammlung.containsKey(Seitenschluessel)==false) {
            // A page seen for the first time gets an empty field table; an existing table is
            // reused, so fields already in it keep their views.
            Feldsammlung.put(Seitenschluessel,new Hashtable<String, Formularfeld>());
        }
        Hashtable FormularfeldsammlungDerSeite = Feldsammlung.get(Seitenschluessel);
        // AktuelleSpalte is the last column taken in the current row, so gaps before the next
        // field can be filled.
        int AktuelleZeile = 0;
        int AktuelleSpalte = 0;
        // Stays 0 for pages that are not displayed, so their cells get no top margin.
        int ZeilenabstandPx= 0;
        TableLayout Formulartabelle = null;
        TableRow AktuelleZeilenreferenz= null;
        // The cursor is walked with moveToFirst, isAfterLast and moveToNext below.
        DBAbfrage.moveToFirst();
        if (AlsZweitseiteFormatieren) {
            //Formulartabelle vorbereiten
            Formulartabelle = (TableLayout) findViewById(R.id.Formulartabelle);
            Formulartabelle.setBackgroundColor(Hintergrundfarbe());
            Formulartabelle.setStretchAllColumns(true);
            // Padding of 20 dp on tablets and 10 dp on phones.
            int Innenabstand = CESystem.DpInPixel(this, GeraetIstTablet ? 20 : 10);
            Formulartabelle.setPadding(Innenabstand, Innenabstand, Innenabstand, Innenabstand);

            //Zeilenabstand aus der Bildschirmhöhe und der Anzahl der Zeilen ermitteln
            int MaxZeilen = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT MAX(%s) FROM Feld INNER JOIN Seite ON Feld.SeiteID = Seite.SeiteID WHERE Seite.FormularID = %d AND Seite.Nummer = %d",
                    GeraetIstTablet ? "Zeile_AndroidTablet" : "Zeile_AndroidPhone", FormularID, SeitenID));
            // Spacing from (screen height - 60 dp - MaxZeilen × 2.6 × text size) / MaxZeilen, with
            // integer division, so MaxZeilen must be above zero. With 1920 px height, 60 dp = 180
            // px, text size 40 px and 8 rows: (1920 - 180 - 832) / 8 = 908 / 8 = 113 px top margin
            // per cell.
            ZeilenabstandPx = (int) Math.floor((int) (CESystem.BildschirmgroesseInPx(this).y - CESystem.DpInPixel(this, 60)
                    - MaxZeilen * 2.6 * getResources().getDimension(R.dimen.Textgroesse_Taschenrechner)) / MaxZeilen);

            RelativeLayout.LayoutParams Tabellenlayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            Tabellenlayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            Tabellenlayout.addRule(RelativeLayout.ALIGN_TOP, 5);
            Formulartabelle.setLayoutParams(Tabellenlayout);
        }
        // One database row per field; all views are created inside this loop.
        while(DBAbfrage.isAfterLast()==false) {
            Formularfeld          Formularfeld = null;
            String                Feldbezeichnung = DBAbfrage.Text("Bezeichnung");
            String                Feldtyp = DBAbfrage.Text("Typ");
            int                   Zeile = DBAbfrage.Ganzzahl("Zeile");
            int                   Spalte = DBAbfrage.Ganzzahl("Spalte");
            int                   AnzahlSpalten = DBAbfrage.Ganzzahl("AnzahlSpalten");


            //Formularfeld neu anlegen oder aus der Sammlung der Seite holen
            if (FormularfeldsammlungDerSeite.containsKey(Feldbezeichnung) == false) {
                // A field new to this page's table gets its static attributes; a field already in
                // the table keeps its object and view.
                Formularfeld = new Formularfeld();
                Formularfeld.Seite = SeitenID;
                // Only positive values are taken, and only fields with Reihenfolge above 0 enter
                // Feldreihenfolge.
                if(DBAbfrage.Ganzzahl("Reihenfolge")>0)
                    Formularfeld.Reihenfolge = DBAbfrage.Ganzzahl("Reihenfolge");
                Formularfeld.Zeile = Zeile;
                Formularfeld.Spalte = Spalte;
                Formularfeld.EingabeZwingend = (DBVerbindung.int2Boolean(DBAbfrage, "EingabeZwingend"));
                Formularfeld.Typ = Feldtyp;
            } else {
                Formularfeld = (Formularfeld) FormularfeldsammlungDerSeite.get(Feldbezeichnung);
            }
            // Row and gap handling exists only for the displayed page, where views are placed.
            if (AlsZweitseiteFormatieren) {
                //Stelle Formularfeldtypen dar, die ein UI-Element benötigen...
                if (Zeile > AktuelleZeile) {
                    //Lege ein TableRow-Element für diese Zeile an


                    TableRow.LayoutParams ZeilenLayout = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    ZeilenLayout.span = 8;


                    //Fehlende Zeilen bis zur aktuellen Zeile auffüllen
                    while (AktuelleZeile < Zeile) {
                        // A finished row is added to the table before the next one starts; skipped
                        // row numbers add empty rows. From row 2 to a field in row 4: row 2 is
                        // added, row 3 is created and added empty, and row 4 becomes the current
                        // row. For the first field the reference is still null and nothing is
                        // added.
                        if (AktuelleZeilenreferenz != null) {
                            Formulartabelle.addView(AktuelleZeilenreferenz);
                        }
                        AktuelleZeilenreferenz = new TableRow(getApplicationContext());
                        AktuelleZeile += 1;
                    }

                    // A new row starts with no column taken.
                    AktuelleSpalte = 0;
                }

                // Fills the gap before this field with a spanning empty cell; after a field in
                // column 1 with span 1 and a next field in column 4, the filler spans columns 2
                // and 3.
                if (Spalte > AktuelleSpalte + 1) {
                    //Leere 'Anker' für die zu zentrierende Tabelle
                    AktuelleZeilenreferenz.addView(NeuesLeerfeldUeberSpalten(Spalte - AktuelleSpalte - 1));
                }
            }



            // Cell layout spans the field's column count and carries the computed row spacing as
            // top margin.
            TableRow.LayoutParams Layout = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            Layout.span = AnzahlSpalten;

            Layout.setMargins(0, ZeilenabstandPx, 0, 0);


            //Stelle dar...................................................................

            if (Feldtyp.equals("Beschriftung") ||
                Feldtyp.equals("Ueberschrift")) {
                // Labels and headings found in the table keep their view; new ones get their text
                // from the label lookup for this page.
                TextView TV;
                if (FormularfeldsammlungDerSeite.containsKey(Feldbezeichnung)) {
                    TV = (TextView) ((Formularfeld) FormularfeldsammlungDerSeite.get(Feldbezeichnung)).Feld;
                } else {
                    TV = new TextView(this);
                    TV.setText(BeschriftungFuer_AufSeite(Feldbezeichnung, SeitenID));

                    TV.setTextColor(Farbschema.Schriftfarbe());
                    // 24 sp on tablets and 18 sp on phones.
                    TV.setTextSize(TypedValue.COMPLEX_UNIT_SP,  (GeraetIstTablet ? 24 : 18));
                    TV.setGravity(Gravity.CENTER_VERTICAL);
                    TV.setBackgroundColor(Hintergrundfarbe());


                    //Schriftschnitt festlegen...
                    if (Feldtyp.equals("Ueberschrift")) {
                        TV.setTypeface(data.SchriftUeberschrift());
                    }


                    // "zentriert" centres, "rechts" aligns right, and any other value, "links"
                    // included, aligns left.
                    if (DBAbfrage.Text("Ausrichtung").equals("zentriert") ) {
                        TV.setGravity(Gravity.CENTER_HORIZONTAL);
                        TV.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    } else if (DBAbfrage.Text("Ausrichtung").equals("rechts")) {
                        TV.setGravity(Gravity.RIGHT);
                        TV.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                    }
                    else {
                        //Sowohl "links" als auch die standardfälle
                        TV.setGravity(Gravity.LEFT);
                        TV.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                    }
                    // The label text is also stored as the field's value.
                    Formularfeld.Feld = TV;
                    Formularfeld.Wert = TV.getText().toString();
                }
                // Views of pages not on screen are kept in the table but not placed.
                if (AlsZweitseiteFormatieren) {
                    TV.setLayoutParams(Layout);
                    AktuelleZeilenreferenz.addView(TV);
                }
            } else if (AlsZweitseiteFormatieren &&
                    Feldtyp.equals("Knopf")) {
                // Buttons exist only on the displayed page; a reused entry whose view is null gets
                // a new button.
                Button Knopf;
                if (FormularfeldsammlungDerSeite.containsKey(Feldbezeichnung) &&
                        ((Formularfeld) FormularfeldsammlungDerSeite.get(Feldbezeichnung)).Feld != null) {
                    Knopf = (Button) ((Formularfeld) FormularfeldsammlungDerSeite.get(Feldbezeichnung)).Feld;
                } else {
                    Knopf = new Button(new ContextThemeWrapper( this,R.style.KnopfRotTaschenrechner ), null, 0);


                    // The caption is the label followed by three spaces.
                    Knopf.setText(String.format("%s   ", BeschriftungFuer_AufSeite(Feldbezeichnung, SeitenID)));
                    Knopf.setBackgroundColor(Hintergrundfarbe());
                    Knopf.setTextColor(Farbschema.Verweisfarbe());

                    Knopf.setTextSize(TypedValue.COMPLEX_UNIT_SP,  (GeraetIstTablet ? 24 : 18));


                    if (DBAbfrage.Text("Ausrichtung").equals("zentriert") ) {
                        Knopf.setGravity(Gravity.CENTER_HORIZONTAL);
                        Knopf.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    } else if (DBAbfrage.Text("Ausrichtung").equals("rechts")) {
                        Knopf.setGravity(Gravity.RIGHT);
                        Knopf.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);

                    } else {
                        //Sowohl "links" als auch die standardfälle
                        Knopf.setGravity(Gravity.LEFT);
                        Knopf.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);

                    }


                    // Besides the text alignment, the cell's own gravity follows the same
                    // alignment value.
                    if (DBAbfrage.Text("Ausrichtung").equals("zentriert") ) {
                        Layout.gravity=Gravity.CENTER_HORIZONTAL;
                    }
                    else if (DBAbfrage.Text("Ausrichtung").equals("rechts")) {
                        Layout.gravity=Gravity.RIGHT;
                    }
                    else {
                        //Sowohl "links" als auch die standardfälle
                        Layout.gravity=Gravity.LEFT;
                    }
                    Knopf.setLayoutParams(Layout);

                    //Funktion, die beim Klick des Knopfes ausgeführt wird
                    Knopf.setTag(R.id.FunktionBeiKlicken_String, DBAbfrage.Text("FunktionBeiKlicken"));
                    // The shared KnopfTippreaktion reads the function expression from the
                    // FunktionBeiKlicken_String tag set just before.
                    Knopf.setOnClickListener(KnopfTippreaktion);

                    Formularfeld.Feld = Knopf;
                    Formularfeld.Wert = Knopf.getText().toString();


                }
                // A reused button is placed again as well; the page rows were emptied when the
                // page was stored.
                AktuelleZeilenreferenz.addView(Knopf);
            } else if (Feldtyp.equals("Segmentfeld")) {
                // Segment fields are reused from the table or created with their options, width
                // and colours.
                SegmentedGroup Segmentfeld;
                if (FormularfeldsammlungDerSeite.containsKey(Feldbezeichnung)) {
                    Segmentfeld = (SegmentedGroup) ((Formularfeld) FormularfeldsammlungDerSeite.get(Feldbezeichnung)).Feld;
                } else {
                    //------------------------------------------------------------------------------------------------------------------
                    //NEUANLEGEN
                    Segmentfeld = new SegmentedGroup(this);
                    // The field name tag lets SegmentfeldVeraendert find the stored value.
                    Segmentfeld.setTag(R.id.Feldbezeichnung_String, Feldbezeichnung);
                    Segmentfeld.setOrientation(LinearLayout.HORIZONTAL);



                    //Gesamtbreite des Segmentfeldes aus der Bildschirmbreite ermitteln
                    int Bildschirmbreite = CESystem.BildschirmgroesseInPx(this).x;
                    // Total width as a share of the screen width: tablets use width / 3.8 × span
                    // for span 2 and width / 4.2 × span otherwise; phones use width / 7.5 × span
                    // from span 5 on and width / 9.0 × span below. A 1080 px phone gives 864 px
                    // for span 6 and 480 px for span 4.
                    int Gesamtbreite;
                    if (GeraetIstTablet) {
                        if (AnzahlSpalten == 2) {
                            Gesamtbreite = CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 3.8 * AnzahlSpalten);
                        } else {
                            Gesamtbreite = CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 4.2 * AnzahlSpalten);
                        }
                    } else {        //Es ist wahrscheinlich ein Telefon
                        if ((AnzahlSpalten >= 5)) {       //Ab 5 Spalten etwas mehr Breite je Spalte
                            Gesamtbreite = CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 7.5 * AnzahlSpalten);
                        } else {
                            Gesamtbreite = CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 9.0 * AnzahlSpalten);
                        }
                    }

                    //Inhalt des Segmentfeldes...
                    String Optionen = DBAbfrage.Text("Optionen");
                    int Segmentbreite;
                    // Options containing "|" are fixed texts; any other option string is a
                    // function expression whose result is cast to a list of Listeneintrag with
                    // IDs.
                    if (Optionen.indexOf("|")>-1) {
                        //Es geht um VORgegebene Textoptionen
                        String[] Optionsarray = CETextverarbeitung.Teilen(Optionen, "|");
                        // Total width divided by the option count in integer arithmetic, for
                        // example 864 / 3 = 288 px per segment.
                        Segmentbreite = CERechner.GerundeteGanzzahlAusBruchzahl(Math.floor(Gesamtbreite / Optionsarray.length));

                        //Um die Beschriftung auch gleich mit erledigen zu lassen
                        BeschriftungFuerSegmentfeld(Optionsarray, Feldbezeichnung, SeitenID);

                        //Segmentknöpfe einfach mit Text füllen...
                        Segmentfeld.ErstelleSegmente(getLayoutInflater(), Optionsarray);

                    } else {

                        //Es geht um Daten-IDs
                        ArrayList<Listeneintrag> Optionslistenarray =
                                (ArrayList<Listeneintrag>) Funktionsreaktor.FunktionenAusfuehren(Optionen);

                        //Breite aller Segmente einheitlich festlegen...
                        Segmentbreite = CERechner.GerundeteGanzzahlAusBruchzahl(
                                Math.floor(Gesamtbreite / Optionslistenarray.size()));
                        // Long words wrap; the character limit per segment is the segment width
                        // divided by 20 on tablets or 16 on phones, so 288 px gives 18 on a phone.
                        // The wrap offset is 3 or 7 minus the narrow segment text size in pixels.
                        if (GeraetIstTablet) {
                            //Sparsame Darstellung: lange Wörter werden umgebrochen
                            Segmentfeld.SetzeBreitesparend(true);
                            Segmentfeld.SetzeMaxZeichenSparbreite(CERechner.GerundeteGanzzahlAusBruchzahl(Segmentbreite / 20));
                            //Einen kleinen Versatz beim Umbrechen noch hinzufügen
                            Segmentfeld.SetzeYUmbruchsausgleich(CERechner.GerundeteGanzzahlAusBruchzahl(3.0 - getResources().getDimension(R.dimen.Textgroesse_Segmentfeldknopf_Schmal)));
                        } else {
                            Segmentfeld.SetzeBreitesparend(true);
                            Segmentfeld.SetzeMaxZeichenSparbreite(CERechner.GerundeteGanzzahlAusBruchzahl(Segmentbreite / 16));
                            //Einen kleinen Versatz beim Umbrechen noch hinzufügen
                            Segmentfeld.SetzeYUmbruchsausgleich(CERechner.GerundeteGanzzahlAusBruchzahl(7.0 - getResources().getDimension(R.dimen.Textgroesse_Segmentfeldknopf_Schmal)));
                        }

                        //Segmentknöpfe einfach mit Text und ID füllen...
                        Segmentfeld.ErstelleIDSegmente(getLayoutInflater(), Optionslistenarray);
                    }
                    // Every segment gets the same minimum width.
                    Segmentfeld.SetzeMinBreiteSegmente(Segmentbreite);

                    //Farben anpassen...
                    Segmentfeld.setTintColor(getResources().getColor(R.color.white), getResources().getColor(R.color.red_base));
                    Segmentfeld.setUnCheckedTintColor(getResources().getColor(R.color.red_base), getResources().getColor(R.color.white));

                    //Funktion, die beim Ändern des Segmentfeldes ausgeführt wird
                    String FunktionBeiAenderung = DBAbfrage.Text("FunktionBeiAenderung");
                    // SegmentfeldVeraendert reads this tag, uses it as a format string for the
                    // segment index and runs it.
                    Segmentfeld.setTag(R.id.FunktionBeiAenderung_String, FunktionBeiAenderung);
                    Segmentfeld.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup Segmentfeld1, int Checked) {
                            SegmentfeldVeraendert((SegmentedGroup) Segmentfeld1, Checked);
                        }
                    });

                    Formularfeld.Feld = Segmentfeld;
                    // The value starts as the change function text; SegmentfeldVeraendert
                    // overwrites it with the checked segment ID.
                    Formularfeld.Wert = FunktionBeiAenderung;
                }
                if (AlsZweitseiteFormatieren) {
                    Segmentfeld.setLayoutParams(Layout);
                    AktuelleZeilenreferenz.addView(Segmentfeld);
                }
            } else if ((Feldtyp.equals("Textfeld") ||
                    Feldtyp.equals("Zahlenfeld"))) {
                // Text and number fields share one branch; protected fields are disabled and get
                // no listeners.
                EditText Textfeld;
                if (FormularfeldsammlungDerSeite.containsKey(Feldbezeichnung)) {
                    Textfeld = (EditText) ((Formularfeld) FormularfeldsammlungDerSeite.get(Feldbezeichnung)).Feld;
                } else {
                    // The themed EditText is tried first; if creating it throws, a plain EditText
                    // is used.
                    try {
                        Textfeld = new EditText(new ContextThemeWrapper(this, R.style.EditText), null, 0);
                    } catch (Exception e) {
                        Textfeld = new EditText(this);
                    }


                    // Field name tag used by TextfeldAnfang, TextfeldEnde and
                    // NaechstesFeldAktivierenNach to find the Formularfeld.
                    Textfeld.setTag(R.id.Feldbezeichnung_String, Feldbezeichnung);
                    Textfeld.setMinimumWidth(CESystem.DpInPixel(this,40));

                    // Protected fields stay disabled, so FeldreihenfolgeSetzen(…, true),
                    // TextfeldEnde and the completeness check skip them.
                    if (DBVerbindung.int2Boolean(DBAbfrage,"geschuetzt")) {
                        FeldSchuetzen(Textfeld,true);
                    }
                    else {
                        FeldSchuetzen(Textfeld, false);
                        if (Feldtyp.equals("Zahlenfeld")) {
                            // Number fields use the decimal number keyboard; data type "Bruchzahl"
                            // accepts digits, "." and ",", any other type digits only.
                            Textfeld.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                            if (DBAbfrage.Text("Datentyp").equals("Bruchzahl"))
                                Textfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
                            else
                                Textfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                        } else {
                            Textfeld.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        }



                        Textfeld.setOnClickListener(TextfeldTippreaktion); //Notwendig, damit der Benutzer das Feld auch wechseln kann, wenn bereits ein Feld 'aktiv' ist

                        //Formularfeldaktionen
                        Textfeld.setOnEditorActionListener(TextfeldTastaturWeiterAktion);

                        //Ereignisreaktionen bei Fokuswechsel
                        Textfeld.setOnFocusChangeListener(TextfeldFokusaenderungsreaktion);

                        //Funktion, die beim Verlassen des Feldes ausgeführt werden soll
                        final String FunktionBeiVerlassen = DBAbfrage.Text("FunktionBeiVerlassen");
                        // The leave-function is stored with "%@" turned into "%s"; TextfeldEnde
                        // puts the entered text in place of "%s".
                        if (FunktionBeiVerlassen != null && !FunktionBeiVerlassen.equals("")) {
                            Textfeld.setTag(R.id.FunktionBeiVerlassen_String, FunktionBeiVerlassen.replace( "%@","%s" ));
                        }

                        //Falls ein Zahlenfeld -- das ist losgelöst vom Daten-Formatierungstyp
                        if (Feldtyp.equals("Zahlenfeld")) {
                            // Number fields also get the character filter of
                            // BeiZahlenfeldAenderung.
                            Textfeld.addTextChangedListener(ZahlenfeldAenderungsreaktion);
                        }
                    }
                    Formularfeld.Feld = Textfeld;
                    // Clearing the text runs no check because FormularNochImBau is set; the number
                    // filter does nothing on empty text.
                    Textfeld.setText("");
                }
                if (AlsZweitseiteFormatieren) {
                    Textfeld.setLayoutParams(Layout);
                    AktuelleZeilenreferenz.addView(Textfeld);
                }
            }

            // Only new entries are added; on a page that is not displayed, button entries are
            // stored with a null view.
            if (Formularfeld != null
                    && FormularfeldsammlungDerSeite.containsKey(Feldbezeichnung) == false) {
                FormularfeldsammlungDerSeite.put(Feldbezeichnung, Formularfeld);
            }
            // Last column taken by this field; a field in column 3 with span 2 leaves it at 4.
            AktuelleSpalte = Spalte + AnzahlSpalten - 1;
            DBAbfrage.moveToNext();
        }
        DBVerbindung.AbfrageSchliessen(DBAbfrage);


        // The last row is added after the loop, because inside the loop a row is only added when
        // the next row begins.
        if (AlsZweitseiteFormatieren &&
                Formulartabelle != null) {
            Formulartabelle.addView(AktuelleZeilenreferenz);
        }

        if (AlsZweitseiteFormatieren) {
            //Hier Feldreihenfolge setzen...
            FeldreihenfolgeSetzen(AktSeite,true);

            // Needs the "Rechnung" and "Ergebnis" fields on the displayed page; it sets up both
            // fields and the character width.
            Spezialformatierung1();

            //Die Positionen stehen erst nach dem Layoutdurchlauf fest; ggf. in onWindowFocusChanged nachholen
            new Handler(Looper.getMainLooper()).post(() -> {
                // Runs after the current layout pass; y 0 means the result field has no position
                // yet, so the marker origins are computed later in onWindowFocusChanged.
                if (Ergebnisfeld.getY()==0) {
                    AnpassungInWindowFocusChangedNoetig=true;
                }
                else {
                    AnpassungInWindowFocusChangedNoetig=false;
                    Spezialformatierung2();
                }
            });

            //Formularfelder beschriften...
            BeschriftungenAktualisierenFuerSeite(SeitenID);

            //Fehlerzustand zurücksetzen
            AktionWegenFehlerUnterbrechen=false;
            // A rebuilt page starts with no pending failed check.
            FehlerhaftesTextfeld=null;
        }

        FormularNochImBau=false;
        // WarteAnimationAnzeigen and WarteAnimationWegnehmen must alternate, since the view is
        // added and removed each time.
        WarteAnimationWegnehmen();
    }




    /*
    Seitenbau - - - - - - - - - [Spezial] - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
     */
    private void Spezialformatierung1() {
        // The double tap detector is created with the application context.
        final Context Kontext = this.getApplicationContext();

        {
            // Field height of 50 dp on tablets and 30 dp on phones.
            int Rechnerhoehe = CESystem.DpInPixel(this, GeraetIstTablet ? 50 : 30);
            // A monospace font gives every character the same width, which the index arithmetic
            // from touch x depends on.
            Rechnerschrift = Typeface.MONOSPACE;

            Schriftgroesse = getResources().getDimension(R.dimen.Textgroesse_Taschenrechner);


            //Rechnungsfeld vorbereiten
            Rechnungsfeld = (EditText)HoleFeld(AktSeite,"Rechnung");

            // A field not yet laid out reports height 0, so fresh views take this branch, while a
            // field already at the target height keeps its setup and its single touch listener.
            if(Rechnungsfeld.getHeight()!=Rechnerhoehe) {
                Rechnungsfeld.setHeight(Rechnerhoehe);
                Rechnungsfeld.setTypeface(Rechnerschrift);
                Rechnungsfeld.setTextSize(TypedValue.COMPLEX_UNIT_PX, Schriftgroesse);

                Rechnungsfeld.setBackground(getResources().getDrawable(R.drawable.rounded_textview));
                // The field stays enabled so it receives touches; keyboard input is not used,
                // since the touch listener consumes every event.
                Rechnungsfeld.setEnabled(true);
                //Markierung...
                View.OnTouchListener MarkierenListener = new View.OnTouchListener() {
                    // A double tap sets Doppeltipp before the matching ACTION_UP arrives, so the
                    // listener below can skip the normal tap handling and mark a whole operand
                    // instead.
                    private GestureDetector Gestenanalyse =
                            new GestureDetector(Kontext,new GestureDetector.SimpleOnGestureListener() {
                                @Override
                                public boolean onDoubleTap(MotionEvent e) {
                                    Doppeltipp = true;
                                    Log.i(TAG, "---   onDoubleTap: OperantenmarkierungSetzenMit");
                                    OperantenmarkierungSetzenMit(e.getX());
                                    return super.onDoubleTap(e);
                                }
                            });
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Every event is fed to the gesture detector first, so a double tap is
                        // recognised alongside the manual DOWN, MOVE and UP handling.
                        Gestenanalyse.onTouchEvent(event);

                        if(event.getAction() == MotionEvent.ACTION_DOWN) {
                            BeruehrungBeginntBei(event.getX(),event.getY());
                        }
                        else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                            BeruehrungBewegtSichBei(event.getX(),event.getY());
                        }
                        else if(event.getAction() == MotionEvent.ACTION_UP) {
                            //Auf das Tipp-Ereignis reagieren
                            Log.i(TAG,"---  Up-Touch coordinates : " +
                                    String.valueOf(event.getX()) + "x" + String.valueOf(event.getY()));
                            // The UP that closes a double tap only resets the flag and the start
                            // point, so the next DOWN starts a new touch.
                            if(Doppeltipp==false) {
                                Log.i(TAG, "---   BeruehrungEndetBei");
                                BeruehrungEndetBei(event.getX(),event.getY());
                            }
                            else {
                                Log.i(TAG, "---   Doppeltippabfangung wieder ermöglichen");
                                Doppeltipp = false;
                                BeruehrungBeginntBeiX = -1;
                            }
                        }
                        // Returning true consumes the event, so the EditText does not process the
                        // touch itself.
                        return true;
                    }
                };



                Rechnungsfeld.setOnTouchListener(MarkierenListener);
            }


            //Ergebnisfeld vorbereiten
            Ergebnisfeld = (EditText)HoleFeld(AktSeite,"Ergebnis");

            // The result field gets the same height, font and size as the calculation field.
            if(Ergebnisfeld.getHeight()!=Rechnerhoehe) {
                Ergebnisfeld.setHeight(Rechnerhoehe);
                Ergebnisfeld.setTypeface(Rechnerschrift);
                //Remember: this is is pixel -- not DP!
                Ergebnisfeld.setTextSize(TypedValue.COMPLEX_UNIT_PX, Schriftgroesse);

                Ergebnisfeld.setBackground(getResources().getDrawable(R.drawable.rounded_textview));
            }



            //Breite eines Zeichens der Rechnerschrift
            Buchstabenbreite = CETextverarbeitung.BreiteVonText(getApplicationContext(),
                    "0123456789",Rechnerschrift,Schriftgroesse    )/10.0f;
        }

    }
    /**
     * Converts the laid-out positions of the table and the calculation field into SeiteX
     * coordinates for the marker and the range overlay, then draws the initial 2 px stroke at the
     * start of the text; it needs the layout to be done.
     */
    private void Spezialformatierung2() {
        View Formulartabelle = findViewById(R.id.Formulartabelle);

        // With table left 0, padding 30, field left 12, character width 24 and 8 dp = 24 px, the
        // field origin is 42 and the marker origin 42 + 12 + 24 = 78.
        xUrsprungMarkierung = xUrsprungRechnungsfeld = Formulartabelle.getLeft() +  Formulartabelle.getPaddingLeft() + Rechnungsfeld.getLeft();
        xUrsprungMarkierung=xUrsprungMarkierung+(Buchstabenbreite/2.0f)+CESystem.DpInPixel(this,8);

        // Centres the marker vertically on the text: a 90 px high field with 40 px text adds (90 -
        // 40) / 2 = 25.
        yUrsprungMarkierung = Formulartabelle.getTop()  + Formulartabelle.getPaddingTop() + Rechnungsfeld.getTop() +
                (Rechnungsfeld.getHeight() - Schriftgroesse) / 2;

        //Markierung...
        MarkierungSetzenMit(0,2);
    }





    /*
   Umsetzung der Eingabelogik (- - - - - - work flow - - - - - - ) - - - - - - - - - - - - - - - - - - - - - - - -
    */
    private void NummerntastaturUeberpruefen() {
        //Prüft, ob das Rechnungsfeld mit der Zifferntastatur '.' und ',' annimmt
        NummerntastaturIstWohlMangelhaft=false;
        // Tests the calculation field of page 1, which the page build must have created.
        EditText Rechnungsfeld = (EditText) ((Formularfeld) Feldsammlung.get("Seite1").get("Rechnung")).Feld;
        // The current text is saved so the test can clear the field and restore it afterwards.
        String Inhalt = Rechnungsfeld.getText().toString();
        Rechnungsfeld.getText().clear();
        Rechnungsfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        // If fewer than two characters remain after appending ".,", the field did not accept both,
        // and number fields will get a text keyboard.
        Rechnungsfeld.getText().append(".,".subSequence(0,2));
        if(Rechnungsfeld.getText().toString().length()<2) {
            NummerntastaturIstWohlMangelhaft=true;
        }
        Rechnungsfeld.getText().clear();
        // The saved text is restored; the digits key listener set for the test stays on the field.
        Rechnungsfeld.getText().append(Inhalt.subSequence(0,Inhalt.length()));
    }
    /**
     * Protecting disables the view, unprotecting enables it; a null target is ignored.
     */
    private void FeldSchuetzen(View Ziel, boolean Zustand) {
        //Reagiert darauf, ob das Feld nun 'geschützt' sein soll, oder aufhören soll,
        //  dies zu sein.
        if(Ziel==null) return;

        if(Zustand==true) {
            Ziel.setEnabled(false);
        }
        else {
            Ziel.setEnabled(true);
        }
    }

    /**
     * Rebuilds the list from scratch: it takes fields with Reihenfolge above 0 and a view, and
     * with NurAktiveFelder only enabled ones. Hashtable enumeration has no defined order, so the
     * list is then sorted with the comparator built on the page's table.
     */
    private void FeldreihenfolgeSetzen(int SeitenID, boolean NurAktiveFelder) {
        //..............................................................................
        //Eine Liste aller auf der Seite verwendeten Formularfeldbezeichnungen in der...
        //   ...richtigen Reihenfolge (Reihenfolge-Eigenschaft)
        if (Feldreihenfolge == null) {
            Feldreihenfolge = new ArrayList<String>(5);
        } else {
            Feldreihenfolge.clear();
        }

        Hashtable AktFeldsammlung = Feldsammlung.get(String.format("Seite%d", SeitenID));
        Enumeration FeldY = AktFeldsammlung.keys();
        String o;
        while(FeldY.hasMoreElements()) {
            o = (String)FeldY.nextElement();
            if(((Formularfeld) AktFeldsammlung.get(o)).Reihenfolge>0
                && ((Formularfeld) AktFeldsammlung.get(o)).Feld != null
                && (((Formularfeld) AktFeldsammlung.get(o)).Feld.isEnabled()
                        || NurAktiveFelder==false) ) {
                Feldreihenfolge.add(o);
            }
        }

        HashtableFormularfeldSortierer Ordner = new HashtableFormularfeldSortierer(AktFeldsammlung);
        Collections.sort(Feldreihenfolge, Ordner);


    }
    /**
     * Asks the form table to redraw after a field value changed.
     */
    private void FormulartabelleAnAenderungenAnpassen() {
        ((TableLayout) findViewById(R.id.Formulartabelle)).invalidate();
    }


    /*
    Datengesteuerte Ereignisreaktionen - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    */
    private void ErstelleEreignisreaktionen() {

        // Tapping a field that already has focus gives no focus change, so the click also calls
        // TextfeldAnfang, which ignores a field that is already active.
        TextfeldTippreaktion = new Button.OnClickListener() {
            @Override
            public void onClick(View Knopf) {
                BeiAllenTippaktionen();

                TextfeldAnfang((EditText) Knopf);
            }
        };
        // Focus gain starts the field and focus loss ends it, which runs its leave-check; both are
        // skipped while Textfeld_OnFocusChange_Ignorieren is set.
        TextfeldFokusaenderungsreaktion = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View Feld, boolean Fokus) {
                EditText Textfeld = (EditText) Feld;
                Log.i("onFocusChange",String.format("a; Text: %s",Textfeld.getText()));
                if(Textfeld_OnFocusChange_Ignorieren==false) {
                    if (Fokus) {
                        BeiAllenTippaktionen();
                        TextfeldAnfang(Textfeld);
                    } else {
                        TextfeldEnde(Textfeld);
                    }
                }
                Log.i("onFocusChange",String.format("e; Text: %s",Textfeld.getText()));
            }
        };
        // After each edit BeiZahlenfeldAenderung may delete the last character, which triggers
        // afterTextChanged again with the shorter text.
        ZahlenfeldAenderungsreaktion = new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}
          @Override
          public void afterTextChanged(Editable s) {
            BeiZahlenfeldAenderung(s);
          }
        };
        TextfeldTastaturWeiterAktion = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView EingabeFeld, int AktionsID, KeyEvent Ereignis) {
                // The mask strips the flag bits; Next and Done both end the field and, only when
                // its check passed, move on to the next field in Feldreihenfolge.
                switch (AktionsID & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                        TextfeldEnde((EditText) EingabeFeld);
                        if (FehlerhaftesTextfeld == null)
                            NaechstesFeldAktivierenNach((String) EingabeFeld.getTag(R.id.Feldbezeichnung_String));
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        TextfeldEnde((EditText) EingabeFeld);
                        if (FehlerhaftesTextfeld == null)
                            NaechstesFeldAktivierenNach((String) EingabeFeld.getTag(R.id.Feldbezeichnung_String));
                        break;
                }
                // The action is always consumed, so the keyboard's default handling does not run.
                return true;
            }
        };

        // Ends the active field first; if its check failed the focus goes back to the faulty
        // field, otherwise the keyboard is hidden and the function in the view's
        // FunktionBeiKlicken_String tag runs.
        AuswahlfeldTippreaktion = new Button.OnClickListener() {
            @Override
            public void onClick(View Knopf) {
                String Funktionsausdruck;
                BeiAllenTippaktionen();
                if (AktivesTextfeld != null) {
                    AktivesTextfeld.clearFocus(); //Damit ein onFocusChange ausgelöst wird...
                }
                if (AktionWegenFehlerUnterbrechen == true &&
                        FehlerhaftesTextfeld != null) {

                    //Wenn noch ein Feld bei der Überprüfung hängt, alles rückstandslos abschalten
                    FehlernachbehandlungErzwingen();//Damit das fehlerhafte Feld wieder zum aktiven Feld wird...
                } else {


                    //Wenn alle Eingaben gut sind, zeige Auswahlliste an...
                    CESystem.TastaturWeg(KTRActivity.this);
                    Funktionsausdruck = (String) Knopf.getTag(R.id.FunktionBeiKlicken_String);
                    Funktionsreaktor.FunktionenAusfuehren(Funktionsausdruck);
                }
            }
        };

        // Reads the button's function tag and runs it after hiding the favourites menu; the active
        // text field is not ended first.
        KnopfTippreaktion = new Button.OnClickListener() {
            @Override
            public void onClick(View Knopf) {
                String Funktionsausdruck;

                Funktionsausdruck = (String) Knopf.getTag(R.id.FunktionBeiKlicken_String);
                BeiAllenTippaktionen();
                Funktionsreaktor.FunktionenAusfuehren(Funktionsausdruck);
            }
        };



    }
    /**
     * Judges only the last character of the text. A "-" is kept only as the first character, a
     * second decimal separator is removed, and anything other than digits, "-", the separator, an
     * apostrophe or a space is removed. With comma as separator, typing "," after "12,5" leaves
     * "12,5", and typing "a" after "12" leaves "12".
     */
    private void BeiZahlenfeldAenderung(Editable Text) {
        String TextdesZahlenfelds = Text.toString();
        if(TextdesZahlenfelds.length()>0) {
            String NeuesZeichen = TextdesZahlenfelds.substring(TextdesZahlenfelds.length()-1,TextdesZahlenfelds.length());
            if(TextdesZahlenfelds.length()>1 && NeuesZeichen.equals("-")==true) {
                Text.delete(TextdesZahlenfelds.length() - 1,TextdesZahlenfelds.length());
            }
            else {
                // The separator that may appear once follows CERechner.KommaIstKomma: "," in that
                // case, "." otherwise.
                if(CERechner.KommaIstKomma()) {
                    if((CETextverarbeitung.TextEnthaelt(TextdesZahlenfelds.substring(0,TextdesZahlenfelds.length()-1),",") &&
                            NeuesZeichen.equals(",")==true) ||
                            CETextverarbeitung.TextEnthaeltEinenVon(NeuesZeichen, CETextverarbeitung.Teilen("0|1|2|3|4|5|6|7|8|9|-|,|'| ", "|"))==false) {
                        Text.delete(TextdesZahlenfelds.length() - 1, TextdesZahlenfelds.length());
                    }
                }
                else {
                    if((CETextverarbeitung.TextEnthaelt(TextdesZahlenfelds.substring(0,TextdesZahlenfelds.length()-1),".") &&
                            NeuesZeichen.equals(".")==true) ||
                            CETextverarbeitung.TextEnthaeltEinenVon(NeuesZeichen,CETextverarbeitung.Teilen("0|1|2|3|4|5|6|7|8|9|-|.|'| ","|"))==false) {
                        Text.delete(TextdesZahlenfelds.length()-1,TextdesZahlenfelds.length());
                    }
                }
            }
        }
    }






    /*
    Eingabelogik - - - - - - - - - [Textfelder] - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
     */
    private void TextfeldAnfang(EditText AktivesTextfeldParam) {
        // Ignored during construction and for a field that is already active.
        if(FormularNochImBau==false) {
            if (AktivesTextfeld != AktivesTextfeldParam) {
                //Nur reagieren, wenn das Feld nicht bereits aktiv ist

                //Setze das fokussierte Textfeld als aktiv
                AktivesTextfeld = AktivesTextfeldParam;
                // While a failed check is pending, tapping another field takes the focus off the
                // new field without a check and gives it back to the faulty one; tapping the
                // faulty field itself does nothing more.
                if (AktionWegenFehlerUnterbrechen == true &&
                        FehlerhaftesTextfeld != null) { //Hat das Überprüfungsfeld das aufgerufene unterbrochen?

                    if (AktivesTextfeldParam != FehlerhaftesTextfeld) { //Ist das aufgerufene das fehlerhafte Feld?

                        //NEIN - dann zurück zum fehlerhaften Feld
                        TextfeldEndeErzwingen();
                        FehlernachbehandlungErzwingen();
                    }
                } else {

                    //Nur, wenn kein Hinweis auf einen Eingabefehler vorliegt, fange an!
                    String Inhalt;
                    Formularfeld FF = HoleFormularfeld(AktSeite, (String) AktivesTextfeldParam.getTag(R.id.Feldbezeichnung_String));
                    if (FF != null) {
                        // With a weak number keyboard, number fields get the text keyboard
                        // instead.
                        if (FF.Typ.equals("Zahlenfeld") &&
                                this.NummerntastaturIstWohlMangelhaft) {
                            //Bei mangelhafter Zifferntastatur die Texttastatur verwenden
                            AktivesTextfeld.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        }
                    }

                    //Tastatur zeigen
                    CESystem.TastaturHerFuer(KTRActivity.this, AktivesTextfeldParam);
                    AktivesTextfeld.setCursorVisible(true);
                    Inhalt = AktivesTextfeld.getText().toString();
                    if (Inhalt != null) {
                        // Puts the cursor after the last character.
                        AktivesTextfeld.setSelection(Inhalt.length()); //Setzt Cursor hinter das letzte Zeichen
                    }
                }
            }
        }

    }
    /**
     * Runs only outside construction, with some field active and the given field enabled. A field
     * with a leave-function stores its text cleaned of thousands separators, runs the function
     * with that text and clears the stored value when the check fails. The success part stores the
     * value, hides cursor and keyboard and ends the active field.
     */
    private void TextfeldEnde(EditText AktivesTextfeldParam) {
        if(FormularNochImBau==false) {
            String Inhalt;

            if (AktivesTextfeld != null &&
                    AktivesTextfeldParam.isEnabled()) {

                String Funktionsausdruck = (String) AktivesTextfeldParam.getTag(R.id.FunktionBeiVerlassen_String);
                if (Funktionsausdruck != null) {

                    Inhalt = AktivesTextfeldParam.getText().toString();

                    //Zahlentext ggf. von Tausenderpunkten bereinigen
                    Inhalt = CEKonvertierung.ZahltextBereinigen(Inhalt);
                    // The value is stored before the function runs, so it is in place while the
                    // function executes.
                    SetzeFeldwert(AktSeite,
                            (String) AktivesTextfeldParam.getTag(R.id.Feldbezeichnung_String),
                            Inhalt);

                    // The field text replaces "%s"; a tag ending in "(%s)" with text 12 becomes
                    // "(12)".
                    Funktionsausdruck = Funktionsausdruck.replace("%s", Inhalt);
                    // A null result counts as a failed check, the same as false.
                    Boolean Funktionsergebnis =
                            (Boolean) Funktionsreaktor.FunktionenAusfuehren(Funktionsausdruck);
                    //Ohne Ergebnis gilt die Prüfung als fehlgeschlagen
                    AktionWegenFehlerUnterbrechen = !(Funktionsergebnis != null ? Funktionsergebnis : false);

                    if (AktionWegenFehlerUnterbrechen == true) {

                        //Merke dir das fehlerhafte Textfeld
                        FehlerhaftesTextfeld = AktivesTextfeldParam;

                        //Entferne die Eingabe aus dem Feldwert...
                        SetzeFeldwert(AktSeite, (String) AktivesTextfeldParam.getTag(R.id.Feldbezeichnung_String), "");

                    }
                } else {
                    // Without a leave-function the raw text is kept, thousands separators
                    // included.
                    Inhalt = AktivesTextfeldParam.getText().toString();
                }


                //Dann, wenn bei der BeiVerlassen-Funktion keine Probleme auftraten...
                if (AktionWegenFehlerUnterbrechen == false) {

                    //...dieses als neuen Wert merken
                    SetzeFeldwert(AktSeite, (String) AktivesTextfeldParam.getTag(R.id.Feldbezeichnung_String), Inhalt);

                    //...Cursor im Feld ausblenden
                    AktivesTextfeldParam.setCursorVisible(false);

                    //...Tastatur weg
                    CESystem.TastaturWeg(KTRActivity.this);

                    //...Tabelle neu zeichnen
                    FormulartabelleAnAenderungenAnpassen();


                    // Clearing both ends the editing session, so the next TextfeldAnfang accepts
                    // any field.
                    FehlerhaftesTextfeld = null;
                    AktivesTextfeld = null;

                }
            }
        }
    }
    /**
     * Removes the focus from the active field without running TextfeldEnde; AktivesTextfeld must
     * not be null.
     */
    private void TextfeldEndeErzwingen() {
        //Setzt den Fokus zurück
        Textfeld_OnFocusChange_Ignorieren=true;
        AktivesTextfeld.clearFocus();
        AktivesTextfeld.setCursorVisible(false);
        Textfeld_OnFocusChange_Ignorieren=false;
    }
    /**
     * Makes the faulty field active and focuses it without TextfeldAnfang running, then clears the
     * error state so that leaving it again repeats the check.
     */
    private void FehlernachbehandlungErzwingen() {
        //Setzt das fehlerhafte Textfeld wieder als aktives Feld und gibt ihm den Fokus
        if(FehlerhaftesTextfeld!=null) {
            AktivesTextfeld = FehlerhaftesTextfeld;
            Textfeld_OnFocusChange_Ignorieren = true;
            AktivesTextfeld.requestFocus();
            Textfeld_OnFocusChange_Ignorieren = false;

            FehlerhaftesTextfeld = null;
            AktionWegenFehlerUnterbrechen = false;
        }
    }
    /**
     * Looks for the given name in Feldreihenfolge and steps forward: labels, headings and buttons
     * are skipped, a text or number field gets the focus (its focus listener then starts it),
     * segment and selection fields blink while the page root takes the focus, and an unknown type
     * only hides the keyboard. With the order Zahlenfeld A, Beschriftung T, Zahlenfeld B, leaving
     * A skips T and focuses B.
     */
    private void NaechstesFeldAktivierenNach(String FeldSchluessel) {
        boolean Erledigt=false;
        for(int i=0;i<Feldreihenfolge.size();i=i+1) {
            if(Feldreihenfolge.get(i).equals(FeldSchluessel)) {
                //Durchsuche ab diesem Feld nach einem anderen, aktivierbaren Feld
                while (i<Feldreihenfolge.size()-1
                        &&
                        Erledigt==false
                        ) {
                    // The index is advanced before use, so the search starts after the field just
                    // left.
                    i=i+1;

                    // Entries are looked up on AktSeite, the page whose order was set.
                    Formularfeld FF = (Formularfeld) Feldsammlung.get(String.format("Seite%d", AktSeite)).get(Feldreihenfolge.get(i));
                    if(FF.Typ.equals("Beschriftung") ||
                        FF.Typ.equals("Ueberschrift") ||
                        FF.Typ.equals("Knopf") ) {
                        //Nächstes Feld. Die Bedingung ist durch den i-Zähler gewahrt
                    }
                    else if(FF.Typ.equals("Textfeld") ||
                            FF.Typ.equals("Zahlenfeld")) {
                        FF.Feld.requestFocus();

                        Erledigt=true;
                    }
                    else if(FF.Typ.equals("Segmentfeld")) {
                        //Segmentfeld durch Blinken hervorheben
                        {
                            CESystem.TastaturWeg(KTRActivity.this);
                            CEFormular.BlinkenLassen(FF.Feld);
                            ((RelativeLayout) findViewById(R.id.SeiteX)).requestFocus();

                            Erledigt = true;
                        }
                    }
                    else if (FF.Typ.equals("Auswahlliste")) {
                        //Auswahlliste durch Blinken hervorheben
                        {
                            CESystem.TastaturWeg(KTRActivity.this);
                            CEFormular.BlinkenLassen(FF.Feld);
                            ((RelativeLayout) findViewById(R.id.SeiteX)).requestFocus();

                            Erledigt = true;
                        }
                    }
                    else {
                        //Unbekannter Feldtyp
                        CESystem.TastaturWeg(KTRActivity.this);

                        Erledigt = true;
                    }
                }
            }
            // A field was handled, so the outer search ends.
            if(Erledigt==true) {
                break;
            }
        }
        // The field was last or not found: keyboard away and focus to the page root.
        if(Erledigt==false) {
            //Kein weiteres aktivierbares Feld gefunden
            CESystem.TastaturWeg(KTRActivity.this);
            ((RelativeLayout) findViewById(R.id.SeiteX)).requestFocus();
        }
    }


    /**
     * Ignored during construction. A change first ends the active text field, which may run its
     * leave-check.
     */
    private void SegmentfeldVeraendert(SegmentedGroup Segmentfeld, int AngeklicktesSegment) {
        //Reagiert auf Änderung seitens eines Segmentfeldes
        if(FormularNochImBau==false) {
            String Segmentfeldbezeichnung = (String) Segmentfeld.getTag(R.id.Feldbezeichnung_String);
            String FunktionenAuszufuehren;

            if (AktivesTextfeld != null)
                AktivesTextfeld.clearFocus();

            // With a failed check pending, the previous selection is restored from the stored
            // segment ID and the focus returns to the faulty field.
            if (AktionWegenFehlerUnterbrechen == true &&
                    FehlerhaftesTextfeld != null) {

                //Wenn noch ein Feld bei der Überprüfung hängt, die vorherige Auswahl wiederherstellen
                Segmentfeld.SelektiereSegmentUeberID(CEKonvertierung.TextZuGanzzahl(HoleFeldwert(AktSeite,Segmentfeldbezeichnung)));

                //Damit das fehlerhafte Feld wieder zum aktiven Feld wird...
                FehlernachbehandlungErzwingen();
            } else {

                //Merk dir das Segmentfeld
                AktivesSegmentfeld = Segmentfeld;

                // The stored value is the checked RadioButton ID as decimal text; the change
                // function is given the segment's index, found from that ID.
                String wert = String.format("%d", AngeklicktesSegment);
                SetzeFeldwert(AktSeite, Segmentfeldbezeichnung, wert);

                //Führe die bei Veränderung vorgegebene Funktion mit dem Index des Segments aus
                FunktionenAuszufuehren = (String) Segmentfeld.getTag(R.id.FunktionBeiAenderung_String);
                if (FunktionenAuszufuehren != null && !FunktionenAuszufuehren.equals("")) {

                    Boolean Funktionsergebnis =
                            (Boolean) Funktionsreaktor.FunktionenAusfuehren(
                                    String.format(FunktionenAuszufuehren, Segmentfeld.HoleIndexSegmentMitID(AngeklicktesSegment)));

                    // Only an explicit false counts as failure here, while TextfeldEnde also
                    // treats null as failure.
                    if (Funktionsergebnis != null &&
                            !Funktionsergebnis) {

                        // The flag is set without a faulty text field, so the checks requiring
                        // both do not send the focus anywhere.
                        AktionWegenFehlerUnterbrechen = true;

                        //Kein Textfeld betroffen, also keine Texteingabe-Nachbehandlung erzwingen
                        FehlerhaftesTextfeld = null;
                    }
                }
            }
        }
    }




    /*
    Feldumgang...
     */
    private boolean ExistiertFormularfeld(int Seitennummer,String Feldbezeichnung) {
        // True only when the page has a table and the table holds the name.
        return (Feldsammlung.containsKey(String.format("Seite%d", Seitennummer)) &&
                Feldsammlung.get(String.format("Seite%d", Seitennummer)).containsKey(Feldbezeichnung));
    }
    private Formularfeld HoleFormularfeld(int Seitennummer,String Feldbezeichnung) {
        return ExistiertFormularfeld(Seitennummer,Feldbezeichnung)
                ? (Formularfeld) Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Feldbezeichnung)
                : null;
    }
    /**
     * Can return null even for an existing entry, for example a button entry of a page that is not
     * displayed.
     */
    private View HoleFeld(int Seitennummer,String Feldbezeichnung) {
        return ExistiertFormularfeld(Seitennummer,Feldbezeichnung)
                ? ((Formularfeld) Feldsammlung.get(String.format("Seite%d", Seitennummer)).get(Feldbezeichnung)).Feld
                : null;
    }

    /**
     * Casts to EditText, so the name must belong to a text or number field; a missing field gives
     * null.
     */
    private String HoleTextfeldtext(int Seitennummer,String Feldbezeichnung) {
        EditText Textfeld = (EditText) HoleFeld(Seitennummer,Feldbezeichnung);
        return Textfeld!=null
                ? Textfeld.getText().toString()
                : null;
    }
    private void SetzeTextfeldtext(int Seitennummer,String Feldbezeichnung,String Inhalt) {
        EditText Textfeld = (EditText) HoleFeld(Seitennummer,Feldbezeichnung);
        if(Textfeld!=null) {
            Textfeld.setText(Inhalt);
        }
    }

    private String HoleBeschriftungsfeldtext(int Seitennummer,String Feldbezeichnung) {
        TextView Beschriftungsfeld = (TextView) HoleFeld(Seitennummer,Feldbezeichnung);
        return Beschriftungsfeld!=null
                ? Beschriftungsfeld.getText().toString()
                : null;
    }
    private void SetzeBeschriftungsfeldtext(int Seitennummer,String Feldbezeichnung,String Inhalt) {
        TextView Beschriftungsfeld = (TextView) HoleFeld(Seitennummer,Feldbezeichnung);
        if(Beschriftungsfeld!=null) {
            Beschriftungsfeld.setText(Inhalt);
        }
    }

    /**
     * Returns the stored value, which can differ from the text on screen; null when the page or
     * field is missing.
     */
    private String HoleFeldwert(int Seitennummer,String Feldbezeichnung) {
        String Ergebnis=null;
        if(Feldsammlung.containsKey(String.format("Seite%d", Seitennummer)) &&
            Feldsammlung.get(String.format("Seite%d",Seitennummer)).containsKey(Feldbezeichnung)) {
            Ergebnis=((Formularfeld) Feldsammlung.get(String.format("Seite%d",Seitennummer)).get(Feldbezeichnung)).Wert;
        }
        return Ergebnis;
    }
    /**
     * Unknown pages or names are ignored without notice.
     */
    private void SetzeFeldwert(int Seitennummer,String Feldbezeichnung,String Inhalt) {
        if(Feldsammlung.containsKey(String.format("Seite%d", Seitennummer)) &&
                Feldsammlung.get(String.format("Seite%d",Seitennummer)).containsKey(Feldbezeichnung)) {
            ((Formularfeld) Feldsammlung.get(String.format("Seite%d",Seitennummer)).get(Feldbezeichnung)).Wert=Inhalt;
        }
    }

    //Prüft, ob alle genannten Textfelder einen nicht leeren Text haben
    private boolean ZahlenwerteHolbarFuer(int Seitennummer,String[] Feldbezeichnungen) {

        // Stops at the first missing or empty field; an empty list of names gives true.
        boolean Erledigt=true;
        String Textfeldtext;

        for(int i=0;i<Feldbezeichnungen.length && Erledigt==true;i++) {
            Textfeldtext = HoleTextfeldtext(Seitennummer, Feldbezeichnungen[i]);
            if(Textfeldtext==null)
                Erledigt=false;
            else {
                if(Textfeldtext.equals("")) {
                    Erledigt=false;
                }
            }
        }
        return Erledigt;
    }

    /**
     * Shows the number with thousands separators and stores it without them; false when the field
     * is missing. The value is a float, which holds integers exactly only up to 16777216.
     */
    private boolean SetzeGanzzahlenwert(float Wert,String TextfeldBez, int Seitennummer) {

        boolean Erledigt=false;
        if(HoleFormularfeld(Seitennummer,TextfeldBez)!=null) {
            SetzeTextfeldtext(Seitennummer,TextfeldBez,Zahlenformatierer.GanzzahlMitTausenderpunkten(Wert));
            SetzeFeldwert(Seitennummer, TextfeldBez, Zahlenformatierer.GanzzahlOhneTausenderpunkte(Wert));
            Erledigt = true;
        }
        else {
            Erledigt=false;
        }
        return Erledigt;
    }
    /**
     * The double is narrowed to float before formatting, so large values lose precision.
     */
    private boolean SetzeGanzzahlenwert(double Wert,String TextfeldBez, int Seitennummer) {
        return SetzeGanzzahlenwert((float)Wert,TextfeldBez,Seitennummer);
    }
    /**
     * Rounds to NKommastellen places and shows the value with exactly that many; the stored value
     * is the same text with thousands separators removed.
     */
    private boolean SetzeBruchzahlenwert(float Wert,int NKommastellen,String TextfeldBez, int Seitennummer) {
        boolean Erledigt=false;
        if(HoleFormularfeld(Seitennummer,TextfeldBez)!=null) {
            SetzeTextfeldtext(Seitennummer,TextfeldBez,Zahlenformatierer.BruchzahlMitFixenStellen(CERechner.Runde(Wert,NKommastellen),NKommastellen));
            SetzeFeldwert(Seitennummer,TextfeldBez,CEKonvertierung.ZahltextBereinigen(Zahlenformatierer.BruchzahlMitFixenStellen(CERechner.Runde(Wert, NKommastellen), NKommastellen)));
            Erledigt = true;
        }
        else {
            Erledigt=false;
        }
        return Erledigt;
    }
    private boolean SetzeBruchzahlenwert(double Wert,int NKommastellen,String TextfeldBez, int Seitennummer) {
        return SetzeBruchzahlenwert((float)Wert,NKommastellen,TextfeldBez,Seitennummer);
    }
    /**
     * Detaches the view from its parent, drops the reference and removes the entry from the page's
     * table.
     */
    private void LoescheFormularfeld(int Seitennummer,String FeldBezeichnung) {
        if(ExistiertFormularfeld(Seitennummer,FeldBezeichnung)) {
            Formularfeld Ziel = HoleFormularfeld(Seitennummer,FeldBezeichnung);
            if(Ziel.Feld!=null) {
                ViewGroup Vater = (ViewGroup) Ziel.Feld.getParent();
                if (Vater != null) {
                    Vater.removeView(Ziel.Feld);
                }
                Ziel.Feld = null;
            }
            Feldsammlung.get(String.format("Seite%d",Seitennummer)).remove(FeldBezeichnung);
        }
    }




    //Ereignisse...-----------------------------------------------
    /**
     * Diese Methode reagiert auf einen Klick auf den Info-Knopf
     *
     * @param H angetippte Ansicht
     */
    public void KnopfInfo_Klick(View H) {


        //Zeige die Hilfedatei an...
        HilfeAnzeigen();
    }
    /**
     * File name and title come from all-pages labels, and the viewer opens at page "1"; the result
     * is always true.
     */
    public Boolean HilfeAnzeigen() {
        PDFOeffnen(BeschriftungFuer_AufSeite("HilfeDatei", 0), BeschriftungFuer_AufSeite("HilfeTitel", 0), "1");
        return true;
    }
    /**
     * The downloaded PDF directory is checked first, then the "pdf" assets folder; if the file is
     * in neither, a message is shown with the keyword "Keine Reaktion notwendig".
     */
    private void PDFOeffnen(String Dateiname, String Titel, String Startseite) {
        if(CEDateiverarbeitung.DateiExistiert(data.getPDFDirectory().getAbsolutePath()+"/"+Dateiname)) {
            Minobex.PDFLeser(Dateiname, Startseite);
        }
        else if(CEDateiverarbeitung.DateiExistiertInAsset(this,"pdf",Dateiname)) {
            Minobex.PDFLeser(Dateiname, Startseite);
        }
        else {
            CEDialog.Meldung(this, this, "Keine Reaktion notwendig", BeschriftungFuer("MeldungPDFDateiFehltTitel"), BeschriftungFuer("MeldungPDFDateiFehlt"), "OK");
        }
    }

    private void BeruehrungBeginntBei(float x,float y) {
        // -1 means no touch is active. Only the first DOWN of a gesture sets the start point, and
        // BeruehrungEndetBei, or the UP that ends a double tap, resets it to -1.
        if(BeruehrungBeginntBeiX==-1) {
            //Anfangspunkt der Berührung merken
            BeruehrungBeginntBeiX = x;
            Log.i(TAG,String.format("--beginnt bei --> %f",BeruehrungBeginntBeiX));
        }
    }
    /**
     * Once a drag has moved more than one character width from its start, a red outlined overlay
     * spans from the start to the current x and the blinking marker is hidden. With a 24 px
     * character, start 100 and x 130 give width 30 at field x 100, and x 60 gives width 40 at
     * field x 60.
     */
    private void BeruehrungBewegtSichBei(float x,float y) {
        float Eckenradius = CESystem.DpInPixel(this,4);
        RelativeLayout Stamm = ((RelativeLayout) findViewById(R.id.SeiteX));
        if(BeruehrungBeginntBeiX>-1 &&
            Math.abs((BeruehrungBeginntBeiX-x))> Buchstabenbreite) {

            Log.i(TAG,String.format("--bewegt--> %f",Math.abs((BeruehrungBeginntBeiX-x))));

            BereichsmarkierungTempBegonnen =true;

            //Vorläufige Bereichsmarkierung anlegen, falls noch nicht vorhanden
            if(BereichsmarkierungTemp==null) {
                // The overlay is created once, added to SeiteX and reused for later drags.
                BereichsmarkierungTemp = new View(getApplicationContext());
                BereichsmarkierungTemp.setBackgroundColor(
                        Color.argb(55, 0, 55, 55));

                ShapeDrawable shapedrawable = new ShapeDrawable(
                        new RoundRectShape(new float[]{Eckenradius, Eckenradius, Eckenradius, Eckenradius,
                                Eckenradius, Eckenradius, Eckenradius, Eckenradius}, null, null));
                shapedrawable.getPaint().setColor(Color.rgb(255, 0, 0));
                shapedrawable.getPaint().setStyle(Paint.Style.STROKE);
                shapedrawable.getPaint().setStrokeWidth(2);

                BereichsmarkierungTemp.setBackground(shapedrawable);

                Stamm.addView(BereichsmarkierungTemp);
            }
            // Width is the drag distance; height is the text size plus 6 px.
            RelativeLayout.LayoutParams Layoutdefinition =
                    new RelativeLayout.LayoutParams(
                            (int)Math.abs(x-BeruehrungBeginntBeiX)
                            ,(int)Schriftgroesse+6
                );
            BereichsmarkierungTemp.setLayoutParams(Layoutdefinition);
            // Placed from the field origin, not the marker origin, at the smaller of the two x
            // values and 3 px above the marker line.
            BereichsmarkierungTemp.setX(xUrsprungRechnungsfeld+(int) (x>BeruehrungBeginntBeiX?BeruehrungBeginntBeiX:x));
            BereichsmarkierungTemp.setY(yUrsprungMarkierung-3);

            BereichsmarkierungTemp.setVisibility(View.VISIBLE);
            // Brought to the front so it is drawn over the calculation field.
            Stamm.bringChildToFront(BereichsmarkierungTemp);

            //Markierung kurz ausblenden
            MarkierungAnzeigen(false);

        }

    }
    /**
     * A move shorter than one character width sets a stroke at the start x; a longer one selects
     * the range between start and end in ascending order. With a 24 px character, start 100 and
     * end 110 set a stroke at 100, and start 200 with end 100 select 100 to 200.
     */
    private void BeruehrungEndetBei(float x,float y) {

        Log.i(TAG,String.format("--endet--> %f",Math.abs((BeruehrungBeginntBeiX-x))));


        // An UP without a recorded start does nothing.
        if(BeruehrungBeginntBeiX > -1) {


            //Wenn zuvor eine vorläufige Bereichsmarkierung angezeigt wurde, diese ausblenden
            if (BereichsmarkierungTempBegonnen == true) {
                BereichsmarkierungTemp.setVisibility(View.INVISIBLE);
                BereichsmarkierungTempBegonnen = false;
            }

            //Kurze Berührung setzt einen Strich, längere Bewegung einen Bereich
            if(Math.abs(BeruehrungBeginntBeiX - x) < Buchstabenbreite) {
                StrichmarkierungSetzenMit(BeruehrungBeginntBeiX);
            }
            else {
                BereichsmarkierungSetzenMit((BeruehrungBeginntBeiX<x?BeruehrungBeginntBeiX:x),(BeruehrungBeginntBeiX<x?x:BeruehrungBeginntBeiX));
            }
            // Resets the start so the next DOWN records a new one.
            BeruehrungBeginntBeiX = -1;
            BereichsmarkierungTempBegonnen =false;
        }
    }

    /**
     * A width above 2 is a range: it starts half a character earlier and grows by a quarter
     * character, so a character width of 24 and a width of 72 give x - 12 and width 78. A width of
     * 2 is the thin stroke.
     */
    private void MarkierungSetzenMit(float MarkierungStartetImRechnungsfeld,float MarkierungSoBreit) {
        float Eckenradius = CESystem.DpInPixel(this,4);
        RelativeLayout Stamm = null;
        float Innenabstand=0;
        Stamm = ((RelativeLayout) findViewById(R.id.SeiteX));
        if(MarkierungSoBreit>2) {
            Innenabstand=Buchstabenbreite/2; //Bereichsmarkierung startet eine halbe Zeichenbreite früher
            MarkierungSoBreit=MarkierungSoBreit+(Buchstabenbreite/4);
        }
        RelativeLayout.LayoutParams Layoutdefinition =
                new RelativeLayout.LayoutParams(
                        (int)MarkierungSoBreit,(int)Schriftgroesse);
        // The view is created and added to SeiteX on the first call; later calls only move and
        // resize it.
        if(Markierung==null) {
            Markierung = new View(getApplicationContext());
            Markierung.setX(xUrsprungMarkierung+MarkierungStartetImRechnungsfeld-Innenabstand);
            Markierung.setY(yUrsprungMarkierung);
            Markierung.setLayoutParams(Layoutdefinition);
            Markierung.setBackgroundColor(
                    Color.argb(55, 255, 0, 0));

            ShapeDrawable shapedrawable = new ShapeDrawable(
                    new RoundRectShape(new float[] { Eckenradius, Eckenradius, Eckenradius, Eckenradius,
                            Eckenradius, Eckenradius, Eckenradius, Eckenradius },
                            null, null));
            shapedrawable.getPaint().setColor(Color.rgb(255, 0, 0));
            shapedrawable.getPaint().setStyle(Paint.Style.STROKE);
            shapedrawable.getPaint().setStrokeWidth(2);

            Markierung.setBackground(shapedrawable);

            Stamm.addView(Markierung);
            Stamm.bringChildToFront(Markierung);
        }
        else {
            Markierung.setX(xUrsprungMarkierung+MarkierungStartetImRechnungsfeld-Innenabstand);
            Markierung.setY(yUrsprungMarkierung);
            Markierung.setLayoutParams(Layoutdefinition);
        }
        // Each placement also shows the marker and starts its blinking.
        MarkierungAnzeigen(true);
    }
    /**
     * Showing brings the marker to the front first; Markierung must already exist.
     */
    private void MarkierungAnzeigen(boolean Ja) {
        if(Ja)
            ((RelativeLayout) findViewById(R.id.SeiteX)).bringChildToFront(Markierung);
        Markierung.setVisibility(Ja?View.VISIBLE:View.INVISIBLE);
        MarkierungBlinkenLassen(Ja);
    }
    /**
     * Fades from full to zero opacity in 300 ms and back, endlessly, so one blink lasts 600 ms;
     * the flag keeps a running animation from being restarted.
     */
    private void MarkierungBlinkenLassen(boolean Ja) {
        if(Ja == true) {
            if(MarkierungBlinkt!=true) {
                Animation Blinker = new AlphaAnimation(1.0f,0.0f);
                Blinker.setDuration(300);
                Blinker.setInterpolator(new LinearInterpolator());
                Blinker.setRepeatCount(Animation.INFINITE);
                Blinker.setRepeatMode(Animation.REVERSE);
                Markierung.startAnimation(Blinker);
                MarkierungBlinkt=true;
            }
        }
        else {
            // Both the property animator and the view animation are stopped.
            Markierung.animate().cancel();
            Markierung.clearAnimation();
            MarkierungBlinkt=false;
        }

    }

    /**
     * A double tap past the end of the text (1.5 characters plus the text width) only sets a
     * stroke. Otherwise the tapped index is the first Index where the x is no more than 1.5
     * characters plus Index character widths: with a 24 px character, x 50 gives Index 1.
     */
    private void OperantenmarkierungSetzenMit(float Position) {

        if(Position>Buchstabenbreite*3.0f/2.0f+CETextverarbeitung.BreiteVonText(getApplicationContext(),
                Rechnungsfeld.getText().toString(), Rechnerschrift, Schriftgroesse)) {
            //Ein Doppeltipp hinter dem Ende der Rechnung setzt nur einen Strich
            StrichmarkierungSetzenMit(Position);
        }
        else {
            RechnungKannDanachGeloeschtWerden=false;
            RechnungWirdVeraendert();

            //Bestimme den Index des Zeichens der Rechnung, auf das getippt wurde
            int Index = 0;
            while (Position > Buchstabenbreite*3.0f/2.0f + CETextverarbeitung.BreiteVonText(getApplicationContext(),
                    CETextverarbeitung.Multitext("0", Index), Rechnerschrift, Schriftgroesse)) {
                        Index++;
            }


            //Finde heraus, welcher Operant betroffen ist, und markiere ihn
            int i = 0;

            String Betrag = "";
            // Parses the joined parts; a stroke space in part 1 is skipped by the tokenizer.
            InOperantenZerlegen(String.format("%s%s%s", Rechnungsteile.get(0), Rechnungsteile.get(1), Rechnungsteile.get(2)));
            while (i < Operanten.size()) {
                Betrag = "";
                // Finds the first operand whose cumulative text length exceeds the index and makes
                // it the marked part. For "12+345" with index 4 the lengths are 2, 3 and 6, so the
                // parts become "12+", "345" and "". An index beyond the text leaves the parts
                // unchanged.
                for (int k = 0; k <= i; k++) {
                    Betrag = String.format("%s%s", Betrag, Operanten.get(k).AlsText());
                }

                if (Betrag.length() <= Index) {
                    i++;
                } else {
                    //Index liegt in diesem Operanten
                    Betrag = "";
                    for (int k = 0; k < i; k++) {
                        Betrag = String.format("%s%s", Betrag, Operanten.get(k).AlsText());
                    }
                    Rechnungsteile.set(0, Betrag);
                    Rechnungsteile.set(1,Operanten.get(i).AlsText());
                    Betrag = "";
                    for (int k = i + 1; k < Operanten.size(); k++) {
                        Betrag = String.format("%s%s", Betrag, Operanten.get(k).AlsText());
                    }
                    Rechnungsteile.set(2, Betrag);
                    break;
                }
            }

            // The parts were rebuilt from the operands' text, so the display shows the normalised
            // form.
            RechnungsfeldAktualisieren();
        }
    }

    /**
     * Computes the tapped index the same way as a double tap, then splits the whole text there. An
     * index at or past the end puts everything into part 0; otherwise part 1 becomes a stroke
     * space, so for "12+345" with index 2 the parts are "12", " " and "+345". Spaces are removed
     * from both sides, so an earlier stroke disappears.
     */
    private void StrichmarkierungSetzenMit(float Position) {
        RechnungKannDanachGeloeschtWerden=false;
        RechnungWirdVeraendert();


        int Index=0;
        //Bestimme den Index des Zeichens der Rechnung, auf das getippt wurde
        while(Position>Buchstabenbreite*3.0f/2.0f +CETextverarbeitung.BreiteVonText(getApplicationContext(),
                CETextverarbeitung.Multitext("0",Index), Rechnerschrift, Schriftgroesse)) {
            Index++;
        }

        //Teile die Rechnung am Index; der Strich liegt zwischen Teil 0 und Teil 2
        String Gesamttext = String.format("%s%s%s",Rechnungsteile.get(0),Rechnungsteile.get(1),Rechnungsteile.get(2));

        if (Index >= Gesamttext.length()) {
            Rechnungsteile.set(0, Gesamttext.replace(" ", ""));
            Rechnungsteile.set(1, "");
            Rechnungsteile.set(2, "");
        }
        else {
            Rechnungsteile.set(0, Gesamttext.substring(0, Index).replace(" ", ""));
            Rechnungsteile.set(1, " ");
            Rechnungsteile.set(2, Gesamttext.substring(Index, Gesamttext.length()).replace(" ",""));
        }

        RechnungsfeldAktualisieren();
        MarkierungAnzeigen(true);
    }
    /**
     * A range wholly past the end of the text only sets a stroke. Otherwise the start and end
     * indexes are computed like a tap, the end search starting at the start index, and the
     * characters between them become part 1: "12+345" with 1 and 4 gives "1", "2+3" and "45".
     */
    private void BereichsmarkierungSetzenMit(float Anfang,float Ende) {
        if(Anfang>Buchstabenbreite*3.0f/2.0f+CETextverarbeitung.BreiteVonText(getApplicationContext(),
                Rechnungsfeld.getText().toString(), Rechnerschrift, Schriftgroesse) &&
                Ende>Buchstabenbreite*3.0f/2.0f+CETextverarbeitung.BreiteVonText(getApplicationContext(),
                Rechnungsfeld.getText().toString(), Rechnerschrift, Schriftgroesse)) {
            //Ein Bereich ganz hinter dem Ende der Rechnung setzt nur einen Strich
            StrichmarkierungSetzenMit(Anfang);
        }
        else {


            RechnungKannDanachGeloeschtWerden=false;
            RechnungWirdVeraendert();


            int IndexVon=0;
            //Bestimme den Index des ersten markierten Zeichens
            while(Anfang>Buchstabenbreite*3.0f/2.0f +CETextverarbeitung.BreiteVonText(getApplicationContext(),
                    CETextverarbeitung.Multitext("0",IndexVon), Rechnerschrift, Schriftgroesse)) {
                IndexVon++;
            }

            int IndexBis=IndexVon;
            while(Ende>Buchstabenbreite*3.0f/2.0f +CETextverarbeitung.BreiteVonText(getApplicationContext(),
                    CETextverarbeitung.Multitext("0",IndexBis), Rechnerschrift, Schriftgroesse)) {
                IndexBis++;
            }

            String Gesamttext = String.format("%s%s%s",Rechnungsteile.get(0),Rechnungsteile.get(1),Rechnungsteile.get(2));
            // Only the end index is limited to the text length, because this branch runs only when
            // the start lies inside the text.
            if(IndexBis>Gesamttext.length()) {
                IndexBis=Gesamttext.length();
            }
            Rechnungsteile.set(0, Gesamttext.substring(0, IndexVon ).replace(" ", ""));
            Rechnungsteile.set(1, Gesamttext.substring(IndexVon,IndexBis).replace(" ",""));
            Rechnungsteile.set(2,Gesamttext.substring(IndexBis,Gesamttext.length()).replace(" ",""));

            RechnungsfeldAktualisieren();
            MarkierungAnzeigen(true);
        }
    }

    /**
     * Clears the result, and after a calculation or AllesLoeschen also empties all three parts.
     * After "2+3" gives 5, pressing 7 leaves just "7".
     */
    private void RechnungWirdVeraendert() {
        Ergebnisfeld.setText("");
        if(RechnungKannDanachGeloeschtWerden==true) {
            Rechnungsteile.set(0,"");
            Rechnungsteile.set(1,"");
            Rechnungsteile.set(2,"");
            RechnungKannDanachGeloeschtWerden=false;
        }
    }
    /**
     * Hides the marker and arms the clearing so that the next key starts a new calculation.
     */
    private void RechnungWirdNichtVeraendert() {
        MarkierungAnzeigen(false);
        RechnungKannDanachGeloeschtWerden=true;
    }
    /**
     * Joins the parts for display, showing a space in part 1 when nothing is marked but text
     * follows, so the stroke position stays visible. The marker then sits at the width of part 0,
     * 2 px wide or 2 px plus the width of a marked part 1. With a 24 px character, "12", " ", "+3"
     * put a 2 px stroke at 48.
     */
    private void RechnungsfeldAktualisieren() {
        //Aktualisiere Eingabefeld
        String Anzuzeigen = String.format("%s%s%s",Rechnungsteile.get(0),
                Rechnungsteile.get(1).length()==0 && Rechnungsteile.get(2).length()>0
                        ? " "
                        : Rechnungsteile.get(1),
                Rechnungsteile.get(2));

        Rechnungsfeld.setText(Anzuzeigen);

        if(Rechnungsteile.get(1).length()==0 || Rechnungsteile.get(1).equals(" ")) {
            MarkierungSetzenMit(CETextverarbeitung.BreiteVonText(getApplicationContext(), Rechnungsteile.get(0),
                    Rechnerschrift, Schriftgroesse), 2);
        }
        else {
            MarkierungSetzenMit(CETextverarbeitung.BreiteVonText(getApplicationContext(), Rechnungsteile.get(0),
                    Rechnerschrift, Schriftgroesse), 2+CETextverarbeitung.BreiteVonText(getApplicationContext(),
                    Rechnungsteile.get(1),Rechnerschrift,Schriftgroesse));
        }
    }
    /**
     * Every part change redraws the field and moves the marker.
     */
    private void RechnungsteilErsetzenMit(int Teilindex,String Inhalt) {
        Rechnungsteile.set(Teilindex,Inhalt);
        RechnungsfeldAktualisieren();
    }
    /**
     * Input always goes to the end of part 0, just before the marker; a marked range is replaced
     * by a stroke, so "1", "23", "4" plus "9" become "19", " ", "4".
     */
    private void RechnungErgaenzenMitText(String Anhang) {
        if(Rechnungsteile.get(1).length()==0 || Rechnungsteile.get(1).equals(" ")) {
            RechnungsteilErsetzenMit(0,String.format("%s%s",Rechnungsteile.get(0),Anhang));
        }
        else {
            RechnungsteilErsetzenMit(0,String.format("%s%s",Rechnungsteile.get(0),Anhang));
            RechnungsteilErsetzenMit(1, " ");
        }
    }
    /**
     * "%f" uses six decimal places and the default locale's separator.
     */
    private void RechnungErgaenzenMitZahl(double Anhang) {
        RechnungErgaenzenMitText(String.format("%f",Anhang));
    }
    private void RechnungErgaenzenMitZiffer(int Anhang) {
        RechnungErgaenzenMitText(String.format("%d",Anhang));
    }
    private void RechnungErgaenzenMitOperator(String Anhang) {
        RechnungErgaenzenMitText(String.format("%w",Anhang));
    }
    private void RechnungErgaenzenMitFunktion(String Anhang) {
        RechnungErgaenzenMitText(String.format("%s",Anhang));
    }

    /**
     * Parses the whole calculation into Operanten.
     */
    private void RechnungInOperantenZerlegen() {
        InOperantenZerlegen(String.format("%s%s%s",Rechnungsteile.get(0),Rechnungsteile.get(1),Rechnungsteile.get(2)));
    }
    /**
     * Splits the text into numbers, operators, brackets, parameter separators and function names
     * in Operanten. Digits, uppercase "E" and the decimal separator build numbers, letters build
     * function names, and characters matched by no branch, such as spaces, are skipped. "POW(2;3)"
     * gives POW, "(", 2, ";", 3 and ")".
     */
    public void InOperantenZerlegen(String AusdruckEnglisch) {

        // Only the active separator belongs to numbers; with "," as separator a "." falls into no
        // branch and is dropped.
        String Buchstaben = String.format("1234567890-E%s",Dezimaltrenner);
        int i=0;
        Operanten.clear();
        KTRZahldefinition AktuelleZahl=null;
        String AktuelleFunktion=null;
        boolean ZahlWirdGeschrieben=false;
        boolean FunktionWirdGeschrieben=false;
        boolean ExponentWirdBetrachtet=false;
        boolean ExponentHatZiffer=false;
        while(i<AusdruckEnglisch.length()) {
            Character AktuellesZeichen = AusdruckEnglisch.charAt(i);
            String Buchstabe = Character.toString(AktuellesZeichen);

            if(Buchstaben.contains(Buchstabe)) {
                // A number character ends a function name being written.
                if(FunktionWirdGeschrieben) {
                    Operanten.add(new KTROperant(KTROperant.Operantentyp.OTFunktion, AktuelleFunktion));
                    FunktionWirdGeschrieben = false;
                }

                //Wenn die Zahl nicht schon angefangen wurde, dann wird sie jetzt begonnen
                if(Buchstabe.equals("-")) {
                    // While a number is being written, a "-" right after "E" with no exponent
                    // digit yet makes the exponent negative, as in "2E-5"; otherwise it ends the
                    // number and becomes a minus operator, as in "3-2".
                    if(ZahlWirdGeschrieben) {
                        if(ExponentWirdBetrachtet==true && !ExponentHatZiffer) {
                            AktuelleZahl.ExponentVorzeichenPositiv=false; //Minus direkt nach dem E gehört zum Exponenten
                        }
                        else {
                            AktuelleZahl.KorrigiereNegativitaetWert();
                            Operanten.add(new KTROperant(AktuelleZahl));
                            Operanten.add(new KTROperant(KTROperant.Operantentyp.OTOperatorStrich, Buchstabe));
                            ZahlWirdGeschrieben=false;
                            ExponentWirdBetrachtet=false;
                        }
                    }
                    else {
                        // With no number in progress, a "-" after a closing bracket or a function
                        // is an operator; at the start or after an operator or opening bracket it
                        // is the sign of a new number, as in "(-4)" or "2×-3".
                        if ((Operanten.size() != 0)   &&
                                (Operanten.get(Operanten.size()-1).Typ!=KTROperant.Operantentyp.OTOperatorStrich )    &&
                                (Operanten.get(Operanten.size()-1).Typ!=KTROperant.Operantentyp.OTOperatorPunkt   )   &&
                                (Operanten.get(Operanten.size()-1).Typ!=KTROperant.Operantentyp.OTKlammerAuf ))  {
                            //Nach einem anderen Operanten ist das Minus ein Operator
                            Operanten.add(new KTROperant(KTROperant.Operantentyp.OTOperatorStrich, Buchstabe));

                        }
                        else {
                            //Sonst ist es das Vorzeichen einer neuen Zahl
                            AktuelleZahl = new KTRZahldefinition();
                            AktuelleZahl.AendereVorzeichen();
                            ZahlWirdGeschrieben = true;
                        }
                    }
                }
                else if(Buchstabe.equals(Dezimaltrenner)) {
                    // A separator can start a number, so ",5" gives a number with a leading
                    // separator.
                    if(!ZahlWirdGeschrieben) {
                        AktuelleZahl = new KTRZahldefinition();
                        ZahlWirdGeschrieben=true;
                    }
                    AktuelleZahl.KommaAnfuegen();
                }
                else if(Buchstabe.equals(Exponentialzeichen)) {
                    // "E" marks the exponent and resets it to 0; later digits go to the exponent.
                    if(!ZahlWirdGeschrieben) {
                        AktuelleZahl = new KTRZahldefinition();
                        ZahlWirdGeschrieben=true;
                    }
                    AktuelleZahl.ExponentAngefuegt=true;
                    AktuelleZahl.Exponent=0;
                    ExponentWirdBetrachtet=true;
                    ExponentHatZiffer=false;
                }
                else {

                    //Es sollte eine Ziffer sein...
                    if(!ZahlWirdGeschrieben) {
                        AktuelleZahl = new KTRZahldefinition();
                        ZahlWirdGeschrieben=true;
                    }

                    if(AktuelleZahl.ExponentAngefuegt) {
                        AktuelleZahl.ExponentZifferHinzufuegen(Buchstabe);
                        ExponentHatZiffer=true;
                    }
                    else {
                        AktuelleZahl.ZifferHinzufuegen(Buchstabe);
                    }



                }
            }
            else if("+-".contains(Buchstabe) ||
                    "*×/÷".contains(Buchstabe) ||
                    "([{".contains(Buchstabe) ||
                    ")]}".contains(Buchstabe) ||
                    ";|".contains(Buchstabe)) {
                // Operators, brackets and separators end the current number or function name
                // first. "-" is in the number character set, so in this branch "+-" only ever
                // matches "+".
                if(ZahlWirdGeschrieben) {
                    AktuelleZahl.KorrigiereNegativitaetWert();
                    Operanten.add(new KTROperant(AktuelleZahl));
                    ZahlWirdGeschrieben=false;
                    ExponentWirdBetrachtet=false;
                }
                else if(FunktionWirdGeschrieben) {
                    Operanten.add(new KTROperant(KTROperant.Operantentyp.OTFunktion, AktuelleFunktion));
                    FunktionWirdGeschrieben=false;
                }

                if("+-".contains(Buchstabe)) {
                    Operanten.add(new KTROperant(KTROperant.Operantentyp.OTOperatorStrich, Buchstabe));
                }
                else if("*×/÷".contains(Buchstabe)) {
                    Operanten.add(new KTROperant(KTROperant.Operantentyp.OTOperatorPunkt, Buchstabe));
                }
                else if("([{".contains(Buchstabe)) {
                    Operanten.add(new KTROperant(KTROperant.Operantentyp.OTKlammerAuf, Buchstabe));
                }
                else if(")]}".contains(Buchstabe)) {
                    Operanten.add(new KTROperant(KTROperant.Operantentyp.OTKlammerZu, Buchstabe));
                }
                else if(";|".contains(Buchstabe)) {
                    Operanten.add(new KTROperant(KTROperant.Operantentyp.OTFunktionsparametertrenner, Buchstabe));
                }
            }
            else if("abcdefghijklmnopqrstuvwxyz".contains(Buchstabe) || "abcdefghijklmnopqrstuvwxyz".toUpperCase().contains(Buchstabe)) {
                if (ZahlWirdGeschrieben) {
                    AktuelleZahl.KorrigiereNegativitaetWert();
                    Operanten.add(new KTROperant(AktuelleZahl));
                    ZahlWirdGeschrieben = false;
                    ExponentWirdBetrachtet=false;
                }
                if(FunktionWirdGeschrieben == false) {
                    AktuelleFunktion=Buchstabe;
                    FunktionWirdGeschrieben=true;
                }
                else {
                    AktuelleFunktion=String.format("%s%s",AktuelleFunktion,Buchstabe);
                }
            }

            i++;
        }

        // A number or function name still open at the end is added.
        if(ZahlWirdGeschrieben) {
            AktuelleZahl.KorrigiereNegativitaetWert();
            Operanten.add(new KTROperant(AktuelleZahl));
        }
        else if(FunktionWirdGeschrieben) {
            Operanten.add(new KTROperant(KTROperant.Operantentyp.OTFunktion, AktuelleFunktion));
        }
    }
    /**
     * Joins the operands' own text, so text rebuilt after parsing is normalised, spaces included.
     */
    private String OperantenZusammensetzen() {
        String Ausgabe="";
        for(int i=0;i<Operanten.size();i=i+1) {
            Ausgabe=String.format("%s%s",Ausgabe,Operanten.get(i).AlsText());
        }
        return Ausgabe;
    }
    /**
     * Trims outer spaces and rewrites the text for CERechner: the decimal comma becomes a dot, "×"
     * and "÷" become "*" and "/", and "POW", "ROOT" and ";" become "Potenz", "Wurzel" and ",".
     * Commas are turned into dots before ";" becomes ",", so argument separators stay distinct:
     * "POW(2,5;3)" ends as "Potenz(2.5,3)".
     */
    private String RechnungstextInJSUebersetzen() {
        String Ergebnistext;

        //Entferne Leerzeichen an den Rändern
        Ergebnistext = CETextverarbeitung.Trimmen(Rechnungsfeld.getText().toString()," ");

        //Ersetze das Dezimalzeichen immer durch das englische Pendant
        if(CERechner.KommaIstKomma()) {
            Ergebnistext=Ergebnistext.replace(",",".");
        }
        //Nun die Operatoren angleichen...
        Ergebnistext = CETextverarbeitung.TeilenUndZusammenfuegen(Ergebnistext,"× ÷".split(" "),"* /".split(" "));
        //Hier die Funktionen...
        Ergebnistext = CETextverarbeitung.TeilenUndZusammenfuegen(Ergebnistext,"POW ROOT ;".split(" "),"Potenz Wurzel ,".split(" "));

        //Gebe den Wert als Ausdruck zurück
        return Ergebnistext;
    }



    //Von den Knöpfen des Taschenrechners aufgerufene Funktionen
    public Boolean ZeichenLoeschen() {
        // Disarms the clearing first, so deleting right after a result edits that calculation
        // instead of emptying it.
        RechnungKannDanachGeloeschtWerden=false;
        RechnungWirdVeraendert();
        // Without a range the character before the marker is deleted, and an empty part 0 stays as
        // it is; a marked range is replaced by a stroke, which deletes it.
        if(Rechnungsteile.get(1).length()==0 || Rechnungsteile.get(1).equals(" ")) {
            String Temp = Rechnungsteile.get(0);
            if(Temp.length()>0) {
                RechnungsteilErsetzenMit(0, Temp.substring(0, Temp.length() - 1));
            }
        }
        else {
            RechnungsteilErsetzenMit(1," ");
        }
        return true;
    }
    /**
     * Arms the clearing so RechnungWirdVeraendert empties all three parts and disarms it, then
     * redraws the empty field with the marker at the start.
     */
    public Boolean AllesLoeschen() {
        RechnungKannDanachGeloeschtWerden=true;
        RechnungWirdVeraendert();
        RechnungsfeldAktualisieren();
        return true;
    }
    public Boolean SpeicherRein(String TextDesKnopfes) {

        // The slot number follows the first character of the button text, so "M1" gives slot 0 and
        // "M2" slot 1; only these two slots exist.
        int i=CEKonvertierung.TextZuGanzzahl(TextDesKnopfes.substring(1,TextDesKnopfes.length()))-1;//Da an Null gedacht wird...

        //Beim erstmaligen Aufruf muss Speicher noch initialisiert werden
        if(Speicher==null) {
            Speicher = new ArrayList<String>(2);
            Speicher.add("");
            Speicher.add("");
        }

        String TextdesErgebnisfelds = Ergebnisfeld.getText().toString();

        // An empty result and the two error labels are not stored.
        if(!(TextdesErgebnisfelds.equals("") ||
                TextdesErgebnisfelds.equals(BeschriftungFuer_AufSeite("FehlerFormel",0)) ||
                TextdesErgebnisfelds.equals(BeschriftungFuer_AufSeite("FehlerZahlenbereichUeberschritten",0)) )) {
            Speicher.set(i, Ergebnisfeld.getText().toString());
            // ++i turns the slot back into the 1-based number for the message, for example "5 in
            // M1".
            Toast.makeText(this, String.format("%s in M%d", Ergebnisfeld.getText().toString(), ++i), Toast.LENGTH_SHORT).show();
        }
        return true;
    }
    /**
     * Inserts the stored text at the marker; before any store, "" is inserted, which still drops a
     * marked range.
     */
    public Boolean SpeicherRaus(String TextDesKnopfes) {
        //Aus dem Knopftext den Speicherindex ermitteln (Nummer minus 1)
        int i = CEKonvertierung.TextZuGanzzahl(TextDesKnopfes.substring(1,TextDesKnopfes.length()))-1;
        RechnungWirdVeraendert();
        if(Speicher!=null) {
            RechnungErgaenzenMitText(Speicher.get(i));
        }
        else {
            RechnungErgaenzenMitText("");
        }
        return true;
    }
    /**
     * Inserts any text at the marker; SetzeKonstante uses it for constants too.
     */
    public Boolean ZifferHinzufuegen(String Ziffer) {
        RechnungWirdVeraendert();
        RechnungErgaenzenMitText(Ziffer);
        return true;
    }
    public Boolean KommaSetzen() {
        RechnungWirdVeraendert();
        RechnungErgaenzenMitText(Dezimaltrenner);
        return true;
    }
    /**
     * The parameter separator becomes "," in RechnungstextInJSUebersetzen.
     */
    public Boolean SemikolonSetzen() {
        RechnungWirdVeraendert();
        RechnungErgaenzenMitText(";");
        return true;
    }
    /**
     * Without a range the last operand before the marker is examined: a number gets its sign
     * toggled, or the exponent's sign when it has one, and part 0 is rewritten in normalised form;
     * anything else appends "-". A marked range is negated only when it is a single number;
     * otherwise "-" is appended, which replaces the range with a stroke.
     */
    public Boolean Negieren() {
        RechnungWirdVeraendert();
        if(Rechnungsteile.get(1).length()==0 || Rechnungsteile.get(1).equals(" ")) {
            InOperantenZerlegen(Rechnungsteile.get(0));
            if(Operanten.size()>0 &&
                    Operanten.get(Operanten.size()-1).Typ == KTROperant.Operantentyp.OTZahl) {
                if(Operanten.get(Operanten.size()-1).Zahl.ExponentAngefuegt==true) {
                    Operanten.get(Operanten.size() - 1).Zahl.AendereVorzeichenExponent();
                }
                else {
                    Operanten.get(Operanten.size()-1).Zahl.AendereVorzeichen();
                }


                RechnungsteilErsetzenMit(0,OperantenZusammensetzen());
            }
            else {
                RechnungErgaenzenMitText("-");
            }
        }
        else {
            InOperantenZerlegen(Rechnungsteile.get(1));
            if(Operanten.size()==1 &&
                    Operanten.get(0).Typ == KTROperant.Operantentyp.OTZahl) {
                Operanten.get(0).Zahl.AendereVorzeichen();
                RechnungsteilErsetzenMit(1,OperantenZusammensetzen());
            }
            else {
                RechnungErgaenzenMitText("-");
            }
        }

        return true;
    }
    /**
     * The operator text is inserted as given.
     */
    public Boolean SetzeOperation(String Operation) {
        RechnungWirdVeraendert();
        RechnungErgaenzenMitText(Operation);
        return true;
    }
    /**
     * Rechnungsteilindex 1 means no range, and then part 0 is parsed; 0 means a range, and part 1
     * is parsed. The last number's exponent is switched on or off and reset to 0. Without a range
     * part 0 is rewritten; with one the number's text is inserted before the marker, and the range
     * itself becomes a stroke.
     */
    public Boolean ExponentHinzufuegen() {
        int Rechnungsteilindex;
        RechnungWirdVeraendert();
        if(Rechnungsteile.get(1).length()==0 || Rechnungsteile.get(1).equals(" ")) {
            Rechnungsteilindex=1;
        }
        else {
            Rechnungsteilindex=0;
        }

        //Ohne Markierung wird Teil 0 betrachtet, sonst der markierte Teil 1
        InOperantenZerlegen(Rechnungsteile.get(Rechnungsteilindex==1?0:1));
        if(Operanten.size()>0 &&
                Operanten.get(Operanten.size()-1).Typ==KTROperant.Operantentyp.OTZahl) {
            Operanten.get(Operanten.size()-1).Zahl.ExponentAngefuegt = !Operanten.get(Operanten.size()-1).Zahl.ExponentAngefuegt;
            Operanten.get(Operanten.size() - 1).Zahl.Exponent=0;

            if(Rechnungsteilindex==1) {
                RechnungsteilErsetzenMit(0, OperantenZusammensetzen());
            }
            else{
                RechnungErgaenzenMitText(OperantenZusammensetzen());
            }
        }
        return true;
    }
    /**
     * Uses the same choice of part as ExponentHinzufuegen. With an exponent it is lowered by 2
     * instead of dividing; otherwise the value is divided by 100 and the decimal places are
     * adjusted: 25 becomes 0.25 with 2 places, 30 becomes 0.3 with 1 place, 200 becomes 2 with
     * none, and 1.5 with one place becomes 0.015 with 3.
     */
    public Boolean ProzentEinberechnen() {
        int Rechnungsteilindex;
        RechnungWirdVeraendert();
        if(Rechnungsteile.get(1).length()==0 || Rechnungsteile.get(1).equals(" ")) {
            Rechnungsteilindex=1;
        }
        else {
            Rechnungsteilindex=0;
        }

        //Ohne Markierung wird Teil 0 betrachtet, sonst der markierte Teil 1
        InOperantenZerlegen(Rechnungsteile.get(Rechnungsteilindex==1?0:1));
        if(Operanten.size()>0 &&
                Operanten.get(Operanten.size()-1).Typ==KTROperant.Operantentyp.OTZahl) {
            KTRZahldefinition Letzte = Operanten.get(Operanten.size()-1).Zahl;
            double Stamm = Letzte.Wert;
            int NKs = Letzte.Nachkommastellen;
            if(Letzte.ExponentAngefuegt==true) {
                // With an exponent present, percent lowers the exponent by 2 instead of dividing.
                // E2 disappears entirely, and a resulting negative exponent has its sign set to negative.
                if(Letzte.Exponent==2) {
                    Letzte.Exponent=0;
                    Letzte.ExponentAngefuegt=false;
                }
                else {
                    Letzte.Exponent=Letzte.Exponent-2;
                    if(Letzte.Exponent<0) {
                        Letzte.ExponentVorzeichenPositiv=false;
                    }
                }
            }
            else {
                Letzte.Wert = Stamm / 100;
                if(NKs==0) {
                    //Ganze Zahl
                    if((int)Stamm%100!=0) {
                        //Ein oder zwei Nachkommastellen, je nach letzter Ziffer
                        Letzte.KommaAngefuegt=true;
                        // The cast binds before "%", so this tests the integer part's last digit.
                        Letzte.Nachkommastellen=(int)Stamm%10!=0?2:1;
                    }
                }
                else {
                    //Bruchzahl
                    Letzte.Nachkommastellen=NKs+2;
                }
            }

            // The result goes back into the part it came from, so a marked range stays marked.
            RechnungsteilErsetzenMit((Rechnungsteilindex==1?0:1), OperantenZusammensetzen());
        }
        return true;
    }
    public Boolean KlammerAuf() {
        RechnungWirdVeraendert();
        RechnungErgaenzenMitText("(");
        return true;
    }
    public Boolean KlammerZu() {
        RechnungWirdVeraendert();
        RechnungErgaenzenMitText(")");
        return true;
    }
    /**
     * Fetches the formula text from the label "<name>Formel" on the current page and inserts it
     * around the marker.
     */
    public Boolean SetzeFunktion(String BezeichnungDerFunktion) {
        RechnungWirdVeraendert();
        SetzeFunktionstext(BeschriftungFuer_AufSeite(String.format("%sFormel",BezeichnungDerFunktion),AktSeite));
        return true;
    }
    /**
     * Splits the formula at the placeholders x, y and z; a formula such as "POW(x;y)" gives
     * "POW(", ";" and ")". Without a range and with a number before the marker, "2+3" becomes
     * "2+POW(3;" in part 0 and ")" moves to part 2, so the marker sits at the second argument;
     * without such a number the marker sits at the first.
     */
    private void SetzeFunktionstext(String Funktionstext) {
        final String[] Bezeichner = {"x","y","z"};
        //Der Funktionstext wird an den Bezeichnern geteilt. Steht vor der Einfügestelle eine Zahl,
        // wird sie als erstes Argument in die Funktion übernommen.


        if(Rechnungsteile.get(1).length()!=0 && !Rechnungsteile.get(1).equals(" ")) {

            InOperantenZerlegen(Rechnungsteile.get(1));

            ArrayList<String> Teile = CEKonvertierung.StringArrayZuArrayListString(CETextverarbeitung.TeilenMitTrennermenge(Funktionstext, Bezeichner));


            // A marked single number becomes the first argument; a marked single function name is
            // swapped for the formula's name, so a marked "ROOT" turns into "POW"; any other range
            // is replaced by the formula without placeholders.
            if(Operanten.size()==1) {
                if(Operanten.get(Operanten.size()-1).Typ==KTROperant.Operantentyp.OTZahl) {
                    String Zahl = Operanten.get(Operanten.size()-1).AlsText();
                    Operanten.remove(Operanten.size() - 1);

                    String Potenziert = String.format("%s%s%s%s", OperantenZusammensetzen(), Teile.get(0), Zahl, Teile.get(1));
                    Teile.remove(1);
                    Teile.remove(0);
                    Rechnungsteile.set(0,String.format("%s%s",Rechnungsteile.get(0),Potenziert));
                    Rechnungsteile.set(1, " ");
                    RechnungsteilErsetzenMit(2, String.format("%s%s", CEFeldverarbeitung.TextZusammenbauenAusTextfeld(Teile,""), Rechnungsteile.get(2)));
                }
                else if(Operanten.get(Operanten.size()-1).Typ==KTROperant.Operantentyp.OTFunktion) {
                    String Funktionsname = Teile.get(0).replace("(","");
                    RechnungsteilErsetzenMit(1, Funktionsname);
                }
                else {
                    RechnungsteilErsetzenMit(1, CEFeldverarbeitung.TextZusammenbauenAusTextfeld(Teile,""));
                }
            }
            else {
                RechnungsteilErsetzenMit(1, CEFeldverarbeitung.TextZusammenbauenAusTextfeld(Teile,""));
            }
        }
        else {
            InOperantenZerlegen(Rechnungsteile.get(0));

            ArrayList<String> Teile = CEKonvertierung.StringArrayZuArrayListString(CETextverarbeitung.TeilenMitTrennermenge(Funktionstext, Bezeichner));

            String Potenziert;
            if(Operanten.size()>0 &&
                    Operanten.get(Operanten.size()-1).Typ==KTROperant.Operantentyp.OTZahl) {
                String Zahl = Operanten.get(Operanten.size()-1).AlsText();
                Operanten.remove(Operanten.size() - 1);
                Potenziert = String.format("%s%s%s%s",OperantenZusammensetzen(),Teile.get(0),Zahl,Teile.get(1));
                Teile.remove(1);
                Teile.remove(0);
            }
            else {
                Potenziert = String.format("%s%s",OperantenZusammensetzen(),Teile.get(0));
                Teile.remove(0);
            }
            Rechnungsteile.set(2, String.format("%s%s", CEFeldverarbeitung.TextZusammenbauenAusTextfeld(Teile, ""), Rechnungsteile.get(2)));
            RechnungsteilErsetzenMit(0, Potenziert);
        }
    }
    /**
     * "pi" inserts the value formatted with three fixed decimals; any other name inserts "0".
     */
    public Boolean SetzeKonstante(String KonstantenstringEnglisch) {
        RechnungWirdVeraendert();
        switch(KonstantenstringEnglisch) {
            case "pi":
                        ZifferHinzufuegen(Zahlenformatierer.BruchzahlMitFixenStellen(3.1415927f,3));
                        break;


            default: ZifferHinzufuegen("0");
                        break;
        }

        return true;
    }
    /**
     * Drops a stroke, rebuilds the whole text as normalised operands in part 0 with the marker at
     * its end, and evaluates the translated text. A null result shows the formula error label and
     * an infinite one the range error label; anything else goes to ErgebnisSetzen.
     * RechnungWirdNichtVeraendert makes the next key start afresh.
     */
    public Boolean Ausrechnen() {
        if(Rechnungsteile.get(1).equals(" ")) {
            Rechnungsteile.set(1,"");
        }

        RechnungInOperantenZerlegen();
        Rechnungsteile.set(0,OperantenZusammensetzen());
        Rechnungsteile.set(1,"");
        Rechnungsteile.set(2, "");
        RechnungsfeldAktualisieren();
        Double Ergebnis = CERechner.BerechneAusRechentext(RechnungstextInJSUebersetzen());
        RechnungWirdNichtVeraendert();
        if(Ergebnis==null) {
            Ergebnisfeld.setText(BeschriftungFuer_AufSeite("FehlerFormel",0));
        }
        else {
            if(Double.isInfinite(Ergebnis)) {
                Ergebnisfeld.setText(BeschriftungFuer_AufSeite("FehlerZahlenbereichUeberschritten",0));
            }
            else {
                ErgebnisSetzen(Ergebnis);
            }
        }
        return true;
    }
    /**
     * Magnitudes above ExponentialschreibweiseMax, or below ExponentialschreibweiseMin but not
     * zero, are shown in exponential form; everything else is shown plainly.
     */
    private void ErgebnisSetzen(double ErgebnisWert) {
        String Ergebnis;
        //Sehr große und sehr kleine Werte (außer 0) in Exponentialschreibweise
        if((Math.abs(ErgebnisWert)>ExponentialschreibweiseMax)  ||
                (Math.abs(ErgebnisWert)<ExponentialschreibweiseMin && !CERechner.BruchzahlDoubleIst0(ErgebnisWert))) {
            Ergebnis = Zahlenformatierer.ExponentialschreibweiseFuer(ErgebnisWert);

        }
        else Ergebnis=Zahlenformatierer.BruchzahlPur(ErgebnisWert);

        Ergebnisfeld.setText(Ergebnis);
    }

    /**
     * Large circular progress view, invisible until WarteAnimationAnzeigen shows it.
     */
    public ProgressBar WarteAnimationNeu() {
        ProgressBar NeueWarteAnimation = new ProgressBar(KTRActivity.this, null, android.R.attr.progressBarStyleLarge);
        NeueWarteAnimation.setVisibility(View.INVISIBLE);
        return NeueWarteAnimation;
    }
    /**
     * Adds the spinner to the menu bar at the bar's current height minus 10 dp with 5 dp margins;
     * that height is 0 before the first layout pass. A view can only have one parent, so each call
     * must be followed by WarteAnimationWegnehmen before the next.
     */
    public void WarteAnimationAnzeigen() {
        if(WarteAnimation==null) {
            WarteAnimation = WarteAnimationNeu();
        }
        LinearLayout Trennzeile = (LinearLayout) findViewById(R.id.menuebalken);
        int targetHeight = Trennzeile.getHeight();

        int margin = CESystem.DpInPixel(this, 10);
        LinearLayout.LayoutParams Layoutdefinition =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,targetHeight-margin
                );
        Layoutdefinition.leftMargin = margin/2;
        Layoutdefinition.topMargin = margin/2;

        WarteAnimation.setLayoutParams(Layoutdefinition);

        Trennzeile.addView(WarteAnimation);
        WarteAnimation.setVisibility(View.VISIBLE);
    }
    /**
     * Hides and detaches the spinner; WarteAnimationAnzeigen must have created it.
     */
    public void WarteAnimationWegnehmen() {
        WarteAnimation.setVisibility(View.INVISIBLE);
        ((LinearLayout)findViewById(R.id.menuebalken)).removeView(WarteAnimation);
    }

    /**
     * Shows a cancelable dialog whose single button closes it; its caption uses the full
     * "AlleSeiten_" key, since BeschriftungFuer adds no prefix.
     */
    private void ZeigeMeldung(String Titel,String Beschreibung) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper( this,R.style.AboutDialog ));

        // set title
        alertDialogBuilder.setTitle(Titel);

        // set dialog message
        alertDialogBuilder
                .setMessage(Beschreibung)
                .setCancelable(true)
                .setPositiveButton(BeschriftungFuer("AlleSeiten_KnopfOK"),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        android.app.AlertDialog AlertDlg = alertDialogBuilder.create();

        // show it
        AlertDlg.show();
    }
    /**
     * 0 as an ARGB colour int is fully transparent, so the table, labels, buttons and fillers show
     * the page background.
     */
    private int Hintergrundfarbe() {
        return 0;
    }


    /*
    Navigation - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
 */
    @Override
    public void NavigiereZu(String IDMitSpez) {
        // IDs containing "SpezialfunktionFuerProjekt", like the one the favourites menu is given,
        // are turned into a function expression by the navigator and run; all others open that
        // place in the structure.
        BeiAllenTippaktionen();

        if (CETextverarbeitung.TextEnthaelt(IDMitSpez, "SpezialfunktionFuerProjekt")) {
            Funktionsreaktor.FunktionenAusfuehren(Minobex.SpezialfunktionZuNavigatorfunktion(IDMitSpez));
        } else {
            Minobex.GeheInStrukturZu(IDMitSpez);
        }
    }
    /**
     * Any tap first hides the favourites menu if it has been created.
     */
    private void BeiAllenTippaktionen() {
        //Bei jeder Tippaktion das Favoritenmenü ausblenden
        if(Favoritenmenue!=null) {
            Favoritenmenue.Ausblenden();
        }
    }
    /**
     * Diese Methode reagiert auf ein kurzes Wischen nach rechts.
     */
    public boolean WischenNachRechts()
    {

        // A right swipe closes the screen through the same path as the close button.
        KnopfSchliessen_Klick(null);
        return true;
    }
    /**
     * Diese Methode reagiert auf den Schließen-Knopf und schließt die Aktivität
     *
     * @param v angetippte Ansicht
     */
    public void KnopfSchliessen_Klick(View v)
    {
        // Goes through the overridden finish, so a failed field check keeps the screen open.
        finish();
    }

    // Wird aufgerufen, wenn die Zurück-Taste gedrückt wird
    @Override
    public void onBackPressed() {
        // The back key also goes through finish and its field check.
        KnopfSchliessen_Klick(null);
    }
    /**
     * Diese Methode reagiert auf einen Klick auf den Favoriten-Knopf
     *
     * @param H angetippte Ansicht
     */
    public void KnopfFavorit_Klick(View H)
    {
        // The menu is created once, sized from the screen and the tapped view's height, and added
        // to the root layout; later taps show or hide it, so H must not be null.
        int Bildschirmbreite  = CESystem.BildschirmgroesseInPx(this).x;
        int Bildschirmhoehe = CESystem.BildschirmgroesseInPx(this).y;

        String Titelsicht = BeschriftungFuer_AufSeite("Titel",1);


        if (Favoritenmenue == null)
        {
            //FavoritenMenü aufrufbar machen
            Favoritenmenue = new Favoriten(this, data,
                    "SpezialfunktionFuerProjekt(KalkulationTaschenrechner,Minobex);",
                    Titelsicht, H.getHeight(), Bildschirmbreite,Bildschirmhoehe);
            ((RelativeLayout)findViewById(R.id.root)).addView(Favoritenmenue);
        }
        else
        {
            Favoritenmenue.EinAusblenden("SpezialfunktionFuerProjekt(KalkulationTaschenrechner,Minobex);", Titelsicht);
        }
    }






    /* Formular-spezifisch:
     */

    //Entfernt alle Felder der aktuellen Seite aus der Ansicht und aus der Feldsammlung
    private void VerwahreFormularseite(int TextfeldebeneNr) {
        // Works on AktSeite: each field view is detached from its row and each entry removed, then
        // the rows themselves are removed from the table. The page key stays in Feldsammlung with
        // an empty table, so the next build creates all views anew.
        Hashtable FSammlung = Feldsammlung.get(String.format("Seite%d", AktSeite));

        String o;
        Enumeration FeldY = FSammlung.keys();
        while(FeldY.hasMoreElements()) {
            o = (String)FeldY.nextElement();
            if(((Formularfeld) FSammlung.get(o)).Feld!=null &&
                    ((Formularfeld) FSammlung.get(o)).Feld.getParent()!=null) {
                ((ViewGroup) ((Formularfeld) FSammlung.get(o)).Feld.getParent()).removeView(((Formularfeld) FSammlung.get(o)).Feld);
            }
            FSammlung.remove(o);
        }

        //Hier noch die Tabellenzeilen entfernen...
        TableLayout Formulartabelle = (TableLayout) findViewById(R.id.Formulartabelle);
        while(Formulartabelle.getChildCount()>0) {
            Formulartabelle.removeView(Formulartabelle.getChildAt(0));
        }

    }
    /**
     * Checks the pages from VonSeite to BisSeite; a page above 1 not collected yet is first built
     * without placing its views. A mandatory, enabled number or selection field whose name lacks
     * "niB_" and whose stored value is empty fails the check: a message is shown, AktSeite is set
     * to that page and the search ends. Pages 1 and 2 use their own message labels, later pages
     * the all-pages one.
     */
    private boolean SindEingabenKomplettVonBisSeite(int VonSeite, int BisSeite) {
    //----------Prüfe, ob alle zwingenden Eingaben der Seiten komplett sind-------------------
    boolean Ergebnis=true;
    int TextfeldebeneParam = VonSeite;
    Hashtable FFSammlung;
    Formularfeld FF;
    Enumeration FeldY;
    String Fehlerzweittext;
    while(TextfeldebeneParam<=BisSeite) {

        if (TextfeldebeneParam > 1 &&
                !Feldsammlung.containsKey(String.format("Seite%d", TextfeldebeneParam))) {
            BaueFormularFuerSeite(TextfeldebeneParam);
        }

        FFSammlung = Feldsammlung.get(String.format("Seite%d", TextfeldebeneParam));

        String o;
        FeldY = FFSammlung.keys();
        while (FeldY.hasMoreElements()) {
            o = (String) FeldY.nextElement();

            FF = HoleFormularfeld(TextfeldebeneParam, o);
            if( (FF.Typ.equals("Zahlenfeld") ||
                    FF.Typ.equals("Auswahlliste")) &&
                    FF.EingabeZwingend == true &&
                    FF.Feld.isEnabled() == true &&
                    CETextverarbeitung.TextEnthaelt(o, "niB_")==false &&
                    (FF.Wert == null || FF.Wert.equals(""))
                    ) {


                // Page 2 uses a different message text when it has a field named
                // "AnsatzErrechnetKlotz".
                if(TextfeldebeneParam==2 &&
                    ExistiertFormularfeld(2,"AnsatzErrechnetKlotz")) {
                    Fehlerzweittext ="FehlerNichtKomplett_OhneAnsatz";
                    Ergebnis= false;
                }
                else
                {
                    Fehlerzweittext = "FehlerNichtKomplett";
                    Ergebnis = false;
                }

                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0),
                        BeschriftungFuer_AufSeite(Fehlerzweittext, TextfeldebeneParam<3?TextfeldebeneParam:0));
                AktSeite = TextfeldebeneParam;
                // Pushing the counter past BisSeite, plus the increment below, ends the outer loop
                // as well.
                TextfeldebeneParam = BisSeite + 1;

                break;
            }
        }
        TextfeldebeneParam = TextfeldebeneParam + 1;
    }
    return Ergebnis;
    //------------Ende des Prüfens, ob alle Eingaben komplett sind-----------------------
    }


    /**
     * A single-space cell spanning the given columns with the transparent background colour; the
     * page build uses it to fill gaps before a field.
     */
    private TextView NeuesLeerfeldUeberSpalten(int Spannweite) {
        TextView Leerraum = new TextView(getApplicationContext());

        TableRow.LayoutParams Randtext = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        Randtext.span = Spannweite;


        Leerraum.setText(" ");

        Leerraum.setBackgroundColor(Hintergrundfarbe());
        Leerraum.setLayoutParams(Randtext);



        return Leerraum;
    }
    /**
     * Builds a row of single-space cells coloured by position: white, yellow, red, blue, green,
     * light grey, grey and dark grey for the first eight, black for any beyond.
     */
    private TableRow Testzeile(int Spannweite) {

        TableRow Leerraum = new TableRow(getApplicationContext());


        TableRow.LayoutParams Leerraumzellparameter = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);


        TextView NeuesFeld;
        for(int i=0;i<Spannweite;i++) {
            NeuesFeld = new TextView(getApplicationContext());
            NeuesFeld.setText(" ");

            switch(i) {
                case 0: NeuesFeld.setBackgroundColor(Color.WHITE);
                    break;
                case 1: NeuesFeld.setBackgroundColor(Color.YELLOW);
                    break;
                case 2: NeuesFeld.setBackgroundColor(Color.RED);
                    break;
                case 3: NeuesFeld.setBackgroundColor(Color.BLUE);
                    break;
                case 4: NeuesFeld.setBackgroundColor(Color.GREEN);
                    break;
                case 5: NeuesFeld.setBackgroundColor(Color.LTGRAY);
                    break;
                case 6: NeuesFeld.setBackgroundColor(Color.GRAY);
                    break;
                case 7: NeuesFeld.setBackgroundColor(Color.DKGRAY);
                    break;
                default : NeuesFeld.setBackgroundColor(Color.BLACK);
                    break;
            }

            NeuesFeld.setLayoutParams(Leerraumzellparameter);
            Leerraum.addView(NeuesFeld);
        }








        return Leerraum;
    }
    /**
     * Copies the text and, when the background is a ColorDrawable, its colour; the LayoutParams
     * object is the same instance, not a copy, so both views share it.
     */
    private TextView DupliziereLeerfeld(TextView Bezugsfeld) {
        TextView Dublette = new TextView(getApplicationContext());
        Dublette.setText(Bezugsfeld.getText());
        if(CEPruefer.GehoertZuKlasse(Bezugsfeld.getBackground(),ColorDrawable.class))
            Dublette.setBackgroundColor(((ColorDrawable)Bezugsfeld.getBackground()).getColor());
        Dublette.setLayoutParams(Bezugsfeld.getLayoutParams());
        return Dublette;
    }


    /**
     * A 1 dp line across the given columns with 10 dp above and 5 dp below.
     */
    private View NeueHaarlinieUeberSpalten(int Spannweite,int Farbe) {
        View Linie = new View(getApplicationContext());

        TableRow.LayoutParams Randtext = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                CESystem.DpInPixel(this,1));
        Randtext.span = Spannweite;
        Randtext.setMargins(0,CESystem.DpInPixel(this,10),0,CESystem.DpInPixel(this,5));

        Linie.setBackgroundColor(Farbe);
        Linie.setLayoutParams(Randtext);

        return Linie;
    }



    //Prüfen, ob die eingegebene Ganzzahl im angegebenen Bereich liegt
    public Boolean IstGanzzahlZwischen(String Zahlentext,String UntergrenzeU,String ObergrenzeO) {

        // Empty input passes; text with "." fails with the integer message; otherwise the input
        // and both bounds are parsed and checked with CEPruefer. Equal bounds produce the message
        // for one fixed value, different bounds the range message with both. The Boolean result
        // fits the leave-check in TextfeldEnde, where false returns the focus to the field.
        boolean Erledigt = true;

            int Eingabe, Untergrenze, Obergrenze;

            if (Zahlentext.equals("")) {
                //Wenn keine Eingabe vorliegt, dann gibt es auch nichts zu prüfen
            } else if (CETextverarbeitung.TextEnthaelt(Zahlentext, ".")) {
                //Eingabe mit Punkt entspricht nicht der Forderung auf Ganzzahl
                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), BeschriftungFuer_AufSeite("FehlerGanzzahl", 0));
                Erledigt = false;

            } else {
                Eingabe = CEKonvertierung.TextZuGanzzahl(Zahlentext);
                Untergrenze = CEKonvertierung.TextZuGanzzahl(UntergrenzeU);
                Obergrenze = CEKonvertierung.TextZuGanzzahl(ObergrenzeO);

                if (!CEPruefer.IstGanzzahlZwischen(Eingabe, Untergrenze, Obergrenze)) {

                    if (Untergrenze == Obergrenze) {
                        //Gleichbleibender Ganzzahlenwert muss vorliegen
                        ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZahlKonstant", 0), Untergrenze));
                        Erledigt = false;

                    } else {
                        //Veränderliche Ganzzahlenmaße
                        ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0),
                                String.format(BeschriftungFuer_AufSeite("FehlerZahlenbereich", 0), Untergrenze, Obergrenze));
                        Erledigt = false;
                    }
                }
            }
        return Erledigt;
    }
    /**
     * The function expression must return a String array with the lower bound at index 0 and the
     * upper at index 1.
     */
    public Boolean IstGanzzahlZwischen(String Zahlentext,String Maßermittlungsfunktion) {
        final String[] Begrenzungen = (String[]) Funktionsreaktor.FunktionAusfuehren(Maßermittlungsfunktion);
        return IstGanzzahlZwischen(Zahlentext,Begrenzungen[0],Begrenzungen[1]);
    }
    //Prüfen, ob die eingegebene Bruchzahl im angegebenen Bereich liegt
    public Boolean IstZahlZwischen(String Zahlentext,String UntergrenzeU,String ObergrenzeO) {
        // Bounds are parsed first; empty input passes. Float.parseFloat accepts only "." as
        // decimal separator and throws NumberFormatException on other text; the range message
        // shows the bounds converted with FloatZuInt.
        float Eingabe,Untergrenze,Obergrenze;
        boolean Korrekt=true;
        Untergrenze=CEKonvertierung.TextZuZahl(UntergrenzeU);
        Obergrenze=CEKonvertierung.TextZuZahl(ObergrenzeO);

        if(Zahlentext.equals("")) {
            //Wenn keine Eingabe vorliegt, dann gibt es auch nichts zu prüfen
        }
        else if(CEPruefer.IstZahlZwischen(Float.parseFloat(Zahlentext),Untergrenze,Obergrenze)==false) {
            ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZahlenbereich", 0), CEKonvertierung.FloatZuInt(Untergrenze), CEKonvertierung.FloatZuInt(Obergrenze)));
            Korrekt=false;
        }
        return Korrekt;
    }
    /**
     * Dialog follow-up callback of CEDialogfolge; the message shown when a PDF is missing is
     * passed the keyword "Keine Reaktion notwendig", and nothing here reacts to any keyword.
     */
    @Override
    public void ReagiereAufDialogknopfMitStichwort(String Stichwort) {
    }
}

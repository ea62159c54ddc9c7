/*
 * Runs a five-page dyeing calculation form on a ViewFlipper. Page 1 takes batch and machine
 * settings, page 2 takes dyes and auxiliaries, pages 3 and 4 show the computed heating steps as a
 * table and a chart, and page 5 exports a protocol. All input lives in formValues, which is loaded
 * in init, copied back from the views by MerkeDatenSeite1/2 and persisted by save. flipToPage is
 * the hub: it collects the page being left, and before entering page 3 or later it checks required
 * fields, runs KBOBerechner and fills the result rows and chart. Swipes on any field pass through
 * one shared GestureDetector into the same navigation, while a bitmap of the old screen slides
 * out.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import crl.android.pdfwriter.PDFWriter;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOBerechnung.KBOBerechner;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEingabeverarbeitung.KBOEingaben;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEingabeverarbeitung.KBOEingabenLaden;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEingabeverarbeitung.KBOEingabenSpeichern;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models.KBOAlleSeitenTextModel;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models.KBOPage1TextModel;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models.KBOPage2TextModel;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models.KBOPage3TextModel;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models.KBOPage4TextModel;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models.KBOPage5TextModel;
import de.minobex.farbstoffsortiment.KalkulationChemikalienempfehlung.KCENumberFormatter;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.Zahlenformat.Achsenformat_GanzzahlUndZusatz;
import de.minobex.farbstoffsortiment.calculation_form.MyDigitsKeyListener;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.ce.bibliothek.CEBildbearbeitung;
import de.ce.bibliothek.CEFeldverarbeitung;
import de.ce.bibliothek.CENetz;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the two selection-dialog callbacks (dye ranges and single dyes) and
 * Navigationshelfer, so the menu built in init can route navigation back through NavigiereZu.
 */
public class KBOActivity extends Activity implements KBOGammenwahlDialogAufpasser, KBOFarbstoffDialogAufpasser,

        Navigationshelfer {

    private static final String TAG = KBOActivity.class.getSimpleName();

    protected static boolean TESTING = false;
    /**
     * Created in init, used for structure navigation and the calculator, and told in finish once
     * the activity has closed.
     */
    public Navigator Minobex;
    protected String current_language;
    private LinearLayout bar;
    protected UpdateStorage us;
    protected GlobalData data;
    private Favoriten Favoritenmenue;
    protected KalkulationsformulareDB KalkDB;
    /**
     * The single source of form state: views are filled from it by loadData and written back into
     * it by MerkeDatenSeite1/2. It is replaced as a whole object when data is reset.
     */
    protected KBOEingaben formValues;

    /**
     * Buffer and separators filled by buildEmailString and its append helpers; they are only valid
     * after buildEmailString has set them.
     */
    private StringBuilder emailString;
    private String br, nameValueSeparator, valueUnitSeparator, groupSeparator;
    private String h1Format, h2Format, h3Format;

    // Laufzeitobjekte
    private LayoutInflater Gestaltungsmacher;
    private GestureDetector GestenErkenner;
    private CEReaktor Funktionsreaktor;
    protected KCENumberFormatter numberFormatter;
    private KBOBerechner Berechner;
    /**
     * One-based number of the displayed page, i.e. viewFlipper's displayed child plus one;
     * flipToPage refreshes it before and after every flip.
     */
    private int aktSeite;
    private int emptyPage = 0;

    // Dynamische Elemente
    private ViewFlipper viewFlipper;
    /**
     * Inflated result rows of page 3; index i holds the row for Berechner.Zeiteinheiten index i
     * and is kept in step with the children of Ergebniszeilen.
     */
    protected ArrayList<ViewGroup> ErgebniszeilenInhalte;
    protected ViewGroup ErgebniszeileVorlage;
    protected ViewGroup Ergebniszeilen;
    protected KBOPage5TextModel resultModelPage5;
    protected Button KnopfVersandPDF, KnopfVersandCSV, KnopfVersandTabelle;
    /**
     * Error text collected while VersandPDF runs; MyTask shows it once after the export and then
     * resets it to null.
     */
    protected String FehlerInHintergrund;
    protected ProgressBar WarteAnimation;

    // textfelder
    protected EditText Partiegroesse, Flottenverhaeltnis, ApparatVolumenstrom,

            JetMetergewicht, JetUmlaufzeit,
            Starttemperatur,

            Farbstoff1Konzentration, Farbstoff2Konzentration, Farbstoff3Konzentration,
            Zusatzstoff1Konzentration, Zusatzstoff2Konzentration, Zusatzstoff3Konzentration;

    // Überschriften, Textanzeigen, Beschriftungen für alle Felder
    protected TextView ZusatzstoffeAutomatikBeschriftung,
            PartiegroesseBeschriftung, PartiegroesseEinheit,
            FlottenverhaeltnisBeschriftung, FlottenverhaeltnisEinheit,
            MaschinentypBeschriftung,
            ApparatVolumenstromBeschriftung, ApparatVolumenstromEinheit,

            JetMetergewichtBeschriftung, JetMetergewichtEinheit,
            JetUmlaufzeitBeschriftung, JetUmlaufzeitEinheit,
            StarttemperaturBeschriftung, StarttemperaturEinheit,

            FaerbetemperaturBeschriftung, FaerbetemperaturEinheit,
            MinGradientBeschriftung, MinGradientEinheit,
            FarbstoffgammenBeschriftung,
            EgalisierhilfsmittelBeschriftung,
            WasserBeschriftung, WasserEinheit,
            FarbstoffeBeschriftung, FarbstoffeKonzentrationBeschriftung, FarbstoffeMasseBeschriftung,
            Farbstoff1Beschriftung, Farbstoff1KonzentrationEinheit,
            Farbstoff2Beschriftung, Farbstoff2KonzentrationEinheit,
            Farbstoff3Beschriftung, Farbstoff3KonzentrationEinheit,
            ZusatzstoffeBeschriftung, ZusatzstoffeKonzentrationBeschriftung, ZusatzstoffeMasseBeschriftung,
            Zusatzstoff1Beschriftung, Zusatzstoff1KonzentrationEinheit,
            Zusatzstoff2Beschriftung, Zusatzstoff2KonzentrationEinheit,
            Zusatzstoff3Beschriftung, Zusatzstoff3KonzentrationEinheit,
            ZeitBeschriftung, TemperaturBeschriftung, GradientBeschriftung, AuszugBeschriftung,
            ZeitEinheit, TemperaturEinheit, GradientEinheit, AuszugEinheit,
            AufheizdauerBeschriftung, AufheizdauerEinheit,
            MindestfaerbedauerBeschriftung, MindestfaerbedauerEinheit;
    /**
     * Zusatzstoff3 label with the <Egalisierhilfsmittel> token still in it, kept so the label can
     * be rebuilt whenever the selected levelling option changes.
     */
    protected String Zusatzstoff3BeschriftungRoh;

    // Infoflaechen
    protected TextView Wasser,

            Farbstoff1, Farbstoff1Masse, Farbstoff1MasseEinheit,
            Farbstoff2, Farbstoff2Masse, Farbstoff2MasseEinheit,
            Farbstoff3, Farbstoff3Masse, Farbstoff3MasseEinheit,
            Zusatzstoff1Masse, Zusatzstoff1MasseEinheit,
            Zusatzstoff2Masse, Zusatzstoff2MasseEinheit,
            Zusatzstoff3Masse, Zusatzstoff3MasseEinheit,
            aktivesFarbstofffeld,
            Farbstoffgammen,
            Aufheizdauer,
            Mindestfaerbedauer;

    // Standarddefinitionen von Buttons mit Umschaltfunktion
    protected Button
            EgalisierhilfsmittelEgasolMD,
            EgalisierhilfsmittelEgasolUP,
            EgalisierhilfsmittelKeines,
            MaschinentypApparat,
            MaschinentypJet,
            Faerbetemperatur120,
            Faerbetemperatur125,
            Faerbetemperatur130,
            Faerbetemperatur135,
            MinGradient05,
            MinGradient07,
            MinGradient10,
            ZusatzstoffeAutomatikJa,
            ZusatzstoffeAutomatikNein;

    // Textmodelle
    protected KBOAlleSeitenTextModel TextmodellAlleSeiten;

    // Animation
    private ImageView SeitenuebergangAlterZustand;
    /**
     * Each direction uses a pair: the A animation moves the bitmap copy of the old screen out, and
     * the B animation moves the real layer with the new page in.
     */
    private Animation SeitenuebergangNachLinksA, SeitenuebergangNachLinksB;
    private Animation SeitenuebergangNachRechtsA, SeitenuebergangNachRechtsB;

    /**
     * All setup happens in init, so the form is ready before the first layout pass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * Both helpers are checked for null, so teardown does not throw if they were never created.
     * finish also runs these cleanups, so on the close path they run twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (us != null) {
            us.cleanup();
        }
        if (KalkDB != null) KalkDB.Aufraeumen();
    }

    /**
     * save runs first, while the views and KalkDB are still available. Navigator is notified only
     * after super.finish has been called.
     */
    @Override
    public void finish() {

        save();

        if (us != null) us.cleanup();
        if (KalkDB != null) KalkDB.Aufraeumen();

        super.finish();
        Minobex.BeimSchliessenEinerAktivitaet();
    }

    /**
     * Order matters here: the data handlers supply us, KalkDB, data and current_language for
     * everything after them. viewFlipper must be found before the initPage calls, because they
     * localize buttons inside its children. formValues must be loaded before initPage2, which
     * reads the levelling choice for the Zusatzstoff3 label. loadData runs last among these steps
     * because it writes into views the initPage calls have found.
     */
    private void init() {

        initDataHandlers();
        Funktionsreaktor = new CEReaktor(this);
        Minobex = new Navigator(this);

        // Seiteninhalte aus XML-Resource übernehmen
        setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));
        ((LinearLayout) findViewById(R.id.seiteninhalt)).addView(LayoutInflater.from(this).inflate(R.layout.a2_inhalt_kbo_haupt, null));

        try {
            // The menu gets three buttons: close, favourite and calculator. A failure here is only
            // printed, so the form still opens without a menu.
            Menuehelfer.BaueMenue(this, (ViewGroup) findViewById(R.id.menuebalken), (TextView) findViewById(R.id.titel_menue), "KnopfSchliessen,KnopfFavorit,KnopfTaschenrechner", getLocalTextForKey("AlleSeiten_Programmtitel"), CESystem.BildschirmgroesseInPx(this).x, data.SchriftStandard());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The favourites menu is created lazily on the first tap of its button, in
        // KnopfFavorit_Klick.
        Favoritenmenue = null;

        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);

        numberFormatter = new KCENumberFormatter(current_language);

        formValues = KBOEingabenLaden.load(this);

        // Texttemplates zum Validieren laden
        TextmodellAlleSeiten = (KBOAlleSeitenTextModel) us.requestBeschriftung(new KBOAlleSeitenTextModel(), current_language);

        // Seiteninhalte
        initPage1();
        initPage2();
        initPage3();
        initPage4();
        initPage5();

        // Gestaltung für App2
        GestalteFuerApp2(viewFlipper);

        // Gemerkte Daten aus Permanentspeicher übernehmen
        loadData();
        // getDisplayedChild is zero-based, so the first page gives aktSeite 1.
        aktSeite = viewFlipper.getDisplayedChild() + 1;

        // Fehler für Hintergrundprozesse
        FehlerInHintergrund = null;

        // Notwendige Elemente für Animation von Seitenübergängen aufbauen
        BaueMaterialFuerSeitenuebergaenge();

        // Wischen zum Blättern
        WischerkennungAnlegen();
    }

    /**
     * The ImageView takes the layout params of schiebeebene, so a screenshot placed in it covers
     * the sliding layer exactly. It stays GONE except while an A animation runs, and the listeners
     * on both A animations hide it again when they end.
     */
    private void BaueMaterialFuerSeitenuebergaenge() {
        // Notwendige Elemente für Animation von Seitenübergängen aufbauen
        SeitenuebergangAlterZustand = new ImageView(this);                                          // Replik des alten Zustands für Animation bei Seitenwechsel
        SeitenuebergangAlterZustand.setLayoutParams(findViewById(R.id.schiebeebene).getLayoutParams());
        ((ViewGroup) findViewById(R.id.root)).addView(SeitenuebergangAlterZustand);
        SeitenuebergangAlterZustand.setVisibility(View.GONE);
        SeitenuebergangNachRechtsA = AnimationUtils.loadAnimation(this, R.anim.rechtsschieben_a);  // Ausgangsebene mit altem Inhalt
        SeitenuebergangNachRechtsA.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                SeitenuebergangAlterZustand.setVisibility(View.GONE);
            }
        });
        SeitenuebergangNachRechtsB = AnimationUtils.loadAnimation(this, R.anim.rechtsschieben_b);  // Zielebene mit neuem Inhalt
        SeitenuebergangNachLinksA = AnimationUtils.loadAnimation(this, R.anim.linksschieben_a);     // Ausgangsebene mit altem Inhalt
        SeitenuebergangNachLinksA.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                SeitenuebergangAlterZustand.setVisibility(View.GONE);
            }
        });
        SeitenuebergangNachLinksB = AnimationUtils.loadAnimation(this, R.anim.linksschieben_b);     // Zielebene mit neuem Inhalt
    }

    /**
     * A fling counts only when its main axis moves farther than the distance threshold and faster
     * than the speed threshold. A rightward fling goes back (or closes on page 1) and a leftward
     * fling goes forward. Example: diffX -300 and diffY 40 is horizontal and negative, so it calls
     * WischenNachLinks and moves to the next page.
     */
    private void WischerkennungAnlegen() {
        // Wischerkennung anlegen
        GestenErkenner = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // The larger of the two movements decides the axis, so a diagonal swipe counts
                    // only for its dominant direction.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > getResources().getInteger(R.integer.wischen_schwellenwert) && Math.abs(velocityX) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert)) {
                            if (diffX > 0) WischenNachRechts();
                            else WischenNachLinks();
                        }
                    } else {
                        if (Math.abs(diffY) > getResources().getInteger(R.integer.wischen_schwellenwert) && Math.abs(velocityY) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert)) {
                            // senkrechtes Wischen wird nicht ausgewertet
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Returning false leaves the fling unconsumed. The page change has already been
                // triggered inside the branch above.
                return false;
            }
        });
        // The lambdas read GestenErkenner at touch time, so views wired before this method ran
        // (for example by GestalteFuerApp2) still reach the detector.
        findViewById(R.id.schiebeebene).setOnTouchListener((View v, MotionEvent event) -> GestenErkenner.onTouchEvent(event));

        // Wischerkennung für Kopfzeile
        findViewById(R.id.menuebalken).setClickable(true);
        findViewById(R.id.menuebalken).setOnTouchListener((View v, MotionEvent event) -> GestenErkenner.onTouchEvent(event));
        findViewById(R.id.titel_menue).setClickable(true);
        findViewById(R.id.titel_menue).setOnTouchListener((View v, MotionEvent event) -> GestenErkenner.onTouchEvent(event));
    }

    /**
     * If the application context is not a GlobalData, the exception is swallowed and data stays
     * null. UpdateStorage and the database are built on the application context, not the activity.
     */
    protected void initDataHandlers() {
        try {
            data = (GlobalData) getApplicationContext();
        } catch (Exception ignored) {
        }
        us = new UpdateStorage(getApplicationContext());
        KalkDB = new KalkulationsformulareDB(getApplicationContext());

        current_language = GlobalData.getCurrentLanguage();

    }

    /**
     * For each field the method finds the view, sets its label and unit from the page-1 text
     * model, and adds a range validator to each numeric input. The button groups only store a
     * choice and highlight it; they hold no value inside the buttons themselves.
     */
    private void initPage1() {

        // Seite 1 Inhalt
        localizeNavLinksForPage(1);

        // Texttemplate zum Beschriften laden
        KBOPage1TextModel pageTextModel = (KBOPage1TextModel) us.requestBeschriftung(new KBOPage1TextModel(), current_language);

        PartiegroesseBeschriftung = (TextView) findViewById(R.id.PartiegroesseBeschriftung);
        PartiegroesseBeschriftung.setText(pageTextModel.PartiegroesseBeschriftung);
        // Batch size accepts 0 to 2000 and has the decimal flag set, with no percent flag. The
        // listener enforces the range when the field loses focus or an editor action fires.
        Partiegroesse = findEditTextWithInputValidation(R.id.Partiegroesse, 0, 2000, true, false);
        PartiegroesseEinheit = (TextView) findViewById(R.id.PartiegroesseEinheit);
        PartiegroesseEinheit.setText(pageTextModel.PartiegroesseEinheit);

        FlottenverhaeltnisBeschriftung = (TextView) findViewById(R.id.FlottenverhaeltnisBeschriftung);
        FlottenverhaeltnisBeschriftung.setText(pageTextModel.FlottenverhaeltnisBeschriftung);
        Flottenverhaeltnis = findEditTextWithInputValidation(R.id.Flottenverhaeltnis, 3, 30, true, false);
        FlottenverhaeltnisEinheit = (TextView) findViewById(R.id.FlottenverhaeltnisEinheit);
        FlottenverhaeltnisEinheit.setText(pageTextModel.FlottenverhaeltnisEinheit);

        MaschinentypBeschriftung = (TextView) findViewById(R.id.MaschinentypBeschriftung);
        MaschinentypBeschriftung.setText(pageTextModel.MaschinentypBeschriftung);

        MaschinentypApparat = (Button) findViewById(R.id.MaschinentypApparat);
        MaschinentypApparat.setText(pageTextModel.MaschinentypApparat);
        MaschinentypApparat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiMaschinentypApparatKlick();
            }
        });

        MaschinentypJet = (Button) findViewById(R.id.MaschinentypJet);
        MaschinentypJet.setText(pageTextModel.MaschinentypJetMaschine);
        MaschinentypJet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiMaschinentypJetKlick();
            }
        });

        ApparatVolumenstromBeschriftung = (TextView) findViewById(R.id.ApparatVolumenstromBeschriftung);
        ApparatVolumenstromBeschriftung.setText(pageTextModel.ApparatVolumenstromBeschriftung);
        ApparatVolumenstrom = findEditTextWithInputValidation(R.id.ApparatVolumenstrom, 5, 50, false, false);
        // In apparatus mode the next field after flow rate is Starttemperatur, so keyboard
        // navigation skips the two jet fields, which are disabled in that mode.
        SetzeNaechstenFokus(ApparatVolumenstrom, R.id.Starttemperatur);
        ApparatVolumenstromEinheit = (TextView) findViewById(R.id.ApparatVolumenstromEinheit);
        ApparatVolumenstromEinheit.setText(pageTextModel.ApparatVolumenstromEinheit);

        JetMetergewichtBeschriftung = (TextView) findViewById(R.id.JetMetergewichtBeschriftung);
        JetMetergewichtBeschriftung.setText(pageTextModel.JetMetergewichtBeschriftung);
        JetMetergewicht = findEditTextWithInputValidation(R.id.JetMetergewicht, 50, 1000, false, false);
        JetMetergewichtEinheit = (TextView) findViewById(R.id.JetMetergewichtEinheit);
        JetMetergewichtEinheit.setText(pageTextModel.JetMetergewichtEinheit);

        JetUmlaufzeitBeschriftung = (TextView) findViewById(R.id.JetUmlaufzeitBeschriftung);
        JetUmlaufzeitBeschriftung.setText(pageTextModel.JetUmlaufzeitBeschriftung);
        JetUmlaufzeit = findEditTextWithInputValidation(R.id.JetUmlaufzeit, 1, 5, false, false);
        JetUmlaufzeitEinheit = (TextView) findViewById(R.id.JetUmlaufzeitEinheit);
        JetUmlaufzeitEinheit.setText(pageTextModel.JetUmlaufzeitEinheit);

        StarttemperaturBeschriftung = (TextView) findViewById(R.id.StarttemperaturBeschriftung);
        StarttemperaturBeschriftung.setText(pageTextModel.StarttemperaturBeschriftung);
        Starttemperatur = findEditTextWithInputValidation(R.id.Starttemperatur, 20, 70, false, false);
        StarttemperaturEinheit = (EditText) findViewById(R.id.Starttemperatur);
        StarttemperaturEinheit = (TextView) findViewById(R.id.StarttemperaturEinheit);
        StarttemperaturEinheit.setText(pageTextModel.StarttemperaturEinheit);

        FaerbetemperaturBeschriftung = (TextView) findViewById(R.id.FaerbetemperaturBeschriftung);
        FaerbetemperaturBeschriftung.setText(pageTextModel.FaerbetemperaturBeschriftung);

        Faerbetemperatur120 = (Button) findViewById(R.id.Faerbetemperatur120);
        Faerbetemperatur120.setText(pageTextModel.Faerbetemperatur120);
        Faerbetemperatur120.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiFaerbetemperatur120Klick();
            }
        });

        Faerbetemperatur125 = (Button) findViewById(R.id.Faerbetemperatur125);
        Faerbetemperatur125.setText(pageTextModel.Faerbetemperatur125);
        Faerbetemperatur125.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiFaerbetemperatur125Klick();
            }
        });

        Faerbetemperatur130 = (Button) findViewById(R.id.Faerbetemperatur130);
        Faerbetemperatur130.setText(pageTextModel.Faerbetemperatur130);
        Faerbetemperatur130.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiFaerbetemperatur130Klick();
            }
        });

        Faerbetemperatur135 = (Button) findViewById(R.id.Faerbetemperatur135);
        Faerbetemperatur135.setText(pageTextModel.Faerbetemperatur135);
        Faerbetemperatur135.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiFaerbetemperatur135Klick();
            }
        });

        FaerbetemperaturEinheit = (TextView) findViewById(R.id.FaerbetemperaturEinheit);
        FaerbetemperaturEinheit.setText(pageTextModel.FaerbetemperaturEinheit);

        MinGradientBeschriftung = (TextView) findViewById(R.id.MinGradientBeschriftung);
        MinGradientBeschriftung.setText(pageTextModel.MinGradientBeschriftung);

        MinGradient05 = (Button) findViewById(R.id.MinGradient05);
        // The text model writes the gradient with a decimal comma; when CERechner.KommaIstKomma
        // reports otherwise, the comma becomes a dot so the button matches the locale of the
        // number fields.
        MinGradient05.setText(
                CERechner.KommaIstKomma() ?
                        pageTextModel.MinGradient05 :
                        pageTextModel.MinGradient05.replace(",", "."));
        MinGradient05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiMinGradient05Klick();
            }
        });

        MinGradient07 = (Button) findViewById(R.id.MinGradient07);
        MinGradient07.setText(
                CERechner.KommaIstKomma() ?
                        pageTextModel.MinGradient07 :
                        pageTextModel.MinGradient07.replace(",", "."));
        MinGradient07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiMinGradient07Klick();
            }
        });

        MinGradient10 = (Button) findViewById(R.id.MinGradient10);
        MinGradient10.setText(
                CERechner.KommaIstKomma() ?
                        pageTextModel.MinGradient10 :
                        pageTextModel.MinGradient10.replace(",", "."));
        MinGradient10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiMinGradient10Klick();
            }
        });

        MinGradientEinheit = (TextView) findViewById(R.id.MinGradientEinheit);
        MinGradientEinheit.setText(pageTextModel.MinGradientEinheit);

        FarbstoffgammenBeschriftung = (TextView) findViewById(R.id.FarbstoffgammenBeschriftung);
        FarbstoffgammenBeschriftung.setText(pageTextModel.FarbstoffgammenBeschriftung);
        Farbstoffgammen = (TextView) findViewById(R.id.Farbstoffgammen);

        EgalisierhilfsmittelBeschriftung = (TextView) findViewById(R.id.EgalisierhilfsmittelBeschriftung);
        EgalisierhilfsmittelBeschriftung.setText(pageTextModel.EgalisierhilfsmittelBeschriftung);

        EgalisierhilfsmittelEgasolMD = (Button) findViewById(R.id.EgalisierhilfsmittelEgasolMD);
        EgalisierhilfsmittelEgasolMD.setText(pageTextModel.EgalisierhilfsmittelEgasolMD);
        EgalisierhilfsmittelEgasolMD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiEgalisierhilfsmittelEgasolMDKlick();
            }
        });

        EgalisierhilfsmittelEgasolUP = (Button) findViewById(R.id.EgalisierhilfsmittelEgasolUP);
        EgalisierhilfsmittelEgasolUP.setText(pageTextModel.EgalisierhilfsmittelEgasolUP);
        EgalisierhilfsmittelEgasolUP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiEgalisierhilfsmittelEgasolUPKlick();
            }
        });

        EgalisierhilfsmittelKeines = (Button) findViewById(R.id.EgalisierhilfsmittelKeines);
        EgalisierhilfsmittelKeines.setText(pageTextModel.EgalisierhilfsmittelKeines);
        EgalisierhilfsmittelKeines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiEgalisierhilfsmittelKeinesKlick();
            }
        });
    }

    /**
     * beimLaden is false, so the user's click also moves focus to the first field of the chosen
     * machine type.
     */
    private void beiMaschinentypApparatKlick() {
        SetzeMaschinentyp(KBOMaschinentyp.Apparat, false);
    }

    private void beiMaschinentypJetKlick() {
        SetzeMaschinentyp(KBOMaschinentyp.Jet, false);
    }

    /**
     * All buttons in the group are first reset to gray, then only the chosen one turns
     * holo_blue_light. This colour is also the selection state BaueProtokoll reads: a button's
     * text is exported only when its background equals holo_blue_light, so changing the colour
     * here would drop the choice from every export.
     */
    private void SetzeMaschinentyp(KBOMaschinentyp maschinentyp, Boolean beimLaden) {
        formValues.Maschinentyp = maschinentyp;
        MaschinentypApparat.setBackgroundResource(android.R.color.darker_gray);
        MaschinentypJet.setBackgroundResource(android.R.color.darker_gray);

        switch (maschinentyp) {
            case Apparat:
                MaschinentypApparat.setBackgroundResource(android.R.color.holo_blue_light);
                break;
            case Jet:
                MaschinentypJet.setBackgroundResource(android.R.color.holo_blue_light);
                break;
        }

        DeAktiviereMaschinentypabhaengigeFelder(beimLaden);
    }

    /**
     * Apparatus mode enables flow rate and disables the two jet fields and empties their text; jet
     * mode does the reverse. Outside loading, focus jumps to the first active field, and
     * Flottenverhaeltnis' next-focus target is pointed at that same field so keyboard Next follows
     * the active mode.
     */
    private void DeAktiviereMaschinentypabhaengigeFelder(Boolean beimLaden) {

        // The default of true applies only if the switch matches neither case; both existing enum
        // cases set it explicitly.
        Boolean apparatAktiv = true;
        switch (formValues.Maschinentyp) {
            case Apparat:
                apparatAktiv = true;
                break;
            case Jet:
                apparatAktiv = false;
                break;
        }
        DeAktiviereUndLeereTextfeld(ApparatVolumenstrom, apparatAktiv);
        DeAktiviereUndLeereTextfeld(JetMetergewicht, !apparatAktiv);
        DeAktiviereUndLeereTextfeld(JetUmlaufzeit, !apparatAktiv);

        if (!beimLaden) {
            if (apparatAktiv) {
                ApparatVolumenstrom.requestFocus();
                SetzeNaechstenFokus(Flottenverhaeltnis, R.id.ApparatVolumenstrom);
            }
            else {
                JetMetergewicht.requestFocus();
                SetzeNaechstenFokus(Flottenverhaeltnis, R.id.JetMetergewicht);
            }
        }
    }

    private void beiFaerbetemperatur120Klick() {
        SetzeFaerbetemperatur(KBOFaerbetemperatur.Stufen.T120, false);
    }

    private void beiFaerbetemperatur125Klick() {
        SetzeFaerbetemperatur(KBOFaerbetemperatur.Stufen.T125, false);
    }

    private void beiFaerbetemperatur130Klick() {
        SetzeFaerbetemperatur(KBOFaerbetemperatur.Stufen.T130, false);
    }

    private void beiFaerbetemperatur135Klick() {
        SetzeFaerbetemperatur(KBOFaerbetemperatur.Stufen.T135, false);
    }

    /**
     * Same pattern as SetzeMaschinentyp: gray all four, highlight the chosen level. On a user
     * click, focus is then pulled out of the text fields so any pending entry gets validated.
     */
    private void SetzeFaerbetemperatur(KBOFaerbetemperatur.Stufen stufe, Boolean beimLaden) {
        formValues.Faerbetemperatur = stufe;
        Faerbetemperatur120.setBackgroundResource(android.R.color.darker_gray);
        Faerbetemperatur125.setBackgroundResource(android.R.color.darker_gray);
        Faerbetemperatur130.setBackgroundResource(android.R.color.darker_gray);
        Faerbetemperatur135.setBackgroundResource(android.R.color.darker_gray);

        switch (stufe) {
            case T120:
                Faerbetemperatur120.setBackgroundResource(android.R.color.holo_blue_light);
                break;
            case T125:
                Faerbetemperatur125.setBackgroundResource(android.R.color.holo_blue_light);
                break;
            case T130:
                Faerbetemperatur130.setBackgroundResource(android.R.color.holo_blue_light);
                break;
            case T135:
                Faerbetemperatur135.setBackgroundResource(android.R.color.holo_blue_light);
                break;
        }

        if (!beimLaden) FokusTextfelderEntfernenSeite1();
    }

    private void beiMinGradient05Klick() {
        SetzeMinGradient(KBOMinGradient.Stufen.G05, false);
    }

    private void beiMinGradient07Klick() {
        SetzeMinGradient(KBOMinGradient.Stufen.G07, false);
    }

    private void beiMinGradient10Klick() {
        SetzeMinGradient(KBOMinGradient.Stufen.G10, false);
    }

    /**
     * Stores the chosen minimum gradient and highlights its button. Like the other groups, the
     * blue background marks which button BaueProtokoll exports.
     */
    private void SetzeMinGradient(KBOMinGradient.Stufen stufe, Boolean beimLaden) {
        formValues.MinGradient = stufe;
        MinGradient05.setBackgroundResource(android.R.color.darker_gray);
        MinGradient07.setBackgroundResource(android.R.color.darker_gray);
        MinGradient10.setBackgroundResource(android.R.color.darker_gray);

        switch (stufe) {
            case G05:
                MinGradient05.setBackgroundResource(android.R.color.holo_blue_light);
                break;
            case G07:
                MinGradient07.setBackgroundResource(android.R.color.holo_blue_light);
                break;
            case G10:
                MinGradient10.setBackgroundResource(android.R.color.holo_blue_light);
                break;
        }

        if (!beimLaden) FokusTextfelderEntfernenSeite1();
    }

    private void beiEgalisierhilfsmittelEgasolMDKlick() {
        SetzeEgalisierhilfsmittel(KBOEgalisierhilfsmittel.EgasolMD, false);
    }

    private void beiEgalisierhilfsmittelEgasolUPKlick() {
        SetzeEgalisierhilfsmittel(KBOEgalisierhilfsmittel.EgasolUP, false);
    }

    private void beiEgalisierhilfsmittelKeinesKlick() {
        SetzeEgalisierhilfsmittel(KBOEgalisierhilfsmittel.Keines, false);
    }

    /**
     * When no levelling agent is chosen, the Zusatzstoff3 row is disabled and Zusatzstoff2 becomes
     * the last input, so its keyboard action turns to Done instead of Next. On a user click,
     * AktivierungEgasol also enables or disables row 3, recomputes the suggestions and relabels
     * the row.
     */
    private void SetzeEgalisierhilfsmittel(KBOEgalisierhilfsmittel egalisierhilfsmittel, Boolean beimLaden) {
        formValues.Egalisierhilfsmittel = egalisierhilfsmittel;
        EgalisierhilfsmittelEgasolMD.setBackgroundResource(android.R.color.darker_gray);
        EgalisierhilfsmittelEgasolUP.setBackgroundResource(android.R.color.darker_gray);
        EgalisierhilfsmittelKeines.setBackgroundResource(android.R.color.darker_gray);

        switch (egalisierhilfsmittel) {
            case EgasolMD:
                EgalisierhilfsmittelEgasolMD.setBackgroundResource(android.R.color.holo_blue_light);
                Zusatzstoff2Konzentration.setImeOptions(EditorInfo.IME_ACTION_NEXT); // statt Return "Weiter"
                break;
            case EgasolUP:
                EgalisierhilfsmittelEgasolUP.setBackgroundResource(android.R.color.holo_blue_light);
                Zusatzstoff2Konzentration.setImeOptions(EditorInfo.IME_ACTION_NEXT); // statt Return "Weiter"
                break;
            case Keines:
                EgalisierhilfsmittelKeines.setBackgroundResource(android.R.color.holo_blue_light);
                Zusatzstoff2Konzentration.setImeOptions(EditorInfo.IME_ACTION_DONE); // statt Zeilenumbruch "Fertig"
                break;
        }

        if (!beimLaden) {
            AktivierungEgasol();
            FokusTextfelderEntfernenSeite1();
        }
    }

    /**
     * Public with a View parameter, the signature used by layout onClick attributes. The dialog
     * receives the current range IDs so it can show the existing selection, and it answers through
     * beiGammenAusgewaehlt.
     */
    public void beiGammenwahlKlick(View v) {

        KBOGammenwahlDialog gammenwahlDialog = new KBOGammenwahlDialog();
        gammenwahlDialog.setGammenwahlDialogAufpasser(this, KalkDB, formValues.FarbstoffgammenIDs, current_language);
        gammenwahlDialog.show(getFragmentManager(), "GammenwahlDialog");
        FokusTextfelderEntfernenSeite1();
    }

    /**
     * The IDs are what beiFarbstoffwahlKlick checks and hands to the dye dialog; the names are
     * only for display and for the export.
     */
    @Override
    public void beiGammenAusgewaehlt(String gammenIDs, String gammenBezeichnungen) {
        formValues.FarbstoffgammenIDs = gammenIDs;
        formValues.FarbstoffgammenBezeichnungen = gammenBezeichnungen;
        Farbstoffgammen.setText(gammenBezeichnungen);

    }

    public void niB_SpringeZuNaechstemFeld(View form) {
        int l = form.getLeft();
        int b = form.getBottom();

    }

    //NextFocus für alle Navigationsrichtungen gleichzeitig setzen
    private void SetzeNaechstenFokus(EditText quelle, int zielId) {
        quelle.setNextFocusDownId(zielId);
        quelle.setNextFocusRightId(zielId);
        quelle.setNextFocusForwardId(zielId);
    }

    /**
     * Requesting focus on Starttemperatur takes focus away from whichever field had it, so that
     * field's focus listener validates the entry. Clearing it right after leaves no field focused
     * and no cursor visible.
     */
    private void FokusTextfelderEntfernenSeite1() {
        Starttemperatur.requestFocus();
        Starttemperatur.clearFocus();
    }

    /**
     * Page 1 is loaded before page 2, and the masses are computed last, straight from formValues.
     * This way the values shown on page 2 are correct even before the user has visited page 1.
     */
    private void loadData() {

        LadeDatenSeite1();
        LadeDatenSeite2();

        // falls beim Start direkt auf Seite 2 gesprungen wird
        VolumenUndMassenberechnungSeite2();

    }

    private void LadeDatenSeite1() {
        Partiegroesse.setText(formValues.Partiegroesse == KBOEingaben.Leer_int ? "" : String.valueOf(formValues.Partiegroesse)); // ohne Tausendertrennzeichen, das editableToInt nicht liest
        Flottenverhaeltnis.setText(numberFormatter.decimalToDisplayableString(formValues.Flottenverhaeltnis));
        ApparatVolumenstrom.setText(numberFormatter.decimalToDisplayableString(formValues.ApparatVolumenstrom));
        JetMetergewicht.setText(numberFormatter.decimalToDisplayableString(formValues.JetMetergewicht));
        JetUmlaufzeit.setText(numberFormatter.decimalToDisplayableString(formValues.JetUmlaufzeit));
        // This runs after the three machine fields have been filled, so the fields of the inactive
        // machine type are emptied again in the view.
        SetzeMaschinentyp(formValues.Maschinentyp, true);
        Starttemperatur.setText(numberFormatter.decimalToDisplayableString(formValues.Starttemperatur));
        SetzeFaerbetemperatur(formValues.Faerbetemperatur, true);
        SetzeMinGradient(formValues.MinGradient, true);
        Farbstoffgammen.setText(formValues.FarbstoffgammenBezeichnungen);
        SetzeEgalisierhilfsmittel(formValues.Egalisierhilfsmittel, true);
    }

    /**
     * Every number is read back from its view; empty or unparsable text becomes the sentinel
     * Leer_int or Leer_float. Flottenverhaeltnis is parsed as an integer, so any text with a
     * decimal separator also ends up as Leer_int.
     */
    private void MerkeDatenSeite1() {

        formValues.Partiegroesse = editableToInt(Partiegroesse);
        formValues.Flottenverhaeltnis = editableToInt(Flottenverhaeltnis);
        formValues.ApparatVolumenstrom = editableToFloat(ApparatVolumenstrom);
        formValues.JetMetergewicht = editableToFloat(JetMetergewicht);
        formValues.JetUmlaufzeit = editableToFloat(JetUmlaufzeit);
        formValues.Starttemperatur = editableToFloat(Starttemperatur);
    }


    /**
     * The dialog cannot be dismissed by tapping outside or pressing back; only Yes clears the
     * data, and No just closes the dialog.
     */
    public void KnopfAlleDatenLoeschenKlick(View v) {

        AlertDialog.Builder alert;
        alert = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));

        alert.setTitle(getResultFormattedTextForKey("Seite1_DialogAlleDatenLoeschenTitel")).setMessage(getResultFormattedTextForKey("Seite1_DialogAlleDatenLoeschenText"));
        alert.setCancelable(false);
        alert.setPositiveButton(getResultFormattedTextForKey("AlleSeiten_KnopfJa"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AlleDatenLoeschen();
                dialog.cancel();
            }
        });

        alert.setNegativeButton(getResultFormattedTextForKey("AlleSeiten_KnopfNein"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * A fresh KBOEingaben supplies the defaults and loadData pushes them into every view.
     * ZusatzstoffeLeeren then clears the auxiliary rows and sets their sentinels, overriding
     * whatever loadData wrote there.
     */
    private void AlleDatenLoeschen() {

        formValues = new KBOEingaben();
        loadData();
        ZusatzstoffeLeeren();
    }

    /**
     * Dye concentrations accept 0 to 10 and auxiliary concentrations 0 to 5, both with the percent
     * flag. Masses and the water volume are output-only TextViews that
     * VolumenUndMassenberechnungSeite2 fills.
     */
    private void initPage2() {

        // Seite 2 Inhalt
        localizeNavLinksForPage(2);

        // Texttemplate zum Beschriften laden
        KBOPage2TextModel pageTextModel = (KBOPage2TextModel) us.requestBeschriftung(new KBOPage2TextModel(), current_language);

        WasserBeschriftung = (TextView) findViewById(R.id.WasserBeschriftung);
        WasserBeschriftung.setText(pageTextModel.WasserBeschriftung);
        Wasser = (TextView) findViewById(R.id.Wasser);
        WasserEinheit = (TextView) findViewById(R.id.WasserEinheit);
        WasserEinheit.setText(pageTextModel.WasserEinheit);

        FarbstoffeBeschriftung = (TextView) findViewById(R.id.FarbstoffeBeschriftung);
        FarbstoffeBeschriftung.setText(pageTextModel.FarbstoffeBeschriftung);
        FarbstoffeKonzentrationBeschriftung = (TextView) findViewById(R.id.FarbstoffeKonzentrationBeschriftung);
        FarbstoffeKonzentrationBeschriftung.setText(pageTextModel.FarbstoffeKonzentrationBeschriftung);
        FarbstoffeMasseBeschriftung = (TextView) findViewById(R.id.FarbstoffeMasseBeschriftung);
        FarbstoffeMasseBeschriftung.setText(pageTextModel.FarbstoffeMasseBeschriftung);

        Farbstoff1Beschriftung = (TextView) findViewById(R.id.Farbstoff1Beschriftung);
        Farbstoff1Beschriftung.setText(pageTextModel.Farbstoff1Beschriftung);
        Farbstoff1 = (TextView) findViewById(R.id.Farbstoff1);
        Farbstoff1Konzentration = findEditTextWithInputValidation(R.id.Farbstoff1Konzentration, 0, 10, false, true);
        Farbstoff1KonzentrationEinheit = (TextView) findViewById(R.id.Farbstoff1KonzentrationEinheit);
        Farbstoff1KonzentrationEinheit.setText(pageTextModel.Farbstoff1KonzentrationEinheit);
        Farbstoff1Masse = (TextView) findViewById(R.id.Farbstoff1Masse);
        Farbstoff1MasseEinheit = (TextView) findViewById(R.id.Farbstoff1MasseEinheit);
        Farbstoff1MasseEinheit.setText(pageTextModel.Farbstoff1MasseEinheit);

        Farbstoff2Beschriftung = (TextView) findViewById(R.id.Farbstoff2Beschriftung);
        Farbstoff2Beschriftung.setText(pageTextModel.Farbstoff2Beschriftung);
        Farbstoff2 = (TextView) findViewById(R.id.Farbstoff2);
        Farbstoff2Konzentration = findEditTextWithInputValidation(R.id.Farbstoff2Konzentration, 0, 10, false, true);
        Farbstoff2KonzentrationEinheit = (TextView) findViewById(R.id.Farbstoff2KonzentrationEinheit);
        Farbstoff2KonzentrationEinheit.setText(pageTextModel.Farbstoff2KonzentrationEinheit);
        Farbstoff2Masse = (TextView) findViewById(R.id.Farbstoff2Masse);
        Farbstoff2MasseEinheit = (TextView) findViewById(R.id.Farbstoff2MasseEinheit);
        Farbstoff2MasseEinheit.setText(pageTextModel.Farbstoff2MasseEinheit);

        Farbstoff3Beschriftung = (TextView) findViewById(R.id.Farbstoff3Beschriftung);
        Farbstoff3Beschriftung.setText(pageTextModel.Farbstoff3Beschriftung);
        Farbstoff3 = (TextView) findViewById(R.id.Farbstoff3);
        Farbstoff3Konzentration = findEditTextWithInputValidation(R.id.Farbstoff3Konzentration, 0, 10, false, true);
        Farbstoff3KonzentrationEinheit = (TextView) findViewById(R.id.Farbstoff3KonzentrationEinheit);
        Farbstoff3KonzentrationEinheit.setText(pageTextModel.Farbstoff3KonzentrationEinheit);
        Farbstoff3Masse = (TextView) findViewById(R.id.Farbstoff3Masse);
        Farbstoff3MasseEinheit = (TextView) findViewById(R.id.Farbstoff3MasseEinheit);
        Farbstoff3MasseEinheit.setText(pageTextModel.Farbstoff3MasseEinheit);

        ZusatzstoffeBeschriftung = (TextView) findViewById(R.id.ZusatzstoffeBeschriftung);
        ZusatzstoffeBeschriftung.setText(pageTextModel.ZusatzstoffeBeschriftung);
        ZusatzstoffeKonzentrationBeschriftung = (TextView) findViewById(R.id.ZusatzstoffeKonzentrationBeschriftung);
        ZusatzstoffeKonzentrationBeschriftung.setText(pageTextModel.ZusatzstoffeKonzentrationBeschriftung);
        ZusatzstoffeMasseBeschriftung = (TextView) findViewById(R.id.ZusatzstoffeMasseBeschriftung);
        ZusatzstoffeMasseBeschriftung.setText(pageTextModel.ZusatzstoffeMasseBeschriftung);

        ZusatzstoffeAutomatikBeschriftung = (TextView) findViewById(R.id.ZusatzstoffeAutomatikBeschriftung);
        ZusatzstoffeAutomatikBeschriftung.setText(pageTextModel.ZusatzstoffeAutomatikBeschriftung);
        ZusatzstoffeAutomatikJa = (Button) findViewById(R.id.ZusatzstoffeAutomatikJa);
        ZusatzstoffeAutomatikJa.setText(pageTextModel.ZusatzstoffeAutomatikJa);
        ZusatzstoffeAutomatikJa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiZusatzstoffeAutomatikJaKlick();
            }
        });
        ZusatzstoffeAutomatikNein = (Button) findViewById(R.id.ZusatzstoffeAutomatikNein);
        ZusatzstoffeAutomatikNein.setText(pageTextModel.ZusatzstoffeAutomatikNein);
        ZusatzstoffeAutomatikNein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beiZusatzstoffeAutomatikNeinKlick();
            }
        });

        Zusatzstoff1Beschriftung = (TextView) findViewById(R.id.Zusatzstoff1Beschriftung);
        Zusatzstoff1Beschriftung.setText(pageTextModel.Zusatzstoff1Beschriftung);
        Zusatzstoff1Konzentration = findEditTextWithInputValidation(R.id.Zusatzstoff1Konzentration, 0, 5, false, true);
        Zusatzstoff1KonzentrationEinheit = (TextView) findViewById(R.id.Zusatzstoff1KonzentrationEinheit);
        Zusatzstoff1KonzentrationEinheit.setText(pageTextModel.Zusatzstoff1KonzentrationEinheit);
        Zusatzstoff1Masse = (TextView) findViewById(R.id.Zusatzstoff1Masse);
        Zusatzstoff1MasseEinheit = (TextView) findViewById(R.id.Zusatzstoff1MasseEinheit);
        Zusatzstoff1MasseEinheit.setText(pageTextModel.Zusatzstoff1MasseEinheit);

        Zusatzstoff2Beschriftung = (TextView) findViewById(R.id.Zusatzstoff2Beschriftung);
        Zusatzstoff2Beschriftung.setText(pageTextModel.Zusatzstoff2Beschriftung);
        Zusatzstoff2Konzentration = findEditTextWithInputValidation(R.id.Zusatzstoff2Konzentration, 0, 5, false, true);
        Zusatzstoff2KonzentrationEinheit = (TextView) findViewById(R.id.Zusatzstoff2KonzentrationEinheit);
        Zusatzstoff2KonzentrationEinheit.setText(pageTextModel.Zusatzstoff2KonzentrationEinheit);
        Zusatzstoff2Masse = (TextView) findViewById(R.id.Zusatzstoff2Masse);
        Zusatzstoff2MasseEinheit = (TextView) findViewById(R.id.Zusatzstoff2MasseEinheit);
        Zusatzstoff2MasseEinheit.setText(pageTextModel.Zusatzstoff2MasseEinheit);

        Zusatzstoff3Beschriftung = (TextView) findViewById(R.id.Zusatzstoff3Beschriftung);
        // Relabelling needs the levelling buttons from initPage1 and a loaded formValues, so
        // initPage1 must run before this method and formValues must be loaded before it is called.
        Zusatzstoff3BeschriftungRoh = pageTextModel.Zusatzstoff3Beschriftung;
        BeschriftungZusatzstoff3Setzen();
        Zusatzstoff3Konzentration = findEditTextWithInputValidation(R.id.Zusatzstoff3Konzentration, 0, 5, false, true);
        Zusatzstoff3KonzentrationEinheit = (TextView) findViewById(R.id.Zusatzstoff3KonzentrationEinheit);
        Zusatzstoff3KonzentrationEinheit.setText(pageTextModel.Zusatzstoff3KonzentrationEinheit);
        Zusatzstoff3Masse = (TextView) findViewById(R.id.Zusatzstoff3Masse);
        Zusatzstoff3MasseEinheit = (TextView) findViewById(R.id.Zusatzstoff3MasseEinheit);
        Zusatzstoff3MasseEinheit.setText(pageTextModel.Zusatzstoff3MasseEinheit);

    }

    /**
     * Replaces the <Egalisierhilfsmittel> token in the raw label with the text of the currently
     * selected levelling button. Any unexpected value falls back to the first option's text.
     */
    private void BeschriftungZusatzstoff3Setzen() {
        String beschriftung;
        switch (formValues.Egalisierhilfsmittel) {
            case EgasolMD:
                beschriftung = Zusatzstoff3BeschriftungRoh.replace("<Egalisierhilfsmittel>", EgalisierhilfsmittelEgasolMD.getText());
                break;
            case EgasolUP:
                beschriftung = Zusatzstoff3BeschriftungRoh.replace("<Egalisierhilfsmittel>", EgalisierhilfsmittelEgasolUP.getText());
                break;
            case Keines:
                beschriftung = Zusatzstoff3BeschriftungRoh.replace("<Egalisierhilfsmittel>", EgalisierhilfsmittelKeines.getText());
                break;
            default:
                beschriftung = Zusatzstoff3BeschriftungRoh.replace("<Egalisierhilfsmittel>", EgalisierhilfsmittelEgasolMD.getText());
                break;
        }
        Zusatzstoff3Beschriftung.setText(beschriftung);
    }


    /**
     * SetzeZusatzstoffeAutomatik runs before the auxiliary fields are filled and may move focus to
     * Zusatzstoff1Konzentration; the following setText calls are not affected by that focus.
     */
    private void LadeDatenSeite2() {

        Farbstoff1.setText(formValues.Farbstoff1);
        Farbstoff1Konzentration.setText(numberFormatter.BruchzahlMitRelevantenNachkommastellen(formValues.Farbstoff1Konzentration));
        Farbstoff2.setText(formValues.Farbstoff2);
        Farbstoff2Konzentration.setText(numberFormatter.BruchzahlMitRelevantenNachkommastellen(formValues.Farbstoff2Konzentration));
        Farbstoff3.setText(formValues.Farbstoff3);
        Farbstoff3Konzentration.setText(numberFormatter.BruchzahlMitRelevantenNachkommastellen(formValues.Farbstoff3Konzentration));
        SetzeZusatzstoffeAutomatik(formValues.ZusatzstoffeAutomatik);
        Zusatzstoff1Konzentration.setText(numberFormatter.BruchzahlMitRelevantenNachkommastellen(formValues.Zusatzstoff1Konzentration));
        Zusatzstoff2Konzentration.setText(numberFormatter.BruchzahlMitRelevantenNachkommastellen(formValues.Zusatzstoff2Konzentration));
        Zusatzstoff3Konzentration.setText(numberFormatter.BruchzahlMitRelevantenNachkommastellen(formValues.Zusatzstoff3Konzentration));
    }

    /**
     * A dye can only be picked after at least one range is chosen; an empty ID string shows an
     * input error instead. The tapped TextView is remembered in aktivesFarbstofffeld so the
     * callback knows which of the three slots to fill, and the slot's current ID is passed so the
     * dialog can mark it.
     */
    public void beiFarbstoffwahlKlick(View v) {

        if (formValues.FarbstoffgammenIDs.equals("")) {
            ZeigeMeldung(TextmodellAlleSeiten.Eingabefehler, getResultFormattedTextForKey("Seite2_FehlerKeineGammeGewaehlt"));
        } else {

            KBOFarbstoffDialog farbstoffwahlDialog = new KBOFarbstoffDialog();
            aktivesFarbstofffeld = (TextView) v;

            if (v == Farbstoff1)
                farbstoffwahlDialog.setFarbstoffDialogAufpasser(this, KalkDB, formValues.FarbstoffgammenIDs, formValues.FarbstoffID1, current_language);
            else if (v == Farbstoff2)
                farbstoffwahlDialog.setFarbstoffDialogAufpasser(this, KalkDB, formValues.FarbstoffgammenIDs, formValues.FarbstoffID2, current_language);
            else if (v == Farbstoff3)
                farbstoffwahlDialog.setFarbstoffDialogAufpasser(this, KalkDB, formValues.FarbstoffgammenIDs, formValues.FarbstoffID3, current_language);

            farbstoffwahlDialog.show(getFragmentManager(), "FarbstoffDialog");
        }
    }

    /**
     * An empty name means the slot was cleared: its concentration text is emptied and the value
     * set to the sentinel. Otherwise focus moves to the concentration field so the user can type
     * it next. The remembered field is reset to null, so a later callback without a new tap
     * changes nothing.
     */
    @Override
    public void beiFarbstoffAusgewaehlt(int gewaehlteFarbstoffID, String gewaehlterFarbstoffName) {
        if (aktivesFarbstofffeld != null) {
            if (Farbstoff1 == aktivesFarbstofffeld) {
                formValues.FarbstoffID1 = gewaehlteFarbstoffID;
                formValues.Farbstoff1 = gewaehlterFarbstoffName;
                if (gewaehlterFarbstoffName.equals("")) {
                    Farbstoff1Konzentration.setText("");
                    formValues.Farbstoff1Konzentration = KBOEingaben.Leer_float; // Flag für "nicht beschickt"
                } else
                    Farbstoff1Konzentration.requestFocus();
            } else if (Farbstoff2 == aktivesFarbstofffeld) {
                formValues.FarbstoffID2 = gewaehlteFarbstoffID;
                formValues.Farbstoff2 = gewaehlterFarbstoffName;
                if (gewaehlterFarbstoffName.equals("")) {
                    Farbstoff2Konzentration.setText("");
                    formValues.Farbstoff2Konzentration = KBOEingaben.Leer_float; // Flag für "nicht beschickt"
                } else
                    Farbstoff2Konzentration.requestFocus();
            } else if (Farbstoff3 == aktivesFarbstofffeld) {
                formValues.FarbstoffID3 = gewaehlteFarbstoffID;
                formValues.Farbstoff3 = gewaehlterFarbstoffName;
                if (gewaehlterFarbstoffName.equals("")) {
                    Farbstoff3Konzentration.setText("");
                    formValues.Farbstoff3Konzentration = KBOEingaben.Leer_float; // Flag für "nicht beschickt"
                } else
                    Farbstoff3Konzentration.requestFocus();
            }

            aktivesFarbstofffeld.setText(gewaehlterFarbstoffName);
            aktivesFarbstofffeld = null;
        }
    }

    /**
     * In automatic mode, focus is briefly set on the first auxiliary field and then cleared, so
     * the previous field commits its entry. In manual mode focus stays on that field so the user
     * can type right away.
     */
    private void SetzeZusatzstoffeAutomatik(boolean ja) {
        formValues.ZusatzstoffeAutomatik = ja;
        if (ja) {
            ZusatzstoffeAutomatikJa.setBackgroundResource(android.R.color.holo_blue_light);
            ZusatzstoffeAutomatikNein.setBackgroundResource(android.R.color.darker_gray);
            Zusatzstoff1Konzentration.requestFocus();
            Zusatzstoff1Konzentration.clearFocus();
        } else {
            ZusatzstoffeAutomatikJa.setBackgroundResource(android.R.color.darker_gray);
            ZusatzstoffeAutomatikNein.setBackgroundResource(android.R.color.holo_blue_light);
            Zusatzstoff1Konzentration.requestFocus();
        }
    }

    /**
     * Litres = batch size × liquor ratio, e.g. 200 × 10 = 2000. If either value is zero, negative
     * or a sentinel, the result is -1, and that -1 is both shown and stored in formValues.Wasser.
     */
    private void WasservolumenBerechnen() {
        int volumen_l = -1;
        if (formValues.Partiegroesse > 0 && formValues.Flottenverhaeltnis > 0)
            volumen_l = formValues.Partiegroesse * formValues.Flottenverhaeltnis;

        if (Wasser != null) {
            Wasser.setText(numberFormatter.decimalToDisplayableString(volumen_l));
        }

        formValues.Wasser = volumen_l;

    }

    /**
     * When no levelling agent is chosen, row 3 is emptied, set to the sentinel and disabled. The
     * three name fragments are substrings of the row's resource names, so every label, input and
     * mass view of that row is reached. Suggestions are then recomputed and the row label rebuilt.
     */
    private void AktivierungEgasol() {
        if (formValues.Egalisierhilfsmittel == KBOEgalisierhilfsmittel.Keines) {
            Zusatzstoff3Konzentration.setText("");
            Zusatzstoff3Masse.setText("");
            formValues.Zusatzstoff3Konzentration = KBOEingaben.Leer_float;
            DeAktiviereFormularfeldzeile("Zusatzstoff3", false);
            DeAktiviereFormularfeldzeile("Zusatzstoff3Konzentration", false);
            DeAktiviereFormularfeldzeile("Zusatzstoff3Masse", false);
        } else {
            DeAktiviereFormularfeldzeile("Zusatzstoff3", true);
            DeAktiviereFormularfeldzeile("Zusatzstoff3Konzentration", true);
            DeAktiviereFormularfeldzeile("Zusatzstoff3Masse", true);
        }
        Zusatzstoffberechnung();

        BeschriftungZusatzstoff3Setzen();
    }

    private void beiZusatzstoffeAutomatikJaKlick() {
        SetzeZusatzstoffeAutomatik(true);
        ZusatzstoffberechnungAnAus();
    }

    private void beiZusatzstoffeAutomatikNeinKlick() {
        SetzeZusatzstoffeAutomatik(false);
        ZusatzstoffberechnungAnAus();
    }

    private void ZusatzstoffberechnungAnAus() {
        if (formValues.ZusatzstoffeAutomatik) {
            MerkeDatenSeite2(); // damit neue Farbstoffkonzentrationen beim Automatikwechsel mitgemerkt werden
            Zusatzstoffberechnung();
        } else {
            ZusatzstoffeLeeren();
        }
    }

    /**
     * The page-2 views are read back only while page 2 is shown; on other pages formValues is
     * already current. Suggestions are requested only in automatic mode and when at least one dye
     * concentration is positive. Masses are recomputed in every case.
     */
    protected void Zusatzstoffberechnung() {
        if (aktSeite == 2)
            MerkeDatenSeite2();

        if (formValues.ZusatzstoffeAutomatik && (formValues.Farbstoff1Konzentration > 0 || formValues.Farbstoff2Konzentration > 0 || formValues.Farbstoff3Konzentration > 0)) {

            // Negative values count as 0 in the sum, e.g. 1.5, -1 and 0.5 add up to 2.0. That sum
            // is the only input to the database lookup.
            float summeKonzentrationen = (formValues.Farbstoff1Konzentration < 0 ? 0 : formValues.Farbstoff1Konzentration) + (formValues.Farbstoff2Konzentration < 0 ? 0 : formValues.Farbstoff2Konzentration) + (formValues.Farbstoff3Konzentration < 0 ? 0 : formValues.Farbstoff3Konzentration);

            float[] vorschlaege = KalkDB.ZusatzstoffKonzentrationVorschlaege(summeKonzentrationen);

            // A null result leaves the auxiliary fields as they are. Index 2 is used only when a
            // levelling agent is selected, so a disabled row 3 is never filled.
            if (vorschlaege != null) {

                formValues.Zusatzstoff1Konzentration = vorschlaege[0];
                Zusatzstoff1Konzentration.setText(numberFormatter.BruchzahlMitFixenStellen(vorschlaege[0], 1));
                formValues.Zusatzstoff2Konzentration = vorschlaege[1];
                Zusatzstoff2Konzentration.setText(numberFormatter.BruchzahlMitFixenStellen(vorschlaege[1], 1));
                if (formValues.Egalisierhilfsmittel != KBOEgalisierhilfsmittel.Keines) {
                    formValues.Zusatzstoff3Konzentration = vorschlaege[2];
                    Zusatzstoff3Konzentration.setText(numberFormatter.BruchzahlMitFixenStellen(vorschlaege[2], 1));
                }
            }
        }

        VolumenUndMassenberechnungSeite2();
    }

    /**
     * Clears text, stored values and masses of all three auxiliary rows, including row 3 even when
     * it is active.
     */
    private void ZusatzstoffeLeeren() {
        Zusatzstoff1Konzentration.setText("");
        Zusatzstoff2Konzentration.setText("");
        Zusatzstoff3Konzentration.setText("");

        formValues.Zusatzstoff1Konzentration = KBOEingaben.Leer_float; // Flag für "nicht beschickt"
        formValues.Zusatzstoff2Konzentration = KBOEingaben.Leer_float; // Flag für "nicht beschickt"
        formValues.Zusatzstoff3Konzentration = KBOEingaben.Leer_float; // Flag für "nicht beschickt"

        Zusatzstoff1Masse.setText("");
        Zusatzstoff2Masse.setText("");
        Zusatzstoff3Masse.setText("");
    }

    /**
     * Water = liquor ratio × batch size. Dyes and auxiliary 3 are percent of batch weight in
     * grams, e.g. 2 % of 100 gives 2 × 100 × 1000 / 100 = 2000 g. Auxiliaries 1 and 2 are per
     * litre of water, e.g. 1.5 × 2000 l = 3000 g. Decimal places are one fewer than
     * RelevanteNachkommastellen6Von gives for the concentration. A dye with concentration 0 gets a
     * blank mass, while an auxiliary with 0 still shows its mass.
     */
    private void VolumenUndMassenberechnungSeite2() {

        int partiegroesse = formValues.Partiegroesse;
        int wassermenge = -1;
        if (partiegroesse > 0) wassermenge = formValues.Flottenverhaeltnis * partiegroesse;

        // When the water volume is not positive, the field is not written and keeps its previous
        // text.
        if (wassermenge > 0) Wasser.setText(Integer.toString(wassermenge));

        if (partiegroesse > 0 && formValues.Farbstoff1Konzentration > 0) {
            float farbstoff1Menge_g = formValues.Farbstoff1Konzentration * partiegroesse * 1000 / 100; // Berechnung in Gramm, daher mal 1000
            Farbstoff1Masse.setText(numberFormatter.BruchzahlMitRelevantenNachkommastellen(farbstoff1Menge_g));
            Farbstoff1Masse.setText(numberFormatter.BruchzahlMitFixenStellen(farbstoff1Menge_g, numberFormatter.RelevanteNachkommastellen6Von(formValues.Farbstoff1Konzentration)-1));

        } else Farbstoff1Masse.setText("");

        if (partiegroesse > 0 && formValues.Farbstoff2Konzentration > 0) {
            float farbstoff2Menge_g = formValues.Farbstoff2Konzentration * partiegroesse * 1000 / 100; // Berechnung in Gramm, daher mal 1000
            Farbstoff2Masse.setText(numberFormatter.BruchzahlMitFixenStellen(farbstoff2Menge_g, numberFormatter.RelevanteNachkommastellen6Von(formValues.Farbstoff2Konzentration)-1));
        } else Farbstoff2Masse.setText("");

        if (partiegroesse > 0 && formValues.Farbstoff3Konzentration > 0) {
            float farbstoff3Menge_g = formValues.Farbstoff3Konzentration * partiegroesse * 1000 / 100; // Berechnung in Gramm, daher mal 1000
            Farbstoff3Masse.setText(numberFormatter.BruchzahlMitFixenStellen(farbstoff3Menge_g, numberFormatter.RelevanteNachkommastellen6Von(formValues.Farbstoff3Konzentration)-1));
        } else Farbstoff3Masse.setText("");

        if (wassermenge > 0 && formValues.Zusatzstoff1Konzentration >= 0) {
            float zusatzstoff1Menge_g = formValues.Zusatzstoff1Konzentration * wassermenge; // Berechnung in Gramm: Volumen l * Konzentration je l
            Zusatzstoff1Masse.setText(numberFormatter.BruchzahlMitFixenStellen(zusatzstoff1Menge_g, numberFormatter.RelevanteNachkommastellen6Von(formValues.Zusatzstoff1Konzentration)-1));
        } else Zusatzstoff1Masse.setText("");

        if (wassermenge > 0 && formValues.Zusatzstoff2Konzentration >= 0) {
            float zusatzstoff2Menge_g = formValues.Zusatzstoff2Konzentration * wassermenge; // Berechnung in Gramm: Volumen l * Konzentration je l
            Zusatzstoff2Masse.setText(numberFormatter.BruchzahlMitFixenStellen(zusatzstoff2Menge_g, numberFormatter.RelevanteNachkommastellen6Von(formValues.Zusatzstoff2Konzentration)-1));
        } else Zusatzstoff2Masse.setText("");

        if (partiegroesse > 0 && formValues.Zusatzstoff3Konzentration >= 0 && formValues.Egalisierhilfsmittel != KBOEgalisierhilfsmittel.Keines) {
            float zusatzstoff3Menge_g = formValues.Zusatzstoff3Konzentration * partiegroesse * 1000 / 100; // Berechnung in Gramm, daher mal 1000
            Zusatzstoff3Masse.setText(numberFormatter.BruchzahlMitFixenStellen(zusatzstoff3Menge_g, numberFormatter.RelevanteNachkommastellen6Von(formValues.Zusatzstoff3Konzentration)-1));
        } else Zusatzstoff3Masse.setText("");


    }

    /**
     * Works like KnopfAlleDatenLoeschenKlick but keeps page 1; its Yes/No labels come from the
     * text model instead of text keys.
     */
    public void KnopfRezepturLoeschenKlick(View v) {

        AlertDialog.Builder alert;
        alert = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));

        alert.setTitle(getResultFormattedTextForKey("Seite2_DialogRezepturdatenLoeschenTitel")).setMessage(getResultFormattedTextForKey("Seite2_DialogRezepturdatenLoeschenText"));
        alert.setCancelable(false);
        alert.setPositiveButton(TextmodellAlleSeiten.KnopfJa, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                RezepturdatenLoeschen();
                dialog.cancel();
            }
        });

        alert.setNegativeButton(TextmodellAlleSeiten.KnopfNein, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Page 1 is first read back from its views, so edits not yet stored survive the copy into the
     * new object; everything else returns to its defaults.
     */
    private void RezepturdatenLoeschen() {

        MerkeDatenSeite1();         // Zwischenspeichern von Seite 1, um nicht zu überschreibende Daten zu retten

        KBOEingaben neueEingaben = new KBOEingaben();
        neueEingaben.copyPage1Values(formValues);
        formValues = neueEingaben;

        loadData();
        ZusatzstoffeLeeren();
    }

    /**
     * Dye names are taken from the visible TextViews, not from the IDs, so they must already match
     * the IDs the selection callback stored.
     */
    private void MerkeDatenSeite2() {
        formValues.Farbstoff1 = Farbstoff1.getText().toString();
        formValues.Farbstoff1Konzentration = editableToFloat(Farbstoff1Konzentration);
        formValues.Farbstoff2 = Farbstoff2.getText().toString();
        formValues.Farbstoff2Konzentration = editableToFloat(Farbstoff2Konzentration);
        formValues.Farbstoff3 = Farbstoff3.getText().toString();
        formValues.Farbstoff3Konzentration = editableToFloat(Farbstoff3Konzentration);

        formValues.Zusatzstoff1Konzentration = editableToFloat(Zusatzstoff1Konzentration);
        formValues.Zusatzstoff2Konzentration = editableToFloat(Zusatzstoff2Konzentration);
        formValues.Zusatzstoff3Konzentration = editableToFloat(Zusatzstoff3Konzentration);
    }

    /**
     * Afterwards the filled rows sit at the top with no gaps, and only complete rows remain.
     * Example with rows [empty, B, C]: the first shift does nothing because row 2 is filled, the
     * second moves B to row 1 giving [B, empty, C], and the third moves C up giving [B, C, empty].
     * Only the IDs and views move; flipToPage calls MerkeDatenSeite2 right after, so names and
     * concentrations in formValues follow.
     */
    private void PruefeFarbstoffeSeite2() {
        // Unvollständige Farbstoffzeilen (Name oder Konzentration fehlt) leeren
        if (Farbstoff1.getText().length() == 0 || Farbstoff1Konzentration.getText().length() == 0) {
            Farbstoff1.setText("");
            Farbstoff1Konzentration.setText("");
            formValues.FarbstoffID1 = KBOEingaben.Leer_int;
        }
        if (Farbstoff2.getText().length() == 0 || Farbstoff2Konzentration.getText().length() == 0) {
            Farbstoff2.setText("");
            Farbstoff2Konzentration.setText("");
            formValues.FarbstoffID2 = KBOEingaben.Leer_int;
        }
        if (Farbstoff3.getText().length() == 0 || Farbstoff3Konzentration.getText().length() == 0) {
            Farbstoff3.setText("");
            Farbstoff3Konzentration.setText("");
            formValues.FarbstoffID3 = KBOEingaben.Leer_int;
        }

        // Verschieben von 3. nach 2., wenn 2. leer ist
        if (Farbstoff2.getText().length() == 0 && Farbstoff3.getText().length() > 0) {
            Farbstoff2.setText(Farbstoff3.getText());
            Farbstoff2Konzentration.setText(Farbstoff3Konzentration.getText());
            Farbstoff3.setText("");
            Farbstoff3Konzentration.setText("");
            formValues.FarbstoffID2 = formValues.FarbstoffID3;
            formValues.FarbstoffID3 = KBOEingaben.Leer_int;
        }
        // Verschieben von 2. nach 1., wenn 1. leer ist
        if (Farbstoff1.getText().length() == 0 && Farbstoff2.getText().length() > 0) {
            Farbstoff1.setText(Farbstoff2.getText());
            Farbstoff1Konzentration.setText(Farbstoff2Konzentration.getText());
            Farbstoff2.setText("");
            Farbstoff2Konzentration.setText("");
            formValues.FarbstoffID1 = formValues.FarbstoffID2;
            formValues.FarbstoffID2 = KBOEingaben.Leer_int;
        }

        // Verschieben von 3. nach 2., wenn 2. leer ist (wieder, weil durch Verschieben von 2. nach 1. in mittlerem Block die 2. wieder leer sein kann)
        if (Farbstoff2.getText().length() == 0 && Farbstoff3.getText().length() > 0) {
            Farbstoff2.setText(Farbstoff3.getText());
            Farbstoff2Konzentration.setText(Farbstoff3Konzentration.getText());
            Farbstoff3.setText("");
            Farbstoff3Konzentration.setText("");
            formValues.FarbstoffID2 = formValues.FarbstoffID3;
            formValues.FarbstoffID3 = KBOEingaben.Leer_int;
        }

    }

    private void initPage3() {

        getResources().getBoolean(R.bool.isTablet);
        // Seite 3 Inhalt
        localizeNavLinksForPage(3);

        // Texttemplate zum Beschriften laden
        KBOPage3TextModel pageTextModel = (KBOPage3TextModel) us.requestBeschriftung(new KBOPage3TextModel(), current_language);

        ZeitBeschriftung = (TextView) findViewById(R.id.ZeitBeschriftung);
        TemperaturBeschriftung = (TextView) findViewById(R.id.TemperaturBeschriftung);
        GradientBeschriftung = (TextView) findViewById(R.id.GradientBeschriftung);
        AuszugBeschriftung = (TextView) findViewById(R.id.AuszugBeschriftung);
        ZeitBeschriftung.setText(pageTextModel.ZeitBeschriftung);
        TemperaturBeschriftung.setText(pageTextModel.TemperaturBeschriftung);
        GradientBeschriftung.setText(pageTextModel.GradientBeschriftung);
        AuszugBeschriftung.setText(pageTextModel.AuszugBeschriftung);

        ZeitEinheit = (TextView) findViewById(R.id.ZeitEinheit);
        ZeitEinheit.setText(pageTextModel.ZeitEinheit);
        TemperaturEinheit = (TextView) findViewById(R.id.TemperaturEinheit);
        TemperaturEinheit.setText(pageTextModel.TemperaturEinheit);
        GradientEinheit = (TextView) findViewById(R.id.GradientEinheit);
        GradientEinheit.setText(pageTextModel.GradientEinheit);
        AuszugEinheit = (TextView) findViewById(R.id.AuszugEinheit);
        AuszugEinheit.setText(pageTextModel.AuszugEinheit);

        // Starts with no rows; PasseErgebniszeilenAn adds rows as each calculation needs them.
        Ergebniszeilen = (ViewGroup) findViewById(R.id.Ergebniszeilen);
        ErgebniszeilenInhalte = new ArrayList<>();

        Gestaltungsmacher = getLayoutInflater();

        AufheizdauerBeschriftung = (TextView) findViewById(R.id.AufheizdauerBeschriftung);
        AufheizdauerBeschriftung.setText(pageTextModel.AufheizdauerBeschriftung);
        Aufheizdauer = (TextView) findViewById(R.id.Aufheizdauer);
        AufheizdauerEinheit = (TextView) findViewById(R.id.AufheizdauerEinheit);
        AufheizdauerEinheit.setText(pageTextModel.AufheizdauerEinheit);

        MindestfaerbedauerBeschriftung = (TextView) findViewById(R.id.MindestfaerbedauerBeschriftung);
        MindestfaerbedauerBeschriftung.setText(pageTextModel.MindestfaerbedauerBeschriftung);
        Mindestfaerbedauer = (TextView) findViewById(R.id.Mindestfaerbedauer);
        MindestfaerbedauerEinheit = (TextView) findViewById(R.id.MindestfaerbedauerEinheit);
        MindestfaerbedauerEinheit.setText(pageTextModel.MindestfaerbedauerEinheit);
    }

    // Anzahl der Ergebniszeilen an die Zeiteinheiten anpassen und Werte eintragen
    private void PasseErgebniszeilenAn() {
        int zeilenAnzahl = ErgebniszeilenInhalte.size();

        //  zu viele Zeilen => löschen
        if (zeilenAnzahl > Berechner.Zeiteinheiten.size()) {
            // Removing from the last index downwards keeps the lower indices valid while the list
            // shrinks.
            for (int i = zeilenAnzahl - 1; i >= Berechner.Zeiteinheiten.size(); i--) {
                Ergebniszeilen.removeView(ErgebniszeilenInhalte.get(i));
                ErgebniszeilenInhalte.remove(i);
                zeilenAnzahl--;
            }
            //  zu wenige Zeilen vorhanden => neue Zeilen anhängen
        } else if (zeilenAnzahl < Berechner.Zeiteinheiten.size()) {
            for (int i = zeilenAnzahl; i < Berechner.Zeiteinheiten.size(); i++) {
                // Inflated against Ergebniszeilen for its layout params but not attached; the row
                // is added at position i further down.
                ViewGroup neueZeile = (ViewGroup) Gestaltungsmacher.inflate(R.layout.activity_kbo_seite3_ergebniszeile, Ergebniszeilen, false);
                if (neueZeile != null) {
                    // IDs such as Zeit3 are looked up by name, so matching resource entries must
                    // exist. The later fill step finds each cell with FindeFeld under that name.
                    neueZeile.setId(HoleErgebniszeilenRessourceID("Ergebniszeile", i + 1));
                    TextView textfeld;

                    textfeld = (TextView) FindeFeld(neueZeile, "Zeit");
                    if (textfeld != null) {
                        textfeld.setId(HoleErgebniszeilenRessourceID("Zeit", i + 1));
                        // All cells of a row share one tag, "ZeileErgebnis" plus the row number;
                        // BaueProtokoll joins views with the same tag into one protocol line.
                        textfeld.setTag("ZeileErgebnis" + (i + 1));
                    }

                    textfeld = (TextView) FindeFeld(neueZeile, "Temperatur");
                    if (textfeld != null) {
                        textfeld.setId(HoleErgebniszeilenRessourceID("Temperatur", i + 1));
                        textfeld.setTag("ZeileErgebnis" + (i + 1));
                    }

                    textfeld = (TextView) FindeFeld(neueZeile, "Gradient");
                    if (textfeld != null) {
                        textfeld.setId(HoleErgebniszeilenRessourceID("Gradient", i + 1));
                        textfeld.setTag("ZeileErgebnis" + (i + 1));
                    }

                    textfeld = (TextView) FindeFeld(neueZeile, "Auszug");
                    if (textfeld != null) {
                        textfeld.setId(HoleErgebniszeilenRessourceID("Auszug", i + 1));
                        textfeld.setTag("ZeileErgebnis" + (i + 1));
                    }

                    ErgebniszeilenInhalte.add(neueZeile);
                    Ergebniszeilen.addView(neueZeile, i);

                    zeilenAnzahl++;
                }
            }
        }

        // Rows are filled only if inflating succeeded for each of them, so the list and the steps
        // line up index by index.
        if (zeilenAnzahl == Berechner.Zeiteinheiten.size()) {
            if (getResources().getBoolean(R.bool.isTablet)) {
                for (int i = 0; i < Berechner.Zeiteinheiten.size(); i++) {

                    ViewGroup zeile = ErgebniszeilenInhalte.get(i);
                    ((TextView) FindeFeld(zeile, String.format("Zeit%d", i + 1))).setText(
                            String.format("%s - %s",
                                    (i == 0 ? "0" : numberFormatter.BruchzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i - 1).Endzeitpunkt_min, 1)),
                                    numberFormatter.BruchzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).Endzeitpunkt_min, 1)
                            )
                    );
                    ((TextView) FindeFeld(ErgebniszeilenInhalte.get(i), String.format("Temperatur%d", i + 1))).setText(
                            String.format("%s - %s",
                                    numberFormatter.BruchzahlMitFixenStellen((i == 0 ? formValues.Starttemperatur : Berechner.Zeiteinheiten.get(i - 1).Endtemperatur_Celsius), 0),
                                    numberFormatter.BruchzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).Endtemperatur_Celsius, 0)
                            )
                    );
                    ((TextView) FindeFeld(ErgebniszeilenInhalte.get(i), String.format("Gradient%d", i + 1))).setText(numberFormatter.BruchzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).Gradient_CelsiusProMin, 1));
                    ((TextView) FindeFeld(ErgebniszeilenInhalte.get(i), String.format("Auszug%d", i + 1))).setText(
                            String.format("%s / %s / %s"
                                    , numberFormatter.ProzentzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).AuszugFarbstoff1_Proz, 1)
                                    , numberFormatter.ProzentzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).AuszugFarbstoff2_Proz, 1)
                                    , numberFormatter.ProzentzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).AuszugFarbstoff3_Proz, 1)
                            )
                    );

                }
            } else {
                for (int i = 0; i < Berechner.Zeiteinheiten.size(); i++) {

                    ViewGroup zeile = ErgebniszeilenInhalte.get(i);
                    ((TextView) FindeFeld(zeile, String.format("Zeit%d", i + 1))).setText(numberFormatter.BruchzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).Endzeitpunkt_min, 1));
                    ((TextView) FindeFeld(ErgebniszeilenInhalte.get(i), String.format("Temperatur%d", i + 1))).setText(numberFormatter.BruchzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).Endtemperatur_Celsius, 0));
                    ((TextView) FindeFeld(ErgebniszeilenInhalte.get(i), String.format("Gradient%d", i + 1))).setText(numberFormatter.BruchzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).Gradient_CelsiusProMin, 1));
                    ((TextView) FindeFeld(ErgebniszeilenInhalte.get(i), String.format("Auszug%d", i + 1))).setText(
                            String.format("%s / %s / %s"
                                    , numberFormatter.ProzentzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).AuszugFarbstoff1_Proz, 0)
                                    , numberFormatter.ProzentzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).AuszugFarbstoff2_Proz, 0)
                                    , numberFormatter.ProzentzahlMitFixenStellen(Berechner.Zeiteinheiten.get(i).AuszugFarbstoff3_Proz, 0)
                            )
                    );
                }
            }
        }

        // aktSeite still holds the one-based page being left, so child index aktSeite is the next
        // page. Coming from page 2 that is page 3, and the new rows get the fonts and swipe
        // handling of the rest.
        GestalteFuerApp2((ViewGroup) viewFlipper.getChildAt(aktSeite));
    }

    /**
     * Fills the two summary fields below the step table, each with one decimal place.
     */
    private void SchreibeWeitereErgebnisse() {
        Aufheizdauer.setText(numberFormatter.BruchzahlMitFixenStellen(Berechner.Aufheizdauer_min, 1));

        String mindestfaerbedauer = numberFormatter.BruchzahlMitFixenStellen(Berechner.Mindestfaerbedauer_min, 1);
        Mindestfaerbedauer.setText(mindestfaerbedauer);

    }

    /**
     * Builds the name from prefix and row number, e.g. ("Temperatur", 3) becomes "Temperatur3",
     * then resolves it in this package's id resources.
     */
    private int HoleErgebniszeilenRessourceID(String name, int zeilenIndex) {
        return getResources().getIdentifier(name + zeilenIndex, "id", getPackageName());

    }

    private void initPage4() {

        // Seite 4 Inhalt
        localizeNavLinksForPage(4);

    }

    /**
     * The temperature line uses the left axis. Each active dye gets a curve from the fine
     * ZeiteinheitenDetail steps plus a circles-only set from the coarse Zeiteinheiten on the right
     * axis. A dye counts as active only when its concentration is positive. The temperature series
     * has one start point and then one end point per step, so n steps give n + 1 points and the
     * line has no gaps.
     */
    private void BaueDiagramm() {

        Boolean istTablet = getResources().getBoolean(R.bool.isTablet);
        Typeface schrift = data.SchriftStandard();
        int diagrammtemperaturfarbe = Color.argb(122, 255, 51, 51);
        float umrandungsbreite = 5;

        LineChart chart = (LineChart) findViewById(R.id.Diagramm);

        // Texttemplate zum Beschriften laden
        KBOPage4TextModel pageTextModel = (KBOPage4TextModel) us.requestBeschriftung(new KBOPage4TextModel(), current_language);

        // Umfang: Anzahl Schritte
        int AnzahlZeiteinheiten = Berechner.Zeiteinheiten.size();
        LineChart diagramm = (LineChart) findViewById(R.id.Diagramm);
        // Existenz der Farbstoffe prüfen
        boolean farbstoff1Aktiv = formValues.Farbstoff1Konzentration > 0;
        boolean farbstoff2Aktiv = formValues.Farbstoff2Konzentration > 0;
        boolean farbstoff3Aktiv = formValues.Farbstoff3Konzentration > 0;

        // Liste für Temperaturwerte
        List<Entry> temperaturPunkte = new ArrayList<Entry>(AnzahlZeiteinheiten + 1);

        // Listen für Auszugwerte (wenn nötig)
        List<Entry> auszug1Punkte = null;
        if (farbstoff1Aktiv)
            auszug1Punkte = new ArrayList<Entry>(AnzahlZeiteinheiten + 1);
        List<Entry> auszug2Punkte = null;
        if (farbstoff2Aktiv)
            auszug2Punkte = new ArrayList<Entry>(AnzahlZeiteinheiten + 1);
        List<Entry> auszug3Punkte = null;
        if (farbstoff3Aktiv)
            auszug3Punkte = new ArrayList<Entry>(AnzahlZeiteinheiten + 1);

        // Zeiteinheiten abarbeiten - Anfangswert und Endwert je Zeiteinheit muss übertragen werden, damit die Linie durchgehend wird
        for (int i = 0; i < AnzahlZeiteinheiten; i++) {
            // Anfangswert
            if (i == 0) temperaturPunkte.add(new Entry(Berechner.Zeiteinheiten.get(i).Startzeitpunkt_min, Berechner.Zeiteinheiten.get(i).Starttemperatur_Celsius));
            // Endwert
            temperaturPunkte.add(new Entry(Berechner.Zeiteinheiten.get(i).Endzeitpunkt_min, Berechner.Zeiteinheiten.get(i).Endtemperatur_Celsius));

            // analog für Auszüge (wenn nötig und auch nur, wenn wirklich ein Wert da ist und nicht Default-Minuswert)

            if (farbstoff1Aktiv && Berechner.Zeiteinheiten.get(i).AuszugFarbstoff1_Proz >= 0) {
                // An exhaustion curve starts at 0 % at the first step's start time, but only if
                // that first step carries a value of 0 or more.
                if (i == 0) auszug1Punkte.add(new Entry(Berechner.Zeiteinheiten.get(i).Startzeitpunkt_min, 0f));
                auszug1Punkte.add(new Entry(Berechner.Zeiteinheiten.get(i).Endzeitpunkt_min, Berechner.Zeiteinheiten.get(i).AuszugFarbstoff1_Proz));
            }
            if (farbstoff2Aktiv && Berechner.Zeiteinheiten.get(i).AuszugFarbstoff2_Proz >= 0) {
                if (i == 0) auszug2Punkte.add(new Entry(Berechner.Zeiteinheiten.get(i).Startzeitpunkt_min, 0f));
                auszug2Punkte.add(new Entry(Berechner.Zeiteinheiten.get(i).Endzeitpunkt_min, Berechner.Zeiteinheiten.get(i).AuszugFarbstoff2_Proz));
            }
            if (farbstoff3Aktiv && Berechner.Zeiteinheiten.get(i).AuszugFarbstoff3_Proz >= 0) {
                if (i == 0) auszug3Punkte.add(new Entry(Berechner.Zeiteinheiten.get(i).Startzeitpunkt_min, 0f));
                auszug3Punkte.add(new Entry(Berechner.Zeiteinheiten.get(i).Endzeitpunkt_min, Berechner.Zeiteinheiten.get(i).AuszugFarbstoff3_Proz));
            }
        }
        // At least one step exists here, because flipToPage calls this only after
        // ErgebnisseSindSinnvoll has rejected an empty step list.
        float endtemperatur = Berechner.Zeiteinheiten.get(AnzahlZeiteinheiten - 1).Endtemperatur_Celsius;

        // Listen für detaillierte Auszugwerte
        List<Entry> detail_auszug1Punkte = null;
        List<Entry> detail_auszug2Punkte = null;
        List<Entry> detail_auszug3Punkte = null;

        AnzahlZeiteinheiten = Berechner.ZeiteinheitenDetail.size();
        if (farbstoff1Aktiv)
            detail_auszug1Punkte = new ArrayList<Entry>(AnzahlZeiteinheiten + 1);
        if (farbstoff2Aktiv)
            detail_auszug2Punkte = new ArrayList<Entry>(AnzahlZeiteinheiten + 1);
        if (farbstoff3Aktiv)
            detail_auszug3Punkte = new ArrayList<Entry>(AnzahlZeiteinheiten + 1);

        // Detail-Zeiteinheiten abarbeiten
        for (int i = 0; i < AnzahlZeiteinheiten; i++) {
            if (farbstoff1Aktiv && Berechner.ZeiteinheitenDetail.get(i).AuszugFarbstoff1_Proz >= 0) {
                if (i == 0) detail_auszug1Punkte.add(new Entry(Berechner.ZeiteinheitenDetail.get(i).Startzeitpunkt_min, 0f));
                detail_auszug1Punkte.add(new Entry(Berechner.ZeiteinheitenDetail.get(i).Endzeitpunkt_min, Berechner.ZeiteinheitenDetail.get(i).AuszugFarbstoff1_Proz));
            }
            if (farbstoff2Aktiv && Berechner.ZeiteinheitenDetail.get(i).AuszugFarbstoff2_Proz >= 0) {
                if (i == 0) detail_auszug2Punkte.add(new Entry(Berechner.ZeiteinheitenDetail.get(i).Startzeitpunkt_min, 0f));
                detail_auszug2Punkte.add(new Entry(Berechner.ZeiteinheitenDetail.get(i).Endzeitpunkt_min, Berechner.ZeiteinheitenDetail.get(i).AuszugFarbstoff2_Proz));
            }
            if (farbstoff3Aktiv && Berechner.ZeiteinheitenDetail.get(i).AuszugFarbstoff3_Proz >= 0) {
                if (i == 0) detail_auszug3Punkte.add(new Entry(Berechner.ZeiteinheitenDetail.get(i).Startzeitpunkt_min, 0f));
                detail_auszug3Punkte.add(new Entry(Berechner.ZeiteinheitenDetail.get(i).Endzeitpunkt_min, Berechner.ZeiteinheitenDetail.get(i).AuszugFarbstoff3_Proz));
            }
        }

        // Farben der Farbstoffe ermitteln
        int farbstoff1Farbe = -65536; // rot
        if (farbstoff1Aktiv)
            farbstoff1Farbe = KalkDB.ARGBFarbeFuerLokalisiertenFarbstoffnamen(formValues.Farbstoff1);
        int farbstoff2Farbe = -16776961;   // blau
        if (farbstoff2Aktiv)
            farbstoff2Farbe = KalkDB.ARGBFarbeFuerLokalisiertenFarbstoffnamen(formValues.Farbstoff2);
        int farbstoff3Farbe = -256; // gelb
        if (farbstoff3Aktiv)
            farbstoff3Farbe = KalkDB.ARGBFarbeFuerLokalisiertenFarbstoffnamen(formValues.Farbstoff3);

        LineDataSet temperaturDataSet = new LineDataSet(temperaturPunkte, pageTextModel.TemperaturBeschriftung);
        temperaturDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        temperaturDataSet.setColor(diagrammtemperaturfarbe);
        temperaturDataSet.setLineWidth(6f);
        temperaturDataSet.setDrawCircles(false);

        LineDataSet farbstoff1DataSet = null;
        LineDataSet farbstoff1CircleDataSet = null;
        if (farbstoff1Aktiv) {
            farbstoff1DataSet = new LineDataSet(detail_auszug1Punkte, formValues.Farbstoff1 + " (" + numberFormatter.BruchzahlMitRelevantenNachkommastellen(formValues.Farbstoff1Konzentration) + " %)");
            farbstoff1DataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            farbstoff1DataSet.setColor(farbstoff1Farbe);
            farbstoff1DataSet.setLineWidth(2f);
            farbstoff1DataSet.setDrawCircles(false);

            //Erfassungspunkte
            farbstoff1CircleDataSet = new LineDataSet(auszug1Punkte, null);
            farbstoff1CircleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            farbstoff1CircleDataSet.setColor(Color.TRANSPARENT);
            farbstoff1CircleDataSet.setLineWidth(0);
            farbstoff1CircleDataSet.setDrawCircles(true);
            farbstoff1CircleDataSet.setCircleColor(farbstoff1Farbe);
            farbstoff1CircleDataSet.setCircleRadius(3f);
            farbstoff1CircleDataSet.setDrawCircleHole(false);
        }

        LineDataSet farbstoff2DataSet = null;
        LineDataSet farbstoff2CircleDataSet = null;
        if (farbstoff2Aktiv) {
            farbstoff2DataSet = new LineDataSet(detail_auszug2Punkte, formValues.Farbstoff2 + " (" + numberFormatter.BruchzahlMitRelevantenNachkommastellen(formValues.Farbstoff2Konzentration) + " %)");
            farbstoff2DataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            farbstoff2DataSet.setColor(farbstoff2Farbe);
            farbstoff2DataSet.setLineWidth(2f);
            farbstoff2DataSet.setDrawCircles(false);

            //Erfassungspunkte
            farbstoff2CircleDataSet = new LineDataSet(auszug2Punkte, null);
            farbstoff2CircleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            farbstoff2CircleDataSet.setColor(Color.TRANSPARENT);
            farbstoff2CircleDataSet.setLineWidth(0);
            farbstoff2CircleDataSet.setDrawCircles(true);
            farbstoff2CircleDataSet.setCircleColor(farbstoff2Farbe);
            farbstoff2CircleDataSet.setCircleRadius(3f);
            farbstoff2CircleDataSet.setDrawCircleHole(false);
        }

        LineDataSet farbstoff3DataSet = null;
        LineDataSet farbstoff3CircleDataSet = null;
        if (farbstoff3Aktiv) {
            farbstoff3DataSet = new LineDataSet(detail_auszug3Punkte, formValues.Farbstoff3 + " (" + numberFormatter.BruchzahlMitRelevantenNachkommastellen(formValues.Farbstoff3Konzentration) + " %)");
            farbstoff3DataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            farbstoff3DataSet.setColor(farbstoff3Farbe);
            farbstoff3DataSet.setLineWidth(2f);
            farbstoff3DataSet.setDrawCircles(false);

            //Erfassungspunkte
            farbstoff3CircleDataSet = new LineDataSet(auszug3Punkte, null);
            farbstoff3CircleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            farbstoff3CircleDataSet.setColor(Color.TRANSPARENT);
            farbstoff3CircleDataSet.setLineWidth(0);
            farbstoff3CircleDataSet.setDrawCircles(true);
            farbstoff3CircleDataSet.setCircleColor(farbstoff3Farbe);
            farbstoff3CircleDataSet.setCircleRadius(3f);
            farbstoff3CircleDataSet.setDrawCircleHole(false);
        }

        // The temperature set comes first, then the three curves, then the three circle sets; each
        // optional set is added only if its dye is active.
        LineData daten = new LineData(temperaturDataSet);
        if (farbstoff1Aktiv) daten.addDataSet(farbstoff1DataSet);
        if (farbstoff2Aktiv) daten.addDataSet(farbstoff2DataSet);
        if (farbstoff3Aktiv) daten.addDataSet(farbstoff3DataSet);
        if (farbstoff1Aktiv) daten.addDataSet(farbstoff1CircleDataSet);
        if (farbstoff2Aktiv) daten.addDataSet(farbstoff2CircleDataSet);
        if (farbstoff3Aktiv) daten.addDataSet(farbstoff3CircleDataSet);
        daten.setDrawValues(false);
        daten.setHighlightEnabled(true);

        diagramm.setData(daten);
        diagramm.setBackgroundColor(Color.WHITE);
        diagramm.setBorderColor(Color.BLACK);
        diagramm.setBorderWidth(umrandungsbreite);
        diagramm.setPinchZoom(false);
        diagramm.setDoubleTapToZoomEnabled(false);

        // Beschriftung der X-Achse (unten, allgemein)
        diagramm.getXAxis().setEnabled(true);
        diagramm.getXAxis().setDrawLabels(true);
        diagramm.getXAxis().setDrawGridLines(true);
        diagramm.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        Achsenformat_GanzzahlUndZusatz formatKommaUndZusatz = new Achsenformat_GanzzahlUndZusatz(" min");
        diagramm.getXAxis().setValueFormatter(formatKommaUndZusatz);
        diagramm.getXAxis().setTypeface(schrift);
        diagramm.getXAxis().setTextSize(getResources().getDimension(R.dimen.text_size_diagramm));

        // Beschriftung für Temperaturwerte (links)
        YAxis yAchseLinksTemperatur = diagramm.getAxisLeft();
        yAchseLinksTemperatur.setEnabled(true);
        Achsenformat_GanzzahlUndZusatz formatTemperatur = new Achsenformat_GanzzahlUndZusatz(" °C");
        yAchseLinksTemperatur.setValueFormatter(formatTemperatur);
        yAchseLinksTemperatur.setAxisMinimum(0);
        // The top of the temperature axis depends on the end temperature: 160 keeps 160, 135 gives
        // 151.5 and 95 gives 101. The axis never drops below 101 and grows beyond 151.5 only for
        // end temperatures above 150.
        yAchseLinksTemperatur.setAxisMaximum(endtemperatur > 150 ? endtemperatur : endtemperatur > 100 ? 151.5f : 101);
        yAchseLinksTemperatur.setDrawGridLines(false);
        yAchseLinksTemperatur.setDrawLabels(true);
        yAchseLinksTemperatur.setSpaceTop(5);
        yAchseLinksTemperatur.setSpaceBottom(0);
        yAchseLinksTemperatur.setTypeface(schrift);
        yAchseLinksTemperatur.setTextSize(getResources().getDimension(R.dimen.text_size_diagramm));

        // Beschriftung der Auszugswerte (rechts)
        YAxis yAchseRechtsAuszug = diagramm.getAxisRight();
        yAchseRechtsAuszug.setEnabled(true);
        Achsenformat_GanzzahlUndZusatz formatProzent = new Achsenformat_GanzzahlUndZusatz(" %");
        yAchseRechtsAuszug.setValueFormatter(formatProzent);
        yAchseRechtsAuszug.setAxisMinimum(0);
        // The exhaustion axis is fixed at 0 to 101 regardless of the data, so curves of any run
        // are drawn to the same scale.
        yAchseRechtsAuszug.setAxisMaximum(101);
        yAchseRechtsAuszug.setDrawGridLines(true);
        yAchseRechtsAuszug.setDrawLabels(true);
        yAchseRechtsAuszug.setSpaceTop(5);
        yAchseRechtsAuszug.setSpaceBottom(0);
        yAchseRechtsAuszug.setTypeface(schrift);
        yAchseRechtsAuszug.setTextSize(getResources().getDimension(R.dimen.text_size_diagramm));

        diagramm.setDescription(null);
        Legend legende = diagramm.getLegend();
        legende.setForm(Legend.LegendForm.LINE);
        legende.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legende.setTypeface(schrift);
        legende.setTextSize(getResources().getDimension(R.dimen.text_size_diagramm));

        // The tablet gets a larger legend symbol; the phone gets a smaller one, with word wrap so
        // long dye names break onto more lines.
        if (istTablet) {
            legende.setFormSize(30f);
            legende.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            legende.setXOffset(-30f);
        } else {
            legende.setForm(Legend.LegendForm.LINE);
            legende.setFormSize(20f);
            legende.setWordWrapEnabled(true);
            legende.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            legende.setXOffset(-20f);
        }

        diagramm.invalidate(); // refresh


    }

    /**
     * The page-5 text model is requested only once; VersandPDF and BaueProtokoll later read the
     * export subject from it.
     */
    private void initPage5() {
        // Seite 5 Inhalt
        localizeNavLinksForPage(5);

        // Texttemplate zum Beschriften laden
        if (resultModelPage5 == null)
            resultModelPage5 = (KBOPage5TextModel) us.requestBeschriftung(new KBOPage5TextModel(), current_language);

        KnopfVersandPDF = (Button) findViewById(R.id.KnopfVersandPDF);
        KnopfVersandCSV = (Button) findViewById(R.id.KnopfVersandCSV);
        KnopfVersandTabelle = (Button) findViewById(R.id.KnopfVersandTabelle);
        KnopfVersandPDF.setText(resultModelPage5.KnopfVersandPDF);
        KnopfVersandCSV.setText(resultModelPage5.KnopfVersandCSV);
        KnopfVersandTabelle.setText(resultModelPage5.KnopfVersandTabelle);
    }

    /**
     * The progress bar is looked up here, before the task runs, because MyTask shows it in
     * onPreExecute.
     */
    public void KnopfVersandPDFKlick(View v) {

        WarteAnimation = (ProgressBar) findViewById(R.id.WarteAnimation);

        Log.d("Versand PDF", "--> a");
        MyTask mt = new MyTask();
        mt.execute();
        Log.d("Versand PDF", "--> e");
    }

    /**
     * Runs VersandPDF in onPostExecute, on the UI thread. The wait animation is shown before and
     * hidden after, and any error collected in FehlerInHintergrund is shown once and then cleared.
     */
    class MyTask extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            WarteAnimation.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // VersandPDF reads views and draws the chart, so it runs on the UI thread.
            VersandPDF();

            if (WarteAnimation != null)
                WarteAnimation.setVisibility(View.INVISIBLE);

            if (FehlerInHintergrund != null && !FehlerInHintergrund.equals("")) {
                ZeigeMeldung(TextmodellAlleSeiten.Fehler, FehlerInHintergrund);
                FehlerInHintergrund = null;
            }
        }
    }


    /**
     * The CSV protocol is split into lines. Each line without ";" is a heading and starts the next
     * block of posX. The timestamp line is block 0 at the top. The page-1 title is block 1 and
     * continues below it without resetting yPos. Each later title opens a new PDF page, so
     * BaueProtokoll's four headings use posX rows 0 to 3. The chart follows on a page of its own.
     */
    public void VersandPDF() {
        String betreff = resultModelPage5.VersandBetreff;

        // Vor Erstellung Seiten neu zeichnen lassen
        for (int i = 0; i < 3; i++)
            viewFlipper.getChildAt(i).invalidate();

        // Protokoll als CSV aufbauen und in Zeilen zerlegen
        String csv = BaueProtokoll(false);
        String[] zeilen = csv.split("\r\n");

        // Papierformat
        int papierbreite = 560;
        int papierhoehe = 842;

        // Layoutdaten
        int ränder = 30;
        int oberkante = 807;                    // Y-Position der ersten Zeile einer Seite
        int zeilenabstand = 24;
        int schriftgroessePt = 10;
        int schriftgroesseLeerzeichenPt = 8;

        // X-Positionen der Spalten je Überschriftenblock, 999 für nicht belegte Spalten
        int[][] posX = new int[][]{
                new int[]{ränder, 999, 999, 999, 999, 999, 999},
                new int[]{ränder, 200, 280, 999, 999, 999, 999},
                new int[]{ränder, 120, 280, 370, 410, 500, 999},
                new int[]{ränder, 180, 300, 380, 999, 999, 999},
                new int[]{ränder, 999, 999, 999, 999, 999, 999}
        };
        // PDF coordinates grow upward, so yPos starts at the paper height and falls by one line
        // spacing per line; the first heading sets it to oberkante.
        int yPos = papierhoehe; // Y-Koordinate ist von unten nach oben

        // ein PDFWriter wird als Start mit dem mehrseitigen Papierformat angelegt
        PDFWriter pdfWriter = new PDFWriter(papierbreite, papierhoehe);
        int aktuelleSeite = -1;

        for (int zeileNr = 0; zeileNr < zeilen.length; zeileNr++) {
            // leere Zeilen überspringen
            if (zeilen[zeileNr].equals("")) continue;
            // Überschriften sind nicht mit ; getrennt und werden fett gesetzt
            if (zeilen[zeileNr].indexOf(";") < 0) {
                aktuelleSeite++;
                // Headings 0 and 1 share the first page; a new page starts only from heading 2 on.
                if (aktuelleSeite > 1) pdfWriter.newPage();
                if (aktuelleSeite != 1) yPos = oberkante;
                pdfWriter.setFont("Type1", "Roboto-Bold", "WinAnsiEncoding");
                pdfWriter.addText(posX[aktuelleSeite][0], yPos, schriftgroessePt + 6, CETextverarbeitung.LinksRechtsTrimmen(zeilen[zeileNr], "\""));
                pdfWriter.setFont("Type1", "Roboto", "WinAnsiEncoding");
            }
            // Zeilenrumpf
            else {
                String zeile = zeilen[zeileNr];
                String[] felder = zeile.split(";");
                for (int feldNr = 0; feldNr < felder.length; feldNr++) {
                    String feld = CETextverarbeitung.LinksRechtsTrimmen(felder[feldNr], "\"");
                    pdfWriter.addText(posX[aktuelleSeite][feldNr], yPos, schriftgroessePt + 4, feld);
                    // zu langer Text: nächstes Feld eine Zeile tiefer setzen
                    if (feldNr < felder.length - 1 && feld.length() * schriftgroesseLeerzeichenPt > (posX[aktuelleSeite][felder[feldNr + 1].equals("") ? feldNr + 2 : feldNr + 1] - posX[aktuelleSeite][feldNr])) {
                        yPos -= zeilenabstand;
                    }
                }
            }
            // Every written line, heading or body, moves the position down by one line spacing.
            yPos -= zeilenabstand;
        }

        // The chart bitmap is scaled to a width of 535 with its aspect ratio kept, and its top
        // edge is placed at y 794. Example: a 1070 × 800 bitmap gives factor 0.5, so 535 × 400,
        // drawn at x 15 with its bottom at 394.
        LineChart diagramm = (LineChart) findViewById(R.id.Diagramm);
        try {
            // Diagramm ins Bild wandeln
            Bitmap bild = diagramm.getChartBitmap();
            pdfWriter.newPage();
            // Überschrift
            pdfWriter.setFont("Type1", "Roboto-Bold", "WinAnsiEncoding");
            pdfWriter.addText(ränder, oberkante, schriftgroessePt + 6, getResultFormattedTextForKey("Seite4_Titel"));
            // Bildmaße anpassen
            float faktor = 535.0F / bild.getWidth();
            int breite = (int) (bild.getWidth() * faktor);
            int hoehe = (int) (bild.getHeight() * faktor);
            pdfWriter.addImageKeepRatio(ränder / 2, 794 - hoehe, breite, hoehe, bild);
        } catch (Exception e) {
            Log.e("Exception", "Graph export failed: " + e.toString());
            // The message is shown in onPostExecute once VersandPDF has returned.
            FehlerInHintergrund = "Graph export failed: " + e.toString();
        }

        // Mail schicken
        try {
            // The PDF is written to the app's external cache as one byte per character
            // (ISO-8859-1), matching the single-byte WinAnsi fonts set above. The file is then
            // handed to CENetz.Senden with its path. Any failure is stored in FehlerInHintergrund
            // for MyTask to show.
            File pfad = null;
            pfad = getApplicationContext().getExternalCacheDir();
            File datei = new File(pfad, "BemacronAdvisorExport.pdf");
            FileOutputStream anhang = new FileOutputStream(datei);

            anhang.write(pdfWriter.asString().getBytes("ISO-8859-1"));
            anhang.close();
            CENetz.Senden(this, betreff, "", datei.getPath());
        } catch (java.io.IOException e) {
            Log.e("Exception", "File write/send failed: " + e.toString());
            FehlerInHintergrund = e.toString();
        } catch (Exception e) {
            Log.e("Exception", "File (NOT IOException) write/send failed: " + e.toString());
            FehlerInHintergrund = e.toString();
        }

    }

    /**
     * Appends the text to the app-private file data.txt, never overwriting it; a write failure is
     * only logged.
     */
    public void writeToFile(String data) {
        try {
            FileOutputStream outputStream = openFileOutput("data.txt", Context.MODE_APPEND);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Same protocol as the PDF, written as UTF-8 to the external cache and sent as a file. Errors
     * are shown right away, because this runs directly in the click handler.
     */
    public void KnopfVersandCSVKlick(View v) {

        String betreff = resultModelPage5.VersandBetreff;
        String Inhalt = BaueProtokoll(false);

        try {
            File pfad = null;
            pfad = getApplicationContext().getExternalCacheDir();
            File datei = new File(pfad, "BemacronAdvisorExport.CSV");
            FileOutputStream anhang = new FileOutputStream(datei);
            anhang.write(Inhalt.getBytes("UTF8"));
            anhang.close();
            CENetz.Senden(this, betreff, "", datei.getPath());
        } catch (java.io.IOException e) {
            Log.e("Exception", "File write/send failed: " + e.toString());
            ZeigeMeldung(TextmodellAlleSeiten.Fehler, e.toString());
        } catch (Exception e) {
            Log.e("Exception", "File (NOT IOException) write/send failed: " + e.toString());
            ZeigeMeldung(TextmodellAlleSeiten.Fehler, e.toString());
        }
    }

    /**
     * The HTML protocol goes in the message body and no file is attached (null path).
     */
    public void KnopfVersandTabelleKlick(View v) {

        String betreff = resultModelPage5.VersandBetreff;
        String nachricht = "<html><body>" + BaueProtokoll(true) + "</body></html>";

        try {
            CENetz.Senden(this, betreff, nachricht, null);
        } catch (Exception e) {
            Log.e("Exception", "File write/send failed: " + e.toString());
            ZeigeMeldung(TextmodellAlleSeiten.Fehler, e.toString());
        }
    }

    /**
     * Walks pages 1 to 3 of the flipper and turns every tagged view into a cell. Consecutive views
     * with the same tag form one line. A tag may end with a column range read from 7 characters
     * after its underscore, so a tag like Zeile1_xxxxxx2-4 gives row key Zeile1 and columns 2 to
     * 4. CSV cells are quoted and separated by ";", padded so they land in their columns. HTML
     * cells use colspan for the same layout.
     */
    private String BaueProtokoll(boolean alsHtml) {
        int gesamtseiten = 3;
        String zeitstempel;

        String Seitentrenner = "";
        if (alsHtml) Seitentrenner = "<hr/>";

        // Zeitstreifen bauen
        Date istZeit = new Date();
        String datum = DateFormat.getDateFormat(getApplicationContext()).format(istZeit);
        String zeit = DateFormat.getTimeFormat(getApplicationContext()).format(istZeit);
        String versandbetreff = resultModelPage5.VersandBetreff;

        zeitstempel = versandbetreff + " - " + datum + " " + zeit;

        String Inhalt = "";

        // Schleife über die Eingabe- und Ergebnisseiten
        for (int i = 0; i < gesamtseiten; i++) {
            // Überschrift der Seite
            if (alsHtml)
                Inhalt += (i == 0 ? "<h3>" + zeitstempel + "</h3>" : Seitentrenner) + "<table><tr><td><h3>" + getResultFormattedTextForKey("Seite" + (i + 1) + "_Titel") + "</h3></td></tr><tr>";
            else
                Inhalt += (i == 0 ? "\"" + zeitstempel + "\"" + "\r\n" : Seitentrenner) + "\"" + getResultFormattedTextForKey("Seite" + (i + 1) + "_Titel") + "\"" + "\r\n";

            // Liste aller Felder in der Viewflipper-Nummer i
            viewFlipper.getChildAt(i).invalidate();
            ViewGroup beinhaltendeGruppe = (ViewGroup) viewFlipper.getChildAt(i);
            ArrayList<View> felder = CEFeldverarbeitung.HoleFelderVonGruppe(beinhaltendeGruppe);

            String nameZeile = "";

            int feldNummer = 0;

            for (int feldIndex = 0; feldIndex < felder.size(); feldIndex++) {
                View feld = felder.get(feldIndex);
                if (feld.getTag() != null) {

                    String tag = (String) feld.getTag();
                    int feldNummerMin = 0;
                    int feldNummerMax = 0;
                    if (tag.contains("_")) {
                        // Spaltenbereich "von-bis" folgt 7 Zeichen nach dem Unterstrich
                        String feldRangeDef = tag.substring(tag.indexOf("_") + 7);
                        tag = tag.substring(0, tag.indexOf("_"));
                        if (feldRangeDef.contains("-")) {
                            String feldSpalteMin = feldRangeDef.substring(0, feldRangeDef.indexOf("-"));
                            feldNummerMin = Integer.parseInt(feldSpalteMin);
                            String feldSpalteMax = feldRangeDef.substring(feldRangeDef.indexOf("-") + 1);
                            feldNummerMax = Integer.parseInt(feldSpalteMax);
                        }
                    }

                    // Prüfen, ob Zeilenumbruch gemacht werden muss
                    if (!tag.equals(nameZeile)) {
                        // neue Zeile => letzte abschließen
                        if (nameZeile != "") {
                            Inhalt = CETextverarbeitung.RechtsTrimmen(Inhalt, ";");
                            Inhalt += (alsHtml ? "</tr><tr>" : "\r\n");
                        }
                        nameZeile = tag;
                        feldNummer = 0;
                    }
                    // bei CSV nötige Leerspalten vor dem Textwert ergänzen
                    else if (!Inhalt.equals("") && !alsHtml) {
                        // If the last character is a quote, the previous value has ended and needs
                        // a separator. Padding then continues until the next cell reaches
                        // feldNummerMin. Example: counter 0, the separator raises it to 1, and
                        // with min 3 one more ";" brings it to 2.
                        if (Inhalt.substring(Inhalt.length() - 1).equals("\"")) {
                            Inhalt += ";";
                            feldNummer++;
                        }
                        while (feldNummer + 1 < feldNummerMin) {
                            Inhalt += ";";
                            feldNummer++;
                        }
                    }

                    // Inhalt zusammentragen
                    String wert = "";
                    String tagname = getApplicationContext().getResources().getResourceEntryName(feld.getId());

                    // Exact class matches keep Buttons out of the TextView branch, because a
                    // Button is also a TextView.
                    if (feld.getClass() == TextView.class) {
                        TextView feld2 = (TextView) felder.get(feldIndex);
                        wert = feld2.getText().toString();
                    } else if (feld.getClass() == EditText.class) {
                        EditText feld2 = (EditText) felder.get(feldIndex);
                        wert = feld2.getText().toString();
                    } else if (feld.getClass() == Button.class) {
                        Button feld2 = (Button) feld;
                        // A button is exported only while its background is the selection blue set
                        // by the Setze methods; other buttons give null and are skipped.
                        if (this.getResources().getColor(android.R.color.holo_blue_light) == ((ColorDrawable) feld2.getBackground()).getColor())
                            wert = feld2.getText().toString();
                        else wert = null;
                    } else wert = null;
                    if (wert != null) {
                        // Only the ratio number is typed into the field, so it is exported as a
                        // ratio, e.g. 10 becomes 1:10.
                        if (tagname.equals("Flottenverhaeltnis")) wert = "1:" + wert;
                        if (alsHtml) {
                            // am Zeilenanfang eingerückte Felder mit leerer Zelle auffüllen
                            if (Inhalt.substring(Inhalt.length() - "<tr>".length()).equals("<tr>") && feldNummerMin > 1)
                                Inhalt += (feldNummerMin > 2 ? String.format("<td colspan=%d>", feldNummerMin - 1) : "<td>") + "</td>";
                            // The cell spans max - min + 1 columns, e.g. columns 2 to 4 give
                            // colspan=3. The value is HTML-escaped so text cannot break the table.
                            Inhalt += ((feldNummerMax - feldNummerMin) > 0 ? String.format("<td colspan=%d>", (feldNummerMax - feldNummerMin) + 1) : "<td>") + Html.escapeHtml(wert) + "</td>";
                        } else {
                            Inhalt += "\"" + wert + "\"";
                            // After a value, the column counter advances to feldNummerMax so the
                            // next cell starts after the spanned columns.
                            for (; feldNummer < feldNummerMax; feldNummer++) {
                                Inhalt += ";";
                            }
                        }
                    }
                }

            }
            // A CSV page ends without trailing separators and is followed by a blank line, except
            // the last page.
            if (!alsHtml) {
                Inhalt = CETextverarbeitung.RechtsTrimmen(Inhalt, ";");
                if (i < gesamtseiten - 1) Inhalt += "\r\n" + "\r\n";
            } else if (alsHtml) {
                Inhalt += "</tr></table>";
            }
        }

        return Inhalt;
    }

    /**
     * Builds an HTML summary in emailString: an h2 main title, then the page sections separated by
     * dashed lines.
     */
    public void buildEmailString() {

        br = "<br>";
        String separator1 = "------------------------------" + br + br;
        nameValueSeparator = " :  ";
        valueUnitSeparator = " ";
        groupSeparator = "      ";

        h1Format = "<h2>%s</h2>" + br; // header 1
        h2Format = "<b>%s</b>" + br; // header 2
        h3Format = "<i>%s</i>" + br; // header 3

        emailString = new StringBuilder();

        // Main Title
        emailString.append(String.format(h1Format, getResultFormattedTextForKey("Seite5_ProtokollAnfang")));

        appendPage1();
        emailString.append(separator1);
        appendPage2();
        emailString.append(separator1);
        appendPage3();
        emailString.append(separator1);
        appendPage4();
        emailString.append(separator1);
        appendPage5();
    }

    private void appendPage2() {
    }

    private void appendPage3() {
    }

    private void appendPage4() {
    }

    private void appendPage5() {
    }

    private void appendPage1() {
        emailString.append(String.format(h2Format, getResultFormattedTextForKey("Seite1_Titel")));

    }

    /**
     * Empty or missing views become "-" through getViewText, so every line shows a value.
     */
    private void appendNameValueLine(TextView name, TextView feld) {
        String nameString = getViewText(name);
        String feldString = getViewText(feld);

        appendNameValueLine(nameString, feldString);
    }

    private void appendNameValueLine(String name, String feldString) {
        emailString.append(name + nameValueSeparator + feldString + br);
    }

    private void appendNameValueUnitLine(TextView name, TextView feld1, TextView einheit) {
        appendNameValueUnitLine(getViewText(name), getViewText(feld1), getViewText(einheit));
    }

    /**
     * Writes one HTML line, e.g. ("Größe", "200", "kg") gives "Größe :  200 kg<br>".
     */
    private void appendNameValueUnitLine(String name, String feld1, String einheit) {
        emailString.append(name + nameValueSeparator + feld1 + valueUnitSeparator + einheit + br);
    }

    private void appendH2Title(String mainTitle) {
        emailString.append(String.format(h2Format, mainTitle));
    }

    private void appendH3Title(String title) {
        emailString.append(String.format(h3Format, title));
    }

    /**
     * Writes the dye name as an italic heading, then the supplier and the concentration with its
     * share on one line, separated by two group gaps.
     */
    private void appendColorValueLine(String farbstoff, String name, String costs, String konzentration, String anteil) {
        String headerLieferant = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftName");
        String headerPreis = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftPreis").split(" ")[0];
        String headerKonzentration = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftKonzentration");

        appendH3Title(farbstoff);
        emailString.append(headerLieferant + nameValueSeparator + name);
        emailString.append(groupSeparator);
        emailString.append(groupSeparator);
        emailString.append(headerKonzentration + nameValueSeparator + konzentration + valueUnitSeparator + anteil);

        emailString.append(br);
    }

    private void appendColorValueLine(TextView farbstoff, TextView name, TextView costs, TextView konzentration, TextView anteil) {
        String headerLieferant = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftName");
        String headerPreis = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftPreis").split(" ")[0];
        String headerKonzentration = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftKonzentration");

        appendH3Title(getViewText(farbstoff));
        emailString.append(headerLieferant + nameValueSeparator + getViewText(name));
        emailString.append(groupSeparator);
        emailString.append(groupSeparator);
        emailString.append(headerKonzentration + nameValueSeparator + getViewText(konzentration) + valueUnitSeparator + getViewText(anteil));

        emailString.append(br);
    }

    /**
     * Writes the title as an italic heading, then the standard and GO values, each followed by the
     * unit.
     */
    private void appendResultLine(TextView titel, TextView standard, TextView go, TextView einheit) {
        String headerStandard = getResultFormattedTextForKey("Seite5_ZwischenueberschriftStandard");
        String headerGO = getResultFormattedTextForKey("Seite5_ZwischenueberschriftGO");

        appendH3Title(getViewText(titel));
        emailString.append(headerStandard + nameValueSeparator + getViewText(standard) + valueUnitSeparator + getViewText(einheit));
        emailString.append(groupSeparator);
        emailString.append(headerGO + nameValueSeparator + getViewText(go) + valueUnitSeparator + getViewText(einheit));

        emailString.append(br);
    }

    // Schriften und Farben für App2 setzen und alle Felder für Wischgesten empfänglich machen
    private void GestalteFuerApp2(ViewGroup gruppe) {
        // Descends depth-first through every nested group. Each group that holds a subgroup gets a
        // transparent background. EditText and Button are tested before TextView because both are
        // TextView subclasses; a plain TextView turns black only when it has its own background,
        // otherwise it takes the scheme's text colour.
        for (int i = 0; i < gruppe.getChildCount(); i++) {
            View zweig = gruppe.getChildAt(i);
            if (zweig instanceof ViewGroup) {
                gruppe.setBackgroundColor(Color.TRANSPARENT);
                GestalteFuerApp2((ViewGroup) zweig);
            } else {
                if (zweig instanceof EditText) {
                    EditText eingabe = (EditText) zweig;
                    eingabe.setTypeface(data.SchriftStandard());
                    eingabe.setTextColor(Color.BLACK);
                } else if (zweig instanceof Button) {
                    Button knopf = (Button) zweig;
                    knopf.setTypeface(data.SchriftStandard());
                    knopf.setTextColor(Farbschema.Verweisfarbe());
                } else if (zweig instanceof TextView) {
                    TextView text = (TextView) zweig;
                    text.setTypeface(data.SchriftStandard());
                    if (text.getBackground() != null) {
                        text.setTextColor(Color.BLACK);
                    } else {
                        text.setTextColor(Farbschema.Schriftfarbe());
                    }
                }
                // Like the header, each leaf must be clickable to take the down event, so flings
                // starting on it reach GestenErkenner.
                zweig.setClickable(true);
                zweig.setOnTouchListener((View v, MotionEvent event) -> GestenErkenner.onTouchEvent(event));
            }
        }
    }

    /**
     * A missing view causes a NullPointerException, which is logged; the method then returns an
     * empty string.
     */
    private String getTextFromView(int resourceId) {
        try {
            return ((TextView) findViewById(resourceId)).getText().toString();
        } catch (NullPointerException e) {
            Log.w(TAG, "Could not get text from resource: " + getResources().getResourceName(resourceId));
            return "";
        }
    }

    // Text eines Feldes, "-" für leere oder fehlende Felder
    private String getViewText(TextView textView) {
        String string = "";
        try {
            string = textView.getText().toString();
        } catch (NullPointerException e) {
        }
        if (string.equals("")) string = "-";
        return string;
    }

    /**
     * Only the first digit is read, e.g. "Seite3" gives 3 but "Seite12" gives 1; a title without
     * digits gives -1.
     */
    private int extractPageNumber(String pageTitle) {
        int number = -1;
        for (int i = 0; i < pageTitle.length(); i++) {
            if (Character.isDigit(pageTitle.charAt(i))) {
                number = Character.getNumericValue(pageTitle.charAt(i));
                break;
            }
        }
        if (number == -1)
            Log.e(TAG, "Pagenumber could not be extracted for page: " + pageTitle);
        return number;
    }

    /**
     * Empty or non-integer text, such as a value with thousands or decimal separators, gives
     * Leer_int.
     */
    private int editableToInt(EditText editText) {
        String text = editText.getText().toString();
        int number = KBOEingaben.Leer_int;
        try {
            number = Integer.parseInt(text);
        } catch (Exception e) {
        }

        return number;

    }

    /**
     * The formatter parses the locale's decimal separator, and the result is rounded to 5 places.
     * Text that fails to parse gives Leer_float.
     */
    private float editableToFloat(EditText editText) {
        String text = editText.getText().toString();
        float number = KBOEingaben.Leer_float;

        try {
            number = (float) round(numberFormatter.decimalStringToFloat(text), 5);
        } catch (Exception e) {
        }

        return number;

    }

    /**
     * Same parsing as editableToFloat, but a failure gives -1 instead of the sentinel.
     */
    private float textToFloat(String text) {
        float number = (float) -1.0;
        try {
            number = (float) round(numberFormatter.decimalStringToFloat(text), 5);
        } catch (Exception e) {
        }

        return number;

    }

    private String currencyToRoundedString(float number, int decimalPlaces) {
        number = (float) round(number, decimalPlaces);
        return numberFormatter.currencyToDisplayableString(number);
    }

    private String decimalToRoundedString(float number, int decimalPlaces) {
        number = (float) round(number, decimalPlaces);
        return numberFormatter.decimalToDisplayableString(number);
    }

    /**
     * BigDecimal(double) takes the exact binary value before rounding half-up, so round(2.675, 2)
     * gives 2.67, because the stored value is just below 2.675. A negative number of places throws
     * IllegalArgumentException.
     */
    public static double round(double a, int decimal_point) {
        if (decimal_point < 0) {
            throw new IllegalArgumentException();
        }
        BigDecimal b = new BigDecimal(a);
        return b.setScale(decimal_point, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    protected TextView findTextViewAndSetText(int id, String key) {
        TextView text = (TextView) findViewById(id);
        text.setText(getResultFormattedTextForKey(key));
        return text;
    }

    private TextView findTextViewAndSetFormattedText(int id, String key, String formatString) {
        TextView text = (TextView) findViewById(id);
        text.setText(getKeyFormattedTextForKey(key, formatString));
        return text;
    }

    // Formulartextpersonalisierter Aufruf der Text-Ermittlungsmethode
    protected String getKeyFormattedTextForKey(String key, String personalization) {
        String rohtext = getResultFormattedTextForKey(key);
        if (rohtext.contains("<n>")) {
            return rohtext.replace("<n>", personalization);
        } else {
            return rohtext;
        }
    }

    // Text-Ermittlung ohne Exception, leerer Text bei Fehlern
    protected String getResultFormattedTextForKey(String key) {
        try {
            return getLocalTextForKey(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Logischer Zugriff auf Datenspeicher für Textanforderungen
    protected String getLocalTextForKey(String key) throws Exception {

        BeschriftungParser.Beschriftung beschriftung = us.getBeschriftungForArea("BemacronAdvisor", key);
        if (beschriftung.isEmpty()) {
            throw new Exception(String.format("Key '%s' not found", key));
        }
        // ohne lokalisierten Text den Standardtext verwenden
        if (beschriftung.get(current_language).equals("")) {
            return beschriftung.string;
        }
        return beschriftung.get(current_language);
    }

    private void displayMissingDataAlert() {
        // Page 2 gets its own wording; a missing value on any other page gets the general message.
        ZeigeMeldung(getResultFormattedTextForKey("AlleSeiten_Eingabefehler"), getResultFormattedTextForKey(formValues.SeiteMitFalschemOderFehlendemWert == 2 ? "Seite2_FehlerNichtKomplett" : "AlleSeiten_FehlerNichtKomplett"));
    }

    private void localizeNavLinksForPage(int pageNumber) {
        // The buttons are searched only inside that page's flipper child, so each page can label
        // its own copy. Buttons missing on a page are skipped. Keys include the page number, e.g.
        // page 2 uses "Seite2_KnopfRezepturLoeschen".
        int zeroIndexPageNumber = pageNumber - 1;
        TextView forward = (TextView) viewFlipper.getChildAt(zeroIndexPageNumber).findViewById(R.id.KnopfVor);
        TextView back = (TextView) viewFlipper.getChildAt(zeroIndexPageNumber).findViewById(R.id.KnopfZurueck);
        TextView deleteAll = (TextView) viewFlipper.getChildAt(zeroIndexPageNumber).findViewById(R.id.KnopfAlleDatenLoeschen);
        TextView deleteRezeipt = (TextView) viewFlipper.getChildAt(zeroIndexPageNumber).findViewById(R.id.KnopfRezepturLoeschen);
        TextView sendEmail = (TextView) viewFlipper.getChildAt(zeroIndexPageNumber).findViewById(R.id.button_send);

        if (forward != null) {
            forward.setText(getResultFormattedTextForKey("AlleSeiten_KnopfVor"));
        }
        if (back != null) {
            back.setText(getResultFormattedTextForKey("AlleSeiten_KnopfZurueck"));
        }
        if (deleteAll != null) {
            deleteAll.setText(getResultFormattedTextForKey(String.format("Seite%d_KnopfAlleDatenLoeschen", pageNumber)));
        }
        if (deleteRezeipt != null) {
            deleteRezeipt.setText(getResultFormattedTextForKey(String.format("Seite%d_KnopfRezepturLoeschen", pageNumber)));
        }
        if (sendEmail != null) {
            sendEmail.setText(getResultFormattedTextForKey(String.format("Seite%d_KnopfProtokoll", pageNumber)));
        }
    }

    private void save() {
        // Focus is moved first so the field being edited commits through its validator. Then both
        // pages are read back, and only after that is formValues persisted.
        AktFeldVerarbeiten();

        savePageData();
        KBOEingabenSpeichern.save(this, formValues);
    }

    private void savePageData() {

        MerkeDatenSeite1();
        MerkeDatenSeite2();
    }

    private boolean allRequiredFieldsFilled() {

        return formValues.allRequiredFieldsFilled();
    }

    private void AktFeldVerarbeiten() {
        // Fokus wechseln, damit die Eingabe im aktuellen Feld verarbeitet wird
        EditText feld;
        feld = (EditText) findViewById(R.id.Farbstoff1Konzentration);
        feld.requestFocus();
        feld = (EditText) findViewById(R.id.Farbstoff2Konzentration);
        feld.requestFocus();

    }

    private void displayIncorrectValueAlert(int pageNumber, int resourceId) {
    }

    @Override
    public void NavigiereZu(String zu) {
        BeiAllenTippaktionen();
        if (CETextverarbeitung.TextEnthaelt(zu, "SpezialfunktionFuerProjekt"))
            Funktionsreaktor.FunktionenAusfuehren(Minobex.SpezialfunktionZuNavigatorfunktion(zu));
        else Minobex.GeheInStrukturZu(zu);
    }

    private void BeiAllenTippaktionen() {
        if (Favoritenmenue != null) {
            Favoritenmenue.Ausblenden();
        }
    }

    // Reaktion auf Wischgesten nach links-rechts
    private boolean WischenNachLinks() {
        if (aktSeite < viewFlipper.getChildCount()) {
            onNextClick(null);
        }
        return true;
    }

    private boolean WischenNachRechts() {
        // On page 1 a right swipe closes the activity, which saves through finish.
        if (aktSeite > 1) {
            onPreviousClick(null);
        } else KnopfSchliessen_Klick(null);
        return true;
    }

    public void onPreviousClick(View v) {
        BeiAllenTippaktionen();
        flipToPage(viewFlipper.getDisplayedChild()); // 0-basierter Index entspricht der Nummer der vorigen Seite
    }

    public void onNextClick(View v) {
        BeiAllenTippaktionen();
        // getDisplayedChild is zero-based, so adding 2 gives the one-based number of the next
        // page, e.g. child 0 (page 1) gives 2.
        flipToPage(viewFlipper.getDisplayedChild() + 2);
    }

    /**
     * Takes a one-based target page. Leaving page 1 stores its inputs and recomputes water and
     * masses. Leaving page 2 compacts the dye rows and stores them. Moving from page 1 or 2 to a
     * result page saves, then checks the required fields. If one is missing, the flipper jumps to
     * the page that needs fixing and an alert is shown. Otherwise the calculation runs, and only
     * sensible results open the target page with table, summary and chart. Moving between result
     * pages never recalculates.
     */
    public void flipToPage(int seite) {
        aktSeite = viewFlipper.getDisplayedChild() + 1;
        // The snapshot is taken before any view changes, so the animation slides out the page
        // exactly as it was.
        SeitenuebergangPre();
        if (aktSeite == 1) {
            MerkeDatenSeite1();
            WasservolumenBerechnen();
            VolumenUndMassenberechnungSeite2();
        } else if (aktSeite == 2) {
            PruefeFarbstoffeSeite2();
            MerkeDatenSeite2();
        }
        if (aktSeite <= 2 && seite > 2) {
            save();
            if (allRequiredFieldsFilled()) {
                TastaturWeg();
                Berechnen();
                if (ErgebnisseSindSinnvoll()) {
                    viewFlipper.setDisplayedChild(seite - 1);
                    PasseErgebniszeilenAn();
                    SchreibeWeitereErgebnisse();
                    BaueDiagramm();
                    SeitenuebergangPost(aktSeite, seite);
                } else viewFlipper.setDisplayedChild(aktSeite - 1);
            } else {
                viewFlipper.setDisplayedChild(formValues.SeiteMitFalschemOderFehlendemWert - 1);
                displayMissingDataAlert();
                SeitenuebergangPost(aktSeite, formValues.SeiteMitFalschemOderFehlendemWert);
            }
        } else {
            viewFlipper.setDisplayedChild(seite - 1);
            SeitenuebergangPost(aktSeite, seite);
        }
        // aktSeite follows the flipper, not the requested page, because a failed check may have
        // landed on a different page.
        aktSeite = viewFlipper.getDisplayedChild() + 1;
    }

    private void SeitenuebergangPre() {
        // Draws root at the size of the sliding layer into the replica; it stays invisible until
        // SeitenuebergangPost starts an animation.
        SeitenuebergangAlterZustand.setImageBitmap(CEBildbearbeitung.BitmapVonView(findViewById(R.id.root), findViewById(R.id.schiebeebene).getWidth(), findViewById(R.id.schiebeebene).getHeight()));
    }

    private void SeitenuebergangPost(int vonSeite, int zuSeite) {
        // The same page on both sides means no animation. Going back (from > to) slides right and
        // going forward slides left. The replica is brought to the front so it covers the new page
        // while its A animation runs, and the listener hides it afterwards.
        if (vonSeite - zuSeite == 0) return;
        SeitenuebergangAlterZustand.setVisibility(View.VISIBLE);
        SeitenuebergangAlterZustand.getParent().bringChildToFront(SeitenuebergangAlterZustand);
        if (vonSeite > zuSeite) {
            SeitenuebergangAlterZustand.startAnimation(SeitenuebergangNachRechtsA);
            findViewById(R.id.schiebeebene).startAnimation(SeitenuebergangNachRechtsB);
        } else if (vonSeite < zuSeite) {
            SeitenuebergangAlterZustand.startAnimation(SeitenuebergangNachLinksA);
            findViewById(R.id.schiebeebene).startAnimation(SeitenuebergangNachLinksB);
        }
    }

    public void TastaturWeg() {
        // Does nothing when no view has focus; otherwise the soft keyboard is hidden through the
        // focused view's window token.
        View ansicht = getCurrentFocus();
        if (ansicht != null) {
            InputMethodManager eingabeverwalter = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            eingabeverwalter.hideSoftInputFromWindow(ansicht.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void KnopfSchliessen_Klick(View v) {
        BeiAllenTippaktionen();
        finish();
    }

    @Override
    public void onBackPressed() {
        BeiAllenTippaktionen();
        // On page 1 the default back action finishes the activity, which saves through the
        // overridden finish.
        if (viewFlipper.getDisplayedChild() != 0) {
            onPreviousClick(null);
        } else super.onBackPressed();
    }

    public void KnopfFavorit_Klick(View quelle) {
        int breite = CESystem.BildschirmgroesseInPx(this).x;
        int hoehe = CESystem.BildschirmgroesseInPx(this).y;
        String funktions = "SpezialfunktionFuerProjekt(KalkulationBemacronOpt,Minobex);";
        String titel = "";
        try {
            titel = getLocalTextForKey("AlleSeiten_Programmtitel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The menu is created and added to root on the first tap only; later taps just toggle it
        // with the same function string and title.
        if (Favoritenmenue == null) {
            Favoritenmenue = new Favoriten(this, data, funktions, titel, quelle.getHeight(), breite, hoehe);
            ((RelativeLayout)findViewById(R.id.root)).addView(Favoritenmenue);
        } else Favoritenmenue.EinAusblenden(funktions, titel);
    }


    public void KnopfTaschenrechner_Klick(View v) {

        BeiAllenTippaktionen();

        Minobex.KalkulationTaschenrechner();
    }

    /**
     * A new calculator is made for each run, so no results carry over; it reads formValues and
     * KalkDB, and its trace is logged.
     */
    protected void Berechnen() {
        Berechner = new KBOBerechner();
        Berechner.Berechnen(formValues, KalkDB);
        Log.v("Rechenprotokoll", Berechner.Protokoll);
    }

    /* Gibt zurück, ob die Ergebnisse plausibel sind.
    * Rückgabe false bedeutet: Ergebnisse NICHT weiterverwenden
    *
    * Schreibt auch Fehlermeldung, wenn Ergebnisse nicht sinnvoll sind */
    protected boolean ErgebnisseSindSinnvoll() {

        // No steps means the database could not provide what the calculation needs; the page
        // change is refused.
        if (Berechner.Zeiteinheiten == null || Berechner.Zeiteinheiten.size() == 0) {
            ZeigeMeldung(TextmodellAlleSeiten.Fehler,TextmodellAlleSeiten.FehlerDBNichtKomplett);
            return false;
        }

        // Incomplete exhaustion or levelness shows a warning. The warning names the minimum
        // temperature when it is above the selected level, and otherwise says exhaustion or
        // levelness is poor. Berechner.BerechnungAnzeigen then decides whether the results are
        // still shown.
        if (Berechner.AuszugVollstaendig == false || Berechner.EgalitaetAusreichend == false) {

            // The text templates use "%@" as their placeholder, so it is turned into "%s" before
            // String.format inserts the rounded temperature.
            ZeigeMeldung(TextmodellAlleSeiten.Fehler, (Berechner.Mindestfaerbetemperatur > KBOFaerbetemperatur.StufeInWert(Berechner.Formulardaten.Faerbetemperatur)) ?
                    String.format(TextmodellAlleSeiten.FehlerFaerbetemperaturZuNiedrig.replace("%@", "%s"), numberFormatter.BruchzahlMitFixenStellen(Berechner.Mindestfaerbetemperatur, 0)) :
                    TextmodellAlleSeiten.FehlerAuszugOderEgalitaetMangelhaft
            );
            return Berechner.BerechnungAnzeigen;
        }

        // A lower temperature is recommended only when the minimum is below the selected level and
        // at least 120, e.g. selected 135 with minimum 125 gives a recommendation; a minimum of
        // 115 gives none.
        if (Berechner.Mindestfaerbetemperatur < KBOFaerbetemperatur.StufeInWert(Berechner.Formulardaten.Faerbetemperatur) && Berechner.Mindestfaerbetemperatur >= 120)
            ZeigeMeldung(TextmodellAlleSeiten.Empfehlung, String.format(TextmodellAlleSeiten.EmpfehlungFaerbetemperaturZuHoch.replace("%@", "%s"), numberFormatter.BruchzahlMitFixenStellen(Berechner.Mindestfaerbetemperatur, 0)));

        return true;

    }

    private float loadFloatFromSQL(String[] descriptions, int resultRow, int length) {

        List<List<String>> calculationConstants = us.getCalculationConstants(descriptions);

        String sql_constants = calculationConstants.get(resultRow).get(1);
        // Spalten 1 bis length für das Log zusammenfassen
        for (int i = 2; i <= length; i++) {
            sql_constants += ":" + calculationConstants.get(resultRow).get(i);
        }
        Log.d(TAG, sql_constants);
        return Float.parseFloat(calculationConstants.get(resultRow).get(length));
    }

    // Eingabefeld mit Tastenfilter und Wertebereichsprüfung
    private EditText findEditTextWithInputValidation(int f_id, float min, float max, boolean decimal, boolean MitProzent) {
        EditText field = (EditText) findViewById(f_id);

        // Every field gets the same key-listener settings; the range, decimal and percent rules
        // are handled by the editor-action listener.
        field.setKeyListener(new MyDigitsKeyListener(false, true));

        // One listener object serves both focus loss and editor actions, so leaving a field and
        // pressing the keyboard action check the same range. The activity is passed both as
        // context and as the callback target.
        KBOValidateInputOnEditorActionListener listener = new KBOValidateInputOnEditorActionListener(KBOActivity.this, min, max, decimal, KBOActivity.this, MitProzent);
        field.setOnFocusChangeListener(listener);
        field.setOnEditorActionListener(listener);
        return field;
    }

    /**
     * Searches the whole window, not one page. Every view whose resource name contains the text is
     * switched, so "Zusatzstoff3" also matches Zusatzstoff3Beschriftung and Zusatzstoff3Masse.
     * Buttons count as well, since a Button is a TextView.
     */
    private void DeAktiviereFormularfeldzeile(String feldzeilentext, boolean istAktiv) {
        // alle Text- und Eingabefelder, deren Ressourcenname den Text enthält, (de)aktivieren
        ArrayList<View> allFields = new ArrayList<View>();
        FindeFelder((ViewGroup) getWindow().getDecorView(), allFields);

        for (int i = 0; i < allFields.size(); i++) {
            View feld = allFields.get(i);

            if (feld instanceof TextView || feld instanceof EditText) {
                if (feld.getId() > 0 && getResources().getResourceEntryName(feld.getId()).contains(feldzeilentext)) {
                    DeAktiviereFeld(feld, istAktiv);
                }
            }
        }
    }


    /**
     * The background is swapped only when it is one of the two known rounded drawables, matched by
     * constant state: disabling goes from rounded_textview to rounded_textview_gray, enabling goes
     * back. Any other background is left alone.
     */
    private void DeAktiviereFeld(View feld, boolean istAktiv) {

        feld.setEnabled(istAktiv);
        Drawable grau =getResources().getDrawable(R.drawable.rounded_textview);
        Drawable weiss =getResources().getDrawable(R.drawable.rounded_textview_gray);
        if (feld.getBackground() != null) {
            if (!istAktiv && feld.getBackground().getConstantState().equals(grau.getConstantState())) {
                feld.setBackground(weiss);
            } else if (istAktiv && feld.getBackground().getConstantState().equals(weiss.getConstantState())) {
                feld.setBackground(grau);
            }
        }
    }

    private void DeAktiviereUndLeereTextfeld(EditText feld, boolean istAktiv) {

        DeAktiviereFeld(feld, istAktiv);
        // Enabled fields keep their text; only fields being disabled are emptied.
        if (!istAktiv) feld.setText("");
    }

    // alle Felder (keine Gruppen) rekursiv einsammeln
    private void FindeFelder(ViewGroup gruppe, ArrayList<View> ansammlung) {

        for (int i = 0; i < gruppe.getChildCount(); i++) {
            View zweig = gruppe.getChildAt(i);

            if (zweig instanceof ViewGroup) {
                FindeFelder((ViewGroup) zweig, ansammlung);
            } else if (zweig instanceof View) {
                ansammlung.add(zweig);
            }
        }
    }

    /**
     * Depth-first search for a group by resource name. Groups without an id are neither matched
     * nor searched into, so a named group is found only if all its enclosing groups have ids.
     */
    private ViewGroup FindeFeldgruppe(ViewGroup gruppe, String bezeichnung) {

        for (int i = 0; i < gruppe.getChildCount(); i++) {
            View zweig = gruppe.getChildAt(i);

            if (zweig instanceof ViewGroup) {
                if (zweig.getId() > 0) {

                    if (getResources().getResourceEntryName(zweig.getId()).equals(bezeichnung)) {

                        return (ViewGroup) zweig;
                    }

                    // Wenn nicht, dann in die Tiefe
                    ViewGroup gruppenergebnis = FindeFeldgruppe((ViewGroup) zweig, bezeichnung);
                    if (gruppenergebnis != null) return gruppenergebnis;
                }
            }
        }

        return null;
    }

    /**
     * Depth-first search for the first leaf view with the given resource name. Unlike
     * FindeFeldgruppe it looks into every group, with or without an id, and skips leaves without
     * an id.
     */
    private View FindeFeld(ViewGroup gruppe, String bezeichnung) {

        for (int i = 0; i < gruppe.getChildCount(); i++) {
            View zweig = gruppe.getChildAt(i);

            if (zweig instanceof ViewGroup) {
                View gruppenergebnis = FindeFeld((ViewGroup) zweig, bezeichnung);
                if (gruppenergebnis != null) return gruppenergebnis;
            } else if (zweig instanceof View) {
                if (zweig.getId() > 0) {
                    if (getResources().getResourceEntryName(zweig.getId()).equals(bezeichnung)) {

                        return zweig;
                    }
                }
            }
        }

        return null;
    }

    public String FeldbezeichnungFuerResID(int resourceId) {
        return getResources().getResourceEntryName(resourceId);
    }

    /**
     * Walks up the parents until it meets the Seite1 or Seite2 container and returns 1 or 2; a
     * view with no parent gives 0.
     */
    public int ErmittleSeiteFuerFeld(View feld) {
        if (feld.getParent() != null) {
            View eltern = (View) feld.getParent();
            int resourceId = eltern.getId();
            if (resourceId == R.id.Seite1) return 1;
            else if (resourceId == R.id.Seite2) return 2;
            else {
                return ErmittleSeiteFuerFeld(eltern);
            }
        }
        return 0;
    }

    /**
     * Cancelable, so back or a tap outside dismisses it like the OK button.
     */
    private void ZeigeMeldung(String titel, String meldung) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));
        dialog.setTitle(titel);
        dialog.setMessage(meldung);
        dialog.setCancelable(true);
        dialog.setPositiveButton(getResultFormattedTextForKey("AlleSeiten_KnopfOK"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }
}

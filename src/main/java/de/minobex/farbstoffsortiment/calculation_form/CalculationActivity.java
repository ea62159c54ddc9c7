/*
 * Runs a five-page dyeing cost comparison form inside one ViewFlipper: four input pages collect
 * prices, batch and machine data and two recipes, and the fifth page shows a standard result
 * column beside a second result column. onCreate builds every page once, loads the saved
 * FormValues through FormValueLoader, fills regional prices and pushes the values into the views.
 * From then on the views hold the live input, and savePageData copies them back into the shared
 * formValues object before each calculation, save or report. Leaving page 4 runs Berechnen twice,
 * first with formValues.secondRun false and then true, each run overwriting the same result
 * fields, and berechneGewinn compares the two runs. Page changes go through onNextClick and
 * onPreviousClick, which snapshot the screen into an overlay image so a slide animation can play,
 * and horizontal flings call the same methods; finish saves formValues and senden shares an HTML
 * report built from the texts currently shown.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.calculation_form.showing_dyes.DyeFieldsController;
import de.minobex.farbstoffsortiment.calculation_form.showing_dyes.DyeInputLayout;
import de.minobex.farbstoffsortiment.calculation_form.showing_rinse_baths.RinseBathFieldsController;
import de.minobex.farbstoffsortiment.calculation_form.showing_rinse_baths.TemperatureInputLayout;
import de.minobex.farbstoffsortiment.calculation_form.text_models.Page1TextModel;
import de.minobex.farbstoffsortiment.calculation_form.text_models.Page2TextModel;
import de.minobex.farbstoffsortiment.calculation_form.text_models.Page3TextModel;
import de.minobex.farbstoffsortiment.calculation_form.text_models.Page4TextModel;
import de.minobex.farbstoffsortiment.calculation_form.text_models.PageBaseTextModel;
import de.minobex.farbstoffsortiment.calculation_form.text_models.ResultPageTextModel;
import de.minobex.farbstoffsortiment.calculation_form.values.FormValueLoader;
import de.minobex.farbstoffsortiment.calculation_form.values.FormValueSaver;
import de.minobex.farbstoffsortiment.calculation_form.values.FormValues;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.ce.bibliothek.CEBildbearbeitung;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import java.math.BigDecimal;
import java.util.List;

/**
 * Implements the two select-dialog callbacks (onCountrySelected, onMaschinentypSelected) and
 * Navigationshelfer's NavigiereZu. Most state lives in instance fields shared by the init, load,
 * save and calculate methods without parameters, so the order in which these methods run decides
 * what each one sees.
 */
public class CalculationActivity extends Activity
implements CountrySelectDialogListener, MaschinentypSelectDialogListener, Navigationshelfer
{
	//Fields for general app functioning
	private static final String TAG = CalculationActivity.class.getSimpleName();
	protected static boolean TESTING;
	/**
	 * Navigator created in init with this activity; NavigiereZu routes targets through it,
	 * KnopfTaschenrechner_Klick opens the calculator through it, and finish notifies it after
	 * super.finish.
	 */
	public Navigator Minobex;
	/**
	 * Application object cast to GlobalData in initDataHandlers; the cast's exception is
	 * swallowed, so on failure this stays null. Its typeface and isLarge values are read by the
	 * menu set-up, GestalteFuerApp2 and inflateImageWithText.
	 */
	protected GlobalData data;
	/**
	 * Built from current_language in init; every conversion between displayed strings and floats
	 * in this class goes through it, so it must exist before any load, save or result method runs.
	 */
	protected NumberFormatter numberFormatter;
	/**
	 * Language code read once in initDataHandlers; it selects the text model language for each
	 * page and the translation in getLocalTextForKey.
	 */
	protected String current_language;
	protected UpdateStorage us;
	/**
	 * Shared model of every input: loaded in init, refreshed from the views by savePageData, read
	 * by the Calculator, replaced by a fresh object in resetFormValuesAndReload and written out in
	 * save.
	 */
	protected FormValues formValues;
	/**
	 * Holds the five pages; child index is page number minus one, which localizeNavLinksForPage,
	 * GestalteFuerApp2_Seite and onNextClick all rely on.
	 */
	private ViewFlipper viewFlipper;
	/**
	 * Slide animations: the A variants run on the snapshot overlay and the B variants on the live
	 * schiebeebene view; the listeners on the A variants hide the overlay when they end.
	 */
	private Animation SeitenuebergangNachRechtsA, SeitenuebergangNachRechtsB,
	SeitenuebergangNachLinksA, SeitenuebergangNachLinksB;
    /**
     * Overlay image holding a bitmap of the page shown before a transition; it is added to the
     * root view in BaueMaterialFuerSeitenuebergaenge and is GONE except while a slide plays.
     */
    private ImageView SeitenuebergangAlterZustand;
    /**
     * Runs the function list that NavigiereZu derives from targets marked as special functions.
     */
    private CEReaktor Funktionsreaktor;
    /**
     * Shared gesture detector fed by every touch listener that WischerkennungAnlegen and
     * GestalteFuerApp2 install. The lambdas read this field when a touch arrives, so it only has
     * to exist before the first touch, not when GestalteFuerApp2 installs them earlier in init.
     */
    private GestureDetector GestenErkenner;
    /**
     * Favourites overlay created on the first KnopfFavorit_Klick and added to root; until then it
     * is null, and BeiAllenTippaktionen only hides it when it exists.
     */
    private Favoriten Favoritenmenue;

	/**
	 * Controllers that rebuild the rinse-bath temperature rows for a count; each is registered as
	 * value-set listener of its count field's validator and is also driven directly by the load
	 * methods.
	 */
	protected RinseBathFieldsController bathCountControllerPage3;
	protected RinseBathFieldsController bathCountControllerPage4;
	/**
	 * Controllers that rebuild the dye input rows for a count, wired the same way as the
	 * rinse-bath controllers with a dye count range of 1 to 3.
	 */
	protected DyeFieldsController dyeCountControllerPage3;
	protected DyeFieldsController dyeCountControllerPage4;

	// Page 1:
	protected TextView lableWaehrung;
	/**
	 * Currency toggle; switchCurrency gives the selected button a holo_blue_light background and
	 * the other darker_gray, and the report reads the selection from formValues, not from these
	 * buttons.
	 */
	protected Button waehrungEUR, waehrungUS;
	protected TextView lableEnergietraeger;
	/**
	 * Energy medium toggle highlighted by the updateEnergyMediumSwitchTo methods; appendPage1
	 * writes the text of the button that matches formValues.energyMedium.
	 */
	protected Button buttonOel, buttonGas, buttonKohle;
	protected TextView lableWaermerueckgewinnung;
	/**
	 * Heat recovery yes/no toggle; switchHeatRecovery only changes the highlight and
	 * formValues.heatRecovery, no text depends on it.
	 */
	protected Button buttonWaermerueckgewinnungJa, buttonWaermerueckgewinnungNein;

	protected TextView lableLandKalkulation;
	/**
	 * Shows formValues.country; onCountrySelected updates the model and loadDataPage1ToViews
	 * writes the new name here.
	 */
	protected TextView landInput;

	protected TextView lablePreise;
	protected TextView lableEnergietraegerPreis;
	/**
	 * Price for the selected energy medium; its label and unit text change with the medium while
	 * the number is reloaded from the region on each medium switch.
	 */
	protected EditText energietraegerPreisInput;
	protected TextView energietraegerPreisEinheit;

	protected TextView lableWasserAbwasser;
	protected EditText wasserPreisInput;
	protected TextView wasserPreisEinheit;

	protected TextView lableStrom;
	protected EditText stromPreisInput;
	protected TextView stromPreisEinheit;

	protected TextView lablefixkosten;
	protected EditText fixkostenPreisInput;
	protected TextView fixkostenPreisEinheit;

	protected TextView lableSeite1Salz;
	protected EditText salzPreisInput;
	protected TextView salzPreisEinheit;

	protected TextView lableSeite1Soda;
	protected EditText sodaPreisInput;
	protected TextView sodaPreisEinheit;

	protected TextView lableSeite1natronlauge;
	protected EditText natronPreisInput;
	protected TextView natronPreisEinheit;

	// Page 2:
	protected TextView lablePartiegroesse;
	protected EditText partiegroesseInput;
	private TextView lablePartiegroesseEinheit;

	protected TextView lableFlottenverhaeltnis;
	protected EditText flottenverhaeltnisInput;
	protected TextView flottenverhaeltnisEinheit;

	private TextView lableMaschinentyp;
	/**
	 * Not typed into; focusing it opens the machine type dialog, and the chosen name is written
	 * back by onMaschinentypSelected.
	 */
	protected TextView maschinentypInput;

	protected TextView lableKaltwassertemperatur;
	protected EditText kaltwassertemperaturInput;
	protected TextView kaltwassertemperaturEinheit;

	protected TextView lableWarmwassertemperatur;
	protected EditText warmwassertemperaturinput;
	protected TextView warmwassertemperaturEinheit;

	/**
	 * Title, header and unit labels of pages 3 and 4; several are read back by the report builders
	 * through getViewText, so their texts end up in the shared report.
	 */
	private TextView tfDyeTempTitlePage3, tfDyeTempTitlePage4
	,tfDyeTempUnitPage3, tfDyeTempUnitPage4
	,tfRinseBathCountTitlePage3, tfRinseBathCountTitlePage4
	,temperaturPage3, temperaturPage4
	,namePage3, namePage4
	,concentrationTitlePage3, concentrationTitlePage4
	,priceForWeightColumnTitlePage3, priceForWeightTitlePage4
	,sodaUnitPage4, natronUnitPage4
	,saltUnitPage4
	,sodaUnitPage3, natronUnitPage3
	,salzEinheitPage3, salzTitlePage3
	,salzTitlePage4, sodaTitlePage4, natronTitlePage4
	,sodaTitlePage3, natronTitlePage3
	,dyeTitlePage3, dyeTitlePage4, tvRecipePage3, tvRecipePage4;


	/**
	 * Dye temperature, count and rinse-bath count inputs of pages 3 and 4.
	 * etRinseBathCountInputPage4 is only assigned in loadDataCountViewPage4, which init reaches
	 * through loadData before any report can be built.
	 */
	private EditText etDyeTempInputPage3, etDyeTempInputPage4
	, etDyeCountInputPage3, etDyeCountInputPage4
	, etRinseBathCountInputPage3 ,etRinseBathCountInputPage4
	, natronInputPage3, natronInputPage4;

	/**
	 * Same view as etRinseBathCountInputPage4, both found by rinse_bath_count_input_page4; this
	 * field is the one that receives the validator wiring in initDynamicRinseBathInputsPage4.
	 */
	private EditText rinseBathCountInputPage4;
	private EditText saltInputPage3;
	private EditText sodaInputPage3;
	private EditText salzInputPage4, sodaInputPage4;

	private EditText farbstoff1Name, farbstoff1Preis, farbstoff1Konzentration, farbstoff1BEZGOName, farbstoff1BEZGOPreis, farbstoff1BEZGOKonzentration
	, farbstoff2Name, farbstoff2Preis, farbstoff2Konzentration, farbstoff2BEZGOName, farbstoff2BEZGOPreis, farbstoff2BEZGOKonzentration
	, farbstoff3Name, farbstoff3Preis, farbstoff3Konzentration, farbstoff3BEZGOName, farbstoff3BEZGOPreis, farbstoff3BEZGOKonzentration;

	private TextView
	farbstoff1, farbstoff1Einheit, farbstoff1BEZGO, farbstoff1EinheitBEZGO
	, farbstoff2, farbstoff2Einheit, farbstoff2BEZGO, farbstoff2EinheitBEZGO
	, farbstoff3, farbstoff3Einheit, farbstoff3BEZGO, farbstoff3EinheitBEZGO;

	private TextView spuelbad1, spuelbad2, spuelbad3, spuelbad4, spuelbad5, spuelbad6
	, spuelbad1BEZGO, spuelbad2BEZGO, spuelbad3BEZGO
	, spuelbad1Einheit, spuelbad2Einheit, spuelbad3Einheit, spuelbad4Einheit, spuelbad5Einheit, spuelbad6Einheit
	, spuelbad1EinheitBEZGO, spuelbad2EinheitBEZGO, spuelbad3EinheitBEZGO;

	private EditText spuelbad1BEZGOTemp, spuelbad1Temp
	, spuelbad2BEZGOTemp, spuelbad2Temp
	, spuelbad3BEZGOTemp, spuelbad3Temp
	, spuelbad4Temp, spuelbad5Temp, spuelbad6Temp;

	// Page 5
	private TextView farbstoffkosten;
	private TextView hilfsmittelkosten;
	private TextView prozesskosten;
	private TextView energieVerbrauch;
	private TextView stromverbrauch;
	private TextView wasserverbrauch;
	private TextView prozessdauer;
	private TextView faerbekosten;
	private TextView produktivitaet;
	private TextView faerbekostenProKg;
	private TextView lable;

	/**
	 * Standard-column result values, written by initResultsPageStandardColumn from the first
	 * Berechnen run.
	 */
	private TextView farbstoffkostenErg;
	private TextView hilfsmittelkostenErg;
	private TextView prozesskostenErg;
	private TextView stromverbrauchErg;
	private TextView wasserverbrauchErg;
	private TextView prozessdauerErg;
	private TextView faerbekostenErg;
	private TextView produktivitaetErg;
	private TextView faerbekostenProKgErg;

	/**
	 * Second-column result values, written by initResultsPageBEZGOColumn after the second
	 * Berechnen run.
	 */
	private TextView farbstoffkostenBEZGOErg;
	private TextView hilfsmittelkostenBEZGOErg;
	private TextView prozesskostenBEZGOErg;
	private TextView stromverbrauchBEZGOErg;
	private TextView wasserverbrauchBEZGOErg;
	private TextView prozessdauerBEZGOErg;
	private TextView faerbekostenBEZGOErg;
	private TextView produktivitaetBEZGOErg;
	private TextView faerbekostenProKgBEZGOErg;

	/**
	 * Labels and values for the extra annual production and extra profit, plus the unit labels of
	 * every result row; units that contain the currency are passed through replaceCurencyInString
	 * in initPageResults.
	 */
	private TextView erhoehteProduktion;
	private TextView erhoeteProduktionErg;
	private TextView erhoehterGewinn;
	private TextView erhoeterGewinnErg;
	private TextView standartHeadline;
	private TextView stromverbrauchErgEinheit;
	private TextView wasserverbrauchErgEinheit;
	private TextView prozessdauerErgEinheit;
	private TextView faerbekostenErgEinheit;
	private TextView produktivitaetErgEinheit;
	private TextView faerbekostenProKgErgeinheit;
	private TextView erhoehteProduktionErgEinheit;
	private TextView erhoehterGewinnErgEinheit;
	private TextView farbstoffkostenErgEinheit;
	private TextView hilfsmittelkostenErgEinheit;
	private TextView prozesskostenErgEinheit;
	private TextView energietraegerverbrauchErg;
	private TextView energyMediumPageResultUnit;
	private TextView energietraegerverbrauchBEZGOErg;
	private TextView bezaktivgoHeadline;

	private LinearLayout bar;

	/**
	 * The whole form is built in init; its values come back through FormValueLoader rather than
	 * from savedInstanceState.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Order matters: data handlers first so the storage, data and current_language exist; the
	 * layout before any findViewById; formValues and the cached words before the page inits,
	 * because initPage1 reads formValues.energyMedium; regional data before loadData pushes values
	 * into the views; styling and gesture set-up last, once every view exists.
	 */
	private void init()
	{

		initDataHandlers();

		Funktionsreaktor = new CEReaktor(this);
		Minobex = new Navigator(this);
		

		// Resolves the background layout from the colour scheme through CESystem.HoleRessourceID
		// on R.layout, then inflates the form into its seiteninhalt container.
		setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));
		LinearLayout begrenzer = (LinearLayout) findViewById(R.id.seiteninhalt);
		LayoutInflater inflater = LayoutInflater.from(this);
		begrenzer.addView(inflater.inflate(R.layout.a2_inhalt_kbg_haupt, null));

		// A failure while building the menu is only printed, so the form still opens without its
		// menu bar.
		try { Menuehelfer.BaueMenue(this, (ViewGroup) findViewById(R.id.menuebalken), (TextView) findViewById(R.id.titel_menue), "KnopfSchliessen,KnopfFavorit,KnopfTaschenrechner", getLocalTextForKey("AlleSeiten_Programmtitel"), CESystem.BildschirmgroesseInPx(this).x, data.SchriftStandard()); }
		catch (Exception e) { e.printStackTrace(); }
		Favoritenmenue = null;

		// Must be found before the page inits, since localizeNavLinksForPage looks up each page as
		// a child of this flipper.
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);

		numberFormatter = new NumberFormatter(current_language);

		// Load saved values:
		formValues = FormValueLoader.load(this);
		// Starts with the EUR symbol; switchCurrency inside loadData later replaces it to match
		// formValues.currency. The three medium words feed getEnergyMediumText and the energy
		// price label.
		waehrungSymbol = getResultFormattedTextForKey("Seite1_WaehrungEUR");
		OEL = getResultFormattedTextForKey("Seite1_EnergietraegerOel");
		GAS = getResultFormattedTextForKey("Seite1_EnergietraegerGas");
		KOHLE = getResultFormattedTextForKey("Seite1_EnergietraegerKohle");

		// Initialize pages:
		initPage1();
		initPage2();
		initPage3();
		initPage4();
		initPageResults();
		// Wirken sich auf entsprechende Viewinhalte auf Seiten aus
		updateTextsContainingCurrency();

		// Default region is the third one in the list
		regionList = us.getRegions();
		// The stored region list needs at least three entries or get(2) throws; currentRegionIndex
		// also starts at 2 to match this default.
		currentRegion = regionList.get(2);
		// Calculation constants are read once here and do not depend on region, currency or
		// medium.
		loadPlistData();
		// With default values or no saved country, page 1 prices are overwritten from the default
		// region. Otherwise only currentRegion switches to the saved country's region, and the
		// saved prices in formValues stay as the user left them.
		if (formValues.hasDefaultValues || formValues.countryKey.isEmpty()){
			loadPage1DataFromDataObject();
		} else {
			loadRegonalDataForKey(formValues.countryKey);
		}

		// Applies the saved toggles and writes every saved value into pages 1 to 4, including the
		// dynamic rinse-bath and dye rows.
		loadData();

		// Styles every leaf view of all five pages and hooks each one to the gesture detector;
		// rows created later by the controllers are only styled if GestalteFuerApp2 runs again.
		GestalteFuerApp2(viewFlipper);

		BaueMaterialFuerSeitenuebergaenge();
		WischerkennungAnlegen();
	}

    /**
     * Creates the overlay with schiebeebene's layout params so a bitmap of the old page covers the
     * same area, adds it to root hidden, and loads the four slide animations; only the A
     * animations get end listeners, because they run on the overlay that has to disappear.
     */
    private void BaueMaterialFuerSeitenuebergaenge()
    {
        SeitenuebergangAlterZustand = new ImageView(this);
        SeitenuebergangAlterZustand.setLayoutParams(findViewById(R.id.schiebeebene).getLayoutParams());
        ((ViewGroup) findViewById(R.id.root)).addView(SeitenuebergangAlterZustand);
        SeitenuebergangAlterZustand.setVisibility(View.GONE);

        SeitenuebergangNachRechtsA = AnimationUtils.loadAnimation(this, R.anim.rechtsschieben_a);
        // Hiding the overlay at the end of its slide leaves only the live page visible; without it
        // the old page's bitmap would stay on top.
        SeitenuebergangNachRechtsA.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                SeitenuebergangAlterZustand.setVisibility(View.GONE);
            }
        });
        SeitenuebergangNachRechtsB = AnimationUtils.loadAnimation(this, R.anim.rechtsschieben_b);

        SeitenuebergangNachLinksA = AnimationUtils.loadAnimation(this, R.anim.linksschieben_a);
        SeitenuebergangNachLinksA.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                SeitenuebergangAlterZustand.setVisibility(View.GONE);
            }
        });
        SeitenuebergangNachLinksB = AnimationUtils.loadAnimation(this, R.anim.linksschieben_b);
    }

    /**
     * Builds the fling handler and attaches it to the slide layer, the menu bar and the title, so
     * a swipe started on any of them turns pages.
     */
    private void WischerkennungAnlegen()
    {
        GestenErkenner = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onFling(final MotionEvent start, final MotionEvent ziel, final float xGeschwindigkeit, final float yGeschwindigkeit)
            {
                try
                {
                    float h = ziel.getY() - start.getY();
                    float w = ziel.getX() - start.getX();

                    // The larger of the horizontal and vertical distance decides the axis. A
                    // horizontal fling counts only when both its distance and its x speed exceed
                    // the integer resources wischen_schwellenwert and
                    // wischen_geschwindigkeitsschwellenwert. A positive dx (finger moved right)
                    // goes back, a negative one forward. Example: start x=100, end x=400, y change
                    // 50 gives w=300 and h=50, so with thresholds met WischenNachRechts runs.
                    if(Math.abs(w) > Math.abs(h))
                    {
                        if (Math.abs(w) > getResources().getInteger(R.integer.wischen_schwellenwert) &&
                                Math.abs(xGeschwindigkeit) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert))
                        {
                            if (w > 0f)
                                WischenNachRechts();
                            else
                                WischenNachLinks();
                        }
                    }
                    else
                    {
                        if(Math.abs(h) > getResources().getInteger(R.integer.wischen_schwellenwert))
                        {
                            // Vertical swipes are not handled
                        }
                    }
                } catch (Exception e) { e.printStackTrace(); }
                // The touch lambdas return the detector's result, so false here leaves the fling
                // unconsumed for the detector.
                return false;
            }
        });
        // Bar and title are set clickable before their listeners go on, so they take part in touch
        // handling like the form's leaf views.
        findViewById(R.id.schiebeebene).setOnTouchListener((v, event) -> GestenErkenner.onTouchEvent(event) );
        findViewById(R.id.menuebalken).setClickable(true);
        findViewById(R.id.menuebalken).setOnTouchListener((v, event) -> GestenErkenner.onTouchEvent(event) );
        findViewById(R.id.titel_menue).setClickable(true);
        findViewById(R.id.titel_menue).setOnTouchListener((v, event) -> GestenErkenner.onTouchEvent(event) );
    }

    // Initializing appData handlers: the global appData object and the update storage.
	protected void initDataHandlers()
	{
		// A failed cast leaves data null without notice. current_language comes from a static
		// accessor on GlobalData, not from the cast instance, so it is set even then.
		try { data = (GlobalData)getApplicationContext(); }
		catch (Exception e) { }

		us = new UpdateStorage(getApplicationContext());

		current_language = GlobalData.getCurrentLanguage();
	}

	/**
	 * Runs at init and again from updateTextsContainingCurrency, so it re-finds views, re-sets
	 * labels and replaces every listener, key listener and validator each time. The text model is
	 * fetched only on the first call; later calls only update its energy medium and currency,
	 * which replaceCurencyInString and the medium switch below then use.
	 */
	private void initPage1()
	{
		localizeNavLinksForPage(1);

		if (resultModelPage1 == null)
			resultModelPage1 = (Page1TextModel)us.requestBeschriftung(new Page1TextModel(), current_language);
		resultModelPage1.setEnergyMedium( formValues.energyMedium );
        resultModelPage1.setCurrency( formValues.currency );

		// Retrieve text views
		lableWaehrung = (TextView) findViewById(R.id.waehrung);
		lableWaehrung.setText(resultModelPage1.lableWaehrung);

		lableEnergietraeger = (TextView) findViewById(R.id.energietraeger);
		lableEnergietraeger.setText(resultModelPage1.lableEnergietraeger);

		lableWaermerueckgewinnung = (TextView) findViewById(R.id.waermerueckgewinnung);
		lableWaermerueckgewinnung.setText(resultModelPage1.lableWaermerueckgewinnung);

		lableLandKalkulation = (TextView) findViewById(R.id.land_kalkulation);
		lableLandKalkulation.setText(resultModelPage1.lableLandKalkulation);

		lablePreise = (TextView) findViewById(R.id.lablePreise);
		lablePreise.setText(resultModelPage1.lablePreise);

		lableEnergietraegerPreis = (TextView) findViewById(R.id.energietraegerPreis);

		lableWasserAbwasser = (TextView) findViewById(R.id.wasserAbwasser);
		lableWasserAbwasser.setText(resultModelPage1.lableWasserAbwasser);

		lableStrom = (TextView) findViewById(R.id.strom);
		lableStrom.setText(resultModelPage1.lableStrom);

		lablefixkosten = (TextView) findViewById(R.id.fixkosten);
		lablefixkosten.setText(resultModelPage1.lablefixkosten);

		lableSeite1Salz = (TextView) findViewById(R.id.seite1_salz);
		lableSeite1Salz.setText(resultModelPage1.lableSeite1Salz);

		lableSeite1Soda = (TextView) findViewById(R.id.seite1_soda);
		lableSeite1Soda.setText(resultModelPage1.lableSeite1Soda);

		lableSeite1natronlauge = (TextView) findViewById(R.id.seite1_natronlauge);
		lableSeite1natronlauge.setText(resultModelPage1.lableSeite1natronlauge);

		energietraegerPreisEinheit = (TextView) findViewById(R.id.energietraegerPreisEinheit);
		// Unit and label follow formValues.energyMedium; there is no default branch, so any other
		// value leaves both texts unchanged. The label set here also replaces the medium word set
		// by the updateEnergyMediumSwitchTo methods.
		switch (formValues.energyMedium) {
			case OIL:
			    energietraegerPreisEinheit.setText( resultModelPage1.replaceCurencyInString(resultModelPage1.oilPriceUnit) );
				lableEnergietraegerPreis.setText( resultModelPage1.buttonOel );
				break;
			case GAS:
                energietraegerPreisEinheit.setText( resultModelPage1.replaceCurencyInString(resultModelPage1.gasPriceUnit) );
				lableEnergietraegerPreis.setText( resultModelPage1.buttonGas );
				break;
			case COLE:
                energietraegerPreisEinheit.setText( resultModelPage1.replaceCurencyInString(resultModelPage1.colePriceUnit) );
				lableEnergietraegerPreis.setText( resultModelPage1.buttonKohle );
				break;
		}

		wasserPreisEinheit = (TextView) findViewById(R.id.wasserPreisEinheit);
		stromPreisEinheit = (TextView) findViewById(R.id.stromPreisEinheit);
		fixkostenPreisEinheit = (TextView) findViewById(R.id.fixkostenPreisEinheit);
		salzPreisEinheit = (TextView) findViewById(R.id.salzPreisEinheit);
		sodaPreisEinheit = (TextView) findViewById(R.id.sodaPreisEinheit);
		natronPreisEinheit = (TextView) findViewById(R.id.natronPreisEinheit);

        wasserPreisEinheit.setText( resultModelPage1.replaceCurencyInString(resultModelPage1.wasserPreisEinheit) );
        stromPreisEinheit.setText( resultModelPage1.replaceCurencyInString(resultModelPage1.stromPreisEinheit) );
        fixkostenPreisEinheit.setText( resultModelPage1.replaceCurencyInString(resultModelPage1.fixkostenPreisEinheit) );
        salzPreisEinheit.setText( resultModelPage1.replaceCurencyInString(resultModelPage1.salzPreisEinheit) );
        sodaPreisEinheit.setText( resultModelPage1.replaceCurencyInString(resultModelPage1.sodaPreisEinheit) );
        natronPreisEinheit.setText( resultModelPage1.replaceCurencyInString(resultModelPage1.natronPreisEinheit) );

		// Initialize fields:
		landInput = (TextView) findViewById(R.id.landInput);
		landInput.setText(formValues.country);

		energietraegerPreisInput = (EditText) findViewById(R.id.energietraegerPreisInput);
		// Each price field gets its own ValidateInputOnEditorActionListener with min and max
		// arguments (energy 0–10, water 0–20, power 0–2, fixed costs 0–100, salt, soda and natron
		// 0–5), attached both as focus listener and editor action listener so it fires whether the
		// user leaves the field or presses the keyboard action.
		energietraegerPreisInput.setKeyListener(new MyDigitsKeyListener(false, true));
		ValidateInputOnEditorActionListener energiepreisValidationListener = new ValidateInputOnEditorActionListener(this, 0, 10);
		energietraegerPreisInput.setOnFocusChangeListener(energiepreisValidationListener);
		energietraegerPreisInput.setOnEditorActionListener(energiepreisValidationListener);

		wasserPreisInput = (EditText) findViewById(R.id.wasserPreisInput);
		wasserPreisInput.setKeyListener(new MyDigitsKeyListener(false, true));
		ValidateInputOnEditorActionListener wasserpreisValidationListener = new ValidateInputOnEditorActionListener(this, 0, 20);
		wasserPreisInput.setOnFocusChangeListener(wasserpreisValidationListener);
		wasserPreisInput.setOnEditorActionListener(wasserpreisValidationListener);

		stromPreisInput = (EditText) findViewById(R.id.stromPreisInput);
		stromPreisInput.setKeyListener(new MyDigitsKeyListener(false, true));
		ValidateInputOnEditorActionListener stompreisValidationListener = new ValidateInputOnEditorActionListener(this, 0, 2);
		stromPreisInput.setOnFocusChangeListener(stompreisValidationListener);
		stromPreisInput.setOnEditorActionListener(stompreisValidationListener);

		fixkostenPreisInput = (EditText) findViewById(R.id.fixkostenPreisInput);
		fixkostenPreisInput.setKeyListener(new MyDigitsKeyListener(false, true));
		ValidateInputOnEditorActionListener fixkostenpreisValidationListener = new ValidateInputOnEditorActionListener(this, 0, 100);
		fixkostenPreisInput.setOnFocusChangeListener(fixkostenpreisValidationListener);
		fixkostenPreisInput.setOnEditorActionListener(fixkostenpreisValidationListener);

		salzPreisInput = (EditText) findViewById(R.id.salzPreisInput);
		salzPreisInput.setKeyListener(new MyDigitsKeyListener(false, true));
		ValidateInputOnEditorActionListener salzpreisValidationListener = new ValidateInputOnEditorActionListener(this, 0, 5);
		salzPreisInput.setOnFocusChangeListener(salzpreisValidationListener);
		salzPreisInput.setOnEditorActionListener(salzpreisValidationListener);

		sodaPreisInput = (EditText) findViewById(R.id.sodaPreisInput);
		sodaPreisInput.setKeyListener(new MyDigitsKeyListener(false, true));
		ValidateInputOnEditorActionListener sodapreisValidationListener = new ValidateInputOnEditorActionListener(this, 0, 5);
		sodaPreisInput.setOnFocusChangeListener(sodapreisValidationListener);
		sodaPreisInput.setOnEditorActionListener(sodapreisValidationListener);

		natronPreisInput = (EditText) findViewById(R.id.natronPreisInput);
		natronPreisInput.setKeyListener(new MyDigitsKeyListener(false, true));
		ValidateInputOnEditorActionListener natronpreisValidationListener = new ValidateInputOnEditorActionListener(this, 0, 5);
		natronPreisInput.setOnFocusChangeListener(natronpreisValidationListener);
		natronPreisInput.setOnEditorActionListener(natronpreisValidationListener);

		// The currency buttons call switch handlers that also reload every page 1 price from the
		// current region, so prices typed before the switch are replaced.
		waehrungUS = (Button) findViewById(R.id.waerungUS);
		waehrungUS.setText(resultModelPage1.waehrungUS);
		waehrungUS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSwitchCurrencyToUSDClicked();
			}
		});

		waehrungEUR = (Button) findViewById(R.id.waerungEUR);
		waehrungEUR.setText(resultModelPage1.waehrungEUR);
		waehrungEUR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSwitchCurrencyToEURClicked();
			}
		});

		buttonOel = (Button) findViewById(R.id.buttonOel);
		buttonOel.setText(resultModelPage1.buttonOel);
		buttonOel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onSwitchEnergyMediumOILClicked();
			}
		});

		buttonGas = (Button) findViewById(R.id.buttonGas);
		buttonGas.setText(resultModelPage1.buttonGas);
		buttonGas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSwitchEnergyMediumGASClicked();
			}
		});

		buttonKohle = (Button) findViewById(R.id.buttonKohle);
		buttonKohle.setText(resultModelPage1.buttonKohle);
		buttonKohle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSwitchEnergyMediumCOLEClicked();
			}
		});
		
		buttonWaermerueckgewinnungJa = (Button) findViewById(R.id.buttonWaermerueckgewinnungJa);
		buttonWaermerueckgewinnungJa.setText(resultModelPage1.buttonWaermerueckgewinnungJa);
		buttonWaermerueckgewinnungJa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSwitchHeatRecoveryYESClicked();
			}
		});

		buttonWaermerueckgewinnungNein = (Button) findViewById(R.id.buttonWaermerueckgewinnungNein);
		buttonWaermerueckgewinnungNein.setText(resultModelPage1.buttonWaermerueckgewinnungNein);
		buttonWaermerueckgewinnungNein.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSwitchHeatRecoveryNOClicked();
			}
		});

	}

	// Loads the page 1 prices of the current region
	private void loadPage1DataFromDataObject()
	{
		// Overwrites the energy price first and then the six other page 1 prices from
		// currentRegion in the selected currency; the views only change when loadDataPage1ToViews
		// runs afterwards.
		loadInitialRegionData();
		loadEnergyMediumSpecificDataFromDataObject();
		loadCurrencyDataFromDataObject();
	}

	private void loadInitialRegionData()
	{
	}
	
	/**
	 * Picks only energyMediumPrice from currentRegion by the pair of currency and medium. Example:
	 * USD with GAS gives currentRegion.gas.USD. An unmatched pair leaves the previous price in
	 * place, and the other page 1 prices are untouched.
	 */
	private void loadEnergyMediumSpecificDataFromDataObject()
	{
        if (formValues.currency == Currency.EUR) {
            if (formValues.energyMedium == EnergyMedium.OIL) {
                formValues.energyMediumPrice = currentRegion.oil.EUR;
            } else if (formValues.energyMedium == EnergyMedium.GAS) {
                formValues.energyMediumPrice = currentRegion.gas.EUR;
            } else if (formValues.energyMedium == EnergyMedium.COLE) {
                formValues.energyMediumPrice = currentRegion.cole.EUR;
            }
        } else if (formValues.currency == Currency.USD) {
            if (formValues.energyMedium == EnergyMedium.OIL) {
                formValues.energyMediumPrice = currentRegion.oil.USD;
            } else if (formValues.energyMedium == EnergyMedium.GAS) {
                formValues.energyMediumPrice = currentRegion.gas.USD;
            } else if (formValues.energyMedium == EnergyMedium.COLE) {
                formValues.energyMediumPrice = currentRegion.cole.USD;
            }
        }
	}
	
	// Assigns data on Page1 based on the selected currency
	private void loadCurrencyDataFromDataObject()
	{

        // Copies fixed costs, natron, salt, soda, power and water prices in the chosen currency; a
        // currency that is neither EUR nor USD changes nothing.
        if (formValues.currency.equals(Currency.EUR)) {
            formValues.fixedCostsPrice = currentRegion.fixed.EUR;
            formValues.natronPrice   = currentRegion.natron.EUR;
            formValues.saltPrice     = currentRegion.salt.EUR;
            formValues.sodiumPrice   = currentRegion.sodium.EUR;
            formValues.powerPrice     = currentRegion.power.EUR;
            formValues.waterPrice     = currentRegion.water.EUR;

        } else if (formValues.currency.equals(Currency.USD)) {
            formValues.fixedCostsPrice = currentRegion.fixed.USD;
            formValues.natronPrice   = currentRegion.natron.USD;
            formValues.saltPrice     = currentRegion.salt.USD;
            formValues.sodiumPrice   = currentRegion.sodium.USD;
            formValues.powerPrice     = currentRegion.power.USD;
            formValues.waterPrice     = currentRegion.water.USD;
        }
	}

	/**
	 * Applies the three toggles first, because switchCurrency and changeEnergyMedium rebuild the
	 * page 1 and 5 labels, then writes values into all four pages. Pages 3 and 4 rebuild their
	 * dynamic rows before filling them, so the rows match the stored counts.
	 */
	private void loadData()
	{
		switchCurrency(formValues.currency);
		changeEnergyMedium(formValues.energyMedium);
		switchHeatRecovery(formValues.heatRecovery);

		loadDataPage1ToViews();
		loadDataPage2();
		loadDataPage3();
		loadDataPage4();
	}

	/**
	 * Writes formValues prices into the page 1 fields with currency formatting; anything typed but
	 * not yet saved through saveDataPage1 is overwritten.
	 */
	private void loadDataPage1ToViews()
	{
		landInput.setText(formValues.country);

		energietraegerPreisInput.setText( numberFormatter.currencyToDisplayableString(formValues.energyMediumPrice) );
		wasserPreisInput.setText( numberFormatter.currencyToDisplayableString(formValues.waterPrice) );
		stromPreisInput.setText( numberFormatter.currencyToDisplayableString(formValues.powerPrice) );
		fixkostenPreisInput.setText( numberFormatter.currencyToDisplayableString(formValues.fixedCostsPrice) );
		salzPreisInput.setText( numberFormatter.currencyToDisplayableString(formValues.saltPrice) );
		sodaPreisInput.setText( numberFormatter.currencyToDisplayableString(formValues.sodiumPrice) );
		natronPreisInput.setText( numberFormatter.currencyToDisplayableString(formValues.natronPrice) );
	}

	private void loadDataPage2()
	{
		partiegroesseInput.setText( numberFormatter.decimalToDisplayableStringWithoutThousandSeparator(formValues.batchSize) ); // kein tousand separator
		flottenverhaeltnisInput.setText( numberFormatter.decimalToDisplayableString(formValues.liquidRatio) );

		// Machine weight, power and liquid transfer are reloaded from the machine table every time
		// page 2 is loaded, not taken from saved values.
		initMachineValuesFromMachineType();
		// The display name is the localized text for Seite2_Maschinentyp plus the stored suffix,
		// the reverse of the prefix removal in onMaschinentypSelected.
		maschinentypInput.setText( getResultFormattedTextForKey("Seite2_Maschinentyp" + formValues.machineType) );

		kaltwassertemperaturInput.setText( numberFormatter.decimalToDisplayableString(formValues.coldWaterTemp) );
		warmwassertemperaturinput.setText( numberFormatter.decimalToDisplayableString(formValues.warmWaterTemp) );
	}

	private void loadDataPage3()
	{
		etDyeTempInputPage3.setText(numberFormatter.decimalToDisplayableString(formValues.dyeingTempPage3));
		// Rinse baths are restored before the dyes; each block writes its count field, adjusts the
		// rows, then fills them.
		rinseBathsContentFromFormValuesPage3();
		dyesContentFromFormValuesPage3();
		saltInputPage3.setText(numberFormatter.decimalToDisplayableString(formValues.saltConcentrationPage3));
		sodaInputPage3.setText(numberFormatter.decimalToDisplayableString(formValues.sodiumConcentrationPage3));
		natronInputPage3.setText(numberFormatter.decimalToDisplayableString(formValues.natronConcentrationPage3));
	}

	/**
	 * The fill loop walks whatever rows the container holds, so the controller must have adjusted
	 * the row count to the stored count before loadDataDyeFieldsPage3 runs.
	 */
	protected void dyesContentFromFormValuesPage3()
	{
		loadCountViewValuesPage3();
		dyeCountControllerPage3.onCountChanged(formValues.getDyesCountPage3());
		loadDataDyeFieldsPage3();

	}

	private void loadCountViewValuesPage3()
	{
		EditText editText = (EditText) findViewById(R.id.dye_count_input_page3);
		String dyesCountString = String.valueOf(formValues.getDyesCountPage3());
		editText.setText( dyesCountString );
		Log.d(TAG, "DyesCountPage3 when loading: "+ formValues.getDyesCountPage3());
	}

	/**
	 * Fills each row by index. When a getter throws ArrayIndexOutOfBoundsException because fewer
	 * dyes are stored than rows exist, the row gets an empty name and zero price and
	 * concentration, even if an earlier setter in the same row already ran. Example: three rows
	 * and two stored dyes leave row index 2 cleared.
	 */
	private void loadDataDyeFieldsPage3()
	{
		LinearLayout container = (LinearLayout) findViewById(R.id.dye_inputs_container_page3);
		for(int i =0; i < container.getChildCount(); i++)
		{
			DyeInputLayout dyeInputLayout = (DyeInputLayout) container.getChildAt(i);
			try{
				dyeInputLayout.setName( formValues.getDyeNamePage3(i) );
				dyeInputLayout.setPrice( formValues.getDyePricePage3(i) );
				dyeInputLayout.setConcentration( formValues.getDyeConcentrationPage3(i) );

			} catch (ArrayIndexOutOfBoundsException e) {
				// No stored values for this field (index out of range)
				dyeInputLayout.setName("");
				dyeInputLayout.setPrice(0.0f);
				dyeInputLayout.setConcentration(0.0f);
			}
		}
	}

	protected void rinseBathsContentFromFormValuesPage3()
	{
		loadDataCountViewPage3();
		updateNumberOfViewsDisplayedPage3();
		loadDataTemperatureFieldsPage3();
	}

	private void loadDataCountViewPage3()
	{
		EditText editText = (EditText) findViewById(R.id.rinse_bath_count_input_page3);
		String bathCountString = String.valueOf(formValues.getRinseBathCountPage3());
		editText.setText( bathCountString );
	}

	private void updateNumberOfViewsDisplayedPage3()
	{
		bathCountControllerPage3.onCountChanged( formValues.getRinseBathCountPage3() );
	}

	/**
	 * Stored temperatures are floats but the rows take ints, so the cast drops the fraction: 62.75
	 * shows as 62. Rows beyond the stored array get 0.
	 */
	private void loadDataTemperatureFieldsPage3()
	{
		LinearLayout container = (LinearLayout) findViewById(R.id.rinse_bath_inputs_container_page3);
		for(int i =0 ; i < container.getChildCount(); i++)
		{
			TemperatureInputLayout temperatureInputLayout = (TemperatureInputLayout) container.getChildAt(i);
			try {
				int temperature = (int)formValues.rinseBathsTempsPage3[i];
				temperatureInputLayout.setTemperature(temperature);

			} catch (ArrayIndexOutOfBoundsException e) {
				// No stored value for this field (index out of range)
				temperatureInputLayout.setTemperature(0);
			}

		}
	}

	/**
	 * Same steps as page 3 for the second recipe: rinse baths, then dyes, then the three substance
	 * concentrations.
	 */
	private void loadDataPage4()
	{
		rinseBathsContentFromFormValuesPage4();
		dyesContentFromFormValuesPage4();
		salzInputPage4.setText(numberFormatter.decimalToDisplayableString(formValues.saltConcentrationPage4));
		sodaInputPage4.setText(numberFormatter.decimalToDisplayableString(formValues.sodiumConcentrationPage4));
		natronInputPage4.setText(numberFormatter.decimalToDisplayableString(formValues.natronConcentrationPage4));
	}

	protected void dyesContentFromFormValuesPage4()
	{
		loadCountViewValuesPage4();
		dyeCountControllerPage4.onCountChanged(formValues.getDyesCountPage4());
		loadDataDyeFieldsPage4();

	}

	private void loadCountViewValuesPage4()
	{
		EditText editText = (EditText) findViewById(R.id.dye_count_input_page4);
		String dyesCountString = String.valueOf(formValues.getDyesCountPage4());
		editText.setText( dyesCountString );
	}

	private void loadDataDyeFieldsPage4()
	{
		LinearLayout container = (LinearLayout) findViewById(R.id.dye_inputs_container_page4);
		for(int i =0; i < container.getChildCount(); i++)
		{
			DyeInputLayout dyeInputLayout = (DyeInputLayout) container.getChildAt(i);
			try{
				dyeInputLayout.setName( formValues.getDyeNamePage4(i) );
				dyeInputLayout.setPrice( formValues.getDyePricePage4(i) );
				dyeInputLayout.setConcentration( formValues.getDyeConcentrationPage4(i));

			} catch (ArrayIndexOutOfBoundsException e) {
				// No stored values for this field (index out of range)
				dyeInputLayout.setName("");
				dyeInputLayout.setPrice(0.0f);
				dyeInputLayout.setConcentration(0.0f);
			}
		}
	}

	protected void rinseBathsContentFromFormValuesPage4()
	{
		loadDataCountViewPage4();
		updateNumberOfViewsDisplayedPage4();
		loadDataTemperatureFieldsPage4();
	}

	/**
	 * Also keeps the view in etRinseBathCountInputPage4, which appendPage4 reads when the report
	 * is built.
	 */
	private void loadDataCountViewPage4() {
		EditText editText = (EditText) findViewById(R.id.rinse_bath_count_input_page4);
		etRinseBathCountInputPage4 = editText;
		String bathCountString = String.valueOf(formValues.getRinseBathCountPage4());
		etRinseBathCountInputPage4.setText( bathCountString );
	}

	private void updateNumberOfViewsDisplayedPage4()
	{
		bathCountControllerPage4.onCountChanged(formValues.getRinseBathCountPage4());
	}

	private void loadDataTemperatureFieldsPage4()
	{
		LinearLayout container = (LinearLayout) findViewById(R.id.rinse_bath_inputs_container_page4);
		for(int i =0 ; i < container.getChildCount(); i++)
		{
			TemperatureInputLayout temperatureInputLayout = (TemperatureInputLayout) container.getChildAt(i);
			try {
				int temperature = (int)formValues.rinseBathsTempsPage4[i];
				temperatureInputLayout.setTemperature( temperature );
			} catch (ArrayIndexOutOfBoundsException e) {
				// No stored value for this field (index out of range)
				temperatureInputLayout.setTemperature(0);
			}
		}
	}

	/**
	 * The page 2 text model is resolved with the medium and currency current at init and not kept,
	 * so later switches do not refresh page 2 labels. Ranges: batch size 1–2000, liquid ratio
	 * 3–20, cold water 0–40, warm water 0–80.
	 */
	private void initPage2()
	{
		localizeNavLinksForPage(2);

		Page2TextModel resultModel = (Page2TextModel)us.requestBeschriftung(new Page2TextModel(), current_language);
		resultModel.resolveDynamicContent(formValues.energyMedium, formValues.currency);

		lablePartiegroesse = (TextView) findViewById(R.id.partiegroesse);
		lablePartiegroesse.setText(resultModel.lablePartiegroesse);

		lableFlottenverhaeltnis = (TextView) findViewById(R.id.flottenverhaeltnis);
		lableFlottenverhaeltnis.setText(resultModel.lableFlottenverhaeltnis);

		lableMaschinentyp = (TextView) findViewById(R.id.maschinentyp);
		lableMaschinentyp.setText(resultModel.lableMaschinentyp);

		lableKaltwassertemperatur = (TextView) findViewById(R.id.kaltwassertemperatur);
		lableKaltwassertemperatur.setText(resultModel.lableKaltwassertemperatur);

		lableWarmwassertemperatur = (TextView) findViewById(R.id.warmwassertemperatur);
		lableWarmwassertemperatur.setText(resultModel.lableWarmwassertemperatur);

		lablePartiegroesseEinheit = (TextView) findViewById(R.id.partiegroesseEinheit);
		lablePartiegroesseEinheit.setText(resultModel.lablePartiegroesseEinheit);

		flottenverhaeltnisEinheit = (TextView) findViewById(R.id.flottenverhaeltnisEinheit);
		flottenverhaeltnisEinheit.setText(resultModel.flottenverhaeltnisEinheit);

		kaltwassertemperaturEinheit = (TextView) findViewById(R.id.kaltwassertemperaturEinheit);
		kaltwassertemperaturEinheit.setText(resultModel.kaltwassertemperaturEinheit);

		warmwassertemperaturEinheit = (TextView) findViewById(R.id.warmwassertemperaturEinheit);
		warmwassertemperaturEinheit.setText(resultModel.warmwassertemperaturEinheit);

		partiegroesseInput = (EditText) findViewById(R.id.partiegroesseInput);
		partiegroesseInput.setKeyListener(new MyDigitsKeyListener(false, true));
		ValidateInputOnEditorActionListener partiegroesseValidationListener = new ValidateInputOnEditorActionListener(this, 1, 2000);
		partiegroesseInput.setOnFocusChangeListener(partiegroesseValidationListener);
		partiegroesseInput.setOnEditorActionListener(partiegroesseValidationListener);

		flottenverhaeltnisInput = (EditText) findViewById(R.id.flottenverhaeltnisInput);
		flottenverhaeltnisInput.setKeyListener(new MyDigitsKeyListener(false, true));
		ValidateInputOnEditorActionListener flottenverhaeltnisValidationListener = new ValidateInputOnEditorActionListener(this, 3, 20);
		flottenverhaeltnisInput.setOnFocusChangeListener(flottenverhaeltnisValidationListener);
		flottenverhaeltnisInput.setOnEditorActionListener(flottenverhaeltnisValidationListener);

		maschinentypInput = (TextView) findViewById(R.id.maschinentypInput);
		// The dialog opens on focus, not on click; after a selection onMaschinentypSelected moves
		// focus to the cold water field, so returning to this view opens the dialog again.
		maschinentypInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				onMaschinentypSelectorClick(v);
			}
		});
		
		kaltwassertemperaturInput = (EditText) findViewById(R.id.kaltwassertemperaturInput);
		kaltwassertemperaturInput.setKeyListener(new MyDigitsKeyListener(false, true));
		ValidateInputOnEditorActionListener kaltwassertemperaturValidationListener = new ValidateInputOnEditorActionListener(this, 0, 40);
		kaltwassertemperaturInput.setOnFocusChangeListener(kaltwassertemperaturValidationListener);
		kaltwassertemperaturInput.setOnEditorActionListener(kaltwassertemperaturValidationListener);

		warmwassertemperaturinput = (EditText) findViewById(R.id.warmwassertemperaturIntput);
		warmwassertemperaturinput.setKeyListener(new MyDigitsKeyListener(false, true));
		ValidateInputOnEditorActionListener warmwassertemperaturValidationListener = new ValidateInputOnEditorActionListener(this, 0, 80);
		warmwassertemperaturinput.setOnFocusChangeListener(warmwassertemperaturValidationListener);
		warmwassertemperaturinput.setOnEditorActionListener(warmwassertemperaturValidationListener);
	}

	/**
	 * Finds a TextView, sets the localized text for key with the medium and currency markers
	 * replaced, and returns the view so a caller can keep it.
	 */
	protected TextView findTextViewAndSetText(int id, String key)
	{
		TextView textView = (TextView) findViewById(id);
		String resultText = getResultFormattedTextForKey(key);  // Gets text associated with the key and formats it with help of energymedium and currency instance and fields
		textView.setText(resultText);
		return textView;
	}

	private TextView findTextViewAndSetFormattedText(int id, String key, String marker)
	{
		TextView textView = (TextView) findViewById(id);
		String resultText = getKeyFormattedTextForKey(key, marker);  // Gets text associated with the key and replaces the <n> marker
		textView.setText(resultText);
		return textView;
	}

	/**
	 * One-call form of the wiring used inline for the price fields: key listener plus one
	 * validator on focus loss and editor action, with the given bounds.
	 */
	private EditText findEditTextWithInputValidation(int id, float min, float max)
	{
		EditText editText = (EditText) findViewById(id);
		editText.setKeyListener( new MyDigitsKeyListener(false, true) );
		ValidateInputOnEditorActionListener validationListener = new ValidateInputOnEditorActionListener(this, min, max);
		editText.setOnFocusChangeListener(validationListener);
		editText.setOnEditorActionListener(validationListener);
		return editText;
	}

	/**
	 * Every page holds its own nav links with the same ids, so the search starts at that page's
	 * flipper child; a page without a given link skips it. Keys are built per page, for example
	 * page 3 gives Seite3_KnopfVor.
	 */
	private void localizeNavLinksForPage(int page) {
		TextView naviLink_next			=	(TextView) viewFlipper.getChildAt(page-1).findViewById(R.id.button_next);
		TextView naviLink_prev 			=	(TextView) viewFlipper.getChildAt(page-1).findViewById(R.id.button_prev);
		TextView naviLink_delete 		=	(TextView) viewFlipper.getChildAt(page-1).findViewById(R.id.button_delete);
		TextView naviLink_executeReport	=	(TextView) viewFlipper.getChildAt(page-1).findViewById(R.id.button_send);

		if (naviLink_next != null)
			naviLink_next.setText(getResultFormattedTextForKey(String.format("Seite%d_KnopfVor", page)));
		if (naviLink_prev != null)
			naviLink_prev.setText(getResultFormattedTextForKey(String.format("Seite%d_KnopfZurueck", page)));
		if (naviLink_delete != null)
			naviLink_delete.setText(getResultFormattedTextForKey(String.format("Seite%d_KnopfRezepturLoeschen", page)));
		if (naviLink_executeReport != null)
			naviLink_executeReport.setText(getResultFormattedTextForKey(String.format("Seite%d_KnopfProtokoll", page)));
	}

	/**
	 * Shows the machine type picker with its own UpdateStorage; the choice comes back through
	 * onMaschinentypSelected.
	 */
	public void onMaschinentypSelectorClick(View v)
	{
		MaschinentypSelectDialog myPickerDialogFragment = new MaschinentypSelectDialog();
		myPickerDialogFragment.setMaschinentypSelectDialogListener(this, new UpdateStorage(getApplicationContext()), current_language);
		myPickerDialogFragment.show(getFragmentManager(), "MaschinentypSelectDialog");
	}

	/**
	 * The key arrives with the Seite2_Maschinentyp prefix and only the remainder is stored. The
	 * machine constants are reloaded at once so the next calculation uses the new machine.
	 */
	@Override
	public void onMaschinentypSelected(String maschinentyp_key, String maschinentyp)
	{
		formValues.machineType = maschinentyp_key.replace("Seite2_Maschinentyp","");
		maschinentypInput.setText(maschinentyp);
		initMachineValuesFromMachineType();
		kaltwassertemperaturInput.requestFocus();
	}

	/**
	 * Each returned row names a property in column 3 and holds its number in column 4. Only
	 * weight, electric power and liquid transfer rows are taken; other rows are ignored, a missing
	 * property keeps its old value, an empty machineType skips the lookup, and a non-numeric
	 * column 4 throws NumberFormatException.
	 */
	private void initMachineValuesFromMachineType()
	{
		if (!formValues.machineType.isEmpty())
		{
			List<List<String>> machine
			= us.getCalculationConstants(new String[]{"Maschinentyp", formValues.machineType});

			for (List<String> machineDatum : machine)
			{
				if (machineDatum.get(3).equals("Gewicht"))
					formValues.machineWeight				= Float.parseFloat(machineDatum.get(4));
				else if (machineDatum.get(3).equals("elektrische Leistung"))
					formValues.machinePerformance			= Float.parseFloat(machineDatum.get(4));
				else if (machineDatum.get(3).equals("Flottenuebertrag"))
					formValues.machineLiquidTransfer		= Float.parseFloat(machineDatum.get(4));
			}
		}
	}

	/**
	 * Keeps the page 3 text model in resultModelPage3; each step finds its views and sets texts
	 * from it, and the two dynamic controllers created here are later driven by the count
	 * validators and the load methods.
	 */
	private void initPage3()
	{
		localizeNavLinksForPage(3);

		resultModelPage3 = (PageBaseTextModel) us.requestBeschriftung(new Page3TextModel(), current_language);

		initDyeTemperatureFieldPage3(resultModelPage3);
		initRinseBathCountFieldPage3(resultModelPage3);
		initTemperatureHeaderPage3(resultModelPage3);
		initDynamicRinseBathInputsPage3(resultModelPage3);
		initRecipeHeaderPage3(resultModelPage3);
		initDyesCountFieldPage3(resultModelPage3);
		initDyeHeadersPage3(resultModelPage3);
		initDynamicDyeInputsPage3(resultModelPage3);
		initSubstancesPage3(resultModelPage3);
	}

	protected void initDyeTemperatureFieldPage3(PageBaseTextModel resultModelPage3)
	{
		tfDyeTempTitlePage3 = (TextView) findViewById(R.id.dye_temperature_title_page3);
		tfDyeTempTitlePage3.setText(resultModelPage3.dye_temperature_title);

		// Dye temperature on page 3 is validated to the range 40–80.
		etDyeTempInputPage3 = findEditTextWithInputValidation(R.id.dye_temperature_input_page3, 40, 80);

		tfDyeTempUnitPage3 = (TextView) findViewById(R.id.dye_temperature_unit_page3);
		tfDyeTempUnitPage3.setText(resultModelPage3.dye_temperature_unit);
	}

	protected void initRinseBathCountFieldPage3(PageBaseTextModel resultModelPage3)
	{
		tfRinseBathCountTitlePage3 = (TextView) findViewById(R.id.rinse_bath_count_title_page3);
		tfRinseBathCountTitlePage3.setText(resultModelPage3.rinse_bath_count_title);
	}

	private void initTemperatureHeaderPage3(PageBaseTextModel resultModelPage3)
	{
		((TextView) findViewById(R.id.temperature_header_page3)).setText(resultModelPage3.temperature_header);
	}

	/**
	 * The count validator (1–7) notifies the controller through addValueSetCompleteListener, so a
	 * valid new count rebuilds the temperature rows; the controller gets the count field id, the
	 * container and the unit and description texts for each row.
	 */
	protected void initDynamicRinseBathInputsPage3(PageBaseTextModel resultModelPage3)
	{
		bathCountControllerPage3 = new RinseBathFieldsController(this, R.id.rinse_bath_count_input_page3);
		bathCountControllerPage3.setContainerView(R.id.rinse_bath_inputs_container_page3);
		bathCountControllerPage3.setUnitText(resultModelPage3.rinse_bath_unit);
		bathCountControllerPage3.setDescriptionString(resultModelPage3.rinse_bath_title);

		etRinseBathCountInputPage3 = (EditText) findViewById(R.id.rinse_bath_count_input_page3);
		ValidateInputOnEditorActionListener rinseBathCountInputPage3ValidationListener = new ValidateInputOnEditorActionListener(this, 1, 7);
		etRinseBathCountInputPage3.setOnFocusChangeListener(rinseBathCountInputPage3ValidationListener);
		etRinseBathCountInputPage3.setOnEditorActionListener(rinseBathCountInputPage3ValidationListener);
		rinseBathCountInputPage3ValidationListener.addValueSetCompleteListener(bathCountControllerPage3);
	}

	private void initRecipeHeaderPage3(PageBaseTextModel resultModelPage3) {
		tvRecipePage3 = (TextView) findViewById(R.id.recipe_header_page3);
		tvRecipePage3.setText(resultModelPage3.recipe_header);
	}

	private void initDyesCountFieldPage3(PageBaseTextModel resultModelPage3)
	{
		dyeTitlePage3 = (TextView) findViewById(R.id.dye_count_title_page3);
		dyeTitlePage3.setText(resultModelPage3.dye_count_title);

		// Kept so appendPage3 can report the dye count next to its title.
		etDyeCountInputPage3 = (EditText) findViewById(R.id.dye_count_input_page3);
	}

	protected void initDyeHeadersPage3(PageBaseTextModel resultModelPage3)
	{
		namePage3 = (TextView) findViewById(R.id.dye_name_column_title_page3);
		namePage3.setText(resultModelPage3.dye_name_column_title);

		// Its text contains the currency, so updateTextsContainingCurrency sets it instead of this
		// method.
		priceForWeightColumnTitlePage3 = (TextView) findViewById(R.id.dye_costPerWeight_column_title_page3);

		concentrationTitlePage3 = (TextView) findViewById(R.id.dye_concentration_column_title_page3);
		concentrationTitlePage3.setText(resultModelPage3.dye_concentration_column_title);

	}

	/**
	 * The dye count validator allows 1–3 and notifies the dye controller, which rebuilds the name,
	 * price and concentration rows.
	 */
	protected void initDynamicDyeInputsPage3(PageBaseTextModel resultModelPage3)
	{
		dyeCountControllerPage3 = new DyeFieldsController(this, R.id.dye_count_input_page3);
		dyeCountControllerPage3.setContainerView(R.id.dye_inputs_container_page3);
		dyeCountControllerPage3.setDescriptionString(resultModelPage3.dye_title);
		dyeCountControllerPage3.setUnitText(resultModelPage3.dye_unit);

		EditText dye_count_input_page3 = (EditText) findViewById(R.id.dye_count_input_page3);
		ValidateInputOnEditorActionListener dyeCountInputValidationListener = new ValidateInputOnEditorActionListener(this, 1, 3);
		dye_count_input_page3.setOnFocusChangeListener(dyeCountInputValidationListener);
		dye_count_input_page3.setOnEditorActionListener(dyeCountInputValidationListener);
		dyeCountInputValidationListener.addValueSetCompleteListener(dyeCountControllerPage3);
	}

	/**
	 * Concentration ranges: salt 0–120, soda 0–50, natron 0–10; the same bounds are used on page
	 * 4.
	 */
	private void initSubstancesPage3(PageBaseTextModel resultModelPage3)
	{
		salzTitlePage3 = (TextView) findViewById(R.id.salz_title_page3);
		salzTitlePage3.setText(resultModelPage3.salz);

		salzEinheitPage3	= (TextView) findViewById(R.id.salt_unit_page3);
		salzEinheitPage3.setText(resultModelPage3.salzUnit);

		saltInputPage3		= findEditTextWithInputValidation(R.id.salt_input_page3, 0, 120);

		sodaTitlePage3 = (TextView) findViewById(R.id.soda_title_page3);
		sodaTitlePage3.setText(resultModelPage3.soda);

		sodaUnitPage3 = (TextView) findViewById(R.id.soda_unit_page3);
		sodaUnitPage3.setText(resultModelPage3.sodaUnit);

		sodaInputPage3	= findEditTextWithInputValidation(R.id.soda_input_page3, 0, 50);

		natronTitlePage3 = (TextView) findViewById(R.id.natron_title_page3);
		natronTitlePage3.setText(resultModelPage3.natron);

		natronUnitPage3 = (TextView) findViewById(R.id.natron_unit_page3);
		natronUnitPage3.setText(resultModelPage3.natronUnit);

		natronInputPage3	= findEditTextWithInputValidation(R.id.natron_input_page3, 0, 10);
	}

	/**
	 * Mirror of initPage3 for the second recipe; the text model is local here and not kept.
	 */
	private void initPage4()
	{
		localizeNavLinksForPage(4);

		PageBaseTextModel resultModelPage4;
		resultModelPage4 = (PageBaseTextModel) us.requestBeschriftung(new Page4TextModel(), current_language);

		initDyeTemperatureFieldPage4(resultModelPage4);
		initRinseBathCountFieldPage4(resultModelPage4);
		initTemperatureHeaderPage4(resultModelPage4);
		initDynamicRinseBathInputsPage4(resultModelPage4);
		initRecipeHeaderPage4(resultModelPage4);
		initDyesCountFieldPage4(resultModelPage4);
		initDyeHeadersPage4(resultModelPage4);
		initDynamicDyeInputsPage4(resultModelPage4);
		initSubstancesPage4(resultModelPage4);
	}

	protected void initDyeTemperatureFieldPage4(PageBaseTextModel resultModelPage4)
	{
		tfDyeTempTitlePage4 = (TextView) findViewById(R.id.dye_temperature_title_page4);
		tfDyeTempTitlePage4.setText(resultModelPage4.dye_temperature_title);

		etDyeTempInputPage4 = (EditText) findViewById(R.id.dye_temperature_input_page4);

		tfDyeTempUnitPage4 = (TextView) findViewById(R.id.dye_temperature_unit_page4);
		tfDyeTempUnitPage4.setText(resultModelPage4.dye_temperature_unit);
	}

	private void initRinseBathCountFieldPage4(PageBaseTextModel resultModelPage4)
	{
		tfRinseBathCountTitlePage4 = (TextView) findViewById(R.id.rinse_bath_count_title_page4);
		tfRinseBathCountTitlePage4.setText(resultModelPage4.rinse_bath_count_title);
	}

	private void initTemperatureHeaderPage4(PageBaseTextModel resultModelPage4)
	{
		temperaturPage4 = (TextView) findViewById(R.id.temperature_header_page4);
		temperaturPage4.setText(resultModelPage4.temperature_header);
	}

	protected void initDynamicRinseBathInputsPage4(PageBaseTextModel resultModelPage4)
	{
		bathCountControllerPage4 = new RinseBathFieldsController(this, R.id.rinse_bath_count_input_page4);
		bathCountControllerPage4.setContainerView(R.id.rinse_bath_inputs_container_page4);

		bathCountControllerPage4.setUnitText(resultModelPage4.rinse_bath_unit);
		bathCountControllerPage4.setDescriptionString(resultModelPage4.rinse_bath_title);

		// The validator and controller listener go on this field; the same view is stored again as
		// etRinseBathCountInputPage4 when page 4 data loads.
		rinseBathCountInputPage4 = (EditText) findViewById(R.id.rinse_bath_count_input_page4);
		ValidateInputOnEditorActionListener rinseBathCountInputPage4ValidationListener = new ValidateInputOnEditorActionListener(this, 1, 7);
		rinseBathCountInputPage4.setOnFocusChangeListener(rinseBathCountInputPage4ValidationListener);
		rinseBathCountInputPage4.setOnEditorActionListener(rinseBathCountInputPage4ValidationListener);
		rinseBathCountInputPage4ValidationListener.addValueSetCompleteListener(bathCountControllerPage4);
	}

	private void initRecipeHeaderPage4(PageBaseTextModel resultModelPage4)
	{
		tvRecipePage4 = (TextView) findViewById(R.id.recipe_header_page4);
		tvRecipePage4.setText(resultModelPage4.recipe_header);
	}

	private void initDyesCountFieldPage4(PageBaseTextModel resultModelPage4)
	{
		dyeTitlePage4 = (TextView) findViewById(R.id.dye_count_title_page4);
		dyeTitlePage4.setText(resultModelPage4.dye_count_title);

		etDyeCountInputPage4 = (EditText) findViewById(R.id.dye_count_input_page4);
	}

	protected void initDyeHeadersPage4(PageBaseTextModel resultModelPage4)
	{
		namePage4 = (TextView) findViewById(R.id.dye_name_column_title_page4);
		namePage4.setText(resultModelPage4.dye_name_column_title);

		// Like the page 3 price column title, its currency-dependent text is set in
		// updateTextsContainingCurrency.
		priceForWeightTitlePage4 = (TextView) findViewById(R.id.dye_costPerWeight_column_title_page4);

		concentrationTitlePage4 = (TextView) findViewById(R.id.dye_concentration_column_title_page4);
		concentrationTitlePage4.setText(resultModelPage4.dye_concentration_column_title);
	}

	protected void initDynamicDyeInputsPage4(PageBaseTextModel resultModelPage4)
	{
		dyeCountControllerPage4 = new DyeFieldsController(this, R.id.dye_count_input_page4);
		dyeCountControllerPage4.setContainerView(R.id.dye_inputs_container_page4);
		dyeCountControllerPage4.setDescriptionString(resultModelPage4.dye_title);
		dyeCountControllerPage4.setUnitText(resultModelPage4.dye_unit);

		EditText dye_count_input_page4 = (EditText) findViewById(R.id.dye_count_input_page4);
		ValidateInputOnEditorActionListener dyeCountInputValidationListener = new ValidateInputOnEditorActionListener(this, 1, 3);
		dye_count_input_page4.setOnFocusChangeListener(dyeCountInputValidationListener);
		dye_count_input_page4.setOnEditorActionListener(dyeCountInputValidationListener);
		dyeCountInputValidationListener.addValueSetCompleteListener(dyeCountControllerPage4);
	}

	private void initSubstancesPage4(PageBaseTextModel resultModelPage4)
	{
		salzTitlePage4		=	(TextView) findViewById(R.id.salz_title_page4);
		salzTitlePage4.setText(resultModelPage4.salz);
		saltUnitPage4		=	(TextView) findViewById(R.id.salz_unit_page4);
		saltUnitPage4.setText(resultModelPage4.salzUnit);
		salzInputPage4		=	findEditTextWithInputValidation(R.id.salt_input_page4, 0, 120);

		sodaTitlePage4		=	(TextView) findViewById(R.id.soda_title_page4);
		sodaTitlePage4.setText(resultModelPage4.soda);
		sodaUnitPage4		=	(TextView) findViewById(R.id.soda_unit_page4);
		sodaUnitPage4.setText(resultModelPage4.sodaUnit);
		sodaInputPage4		=	findEditTextWithInputValidation(R.id.soda_input_page4, 0, 50);

		natronTitlePage4	=	(TextView) findViewById(R.id.natron_title_page4);
		natronTitlePage4.setText(resultModelPage4.natron);
		natronUnitPage4		=	(TextView) findViewById(R.id.natron_unit_page4);
		natronUnitPage4.setText(resultModelPage4.natronUnit);
		natronInputPage4	=	findEditTextWithInputValidation(R.id.natron_input_page4, 0, 10);
	}

	/**
	 * Runs at init and after each currency or medium switch: the cached result text model gets the
	 * current medium and currency, then labels and units are reset, with unit strings passed
	 * through replaceCurencyInString and the energy label through replaceEnergyMediumInString.
	 * Result value views are only looked up here; initResultsPage writes their numbers.
	 */
	private void initPageResults()
	{
		localizeNavLinksForPage(5);

		if (resultModelPage5 == null)
			resultModelPage5 = (ResultPageTextModel)us.requestBeschriftung(new ResultPageTextModel(), current_language);
		resultModelPage5.setEnergyMedium( formValues.energyMedium );
        resultModelPage5.setCurrency( formValues.currency );

		standartHeadline = (TextView) findViewById(R.id.standartHeadline);
		standartHeadline.setText( resultModelPage5.standartHeadline );

		bezaktivgoHeadline = (TextView) findViewById(R.id.bezaktivgoHeadline);
		bezaktivgoHeadline.setText( resultModelPage5.bezaktivgoHeadline );

		farbstoffkosten = (TextView) findViewById(R.id.farbstoffkosten);
		farbstoffkosten.setText( resultModelPage5.farbstoffkosten );

		hilfsmittelkosten = (TextView) findViewById(R.id.hilfsmittelkosten);
		hilfsmittelkosten.setText(resultModelPage5.hilfsmittelkosten);

		prozesskosten = (TextView) findViewById(R.id.prozesskosten);
		prozesskosten.setText(resultModelPage5.prozesskosten);

		energieVerbrauch = (TextView) findViewById(R.id.oelverbrauch);
		energieVerbrauch.setText(resultModelPage5.replaceEnergyMediumInString(resultModelPage5.energyCarierConsumption));

		stromverbrauch = (TextView) findViewById(R.id.stromverbrauch);
		stromverbrauch.setText(resultModelPage5.stromverbrauch);

		wasserverbrauch = (TextView) findViewById(R.id.wasserverbrauch);
		wasserverbrauch.setText(resultModelPage5.wasserverbrauch);

		prozessdauer = (TextView) findViewById(R.id.prozessdauer);
		prozessdauer.setText(resultModelPage5.prozessdauer);

		faerbekosten = (TextView) findViewById(R.id.faerbekosten);
		faerbekosten.setText(resultModelPage5.faerbekosten);

		produktivitaet = (TextView) findViewById(R.id.produktivitaet);
		produktivitaet.setText(resultModelPage5.produktivitaet);

		faerbekostenProKg = (TextView) findViewById(R.id.faerbekostenProKg);
		faerbekostenProKg.setText(resultModelPage5.faerbekostenProKg);

		lable = (TextView) findViewById(R.id.lable);
		lable.setText(resultModelPage5.lable);

		erhoehteProduktion = (TextView) findViewById(R.id.erhoehteProduktion);
		erhoehteProduktion.setText(resultModelPage5.erhoehteProduktion);

		erhoehterGewinn = (TextView) findViewById(R.id.erhoehterGewinn);
		erhoehterGewinn.setText(resultModelPage5.erhoehterGewinn);

		farbstoffkostenErgEinheit	    		 = (TextView) findViewById(R.id.farbstoffkostenErgEinheit);
        farbstoffkostenErgEinheit.setText(resultModelPage5.replaceCurencyInString(resultModelPage5.farbstoffkostenErgEinheit));

		hilfsmittelkostenErgEinheit	    		 = (TextView) findViewById(R.id.hilfsmittelkostenErgEinheit);
        hilfsmittelkostenErgEinheit.setText(resultModelPage5.replaceCurencyInString(resultModelPage5.hilfsmittelkostenErgEinheit));

		prozesskostenErgEinheit	    		 	 = (TextView) findViewById(R.id.prozesskostenErgEinheit);
        prozesskostenErgEinheit.setText(resultModelPage5.replaceCurencyInString(resultModelPage5.prozesskostenErgEinheit));

		energyMediumPageResultUnit				 = (TextView) findViewById(R.id.energyMediumPageResultUnit);
        // The consumption unit follows the medium; without a default branch, any other value keeps
        // the previous unit text.
        switch (formValues.energyMedium) {
            case OIL :
                energyMediumPageResultUnit.setText(resultModelPage5.oilConsumptionPageResultUnit);
                break;
            case GAS :
                energyMediumPageResultUnit.setText(resultModelPage5.gasConsumptionPageResultUnit);
                break;
            case COLE :
                energyMediumPageResultUnit.setText(resultModelPage5.coleConsumptionPageResultUnit);
                break;
        }

		stromverbrauchErgEinheit	    		 = (TextView) findViewById(R.id.stromverbrauchErgEinheit);
        stromverbrauchErgEinheit.setText(resultModelPage5.stromverbrauchErgEinheit);

		wasserverbrauchErgEinheit	    	 	 = (TextView) findViewById(R.id.wasserverbrauchErgEinheit);
		wasserverbrauchErgEinheit.setText(resultModelPage5.wasserverbrauchErgEinheit);

		prozessdauerErgEinheit	    			 = (TextView) findViewById(R.id.prozessdauerErgEinheit);
		prozessdauerErgEinheit.setText(resultModelPage5.prozessdauerErgEinheit);

		faerbekostenErgEinheit		    		 = (TextView) findViewById(R.id.faerbekostenErgEinheit);
        faerbekostenErgEinheit.setText(resultModelPage5.replaceCurencyInString(resultModelPage5.faerbekostenErgEinheit));

		produktivitaetErgEinheit		    	 = (TextView) findViewById(R.id.produktivitaetErgEinheit);
		produktivitaetErgEinheit.setText(resultModelPage5.produktivitaetErgEinheit);

		faerbekostenProKgErgeinheit		    	 = (TextView) findViewById(R.id.faerbekostenProKgErgeinheit);
        faerbekostenProKgErgeinheit.setText(resultModelPage5.replaceCurencyInString(resultModelPage5.faerbekostenProKgErgeinheit));

		erhoehteProduktionErgEinheit             = (TextView) findViewById(R.id.erhoeteProduktionErgEinheit);
		erhoehteProduktionErgEinheit.setText    (resultModelPage5.erhoehteProduktionErgEinheit);

		erhoehterGewinnErgEinheit		         = (TextView) findViewById(R.id.erhoeterGewinnErgEinheit);
        erhoehterGewinnErgEinheit.setText(resultModelPage5.replaceCurencyInString(resultModelPage5.erhoehterGewinnErgEinheit));


		farbstoffkostenErg = (TextView) findViewById(R.id.farbstoffkostenErg);
		hilfsmittelkostenErg = (TextView) findViewById(R.id.hilfsmittelkostenErg);
		prozesskostenErg = (TextView) findViewById(R.id.prozesskostenErg);
		energietraegerverbrauchErg = (TextView) findViewById(R.id.energietraegerverbrauchErg);
		stromverbrauchErg = (TextView) findViewById(R.id.stromverbrauchErg);
		wasserverbrauchErg = (TextView) findViewById(R.id.wasserverbrauchErg);
		prozessdauerErg = (TextView) findViewById(R.id.prozessdauerErg);
		faerbekostenErg = (TextView) findViewById(R.id.faerbekostenErg);
		produktivitaetErg = (TextView) findViewById(R.id.produktivitaetErg);
		faerbekostenProKgErg = (TextView) findViewById(R.id.faerbekostenProKgErg);

		farbstoffkostenBEZGOErg = (TextView) findViewById(R.id.farbstoffkostenBEZGOErg);
		hilfsmittelkostenBEZGOErg = (TextView) findViewById(R.id.hilfsmittelkostenBEZGOErg);
		prozesskostenBEZGOErg = (TextView) findViewById(R.id.prozesskostenBEZGOErg);
		energietraegerverbrauchBEZGOErg = (TextView) findViewById(R.id.energietraegerverbrauchBEZGOErg);
		stromverbrauchBEZGOErg = (TextView) findViewById(R.id.stromverbrauchBEZGOErg);
		wasserverbrauchBEZGOErg = (TextView) findViewById(R.id.wasserverbrauchBEZGOErg);
		prozessdauerBEZGOErg = (TextView) findViewById(R.id.prozessdauerBEZGOErg);
		faerbekostenBEZGOErg = (TextView) findViewById(R.id.faerbekostenBEZGOErg);
		produktivitaetBEZGOErg = (TextView) findViewById(R.id.produktivitaetBEZGOErg);
		faerbekostenProKgBEZGOErg = (TextView) findViewById(R.id.faerbekostenProKgBEZGOErg);

		erhoeteProduktionErg = (TextView) findViewById(R.id.erhoeteProduktionErg);
		erhoeterGewinnErg = (TextView) findViewById(R.id.erhoeterGewinnErg);
	}

	/**
	 * Saves the views, runs the calculation with secondRun false and shows the standard column,
	 * then runs with secondRun true, computes the profit comparison and shows the second column.
	 * initResultsPageStandardColumn must run between the two Berechnen calls because it keeps
	 * PreisProKg and Produktivitaet before the second run overwrites them. The form is saved into
	 * formValues again and an image may then appear.
	 */
	public void initResultsPage() {

		formValues.secondRun = false;
		savePageData();

		Berechnen(); // Affects Global Fields

		initResultsPageStandardColumn();
		formValues.secondRun = true;
		Berechnen(); // Affects Global Fields
		berechneGewinn(); // Affects Global Fields

		initResultsPageBEZGOColumn();

		savePageData();
		ErgebnisseIllustrieren();
	}

	private void savePageData(){
		saveDataPage1();
		saveDataPage2();
		saveDataPage3();
		saveDataPage4();
	}

	/**
	 * Unparseable or empty fields become FormValues.INVALID_FLOAT through editableToFloat instead
	 * of throwing.
	 */
	private void saveDataPage1(){
		formValues.energyMediumPrice			= editableToFloat(energietraegerPreisInput);
		formValues.waterPrice					= editableToFloat(wasserPreisInput);
		formValues.powerPrice					= editableToFloat(stromPreisInput);
		formValues.fixedCostsPrice				= editableToFloat(fixkostenPreisInput);
		formValues.saltPrice					= editableToFloat(salzPreisInput);
		formValues.sodiumPrice					= editableToFloat(sodaPreisInput);
		formValues.natronPrice					= editableToFloat(natronPreisInput);
	}

	private void saveDataPage2()
	{
		formValues.batchSize					= editableToFloat(partiegroesseInput);
		formValues.liquidRatio					= editableToFloat(flottenverhaeltnisInput);
		formValues.coldWaterTemp				= editableToFloat(kaltwassertemperaturInput);
		formValues.warmWaterTemp				= editableToFloat(warmwassertemperaturinput);
	}

	/**
	 * Counts are saved before the row contents, and the row arrays are sized by the rows currently
	 * shown, not by the saved count.
	 */
	private void saveDataPage3()
	{
		formValues.dyeingTempPage3 = editableToFloat(etDyeTempInputPage3);
		saveRinseBathsCountPage3();
		saveTemperaturesPage3();
		saveDyeCountPage3();
		saveDyesPage3();
		formValues.saltConcentrationPage3 = editableToFloat(saltInputPage3);
		formValues.sodiumConcentrationPage3 = editableToFloat(sodaInputPage3);
		formValues.natronConcentrationPage3 = editableToFloat(natronInputPage3);
	}

	protected void saveRinseBathsCountPage3()
	{
		// An empty or non-numeric count field keeps the stored count.
		int rinse_bath_count = countFromView(R.id.rinse_bath_count_input_page3, formValues.getRinseBathCountPage3());
		formValues.setRinseBathCountPage3(rinse_bath_count);
	}

	/**
	 * Replaces the stored array with one sized to the current rows, so removed rows drop their
	 * temperatures; each row's text goes through textToFloat, giving INVALID_FLOAT for empty or
	 * bad text.
	 */
	protected void saveTemperaturesPage3()
	{
		LinearLayout container = (LinearLayout) findViewById(R.id.rinse_bath_inputs_container_page3);
		int tempFieldCount = container.getChildCount();
		formValues.rinseBathsTempsPage3 = new float[tempFieldCount];
		for (int i = 0; i < tempFieldCount; i++)
		{
			TemperatureInputLayout chlidView = (TemperatureInputLayout) container.getChildAt(i);
			String tempString = chlidView.getTemperature();
			float temp = textToFloat(tempString);
			formValues.rinseBathsTempsPage3[i] = temp;
		}
	}

	//  Saves only dyescount not dye Information
	protected void saveDyeCountPage3()
	{
		int dye_count = countFromView(R.id.dye_count_input_page3, formValues.getDyesCountPage3());
		formValues.setDyesCountPage3(dye_count);

		Log.d(TAG, "DyesCountPage3 after saving: "+ formValues.getDyesCountPage3());
	}

	/**
	 * Builds three parallel arrays with one entry per dye row and hands them to formValues
	 * together, so index i means the same dye in all three.
	 */
	protected void saveDyesPage3()
	{
		LinearLayout container = (LinearLayout) findViewById(R.id.dye_inputs_container_page3);
		int dyeFieldCount = container.getChildCount();
		String[] dyeName = new String[dyeFieldCount];
		float[] dyePrice = new float[dyeFieldCount];
		float[] dyeConcentration = new float[dyeFieldCount];

		for (int i = 0; i < dyeFieldCount; i++)
		{
			DyeInputLayout child = (DyeInputLayout) container.getChildAt(i);
			String nameString = child.getName();
			String priceAsString = child.getPrice();
			String concentrationAsString = child.getConcentration();

			dyeName[i] = nameString;
			dyePrice[i] = textToFloat(priceAsString);
			dyeConcentration[i] = textToFloat(concentrationAsString);
		}
		formValues.setDyeNamesPage3(dyeName);
		formValues.setDyePricesPage3(dyePrice);
		formValues.setDyeConcentrationsPage3(dyeConcentration);
	}

	/**
	 * Same fields as page 3 for the second recipe, ending with the three substance concentrations.
	 */
	private void saveDataPage4()
	{
		formValues.dyeingTempPage4				= editableToFloat(etDyeTempInputPage4);

		LinearLayout temperaturContainer = (LinearLayout) findViewById(R.id.rinse_bath_inputs_container_page4);
		int tempFieldCount = temperaturContainer.getChildCount();
		formValues.rinseBathsTempsPage4 = new float[tempFieldCount];
		for (int i = 0; i < tempFieldCount; i++)
		{
			TemperatureInputLayout chlidView = (TemperatureInputLayout) temperaturContainer.getChildAt(i);
			String tempString = chlidView.getTemperature();
			float temp = textToFloat(tempString);
			formValues.rinseBathsTempsPage4[i] = temp;
		}

		Log.i("", formValues.rinseBathsTempsPage4.toString());

		saveRinseBathsCountPage4();
		saveTemperaturesPage4();
		saveDyeCountPage4();
		saveDyesPage4();

		formValues.saltConcentrationPage4		= editableToFloat(salzInputPage4);
		formValues.sodiumConcentrationPage4		= editableToFloat(sodaInputPage4);
		formValues.natronConcentrationPage4		= editableToFloat(natronInputPage4);

	}

	protected void saveRinseBathsCountPage4()
	{
		int rinse_bath_count = countFromView(R.id.rinse_bath_count_input_page4, formValues.getRinseBathCountPage4());
		formValues.setRinseBathCountPage4(rinse_bath_count);
	}

	protected void saveTemperaturesPage4(){
		LinearLayout container = (LinearLayout) findViewById(R.id.rinse_bath_inputs_container_page4);
		int tempCount = container.getChildCount();
		formValues.rinseBathsTempsPage4 = new float[tempCount];
		for(int i = 0 ; i < tempCount; i++)
		{
			TemperatureInputLayout child = (TemperatureInputLayout) container.getChildAt(i);
			String temperatureAsString = child.getTemperature();
			float temperatureAsFloat = textToFloat(temperatureAsString);
			formValues.rinseBathsTempsPage4[i] = temperatureAsFloat;
		}
	}

	protected void saveDyeCountPage4()
	{
		int dye_count = countFromView(R.id.dye_count_input_page4, formValues.getDyesCountPage4());
		formValues.setDyesCountPage4(dye_count);
	}

	protected void saveDyesPage4()
	{
		// dyes Page results
		LinearLayout container = (LinearLayout) findViewById(R.id.dye_inputs_container_page4);
		int dyeFieldCount = container.getChildCount();

		String[] dyeNames = new String[dyeFieldCount];
		float[] dyePrices = new float[dyeFieldCount];
		float[] dyeConcentrations = new float[dyeFieldCount];

		for (int i = 0; i < dyeFieldCount; i++)
		{
			DyeInputLayout child = (DyeInputLayout) container.getChildAt(i);
			String dyeNameAsString = child.getName();
			String priceAsString = child.getPrice();
			String concentrationAsString = child.getConcentration();

			dyeNames[i] = dyeNameAsString;
			dyePrices[i] = textToFloat(priceAsString);
			dyeConcentrations[i] = textToFloat(concentrationAsString);
		}
		formValues.setDyeNamesPage4(dyeNames);
		formValues.setDyePricesPage4(dyePrices);
		formValues.setDyeConcentrationsPage4(dyeConcentrations);
	}

	/**
	 * Costs get 2 decimals, energy medium, power and productivity 1, water and duration 0.
	 * Example: Farbstoffkosten 12.346 rounds half up to 12.35 before currency formatting.
	 */
	private void initResultsPageStandardColumn()
	{
		// Format numbers and set values to views
		farbstoffkostenErg.setText( currencyToRoundedString(Farbstoffkosten, 2) );
		hilfsmittelkostenErg.setText( currencyToRoundedString(Hilfsmittelkosten, 2) );
		prozesskostenErg.setText( currencyToRoundedString(Prozesskosten, 2) );
		energietraegerverbrauchErg.setText( decimalToRoundedString(VerbrauchEnergietraeger, 1) );
		stromverbrauchErg.setText( decimalToRoundedString(Stromverbrauch, 1) );
		wasserverbrauchErg.setText( decimalToRoundedString(Wasserverbrauch, 0) );
		prozessdauerErg.setText( decimalToRoundedString(Prozessdauer, 0) );
		faerbekostenErg.setText( currencyToRoundedString(Gesamtkosten, 2) );
		produktivitaetErg.setText( decimalToRoundedString(Produktivitaet, 1) );
		faerbekostenProKgErg.setText( currencyToRoundedString(PreisProKg, 2) );

		// Kept for the profit calculation
		StandardPreisProKg = PreisProKg;
		StandardProduktivitaet = Produktivitaet;
	}

	/**
	 * Shows the second run's values with the same precision as the standard column. The extra
	 * production and extra profit are formatted as plain decimals with no decimals; the profit's
	 * unit label carries the currency.
	 */
	private void initResultsPageBEZGOColumn()
	{
		farbstoffkostenBEZGOErg.setText( currencyToRoundedString(Farbstoffkosten, 2) );

		hilfsmittelkostenBEZGOErg.setText( currencyToRoundedString(Hilfsmittelkosten, 2) );

		prozesskostenBEZGOErg.setText( currencyToRoundedString(Prozesskosten, 2) );

		energietraegerverbrauchBEZGOErg.setText( decimalToRoundedString(VerbrauchEnergietraeger, 1) );

		stromverbrauchBEZGOErg.setText( decimalToRoundedString(Stromverbrauch, 1) );

		wasserverbrauchBEZGOErg.setText( decimalToRoundedString(Wasserverbrauch, 0) );

		prozessdauerBEZGOErg.setText( decimalToRoundedString(Prozessdauer, 0) );

		faerbekostenBEZGOErg.setText( currencyToRoundedString(Gesamtkosten, 2) );

		produktivitaetBEZGOErg.setText( decimalToRoundedString(Produktivitaet, 1) );

		faerbekostenProKgBEZGOErg.setText( currencyToRoundedString(PreisProKg, 2) );

		erhoeteProduktionErg.setText( decimalToRoundedString(ErhoehteJahresproduktion , 0) );

		erhoeterGewinnErg.setText( decimalToRoundedString(ErhoehterGewinn, 0) );
	}

	private void loadPlistData() {
		loadGlobalCalculationConstants();
	}

	/**
	 * Each constant comes from column 2 of the first row returned for its name; a missing name
	 * throws from get(0) and a non-numeric value from parseFloat, and nothing here catches either.
	 */
	private void loadGlobalCalculationConstants() {
		spezWaermekapWasser						= loadFloatFromSQL( new String[]{"spezWaermekapWasser"}							, 0, 2);
		spezWaermekapStahl						= loadFloatFromSQL( new String[]{"spezWaermekapStahl"}							, 0, 2);
		EnergieinhaltOel						= loadFloatFromSQL( new String[]{"EnergieinhaltOel"}							, 0, 2);
		EnergieinhaltErdgas						= loadFloatFromSQL( new String[]{"EnergieinhaltErdgas"}							, 0, 2);
		EnergieinhaltKohle						= loadFloatFromSQL( new String[]{"EnergieinhaltKohle"}							, 0, 2);
		Faerbezeit								= loadFloatFromSQL( new String[]{"Faerbezeit"}									, 0, 2);
		ZeitProSpuelbad							= loadFloatFromSQL( new String[]{"ZeitProSpuelbad"}								, 0, 2);
		Heizgradient							= loadFloatFromSQL( new String[]{"Heizgradient"}								, 0, 2);
		Abkuehlgradient							= loadFloatFromSQL( new String[]{"Abkuehlgradient"}								, 0, 2);
		maxAblasstemperatur						= loadFloatFromSQL( new String[]{"maxAblasstemperatur"}							, 0, 2);
		WirkungsgradDampfheizung				= loadFloatFromSQL( new String[]{"WirkungsgradDampfheizung"}					, 0, 2);
		maxTemperaturWaermerueckgewinnung		= loadFloatFromSQL( new String[]{"maxTemperaturWaermerueckgewinnung"}			, 0, 2);
		WirkungsgradWaermerueckgewinnung		= loadFloatFromSQL( new String[]{"WirkungsgradWaermerueckgewinnung"}			, 0, 2);
		DauerBefuellenUndAblassen				= loadFloatFromSQL( new String[]{"DauerBefuellenUndAblassen"}					, 0, 2);
		Jahresarbeitsstunden					= loadFloatFromSQL( new String[]{"Jahresarbeitsstunden"}						, 0, 2);
		Standardmarge							= loadFloatFromSQL( new String[]{"Standardmarge"}								, 0, 2);
	}

	/**
	 * Joins columns 1 to secondLayerIndex with ':' only for the debug log, then parses column
	 * secondLayerIndex of row firstLayerIndex. Example: with 0 and 2, a row whose columns 1 and 2
	 * are a name and 4.19 logs "name:4.19" and returns 4.19.
	 */
	private float loadFloatFromSQL(String[] argument, int firstLayerIndex, int secondLayerIndex)
	{
		List<List<String>> tempObjects =
				us.getCalculationConstants(argument);

		String wert = tempObjects.get(firstLayerIndex).get(1);
		for (int i = 2; i <= secondLayerIndex; i++)
			wert += ":" + tempObjects.get(firstLayerIndex).get(i);

		Log.d(TAG, wert);

		return Float.parseFloat( tempObjects.get(firstLayerIndex).get(secondLayerIndex) );
	}

	// Checks if all mandatory fields is correctly filled out
	private boolean allRequiredFieldsFilled()
	{
		// On a false result, onNextClick reads formValues.pageWithEmptyValue to choose the page to
		// jump to.
		return formValues.allRequiredFieldsFilled();
	}

	/**
	 * Recursive walk that descends into groups and styles leaves. Button and EditText are TextView
	 * subclasses, so the TextView branch must stay last or buttons and inputs would get label
	 * styling. Plain TextViews get black text only when they have their own background, else the
	 * scheme's text colour.
	 */
	private void GestalteFuerApp2(ViewGroup parent)
	{
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			View child = parent.getChildAt(i);

			if (child instanceof ViewGroup){
				GestalteFuerApp2((ViewGroup) child);
			}
			else {
				if (child instanceof EditText)
				{
					EditText child_converted = (EditText) child;
					child_converted.setTypeface(data.SchriftStandard());
					child_converted.setTextColor(Color.BLACK);
				}
				else if (child instanceof Button)
				{
					Button child_converted = (Button) child;
					child_converted.setTypeface(data.SchriftStandard());
					child_converted.setTextColor(Farbschema.Verweisfarbe());
				}
				else if (child instanceof TextView)
				{
					TextView child_converted = (TextView) child;
					child_converted.setTypeface(data.SchriftStandard());


					if (child_converted.getBackground() != null){ // Views with their own background get black text
						child_converted.setTextColor(Color.BLACK);
					} else {
						child_converted.setTextColor(Farbschema.Schriftfarbe());
					}
				}

				// Every leaf becomes clickable and forwards touches to the gesture detector, so
				// swipes work over inputs and labels too.
				child.setClickable(true);
				child.setOnTouchListener((v, event) -> GestenErkenner.onTouchEvent(event) );
			}
		}
	}

	/**
	 * Restyles one page only while it is displayed; Seitennummer is 1-based, for example 3 matches
	 * displayed child 2.
	 */
	public void GestalteFuerApp2_Seite(int Seitennummer)
	{
		int aktuelleSeite = viewFlipper.getDisplayedChild();
		if(aktuelleSeite == Seitennummer - 1)
			GestalteFuerApp2((ViewGroup) viewFlipper.getChildAt(Seitennummer - 1));
	}

	/**
	 * Cancelable alert whose OK only closes it; onNextClick switches page right after show, which
	 * does not wait for the dialog.
	 */
	private void displayMissingDataAlert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));

		builder.setTitle(getResultFormattedTextForKey("AlleSeiten_Eingabefehler"));
		builder.setMessage(getResultFormattedTextForKey("AlleSeiten_FehlerNichtKomplett"));
		builder.setCancelable(true);
		builder.setPositiveButton(getResultFormattedTextForKey("AlleSeiten_KnopfOK"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog Dialog = builder.create();

		Dialog.show();
	}

	/**
	 * The localized range message is formatted with the two ints; OK moves focus to the page 3
	 * rinse bath count before closing.
	 */
	private void displayIncorrectValueAlert(int min, int max)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));

		String title = getResultFormattedTextForKey("AlleSeiten_Eingabefehler");
		String msg = String.format(getResultFormattedTextForKey("AlleSeiten_FehlerZahlenbereich"), min, max);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setPositiveButton(getResultFormattedTextForKey("AlleSeiten_KnopfOK"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						etRinseBathCountInputPage3.requestFocus();
						dialog.cancel();
					}
				});
		AlertDialog Dialog = builder.create();

		Dialog.show();
	}

	/**
	 * Hides favourites first. Targets containing SpezialfunktionFuerProjekt are turned into a
	 * function list by the Navigator and run by the function reactor; all other targets navigate
	 * within the structure.
	 */
	@Override
	public void NavigiereZu(final String SprungzielID)
	{
		BeiAllenTippaktionen();
		if(CETextverarbeitung.TextEnthaelt(SprungzielID, "SpezialfunktionFuerProjekt"))
			Funktionsreaktor.FunktionenAusfuehren(Minobex.SpezialfunktionZuNavigatorfunktion(SprungzielID));
		else
			Minobex.GeheInStrukturZu(SprungzielID);
	}

	private void BeiAllenTippaktionen()
	{
		if(Favoritenmenue != null) Favoritenmenue.Ausblenden();
	}

    /**
     * Moves forward only while a next page exists, so a swipe on page 5 does nothing; always
     * returns true.
     */
    private boolean WischenNachLinks()
    {
        if (viewFlipper.getDisplayedChild() + 1 < viewFlipper.getChildCount())
            onNextClick(null);

        return(true);
    }

    /**
     * On the first page this closes the form through KnopfSchliessen_Klick, which reaches the
     * finish override and so saves.
     */
    private boolean WischenNachRechts()
    {
        if (viewFlipper.getDisplayedChild() > 0)
            onPreviousClick(null);
        else KnopfSchliessen_Klick(null);
        return(true);
    }

	/**
	 * Chooses at most one image by profit thresholds per currency, testing the higher threshold
	 * first; the count is integer division after the int cast. EUR 320000 gives 320000/150000 = 2;
	 * EUR 60000 falls to the second branch with 60000/25000 = 2; below 25000 nothing shows. USD
	 * uses 180000 and 30000.
	 */
	private void ErgebnisseIllustrieren()
	{
		float ErhoehterGewinnLokal = ErhoehterGewinn;

		if (formValues.currency.equals(Currency.EUR))
		{
			if (ErhoehterGewinnLokal >= 150000f)
				displayFerrari((int) ErhoehterGewinnLokal / 150000);
			else if (ErhoehterGewinnLokal >= 25000f)
				displayAudi((int) ErhoehterGewinnLokal / 25000);
		}
		else if (formValues.currency.equals(Currency.USD))
		{
			if (ErhoehterGewinnLokal >= 180000f)
				displayFerrari((int) ErhoehterGewinnLokal / 180000);
			else if (ErhoehterGewinnLokal >= 30000f)
				displayAudi((int) ErhoehterGewinnLokal / 30000);
		}
	}

	/**
	 * A count of 1 uses the singular text, any other count the plural pattern with the count
	 * formatted in.
	 */
	private void displayFerrari(int count){
		String text;

		if (count == 1)
			text = getResultFormattedTextForKey("Seite5_GewinnEinFerrari");
		else
			text = String.format(getResultFormattedTextForKey("Seite5_GewinnMehrereFerrari"), count);

		inflateImageWithText(R.drawable.ferrari, text);
		findViewById(R.id.root);
	}

	/**
	 * Same singular and plural choice as the image above, with the other picture.
	 */
	private void displayAudi(int count){
		String text;

		if (count == 1)
			text = getResultFormattedTextForKey("Seite5_GewinnEinAudi");
		else
			text = String.format(getResultFormattedTextForKey("Seite5_GewinnMehrereAudi"), count);

		inflateImageWithText(R.drawable.audi_a3, text);
	}

	/**
	 * Adds a new card to root on each call; cards are hidden afterwards but stay in root.
	 */
	private void inflateImageWithText(int image, String text){

		RelativeLayout root = (RelativeLayout) findViewById(R.id.root);

		View child = getLayoutInflater().inflate(R.layout.kalkulationsformular_bild, root, false);

		root.addView(child);

		ImageView imageView = (ImageView) child.findViewById(R.id.img_view);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageResource(image);

		TextView txtView = (TextView) child.findViewById(R.id.txt_image);
		txtView.setText(text);
		txtView.setTypeface(data.SchriftStandard());
		// The caption is 18 dip on large devices and 14 otherwise.
		int scale = data.isLarge() ? 18 : 14;
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale);
		txtView.setTextColor(Color.BLACK);

		// Starts fully transparent so nothing shows during the initial delay.
		child.setAlpha(0);

		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(child, "alpha", 0, 1);
		fadeIn.setDuration(2000);
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(child, "alpha", 1, 0);
		fadeOut.setDuration(2000);

		// Timeline from AnimatorSet's rules: fadeIn waits 2 s and runs 2 s; fadeOut must wait for
		// both fadeIn's end and an 8 s delay, so it runs from 8 s to 10 s. The card is thus
		// invisible 0–2 s, fades in 2–4 s, stays 4–8 s and fades out 8–10 s.
		final AnimatorSet mAnimationSet = new AnimatorSet();

		mAnimationSet.play(fadeIn).after(2000);
		mAnimationSet.play(fadeIn).before(fadeOut);
		mAnimationSet.play(fadeOut).after(8000);
		mAnimationSet.start();
		// AnimatorSet.cancel reports onAnimationCancel and then onAnimationEnd, so the flag keeps
		// the end handler from hiding the card before the tap's half-second fade-out has finished.
		mAnimationSet.addListener(new Animator.AnimatorListener() {

			private boolean isCanceled = false;

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if (!isCanceled)
				{
					child.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isCanceled = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
		});

		// A tap stops the timed sequence and fades the card out from its current alpha over 0.5 s,
		// then hides it.
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View row) {
				mAnimationSet.cancel();

				ObjectAnimator fadeOut = ObjectAnimator.ofFloat(row, "alpha", 0f);
				fadeOut.setDuration(500);

				fadeOut.start();

				fadeOut.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationCancel(Animator animator) {
					}

					@Override
					public void onAnimationEnd(Animator animator) {

						row.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animator animator) {
					}

					@Override
					public void onAnimationStart(Animator animator) {
					}
				});
			}
		});
	}

	/**
	 * The currency switch reloads all seven page 1 prices from the current region in the new
	 * currency and shows them, so no conversion of typed prices takes place.
	 */
	private void onSwitchCurrencyToUSDClicked()
	{
		switchCurrency(Currency.USD);
		loadPage1DataFromDataObject();
		loadDataPage1ToViews();
	}

	private void onSwitchCurrencyToEURClicked(){
		switchCurrency(Currency.EUR);
		loadPage1DataFromDataObject();
		loadDataPage1ToViews();
	}

	/**
	 * Only the energy price is reloaded from the region, but loadDataPage1ToViews then rewrites
	 * all page 1 fields from formValues, so text typed since the last save is replaced.
	 */
	private void onSwitchEnergyMediumOILClicked()
	{
        changeEnergyMedium(EnergyMedium.OIL);
        loadEnergyMediumSpecificDataFromDataObject();
        loadDataPage1ToViews();
    }

	private void onSwitchEnergyMediumGASClicked()
	{
        changeEnergyMedium(EnergyMedium.GAS);
        loadEnergyMediumSpecificDataFromDataObject();
        loadDataPage1ToViews();
    }

	private void onSwitchEnergyMediumCOLEClicked()
	{
        changeEnergyMedium(EnergyMedium.COLE);
        loadEnergyMediumSpecificDataFromDataObject();
        loadDataPage1ToViews();
    }

	/**
	 * Only the model and the highlights change; nothing is recalculated or reloaded.
	 */
	private void onSwitchHeatRecoveryYESClicked()
	{
		switchHeatRecovery(true);
	}

	private void onSwitchHeatRecoveryNOClicked()
	{
		switchHeatRecovery(false);
	}

	/**
	 * SeitenuebergangPost only compares its two arguments, so passing the shown index and one less
	 * after flipping gives old greater than new and the rightward slide. ViewAnimator wraps an
	 * index below 0 to the last child, which is why the callers here only go back from pages after
	 * the first.
	 */
	public void onPreviousClick(View v)
	{
		SeitenuebergangPre();
		viewFlipper.showPrevious();
		SeitenuebergangPost(viewFlipper.getDisplayedChild(), viewFlipper.getDisplayedChild() - 1);
	}


	/**
	 * Child 3 is page 4, the last input page: leaving it saves, checks the required fields, and
	 * either computes results and shows page 5 or alerts and jumps to the 1-based page formValues
	 * marks as incomplete. Example: pageWithEmptyValue 2 selects child 1 and a rightward slide
	 * from 3 to 1. Other pages just advance; showNext on the last child wraps to the first.
	 */
	public void onNextClick(View v)
	{
		int lastState = viewFlipper.getDisplayedChild();

		SeitenuebergangPre();
		if (lastState == 3)
		{
			save();
			if ( allRequiredFieldsFilled() )
			{
				initResultsPage();
				// Show next:
				viewFlipper.showNext();
				SeitenuebergangPost(lastState, lastState + 1);
			}
			else
			{
				displayMissingDataAlert();
				// Jump to the page with the missing value:
				viewFlipper.setDisplayedChild(formValues.pageWithEmptyValue - 1);
				SeitenuebergangPost(lastState, formValues.pageWithEmptyValue - 1);
			}
		}
		else
		{
			// Show next:
			viewFlipper.showNext();
			SeitenuebergangPost(lastState, lastState + 1);
		}
	}

    /**
     * Captures root as a bitmap sized to schiebeebene before the flip, so the overlay can show the
     * old page while it slides out.
     */
    private void SeitenuebergangPre()
    {
        SeitenuebergangAlterZustand.setImageBitmap(CEBildbearbeitung.BitmapVonView(findViewById(R.id.root),
                findViewById(R.id.schiebeebene).getWidth(), findViewById(R.id.schiebeebene).getHeight()));
    }

    /**
     * Equal indexes play nothing, so a jump to the current page shows no slide. The overlay is
     * brought to the front so it covers the new page until its A animation ends and hides it.
     */
    private void SeitenuebergangPost(int AlteAnsicht, int NeueAnsicht)
    {
		/** Die Animationen vom alten zum neuen Zustand abspielen */

        if(AlteAnsicht - NeueAnsicht != 0)
        {
            SeitenuebergangAlterZustand.setVisibility(View.VISIBLE);
            SeitenuebergangAlterZustand.getParent().bringChildToFront(SeitenuebergangAlterZustand);
            if (AlteAnsicht > NeueAnsicht)
            {
                SeitenuebergangAlterZustand.startAnimation(SeitenuebergangNachRechtsA);
                findViewById(R.id.schiebeebene).startAnimation(SeitenuebergangNachRechtsB);
            } else if (AlteAnsicht < NeueAnsicht)
                {
                SeitenuebergangAlterZustand.startAnimation(SeitenuebergangNachLinksA);
                findViewById(R.id.schiebeebene).startAnimation(SeitenuebergangNachLinksB);
                }
        }
    }

	/**
	 * finish here is this class's override, so closing through the menu saves the form.
	 */
	public void KnopfSchliessen_Klick(View v) {
		BeiAllenTippaktionen();
		finish();
	}

	/**
	 * Back steps to the previous page and only leaves the activity from page 1, which also goes
	 * through the saving finish override.
	 */
	@Override
	public void onBackPressed() {
		BeiAllenTippaktionen();
		if (viewFlipper.getDisplayedChild() != 0) {
			onPreviousClick(null);
		} else
			super.onBackPressed();
	}

	/**
	 * The first tap creates the favourites view with a fixed command containing
	 * SpezialfunktionFuerProjekt, the marker NavigiereZu checks for, and adds it to root; later
	 * taps toggle it with the same command and title. A failed title lookup leaves the title
	 * empty.
	 */
	public void KnopfFavorit_Klick(View v) {
		int Breite = CESystem.BildschirmgroesseInPx(this).x;
		int Hoehe = CESystem.BildschirmgroesseInPx(this).y;

		String titel = "";
		try { titel = getLocalTextForKey("AlleSeiten_Programmtitel"); }
		catch (Exception e) { e.printStackTrace(); }

		if(Favoritenmenue == null)
		{
			final String Favoritenbefehl = "SpezialfunktionFuerProjekt(KalkulationVergleichGO,Minobex);";
			Favoritenmenue = new Favoriten(this, data, Favoritenbefehl, titel, v.getHeight(), Breite, Hoehe);
			((RelativeLayout) findViewById(R.id.root)).addView(Favoritenmenue);
		}
		else Favoritenmenue.EinAusblenden("SpezialfunktionFuerProjekt(KalkulationVergleichGO,Minobex);", titel);
	}

	/**
	 * Hides favourites before handing over to the Navigator's calculator.
	 */
	public void KnopfTaschenrechner_Klick(View v) {
		BeiAllenTippaktionen();
		Minobex.KalkulationTaschenrechner();
	}

	/**
	 * Confirmation that cannot be dismissed by tapping outside; only Yes resets, No just closes.
	 */
	public void resetFormular(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));

		builder.setTitle(getResultFormattedTextForKey("Seite2_DialogRezepturdatenLoeschenTitel"));
		builder.setMessage(getResultFormattedTextForKey("Seite2_DialogRezepturdatenLoeschenText"));
		builder.setCancelable(false);
		builder.setPositiveButton(getResultFormattedTextForKey("AlleSeiten_KnopfJa"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						resetFormValuesAndReload();
						dialog.cancel();
					}
				});
		builder.setNegativeButton(getResultFormattedTextForKey("AlleSeiten_KnopfNein"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog Dialog = builder.create();
		Dialog.show();
	}

	/**
	 * Saves page 1 from the views first so typed prices survive, copies them into a fresh
	 * FormValues and replaces the model; loadData then writes that object's values into pages 2 to
	 * 4 and re-applies the page 1 toggles.
	 */
	private void resetFormValuesAndReload() {
		saveDataPage1();
		FormValues previousPage1Values = new FormValues();
		previousPage1Values.copyPage1Values(formValues);
		formValues = previousPage1Values;
		loadData();
		Log.i(TAG, "Resetting...");
	}

	/**
	 * Returns an empty string when the view is missing, and the count readers then keep the stored
	 * count.
	 */
	private String getTextFromView(int viewId)
	{
		String viewContent = "";

		TextView textViewResult;
		try {
			textViewResult = (TextView) findViewById(viewId);
			viewContent = textViewResult.getText().toString();
		} catch (NullPointerException npe) {
			// A missing view yields an empty string, for which the count callers keep the
			// stored count.
			Log.w(TAG, "Could not get text from resource: " + getResources().getResourceName(viewId));
		}

		return viewContent;
	}

	/**
	 * Integer.valueOf throws NumberFormatException for "" and for text like "2.5", so both keep
	 * the fallback; "3" gives 3.
	 */
	private int countFromView(int viewId, int fallback)
	{
		try {
			return Integer.valueOf( getTextFromView(viewId) );
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
	/**
	 * Report helper: a null view or empty text becomes "-", so every report line shows a value.
	 */
	private String getViewText(TextView textView){
		String viewText = "";
		try {
			viewText = textView.getText().toString();
		} catch (NullPointerException npe)
		{
		}
		if (viewText.equals(""))
			viewText = "-";
		return viewText;
	}

	/**
	 * Returns the first digit found, read as a single digit: "dye_count_input_page3" gives 3.
	 * Without any digit it logs and returns -1.
	 */
	private int extractPageNumber(String resourceName)
	{
		char[] resourceNameCharArr = resourceName.toCharArray();

		for (int i = 0; i < resourceNameCharArr.length; i++)
			if (Character.isDigit(resourceNameCharArr[i]))
				return Character.getNumericValue(resourceNameCharArr[i]);

		Log.e(TAG, "Pagenumber could not be extracted for page: " + resourceName);
		return -1;
	}

	/**
	 * Parses through numberFormatter and rounds to 2 decimals half up; any exception, including
	 * one from empty text, gives FormValues.INVALID_FLOAT. Example: a parsed 1.239 becomes 1.24.
	 */
	private float editableToFloat(EditText editText) {
		String valueAsString = editText.getText().toString();

		try {
			float valueAsFloat = numberFormatter.decimalStringToFloat(valueAsString);
			valueAsFloat = (float) round(valueAsFloat, 2);
			return valueAsFloat;

		} catch (Exception e) {
			return FormValues.INVALID_FLOAT;
		}
	}

	/**
	 * Same parsing and rounding as editableToFloat, for texts read from the dynamic rows.
	 */
	private float textToFloat(String text) {
		try {
			float valueAsFloat = numberFormatter.decimalStringToFloat(text);
			valueAsFloat = (float) round(valueAsFloat, 2);
			return valueAsFloat;

		} catch (Exception e) {
			return FormValues.INVALID_FLOAT;
		}
	}

	/**
	 * Rounds before formatting so the displayed value and the rounding rule do not depend on the
	 * formatter.
	 */
	private String currencyToRoundedString(float value, int decimalPlaces) {
		double rounded = round(value, decimalPlaces);
		return numberFormatter.currencyToDisplayableString( (float) rounded );
	}

	private String decimalToRoundedString(float value, int decimalPlaces) {
		double rounded = round(value, decimalPlaces);
		return numberFormatter.decimalToDisplayableString( (float) rounded );
	}

	/**
	 * The BigDecimal is built from the exact binary value of the double, so 0.125 rounds half up
	 * to 0.13, while 2.675f, stored just below 2.675, ends at 2.67. Negative places throw
	 * IllegalArgumentException.
	 */
	public static double round(double value, int places) {
		if (places < 0) throw new IllegalArgumentException();

		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Copies the sixteen loaded constants into a CalculationConstants and runs a new Calculator on
	 * the current formValues. The ten results land in instance fields and overwrite the previous
	 * run, which is why the standard column is captured before the second call.
	 */
	protected void Berechnen()
	{
		CalculationConstants constants = new CalculationConstants();
		constants.spezWaermekapWasser				= spezWaermekapWasser;
		constants.spezWaermekapStahl				= spezWaermekapStahl;
		constants.EnergieinhaltOel					= EnergieinhaltOel;
		constants.EnergieinhaltErdgas				= EnergieinhaltErdgas;
		constants.EnergieinhaltKohle				= EnergieinhaltKohle;
		constants.Faerbezeit						= Faerbezeit;
		constants.ZeitProSpuelbad					= ZeitProSpuelbad;
		constants.Heizgradient						= Heizgradient;
		constants.Abkuehlgradient					= Abkuehlgradient;
		constants.maxAblasstemperatur				= maxAblasstemperatur;
		constants.WirkungsgradDampfheizung			= WirkungsgradDampfheizung;
		constants.maxTemperaturWaermerueckgewinnung	= maxTemperaturWaermerueckgewinnung;
		constants.WirkungsgradWaermerueckgewinnung	= WirkungsgradWaermerueckgewinnung;
		constants.DauerBefuellenUndAblassen			= DauerBefuellenUndAblassen;
		constants.Jahresarbeitsstunden				= Jahresarbeitsstunden;
		constants.Standardmarge						= Standardmarge;

		CalculationResultModel result = new Calculator().performCalculation(formValues, constants);

		Farbstoffkosten				= result.farbstoffkosten;
		Hilfsmittelkosten			= result.hilfsmittelkosten;
		Prozesskosten				= result.prozesskosten;
		VerbrauchEnergietraeger		= result.verbrauchEnergietraeger;
		Stromverbrauch				= result.stromverbrauch;
		Wasserverbrauch				= result.wasserverbrauch;
		Prozessdauer				= result.prozessdauer;
		Gesamtkosten				= result.gesamtkosten;
		Produktivitaet				= result.produktivitaet;
		PreisProKg					= result.preisProKg;
	}

	// Compares the current (second) run with the standard run
	private void berechneGewinn()
	{
		// Extra output is (second productivity minus standard) times hours divided by 1000. The
		// selling price is the standard price per kg plus 2, divided by one minus the margin
		// percentage. Example: standard 3.00/kg, margin 20 gives 5/0.8 = 6.25; second run 2.50/kg,
		// productivities 100 and 120, 5000 hours: profit 5000 × ((6.25−2.5−2)×120 −
		// (6.25−3−2)×100) = 5000 × (210 − 125) = 425000, and extra output (120−100)×5000/1000 =
		// 100.
		float stunden = Jahresarbeitsstunden;
		ErhoehteJahresproduktion = (Produktivitaet - StandardProduktivitaet) * stunden / 1000.0f;

		float standardVerkaufspreis = (StandardPreisProKg + 2.0f) / (1.0f - Standardmarge / 100.0f);
		ErhoehterGewinn = stunden * ((standardVerkaufspreis - PreisProKg - 2.0f) * Produktivitaet
				- (standardVerkaufspreis - StandardPreisProKg - 2.0f) * StandardProduktivitaet);
	}

	/**
	 * Builds the report and offers it through ACTION_SEND as text from Html.fromHtml; if no app
	 * takes the intent, startActivity throws ActivityNotFoundException and the catch only prints
	 * it.
	 */
	public void senden(View v)
	{
		buildEmailString();

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		try {
			intent.putExtra(Intent.EXTRA_SUBJECT, getLocalTextForKey("Seite5_ProtokollBetreff"));
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getCorrectedString(emailString)));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the buffer and the HTML pieces on each call, so every send starts a fresh report. The
	 * append methods read the texts currently on screen, apart from the page 1 currency, medium
	 * and heat-recovery choices, which come from formValues.
	 */
	public void buildEmailString()
	{
		br = "<br>";
		String pageSeparator = "------------------------------" + br + br;
		nameValueSeparator = " :  ";
		valueUnitSeparator = " ";
		groupSeparator = "      ";
		h1Format = "<h2>%s</h2>" + br;
		h2Format = "<b>%s</b>" + br;
		h3Format = "<i>%s</i>" + br;

		emailString = new StringBuilder();
		emailString.append(String.format(h1Format, getResultFormattedTextForKey("Seite5_ProtokollAnfang")));

		appendPage1();
		emailString.append(pageSeparator);
		appendPage2();
		emailString.append(pageSeparator);
		appendPage3();
		emailString.append(pageSeparator);
		appendPage4();
		emailString.append(pageSeparator);
		appendPage5();
	}

	// Keeps spaces in the HTML mail text
	private String getCorrectedString(StringBuilder builder)
	{
		// This works because the tags used here (h2, b, i, br) contain no spaces; a tag with
		// attributes would be broken by the replacement.
		return builder.toString().replace(" ", "&nbsp;");
	}

	/**
	 * Each line reads "name :  value unit" followed by a line break; missing texts show as "-".
	 */
	private void appendNameValueUnitLine(TextView name, TextView value, TextView unit)
	{
		appendNameValueUnitLine(getViewText(name), getViewText(value), getViewText(unit));
	}

	private void appendNameValueLine(TextView name, TextView value)
	{
		appendNameValueLine(getViewText(name), getViewText(value));
	}

	private void appendNameValueLine(String name, String value)
	{
		emailString.append(name + nameValueSeparator + value + br);
	}

	private void appendNameValueUnitLine(String name, String value, String unit)
	{
		emailString.append(name + nameValueSeparator + value + valueUnitSeparator + unit + br);
	}

	private void appendH2Title(String title)
	{
		emailString.append(String.format(h2Format, title));
	}

	private void appendH3Title(String title)
	{
		emailString.append(String.format(h3Format, title));
	}

	/**
	 * The currency is written as an HTML character entity chosen by formValues.currency; the
	 * medium and heat-recovery lines show the button text matching the saved choice.
	 */
	private void appendPage1()
	{
		appendH2Title(getResultFormattedTextForKey("Seite1_Titel"));

		// Any currency other than EUR gets the second entity.
		String currencySign = formValues.currency.equals(Currency.EUR) ? "&#8364;" : "&#36;";
		appendNameValueLine(getViewText(lableWaehrung), currencySign);

		String energyMediumText;
		if (formValues.energyMedium == EnergyMedium.OIL)
			energyMediumText = getViewText(buttonOel);
		else if (formValues.energyMedium == EnergyMedium.GAS)
			energyMediumText = getViewText(buttonGas);
		else
			energyMediumText = getViewText(buttonKohle);
		appendNameValueLine(getViewText(lableEnergietraeger), energyMediumText);

		String heatRecoveryText = getViewText(formValues.heatRecovery ? buttonWaermerueckgewinnungJa : buttonWaermerueckgewinnungNein);
		appendNameValueLine(getViewText(lableWaermerueckgewinnung), heatRecoveryText);

		appendNameValueLine(lableLandKalkulation, landInput);
		emailString.append(br);

		appendH2Title(getResultFormattedTextForKey("Seite1_UeberschriftKosten"));
		appendNameValueUnitLine(lableEnergietraegerPreis, energietraegerPreisInput, energietraegerPreisEinheit);
		appendNameValueUnitLine(lableWasserAbwasser, wasserPreisInput, wasserPreisEinheit);
		appendNameValueUnitLine(lableStrom, stromPreisInput, stromPreisEinheit);
		appendNameValueUnitLine(lablefixkosten, fixkostenPreisInput, fixkostenPreisEinheit);
		appendNameValueUnitLine(lableSeite1Salz, salzPreisInput, salzPreisEinheit);
		appendNameValueUnitLine(lableSeite1Soda, sodaPreisInput, sodaPreisEinheit);
		appendNameValueUnitLine(lableSeite1natronlauge, natronPreisInput, natronPreisEinheit);
	}

	/**
	 * Page 2 lines are written in the order of the form; the machine type line has no unit.
	 */
	private void appendPage2()
	{
		appendH2Title(getResultFormattedTextForKey("Seite2_Titel"));
		appendNameValueUnitLine(lablePartiegroesse, partiegroesseInput, lablePartiegroesseEinheit);
		appendNameValueUnitLine(lableFlottenverhaeltnis, flottenverhaeltnisEinheit, flottenverhaeltnisInput);
		appendNameValueLine(lableMaschinentyp, maschinentypInput);
		appendNameValueUnitLine(lableKaltwassertemperatur, kaltwassertemperaturInput, kaltwassertemperaturEinheit);
		appendNameValueUnitLine(lableWarmwassertemperatur, warmwassertemperaturinput, warmwassertemperaturEinheit);
	}

	/**
	 * Walks the rows currently in the containers, so the report lists exactly as many baths and
	 * dyes as are shown; each dye becomes an italic heading plus one line with name, price and
	 * concentration.
	 */
	private void appendPage3()
	{
		appendH2Title(getResultFormattedTextForKey("Seite3_Titel"));
		appendNameValueUnitLine(tfDyeTempTitlePage3, etDyeTempInputPage3, tfDyeTempUnitPage3);
		appendNameValueLine(tfRinseBathCountTitlePage3, etRinseBathCountInputPage3);

		LinearLayout rinseBathContainer = (LinearLayout) findViewById(R.id.rinse_bath_inputs_container_page3);
		for (int i = 0; i < rinseBathContainer.getChildCount(); i++)
		{
			TemperatureInputLayout child = (TemperatureInputLayout) rinseBathContainer.getChildAt(i);
			appendNameValueUnitLine(child.getDescription(), child.getTemperature(), child.getUnit());
		}
		emailString.append(br);

		appendH2Title(getResultFormattedTextForKey("Seite3_StandardUeberschriftRezeptur"));
		appendNameValueLine(dyeTitlePage3, etDyeCountInputPage3);

		LinearLayout dyeContainer = (LinearLayout) findViewById(R.id.dye_inputs_container_page3);
		for (int i = 0; i < dyeContainer.getChildCount(); i++)
		{
			DyeInputLayout child = (DyeInputLayout) dyeContainer.getChildAt(i);
			appendColorValueLine(child.getDescription(), child.getName(), child.getPrice(), child.getConcentration(), child.getUnit());
		}
		appendNameValueUnitLine(salzTitlePage3, saltInputPage3, salzEinheitPage3);
		appendNameValueUnitLine(sodaTitlePage3, sodaInputPage3, sodaUnitPage3);
		appendNameValueUnitLine(natronTitlePage3, natronInputPage3, natronUnitPage3);
	}

	private void appendPage4()
	{
		appendH2Title(getResultFormattedTextForKey("Seite4_Titel"));
		appendNameValueUnitLine(tfDyeTempTitlePage4, etDyeTempInputPage4, tfDyeTempUnitPage4);
		appendNameValueLine(tfRinseBathCountTitlePage4, etRinseBathCountInputPage4);

		LinearLayout rinseBathContainer = (LinearLayout) findViewById(R.id.rinse_bath_inputs_container_page4);
		for (int i = 0; i < rinseBathContainer.getChildCount(); i++)
		{
			TemperatureInputLayout child = (TemperatureInputLayout) rinseBathContainer.getChildAt(i);
			appendNameValueUnitLine(child.getDescription(), child.getTemperature(), child.getUnit());
		}
		emailString.append(br);

		appendH2Title(getResultFormattedTextForKey("Seite4_GOUeberschriftRezeptur"));
		appendNameValueLine(dyeTitlePage4, etDyeCountInputPage4);

		LinearLayout dyeContainer = (LinearLayout) findViewById(R.id.dye_inputs_container_page4);
		for (int i = 0; i < dyeContainer.getChildCount(); i++)
		{
			DyeInputLayout child = (DyeInputLayout) dyeContainer.getChildAt(i);
			appendColorValueLine(child.getDescription(), child.getName(), child.getPrice(), child.getConcentration(), child.getUnit());
		}
		appendNameValueUnitLine(salzTitlePage4, salzInputPage4, saltUnitPage4);
		appendNameValueUnitLine(sodaTitlePage4, sodaInputPage4, sodaUnitPage4);
		appendNameValueUnitLine(natronTitlePage4, natronInputPage4, natronUnitPage4);
	}

	/**
	 * Each result becomes an italic title and one line with the standard and second values, both
	 * using the same unit label.
	 */
	private void appendPage5()
	{
		appendH2Title(getResultFormattedTextForKey("Seite5_Titel"));
		appendResultLine(farbstoffkosten, farbstoffkostenErg, farbstoffkostenBEZGOErg, farbstoffkostenErgEinheit);
		appendResultLine(hilfsmittelkosten, hilfsmittelkostenErg, hilfsmittelkostenBEZGOErg, hilfsmittelkostenErgEinheit);
		appendResultLine(prozesskosten, prozesskostenErg, prozesskostenBEZGOErg, prozesskostenErgEinheit);
		appendResultLine(energieVerbrauch, energietraegerverbrauchErg, energietraegerverbrauchBEZGOErg, energyMediumPageResultUnit);
		appendResultLine(stromverbrauch, stromverbrauchErg, stromverbrauchBEZGOErg, stromverbrauchErgEinheit);
		appendResultLine(wasserverbrauch, wasserverbrauchErg, wasserverbrauchBEZGOErg, wasserverbrauchErgEinheit);
		appendResultLine(prozessdauer, prozessdauerErg, prozessdauerBEZGOErg, prozessdauerErgEinheit);
		appendResultLine(faerbekosten, faerbekostenErg, faerbekostenBEZGOErg, faerbekostenErgEinheit);
		appendResultLine(produktivitaet, produktivitaetErg, produktivitaetBEZGOErg, produktivitaetErgEinheit);
		appendResultLine(faerbekostenProKg, faerbekostenProKgErg, faerbekostenProKgBEZGOErg, faerbekostenProKgErgeinheit);
		emailString.append(br);

		appendH2Title(getResultFormattedTextForKey("Seite5_UeberschriftMitBEZAKTIVGO"));
		appendNameValueUnitLine(erhoehteProduktion, erhoeteProduktionErg, erhoehteProduktionErgEinheit);
		appendNameValueUnitLine(erhoehterGewinn, erhoeterGewinnErg, erhoehterGewinnErgEinheit);
	}

	/**
	 * The price title is the first word of the localized column header, so a header such as "Price
	 * per kg" gives "Price"; the price unit is borrowed from the page 1 salt price unit view.
	 */
	private void appendColorValueLine(String description, String name, String price, String concentration, String unit)
	{
		String nameTitle = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftName");
		String priceTitle = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftPreis").split(" ")[0];
		String priceUnit = getViewText(salzPreisEinheit);
		String concentrationTitle = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftKonzentration");

		appendH3Title(description);
		emailString.append(nameTitle + nameValueSeparator + name);
		emailString.append(groupSeparator);
		emailString.append(priceTitle + nameValueSeparator + price + valueUnitSeparator + priceUnit);
		emailString.append(groupSeparator);
		emailString.append(concentrationTitle + nameValueSeparator + concentration + valueUnitSeparator + unit);
		emailString.append(br);
	}

	private void appendColorValueLine(TextView description, TextView name, TextView price, TextView concentration, TextView unit)
	{
		String nameTitle = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftName");
		String priceTitle = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftPreis").split(" ")[0];
		String priceUnit = getViewText(salzPreisEinheit);
		String concentrationTitle = getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftKonzentration");

		appendH3Title(getViewText(description));
		emailString.append(nameTitle + nameValueSeparator + getViewText(name));
		emailString.append(groupSeparator);
		emailString.append(priceTitle + nameValueSeparator + getViewText(price) + priceUnit);
		emailString.append(groupSeparator);
		emailString.append(concentrationTitle + nameValueSeparator + getViewText(concentration) + valueUnitSeparator + getViewText(unit));
		emailString.append(br);
	}

	/**
	 * Looks up the two column titles once per line, so every result row repeats them.
	 */
	private void appendResultLine(TextView title, TextView standardValue, TextView goValue, TextView unit)
	{
		String standardTitle = getResultFormattedTextForKey("Seite5_ZwischenueberschriftStandard");
		String goTitle = getResultFormattedTextForKey("Seite5_ZwischenueberschriftGO");

		appendH3Title(getViewText(title));
		emailString.append(standardTitle + nameValueSeparator + getViewText(standardValue) + valueUnitSeparator + getViewText(unit));
		emailString.append(groupSeparator);
		emailString.append(goTitle + nameValueSeparator + getViewText(goValue) + valueUnitSeparator + getViewText(unit));
		emailString.append(br);
	}

	/**
	 * Saves before finishing so the views still exist to be read, then notifies the Navigator
	 * after super.finish.
	 */
	@Override
	public void finish()
	{
		save();
		if (us != null)
			us.cleanup();
		super.finish();
		Minobex.BeimSchliessenEinerAktivitaet();
	}

	/**
	 * Views are copied into formValues first, so the saved state is what is on screen.
	 */
	private void save()
	{
		savePageData();
		FormValueSaver.save(this, formValues);
	}

	/**
	 * Replaces the <n> marker after the medium and currency markers, for example "Bath <n>" with
	 * "2" gives "Bath 2".
	 */
	protected String getKeyFormattedTextForKey(String key, String replaceWith){
		String resultText = getResultFormattedTextForKey(key);
		if  (resultText.contains("<n>"))
			resultText = resultText.replace("<n>",replaceWith);
		return resultText;
	}

	/**
	 * Replaces <Energietraeger> with the word for the current medium and <Waehrung> with
	 * waehrungSymbol. Any failure, such as an unknown key, yields an empty string so a view shows
	 * nothing instead of crashing. Example: "Price in <Waehrung>/kg" with USD selected gets the
	 * Seite1_WaehrungUSD text.
	 */
	protected String getResultFormattedTextForKey(String key){
		String resultText = "";
		try{
			resultText = getLocalTextForKey(key);

			if ( resultText.contains("<Energietraeger>")) {
				resultText = resultText.replace("<Energietraeger>", getEnergyMediumText(formValues.energyMedium));
			}

			if ( resultText.contains("<Waehrung>")){
				resultText = resultText.replace("<Waehrung>", waehrungSymbol);
			}
		} catch (Exception e) {
			e.printStackTrace(); // Text absent from the database
			resultText = "";
		}
		return resultText;
	}

	/**
	 * Every value other than OIL and GAS falls through to the coal word.
	 */
	private String getEnergyMediumText(EnergyMedium energyMedium){
		String result;

		switch (energyMedium) {
			case OIL:
				result = OEL;
				break;
			case GAS:
				result = GAS;
				break;
			case COLE:
			default:
				result = KOHLE;
				break;
		}
        return result;
    }

	/**
	 * Throws when the key has no entry in the form's label area; an empty translation for
	 * current_language falls back to the entry's string field.
	 */
	protected String getLocalTextForKey(String key) throws Exception {
		BeschriftungParser.Beschriftung optionen = us.getBeschriftungForArea("VergleichBezaktivGO", key);

        if(optionen.isEmpty())
            throw new Exception(String.format(
                    "Key '%s' not found", key));
        else if(optionen.get(current_language).equals(""))
        		return optionen.string;

        return optionen.get(current_language);
	}

	// This text property is changed on buttons
	private void switchCurrency(Currency currency){
		// Any currency other than USD is treated as EUR. Updates the model, button highlights and
		// waehrungSymbol, then rebuilds the currency-dependent texts; prices are not converted
		// here, callers reload them from the region.
		if (currency == Currency.USD) {
		    formValues.currency = Currency.USD;
			waehrungUS.setBackgroundResource(android.R.color.holo_blue_light);
			waehrungEUR.setBackgroundResource(android.R.color.darker_gray);
			waehrungSymbol = getResultFormattedTextForKey("Seite1_WaehrungUSD");
		}
		else {
            formValues.currency = Currency.EUR;
			waehrungUS.setBackgroundResource(android.R.color.darker_gray);
			waehrungEUR.setBackgroundResource(android.R.color.holo_blue_light);
			waehrungSymbol = getResultFormattedTextForKey("Seite1_WaehrungEUR");
		}
		updateTextsContainingCurrency();
	}

	/**
	 * Sets the two dye price column headers and rebuilds pages 1 and 5, so every unit string picks
	 * up the current symbol and medium.
	 */
	private void updateTextsContainingCurrency()
	{
        priceForWeightColumnTitlePage3.setText( getResultFormattedTextForKey("Seite3_StandardZwischenueberschriftPreis") );
        priceForWeightTitlePage4.setText( getResultFormattedTextForKey("Seite4_GOZwischenueberschriftPreis") );

        initPage1();
		initPageResults();
	}

	/**
	 * Opens the country picker with its own UpdateStorage; the choice comes back through
	 * onCountrySelected.
	 */
	public void onCountrySelectorClick(View v)
	{
		CountrySelectDialog myPickerDialogFragment = new CountrySelectDialog();
		myPickerDialogFragment.setCountrySelectDialogListener(this, new UpdateStorage(getApplicationContext()), current_language);
		myPickerDialogFragment.show(getFragmentManager(), "CountrySelectDialog");
	}

	/**
	 * Stores name and key, switches currentRegion to the country's region and reloads all page 1
	 * prices from it, replacing typed prices.
	 */
	@Override
	public void onCountrySelected(String land_key, String land)
	{
        formValues.country = land;
		formValues.countryKey = land_key;
		loadRegonalDataForKey(land_key);
		loadPage1DataFromDataObject();
		loadDataPage1ToViews();
	}

	// The region number is the last character of the region name
	private void loadRegonalDataForKey(String laender_key)
	{
		// Column 3 of the first country row holds the region name. Example: a name ending in 3
		// gives index 2 and regionList.get(2). A last character of 0 gives -1 and get throws.
		String regionName = us.getCalculationConstants(new String[] {"Laender", laender_key}).get(0).get(3);
		currentRegionIndex = Character.getNumericValue(regionName.charAt(regionName.length() - 1)) - 1;
		currentRegion = regionList.get(currentRegionIndex);
	}

	// Handles selected Power Resource change
	private void changeEnergyMedium(EnergyMedium energyMedium){
	    // Anything other than OIL and GAS highlights coal. Pages 1 and 5 are rebuilt so labels and
	    // units follow the new medium; the price itself is reloaded by the click handlers, not
	    // here.
	    formValues.energyMedium = energyMedium;
		switch (energyMedium)
		{
			case OIL:
				updateEnergyMediumSwitchToOil();
				break;
			case GAS:
				updateEnergyMediumSwitchToGas();
				break;
			default:
				updateEnergyMediumSwitchToCole();
				break;
		}
		updateTextsContainingCurrency();

		// Seite 1 refresh
		initPage1();
		// Seite5 refresh
		initPageResults();
	}

	/**
	 * Highlights the chosen medium button, greys the other two and names the medium in the price
	 * label.
	 */
	private void updateEnergyMediumSwitchToOil()
	{
		buttonOel.setBackgroundResource(android.R.color.holo_blue_light);
		buttonGas.setBackgroundResource(android.R.color.darker_gray);
		buttonKohle.setBackgroundResource(android.R.color.darker_gray);
		lableEnergietraegerPreis.setText(OEL);
	}

	private void updateEnergyMediumSwitchToGas()
	{
		buttonOel.setBackgroundResource(android.R.color.darker_gray);
		buttonGas.setBackgroundResource(android.R.color.holo_blue_light);
		buttonKohle.setBackgroundResource(android.R.color.darker_gray);
		lableEnergietraegerPreis.setText(GAS);
	}

	private void updateEnergyMediumSwitchToCole()
	{
		buttonOel.setBackgroundResource(android.R.color.darker_gray);
		buttonGas.setBackgroundResource(android.R.color.darker_gray);
		buttonKohle.setBackgroundResource(android.R.color.holo_blue_light);
		lableEnergietraegerPreis.setText(KOHLE);
	}

	// Handles selected heat recovery option
	protected void switchHeatRecovery(boolean heatRecovery){
		// Only the highlight and formValues.heatRecovery change; no page is rebuilt because no
		// label depends on this choice.
		if (heatRecovery) {
			buttonWaermerueckgewinnungJa.setBackgroundResource(android.R.color.holo_blue_light);
			buttonWaermerueckgewinnungNein.setBackgroundResource(android.R.color.darker_gray);
            formValues.heatRecovery = true;
		} else {
			buttonWaermerueckgewinnungJa.setBackgroundResource(android.R.color.darker_gray);
			buttonWaermerueckgewinnungNein.setBackgroundResource(android.R.color.holo_blue_light);
            formValues.heatRecovery = false;
        }
	}

	/**
	 * Cached text models: the page 1 and result models are created once and then only updated with
	 * medium and currency; resultModelPage3 is replaced on each initPage3.
	 */
	private Page1TextModel resultModelPage1;
	private PageBaseTextModel resultModelPage3;
	private ResultPageTextModel resultModelPage5;

	/**
	 * Calculation constants loaded once in loadGlobalCalculationConstants and copied into a new
	 * CalculationConstants by every Berechnen call.
	 */
	protected float DauerBefuellenUndAblassen;
	protected float WirkungsgradWaermerueckgewinnung;
	protected float maxTemperaturWaermerueckgewinnung;
	protected float WirkungsgradDampfheizung;
	protected float maxAblasstemperatur;
	protected float Abkuehlgradient;
	protected float Heizgradient;
	protected float ZeitProSpuelbad;
	protected float Faerbezeit;
	protected float EnergieinhaltKohle;
	protected float EnergieinhaltErdgas;
	protected float EnergieinhaltOel;
	protected float spezWaermekapStahl;
	protected float spezWaermekapWasser;
	/**
	 * Results of the latest Berechnen run and of berechneGewinn; after initResultsPage they hold
	 * the second run's values.
	 */
	protected float ErhoehterGewinn;
	protected float ErhoehteJahresproduktion;
	protected float Gesamtkosten;
	protected float Produktivitaet;
	protected float PreisProKg;
	protected float Prozessdauer;
	protected float Stromverbrauch;
	protected float VerbrauchEnergietraeger;
	protected float Jahresarbeitsstunden;
	protected float Farbstoffkosten;
	protected float Wasserverbrauch;
	protected float Prozesskosten;
	protected float Hilfsmittelkosten;
	/**
	 * Standard-run price per kg and productivity kept by initResultsPageStandardColumn for the
	 * comparison in berechneGewinn.
	 */
	protected float StandardPreisProKg;
	protected float StandardProduktivitaet;
	/**
	 * A percentage: berechneGewinn divides it by 100 when deriving the selling price.
	 */
	protected float Standardmarge;
	
	/**
	 * Report buffer and HTML pieces, all set by buildEmailString and used by every append helper,
	 * which therefore only work after it has run.
	 */
	private StringBuilder emailString;
	private String br, nameValueSeparator, valueUnitSeparator, groupSeparator;
	private String h1Format, h2Format, h3Format;
	
	/**
	 * Region list read in init; loadRegonalDataForKey indexes into it.
	 */
	private List<Region> regionList;
	List<List<String>> regionData;
	/**
	 * Region whose prices the page 1 loaders copy; starts at index 2 and changes with the selected
	 * country.
	 */
	private Region currentRegion;
    /**
     * Text put in place of the <Waehrung> marker; starts empty until init sets the EUR text.
     */
    protected String waehrungSymbol = "";
	/**
	 * Index of currentRegion in regionList, set together with it in loadRegonalDataForKey.
	 */
	private int currentRegionIndex = 2;
	/**
	 * Translated medium words cached in init, used by getEnergyMediumText and the energy price
	 * label.
	 */
	private String OEL;
    private String GAS;
    private String KOHLE;
	private int emptyPage;
}

/*
 * Provides a search screen over dyes and product standards and shows the result as a grid of one
 * row per dye with one tick cell per standard. init builds the page, the search field placeholder
 * and the A-Z/Z-A segment control, and shows a welcome row. Each search (SucheStarten) builds an
 * SQL query, rebuilds the result table, and on its first run also builds the rotated column
 * headers. Tapping a header sets a filter standard that re-sorts the grid, and tapping a dye opens
 * StandardsActivity for its GPN. Flags such as Suchtyp, SuchfilterStandardID, ErsteSuche,
 * ErgebnisseGefunden and FormularNochImBau carry state between these calls, and the database
 * connections opened in initDataHandlers are released in Aufraeumen.
 */
package de.minobex.farbstoffsortiment.Standards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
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
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;
import de.ce.bibliothek.CEView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class StandardsSucheActivity extends Activity implements CEDialogfolge, Navigationshelfer {

    /**
     * Application object cast in initDataHandlers; supplies the fonts and the PDF directory used
     * below.
     */
    protected GlobalData data;
    /**
     * Handles navigation, the PDF reader and the calculator, and is told in finish that this
     * activity closed.
     */
    public Navigator Minobex;
    /**
     * Connection for every query on the Produktstandards tables; it is set to null by Aufraeumen.
     */
    protected KalkulationsformulareDB DBVerbindung;
    /**
     * Connection used only for label lookups in BeschriftungFuer; onWindowFocusChanged uses its
     * null state to detect that Aufraeumen already ran.
     */
    protected StrukturDB DBVerbindungStruktur;
    /**
     * Language code used for label lookups and to pick the per-language sort column
     * Sortierung_<code> in the search queries.
     */
    protected String AktSprache;

    private static final String TAG = "StandardsSucheActivity";

    /**
     * Passed both as the theme of the ContextThemeWrapper and as the default style when the
     * header, reset and dye buttons are created.
     */
    private final int Knopfgestaltung = 0 ;

    private Button KnopfSuche;
    private EditText FeldSuchtext;
    private Button KnopfFilterStandardRuecksetzen;
    private TextView Filterbeschriftung;
    private SegmentedGroup SegmentfeldSortierung;
    /**
     * Decides whether SetzeBeschriftungen shows the welcome row or searches, and whether
     * SucheFertig shows the one-time hint; it is cleared only after a search with hits.
     */
    protected Boolean ErsteSuche;
    /**
     * Written by every SucheStarten run; a sort change reruns the search only while this is true.
     */
    protected Boolean ErgebnisseGefunden;
    protected ProgressBar WarteAnimation;
    private LinearLayout Seiteninhalt;
    private Favoriten Favoritenmenue;
    private boolean TextfeldAutomatischeVeraenderung;
    private CEReaktor Funktionsreaktor;
    /**
     * True while init builds the form, so the focus and sort listeners ignore events fired during
     * setup.
     */
    private boolean FormularNochImBau;
    private boolean GeraetIstTablet;
    public LinearLayout bar ;
    Typeface SchriftStandard;
    Typeface SchriftUeberschrift;
    /**
     * Selects the query SucheStarten builds: Basis for a plain search, otherwise the filter
     * variant ordered by SuchfilterStandardID.
     */
    SuchtypAuswahl Suchtyp;
    /**
     * Pixel size for typed text, the header buttons and the result labels; read from resources in
     * init.
     */
    float TextgroesseSuchtext;
    /**
     * Smaller size for the gray placeholder: the full size on tablets, 75 % on phones, e.g. 40 px
     * becomes 30 px.
     */
    float TextgroesseSuchtextVorgabe;
    /**
     * StandardID of the header chosen as filter, empty while no filter is active; it is inserted
     * into the filter query as a number.
     */
    String SuchfilterStandardID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        init() ;
    }

    /**
     * Runs after layout, when view heights are known, and on every focus gain or loss. It copies
     * the segment height to the text field, moves focus off the text field, and re-creates the
     * data handlers when the title lookup returns its own key, which counts as a failed lookup.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus) ;
        // After Aufraeumen has released the connections, for example during finish, the null check
        // skips everything below.
        if(DBVerbindungStruktur != null) {
            PasseGestaltungAn();
            FeldSuchtextVerlassen();
            if(BeschriftungFuer("Titel").equals("Titel")) {
                initDataHandlers();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Aufraeumen may already have run in finish; because it nulls the fields, the second call
        // does nothing.
        super.onDestroy() ;
        Aufraeumen() ;
    }

    @Override
    public void finish() {
        Aufraeumen() ;
        super.finish() ;
        Minobex.BeimSchliessenEinerAktivitaet() ;
    }

    /**
     * Releases both connections and nulls the fields, so repeated calls from finish and onDestroy
     * do no harm.
     */
    private void Aufraeumen() {
        if(DBVerbindung != null) {
            DBVerbindung.Aufraeumen();
            DBVerbindung = null;
        }
        if(DBVerbindungStruktur != null) {
            DBVerbindungStruktur.Aufraeumen();
            DBVerbindungStruktur = null;
        }
    }

    /**
     * The order matters: data handlers come first because BeschriftungFuer and data are used
     * below, and the content view must be set before any findViewById.
     */
    private void init() {
        int IDSeitenlayout ;

        initDataHandlers() ;

        // Funktionen
        Funktionsreaktor = new CEReaktor(this) ;

        // Navigator
        Minobex = new Navigator(this) ;

        // Geraet
        GeraetIstTablet = CESystem.GeraetIstTablet(this) ;

        // Gestaltung
        setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));

        // Seiteninhalt
        ScrollView Schiebeebene = (ScrollView) findViewById(R.id.schiebeebene) ;
        // Seiteninhalt is moved out of the ScrollView into its RelativeLayout parent and takes the
        // ScrollView's layout params, so the page itself no longer scrolls; results scroll in
        // their own views. removeAllViews must come first because a view cannot be added while it
        // still has a parent.
        RelativeLayout HintergrundRahmen = (RelativeLayout) Schiebeebene.getParent() ;
        // Hintergrund verschieben
        Seiteninhalt = (LinearLayout) findViewById(R.id.seiteninhalt);
        Seiteninhalt.setLayoutParams(Schiebeebene.getLayoutParams());
        Schiebeebene.removeAllViews();
        HintergrundRahmen.addView(Seiteninhalt);
        HintergrundRahmen.removeView(Schiebeebene);

        // Seiteninhalt einsetzen
        LayoutInflater InhaltStarter = LayoutInflater.from(this);
        // The search-page content is inflated into Seiteninhalt; the search field, segment control
        // and result tables found below come from this layout.
        IDSeitenlayout = R.layout.a2_inhalt_standardssuche;
        Seiteninhalt.addView(InhaltStarter.inflate(IDSeitenlayout, null));

        // Menuebalken mit Schaltflaechen fuellen
        Menuehelfer.BaueMenue(this, (ViewGroup) findViewById(R.id.menuebalken),
                              (TextView) findViewById(R.id.titel_menue),
                               "KnopfSchliessen,KnopfFavorit,KnopfTaschenrechner,KnopfInfo",
                               BeschriftungFuer("Titel"),
                               CESystem.BildschirmgroesseInPx(this).x,
                               data.SchriftStandard());
        // The favourites overlay is created on the first tap of the favourite button.
        Favoritenmenue = null;

        // Initialisierungen
        FormularNochImBau = true;
        FeldSuchtext = (EditText) findViewById(R.id.TextfeldSuche) ;
        TextgroesseSuchtext = getResources().getDimension(R.dimen.text_size_edittext);
        // Example: a 40 px dimension gives a 30 px placeholder on a phone and 40 px on a tablet.
        TextgroesseSuchtextVorgabe = TextgroesseSuchtext * (GeraetIstTablet ? 1f : 0.75f);
        // A tap hides the favourites overlay and requests focus, which makes the focus listener
        // below clear the placeholder.
        FeldSuchtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeiAllenTippaktionen() ;
                v.requestFocus() ;
            }
        });
        FeldSuchtext.setFocusableInTouchMode(true);
        // Emulates a placeholder. On gaining focus, text equal to the SuchfeldVorgabe label is
        // cleared and shown black at full size. On losing focus, empty text is replaced by the
        // gray label at placeholder size. SucheStarten later treats text equal to that label as an
        // empty search.
        FeldSuchtext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(FormularNochImBau == false) {
                    String Eingabetext = ((TextView)v).getText().toString() ;
                    if(hasFocus) {
                        if(Eingabetext.equals(BeschriftungFuer("SuchfeldVorgabe"))) {
                            FeldSuchtext.setText("");
                            FeldSuchtext.setTextColor(Color.BLACK) ;
                            FeldSuchtext.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextgroesseSuchtext);
                        }
                    }else{
                        if(Eingabetext.equals("")) {
                            FeldSuchtext.setText(BeschriftungFuer("SuchfeldVorgabe"));
                            FeldSuchtext.setTextColor(Color.GRAY ) ;
                            FeldSuchtext.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextgroesseSuchtextVorgabe);
                        }
                    }
                }
            }
        });
        // Must exist before FeldSuchtextVerlassen is called; being focusable in touch mode lets it
        // take focus away from the text field.
        SegmentfeldSortierung = FormatiereSegmentfeldSortierung();
        SegmentfeldSortierung.setFocusableInTouchMode(true);
        KnopfSuche = (Button) findViewById(R.id.KnopfSuche) ;
        // The reset button is built in SpaltenueberschriftenSetzen during the first search, so
        // code that runs earlier checks it for null.
        KnopfFilterStandardRuecksetzen = null ;
        SuchfilterStandardID = "" ;
        ErsteSuche = true;
        ErgebnisseGefunden = false ;
        // ErsteSuche is still true here, so this adds the welcome row instead of searching.
        SetzeBeschriftungen();
        WarteAnimation = null;
        FormularNochImBau = false;

        // Wischerkennung einrichten
        WischerkennungAnlegen();
    }

    /**
     * Only right swipes act. A fling counts as horizontal when |diffX| > |diffY|, and it must
     * exceed the distance and speed thresholds from resources. Example: a move from x 100 to x 400
     * with diffY 20 is horizontal, and because diffX is +300 it closes the screen if 300 is above
     * the threshold. Vertical flings have no effect, and onFling always returns false.
     */
    private void WischerkennungAnlegen() {
        final GestureDetector Gestenerkennung = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                try {
                    float diffY = event2.getY() - event1.getY();
                    float diffX = event2.getX() - event1.getX();

                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > StandardsSucheActivity.this.getResources().getInteger(R.integer.wischen_schwellenwert) && Math.abs(velocityX) > StandardsSucheActivity.this.getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert)) {
                            if (diffX > 0) {
                                StandardsSucheActivity.this.WischenNachRechts();
                            }
                        }
                        } else {
                        if (Math.abs(diffY) > StandardsSucheActivity.this.getResources().getInteger(R.integer.wischen_schwellenwert) && Math.abs(velocityY) > StandardsSucheActivity.this.getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert)) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    }
                return false ;
            }
        });
        // Whatever the detector returns decides whether the touched view's own handling still
        // runs.
        View.OnTouchListener Wischlistener = (view, event) -> {
            return Gestenerkennung.onTouchEvent(event);
        };

        // Wischlistener anheften - hier: nur Schiebeebene
        View SchiebeebeneErgebnisse = findViewById(R.id.ErgebnisseSchiebeebene);
        // Attached to the results scroll view, the menu bar and the title.
        SchiebeebeneErgebnisse.setOnTouchListener(Wischlistener);

        // und Menüleiste
        View MenueZeile = findViewById(R.id.menuebalken);
        // Making the bar clickable lets it consume the initial touch, so it receives the rest of
        // the gesture that the detector needs.
        MenueZeile.setClickable(true);
        MenueZeile.setOnTouchListener(Wischlistener);

        // und Titel
        View Titelzeile = findViewById(R.id.titel_menue);
        Titelzeile.setClickable(true);
        Titelzeile.setOnTouchListener(Wischlistener);
    }

    /**
     * Creates new helpers on every call, and it is called from init and again from
     * onWindowFocusChanged after a failed title lookup. The language is read from GlobalData at
     * that moment.
     */
    protected void initDataHandlers() {
        try{
            data = (GlobalData) getApplicationContext();
        }catch(Exception ex){
            //Todo: Hier muss Fehlerbehandlung kommen!
        }
        DBVerbindung = new KalkulationsformulareDB(getApplicationContext());
        DBVerbindungStruktur = new StrukturDB(getApplicationContext());
        AktSprache = GlobalData.getCurrentLanguage();
    }

    /**
     * Styles the search button, sets the placeholder if the field is empty, and then either shows
     * the welcome row (first search) or runs the search.
     */
    private void SetzeBeschriftungen() {
        KnopfSuche.setText(BeschriftungFuer("KnopfSuche"));
        //  Der Schriftzug soll klein (nicht ALL CAPS) und in der Verweisfarbe sein
        KnopfSuche.setTransformationMethod(null);
        KnopfSuche.setTextColor(Farbschema.Verweisfarbe()) ;
        KnopfSuche.setTypeface(data.SchriftStandard()) ;
        if((FeldSuchtext.getText() == null) || (FeldSuchtext.getText().toString().equals(""))) {
            FeldSuchtext.setTextColor(Color.GRAY ) ;
            FeldSuchtext.setText(BeschriftungFuer("SuchfeldVorgabe"));
            FeldSuchtext.setTypeface(data.SchriftStandard()) ;
            FeldSuchtext.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextgroesseSuchtextVorgabe);
        }
        if(ErsteSuche) {
            TextView Willkommenstext = new TextView(this) ;
            Willkommenstext.setText( BeschriftungFuer("Einleitung"));
            // Gravity 17 is Gravity.CENTER, i.e. centred both horizontally and vertically.
            Willkommenstext.setGravity(17) ;
            Willkommenstext.setTextColor(Farbschema.Schriftfarbe());
            Willkommenstext.setTypeface(data.SchriftStandard()) ;
            Willkommenstext.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,  TableLayout.LayoutParams.WRAP_CONTENT));
            TableRow Tabzeile = new TableRow(this) ;
            Tabzeile.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            Tabzeile.addView(Willkommenstext) ;
            TableLayout Tabelle =(TableLayout) findViewById(R.id.Ergebnisse) ;
            Tabelle.addView(Tabzeile) ;
        } else {
            SucheStarten();
        }
    }

    /**
     * Fills the segment control with two entries, ID 1 "A-Z" and ID 2 "Z-A"; SucheStarten sorts
     * ascending only when ID 1 is checked.
     */
    private SegmentedGroup FormatiereSegmentfeldSortierung() {
        SegmentedGroup Auswahlmenue = null ;
        ArrayList<Listeneintrag> DatensatzListe ;

        Auswahlmenue = (SegmentedGroup) findViewById(R.id.SegmentfeldSortierung) ;
        // Datensaetze anlegen
        DatensatzListe = new ArrayList<>(2) ;
        DatensatzListe.add(new Listeneintrag(1, "A-Z")) ;
        DatensatzListe.add(new Listeneintrag(2, "Z-A")) ;
        // Horizontal anordnen
        Auswahlmenue.setOrientation(RadioGroup.HORIZONTAL) ;
        // Segmente erstellen
        Auswahlmenue.ErstelleIDSegmente(getLayoutInflater(), DatensatzListe) ;
        // und Gestaltung
        Auswahlmenue.setTintColor(getResources().getColor(R.color.white), getResources().getColor(R.color.red_base));
        Auswahlmenue.setUnCheckedTintColor(getResources().getColor(R.color.red_base), getResources().getColor(R.color.white));
        if(Farbschema.HintergrundIstHell()) {
            Auswahlmenue.setBackground(getResources().getDrawable(R.drawable.rahmen_segmentfeld));
        }
        // Listener anheften
        Auswahlmenue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SortierungVeraendert((SegmentedGroup) group, checkedId);
            }
        });
        // Vorgaberadiobutton
        Auswahlmenue.SelektiereSegmentUeberID(1);
        return Auswahlmenue ;
    }

    /**
     * Gives the text field the same height as the segment control; this only works after layout,
     * because before that getHeight returns 0.
     */
    private void PasseGestaltungAn() {
        int SegmenthoeheUndNullpunkt = SegmentfeldSortierung.getHeight();
        FeldSuchtext.setHeight(SegmenthoeheUndNullpunkt);
    }

    /**
     * Turns a stored value into display text. Values with angle brackets are split at them; each
     * part containing an underscore is looked up as a label key, other parts are kept, and the
     * parts are joined. Other values are looked up as "<Fragenaufbau>_<value>". Example: "Rot"
     * with "Farbe" looks up "Farbe_Rot".
     */
    protected String UebersetzeAuswahllistenwert(String Auswahlwert, String Fragenaufbau) {
        String Beschreibung;
        String[] AbschnittsMarkierungstext = {"<",">"};

        // Technischer Wert
        if(Auswahlwert.indexOf("<") > -1 && Auswahlwert.indexOf(">") > -1) {
            // Hat spitze Klammern, also zerstueckeln
            String[] Auswahlwertteile;
            Auswahlwertteile = CETextverarbeitung.TeilenMitTrennermenge(Auswahlwert, AbschnittsMarkierungstext) ;
            Beschreibung = "";
            for(int lv=0; lv < Auswahlwertteile.length; lv++) {
                Beschreibung = String.format("%s%s", Beschreibung,
                        Auswahlwertteile[lv].indexOf("_")> -1 ? BeschriftungFuer(Auswahlwertteile[lv]) : Auswahlwertteile[lv]);
            }
        } else {
            Beschreibung = BeschriftungFuer(String.format("%s_%s",Fragenaufbau, Auswahlwert)) ;
        }
        // A result containing "Fehlt:" or the key itself means the lookup failed, so the raw value is shown instead.
        if(Beschreibung.indexOf("Fehlt:") > -1 || Beschreibung.equals(String.format("%s_%s",Fragenaufbau, Auswahlwert))) {
            return Auswahlwert ;
        } else {
            return Beschreibung ;
        }
    }


    /**
     * Overwrites the given array element by element and returns that same array.
     */
    private String[] UebersetzeAuswahllistenwerte(String[] Aufzaehlung, String Fragenaufbau) {
        for(int lv = 0 ; lv< Aufzaehlung.length; lv++) {
            Aufzaehlung[lv] = UebersetzeAuswahllistenwert(Aufzaehlung[lv], Fragenaufbau) ;
        }
        return Aufzaehlung ;
    }


    /**
     * Builds a new list in the original order and leaves the argument unchanged.
     */
    public ArrayList<String> UebersetzeAuswahllistenwerte(ArrayList<String> Aufzaehlung, String Fragenaufbau) {
        ArrayList<String> Hilfsliste ;

        Hilfsliste = new ArrayList<>() ;

        for(int lv = 0 ; lv< Aufzaehlung.size(); lv++) {
            Hilfsliste.add(UebersetzeAuswahllistenwert(Aufzaehlung.get(lv), Fragenaufbau)) ;
        }
        return Hilfsliste ;
    }

    /**
     * Looks the key up in the "ProduktstandardsSuche" section for AktSprache. It needs
     * DBVerbindungStruktur, so it cannot be used after Aufraeumen.
     */
    public String BeschriftungFuer(String Feldbezeichnung) {
        String Beschreibung ;
        Beschreibung = DBVerbindungStruktur.BeschriftungFuer("ProduktstandardsSuche", Feldbezeichnung, AktSprache);
        Beschreibung = CETextverarbeitung.TeilenUndZusammenfuegen(Beschreibung, "%s", "%s");
        return Beschreibung ;
    }

    /**
     * A sort change reruns the search only if the last search had hits; otherwise the choice takes
     * effect on the next search.
     */
    private void SortierungVeraendert(SegmentedGroup gruppe, int IDRadioButton) {
        // Keine vorzeitige Reaktion
        if(FormularNochImBau) {return ;}
        BeiAllenTippaktionen() ;
        FeldSuchtextVerlassen();
        if(ErgebnisseGefunden) {
            SucheStarten() ;
        }
    }

    /*
     *   OnClick-Reaktion fuer Knopf Suche
     */
    public void KnopfSucheKlick(View v) {
        BeiAllenTippaktionen() ;

        // Focus wegbewegen (Tastatur zuklappen)

        FeldSuchtextVerlassen();

        // Bei Filterrecherche erst zurueckgehen nach basis
        if((KnopfFilterStandardRuecksetzen != null) && (KnopfFilterStandardRuecksetzen.getVisibility() == View.VISIBLE)) {FilterStandardRuecksetzen();}
        Suchtyp = SuchtypAuswahl.Basis;
        SucheStarten();
    }

    /**
     * Moving focus to the segment control fires the text field's focus-lost listener, which
     * restores the placeholder if the field is empty.
     */
    public void FeldSuchtextVerlassen() {
        SegmentfeldSortierung.requestFocus();
    }


    /**
     * Opens page "1" of the help PDF named by the DateiZusatzinfos label; it always returns true.
     */
    public Boolean HilfeAnzeigen() {
        PDFOeffnen(BeschriftungFuer("DateiZusatzinfos"),
                BeschriftungFuer("DateiZusatzinfosTitel"),
                "1");
        return true;
    }


    /**
     * Looks for the file first in the app's PDF directory, then among the "pdf" assets, and shows
     * a message dialog if it is in neither. Both found cases hand only the name and page to the
     * navigator.
     */
    private  void PDFOeffnen(String Dateiname, String Seitentitel, String Seitenzahl) {
        String DateipfadPDF ;

        DateipfadPDF = data.getPDFDirectory().getAbsolutePath()+"/"+Dateiname ;

        if(CEDateiverarbeitung.DateiExistiert(DateipfadPDF)) {
            Minobex.PDFLeser(Dateiname, Seitenzahl) ;
        } else {
            // Datei muss aus assets nachgeladen werden
            if(CEDateiverarbeitung.DateiExistiertInAsset(this, "pdf", Dateiname)) {
                Minobex.PDFLeser(Dateiname, Seitenzahl) ;
            } else {
                // Datei nirgendwo vorhanden
                CEDialog.Meldung(this, this, "Keine Reaktion notwendig",
                                 BeschriftungFuer("MeldungPDFDateiFehltTitel"),
                                  BeschriftungFuer("MeldungPDFDateiFehlt"),
                                  "OK") ;
            }
        }
    }

    // Legt eine neue Animation an und versteckt diese
    private ProgressBar WarteAnimationNeu() {
        ProgressBar AktWarteanimation ;

        AktWarteanimation = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        AktWarteanimation.setVisibility(View.INVISIBLE);
        return AktWarteanimation ;
    }


    /**
     * Places the spinner in the menu bar, 10 dp shorter than the bar with 5 dp top and left
     * margins. Example at density 2: a 112 px bar gives a 92 px spinner with 10 px margins. Each
     * call adds it again, so WarteAnimationWegnehmen must have removed it first.
     */
    private void WarteAnimationAnzeigen() {
        LinearLayout Menuezeile = (LinearLayout) findViewById(R.id.menuebalken);
        int menu_hoehe = Menuezeile.getHeight();
        int padding = CESystem.DpInPixel(this, 10);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pp.height = menu_hoehe - padding;
        pp.topMargin = pp.leftMargin = padding / 2;
        WarteAnimation.setLayoutParams(pp);
        Menuezeile.addView(WarteAnimation);
        WarteAnimation.setVisibility(View.VISIBLE);
    }


    /**
     * Removes the spinner from the menu bar so the next WarteAnimationAnzeigen can add it again.
     */
    private void WarteAnimationWegnehmen() {
        WarteAnimation.setVisibility(View.INVISIBLE);
        ((LinearLayout) findViewById(R.id.menuebalken)).removeView(WarteAnimation);
    }
    


    /**
     * Builds the single header row: cell 0 is the filter bar (label plus reset button), followed
     * by one frame per standard ordered by Reihenfolge, each holding a button rotated to read
     * vertically. The first argument is the width of cell 0, SpalteStandard is the width of a
     * standard column, and Abstand is the margin.
     */
    public void SpaltenueberschriftenSetzen(int SpalteFarbstoffbezeichnung, int SpalteStandard, int Abstand) {
        CEDatenbankabfrage Datensaetze;
        ScrollView Rollrahmen ;
        TableLayout SpaltenTabelle;
        TableRow Tabzeile;
        TableRow.LayoutParams KnopfArt;
        TableRow.LayoutParams SpaltenknopfArt;
        TableRow.LayoutParams BeschriftungArt;
        TableRow.LayoutParams SpaltenArt;
        Button Spaltenknopf;
        Button DupliziertesElement ;
        int Schachtelzaehler;
        FrameLayout Spaltenrahmen ;
        FrameLayout DupliziertesRahmenelement ;
        LinearLayout FilterbestimmungsBalken ;
        View.OnClickListener FilterKlicklistener ;

        // Hoehe bestimmen
        Rollrahmen = (ScrollView) findViewById(R.id.SpaltenueberschriftenSchiebeebene) ;
        // Depends on the header scroll view already being laid out; otherwise the height here is
        // 0.
        int Hoehe = Rollrahmen.getHeight() ;

        // Tabelle
        SpaltenTabelle = (TableLayout) findViewById(R.id.Spaltenueberschriften) ;

        // Art der Stringfelder
        KnopfArt = new TableRow.LayoutParams(SpalteFarbstoffbezeichnung, TableRow.LayoutParams.WRAP_CONTENT);
        KnopfArt.setMargins(Abstand, Abstand, Abstand, Abstand);
        BeschriftungArt = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        BeschriftungArt.setMargins(0,CESystem.DpInPixel(this, 8),0,0);
        // Art des Standardfelds
        SpaltenArt = new TableRow.LayoutParams(SpalteStandard,Hoehe-Abstand*2);
        SpaltenArt.setMargins(Abstand, Abstand, Abstand, Abstand);
        Spaltenrahmen = new FrameLayout(this);
        Spaltenrahmen.setMinimumWidth(SpalteStandard);
        Spaltenrahmen.setMinimumHeight(Hoehe-Abstand*2);
        Spaltenrahmen.setBackgroundColor(Color.TRANSPARENT);
        Spaltenrahmen.setLayoutParams(SpaltenArt);
        //
        // Art der gedrehten Spaltenknoepfe
        //
        SpaltenknopfArt = new TableRow.LayoutParams(Hoehe-Abstand*2,SpalteStandard);
        SpaltenknopfArt.setMargins(0,0,0,0);
        Spaltenknopf = new Button(new ContextThemeWrapper(this,Knopfgestaltung ), null, Knopfgestaltung) ;
        Spaltenknopf.setPadding(0, CESystem.DpInPixel(this, 1), 0, 0);
        Spaltenknopf.setGravity(Gravity.TOP | Gravity.LEFT);
        Spaltenknopf.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        Spaltenknopf.setBackgroundColor(Color.TRANSPARENT);
        Spaltenknopf.setTextColor(Farbschema.Verweisfarbe());
        Spaltenknopf.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextgroesseSuchtext);
        Spaltenknopf.setAllCaps(false);
        Spaltenknopf.setTypeface(data.SchriftStandard()) ;
        Spaltenknopf.setLayoutParams(SpaltenknopfArt);

        // Onclicklistener fuer die Spaltenknoepfe
        FilterKlicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KnopfFilterSetzen((String)view.getTag(R.id.FeldID_String)) ;
            }
        };

        // Balken mit Filteranzeige und Ruecksetzknopf
        FilterbestimmungsBalken = new LinearLayout(this) ;
        FilterbestimmungsBalken.setBackgroundColor(Color.TRANSPARENT);
        FilterbestimmungsBalken.setOrientation(LinearLayout.HORIZONTAL);
        FilterbestimmungsBalken.setLayoutParams(KnopfArt);
        Filterbeschriftung =  new TextView(this) ;
        // Placeholder text; KnopfFilterSetzen replaces it before the label becomes visible.
        Filterbeschriftung.setText("Aktueller Filter");
        Filterbeschriftung.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextgroesseSuchtext);
        Filterbeschriftung.setBackgroundColor(Color.TRANSPARENT);
        Filterbeschriftung.setTextColor(Farbschema.Schriftfarbe());
        Filterbeschriftung.setTypeface(data.SchriftStandard()) ;
        Filterbeschriftung.setLayoutParams(BeschriftungArt);
        FilterbestimmungsBalken.addView(Filterbeschriftung);
        // INVISIBLE rather than GONE keeps the space in the row, so the columns do not shift when
        // a filter is shown.
        Filterbeschriftung.setVisibility(View.INVISIBLE);
        KnopfFilterStandardRuecksetzen = new Button(new ContextThemeWrapper(this,Knopfgestaltung ), null, Knopfgestaltung) ;
        KnopfFilterStandardRuecksetzen.setText(" x ") ;
        KnopfFilterStandardRuecksetzen.setBackgroundColor(Color.TRANSPARENT);
        KnopfFilterStandardRuecksetzen.setTextColor(Farbschema.Verweisfarbe());
        KnopfFilterStandardRuecksetzen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterStandardRuecksetzen();
            }
        });
        FilterbestimmungsBalken.addView(KnopfFilterStandardRuecksetzen);
        KnopfFilterStandardRuecksetzen.setVisibility(View.INVISIBLE) ;

        //
        // Knoepfe der Reihe nach anordnen
        //

        Tabzeile = new TableRow(this);
        Tabzeile.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.MATCH_PARENT));

        Tabzeile.addView(FilterbestimmungsBalken);
        // Liste der Standards
        Datensaetze = DBVerbindung.CEDatensaetzeMitSQL("SELECT StandardID, Beschreibung FROM Produktstandards_Standard ORDER BY Reihenfolge");
        Schachtelzaehler = 0;
        while (Datensaetze.moveToNext()) {
            Schachtelzaehler++;
            // The first record uses the template frame and button themselves; later ones use
            // copies, since one view cannot be added to several parents.
            if (Schachtelzaehler == 1) {
                DupliziertesRahmenelement = Spaltenrahmen ;
                DupliziertesElement = Spaltenknopf ;
            } else {
                // Rahmen
                DupliziertesRahmenelement = CEView.DupliziereRahmen(Spaltenrahmen);
                DupliziertesElement = CEView.DupliziereKnopf(Spaltenknopf, 0);
            }
            // Attribute des neuen Dings
            DupliziertesElement.setText(Datensaetze.Text("Beschreibung"));
            DupliziertesElement.setTag(R.id.FeldID_String, Datensaetze.Text("StandardID"));
            DupliziertesElement.setMaxLines(1);
            // The button rotates 90° about its top-left corner, which swings it to the left of its
            // frame; shifting it right by the column width (SpalteStandard) brings it back inside.
            DupliziertesElement.setTranslationX(SpalteStandard);
            DupliziertesElement.setPivotX(0);
            DupliziertesElement.setPivotY(0);
            DupliziertesElement.setRotation(90);
            DupliziertesElement.setOnClickListener(FilterKlicklistener);
            // Rahmen und Element hinzufuegen
            DupliziertesRahmenelement.addView(DupliziertesElement);
            Tabzeile.addView(DupliziertesRahmenelement);

        }
        // Added once; SucheStarten checks the child count of this table so the header is built
        // only on the first search.
        SpaltenTabelle.addView(Tabzeile);
        Datensaetze.close();

    }


    /**
     * Runs one search. It computes the column geometry, disables the controls and shows the
     * spinner, builds the header on first use, then queries one row per dye and standard pair and
     * turns those rows into table rows, and finishes in SucheFertig.
     */
    public void SucheStarten() {
        CEDatenbankabfrage Datensaetze;
        TableLayout Ergebniszeilen;
        TableRow Textzeile ;
        TableRow Farbstoffzeile ;
        String SQLString ;
        String StringWert ;
        String Bedingung ;
        String SuchwertFarbtoene ;
        Boolean Aufwaerts ;
        boolean TabletLayout ;
        Button Farbstoffknopf ;
        int Standardzahl ;
        TableLayout.LayoutParams Zeilenart;
        TableRow.LayoutParams Spannelementart;
        TableRow.LayoutParams Balkenelementart;
        TableRow.LayoutParams Meldungselementart;
        TableRow.LayoutParams Abbildungenelementart;
        ScrollView ErgebniskanalScrollfeld ;

        // Dicke und Bildbreite bestimmen
        Standardzahl = DBVerbindung.ErsterWertGanzzahlMitSQL("SELECT COUNT(StandardID) FROM Produktstandards_Standard ORDER BY Reihenfolge");
        // Example for a phone 360 dp wide at density 2: (360−32) dp = 656 px, Abstand = 8 px,
        // SpalteEinzeln = round(656/16) = 41. With 5 standards, SpalteUeberschrift = 656 − 205 −
        // 6·16 = 355, and the phone's dye label width is 656 − 16 = 640. Tablets divide by 24
        // instead of 16.
        int Bildschirmbreite = CESystem.DpInPixel(this,CESystem.BildschirmgroesseInDp(this).x -32) ;
        int Abstand = CESystem.DpInPixel(this, 4) ;
        int SpalteEinzeln = (int) Math.round(Bildschirmbreite / (GeraetIstTablet ? 24.0 : 16.0)) ;
        int SpalteUeberschrift = Bildschirmbreite - (Standardzahl * SpalteEinzeln) - (Standardzahl + 1) * 2 * Abstand ;
        int SpalteFarbstoffbezeichnung = GeraetIstTablet ? SpalteUeberschrift : Bildschirmbreite-(2*Abstand);
        // Tastatur verbannen
        CESystem.TastaturWeg(this);
        // Sichtbarkeit
        SegmentfeldSortierung.setEnabled(false);
        KnopfSuche.setEnabled(false);
        if(KnopfFilterStandardRuecksetzen != null){KnopfFilterStandardRuecksetzen.setEnabled(false);}
        // Animation an
        if(WarteAnimation == null) {
            WarteAnimation = WarteAnimationNeu();
        }
        WarteAnimationAnzeigen();
        // Tabelle bis jetzt leer
        if(((TableLayout) findViewById(R.id.Spaltenueberschriften)).getChildCount() == 0) {
            SpaltenueberschriftenSetzen(SpalteUeberschrift, SpalteEinzeln, Abstand);
        }
        // Ergebniskanal vorbereiten
        AltErgebnisseLoeschen();
        Ergebniszeilen = (TableLayout) findViewById(R.id.Ergebnisse);
        ErgebniskanalScrollfeld = (ScrollView) findViewById(R.id.ErgebnisseSchiebeebene) ;
        if(Farbschema.HintergrundIstHell()) {
            ErgebniskanalScrollfeld.setBackgroundColor(Farbschema.Menuefarbe()) ;
        } else {
            ErgebniskanalScrollfeld.setBackgroundColor(Color.TRANSPARENT) ;
        }
        // Zurueckholen auf Absolutposition
        ErgebniskanalScrollfeld.scrollTo(0,0) ;
        // Art der Ergebniszeilen
        Zeilenart = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        // Art der Farbstoffknoepfe
        Spannelementart = new TableRow.LayoutParams(SpalteFarbstoffbezeichnung, SpalteEinzeln);
        Spannelementart.setMargins(Abstand, Abstand, Abstand, Abstand);
        Spannelementart.span = GeraetIstTablet ? 1 : Standardzahl + 1 ;

        // Art der Balkenelemente
        Balkenelementart = new TableRow.LayoutParams(SpalteUeberschrift, SpalteEinzeln);
        Balkenelementart.setMargins(Abstand, Abstand, Abstand, Abstand);
        Balkenelementart.span = 1 ;
        // Art der Meldung ohne Treffer
        Meldungselementart = new TableRow.LayoutParams(Bildschirmbreite, SpalteEinzeln*3);
        Meldungselementart.setMargins(Abstand, Abstand, Abstand, Abstand);
        // Art der Abbildungen
        int BildGroesse = SpalteEinzeln ;
        Abbildungenelementart = new TableRow.LayoutParams(BildGroesse,BildGroesse);
        Abbildungenelementart.setMargins(Abstand, Abstand, Abstand, Abstand);

        // Eingetragene Farbtoene suchen
        StringWert = FeldSuchtext.getText().toString() ;
        if(StringWert.equals(BeschriftungFuer("SuchfeldVorgabe"))) {
            StringWert = "" ;
            FeldSuchtext.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextgroesseSuchtext);
        } else {
            StringWert = CETextverarbeitung.TeilenUndZusammenfuegen(StringWert,
                                                                   new String[] {"*", "?", " "},
                                                                   new String[] {"%%","_", "%%"}) ;
            // Hochkommas fuer SQL verdoppeln
            StringWert = StringWert.replace("'", "''") ;
        }
        Aufwaerts = SegmentfeldSortierung.HoleIDAngehaktesSegment() == 1;
        // Comma-joined IDs of the standards whose Bezeichnung matches the text. If there are any,
        // dyes in any class of those standards also match, e.g. IDs 3 and 7 give "... StandardID
        // IN (3,7))". If there are none, the OR clause is left out.
        SuchwertFarbtoene = CEFeldverarbeitung.TextZusammenbauenAusTextfeld(DBVerbindung.HoleWertefeldText("StandardID",
                String.format("FROM Produktstandards_Standard WHERE Bezeichnung LIKE '%%%s%%'", StringWert), false), ",");
        if(!SuchwertFarbtoene.equals("")) {
            SuchwertFarbtoene = String.format("OR Fs.FarbstoffID IN (SELECT FarbstoffID FROM Produktstandards_FarbstoffStandardklasse INNER JOIN Produktstandards_Standardklasse ON Produktstandards_FarbstoffStandardklasse.StandardklasseID = Produktstandards_Standardklasse.StandardklasseID WHERE Produktstandards_Standardklasse.StandardID IN (%s))", SuchwertFarbtoene);
        }
        // Cross-joins dyes with standards and left-joins class membership limited to each
        // standard; grouping by dye and standard gives one row per pair. Erfuellt is the summed
        // class ID or 0, and a value above 0 draws a tick. SortierungA is 1 for every row, so all
        // cells get a white border.
        if(Suchtyp == SuchtypAuswahl.Basis ) {
            // Suchbedingung zusammensetzen
            Bedingung = String.format("WHERE (Fs.BezeichnungFuerSuche LIKE '%%%s%%' %s) %s ",
                    StringWert, SuchwertFarbtoene, "");
            String Sortierfeld = String.format("ORDER BY Fs.Sortierung_%s %s, St.Reihenfolge", AktSprache, Aufwaerts ? "ASC" : "DESC");
            SQLString = String.format("%s%s%s%s%s%s%s",
                    "SELECT Fs.FarbstoffID, Fs.GlobalProductNumber AS GPN, Fs.Bezeichnung AS Farbstoff, IFNULL(SUM(Stkl.StandardklasseID), 0) AS Erfuellt, 1 AS SortierungA ",
                    "FROM Produktstandards_Farbstoff AS Fs, Produktstandards_Standard AS St ",
                    "LEFT JOIN Produktstandards_FarbstoffStandardklasse AS FsStkl ON Fs.FarbstoffID = FsStkl.FarbstoffID ",
                    "LEFT JOIN Produktstandards_Standardklasse AS StKl ON FsStkl.StandardklasseID = Stkl.StandardklasseID AND St.StandardID = Stkl.StandardID ",
                    Bedingung,
                    "GROUP BY Fs.FarbstoffID, St.StandardID ",
                    Sortierfeld) ;
        }else{
            // Farbstoffe mit dem Filterstandard nach oben sortieren
            String SortierFremdStandard = String.format("LEFT JOIN Produktstandards_Standardklasse AS SortStkl ON SortFsStkl.StandardklasseID = SortStkl.StandardklasseID AND SortStkl.StandardID = %s ", SuchfilterStandardID);
            Bedingung = String.format("WHERE (Fs.BezeichnungFuerSuche LIKE '%%%s%%' %s) %s ",
                    StringWert, SuchwertFarbtoene, "");
            String Sortierfeld = String.format("ORDER BY SortierungA DESC, Fs.Sortierung_%s %s, St.Reihenfolge", AktSprache, Aufwaerts ? "ASC" : "DESC");
            SQLString = String.format("%s%s%s%s%s%s%s%s%s",
                    "SELECT Fs.FarbstoffID, Fs.GlobalProductNumber AS GPN, Fs.Bezeichnung AS Farbstoff, IFNULL(SUM(Stkl.StandardklasseID), 0) AS Erfuellt, IFNULL(MAX(SortStkl.StandardID), 0) AS SortierungA ",
                    "FROM Produktstandards_Farbstoff AS Fs, Produktstandards_Standard AS St ",
                    "LEFT JOIN Produktstandards_FarbstoffStandardklasse AS FsStkl ON Fs.FarbstoffID = FsStkl.FarbstoffID ",
                    "LEFT JOIN Produktstandards_Standardklasse AS StKl ON FsStkl.StandardklasseID = Stkl.StandardklasseID AND St.StandardID = Stkl.StandardID ",
                    "LEFT JOIN Produktstandards_FarbstoffStandardklasse AS SortFsStkl ON Fs.FarbstoffID = SortFsStkl.FarbstoffID ",
                    SortierFremdStandard,
                    Bedingung,
                    "GROUP BY Fs.FarbstoffID, St.StandardID ",
                    Sortierfeld) ;
        }
        Datensaetze = DBVerbindung.CEDatensaetzeMitSQL(SQLString);
        // No rows: a single message row is prepared, and ErgebnisseGefunden false keeps sort
        // changes from rerunning the search.
        if(Datensaetze.getCount() == 0) {
            ErgebnisseGefunden = false ;
            Textzeile = new TableRow(this);
            Textzeile.setLayoutParams(Zeilenart);
            TextView Beschriftung = new TextView(this) ;
            Beschriftung.setTextColor(Farbschema.HintergrundIstHell()?Farbschema.SchriftfarbeMenue():Farbschema.Schriftfarbe());
            Beschriftung.setTypeface(data.SchriftStandard()) ;
            Beschriftung.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextgroesseSuchtext);
            Beschriftung.setText(BeschriftungFuer("Fehler_KeineTreffer"));
            Beschriftung.setLayoutParams(Meldungselementart);
            Textzeile.addView(Beschriftung);
        } else {
            ErgebnisseGefunden = true;
            Textzeile = null;
            // Verweisknopf fuer Farbstoffauswahl
            Farbstoffknopf = new Button(new ContextThemeWrapper(this, Knopfgestaltung), null, Knopfgestaltung);
            Farbstoffknopf.setText("zu ersetzen");
            Farbstoffknopf.setTextColor(Farbschema.HintergrundIstHell() ? Farbschema.VerweisfarbeMenue() : Farbschema.Verweisfarbe());
            Farbstoffknopf.setTypeface(data.SchriftStandard());
            Farbstoffknopf.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextgroesseSuchtext);
            Farbstoffknopf.setAllCaps(false);
            Farbstoffknopf.setGravity(Gravity.TOP | Gravity.LEFT);
            Farbstoffknopf.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            Farbstoffknopf.setPadding(0, 0, 0, 0);
            Farbstoffknopf.setBackgroundColor(Color.TRANSPARENT);
            Farbstoffknopf.setLayoutParams(Spannelementart);
            // Opens StandardsActivity with the tapped dye's GPN passed as the extra "GPN".
            View.OnClickListener AufrufStandardsliste = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent StandardsausgabeAktstarten;
                    // parameter Uebergeben
                    StandardsausgabeAktstarten = new Intent(getApplicationContext(), StandardsActivity.class);
                    // Gelinkte Farbstoffbezeichnung auslesen
                    StandardsausgabeAktstarten.putExtra("GPN", (String) ((Button) v).getTag(R.id.Feldbezeichnung_String));
                    startActivity(StandardsausgabeAktstarten);
                }
            };
            Farbstoffknopf.setOnClickListener(AufrufStandardsliste);
            // Platzhalter unter dem Farbstoffnamen bei Smartphones
            View Trennelement = new View(this);
            Trennelement.setBackgroundColor(Color.TRANSPARENT);
            Trennelement.setLayoutParams(Balkenelementart);
            TabletLayout = GeraetIstTablet;
            Farbstoffzeile = null ;
            View Trennzeile = null ;
            String AktFarbstoff = "" ;
            // The query orders by dye, so all rows for one dye arrive in a row; a change in the
            // Farbstoff value starts a new table row. AktFarbstoff starts empty to mark that no
            // dye has been seen yet.
            while (Datensaetze.moveToNext()) {
                // Eintragen
                if (!AktFarbstoff.equals(Datensaetze.Text("Farbstoff"))) {
                    Button AktFarbstoffknopf;
                    if (AktFarbstoff.equals("")) {
                        // Erster Farbstoff verwendet die Vorlagen selbst
                        AktFarbstoffknopf = Farbstoffknopf;
                        if (!TabletLayout) {
                            Trennzeile = Trennelement;
                        }
                    } else {
                        // Nicht die erste Zeile, also vorige Zeile abschliessen
                        Ergebniszeilen.addView(Farbstoffzeile);
                        AktFarbstoffknopf = CEView.DupliziereKnopf(Farbstoffknopf, 0);
                        if (!TabletLayout) {
                            Trennzeile = CEView.DupliziereSicht(Trennelement);
                        }
                    }

                    // neuer Farbton jetzt. Bei Tablets eine Zeile, bei Smartphones Namenszeile und Zeile
                    Farbstoffzeile = new TableRow(this);
                    Farbstoffzeile.setLayoutParams(Zeilenart);
                    AktFarbstoff = Datensaetze.Text("Farbstoff");
                    AktFarbstoffknopf.setText(UebersetzeAuswahllistenwert(AktFarbstoff, "Farbe"));
                    // GPN von der Liste holen
                    AktFarbstoffknopf.setTag(R.id.Feldbezeichnung_String, Datensaetze.Text("GPN"));
                    AktFarbstoffknopf.setOnClickListener(AufrufStandardsliste);
                    Farbstoffzeile.addView(AktFarbstoffknopf);
                    // On phones the name row is added at once and a second row starting with the
                    // spacer takes the ticks. Example with 5 standards: row one is the name
                    // spanning 6 columns, row two is the spacer plus 5 cells. Tablets use one row
                    // with the name and 5 cells.
                    if (!TabletLayout) {
                        if (Trennzeile != null) {
                            Ergebniszeilen.addView(Farbstoffzeile);
                            Farbstoffzeile = new TableRow(this);
                            Farbstoffzeile.setLayoutParams(Zeilenart);
                            Farbstoffzeile.addView(Trennzeile);
                        }
                    }
                }

                // Cells with Erfuellt above 0 show a tick image, the others an empty view; both
                // get a 1 px border, white when SortierungA is above 0 and gray otherwise.
                if (Datensaetze.Ganzzahl("Erfuellt") > 0 ) {
                    ImageView Bildelement;
                    // Bild nicht standardmaessig, sondern auf Abfrageergebnis
                    Bildelement = new ImageView(this);
                    Bildelement.setLayoutParams(Abbildungenelementart);
                    // Rahmen abhängig vom Filterstandard setzen
                    GradientDrawable Formgeber = new GradientDrawable();
                    Formgeber.setColor(Color.TRANSPARENT);
                    if(Datensaetze.Ganzzahl("SortierungA") > 0) {
                        Formgeber.setStroke(1, Color.WHITE);
                        Bildelement.setBackground(Formgeber);
                        Bildelement.setImageResource(R.drawable.haekchen);
                    }else {
                        Formgeber.setStroke(1,Color.GRAY);
                        Bildelement.setBackground(Formgeber);
                        Bildelement.setImageResource(R.drawable.haekchen_grau);
                    }

                    if (Farbstoffzeile != null) {
                        Farbstoffzeile.addView(Bildelement);
                    }
                } else {
                    View Bildelement;
                    // Bild nicht standardmaessig, sondern auf Abfrageergebnis
                    Bildelement = new View(this);
                    Bildelement.setLayoutParams(Abbildungenelementart);
                    // Rahmen abhängig vom Filterstandard setzen
                    GradientDrawable Formgeber = new GradientDrawable();
                    Formgeber.setColor(Color.TRANSPARENT);
                    if (Datensaetze.Ganzzahl("SortierungA") > 0) {
                        Formgeber.setStroke(1, Color.WHITE);
                        Bildelement.setBackground(Formgeber);
                    } else {
                        Formgeber.setStroke(1, Color.GRAY);
                        Bildelement.setBackground(Formgeber);
                    }

                    if (Farbstoffzeile != null) {
                        Farbstoffzeile.addView(Bildelement);
                    }
                }
            }
            // Letzte Zeile wird unten angehaengt
            Textzeile = Farbstoffzeile ;
        }
        if(Textzeile != null) {
            Ergebniszeilen.addView(Textzeile);
        }
        Datensaetze.close();
        // Re-enables the controls and removes the spinner once the table is filled.
        SucheFertig();
    }



    /**
     * Clears every row of the results table, including the welcome row.
     */
    private void AltErgebnisseLoeschen() {
        TableLayout Ergebniszeilen;
        Ergebniszeilen = (TableLayout) findViewById(R.id.Ergebnisse);
        if(Ergebniszeilen.getChildCount() > 0){
            Ergebniszeilen.removeAllViews();
        }

    }

    /**
     * Switching from one filter to another first runs a Basis search through
     * FilterStandardRuecksetzen, then sets the new standard and runs the filter search. The header
     * is recoloured to the text colour and the label shows the FilterStandardBasis text followed
     * by the standard's description.
     */
    private void KnopfFilterSetzen(String StandardID) {
        // Zurücksetzen
        if((KnopfFilterStandardRuecksetzen != null) && (KnopfFilterStandardRuecksetzen.getVisibility() == View.VISIBLE)) {
            FilterStandardRuecksetzen() ;
        }
        SuchfilterStandardID = StandardID ;
        SetzeSpaltenueberschriftAufFarbe(StandardID, Farbschema.Schriftfarbe());
        Filterbeschriftung.setText(String.format("%s %s", BeschriftungFuer("FilterStandardBasis"), DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Beschreibung FROM Produktstandards_Standard WHERE StandardID = %s", SuchfilterStandardID))));
        Filterbeschriftung.setVisibility(View.VISIBLE) ;
        KnopfFilterStandardRuecksetzen.setVisibility(View.VISIBLE) ;
        Suchtyp = SuchtypAuswahl.FilterStandardBasis ;
        SucheStarten() ;
    }

    /**
     * Walks the header cells from index 1, since cell 0 is the filter bar; each cell is a frame
     * with its button at index 0. The loop stops after recolouring one button.
     */
    private void SetzeSpaltenueberschriftAufFarbe(String StandardID, int FarbeInt) {
        TableLayout ListeSpalten ;
        TableRow ueberschriftzeile ;
        FrameLayout Rahmen ;
        Button Knopf ;
        ListeSpalten = (TableLayout) findViewById(R.id.Spaltenueberschriften) ;
        ueberschriftzeile = (TableRow) ListeSpalten.getChildAt(0);
        for(int lv = 1; lv < ueberschriftzeile.getChildCount(); lv++) {
            Rahmen = (FrameLayout) ueberschriftzeile.getChildAt(lv);
            Knopf = (Button) Rahmen.getChildAt(0);
            if(Knopf.getTag(R.id.FeldID_String) == StandardID) {
                Knopf.setTextColor(FarbeInt);
                break;
            }
        }
    }

    /**
     * The ID is cleared and Suchtyp set back to Basis before the search, so the plain query runs.
     */
    private void FilterStandardRuecksetzen() {
        // Spaltenueberschrift wieder in Verweisfarbe
        SetzeSpaltenueberschriftAufFarbe(SuchfilterStandardID, Farbschema.Verweisfarbe());
        Filterbeschriftung.setVisibility(View.INVISIBLE) ;
        KnopfFilterStandardRuecksetzen.setVisibility(View.INVISIBLE) ;
        SuchfilterStandardID = "" ;
        Suchtyp = SuchtypAuswahl.Basis ;
        SucheStarten() ;
    }

    private void SucheAbbrechen() {

        SucheFertig();
    }

    /**
     * By the time this runs, SucheStarten has built the header and with it the reset button. The
     * hint dialog appears once, after the first search that finds hits; searches without hits
     * leave ErsteSuche true.
     */
    private void SucheFertig() {
        KnopfSuche.setEnabled(true);
        KnopfFilterStandardRuecksetzen.setEnabled(true);
        SegmentfeldSortierung.setEnabled(true);
        WarteAnimationWegnehmen();
        // Nach erster Suche: Tipp geben
        if(ErsteSuche && ErgebnisseGefunden) {
            ZeigeMeldung(BeschriftungFuer("Hinweis"),
                         BeschriftungFuer("ErlaeuterungSpaltentitel"));
            ErsteSuche = false ;
        }
    }

    /**
     * Themed, cancelable dialog whose OK button just closes it.
     */
    private void ZeigeMeldung(String Titel, String Meldungstext) {
        AlertDialog.Builder MeldungErzeuger;
        // Dialogbox mit Stil
        MeldungErzeuger = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));
        MeldungErzeuger.setTitle(Titel);
        MeldungErzeuger.setMessage(Meldungstext);
        MeldungErzeuger.setCancelable(true);
        MeldungErzeuger.setPositiveButton(BeschriftungFuer("OK"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        MeldungErzeuger.create().show() ;
    }

    /**
     * Dialog callback required by CEDialogfolge; it does nothing, which suits the message shown in
     * PDFOeffnen.
     */
    @Override
    public void ReagiereAufDialogknopfMitStichwort(String Klick) {
    }


    /*
     * Navigation konkret
     */

    @Override
    public void NavigiereZu(String Linkziel) {
        BeiAllenTippaktionen() ;
        // Wenn Linkziel extra für Projekt und nicht in Navigator:
        if(CETextverarbeitung.TextEnthaelt(Linkziel, "SpezialfunktionFuerProjekt")) {
            // Spezialfunktion fuer Projekt suchen:
            Funktionsreaktor.FunktionenAusfuehren(Minobex.SpezialfunktionZuNavigatorfunktion(Linkziel));
        } else {
            Minobex.GeheInStrukturZu(Linkziel) ;
        }
    }
    /*
     * Menuereaktionen
     */

    private void BeiAllenTippaktionen() {
        if(Favoritenmenue != null) {
            Favoritenmenue.Ausblenden();
        }
    }

    /*
    Wischereaktion nach rechts: Beenden des Formulars
     */

    private boolean WischenNachRechts() {
            KnopfSchliessen_Klick(null) ;
            return true;
    }



    /**
     * The view argument is unused, which lets the swipe handler pass null.
     */
    public void KnopfSchliessen_Klick(View v) {
        BeiAllenTippaktionen() ;
        finish() ;
    }

    public void KnopfInfo_Klick(View v) {
        BeiAllenTippaktionen() ;
        HilfeAnzeigen() ;
    }


    @Override
    public void onBackPressed() {
        // Hides the favourites overlay before the normal back handling.
        BeiAllenTippaktionen() ;
        super.onBackPressed() ;
    }

    /**
     * The first tap creates the overlay, sized from the screen and the button height, and adds it
     * to the root layout; later taps toggle it. It does not call BeiAllenTippaktionen, since that
     * would hide the overlay being toggled.
     */
    public void KnopfFavorit_Klick(View v) {
        int Breite = CESystem.BildschirmgroesseInPx(this).x ;
        int Hoehe = CESystem.BildschirmgroesseInPx(this).y ;
        String Seitentitel = BeschriftungFuer("Titel") ;
        if(this.Favoritenmenue == null) {
            this.Favoritenmenue = new Favoriten(this, data, "SpezialfunktionFuerProjekt(StandardsSuche,Minobex);", Seitentitel, v.getHeight(), Breite, Hoehe) ;
            RelativeLayout Rahmen = (RelativeLayout) findViewById(R.id.root) ;
            Rahmen.addView(this.Favoritenmenue) ;
        } else {
            this.Favoritenmenue.EinAusblenden("SpezialfunktionFuerProjekt(StandardsSuche,Minobex);", Seitentitel) ;
        }
    }



    public void KnopfTaschenrechner_Klick(View v) {
        BeiAllenTippaktionen() ;
        Minobex.KalkulationTaschenrechner() ;
    }

    /**
     * Basis is a plain text search; FilterStandardBasis additionally sorts by
     * SuchfilterStandardID.
     */
    private enum SuchtypAuswahl {
        Basis,
        FilterStandardBasis,
    }


}

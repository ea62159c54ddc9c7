/*
 * Runs a data update screen as a small state machine in which switchState dispatches each step
 * synchronously. onCreate builds the layout and enters STATE_INIT. init clears the update
 * directory and checks for Wi-Fi or an emulator, then an AvailableUpdatesUpdater counts the
 * pending updates. From there the user, or the DatenaktualisierungDirektStarten extra, starts a
 * PlistUpdater and then a PdfUpdater, whose listeners move to the next state and end with
 * UpdateStorage migrating its update tables. A partial wake lock is held while searching and
 * updating, and releasing it also stops a 500 ms loop that renders the accumulated HTML messages
 * into a WebView. Language buttons edit a working list of selected languages, which is written to
 * GlobalData and SharedPreferences only when an update starts.
 */
package de.minobex.farbstoffsortiment.updater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.OnWebViewClickListener;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.StrukturActivity;
import de.minobex.farbstoffsortiment.db.MenuStorage;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.updater.available_updates_updater.AvailableUpdatesUpdater;
import de.minobex.farbstoffsortiment.updater.pdf_updater.PdfUpdater;
import de.minobex.farbstoffsortiment.updater.plist_updater.PlistUpdater;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.minobex.farbstoffsortiment.util.OnProgressListener;
import de.minobex.farbstoffsortiment.util.TaskEventListener;
import de.minobex.farbstoffsortiment.util.WebViewHandler;
import de.ce.bibliothek.CEDateiverarbeitung;
import de.ce.bibliothek.CEDialog;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFeldverarbeitung;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEPruefer;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements CEDialogfolge only to serve as the follow-up target of the dialog in OeffnePDF, and
 * OnWebViewClickListener to react to links clicked in the results WebView.
 */
public class UpdateActivity extends Activity implements CEDialogfolge, OnWebViewClickListener {

  public static final String TAG = "UpdateActivity";

  // update status
  //
  private static final int STATE_INIT = 0;
  /**
   * The state codes are only keys for switchState, and their numeric order has no meaning:
   * STATE_UPDATE_PLISTS is 5 yet runs after STATE_SEARCH_FOR_UPDATES, which is 6.
   */
  private static final int STATE_ERROR_CONNECTION_FAILED = 2;
  private static final int STATE_SEARCH_FOR_UPDATES = 6;
  private static final int STATE_UPDATE_PLISTS = 5;
  private static final int STATE_CONNECTION_CHECK = 8;
  private static final int STATE_UPDATE_PDFS = 16;
  private static final int STATE_ERROR_NO_NETWORK = 17;
  private static final int STATE_UPDATE_FINALIZE = 12;
  private static final int STATE_ERROR_UPDATE_FAILED = 13;
  /**
   * Each progress callback adds round(multiplicator * 10 * weight) to a bar whose maximum is 1000.
   * For example, a multiplicator of 5.0 adds 10 during the plist phase and 40 during the PDF
   * phase.
   */
  private static final float PROGRESS_DEVIDER_PLIST_UPDATER = 0.2f;
  private static final float PROGRESS_DEVIDER_PDF_UPDATER = 0.8f;

  // data access
  //
  private GlobalData data;
  /**
   * Recreated in init when it is null or closed, and reset there on every entry. finish calls
   * cleanup on it.
   */
  UpdateStorage us;
  /**
   * Supplies every label on the screen. BeschriftungFuer reopens it when it has been closed.
   */
  private StrukturDB DBVerbindungStruktur;

  // data update
  //
  private AvailableUpdatesUpdater availableUpdatesUpdater;
  private PlistUpdater plistUpdater;
  private PdfUpdater pdfUpdater;
  /**
   * Set by prepareUpdateDir and passed to all three updaters, so init must run prepareUpdateDir
   * before the connection check leads to searchForUpdates.
   */
  private File targetDir;
  /**
   * A new lock is created on each acquire. abortIfRunning treats a held lock as the sign that a
   * search or update is running.
   */
  private PowerManager.WakeLock wakeLock;

  // widgets 
  //
  TextView mainText, subText1, subText2, progressText, debugProgressText;
  /**
   * Whether updateButton is enabled also decides whether the finger counter and the swipe detector
   * react to touches.
   */
  Button updateButton, SprachauswahlKnopfDeutsch, SprachauswahlKnopfEnglisch, SprachauswahlKnopfFranzoesisch, SprachauswahlKnopfSpanisch;
  LinearLayout SprachauswahlKnopfgruppe;
  ProgressBar progressBar;
  WebView resultsWebView;
  WebViewHandler webViewHandler;

  /**
   * Filled by updateConnectionStatus and appended to the network error texts.
   */
  private String wifiConnectionStatus;
  /**
   * Set by abort and cleared when an update starts or completes. onBackPressed aborts only while
   * it is false.
   */
  private boolean aborted;
  private final String ZeilenumbruchHTML = "<br />";
  private boolean wifiConnected = false;
  private boolean isEmulator = false;
  private boolean firstUpdateDone = false;
  /**
   * Set to true after the connection check call returns in init, and cleared when the update
   * search completes. abortIfRunning reads it to tell an unfinished search from an idle screen.
   */
  private boolean initRunning;

  private int availableUpdates = 0;
  /**
   * failedDownloads adds up across runs until stateErrorUpdateFailed resets it. completedDownloads
   * counts PDF progress callbacks and is only logged.
   */
  private int failedDownloads = 0;
  protected int completedDownloads = 0;

  /**
   * Testdatenaktualisierung is chosen in onStartUpdatingClickHandler and passed to PlistUpdater.
   * Every end path clears it again.
   */
  private boolean DatenaktualisierungDirektStarten, Testdatenaktualisierung;
  /**
   * The number of fingers currently down on the three text views. It is read when the update
   * button is clicked.
   */
  private int Fingerzaehler;
  /**
   * A value of 0 is a fully transparent ARGB colour, so the WebView shows the page background.
   */
  int Hintergrundfarbe;
  public Navigator Minobex;
  LinearLayout Seiteninhalt;
  CEReaktor Funktionsreaktor;
  ArrayList<String> GewaehlteSprachen;
  ArrayList<Button> SprachauswahlKnoepfe;

  /**
   * Filled from GlobalData in init. The menu title lookup in onCreate runs before that assignment.
   */
  private String AktSprache;
  /**
   * NachrichtenAlt holds the text last loaded into the WebView, so ZeigeNachrichtenAn reloads only
   * when Nachrichten has changed.
   */
  String Nachrichten, NachrichtenAlt;
  /**
   * Created fresh for each update start. VerwalterNachrichtenanzeigeStoppen clears all of its
   * pending callbacks.
   */
  Handler VerwalterNachrichtenanzeige;
  Runnable ZeitgeberNachrichtenanzeige;

  /**
   * Builds the page shell, reads the start-directly flag and enters STATE_INIT, which immediately
   * runs the whole chain up to the asynchronous update search.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The application object is cast to GlobalData, so the manifest must declare that class as the
    // application.
    data = (GlobalData) getApplicationContext();
    DBVerbindungStruktur = new StrukturDB(getApplicationContext());
    Funktionsreaktor = new CEReaktor(this);    
    Minobex = new Navigator(this);

    // The layout resource is looked up by the name that the colour scheme gives for the page
    // background.
    setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));

    Seiteninhalt = (LinearLayout) findViewById(R.id.seiteninhalt);
    LayoutInflater Zeichner = LayoutInflater.from(this);
    Seiteninhalt.addView(Zeichner.inflate(R.layout.a2_inhalt_datenaktualisierung, null));

    Menuehelfer.BaueMenue(this, (ViewGroup) findViewById(R.id.menuebalken), (TextView) findViewById(R.id.titel_menue), "KnopfZurueck,KnopfTaschenrechner", BeschriftungFuer("DatenaktualisierungTitel"), CESystem.BildschirmgroesseInPx(this).x, data.SchriftStandard()); 

    // This must come after the content view is inflated into seiteninhalt, because it looks up the
    // three updater text views.
    this.DreifingertrickerkennungAnlegen();

    // Only the exact extra text "DatenaktualisierungDirektStarten" turns on the automatic start. A
    // missing extra or any other text leaves it off.
    if(getIntent().getStringExtra(Intent.EXTRA_TEXT) != null){
      if(getIntent().getStringExtra(Intent.EXTRA_TEXT).equals("DatenaktualisierungDirektStarten")){
        DatenaktualisierungDirektStarten = true;  
      }
      else{
        DatenaktualisierungDirektStarten = false;
      }  
    }
    else{
      DatenaktualisierungDirektStarten = false;
    }
    Fingerzaehler = 0;
    Testdatenaktualisierung = false;

    switchState(STATE_INIT);    
  }

  /**
   * Counts fingers on the headline and sub texts: each down event adds one and each up event
   * subtracts one. Holding one finger there while tapping the update button leaves the count at 1,
   * which selects a test update. While the button is disabled, nothing is counted and false is
   * returned.
   */
  private void DreifingertrickerkennungAnlegen(){
    View.OnTouchListener EigenerToucher = new View.OnTouchListener(){
      @Override
      public boolean onTouch(View v, MotionEvent ev) {
        if(updateButton.isEnabled() == true){
          final int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
          switch (action)
          {
            case MotionEvent.ACTION_DOWN: Fingerzaehler += 1; break; 
            case MotionEvent.ACTION_POINTER_DOWN: Fingerzaehler += 1; break;
            case MotionEvent.ACTION_UP: Fingerzaehler -= 1; break;
            case MotionEvent.ACTION_POINTER_UP: Fingerzaehler -= 1; break;                    
          }
          return true;
        }
        else{
          return false;
        }
      }
    };    

    findViewById(R.id.updater_maintext).setOnTouchListener(EigenerToucher);
    findViewById(R.id.updater_sub_text_1).setOnTouchListener(EigenerToucher);
    findViewById(R.id.updater_sub_text_2).setOnTouchListener(EigenerToucher);
  }

  /**
   * Routes touches on the sliding layer, the menu bar and the title to one GestureDetector. Only a
   * fling that is mostly horizontal, exceeds both resource thresholds and moves rightward acts,
   * and it acts like the back button. All other gestures are only logged.
   */
  private void WischerkennungAnlegen(){
    GestureDetector Wischerkenner = new GestureDetector(this, new GestureDetector.OnGestureListener() {  

      @Override
      public boolean onDown(MotionEvent ev) {
        Log.i(TAG, String.format("DOWN (%d)!!!!!", ev.getPointerCount()));
        return true;
      }

      @Override
      public boolean onSingleTapUp(MotionEvent ev) {
        Log.i(TAG, String.format("SingleTapUp (%d)!!!!!", ev.getPointerCount()));
        return true;
      }

      @Override
      public void onShowPress(MotionEvent ev) {
        Log.i(TAG, String.format("ShowPress (%d)!!!!!", ev.getPointerCount()));

      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        Log.i(TAG, String.format("Scroll (%d)!!!!!", e1.getPointerCount()));
        return true;
      }

      @Override
      public void onLongPress(MotionEvent ev) {
        Log.i(TAG, String.format("LongPress (%d)!!!!!", ev.getPointerCount()));

      }

      @Override
      public boolean onFling(MotionEvent e1, final MotionEvent e2, float vX,
          float vY) {
        Log.i(TAG, String.format("FLING (%d)!!!!!", e1.getPointerCount()));

        // Flings are ignored while the update button is disabled, so a running update cannot be
        // left by swiping.
        if(updateButton.isEnabled() == true){

          try {
            // diffX enthält den senkrechten, diffY den waagerechten Wischweg
            float diffX = e2.getY() - e1.getY();
            float diffY = e2.getX() - e1.getX();

            // Zu erst den Wischweg prüfen
            if (Math.abs(diffY) > Math.abs(diffX)) {
              // Waagerechten Wischweg und Geschwindigkeit prüfen
              if (Math.abs(diffY) > getResources().getInteger(R.integer.wischen_schwellenwert) 
                  && Math.abs(vX) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert)) {
                if (diffY > 0) {//NACH RECHTS
                  WischenNachRechts();
                }
              }
            } else {
              // Senkrechtes Wischen löst keine Aktion aus
              if (Math.abs(diffX) > getResources().getInteger(R.integer.wischen_schwellenwert) 
                  && Math.abs(vY) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert)) {
              }
            }    
          } catch (Exception ex) {
            ex.printStackTrace();
          }

          return true;
        } 
        else{
          return false;
        }
      }
    });
    findViewById(R.id.schiebeebene).setOnTouchListener((v, event) -> {
      return Wischerkenner.onTouchEvent(event);
    });
    findViewById(R.id.menuebalken).setClickable(true);
    findViewById(R.id.menuebalken).setOnTouchListener((v, event) -> {
      return Wischerkenner.onTouchEvent(event);
    });
    findViewById(R.id.titel_menue).setClickable(true);
    findViewById(R.id.titel_menue).setOnTouchListener((v, event) -> {
      return Wischerkenner.onTouchEvent(event);
    });
  }    

  /**
   * Looks up a label in the "Datenaktualisierung" section for the current language, reopening the
   * structure database first if it is null or closed.
   */
  private String BeschriftungFuer(String Stichwort){
    String Beschriftung = "";
    if(DBVerbindungStruktur != null && !DBVerbindungStruktur.istGeschlossen()){
    }
    else{
      DBVerbindungStruktur = new StrukturDB(this); 
    }
    Beschriftung = DBVerbindungStruktur.BeschriftungFuer("Datenaktualisierung", Stichwort, AktSprache);

    return Beschriftung;
  }

  /**
   * Releasing the wake lock here also stops the message refresh loop, so no 500 ms callback
   * outlives the activity.
   */
  @Override
  protected void onDestroy()
  {
    releaseWakeLock();
    super.onDestroy();
  }

  /**
   * Called from finish. A held wake lock means a search or update is running, which is aborted and
   * shown as a failed update. Otherwise, a search that has not completed is aborted and shown as a
   * connection error.
   */
  private void abortIfRunning(){

    if ((wakeLock != null) && wakeLock.isHeld())
    {
      this.abort();
      switchState(STATE_ERROR_UPDATE_FAILED);
      return;
    }    
    if(initRunning)
    {
      abort();
      this.switchState(STATE_ERROR_CONNECTION_FAILED);
    }
  }

  /**
   * Runs the handler of the given state at once on the caller's stack. Codes not listed are
   * ignored.
   */
  private void switchState(int state) {
    switch(state) {
      case STATE_INIT: this.init(); break;
      case STATE_CONNECTION_CHECK: this.checkNetworkConnection(); break;
      case STATE_UPDATE_PLISTS: this.updatePlists(); break;
      case STATE_UPDATE_PDFS:	this.updatePdfs();  break;
      case STATE_SEARCH_FOR_UPDATES: this.searchForUpdates(); break;
      case STATE_UPDATE_FINALIZE: this.stateFinalizeUpdate(); break;
      case STATE_ERROR_UPDATE_FAILED: this.stateErrorUpdateFailed(); break;
      case STATE_ERROR_CONNECTION_FAILED: this.stateErrorConnectionFailed(); break;
      case STATE_ERROR_NO_NETWORK: this.stateErrorNoNetwork(); break;
    }
  }





  /**
   * A partial wake lock keeps the CPU running with the screen off. It has no timeout and stays
   * held until releaseWakeLock.
   */
  private void acquireWakelock() {
    PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
    wakeLock.acquire();
  }

  /**
   * Prepares storage, views and labels, then starts the connection check. The order matters:
   * widgets must be found before displayInitialState, and targetDir must be set before the check
   * can reach searchForUpdates.
   */
  private void init() {
    if(us == null || us.isClosed()){
      us = new UpdateStorage(getApplicationContext());
    }
    // This resets the update tables on every entry, including restarts through recreate, so each
    // run begins with empty update tables.
    us.resetUpdateTables();
    if(webViewHandler == null){
      webViewHandler = new WebViewHandler(this.getApplicationContext());
    }

    AktSprache = data.AktSprache();

    progressBar = (ProgressBar) findViewById(R.id.update_progressbar);
    mainText = (TextView) findViewById(R.id.updater_maintext);
    subText1 = (TextView) findViewById(R.id.updater_sub_text_1);
    subText2 = (TextView) findViewById(R.id.updater_sub_text_2);

    mainText.setTypeface(data.SchriftStandard());
    subText1.setTypeface(data.SchriftStandard());
    subText2.setTypeface(data.SchriftStandard());

    mainText.setTextColor(Farbschema.Schriftfarbe());
    subText1.setTextColor(Farbschema.Schriftfarbe());
    subText2.setTextColor(Farbschema.Schriftfarbe());


    resultsWebView = (WebView) findViewById(R.id.output_web_view);
    Nachrichten = "";
    NachrichtenAlt = "";

    progressText = (TextView) findViewById(R.id.update_progresstext);

    SprachauswahlKnopfgruppe = (LinearLayout) findViewById(R.id.SprachauswahlKnopfgruppe); 
    SprachauswahlKnopfDeutsch = (Button) findViewById(R.id.SprachauswahlKnopfDeutsch);  
    SprachauswahlKnopfEnglisch = (Button) findViewById(R.id.SprachauswahlKnopfEnglisch);  
    SprachauswahlKnopfFranzoesisch = (Button) findViewById(R.id.SprachauswahlKnopfFranzoesisch);  
    SprachauswahlKnopfSpanisch = (Button) findViewById(R.id.SprachauswahlKnopfSpanisch);   
    BereiteKnoepfeZurSprachaktualisierungVor();

    updateButton = (Button) findViewById(R.id.update_button);
    updateButton.setTypeface(data.SchriftStandard());
    updateButton.setTextColor(Farbschema.Verweisfarbe());

    // debugProgressText and progressText refer to the same view.
    debugProgressText = (TextView) findViewById(R.id.update_progresstext);


    Hintergrundfarbe = 0;

    displayInitialState();
    prepareUpdateDir();
    switchState(STATE_CONNECTION_CHECK);
    initRunning = true;
  }

  /**
   * Deletes the direct children of the update directory. File.delete does not remove a directory
   * that still has content. If getUpdateDirectory throws FileNotFoundException, targetDir is left
   * unchanged.
   */
  private void prepareUpdateDir() {
    try {
      String[] children;
      targetDir = data.getUpdateDirectory();
      children = targetDir.list();
      for (String aChildren : children) {
        new File(targetDir, aChildren).delete();
      }

    } catch (FileNotFoundException e) {
      Log.e(TAG, "prepareUpdateDir: " + e.getMessage());
    }
  }

  /**
   * Chooses between searching for updates and showing the no-network error.
   */
  private void checkNetworkConnection() {
    if (this.hasNetworkConnection())
    {
      switchState(STATE_SEARCH_FOR_UPDATES);
    } else {
      switchState(STATE_ERROR_NO_NETWORK);
    }
  }

  /**
   * Only Wi-Fi counts as a connection, and on an emulator the check always passes.
   */
  private boolean hasNetworkConnection() {
    this.updateConnectionStatus();
    return (this.wifiConnected || this.isEmulator);
  }


  /**
   * Refreshes wifiConnected, a readable Wi-Fi status and the emulator flag. If the Wi-Fi query
   * throws, for example because no Wi-Fi network info exists, wifiConnected keeps its previous
   * value, which is false on the first run.
   */
  private void updateConnectionStatus() {
    ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
    try{
      wifiConnected = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }
    catch(Exception no_wifi_connection){
      Log.i(TAG, "Internet via Wifi is not supported.");
    }
    try {
      wifiConnectionStatus = String.format("WiFi Description: %s, WiFi Type: %s, WiFi State: %s", connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).toString(), connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getTypeName(), connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState().name());
    }
    catch(Exception no_wifi_connection){
      wifiConnectionStatus = String.format("Internet via Wifi is not supported.");                    
    }
    isEmulator = CEPruefer.GeraetIstEmulator();

  }


  /**
   * Holds the wake lock while the AvailableUpdatesUpdater runs. A failure leads to the no-network
   * error. Completion shows the count and enables the start button through
   * displayAvailableUpdates, and it starts the update directly when the intent asked for that.
   */
  public void searchForUpdates() {

    acquireWakelock();
    availableUpdatesUpdater = new AvailableUpdatesUpdater(getApplicationContext(), targetDir, this.us, DBVerbindungStruktur);

    availableUpdatesUpdater.addTaskEventListener(new TaskEventListener<Integer>() {
      @Override public void onFailed(final Exception e) {
        Log.i(TAG, "UpdateActivity->searchForUpdates->onFailed");
        Log.e(TAG, e.getMessage());
        releaseWakeLock();
        switchState(STATE_ERROR_NO_NETWORK);
      }

      @Override public void onComplete(final Integer numUpdates) {
        Log.i(TAG, "UpdateActivity->searchForUpdates->onComplete");
        releaseWakeLock();
        availableUpdates = numUpdates;
        displayAvailableUpdates(availableUpdates);
        initRunning = false;
        Testdatenaktualisierung = false;

        if(DatenaktualisierungDirektStarten)
        {
          // This automatic path skips onStartUpdatingClickHandler, so no message refresh loop is
          // started and Nachrichten is not reset.
          switchState(STATE_UPDATE_PLISTS);   
        }
      }
    });
    Log.i(TAG, "UpdateActivity->searchForUpdates->vor availableUpdatesUpdater.execute()");
    availableUpdatesUpdater.execute();
  }

  /**
   * Takes the wake lock and shows the progress UI, stores the chosen languages, then starts the
   * plist phase.
   */
  private void updatePlists() {
    this.initUpdateProcess();
    UebernehmeGewaehlteSprachen(); 
    this.launchPlistUpdater();
  }

  /**
   * Resets aborted so that onBackPressed can abort this new run.
   */
  private void initUpdateProcess() {
    acquireWakelock();
    aborted = false;

    this.displayUpdateProgress();
  }
  
  /**
   * Publishes the working language list to GlobalData and stores it in SharedPreferences as one
   * string joined with the configured separator. commit writes the value synchronously.
   */
  private void UebernehmeGewaehlteSprachen(){

    // Gewählte Sprachen in die globalen Daten übernehmen
    //
    data.setGewaehlteSprachen(GewaehlteSprachen);
    
    // Gewählte Sprachen in den SharedPreferences speichern
    //
    SharedPreferences PerDatenhalter = getSharedPreferences(getResources().getString(R.string.schluessel_sharedpreferences), MODE_PRIVATE);
    SharedPreferences.Editor PerDatenhaltereintraeger = PerDatenhalter.edit();
    PerDatenhaltereintraeger.putString(getResources().getString(R.string.schluessel_gewaehltesprachen), CEFeldverarbeitung.TextZusammenbauenAusTextfeld(GewaehlteSprachen, getResources().getString(R.string.trenner_sprachen)));
    PerDatenhaltereintraeger.commit();
  }  
  
  /**
   * The first update phase. Its progress is weighted 0.2, completion starts the PDF phase, and
   * failure aborts all updaters before showing the failed state. In test mode, each progress step
   * also moves any pending global message into the display.
   */
  private void launchPlistUpdater() {

    plistUpdater = new PlistUpdater(getApplicationContext(), targetDir, us, DBVerbindungStruktur, Testdatenaktualisierung);
    plistUpdater.addOnProgressListener(new OnProgressListener<Float>() {
      @Override public void onProgress(Float multiplicator) {
        float increment = multiplicator * 10 * PROGRESS_DEVIDER_PLIST_UPDATER;
        UpdateActivity.this.incrementProgressBarBy(Math.round(increment));       
        GlobaleNachrichtAnfuegen();
      }
    });

    plistUpdater.addUpdateStatusListener(new TaskEventListener() {

      @Override public void onComplete(Object o) {
        switchState(STATE_UPDATE_PDFS);
      }

      @Override public void onFailed(Exception e) {
        abort();
        switchState(STATE_ERROR_UPDATE_FAILED);
      }
    });
    plistUpdater.execute();
  }

  /**
   * The PDF phase has no extra setup beyond starting the PdfUpdater.
   */
  private void updatePdfs() {
    this.launchPdfUpdater();
  }

  /**
   * The second phase, weighted 0.8. Completion always goes to finalization even when downloads
   * failed, because checkForFailedDownloads decides the outcome from failedDownloads. A failure
   * goes straight to the failed state, which releases the wake lock.
   */
  private void launchPdfUpdater() {
    pdfUpdater = new PdfUpdater(getApplicationContext(), targetDir, us);
    pdfUpdater.addOnProgressListener(new OnProgressListener<Float>() {
      @Override public void onProgress(Float multiplicator) {
        completedDownloads += 1;
        float increment = multiplicator * 10 * PROGRESS_DEVIDER_PDF_UPDATER;
        UpdateActivity.this.incrementProgressBarBy(Math.round(increment));
        GlobaleNachrichtAnfuegen();
      }
    });

    pdfUpdater.addTaskEventListener(new TaskEventListener<Integer>() {
      @Override public void onComplete(Integer numFailedDownloads) {
        failedDownloads += numFailedDownloads;
        Testdatenaktualisierung = false;
        switchState(STATE_UPDATE_FINALIZE);
      }

      @Override public void onFailed(Exception e) {
        Testdatenaktualisierung = false;
        switchState(STATE_ERROR_UPDATE_FAILED);
      }
    });
    pdfUpdater.execute();
  }

  /**
   * Migrates the tables while the wake lock is still held. Releasing it also stops the message
   * loop, which is why displayUpdateDone renders its messages directly.
   */
  private void stateFinalizeUpdate() {
    updateDbForNewVersion();
    releaseWakeLock();
    this.checkForFailedDownloads();
  }

  /**
   * Constructs a MenuStorage for its constructor's effect only, then switches the update tables to
   * the normal tables, logging the database status before and after.
   */
  private void updateDbForNewVersion() {
    new MenuStorage(getApplicationContext());
    this.data.showDbStatus();
    Log.i(TAG, "Switching Update Tables to Normal Tables ...");
    us.migrate_updatetables();
    this.data.showDbStatus();
    this.setUpdateCompleted();
  }

  private void setUpdateCompleted() {
    aborted = false;
  }

  /**
   * Also stops the message display loop, so every path that ends a run, including onDestroy,
   * stops the 500 ms WebView refresh.
   */
  private void releaseWakeLock() {
    if ((wakeLock != null) && wakeLock.isHeld()) {
      wakeLock.release();
    }
    VerwalterNachrichtenanzeigeStoppen();
  }

  /**
   * Resets availableUpdates to 0 so that a failure message counts only failed downloads. For
   * example, 3 failed PDFs show a failure count of 0 + 3 = 3.
   */
  private void checkForFailedDownloads() {
    Log.i(TAG, "Total completed downloads: " + completedDownloads);
    availableUpdates = 0;
    if (failedDownloads == 0) {        
      // The init state is left only when no download has failed, including the PDF phase.
      if (data.isInitState()) {
        firstUpdateDone = true;
        data.setInitStateFalse();
      }
      this.displayUpdateDone();
    } else {
      switchState(STATE_ERROR_UPDATE_FAILED);
    }
  }

  /**
   * Stores the data state date in SharedPreferences, except during a test update.
   */
  private void SchreibeDatumDatenstand(String Datum){
    if(Testdatenaktualisierung == false){

      SharedPreferences PerDatenhalter = getSharedPreferences(getResources().getString(R.string.schluessel_sharedpreferences), MODE_PRIVATE);
      SharedPreferences.Editor PerDatenhaltereintraeger = PerDatenhalter.edit();
      PerDatenhaltereintraeger.putString(getResources().getString(R.string.schluessel_datumdatenstand), Datum);
      PerDatenhaltereintraeger.commit();
    }
  }

  /**
   * Reports availableUpdates + failedDownloads. When the plist phase fails with 12 updates
   * available and nothing downloaded yet, the message shows 12. failedDownloads is then cleared
   * for the next run.
   */
  private void stateErrorUpdateFailed() {
    this.displayUpdateFailed(availableUpdates + failedDownloads);
    failedDownloads = 0;
    this.releaseWakeLock();
  }

  /**
   * Shows the network error, then releases the wake lock and stops the message loop.
   */
  private void stateErrorNoNetwork() {
    this.displayNetworkUnavailable();
    this.releaseWakeLock();
  }
  /**
   * Shows the connection error, then releases the wake lock and stops the message loop.
   */
  private void stateErrorConnectionFailed() {
    this.displayConnectionError();
    this.releaseWakeLock();
  }

  /**
   * Releases the lock first, then asks every existing updater to stop. The plist and PDF
   * references are dropped so a later abort skips them, while the search updater reference is
   * kept.
   */
  private void abort() {
    this.releaseWakeLock();
    aborted = true;
    Testdatenaktualisierung = false;
    Log.d(TAG, "...UPDATE ABBORTED...");
    if (availableUpdatesUpdater != null) availableUpdatesUpdater.abortProcess();
    if (plistUpdater != null) plistUpdater.abortProcess();
    if (pdfUpdater != null) pdfUpdater.abortProcess();
    Log.d(TAG, "Completed downloads: " + completedDownloads);
    plistUpdater = null;
    pdfUpdater = null;
  }

  /**
   * Treated exactly like the back button.
   */
  public void onHomeClick(View view) {
    this.onBackPressed();
  }

  /**
   * Aborts a running update only while the app still has its first data state. Even without that
   * branch, finish aborts anything still running through abortIfRunning. After a first successful
   * update, the structure page is started as the root of a new task before this activity finishes.
   */
  @Override
  public void onBackPressed() {
    if (!aborted && data.isInitState())
    {
      this.abort();
    }
    if (firstUpdateDone) {

      Intent startStrukturPage = new Intent(this.getApplicationContext(), StrukturActivity.class); 
      startStrukturPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startStrukturPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      // The target is the with-data start on an emulator. Otherwise it depends on whether
      // GlobalData is still in its init state.
      startStrukturPage.putExtra("Ziel", CEPruefer.GeraetIstEmulator() ? getString(R.string.struktur_startmitdaten) : (data.isInitState() ? getString(R.string.struktur_startohnedaten) : getString(R.string.struktur_startmitdaten))); 
      this.startActivity(startStrukturPage);
    }
    this.finish();
  }

  /**
   * The action of a rightward swipe: it leaves the screen like the back button.
   */
  private boolean WischenNachRechts(){
    this.onBackPressed();
    return true;
  }

  /**
   * Aborts any running work and cleans up UpdateStorage before the activity finishes, and notifies
   * the navigator afterwards. When init never created the storage, both steps are skipped.
   */
  @Override
  public void finish() {
    if (us != null)
    {
      abortIfRunning();
      us.cleanup();
    }
    super.finish();
    Minobex.BeimSchliessenEinerAktivitaet();
  }

  /**
   * Back button handler named with the _Klick suffix. It leaves the screen like the back button.
   */
  public void KnopfZurueck_Klick(View v)
  {
    onBackPressed();
  }

  /**
   * Same as the back button.
   */
  public void Zurueck()
  {
    onBackPressed();
  }  

  /**
   * Opens the calculator through the navigator.
   */
  public void KnopfTaschenrechner_Klick(View v){
    Minobex.KalkulationTaschenrechner();
  }

  /**
   * Handles only links containing "Funktion="; the link passed through
   * CETextverarbeitung.LinksTrimmen with that marker goes to the CEReaktor. Other links are
   * ignored.
   */
  @Override
  public void onWebViewClick(String link)
  {
    if (link.contains("Funktion="))
    {
      Funktionsreaktor.FunktionenAusfuehren(CETextverarbeitung.LinksTrimmen(link, "Funktion=")); 
    }
  }

  
  /*Eventhandler*/
  /**************/
  public void onRestartClickHandler() {
    // recreate runs onCreate again, and with it init and the whole connection check and search.
    UpdateActivity.this.recreate();
  }

  /**
   * Clears the old messages, chooses test mode when at least one finger is held on the texts or
   * the device is an emulator, starts the message refresh loop and enters the plist phase.
   */
  public void onStartUpdatingClickHandler() {

    Nachrichten = "";
    GlobalData.DatenaktualisierungNachricht = "";
    Testdatenaktualisierung = Fingerzaehler >= 1;
    if(isEmulator){
      Testdatenaktualisierung = true;
    }

    if(Testdatenaktualisierung){
      FuegeNachrichtAn("TEST-Datenaktualisierung startet.");
    }
    ZeigeNachrichtenAn();

    VerwalterNachrichtenanzeige = new Handler();
    ZeitgeberNachrichtenanzeige = new Runnable() 
    {
      @Override
      public void run() 
      {
        // The loop re-posts itself every 500 ms until the activity is finishing or releaseWakeLock
        // removes its callbacks.
        if(!UpdateActivity.this.isFinishing())
        {
          ZeigeNachrichtenAn();
          VerwalterNachrichtenanzeige.postDelayed(ZeitgeberNachrichtenanzeige, 500);  
        }
      }
    };
    VerwalterNachrichtenanzeige.postDelayed(ZeitgeberNachrichtenanzeige, 500);

    UpdateActivity.this.switchState(STATE_UPDATE_PLISTS);
  }  

  /**
   * A user abort is reported as a failed update with the current counts.
   */
  public void onAbortClickHandler() {
    abort();
    switchState(STATE_ERROR_UPDATE_FAILED);
  }

  /********************/
  /*Ende: Eventhandler*/
  /********************/  



  /*View Helpers*/
  /**************/

  private void displayInitialState() {
    // Disables the update button first, so touch counting and swipes stay off until the search
    // completes.
    viewsToInitStates();
    setViewBehavior();
    setViewTexts();
  }

  /**
   * The progress bar spins indeterminately and the language buttons stay hidden until updates have
   * been counted.
   */
  private void viewsToInitStates(){
    resultsWebView.setVisibility(View.VISIBLE);
    subText1.setVisibility(View.VISIBLE);
    subText2.setVisibility(View.GONE);
    SprachauswahlKnopfgruppe.setVisibility(View.GONE);
    updateButton.setEnabled(false);
    progressBar.setIndeterminate(true);
  }

  /**
   * Routes WebView link clicks back to onWebViewClick through webViewHandler, and sets UTF-8 text
   * at 110 % zoom.
   */
  private void	setViewBehavior() {
    resultsWebView.setWebViewClient(webViewHandler);
    debugProgressText.setMovementMethod(new ScrollingMovementMethod());
    webViewHandler.setOnWebViewClickListener(this);
    WebSettings settings = resultsWebView.getSettings();
    settings.setDefaultTextEncodingName("utf-8");
    settings.setTextZoom(110);

    resultsWebView.setBackgroundColor(Hintergrundfarbe);}

  /**
   * In the first data state, only the start message is shown. Otherwise the language and update
   * explanations are shown.
   */
  private void setViewTexts() {
    if (data.isInitState()) {
      mainText.setText(BeschriftungFuer("DatenaktualisierungNachricht_AktualisierungStart"));
      subText1.setText("");
    } else {
      mainText.setText(BeschriftungFuer("SprachauswahlErklaerung"));
      subText1.setText(BeschriftungFuer("DatenaktualisierungErklaerung"));
    }
    subText2.setText("");

    mainText.setTypeface(data.SchriftStandard());
    subText1.setTypeface(data.SchriftStandard());
    subText2.setTypeface(data.SchriftStandard());
  }

  /**
   * Shows the date line and the count, then enables the start button and the language buttons.
   * With 4 updates the text is the date label, then " / ", then the difference label formatted
   * with 4. With 0 updates only the date label is shown.
   */
  private void displayAvailableUpdates(int availableUpdates) {
    progressBar.setVisibility(View.GONE);
    subText1.setVisibility(View.VISIBLE);
    subText2.setVisibility(View.VISIBLE);
    mainText.setText(BeschriftungFuer("SprachauswahlErklaerung"));
    subText1.setText(BeschriftungFuer("DatenaktualisierungErklaerung"));
    StringBuilder infoText = new StringBuilder();
    infoText.append(getLastUpdateDate());
    if (availableUpdates > 0) {
      infoText.append(" / " + getAvailableUpdatesText(availableUpdates));
    }
    subText2.setText(infoText.toString());
    buttonToStartUpdate();
    ZeigeKnoepfeZurSprachaktualisierung(true);
  }

  /**
   * Puts the formatted data state date in place of the "%@" placeholder of the label.
   */
  private String getLastUpdateDate() {
    String date = getUpdateStatusDate();
    return BeschriftungFuer("DatenaktualisierungStand").replace("%@", date);
  }

  /**
   * The difference label is used as a format string that receives the count as an int.
   */
  private String getAvailableUpdatesText(int availableUpdates) {
    return String.format(BeschriftungFuer("DatenaktualisierungDifferenz"), availableUpdates);
  }

  /**
   * Switches the bar to determinate 0..1000, turns the button into an abort button and fits the
   * WebView below the bar. Its height in px is screen height minus bar top minus 40 minus the menu
   * bar height, for example 1920 - 600 - 40 - 150 = 1130.
   */
  private void displayUpdateProgress() {
    progressBar.setVisibility(View.VISIBLE);
    subText1.setVisibility(View.VISIBLE);
    subText2.setVisibility(View.VISIBLE);
    progressBar.setIndeterminate(false);
    progressBar.setMax(1000);
    progressBar.setProgress(0);
    buttonToAbort();

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(resultsWebView.getWidth(),
        CESystem.BildschirmgroesseInPx(this).y
        - progressBar.getTop()
        - 40 
        - (int) getResources().getDimension(R.dimen.HoeheMenuebalken));
    resultsWebView.setLayoutParams(lp); 
  }

  
  /**
   * Hides the update button right after resetting it, so another run needs a restart. It then
   * renders the success message at once, because the refresh loop has already been stopped.
   */
  private void displayUpdateDone() {
    this.buttonToStartUpdate();
    ZeigeKnoepfeZurSprachaktualisierung(true);
    progressBar.setVisibility(View.GONE);
    resultsWebView.setVisibility(View.VISIBLE);
    debugProgressText.setVisibility(View.GONE);
    subText1.setVisibility(View.VISIBLE);
    subText2.setVisibility(View.VISIBLE);
    updateButton.setVisibility(View.GONE);
    subText1.setText(getLastUpdateDate());
    subText2.setText(getAvailableUpdatesText(0));    
    
    String ErfolgsmeldungMinobex = BeschriftungFuer("DatenaktualisierungNachricht_AktualisierungEndeErfolg");
    // Appends optional extra lines from the keys with suffixes 2 to 9. A lookup that returns null,
    // an empty text or the key itself is skipped.
    for(int Nr = 2; Nr < 10; Nr++){
      String KastenStichwort = String.format("DatenaktualisierungNachricht_AktualisierungEndeErfolg%d", Nr);
      String KastenBeschriftung = BeschriftungFuer(KastenStichwort); 
      if(KastenBeschriftung != null && KastenBeschriftung.equals("") == false && KastenBeschriftung.equals(KastenStichwort) == false){
        ErfolgsmeldungMinobex = String.format("%s%s%s", ErfolgsmeldungMinobex, ZeilenumbruchHTML, KastenBeschriftung);
      }
    }
    FuegeNachrichtAn(ErfolgsmeldungMinobex);
    ZeigeNachrichtenAn();
  }

  /**
   * Only in test mode, moves the static GlobalData message into the display text and clears it, so
   * each message is shown once.
   */
  private void GlobaleNachrichtAnfuegen(){
    if(Testdatenaktualisierung == true){
      if(GlobalData.DatenaktualisierungNachricht.equals("") == false ){
        FuegeNachrichtAn(GlobalData.DatenaktualisierungNachricht);
        GlobalData.DatenaktualisierungNachricht = "";
      }
    }
  }

  /**
   * Always puts a line break before the new text, so the first message also starts on a new line.
   */
  private void FuegeNachrichtAn(String ZusaetzlicheNachricht){
    Nachrichten = String.format("%s%s%s", Nachrichten, ZeilenumbruchHTML, ZusaetzlicheNachricht);
  }

  /**
   * Wraps the messages and the CSS into a page and loads it only when the text has changed since
   * the last load. Relative URLs in the page resolve against the asset fonts folder.
   */
  private void ZeigeNachrichtenAn(){
    if(Nachrichten.equals(NachrichtenAlt) == false){

      String Info = String.format("<html><head>%s</head><body>%s</body></html>", FormatCSS(), Nachrichten);
      resultsWebView.getSettings().setAllowFileAccess(true);
      resultsWebView.loadDataWithBaseURL("file:///android_asset/fonts/", Info, "text/html", "UTF-8", null);

      NachrichtenAlt = Nachrichten;
    }
  }

  /**
   * removeCallbacksAndMessages(null) drops every pending refresh of the current handler. It does
   * nothing before the first update start.
   */
  private void VerwalterNachrichtenanzeigeStoppen(){
    if(VerwalterNachrichtenanzeige != null) VerwalterNachrichtenanzeige.removeCallbacksAndMessages(null);
  }

  /**
   * Reads html/Format.css from the assets and replaces two exact declarations with the scheme's
   * text and link colours; if the file spells them differently, they stay unchanged. Each call
   * also copies DINPro.ttf into the app's external pdf folder when it is missing there. A read
   * failure returns an empty style before that copy.
   */
  public String FormatCSS(){
    AssetManager Mappeninhalt = this.getResources().getAssets();
    //Ressourceninhalt auslesen
    String Inhalt = "";
    try
    {
      InputStream DateiEingabe = Mappeninhalt.open("html/Format.css");
      Inhalt = CEDateiverarbeitung.TextAusInputStream(DateiEingabe);
    } catch (IOException e)
    {
      e.printStackTrace();
      return "";
    }

    Inhalt = String.format("<style>%s</style>", Inhalt.replace("Schriftfarbe: #333333;", String.format("Schriftfarbe: #%s;",  CEKonvertierung.IntColorZuHexRGB(Farbschema.Schriftfarbe()))).replace("Verweisfarbe: #CCCCCC;", String.format("Verweisfarbe: #%s;",  CEKonvertierung.IntColorZuHexRGB(Farbschema.Verweisfarbe()))));

    String PfadDINPro = this.getExternalFilesDir(null)+"/pdf/";
    if(CEDateiverarbeitung.DateiExistiert(PfadDINPro + "DINPro.ttf") == false){
      CEDateiverarbeitung.KopiereDateiAusAsset(this, "fonts/DINPro.ttf", PfadDINPro + "DINPro.ttf");
    }

    return Inhalt;
  }

  /**
   * Shows the metadata error with the Wi-Fi status in parentheses and offers a restart.
   */
  private void displayNetworkUnavailable() {
    mainText.setText(BeschriftungFuer("DatenaktualisierungFehler_MetadatenAufrufGescheitert"));
    mainText.setText(String.format("%s (%s)", mainText.getText(), wifiConnectionStatus));
    progressBar.setVisibility(View.GONE);
    subText1.setVisibility(View.GONE);
    subText2.setVisibility(View.GONE);
    buttonToRestart();
  }

  /**
   * Shows the connection error with the Wi-Fi status and an empty second field. INVISIBLE keeps
   * the bar's space in the layout, unlike GONE.
   */
  private void displayConnectionError() {
    mainText.setText(BeschriftungFuer("AnmeldungFehler_AufrufGescheitert"));
    mainText.setText(String.format("%s (%s, %s)", mainText.getText(), wifiConnectionStatus, ""));
    subText1.setVisibility(View.GONE);
    subText2.setVisibility(View.GONE);
    progressBar.setVisibility(View.INVISIBLE);
    buttonToRestart();
  }

  /**
   * The failure label is a format string that receives the failure count, followed by optional
   * extra lines with suffixes 2 to 9 as in displayUpdateDone.
   */
  private void displayUpdateFailed(int numberFailedUpdates) {
    this.buttonToStartUpdate();
    ZeigeKnoepfeZurSprachaktualisierung(true);
    resultsWebView.setVisibility(View.VISIBLE);
    debugProgressText.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    subText2.setVisibility(View.GONE);
    
    String FehlermeldungMinobex = String.format(BeschriftungFuer("DatenaktualisierungNachricht_AktualisierungEndeMiserfolg"), numberFailedUpdates);
    for(int Nr = 2; Nr < 10; Nr++){
      String KastenStichwort = String.format("DatenaktualisierungNachricht_AktualisierungEndeMiserfolg%d", Nr);
      String KastenBeschriftung = BeschriftungFuer(KastenStichwort); 
      if(KastenBeschriftung != null && KastenBeschriftung.equals("") == false && KastenBeschriftung.equals(KastenStichwort) == false){
        FehlermeldungMinobex = String.format("%s%s%s", FehlermeldungMinobex, ZeilenumbruchHTML, KastenBeschriftung);
      }
    }
    FuegeNachrichtAn(FehlermeldungMinobex);
    ZeigeNachrichtenAn();
  }

  /**
   * Used as the restart button text. It queries the database directly, without the reopen check of
   * BeschriftungFuer.
   */
  private String getLocalSearchForUpdatesText() {
    return DBVerbindungStruktur.BeschriftungFuer("Datenaktualisierung", "DatenaktualisierungTitel", AktSprache);
  }

  /**
   * Parses the date of the latest inventory metadata, formats it and, as a side effect, stores it
   * in SharedPreferences unless a test update is running.
   */
  private String getUpdateStatusDate() {
    Date UpdateDatum = GlobalData.parseDate(this.us.getLatestInventarMetadatum(false).datum);
    SchreibeDatumDatenstand(data.formatDate(UpdateDatum));
    return data.formatDate(UpdateDatum);
  }

  /**
   * The button restarts the whole activity rather than only the search.
   */
  private void buttonToRestart() {
    updateButton.setEnabled(true);
    updateButton.setText(this.getLocalSearchForUpdatesText());
    updateButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onRestartClickHandler();
      }
    });
  }

  /**
   * Builds the four language buttons, using their tags as both the label key suffix and the entry
   * in GewaehlteSprachen. A label that comes back empty falls back to the string resources.
   * Buttons whose tag is in the working list get the menu colours and the heading font. The
   * Spanish button is hidden when GlobalData reports no Spanish support.
   */
  private void BereiteKnoepfeZurSprachaktualisierungVor(){

    GewaehlteSprachen = CEFeldverarbeitung.DupliziereTextfeld(data.getGewaehlteSprachen());

    SprachauswahlKnoepfe = new ArrayList<>(4);
    SprachauswahlKnopfDeutsch.setTag("Deutsch");
    SprachauswahlKnopfEnglisch.setTag("Englisch");
    SprachauswahlKnopfFranzoesisch.setTag("Franzoesisch");
    SprachauswahlKnopfSpanisch.setTag("Spanisch");

    SprachauswahlKnoepfe.add(SprachauswahlKnopfDeutsch);
    SprachauswahlKnoepfe.add(SprachauswahlKnopfEnglisch);
    SprachauswahlKnoepfe.add(SprachauswahlKnopfFranzoesisch);
    SprachauswahlKnoepfe.add(SprachauswahlKnopfSpanisch);

    for(int Markierungsschleifenzaehler = 0; Markierungsschleifenzaehler < SprachauswahlKnoepfe.size(); Markierungsschleifenzaehler++){
      SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setText(BeschriftungFuer(String.format("SprachauswahlKnopf%s", (String) SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).getTag())));

      if(SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).getText().equals("")){
  
        if(((String) SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).getTag()).equals("Deutsch")){
          SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setText(R.string.action_language_deutsch);
        }
        else if(((String) SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).getTag()).equals("Englisch")){
          SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setText(R.string.action_language_englisch);
        }
        else if(((String) SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).getTag()).equals("Franzoesisch")){
          SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setText(R.string.action_language_franzoesisch);
        }
        else if(((String) SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).getTag()).equals("Spanisch")){
          SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setText(R.string.action_language_spanisch);
        }
        
        SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setTypeface(data.SchriftStandard());
      }
      SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SprachauswahlKnopfKlick((Button) v);            
        }
      }); 
      if(CEFeldverarbeitung.TextfeldEnthaelt(GewaehlteSprachen, (String) SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).getTag())){
        SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setPressed(true);
        SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setBackgroundColor(Farbschema.Menuefarbe());
        SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setTextColor(Farbschema.VerweisfarbeMenue());
        SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setTypeface(data.SchriftUeberschrift());
        SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setPressed(true);
      }
      else{
        SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setPressed(false);
        SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setBackgroundColor(0);
        SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setTextColor(Farbschema.Schriftfarbe());
        SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setTypeface(data.SchriftStandard());
        SprachauswahlKnoepfe.get(Markierungsschleifenzaehler).setPressed(false);
      }        
    }

    if(GlobalData.getKannSpanisch() == false){
      SprachauswahlKnopfSpanisch.setVisibility(View.GONE);
    }
    else{
      SprachauswahlKnopfSpanisch.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Toggles a language in the working list and restyles the button. The last remaining language
   * cannot be removed: with only "Deutsch" selected, clicking Deutsch changes nothing.
   */
  private void SprachauswahlKnopfKlick(Button geklickt){
    if(CEFeldverarbeitung.TextfeldEnthaelt(GewaehlteSprachen, (String) geklickt.getTag()) == false){
      GewaehlteSprachen.add((String) geklickt.getTag());
      geklickt.setBackgroundColor(Farbschema.Menuefarbe());
      geklickt.setTextColor(Farbschema.VerweisfarbeMenue());
      geklickt.setTypeface(data.SchriftUeberschrift());
    }
    else if(GewaehlteSprachen.size() > 1){
      for(int Zaehler = 0; Zaehler < GewaehlteSprachen.size(); Zaehler++){
        if(GewaehlteSprachen.get(Zaehler).equals((String) geklickt.getTag())){
          GewaehlteSprachen.remove(Zaehler);
          geklickt.setBackgroundColor(0);
          geklickt.setTextColor(Farbschema.Schriftfarbe());
          geklickt.setTypeface(data.SchriftStandard());
          break;
        }
      }
    }
  }

  /**
   * Shows or hides the whole language button group.
   */
  private void ZeigeKnoepfeZurSprachaktualisierung(boolean Darstellen){
    SprachauswahlKnopfgruppe.setVisibility(Darstellen ? View.VISIBLE : View.GONE);
  }

  /**
   * Also re-enables the button, which viewsToInitStates disabled.
   */
  private void buttonToStartUpdate() {
    updateButton.setEnabled(true);
    updateButton.setText(this.BeschriftungFuer("DatenaktualisierungKnopfAktualisieren"));
    updateButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onStartUpdatingClickHandler();
      }
    });
  }

  /**
   * Changes only the text and handler; the button stays enabled from its earlier state.
   */
  private void buttonToAbort() {
    updateButton.setText(this.BeschriftungFuer("DatenaktualisierungKnopfAbbrechen"));
    updateButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onAbortClickHandler();
      }
    });
  }

  /**
   * Adds to the current value of the determinate bar, whose maximum is set to 1000 in
   * displayUpdateProgress.
   */
  private void incrementProgressBarBy(int increment) {
    progressBar.incrementProgressBy(increment);
  }

  /**
   * Dialog button responses need no action on this screen.
   */
  @Override
  public void ReagiereAufDialogknopfMitStichwort(String Knopf) {    
  }

  /*********************/
  /*Ende: View Helpers */
  /*********************/
  
  
  /**Funktionshandler*/
  
  public void OeffnePDF(String PDFDateiname){
    // Opens the PDF with a fresh navigator at page "1" only if the file exists in the PDF
    // directory. Otherwise a bilingual error dialog names the missing file.
    if(CEDateiverarbeitung.DateiExistiert(data.getPDFDirectory().getAbsolutePath() + "/" + PDFDateiname) == true ){
      Minobex = new Navigator(this);
      Minobex.PDFLeser(PDFDateiname, "1"); 
    }
    else{
      CEDialog.Meldung(this,
          this,
          "Keine Reaktion notwendig",
          "Error / Fehler",
          String.format("No file / Datei fehlt: %s.", PDFDateiname),
          "OK");
    }     
   }
}

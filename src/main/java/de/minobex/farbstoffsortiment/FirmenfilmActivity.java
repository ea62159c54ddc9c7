/*
 * Shows an embedded YouTube video in a WebView placed below a menu bar. The page title, video id
 * and error message are looked up per language from StrukturDB, keyed by the "Seite" intent extra,
 * which defaults to "Firmenfilm". onCreate must set up the data handlers before it reads the
 * language, and set the content view before it builds the screen and gesture handling; only then
 * does it load the HTML. Playback is stopped through a JavaScript function defined in that HTML on
 * pause, on finish, and on the menu, back and home keys. A right swipe on the menu bar or title,
 * the back button and the close button all end in finish, which also releases the database and
 * notifies the navigator.
 */
package de.minobex.farbstoffsortiment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.minobex.farbstoffsortiment.util.WebViewHandler;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import java.net.URLEncoder;

/*
 * Bildschirm zum Anzeigen des Firmenfilms
 */
public class FirmenfilmActivity extends Activity implements CEDialogfolge, Navigationshelfer, OnWebViewClickListener
{
	private LinearLayout Seiteninhalt;
	private WebView webView;
	/**
	 * Opened in initDataHandlers, then released and set to null in finish, so label lookups are
	 * only valid while the activity is open.
	 */
	private StrukturDB DBVerbindungStruktur;
	private GlobalData data;
	public Navigator Minobex;
	/**
	 * Stays null until the first favourite click creates the panel; BeiAllenTippaktionen checks
	 * for null before hiding it.
	 */
	private Favoriten Favoritenmenue;
	private CEReaktor Funktionsreaktor;
	private String AktSprache;
	public GestureDetector GestenErkenner; // WischerkennungAnlegen
	private WebViewHandler webViewHandler;
	/**
	 * Key for every StrukturDB lookup on this screen (title, video id, error text) and part of the
	 * favourite target string.
	 */
	private String Seite; // Beschriftungsbereich und Favorit: "Firmenfilm" oder "AppFilm"


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come first: the GlobalData application object supplies the language used below, and
		// initScreenContent reads labels through DBVerbindungStruktur.
		initDataHandlers();

		Funktionsreaktor = new CEReaktor(this);

		Minobex = new Navigator(this);

		AktSprache = data.AktSprache();

		Seite = getIntent().hasExtra("Seite") ? getIntent().getStringExtra("Seite") : "Firmenfilm";

		// The layout id is resolved through CESystem.HoleRessourceID from a Farbschema value;
		// every findViewById call below depends on this content view already being set.
		setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));

		initScreenContent();

		WischerkennungAnlegen();

		// WebView Daten laden
		ladeFirmenfilm();
	} // onCreate


	private void WischerkennungAnlegen()
	{
		GestenErkenner = new GestureDetector(this,new GestureDetector.SimpleOnGestureListener()
		{
			public boolean onDown(MotionEvent arg0) 
			{	
				// Any touch on the menu bar or title hides an open favourites panel; returning
				// false leaves the touch unconsumed.
				BeiAllenTippaktionen();
				return false;
			}	
	
			public boolean onFling(MotionEvent e1, MotionEvent e2, final float Geschwindigkeit_X, final float Geschwindigkeit_Y)
			{ // Aufgerufen, wenn auf dem Bildschirm gewischt wurde
				try
				{
					float Abweichung_Y = e2.getY() - e1.getY();
					float Abweichung_X = e2.getX() - e1.getX();

					// Prüfen, ob horizontalen oder vertikalen Wisch
					if (Math.abs(Abweichung_X) > Math.abs(Abweichung_Y))
					{
						// Both the distance threshold and the speed threshold come from integer
						// resources, and both must be exceeded before the screen closes.
						if (Math.abs(Abweichung_X) > getResources().getInteger(R.integer.wischen_schwellenwert) && Math.abs(Geschwindigkeit_X) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert))
						{
							if (Abweichung_X > 0) // Wisch nach rechts
								WischenNachRechts();
						}
					} // if horizontaler Wisch
					else if (Math.abs(Abweichung_Y) > getResources().getInteger(R.integer.wischen_schwellenwert))
						if (Math.abs(Geschwindigkeit_Y) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert))
							; // vertikale Wische werden nicht ausgewertet
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return false;
			}
		});


		// Making the view clickable lets it consume ACTION_DOWN in its own onTouchEvent even
		// though the listener returns false, so later move and up events still reach the
		// GestureDetector and a fling can be recognised.
		findViewById(R.id.menuebalken).setClickable(true);
		findViewById(R.id.menuebalken).setOnTouchListener((view, event) -> GestenErkenner.onTouchEvent(event));


		findViewById(R.id.titel_menue).setClickable(true);
		findViewById(R.id.titel_menue).setOnTouchListener((view, event) -> GestenErkenner.onTouchEvent(event));
	}


	private void initDataHandlers()
	{
		data = ((GlobalData) getApplicationContext());

		DBVerbindungStruktur = new StrukturDB(this);
	}


	private void initScreenContent()
	{
		Seiteninhalt = (LinearLayout) findViewById(R.id.seiteninhalt);

		// The comma-separated button list matches the three public *_Klick handlers defined below;
		// the title comes from the per-language label for Seite.
		Menuehelfer.BaueMenue(this, (ViewGroup) findViewById(R.id.menuebalken), (TextView) findViewById(R.id.titel_menue), "KnopfSchliessen,KnopfFavorit,KnopfTaschenrechner", DBVerbindungStruktur.BeschriftungFuer(Seite, "Titel", AktSprache), CESystem.BildschirmgroesseInPx(this).x, data.SchriftStandard());

		Favoritenmenue = null;

		initWebView();
	}


	private void initWebView()
	{
		webView = new WebView(this);

		// WebView der Seitenbreite entsprechend groß machen
		int Breite = CESystem.BildschirmgroesseInPx(this).x;

		// Height is the screen height minus the menu bar dimension, so the WebView fills exactly
		// the area below the bar; for example, 1920 px minus a 168 px bar gives 1752 px.
		int Hoehe = CESystem.BildschirmgroesseInPx(FirmenfilmActivity.this).y - (int) getResources().getDimension(R.dimen.HoeheMenuebalken);

		webView.setLayoutParams(new LinearLayout.LayoutParams(Breite, Hoehe));

		Seiteninhalt.addView(webView);

		webView.setBackgroundColor(Farbschema.Hintergrundfarbe());

		// Voreinstellungen für webView
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setDefaultTextEncodingName("utf-8");

		WebChromeClient webChromeClient = new WebChromeClient();

		webView.setWebChromeClient(webChromeClient);

		// WebViewClient mit Klick-Rückmeldung an diese Aktivität
		webViewHandler = new WebViewHandler(getApplicationContext());
		webViewHandler.setOnWebViewClickListener(this);
		webView.setWebViewClient(webViewHandler);

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				Log.i("WEB_VIEW_TEST", description + "; error code:" + errorCode);
				// The user sees a localized error text from StrukturDB, while the raw description
				// and error code go only to the log.
				Toast.makeText(view.getContext(), DBVerbindungStruktur.BeschriftungFuer(Seite, "Fehler_FilmNichtErreichbar", AktSprache), Toast.LENGTH_LONG).show();
			}
		});

		webView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				// Returning false after hiding favourites lets the WebView still handle the touch,
				// so the player controls keep working.
				BeiAllenTippaktionen(); 

				return false;
			} // onTouch
		});
	}


	private void ladeFirmenfilm()
	{
		String HTMLText;

		// YTSpieler is created when the IFrame API calls onYouTubeIframeAPIReady. YTSpielerStoppen
		// acts only once the player exists and its state is above 0, so an unstarted (-1) or ended
		// (0) video is left alone.
		HTMLText = "<html><head><script src='https://www.youtube.com/iframe_api'></script><script>var YTSpieler;function onYouTubeIframeAPIReady() { YTSpieler = new YT.Player('YTSpieler'); } function YTSpielerStoppen() { if (YTSpieler && YTSpieler.getPlayerState() > 0) { YTSpieler.stopVideo(); }}</script><title>" + DBVerbindungStruktur.BeschriftungFuer(Seite, "Titel", AktSprache);
		HTMLText += "</title></head><body><iframe id='YTSpieler' width='100%' height='100%' src='http://www.youtube.com/embed/";
		HTMLText += DBVerbindungStruktur.BeschriftungFuer(Seite, "YouTubeVideoID", AktSprache);
		// enablejsapi=1 lets YT.Player control this existing iframe, which YTSpielerStoppen
		// depends on; rel=0 and fs=0 are the player's related-videos and fullscreen-button
		// parameters.
		HTMLText += "?rel=0&fs=0&enablejsapi=1' frameborder='0' allowfullscreen></iframe></body></html>";


		// loadData reads non-base64 content as percent-encoded. URLEncoder would turn spaces into
		// '+', which would otherwise show up literally, so they are rewritten as %20; for example,
		// "<title>Mein Film" becomes "%3Ctitle%3EMein%20Film".
		webView.loadData(URLEncoder.encode(HTMLText).replaceAll("\\+", "%20"), "text/html", null);
	} // ladeFirmenfilm


	private void stoppeFirmenfilm()
	{
		// The null callback discards the script's result; the stop condition itself lives in the
		// page's YTSpielerStoppen.
		webView.evaluateJavascript("YTSpielerStoppen();", null);
	}


	@Override
	public void NavigiereZu(String Ziel)
	{ 
		BeiAllenTippaktionen();

		// Targets containing the marker, such as the string built in KnopfFavorit_Klick, are
		// turned into a navigator function by Minobex and run by Funktionsreaktor; any other
		// target is navigated inside the structure.
		if(CETextverarbeitung.TextEnthaelt(Ziel, "SpezialfunktionFuerProjekt"))
			Funktionsreaktor.FunktionenAusfuehren(Minobex.SpezialfunktionZuNavigatorfunktion(Ziel));
		else
			Minobex.GeheInStrukturZu(Ziel);
	} // NavigiereZu


	/**
	 * Required by CEDialogfolge; this screen does not react to dialog buttons.
	 */
	@Override
	public void ReagiereAufDialogknopfMitStichwort(String Stichwort)
	{

	} // ReagiereAufDialogknopfMitStichwort


	private void BeiAllenTippaktionen()
	{ 
		if(Favoritenmenue != null)
			Favoritenmenue.Ausblenden();
	} // BeiAllenTippaktionen


	private boolean WischenNachRechts()
	{
		KnopfSchliessen_Klick(null);

		return true;
	} // WischenNachRechts


	public void KnopfSchliessen_Klick(View v)
	{
		BeiAllenTippaktionen();

		// Calls the overridden finish below, which stops the video and releases the database
		// before the activity closes.
		FirmenfilmActivity.this.finish();
	} // KnopfSchliessen_Klick


	@Override
	public void onBackPressed()
	{
		// Routing back through the close handler gives it the same cleanup as the close button and
		// the right swipe.
		KnopfSchliessen_Klick(null);
	} // onBackPressed


	public void KnopfFavorit_Klick(View v)
	{
		String Seitenbeschriftung;
		String Seitenziel;
		Point Fenstergroesse;

		// Screen size and the clicked button's height size the favourites panel; v must be
		// non-null here because its height is read on first creation.
		Fenstergroesse = CESystem.BildschirmgroesseInPx(this);

		// This builds "SpezialfunktionFuerProjekt(Firmenfilm,Minobex);" (or AppFilm). NavigiereZu later runs it
		// as a function when the favourite is opened.
		Seitenziel = "SpezialfunktionFuerProjekt(";

		Seitenziel += Seite;


		Seitenziel += ",Minobex";


		Seitenziel += ");";


		Seitenbeschriftung = DBVerbindungStruktur.BeschriftungFuer(Seite, "Titel", AktSprache);

		// The first click creates the panel and adds it to the root layout; later clicks only
		// toggle it with the current target and label.
		if(Favoritenmenue == null)
		{
			Favoritenmenue = new Favoriten(this, data, Seitenziel, Seitenbeschriftung, v.getHeight(), Fenstergroesse.x, Fenstergroesse.y);

			((RelativeLayout) findViewById(R.id.root)).addView(Favoritenmenue);
		}
		else
			Favoritenmenue.EinAusblenden(Seitenziel, Seitenbeschriftung);
	} // KnopfFavorit_Klick


	public void KnopfTaschenrechner_Klick(View v)
	{
		BeiAllenTippaktionen();

		Minobex.KalkulationTaschenrechner();
	} // KnopfTaschenrechner_Klick


	public void finish()
	{
		// The video is stopped first, while the WebView and its page are still in place.
		stoppeFirmenfilm();

		// The null check means a second finish call skips the database cleanup.
		if(DBVerbindungStruktur != null)
		{
			DBVerbindungStruktur.Aufraeumen();
			DBVerbindungStruktur = null;
		}

		super.finish();

		// The navigator is notified only after super.finish has been requested.
		Minobex.BeimSchliessenEinerAktivitaet();
	} // finish


	@Override
	public void onWebViewClick(String clickedName)
	{
		// Only the names "Schliessen" and "Zurueck" close the screen; other names are ignored, and
		// clickedName must be non-null.
		if(clickedName.equals("Schliessen") || clickedName.equals("Zurueck"))
			finish();
	}


	public void onPause()
	{
		super.onPause();

		// Stopping on pause keeps the video from playing on while the activity is in the
		// background.
		stoppeFirmenfilm();
	} // onPause
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_MENU:
				stoppeFirmenfilm();
				break;
			case KeyEvent.KEYCODE_BACK:
				stoppeFirmenfilm();
				break;
			case KeyEvent.KEYCODE_HOME:
				Log.i("onKeyDown ", "KEYCODE_HOME");
				stoppeFirmenfilm();
		}

		// After stopping the video, the key is still passed to the default handling, so back
		// continues on to onBackPressed.
		return super.onKeyDown(keyCode, event);
	} // onKeyDown


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Ausführen, wenn "android:configChanges="orientation"" gesetzt ist
		super.onConfigurationChanged(newConfig);

		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// In landscape the menu bar is hidden so that the WebView can take the whole screen.
			findViewById(R.id.menuebalken).setVisibility(View.GONE);

			int Breite = CESystem.BildschirmgroesseInPx(this).x;

			int Hoehe = CESystem.BildschirmgroesseInPx(this).y;

			webView.setLayoutParams(new LinearLayout.LayoutParams(Hoehe, Breite));
		}
		else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// Portrait brings back the menu bar and the same size rule that initWebView uses: full
			// width, screen height minus the bar.
			findViewById(R.id.menuebalken).setVisibility(View.VISIBLE);

			int Breite = CESystem.BildschirmgroesseInPx(this).x;

			int Hoehe = CESystem.BildschirmgroesseInPx(this).y - (int) getResources().getDimension(R.dimen.HoeheMenuebalken);

			webView.setLayoutParams(new LinearLayout.LayoutParams(Breite, Hoehe));
		}
	} // onConfigurationChanged
} // class

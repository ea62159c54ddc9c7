/*
 * Builds every content page of the app from a structure database and handles navigation between
 * those pages. A page name is mapped to an object type, and that type's ordered function texts are
 * run through a CEReaktor. These function texts, for example SetzeFarbschema(...), name public
 * methods of this activity, and those methods add title fields, click points, image strips and
 * HTML views to the title and page containers. WechsleZuSeite photographs the old screen, clears
 * both containers, builds the new page, then slides or fades it in according to the hierarchy
 * difference between the two pages. Taps come back through onClick, onWebViewClick and
 * NavigiereZu, which either run a function text or switch pages. onResume must run before anything
 * touches the database connections, data or layout fields, because onPause releases them.
 */
package de.minobex.farbstoffsortiment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.db.MenuStorage;
import de.minobex.farbstoffsortiment.db.NutzerdatenDB;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.objects.Bildleiste;
import de.minobex.farbstoffsortiment.objects.BildleisteAdapter;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Klickpunkt;
import de.minobex.farbstoffsortiment.objects.Klickpunkteinsatz;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.updater.DatenaktualisierungPruefer;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.minobex.farbstoffsortiment.util.OnBClickListener;
import de.minobex.farbstoffsortiment.util.WebViewHandler;
import de.ce.bibliothek.CEBildbearbeitung;
import de.ce.bibliothek.CEDateiverarbeitung;
import de.ce.bibliothek.CEDatenbankabfrage;
import de.ce.bibliothek.CEDatumsverarbeitung;
import de.ce.bibliothek.CEDialog;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFeldverarbeitung;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;
import de.ce.konstanten.CEAusrichtung;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the dialog, click-point, navigation, image-strip and WebView callback interfaces, so
 * every helper object created here reports back to this one activity instance.
 */
public class StrukturActivity extends Activity implements CEDialogfolge, Klickpunkteinsatz, Navigationshelfer, OnBClickListener, OnWebViewClickListener
{
	//#region Deklarationen

		private static final String TAG = "StrukturActivity";

		/**
		 * Usable width in pixels and the base for almost every size on the page. It is read from
		 * the seiteninhalt layout params in onResume, or falls back to the screen size.
		 */
		private int BreiteVerfuegbarPx;
		/**
		 * Usable height in pixels. It is only replaced by the screen height when the width fell
		 * back too, so it keeps the layout-param value whenever the width was a fixed size.
		 */
		private int HoeheVerfuegbarPx;
		/**
		 * Left indent for text rows, one fortieth of the width through two integer divisions. For
		 * example, 1080 px gives 1080/4 = 270, then 270/10 = 27.
		 */
		private int SeitenabstandLinks;
		private LinearLayout Seiteninhalt;
		private RelativeLayout Titelinhalt;
		/**
		 * Transparent view laid over the title area so swipes there reach the gesture detector. It
		 * is created once per layout by BaueTitelfeld and set back to null whenever a new layout
		 * is loaded.
		 */
		private View TitelWischflaeche;

		/**
		 * ARGB colour of the title polygon. SetzeTitelfeldHintergrundfarbe must run before
		 * BaueTitelfeldHintergrund, which reads this value.
		 */
		public int Titelfeldfarbe;
		private String AktSeite;
		/**
		 * Page shown before the current one. Zurueck uses it only to leave the privacy page, since
		 * that page has no parent object in the database.
		 */
		private String AktSeiteEx;
		private String backPage;
		private String AktSprache;
		/**
		 * Ensures the language lists are read from preferences only once per instance.
		 * DatenaktualisierungDirektStarten resets it so they are read again after an update.
		 */
		public boolean SprachgrundlagenErmittelt;
		public Navigator Minobex;
		/**
		 * Runs function texts taken from the database or set on click points, for example
		 * "SetzeFarbschema(x);", against this activity.
		 */
		private CEReaktor Funktionsreaktor;
		private WebViewHandler WebViewReaktor;
		/**
		 * Single WebView handed out by HoleFreieHTMLAnzeige and reused across pages. onPause drops
		 * it.
		 */
		public WebView HTMLAnzeige;
		private boolean GeraetIstTablet;
		/**
		 * Cached style block built from html/Format.css. The empty string means it has not been
		 * loaded yet.
		 */
		public String FormatCSS;
		/**
		 * Public so that colour function texts of the form "Konvertierer.RGBA1TextZuARGB255(...)"
		 * can reach it through the reactor.
		 */
		public CEKonvertierung Konvertierer;

		/**
		 * Created fresh in every onResume and released in onPause, so it is only valid between
		 * those two calls.
		 */
		protected StrukturDB DBVerbindungStruktur;
		protected NutzerdatenDB DBVerbindungNutzerdaten;

		/**
		 * Screenshot of the previous page, laid over the new page while the slide animation runs
		 * and hidden again when the animation ends.
		 */
		private ImageView SeitenuebergangAlterZustand;
		private Animation SeitenuebergangNachRechtsA;
		private Animation SeitenuebergangNachRechtsB;
		private Animation SeitenuebergangNachLinksA;
		private Animation SeitenuebergangNachLinksB;

		private GestureDetector GestenErkenner;
		private Favoriten Favoritenmenue;
		/**
		 * Week number last used to pick the greeting. It also appears in the placeholder text when
		 * no greeting exists for that week.
		 */
		int BegruessungstextNummer = 0;

		private GlobalData data;
		private ListView listView;
		private MenuStorage ms;
		private UpdateStorage us;

	//#endregion

	//#region LIFECYCLE METHODS

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// Computed once per instance. All font sizes and spacings that double on tablets
			// depend on it.
			GeraetIstTablet = CESystem.GeraetIstTablet(this);

			AktSeiteEx = "";
			HTMLAnzeige = null;
			FormatCSS = "";
			Konvertierer = new CEKonvertierung();
			// Forces onResume to read the language lists on its first run.
			SprachgrundlagenErmittelt = false;
		}

		

		@Override
		protected void onResume()
		{
			super.onResume();

			// The application object holds the state shared across activities: current page,
			// language, fonts and flags.
			data = (GlobalData) getApplicationContext();
			DBVerbindungStruktur = new StrukturDB(getApplicationContext());
			DBVerbindungNutzerdaten = new NutzerdatenDB(getApplicationContext());

			Farbschema dasFarbschema = new Farbschema(data, DBVerbindungStruktur);
	
			// The colour scheme chooses which layout resource is loaded, by name. Every such
			// layout must contain titel_inhalt, seiteninhalt, root, schiebeebene, menuebalken and
			// titel_menue, because this class looks them all up by id.
			setContentView(CESystem.HoleRessourceID(dasFarbschema.Seitenhintergrund(), R.layout.class));

			// Static image path shared by all Klickpunkt instances, so it must be set before any
			// page is built.
			Klickpunkt.SetzeBildpfad(data.getPDFDirectory().getAbsolutePath());

			Titelinhalt =  (RelativeLayout) findViewById(R.id.titel_inhalt);
			// The new content view threw away the old swipe surface. BaueTitelfeld creates a new
			// one when it finds this field null.
			TitelWischflaeche = null;
			Seiteninhalt = (LinearLayout) findViewById(R.id.seiteninhalt);
			BreiteVerfuegbarPx = Seiteninhalt.getLayoutParams().width;
			HoeheVerfuegbarPx = Seiteninhalt.getLayoutParams().height;
			// A layout width of MATCH_PARENT (-1), WRAP_CONTENT (-2) or 0 is not a pixel size, so
			// the screen size is used instead.
			if (BreiteVerfuegbarPx < 1)
			{
				BreiteVerfuegbarPx = CESystem.BildschirmgroesseInPx(this).x;
				HoeheVerfuegbarPx = CESystem.BildschirmgroesseInPx(this).y;
			}
			// Integer divisions: a width of 1000 gives 250, then 25, so the indent is 25 px.
			SeitenabstandLinks = Math.round((BreiteVerfuegbarPx / 4) / 10);

			Minobex = new Navigator(this);
			WebViewReaktor = new WebViewHandler(this);
			WebViewReaktor.setOnWebViewClickListener(this);
			Funktionsreaktor = new CEReaktor(this);
			us = new UpdateStorage(getApplicationContext());


			// Reads the language lists once. If the stored current language is not among the
			// chosen ones, the first chosen language becomes current, which requires the chosen
			// list to be non-empty.
			if(!SprachgrundlagenErmittelt)
			{
				ErmittleSprachgrundlagen();
				if(!CEFeldverarbeitung.TextfeldEnthaelt(data.getGewaehlteSprachen(), data.AktSprache()))
				{
					data.setCurrentLanguage(data.getGewaehlteSprachen().get(0));
				}
			}
			// A caller can name a target page in the "Ziel" extra. Otherwise the page last stored
			// in the shared data is shown again.
			AktSeite = getIntent().getStringExtra("Ziel");

			if (AktSeite == null || AktSeite.equals(""))
			{
				AktSeite = data.Struktur_AktSeite();
			} else {
				data.SetzeStruktur_AktSeite(AktSeite);
				// The extra is cleared so that a later resume of the same intent returns to the
				// last visited page instead of this target again.
				getIntent().putExtra("Ziel", "");
			}

			AktSeiteEx = "";

			AktSprache = data.AktSprache();
			// Must run before BaueMaterialFuerSeitenuebergaenge, because building the title
			// creates TitelWischflaeche, and part C only attaches the swipe listener if that view
			// already exists.
			GestalteSeite(AktSeite);
			Favoritenmenue = null;
			BaueMaterialFuerSeitenuebergaenge();
			// Datenaktualisierung beabsichtigt?
			if (AktSeite.equals("Start"))
			{
				// The shared flag limits the update check to once per application process, even
				// though onResume runs on every return to this activity.
				if (!data.DatenaktualisierungNotwendigkeitErmittelt)
				{
					DatenaktualisierungNotwendigStart();
					data.DatenaktualisierungNotwendigkeitErmittelt = true;
				}
			}
		}

		

		@Override
		protected void onPause()
		{
			// Everything below is rebuilt in onResume. Nothing may use these fields between
			// onPause and the next onResume.
			WebViewReaktor = null;
			HTMLAnzeige = null;
			DBVerbindungStruktur.Aufraeumen();
			DBVerbindungNutzerdaten.Aufraeumen();
			data = null;
			super.onPause();
		}
		

	//#endregion

	//#region Schnittstelle für Navigator

			@Override
			public void NavigiereZu(String ziel)
			{
				// A target that contains "SpezialfunktionFuerProjekt" is a function call rather
				// than a page name, so it goes to the reactor and no page change happens.
				if(CETextverarbeitung.TextEnthaelt(ziel, "SpezialfunktionFuerProjekt"))
				{
					Funktionsreaktor.FunktionenAusfuehren(ziel);
					return;
				}
				StrukturActivity.this.WechsleZuSeite(ziel);
			}

	//#endregion

	//#region Berührungssteuerung

			public boolean WischenNachLinks()
			{
				// A swipe to the left only has an effect on the settings page, where it returns to
				// the start page. It always reports the gesture as consumed.
				if (AktSeite.equals("Einstellungen"))
				{
					KnopfStart_Klick(null);
				}
				return true;
			}

			public boolean WischenNachRechts()
			{
				// A swipe to the right opens settings from Start or Willkommen and goes back one
				// level on any other page. On the settings page itself it does nothing.
				if (!AktSeite.equals("Einstellungen"))
				{
					if (AktSeite.equals("Start") || AktSeite.equals("Willkommen"))
					{
							WechsleZuSeite("Einstellungen");
					}
					else
					{
						KnopfZurueck_Klick(null);
					}
				}
				return true;
			}

	//#endregion

	//#region Schaltflächen
		
				private void BeiAllenTippaktionen()
				{
					// Called at the start of almost every tap so an open favourites menu closes
					// before the action runs.
					if (Favoritenmenue != null)
					{
						Favoritenmenue.Ausblenden();
					}
				}

				public void KnopfStart_Klick(View view)
				{
					BeiAllenTippaktionen();
					// Which start page is used depends on whether the app still has no data. Both
					// page names come from string resources.
					if(data.isInitState())
						WechsleZuSeite(getString(R.string.struktur_startohnedaten));
					else
						WechsleZuSeite(getString(R.string.struktur_startmitdaten));
				}


				public void KnopfEinstellungen_Klick(View view)
				{
					BeiAllenTippaktionen();
					WechsleZuSeite("Einstellungen");
				}


		public void KnopfDatenaktualisierung_Klick(View view)
		{
			BeiAllenTippaktionen();
			Minobex.Datenaktualisierung();
		}


				public void KnopfSchliessen_Klick(View view)
				{
					Zurueck();
				}


				public void KnopfZurueck_Klick(View view)
				{
					Zurueck();
				}


				/**
				 * Finds the page to go back to. The privacy page returns to the page it was opened
				 * from, or to the right start page if that was Start or unknown. Every other page
				 * goes to its parent object. A missing parent falls back to the start page with
				 * data.
				 */
				public void Zurueck()
				{
					BeiAllenTippaktionen();
					String ziel;

					if(AktSeite.equals("Datenschutzerklaerung"))
					{
						ziel = AktSeiteEx;

						if(ziel.equals("") || ziel.equals("Start") )
						{
							if(data.isInitState())
								ziel = getString(R.string.struktur_startohnedaten);
							else
								ziel = getString(R.string.struktur_startmitdaten);
						}
					}
					else
					{
						// For example, if an object "Farben" has a click point whose target is the
						// current page, the result is "Farben".
						ziel = Oberobjekt(AktSeite);}

					if(ziel == null || ziel.equals(""))
						WechsleZuSeite(getString(R.string.struktur_startmitdaten));
					else
						WechsleZuSeite(ziel);
				}


				/**
				 * Returns the name of the first object that owns a click point targeting Objekt.
				 * Multitext("%s", 6) makes a format of six %s, so the six fragments are joined
				 * into one query. If that parent is itself of type Bildleiste, the method climbs
				 * one more level recursively. A cycle of Bildleiste objects pointing at each other
				 * would never end.
				 */
				private String Oberobjekt(String Objekt)
				{
					String Oberseite = DBVerbindungStruktur.ErsterWertTextMitSQL(
							String.format(
									CETextverarbeitung.Multitext("%s", 6),

									// SQL
									"SELECT Objekt.Bezeichnung FROM Objekt",
									" INNER JOIN Klickpunkt ON Objekt.ObjektID = Klickpunkt.ObjektID",
									" INNER JOIN Objekt AS ZielObjekt ON Klickpunkt.ZielObjektID = ZielObjekt.ObjektID",
									" WHERE ZielObjekt.Bezeichnung = '", Objekt, "'"
							));
					String OberseitenObjekttyp = DBVerbindungStruktur.ErsterWertTextMitSQL(
							String.format(
									CETextverarbeitung.Multitext("%s", 5),

									// SQL
									"SELECT Objekttyp.Bezeichnung FROM Objekt",
									" INNER JOIN Objekttyp ON Objekt.ObjekttypID = Objekttyp.ObjekttypID",
									" WHERE Objekt.Bezeichnung = '", Oberseite, "'"
							));

					// A null type, for example when no parent was found, ends the recursion and
					// returns the parent name as found.
					if(OberseitenObjekttyp != null && OberseitenObjekttyp.equals("Bildleiste"))
						return Oberobjekt(Oberseite);
					else
						return Oberseite;
				}


				/**
				 * Returns the Hierarchieebene of dasObjekt minus that of dasOberobjekt. For
				 * example, a new page on level 3 seen from a page on level 2 gives 1, which
				 * WechsleZuSeite turns into a slide to the left.
				 */
				private int Hierarchiegefaelle(String dasObjekt, String dasOberobjekt)
				{
					return DBVerbindungStruktur.ErsterWertGanzzahlMitSQL(

							String.format(
									CETextverarbeitung.Multitext("%s", 8),

									// SQL
									"SELECT ObjektA.Hierarchieebene - ObjektB.Hierarchieebene FROM Objekt AS ObjektA, ",
									" Objekt AS ObjektB",
									" WHERE ObjektA.Bezeichnung = '", dasObjekt, "'",
									" AND ObjektB.Bezeichnung = '", dasOberobjekt, "'"
									));
				}


				/**
				 * Does not call BeiAllenTippaktionen, because that would hide the very menu this
				 * button toggles. The page title uses the current language's Titel column and
				 * falls back to TitelDeutsch when that column is null.
				 */
				public void KnopfFavorit_Klick(View view)
				{

					String Seitenuberschrift;
					if (AktSeite.equals("Einstellungen"))
					{
						Seitenuberschrift = BeschriftungFuer("EinstellungenTitel");
					}
					else if (AktSeite.equals("Datenschutzerklaerung"))
					{
						Seitenuberschrift = BeschriftungFuer("DatenschutzerklaerungTitel");
					}
					else
					{
						Seitenuberschrift = DBVerbindungStruktur.ErsterWertTextMitSQL(String.format(
								"SELECT CASE WHEN Titel%s IS NULL THEN TitelDeutsch ELSE Titel%s END AS Titel FROM Objekt WHERE Bezeichnung = '%s'",
								AktSprache, AktSprache, AktSeite));
					}
					// The first tap creates the favourites menu and adds it to root. Later taps
					// only show or hide it for the current page and title.
					if (Favoritenmenue == null)
					{
						Favoritenmenue = new Favoriten(this, data, AktSeite, Seitenuberschrift, view.getHeight(), BreiteVerfuegbarPx, HoeheVerfuegbarPx);
						((RelativeLayout) findViewById(R.id.root)).addView(Favoritenmenue);
					}
					else
					{
						Favoritenmenue.EinAusblenden(AktSeite, Seitenuberschrift);
					}
				}


				public void KnopfSuche_Klick(View view)
				{
					BeiAllenTippaktionen();
					Minobex.Suche();
				}


				public void KnopfTaschenrechner_Klick(View view)
				{
					BeiAllenTippaktionen();
					Minobex.KalkulationTaschenrechner();
				}

	//#endregion

	//#region Seitensteuerung

		public void WechsleZuSeite(String neueSeite)
		{
			int Hierarchiegefaelle;

			if (neueSeite.equals(AktSeite)) {
				Hierarchiegefaelle = 0;
			}else if (neueSeite.equals("Einstellungen") || AktSeite.equals("Datenschutzerklaerung")) {
				Hierarchiegefaelle = -1;
			} else if (AktSeite.equals("Einstellungen") ||neueSeite.equals("Datenschutzerklaerung")) {
				Hierarchiegefaelle = 1;
			} else {
				Hierarchiegefaelle = Hierarchiegefaelle(neueSeite, AktSeite);
			}

			BeiAllenTippaktionen();

			// The screenshot must be taken before the containers are cleared. It captures root at
			// the size of schiebeebene.
			if(!(Hierarchiegefaelle == 0))
			{
				View Fotovorlage = findViewById(R.id.root);
				SeitenuebergangAlterZustand.setImageBitmap(CEBildbearbeitung.BitmapVonView(Fotovorlage, findViewById(R.id.schiebeebene).getWidth(), findViewById(R.id.schiebeebene).getHeight()));
			}
			// The order matters. The old page is remembered before AktSeite changes, and the
			// containers are emptied before GestalteSeite fills them again.
			AktSeiteEx = AktSeite;
			LeereSeiteninhalt();
			AktSeite = neueSeite;

			// Stored in the shared data so onResume can show this page again after the activity
			// returns.
			data.SetzeStruktur_AktSeite(neueSeite);
			GestalteSeite(AktSeite);

			// Seitenübergang vorbereiten

			if(!(Hierarchiegefaelle == 0))
			{
				// The snapshot is brought to the front so it covers the freshly built page while
				// it slides out.
				SeitenuebergangAlterZustand.setVisibility(View.VISIBLE);
				SeitenuebergangAlterZustand.getParent().bringChildToFront(SeitenuebergangAlterZustand);
				// Negative values slide everything to the right; positive values slide everything
				// to the left. The A animation moves the snapshot and hides it when it ends, while
				// the B animation moves in the title and sliding layer.
				if (Hierarchiegefaelle < 0)
				{
					SeitenuebergangAlterZustand.startAnimation(SeitenuebergangNachRechtsA);
					findViewById(R.id.titel_inhalt).startAnimation(SeitenuebergangNachRechtsB);
					findViewById(R.id.schiebeebene).startAnimation(SeitenuebergangNachRechtsB);
				}
				else if (Hierarchiegefaelle > 0)
				{
					SeitenuebergangAlterZustand.startAnimation(SeitenuebergangNachLinksA);
					findViewById(R.id.titel_inhalt).startAnimation(SeitenuebergangNachLinksB);
					findViewById(R.id.schiebeebene).startAnimation(SeitenuebergangNachLinksB);
				}
			}
			else
			{
				// Weichzeichnen alt, scharf neu
				View Ebene = findViewById(R.id.root);
				// For the same page, for example after a language change, the new content just
				// fades in over the whole root.
				Ebene.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
			}
		}

		/**
		 * Part A builds the snapshot view, part B the four animations, part C the swipe handling.
		 * SetzeFarbschema repeats only A and C, because the loaded animations are not tied to any
		 * view of the replaced layout.
		 */
		private void BaueMaterialFuerSeitenuebergaenge()
		{
			BaueMaterialFuerSeitenuebergaengeA();
			BaueMaterialFuerSeitenuebergaengeB();
			BaueMaterialFuerSeitenuebergaengeC();
		}

		private void BaueMaterialFuerSeitenuebergaengeA()
		{
			// The snapshot view shares the LayoutParams object of schiebeebene, so it covers the
			// same area.
			SeitenuebergangAlterZustand = new ImageView(this);
			SeitenuebergangAlterZustand.setLayoutParams(findViewById(R.id.schiebeebene).getLayoutParams());
			((ViewGroup) findViewById(R.id.root)).addView(SeitenuebergangAlterZustand);
			SeitenuebergangAlterZustand.setVisibility(View.GONE);
		}

		private void BaueMaterialFuerSeitenuebergaengeB()
		{
			SeitenuebergangNachRechtsA = AnimationUtils.loadAnimation(this, R.anim.rechtsschieben_a);
			SeitenuebergangNachRechtsA.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// Only the outgoing A animations hide the snapshot. The B animations carry no
					// listener.
					SeitenuebergangAlterZustand.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			SeitenuebergangNachRechtsB = AnimationUtils.loadAnimation(this, R.anim.rechtsschieben_b);
			SeitenuebergangNachLinksA = AnimationUtils.loadAnimation(this, R.anim.linksschieben_a);
			SeitenuebergangNachLinksA.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					SeitenuebergangAlterZustand.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			SeitenuebergangNachLinksB = AnimationUtils.loadAnimation(this, R.anim.linksschieben_b);
		}

		private void BaueMaterialFuerSeitenuebergaengeC()
		{
			// A fling counts only when its larger axis exceeds both the distance threshold and the
			// speed threshold from the integer resources. Vertical flings are recognised but
			// trigger nothing. It returns false, so the touched view still gets normal event
			// handling.
			GestenErkenner = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
			{
				@Override
				public boolean onFling(MotionEvent event1, MotionEvent event2,
									   float velocityX, float velocityY)
				{
					try {
						float verschiebungVertikal = event2.getY() - event1.getY();
						float verschiebungHorizontal = event2.getX() - event1.getX();
						if (Math.abs(verschiebungHorizontal) > Math.abs(verschiebungVertikal))
						{
							if (Math.abs(verschiebungHorizontal) > getResources().getInteger(R.integer.wischen_schwellenwert)
								&&
									Math.abs(velocityX) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert))
							{
								// A positive horizontal distance means the finger moved to the
								// right.
								if (verschiebungHorizontal > 0)
								{
									WischenNachRechts();
								}
								else
								{
									WischenNachLinks();
								}
							}
						} else {
							if (Math.abs(verschiebungVertikal) > getResources().getInteger(R.integer.wischen_schwellenwert)
									&&
									Math.abs(velocityY) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert))
							{
								if (verschiebungVertikal > 0)
								{
								}
								else
								{
								}
							}
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					return false;
				}
			});
			// Only attached if the title already created its swipe surface. This is why this part
			// runs after GestalteSeite.
			if(TitelWischflaeche != null)
			{
				TitelWischflaeche.setOnTouchListener((view, event) -> {
					return GestenErkenner.onTouchEvent(event);
				});
			}

			findViewById(R.id.schiebeebene).setOnTouchListener((view, event) -> {
				return GestenErkenner.onTouchEvent(event);
			});

			// The menu bar is made clickable so it consumes ACTION_DOWN. Without that, Android
			// would deliver no further move and up events, and flings there would never be
			// detected.
			findViewById(R.id.menuebalken).setClickable(true);
			findViewById(R.id.menuebalken).setOnTouchListener((view, event) -> {
				return GestenErkenner.onTouchEvent(event);
			});
		}

	//#endregion

	//#region Seiten bauen

		public void GestalteSeite(String seite)
		{
	        // The three built-in pages have fixed object types. Every other page looks up its type
	        // in the database by its name.
	        String Objekttyp = seite.equals("Einstellungen") ? "Einstellungsseite" : 
	        				   seite.equals("Willkommen")    ? "Willkommensseite"   :
	           				   seite.equals("Datenschutzerklaerung") ? "Datenschutzerklaerung" :
	        				   DBVerbindungStruktur.ErsterWertTextMitSQL(
	        						   String.format(
	        								   CETextverarbeitung.Multitext("%s", 6),
	        								   // SQL
	        								   "SELECT Objekttyp.Bezeichnung",
	        								   " FROM Objekttyp",
	        								   " INNER JOIN Objekt ON Objekttyp.ObjekttypID = Objekt.ObjekttypID",
	        								   " WHERE Objekt.Bezeichnung = '", seite, "'"
	        						   ));

			// Each object type lists the functions that build it, ordered by Reihenfolge. These
			// typically call the public Baue... methods below. A type with no rows leaves the page
			// empty.
			CEDatenbankabfrage Liste = DBVerbindungStruktur.CEDatensaetzeMitSQL(
					String.format(
							CETextverarbeitung.Multitext("%s", 6),

							// SQL
							"SELECT Objektgestaltung.Funktion FROM Objektgestaltung",
							" INNER JOIN Objekttyp ON Objektgestaltung.ObjekttypID = Objekttyp.ObjekttypID",
							" WHERE Objekttyp.Bezeichnung = '", Objekttyp, "'",
							" ORDER BY Objektgestaltung.Reihenfolge"));

			Liste.moveToFirst();
			while (!Liste.isAfterLast())
			{
				Funktionsreaktor.FunktionenAusfuehren(Liste.Text("Funktion"));
				Liste.moveToNext();
			}

			Liste.close();
		}


		/**
		 * Removes the views one by one from index 0 until both containers are empty. The swipe
		 * surface and snapshot view live in root, so they are not affected.
		 */
		private void LeereSeiteninhalt()
		{
			// Felder und Spalten entfernen
			while(Titelinhalt.getChildCount() > 0)
				Titelinhalt.removeView(Titelinhalt.getChildAt(0));

			while(Seiteninhalt.getChildCount() > 0)
				Seiteninhalt.removeView(Seiteninhalt.getChildAt(0));
		}


	//#endregion

	//#region Menü

		public void BaueMenue(String MenueBezeichnung)
		{
			// The menu bar and its title text are filled by Menuehelfer for the named menu across
			// the full usable width.
			Menuehelfer.BaueMenue(this, (LinearLayout) findViewById(R.id.menuebalken), (TextView) findViewById(R.id.titel_menue), MenueBezeichnung, "", BreiteVerfuegbarPx, null);
		}

	//#endregion

	//#region Titel

		public void SetzeTitelfeldHintergrundfarbe(String text)
		{
			// Turns a stored colour into a reactor call. For example, "RGBA(1|0|0|1)" becomes
			// "Konvertierer.RGBA1TextZuARGB255(1,0,0,1);".
			String Funktion = text.replace("RGBA", "Konvertierer.RGBA1TextZuARGB255").replace("|", ",").replace(")", ");");
			Titelfeldfarbe = (int) Funktionsreaktor.FunktionAusfuehren(Funktion);
		}

		private int ErrechneKoordinate(String text)
		{
			// Replaces the placeholders with pixel values and evaluates the formula, rounding the
			// result. For example, "Bildschirmbreite/2" with a width of 1080 becomes "1080/2",
			// which gives 540.
			String Rechentext = CETextverarbeitung.TeilenUndZusammenfuegen(text, "Bildschirmbreite", Integer.toString(BreiteVerfuegbarPx));
			Rechentext = CETextverarbeitung.TeilenUndZusammenfuegen(Rechentext, "Bildschirmhoehe", Integer.toString(HoeheVerfuegbarPx));

			return (int) Math.round(CERechner.BerechneAusRechentext(Rechentext).doubleValue());
		}

		public void BaueTitelfeldHintergrund(String text)
		{
			Klickpunkt Feld;

			// Expects alternating x and y formulas separated by "|". A trailing unpaired value is
			// dropped. For example, "0|0|Bildschirmbreite|0|Bildschirmbreite|200" on 1080 px gives
			// the corners (0,0), (1080,0) and (1080,200).
			ArrayList<String> Punkteliste = CEFeldverarbeitung.TextfeldAusString(text, "\\|");
			if(Punkteliste.size() % 2 == 1)
			{
				Punkteliste.remove(Punkteliste.size() - 1);
			}

			ArrayList<Point> Eckpunkte = new ArrayList<Point>(Punkteliste.size() / 2);

			for(int i = 0; i < Punkteliste.size(); i+=2)
			{
				Eckpunkte.add(new Point(
						ErrechneKoordinate(Punkteliste.get(i)),
						ErrechneKoordinate(Punkteliste.get(i + 1))
						));
			}

			Feld = new Klickpunkt(this, "TitelHintergrund");
			Feld.setMaszePolygon(Eckpunkte);
			Feld.setFarbe(Titelfeldfarbe);
			Feld.toScreen(Titelinhalt);
			Size meineMasze = Feld.getMasze();

			// On every page except Start, a spacer of the same size is placed at the top of the
			// page content so the content starts below the title polygon.
			if(!AktSeite.equals("Start"))
			{
				Klickpunkt Abstandhalter = new Klickpunkt(this, "TitelAbstandhalter");
				Abstandhalter.setMasze(meineMasze);
				Abstandhalter.toScreen(Seiteninhalt);
			}

		}


		public void BaueTitelfeld(String text)
		{
			Klickpunkt Feld;

			String Beschriftung;

			// Parameters are x|y|width|height|rotation. The first four are coordinate formulas and
			// the fifth is a float in degrees, so at least five values are required.
			ArrayList<String> meineParameter = CEFeldverarbeitung.TextfeldAusString(text, "\\|");

			Feld = new Klickpunkt(this, "Titel");
			Feld.setMasze(
					ErrechneKoordinate(meineParameter.get(2)),
					ErrechneKoordinate(meineParameter.get(3))
			);

			Feld.setAbstand(
					ErrechneKoordinate(meineParameter.get(0)),
					ErrechneKoordinate(meineParameter.get(1)),
					0,
					0
			);
			Feld.setDrehung((float) Float.valueOf(meineParameter.get(4)));

			// Colour 0 is fully transparent, so only the text shows over the polygon drawn by
			// BaueTitelfeldHintergrund.
			Feld.setFarbe(0);

			if(AktSeite.equals("Start"))
			{
				// The start page shows a greeting of up to five lines that changes with the week,
				// instead of a page title.
				Beschriftung = Begruessungstext();
				Feld.setBeschriftung(Beschriftung);
				Feld.setMaxZeilen(5);
				Feld.setSchriftgroesse(CESystem.DpInPixel(this, (GeraetIstTablet ? 14 : 6)));
				Feld.setTextausrichtung(CEAusrichtung.MitteLinks);
				Feld.setInnenabstandLinks(CESystem.DpInPixel(this, (GeraetIstTablet ? 20 : 10)));
			}
			else
			{
				if(AktSeite.equals("Einstellungen"))
				{
					Beschriftung = BeschriftungFuer("EinstellungenTitel");
					Feld.setBeschriftung(Beschriftung);
					Feld.setSchriftgroesse(CESystem.DpInPixel(this, (GeraetIstTablet ? 18 : 8)));
					Feld.setTextausrichtung(CEAusrichtung.MitteZentriert);
				}
				else
				{
					// Uses the title column of the current language and falls back to TitelDeutsch
					// when that column is null.
					Beschriftung = DBVerbindungStruktur.ErsterWertTextMitSQL(String.format(
							"SELECT CASE WHEN Titel%s IS NULL THEN TitelDeutsch ELSE Titel%s END AS Titel FROM Objekt WHERE Bezeichnung = '%s'",
							AktSprache, AktSprache, AktSeite));

					Feld.setBeschriftung(Beschriftung);
					Feld.setMaxZeilen(1);
					// Longer titles get smaller text. Up to 20 characters use 9 dp, 21 to 36 use 8
					// dp and longer titles use 6 dp, each doubled on tablets. For example, a
					// 25-character title on a tablet gets 16 dp.
					Feld.setSchriftgroesse(CESystem.DpInPixel(this, (Beschriftung.length() > 20 ? (Beschriftung.length() > 36 ? 6 : 8) : 9)* (GeraetIstTablet ? 2 : 1)));
					Feld.setTextausrichtung(CEAusrichtung.MitteZentriert);
				}
			}

			Feld.setSchrifttyp(data.SchriftStandard());
			Feld.setSchriftfarbe(Farbschema.VerweisfarbeMenue());
			Feld.toScreen(Titelinhalt);

			// Ebene zum Wischen
			if (TitelWischflaeche == null)
			{
				TitelWischflaeche = new View(this);
				TitelWischflaeche.setBackgroundColor(Color.TRANSPARENT);
				TitelWischflaeche.setLayoutParams(Titelinhalt.getLayoutParams());
				((ViewGroup) findViewById(R.id.root)).addView(TitelWischflaeche);
				TitelWischflaeche.setClickable(true);
			}
			((ViewGroup) findViewById(R.id.root)).bringChildToFront(TitelWischflaeche);
		}

		/**
		 * The week number selects the greeting label and is zero-padded to two digits. For
		 * example, week 7 looks up "StartseiteTitel07". A label stored as "<leer>" is shown as
		 * "noch leer (7)".
		 */
		private String Begruessungstext()
		{
			int Wochennummer = CEDatumsverarbeitung.Wochennummer(CEDatumsverarbeitung.Heute());
			BegruessungstextNummer = Wochennummer;
			String Beschriftungsparameter = String.format(Wochennummer < 10 ? "StartseiteTitel0%d" : "StartseiteTitel%d", Wochennummer);
			Beschriftungsparameter = BeschriftungFuer(Beschriftungsparameter);
			if(Beschriftungsparameter.equals("<leer>"))
				return String.format("noch leer (%d)", BegruessungstextNummer);
			else
				return Beschriftungsparameter;
		}

	//#endregion

	//#region Normale Klickpunkte

		public void BaueKlickpunkte()
		{
			// Reads all click points of the current page in order. The label uses the current
			// language's Text column with TextDeutsch as fallback, and the target's object type
			// decides what a tap does.
			CEDatenbankabfrage Liste = DBVerbindungStruktur.CEDatensaetzeMitSQL(
					String.format(
							CETextverarbeitung.Multitext("%s", 15),

							// SQL
							"SELECT Klickpunkt.Bezeichnung,",
							" CASE WHEN Klickpunkt.Text", AktSprache, " IS NULL THEN Klickpunkt.TextDeutsch ELSE Klickpunkt.Text", AktSprache, " END AS Beschriftung,",
							" PDFOeffnenMitSeite, ZielObjekt.Bezeichnung AS Ziel, Objekttyp.Bezeichnung AS ZielObjekttyp,",
							" Klickpunkt.Reihenfolge FROM Objekt",
							" INNER JOIN Klickpunkt ON Objekt.ObjektID = Klickpunkt.ObjektID",
							" LEFT JOIN Objekt AS ZielObjekt ON Klickpunkt.ZielObjektID = ZielObjekt.ObjektID",
							" LEFT JOIN Objekttyp ON ZielObjekt.ObjekttypID = Objekttyp.ObjekttypID",
							" WHERE Objekt.Bezeichnung = '", AktSeite, "'",
							" ORDER BY Klickpunkt.Reihenfolge"
					));

			Liste.moveToFirst();
			// Only the first row decides the mode. If it looks like long text, all rows are merged
			// into one HTML view instead of a list of tappable rows.
			if(TextIstLangtext(Liste.Text("Beschriftung")))
				BaueHTMLKlickpunktAusAbfrage(Liste);
			else
			{
				while (!Liste.isAfterLast())
				{
					Klickpunkt Feld = new Klickpunkt(this, Liste.getString(Liste.getColumnIndex("Bezeichnung")));
					Feld.setPosition(Liste.Ganzzahl("Reihenfolge"));
					Feld.setBeschriftung(Liste.Text("Beschriftung"));
					Feld.setSchrifttyp(data.SchriftStandard());
					// Unlike most other sizes here, this font size is not converted from dp.
					Feld.setSchriftgroesse(18 * (GeraetIstTablet ? 2 : 1));
					Feld.setSchriftfarbe(Farbschema.Verweisfarbe());
					Feld.setTextausrichtung(CEAusrichtung.MitteLinks);
					Feld.setInnenabstandLinks(SeitenabstandLinks);

					// Größe und Position
					Feld.setMasze(BreiteVerfuegbarPx, CESystem.DpInPixel(this, 40 * (GeraetIstTablet ? 2 : 1)));

					// Linkziel und OnClick-Punktfunktion
					if (!Liste.istNull("Ziel"))
					{
						if (Liste.Text("ZielObjekttyp").toLowerCase(Locale.ROOT).contains("seite"))
							Feld.setTarget(Liste.Text("Ziel"));
						else if (Liste.Text("ZielObjekttyp").equals("PDF"))
							Feld.setFunction(String.format("OeffnePDFMitSeite(%s,%d);", Liste.Text("Ziel"), Liste.Ganzzahl("PDFOeffnenMitSeite")));
						else if (Liste.Text("ZielObjekttyp").equals("Funktion"))
						{
							Feld.setFunction(
									DBVerbindungStruktur.ErsterWertTextMitSQL(
											String.format(
													"SELECT CASE WHEN Funktion%s IS NULL THEN FunktionDeutsch ELSE Funktion%s END AS Funktion FROM Objekt WHERE Bezeichnung = '%s'",
													AktSprache,
													AktSprache,
													Liste.Text("Ziel")
											)
									)
							);
						}
					}
					Feld.toScreen(Seiteninhalt);
					// Taps come back to onClick in this activity, which reads the target or
					// function set above.
					Feld.setOnClickListener(this);

					Liste.moveToNext();
				}
			}
			Liste.close();
		}

		/**
		 * A label counts as long text if it contains a line break tag or one of the three contact
		 * markers.
		 */
		private boolean TextIstLangtext(String text)
		{
			return CETextverarbeitung.TextEnthaeltEinenVon(text, new String[]{
					"<br/",
					"KontaktText:",
					"KontaktMail:",
					"KontaktTelefon:"});
		}

		/**
		 * Consumes the remaining rows from the current cursor position, which includes the first
		 * row. Each contact marker fills its field, and a later row with the same marker
		 * overwrites it. All other labels are joined in order into the long text.
		 */
		private void BaueHTMLKlickpunktAusAbfrage(CEDatenbankabfrage Liste)
		{
			String Kontakttext = "";
			String Kontaktmail = "";
			String KontaktTelefon = "";
			String Langtext = "";
			boolean HatKontakt = false;

			while(!Liste.isAfterLast())
			{
				String Beschriftung = Liste.Text("Beschriftung");
				if(CETextverarbeitung.TextEnthaelt(Beschriftung, "KontaktText:"))
				{
					Kontakttext = CETextverarbeitung.ZweiterWertVon(Beschriftung, "KontaktText:");
					HatKontakt = true;
				}
				else if(CETextverarbeitung.TextEnthaelt(Beschriftung, "KontaktMail:"))
				{
					Kontaktmail = CETextverarbeitung.ZweiterWertVon(Beschriftung, "KontaktMail:");
					HatKontakt = true;
				}
				else if(CETextverarbeitung.TextEnthaelt(Beschriftung, "KontaktTelefon:"))
				{
					KontaktTelefon = CETextverarbeitung.ZweiterWertVon(Beschriftung, "KontaktTelefon:");
					HatKontakt = true;
				}
				else
				{
					Langtext = String.format("%s%s", Langtext, Beschriftung);
				}

				Liste.moveToNext();
			}
			String HTMLInhalt;
			// Contact layout is used only when at least one contact marker was found. Otherwise
			// the joined text is used as it is.
			if(HatKontakt)
			{
				HTMLInhalt = BaueKontaktHTML(Kontakttext, Kontaktmail, KontaktTelefon, Langtext);
			}
			else
			{
				HTMLInhalt = Langtext;
			}

			HTMLInhalt = String.format(
					"<html><head>%s</head><body>%s</body></html>",
					FormatCSS(),
					HTMLInhalt);
			BaueHTMLKlickpunkt(HTMLInhalt);
		}

		private String BaueKontaktHTML(String text, String mail, String telefon, String langtext)
		{
			// Icon width is a tenth of the usable width on phones and a sixth on tablets. For
			// example, 1080 px gives 108 px on a phone.
			int Bildbreite = CEKonvertierung.FloatZuInt(BreiteVerfuegbarPx / (GeraetIstTablet ? 6 : 10));
			// The outer div wraps everything. The inner offset div is opened only if there is a
			// mail address or phone number, and the check below closes it under the same
			// condition.
			String Ergebnis =
					"<div style=\"line-height:" + (GeraetIstTablet ? "200" : "150") + "%;\">" + text + "<br/><br/>"
							+ (
							mail.equals("") && telefon.equals("")
									? ""
									: "<div style=\"position: relative; left:" + (GeraetIstTablet ? "20px; top: 30px;" : "5px; top: 0px;") + " \">"
							)
			;
			// Mail and phone become mailto: and tel: links, each with a bundled icon, so the
			// WebView client can handle them.
			if(!mail.equals(""))
				Ergebnis += "<a href=\"mailto:" + mail + "\" style=\"display: flex; align-items: center;\"><img src=\"KnopfMail.png\" width=\"" + Bildbreite + "px\" />" + mail + "</a><br/>";
			if(!telefon.equals(""))
				Ergebnis += "<a href=\"tel:" + telefon + "\" style=\"display: flex; align-items: center;\"><img src=\"KnopfTelefon.png\" width=\"" + Bildbreite + "px\" />" + telefon + "</a>";
			if(!(mail.equals("") && telefon.equals("")))
				Ergebnis += "</div>";
			Ergebnis += langtext + "</div>";
			return Ergebnis;
		}


		/**
		 * Loads and caches the style block on first use. If the asset cannot be read, it returns
		 * an empty string and leaves the cache empty, so the next call tries again.
		 */
		public String FormatCSS()
		{
			String CSS;
			if(FormatCSS.equals(""))
			{
				AssetManager assets = getResources().getAssets();
				try
				{
					InputStream stream = assets.open("html/Format.css");
					FormatCSS = CEDateiverarbeitung.TextAusInputStream(stream);
					// Only the exact placeholder texts in the CSS are replaced with the colours of
					// the current scheme.
					FormatCSS = FormatCSS.replace("Schriftfarbe: #333333;", String.format("Schriftfarbe: #%s;", CEKonvertierung.IntColorZuHexRGB(Farbschema.Schriftfarbe())));
					FormatCSS = FormatCSS.replace("Verweisfarbe: #CCCCCC;", String.format("Verweisfarbe: #%s;", CEKonvertierung.IntColorZuHexRGB(Farbschema.Verweisfarbe())));
					FormatCSS = String.format("<style>%s</style>", FormatCSS);
				}
				catch (IOException ausnahme)
				{
					ausnahme.printStackTrace();
					return "";
				}

				// The font file is copied into the external pdf folder if it is missing. This runs
				// only when the CSS is loaded, not when it comes from the cache.
				String Fontpfad = getExternalFilesDir(null) + "/pdf/";
				if(!CEDateiverarbeitung.DateiExistiert(Fontpfad + "DINPro.ttf"))
				{
					CEDateiverarbeitung.KopiereDateiAusAsset(this, "fonts/DINPro.ttf", Fontpfad + "DINPro.ttf");
				}

			}
			CSS = FormatCSS;
			return CSS;
		}


		/**
		 * The language placeholder in the file name is filled in. For example,
		 * "Info_<AktSprache>.html" with Englisch loads html/Info_Englisch.html. A missing file is
		 * only printed, and the page gets no text.
		 */
		public void ZeigeTextAusDatei(String dateiname)
		{
			dateiname = dateiname.replace("<AktSprache>", AktSprache);
			String HTMLDatei;
			AssetManager assets = getResources().getAssets();
			try
			{
				 HTMLDatei = CEDateiverarbeitung.TextAusInputStream( assets.open("html/" + dateiname) );
				// The external stylesheet link is replaced by the inline style block, so it must
				// match this exact tag text to take effect.
				HTMLDatei = HTMLDatei.replace( "<link rel=\"stylesheet\" type=\"text/css\" href=\"Format.css\" media=\"all\" />", FormatCSS() );
				BaueHTMLKlickpunkt(HTMLDatei);
			}
			catch (IOException ausnahme)
			{
				ausnahme.printStackTrace();
			}
		}


		/**
		 * The HTML text is passed to the click point as its caption. The click point named
		 * "Langtextanzeige" renders it.
		 */
		public void BaueHTMLKlickpunkt(String inhalt)
		{
			Klickpunkt Feld = new Klickpunkt(this, "Langtextanzeige");
			Feld.setBeschriftung(inhalt);
			// Höhe und Position
			Feld.setMasze(-1, -1);
			Feld.toScreen(Seiteninhalt);
		}

	//#endregion

	//#region Bildleisten

		public void BaueBildleisteNews()
		{
			// The news strip tiles are a fifth of the width with a 3:4 aspect. For example, 1080
			// px gives 216 by 288 px.
			int Breite = Math.round(BreiteVerfuegbarPx / 5);
			int Hoehe = Math.round(Breite * 4 / 3);

			// Bildleiste
			Bildleiste NewsLeiste = new Bildleiste(this, "News");
			NewsLeiste.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			NewsLeiste.setOnBClickListener(this);


			// Inhalte mit Bilderfeld 1
			CEDatenbankabfrage Liste = DBVerbindungStruktur.CEDatensaetzeMitSQL(
					String.format(
							CETextverarbeitung.Multitext("%s", 21),

							// SQL
							"SELECT Klickpunkt.Bezeichnung,",
							" CASE WHEN Klickpunkt.Text", AktSprache, " IS NULL THEN Klickpunkt.TextDeutsch ELSE Klickpunkt.Text", AktSprache, " END AS Text,",
							" CASE WHEN Klickpunkt.Bild", AktSprache, " IS NULL THEN Klickpunkt.BildDeutsch ELSE Klickpunkt.Bild", AktSprache, " END AS Bild,",
							" Klickpunkt.PDFOeffnenMitSeite,",
							" ZielObjekt.Bezeichnung AS Ziel, Objekttyp.Bezeichnung AS ZielObjekttyp, Klickpunkt.Reihenfolge FROM Objekt",
							" INNER JOIN Klickpunkt ON Objekt.ObjektID = Klickpunkt.ObjektID",
							" LEFT JOIN Objekt AS ZielObjekt ON Klickpunkt.ZielObjektID = ZielObjekt.ObjektID",
							" LEFT JOIN Objekttyp ON ZielObjekt.ObjekttypID = Objekttyp.ObjekttypID",
							" WHERE Objekt.Bezeichnung = '", AktSeite, "'",
							" AND Klickpunkt.Reihenfolge > 6",
							" ORDER BY Klickpunkt.Reihenfolge"
					));

			Liste.moveToFirst();
			ArrayList<Klickpunkt> Punkte = new ArrayList<Klickpunkt>(Liste.getCount());

			while (!Liste.isAfterLast())
			{
				Klickpunkt Feld = new Klickpunkt(this, Liste.Text("Bezeichnung"));
				Feld.setBild(Liste.Text("Bild"));
				String Text = Liste.Text("Text");
				Feld.setBeschriftung(Text);
				Feld.setSchrifttyp(data.SchriftUeberschrift());
				Feld.setSchriftfarbe(Farbschema.VerweisfarbeMenue());
				Feld.setSchriftgroesse(CESystem.DpInPixel(this, GeraetIstTablet ? 8 : (Text.length() > 24 ? 3 : 4)));
				// Two lines are allowed only on phones for labels longer than 14 characters. The
				// split rules below insert the break point.
				boolean ZeilenumbruchErlaubt = !GeraetIstTablet && Text.length() > 14;
				Feld.setMaxZeilen(ZeilenumbruchErlaubt ? 2 : 1);
				if (ZeilenumbruchErlaubt) Feld.setZeilenverhaeltnis(0.9f);
				if(ZeilenumbruchErlaubt)
				{
					if(Text.equals("Färbereihilfsmittel"))  Text = "Färberei-Hilfsmittel";

					// A word without a hyphen or space is cut in the middle. For example, a
					// 17-character word is split at index (17-1)/2 = 8.
					if(!CETextverarbeitung.TextEnthaeltEinenVon(Text, CETextverarbeitung.Teilen("-| ", "|")))
					{
						int i = (Text.length() - (Text.length() % 2)) / 2;
						Feld.setBeschriftung(String.format("%s %s", Text.substring(0, i), Text.substring(i, Text.length())));
					}
					else if(CETextverarbeitung.TextEnthaelt(Text, "-") && !CETextverarbeitung.TextEnthaelt(Text, "- "))
						Feld.setBeschriftung(CETextverarbeitung.ErsterWertVon(Text, "-") + "- " + CETextverarbeitung.ZweiterWertVon(Text, "-"));
					else if(CETextverarbeitung.TextEnthaeltWieOft(Text, " ") <= 2)
						Feld.setBeschriftung(String.format("%s\n%s", CETextverarbeitung.OhneLetzterWert(Text, " "), CETextverarbeitung.LetzterWertVon(Text, " ")));
				}

				Feld.setTextausrichtung(CEAusrichtung.UntenZentriert);
				// Two-line labels sit lower. For example, for a height of 288 the bottom padding
				// is 288/48 = 6 px instead of 288/12 = 24 px.
				Feld.setInnenabstandUnten(Math.round(Hoehe / (ZeilenumbruchErlaubt ? 48 : 12)));

				// Größe und Position
				Feld.setMasze(Breite, Hoehe);

				// Each tile gets a margin of a tenth of its width and height on all four sides.
				Feld.setAbstand(new Rect(Math.round(Breite / 10), Math.round(Hoehe / 10), Math.round(Breite / 10), Math.round(Hoehe / 10)));

				// Linkziel und OnClick-Punktfunktion
				if (!Liste.istNull("Ziel"))
				{
					if (Liste.Text("ZielObjekttyp").toLowerCase(Locale.ROOT).contains("seite"))
						Feld.setTarget(Liste.Text("Ziel"));
					else if (Liste.Text("ZielObjekttyp").equals("PDF"))
						Feld.setFunction(String.format("OeffnePDFMitSeite(%s,%d);", Liste.Text("Ziel"), Liste.Ganzzahl("PDFOeffnenMitSeite")));
					else if (Liste.Text("ZielObjekttyp").equals("Funktion"))
					{
						Feld.setFunction(
								DBVerbindungStruktur.ErsterWertTextMitSQL(
										String.format(
												"SELECT CASE WHEN Funktion%s IS NULL THEN FunktionDeutsch ELSE Funktion%s END AS Funktion FROM Objekt WHERE Bezeichnung = '%s'",
												AktSprache,
												AktSprache,
												Liste.Text("Ziel")
										)
								)
						);
					}
				}

				Punkte.add(Feld);

				Liste.moveToNext();
			}
			Liste.close();

			BildleisteAdapter meinAdapter = new BildleisteAdapter(this, Punkte, null);
			// Both the adapter and the strip are set to circular, then auto-scroll starts so the
			// news items keep cycling.
			meinAdapter.setZirkulaer(true);
			NewsLeiste.setAdapter(meinAdapter);
			NewsLeiste.setZirkulaer(true);
			NewsLeiste.setAutoScroll(100, -5, true );


			Seiteninhalt.addView(NewsLeiste); // Bildleiste 1
		}


		/**
		 * Lays out up to six main tiles in a 3 by 2 grid. For example, for 1080 px the gap is 22,
		 * the tile is round(1080*0.85/3) = 306 by 306*4/3 = 408, and the side margin is (1080 -
		 * 918 - 132)/2 = 15.
		 */
		public void BaueHauptklickpunkte()
		{
			int Bildabstand = (int) Math.round(BreiteVerfuegbarPx * 0.02);
			int Randabstand = (int) Math.round(BreiteVerfuegbarPx * 0.02);
			int Bildbreite = (int) Math.round(BreiteVerfuegbarPx * 0.85 / 3);
			int Bildhoehe = Math.round(Bildbreite * 4 / 3);

			GridLayout Matrix = new GridLayout(this);
			Matrix.setColumnCount(3);
			Matrix.setRowCount(2);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each tile has a margin of Bildabstand on its left and right, hence two per column
			// across three columns.
			int Zwischenraum = Math.round((BreiteVerfuegbarPx - Bildbreite * 3 - Bildabstand * 2 * 3) / 2);
			// The top margin is a quarter of a tile height, for example 408/4 = 102 px.
			layoutParams.setMargins(Zwischenraum, Math.round(Bildhoehe / 4), Zwischenraum, 0);
			Matrix.setLayoutParams(layoutParams);
			Matrix.setUseDefaultMargins(false);

			Seiteninhalt.addView(Matrix);

			CEDatenbankabfrage Liste = DBVerbindungStruktur.CEDatensaetzeMitSQL(
					String.format(
							CETextverarbeitung.Multitext("%s", 16),

							// SQL
							"SELECT Klickpunkt.Bezeichnung,",
							" CASE WHEN Klickpunkt.Bild", AktSprache, " IS NULL THEN Klickpunkt.BildDeutsch ELSE Klickpunkt.Bild", AktSprache, " END AS Bild,",
							" PDFOeffnenMitSeite,",
							" ZielObjekt.Bezeichnung AS Ziel, Objekttyp.Bezeichnung AS ZielObjekttyp, Klickpunkt.Reihenfolge FROM Objekt",
							" INNER JOIN Klickpunkt ON Objekt.ObjektID = Klickpunkt.ObjektID",
							" LEFT JOIN Objekt AS ZielObjekt ON Klickpunkt.ZielObjektID = ZielObjekt.ObjektID",
							" LEFT JOIN Objekttyp ON ZielObjekt.ObjekttypID = Objekttyp.ObjekttypID",
							" WHERE Objekt.Bezeichnung = '", AktSeite, "'",
							" AND Klickpunkt.Reihenfolge <= 6",
							" ORDER BY Klickpunkt.Reihenfolge"
					));

			Liste.moveToFirst();
			while (!Liste.isAfterLast())
			{
				Klickpunkt Feld = new Klickpunkt(this, Liste.Text("Bezeichnung"));
				Feld.setPosition(Liste.Ganzzahl("Reihenfolge"));
				Feld.setBild(Liste.Text("Bild"));

				Feld.setMasze(Bildbreite, Bildhoehe);
				Feld.setAbstandOben(Randabstand);
				Feld.setAbstandRechts(Bildabstand);
				Feld.setAbstandUnten(Randabstand);
				Feld.setAbstandLinks(Bildabstand);

				// Linkziel und OnClick-Punktfunktion
				if (!Liste.istNull("Ziel"))
				{
					if (Liste.Text("ZielObjekttyp").toLowerCase(Locale.ROOT).contains("seite"))
						Feld.setTarget(Liste.Text("Ziel"));
					else if (Liste.Text("ZielObjekttyp").equals("PDF"))
						Feld.setFunction(String.format("OeffnePDFMitSeite(%s,%d);", Liste.Text("Ziel"), Liste.Ganzzahl("PDFOeffnenMitSeite")));
					else if (Liste.Text("ZielObjekttyp").equals("Funktion"))
					{
						Feld.setFunction(
								DBVerbindungStruktur.ErsterWertTextMitSQL(
										String.format(
												"SELECT CASE WHEN Funktion%s IS NULL THEN FunktionDeutsch ELSE Funktion%s END AS Funktion FROM Objekt WHERE Bezeichnung = '%s'",
												AktSprache,
												AktSprache,
												Liste.Text("Ziel")
										)
								)
						);
					}
				}

				Feld.toScreen(Matrix);
				Liste.moveToNext();
			}
			Liste.close();
		}


		/**
		 * Shows a heading and one tile per colour scheme group. Each tile pairs that group's
		 * Hintergrund and Verweisfarbe rows from Einstellungen. The current scheme is marked with
		 * the heading font, and a tap runs SetzeFarbschema with the group name.
		 */
		public void BaueBildleisteFarbwahl()
		{

			// Inhalt
			Klickpunkt Feld = new Klickpunkt(this, "FarbwahlTitel");
			Feld.setBeschriftung(BeschriftungFuer("FarbwahlTitel"));
			Feld.setSchrifttyp(data.SchriftStandard());
			Feld.setSchriftgroesse(18*(GeraetIstTablet ? 2 : 1));
			Feld.setSchriftfarbe(Farbschema.Schriftfarbe());
			Feld.setTextausrichtung(CEAusrichtung.MitteLinks);

			// Größe und Position
			Feld.setMasze( BreiteVerfuegbarPx, CESystem.DpInPixel(this, 30*(GeraetIstTablet ? 2 : 1)) );
			Feld.setAbstand(SeitenabstandLinks, SeitenabstandLinks, 0, 0);

			Feld.toScreen(Seiteninhalt);


			int Breite = Math.round(BreiteVerfuegbarPx / 4);
			int Hoehe = Math.round(Breite * 4 / 3);

			// Bildleiste
			Bildleiste SprachwahlLeiste = new Bildleiste(this, "Farbwahl");
			SprachwahlLeiste.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			SprachwahlLeiste.setOnBClickListener(this);


			String ElementzeilenSQL = "SELECT e1.Gruppe, e1.Inhalt AS Hintergrund, e2.Inhalt AS Verweisfarbe";

			CEDatenbankabfrage Liste = DBVerbindungStruktur.CEDatensaetzeMitSQL(
					String.format(
							CETextverarbeitung.Multitext("%s", 5),

							// SQL
							ElementzeilenSQL,
							" FROM Einstellungen AS e1",
							" INNER JOIN Einstellungen AS e2 ON e1.Rubrik = e2.Rubrik AND e1.Gruppe = e2.Gruppe",
							" WHERE e1.Rubrik = 'Farbschemata' AND e1.Bezeichnung = 'Hintergrund' AND e2.Bezeichnung = 'Verweisfarbe'",
							" ORDER BY e1.Reihenfolge"
					));

			Liste.moveToFirst();
			ArrayList<Klickpunkt> Punkte = new ArrayList<Klickpunkt>(Liste.getCount());

			while (!Liste.isAfterLast())
			{
				boolean IstAktuelleWahl = Liste.Text("Gruppe").equals(Farbschema.Bezeichnung());

				Feld = new Klickpunkt(this, Liste.Text("Gruppe"));
				Feld.setBild(Liste.Text("Hintergrund"));

				Feld.setBeschriftung(BeschriftungFuer("Farbwahl_" + Liste.Text("Gruppe")));

				if(IstAktuelleWahl)
					Feld.setSchrifttyp(data.SchriftUeberschrift());
				else
					Feld.setSchrifttyp(data.SchriftStandard());

				Feld.setSchriftgroesse(12*(GeraetIstTablet ? 2 : 1));
				Feld.setTextausrichtung(CEAusrichtung.MitteZentriert);
				String Verweisfarbe = Liste.Text("Verweisfarbe");
				// The stored colour is rewritten into a Konvertierer call in the same way as in
				// SetzeTitelfeldHintergrundfarbe, so each tile's text has its scheme's link
				// colour.
				Verweisfarbe = Verweisfarbe.replace("RGBA", "Konvertierer.RGBA1TextZuARGB255").replace("|", ",");
				Feld.setSchriftfarbe((int) Funktionsreaktor.FunktionAusfuehren(Verweisfarbe));

				// Größe und Position
				Feld.setMasze(Breite,Hoehe);
				Feld.setAbstand(new Rect(Math.round(Breite / 10), Math.round(Hoehe / 10), Math.round(Breite / 10), Math.round(Hoehe / 10)));

				String Parameter = Liste.Text("Gruppe");

				// Funktion des Feldes
				String Funktion = String.format("SetzeFarbschema(%s);", Parameter);
				Feld.setFunction(Funktion);

				Punkte.add(Feld);
				Liste.moveToNext();
			}
			Liste.close();

			// Adapter zuweisen und einpassen
			BildleisteAdapter meinAdapter = new BildleisteAdapter(this, Punkte, null);
			SprachwahlLeiste.setAdapter(meinAdapter);

			// An Seitenobjekt anhängen
			Seiteninhalt.addView(SprachwahlLeiste);
		}


		/**
		 * Shows one tile for each chosen language, in list order. The image comes from the
		 * Sprachen settings row of that language, and a tap runs SprachwechselZu with the language
		 * name.
		 */
		public void BaueBildleisteSprachwahl()
		{
			// Überschriftzeile
			Klickpunkt Feld = new Klickpunkt(this, "SprachwahlTitel");
			Feld.setBeschriftung(BeschriftungFuer("SprachwahlTitel"));
			Feld.setSchrifttyp(data.SchriftStandard());
			Feld.setSchriftgroesse(18*(GeraetIstTablet ? 2 : 1));
			Feld.setSchriftfarbe(Farbschema.Schriftfarbe());
			Feld.setTextausrichtung(CEAusrichtung.MitteLinks);

			// Größe und Position
			Feld.setMasze( BreiteVerfuegbarPx, CESystem.DpInPixel(this, 30*(GeraetIstTablet ? 2 : 1)) );
			Feld.setAbstand(SeitenabstandLinks, SeitenabstandLinks, 0, 0);

			Feld.toScreen(Seiteninhalt);


			int Breite = Math.round(BreiteVerfuegbarPx / 4);
			int Hoehe = Math.round(Breite * 4 / 3);

			// Bildleiste
			Bildleiste SprachwahlLeiste = new Bildleiste(this, "Sprachwahl");
			SprachwahlLeiste.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			SprachwahlLeiste.setOnBClickListener(this);
			ArrayList<Klickpunkt> Punkte = new ArrayList<Klickpunkt>(data.getGewaehlteSprachen().size());

			for(int Sprachennummer= 0; Sprachennummer < data.getGewaehlteSprachen().size(); Sprachennummer++)
			{
				Feld = new Klickpunkt(this, data.getGewaehlteSprachen().get(Sprachennummer));
				Feld.setBild(DBVerbindungStruktur.ErsterWertTextMitSQL(String.format("SELECT Inhalt FROM Einstellungen WHERE Rubrik = 'Sprachen' AND Gruppe = '%s' AND Bezeichnung = 'Hintergrund' ORDER BY Reihenfolge",
						data.getGewaehlteSprachen().get(Sprachennummer))));

				Feld.setBeschriftung(BeschriftungFuer("Sprachwahl_" + data.getGewaehlteSprachen().get(Sprachennummer)));

				// The language currently shown is marked with the heading font.
				if(AktSprache.equals(data.getGewaehlteSprachen().get(Sprachennummer)))
					Feld.setSchrifttyp(data.SchriftUeberschrift());
				else
					Feld.setSchrifttyp(data.SchriftStandard());

				Feld.setSchriftgroesse(12*(GeraetIstTablet ? 2 : 1));
				Feld.setMaxZeilen(2);
				Feld.setSchriftfarbe(Farbschema.VerweisfarbeMenue());
				Feld.setTextausrichtung(CEAusrichtung.MitteZentriert);

				// Größe und Position
				Feld.setMasze(Breite,Hoehe);
				Feld.setAbstand(new Rect(Math.round(Breite / 10), Math.round(Hoehe / 10), Math.round(Breite / 10), Math.round(Hoehe / 10)));

				String Parameter = data.getGewaehlteSprachen().get(Sprachennummer);

				// Funktion des Feldes
				String Funktion = String.format("SprachwechselZu(%s);", Parameter);

				Feld.setFunction(Funktion);
				Punkte.add(Feld);
			}

			// Adapter zuweisen und einpassen
			BildleisteAdapter meinAdapter = new BildleisteAdapter(this, Punkte, null);
			SprachwahlLeiste.setAdapter(meinAdapter);

			// An Seitenobjekt anhängen
			Seiteninhalt.addView(SprachwahlLeiste);
		}


	// Hilfsfunktionen für Sprachwahlseite ---------------------------------------------------------
		public void SetzeFarbschema(String parameter)
		{
			Farbschema neuesFarbschema = new Farbschema(data, DBVerbindungStruktur);
			neuesFarbschema.setAktSchema(parameter);
			getWindow().setContentView(CESystem.HoleRessourceID(neuesFarbschema.Seitenhintergrund(), R.layout.class));

			Titelinhalt =  (RelativeLayout) findViewById(R.id.titel_inhalt);
			Seiteninhalt = (LinearLayout) findViewById(R.id.seiteninhalt);
			FormatCSS = "";
			Favoritenmenue = null;
			TitelWischflaeche = null;

			// The page is rebuilt first, so BaueTitelfeld creates a new swipe surface that part C
			// can then attach to.
			WechsleZuSeite("Einstellungen");
			BaueMaterialFuerSeitenuebergaengeA();
			BaueMaterialFuerSeitenuebergaengeC();
		}


		/**
		 * Without stored lists, the possible languages default to Deutsch, Englisch and
		 * Franzoesisch, and the chosen languages default to a copy of the possible ones. Stored
		 * lists are split at the separator from the string resources.
		 */
		private void ErmittleSprachgrundlagen()
		{
			SharedPreferences Merkzettel = this.getSharedPreferences(getResources().getString(R.string.schluessel_sharedpreferences), Context.MODE_PRIVATE);
			String Sprachenliste;
			Sprachenliste = Merkzettel.getString(getResources().getString(R.string.schluessel_moeglichesprachen),"");
			if(Sprachenliste.equals(""))
				data.setMoeglicheSprachen(new ArrayList<>(Arrays.asList("Deutsch", "Englisch", "Franzoesisch")));
			else
				data.setMoeglicheSprachen(CEFeldverarbeitung.TextfeldAusString(Sprachenliste, getResources().getString(R.string.trenner_sprachen)));

			data.setKannSpanisch(CEFeldverarbeitung.TextfeldEnthaelt(data.getMoeglicheSprachen(), "Spanisch"));

			Sprachenliste = Merkzettel.getString(getResources().getString(R.string.schluessel_gewaehltesprachen),"");
			if(Sprachenliste.equals(""))
				data.setGewaehlteSprachen(CEFeldverarbeitung.DupliziereTextfeld(data.getMoeglicheSprachen()));
			else
				data.setGewaehlteSprachen(CEFeldverarbeitung.TextfeldAusString(Sprachenliste, getResources().getString(R.string.trenner_sprachen)));

			SprachgrundlagenErmittelt = true;
		}


		/**
		 * Rebuilds the same page. Because the target equals AktSeite, the change only fades in,
		 * without a slide.
		 */
		public void SprachwechselZu(String parameter)
		{
			AktSprache = parameter;
			data.SetzeAktSprache(parameter);
			WechsleZuSeite(AktSeite);
		}


		/**
		 * For each click point of the page, adds a heading with the target object's localized
		 * title and then that object's own image strip, in Reihenfolge.
		 */
		public void BaueBildleistenGalerieseite()
		{
			CEDatenbankabfrage Liste = DBVerbindungStruktur.CEDatensaetzeMitSQL(
					String.format(
							CETextverarbeitung.Multitext("%s", 12),

							// SQL
							"SELECT ZielObjekt.Bezeichnung, CASE WHEN ZielObjekt.Titel", AktSprache, " IS NULL THEN ZielObjekt.TitelDeutsch ELSE ZielObjekt.Titel", AktSprache, " END AS Beschriftung, ",
							" Klickpunkt.Reihenfolge FROM Objekt",
							" INNER JOIN Klickpunkt ON Objekt.ObjektID = Klickpunkt.ObjektID",
							" INNER JOIN Objekt AS ZielObjekt ON Klickpunkt.ZielObjektID = ZielObjekt.ObjektID",
							" WHERE Objekt.Bezeichnung = '", AktSeite, "'",
							" ORDER BY Klickpunkt.Reihenfolge"
					));

			Liste.moveToFirst();
			while (!Liste.isAfterLast())
			{
				// Überschrift
				Klickpunkt Feld = new Klickpunkt(this, "Ueberschrift" + Liste.Text("Bezeichnung"));
				Feld.setBeschriftung(Liste.Text("Beschriftung"));
				Feld.setSchrifttyp(data.SchriftStandard());
				Feld.setSchriftgroesse(18*(GeraetIstTablet ? 2 : 1));
				Feld.setTextausrichtung(CEAusrichtung.MitteLinks);
				Feld.setSchriftfarbe(Farbschema.Schriftfarbe());

				// Größe und Position
				Feld.setMasze(BreiteVerfuegbarPx, CESystem.DpInPixel(this, 30*(GeraetIstTablet ? 2 : 1)));
				Feld.setAbstand(SeitenabstandLinks, SeitenabstandLinks, 0, 0);

				Feld.toScreen(Seiteninhalt);



				BaueBildleisteFuer(Liste.Text("Bezeichnung"));

				Liste.moveToNext();
			}
			Liste.close();
		}


		/**
		 * Builds one image strip from the click points of Objekt. Knopfinfos runs parallel to
		 * Punkte and holds null where a tile has no info text, so the adapter can match info
		 * buttons to tiles by index.
		 */
		public void BaueBildleisteFuer(String Objekt)
		{

			int Breite = Math.round(BreiteVerfuegbarPx / 4);
			int Hoehe = Math.round(Breite * 4 / 3);

			// Bildleiste
			Bildleiste GalerieLeiste = new Bildleiste(this, "Bildleiste" + Objekt);
			GalerieLeiste.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			GalerieLeiste.setOnBClickListener(this);

			CEDatenbankabfrage Liste = DBVerbindungStruktur.CEDatensaetzeMitSQL(
					String.format(
							CETextverarbeitung.Multitext("%s", 20),

							// SQL
							"SELECT Klickpunkt.Bezeichnung,",
							" CASE WHEN Klickpunkt.Info", AktSprache, " IS NULL THEN Klickpunkt.InfoDeutsch ELSE Klickpunkt.Info", AktSprache, " END AS Info,",
							" CASE WHEN Klickpunkt.Bild", AktSprache, " IS NULL THEN Klickpunkt.BildDeutsch ELSE Klickpunkt.Bild", AktSprache, " END AS Bild,",
							" Klickpunkt.PDFOeffnenMitSeite,",
							" ZielObjekt.Bezeichnung AS Ziel, Objekttyp.Bezeichnung AS ZielObjekttyp, Klickpunkt.Reihenfolge FROM Objekt",
							" INNER JOIN Klickpunkt ON Objekt.ObjektID = Klickpunkt.ObjektID",
							" LEFT JOIN Objekt AS ZielObjekt ON Klickpunkt.ZielObjektID = ZielObjekt.ObjektID",
							" LEFT JOIN Objekttyp ON ZielObjekt.ObjekttypID = Objekttyp.ObjekttypID",
							" WHERE Objekt.Bezeichnung = '", Objekt, "'",
							" ORDER BY Klickpunkt.Reihenfolge"
					));

			Liste.moveToFirst();
			ArrayList<Klickpunkt> Punkte = new ArrayList<Klickpunkt>(Liste.getCount());
			ArrayList<Klickpunkt> Knopfinfos = new ArrayList<Klickpunkt>(Liste.getCount());
			while (!Liste.isAfterLast())
			{
				Klickpunkt Feld = new Klickpunkt(this, Liste.Text("Bezeichnung"));
				Feld.setBild(Liste.Text("Bild"));

				// Größe und Position
				Feld.setMasze(Breite,Hoehe);
				Feld.setAbstand(new Rect(Math.round(Breite / 10), Math.round(Hoehe / 10), Math.round(Breite / 10), Math.round(Hoehe / 10)));

				// Linkziel und OnClick-Punktfunktion
				if (!Liste.istNull("Ziel"))
				{
					if (Liste.Text("ZielObjekttyp").toLowerCase(Locale.ROOT).contains("seite"))
						Feld.setTarget(Liste.Text("Ziel"));
					else if (Liste.Text("ZielObjekttyp").equals("PDF"))
						Feld.setFunction(String.format("OeffnePDFMitSeite(%s,%d);", Liste.Text("Ziel"), Liste.Ganzzahl("PDFOeffnenMitSeite")));
					else if (Liste.Text("ZielObjekttyp").equals("Funktion"))
					{
						Feld.setFunction(
								DBVerbindungStruktur.ErsterWertTextMitSQL(
										String.format(
												"SELECT CASE WHEN Funktion%s IS NULL THEN FunktionDeutsch ELSE Funktion%s END AS Funktion FROM Objekt WHERE Bezeichnung = '%s'",
												AktSprache,
												AktSprache,
												Liste.Text("Ziel")
										)
								)
						);
					}
				}
				Punkte.add(Feld);

				if(Liste.Text("Info") != null && !Liste.Text("Info").equals(""))
				{
					Feld = new Klickpunkt(this, Liste.Text("Bezeichnung") + "Info");
					Feld.setBild("knopfinfos.png");
					Feld.setMasze(Math.round(Breite / 3), Math.round(Breite / 3));
					// The info button is a third of the tile width and sits near the tile's right
					// edge at the same top offset as the tile.
					Feld.setAbstand(new Rect(Math.round(Breite * 3 / 4), Math.round(Hoehe / 10), 0, 0));

					// Commas in the info text are masked because the function text separates
					// arguments with commas. ZeigeInfotext restores them. For example, "rot, blau"
					// becomes "ZeigeInfotext(rot<KOMMA> blau);".
					String Funktion = String.format("ZeigeInfotext(%s);", Liste.Text("Info").replace(",", "<KOMMA>"));
					Feld.setFunction(Funktion);
					Knopfinfos.add(Feld);
				}
				else
				{
					Knopfinfos.add(null);
				}

				Liste.moveToNext();
			}
			Liste.close();

			// Adapter zuweisen und einpassen
			BildleisteAdapter meinAdapter = new BildleisteAdapter(this, Punkte, Knopfinfos);
			GalerieLeiste.setAdapter(meinAdapter);

			// An Seitenobjekt anhängen
			Seiteninhalt.addView(GalerieLeiste);
		}


		public void ZeigeInfotext(String parameter)
		{
			parameter = parameter.replace("<KOMMA>", ",");
			CEDialog.Meldung(this, this, "Keine Reaktion notwendig", null, parameter, "OK");
		}


		/**
		 * Looks up the object's PDF file name in the current language, with German as fallback.
		 * The file is opened at the given page only if it exists in the PDF folder; otherwise a
		 * message says the file is missing.
		 */
		public void OeffnePDFMitSeite(String Zielobjekt, String Seitennummer)
		{
			String DateiInWork = DBVerbindungStruktur.ErsterWertTextMitSQL(
					String.format(
							CETextverarbeitung.Multitext("%s", 8),
							"SELECT CASE WHEN PDFDatei", AktSprache, " IS NULL THEN PDFDateiDeutsch ELSE PDFDatei", AktSprache, " END AS PDFDatei",
							" FROM Objekt WHERE Bezeichnung = '", Zielobjekt, "'"
					));


			if(CEDateiverarbeitung.DateiExistiert(data.getPDFDirectory().getAbsolutePath() + "/" + DateiInWork))
			{
				Minobex.PDFLeser(DateiInWork, Seitennummer);
			}
			else
			{
				CEDialog.Meldung(this, this,
						"Keine Reaktion notwendig",
						BeschriftungFuer("MeldungPDFDateiFehltTitel"),
						BeschriftungFuer("MeldungPDFDateiFehlt"),
						"OK"
				);
			}
		}


	//#endregion

	//#region ClickListener

		@Override
		public void onClick(Object sender)
		{
			Klickpunkt ausloesendesDruckelement = (Klickpunkt) sender;

			String ZielObjektName = ausloesendesDruckelement.getTarget();
			String Funktionstext = ausloesendesDruckelement.getFunction();
			System.out.println("Target: " + ausloesendesDruckelement.getTarget() + " Function: " + ausloesendesDruckelement.getFunction());
			BeiAllenTippaktionen();

			if(Funktionstext != null)
			{
				if(CETextverarbeitung.TextEnthaeltEinenVon(Funktionstext, CETextverarbeitung.Teilen("http://|https://|ftp://", "|")))
				{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Funktionstext));
					startActivity(i);
				}
				else
				{
					Funktionsreaktor.FunktionenAusfuehren(Funktionstext);
				}
				return;
			}
			if(ZielObjektName != null)
			{
				WechsleZuSeite(ZielObjektName);
				return;
			}
		}

	//#endregion

	//#region Diverses

		@Override
		public void ReagiereAufDialogknopfMitStichwort(String stichwort)
		{
			// Both update dialogs use this keyword, so confirming either one starts the update.
			if(stichwort.equals("DatenaktualisierungDirektStarten"))
				DatenaktualisierungDirektStarten();
		}

		/**
		 * Reads the stored data date and the metadata address from the German column of the
		 * Beschriftung table. Both go to a background task, because the check reaches beyond the
		 * local database.
		 */
		private void DatenaktualisierungNotwendigStart()
		{
			String PruefeSeit = getSharedPreferences(getResources().getString(R.string.schluessel_sharedpreferences), Context.MODE_PRIVATE)
					.getString(getResources().getString(R.string.schluessel_datumdatenstand),"");

			String AdresseMetadaten = DBVerbindungStruktur.ErsterWertTextMitSQL("SELECT Deutsch FROM Beschriftung WHERE Seite = 'Datenaktualisierung' AND Bezeichnung = 'AdresseInventarMetadaten'");

			String ParameterFeld[] = new String[]{AdresseMetadaten, PruefeSeit};
			new DatenaktualisierungPruefer_SeparaterProzess().execute(ParameterFeld);
		}

		/**
		 * doInBackground runs off the main thread, and onPostExecute delivers the count back on
		 * the UI thread, where dialogs may be shown.
		 */
		private class DatenaktualisierungPruefer_SeparaterProzess extends AsyncTask<String, Void, Integer> {

			protected void onPreExecute(){
				Log.i(TAG, "onPreExecute: a");
			}


			@Override
			protected Integer doInBackground(String... params)
			{
				Log.i(TAG, "doInBackground: a");
				String AdresseMetadaten = params[0];
				String PruefeSeit = params[1];

				Integer AnzahlAenderungen = 0;

				// Without a stored date nothing is checked and the count stays 0, so no dialog
				// appears.
				if(PruefeSeit != null && !PruefeSeit.equals(""))
				{
					Log.i(TAG, "doInBackground: b");
					Date AbDatum = GlobalData.parseDate(PruefeSeit);

					DatenaktualisierungPruefer Pruefer = new DatenaktualisierungPruefer();
					Log.i(TAG, "doInBackground: c");
					AnzahlAenderungen = Pruefer.MetadatenAenderungenSeit(AdresseMetadaten, AbDatum);
					Log.i(TAG, "doInBackground: d");
				}

				Log.i(TAG, "doInBackground: e");
				return AnzahlAenderungen;
			}

			protected void onPostExecute(Integer result) {
				Log.i(TAG, "onPostExecute: a");
				DatenaktualisierungNotwendigErgebnis(result);
			}
		}


		/**
		 * More than 20 changes force the update with a single OK message. From 1 to 20 changes, an
		 * offer with now and later buttons is shown. With 0, nothing happens. For example, 25
		 * changes force the update.
		 */
		private void DatenaktualisierungNotwendigErgebnis(Integer AnzahlAenderungen)
		{
			if(AnzahlAenderungen > 20)
				DatenaktualisierungZwingen();
			else if(AnzahlAenderungen > 0)
				DatenaktualisierungAnraten();
		}


		private void DatenaktualisierungAnraten()
		{
			CEDialog.DialogOKAbbrechen(this, this,
					"DatenaktualisierungDirektStarten",
					BeschriftungFuer("MeldungAktualisierungTitel"),
					BeschriftungFuer("MeldungAktualisierungNotwendig"),
					BeschriftungFuer("MeldungAktualisierungKnopfJetzt"),
					BeschriftungFuer("MeldungAktualisierungKnopfSpaeter")
			);
		}


		private void DatenaktualisierungZwingen()
		{
			CEDialog.Meldung(this, this,
					"DatenaktualisierungDirektStarten",
					BeschriftungFuer("MeldungAktualisierungTitel"),
					BeschriftungFuer("MeldungAktualisierungZwingend"),
					"OK"
			);
		}


		/**
		 * The languages are marked as not yet read, so the next onResume reloads them from
		 * preferences after the update.
		 */
		private void DatenaktualisierungDirektStarten()
		{
			Minobex.DatenaktualisierungDirekt();
			SprachgrundlagenErmittelt = false;
		}


		/**
		 * All labels of this activity come from the "Struktur" section of the labels table in the
		 * current language.
		 */
		private String BeschriftungFuer(String Parameter)
		{
			return DBVerbindungStruktur.BeschriftungFuer("Struktur", Parameter, AktSprache);
		}


		public void SpezialfunktionFuerProjekt(String Funktionsname, String Zusatzfunktionsname) {
			SpezialfunktionFuerProjekt(Funktionsname, Zusatzfunktionsname, null);
		}


		/**
		 * Builds a reactor call from the two names. For example, ("Start", "Helfer") becomes
		 * "Helfer.Start();", and a parameter goes between the parentheses.
		 */
		public void SpezialfunktionFuerProjekt(String Funktionsname, String Zusatzfunktionsname, String Parameter) {
			Funktionsreaktor.FunktionAusfuehren(String.format("%s.%s(%s);", Zusatzfunktionsname, Funktionsname, Parameter == null ? "" : Parameter));
		}


		@Override
		public void onWebViewClick(String parameter)
		{
			// A "Ziel=" link switches page and a "Funktion=" link runs a function, each with what
			// LinksTrimmen leaves of the text with that marker. "Ziel=" is checked first, and
			// other links are ignored.
			if(parameter.contains("Ziel="))
			{
				WechsleZuSeite(CETextverarbeitung.LinksTrimmen(parameter, "Ziel="));
			}
			else if(parameter.contains("Funktion="))
			{
				Funktionsreaktor.FunktionenAusfuehren(CETextverarbeitung.LinksTrimmen(parameter, "Funktion="));
			}
		}


		@Override
		public void onBackPressed()
		{
			// Back always goes to the parent page through Zurueck and never closes the activity
			// directly.
			KnopfZurueck_Klick(null);
		}


		public void onWebViewScroll()
		{
		}


		@Override
		public WebView HoleFreieHTMLAnzeige()
		{
			// Creates the WebView once, with a transparent background, JavaScript enabled, the
			// shared WebView client and the swipe detector. Later calls detach it from its
			// previous parent so the caller can add it to a new container.
			if(HTMLAnzeige == null)
			{
				HTMLAnzeige = new WebView(this);
				HTMLAnzeige.setBackgroundColor(Color.TRANSPARENT);
				HTMLAnzeige.setWebViewClient(WebViewReaktor);
				HTMLAnzeige.getSettings().setJavaScriptEnabled(true);
				HTMLAnzeige.setOnTouchListener((view, event) -> {
					return GestenErkenner.onTouchEvent(event);
				});
			}
			// Dormitierendes Objekt?
			else if (HTMLAnzeige.getParent() != null)
			{
				((ViewGroup) HTMLAnzeige.getParent()).removeView(HTMLAnzeige);
			}

			return HTMLAnzeige;
		}


		@Override
		public void finish() {
			// Each connection is released and set to null, so a second call to finish does not
			// release it again.
			if (DBVerbindungStruktur != null) {
				DBVerbindungStruktur.Aufraeumen();
				DBVerbindungStruktur = null;
			}
			if (DBVerbindungNutzerdaten != null) {
				DBVerbindungNutzerdaten.Aufraeumen();
				DBVerbindungNutzerdaten = null;
			}
			super.finish();
		}

	//#endregion

}

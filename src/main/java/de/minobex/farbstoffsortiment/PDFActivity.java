/*
 * Shows one PDF, named together with a start page in the "PDFDateiAufSeite" intent extra, inside a
 * RelativeLayout that takes the place of the layout's ScrollView, and wraps it with a search bar,
 * a thumbnail strip, favourites, sending and navigation. onCreate reads the extra, looks up the
 * title in StrukturDB, then builds the menu and the viewer. The viewer opens the file from the PDF
 * directory if it exists there, otherwise from the assets, and builds the search and thumbnail
 * bars only when the open succeeds. Touches on the viewer pass through a GestureDetector: a double
 * tap toggles the zoom and a fast downward vertical fling closes the activity. Closing runs
 * through KnopfSchliessen_Klick, which hides open bars, calls finish to release the database and
 * then notifies the Navigator; onDestroy closes the document and the asset stream.
 */
package de.minobex.farbstoffsortiment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.reader.PDFBotBar;
import com.radaee.reader.PDFLayoutView;
import com.radaee.reader.PDFTopBar;
import com.radaee.util.PDFAssetStream;
import com.radaee.util.PDFThumbView;
import com.radaee.view.ILayoutView;
import com.radaee.view.PDFViewThumb;

import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.ce.bibliothek.CEDateiverarbeitung;
import de.ce.bibliothek.CEDialog;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import java.io.File;

public class PDFActivity extends Activity implements CEDialogfolge, ILayoutView.PDFLayoutListener, Navigationshelfer, View.OnClickListener
{

	/**
	 * Application object cast to GlobalData; supplies the language, the standard font and the PDF
	 * directory.
	 */
	private GlobalData data;
	/**
	 * Takes the ScrollView's place in the layout and holds the PDF view and both bars.
	 */
	private RelativeLayout Seiteninhalt;
	
	/**
	 * Navigator for this activity; used for structure navigation, special functions, the
	 * calculator and the closing notification.
	 */
	public  Navigator Minobex;
	/**
	 * Created on the first favourites click, so it stays null until then and BeiAllenTippaktionen
	 * checks it before hiding.
	 */
	private Favoriten Favoritenmenue;

	/**
	 * Opened in initDataHandlers, released and set to null in finish.
	 */
	private StrukturDB DBVerbindungStruktur;
	/**
	 * AktSprache is appended to the column name "Titel" in the title query; Dateibezeichnung is
	 * the part of the extra before the colon.
	 */
	private String AktSprache, Dateibezeichnung;
	private String Titel;
	/**
	 * One-based start page; a parsed 0 is replaced by 1.
	 */
	private int StartMitSeite;
	

	private PDFLayoutView PDFAnzeige;
	/**
	 * Only set when the document is opened from the assets, so it stays null for files from the
	 * PDF directory.
	 */
	private PDFAssetStream ms;
	/**
	 * Runs the function strings that NavigiereZu gets from the Navigator.
	 */
	private CEReaktor Funktionsreaktor;

	private PDFTopBar Suchleiste;
	private EditText Suchleiste_Suchtext;
	private ImageView Suchleiste_KnopfSucheStarten, Suchleiste_KnopfZurueck, Suchleiste_KnopfWeiter;
	private TextView Suchleiste_TextFundstellen;
	/**
	 * Mirrors whether the search bar is shown, which also decides the search button's icon.
	 */
	private boolean Suchleiste_sichtbar;

	/**
	 * Last searched text; a different text starts a new search, the same text steps through the
	 * hits.
	 */
	private String Suchtext;	
	/**
	 * FundstellenNr is the one-based current hit, or 0 when there is none; FundstellenAnzahl is
	 * the hit count reported by the document.
	 */
	private int FundstellenNr, FundstellenAnzahl;
	
	PDFBotBar Miniaturenleiste;
	PDFThumbView Miniaturen;
	/**
	 * Miniaturenleiste_Erstaufruf stays true until the strip is first shown, so the thumbnails are
	 * scrolled to the current page only once.
	 */
	private boolean Miniaturenleiste_sichtbar, Miniaturenleiste_Erstaufruf;
	
	/**
	 * Alpha for both bar backgrounds: (int)(0.4 * 255) = 102 of 255.
	 */
	private final float Leistendurchsichtigkeit = 0.4f;	
	
	
	/**
	 * Wird beim Starten der Aktivitaet aufgerufen und baut die Activity-Inhalte auf
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		ScrollView inhalteverpackung;
		RelativeLayout ElternEbene;
		
		super.onCreate(savedInstanceState);

		// Must come first, because the next lines read the language and the database from what it
		// sets up.
		initDataHandlers();
		// Initialises the PDF library before any Document or PDFLayoutView is created below.
		Global.Init(this, Global.mLicenseType, Global.mCompany, Global.mEmail, Global.mKey);

		Funktionsreaktor	= new CEReaktor(this);
		Minobex				= new Navigator(this);
		
		AktSprache = data.AktSprache();
		// Needs both DBVerbindungStruktur and AktSprache, so it runs only after the two lines
		// above.
		HoleDateispezifikationen();
		setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));
		
		// die Seiteninhalte in eine temporaere Anzeigenebene packen und dafuer die serielle Anzeigeebene herausnehmen
		inhalteverpackung	= (ScrollView) findViewById(R.id.schiebeebene);
		// The new RelativeLayout copies the ScrollView's layout params, so it fills the same space
		// in the same parent once the ScrollView is removed.
		ElternEbene			= (RelativeLayout) inhalteverpackung.getParent();
		Seiteninhalt		= new RelativeLayout(this);
		Seiteninhalt.setLayoutParams(inhalteverpackung.getLayoutParams());
		inhalteverpackung.removeAllViews();
		ElternEbene.addView(Seiteninhalt);
		ElternEbene.removeView(inhalteverpackung);
		
		// Runs last, because the viewer and the bars are added to Seiteninhalt.
		BaueAnzeigeelemente();
	}


	
	/**
	 * Gibt beim Beenden das geoeffnete Dokument und seinen Datenstrom frei
	 */
	@Override
	protected void onDestroy()
	{
		// The document is closed before the asset stream it may read from.
		if (PDFAnzeige != null && PDFAnzeige.PDFGetDoc() != null) PDFAnzeige.PDFGetDoc().Close();
		if (ms != null) ms.close();
		super.onDestroy();
	}


	
	/**
	 * Reaktion auf Button-Klick
	 */
	public void onClick(View ClickView)
	{
		// The cast holds because this listener is only registered on the three ImageViews of the
		// search bar; start and next both search forward.
		ImageView ButtonView = (ImageView) ClickView;
		
		if (ButtonView == Suchleiste_KnopfSucheStarten)  SucheAktivieren(+1);
		else if (ButtonView == Suchleiste_KnopfWeiter)   SucheAktivieren(+1);
		else if (ButtonView == Suchleiste_KnopfZurueck)  SucheAktivieren(-1);
	}
	
	
	
	/**
	 * Laedt die Datenbankverbindung
	 */
	private void initDataHandlers()
	{
		data				= (GlobalData) getApplicationContext();
	    
		DBVerbindungStruktur= new StrukturDB(this);
	}

	
	
	/**
	 * Ermittelt die anzuzeigenden Dateispezifikationen aus dem Parameterstring
	 */
	private void HoleDateispezifikationen()
	{
		String Parameter;
		
		// Expected format is "name:page", e.g. "a.pdf:5" gives Dateibezeichnung "a.pdf" and
		// StartMitSeite 5; without the extra the fields keep their defaults and Titel stays null.
		Parameter			= getIntent().getStringExtra("PDFDateiAufSeite");
		if (Parameter != null)
		{
			Dateibezeichnung= CETextverarbeitung.ErsterWertVon(Parameter, ":");
 			StartMitSeite   = CEKonvertierung.TextZuGanzzahl(CETextverarbeitung.ZweiterWertVon(Parameter, ":"));
 			if (StartMitSeite == 0) StartMitSeite = 1;
			
			// Hochkommas im Dateinamen fuer die SQL-Abfrage maskieren
			Titel			= DBVerbindungStruktur.ErsterWertTextMitSQL(String.format(CETextverarbeitung.Multitext("%s", 5), "SELECT Titel", AktSprache, " FROM PDFDatei WHERE Dateiname = '", Dateibezeichnung == null ? null : Dateibezeichnung.replace("'", "''"), "'"));
			// A missing row gives an empty title, so the favourites title never holds null.
			if (Titel == null) Titel = "";
		}
	}

	
	
	/**
	 * Baut die darzustellenden Anzeigeelemente auf
	 */
	private void BaueAnzeigeelemente()
	{
		// The comma list names the menu buttons to build; the screen width in pixels and the
		// standard font are passed on for layout.
		Menuehelfer.BaueMenue(this, (ViewGroup)findViewById(R.id.menuebalken), (TextView) findViewById(R.id.titel_menue), "KnopfSchliessen,KnopfFavorit,KnopfVersand,KnopfMiniaturen,KnopfSuche,KnopfTaschenrechner","", CESystem.BildschirmgroesseInPx(this).x, data.SchriftStandard());
		// Reset, so that the next favourites click creates a new menu.
		Favoritenmenue = null;
		BauePDFAnzeige();
	}
	
	
	
	/**
	 * Erzeugt die PDF-Anzeige und bindet ein Touchlistener-Objekt ein
	 */
	private void BauePDFAnzeige()
	{
		Document doc;
		int ret;
		String filepath;
		
		doc	= new Document();
		
		PDFAnzeige = new PDFLayoutView(this);
		PDFAnzeige.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		// Double taps hide the favourites and toggle the zoom; flings are checked for the downward
		// close gesture.
		final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
		{
	        @Override
	        public boolean onDoubleTap(MotionEvent e) 
	        {
	        	BeiAllenTippaktionen();
	        	return DoppeltippAufPDFAnzeige(e.getX(), e.getY());
	        }    
	    	
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
			{
				try {
	                float diffX = e2.getX() - e1.getX();
	                float diffY = e2.getY() - e1.getY();
	                if (Math.abs(diffX) > Math.abs(diffY)) 
	                {
	                    // waagerechte Wischbewegungen werden nicht ausgewertet
	                } 
	                else 
	                {
	                    // Both thresholds come from integer resources: the vertical distance and
	                    // the vertical speed must each exceed theirs, and only a positive diffY, a
	                    // downward move, closes the view.
	                    if (Math.abs(diffY) > getResources().getInteger(R.integer.wischen_schwellenwert) && Math.abs(velocityY) > getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert))
	                    {
	                        if(diffY > 0) WischenNachUnten();
	                    }
	                }
	            } 
				catch (Exception exception) {exception.printStackTrace();}
	            // Returning false leaves the fling unconsumed.
	            return false;
			}			
		});
		
		PDFAnzeige.setOnTouchListener(new View.OnTouchListener() 
	    {
	         // When the detector reports a handled gesture, such as the double tap, the event does
	         // not reach the view's own touch handling.
	         public boolean onTouch(View v, MotionEvent event) {return detector.onTouchEvent(event);}
	    });		

		Seiteninhalt.addView(PDFAnzeige);
		
		// A file in the PDF directory takes precedence; otherwise the same name is read from the
		// "pdf/" asset folder.
		filepath        = data.getPDFDirectory().getAbsolutePath()+ "/" + Dateibezeichnung;
		if (CEDateiverarbeitung.DateiExistiert(filepath)) ret = doc.Open(filepath, "");
		else
		{
			ms				= new PDFAssetStream();
			ms.open(getAssets(), "pdf/" + Dateibezeichnung);
			ret				= doc.OpenStream("pdf/" + Dateibezeichnung, ms, "");
		}
		// Only a return of 0 opens the viewer; each other code shows an error message and leaves
		// the viewer empty.
		switch (ret)
		{
			case -3:	CEDialog.Meldung(this, this, "Keine Reaktion notwendig", "error", "Failed: damaged or invalid format", "OK");																									break;
			case -1:	CEDialog.Meldung(this, this, "Keine Reaktion notwendig", "error", "Failed: need input password", "OK");																									break;
			case -10:	CEDialog.Meldung(this, this, "Keine Reaktion notwendig", "error", String.format("Failed: access denied or invalid file path (%s)", filepath), "OK");	break;
			case -2:	CEDialog.Meldung(this, this, "Keine Reaktion notwendig", "error", "Failed: unknown encryptio", "OK");																								break;
			// PDFGotoPage counts from 0, so start page 1 becomes index 0; the search and thumbnail
			// bars are built only after a successful open.
			case 0:		PDFAnzeige.PDFOpen(doc, this); PDFAnzeige.PDFGotoPage(StartMitSeite-1); PDFAnzeige.PDFGetCurrPage(); BaueSuchleiste();
				        BaueMiniaturenleiste();																									break;
			default:	CEDialog.Meldung(this, this, "Keine Reaktion notwendig", "error", "Failed: unknown error ", "OK");																									break;
		}
	}

	
	
	/**
	 * Reaktion auf einen Doppeltipp auf die PDF-Anzeigeflaeche
	 */
	public boolean DoppeltippAufPDFAnzeige(float x, float y)
	{
		// Zoom above 2 returns to 1, otherwise it goes to 3, anchored at the tap: zoom 3 gives 1,
		// zoom 1 or 2 gives 3.
		if (PDFAnzeige.PDFGetZoom() > 2) PDFAnzeige.PDFSetZoom((int) x, (int) y, PDFAnzeige.PDFGetPos((int) x, (int) y), 1.0f);
		else 															PDFAnzeige.PDFSetZoom((int) x, (int) y, PDFAnzeige.PDFGetPos((int) x, (int) y), 3.0f);
		// Redraws the current page at the new zoom.
		PDFAnzeige.refreshPageAsync(PDFAnzeige.PDFGetCurrPage());
		return true;
	}
 


	/**
	 * Reaktion auf Tipp auf eine Annotation
	 */
	@Override
	public void OnPDFAnnotTapped(int page, Page.Annotation annot) 
	{
	}


	
	/**
	 * Reaktion auf Tipp auf leere Flaeche
	 */
	@Override
	public void OnPDFBlankTapped() 
	{
	}

	
	
	/**
	 * Reaktion auf einen Doppeltipp
	 */
	@Override
	public boolean OnPDFDoubleTapped(float x, float y) 
	{
		// Double taps reported by the view only hide the favourites; zooming is handled by the
		// gesture detector.
		BeiAllenTippaktionen();
		return true;
	}


	
	/**
	 * Reaktion auf langes Druecken
	 */
	@Override
	public void OnPDFLongPressed(float x, float y)  
	{
		BeiAllenTippaktionen();
	}



	/**
	 * Reaktion auf Aufruf eines 3D-Elementes
	 */
	@Override
	public void OnPDFOpen3D(String arg0) 
	{
	}



	/**
	 * Reaktion auf Aufruf eines Anhangs
	 */
	@Override
	public void OnPDFOpenAttachment(String arg0)
	{
	}



	/**
	 * Reaktion auf Empfang eines Ausfuehrbefehls
	 */
	@Override
	public void OnPDFOpenJS(String arg0)
	{
	}



	/**
	 * Reaktion auf Aufruf eines Filmobjekts
	 */
	@Override
	public void OnPDFOpenMovie(String script) {}



	/**
	 * Reaktion auf Aufruf eines Tonobjekts
	 */
	@Override
	public void OnPDFOpenSound(int[] arg0, String arg1) {}



	/**
	 * Reaktion auf Aufruf einer Web-Adresse
	 */
	@Override
	public void OnPDFOpenURI(String arg0) {}



	/**
	 * Reaktion auf das Abschliessens der Aufbereitung der fuer die Darstellung der Seite notwendigen Teilbilder
	 */
	@Override
	public void OnPDFPageDisplayed(Canvas arg0, ILayoutView.IVPage arg1) {}


	
	/**
	 * Reaktion auf das Aendern der angezeigten Seite
	 */
	@Override
	public void OnPDFPageChanged(int nr)
	{
		// Keeps the thumbnail strip on the page the viewer now shows.
		Miniaturen.thumbGotoPage(nr);
	}

	

	/**
	 * Reaktion auf Aenderung der Seite
	 */
	@Override
	public void OnPDFPageModified(int arg0) {}



	
	/**
	 * Reaktion auf Neuaufbereitung der Seite
	 */
	@Override
	public void OnPDFPageRendered(ILayoutView.IVPage arg0) {}



	/**
	 * Reaktion auf das Abschliessen eines Suchlaufs
	 */
	@Override
	public void OnPDFSearchFinished(boolean arg0) {}

	

	/**
	 * Reaktion auf das Beenden einer Textauswahl
	 */
	@Override
	public void OnPDFSelectEnd(String arg0) {}



	


	/**
	 * Reaktion auf das Beenden von Vergroesserung/Verkleinerung
	 */
	@Override
	public void OnPDFZoomEnd() {}



	/**
	 * Reaktion auf das Beginnen von Vergroesserung/Verkleinerung
	 */
	@Override
	public void OnPDFZoomStart() 
	{
		BeiAllenTippaktionen();
	}

	
	
	/**
	 * Reaktion auf Wischbewegung nach unten
	 */
	public boolean WischenNachUnten()    
	{
		// Takes the same path as the close button; the null view is not read there.
		KnopfSchliessen_Klick(null);
		return true;
	}

	
	
	/**
	 * Reaktion auf eine Dialogfolgeauswahl 
	 */
	public void ReagiereAufDialogknopfMitStichwort(String Stichwort) {}
	

	
	/**
	 * Exportiert die PDF pruefen und an anbietendes Programm versenden lassen
	 */
	private void PDFDateiVersenden()
	{
		Intent VersandpaketAnlage;
		Uri DateiAlsUri;
		File PDFDatei;
		
		VersandpaketAnlage	= new Intent(Intent.ACTION_SEND);
		// The type is text/plain even though the PDF is attached as the stream.
		VersandpaketAnlage.setType("text/plain");
		PDFDatei			= new File(PDFAnzeige.PDFGetDoc().getDocPath());
		
		// The authority must match a FileProvider declared for the app; if the file lies outside
		// its configured paths getUriForFile throws, the message is shown and nothing is sent.
		try {DateiAlsUri	= FileProvider.getUriForFile(this, "de.minobex.farbstoffsortiment.provider", PDFDatei);}
		catch (Exception exception) 
		{
			CEDialog.Meldung(this, this, "Keine Reaktion notwendig", "Error (App address)", exception.getMessage()+ " / "+exception.getLocalizedMessage(), "OK");
			return;
		}
		
		VersandpaketAnlage.putExtra(Intent.EXTRA_STREAM, DateiAlsUri);
		// Lets the receiving app read the content URI.
		VersandpaketAnlage.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// If no app can handle the send intent, the exception message is shown.
		try {startActivity(VersandpaketAnlage);} 
		catch (Exception exception) {CEDialog.Meldung(this, this, "Keine Reaktion notwendig", "Error", exception.getMessage()+ " / "+exception.getLocalizedMessage(), "OK");}
    }

	
	
	/**************************************************************************************
	 * Suchleiste (PDF) 
	 **************************************************************************************/
	
	
	
	/**
	 * Erzeugt die Suchleiste
	 */
	private void BaueSuchleiste()
	{
		RelativeLayout LeistenHolder	= null;
		
		// The bar is inflated from its layout into Seiteninhalt above the PDF view.
		Suchleiste						= new PDFTopBar(Seiteninhalt, R.layout.a2_inhalt_pdfsuchleiste);
		LeistenHolder					= (RelativeLayout) Suchleiste.BarGetView();
		LeistenHolder.setBackgroundColor(ColorUtils.setAlphaComponent(Farbschema.Menuefarbe(), (int)(Leistendurchsichtigkeit * 255)));
		// The bar starts hidden and is shown via KnopfSuche_Klick.
		Suchleiste_sichtbar				= false;
		
		Suchleiste_Suchtext				= (EditText)  LeistenHolder.findViewById(R.id.suchtext);
		Suchleiste_KnopfSucheStarten	= (ImageView) LeistenHolder.findViewById(R.id.knopfsuchestarten);
		Suchleiste_KnopfZurueck			= (ImageView) LeistenHolder.findViewById(R.id.knopfzurueck);
		Suchleiste_TextFundstellen		= (TextView)  LeistenHolder.findViewById(R.id.fundstellen);
		Suchleiste_KnopfWeiter			= (ImageView) LeistenHolder.findViewById(R.id.knopfweiter);

		Suchleiste_KnopfSucheStarten.setOnClickListener(this);
		Suchleiste_KnopfWeiter.setOnClickListener(this);
		Suchleiste_KnopfZurueck.setOnClickListener(this);
		
		// Empty, so the first non-empty query always counts as a new search.
		Suchtext						= "";
	}
	
	
	
	/**
	 * Setzt einen neuen Suchlauf ab
	 */
	private void SucheAktivieren(int Richtung)
	{
		String Suchtext_neu = "";
		
		// Empty input does nothing: no search, no keyboard change, no counter update.
		Suchtext_neu					= Suchleiste_Suchtext.getText().toString();
		if (!TextUtils.isEmpty(Suchtext_neu))
		{
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Suchleiste_Suchtext.getWindowToken(), 0); 
			if (Suchtext_neu.equals(Suchtext))
			{
				// Same text: steps by Richtung, clamped to 0 through count plus 1; e.g. count 3,
				// current 4, forward gives 5, clamped back to 4.
				FundstellenNr  += Richtung;				
				if (FundstellenNr < 0) FundstellenNr = 0;
				else if (FundstellenNr > FundstellenAnzahl+1) FundstellenNr = FundstellenAnzahl+1;
			}
			else
			{
				Suchtext		= Suchtext_neu;
				// New text: restarts the search in the viewer and resets the counters to hit 1 of
				// 0 until the document reports a count.
				PDFAnzeige.PDFFindStart(Suchtext, false, false);
				FundstellenAnzahl = 0;
				FundstellenNr   = 1;
			}
			// Moves to the next or previous hit in the given direction.
			PDFAnzeige.PDFFind(Richtung);
			// Reads the hit count the document holds after the find; this also refreshes the
			// display.
			UebergebeFundstellen(PDFAnzeige.PDFGetDoc().Fundstellen);
			FuelleFundstellenfeld();
		}
	}

	
	
	/**
	 * Uebergibt einen Wert fuer die Anzahl der Fundstellen
	 */
	private void UebergebeFundstellen(int Wert)
	{
		// FuelleFundstellenfeld then shows the current hit against this count.
		FundstellenAnzahl = Wert;
		FuelleFundstellenfeld();
	}
	
	
	
	/**
	 * Belegt die Anzeige der Fundstellen mit dem gewuenschten Wert
	 */
	private void FuelleFundstellenfeld()
	{
		int WertFundstellenNr;
		
		WertFundstellenNr		= FundstellenNr;
		// With no hits the stored position is also reset, so the next step starts from 0.
		if (FundstellenAnzahl == 0) FundstellenNr = 0;
		// Only the shown number is clamped to 1 through the count; with count 3 and stored 4 it
		// shows "3 / 3", and a back step then gives 3.
		if (FundstellenAnzahl == 0)						WertFundstellenNr = 0;
		else if (WertFundstellenNr < 1) 					WertFundstellenNr = 1;
		else if (WertFundstellenNr > FundstellenAnzahl)	WertFundstellenNr = FundstellenAnzahl;
		Suchleiste_TextFundstellen.setText(String.format("%d / %d", WertFundstellenNr, FundstellenAnzahl));
	}



	/**
	 * Aktiviert oder Deaktiviert die Suchleiste
	 */
	private void ZeigeSuchleiste(boolean SuchleisteAktiv)
	{
		ImageView KnopfSucheAnzeige;
		
		KnopfSucheAnzeige			= (ImageView) findViewById(R.id.knopfsuche);
		// The button icon switches to its "weg" variant while the bar is visible.
		Suchleiste_sichtbar			= SuchleisteAktiv;
		if (SuchleisteAktiv)
		{
			KnopfSucheAnzeige.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.knopfsucheweg));
			Suchleiste.BarShow();
		}
		else
		{
			KnopfSucheAnzeige.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.knopfsuche));
			Suchleiste.BarHide();
		}
	}

	
	
	
	/**************************************************************************************
	 * Miniaturenleiste (PDF) 
	 **************************************************************************************/
	
	
	
	/**
	 * Erzeugt die Miniaturenleiste
	 */
	private void BaueMiniaturenleiste()
	{
		View BalkenElternEbene = null;
		
		Miniaturenleiste_sichtbar		= false;
		Miniaturenleiste_Erstaufruf		= true;
		// The bottom bar is inflated from its layout into Seiteninhalt, like the search bar.
		Miniaturenleiste				= new PDFBotBar(Seiteninhalt, R.layout.a2_inhalt_pdfminiaturenleiste, 0);
		BalkenElternEbene				= Miniaturenleiste.BarGetView();
		Miniaturen						= (PDFThumbView)BalkenElternEbene.findViewById(R.id.miniaturen);
		// Tapping a thumbnail moves the viewer to that page; the strip uses Global.rtol for
		// direction and the same translucent menu colour as the search bar.
		Miniaturen.thumbOpen(PDFAnzeige.PDFGetDoc(), new PDFViewThumb.PDFThumbListener(){@Override public void OnPageClicked(int index) {PDFAnzeige.PDFGotoPage(index);}}, Global.rtol, ColorUtils.setAlphaComponent(Farbschema.Menuefarbe(), (int)(Leistendurchsichtigkeit * 255)));
	}
	
	
	
	/**
	 * Aktiviert oder Deaktiviert die Miniaturenleiste
	 */
	private void ZeigeMiniaturenleiste(boolean Aktiv)
	{
		ImageView KnopfMiniaturenAnzeige;
		
		KnopfMiniaturenAnzeige = (ImageView) findViewById(R.id.knopfminiaturen);
		Miniaturenleiste_sichtbar	= Aktiv;
		if (Aktiv)
		{
			KnopfMiniaturenAnzeige.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.knopfminiaturenweg));
			Miniaturenleiste.BarShow();
			if (Miniaturenleiste_Erstaufruf)
			{
				Miniaturenleiste_Erstaufruf = false;
				// Only on the first showing, and only beyond the first page, the strip is scrolled
				// to the current page, 100 ms after the bar is shown rather than immediately.
				if (PDFAnzeige.PDFGetCurrPage() > 0) new Handler().postDelayed(new Runnable() {@Override public void run() {MiniaturenStartseiteSetzen();}}, 100);
			}
		}
		else
		{
			KnopfMiniaturenAnzeige.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.knopfminiaturen));
			Miniaturenleiste.BarHide();
		}
	}



	/**
	 * Setzt die durch die sichtbare Miniatur dargestellte Startseite
	 */
	public void MiniaturenStartseiteSetzen()
	{
		Miniaturen.thumbGotoPage(PDFAnzeige.PDFGetCurrPage());
	}

	
	
	
	
	/**************************************************************************************
	 * Navigation, Menueleiste und Seitenabschluss 
	 **************************************************************************************/
	
	
	
	/**
	 * Abarbeitung eines an die Activity uebergebenen Objektwunsches
	 */
	public void NavigiereZu(String Objektliste)
	{
		BeiAllenTippaktionen();
		// Strings containing "SpezialfunktionFuerProjekt", such as stored favourites, are
		// converted by the Navigator and run by the reactor; all others go to structure
		// navigation.
		if (CETextverarbeitung.TextEnthaelt(Objektliste, "SpezialfunktionFuerProjekt"))	Funktionsreaktor.FunktionenAusfuehren(Minobex.SpezialfunktionZuNavigatorfunktion(Objektliste));
		else																			Minobex.GeheInStrukturZu(Objektliste);
	}

	
	
	/**
	 * Verbirgt die Favoritenliste
	 */
	private void BeiAllenTippaktionen()
	{
		if (Favoritenmenue != null) Favoritenmenue.Ausblenden();
	}
	
	
	
	/**
	 * Reaktion auf Betaetigung der Schsletaste. Die Mimiaturen- und die Suchleiste werden geschlossen
	 */
	public void KnopfSchliessen_Klick(View v)
	{
		BeiAllenTippaktionen();
		// Open bars are hidden before the activity finishes.
		if (Suchleiste_sichtbar||Miniaturenleiste_sichtbar)
		{
			if (Suchleiste_sichtbar)		ZeigeSuchleiste(false);
			if (Miniaturenleiste_sichtbar)	ZeigeMiniaturenleiste(false);
		}
		finish();
		// The Navigator is notified after finish has released the database.
		Minobex.BeimSchliessenEinerAktivitaet();
	}
	
	
	
	/**
	 * Steuert das Verhalten der Aktivitaet bei Betaetigung der Zurueck-Taste
	 */
	@Override
	public void onBackPressed()
	{
		KnopfSchliessen_Klick(null);
	}



	/**
	 * Reaktion auf Betaetigung der Favoritentaste. Die Favoritenliste wird eingeblendet
	 */
	public void KnopfFavorit_Klick(View v)
	{
		int				SchirmBreite, SchirmHoehe;
		
		SchirmBreite		= CESystem.BildschirmgroesseInPx(this).x;
		SchirmHoehe			= CESystem.BildschirmgroesseInPx(this).y;

		// E.g. file "a.pdf" at page index 4 gives
		// "SpezialfunktionFuerProjekt(PDFLeser,Minobex,a.pdf:5);", the same "name:page" form that
		// HoleDateispezifikationen reads.
		String $Aufruf				= String.format("SpezialfunktionFuerProjekt(PDFLeser,Minobex,%s:%d);", Dateibezeichnung, PDFAnzeige.PDFGetCurrPage()+1);
    	// The page suffix is added only beyond the first page, e.g. "Titel (S. 5)".
    	String $Titel				= PDFAnzeige.PDFGetCurrPage() > 0 ? String.format("%s (S. %d)", Titel, PDFAnzeige.PDFGetCurrPage()+1) : Titel;
		// Here the existing menu is toggled with the current call and title rather than hidden;
		// the first click creates it from the button height and screen size and adds it to the
		// root layout.
		if (Favoritenmenue != null) Favoritenmenue.EinAusblenden($Aufruf, $Titel);	
		else
		{
			Favoritenmenue	= new Favoriten(this, data, $Aufruf, $Titel, v.getHeight(), SchirmBreite, SchirmHoehe);	
			((RelativeLayout) findViewById(R.id.root)).addView(Favoritenmenue);
		}
	}



	/**
	 * Reaktion auf Betaetigung der Versandtaste. Die PDF-Datei wird versandt
	 */
	public void KnopfVersand_Klick(View v)
	{
		BeiAllenTippaktionen();
		PDFDateiVersenden();
	}



	/**
	 * Reaktion auf Betaetigung der Miniaturentaste. Die Miniaturenleiste wird geoeffnet
	 */	
	public void KnopfMiniaturen_Klick(View v)
	{
		BeiAllenTippaktionen();
		// Each click toggles the strip; the icon follows in ZeigeMiniaturenleiste.
		ZeigeMiniaturenleiste(!Miniaturenleiste_sichtbar);
	}
	
	
	
	/**
	 * Reaktion auf Betaetigung der Suchtaste. Die Suchleiste wird geoeffnet
	 */	
	public void KnopfSuche_Klick(View v)
	{
		BeiAllenTippaktionen();
		// Each click toggles the search bar; the icon follows in ZeigeSuchleiste.
		ZeigeSuchleiste(!Suchleiste_sichtbar);
	}
	
	
	
	/**
	 * Reaktion auf Betaetigung der Taschenrechner-Taste. Der Rechner wird geoeffnet
	 */
	public void KnopfTaschenrechner_Klick(View v)
	{
		BeiAllenTippaktionen();
		Minobex.KalkulationTaschenrechner();
	}



	/**
	 * Raeumt nach Ende ab
	 */
	public void finish()
	{
		// The null check makes a second call skip the release, because the field is cleared after
		// the first.
		if (DBVerbindungStruktur != null)
		{
			DBVerbindungStruktur.Aufraeumen();
			DBVerbindungStruktur	= null;
		}
		super.finish();
	}
	
	
	/**
	 * Reaktion auf Aenderung der Anzeigeausrichtung
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	    
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
	    {
	    	// In landscape the menu bar is hidden and the thumbnail strip is closed; the search
	    	// bar keeps its state.
	    	findViewById(R.id.menuebalken).setVisibility(View.GONE); 
	    	if (Miniaturenleiste_sichtbar) ZeigeMiniaturenleiste(false);
	    } 
	    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
	    {
	    	// In portrait only the menu bar comes back; a strip closed in landscape stays closed.
	    	findViewById(R.id.menuebalken).setVisibility(View.VISIBLE); 
	    }
	   
	}

}

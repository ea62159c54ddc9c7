/*
 * Runs a pairs memory game of 30 shuffled tiles, two per drawable, on a 5 by 6 table, with a title
 * bar that shows hints, the score and the record result. Setup is split: onCreate builds the tile
 * objects, and the first window focus lays them into the table and starts two tasks. A loader task
 * produces tiles one by one and hands each to a screen task, which ends by starting the title
 * animation and enabling the reset button. Tile flips come back through onTileFlip, which keeps
 * the first flipped tile in `first` until a second one decides match or flip-back. Counters and
 * `first` are shared state that reset clears before rebuilding everything.
 */
package de.minobex.farbstoffsortiment.memory_game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.memory_game.utils.FlipListener;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.minobex.farbstoffsortiment.util.OnProgressListener;
import de.minobex.farbstoffsortiment.util.TaskEventListener;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoryGameActivity extends Activity implements CEDialogfolge, FlipListener, Navigationshelfer {

	private int 								imageHeight;
	private int 								imageWidth;

	protected List<Bitmap> 						images;

	private Point 								tileDimenstions;
	private ViewGroup 							containerLayout;
	private Thread 								thread;
	private Handler 							handler;
	private Tile 								first;
	private TextView 							titleBarTextView;
	private Handler 							titleAnimationHandler;
	private Runnable 							timer1;
	private Runnable 							timer2;
	protected boolean 							started;
	/**
	 * Pairs found in the current game; reaching imageIds.length (15) ends it.
	 */
	private int 								numPairs			= 0;
	/**
	 * Second flips so far, counted whether or not they match.
	 */
	private int 								numTries			= 0;
	/**
	 * Fewest tries of any finished game in this activity instance; -1 means no game has finished
	 * yet.
	 */
	private int 								highScore			= DefaultHighScore;
	private boolean 							initPhase			= true;

	private final static int 					DefaultHighScore	= -1;
	private List<Tile> 							tiles;
	private ProgressDialog 						loadingDialog;
	private TileImagesLoaderTask 				tileImagesLoaderTask;
	private TilesToScreenTask 					tilesToScreenTask;

	/**
	 * Fifteen card faces; each becomes two tiles sharing a matchId, filling the 30 cells of the 5
	 * by 6 grid.
	 */
	private int[] 								imageIds 			= {
																			R.drawable.karte_memory_1, R.drawable.karte_memory_2, R.drawable.karte_memory_3, R.drawable.karte_memory_4, R.drawable.karte_memory_5, R.drawable.karte_memory_6,
																			R.drawable.karte_memory_7, R.drawable.karte_memory_8, R.drawable.karte_memory_9, R.drawable.karte_memory_10, R.drawable.karte_memory_11, R.drawable.karte_memory_12,
																			R.drawable.karte_memory_13, R.drawable.karte_memory_14, R.drawable.karte_memory_15							};

	/**
	 * True once the title bar shows the score instead of the hint texts.
	 */
	private boolean 							scoreShowing		= false;
	/**
	 * Guards onWindowFocusChanged so the grid is built and loaded once per game, not on every
	 * focus regain.
	 */
	private boolean 							loadedOnce			= false;

	private Bitmap 								back;
	private Bitmap 								empty;
	private GlobalData 							data;
	private StrukturDB 							DBVerbindungStruktur;
	private CEReaktor 							Funktionsreaktor;
	public Navigator 							Minobex;
	private String 								AktSprache;
	private Favoriten 							Favoritenmenue;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = (GlobalData) getApplicationContext();
		DBVerbindungStruktur = new StrukturDB(this);
		Funktionsreaktor = new CEReaktor(this);
		Minobex = new Navigator(this);
		AktSprache = data.AktSprache();
		setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));
		((LinearLayout) findViewById(R.id.seiteninhalt)).addView(LayoutInflater.from(this).inflate(R.layout.a2_inhalt_spiel, null));
		Menuehelfer.BaueMenue(this, (ViewGroup) findViewById(R.id.menuebalken), (TextView) findViewById(R.id.titel_menue), "KnopfSchliessen,KnopfFavorit,KnopfTaschenrechner", BeschriftungFuer("Titel"), CESystem.BildschirmgroesseInPx(this).x, data.SchriftStandard());
		containerLayout = (ViewGroup) findViewById(R.id.image_container);
		Favoritenmenue = null;
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Both come from the screen width, for example 1080 px gives 1080 / 5 + 50 = 266.
		imageWidth = imageHeight = (size.x / 5) + 50;
		containerLayout.setMinimumWidth(size.x);
		// Reserves six rows of one fifth of the screen width each, for example 1080 px wide gives
		// a minimum height of 1296.
		containerLayout.setMinimumHeight((size.x / 5) * 6);
		// Runs before the swipe setup, and needs containerLayout to be set because each Tile
		// inflates against it.
		init();
		WischerkennungAnlegen();
	}

	/**
	 * Feeds touches on the sliding layer, the menu bar and its title into one detector, so a
	 * rightward fling on any of them closes the game.
	 */
	private void WischerkennungAnlegen() {
		final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			// Getting the result of the swipe gesture
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				try {
					final float deltaY = e2.getY() - e1.getY();
					final float deltaX = e2.getX() - e1.getX();
					// Distance threshold in pixels, read from resources on every fling.
					final int schwellenwert = getResources().getInteger(R.integer.wischen_schwellenwert);
					final int untererschwellenwert = getResources().getInteger(R.integer.wischen_geschwindigkeitsschwellenwert);

					// Only flings that move more sideways than vertically count, so vertical drags
					// are ignored.
					if (Math.abs(deltaX) > Math.abs(deltaY)) { // ******* Seite
																// - erst
																// horizontale
																// Bewegungen
																// betrachten
						if (Math.abs(deltaX) > schwellenwert && Math.abs(velocityX) > untererschwellenwert) {
							// Left-to-right only; a leftward fling passes both thresholds but does
							// nothing.
							if (deltaX > 0) {
								WischenNachRechts(); // links-nach-rechts
														// Wischen
														// erkannt.
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Always false, so the fling is never reported as consumed.
				return false;
			}
		});
		View screen = findViewById(R.id.schiebeebene);
		screen.setOnTouchListener(((v, event) -> {
			return gestureDetector.onTouchEvent(event);
		}));
		// Made clickable so they keep receiving the touch stream the detector needs.
		findViewById(R.id.menuebalken).setClickable(true);
		findViewById(R.id.menuebalken).setOnTouchListener(((v, event) -> {
			return gestureDetector.onTouchEvent(event);
		}));
		findViewById(R.id.titel_menue).setClickable(true);
		findViewById(R.id.titel_menue).setOnTouchListener(((v, event) -> {
			return gestureDetector.onTouchEvent(event);
		}));
	}

	private void init() {
		initTitleBar();
		createTilesFromImages();
	}

	private void initTitleBar() {
		findViewById(R.id.title_bar).setBackgroundColor(Farbschema.Menuefarbe());
		titleBarTextView = (TextView) findViewById(R.id.title_bar_text);
		titleBarTextView.setText(BeschriftungFuer("Titel"));
		titleBarTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		titleBarTextView.setTextColor(Farbschema.SchriftfarbeMenue());
		titleBarTextView.setTypeface(data.SchriftStandard());
		// Disabled so the title text does not react to taps.
		titleBarTextView.setEnabled(false);
		titleBarTextView.setPadding(20, 0, 0, 0);
		titleBarTextView.setBackgroundColor(Color.TRANSPARENT);
		Button resetButton = (Button) findViewById(R.id.reset_button);
		resetButton.setText(BeschriftungFuer("KnopfSpielstart"));
		resetButton.setTextColor(Farbschema.VerweisfarbeMenue());
		resetButton.setTypeface(data.SchriftStandard());
		resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		resetButton.setBackgroundColor(Color.TRANSPARENT);
	}

	private void createTilesFromImages() {
		// Sized for two tiles per image, 30 in all.
		tiles = new ArrayList<Tile>(imageIds.length * 2);
		for (int i = 0; i < imageIds.length; i++) {
			tiles.add(getNewTile(imageIds[i], i));
			tiles.add(getNewTile(imageIds[i], i));
		}
		// Shuffled once more below; with both matching tiles sharing the index i as matchId, their
		// positions do not affect matching.
		Collections.shuffle(tiles);
		Collections.shuffle(tiles);
	}

	private Tile getNewTile(int resId, int matchId) {
		Tile tile = new Tile(this, containerLayout, resId, matchId);
		tile.setTileFlipListener(MemoryGameActivity.this);
		return tile;
	}

	/**
	 * Reached on the first focus after onCreate, when the table has been laid out and has a real
	 * size for TablePopulator to divide; reset also calls it directly.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && loadedOnce == false) {
			generateTilesGridOnScreen();
			loadTileImages();
		}
	}

	private void generateTilesGridOnScreen() {
		// Set before building so later focus changes do not add a second set of rows.
		loadedOnce = true;
		TableLayout table = (TableLayout) findViewById(R.id.image_container);
		TablePopulator tablePopulator = new TablePopulator(table);
		tablePopulator.populateFromTilesList(tiles);
		// Handed to the loader so images can be sized to the measured cells.
		tileDimenstions = tablePopulator.getTileDimentions();
	}

	/**
	 * The screen task is created and started first, so it already exists when the loader reports
	 * its first tile.
	 */
	public void loadTileImages() {
		initTilesToScreenAnimator();
		tileImagesLoaderTask = new TileImagesLoaderTask(getApplicationContext(), tileDimenstions);
		tileImagesLoaderTask.setOnProgressListener(new OnProgressListener<Tile>() {
			@Override
			public void onProgress(Tile result) {
				// Each finished tile is passed on as soon as it is ready, rather than after the
				// whole set.
				tilesToScreenTask.addTile(result);
			}
		});
		tileImagesLoaderTask.setTaskEventListener(new TaskEventListener<Void>() {
			@Override
			public void onComplete(Void result) {
				tilesToScreenTask.allTilesLoaded();
			}

			@Override
			public void onFailed(Exception exception) {
				// Stops the screen task; its onComplete then does not run, so the reset button
				// stays disabled.
				tilesToScreenTask.cancel(true);
			}
		});
		// Runs on the thread pool, so it does not wait behind the screen task on the serial
		// executor.
		tileImagesLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tiles);
	}

	private void initTilesToScreenAnimator() {
		tilesToScreenTask = new TilesToScreenTask();
		tilesToScreenTask.addTaskEventListener(new TaskEventListener<Void>() {
			@Override
			public void onComplete(Void result) {
				// Game is playable from here: the hint animation starts and reset is enabled.
				initTitleAnimator();
				((Button) findViewById(R.id.reset_button)).setEnabled(true);
			}

			@Override
			public void onFailed(Exception exception) {
			}
		});
		tilesToScreenTask.execute();
	}

	/**
	 * Shows both explanation lines together 1250 ms after loading completes; the texts are read
	 * now, while the database connection is open.
	 */
	private void initTitleAnimator() {
		final String title1 = BeschriftungFuer("Spielerklaerung1");
		final String title2 = BeschriftungFuer("Spielerklaerung2");
		titleAnimationHandler = new Handler();
		timer1 = new Runnable() {
			@Override
			public void run() {
				// Skips the update once the activity is finishing.
				if (isFinishing() == false) {
					titleBarTextView.setText(title1 + " " + title2);
				}
			}
		};
		timer2 = new Runnable() {
			@Override
			public void run() {
				if (isFinishing() == false) {
					titleBarTextView.setText(title2);
					titleAnimationHandler.postDelayed(timer1, 2500);
				}
			}
		};
		// Only timer1 is scheduled here; reloadTitleBar and titleTextToScore cancel it through
		// clearTitleAnimationHandlerRunners.
		titleAnimationHandler.postDelayed(timer1, 1250);
	}

	private void updateScore() {
		// The format gets tries first and pairs second, for example 7 tries and 3 pairs.
		titleBarTextView.setText(String.format(BeschriftungFuer("Spielstand"), numTries, numPairs));
	}

	/**
	 * Called for each flipped tile; the first of a pair is only remembered, the second counts one
	 * try and is compared.
	 */
	@Override
	public void onTileFlip(Tile tile) {
		BeiAllenTippaktionen();
		if (first == null) {
			// Disabled so tapping the same tile again cannot be taken as its own partner.
			tile.disable();
			first = tile;
		} else {
			numTries++;
			// The first try switches the title from the hint animation to the score for the rest
			// of the game.
			titleTextToScore();
			tile.disable();
			verifyIfMatch(tile);
		}
	}

	private void reloadTitleBar() {
		if (scoreShowing == false) {
			initTitleBar();
			clearTitleAnimationHandlerRunners();
			initTitleAnimator();
		} else {
			updateScore();
		}
	}

	private void titleTextToScore() {
		clearTitleAnimationHandlerRunners();
		updateScore();
		scoreShowing = true;
	}

	private void verifyIfMatch(Tile tile) {
		// Both tiles of a pair share the index of their image as matchId, so equal ids mean a
		// pair.
		if (first.matchId == tile.matchId) {
			tile.delayedRemove();
			first.delayedRemove();
			// Cleared in both branches so the next flip starts a new pair; the delayed calls act
			// on the tiles a second later.
			first = null;
			numPairs++;
			// Shows the new pair count; the try was already shown in onTileFlip.
			updateScore();
			checkIfDone();
		} else {
			first.delayedFlipBack();
			tile.delayedFlipBack();
			first = null;
		}
	}

	private void checkIfDone() {
		if (numPairs == imageIds.length) {
			gameDone();
		}
	}

	private void gameDone() {
		// Ties do not beat the record. For example with a record of 20, finishing in 20 tries
		// keeps 20, while 18 tries makes 18 the new record; the first finished game always sets
		// it.
		boolean highScoreNotBeaten = highScore != DefaultHighScore && numTries >= highScore;
		if (highScoreNotBeaten) {
			titleBarTextView.setText(String.format(BeschriftungFuer("RekordNichtUebertroffen"), highScore, numTries));
		} else {
			highScore = numTries;
			titleBarTextView.setText(String.format(BeschriftungFuer("RekordUebertroffen"), highScore));
		}
	}

	@Override
	public void NavigiereZu(String StrukturBerechnen) {
		BeiAllenTippaktionen();
		// Strings tagged as project special functions are turned into navigator functions and run;
		// anything else is treated as a structure to navigate to.
		if (CETextverarbeitung.TextEnthaelt(StrukturBerechnen, "SpezialfunktionFuerProjekt"))
			Funktionsreaktor.FunktionenAusfuehren(Minobex.SpezialfunktionZuNavigatorfunktion(StrukturBerechnen));
		else
			Minobex.GeheInStrukturZu(StrukturBerechnen);
	}

	/**
	 * Called by every tap handler except the favourites button, so the favourites menu hides on
	 * any other action.
	 */
	private void BeiAllenTippaktionen() {
		if (Favoritenmenue != null)
			Favoritenmenue.Ausblenden();
	}

	// -----------------------------------------------------------------------
	// Wischen nach rechts
	private boolean WischenNachRechts() {
		KnopfSchliessen_Klick(null);
		return true;
	}

	public void KnopfSchliessen_Klick(View view) {
		BeiAllenTippaktionen();
		finish();
	}

	@Override
	public void onBackPressed() {
		BeiAllenTippaktionen();
		finish();
	}

	// -------------------------------------------------------------
	// Ein/Ausblenden des Favoritenmenüs
	public void KnopfFavorit_Klick(View view) {
		// The favourites menu gets the screen width and height in pixels and the button's height.
		int Bildschirmmitte = (CESystem.BildschirmgroesseInPx(this).x);
		int Randbreite = (CESystem.BildschirmgroesseInPx(this).y);
		String Beschriftung = BeschriftungFuer("Titel");
		// Created and added to the root layout on the first tap; later taps toggle the same menu.
		if (Favoritenmenue == null) {
			Favoritenmenue = new Favoriten(this, data, "SpezialfunktionFuerProjekt(Spiel,Minobex);", Beschriftung, view.getHeight(), Bildschirmmitte, Randbreite);
			((RelativeLayout) findViewById(R.id.root)).addView(Favoritenmenue);
		} else
			Favoritenmenue.EinAusblenden("SpezialfunktionFuerProjekt(Spiel,Minobex);", Beschriftung);
	}

	// -----------------------------------------------------------------------
	// Öffnet den Taschenrechner
	public void KnopfTaschenrechner_Klick(View view) {
		BeiAllenTippaktionen();
		Minobex.KalkulationTaschenrechner();
	}

	/**
	 * Clears the old rows and counters, builds a new shuffled tile set, then forces the grid and
	 * loading path to run again; highScore is kept across games.
	 */
	public void reset(View view) {
		BeiAllenTippaktionen();
		((ViewGroup) findViewById(R.id.image_container)).removeAllViews();
		clearTitleAnimationHandlerRunners();
		first = null;
		numPairs = 0;
		numTries = 0;
		scoreShowing = false;
		((Button) findViewById(R.id.reset_button)).setEnabled(false);
		init();
		// Must follow init and come before the call below, otherwise onWindowFocusChanged would
		// skip rebuilding the grid.
		loadedOnce = false;
		onWindowFocusChanged(true);
	}

	@Override
	public void finish() {
		// Stops pending title updates before the views go away.
		clearTitleAnimationHandlerRunners();
		if (DBVerbindungStruktur != null) {
			// The connection is dropped, so BeschriftungFuer cannot be used after this point.
			DBVerbindungStruktur.Aufraeumen();
			DBVerbindungStruktur = null;
		}
		if (tileImagesLoaderTask != null) {
			// Both tasks are cancelled so they stop feeding tiles into a closing screen.
			tileImagesLoaderTask.cancel(true);
		}
		if (tilesToScreenTask != null) {
			tilesToScreenTask.cancel(true);
		}
		tiles = null;
		super.finish();
		// Navigator is told after the activity has started finishing.
		Minobex.BeimSchliessenEinerAktivitaet();
	}

	private void clearTitleAnimationHandlerRunners() {
		if (titleAnimationHandler != null) {
			titleAnimationHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void ReagiereAufDialogknopfMitStichwort(String Stichwort) {
	}

	/**
	 * @param KnopfBeschriftung
	 *            - der Text in der Datenbanktabelle
	 * @return den angezeigten Text der dazu passenden Beschriftung.
	 */
	public String BeschriftungFuer(String KnopfBeschriftung) {
		// Texts are looked up in the "Spiel" section in the current language read in onCreate.
		return DBVerbindungStruktur.BeschriftungFuer("Spiel", KnopfBeschriftung, AktSprache);
	}
}

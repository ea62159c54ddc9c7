/*
 * Launch screen that prepares storage and then hands off to StrukturActivity. onCreate resets the
 * update flag and ensures the PDF directory. It copies two assets into the external files
 * directory unless they are already there, logs database row counts, switches to fullscreen and
 * starts the structure screen, which finishes this activity. The listener callbacks chain plist
 * loading to menu generation, each behind a non-cancelable progress dialog, and start the
 * structure screen only when menu generation reports success.
 */
package de.minobex.farbstoffsortiment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.WindowManager;

import de.minobex.farbstoffsortiment.db.MenuStorage;
import de.minobex.farbstoffsortiment.objects.Page;
import de.minobex.farbstoffsortiment.plist_loader.PlistHandler;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class InitActivity extends Activity implements OnLoadingCompleteListener, OnCompleteListener<Boolean> {
	private GlobalData data;
	private static final String TAG = InitActivity.class.getSimpleName();
	public static String PAGES_LIST = "pages_list";
	protected List<Page> navigationPagesList;

	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = (GlobalData) this.getApplicationContext();
		// Reads the stored language with the German label as default; the value is not kept here.
		data.HolePreferenzen_String("AktSprache", this.getString(R.string.action_language_deutsch));
		data.DatenaktualisierungNotwendigkeitErmittelt = false;
		setContentView(R.layout.activity_init);
		File pdfOrdner = data.getPDFDirectory();
		// A null directory is only logged, and startup continues.
		if(pdfOrdner == null) {
			Log.e(TAG, "Error with External Storage: Couldn't read/create directory on SD");
		}
		String leerePdf = getString(R.string.empty_pdf_file);
		data.copyAssetFileIfNecessary(leerePdf, null);
		data.copyAssetFileIfNecessary("WellVAT_Grafiken.zip", null);
		data.showDbStatus();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppStarten();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppStarten();
	}

	private void AppStarten() {
		// Startet die Struktur-Ansicht
		StarteStruktur();
	}

	private MenuStorage ms;
	private UpdateStorage us;

	/**
	 * Copies each database file reported by both storages into the external files directory, with
	 * the suffix _update or _menu. Missing files and failed copies are logged and skipped, and the
	 * storages stay open until finish().
	 */
	private void createInitialDbSurely() {
		us = new UpdateStorage(getApplicationContext());
		ms = new MenuStorage(getApplicationContext());

		File publicStorageDirectory = getExternalFilesDir(null);

		for(Pair<String, String> dbPathPair : us.getDatabaseFiles()) {
			File dbFile = new File(dbPathPair.second);
			if(!dbFile.exists()) {
				Log.e(TAG, "Database " + dbFile.getAbsolutePath() + " not found!");
				continue;
			}
			File saveFile = new File(publicStorageDirectory, dbPathPair.first + "_update.sqlite");
			try {
				Log.i(TAG, "saving " + saveFile.getAbsolutePath());
				data.copy(dbFile, saveFile);
			} catch (IOException e) {
				Log.e(TAG, "could not copy dbfile: ", e);
			}
		}

		for(Pair<String, String> dbPathPair : ms.getDatabaseFiles()) {
			File dbFile = new File(dbPathPair.second);
			if(!dbFile.exists()) {
				Log.e(TAG, "Database " + dbFile.getAbsolutePath() + " not found!");
				continue;
			}
			File saveFile = new File(publicStorageDirectory, dbPathPair.first + "_menu.sqlite");
			try {
				Log.i(TAG, "saving " + saveFile.getAbsolutePath());
				data.copy(dbFile, saveFile);
			} catch (IOException e) {
				Log.e(TAG, "could not copy dbfile: ", e);
			}
		}
	}

	@Override
	public void onLoadingCompleteListener(PlistHandler handler) {
		// Requires loadingDialog to be showing from the plist step; it is replaced by a new dialog
		// for menu generation.
		loadingDialog.dismiss();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("Building Menu ...");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		GenerateMenuFromPlistTask task = new GenerateMenuFromPlistTask(this);
		task.setOnLoadingCompleteListener(this);
		task.execute(handler);
	}

	@Override
	public void onComplete(Boolean result) {
		loadingDialog.dismiss();
		// On failure this only logs and stays on this screen.
		if(result) {
			StarteStruktur();
		} else {
			Log.e(TAG, "Error generating the menu.");
		}
	}

	protected void StarteStruktur() {
		Intent i = new Intent(getApplicationContext(), StrukturActivity.class);
		// The Ziel extra tells StrukturActivity which start page to show, depending on whether the
		// app is still in its initial state.
		if (data.isInitState()) {
			i.putExtra("Ziel", getString(R.string.struktur_startohnedaten));
		} else {
			i.putExtra("Ziel", getString(R.string.struktur_startmitdaten));
		}
		startActivity(i);
		// Finishing removes this screen from the back stack, and the finish() override releases
		// any storages it opened.
		finish();
	}


	@Override
	public void finish() {
		// These are null unless createInitialDbSurely ran.
		if(us != null) {
			us.cleanup();
		}
		if(ms != null) {
			ms.cleanup();
		}
		super.finish();
	}
}

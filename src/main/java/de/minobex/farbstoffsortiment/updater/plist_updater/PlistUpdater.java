/*
 * Drives one update run as a chain of three asynchronous stages. A PlistsDownloader fetches the
 * files, ParseAndWritePlistsToDbTask writes them into the databases, and
 * ConstructUpdatePdfsTableFromDataTask builds the PDF update table. Each stage's completion
 * callback starts the next, so the stages run one after another, and any stage failure is passed
 * straight to the status listener. Progress goes to the caller as increments: a fixed amount per
 * download, per parsed file, and once for the last stage.
 */
package de.minobex.farbstoffsortiment.updater.plist_updater;

import android.content.Context;
import android.util.Log;

import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.utils.AbortableProcess;
import de.minobex.farbstoffsortiment.updater.utils.Download;
import de.minobex.farbstoffsortiment.util.OnProgressListener;
import de.minobex.farbstoffsortiment.util.TaskEventListener;

import java.io.File;
import java.util.List;

public class PlistUpdater implements AbortableProcess {

	protected static final String TAG = PlistUpdater.class.getSimpleName();

	protected List<Download> plistFileDownloads;

	private PlistsDownloader plistDownloader;

	private ParseAndWritePlistsToDbTask plistToDbTask;

	private ConstructUpdatePdfsTableFromDataTask updatePdfsTableTask;

	private TaskEventListener listener;

	private Context applicationContext;

	private OnProgressListener<Float> progressListener;

	private UpdateStorage us;

	private StrukturDB DBVerbindungStruktur;

	private File downloadDir;

	/**
	 * These are increments, not totals, and the caller receives each amount separately. For
	 * example, 4 downloads and 4 parsed files send 4 × 1 plus 4 × 2.5 plus 0.3 at the end, a total
	 * of 14.3.
	 */
	private float perDownloadPercentage = 1f;

	private float perParsedPercentage = 2.5f;

	private float completePdfToDbTaskPercentage = 0.3f;

	private float currentProgressPercentage;

	private boolean Testdatenaktualisierung;	//true, wenn mit Testdateien upgedatet werden soll, sonst false

	public PlistUpdater(Context applicationContext, File downloadDir, UpdateStorage us, StrukturDB DBVerbindungStruktur, boolean Testdatenaktualisierung) {
		this.applicationContext = applicationContext;
		this.downloadDir = downloadDir;
		this.DBVerbindungStruktur = DBVerbindungStruktur;
		this.us = us;
		this.Testdatenaktualisierung = Testdatenaktualisierung;
	}

	public void addOnProgressListener(OnProgressListener<Float> progressListener) {
		this.progressListener = progressListener;
	}

	public void execute() {
		downloadPlists();
	}

	public void BeschriftungPListHolen() {
		AktualisiereBeschriftungPList();
	}

	private void onPlistsDownloaded() {
		parseAndWritePlistsToDb();
	}

	private void onParseAndWritePlistsToDbDone() {
		constructUpdatePdfsTableFromData();
	}

	private void onConstructUpdatePdfsTableFromDataTaskDone() {
		throwCompletedEvent();
	}

	/**
	 * Adds to the running sum but passes only the increment to the listener. Going over 100 is
	 * logged, not capped.
	 */
	private void addPercentageToProgress(float pointsToAdd) {
		currentProgressPercentage += pointsToAdd;

		if (currentProgressPercentage > 100f) {
			Log.e(TAG, "Incorrect calculation of percentage. > 100% ");
		}

		progressListener.onProgress(pointsToAdd);
	}

	private void downloadPlists() {
		// Passes the test-data flag from the constructor and false as the last flag; the rest of
		// the chain is identical to AktualisiereBeschriftungPList.
		plistDownloader = new PlistsDownloader(applicationContext, this.us, this.DBVerbindungStruktur, downloadDir, Testdatenaktualisierung, false);

		plistDownloader.addOnProgressListener(new OnProgressListener<Void>() {

			@Override
			public void onProgress(Void progress) {
				addPercentageToProgress(perDownloadPercentage);
			}
		});

		plistDownloader.addEventListener(new TaskEventListener<List<Download>>() {

			@Override
			public void onComplete(List<Download> downloads) {

				// Kept in a field because parseAndWritePlistsToDb reads plistFileDownloads instead
				// of taking a parameter, so it must be set before onPlistsDownloaded.
				plistFileDownloads = downloads;
				onPlistsDownloaded();
			}

			@Override
			public void onFailed(Exception exc) {
				Log.e(TAG, "PlistsDownloader failed");
				throwException(exc);
			}
		});
	}

	private void AktualisiereBeschriftungPList() {
		// The same chain as downloadPlists, but with test data off and the last flag true, so this
		// run ignores Testdatenaktualisierung.
		plistDownloader = new PlistsDownloader(applicationContext, this.us, this.DBVerbindungStruktur, downloadDir, false, true);

		plistDownloader.addOnProgressListener(new OnProgressListener<Void>() {

			@Override
			public void onProgress(Void progress) {
				addPercentageToProgress(perDownloadPercentage);
			}
		});

		plistDownloader.addEventListener(new TaskEventListener<List<Download>>() {
			@Override
			public void onComplete(List<Download> downloads) {
				plistFileDownloads = downloads;
				onPlistsDownloaded();
			}

			@Override
			public void onFailed(Exception exc) {
				Log.e(TAG, "PlistDownloader ist mit Beschriftung.PList gescheitert.");
				throwException(exc);
			}
		});
	}

	private void parseAndWritePlistsToDb() {
		// A new task object is created for each run, since an AsyncTask instance can execute only
		// once.
		plistToDbTask = new ParseAndWritePlistsToDbTask(applicationContext, us);

		plistToDbTask.addOnProgressListener(new OnProgressListener<Void>() {
			@Override
			public void onProgress(Void progress) {
				addPercentageToProgress(perParsedPercentage);
			}
		});

		plistToDbTask.setTaskListener(new TaskEventListener<Void>() {
			@Override
			public void onComplete(Void result) {
				onParseAndWritePlistsToDbDone();
			}

			@Override
			public void onFailed(Exception exc) {
				Log.e(TAG, "ParseAndWritePlistsToDbTask failed");
				throwException(exc);
			}
		});

		plistToDbTask.execute(plistFileDownloads);
	}

	private void constructUpdatePdfsTableFromData() {
		updatePdfsTableTask = new ConstructUpdatePdfsTableFromDataTask(applicationContext, us, DBVerbindungStruktur);

		// Progress messages from this stage are ignored; its whole share is added once, on
		// completion.
		updatePdfsTableTask.setProgresslistener(new OnProgressListener<String>() {
			@Override
			public void onProgress(String progress) {
			}
		});

		updatePdfsTableTask.setTaskListener(new TaskEventListener<Void>() {
			@Override
			public void onComplete(Void result) {
				addPercentageToProgress(completePdfToDbTaskPercentage);
				onConstructUpdatePdfsTableFromDataTaskDone();
			}

			@Override
			public void onFailed(Exception exc) {
				Log.e(TAG, "ConstructUpdatePdfsTableFromDataTask failed");
				throwException(exc);
			}
		});

		updatePdfsTableTask.execute();
	}

	/**
	 * Must be set before execute, because throwException and throwCompletedEvent call it directly.
	 */
	public void addUpdateStatusListener(TaskEventListener listener) {
		this.listener = listener;
	}

	private void throwException(Exception e) {
		listener.onFailed(e);
	}

	private void throwCompletedEvent() {
		listener.onComplete(null);
	}

	@Override
	public void abortProcess() {
		if (plistDownloader != null) {
			plistDownloader.abortProcess();
		}

		if (plistToDbTask != null) {
			plistToDbTask.cancel();
		}

		if (updatePdfsTableTask != null) {
			updatePdfsTableTask.cancel(true);
		}

		plistDownloader = null;
		plistToDbTask = null;
		updatePdfsTableTask = null;
		applicationContext = null;
		listener = null;
	}
}

/*
 * Downloads a batch of files through the Android DownloadManager and moves each finished file into
 * a target directory. requestDownloads registers this object as a receiver for download-complete
 * broadcasts and enqueues each valid entry into a temporary subfolder, keyed by its download id in
 * queuedDownloads. onReceive then removes finished ids, moves successful files into the download
 * directory and reports each file's outcome to the OnDownloadEventListener. When the queue
 * empties, the receiver is unregistered and the collected file list is reported. The download
 * directory and the listener must be set before requestDownloads is called.
 */
package de.minobex.farbstoffsortiment.updater;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.updater.utils.Download;
import de.minobex.farbstoffsortiment.updater.utils.OnDownloadEventListener;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadHandler extends BroadcastReceiver {

	private static final String TAG = DownloadHandler.class.getSimpleName();
	private Context context;
	private static final String TEMP_DOWNLOAD_FOLDER = ".download_tmp/";
	/**
	 * Set by the second constructor or by setDownloadDir; while it is null, requestDownloads logs
	 * an error and returns.
	 */
	private Object downloadDir;
	// stores files which are downloaded
	private List<File> downloadedFiles;
	// stores the completedDownloadFiles
	private List<File> completedDownloadFiles;
	private DownloadManager downloadManager;
	/**
	 * Ids still waiting for a completion broadcast; each id is removed once its broadcast is
	 * handled.
	 */
	private HashMap<Long, Download> queuedDownloads;
	/**
	 * Copy of queuedDownloads taken right after enqueueing; it stays whole while the queue
	 * shrinks.
	 */
	private HashMap<Long, Download> requestedDownloads;
	private StrukturDB DBVerbindungStruktur;
	private GlobalData data;
	private int inQueue;
	private String current_language;
	private OnDownloadEventListener listener;


	public DownloadHandler(Context this_activity){
		super();
		downloadedFiles = new ArrayList<File>();
		completedDownloadFiles = new ArrayList<File>();
		this.context = this_activity;
		initDataHandlers();
	}

	public DownloadHandler(Context this_activity, File downloadDir){

		this(this_activity);
		this.downloadDir = downloadDir;

	}

	private void initDataHandlers() {

		// The context is cast to the application class, so only the GlobalData application object
		// may be passed to the constructors.
		data = (GlobalData) this.context;
		current_language = GlobalData.getCurrentLanguage();
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public void requestDownloads(List<Download> downloads) {

		long downloadIds;
		// A fresh map per call, so ids from an earlier request are no longer tracked.
		queuedDownloads = new HashMap<Long, Download>();

		if (this.downloadDir == null || this.downloadDir.equals("")){

			Log.e(TAG, "The download directory was not set correctly, please use 'setDownloadDir()' before requesting downloads");
			return;
		}

		File tmp_download_dir = new File(downloadDir + "/" + TEMP_DOWNLOAD_FOLDER);

		if(!tmp_download_dir.exists()){
			// mkdir creates only the last folder, so downloadDir itself must already exist. A
			// failure is only logged, and the downloads are still enqueued.
			tmp_download_dir.mkdir();

			if(!tmp_download_dir.exists()){

				Log.i(TAG, ("Verzeichnis kann nicht angelegt werden... "));
			}
		}
		// First, register the receiver
		Log.i(TAG, "Registering download receiver ...");

		// From Android 13, a receiver registered at runtime must state whether it is exported,
		// hence the flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
		}else{
			context.registerReceiver(this, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}

		for (Download _download : downloads) {
			String url = "";
			File targetFile = new File(tmp_download_dir, _download.filename);

			if(_download.url != null)
				url = _download.url.replace("http://", "https://"); 															// SSL!
			// The canonical-path check rejects names that would land outside the temp folder, such
			// as '../x.pdf'.
			if (!url.equals("") && _download.filename != null && !_download.filename.equals("")
					&& isInsideDirectory(tmp_download_dir, targetFile)) {

				DownloadManager.Request request =
						new DownloadManager.Request(Uri.parse(url))
								.setDestinationUri(Uri.fromFile(targetFile));

				// Downloads run without a system notification. The returned id is stored on the
				// Download and used as the map key, so onReceive can find the entry.
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
				downloadIds = downloadManager.enqueue(request);
				_download.download_id = downloadIds;
				queuedDownloads.put(downloadIds, _download);

			} else {
				Log.i(TAG, String.format("Download %s has no url or filename, skipping...", _download.filename));
				System.out.printf("DownloadHandler: file '%s' failed.", _download.filename);
				queuedDownloads.remove(_download);
				// Each skipped entry is reported as failed right away, before the remaining
				// entries are enqueued.
				listener.onDownloadFailed(_download.filename);


			}

		}
		if(queuedDownloads.size() != 0){
			// HashMap.clone copies the map but shares the same Download objects.
			requestedDownloads = (HashMap<Long, Download>)queuedDownloads.clone();
		}else{
			// When nothing could be queued, completion is reported at once with the empty file list.
			listener.onAllQuedDownloadsCompleted(downloadedFiles);
		}

	}

	public void cancelRequestedDownloads() {

		if (queuedDownloads != null && queuedDownloads.size() != 0) {

			// Removing through the iterator avoids a ConcurrentModificationException. Afterwards,
			// broadcasts for these ids find no entry and are ignored.
			Iterator<Map.Entry<Long, Download>> it = queuedDownloads.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Long, Download> pairs = it.next();
				downloadManager.remove(pairs.getKey().longValue());
				it.remove();
			}
		}

	}

	// Handle Download Completion
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Download dl;
		Log.i(TAG, "onReceive Action: " + action);

		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

			// A missing id extra yields 0, which matches no enqueued download.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

			// Broadcasts for ids this handler did not enqueue, or has already handled, pass
			// through without effect.
			if(queuedDownloads.containsKey(downloadId)){

				dl = queuedDownloads.get(downloadId);

				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor c = downloadManager.query(query);
				if (c.moveToFirst()) {
					int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
					if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
						// Fetch the filepath from the system database
						String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						File tempFile = new File(URI.create(uriString));
						File targetFile = new File(downloadDir + "/" + dl.filename);

						// The target is checked again against the final directory. For example,
						// with downloadDir /data/dl and filename '../a.pdf', the path resolves to
						// /data/a.pdf, so it is refused and the temp copy is deleted.
						if (!isInsideDirectory(new File(downloadDir.toString()), targetFile)) {
							Log.e(TAG, String.format("Invalid target path for file '%s'.", dl.filename));
							tempFile.delete();
							listener.onDownloadFailed(dl.filename);
						} else {
							if(!(tempFile.renameTo(targetFile))) Log.e(TAG, "Failed to move file from temp download dir.");
							downloadedFiles.add(targetFile);

							Log.i(TAG, "Successful download of file: " + targetFile);
							listener.onDownloadComplete(targetFile);
						}
					}else{
						Log.e(TAG, String.format("Download failed for file '%s / %s'.", dl.filename, dl.url));
						CheckDownloadStatus(downloadId);
						listener.onDownloadFailed(dl.filename);

					}
					// The id leaves the queue only when the cursor had a row; both success and
					// failure count toward finishing the batch.
					queuedDownloads.remove(downloadId);

					c.close();
				}

				// The last handled id finishes the batch. Unregistering throws if the receiver is
				// no longer registered, and the catch turns that into a log entry.
				if (queuedDownloads.size() == 0){

					Log.i(TAG, "Alle Downloads abgeschlossen.");

					// Always Unregister receiver
					try {
						// Uses the context passed to onReceive, which shadows the field.
						context.unregisterReceiver(this);
						Log.i(TAG, "Receiver unregistered.");
					} catch (Exception e){
						Log.e(TAG, "Unable to unregister reciever: " + e.getMessage());
					}

					// downloadedFiles holds every file recorded since construction; nothing here
					// clears it between requests.
					listener.onAllQuedDownloadsCompleted(downloadedFiles);
				}
			}
		}else{
			Log.d(TAG, "Action: " + action);
		}

	}
	
	/**
	 * Strips a trailing '_tmp' from each file recorded by onReceive and renames it. For example,
	 * /dl/a.pdf_tmp becomes /dl/a.pdf, because the last '_' starts the suffix. Names without the
	 * suffix are logged and keep their path. Afterwards downloadedFiles is null, so this can run
	 * only once, and no download may complete after it.
	 */
	public List<File> revertFileNames(List<File> files){
		
		File name_prior;
		for(File file : downloadedFiles){
			String abs_path = file.getAbsolutePath();
			
			if(abs_path.endsWith("_tmp")){
				
				abs_path = abs_path.substring(0, abs_path.lastIndexOf("_"));
			}else{
				
				Log.e(TAG, "Error renaming file: " + file.getAbsolutePath());
			}
			
			name_prior = new File(abs_path);
			file.renameTo(name_prior);
			completedDownloadFiles.add(name_prior);
			
		}
		// release field and return completed files
		downloadedFiles = null;
		return completedDownloadFiles;
	}

	/**
	 * Same renaming as the public overload, but without returning the list.
	 */
	private void revertFileNames() {

		File name_prior;
		for(File file : downloadedFiles){
			String abs_path = file.getAbsolutePath();

			if(abs_path.endsWith("_tmp")){

				abs_path = abs_path.substring(0, abs_path.lastIndexOf("_"));
			}else{

				Log.e(TAG, "Error renaming file: " + file.getAbsolutePath());
			}

			name_prior = new File(abs_path);
			file.renameTo(name_prior);
			completedDownloadFiles.add(name_prior);

		}
		// release field
		downloadedFiles = null;
	}

	public void setDownloadDir(File downloadDir) {
		this.downloadDir = downloadDir;
	}

	/**
	 * Canonical paths resolve '..' and symbolic links before the comparison. The separator is
	 * appended so that /dl does not accept /dl2/x, and the base folder itself does not count as
	 * inside. An IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public void setDownloadEventListener(OnDownloadEventListener listener) {
		this.listener = listener;

	}

	/**
	 * Null until a request has queued at least one download.
	 */
	public Map<Long, Download> getRequestedDownloads() {
		return this.requestedDownloads;
	}

	/**
	 * Only logs the status and reason of one download; it changes no state.
	 */
	private void CheckDownloadStatus(long downloadId) {

		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
			int reasonIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON);
			int status = c.getInt(columnIndex);
			int reason = c.getInt(reasonIndex);

			switch(status) {
				case DownloadManager.STATUS_SUCCESSFUL:
					Log.i("DwnlHdl ChckDwnlStat", "SUCCESSFUL");
					break;
				case DownloadManager.STATUS_FAILED:
					String failedReason;
					switch(reason) {
						case DownloadManager.ERROR_CANNOT_RESUME:
							failedReason = "ERROR_CANNOT_RESUME";
							break;
						case DownloadManager.ERROR_DEVICE_NOT_FOUND:
							failedReason = "ERROR_DEVICE_NOT_FOUND";
							break;
						case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
							failedReason = "ERROR_FILE_ALREADY_EXISTS";
							break;
						case DownloadManager.ERROR_FILE_ERROR:
							failedReason = "ERROR_FILE_ERROR";
							break;
						case DownloadManager.ERROR_HTTP_DATA_ERROR:
							failedReason = "ERROR_HTTP_DATA_ERROR";
							break;
						case DownloadManager.ERROR_INSUFFICIENT_SPACE:
							failedReason = "ERROR_INSUFFICIENT_SPACE";
							break;
						case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
							failedReason = "ERROR_TOO_MANY_REDIRECTS";
							break;
						case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
							failedReason = "ERROR_UNHANDLED_HTTP_CODE";
							break;
						case DownloadManager.ERROR_UNKNOWN:
							failedReason = "ERROR_UNKNOWN";
							break;
						default:
							// Reasons outside the named error codes are logged as a number; for
							// example, 404 gives 'http-Error: 404'.
							failedReason = String.format("http-Error: %d", reason);

					}
					Log.i("DwnlHdl ChckDwnlStat", "FAILED: "+failedReason);
					break;
				case DownloadManager.STATUS_PAUSED:
					String pausedReason;
					switch(reason) {
						case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
							pausedReason = "PAUSED_QUEUED_FOR_WIFI";
							break;
						case DownloadManager.PAUSED_UNKNOWN:
							pausedReason = "PAUSED_UNKNOWN";
							break;
						case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
							pausedReason = "PAUSED_WAITING_FOR_NETWORK";
							break;
						case DownloadManager.PAUSED_WAITING_TO_RETRY:
							pausedReason = "PAUSED_WAITING_TO_RETRY";
							break;
						default:
							// An unlisted pause reason logs 'PAUSED: ' with nothing after it.
							pausedReason = "";
					}
					Log.i("DwnlHdl ChckDwnlStat", "PAUSED: "+pausedReason);
					break;
				case DownloadManager.STATUS_PENDING:
					Log.i("DwnlHdl ChckDwnlStat", "PENDING");
					break;
				case DownloadManager.STATUS_RUNNING:
					Log.i("DwnlHdl ChckDwnlStat", "RUNNING");
					break;
			}
		}
	}

}

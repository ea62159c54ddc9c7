/*
 * Paces tiles onto the screen: other code feeds tiles through addTile while this task takes the
 * most recently added one about every 25 ms. On the UI thread it then builds and shows that tile's
 * views. The loop runs until allTilesLoaded has been called and the queue is empty, then calls the
 * completion listener, which must be set beforehand.
 */
package de.minobex.farbstoffsortiment.memory_game;

import android.os.AsyncTask;
import android.util.Log;

import de.minobex.farbstoffsortiment.util.TaskEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TilesToScreenTask extends AsyncTask<Void, Tile, Void> {
	
	private static final String TAG = TilesToScreenTask.class.getSimpleName();
	private boolean allDone = false;
	/**
	 * Synchronized because addTile and the background loop reach it from different threads.
	 */
	private List<Tile> tiles = Collections.synchronizedList(new ArrayList<Tile>());
	private TaskEventListener<Void> taskEventListener;

	@Override
	protected Void doInBackground(Void... params) {
		// Keeps polling while tiles may still arrive or some remain queued.
		while(!allDone || tiles.size() != 0) {
			try {
				if(isCancelled()) {
					return null;
				}
				if(tiles.size() != 0) {
					// Takes from the end, so the newest queued tile appears first.
					int index = tiles.size()-1;
					Tile doneTile = tiles.get(index);
					tiles.remove(index);
					publishProgress(doneTile);
				}
				//pace the tiles appearing on screen
				Thread.sleep(1000/40);
			} catch (InterruptedException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return null;
	}



	public void allTilesLoaded() {
		allDone = true;
	}
	
	public void addTile(Tile tile) {
		this.tiles.add(tile);
	}
	
	@Override
	protected void onProgressUpdate(Tile... tiles) {
		tiles[0].initViews();
		tiles[0].show();
		super.onProgressUpdate(tiles);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		taskEventListener.onComplete(result);
		super.onPostExecute(result);
	}
	
	public void addTaskEventListener(TaskEventListener<Void> taskEventListener) {
		this.taskEventListener = taskEventListener;
	}

}

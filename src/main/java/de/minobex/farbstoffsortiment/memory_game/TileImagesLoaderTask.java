/*
 * Loads bitmaps for a list of memory tiles on a background thread, shuffling the list first and
 * handing each tile its front, back and empty images before reporting it through the progress
 * listener. The first tile's image bounds decide one scale size for every tile. When that image
 * already fits the tile dimensions, tiles get unscaled decoded images instead. Both listeners must
 * be set before execution, because progress and completion call them without checks. Scaled back
 * and empty bitmaps are created once and shared by all tiles.
 */
package de.minobex.farbstoffsortiment.memory_game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;

import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.util.OnProgressListener;
import de.minobex.farbstoffsortiment.util.TaskEventListener;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class TileImagesLoaderTask extends AsyncTask<List<Tile>, Tile, Void> {

	private static final String TAG = TileImagesLoaderTask.class.getSimpleName();
	private InputStream imageFileStream;
	/**
	 * Set to bounds-only decoding in the constructor, so decoding with it fills outWidth and
	 * outHeight without allocating pixels.
	 */
	private BitmapFactory.Options imageBoundsOptions = new BitmapFactory.Options();
	private BitmapRegionDecoder bitmapDecoder;
	private Bitmap fullSizeImage;
	private Rect cropRect;
	private OnProgressListener<Tile> progressListener;
	private TaskEventListener<Void> taskEventListener;
	private Point tileDimenstions;
	private int targetWidth, targetHeight;
	private Bitmap frontImageBmp;
	private Context context;
	private Bitmap backImage;
	private Bitmap backBmp;
	private Bitmap emptyImage;
	private Bitmap emptyBmp;
	
	public TileImagesLoaderTask(Context context, Point tileDimenstions) {
		super();
		this.context = context;
		this.tileDimenstions = tileDimenstions;
		imageBoundsOptions.inJustDecodeBounds = true;
		// Decoded once here and reused for every tile, scaled or not.
		backImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.rueckseite);
		emptyImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.karte_no_image);
	}
	
	@Override
	protected Void doInBackground(List<Tile>... params) {
		List<Tile> tiles = params[0];
		loadImagesForTiles(tiles);
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Tile... tiles) {
		// Runs on the UI thread for each tile passed to publishProgress, in shuffled order.
		progressListener.onProgress(tiles[0]);
		super.onProgressUpdate(tiles);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		taskEventListener.onComplete(result);
		super.onPostExecute(result);
	}
	
	public void setOnProgressListener(OnProgressListener<Tile> progressListener) {
		this.progressListener = progressListener;
	}
	
	public void setTaskEventListener(TaskEventListener<Void> taskEventListener) {
		this.taskEventListener = taskEventListener;
	}
	
	protected void loadImagesForTiles(List<Tile> tiles) {
		/*
		 * Mix up order
		 */
		Collections.shuffle(tiles);
		
		//cancelled?
		if(isCancelled()) {
			return;
		}
		for(Tile tile : tiles) {
			if(isCancelled()) {
				return;
			}
			Point containerDimensions = tile.getContainerDimensions();
			// Computed only for the first tile that reaches here; that rect and
			// targetWidth/targetHeight then apply to all later tiles.
			if(cropRect == null) {
				try {
					getCropRect(tile, containerDimensions);
				} catch(Exception e) {
					Log.i(TAG, e.getMessage());
				}
			}
			// Only the emptiness of cropRect picks the path; its offsets are not read here.
			if(cropRect.isEmpty()) {
				setUnscaledBitmapValues(tile);
			} else {
				// The front image is decoded in full for each tile and then scaled to the shared
				// target size without filtering.
				fullSizeImage = BitmapFactory.decodeResource(context.getResources(), tile.getImageResId(), null);
				frontImageBmp = Bitmap.createScaledBitmap(fullSizeImage, targetWidth, targetHeight, false);
				if(backBmp == null) {
					backBmp = Bitmap.createScaledBitmap(backImage, targetWidth, targetHeight, false);
				}
				if(emptyBmp == null) {
					emptyBmp = Bitmap.createScaledBitmap(emptyImage, targetWidth, targetHeight, false);
				}
				tile.setImages(frontImageBmp, backBmp, emptyBmp);
			}
			
			//report this tile as done
			publishProgress(tile);
		}
		
	}

	private void setUnscaledBitmapValues(Tile tile) {
		fullSizeImage = BitmapFactory.decodeResource(context.getResources(), tile.getImageResId(), null);
		tile.setImages(fullSizeImage, backImage, emptyImage);
	}

	private void getCropRect(Tile tile, Point containerDimensions) throws Exception {
		BitmapFactory.decodeResource(context.getResources(), tile.getImageResId(), imageBoundsOptions);
		this.cropRect = new Rect();
		// Example: tile 200x150 and image 400x400. The width exceeds 200, and x >= y gives factor
		// = 150/400 = 0.375. The target is 150x150, offsetX = 100-75 = 25 and offsetY = 75-75 = 0,
		// giving rect (25,0,175,150).
		if(imageBoundsOptions.outWidth > tileDimenstions.x || imageBoundsOptions.outHeight > tileDimenstions.y) {
			float factor;
			// The scale factor follows the tile's shorter side, so a wide tile fits the image
			// height and a tall tile fits its width; the other side can still exceed the tile.
			if(tileDimenstions.x >= tileDimenstions.y) {
				factor = tileDimenstions.y / (float) imageBoundsOptions.outHeight;
			} else {
				factor = tileDimenstions.x / (float) imageBoundsOptions.outWidth;
			}
			//Set target(scaled) dimensions 
			targetWidth = (int) (imageBoundsOptions.outWidth * factor);
			targetHeight = (int) (imageBoundsOptions.outHeight * factor);
			
			//Center image on containing view
			int offsetX = (tileDimenstions.x / 2) - (targetWidth / 2);
			// A negative offset is clamped to zero when the scaled image is larger than the tile
			// on that axis.
			if (offsetX < 0) {
				offsetX = 0;
			}
			int offsetY = (tileDimenstions.y / 2) - (targetHeight / 2);
			if (offsetY < 0) {
				offsetY = 0;
			}
			cropRect = new Rect(offsetX, offsetY, offsetX + targetWidth, offsetY + targetHeight);
			
		} else {
			cropRect.setEmpty();
			// Signals the no-scaling case to the caller; targetWidth and targetHeight stay unset
			// then.
			throw new Exception("No rescaling nescesary.");
		}
	}

}

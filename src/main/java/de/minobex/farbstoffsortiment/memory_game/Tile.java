/*
 * Holds one memory card: its match id, image resource and a container view with three image layers
 * that a FlipperControler switches between. The container is inflated at construction, but the
 * layers exist only after setImages and then initViews have run; listener setup must come before
 * initViews, which hands the listener to the controller. Delayed calls let both cards of a pair
 * stay visible for a second before flipping back or disappearing.
 */
package de.minobex.farbstoffsortiment.memory_game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.memory_game.utils.FlipListener;
import de.minobex.farbstoffsortiment.memory_game.utils.FlipperControler;
import de.ce.bibliothek.CEBildbearbeitung;
import de.ce.bibliothek.CESystem;

public class Tile {

	public ImageView back;
	private ImageView front;
	private ImageView noImage;
	private Bitmap frontImage;
	private LinearLayout container;
	/**
	 * Cards with equal values form a pair.
	 */
	public int matchId;
	private int imageResId;
	private FlipperControler flipperControler;
	private ViewGroup parent;
	private FlipListener flipListener;
	private Bitmap backImage;
	private Bitmap emptyImage;

	private Context Kontext;

	public Tile(Context mParent, ViewGroup parent, int imageResId, int matchId) {
		Kontext = mParent;
		this.parent = parent;
		this.matchId = matchId;
		inflateLayout();
		// Stored after inflation; inflateLayout does not use it.
		this.imageResId = imageResId;
	}

	private void inflateLayout() {
		LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with the table as parent for layout parameters but not attached, since the
		// populator adds it to a row itself.
		container = (LinearLayout) layoutInflater.inflate(R.layout.memory_game_view_tile, parent, false);
	}

	public void setFrontImage(Bitmap frontImage) {
		this.frontImage = frontImage;
	}

	private void initFrontImage(Bitmap frontImage) {
		front = new ImageView(container.getContext());
		// Corners rounded with a radius of 5 dp converted to pixels for this activity's display.
		front.setImageBitmap(CEBildbearbeitung.getRoundedCornerBitmap(frontImage, CESystem.DpInPixel((Activity) Kontext, 5)));
		container.addView(front);
	}

	private void initBackImage(Bitmap backImage) {
		back = new ImageView(container.getContext());
		back.setImageBitmap(CEBildbearbeitung.getRoundedCornerBitmap(backImage, CESystem.DpInPixel((Activity) Kontext, 5)));
		container.addView(back);
	}

	private void initNoImage(Bitmap emptyImage) {
		noImage = new ImageView(container.getContext());
		noImage.setImageBitmap(emptyImage);
		container.addView(noImage);
	}

	public Point getContainerDimensions() {
		return new Point(container.getWidth(), container.getHeight());
	}

	public int getImageResId() {
		return imageResId;
	}

	/**
	 * Needs all three image views, so it can only run from initViews after they exist.
	 */
	private void initFlipController() {
		flipperControler = new FlipperControler(back, front, noImage);
	}

	public void setTileFlipListener(FlipListener flipListener) {
		this.flipListener = flipListener;
	}

	public void disable() {
		flipperControler.disable();
	}

	public void enable() {
		flipperControler.enable();
	}

	public View getContainer() {
		return container;
	}

	/**
	 * After 1000 ms the card turns face down and can be tapped again; the handler is tied to the
	 * calling thread's looper.
	 */
	public void delayedFlipBack() {
		Runnable task = new Runnable() {

			@Override
			public void run() {
				flipperControler.flipBack();
				enable();
			}
		};

		Handler worker = new Handler();
		worker.postDelayed(task, 1000);
	}

	/**
	 * After 1000 ms the card is hidden and left disabled, so a found pair cannot be flipped again.
	 */
	public void delayedRemove() {
		Runnable task = new Runnable() {

			@Override
			public void run() {
				flipperControler.flipGone();
			}
		};

		Handler worker = new Handler();
		worker.postDelayed(task, 1000);
	}

	public void show() {
		flipperControler.flipShow();
		enable();
	}

	public void destroy() {
		flipperControler.destroy();
		flipperControler = null;
	}

	public void setImages(Bitmap frontImage, Bitmap backImage, Bitmap emptyImage) {
		this.frontImage = frontImage;
		this.backImage = backImage;
		this.emptyImage = emptyImage;
	}

	/**
	 * The empty, back and front layers are added in that order; the listener is attached last, so
	 * setTileFlipListener must have been called before this.
	 */
	public void initViews() {
		initNoImage(emptyImage);
		initBackImage(backImage);
		initFrontImage(frontImage);
		initFlipController();
		flipperControler.setFlipListener(flipListener, this);
	}

}

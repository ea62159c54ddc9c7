/*
 * Manages a tile's three image views, back, image and noImage, starting with only noImage visible.
 * Taps on the back view report the tile to the FlipListener, which must be set first, and then
 * flip between back and image. flipGone and flipShow move to and from noImage. isFirstImage tracks
 * whether back or image is showing.
 */
package de.minobex.farbstoffsortiment.memory_game.utils;

import android.view.View;
import android.widget.ImageView;

import de.minobex.farbstoffsortiment.memory_game.Tile;

public class FlipperControler implements View.OnClickListener {
	
	/**
	 * Duration in milliseconds of each half of a flip, read by Flip3dAnimator when an animation is
	 * built.
	 */
	public static int ANIMATION_SPEED = 100;
	
	private ImageView back;
	private ImageView image;
	private ImageView noImage;
	private boolean isFirstImage = true;
	private FlipListener listener;
	private Tile associatedTile;

	public FlipperControler(ImageView back, ImageView image, ImageView noImage) {
		this.back = back;
		back.setVisibility(View.GONE);
		this.image = image;
		image.setVisibility(View.GONE);
		this.noImage = noImage;
		noImage.setVisibility(View.VISIBLE);
		this.back.setOnClickListener(this);
	}
	
	public void disable() {
		back.setClickable(false);
	}
	
	public void enable() {
		back.setClickable(true);
	}
	
	public void setFlipListener(FlipListener listener, Tile associatedTile) {
		this.listener = listener;
		this.associatedTile = associatedTile;
	}
	
	@Override
	public void onClick(View v) {
		// The listener hears the tap before the flip starts.
		this.listener.onTileFlip(associatedTile);
		if(isFirstImage) {
			flipForward();
		} else {
			flipBack();
		}
		
	}
	
	private void flipForward() {
		isFirstImage = !isFirstImage;
		new ForwardFlipper(back, image).start();
	}
	
	public void flipBack() {
		isFirstImage = !isFirstImage;
		new BackFlipper(image, back).start();
	}
	
	public void flipGone() {
		// Leaves isFirstImage unchanged while the image view gives way to noImage.
		new BackFlipper(image, noImage).start();
	}
	
	public void flipShow() {
		new ForwardFlipper(noImage, back).start();
	}
	
	public void destroy() {
		back = null;
		image = null;
		noImage = null;
	}
	
}

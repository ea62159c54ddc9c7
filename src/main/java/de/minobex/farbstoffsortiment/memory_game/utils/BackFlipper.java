/*
 * Flips from one image view to another. The visible view rotates from 0 to 90 degrees around its
 * center, then visibility is swapped and the hidden view rotates from -90 back to 0.
 * Flip3dAnimator calls onAnimationHalfway after the first half and onAnimationDone after the
 * second, after which the view references are dropped.
 */
package de.minobex.farbstoffsortiment.memory_game.utils;

import android.view.View;
import android.widget.ImageView;

public class BackFlipper extends AbstractFlipper {

	protected ImageView initiallyVisible;
	protected ImageView initiallyHidden;
	protected float centerX;
	protected float centerY;
	
	public BackFlipper(ImageView initiallyVisible, ImageView initiallyHidden) {
		this.initiallyVisible = initiallyVisible;
		this.initiallyHidden = initiallyHidden;
	}
	
	@Override
	public void start() {
		resetImageCenterFields();
		Flip3dAnimator flipAnim = new Flip3dAnimator(0, 90, centerX, centerY);
		flipAnim.setOnAnimationHalfwayListener(this);
		initiallyVisible.startAnimation(flipAnim);
	}
	
	@Override
	public void onAnimationHalfway() {
		swapViews();
		continueAnimating();
	}
	
	private void swapViews() {
		initiallyVisible.setVisibility(View.GONE);
		initiallyHidden.setVisibility(View.VISIBLE);
		initiallyHidden.requestFocus();
	}
	
	private void continueAnimating() {
		Flip3dAnimator flipAnim = new Flip3dAnimator(-90, 0, centerX, centerY);
		flipAnim.setOnAnimationEndListener(this);
		initiallyHidden.startAnimation(flipAnim);
	}
	
	protected void resetImageCenterFields() {
		// The center comes from the view's laid-out size, so the view must already be measured; a
		// zero size puts the pivot at its top-left corner.
		this.centerX = initiallyVisible.getWidth() / 2f;
		this.centerY = initiallyVisible.getHeight() / 2f;
	}
	
	@Override
	public void onAnimationDone() {
		// Dropping the views ends this flipper's use; start cannot run again afterwards.
		initiallyVisible = null;
		initiallyHidden = null;
	}

}

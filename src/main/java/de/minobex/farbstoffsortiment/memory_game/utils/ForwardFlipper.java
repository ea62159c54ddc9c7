/*
 * Mirrors BackFlipper in the other direction: the visible view turns from 0 to -90 degrees, is
 * hidden while the other view is shown, and that view turns from 90 back to 0. Flip3dAnimator
 * delivers the halfway callback and then the done callback.
 */
package de.minobex.farbstoffsortiment.memory_game.utils;

import android.view.View;
import android.widget.ImageView;

public class ForwardFlipper extends AbstractFlipper {

	protected ImageView initiallyVisible;
	protected ImageView initiallyHidden;
	protected float centerX;
	protected float centerY;
	
	public ForwardFlipper(ImageView initiallyVisible, ImageView initiallyHidden) {
		this.initiallyVisible = initiallyVisible;
		this.initiallyHidden = initiallyHidden;
	}
	
	@Override
	public void start() {
		resetImageCenterFields();
		Flip3dAnimator flipAnim = new Flip3dAnimator(0, -90, centerX, centerY);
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
		Flip3dAnimator flipAnim = new Flip3dAnimator(90, 0, centerX, centerY);
		flipAnim.setOnAnimationEndListener(this);
		initiallyHidden.startAnimation(flipAnim);
	}
	
	protected void resetImageCenterFields() {
		// The pivot uses the drawable's intrinsic size rather than the view's size, so the view
		// must hold a drawable when start runs.
		this.centerX = initiallyVisible.getDrawable().getIntrinsicWidth() / 2f;
		this.centerY = initiallyVisible.getDrawable().getIntrinsicHeight() / 2f;
	}
	
	@Override
	public void onAnimationDone() {
		initiallyVisible = null;
		initiallyHidden = null;
	}
	
}

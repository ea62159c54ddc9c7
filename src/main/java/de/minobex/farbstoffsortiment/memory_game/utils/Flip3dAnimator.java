/*
 * Rotates a view around the vertical axis between two angles with a camera projection, so it
 * appears to turn in 3D around a given center point. Each run lasts
 * FlipperControler.ANIMATION_SPEED milliseconds, decelerates, and keeps its last transform. On end
 * it calls the halfway listener if one is set and otherwise the end listener, so a flip uses two
 * animators, each given one of the listeners.
 */
package de.minobex.farbstoffsortiment.memory_game.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class Flip3dAnimator extends Animation implements
		Animation.AnimationListener {

	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private Camera mCamera;
	private OnAnimationEndListener doneListener;
	private OnAnimationHalfwayListener halwayListener;

	public Flip3dAnimator(float fromDegrees, float toDegrees, float centerX, float centerY) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		setDuration(FlipperControler.ANIMATION_SPEED);
		setFillAfter(true);
		setInterpolator(new DecelerateInterpolator());
		// Listens to itself so the end event reaches the flip listeners.
		setAnimationListener(this);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is created here, so applyTransformation relies on the framework calling
		// initialize first.
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = mFromDegrees;
		// Linear in interpolated time: going from 0 to 90 at time 0.5 gives 45 degrees.
		float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

		final float centerX = mCenterX;
		final float centerY = mCenterY;
		final Camera camera = mCamera;

		final Matrix matrix = t.getMatrix();

		camera.save();
		camera.rotateY(degrees);
		// save/restore leaves the camera unrotated for the next frame, since each frame sets an
		// absolute angle.
		camera.getMatrix(matrix);
		camera.restore();

		// Moving the center to the origin before rotating and back afterwards makes the rotation
		// pivot on (centerX, centerY) instead of the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	public void setOnAnimationHalfwayListener(
			OnAnimationHalfwayListener listener) {
				this.halwayListener = listener;
			}

	public void setOnAnimationEndListener(OnAnimationEndListener listener) {
		this.doneListener = listener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing each listener after use keeps a later end event from calling it again.
		if(halwayListener != null) {
			halwayListener.onAnimationHalfway();
			halwayListener = null;
		} else {
			doneListener.onAnimationDone();
			doneListener = null;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}

/*
 * Base for two-phase flip animations: start runs the first half, and the halfway and end callbacks
 * drive the rest.
 */
package de.minobex.farbstoffsortiment.memory_game.utils;

public abstract class AbstractFlipper implements
		OnAnimationHalfwayListener, OnAnimationEndListener {

	public abstract void start();

	@Override
	public abstract void onAnimationHalfway();

	@Override
	public abstract void onAnimationDone();
	protected float centerX;
	protected float centerY;
}

/*
 * Called when the first half of a flip ends, so the flipper can swap views and start the second
 * half.
 */
package de.minobex.farbstoffsortiment.memory_game.utils;

public interface OnAnimationHalfwayListener {

	public void onAnimationHalfway();
	
}

/*
 * Called once when the second half of a flip finishes, letting the flipper release its views.
 */
package de.minobex.farbstoffsortiment.memory_game.utils;

public interface OnAnimationEndListener {
	public void onAnimationDone();
}

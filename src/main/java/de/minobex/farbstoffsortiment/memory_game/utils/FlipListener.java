/*
 * Callback that a tile's flip controller invokes with its tile each time the tile's back view is
 * tapped.
 */
package de.minobex.farbstoffsortiment.memory_game.utils;

import de.minobex.farbstoffsortiment.memory_game.Tile;

public interface FlipListener {
	
	public void onTileFlip(Tile tappedTile);
}

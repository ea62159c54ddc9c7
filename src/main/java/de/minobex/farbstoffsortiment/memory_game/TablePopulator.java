/*
 * Splits a table's measured size into a 5 by 6 grid and fills it row by row with tile containers
 * from a list. The cell size is computed once in the constructor, so the table must already be
 * laid out, and the list must hold at least 30 tiles or the fill stops with an index error.
 */
package de.minobex.farbstoffsortiment.memory_game;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

public class TablePopulator {

	private TableLayout containerLayout;
	private int tileWidth;
	private int tileHeight;
	private static int GRID_WIDTH = 5;
	private static int GRID_HEIGHT = 6;

	public TablePopulator(TableLayout tableLayout) {
		containerLayout = tableLayout;
		calculateTileDimensions();
	}

	private void calculateTileDimensions() {
		// Integer division; for example 1080 by 1296 px gives cells of 216 by 216.
		tileWidth = containerLayout.getWidth() / GRID_WIDTH;
		tileHeight = containerLayout.getHeight() / GRID_HEIGHT;
	}

	public Point getTileDimentions() {
		return new Point(tileWidth, tileHeight);
	}

	public void populateFromTilesList(List<Tile> tiles) {
		int index = 0;
		for (int i = 0; i <= GRID_HEIGHT - 1; i++) {
			TableRow tableRow = new TableRow(containerLayout.getContext());
			// Rows get ids 100 to 105.
			tableRow.setId(i + 100);
			TableLayout.LayoutParams tableLayout = new TableLayout.LayoutParams();
			tableLayout.width = TableLayout.LayoutParams.WRAP_CONTENT;
			tableLayout.height = TableLayout.LayoutParams.WRAP_CONTENT;
			tableLayout.weight = 1.0f;
			for (int j = 0; j <= GRID_WIDTH - 1; j++) {
				// Tiles are consumed in list order, left to right then top to bottom, so the list
				// order is the board layout.
				Tile tile = tiles.get(index);
				View view = tile.getContainer();
				index++;
				TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
				layoutParams.height = tileHeight;
				layoutParams.width = tileWidth;
				layoutParams.gravity = Gravity.CENTER;
				view.setLayoutParams(layoutParams);
				tableRow.addView(view);
			}
			tableRow.setLayoutParams(tableLayout);
			containerLayout.addView(tableRow, tableLayout);
		}
		// Columns stretch to fill the width and shrink if the fixed cell sizes would overflow it.
		containerLayout.setStretchAllColumns(true);
		containerLayout.setShrinkAllColumns(true);
	}

}

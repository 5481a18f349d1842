/*
 * Chooses the flag grid's column count, row count and cell size in pixels from the display's pixel
 * height. The defaults of 4 columns, 5 rows and 75 pixels stay when no activity is given. The
 * constructor does all the work once, and the game screen then reads the results through the
 * getters.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.app.Activity;
import android.util.DisplayMetrics;

public class GameMetrics {

	protected int clearCellSize = 75;
	protected int cellSize = 75;
	protected int cell_x_qty = 4;
	protected int cell_y_qty = 5;
	/**
	 * Set true only by the two branches for heights over 1200 other than exactly 1280.
	 */
	protected boolean honeyComb = false;

	/**
	 * A 480 x 800 screen matches none of the height branches, so it gets the fallback of 480 / 4 =
	 * 120-pixel cells in the default 4 by 5 grid.
	 */
	public GameMetrics(Activity context) {

		if (context != null) {

			// Work out the grid from the screen metrics
			DisplayMetrics metrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// Prints the measured metrics to standard output.
			System.out.println("Pixel Width: " + metrics.widthPixels);
			System.out.println("Pixel Height: " + metrics.heightPixels);
			System.out.println("Density: " + metrics.density);

			// Tested before the > 1200 branch, which 1280 would otherwise match; 1184 would
			// otherwise fall to the width-based fallback.
			if (metrics.heightPixels == 1280 || metrics.heightPixels == 1184) {
				setCell_x_qty(5);
				setCell_y_qty(6);
				clearCellSize = 300;
				cellSize = 200;

			}

			else if (metrics.heightPixels >= 1776) {
				setHoneyComb(true);
				setCell_x_qty(5);
				setCell_y_qty(7);
				clearCellSize = 100;
				cellSize = 410;

			}

			else if (metrics.heightPixels > 1200) {
				setHoneyComb(true);
				setCell_x_qty(5);
				setCell_y_qty(7);
				clearCellSize = 100;
				cellSize = 155;

			}

			else {
				// The column count is still the default 4 here, since no other branch ran.
				clearCellSize = metrics.widthPixels / getCell_x_qty();
				cellSize = metrics.widthPixels / getCell_x_qty();

			}

			// A 320-pixel height has already taken the fallback, so clearCellSize keeps width / 4
			// while cellSize is replaced by 49.
			if (metrics.heightPixels == 320) {
				setCell_x_qty(4);
				setCell_y_qty(5);

				cellSize = 49;
			}

		}

	}

	public int getClearCellSize() {
		return clearCellSize;
	}

	public void setClearCellSize(int clearCellSize) {
		this.clearCellSize = clearCellSize;

	}

	/**
	 * @return the cellSize
	 */
	public int getCellSize() {
		return cellSize;
	}

	/**
	 * @param cellSize
	 *            the cellSize to set
	 */
	public void setCellSize(int cellSize) {
		this.cellSize = cellSize;
	}

	/**
	 * @return the cell_x_qty
	 */
	public int getCell_x_qty() {
		return cell_x_qty;
	}

	/**
	 * @param cell_x_qty
	 *            the cell_x_qty to set
	 */
	public void setCell_x_qty(int cell_x_qty) {
		this.cell_x_qty = cell_x_qty;
	}

	/**
	 * @return the cell_y_qty
	 */
	public int getCell_y_qty() {
		return cell_y_qty;
	}

	/**
	 * @param cell_y_qty
	 *            the cell_y_qty to set
	 */
	public void setCell_y_qty(int cell_y_qty) {
		this.cell_y_qty = cell_y_qty;
	}

	/**
	 * @return the honeyComb
	 */
	public boolean isHoneyComb() {
		return honeyComb;
	}

	/**
	 * @param honeyComb
	 *            the honeyComb to set
	 */
	public void setHoneyComb(boolean honeyComb) {
		this.honeyComb = honeyComb;
	}

}

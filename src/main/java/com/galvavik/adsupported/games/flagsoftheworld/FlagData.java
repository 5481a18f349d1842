/*
 * Holds one country's flag record (name, info link, a rank that also names its image asset) plus
 * the guessing state of one round. The constructor takes the grid size from GameMetrics, so
 * NUMBER_OF_FLAGS equals rows times columns. The scoring methods combine the stored start and end
 * times with the guess count. An end time of zero marks an unsolved flag and scores zero.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Class containing information about the current flag data
 *
 */
public class FlagData implements Comparable<FlagData> {
	
	protected int NUMBER_OF_FLAGS = 20;
	private String country;
	private String info_url;
	private int rank;
	private Context context = null;
	
	private int sortOrder = -1;
	
	private Drawable flagImage = null;

	private boolean active = true;
	protected long timeGuessStart = 0;
	protected long timeGuessEnd = 0;
	protected int numberOfGuesses = 0;
	
	/**
	 * Constructors
	 */
	public FlagData(Context c) {
		this.context = c;
		// The context must be an Activity, because it is cast here; any other context throws
		// ClassCastException.
		GameMetrics gameMetrics = new GameMetrics((Activity)c);
		
		this.CELL_SIZE = gameMetrics.getCellSize();
		this.ROW_QTY = gameMetrics.getCell_y_qty();
		this.COL_QTY = gameMetrics.getCell_x_qty();
		this.CELL_QUANTITY = COL_QTY * ROW_QTY;
		
		this.NUMBER_OF_FLAGS = ROW_QTY * COL_QTY;
	}
	
	/**
	 * Getters and setters
	 */
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getInfo_url() {
		return info_url;
	}
	public void setInfo_url(String infoUrl) {
		info_url = infoUrl;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public Drawable getFlagImage() {
		// Loads 60x60/<rank>.png from assets on first use and caches it. If the load fails, the
		// trace is printed, null is returned and the load is tried again on the next call.
		if (flagImage == null) {
			try {
				InputStream currentFlag = context.getAssets().open("60x60/" + getRank() + ".png");
				flagImage = BitmapDrawable.createFromStream(
						currentFlag, getRank() + ".png");
				currentFlag.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return flagImage;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getNumberOfGuesses() {
		return numberOfGuesses;
	}

	public void setNumberOfGuesses(int numberOfGuesses) {
		this.numberOfGuesses = numberOfGuesses;
	}

	public long getTimeGuessStart() {
		return timeGuessStart;
	}

	public void setTimeGuessStart(long timeGuessStart) {
		this.timeGuessStart = timeGuessStart;
	}

	public long getTimeGuessEnd() {
		return timeGuessEnd;
	}

	public void setTimeGuessEnd(long timeGuessEnd) {
		this.timeGuessEnd = timeGuessEnd;
	}

	public int getTimeBonusMultiplier() {
		// Counts whole 3-second spans between start and end: start 0 and end 9000 give 3.
		return this.getTimeGuessEnd() == 0 ? 0 : ((int)(this.getTimeGuessEnd() - this.getTimeGuessStart()) / 3000);
	}
	
	public int getAccuracyMultiplier() {
		// With 20 flags and 5 guesses this is 15; 20 or more guesses still give 1.
		return this.getTimeGuessEnd() == 0 ? 0 : (this.getNumberOfGuesses() < this.NUMBER_OF_FLAGS ? (this.NUMBER_OF_FLAGS - this.getNumberOfGuesses()) : 1);
	}
	
	public int getScore() {

		// Time part (NUMBER_OF_FLAGS minus the time bonus, floored at 1) plus the accuracy part,
		// each times 100. With 20 flags, bonus 3 and accuracy 15 the score is 1700 + 1500 = 3200.
		return this.getTimeGuessEnd() == 0 ? 0 : (((this.NUMBER_OF_FLAGS - this.getTimeBonusMultiplier() < 0) ? 1 : this.NUMBER_OF_FLAGS - this.getTimeBonusMultiplier()) * 100 + this.getAccuracyMultiplier() * 100);
	}
	
	@Override
	public int compareTo(FlagData otherFlagData) {
		// Ascending by sortOrder, the draw position the factory assigns.
		return this.sortOrder - otherFlagData.sortOrder;
	}
	
	public int compareTo(String acceptedCountry) {
		return this.getCountry().compareTo(acceptedCountry);
	}
	
	protected int CELL_SIZE, ROW_QTY, COL_QTY, CELL_QUANTITY;
}

/*
 * Builds a FlagData for every data row of the countries.csv asset and keeps them in m_flagRows. It
 * also loads the shared empty-flag image, scaled to the grid's cell size. GetRandomFlags draws
 * NUMBER_OF_FLAGS distinct rows from that list in random order for a game. The grid size comes
 * from GameMetrics, so NUMBER_OF_FLAGS equals rows times columns.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class FlagDataFactory {

	protected ArrayList<FlagData> m_flagRows = null;
	protected AssetManager m_assets;
	
	protected Drawable emptyFlagLogo = null;
	
	protected int CELL_SIZE, ROW_QTY, COL_QTY, CELL_QUANTITY;
	protected int NUMBER_OF_FLAGS = 20;
	
	/**
	 * Getters and Setters
	 */
	public ArrayList<FlagData> getflagRows() 
	{
		return m_flagRows;
	}
	
	public FlagDataFactory(Context c) throws IOException
	{
		
		GameMetrics gameMetrics;
		// Only an Activity is handed to GameMetrics; any other context gets null.
		if (c instanceof Activity) {
			gameMetrics = new GameMetrics((Activity)c);
		} else {
			gameMetrics = new GameMetrics(null);
		}
		
		this.CELL_SIZE = gameMetrics.getCellSize();
		this.ROW_QTY = gameMetrics.getCell_y_qty();
		this.COL_QTY = gameMetrics.getCell_x_qty();
		this.CELL_QUANTITY = COL_QTY * ROW_QTY;
		this.NUMBER_OF_FLAGS = ROW_QTY * COL_QTY;
		
		m_flagRows = new ArrayList<FlagData>();

		m_assets = c.getAssets();
		try {
			
			String [] countryRows = IOOperations.readTextFile(c,
					"countries.csv").split("\n");
			
			// the first row is a header
			for (int i = 1; i < countryRows.length; i++) {
				String [] currentRow = countryRows[i].split(",");
				FlagData currentRowObj = new FlagData(c);
				
				// column 1: country name, column 4: info url
				
				currentRowObj.setRank(i - 1);
				// Double quotes (char 34) become char 0, which trim removes at the ends, so
				// "France" becomes France.
				currentRowObj.setCountry(currentRow[1].replace((char) 34, (char) 0).trim());
				currentRowObj.setInfo_url(currentRow[4]);
				
				m_flagRows.add(currentRowObj);
			}
	        
			InputStream emptyFlagStream = m_assets.open("60x60/empty_flag.png");
			Drawable drawableEmptyFlag = BitmapDrawable.createFromStream(
					emptyFlagStream, "empty_flag.png");
			emptyFlagStream.close();

			// Scaled to a CELL_SIZE square so it fills one grid cell.
			Bitmap bitmapEmptyFlag = ((BitmapDrawable)drawableEmptyFlag).getBitmap();
			
			//Scale the photo to be the size of a cell
			drawableEmptyFlag = new BitmapDrawable(Bitmap.createScaledBitmap(bitmapEmptyFlag, CELL_SIZE, CELL_SIZE, true));
			
			this.setEmptyFlagLogo(drawableEmptyFlag);
			
		} catch (IOException e) {
			throw e;
		}
	}

	public Drawable getEmptyFlagLogo() {
		return emptyFlagLogo;
	}

	public void setEmptyFlagLogo(Drawable emptyFlagLogo) {
		this.emptyFlagLogo = emptyFlagLogo;
	}

	/**
	 * Return a random sample of flags
	 */
	public ArrayList<FlagData> GetRandomFlags(int numberOfFlags) throws IOException
	{
		ArrayList<FlagData> returnValue = new ArrayList<FlagData>();
	
		int count = 0;
		// Draws random rows until NUMBER_OF_FLAGS distinct ones are collected. The contains check
		// compares object references and skips repeats. Each pick's sortOrder is set to its draw
		// position, and the FlagData objects shared with m_flagRows are changed in place.
		while (count < NUMBER_OF_FLAGS)
		{
			FlagData dataItem = null;
			Random r = new Random();
			int nextRowIndex = r.nextInt(m_flagRows.size());
	
			dataItem = (FlagData)m_flagRows.toArray()[nextRowIndex];
			if (!returnValue.contains(dataItem)) {
				dataItem.setSortOrder(count);
				returnValue.add(dataItem);
				count++;
			}
		}
		
		// Sorting by sortOrder keeps the draw order, because sortOrder equals each flag's
		// insertion position.
		Collections.sort(returnValue);
		
		return returnValue;
	}
}

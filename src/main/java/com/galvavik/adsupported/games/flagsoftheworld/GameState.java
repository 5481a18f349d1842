/*
 * Tracks one quiz game: a board of flags sized to the screen grid, the flag currently asked for,
 * the correct and incorrect counts, and the positions already asked. newGame fills the board and
 * picks a flag, checkUserAnswer scores a tap, and nextFlag moves on without repeats. The two
 * serialised-state methods turn all of this into comma-separated text and back, so a game can be
 * saved and resumed.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GameState {
	
	
	
	protected int currentFlagIndex = -1;
	protected int numberIncorrect = 0;
	protected int numberCorrect = 0;
	/**
	 * Board positions already asked in this game; nextFlag never picks one of these.
	 */
	protected ArrayList<Integer> flagHistory = new ArrayList<Integer>();
	
	
	
	
	// Storage for class dependencies
	protected Context applicationContext = null;
	protected FlagDataFactory flagFactory = null; 
	protected ArrayList<FlagData> currentFlags;
	
	protected int CELL_SIZE;
	protected int ROW_QTY;
	protected int COL_QTY;
	protected int CELL_QUANTITY;
	protected int NUMBER_OF_FLAGS;
	
	
	public GameState(Context c) throws IOException {
		this.applicationContext = c;
		this.flagFactory  = new FlagDataFactory(applicationContext);
		// The cast requires the context passed in to be an Activity; an IOException from the
		// factory propagates to the caller.
		GameMetrics metrics = new GameMetrics((Activity)this.applicationContext);
		CELL_SIZE = metrics.getCellSize();
		ROW_QTY = metrics.getCell_y_qty();
		COL_QTY = metrics.getCell_x_qty();
		// Both counts equal rows times columns, one flag per cell: a 4 by 5 grid gives 20 flags.
		CELL_QUANTITY = COL_QTY * ROW_QTY; 
		NUMBER_OF_FLAGS = ROW_QTY * COL_QTY;
		
	}
	
	
	
	
	
	
	/**
	 * The first line holds the correct count, the incorrect count and the current index, each
	 * followed by a comma, so 3 right, 1 wrong and flag 7 give "3,1,7,". Each further line is
	 * position, rank, 1 or 0 for active, and sort order, in currentFlags order.
	 */
	public String getSerialisedState() {
		StringBuilder serialised  = new StringBuilder();
		
		serialised.append(this.getNumberCorrect());
		serialised.append(",");
		serialised.append(this.getNumberIncorrect());
		serialised.append(",");
		serialised.append(this.getCurrentFlagIndex());
		serialised.append(",");
		serialised.append("\n");
		
		//uid,rank,active,sortorder
		
		for (int j = 0; j < this.currentFlags.size(); j++) {
			serialised.append(j);
			serialised.append(",");
			serialised.append(((FlagData) this.currentFlags.toArray()[j]).getRank());
			serialised.append(",");
			boolean flagStatus = ((FlagData) this.currentFlags.toArray()[j]).isActive();
			serialised.append((flagStatus == true) ? "1"  : "0");
			serialised.append(",");
			serialised.append(((FlagData) this.currentFlags.toArray()[j]).getSortOrder());
			serialised.append("\n");
		}
		
		
		
		return serialised.toString();
	}
	
	
	
	
	
	
	/**
	 * @param stateInfo (String)) : Representation of the previous game state.
	 * 
	 */
	public void setSerialisedState(String stateInfo) {
		
		// Expects the layout that getSerialisedState writes, with at least NUMBER_OF_FLAGS lines
		// after the first; an empty string throws NumberFormatException when the first count is
		// parsed.
		String [] configuration = stateInfo.split("\n");
		String [] scoreconfig = configuration[0].split(",");
		
		// correct
		this.setNumberCorrect(Integer.parseInt(scoreconfig[0]));
		// incorrect
		this.setNumberIncorrect(Integer.parseInt(scoreconfig[1]));
		this.currentFlags = new ArrayList<FlagData>();
		this.flagHistory = new ArrayList<Integer>();
		
		for (int i = 0; i < this.NUMBER_OF_FLAGS; i++) {
			String [] flagconfig = configuration[i+1].split(",");
			// rank
			int currentFlagUid = Integer.parseInt(flagconfig[1]);
			
			boolean active = false;
			if (flagconfig[2].equals("1")) {
				active = true;
			}
			
			// The second column is used as an index into the factory's flag rows, and the object
			// found there is reused and changed in place.
			FlagData flag = (FlagData) this.flagFactory.getflagRows().toArray()[currentFlagUid];
			
			flag.setRank(currentFlagUid);
			flag.setActive(active);
			int sortOrder =  Integer.parseInt(flagconfig[3]);
			flag.setSortOrder(sortOrder);
			this.currentFlags.add(flag);
			
			// Inactive flags were already found, so their saved position goes back into the
			// history and nextFlag will not choose them again.
			if (active == false) {
				this.flagHistory.add(new Integer(i));
			}
			
		}
		
		Collections.sort(this.currentFlags);

		// current flag.
		this.setCurrentFlagIndex(Integer.parseInt(scoreconfig[2]));
		
		
	}

	
	/**
	 * Starts a new game
	 */
	public void newGame() {
		
		// setup the flags.
		try {
			// If GetRandomFlags throws, the exception is dropped and currentFlags keeps its
			// previous value.
			this.currentFlags = this.flagFactory.GetRandomFlags(NUMBER_OF_FLAGS);
			Collections.sort(this.currentFlags);
			
		} catch (Exception e) {
		}
		// The history is cleared before the first pick, and true is passed so the -1 index is not
		// recorded.
		this.flagHistory = new ArrayList<Integer>();
		this.nextFlag(true);
	}
	
	/**
	 * Moves on to the next flag that hasn't been picked before in the current game 
	 * @param isFirstFlag true when starting a game, so no previous flag is added to the history
	 */
	public void nextFlag(boolean isFirstFlag) {
		
		if (isFirstFlag == false) {
			flagHistory.add(new Integer(this.currentFlagIndex));
		}
		currentFlagIndex = -1;
		
		

		// Draws random positions until one outside the history turns up, so at least one position
		// must be absent from it or this loop does not end.
		while (currentFlagIndex == -1) {
			
			Random rand = new Random();
			int newRandom = rand.nextInt(NUMBER_OF_FLAGS);
			
			if (flagHistory.contains(new Integer(newRandom)) == false) {
				currentFlagIndex = newRandom;
			}
			
		}
	}
	

	/**
	 * Returns the current flag being displayed
	 */
	public FlagData getCurrentFlag() {
		
		// currentFlagIndex must lie within the list; at -1 this throws.
		return (FlagData) this.currentFlags.toArray()[currentFlagIndex];
	}
	
	/**
	 * Checks whether the user's answer is correct. 
	 * @param tappedIndex
	 * @return true if correct, else false
	 */
	public boolean checkUserAnswer(int tappedIndex) {

		boolean result = false;

		// A right answer counts and marks the flag inactive but does not advance; the caller moves
		// on with nextFlag.
		if (tappedIndex == currentFlagIndex) {
			this.numberCorrect += 1;
			((FlagData) this.currentFlags.toArray()[this.currentFlagIndex]).setActive(false);
			result = true;
		} else {
			this.numberIncorrect += 1;
		}

		return result;
	}
	
	
	public int flagsLeft() {
		
		// The current flag is not yet in the history, hence the extra 1: with 20 flags and 5 asked
		// before, 14 remain after this one.
		return NUMBER_OF_FLAGS - flagHistory.size() - 1;
	}
	
	
	
	

	public int getCurrentFlagIndex() {
		return currentFlagIndex;
	}



	public void setCurrentFlagIndex(int currentFlagIndex) {
		this.currentFlagIndex = currentFlagIndex;
	}



	public int getNumberIncorrect() {
		return numberIncorrect;
	}



	public void setNumberIncorrect(int numberIncorrect) {
		this.numberIncorrect = numberIncorrect;
	}



	public int getNumberCorrect() {
		return numberCorrect;
	}



	public void setNumberCorrect(int numberCorrect) {
		this.numberCorrect = numberCorrect;
	}



	public ArrayList<Integer> getFlagHistory() {
		return flagHistory;
	}



	public void setFlagHistory(ArrayList<Integer> flagHistory) {
		this.flagHistory = flagHistory;
	}



	public Context getApplicationContext() {
		return applicationContext;
	}



	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}



	public FlagDataFactory getFlagFactory() {
		return flagFactory;
	}



	public void setFlagFactory(FlagDataFactory flagFactory) {
		this.flagFactory = flagFactory;
	}




	public ArrayList<FlagData> getCurrentFlags() {
		return currentFlags;
	}




	public void setCurrentFlags(ArrayList<FlagData> currentFlags) {
		this.currentFlags = currentFlags;
	}
	
	
	
}

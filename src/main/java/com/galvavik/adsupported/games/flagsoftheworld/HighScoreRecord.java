/*
 * Holds one high score entry: a name that starts as "Player" and a score that starts at 0 and may
 * be overwritten.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

/**
 * One row of the high score table: a player's name and a score.
 */
public class HighScoreRecord {

	private String name = "Player";
	private int score = 0;

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}

package com.galvavik.adsupported.games.flagsoftheworld;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Works out the score of the last saved game and adds it to the score list.
 */
public class HighScoreTable extends ListActivity {
	
	protected ArrayList<HighScoreRecord> scores = new ArrayList<HighScoreRecord>();
	/**
	 * Same string as MainMenu.KEY_LAST_SAVED_GAME_STATE, the key GetGameState reads.
	 */
	public static final String KEY_LAST_SAVED_GAME_STATE = "KEY_LAST_SAVED_GAME_STATE";
	
	
	/**
	 * Loads the game state for the current playing session.
	 */
	public GameState GetGameState() {
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		GameState gameState = null;
		
		
		try {
			// An empty default is returned when no game is saved; setSerialisedState then throws
			// NumberFormatException, and null is returned.
			String serializedGameState = sharedPrefs.getString(MainMenu.KEY_LAST_SAVED_GAME_STATE, "");
			gameState = new GameState(this);
			gameState.setSerialisedState(serializedGameState);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			gameState = null;
		}
		return gameState;
	}
	
	/**
	 * Calculates the final game score from the number correct/incorrect and adds it to the table.
	 */
	public void ProcessScore() {
		
		GameState gs = this.GetGameState();
		if (gs == null) {
			return;
		}
		// 100 points per correct answer, minus 25 per wrong one. For example, 8 correct and 4
		// wrong gives 800 - 100 = 700. The result can be negative.
		int calculatedScore = (gs.getNumberCorrect() * 100) - (gs.getNumberIncorrect() * 25);
		HighScoreRecord r = new HighScoreRecord();
		r.setScore(calculatedScore);
		int rank = this.AddScore(r);
		// Records ranked 10 or better are passed to PostScoreToFacebook.
		if (rank <= 10) {
			this.PostScoreToFacebook(r);
		}
	}
	
	public void PostScoreToFacebook(HighScoreRecord record) {
		// TODO: Post high score to Facebook.
	}
	
	
	public void UpdateHighScoreDisplay() {
		setListAdapter(new HighScoreListAdapter(this, R.layout.highscorelistrow, scores));
	}
	
	
	/**
	 * Shows the high score screen and submits the last game's score.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		// Show the current state of the score table. and
		// calculate the score on the last played game.
		this.setContentView(R.layout.highscore);
		
		
		// submit the last game.
		this.ProcessScore();
		
		// update the high score ui display.
		this.UpdateHighScoreDisplay();
		
	}
	

	
	public int AddScore(HighScoreRecord record) {
		
		int result = 0;
		
		scores.add(record);
		
		return result;
	}
	

}
